/*
 * Handles the symmetric part of the wire encryption. encrypt takes raw key bytes, while decrypt
 * takes a string and turns it into UTF-8 bytes, so both sides must produce the same bytes. Because
 * the key is also the CBC IV, it must be 16 bytes long.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding of the wire protocol: the key bytes serve as both key and IV, text is
 * UTF-8, cipher text is Base64. Decoding uses android.util.Base64, which skips characters outside
 * its alphabet, so the quotes around a server reply do no harm.
 */
public class AESCBCUtils {
    private static final String AES_CBC = "AES/CBC/PKCS5Padding";

    public static String encrypt(String content, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_CBC);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // NO_WRAP keeps the Base64 output on a single line.
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String content, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(AES_CBC);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        // doFinal removes the PKCS5 padding and throws if that padding is malformed, as it is
        // under a wrong key.
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
