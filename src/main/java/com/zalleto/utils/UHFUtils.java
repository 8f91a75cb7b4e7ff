/*
 * Converts radio power from dBm to whole milliwatts.
 */
package com.zalleto.utils;

public class UHFUtils {
    public static int dBmtomW(int dBm) {

        // Computes 1000·10^((dBm−30)/10) and truncates toward zero, so 30 dBm gives 1000 and −10
        // dBm (0.1 mW) gives 0.
        return (int) (1000 * Math.pow(10, 0.1 * (dBm - 30)));
    }

}
