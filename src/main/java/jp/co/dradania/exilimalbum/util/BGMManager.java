/*
 * Plays looping background music chosen by an index from 0 to 9, which mFileMapping maps to a raw
 * resource. One MediaPlayer is held in mPlayer. create releases any earlier player before building
 * a new one, and play calls create and then starts the player. seekTo, pause and rePlay act only
 * when a player exists, and isPlaying reports false when none does. getBGMPath builds a resource
 * URI for an index without touching the player.
 */
package jp.co.dradania.exilimalbum.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.HashMap;

import jp.co.dradania.exilimalbum.App;
import jp.co.dradania.exilimalbum.R;

public class BGMManager {
    public final static int MIN_BGM_NUMBER = 0;
    public final static int MAX_BGM_NUMBER = 9;
    public final static HashMap<Integer,Integer> mFileMapping = new HashMap<Integer,Integer>(){
        {
            put(0, R.raw.bgm_18831);
            put(1, R.raw.bgm_20158);
            put(2, R.raw.bgm_48952);
            put(3, R.raw.bgm_56639);
            put(4, R.raw.bgm_58850);
            put(5, R.raw.bgm_61274);
            put(6, R.raw.bgm_66579);
            put(7, R.raw.bgm_68368);
            put(8, R.raw.bgm_75367);
            put(9, R.raw.bgm_75756);
        }
    };

    MediaPlayer mPlayer;

    public void play(final Context context, final int bgmId){
        // Ids outside the range are ignored silently, so no player is created or started.
        if(bgmId < MIN_BGM_NUMBER || MAX_BGM_NUMBER < bgmId){
            return;
        }
        Debug.e("play bgm player");
        create(context, bgmId);
        mPlayer.start();
    }


    public void create(final Context context, final int bgmId){
        if(bgmId < MIN_BGM_NUMBER || MAX_BGM_NUMBER < bgmId){
            return;
        }

        // Releasing the earlier player first means a manager never holds more than one player.
        stop();


        Debug.e("create bgm player");

        mPlayer = MediaPlayer.create(context,mFileMapping.get(bgmId));

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mPlayer != null) {
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
            }
        });
        // Looping keeps the track repeating until stop or pause is called.
        mPlayer.setLooping(true);
    }


    public void stop(){
        if(mPlayer != null) {
            Debug.e("stop bgm player");
            // The listener is dropped before release so it is never called for this player after
            // release.
            mPlayer.setOnPreparedListener(null);
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // reset and release free the player's resources, and the null lets later calls see
            // that there is no player.
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }


    public void seekTo(final int process){
        if(mPlayer != null){
            mPlayer.seekTo(process);
        }
    }

    public boolean isPlaying(){
        return mPlayer != null ? mPlayer.isPlaying() : false;
    }

    public void pause(){
        if(isPlaying()){
            mPlayer.pause();
        }
    }

    public void rePlay(){
        if(mPlayer != null){
            mPlayer.start();
        }
    }

    public static String getBGMPath(final int bgmId){
        // Example: id 3 gives the package path followed by "/raw/" and the integer resource id of
        // bgm_56639, not its name; an id outside 0 to 9 ends the text with "null".
        String uriPath = "android.resource://" + App.getInstance().getPackageName() + "/raw/" + mFileMapping.get(bgmId);
        return uriPath;
    }
}
