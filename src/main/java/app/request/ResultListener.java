/*
 * Turns the HTTP outcome of one TokenRequestCallback into a delivery to its caller: a fixed error
 * message on failure, or the parsed ApiResponse as data on success.
 */
package app.request;

import app.model.ApiResponse;

import m.query.manager.MQHttpRequestManager;

class ResultListener implements MQHttpRequestManager.MQHttpRequestListener {
    final TokenRequestCallback owner;

    ResultListener(TokenRequestCallback tokenRequestTask) {
        owner = tokenRequestTask;
    }

    @Override
    public void onFailure(MQHttpRequestManager.MQHttpResult result) {
        owner.service.deliverError(owner.callback,"网络连接失败，请稍后再试");
    }

    @Override
    public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
        ApiResponse response = ApiResponse.parseResponse(owner.service.manager,result.getResult());
        if(owner.store && response.isSuccess()){
            // Keyed by the unsubstituted URL, so the stored copy does not depend on the token.
            owner.service.manager.prop(owner.url,result.getResult());
        }

        owner.service.deliverData(owner.callback,response);
    }
}
