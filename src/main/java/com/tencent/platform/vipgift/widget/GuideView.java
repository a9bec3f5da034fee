/*
 * Shows one game entry from a GameGiftInfo: its icon loaded through ImageLoader, its name, and a
 * selected or unselected marker. Both constructors inflate widget_guide into this view and then
 * look up the child views; setGameInfo keeps the info, so getGameInfo returns the entry last
 * shown.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.paltform.net.image.ImageLoader;
import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.R;

public class GuideView extends RelativeLayout {
   private ImageLoader imageLoader;
   private TextView nameView;
   private ImageView gameIcon;
   private ImageView selectIcon;
   private boolean viewsBound;
   private GameGiftInfo gameInfo;

   public GuideView(Context context) {
      super(context);
      LayoutInflater.from(context).inflate(R.layout.widget_guide, this);
      this.imageLoader = ImageLoader.getInstance(context);
      this.bindViews();
   }

   public GuideView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      LayoutInflater.from(context).inflate(R.layout.widget_guide, this);
      this.imageLoader = ImageLoader.getInstance(context);
      this.bindViews();
   }

   /**
    * The viewsBound flag makes later calls keep the views found on the first call.
    */
   public void bindViews() {
      if(!this.viewsBound) {
         this.viewsBound = true;
         this.selectIcon = (ImageView)this.findViewById(R.id.widget_iv_select);
         this.gameIcon = (ImageView)this.findViewById(R.id.widget_iv_icon);
         this.nameView = (TextView)this.findViewById(R.id.widget_tv_name);
      }

   }

   /**
    * The gameinfo argument must be non-null, because its getters are called without a check.
    */
   public void setGameInfo(GameGiftInfo gameinfo) {
      this.gameInfo = gameinfo;
      // nomal_bg_90_90 is the drawable resource passed to display along with the icon URL.
      this.imageLoader.display(gameinfo.getGameIcon(), this.gameIcon, R.drawable.nomal_bg_90_90);
      this.nameView.setText(gameinfo.getGameName());
      if(gameinfo.isSelected()) {
         this.selectIcon.setImageResource(R.drawable.guide_select);
      } else {
         this.selectIcon.setImageResource(R.drawable.guide_unselect);
      }

   }

   public GameGiftInfo getGameInfo() {
      return this.gameInfo;
   }
}
