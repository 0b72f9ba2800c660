/*
 * Converts a non-negative long to a base-62 string by taking the remainder digit by digit and
 * reversing the collected characters at the end.
 */
package base62;

import ads.sdk.core.util.Logger;

public class Base62Encoder {
    /**
     * The index of each character is its digit value, so "0"–"9" are 0–9, lowercase letters are
     * 10–35 and uppercase letters are 36–61.
     */
    private static final String b62chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final int base = b62chars.length();

    /**
     * Appends the lowest base-62 digit of value and returns the quotient, which is the value still
     * to be encoded.
     */
    private static long appendBase62Digit(long value, StringBuilder stringBuilder) {
        stringBuilder.append(b62chars.charAt((int) (value % ((long) base))));
        return value / ((long) base);
    }

    public static String toBase62(long value) {
        try {
            StringBuilder stringBuilder = new StringBuilder("");
            // Zero or a negative value never enters the loop, so the result is the empty string.
            // For 125, the loop appends '1' (125 % 62) and then '2' (2 % 62), and the reversal
            // gives "21".
            while (value > 0) {
                value = appendBase62Digit(value, stringBuilder);
            }
            return stringBuilder.reverse().toString();
        } catch (Exception e) {
            Logger.logError("[InMobi]-4.5.6", "Failed to convert to base 62", e);
            return null;
        }
    }
}
