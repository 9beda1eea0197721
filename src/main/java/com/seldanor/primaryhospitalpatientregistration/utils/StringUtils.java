package com.seldanor.primaryhospitalpatientregistration.utils;

import java.util.Locale;

/**
 * Text checks used by the forms.
 */
public class StringUtils {

    /**
     * @return true when the text is not null and not blank
     */
    public static boolean isValid(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean equals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * A phone number: 10 to 13 digits, optionally after a leading "+".
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.trim().matches("\\+?[0-9]{10,13}");
    }

    /**
     * A whole number of years from 1 to 120.
     */
    public static boolean isValidAge(String age) {
        if (age == null || !age.trim().matches("[0-9]{1,3}")) return false;
        int years = Integer.parseInt(age.trim());
        return years >= 1 && years <= 120;
    }

    /**
     * @return the date as dd/MM/yyyy
     */
    public static String formatDate(int day, int month, int year) {
        return String.format(Locale.US, "%02d/%02d/%04d", day, month, year);
    }
}
