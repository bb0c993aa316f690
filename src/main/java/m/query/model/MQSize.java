/*
 * A plain mutable pair of pixel sizes. The empty constructor leaves both at zero, and the setters
 * accept any int.
 */
package m.query.model;

/**
 * A width and a height in pixels.
 */
public class MQSize {
    int width;
    int height;

    public MQSize() {
    }

    public MQSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
