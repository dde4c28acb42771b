package com.syvitia.pokerdeluxe.modules.mall;

/**
 *  占位（stand-in）：Google Play应用内结算的操作结果，response为0表示成功
 */
public class IabResult {

    private final int mResponse;

    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // Keeps the message as given, while the sample adds a description of the response code.
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
