// Replacement for the user-centre encryption helper, written from this app's callers; not the vendor's code.
package it.sauronsoftware;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the user-centre encryption helper, written from this app's callers; not the
 * vendor's code. AES/ECB/PKCS5Padding with key = the 16 raw bytes of MD5(UTF-8 timestamp); the
 * result is standard Base64 with no line breaks. The stub server decrypts with the same rule.
 */
public class SecurityUtil {
    public static String encrypt(String timestamp, String text) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(timestamp.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
