package com.jalrolix.security;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Stand-in for the security library: decrypts Base64 AES configuration values with a properties file's hex AES_KEY. */
public class PassTranformer {
    private static SecretKeySpec key;

    public static void setKeyPath(String path) {
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(path)) {
            prop.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("Can't read key file " + path, e);
        }
        String hex = prop.getProperty("AES_KEY").trim();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        key = new SecretKeySpec(bytes, "AES");
    }

    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't decrypt configuration value", e);
        }
    }
}
