package base62;

import android.util.Base64;

/**
 * Base64 text of bytes; the flags are android.util.Base64's (2 = NO_WRAP).
 */
public class ByteEncoder {
    public static String encodeToString(byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }
}
