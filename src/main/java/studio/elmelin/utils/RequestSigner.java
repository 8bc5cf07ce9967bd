/*
 * Each public method joins its inputs with no separator and passes the text to sign. sign computes
 * HMAC-SHA256 over the UTF-8 text and returns 64 lowercase hex characters. Each call makes its own
 * Mac, so no state is shared between calls.
 */
package studio.elmelin.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signatures: hex HMAC-SHA256 digests keyed with the app's secrets. signCode signs the
 * server time sent as "code" to the karaoke API, signTimestamp signs the GMT+7 timestamp sent to
 * the upload API, and signId signs an id sent to it, so the service can match the id by signing
 * its own ids the same way.
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    public static String signCode(String token, String time) {
        return sign(AppConstants.KARAOKE_SECRET, token + time);
    }

    public static String signTimestamp(String identifier, String date) {
        return sign(AppConstants.API_SECRET, identifier + date);
    }

    public static String signId(int id) {
        return sign(AppConstants.API_SECRET, String.valueOf(id));
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte value : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x writes each byte as two digits, treating it as unsigned; a byte of -1
                // becomes ff.
                hex.append(String.format("%02x", value));
            }
            return hex.toString();
        } catch (Exception e) {
            // Setup failures, such as a missing algorithm or a rejected key, are rethrown
            // unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
