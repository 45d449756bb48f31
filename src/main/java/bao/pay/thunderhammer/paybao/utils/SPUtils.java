/*
 * Both methods open the same private preferences file. A value put under a key is read back by
 * getSerializable as a newly deserialized object, which the caller has to cast.
 */
package bao.pay.thunderhammer.paybao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps Serializable objects in SharedPreferences as Base64 text; null removes the entry.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    public static void putSerializable(Context context, String key, Serializable value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value == null) {
            // commit writes at once and blocks, so a read straight after this call already sees
            // the removal.
            editor.remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // Base64.DEFAULT inserts line breaks, and the decode in getSerializable uses the same
            // flag, which accepts them.
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            // If serializing fails, nothing is written, so any earlier value under the key stays
            // as it was.
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored under the key or it can no longer be read.
     */
    public static Object getSerializable(Context context, String key) {
        String text = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
