package com.minotix.hayeventoteatronacional;

import com.loopj.android.http.AsyncHttpResponseHandler;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * loopj 1.4.4 posts each reply to the main looper through a handler that holds its response handler only weakly,
 * so a garbage collection before a test idles the looper drops the reply. This keeps the response handler alive.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class StrongResponderShadow {
    @RealObject private Object real;
    private AsyncHttpResponseHandler responder;

    @Implementation
    protected void __constructor__(AsyncHttpResponseHandler service) {
        responder = service;
        Shadow.invokeConstructor(real.getClass(), real, ClassParameter.from(AsyncHttpResponseHandler.class, service));
    }
}
