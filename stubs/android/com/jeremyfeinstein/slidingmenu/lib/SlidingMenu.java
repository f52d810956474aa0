/*
 * Stand-in for the SlidingMenu UI library (package com.jeremyfeinstein.slidingmenu.lib), which no
 * registry serves: a small working copy of the members the app calls. A FrameLayout that holds the
 * activity's content above and a menu behind it at the left. showMenu() shows the menu, as wide as
 * the screen less the behind offset, and moves the content right by that width; touching the
 * content while the menu shows closes it. No animation; touch mode, shadow and fade are only kept.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int shadowWidth;
    private int behindOffset;
    private float fadeDegree;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(View.GONE);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.START));
        contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only LEFT is supported. */
    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("only LEFT is supported: " + mode);
        }
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int dimenRes) {
        shadowWidth = getResources().getDimensionPixelSize(dimenRes);
    }

    public void setBehindOffsetRes(int dimenRes) {
        behindOffset = getResources().getDimensionPixelSize(dimenRes);
    }

    public void setFadeDegree(float degree) {
        this.fadeDegree = degree;
    }

    /**
     * Moves what setContentView put into the activity's content frame into this view and puts this
     * view there instead, so the activity's findViewById still finds every view.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("only SLIDING_CONTENT is supported: " + slideStyle);
        }
        if (getParent() != null) {
            throw new IllegalStateException("already attached to an activity");
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            contentFrame.addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu layout (with this view's context, the activity) behind the content. */
    public void setMenu(int layoutRes) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, true);
    }

    public void showMenu() {
        int width = Math.max(0, getResources().getDisplayMetrics().widthPixels - behindOffset);
        LayoutParams params = (LayoutParams) menuFrame.getLayoutParams();
        params.width = width;
        menuFrame.setLayoutParams(params);
        menuFrame.setVisibility(View.VISIBLE);
        contentFrame.setTranslationX(width);
        menuShowing = true;
    }

    public void showContent() {
        menuFrame.setVisibility(View.GONE);
        contentFrame.setTranslationX(0);
        menuShowing = false;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    private boolean touchesContent(MotionEvent event) {
        return menuShowing && event.getX() >= contentFrame.getLeft() + contentFrame.getTranslationX();
    }

    /** A touch that starts on the content while the menu shows is taken from the content. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && touchesContent(event);
    }

    /** ...and closes the menu; the rest of that gesture is consumed here too. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchesContent(event)) {
            showContent();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
