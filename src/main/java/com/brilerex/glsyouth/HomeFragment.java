package com.brilerex.glsyouth;

import android.annotation.SuppressLint;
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

/**
 * Home screen: a vertically scrolling two-column grid of image tiles under a banner. Taps on tiles
 * broadcast WATCH_LIVE, and horizontal swipes broadcast SWIPED_LEFT or SWIPED_RIGHT.
 */
public class HomeFragment extends Fragment implements OnItemClickListener, MediaPlayer.OnCompletionListener, OnTouchListener {
    View view;
    /**
     * Static, so every instance and any other class reading it share one flag. A touch sequence
     * that ends up scrolling sets it true, and that blocks the swipe broadcasts.
     */
    public static boolean scrolling = false;
    float scrollPosition = 0, oldScroll = 0;
    ScrollView sv;
    // Declare some specific items needed for the Gesture Detector
    public OnTouchListener gestureListener;
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment, container, false);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set the REL lengths for the gesture so that it doesn't trigger so easily
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to pixels with rounding. At densityDpi 320, 120 * 320 / 160 + 0.5 truncates
        // to 240 px of horizontal travel before a swipe counts.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);
        RelativeLayout frontLayout = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualMedia);
        sv = new ScrollView(getActivity());
        sv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        sv.setBackgroundColor(Color.TRANSPARENT);
        sv.setVerticalFadingEdgeEnabled(false);


        final RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        rl.setBackgroundColor(Color.TRANSPARENT);
        // Handles swipes on the grid itself. Vertical drags still go to the enclosing ScrollView.
        rl.setOnTouchListener(new View.OnTouchListener() {
            private int padding = 0, initialx = 0, currentx = 0;

            public boolean onTouch(View v, MotionEvent event) {

                // Each new gesture starts with the scroll flag cleared and both x positions at the
                // touch point. A plain tap therefore has zero horizontal travel.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    padding = 0;

                    scrolling = false;
                    initialx = (int) event.getX();
                    currentx = (int) event.getX();
                    oldScroll = sv.getScrollY() / sv.getLayoutParams().height;

                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    currentx = (int) event.getX();

                }
                // The ScrollView cancels the child's gesture when it takes over a vertical drag.
                // Marking it as scrolling here keeps that drag from also firing a swipe on
                // ACTION_UP.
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
                    if (scrollPosition - oldScroll < 0) {
                        movement = -(scrollPosition - oldScroll);
                    } else {
                        movement = scrollPosition - oldScroll;
                    }

                    // More than 20 units of scroll change since ACTION_DOWN is treated as a
                    // scroll, not a swipe.
                    if (movement > 20) {
                        scrolling = true;
                    }
                    if (initialx == 0) {
                        Log.v("Returned", "Falsed");

                    }
                    // The finger ended left of where it started by more than the minimum distance.
                    // The positions are reset so the next gesture starts clean.
                    if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false) {
                        Intent intent = new Intent();
                        intent.setAction("SWIPED_LEFT");
                        getActivity().sendBroadcast(intent);
                        initialx = 0;
                        currentx = 0;
                        this.padding = 0;
                        return true;
                    }
                    // This is the mirror test: the finger ended to the right of its start.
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
                    this.padding = 0;
                    initialx = 0;
                    currentx = 0;
                }

                // Always consuming the event keeps ACTION_MOVE and ACTION_UP arriving at this
                // listener after ACTION_DOWN.
                return true;
            }
        });
        sv.addView(rl);
        int padSize = (int) (20 * getActivity().getResources().getDisplayMetrics().density);
        // Two square tiles per row with one pad on the left, one between them and one on the
        // right. At width 1080 and density 3, pad is 60 and box is (1080 - 180) / 2 = 450.
        int boxSize = (MainActivity.Measuredwidth - padSize * 3) / 2;
        final ImageView topBanner = new ImageView(getActivity());
        // The tile layout rules refer to these ids (200 banner, 201/202 first row, 210/211 second
        // row, 220). Changing an id means changing every BELOW and RIGHT_OF rule that uses it.
        topBanner.setId(200);
        // Banner height keeps a 1536:450 ratio to the screen width. The multiply comes before the
        // divide so integer math keeps precision: width 1080 gives 1080 * 450 / 1536 = 316.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.Measuredwidth * 450 / 1536);
        topBanner.setImageResource(R.drawable.home_banner);
        topBanner.setAdjustViewBounds(true);
        topBanner.setScaleType(ScaleType.FIT_XY);
        rl.addView(topBanner, headerParams);

        final RelativeLayout leadershipBox = new RelativeLayout(getActivity());
        leadershipBox.setId(201);
        RelativeLayout.LayoutParams leadershipBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        leadershipBoxParams.setMargins(padSize, padSize, 0, 0);
        leadershipBoxParams.addRule(RelativeLayout.BELOW, 200);
        // Each tile stores its target link in the static MainActivity.watchLiveLink before
        // broadcasting WATCH_LIVE. The broadcast carries no data of its own.
        leadershipBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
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


        final Bitmap aboutIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.about_box768));
        aboutImage.setImageBitmap(aboutIcon);
        aboutImage.setAdjustViewBounds(true);
        aboutImage.setScaleType(ScaleType.FIT_XY);
        leadershipBox.addView(aboutImage, aboutImageParams);
        rl.addView(leadershipBox, leadershipBoxParams);
        final RelativeLayout youthCoachBox = new RelativeLayout(getActivity());
        youthCoachBox.setId(202);
        RelativeLayout.LayoutParams youthCoachBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        youthCoachBoxParams.setMargins(padSize, padSize, 0, 0);
        youthCoachBoxParams.addRule(RelativeLayout.BELOW, 200);

        // Second column: RIGHT_OF the left tile. The left margin supplies the gap between the
        // columns.
        youthCoachBoxParams.addRule(RelativeLayout.RIGHT_OF, 201);
        youthCoachBox.setOnClickListener(new OnClickListener() {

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
        ImageView youthCoachImage = new ImageView(getActivity());
        RelativeLayout.LayoutParams youthCoachImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bitmap youthCoachBoxIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.youthsummit_box768));

        youthCoachImage.setImageBitmap(youthCoachBoxIcon);
        youthCoachImage.setAdjustViewBounds(true);
        youthCoachImage.setScaleType(ScaleType.FIT_XY);
        youthCoachBox.addView(youthCoachImage, youthCoachImageParams);
        rl.addView(youthCoachBox, youthCoachBoxParams);
        final RelativeLayout youthTeamBox = new RelativeLayout(getActivity());
        youthTeamBox.setId(210);
        RelativeLayout.LayoutParams youthTeamBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        youthTeamBoxParams.setMargins(padSize, padSize, 0, 0);
        // Second row: placed BELOW tile 201, so it depends on the first row's left tile.
        youthTeamBoxParams.addRule(RelativeLayout.BELOW, 201);
        youthTeamBox.setOnClickListener(new OnClickListener() {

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
        ImageView youthTeamImage = new ImageView(getActivity());

        RelativeLayout.LayoutParams youthTeamImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bitmap youthTeamIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.yseducation_box768));
        youthTeamImage.setImageBitmap(youthTeamIcon);
        youthTeamImage.setAdjustViewBounds(true);
        youthTeamImage.setScaleType(ScaleType.FIT_XY);
        youthTeamBox.addView(youthTeamImage, youthTeamImageParams);
        rl.addView(youthTeamBox, youthTeamBoxParams);
        final RelativeLayout leaderTrainingBox = new RelativeLayout(getActivity());
        leaderTrainingBox.setId(211);
        RelativeLayout.LayoutParams leaderTrainingBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        leaderTrainingBoxParams.setMargins(padSize, padSize, 0, 0);
        leaderTrainingBoxParams.addRule(RelativeLayout.BELOW, 201);
        leaderTrainingBoxParams.addRule(RelativeLayout.RIGHT_OF, 210);
        leaderTrainingBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    MainActivity.watchLiveLink = "https://youthevents.example/type-app/ys-xl-app";
                    Intent intent = new Intent();
                    intent.setAction("WATCH_LIVE");
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                }

            }

        });
        ImageView fourMinImage = new ImageView(getActivity());
        RelativeLayout.LayoutParams fourMinImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bitmap fourMinIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ysconference_box768));
        fourMinImage.setImageBitmap(fourMinIcon);
        fourMinImage.setAdjustViewBounds(true);
        fourMinImage.setScaleType(ScaleType.FIT_XY);
        leaderTrainingBox.addView(fourMinImage, fourMinImageParams);
        rl.addView(leaderTrainingBox, leaderTrainingBoxParams);
        // Third row, left column. This tile gets no id because no rule positions anything relative
        // to it.
        final RelativeLayout communityWorksBox = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams communityWorksBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        communityWorksBoxParams.setMargins(padSize, padSize, 0, 0);
        communityWorksBoxParams.addRule(RelativeLayout.BELOW, 210);
        ImageView communityWorksImage = new ImageView(getActivity());
        RelativeLayout.LayoutParams communityWorksImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bitmap communityWorksIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.faqs_box768));
        communityWorksBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                MainActivity.watchLiveLink = "http://youthevents.example/faq-app";
                Intent intent = new Intent();
                intent.setAction("WATCH_LIVE");
                getActivity().sendBroadcast(intent);

            }

        });
        communityWorksImage.setImageBitmap(communityWorksIcon);
        communityWorksImage.setAdjustViewBounds(true);
        communityWorksImage.setScaleType(ScaleType.FIT_XY);
        communityWorksBox.addView(communityWorksImage, communityWorksImageParams);
        rl.addView(communityWorksBox, communityWorksBoxParams);
        final RelativeLayout urCauseBox = new RelativeLayout(getActivity());
        urCauseBox.setId(220);
        RelativeLayout.LayoutParams urCauseBoxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
        urCauseBoxParams.setMargins(padSize, padSize, 0, 0);
        urCauseBoxParams.addRule(RelativeLayout.BELOW, 211);
        // Third row, right column. It is placed BELOW 211 and RIGHT_OF 210, because the left tile
        // of this row has no id to refer to.
        urCauseBoxParams.addRule(RelativeLayout.RIGHT_OF, 210);
        urCauseBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                MainActivity.watchLiveLink = "https://youthevents.example/next-app";
                // Only this tile sets facebookFromHome alongside the link.
                MainActivity.facebookFromHome = true;
                Intent intent = new Intent();
                intent.setAction("WATCH_LIVE");
                getActivity().sendBroadcast(intent);
            }

        });
        ImageView urCauseImage = new ImageView(getActivity());
        RelativeLayout.LayoutParams urCauseImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bitmap nextStepsIcon = getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.nextsteps_box768));

        urCauseImage.setImageBitmap(nextStepsIcon);
        urCauseImage.setAdjustViewBounds(true);
        urCauseImage.setScaleType(ScaleType.FIT_XY);
        urCauseBox.addView(urCauseImage, urCauseImageParams);
        rl.addView(urCauseBox, urCauseBoxParams);
        // The ScrollView is attached only after every tile has been added to its content.
        frontLayout.addView(sv);

    }

    /**
     * Returns a new ARGB_8888 copy of the bitmap, the same size, with corners rounded by 5 dp. At
     * density 2 that is a 10 px radius.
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
        // Clears the canvas to fully transparent so the area outside the rounded rect stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Only this shape's alpha matters. It becomes the mask for the next draw, so the color
        // itself never shows.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination is already opaque. That trims the
        // picture to the rounded rect.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

}
