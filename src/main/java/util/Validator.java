/*
 * Checks the account form's inputs: an account is valid if it passes either the phone check or the
 * e-mail check, and a password needs six characters or more.
 */
package util;

import java.util.regex.Pattern;

/**
 * Input checks for the account forms: an account is a mobile number or an e-mail address.
 */
public class Validator {
    /**
     * Eleven digits starting with 1: "13800000000" matches, while "+8613800000000" and
     * "1380000000" do not.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isValidPhone(String phone) {
        // The input is trimmed before matching, so leading and trailing spaces are accepted.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidAccount(String account) {
        return isValidPhone(account) || isValidEmail(account);
    }

    public static boolean isValidPassword(String password) {
        // Only the length is checked, without trimming, so spaces count toward the six characters.
        return password != null && password.length() >= 6;
    }
}
