/*
 * getTransform computes both ratios, passes them to mapMatrix with its inputs, and returns the
 * same Matrix it was given, filled in place.
 */
package app.image.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * Works out the horizontal and vertical scale factors and lets each mode build its matrix from them.
 */
public abstract class AbstractScaleMapper implements ScaleMapper {

    @Override
    public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY) {
        // Example: a parent 200 wide and a child 100 wide give scaleX 2.0. A zero child width
        // gives infinity rather than an exception, because this is float division.
        float scaleX = (float) parentRect.width() / (float) childWidth;
        float scaleY = (float) parentRect.height() / (float) childHeight;
        mapMatrix(outTransform, parentRect, childWidth, childHeight, focusX, focusY, scaleX, scaleY);
        return outTransform;
    }

    public abstract void mapMatrix(Matrix m, Rect dest, int sw, int sh, float focusX, float focusY, float scaleX, float scaleY);
}
