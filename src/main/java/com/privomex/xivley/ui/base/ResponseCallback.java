package com.privomex.xivley.ui.base;

import c.b_2;
import c.l;

/**
 * The answer to one ApiClient call, delivered on the main thread: the parsed result, the
 * server's error, or the request that could not be sent.
 */
public interface ResponseCallback {

    void onSuccess(Object object);

    void onError(l apiError);

    void onFailure(b_2 requestInfo, Throwable throwable, String errorDetails);
}
