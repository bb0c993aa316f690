/*
 * Base for request classes: subclasses send GET or POST calls through sendRequest and turn
 * outcomes into Result objects for a ResponseCallback. A request is not sent directly; it is
 * wrapped in a TokenRequestCallback and given to the session service's validateAccount, and only
 * on success is the HTTP call made, after which ResultListener delivers the parsed ApiResponse as
 * data. The parse helpers then pick a deliver helper by checking failure, error and ApiResponse
 * success in a fixed order.
 */
package app.request;

import java.util.HashMap;

import app.model.ApiResponse;

import app.callback.ResponseCallback;

import app.result.Result;

import app.api.AccountApi;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class BaseService {

    /**
     * Public because TokenRequestCallback and ResultListener read it through their service
     * reference to send requests and store responses.
     */
    public MQManager manager;

    /**
     * Leaves manager null and does not run init; manager must be assigned before any request is
     * sent.
     */
    public BaseService(){

    }

    public BaseService(MQManager manager){
        this.manager=manager;
        // init runs after manager is set, so overrides may use it, but it runs inside this
        // constructor, before a subclass's own field initializers.
        init();
    }

    protected void init(){

    }

    protected void get(String url, ResponseCallback listener){
        sendRequest(url,MQHttpRequestManager.MQHttpRequestMethod.GET,null,null,false,listener);
    }

    /**
     * With store true, ResultListener keeps the raw body under url when the response succeeds.
     */
    protected void getAndStore(String url,boolean store,ResponseCallback listener){
        sendRequest(url,MQHttpRequestManager.MQHttpRequestMethod.GET,null,null,store,listener);
    }

    protected void post(String url, HashMap<String, String> data,ResponseCallback listener){
        sendRequest(url,MQHttpRequestManager.MQHttpRequestMethod.POST,null,data,false,listener);
    }

    protected void sendRequest(String url,MQHttpRequestManager.MQHttpRequestMethod method,HashMap<String, String> params,HashMap<String, String> body,boolean store,ResponseCallback listener){
        // The request is sent once the access token is available
        ResponseCallback callback = new TokenRequestCallback(this,url,store,listener,method,params,body);

        // A fresh session service per request; if validateAccount reports failure, its message is
        // delivered as an error and no HTTP call is made.
        AccountApi service=AppServices.get(manager).newSessionService();
        service.validateAccount(callback);
    }


    protected void deliver(ResponseCallback listener,Result result){
        // A null listener makes every deliver helper a silent no-op.
        if(listener!=null)
            listener.onResult(result);
    }

    public void deliverSuccess(ResponseCallback listener){
        deliver(listener,Result.success());
    }

    public void deliverError(ResponseCallback listener,String message){
        deliver(listener,Result.failureMessage(message));
    }

    protected void deliverResponse(ResponseCallback listener,Result result){
        // A null result counts as plain success; otherwise its data must be an ApiResponse.
        if(result!=null){
            ApiResponse response= result.getData(ApiResponse.class);
            deliverApiResponse(listener,response);
        }else{
            deliverSuccess(listener);
        }
    }

    protected void deliverApiResponse(ResponseCallback listener,ApiResponse response){
        // Success maps to code 0 whatever the server sent; a failed response keeps its own code,
        // e.g. code 401 is passed on as 401.
        deliver(listener,Result.create(null,response.getMessage(),response.isSuccess()?0:response.getCode()));
    }

    public void deliverCancelled(ResponseCallback listener){
        deliver(listener,Result.failureQuiet("", true));
    }

    public void deliverMessage(ResponseCallback listener,String message){
        deliver(listener,Result.successMessage(message));
    }

    public void deliverData(ResponseCallback listener,Object data){
        deliver(listener,Result.create(data, "", 0));
    }

    protected void deliverValue(ResponseCallback listener, Object data,boolean store){
        // store marks the first delivery of the data in this call, on which a screen sets itself up
        Result result=Result.create(data, "", 0);
        result.setFullLoad(store);
        deliver(listener,result);
    }

    protected void deliverText(ResponseCallback listener, String data){
        deliver(listener,Result.errorMessage(data));
    }

    protected boolean tryDeliverStored(String cacheKey, Class classType, boolean isArray, ResponseCallback listener){
        ApiResponse response = ApiResponse.loadResponse(manager,cacheKey);
        // Only a stored response that parses and reports success is delivered, with the store flag
        // true; otherwise nothing is delivered and false leaves delivery to the caller.
        if(response!=null && response.isSuccess()){
            Object obj;
            if(isArray){
                obj=response.getList(classType);
            }else{
                obj=response.getObject(classType);
            }
            deliverValue(listener,obj,true);
            return true;
        }
        return false;
    }

    protected void deliverParsed(ResponseCallback listener,Class classType,Result result){
        // Checks run in order: transport failure goes out via failureMessage, a Result error via
        // errorMessage, and only then is the ApiResponse inspected and its object, error text or
        // failure message delivered.
        if(result.isFailure()){
            this.deliverError(listener,result.getMessage());
        }else if(result.isError()){
            this.deliverText(listener,result.getMessage());
        } else{
            ApiResponse response = result.getData(ApiResponse.class);

            if(response.isSuccess()){
                this.deliverData(listener,response.getObject(classType));
            }else if(response.isError()){
                this.deliverText(listener,response.getMessage());
            }else{
                this.deliverError(listener,response.getMessage());
            }
        }
    }
    protected void deliverParsedWithFlag(ResponseCallback listener,Class classType,boolean flag,Result result){
        if(result.isFailure()){
            this.deliverError(listener,result.getMessage());
        }else if(result.isError()){
            this.deliverText(listener,result.getMessage());
        }else{
            ApiResponse response = result.getData(ApiResponse.class);
            if(response.isSuccess()){
                // Same routing as deliverParsed, but success passes flag through deliverValue as
                // the full-load mark.
                this.deliverValue(listener,response.getObject(classType),flag);
            }else if(response.isError()){
                this.deliverText(listener,response.getMessage());
            }else{
                this.deliverError(listener,response.getMessage());
            }
        }
    }


    public boolean tryDeliverCached(ResponseCallback listener,Class classType,String result){
        ApiResponse response = ApiResponse.parseResponse(manager,result);
        if(response.isSuccess()){
            // A successful cached text is delivered as a list with the store flag true; a failed
            // parse delivers nothing.
            this.deliverValue(listener,response.getList(classType),true);

            return true;
        }else{
            return false;
        }
    }

    protected void handleResult(ResponseCallback listener, Class classType, MQHttpRequestManager.MQHttpResult result){
        ApiResponse response = ApiResponse.parseResponse(manager,result.getResult());

        if(response.isSuccess()){
            this.deliverData(listener,response.getList(classType));
        }else if(response.isError()){
            this.deliverText(listener,response.getMessage());
        } else{
            this.deliverError(listener,response.getMessage());
        }
    }

    protected void handleResultData(ResponseCallback listener, Class classType, MQHttpRequestManager.MQHttpResult result){
        ApiResponse response = ApiResponse.parseResponse(manager,result.getResult());

        if(response.isSuccess()){
            this.deliverData(listener,response.getObject(classType));
        }else if(response.isError()){
            this.deliverText(listener,response.getMessage());
        } else{
            this.deliverError(listener,response.getMessage());
        }
    }

    public void handlePropResult(ResponseCallback listener, Class classType, String cacheKey, boolean store, MQHttpRequestManager.MQHttpResult result){
        ApiResponse response = ApiResponse.parseResponse(manager,result.getResult());

        if(response.isSuccess()){
            // Only a successful body is kept, under cacheKey and as raw text; any other outcome,
            // including an error response, goes out through deliverError rather than deliverText.
            manager.prop(cacheKey,result.getResult());
            this.deliverValue(listener,response.getList(classType),store);

        } else{
            this.deliverError(listener,response.getMessage());
        }
    }

}
