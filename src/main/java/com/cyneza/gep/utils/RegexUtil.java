package com.cyneza.gep.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks of user input.
 */
public class RegexUtil {
    /** ISO 7064 MOD 11-2 weights of the first 17 digits of an 18-digit ID number. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * A resident ID number: 18 characters (17 digits and a check digit or X, which must match) or
     * the old 15 digits; either way the birth date in it must be a real date not in the future.
     */
    public static boolean isRealIDCard(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("\\d{15}")) {
            return isBirthDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dXx]") || !isBirthDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return yyyyMMdd.compareTo("1900") > 0 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
