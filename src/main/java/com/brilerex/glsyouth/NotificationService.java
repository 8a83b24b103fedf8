/*
 * Fetches an RSS feed in a background task and turns each item's title, link and publication date
 * into one entry in four parallel static lists. The task builds private lists and only on success,
 * back on the main thread, copies them into the shared lists. It also records the newest date in
 * MainActivity.lastBlogDate and broadcasts RELOAD_NOTIFICATIONS. Whether an item is new depends on
 * the day stored under "lastBlogDate" in shared preferences. Any error during the read throws away
 * the whole read.
 */
package com.brilerex.glsyouth;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the notifications RSS feed into four parallel lists: the message, the date as
 * MM/dd/yyyy, the link (an address, a page keyword or empty) and isNew ("YES" or "NO", against
 * the day saved under "lastBlogDate"). The Notifications page is told with RELOAD_NOTIFICATIONS.
 */
public class NotificationService extends Service {
    /**
     * Public and static so it can point elsewhere before the service starts; each start reads the
     * value it holds at that moment.
     */
    public static String feedUrl = "http://youthevents.example/notifications-app";
    /**
     * Index i of all four lists describes the same item, in feed order; they stay the same length
     * because onPostExecute refills all four together.
     */
    public static List<String> messages = new ArrayList<String>();
    public static List<String> dates = new ArrayList<String>();
    public static List<String> urlLinks = new ArrayList<String>();
    public static List<String> isNew = new ArrayList<String>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {
        Log.v("Starting Notifications", "Checking for notifications");
        // THREAD_POOL_EXECUTOR lets this read run alongside other AsyncTasks instead of queuing
        // behind them; every start command launches a fresh read.
        new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feedUrl);
        return Service.START_STICKY;
    }

    /**
     * Collects into its own lists off the main thread, so this task changes the shared lists only
     * in onPostExecute.
     */
    public class DoBackgroundTask extends AsyncTask<String, Void, Boolean> {
        List<String> newMessages = new ArrayList<String>();
        List<String> newDates = new ArrayList<String>();
        List<String> newLinks = new ArrayList<String>();
        List<String> newIsNew = new ArrayList<String>();
        /**
         * Latest full pubDate timestamp among the items; it stays null when the feed has no items.
         */
        Date newest;

        @Override
        protected Boolean doInBackground(String... params) {
            SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd/yyyy");
            // Locale.US lets English day and month names in the feed parse whatever the device
            // language is.
            SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
            Date lastSeenDay = null;
            try {
                // Mode 0 is MODE_PRIVATE; the saved value must be in MM/dd/yyyy form to parse.
                lastSeenDay = dayFormat.parse(getSharedPreferences("mosaicCincyPrefs", 0).getString("lastBlogDate", ""));
            } catch (ParseException e) {
                // Nothing saved yet: every item is new.
            }
            // try-with-resources closes the stream on every path; a connection or parse failure
            // lands in the catch below.
            try (InputStream feed = new URL(params[0]).openConnection().getInputStream()) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // Without namespaces, tag names are matched exactly as written in the feed.
                factory.setNamespaceAware(false);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(feed, "UTF-8");
                boolean insideItem = false;
                String message = "", link = "";
                Date date = null;
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        // A new item clears the three values, so a tag missing from this item does
                        // not inherit the previous item's value.
                        if (xpp.getName().equalsIgnoreCase("item")) {
                            insideItem = true;
                            message = "";
                            link = "";
                            date = null;
                        } else if (insideItem && xpp.getName().equalsIgnoreCase("title")) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the next() below moves past it.
                            message = xpp.nextText().trim();
                        } else if (insideItem && xpp.getName().equalsIgnoreCase("link")) {
                            link = xpp.nextText().trim();
                        } else if (insideItem && xpp.getName().equalsIgnoreCase("pubDate")) {
                            // A pubDate not in this RFC 822 form throws ParseException, which
                            // fails the whole read instead of skipping the item.
                            date = rfc822.parse(xpp.nextText().trim());
                        }
                    } else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("item")) {
                        insideItem = false;
                        // An item with no pubDate leaves date null, and formatting null throws,
                        // which also fails the whole read.
                        String day = dayFormat.format(date);
                        newMessages.add(message);
                        newDates.add(day);
                        newLinks.add(link);
                        // Formatting the day and parsing it back gives midnight of that day, so
                        // the time of day is ignored and after() is strict. With saved day D, an
                        // item from late on D becomes midnight D, which is not after D, so it is
                        // "NO"; an item from D+1 is "YES".
                        newIsNew.add(lastSeenDay == null || dayFormat.parse(day).after(lastSeenDay) ? "YES" : "NO");
                        // newest keeps the full timestamp, not just the day, so two items on the
                        // same day are still ordered.
                        if (newest == null || date.after(newest)) {
                            newest = date;
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean read) {
            // A feed that could not be read leaves the last lists in place.
            if (!read) {
                return;
            }
            // clear and addAll refill the same list objects, so any code holding a reference to
            // them sees the new items.
            messages.clear();
            messages.addAll(newMessages);
            dates.clear();
            dates.addAll(newDates);
            urlLinks.clear();
            urlLinks.addAll(newLinks);
            isNew.clear();
            isNew.addAll(newIsNew);
            // Set only on a successful read; it is null when the feed had no items.
            MainActivity.lastBlogDate = newest;
            Intent intent = new Intent();
            // Sent after all four lists are filled, so the page reloads from a complete set.
            intent.setAction("RELOAD_NOTIFICATIONS");
            sendBroadcast(intent);
        }
    }
}
