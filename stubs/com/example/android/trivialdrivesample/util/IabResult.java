package com.example.android.trivialdrivesample.util;

/** Stand-in for the billing helper's result: a store response code and a message. */
public class IabResult {
    static final int OK = 0;
    static final int USER_CANCELED = 1;

    int response;
    String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }
}
