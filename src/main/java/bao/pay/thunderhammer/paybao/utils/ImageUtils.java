/*
 * Gets a MediaStore content Uri for an image file. It first looks the file up by its absolute
 * path; if the store has no row for it, it inserts a new entry and copies the file's bytes into
 * it.
 */
package bao.pay.thunderhammer.paybao.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * The media store's content Uri of an image file; a file the store doesn't hold yet is added
     * to it as a copy.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        // Matches the DATA column against the exact absolute path and reads only the _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Takes the first matching row's id and appends it to the images Uri.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + cursor.getInt(0));
            }
        } finally {
            // The finally block closes the cursor on both the found and the not-found paths.
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
        // The type comes from the extension alone: ".png" in any case gives image/png, and every
        // other file, a .gif too, is labelled image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            InputStream in = new FileInputStream(imageFile);
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns no bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            // A failed copy is only logged, and the inserted Uri is still returned.
            e.printStackTrace();
        }
        return uri;
    }
}
