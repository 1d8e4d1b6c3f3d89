// Stand-in for the Baidu map SDK cloud search (com.baidu.mapapi.cloud), which is not served: a plain
// stand-in for the maker's search service, used only by com.baidu.platform.comjni.map.cloud.a.
package com.baidu.mapapi.cloud;

/**
 * Receives the answers of cloud requests: each result with its status (0 success, otherwise the
 * service's status or a negative local error).
 */
public interface CloudListener {

    void onGetSearchResult(CloudSearchResult result, int error);

    void onGetDetailSearchResult(DetailSearchResult result, int error);

    void onGetCloudRgcResult(CloudRgcResult result, int error);
}
