package jp.co.dradania.exilimalbum;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The application. Keeps the one instance for code that has no Context of its own and sets up
 * the database layer.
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
        FlowManager.init(this);
    }
}
