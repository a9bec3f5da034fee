/*
 * Builds a shower of 20 coin drops in this layout. start creates hidden ImageViews of random size,
 * each paired with a RainAnimation from above the top center to a spread of points along the
 * bottom, and creates a RainHandler. scheduleNext sends message 10 after 70 ms only while no drops
 * are active; stop removes that pending message, zeroes activeCount, and hides and clears every
 * drop.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.util.VipGiftUtils;

public class RainLayout extends RelativeLayout {
    private boolean started = false;
    ImageView rainViews[];
    RainAnimation animations[];
    int count, activeCount;
    private Context context;
    Handler handler;
    private int dropSize;
    
    /**
     * One target x per drop as a fraction of the width, indexed by drop number, so it has one
     * entry for each of the 20 drops; -0.05 ends a little left of the left edge.
     */
    private float[] xRatios = {0.5f, 0.7f, 0.45f, 0.3f, 0.8f, 0.35f, 0.25f, 0.1f, 0.15f, 0.6f,
               0.4f, 0.1f, 0.45f, 0.15f, 0.3f, 0.2f, 0.25f, 0.65f, -0.05f, 0.2f};

    public RainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RainLayout(Context context) {
        super(context);
        this.context = context;
    }
    
    @SuppressLint("HandlerLeak") 
    public void start(int height, int width){
        if(started){
            return;
        }
        started = true;
        count = 20;
        dropSize = VipGiftUtils.dpToPx(context, 40f);
        rainViews = new ImageView[count];
        animations = new RainAnimation[count];
        for (int i = 0; i < count; i++) {
            // Each drop is scaled by a random 0.8 to 1.2, and the same value sets its size in px
            // and rotation pivot.
            float factor = (float) (0.8 + (Math.random()* 0.4));
            int size = (int)(dropSize * factor);
            LayoutParams layoutParams = new LayoutParams(size, size);
            ImageView rainView = new ImageView(context);
            rainView.setLayoutParams(layoutParams);
            rainView.setImageResource(R.drawable.fubi);
            // Distance from the middle drop sets the duration: 20 * 70 + 37 * |10 - i| ms, so drop
            // 10 takes 1400 ms and drop 0 takes 1770 ms; rotation is factor * 120, 96 to 144
            // degrees.
            int fromMiddle = count / 2 - i;
            RainAnimation rainAnimation = new RainAnimation(false);
            // Starting x centers the drop horizontally and starting y is two sizes above the top;
            // the pivot (size, size) is the drop's bottom-right corner.
            rainAnimation.setMotion(
                    width / 2 - size / 2.0f, -2f * size, 
                    width * xRatios[i], height,
                    size, size,
                    count * 70 + 37 * (fromMiddle > 0 ? fromMiddle : -fromMiddle), 
                    (int)(factor * 120));
            animations[i] = rainAnimation;
            rainViews[i] = rainView;
            rainViews[i].setVisibility(ImageView.GONE);
            this.addView(rainView);
        }
        
        handler = new RainHandler(this);
    }
    
    /**
     * The started check also guards the handler, which start creates.
     */
    public void scheduleNext(){
        if(!started){
            return;
        }
        if(activeCount <= 0){
            handler.sendEmptyMessageDelayed(10, 70);
        }
    }
    
    public void stop(){
        if(!started){
            return;
        }
        // Drops are hidden, their animations cleared and the next drop's message dropped, but
        // started stays true, so start stays a no-op.
        handler.removeMessages(10);
        activeCount = 0;
        for (int i = 0; i < count; i++) {
            rainViews[i].setVisibility(ImageView.GONE);
            rainViews[i].clearAnimation();
        }
    }

}
