/*
 * Scales uniformly by the larger of scaleX and scaleY. Only the axis that overflows is shifted, so
 * the focus point lands near dest's center. That shift is clamped so no gap opens at either edge.
 */
package app.image.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * 保证图像内容能填充满整个可视区域，并且不留空，可能会丢失部分显示内容，显示过程中会关注图像焦点。
 * <p>
 * 焦点是相对于源图像的比例位置，数值在[0f-1f]之间，不要超过这个范围、
 * 焦点用于显示过程调整图像本身的偏移，以显示重点内容。
 */
class CropFocus extends AbstractScaleMapper {

    public static final ScaleMapper instance = new CropFocus();

    private CropFocus() {}

    @Override
    public void mapMatrix(Matrix m, Rect dest, int sw, int sh, float focusX, float focusY, float scaleX, float scaleY) {
        float sf, ddx, ddy;
        // The axis with the smaller factor overflows dest, so only that axis is shifted and the
        // other is pinned to dest's edge.
        if (scaleY > scaleX) {
            sf = scaleY;
            float hw = dest.width() * 0.5f;
            float sw2 = sw * sf;
            float dx = hw - (sw2 * focusX);
            // Example: dest width 100, sw2 200, focusX 0.9 gives dx 50 - 180 = -130, clamped to
            // max(-130, -100) = -100, so the right edges meet.
            ddx = dest.left + Math.max(Math.min(dx, 0f), dest.width() - sw2);
            ddy = dest.top;
        } else {
            sf = scaleX;
            ddx = dest.left;
            float hh = dest.height() * 0.5f;
            float sh2 = sh * sf;
            float dy = hh - (sh2 * focusY);
            ddy = dest.top + Math.max(Math.min(dy, 0f), dest.height() - sh2);
        }
        m.setScale(sf, sf);
        m.postTranslate((float) (int) (ddx + 0.5f), (float) (int) (ddy + 0.5f));
    }
}
