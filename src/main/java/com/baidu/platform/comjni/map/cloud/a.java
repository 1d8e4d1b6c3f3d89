package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class a implements ICloudCenter
{

    String h;
    protected final Lock a = new ReentrantLock();
    private boolean addToken = true;
    private boolean addSign = true;
    private CloudListener listener;
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private int requestType;
    Handler g = new Handler(Looper.getMainLooper());

    /**
     * Reports a failed request to the listener. Which callback fires depends on requestType, the
     * type of the latest request. The result passed is empty. If requestType is none of 10001 to
     * 10003, nothing is reported.
     */
    private void a(final int error) {
        switch (requestType) {
        case 10001:
            final CloudSearchResult localResult = new CloudSearchResult();
            // The listener is called while holding lock a, so a(CloudListener) cannot replace it
            // in the middle of a callback.
            a.lock();
            try {
                listener.onGetSearchResult(localResult, error);
            } finally {
                a.unlock();
            }
            break;
        case 10002:
            final DetailSearchResult detailResult = new DetailSearchResult();
            a.lock();
            try {
                listener.onGetDetailSearchResult(detailResult, error);
            } finally {
                a.unlock();
            }
            break;

        case 10003:
            final CloudRgcResult rgcResult = new CloudRgcResult();
            a.lock();
            try {
                listener.onGetCloudRgcResult(rgcResult, error);
            } finally {
                a.unlock();
            }
            break;

        }
    }

    /**
     * Static forwarder to the private a(int), so code outside this class can report an error code.
     */
    static void access$3800(a instance, int error) {
        instance.a(error);
    }

    /**
     * True only when called on the main thread.
     */
    final boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A null url means building it failed, so nothing is sent. True only means the GET was
     * started, not that it succeeded.
     */
    private boolean send(String url) {
        if (url == null) {
            return false;
        }
        httpClient.get(url, new b(this));
        return true;
    }

    // Appends the auth token (if enabled), phone info and the request signature (if enabled).
    private String buildUrl(String url) {

        // Null or empty input returns null without notifying the listener.
        if ((url == null) || (url.equals(""))) {
            return null;
        }
        String authToken = HttpClient.getAuthToken();
        // A missing auth token is reported to the listener as -4 before returning null.
        if (authToken == null) {
            a(-4);
            return null;
        }
        String requestUrl = url;
        if (this.addToken) {
            String token = AppMD5.encodeUrlParamsValue(authToken);
            requestUrl = requestUrl + "&token=" + token;
        }
        requestUrl = requestUrl + HttpClient.getPhoneInfo();
        // The signature is taken over the encoded query after the token and phone info are
        // appended, so it must stay the last step. Parameters added after it would not be covered.
        if (this.addSign) {
            Uri u = Uri.parse(requestUrl).buildUpon().build();
            String query = u.getEncodedQuery();
            String sig = AppMD5.getSignMD5String(query);
            requestUrl = requestUrl + "&sign=" + sig;
        }
        return requestUrl;
    }

    /**
     * Handles a response body for the latest requestType. Malformed JSON returns without any
     * callback. If parsing into the result fails, the partly filled result is still delivered with
     * its own status.
     */
    final void f(String jsonString) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        switch (requestType) {
        case 10001:
            final CloudSearchResult localResult = new CloudSearchResult();
            try {
                localResult.parseFromJSON(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            a.lock();
            try {
                listener.onGetSearchResult(localResult, localResult.status);
            } finally {
                a.unlock();
            }
            break;
        case 10002:
            final DetailSearchResult detailResult = new DetailSearchResult();
            try {
                detailResult.parseFromJSON(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            a.lock();
            try {
                listener.onGetDetailSearchResult(detailResult,
                        detailResult.status);
            } finally {
                a.unlock();
            }
            break;
        case 10003:
            final CloudRgcResult rgcResult = new CloudRgcResult();
            try {
                rgcResult.parseFromJSON(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            a.lock();
            try {
                listener.onGetCloudRgcResult(rgcResult, rgcResult.status);
            } finally {
                a.unlock();
            }
            break;
        }
    }

    /**
     * Taking the same lock as the callbacks means each callback sees either the old or the new
     * listener.
     */
    @Override
    public void a(CloudListener listener) {
        a.lock();
        try {
            this.listener = listener;
        } finally {
            a.unlock();
        }
    }

    @Override
    public boolean a(String requestUrl) {
        // requestType and addToken must be set before buildUrl(), because buildUrl() reads addToken
        // and the error path reads requestType. Search requests leave out the token; only c()
        // includes it.
        this.requestType = 10001;
        this.addToken = false;
        String url = buildUrl(requestUrl);
        return send(url);
    }

    @Override
    public boolean b(String requestUrl) {
        this.requestType = 10002;
        this.addToken = false;
        String url = buildUrl(requestUrl);
        return send(url);
    }

    @Override
    public boolean c(String requestUrl) {
        // Only this request type sets addToken, so only it appends the token.
        this.requestType = 10003;
        this.addToken = true;
        String url = buildUrl(requestUrl);
        return send(url);
    }

}
