// Stand-in for the ChinaNetCenter WCS upload SDK (not served by any registry): a failed operation: the HTTP status (0 when no answer
// came) and the message or response body.
package com.chinanetcenter.wcs.android.entity;

public class OperationMessage {

    private final int status;
    private final String message;

    public OperationMessage(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "OperationMessage[" + status + ": " + message + "]";
    }
}
