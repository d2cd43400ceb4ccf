// Stand-in for the AISpeech cloud speech SDK (not served by any registry): an engine error (code and text).
package com.aispeech;

public class AIError {

    private final int errId;
    private final String error;

    public AIError(int errId, String error) {
        this.errId = errId;
        this.error = error;
    }

    public int getErrId() {
        return errId;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "AIError[" + errId + ": " + error + "]";
    }
}
