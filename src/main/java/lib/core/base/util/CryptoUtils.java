package lib.core.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) over Base64 text: the encoding the backend gives phone numbers.
 * The key is the UTF-8 bytes of the key text, zero-padded to 24 bytes; the IV is the first 8 bytes of the IV text.
 */
public final class CryptoUtils {

    private CryptoUtils() {}

    /** Returns the plain text, or an empty string when the data can't be decrypted with this key. */
    public static String decrypt(String key, String iv, String data) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"),
                    new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 8)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
