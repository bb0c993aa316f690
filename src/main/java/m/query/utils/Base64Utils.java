/*
 * Wraps android.util.Base64 with the NO_WRAP flag, so encoded output carries no line breaks.
 * Errors are printed and turned into a null result; the String variants convert with the platform
 * default charset.
 */
package m.query.utils;

import android.util.Base64;

public class Base64Utils {

    /**
     * Every call returns a new instance; nothing is kept between calls.
     */
    public static Base64Utils instance() {
        return new Base64Utils();
    }

    public byte[] decode(String data) {
        return decode(data.getBytes());
    }

    public byte[] decode(byte[] data) {
        try {
            // Malformed input makes Base64.decode throw, and the catch turns that into null.
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String decodeStr(String data) {
        return decodeStr(data.getBytes());
    }

    /**
     * A null from decode becomes a null String rather than an exception.
     */
    public String decodeStr(byte[] data) {
        byte[] decode = decode(data);

        if (decode != null) {
            return new String(decode);
        }

        return null;
    }

    public byte[] encode(byte[] data) {
        try {
            return Base64.encode(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String encodeStr(String data) {
        return encodeStr(data.getBytes());
    }

    public String encodeStr(byte[] data) {
        byte[] encode = encode(data);

        if (encode != null) {
            return new String(encode);
        }

        return null;
    }

}
