/*
 * Checks that an identity number of 15 or 18 characters is well formed: its pattern, an allowed
 * two-digit area prefix, a real past birth date and, for the 18-character form only, a weighted
 * checksum. The two forms differ only in where the birth date sits and whether a check character
 * exists.
 */
package com.quamevik.sellhousemanager.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验
 */
public class ExcelCreateUserAction {
    /** 省份代码 */
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22",
            "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52",
            "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验15位或18位身份证号：地区码、出生日期、18位的校验码
     */
    public static boolean IDCardValidate(String idCardNo) throws ParseException {
        // Trimming and upper-casing let a lowercase x in the last place match the X that the
        // pattern and the check table expect.
        String id = idCardNo.trim().toUpperCase();
        String birthday;
        if (id.length() == 18 && id.matches("\\d{17}[0-9X]")) {
            birthday = id.substring(6, 14);
        } else if (id.length() == 15 && id.matches("\\d{15}")) {
            // The 15-character form stores a six-digit yyMMdd date, so the century 19 is put in
            // front of it.
            birthday = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        if (!AREA_CODES.contains(id.substring(0, 2))) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing makes an impossible date such as month 13 or February 30 return null
        // instead of rolling over into the next month.
        format.setLenient(false);
        Date date = format.parse(birthday, new ParsePosition(0));
        if (date == null || date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
            return false;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // The first 17 digits are weighted and summed, and the remainder mod 11 picks the
            // required last character, so a remainder of 2 requires X.
            return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
        }
        return true;
    }
}
