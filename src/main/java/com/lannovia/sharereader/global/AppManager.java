/*
 * Keeps the live activities in one synchronized list, newest last. finishActivity, by instance or
 * by class, removes entries and calls finish. finishAllActivity finishes from the top down and
 * then empties the list, and returnToActivity finishes everything above the newest match.
 */
package com.lannovia.sharereader.global;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of live activities. BaseActivity adds each activity in onCreate and removes it in
 * onDestroy; the rest of the app uses it to finish activities by class, return to one, or close
 * them all.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    /**
     * Oldest first; the last element is the top of the stack.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes activity from the stack and finishes it.
     */
    public synchronized void finishActivity(Activity activity) {
        // Finishes the activity even when it was not in the stack.
        activityStack.remove(activity);
        finish(activity);
    }

    /**
     * Finishes every activity of class cls.
     */
    public synchronized void finishActivity(Class<?> cls) {
        // Walks with an iterator so that matches can be removed during the walk; removing inside a
        // for-each loop would throw ConcurrentModificationException.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                finish(activity);
            }
        }
    }

    public synchronized void finishAllActivity() {
        // Walks from the top, so the newest activity is finished first.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            finish(activityStack.get(i));
        }
        // Cleared here because the loop only finishes activities and leaves their entries in
        // place.
        activityStack.clear();
    }

    /**
     * Finishes every activity above the newest activity of class cls, so that one comes back to
     * the top. Nothing is finished when no activity of that class is in the stack.
     */
    public synchronized void returnToActivity(Class<?> cls) {
        int target = -1;
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            return;
        }
        // Example: for the stack A, B, C, D with cls of B, target is 1; D and then C are removed
        // and finished, leaving A, B.
        for (int i = activityStack.size() - 1; i > target; i--) {
            finish(activityStack.remove(i));
        }
    }

    /**
     * True while the app has at least one live activity.
     */
    public synchronized boolean isAppRunning(Context context) {
        // context is not used; the answer depends on the stack alone.
        return !activityStack.isEmpty();
    }

    private static void finish(Activity activity) {
        activity.finish();
    }
}
