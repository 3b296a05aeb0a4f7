package com.synolix.xciptv.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

// Encrypts a backup with the user's password: AES-GCM, key = PBKDF2 (HMAC-SHA256) of the password with a random salt;
// salt and random IV before the data.
public class BackupEncrypt {
    public static String encrypt(String text, String password) {
        try {
            // A new random salt and IV for every backup. The IV is the 12 bytes GCM expects and
            // must never repeat under one key.
            byte[] salt = new byte[16], iv = new byte[12];
            new SecureRandom().nextBytes(salt);
            new SecureRandom().nextBytes(iv);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key(password, salt), iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Layout: salt in bytes 0–15, IV in 16–27, then the ciphertext with the 16-byte GCM
            // tag. For example, a 100-byte text gives 116 data bytes, 144 in all before Base64.
            byte[] out = new byte[28 + data.length];
            System.arraycopy(salt, 0, out, 0, 16);
            System.arraycopy(iv, 0, out, 16, 12);
            System.arraycopy(data, 0, out, 28, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // A wrong password (or damaged data) gives "", which the restore's JSON parse rejects.
    public static String decrypt(String text, String password) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            // These offsets must match the layout written by encrypt. Input shorter than 28 bytes
            // fails and gives "".
            byte[] key = key(password, Arrays.copyOf(in, 16));
            return new String(cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(in, 16, 28)).doFinal(in, 28, in.length - 28), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // What the cloud keeps the backup under and asks for on a restore, in place of the password: the password's PBKDF2
    // key salted with the backup user (the encryption key's salt is random, so this is not that key).
    public static String authKey(String user, String password) {
        try {
            StringBuilder hex = new StringBuilder();
            // The salt is fixed per user, so the same user and password always give the same 64
            // hex characters (32 bytes).
            for (byte b : key(password, ("cloudbackup:" + user).getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] key(String password, byte[] salt) throws Exception {
        // 100000 iterations and a 256-bit AES key. Changing either stops old backups from
        // decrypting and old auth keys from matching.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 100000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // 128-bit tag; a wrong key or altered data fails in doFinal.
        c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return c;
    }
}
