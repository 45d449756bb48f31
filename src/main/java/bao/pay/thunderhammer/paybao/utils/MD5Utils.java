/*
 * Builds request signatures: getVerify joins the fields in the map's iteration order, appends
 * APPKEY and hashes the result with md5.
 */
package bao.pay.thunderhammer.paybao.utils;

import bao.pay.thunderhammer.paybao.ConfigKt;

import java.security.MessageDigest;
import java.util.Map;

public class MD5Utils {

    /**
     * Signs the fields in their given order: MD5 of "k1=v1&k2=v2&...&" + APPKEY, as upper-case hex.
     */
    public static String getVerify(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        // Order matters: a LinkedHashMap keeps insertion order and a HashMap does not, so the same
        // fields can give a different signature.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        return md5(text.append(ConfigKt.APPKEY).toString());
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02X pads each byte to two upper-case hex digits, so byte 0x0A becomes 0A and
                // the result is always 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
