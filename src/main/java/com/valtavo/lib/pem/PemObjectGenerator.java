package com.valtavo.lib.pem;

public interface PemObjectGenerator {
}
