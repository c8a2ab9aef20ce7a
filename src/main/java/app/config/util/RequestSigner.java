package app.config.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's side of what its servers check: a password travels only as signPayload(password), and the
 * account centre takes the app account {@link #prefix} with a token signed with the time.
 */
public final class RequestSigner {

    public static final String prefix = "vallelor.contacts";

    private RequestSigner() {}

    /** Hex SHA-256 of prefix + payload. */
    public static String signPayload(String payload) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((prefix + payload).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "millis.signature" with the signature signPayload(millis). */
    public static String signTimestamp() {
        String time = String.valueOf(System.currentTimeMillis());
        return time + "." + signPayload(time);
    }
}
