package app.model;

/**
 * Three plain strings set and read through setters and getters. Unlike the models here, it has no
 * JSON mapping and no manager.
 */
public class TextBundle {
    String first;

    String second;

    String third;

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFirst() {
        return first;
    }

    public void showMessage(String first) {

    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void showWarning(String first) {
    }

    public void showError(String first) {
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
