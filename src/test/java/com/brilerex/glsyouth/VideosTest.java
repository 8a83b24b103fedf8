/*
 * Checks how the video feed read by VimeoService becomes the rows of VimeoFragment. VimeoService
 * fills the static videoArray, and the fragment builds its list inside sv, with two fixed children
 * before one row per entry. Before each test, start clears the static feed state and builds
 * MainActivity. The tests read the feed with the fragment open, read it before opening, or fail to
 * read it, and then check the spinner, the rows, the thumbnails and the watch intent.
 */
package com.brilerex.glsyouth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import static com.brilerex.glsyouth.MainActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MainActivity activity;

    @Before
    public void start() {
        // Clears the feed flag and list so each test starts with no feed read.
        VimeoService.gotAllVideoInfo = false;
        VimeoService.videoArray = new ArrayList<Map<String, Object>>();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void readFeed(String address) throws Exception {
        VimeoService.feedUrl = address;
        AppLauncher.startService(VimeoService.class, null);
    }

    VimeoFragment openVideos() {
        // Uses MainActivityTest's send helper; the fragment shown is then read back as
        // currentFragment.
        send(activity, "OPEN_MEDIA_FROM_NOTIFICATION");
        return (VimeoFragment) activity.currentFragment;
    }

    static ViewGroup list(VimeoFragment videos) {
        // The rows live in the first child of sv.
        return (ViewGroup) videos.sv.getChildAt(0);
    }

    @Test
    public void feedEntriesBecomeRowsAndARowOpensItsWatchPage() throws Exception {
        VimeoFragment videos = openVideos();
        assertEquals(View.VISIBLE, videos.loadingSpinner.getVisibility());
        readFeed(new File("stubs/videos.xml").toURI().toString());

        // Reading the feed while the fragment is open hides the spinner and builds the rows at
        // once.
        assertEquals(View.INVISIBLE, videos.loadingSpinner.getVisibility());
        ViewGroup list = list(videos);
        // There are two fixed children plus one row for each of the three entries.
        assertEquals(2 + 3, list.getChildCount());
        String[] titles = {"Youth Summit Welcome", "Leading Where You Are", "Next Steps for Young Leaders"};
        for (int i = 0; i < titles.length; i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(2 + i);
            assertEquals(titles[i], ((TextView) row.findViewById(400)).getText().toString());
            // vimeoImageViews follows entry order; each stub thumbnail decodes to 48 × 36.
            Bitmap thumbnail = ((BitmapDrawable) VimeoFragment.vimeoImageViews.get(i).getDrawable()).getBitmap();
            assertEquals(48, thumbnail.getWidth());
            assertEquals(36, thumbnail.getHeight());
        }
        // Child 3 is the second entry's row; clicking it wraps the watch URL in a chooser intent.
        list.getChildAt(3).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent watch = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://m.youtube.com/watch?v=sample0002b", watch.getDataString());
    }

    @Test
    public void aFeedWithNoEntriesGivesTheBannerAlone() throws Exception {
        File empty = folder.newFile("empty.xml");
        // A feed with a title but no entry still counts as fully read.
        Files.write(empty.toPath(), "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Channel</title></feed>".getBytes("UTF-8"));
        readFeed(empty.toURI().toString());
        assertTrue(VimeoService.gotAllVideoInfo);

        // The fragment is opened after the read, so the list is built when it opens; only the
        // fixed children appear, the first with id 4000.
        ViewGroup list = list(openVideos());
        assertEquals(2, list.getChildCount());
        assertEquals(4000, list.getChildAt(0).getId());
    }

    @Test
    public void anUnreadableFeedLeavesTheSpinner() throws Exception {
        VimeoFragment videos = openVideos();
        // The file does not exist, so the read fails: the flag stays false, the spinner stays and
        // sv is never built.
        readFeed(new File(folder.getRoot(), "missing.xml").toURI().toString());
        assertFalse(VimeoService.gotAllVideoInfo);
        assertEquals(View.VISIBLE, videos.loadingSpinner.getVisibility());
        assertNull(videos.sv);
    }

    @Test
    public void changeImagesAndBlankVideosOnABuiltList() throws Exception {
        readFeed(new File("stubs/videos.xml").toURI().toString());
        VimeoFragment videos = openVideos();
        assertEquals(5, list(videos).getChildCount());

        // changeImages reloads each thumbnail from the "bitmap" entry of its videoArray map, so
        // the same new bitmap must show in every view.
        Bitmap fresh = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (Map<String, Object> video : VimeoService.videoArray) {
            video.put("bitmap", fresh);
        }
        videos.changeImages();
        for (ImageView thumbnail : VimeoFragment.vimeoImageViews) {
            assertSame(fresh, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        }

        // blankVideos empties sv and shows the spinner again.
        videos.blankVideos();
        assertEquals(0, videos.sv.getChildCount());
        assertEquals(View.VISIBLE, videos.loadingSpinner.getVisibility());
    }
}
