package jp.co.dradania.exilimalbum.observer;

import android.database.ContentObserver;
import android.os.Handler;

import jp.co.dradania.exilimalbum.activity.EntranceActivity;

/**
 * Watches the media store and sends ACTION_DATA_UPDATED to the given handler on every change.
 */
public class MediaObserver extends ContentObserver {

    private final Handler mHandler;

    public MediaObserver(Handler handler) {
        super(handler);
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        mHandler.sendEmptyMessage(EntranceActivity.ACTION_DATA_UPDATED);
    }
}
