package com.jalbevio.commons.storage;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes strings with AES under a key, as Base64 text. The same text always gives the same code,
 * so codes can serve as lookup keys. Without a key store a fixed key is used; with one, the key
 * is read from (or first made and written to) the key store's own slot.
 */
public class Coder {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    static final String KEY_SLOT = "c2tza3Nrc2tza3Nrc2s=";
    private static final byte[] DEFAULT_KEY = "c0mm0ns-st0rage!".getBytes(UTF_8);

    private SecretKeySpec key = new SecretKeySpec(DEFAULT_KEY, "AES");

    public void setKeyStorePreferences(Preferences preferences) {
        String stored = preferences.getString(KEY_SLOT, null);
        if (stored == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            stored = new String(Base64Coder.encode(bytes));
            preferences.putString(KEY_SLOT, stored);
            preferences.flush();
        }
        key = new SecretKeySpec(Base64Coder.decode(stored), "AES");
    }

    public String encodeString(String value) {
        if (value == null) {
            return null;
        }
        return new String(Base64Coder.encode(run(Cipher.ENCRYPT_MODE, value.getBytes(UTF_8))));
    }

    /**
     * @return The decoded text, or null if the value is null or no code of this key.
     */
    public String decodeString(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(run(Cipher.DECRYPT_MODE, Base64Coder.decode(value)), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String decodeFile(FileHandle file) {
        return decodeString(file.readString("UTF-8").trim());
    }

    private byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
