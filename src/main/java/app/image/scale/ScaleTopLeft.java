/*
 * Scales uniformly by the smaller of scaleX and scaleY and pins the image's top-left corner to
 * dest's top-left, with no centering offset.
 */
package app.image.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * 保证图像内容全部显示并且左上角对齐的缩放模式
 */
class ScaleTopLeft extends AbstractScaleMapper {

    public static final ScaleMapper instance = new ScaleTopLeft();

    private ScaleTopLeft() {}

    @Override
    public void mapMatrix(Matrix m, Rect dest, int sw, int sh, float focusX, float focusY, float scaleX, float scaleY) {
        float sf = Math.min(scaleX, scaleY);
        float ddx = 0f + dest.left;
        float ddy = 0f + dest.top;
        m.setScale(sf, sf);
        m.postTranslate((float) (int) (ddx + 0.5f), (float) (int) (ddy + 0.5f));
    }
}
