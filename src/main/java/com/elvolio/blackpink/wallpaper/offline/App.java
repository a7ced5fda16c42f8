/*
 * Application subclass that adds nothing to the framework's default startup.
 */
package com.elvolio.blackpink.wallpaper.offline;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
