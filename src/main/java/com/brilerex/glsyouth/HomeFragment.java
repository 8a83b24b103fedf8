/*
 * Builds the home screen: a transparent ScrollView holding a banner and a two-column grid of six
 * rounded-corner tiles, added to the activity's addToScrollActualMedia layout once the activity
 * exists. Each tile click stores a page link in MainActivity.watchLiveLink and then broadcasts
 * WATCH_LIVE; three of the tiles also log a Flurry event first. A touch listener on the scrolled
 * content tells horizontal swipes from vertical scrolls. It broadcasts SWIPED_LEFT or
 * SWIPED_RIGHT, deciding with the shared scrolling flag and the scroll offsets sampled at touch
 * down and touch up.
 */
package com.brilerex.glsyouth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.flurry.android.FlurryAgent;

public class HomeFragment extends Fragment implements OnItemClickListener, MediaPlayer.OnCompletionListener, OnTouchListener {
    View view;
    /**
     * Set false on each touch down. Set true when the ScrollView takes over the gesture or the
     * content moved more than 20 pixels. A true value blocks swipe broadcasts on touch up, and
     * being static, one value is shared by every instance.
     */
    public static boolean scrolling = false;
    /**
     * Scroll offsets sampled at touch up and touch down; only the absolute difference between them
     * is used.
     */
    float scrollPosition = 0, oldScroll = 0;
    ScrollView sv;
    // Declare some specific items needed for the Gesture Detector
    public OnTouchListener gestureListener;
    /**
     * Pixel thresholds computed in onActivityCreated from density-independent lengths.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set the REL lengths for the gesture so that it doesn't trigger so easily
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 120 dp to pixels, rounding to nearest: at densityDpi 320 this is 120 * 320 /
        // 160 + 0.5 = 240.5, truncated to 240. The next two lines use the same formula with 250
        // and 200.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);
        // Container that receives the finished ScrollView at the end of this method.
        RelativeLayout frontLayout = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualMedia);
        sv = new ScrollView(getActivity());
        sv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        sv.setBackgroundColor(Color.TRANSPARENT);
        sv.setVerticalFadingEdgeEnabled(false);


        // Single child of the ScrollView; its WRAP_CONTENT height lets it grow past the screen so
        // the grid can scroll.
        final RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        rl.setBackgroundColor(Color.TRANSPARENT);
        // Tracks one gesture at a time: the x position at down and the latest x on move, then
        // decides at up whether the gesture was a swipe.
        rl.setOnTouchListener(new View.OnTouchListener() {
            private int padding = 0, initialx = 0, currentx = 0;

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    padding = 0;

                    scrolling = false;
                    initialx = (int) event.getX();
                    currentx = (int) event.getX();
                    // Because sv was given a MATCH_PARENT height, whose value is -1, this integer
                    // division yields the scroll offset in pixels with its sign flipped. The sign
                    // cancels when the two samples are subtracted.
                    oldScroll = sv.getScrollY() / sv.getLayoutParams().height;

                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    currentx = (int) event.getX();

                }
                // ScrollView sends ACTION_CANCEL to its content when it intercepts the gesture to
                // scroll. A cancel therefore marks the gesture as a scroll and clears the start
                // position.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrolling = true;
                    initialx = 0;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
                    if (scrolling == true) {
                        Log.v("Scroll Check", "Was Scrolling");
                    }
                    float movement = 0;
                    // Absolute difference of the two samples. For example, offset 100 at down and
                    // 130 at up gives 30, which exceeds 20 and marks the gesture as a scroll.
                    if (scrollPosition - oldScroll < 0) {
                        movement = -(scrollPosition - oldScroll);
                    } else {
                        movement = scrollPosition - oldScroll;
                    }

                    if (movement > 20) {
                        scrolling = true;
                    }
                    if (initialx == 0) {
                        Log.v("Returned", "Falsed");

                    }
                    // Leftward swipe: at densityDpi 160 the minimum is 120. Touching down at x =
                    // 300 and lifting at x = 150 moves 150 pixels, so SWIPED_LEFT is broadcast,
                    // provided no scroll was detected.
                    if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false) {
                        Intent intent = new Intent();
                        intent.setAction("SWIPED_LEFT");
                        getActivity().sendBroadcast(intent);
                        // Resets the gesture state before consuming the event, so the next gesture
                        // starts fresh.
                        initialx = 0;
                        currentx = 0;
                        this.padding = 0;
                        return true;
                    }
                    // Mirror of the left check, for a rightward move longer than the minimum
                    // distance.
                    if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false) {
                        Log.v("Swiped Right", "Media Swiped Right");
                        Intent intent = new Intent();
                        intent.setAction("SWIPED_RIGHT");
                        getActivity().sendBroadcast(intent);
                        initialx = 0;
                        currentx = 0;
                        this.padding = 0;
                        return true;
                    }
                    if (scrolling == true) {
                        Log.v("Flipped Scrolling", "Flipped");
                    }
                    // When neither swipe matched, the gesture state is cleared the same way.
                    this.padding = 0;
                    initialx = 0;
                    currentx = 0;
                }

                // Returning true for ACTION_DOWN is what keeps the MOVE and UP events of the
                // gesture arriving at this view.
                return true;
            }
        });
        sv.addView(rl);
        // Gap of 20 dp, converted to pixels with the display density.
        int padSize = (int) (20 * getActivity().getResources().getDisplayMetrics().density);
        // Fits two square tiles per row with three gaps (left, middle, right). At a width of 1080
        // and density 3, padSize is 60 and boxSize is (1080 - 180) / 2 = 450.
        int boxSize = (MainActivity.Measuredwidth - padSize * 3) / 2;
        final ImageView topBanner = new ImageView(getActivity());
        // Fixed ids let the tiles position themselves with BELOW and RIGHT_OF rules. 200 is the
        // banner, 201 and 202 form the first row, 210 and 211 the second, and 220 is the third
        // row's right tile.
        topBanner.setId(200);
        // Banner height keeps a 1536:450 width-to-height ratio: a width of 1080 gives 1080 * 450 /
        // 1536 = 316.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.Measuredwidth * 450 / 1536);
        topBanner.setImageResource(R.drawable.home_banner);
        topBanner.setAdjustViewBounds(true);
        topBanner.setScaleType(ScaleType.FIT_XY);
        rl.addView(topBanner, headerParams);

        final RelativeLayout aboutBox = new RelativeLayout(getActivity());
        aboutBox.setId(201);
        RelativeLayout.LayoutParams aboutBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        // Tiles have only left and top margins. A right-column tile sits RIGHT_OF its left
        // neighbour, and its own left margin forms the middle gap; the leftover width becomes the
        // right gap.
        aboutBoxParams.setMargins(padSize, padSize, 0, 0);
        aboutBoxParams.addRule(RelativeLayout.BELOW, 200);
        aboutBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stores the link before broadcasting WATCH_LIVE. Any exception, such as from
                // getActivity() returning null once the fragment is detached, is caught and
                // dropped.
                try {
                    FlurryAgent.logEvent("Viewed_Leadership");
                    MainActivity.watchLiveLink = "http://youthevents.example/home-app";
                    Intent intent = new Intent();
                    intent.setAction("WATCH_LIVE");
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                }

            }

        });
        ImageView aboutImage = new ImageView(getActivity());

        RelativeLayout.LayoutParams aboutImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        // Each tile image is decoded from resources and passed through getRoundedCornerBitmap
        // before display; FIT_XY then stretches it to fill the square tile.
        final Bitmap aboutIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.about_box768));
        aboutImage.setImageBitmap(aboutIcon);
        aboutImage.setAdjustViewBounds(true);
        aboutImage.setScaleType(ScaleType.FIT_XY);
        aboutBox.addView(aboutImage, aboutImageParams);
        rl.addView(aboutBox, aboutBoxParams);
        final RelativeLayout youthSummitBox = new RelativeLayout(getActivity());
        youthSummitBox.setId(202);
        RelativeLayout.LayoutParams youthSummitBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        youthSummitBoxParams.setMargins(padSize, padSize, 0, 0);
        youthSummitBoxParams.addRule(RelativeLayout.BELOW, 200);

        // RIGHT_OF 201 places this tile in the right column of the first row.
        youthSummitBoxParams.addRule(RelativeLayout.RIGHT_OF, 201);
        youthSummitBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    FlurryAgent.logEvent("Viewed_Youth_Coach");
                    MainActivity.watchLiveLink = "https://youthevents.example/type-app/ys-app";
                    Intent intent = new Intent();
                    intent.setAction("WATCH_LIVE");
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                }
            }

        });
        ImageView youthSummitImage = new ImageView(getActivity());
        RelativeLayout.LayoutParams youthSummitImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bitmap youthSummitIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.youthsummit_box768));

        youthSummitImage.setImageBitmap(youthSummitIcon);
        youthSummitImage.setAdjustViewBounds(true);
        youthSummitImage.setScaleType(ScaleType.FIT_XY);
        youthSummitBox.addView(youthSummitImage, youthSummitImageParams);
        rl.addView(youthSummitBox, youthSummitBoxParams);
        final RelativeLayout ysEducationBox = new RelativeLayout(getActivity());
        ysEducationBox.setId(210);
        RelativeLayout.LayoutParams ysEducationBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        ysEducationBoxParams.setMargins(padSize, padSize, 0, 0);
        // BELOW 201 starts the second row.
        ysEducationBoxParams.addRule(RelativeLayout.BELOW, 201);
        ysEducationBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    FlurryAgent.logEvent("Viewed_Youth_Team");
                    MainActivity.watchLiveLink = "https://youthevents.example/type-app/ys-ed-app";
                    Intent intent = new Intent();
                    intent.setAction("WATCH_LIVE");
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                }
            }

        });
        ImageView ysEducationImage = new ImageView(getActivity());

        RelativeLayout.LayoutParams ysEducationImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bitmap ysEducationIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.yseducation_box768));
        ysEducationImage.setImageBitmap(ysEducationIcon);
        ysEducationImage.setAdjustViewBounds(true);
        ysEducationImage.setScaleType(ScaleType.FIT_XY);
        ysEducationBox.addView(ysEducationImage, ysEducationImageParams);
        rl.addView(ysEducationBox, ysEducationBoxParams);
        final RelativeLayout ysConferenceBox = new RelativeLayout(getActivity());
        ysConferenceBox.setId(211);
        RelativeLayout.LayoutParams ysConferenceBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        ysConferenceBoxParams.setMargins(padSize, padSize, 0, 0);
        ysConferenceBoxParams.addRule(RelativeLayout.BELOW, 201);
        ysConferenceBoxParams.addRule(RelativeLayout.RIGHT_OF, 210);
        ysConferenceBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Unlike the first three tiles, this one logs no Flurry event.
                    MainActivity.watchLiveLink = "https://youthevents.example/type-app/ys-xl-app";
                    Intent intent = new Intent();
                    intent.setAction("WATCH_LIVE");
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                }

            }

        });
        ImageView ysConferenceImage = new ImageView(getActivity());
        RelativeLayout.LayoutParams ysConferenceImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bitmap ysConferenceIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ysconference_box768));
        ysConferenceImage.setImageBitmap(ysConferenceIcon);
        ysConferenceImage.setAdjustViewBounds(true);
        ysConferenceImage.setScaleType(ScaleType.FIT_XY);
        ysConferenceBox.addView(ysConferenceImage, ysConferenceImageParams);
        rl.addView(ysConferenceBox, ysConferenceBoxParams);
        // Left with no id, since no other tile is positioned relative to it.
        final RelativeLayout faqsBox = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams faqsBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        faqsBoxParams.setMargins(padSize, padSize, 0, 0);
        faqsBoxParams.addRule(RelativeLayout.BELOW, 210);
        ImageView faqsImage = new ImageView(getActivity());
        RelativeLayout.LayoutParams faqsImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bitmap faqsIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.faqs_box768));
        faqsBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                MainActivity.watchLiveLink = "http://youthevents.example/faq-app";
                Intent intent = new Intent();
                intent.setAction("WATCH_LIVE");
                getActivity().sendBroadcast(intent);

            }

        });
        faqsImage.setImageBitmap(faqsIcon);
        faqsImage.setAdjustViewBounds(true);
        faqsImage.setScaleType(ScaleType.FIT_XY);
        faqsBox.addView(faqsImage, faqsImageParams);
        rl.addView(faqsBox, faqsBoxParams);
        final RelativeLayout nextStepsBox = new RelativeLayout(getActivity());
        nextStepsBox.setId(220);
        RelativeLayout.LayoutParams nextStepsBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        nextStepsBoxParams.setMargins(padSize, padSize, 0, 0);
        // BELOW 211 and RIGHT_OF 210 place this tile in the right column of the third row, beside
        // faqsBox.
        nextStepsBoxParams.addRule(RelativeLayout.BELOW, 211);
        nextStepsBoxParams.addRule(RelativeLayout.RIGHT_OF, 210);
        nextStepsBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                MainActivity.watchLiveLink = "https://youthevents.example/next-app";
                // Also raises MainActivity.facebookFromHome before the broadcast; no other tile
                // does this.
                MainActivity.facebookFromHome = true;
                Intent intent = new Intent();
                intent.setAction("WATCH_LIVE");
                getActivity().sendBroadcast(intent);
            }

        });
        ImageView nextStepsImage = new ImageView(getActivity());
        RelativeLayout.LayoutParams nextStepsImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bitmap nextStepsIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.nextsteps_box768));

        nextStepsImage.setImageBitmap(nextStepsIcon);
        nextStepsImage.setAdjustViewBounds(true);
        nextStepsImage.setScaleType(ScaleType.FIT_XY);
        nextStepsBox.addView(nextStepsImage, nextStepsImageParams);
        rl.addView(nextStepsBox, nextStepsBoxParams);
        // The ScrollView is attached only after every tile has been added to it.
        frontLayout.addView(sv);

    }

    /**
     * Returns a new bitmap the size of the input, with its corners cut to transparent; the input
     * is only read. The corner radius is 5 dp in pixels of the source bitmap, for example 10 at
     * density 2.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5 * scale;

        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas so the cut corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Paints the opaque rounded mask. Its colour never shows; only the area it covers matters
        // for the next step.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask was drawn, so the bitmap takes on the
        // rounded shape.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Returns false, so this listener does not consume the event.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

}
