/*
 * An immutable pair of code and message; the message is not derived from the code, so the creator
 * supplies both.
 */
package com.ap.android.trunk.sdk.core.others;

/**
 * An error handed to the host's ad listeners: a code of {@link ErrorCodes} and its message.
 */
public class APAdError {

    private final int code;
    private final String msg;

    public APAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
