/*
 * Turns each OkHttp call outcome into router callbacks or EventBus posts. A transport failure
 * posts a NetworkErrorEvent. A response with HTTP code 400 or above is dispatched by its code, and
 * any lower code goes to the router's handle method. The only state is the router given to the
 * constructor, and every response consults it.
 */
package com.allator.network;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.events.NetworkErrorEvent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class BaseHandler<T extends HandleRouter> implements Callback {
    private static final String TAG = BaseHandler.class.getCanonicalName();
    /**
     * Gets successful responses, every 404, and other error codes only when it reports an
     * overridden onError.
     */
    private T handleRouter;

    public BaseHandler(T handleRouter) {
        this.handleRouter = handleRouter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The event carries only the exception message, which may be null, and the stack trace is
        // printed after the post.
        EventBus.getDefault().post(new NetworkErrorEvent(e.getMessage()));
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int httpCode = response.code();

        if(httpCode >= 400){
            switch (httpCode){
                // A 401 reaches listeners only through the event bus and the router's onError is
                // not called; the response is closed here because its body is never read.
                case 401:
                    EventBus.getDefault().post(new NetworkErrorEvent(httpCode, response.message()));
                    response.close();
                    break;

                case 404:
                    // Callback errors to the router, then notify with the requested url
                    handleRouter.onError(httpCode, response.message());
                    EventBus.getDefault().post(new NetworkErrorEvent(httpCode, String.format("http code 404." +
                            " request %s", response.request().url().toString())));
                    response.close();
                    break;

                // Reading the body with string() consumes and closes it, which is why no explicit
                // close follows in this case.
                case 502:
                    // Just notify user that error has happened
                    EventBus.getDefault().post(new NetworkErrorEvent(httpCode, response.body().string()));
                    break;

                // Other error codes are read as JSON, so a body such as {"error":"bad token"}
                // turns errMsg into bad token, while a body without that key keeps its raw text.
                default:
                    String errMsg = "";
                    try {
                        errMsg = response.body().string();
                        // get error details
                        Log.e(TAG, "error is received: " + errMsg);

                        final JsonObject asJsonObject = (JsonObject) new JsonParser().parse(errMsg);
                        JsonElement errObj = asJsonObject.get("error");
                        if(errObj != null){
                            errMsg = errObj.getAsString();
                        }

                        // Unlike the 404 case, onError is called only when the router says it
                        // overrides it, because the HandleRouter default does nothing; otherwise
                        // the message goes out on the event bus.
                        if(handleRouter.isOnErrorOverridden()){
                            handleRouter.onError(httpCode, errMsg);
                        } else {
                            EventBus.getDefault().post(new NetworkErrorEvent(httpCode, errMsg));
                        }

                    } catch (Exception e){
                        // Reached when the body cannot be read, is not a JSON object, its error
                        // entry is not readable as a string, or onError throws; errMsg then holds
                        // the raw body, or the empty string if reading failed.
                        EventBus.getDefault().post(new NetworkErrorEvent(httpCode, errMsg));
                    }
                    break;
            }

        } else {
            // response is successful
            try{
                // Every code below 400 lands here, and any exception from the router's handle
                // becomes a RESPONSE_ERROR event that carries no code or message.
                handleResponse(response);
            } catch (Exception e){
                EventBus.getDefault().post(new BaseEvent(EventEnum.RESPONSE_ERROR));
            }
        }
    }

    private void handleResponse(Response response) throws Exception{
        handleRouter.handle(response);
    }

}
