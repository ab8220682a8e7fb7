/*
 * Stand-in for the Sunmi scan SDK's Symbol (com.sunmi.scan, a vendor jar no registry serves): the
 * text of one decoded code.
 */
package com.sunmi.scan;

public class Symbol {
    private final String result;

    Symbol(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
