package android.support.a.a;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import studio.elmelin.utils.AppConstants;

/**
 * Request signatures: hex HMAC-SHA256 digests keyed with the app's secrets. a signs the server
 * time sent as "code" to the karaoke API, b(String, String) signs the GMT+7 timestamp sent to the
 * upload API, and b(int) signs an id sent to it, so the service can match the id by signing its
 * own ids the same way.
 */
public final class h {

    private h() {
    }

    public static String a(String token, String time) {
        return sign(AppConstants.KARAOKE_SECRET, token + time);
    }

    public static String b(String identifier, String date) {
        return sign(AppConstants.API_SECRET, identifier + date);
    }

    public static String b(int id) {
        return sign(AppConstants.API_SECRET, String.valueOf(id));
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte value : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", value));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
