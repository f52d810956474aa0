/*
 * View that plays a GIF decoded with Movie. setMovieResource decodes the raw resource and asks for
 * layout and redraw. onMeasure sizes the view to the movie, or uses default measuring when there
 * is none. onDraw picks the frame from the elapsed time since the first draw and schedules the
 * next frame.
 */
package cn.ixdetix.angel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放raw中的GIF动画，无法解码时不绘制
 */
public class GifView extends View {

    private Movie mMovie;
    private long mMovieStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        // Resetting the start time makes a newly set movie begin from its first frame on the next
        // draw.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(mMovie.width(), mMovie.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // A zero duration would make the modulo below divide by zero, so such a movie loops over
        // 1000 ms.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        // Elapsed time modulo duration loops the animation: 2500 ms into a 1000 ms movie sets
        // frame time 500.
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        mMovie.draw(canvas, 0, 0);
        // Invalidating from onDraw requests the next frame, so the animation keeps running while a
        // movie is set.
        invalidate();
    }
}
