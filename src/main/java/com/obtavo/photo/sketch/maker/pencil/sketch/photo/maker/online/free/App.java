/*
 * Application subclass that stores itself in a static field in onCreate, so getInstance returns
 * null before then; attaching the base context just logs a debug message.
 */
package com.obtavo.photo.sketch.maker.pencil.sketch.photo.maker.online.free;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("Mult", "context");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
