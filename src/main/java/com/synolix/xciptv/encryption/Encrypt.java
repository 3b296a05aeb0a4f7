/*
 * Turns a string into AES-encrypted Base64 text and back, deriving the same key on every call.
 */
package com.synolix.xciptv.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Encrypts the stored account values (server, user, password, ...) with the app's key; decrypt undoes encrypt.
public class Encrypt {
    public static String encrypt(String text) {
        try {
            // The ciphertext is Base64 without line breaks, the form decrypt decodes.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, a null text included, gives null instead of an exception, so callers
            // must check the result.
            return null;
        }
    }

    public static String decrypt(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // The key is the first 16 bytes of the SHA-256 digest of a fixed string, so AES-128.
        byte[] key = MessageDigest.getInstance("SHA-256").digest("com.synolix.xciptv".getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return c;
    }
}
