package jp.co.dradania.exilimalbum;

import android.app.Application;

/**
 * The application. Keeps the one instance for code that has no Context of its own.
 */
public class App extends Application {

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
