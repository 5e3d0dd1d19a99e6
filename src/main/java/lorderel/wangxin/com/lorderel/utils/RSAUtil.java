/*
 * Wraps request and response bodies in a hybrid scheme. The body is encrypted with AES through
 * AESCBCUtils, the AES key is RSA-encrypted with a Base64 X.509 public key, and the two parts are
 * joined as "body@key". getNetHead builds this form for outgoing content.
 * decryptByAesAndRsaPublickey reverses it: it splits on "@", recovers the AES key with the public
 * key, then decrypts and trims the body. The public key is parsed again on every call; nothing is
 * kept between calls.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class RSAUtil {
    public static final String RSA = "RSA";
    public static final int DEFAULT_KEY_SIZE = 2048;
    public static final String ECB_PKCS1_PADDING =
            "RSA/ECB/PKCS1Padding";
    /**
     * A 2048-bit key gives 256-byte RSA blocks. PKCS#1 v1.5 padding takes 11 bytes of each block,
     * which leaves at most 245 bytes of plaintext per block.
     */
    public static final int DEFAULT_BUFFERSIZE = 245;

    public static final byte[] DEFAULT_SPLIT = "#PART#".getBytes();

    private KeyPair keyPair = null;


    /**
     * Each byte is masked to 0..255 so negative values do not sign-extend: -1 gives "ff", and 10
     * gives "a", which is padded to "0a". Null or empty input returns null, not "".
     */
    public static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        if ((bArray == null) || (bArray.length <= 0)) {
            return null;
        }
        for (int i = 0; i < bArray.length; i++) {
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp);
        }
        return sb.toString();
    }

    /**
     * Null or empty input is returned unchanged. Otherwise there must be exactly two parts around
     * "@": input with no "@", with two of them, or ending in "@" (split drops the trailing empty
     * part, so "a@" gives one part) throws.
     */
    public static String decryptByAesAndRsaPublickey(String ciphertext, String pubkey_base64) throws Exception{
        if(ciphertext == null|| ciphertext.equals("")) {
            return  ciphertext;
        }

        String[] head = ciphertext.split("@");
        if(head.length!=2){
            throw new Exception("解密错误，不是有效的密文格式");
        }
        // The part after "@" is the RSA-wrapped key and the part before it is the AES body, the
        // same order getNetHead writes.
        String AesKey = decryptByPublicKey(head[1], pubkey_base64);

        String ret = AESCBCUtils.decrypt(head[0], AesKey).trim();
        return ret;

    }



    /**
     * 公钥解密，密文为BASE64字符串
     *
     * @param encryStr 密文
     * @param pubkey   公钥BASE64
     * @return
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String decryptByPublicKey(String encryStr, String pubkey)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] srcBytes = decryptByPublicKey(Base64.decode(encryStr, Base64.DEFAULT), pubkey);
        // The decrypted bytes are turned into text with the platform default charset.
        String s = new String(srcBytes);
        return s;
    }

    /**
     * 公钥解密
     *
     * @param encryStr
     * @param pubkey
     * @return
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static byte[] decryptByPublicKey(byte[] encryStr, String pubkey)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        //base64编码的公钥
        byte[] decoded = Base64.decode(pubkey, Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decoded);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // The whole input goes through one doFinal call as a single RSA block.
        byte[] result = cipher.doFinal(encryStr);
        return result;
    }

    /**
     * 公钥加密，返回BASE64字符串
     *
     * @param str
     * @return
     */
    public static String encryptByPublicKey(byte[] str, String pubkey_base64)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        //base64编码的公钥
        byte[] decoded = Base64.decode(pubkey_base64, Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decoded);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // For a 2048-bit key, plaintext longer than 245 bytes throws IllegalBlockSizeException.
        // The 16-byte key from getNetHead fits.
        byte[] result = cipher.doFinal(str);

        // Base64.DEFAULT wraps lines every 76 characters and ends with a newline, so the 256-byte
        // result becomes 344 Base64 characters plus line breaks.
        String s = Base64.encodeToString(result, Base64.DEFAULT);
        return s;
    }

    /**
     * 生成AES密钥
     *
     * @return
     * @throws Exception
     */
    public static String generateKeyPair() throws Exception {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");

            keyGenerator.init(128);

            SecretKey secretKey = keyGenerator.generateKey();

            // Only the first 8 bytes of the generated 128-bit key are kept. bytesToHexString turns
            // them into 16 hex characters, and the 16 ASCII bytes of that text are what the AES
            // and RSA steps receive.
            byte[] bytesKey = java.util.Arrays.copyOf(secretKey.getEncoded(), 8);
            String sKey = bytesToHexString(bytesKey);

            return sKey;
        } catch (  Exception e) {
            // Any failure is rethrown as a plain Exception that carries only the original message.
            throw new Exception(e.getMessage());
        }
    }

    // 请求内容用AES加密，AES密钥再用RSA公钥加密，两部分以"@"连接
    public static String getNetHead(String content) throws Exception {
        String aesKey = generateKeyPair();
        Log.e("AES_KEY", "length===" + aesKey.length());
        // The same key bytes encrypt the body here and are RSA-wrapped on the next line. The
        // receiver therefore gets back the 16-character text and uses it as the AES key.
        String encryptforget=AESCBCUtils.encrypt(content,aesKey.getBytes());
        String aesKey64 = RSAUtil.encryptByPublicKey(aesKey.getBytes(),HttpUtils.PUBLIC_KEY_STR);
        return new StringBuffer().append(encryptforget).append("@").append(aesKey64).toString();
    }
}
