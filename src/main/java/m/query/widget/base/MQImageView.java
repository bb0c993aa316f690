/*
 * An AppCompat image view whose imageResource and imageBitmap setters pass straight through to
 * setImageResource and setImageBitmap, so it can be driven with the same short setter names.
 */
package m.query.widget.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView with the element-style setters.
 */
public class MQImageView extends AppCompatImageView {
    public MQImageView(Context context) {
        super(context);
    }

    public MQImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MQImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void imageResource(int resId) {
        setImageResource(resId);
    }

    public void imageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
