/*
 * UHF regulatory regions; toString gives a display label and falls back to "UNKNOWN".
 */
package com.zalleto.reader;

public enum UHFRegion {

    ETSI_302208, FCC_US;


    @Override
    public String toString() {
        if (this.equals(ETSI_302208)) {
            return "ETSI 302 208";
        } else if (this.equals(FCC_US)) {
            return "FCC";
        }
        return "UNKNOWN";
    }
}
