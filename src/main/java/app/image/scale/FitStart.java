/*
 * Scales uniformly by the smaller of scaleX and scaleY and puts the scaled image against dest's
 * right and bottom edges, rounded to whole pixels.
 */
package app.image.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * 保证图像内容全部显示并且右下角对齐的缩放模式
 */
class FitStart extends AbstractScaleMapper {

    public static final ScaleMapper instance = new FitStart();

    private FitStart() {}

    @Override
    public void mapMatrix(Matrix m, Rect dest, int sw, int sh, float focusX, float focusY, float scaleX, float scaleY) {
        float sf = Math.min(scaleX, scaleY);
        float ddx = (dest.width() - (sf * sw)) + dest.left;
        float ddy = (dest.height() - (sf * sh)) + dest.top;
        m.setScale(sf, sf);
        m.postTranslate((float) (int) (ddx + 0.5f), (float) (int) (ddy + 0.5f));
    }
}
