/*
 * Shows a share sheet at the bottom of the screen with four targets. The popup and its text views
 * are inflated on the first show and reused after that. Each show reapplies the window settings
 * and rebinds the four click listeners from clickList. The list therefore needs at least four
 * View.OnClickListener entries, in the order wechat_tv, pyq_tv, qq_tv, qzone_tv.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;

import java.util.List;

@SuppressLint("InflateParams")
public class SharePopup {
	
    /**
     * Null until the first show creates it.
     */
    public PopupWindow popupWindow;

    private Context context;
    private TextView wechatText;
    private TextView circleText;
    private TextView qqText;
    private TextView qzoneText;


    public SharePopup(Context context) {
        this.context = context;
    }
    public void show(View parent, List clickList, View.OnClickListener listener) {
    	
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupContent = layoutInflater.inflate(R.layout.include_share_pop, null);
            wechatText = (TextView) popupContent.findViewById(R.id.wechat_tv);
            circleText = (TextView) popupContent.findViewById(R.id.pyq_tv);
            qqText = (TextView) popupContent.findViewById(R.id.qq_tv);
            qzoneText = (TextView) popupContent.findViewById(R.id.qzone_tv);
            
            // Alpha runs from 0 to 255, so 90 leaves the inflated background about 35% opaque.
            popupContent.getBackground().setAlpha(90);
            
            // The final true makes the window focusable, so it takes key and touch input while
            // shown.
            popupWindow = new PopupWindow(popupContent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            
        }
        
        popupWindow.setAnimationStyle(R.style.AnimationBottom);
        // A background drawable together with setOutsideTouchable lets touches outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Listeners are rebound on every call, so each show uses the entries of the list passed in
        // that time.
        wechatText.setOnClickListener((View.OnClickListener) clickList.get(0));
        circleText.setOnClickListener((View.OnClickListener) clickList.get(1));
        qqText.setOnClickListener((View.OnClickListener) clickList.get(2));
        qzoneText.setOnClickListener((View.OnClickListener) clickList.get(3));
    }
    
    public void dismiss(){
        // Safe to call before any show, because it does nothing until the popup exists.
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }
    
    /**
     * Only valid after the first show, because popupWindow is created there. A null listener is
     * ignored and keeps the earlier one.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        if(listener!=null){
            popupWindow.setOnDismissListener(listener);
        }
    }
}
