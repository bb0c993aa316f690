/*
 * Mutable settings for one image request. Only the url is set by the constructor; every other
 * option keeps its Java default (0, false or null) until a setter changes it. A caller may attach
 * an OnLoadListener to receive the loaded image.
 */
package m.query.model;

public class MQImageRequestOption {

    private String url;
    private MQSize overrideSize;
    private int error;
    private int placeHolder;

    private boolean isCircle;
    private boolean isFadeIn;
    private int fadeInDuration;
    private int override;

    private int roundAngle;

    public MQImageRequestOption(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public MQSize getOverrideSize() {
        return overrideSize;
    }

    public int getOverride() {
        return override;
    }

    public void setOverride(int override) {
        this.override = override;
    }

    public void setOverrideSize(MQSize overrideSize) {
        this.overrideSize = overrideSize;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(int placeHolder) {
        this.placeHolder = placeHolder;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public void setCircle(boolean circle) {
        isCircle = circle;
    }

    public int getRoundAngle() {
        return roundAngle;
    }

    public void setRoundAngle(int roundAngle) {
        this.roundAngle = roundAngle;
    }

    public boolean isFadeIn() {
        return isFadeIn;
    }

    public void setFadeIn(boolean fadeIn) {
        isFadeIn = fadeIn;
    }

    public int getFadeInDuration() {
        return fadeInDuration;
    }

    public void setFadeInDuration(int fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Null unless set, so code reading it has to check before calling onLoad.
     */
    private OnLoadListener onLoadListener;

    public OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * The image arrives as a plain Object, so the receiver casts it to whatever type the loader
     * produces.
     */
    public interface OnLoadListener{
        void onLoad(Object image);
    }
}
