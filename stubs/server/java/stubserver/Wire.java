/*
 * Stand-in for the app's backend (its server can't be had), written from the app's calls: the
 * server side of the app's AES/RSA wire format (server-contract.md section 3). It holds the
 * private key whose public half the app carries as HttpUtils.PUBLIC_KEY_STR.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Wire {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final PrivateKey key;

    /** Reads the Base64 PKCS#8 private key kept in the given file. */
    public Wire(Path pkcs8File) throws Exception {
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(b64(Files.readString(pkcs8File))));
    }

    /** Opens a request head "aes@rsa" and checks its MD5 sign; returns the JSON text sent. */
    public String open(String head, String sign) throws GeneralSecurityException {
        String[] p = head.split("@");
        if (p.length != 2) throw new GeneralSecurityException("not aes@rsa");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, key);
        String text = new String(aes(Cipher.DECRYPT_MODE, rsa.doFinal(b64(p[1]))).doFinal(b64(p[0])), StandardCharsets.UTF_8);
        if (!md5(text).equalsIgnoreCase(sign.trim())) throw new GeneralSecurityException("sign mismatch");
        return text;
    }

    /** Seals a reply: AES under a fresh 16-char key, the key under RSA with the private key. */
    public String seal(String json) throws GeneralSecurityException {
        byte[] k = new byte[8];
        RANDOM.nextBytes(k);
        byte[] aesKey = hex(k).getBytes(StandardCharsets.US_ASCII);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        Base64.Encoder e = Base64.getEncoder();
        return e.encodeToString(aes(Cipher.ENCRYPT_MODE, aesKey).doFinal(json.getBytes(StandardCharsets.UTF_8)))
                + "@" + e.encodeToString(rsa.doFinal(aesKey));
    }

    private static Cipher aes(int mode, byte[] k) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(k, 16)));
        return c;
    }

    /** Base64 as the app sends it: line breaks (and quotes) are skipped. */
    private static byte[] b64(String s) {
        return Base64.getMimeDecoder().decode(s.trim());
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
