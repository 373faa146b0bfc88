package com.valtavo.lib.pem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PemObject implements PemObjectGenerator
{
    public static final List emptyList = Collections.unmodifiableList(new ArrayList());
}
