package com.allator.network;

import okhttp3.Response;

/**
 * Base for response routers. Outside 401, 404 and 502, onError is used only if isOnErrorOverridden
 * returns true.
 */
public abstract class HandleRouter {

    protected boolean isOnErrorOverridden(){
        return false; // true to be overridden in derived classes if callback method "onError" is implemented there
    }

    protected void onError(int code, String error){}

    protected void handle(Response response) throws Exception{
    }

}
