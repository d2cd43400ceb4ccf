// Stand-in for the AISpeech cloud speech SDK (not served by any registry): reads the recognised text ("rec") and the slot
// value ("var") from a JSON result, at the top level or inside a "result" object.
package com.aispeech.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONResultParser {

    private String rec;
    private String var;

    public JSONResultParser(String json) {
        try {
            JSONObject o = new JSONObject(json);
            JSONObject r = o.optJSONObject("result");
            rec = pick(o, r, "rec");
            var = pick(o, r, "var");
        } catch (JSONException | NullPointerException e) {
            rec = null;
            var = null;
        }
    }

    private static String pick(JSONObject top, JSONObject result, String key) {
        if (result != null && result.has(key)) {
            return result.optString(key, null);
        }
        return top.has(key) ? top.optString(key, null) : null;
    }

    public String getRec() {
        return rec;
    }

    public String getVar() {
        return var;
    }
}
