/*
 * Application class that loads the webtoon_video native library when the class loads. On create it
 * sets up the RequestManager instance and opens the Database, and onTerminate releases both before
 * the superclass call.
 */
package com.sylavio.webtoonvideo;

import android.app.Application;

import com.sylavio.webtoonvideo.db.Database;
import com.sylavio.webtoonvideo.network.RequestManager;

public class WTCameraApplication extends Application
{
    static {
        System.loadLibrary("webtoon_video");   // webtoon_video native library
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        RequestManager.getInstance(this);
        // database open
        Database.open(this);
    }

    @Override
    public void onTerminate() {
        RequestManager.releaseInstance();
        Database.close();
        super.onTerminate();
    }

}
