/*
 * Declares loading a resource by id, paging its orders, and recording a download; recording takes
 * no callback.
 */
package app.service;

import callback.ResultCallback;

/**
 * Downloadable resources and their orders.
 */
public interface ResourceManager {
    void loadResource(String id, ResultCallback callback);

    void loadResourceOrders(int page, int pageSize, ResultCallback callback);

    void recordDownload(String id);
}
