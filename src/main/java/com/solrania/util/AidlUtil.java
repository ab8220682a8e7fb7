package com.solrania.util;

/**
 * Stand-in for the POS device's receipt printer, which these machines lack: each printed line is
 * written to the log instead.
 */
public class AidlUtil {

    private static final AidlUtil instance = new AidlUtil();

    public static AidlUtil getInstance() {
        return instance;
    }

    public void initPrinter() {
        LogUtil.e("AidlUtil", "initPrinter");
    }

    public void printText(String content, float size, boolean isBold, boolean isUnderline) {
        LogUtil.e("AidlUtil", content);
    }

    public void print3Line() {
        LogUtil.e("AidlUtil", "\n\n\n");
    }
}
