// Stand-in for the Baidu map SDK cloud search (com.baidu.mapapi.cloud), which is not served: a plain
// stand-in for the maker's search service, used only by com.baidu.platform.comjni.map.cloud.a.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a cloud reverse geocode: status and the address of the point.
 * {@code status} is -1 until parsed.
 */
public class CloudRgcResult {

    public int status = -1;
    public String formattedAddress;

    /**
     * Reads {"status", "result": {"formatted_address"}} from the answer. Fields read
     * before a missing or malformed one keep their values.
     */
    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        formattedAddress = json.getJSONObject("result").getString("formatted_address");
    }
}
