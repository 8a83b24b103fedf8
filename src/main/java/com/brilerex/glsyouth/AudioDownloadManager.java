/*
 * Started service that downloads the audio chosen in MainActivity's static fields through the
 * system DownloadManager and reports progress. onStartCommand enqueues the request, then a
 * background thread repeatedly queries that download's row, stores the percentage in the static
 * downloadProgress and broadcasts UPDATE_DOWNLOAD after each query. When the row disappears, or
 * the status becomes successful or failed, the thread clears
 * MainActivity.currentlyDownloadingSermon, starts DownloadSermonService and stops this service.
 * MainActivity.chosenSermonDate must be non-null before the service starts, since its text is
 * edited to build the file name.
 */
package com.brilerex.glsyouth;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class AudioDownloadManager extends Service
{

    /**
     * Last computed percentage, 0 to 100; the UPDATE_DOWNLOAD broadcast carries no extras, so this
     * static field is the only place the value is published.
     */
    public static int downloadProgress = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.v("Attempted to Start", "Trying to start Download To Location");
        // Set before enqueuing and cleared by the polling thread on each path that ends the loop.
        MainActivity.currentlyDownloadingSermon = true;
        String url = MainActivity.chosenSermonAudio;

        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setDescription(MainActivity.chosenSeries);
        request.setTitle(MainActivity.chosenSermonTitle);

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        String fileTitle = MainActivity.chosenSermonDate;
        // Spaces become underscores and .mp3 is appended, so "a b" becomes "a_b.mp3".
        fileTitle = fileTitle.replace(" ", "_");
        fileTitle = fileTitle + ".mp3";

        Log.v("Download To", "Download To Location: " + fileTitle);

        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        if (!folder.exists())
        {
            folder.mkdirs();
        }

        // The file is saved under a fixed folder at the root of public external storage, named by
        // the first argument, with fileTitle inside it.
        request.setDestinationInExternalPublicDir("ChurchApp", fileTitle);

        final DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The returned id is the only link to this download; the thread filters every query by it.
        final long downloadId = manager.enqueue(request);
        //Create a new thread that will be progressing with the download movement!
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean isDownloading = true;
                while (isDownloading)
                {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = manager.query(q);
                    if (!cursor.moveToFirst())
                    {
                        //A cancelled download's entry is gone: it ends as a failed download does
                        cursor.close();
                        MainActivity.currentlyDownloadingSermon = false;
                        getBaseContext().startService(new Intent(getBaseContext(), DownloadSermonService.class));
                        stopSelf();
                        break;
                    }
                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL)
                    {
                        isDownloading = false;
                    }

                    //The total size stays unknown until the download starts
                    final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100L) / bytes_total) : 0;

                    // The percentage is computed as a long through 100L, since bytes_downloaded *
                    // 100 in int would overflow past about 21 MB; for example, 15,000,000 of
                    // 30,000,000 bytes gives 50.
                    AudioDownloadManager.downloadProgress = dl_progress;

                    Intent intent = new Intent();
                    intent.setAction("UPDATE_DOWNLOAD");
                    getBaseContext().sendBroadcast(intent);

                    // Read before the cursor is closed, because statusMessage reads the status
                    // column from it.
                    final String toastMessage = statusMessage(cursor);
                    cursor.close();

                    // The loop ends on these exact strings from statusMessage, so any change to
                    // that text must be matched here.
                    if (toastMessage.equals("Download complete!") || toastMessage.equals("Download failed!"))
                    {
                        isDownloading = false;
                        MainActivity.currentlyDownloadingSermon = false;

                        //Start the download reseter that handles the state change!
                        getBaseContext().startService(new Intent(getBaseContext(), DownloadSermonService.class));
                        stopSelf();
                    }
                }
            }
        });
        //Start the thread!
        thread.start();
        // START_STICKY asks the system to restart the service if it is killed.
        return START_STICKY;
    }

    /**
     * Maps the DownloadManager status column to a message, with a fallback for unknown codes.
     */
    private String statusMessage(Cursor c)
    {
        String msg = "";

        switch(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)))
        {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed!";
                break;

            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                break;

            case DownloadManager.STATUS_PENDING:
                msg = "Download pending!";
                break;

            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete!";
                break;

            default:
                msg = "Download is nowhere in sight";
                break;
        }

        return(msg);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }
}
