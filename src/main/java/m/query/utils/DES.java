/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using the key's UTF-8
 * bytes as key material and its first 8 characters as the IV. encrypt URL-encodes the text,
 * enciphers it and Base64-encodes the bytes; decrypt undoes these steps in reverse and then
 * upper-cases the result, so a round trip returns the text upper-cased. Two helpers convert
 * between byte arrays and lowercase hex strings.
 */
package m.query.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import m.query.main.MQUtility;

/**
 * DES
 */

public class DES {

    public static String encrypt(String data, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        // Because the text is URL-encoded before enciphering, decrypt must URL-decode after
        // deciphering; the two methods have to change together.
        data = MQUtility.instance().url().encode(data);

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec uses only the first 8 bytes of the key and throws InvalidKeyException if
        // there are fewer.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKeySpec);
        // A key shorter than 8 characters throws StringIndexOutOfBoundsException here; non-ASCII
        // characters give more than 8 IV bytes, which cipher.init rejects for DES.
        IvParameterSpec iv = new IvParameterSpec(key.substring(0, 8).getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
        byte[] encryptedData = cipher.doFinal(data.getBytes("UTF-8"));

        // Base64 without line breaks, or null if encoding fails.
        return MQUtility.instance().base64().encodeStr(encryptedData);
    }

    public static String decrypt(String data, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Malformed Base64 gives null here rather than an exception.
        byte[] dataByte = MQUtility.instance().base64().decode(data);

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec e = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(e);
        IvParameterSpec iv = new IvParameterSpec(key.substring(0, 8).getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] decryptedData = cipher.doFinal(dataByte);
        // new String uses the platform default charset, while encrypt converted with UTF-8.
        String decode = MQUtility.instance().url().decode(new String(decryptedData));

        // The returned text is upper-cased, so lowercase input never comes back unchanged.
        return decode.toUpperCase();
    }

    /**
     * Reads two hex digits per byte, e.g. "0aff" gives {0x0A, (byte) 0xFF}; with an odd length the
     * last digit is dropped.
     */
    public static byte[] convertHexString(String string) {
        int byteLen = string.length() / 2;
        byte[] bytes = new byte[byteLen];

        for (int i = 0; i < byteLen; i++) {
            int integer = Integer.parseInt(string.substring(i * 2, i * 2 + 2), 16);
            // Values from 128 to 255 wrap to negative bytes.
            bytes[i] = (byte) integer;
        }

        return bytes;
    }

    public static String toHexString(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            // The 0xFF mask turns a negative byte into 0..255 before formatting, and a single
            // digit gets a leading zero, e.g. 10 becomes "0a".
            String tmp = Integer.toHexString(0xFF & bytes[i]);

            if (tmp.length() < 2) {
                tmp = "0" + tmp;
            }

            hexString.append(tmp);
        }

        return hexString.toString();
    }
}
