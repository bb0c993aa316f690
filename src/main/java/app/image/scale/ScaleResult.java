/*
 * The reference is final, but the Matrix it points to can still change.
 */
package app.image.scale;

import android.graphics.Matrix;

/**
 * The matrix a scale mode computed.
 */
public class ScaleResult {
    public final Matrix matrix;

    public ScaleResult(Matrix matrix) {
        this.matrix = matrix;
    }
}
