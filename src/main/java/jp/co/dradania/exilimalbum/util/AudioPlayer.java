/*
 * Exposes native load, play, stop and pause calls; the AudioPlayer library loads when the class
 * initializes.
 */
package jp.co.dradania.exilimalbum.util;

public class AudioPlayer {
    public native static int load(String filePath, boolean mute);
    public native static int play();
    public native static int stop();
    public native static int pause();

    static {
        System.loadLibrary("AudioPlayer");
    }
}
