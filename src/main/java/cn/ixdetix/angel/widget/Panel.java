/*
 * Vertical LinearLayout that slides its last child, the content, up from the bottom and back down.
 * After inflation the content is hidden and, when there are other children, the first one toggles
 * it on click. setOpen records the new state, cancels any running slide and either animates or
 * jumps to the end. onAnimationDone then clears the offset, hides closed content and tells the
 * OnPanelListener. mOpen changes at once, so isOpen reports the target state while a slide is
 * still running.
 */
package cn.ixdetix.angel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * 底部滑出面板：最后一个子View为面板内容，展开时从底部滑出，收起时滑回并隐藏；
 * 其前面的子View为把手，点击把手展开或收起面板
 */
public class Panel extends LinearLayout {

    private static final int DURATION = 600;
    private Interpolator mInterpolator;
    private OnPanelListener mPanelListener;
    private ValueAnimator mAnimator;
    private boolean mOpen = false;

    /**
     * 面板展开、收起回调
     */
    public interface OnPanelListener {
        void onPanelClosed(Panel panel);

        void onPanelOpened(Panel panel);
    }

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least one child: the last child is the content and starts hidden, matching
        // mOpen false.
        getChildAt(getChildCount() - 1).setVisibility(GONE);
        // With a single child there is no handle, and the panel only moves through setOpen.
        if (getChildCount() > 1) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpen(!mOpen, true);
                }
            });
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setOnPanelListener(OnPanelListener onPanelListener) {
        mPanelListener = onPanelListener;
    }

    public boolean isOpen() {
        return mOpen;
    }

    /**
     * 展开或收起面板，已是该状态时不做任何事
     */
    public boolean setOpen(boolean open, boolean animate) {
        // Returns false when the state is unchanged, true once a change has been applied or its
        // slide started.
        if (open == mOpen) {
            return false;
        }
        mOpen = open;
        final View content = getChildAt(getChildCount() - 1);
        // The content is made visible before sliding so a closing slide is seen; onAnimationDone
        // hides it again when closed.
        content.setVisibility(VISIBLE);
        if (mAnimator != null) {
            // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
            // otherwise run onAnimationDone for the interrupted slide.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        if (!animate) {
            // Without animation the end state is applied and the listener notified at once.
            onAnimationDone(content);
            return true;
        }
        // 0为完全收起，1为完全展开
        mAnimator = open ? ValueAnimator.ofFloat(0, 1) : ValueAnimator.ofFloat(1, 0);
        mAnimator.setDuration(DURATION);
        if (mInterpolator != null) {
            mAnimator.setInterpolator(mInterpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Value v pushes the content down by (1 - v) times its height: with height 300, v
                // 0.25 gives 225 and v 1 gives 0.
                content.setTranslationY((1 - (Float) animation.getAnimatedValue()) * content.getHeight());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationDone(content);
            }
        });
        mAnimator.start();
        return true;
    }

    private void onAnimationDone(View content) {
        // The offset is cleared at rest, so a closed panel is hidden by GONE and not by being
        // moved away.
        content.setTranslationY(0);
        if (!mOpen) {
            content.setVisibility(GONE);
        }
        if (mPanelListener != null) {
            if (mOpen) {
                mPanelListener.onPanelOpened(this);
            } else {
                mPanelListener.onPanelClosed(this);
            }
        }
    }
}
