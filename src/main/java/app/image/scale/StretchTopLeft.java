/*
 * Scales each axis by its own factor, so the aspect ratio is not kept, and pins the top-left
 * corner to dest's top-left corner.
 */
package app.image.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * 拉伸显示的缩放模式，片源大小并没有锁定宽高比，会被拉伸以充满目标区域，并且左上角对齐
 */
class StretchTopLeft extends AbstractScaleMapper {

    public static final ScaleMapper instance = new StretchTopLeft();

    private StretchTopLeft() {}

    @Override
    public void mapMatrix(Matrix m, Rect dest, int sw, int sh, float focusX, float focusY, float scaleX, float scaleY) {
        float ddx = 0f + dest.left;
        float ddy = 0f + dest.top;
        m.setScale(scaleX, scaleY);
        m.postTranslate((float) (int) (ddx + 0.5f), (float) (int) (ddy + 0.5f));
    }
}
