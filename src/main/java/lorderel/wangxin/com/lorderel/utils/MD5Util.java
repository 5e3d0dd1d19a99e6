/*
 * Hashes a string with MD5 and writes the 16 digest bytes as 32 lowercase hex characters, two per
 * byte, using the hexDigits lookup table.
 */
package lorderel.wangxin.com.lorderel.utils;

import java.security.MessageDigest;

public class MD5Util {

    // MD5 加码 生成32位md5码
    public static String MD5Encode(String inStr) {
        String result = null;
        String resultString;
        MessageDigest md;
        try {
            resultString = new String(inStr);
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Any exception is swallowed and the
            // method returns null.
            result = byteArrayToHexString(md.digest(resultString.getBytes()));
        } catch (Exception ex) {
        }
        return result;
    }

    public static String byteArrayToHexString(byte b[]) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            resultSb.append(byteToHexString(b[i]));

        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Java bytes are signed, so 256 is added to negative values to get 0..255. For example, -1
        // becomes 255, which gives d1 = 15 and d2 = 15, that is "ff".
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static void main(String[] args) {
        System.out.println(MD5Util.MD5Encode("123456"));
    }
}
