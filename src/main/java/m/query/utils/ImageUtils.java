/*
 * Converts drawables, streams and files to bitmaps, and resizes or re-encodes them. Each method
 * returns a new bitmap, except parse of a BitmapDrawable, which returns the drawable's own bitmap.
 */
package m.query.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap helpers.
 */
public class ImageUtils {
    static final ImageUtils instance = new ImageUtils();

    public static ImageUtils instance() {
        return instance;
    }

    public Bitmap parse(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so each side is raised to at least 1
        // pixel.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after this call returns.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public Bitmap parse(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    public Bitmap parse(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales by percent/100, then so that the longer side is at most maxSide and the shorter side
     * at least minSide (the longer side wins).
     */
    public Bitmap zoom(Bitmap bitmap, int maxSide, int minSide, double percent) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        double scale = percent / 100.0;
        // Example: a 400x200 bitmap with percent 50, minSide 150 and maxSide 300 starts at scale
        // 0.5 (200x100). Since 100 < 150, the scale rises to 0.75 (300x150). 300 is not above 300,
        // so the result is 300x150.
        if (Math.min(w, h) * scale < minSide) scale = (double) minSide / Math.min(w, h);
        if (Math.max(w, h) * scale > maxSide) scale = (double) maxSide / Math.max(w, h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
    }

    /** The bitmap re-encoded as JPEG at quality 80. */
    public Bitmap compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] bytes = out.toByteArray();
        // The decoded bitmap shows the JPEG compression loss and has no alpha, since JPEG stores
        // none.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
