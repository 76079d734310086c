package com.facebook;

/**
 * STAND-IN for the social sign-in SDK: a sign-in that failed.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
