/*
 * Error value passed to IRequestCallback.onFailed, carrying the server's code, or -1 when only a
 * message is known.
 */
package com.quaveza.gcenter.sdk.api.basic;

public class BasicApiException extends Throwable {
    public int code = -1;
    public String message;

    public BasicApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public BasicApiException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints e.g. {code=-1, message='x'}.
        return "{" + "code=" + code + ", message='" + message + '\'' + '}';
    }
}
