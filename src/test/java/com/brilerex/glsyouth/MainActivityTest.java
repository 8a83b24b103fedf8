/*
 * Robolectric tests that build MainActivity and drive it the way the app does: sending its
 * broadcast actions, feeding touch events to views and clicking views by id. They then check which
 * page class is in the container, which activities were started and which services were requested.
 * Broadcasts and page changes pass through the main looper, so each step is followed by idle().
 * send, idle and event are shared with the other test classes.
 */
package com.brilerex.glsyouth;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume; the idle then runs anything
        // still queued.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * With a paused main looper, broadcasts and posted work wait in the queue until this runs
     * them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends an action as the app would and runs the looper, so the receiver has acted before the
     * caller checks the page.
     */
    static void send(MainActivity activity, String action) {
        activity.sendBroadcast(new Intent(action));
        idle();
    }

    /**
     * Only x varies: y is fixed at 50 and both times are now, so each gesture is a purely
     * horizontal move.
     */
    static MotionEvent event(int action, float x) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0);
    }

    /** The Home page's tile grid: the content of its ScrollView. */
    ViewGroup tileGrid() {
        ViewGroup home = activity.findViewById(R.id.addToScrollActualMedia);
        return (ViewGroup) ((ViewGroup) home.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void startsOnHomeWithBannerAndSixTilesAndTheServices() {
        assertTrue(activity.currentFragment instanceof HomeFragment);
        ViewGroup grid = tileGrid();
        // Seven children: index 0 is the banner with id 200 and indexes 1 to 6 are the six tiles,
        // each with its image as the first child.
        assertEquals(7, grid.getChildCount());
        ImageView banner = activity.findViewById(200);
        assertEquals(R.drawable.home_banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
        for (int i = 1; i < 7; i++) {
            View tileImage = ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
            assertTrue(((ImageView) tileImage).getDrawable() != null);
        }
        // getNextStartedService returns started services one at a time in order, so these three
        // lines also check the order in which onCreate starts them.
        assertEquals(MailChimpService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(VimeoService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void swipesThroughTheSixPagesInOrderAndStopsAtTheEnds() {
        // Mirrors MainActivity.pages; a change to that order must be made here too.
        Class<?>[] order = {HomeFragment.class, AboutFragment.class, HostFragment.class,
                VimeoFragment.class, NotificationsFragment.class, InfoFragment.class};
        for (int i = 1; i < order.length; i++) {
            send(activity, "SWIPED_LEFT");
            assertEquals(order[i], activity.currentFragment.getClass());
        }
        // One swipe past the last page leaves Info in place; the check after the next loop does
        // the same at Home.
        send(activity, "SWIPED_LEFT");
        assertEquals(InfoFragment.class, activity.currentFragment.getClass());
        for (int i = order.length - 2; i >= 0; i--) {
            send(activity, "SWIPED_RIGHT");
            assertEquals(order[i], activity.currentFragment.getClass());
        }
        send(activity, "SWIPED_RIGHT");
        assertEquals(HomeFragment.class, activity.currentFragment.getClass());
    }

    @Test
    public void swipeOnTheTileGridTurnsLeftButNotPastHome() {
        ViewGroup grid = tileGrid();
        // A rightward drag from 100 to 400 asks for the previous page, which Home ignores; the
        // leftward drag after it turns to About.
        grid.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        grid.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 400));
        grid.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 400));
        idle();
        assertTrue(activity.currentFragment instanceof HomeFragment);

        grid.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 400));
        grid.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100));
        grid.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100));
        idle();
        assertTrue(activity.currentFragment instanceof AboutFragment);
    }

    @Test
    public void containerSwipeDetectorTurnsOnlyOnALongSwipe() {
        View container = activity.findViewById(R.id.pageContainer);
        View.OnTouchListener detector = shadowOf(container).getOnTouchListener();
        assertTrue(detector instanceof ActivitySwipeDetector);
        // A 50-pixel move is not taken as a swipe and the detector returns false; a 250-pixel move
        // returns true and turns the page, so the threshold lies between the two.
        detector.onTouch(container, event(MotionEvent.ACTION_DOWN, 300));
        assertFalse(detector.onTouch(container, event(MotionEvent.ACTION_UP, 250)));
        idle();
        assertTrue(activity.currentFragment instanceof HomeFragment);

        detector.onTouch(container, event(MotionEvent.ACTION_DOWN, 300));
        assertTrue(detector.onTouch(container, event(MotionEvent.ACTION_UP, 50)));
        idle();
        assertTrue(activity.currentFragment instanceof AboutFragment);
    }

    @Test
    public void eachTileOpensItsOwnLink() {
        // Tile ids 201 and 220 come from the Home page; each click starts one ACTION_VIEW
        // activity, read back in order, and the second also sets MainActivity.facebookFromHome.
        activity.findViewById(201).performClick();
        idle();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("http://youthevents.example/home-app", first.getDataString());

        activity.findViewById(220).performClick();
        idle();
        assertEquals("https://youthevents.example/next-app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(MainActivity.facebookFromHome);
    }

    @Test
    public void notificationKeywordsOpenTheirPages() {
        // The two arrays are parallel: keyword i must land on page i, matching the indexes in
        // MainActivity's receiver.
        String[] keywords = {"OPEN_MEDIA_FROM_NOTIFICATION", "OPEN_NOTES_FROM_NOTIFICATION",
                "OPEN_CALENDAR_FROM_NOTIFICATION", "OPEN_DAILY_FROM_NOTIFICATION"};
        Class<?>[] pages = {VimeoFragment.class, AboutFragment.class, HostFragment.class, InfoFragment.class};
        for (int i = 0; i < keywords.length; i++) {
            send(activity, keywords[i]);
            assertEquals(pages[i], activity.currentFragment.getClass());
        }
    }

    @Test
    public void backOnAPageThatInterceptsItReturnsHomeAndOnHomeFinishes() {
        // Info handles back by returning to Home without finishing; a second back on Home, which
        // does not handle it, finishes the activity.
        send(activity, "OPEN_DAILY_FROM_NOTIFICATION");
        activity.onBackPressed();
        idle();
        assertTrue(activity.currentFragment instanceof HomeFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
