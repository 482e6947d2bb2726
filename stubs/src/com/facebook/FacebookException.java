// Stand-in for the Facebook SDK 3.x FacebookException: the error the SDK reports.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
