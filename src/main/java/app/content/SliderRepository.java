/*
 * Loads the slider list for a location, cache first. The raw body of the last good response is
 * kept with manager.prop under the request URL, delivered at once if present, and then refreshed
 * from the network. A caller may therefore be called twice: first with cached data and then with
 * fresh data, or with cached data followed by a failure.
 */
package app.content;

import com.mimevan.ppt.model.response.ResponseApiModel;
import com.mimevan.ppt.model.response.SliderModel;

import java.util.List;

import api.BaseApi;
import callback.ResultCallback;
import app.config.ApiUrls;
import manager.SliderManager;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class SliderRepository extends BaseApi implements SliderManager {
    public SliderRepository(MQManager manager) {
        super(manager);
    }

    @Override
    public void getTopSliders(ResultCallback callback) {
        loadSliders(2, callback);
    }

    @Override
    public void getBottomSliders(ResultCallback callback) {
        loadSliders(5, callback);
    }

    void deliverSliders(List<SliderModel> sliders, ResultCallback callback) {
        callbackSuccessData(callback, sliders);
    }

    /**
     * location is formatted into SLIDER_LIST, and the resulting URL doubles as the cache key, so
     * each location has its own cache entry.
     */
    void loadSliders(int location, ResultCallback callback) {
        final String url = manager.util().str().format(ApiUrls.SLIDER_LIST, location);
        final String cachedSliders = manager.prop(url, String.class);

        // Deliver the cached response first, then refresh from the network
        if (manager.util().str().isNotBlank(cachedSliders)) {
            final ResponseApiModel response =
                    ResponseApiModel.create(manager, cachedSliders);

            // A cached body that does not parse as a success is skipped, and the network result
            // alone decides what is delivered.
            if (response.isSuccess()) {
                deliverSliders(response.getDataList(SliderModel.class), callback);
            }
        }

        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                final ResponseApiModel response =
                        ResponseApiModel.create(manager, result.getResult());

                if (response.isSuccess()) {
                    // Only a successful response is cached, so a server error never replaces the
                    // last good list.
                    manager.prop(url, result.getResult());
                    deliverSliders(response.getDataList(SliderModel.class), callback);
                } else {
                    callbackError(callback, response.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }
        });
    }
}
