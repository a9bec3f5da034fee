/*
 * Combines a rotation and a translation into one AnimationSet for a falling drop. setMotion sets
 * the set's duration and adds a RotateAnimation from 0 to rotateDegrees around the given pivot
 * plus a TranslateAnimation between the two points, both repeating without end.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class RainAnimation extends AnimationSet {
    
    
    public RainAnimation(boolean shareInterpolator) {
        super(shareInterpolator);
    }
    
    public RainAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Each call appends two more animations to the set rather than replacing earlier ones; the
     * pivot is in pixels relative to the animated view.
     */
    public void setMotion(float fromX, float fromY, float toX, float toY, 
            float pivotX, float pivotY, int duration, int rotateDegrees) {
        setDuration(duration);
        RotateAnimation rotateAnimation = new RotateAnimation(0, rotateDegrees, pivotX, pivotY);
        rotateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        this.addAnimation(rotateAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                fromX, toX, fromY, toY);
        translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        this.addAnimation(translateAnimation);
    }
}
