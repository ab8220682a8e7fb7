package com.solrania.util;

public class StringUtils {

    /** Digits, optionally followed by a '.' and more digits. */
    public static boolean isNumber(String str) {
        return str.matches("[0-9]+(\\.[0-9]*)?");
    }

    /** 6 to 16 letters, digits or underscores. */
    public static boolean isPwd(String str) {
        return str.matches("[A-Za-z0-9_]{6,16}");
    }

    /** Mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isChinaPhoneLegal(String str) {
        return str.matches("1[3-9][0-9]{9}");
    }

    /** Whole number; any text with a '.' is not. */
    public static boolean isInteger(String str) {
        return str.matches("-?[0-9]+");
    }
}
