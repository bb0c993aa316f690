/*
 * An outcome passed around inside the app: a state, a message, any data object and three flags.
 * State 0 is success, 1 is failure and -1 is error. The factories fill any unused data or message
 * with "". quiet, fullLoad and balanceNotEnough default to false, true and false, and they change
 * only through failureQuiet or the setters.
 */
package app.result;

public class Result {
    int state;
    String message;
    Object data;
    boolean quiet = false;
    boolean fullLoad = true;
    boolean balanceNotEnough = false;

    public static Result create(Object data, String message, int state) {
        Result r = new Result();
        r.setData(data);
        r.setMessage(message);
        r.setState(state);
        return r;
    }

    public static Result success() {
        return Result.create("", "", 0);
    }

    public static Result successMessage(String message) {
        return Result.create("", message, 0);
    }

    public static Result failure() {
        return Result.create("", "", 1);
    }

    public static Result failureMessage(String message) {
        return Result.create("", message, 1);
    }

    public static Result failureData(Object data) {
        return Result.create(data, "", 1);
    }

    /**
     * Same as failureData, but also records the given quiet flag.
     */
    public static Result failureQuiet(Object data, boolean quiet) {
        Result r = Result.create(data, "", 1);
        r.quiet = quiet;
        return r;
    }

    public static Result errorMessage(String message) {
        return Result.create("", message, -1);
    }

    public String getMessage() {
        return message;
    }

    /**
     * clazz only fixes the return type. The cast is unchecked, so a mismatched type surfaces as a
     * ClassCastException where the caller uses the value.
     */
    public <T> T getData(Class<T> clazz) {
        return (T)data;
    }

    public boolean isQuiet() {
        return quiet;
    }

    public boolean isSuccess() {
        return state == 0;
    }

    public boolean isFailure() {
        return state == 1;
    }

    public boolean isError() {
        return state == -1;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isFullLoad() {
        return fullLoad;
    }

    public void setFullLoad(boolean fullLoad) {
        this.fullLoad = fullLoad;
    }

    /**
     * A purchase failed because the user has too few coins.
     */
    public boolean isBalanceNotEnough() {
        return balanceNotEnough;
    }

    public void setBalanceNotEnough(boolean balanceNotEnough) {
        this.balanceNotEnough = balanceNotEnough;
    }
}
