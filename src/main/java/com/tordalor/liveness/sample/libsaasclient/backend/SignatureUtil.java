/*
 * Builds the x-signature value in four steps: an HMAC-SHA256 over content followed by
 * userDefinedContent, keyed with accessKey; then lowercase hex; then RSA encryption with the
 * server public key; then single-line Base64. RSAHelper.loadPublicKey turns Base64 key text into
 * the PublicKey that generateSignature requires, so the key is loaded before signing.
 */
package com.tordalor.liveness.sample.libsaasclient.backend;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名 (x-signature): 以 accessKey 对请求内容做 HMAC-SHA256, 摘要再用服务端公钥 RSA 加密后 Base64
 */
public class SignatureUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @param publicKey          服务端公钥
     * @param accessKey          签名密钥
     * @param content            请求内容 (JSON)
     * @param userDefinedContent 附加内容, 接在请求内容之后参与签名
     */
    public static String generateSignature(PublicKey publicKey, String accessKey, String content,
                                           String userDefinedContent) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(accessKey.getBytes(UTF_8), "HmacSHA256"));
        // The two strings are joined with no separator. Pass "" as userDefinedContent to sign the
        // content alone.
        byte[] digest = mac.doFinal((content + userDefinedContent).getBytes(UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff keeps negative bytes to two hex digits, so byte -1 gives "ff". The
            // 32-byte digest becomes 64 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        // PKCS#1 v1.5 padding allows up to the key size in bytes minus 11. For a 1024-bit key that
        // is 128 - 11 = 117 bytes, so the 64-byte hex text fits.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // NO_WRAP keeps the result on one line so it can be used as a header value.
        return Base64.encodeToString(cipher.doFinal(hex.toString().getBytes(UTF_8)), Base64.NO_WRAP);
    }

    public static class RSAHelper {

        /**
         * @param base64Key X.509 编码的 RSA 公钥 Base64 文本 (可含换行)
         */
        public static PublicKey loadPublicKey(String base64Key) throws Exception {
            // Base64.DEFAULT decoding skips line breaks, so PEM-style wrapped key text is accepted
            // as long as header lines are removed.
            byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        }
    }
}
