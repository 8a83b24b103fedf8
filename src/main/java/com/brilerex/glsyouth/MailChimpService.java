/*
 * Fetches a MailChimp campaign RSS feed in the background each time the service is started, then
 * publishes the link of the feed's first item to MainActivity.mailChimpLink. onStartCommand
 * launches a DoBackgroundTask on the feed URL. doInBackground parses the XML into the outer
 * mailChimpLink field, and onPostExecute copies that field to MainActivity on the main thread. If
 * the fetch or parse fails, the field keeps its earlier value, initially "blank", and that value
 * is still published.
 */
package com.brilerex.glsyouth;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MailChimpService extends Service {
    String mailChimpLink = "blank";
    public static String feedUrl = "http://us3.campaign-archive2.com/feed?u=YOUR_MAILCHIMP_USER_ID&id=YOUR_MAILCHIMP_LIST_ID";

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null: the service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {
        Log.v("Starting MailChimp Check", "Checking for MailChimp Link");
        // From API 11, plain execute runs tasks one at a time, so the thread pool is requested
        // explicitly; older versions use execute.
        if (Build.VERSION.SDK_INT >= 11) {
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feedUrl);
        } else {
            new DoBackgroundTask().execute(feedUrl);
        }
        // START_STICKY asks the system to restart the service if it is killed.
        return Service.START_STICKY;
    }


    public class DoBackgroundTask extends AsyncTask<String, Void, String> {
        // Each fetch counts its own items, so a fetch running alongside can't reset this one's count
        int itemCount = 0;

        @Override
        protected String doInBackground(String... params) {
            InputStream stream = null;
            try {
                itemCount = 0;
                URL url = new URL(params[0]);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                XmlPullParser xpp = factory.newPullParser();
                stream = url.openConnection().getInputStream();
                xpp.setInput(stream, "UTF-8");
                // True between an item's start and end tags, so the channel's own link, which
                // comes before any item, is skipped.
                boolean insideItem = false;
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("item")) {
                            insideItem = true;
                        } else if (xpp.getName().equalsIgnoreCase("link")) {
                            if (insideItem) {
                                try {
                                    // Example: links A and B in the first and second items raise
                                    // itemCount to 1 and then 2, so only A is stored.
                                    itemCount++;
                                    // Only the first item's link is kept
                                    if (itemCount == 1) {
                                        mailChimpLink = xpp.nextText();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                    if (eventType == XmlPullParser.END_TAG) {
                        if (xpp.getName().equalsIgnoreCase("item")) {
                            insideItem = false;
                        }
                    }
                    // Advances to the next parse event; the loop ends at END_DOCUMENT.
                    eventType = xpp.next();
                }
            } catch (MalformedURLException e) {
                // Each failure is printed and stops the parse, leaving mailChimpLink as it was.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the stream releases the connection, whether or not the read succeeded
                try {
                    if (stream != null) stream.close();
                } catch (IOException e) {
                }
            }
            // The return value is unused. The result travels through mailChimpLink instead.
            return "Filler";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns.
            Log.v("MailChimp Link", "MailChimp Link: " + mailChimpLink);
            MainActivity.mailChimpLink = mailChimpLink;
        }
    }
}
