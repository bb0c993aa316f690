/*
 * Declares two banner loads that answer through a ResultCallback.
 */
package manager;

import callback.ResultCallback;

/**
 * The banner sliders.
 */
public interface SliderManager {
    void getTopSliders(ResultCallback callback);

    void getBottomSliders(ResultCallback callback);
}
