// Stand-in for the AISpeech cloud speech SDK (not served by any registry): a recognition result (the stand-in never produces one).
package com.aispeech;

public class AIResult {

    private final int resultType;
    private final Object resultObject;

    public AIResult(int resultType, Object resultObject) {
        this.resultType = resultType;
        this.resultObject = resultObject;
    }

    public int getResultType() {
        return resultType;
    }

    public Object getResultObject() {
        return resultObject;
    }
}
