/*
 * Wraps a billing response code with a readable message; success means the code equals
 * IabHelper.BILLING_RESPONSE_RESULT_OK, and every other code counts as a failure.
 */
package com.aldevik.billing;

public class IabResult {
    int mResponse = 0;
    String mMessage = null;

    public IabResult(int response, String message) {
        mResponse = response;
        // A null or blank message gives just the code's description; otherwise a message "x"
        // becomes "x (response: " plus that description plus ")".
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    public int getResponse() {
        return mResponse;
    }
    public String getMessage() {
        return mMessage;
    }
    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
    public boolean isFailure() {
        return !isSuccess();
    }
    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
