/*
 * Touch listener that turns one down-to-up gesture into a swipe. Horizontal moves of more than 100
 * px send SWIPED_LEFT or SWIPED_RIGHT broadcasts through the given activity, while vertical moves
 * are only logged.
 */
package com.brilerex.glsyouth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ActivitySwipeDetector implements View.OnTouchListener
{

    static final String logTag = "ActivitySwipeDetector";
    private Activity activity;
    /**
     * Raw pixels, not scaled by density, so 100 px is a shorter physical distance on denser
     * screens.
     */
    static final int MIN_DISTANCE = 100;
    private float downX, downY, upX, upY;

    public ActivitySwipeDetector(Activity activity){
        this.activity = activity;
    }

    /**
     * Sends the same action string that AboutFragment uses for a leftward swipe.
     */
    public void onRightToLeftSwipe(){
        Log.i(logTag, "RightToLeftSwipe!");
        Intent intent = new Intent();
        intent.setAction("SWIPED_LEFT");
        activity.sendBroadcast(intent);
    }

    public void onLeftToRightSwipe(){
        Log.i(logTag, "LeftToRightSwipe!");
        Intent intent = new Intent();
        intent.setAction("SWIPED_RIGHT");
        activity.sendBroadcast(intent);
    }

    public void onTopToBottomSwipe(){
        Log.i(logTag, "onTopToBottomSwipe!");
    }

    public void onBottomToTopSwipe(){
        Log.i(logTag, "onBottomToTopSwipe!");
    }

    public boolean onTouch(View v, MotionEvent event) {
        Log.v("Registered TOuch", "Registered");
        switch(event.getAction()){
            // Consuming the down is what lets this view receive the later ACTION_UP.
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // Deltas are down minus up, so a positive deltaX means the finger moved left: down
                // at 400 and up at 250 gives 150, which is over 100, so the swipe is right to
                // left. Horizontal is checked first, so a diagonal drag over 100 px on both axes
                // counts only as horizontal.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if(Math.abs(deltaX) > MIN_DISTANCE){
                    // left or right
                    if(deltaX < 0) {
                        this.onLeftToRightSwipe();
                        return true;
                    }
                    if(deltaX > 0) {
                        this.onRightToLeftSwipe();
                        return true;
                    }
                }
                else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                }

                // swipe vertical?
                if(Math.abs(deltaY) > MIN_DISTANCE){
                    // top or down
                    if(deltaY < 0) { this.onTopToBottomSwipe(); return true; }
                    if(deltaY > 0) { this.onBottomToTopSwipe(); return true; }
                    return true;
                }
                else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                    return false; // We don't consume the event
                }
            }
        }
        // Move, cancel and any other action is not consumed.
        return false;
    }

} // end class
