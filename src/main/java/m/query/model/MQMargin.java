/*
 * Holds four pixel margins as plain mutable fields with no checks. The no-argument constructor
 * leaves all four at zero.
 */
package m.query.model;

/**
 * The four margins of a view in pixels.
 */
public class MQMargin {
    /**
     * Not validated; any int, including a negative one, is stored as given.
     */
    int left;
    int top;
    int right;
    int bottom;

    public MQMargin() {
    }

    public MQMargin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
