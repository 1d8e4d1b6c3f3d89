// Stand-in for the Baidu map SDK cloud search (com.baidu.mapapi.cloud), which is not served: a plain
// stand-in for the maker's search service, used only by com.baidu.platform.comjni.map.cloud.a.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a cloud search: status, total hits and the hits of this page.
 * {@code status} is -1 until parsed.
 */
public class CloudSearchResult {

    public int status = -1;
    public int total;
    public JSONArray contents;

    /**
     * Reads {"status", "total", "contents"} from the answer. Fields read
     * before a missing or malformed one keep their values.
     */
    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        total = json.getInt("total");
        contents = json.getJSONArray("contents");
    }
}
