// Stand-in for the AISpeech cloud speech SDK (not served by any registry): constants.
package com.aispeech.common;

public class AIConstant {

    /** AIResult type whose object is a JSON String. */
    public static final int AIENGINE_MESSAGE_TYPE_JSON = 0;
}
