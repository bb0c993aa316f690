/*
 * Single-method callback that is handed a ScaleResult.
 */
package app.image.scale;

public interface ResultCallback {
    void onResult(ScaleResult result);
}
