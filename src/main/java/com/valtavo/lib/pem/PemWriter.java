package com.valtavo.lib.pem;

import java.io.BufferedWriter;

public class PemWriter extends BufferedWriter
{
    protected PemWriter()
    {
        super(null);
    }
}
