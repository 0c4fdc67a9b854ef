/*
 * ApiClient.call invokes exactly one of these per request after posting to the main looper;
 * onSuccess gets an object of the type that call asked Gson for.
 */
package com.privomex.xivley.ui.base;

import com.privomex.xivley.api.ApiError;
import com.privomex.xivley.api.RequestInfo;

/**
 * The answer to one ApiClient call, delivered on the main thread: the parsed result, the
 * server's error, or the request that could not be sent.
 */
public interface ResponseCallback {

    void onSuccess(Object object);

    void onError(ApiError apiError);

    void onFailure(RequestInfo requestInfo, Throwable throwable, String errorDetails);
}
