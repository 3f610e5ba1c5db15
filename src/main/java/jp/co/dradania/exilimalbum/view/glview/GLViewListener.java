/*
 * Callbacks a GL view reports: view ready, player or source prepared, progress, play status,
 * playback end and errors.
 */
package jp.co.dradania.exilimalbum.view.glview;

import android.media.MediaPlayer;
import android.view.View;

public interface GLViewListener {
    void onViewPrepared(View v);
    void onPrepared(MediaPlayer mp);
    void onSourcePrepared(int duration);
    void onProgressChanged(int progress);
    void onPlayStatusChanged(boolean isPlay);
    void onPlayEnd();
    void onError();
}
