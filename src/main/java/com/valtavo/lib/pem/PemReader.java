package com.valtavo.lib.pem;

import java.io.BufferedReader;

public class PemReader extends BufferedReader
{
    protected PemReader()
    {
        super(null);
    }
}
