/*
 * Fetches a YouTube Atom feed in a background task and builds one map per entry. On success it
 * swaps the new list into videoArray on the main thread and broadcasts REFRESH_VIDEOS. Thumbnails
 * are downloaded inside the parse loop, so each image is fetched before the task finishes. A
 * failure anywhere, including a single thumbnail, throws away the whole read and leaves the
 * previous list in place.
 */
package com.brilerex.glsyouth;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the channel's YouTube Atom feed into videoArray: one Map per entry with "id" (the video
 * id), "title" and "bitmap" (the thumbnail), then tells the Videos page with REFRESH_VIDEOS.
 */
public class VimeoService extends Service {
    /**
     * Can be replaced before the service starts; it is also the base address that relative
     * thumbnail addresses are resolved against.
     */
    public static String feedUrl = "https://www.youtube.com/feeds/videos.xml?channel_id=YOUR_YOUTUBE_CHANNEL_ID";
    /**
     * Becomes true after the first successful read and is not reset in this class.
     */
    public static boolean gotAllVideoInfo = false;
    /**
     * Replaced as a whole on each successful read rather than cleared and refilled, so a reader
     * holding the old list keeps the old entries.
     */
    public static List<Map<String, Object>> videoArray = new ArrayList<Map<String, Object>>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {
        Log.v("Starting Video Check", "Checking for videos");
        // THREAD_POOL_EXECUTOR runs this alongside other AsyncTasks; every start command launches
        // a fresh read.
        new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feedUrl);
        return Service.START_STICKY;
    }

    public class DoBackgroundTask extends AsyncTask<String, Void, List<Map<String, Object>>> {

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
            try (InputStream feed = new URL(params[0]).openConnection().getInputStream()) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // Parsing without namespaces keeps prefixes in tag names, which is why the matches
                // below use "yt:videoId" and "media:thumbnail" in full.
                factory.setNamespaceAware(false);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(feed, "UTF-8");
                // Only tags inside an entry count; this skips the channel's own title.
                Map<String, Object> entry = null;
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("entry")) {
                            // Keys are added only for tags that appear, so an entry without an id
                            // or thumbnail tag has no such key.
                            entry = new HashMap<String, Object>();
                        } else if (entry != null && xpp.getName().equalsIgnoreCase("yt:videoId")) {
                            entry.put("id", xpp.nextText());
                        } else if (entry != null && xpp.getName().equalsIgnoreCase("title")) {
                            entry.put("title", xpp.nextText());
                        } else if (entry != null && xpp.getName().equalsIgnoreCase("media:thumbnail")) {
                            // A relative thumbnail address is read beside the feed.
                            InputStream image = new URL(new URL(params[0]), xpp.getAttributeValue(null, "url")).openStream();
                            // decodeStream returns null for data it cannot decode, so "bitmap" can
                            // be present but hold null.
                            entry.put("bitmap", BitmapFactory.decodeStream(image));
                            image.close();
                        }
                    } else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("entry")) {
                        // Entries are added at their end tag, so the list follows feed order.
                        videos.add(entry);
                        entry = null;
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // null is the failure signal that onPostExecute checks; an empty feed returns an
                // empty list instead, which does replace videoArray.
                return null;
            }
            return videos;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> videos) {
            // A feed that could not be read leaves the last list in place.
            if (videos == null) {
                return;
            }
            videoArray = videos;
            gotAllVideoInfo = true;
            Intent intent = new Intent();
            // MainActivity passes this on only while VimeoFragment is the page showing.
            intent.setAction("REFRESH_VIDEOS");
            sendBroadcast(intent);
        }
    }
}
