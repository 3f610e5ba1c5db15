/*
 * Sends Google Analytics events and screen views through one shared tracker. getInstance lazily
 * creates a single GAUtils, checking mInstance again inside a lock. init builds the tracker with
 * advertising-ID collection and a session timeout. Each send method calls init first, so a tracker
 * exists before any hit; once it exists, init ignores the context passed in.
 */
package jp.co.dradania.exilimalbum.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GAUtils {
    private final static String GA_TRACKER_ID = "UA-XXXXXXXX-X";
    /**
     * The session timeout is in seconds: 30 * 60 = 1800, or thirty minutes.
     */
    private final static int TIME_OUT = 30 * 60;

    private Tracker tracker;
    private static GAUtils mInstance;


    public GAUtils(Context context) {
        init(context);
    }

    public static GAUtils getInstance(Context context){
        if (mInstance == null){
            synchronized (GAUtils.class) {
                if (mInstance == null){
                    // The tracker is built from the application context, whatever context the
                    // first caller passes.
                    mInstance = new GAUtils(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private void init(Context context){
        // This guard turns every init after the first into a no-op.
        if (tracker == null){
            tracker = GoogleAnalytics.getInstance(context).newTracker(GA_TRACKER_ID);

            //广告ID Begin
            tracker.enableAdvertisingIdCollection(true);
            // GA Init && session Timeout
            tracker.setSessionTimeout(TIME_OUT);
            //广告ID End
        }
    }

    /**
     * Send Event
     *@param context
     * @param category
     * @param action
     */
    public void sendEvent(Context context, String category, String action){
        init(context);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    /**
     * Send Event
     *@param context
     * @param category
     * @param action
     * @param label
     */
    public void sendEvent(Context context, String category, String action, String label){
        init(context);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Send Event
     *@param context
     * @param category
     * @param action
     * @param label
     * @param value
     */
    public void sendEvent(Context context, String category, String action, String label, long value){
        init(context);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    /**
     * Send the screen name
     *@param context
     * @param screen
     */
    public void sendScreen(Context context, String screen){
        init(context);
        // The screen name stays set on the tracker, so later hits carry it too.
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
