/*
 * Draws a filled 300-degree pie wedge centred in the view and rotated by mAngle. startAnim moves
 * mAngle from 0 to 360 once per second in an endless loop and redraws on every frame, so the gap
 * in the disc appears to spin. stopAnim cancels the animator and drops it.
 */
package com.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** The loading view: a disc with a cut-out sector, turning between startAnim() and stopAnim(). */
public class LVCircularCD extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mAngle = 0;

    public LVCircularCD(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setViewColor(int color) {
        mPaint.setColor(color);
        // postInvalidate, unlike invalidate, may be called off the UI thread, so the colour can be
        // changed from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius fits the smaller side; for example, a 200×100 view draws a disc of radius 50
        // centred at (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.save();
        canvas.rotate(mAngle, getWidth() / 2f, getHeight() / 2f);
        canvas.drawArc(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius, 0, 300, true, mPaint);
        canvas.restore();
    }

    public void startAnim() {
        // Cancels any running animator first, so repeated calls never leave two animators writing
        // to mAngle.
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
