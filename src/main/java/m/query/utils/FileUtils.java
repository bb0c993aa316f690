/*
 * Resolves a Uri to a readable file path. File Uris and Uris with no scheme give their path
 * directly. Content Uris are first queried for the data column, and failing that their content is
 * streamed into the app's cache directory.
 */
package m.query.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {
    static final FileUtils instance = new FileUtils();

    public static FileUtils instance() {
        return instance;
    }

    /**
     * The file system path of a file or content Uri. A content Uri without a path column is copied
     * into the cache directory, and the copy's path is returned. null when nothing can be read.
     */
    public String path(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor, and a null cursor is handled below. A provider
        // that rejects the column throws, and that is caught so the copy fallback still runs.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException ignored) {
        }
        // The same Uri always maps to the same file name, so repeated calls overwrite one copy
        // instead of filling the cache.
        File copy = new File(context.getCacheDir(), "uri_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1. If openInputStream gave null, the read
            // throws here and the method returns null.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
