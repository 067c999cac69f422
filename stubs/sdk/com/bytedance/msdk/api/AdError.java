// Stand-in for the GroMore ad SDK's AdError.
package com.bytedance.msdk.api;

public class AdError {

    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
        // There is no third-party network behind the stand-in, so its error is the same one.
        this.thirdSdkErrorCode = code;
        this.thirdSdkErrorMessage = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "', thirdSdkErrorCode="
                + thirdSdkErrorCode + ", thirdSdkErrorMessage='" + thirdSdkErrorMessage + "'}";
    }
}
