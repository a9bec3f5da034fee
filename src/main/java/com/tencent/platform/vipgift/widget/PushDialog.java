/*
 * Shows a pushed image in a dialog with a close button. The constructor inflates the content once
 * and wires the close button to dismiss; showPush loads the image, sets its click handler, puts
 * the content in the window at full width and shows the dialog. Tapping outside the dialog cancels
 * it.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.paltform.net.image.ImageLoader;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.util.VipGiftUtils;

@SuppressLint("InflateParams")
public class PushDialog extends Dialog {
    Context context;
    ImageView pushImage;
    ImageView closeButton;
    
    private ViewGroup contentView = null;
    
    /**
     * Used by the close button, and by the image when showPush gets no listener.
     */
    View.OnClickListener defaultClickListener = new View.OnClickListener() {//默认关闭按钮监听
        @Override
        public void onClick(View v) {
            PushDialog.this.dismiss();
            
        }
    };
    ImageLoader imageLoader;

    public PushDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params are not applied; the width comes
        // from getWindow().setLayout in showPush.
        contentView = (ViewGroup) inflater.inflate(R.layout.include_push_dialog1, null);

        pushImage = (ImageView) contentView.findViewById(R.id.push_img);
        closeButton = (ImageView) contentView.findViewById(R.id.push_close);
        closeButton.setOnClickListener(defaultClickListener);//设置默认关闭监听
        this.setCanceledOnTouchOutside(true);
    }

    @SuppressLint("RtlHardcoded")
    public void showPush(View.OnClickListener listener, String url) {
        // Nothing is loaded or shown unless VipGiftUtils.isValidString accepts the url.
        if (VipGiftUtils.isValidString(url)){
            // The loader is fetched on the first show and reused on later calls.
            if(imageLoader == null) {
                imageLoader = ImageLoader.getInstance(context);
            }
            imageLoader.display(url, pushImage, R.drawable.nomal_bg_360_280);
            // A null listener makes tapping the image dismiss the dialog, as the close button
            // does.
            if(listener != null) {//设置不默认监听
                pushImage.setOnClickListener(listener);
            } else {
                pushImage.setOnClickListener(defaultClickListener);
            }
            
            // The same content view is set on every call, so repeat calls reuse the views built in
            // the constructor.
            this.getWindow().setContentView(contentView);
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.show();
        }
    }

}
