// Stand-in for the JPush SDK (cn.jpush.android.api), which is not served: a plain stand-in for the push
// service, which cannot be reached from here.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push registration and the intent names and extras push broadcasts carry. No push service is
 * reached: {@link #init} gives this install a registration id of its own, kept across runs, and
 * no message ever arrives (the receiver still handles intents it is given).
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final String PREFS = "jpush_registration";
    private static final String KEY_ID = "registration_id";
    private static String registrationId;

    /** Push logging; there is no push service to log here. */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Registers this install: reads its registration id, or makes and stores one the first time.
     */
    public static synchronized void init(Context context) {
        // The real SDK gets its registration id from the JPush service; here no server is
        // contacted and the id is made on the device from a random UUID, stored in
        // SharedPreferences.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            prefs.edit().putString(KEY_ID, id).apply();
        }
        registrationId = id;
    }

    /**
     * The registration id, or null before {@link #init}.
     */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }
}
