/*
 * Runs the newsletter and sermon-download services under Robolectric and checks the static state
 * they leave behind. The newsletter tests point MailChimpService at a feed file and read
 * MainActivity.mailChimpLink. The download tests replace DownloadManager and its Request with the
 * shadows below. downloadSermon fills in the chosen sermon, starts AudioDownloadManager and waits
 * for it to stop itself. The tests then check the request, the progress broadcasts and the
 * DownloadSermonService start that resets progress. The tests share state through static fields on
 * MainActivity, the services and ProgressingDownloadManager.
 */
package com.brilerex.glsyouth;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static void readNewsletter(String address) {
        // Sets a sentinel first, so an assertion cannot pass on a link left by an earlier run.
        MainActivity.mailChimpLink = "unset";
        MailChimpService.feedUrl = address;
        // Callers assert right after this returns, so they rely on the feed having been read by
        // then.
        AppLauncher.startService(MailChimpService.class, null);
    }

    @Test
    public void theFirstItemsLinkBecomesTheNewsletterLink() {
        readNewsletter(new File("stubs/newsletter.xml").toURI().toString());
        assertEquals("http://youthevents.example/newsletter/december", MainActivity.mailChimpLink);
    }

    @Test
    public void aFeedWithNoItemsLeavesTheLinkBlank() throws Exception {
        File feed = folder.newFile("feed.xml");
        // The channel has a link but no item, and the expected result is "blank", so the
        // channel-level link must not be taken as the newsletter link.
        Files.write(feed.toPath(), "<rss><channel><link>http://youthevents.example/archive</link></channel></rss>".getBytes("UTF-8"));
        readNewsletter(feed.toURI().toString());
        assertEquals("blank", MainActivity.mailChimpLink);
    }

    /** A request accepts any public folder, as a device with legacy storage does. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The Request this shadow stands for, returned so calls on the request can still be
         * chained.
         */
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The destination becomes the public directory for dirType plus subPath, which the
            // download test checks ends with /ChurchApp/ and the dated file name.
            setDestinationFromBase(Environment.getExternalStoragePublicDirectory(dirType), subPath);
            return request;
        }
    }

    /**
     * Reports the download half done on the first query and ended with endStatus from then on. An
     * endStatus of 0 stands for a cancelled download, whose entry is gone.
     */
    @Implements(DownloadManager.class)
    public static class ProgressingDownloadManager extends ShadowDownloadManager {
        /**
         * These are static so the test can read them after the service has run; downloadSermon
         * sets endStatus before each download.
         */
        static DownloadManager.Request lastRequest;
        static List<Integer> progressAtQuery = new ArrayList<Integer>();
        static int endStatus = DownloadManager.STATUS_SUCCESSFUL;

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            lastRequest = request;
            // Clearing on each enqueue gives every download its own query history, which the
            // failed-then-cancelled loop depends on.
            progressAtQuery.clear();
            return super.enqueue(request);
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Only the first query after an enqueue sees an empty history and so reports the
            // download as still running.
            boolean done = !progressAtQuery.isEmpty();
            progressAtQuery.add(AudioDownloadManager.downloadProgress);
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
            // With endStatus 0 the later cursors have no row, as for an entry removed by
            // cancelling.
            if (!done || endStatus != 0) {
                // The first query reports 500 of 1000 bytes while running; every later query
                // reports 1000 of 1000 with endStatus.
                cursor.addRow(new Object[]{done ? endStatus : DownloadManager.STATUS_RUNNING, 1000, done ? 1000 : 500});
            }
            return cursor;
        }
    }

    static ServiceController<AudioDownloadManager> downloadSermon(int endStatus) throws Exception {
        ProgressingDownloadManager.endStatus = endStatus;
        // The sermon fields feed the request's title, description and file name; the spaces in the
        // date become underscores in the file name.
        MainActivity.chosenSermonAudio = "http://youthevents.example/audio/sermon.mp3";
        MainActivity.chosenSermonTitle = "Called to Lead";
        MainActivity.chosenSeries = "Youth Summit";
        MainActivity.chosenSermonDate = "2026 12 06";
        ServiceController<AudioDownloadManager> download = Robolectric.buildService(AudioDownloadManager.class).create().startCommand(0, 1);
        // The service stops itself some time after startCommand returns, so this polls for up to
        // 250 × 20 ms = 5 s and returns even if it never stops, leaving the assertion to the
        // caller.
        for (int i = 0; i < 250 && !shadowOf(download.get()).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        return download;
    }

    @Test
    @Config(shadows = {LegacyStorageRequest.class, ProgressingDownloadManager.class})
    public void aSermonDownloadsWithProgressThenTheStateIsReset() throws Exception {
        final List<Integer> progress = new ArrayList<Integer>();
        Context context = RuntimeEnvironment.getApplication();
        // Records downloadProgress each time the service broadcasts UPDATE_DOWNLOAD.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                progress.add(AudioDownloadManager.downloadProgress);
            }
        }, new IntentFilter("UPDATE_DOWNLOAD"));

        ServiceController<AudioDownloadManager> download = downloadSermon(DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(shadowOf(download.get()).isStoppedBySelf());
        assertFalse(MainActivity.currentlyDownloadingSermon);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(ProgressingDownloadManager.lastRequest);
        assertEquals("Called to Lead", request.getTitle().toString());
        assertEquals("Youth Summit", request.getDescription().toString());
        assertTrue(request.getDestination().getPath().endsWith("/ChurchApp/2026_12_06.mp3"));
        // Runs the broadcasts queued on the main looper so the receiver sees them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, progress.size());
        // Progress is recorded before each cursor is built, so it reads 0 at the first query and
        // 500/1000 = 50 at the second; after the second query's full 1000 bytes it is 100.
        assertEquals(Arrays.asList(0, 50), ProgressingDownloadManager.progressAtQuery);
        assertEquals(100, AudioDownloadManager.downloadProgress);

        // Robolectric only records the started-service intent, so the test builds and runs
        // DownloadSermonService from it.
        Intent reset = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadSermonService.class.getName(), reset.getComponent().getClassName());
        ServiceController<DownloadSermonService> resetter = Robolectric.buildService(DownloadSermonService.class, reset).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, progress.size());
        // The reset service sends a third broadcast with progress back at 0.
        assertEquals(0, (int) progress.get(2));
        assertTrue(shadowOf(resetter.get()).isStoppedBySelf());
    }

    @Test
    @Config(shadows = {LegacyStorageRequest.class, ProgressingDownloadManager.class})
    public void aFailedOrCancelledDownloadEndsAndTheStateIsReset() throws Exception {
        // STATUS_FAILED gives a failed row; 0 gives an empty cursor, as for a cancelled download.
        // Each pass consumes its own reset intent.
        for (int endStatus : new int[]{DownloadManager.STATUS_FAILED, 0}) {
            ServiceController<AudioDownloadManager> download = downloadSermon(endStatus);
            assertTrue(shadowOf(download.get()).isStoppedBySelf());
            assertFalse(MainActivity.currentlyDownloadingSermon);
            Intent reset = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownloadSermonService.class.getName(), reset.getComponent().getClassName());
        }
    }
}
