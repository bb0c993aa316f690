/*
 * Converts content URIs, bitmaps, drawables and input streams into byte arrays and wraps arrays as
 * streams. The URI and stream readers copy everything into memory and return null after printing
 * any exception; bitmaps are compressed at full quality, and drawables are first turned into
 * bitmaps by ImageUtils.
 */
package m.query.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Byte tools.
 */

public class ByteUtils {
    public static ByteUtils instance() {
        return new ByteUtils();
    }

    public InputStream inputStream(byte[] data) {
        return new ByteArrayInputStream(data);
    }

    /**
     * try-with-resources closes the resolver's stream on both success and failure; any exception
     * leads to null.
     */
    public byte[] parse(Context context, Uri uri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] bytes = new byte[100];

            int len = 0;

            // read returns -1 at end of stream and cannot return 0 for a non-zero length, so the
            // loop stops exactly at the end.
            while ((len = inputStream.read(bytes, 0, 100)) > 0) {
                baos.write(bytes, 0, len);
            }

            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public byte[] parse(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Quality 100 is the highest; lossless formats such as PNG ignore it.
        bitmap.compress(format, 100, baos);

        return baos.toByteArray();
    }

    public byte[] parse(Drawable drawable, Bitmap.CompressFormat format) {
        return parse(ImageUtils.instance().parse(drawable), format);
    }

    /**
     * The caller's stream is closed here after a full read, but stays open if reading throws.
     */
    public byte[] parse(InputStream inputStream) {
        try {
            byte[] buffer = new byte[1024];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            byte[] data = bos.toByteArray();

            bos.close();
            inputStream.close();

            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
