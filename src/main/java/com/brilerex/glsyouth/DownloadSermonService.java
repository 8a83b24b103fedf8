package com.brilerex.glsyouth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The download reseter that AudioDownloadManager starts once a sermon download is complete: it
 * sets the progress back to 0 and tells the listeners with UPDATE_DOWNLOAD.
 */
public class DownloadSermonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioDownloadManager.downloadProgress = 0;
        Intent update = new Intent();
        update.setAction("UPDATE_DOWNLOAD");
        sendBroadcast(update);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
