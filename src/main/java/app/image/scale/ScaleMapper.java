/*
 * outTransform is the matrix to fill; AbstractScaleMapper fills that same instance and returns it.
 */
package app.image.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * A scale mode: maps a child of the given size into the parent rectangle.
 */
public interface ScaleMapper {
    Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY);
}
