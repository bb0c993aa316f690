/*
 * Scales uniformly by the smaller of scaleX and scaleY and centers the scaled image in dest, with
 * the offset rounded to whole pixels.
 */
package app.image.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * 保证图像内容全部显示并且居中对齐的缩放模式
 */
class CenterInside extends AbstractScaleMapper {

    public static final ScaleMapper instance = new CenterInside();

    private CenterInside() {}

    @Override
    public void mapMatrix(Matrix m, Rect dest, int sw, int sh, float focusX, float focusY, float scaleX, float scaleY) {
        float sf = Math.min(scaleX, scaleY);
        // Example: dest width 100, sw 50, sf 1.5 gives (100 - 75) * 0.5 = 12.5, plus dest.left.
        float ddx = (dest.width() - (sf * sw)) * 0.5f + dest.left;
        float ddy = (dest.height() - (sf * sh)) * 0.5f + dest.top;
        m.setScale(sf, sf);
        m.postTranslate((float) (int) (ddx + 0.5f), (float) (int) (ddy + 0.5f));
    }
}
