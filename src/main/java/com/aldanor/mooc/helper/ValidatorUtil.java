package com.aldanor.mooc.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Format checks for the numbers a user types in: mobile, ID card and bank card.
 */
public class ValidatorUtil {
    /* 身份证前17位的加权因子 */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /* 加权和模11后对应的校验码 */
    private static final String ID_CHECK_CHARS = "10X98765432";

    /**
     * 11 digits, a leading 1 and a second digit from 3 to 9.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 18 characters: 17 digits with a real birth date at 6..13 (yyyyMMdd), then the ISO 7064
     * MOD 11-2 check character (X in either case).
     */
    public static boolean isValidIdCard(String idCard) {
        // Format first, so later steps may assume 17 digits then a digit or X.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient: day 30 of February fails instead of rolling into March.
        format.setLenient(false);
        try {
            // Substring end is exclusive: characters 6 to 13.
            format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Only the first 17 characters are weighted; the regex made them all digits.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The remainder indexes the table: a remainder of 2 requires X, and toUpperCase lets x
        // match.
        return ID_CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 13 to 19 digits whose Luhn sum is a multiple of 10.
     */
    public static boolean isValidBankCard(String cardNum) {
        // Any non-digit, a space included, fails here.
        if (cardNum == null || !cardNum.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // From the last digit leftwards, every second digit is doubled
        for (int i = cardNum.length() - 1; i >= 0; i--) {
            int digit = cardNum.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    // Subtracting 9 equals adding the product's two digits: 7 * 2 = 14, and 1 + 4
                    // = 5 = 14 - 9.
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
