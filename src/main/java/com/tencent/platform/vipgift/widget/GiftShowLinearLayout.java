/*
 * Lays out adapter items as a fixed grid: item 0 in the first row, items 1 and 2 in the second
 * row, and later items in pairs in extra rows inflated as needed. setAdapter and refresh both call
 * updateLayout, which sizes the extra rows with ensureThirdRows and then fills each slot through
 * fillItem. Clicks on items go to ShowClickListener with the item index, and clicks on the "more"
 * text with -2.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"InflateParams"})
public class GiftShowLinearLayout extends LinearLayout {
   private LayoutInflater inflater;
   GiftItemListener listener;
   private LinearLayout contentContainer;
   private LinearLayout firstContent;
   private LinearLayout secondContent;
   // Extra row views in display order, each also a child of contentContainer; for four or more
   // items the list holds (count - 2) / 2 rows, and for fewer it is empty.
   private List<View> thirdViews;
   private View firstHiddenView;
   private View secondHiddenView;
   private TextView titleView;
   private TextView moreView;
   private BaseAdapter adapter;

   public GiftShowLinearLayout(Context context) {
      super(context);
      this.initViews(context);
   }

   public GiftShowLinearLayout(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.initViews(context);
   }

   private void initViews(Context context) {
      this.inflater = LayoutInflater.from(context);
      this.inflater.inflate(R.layout.widget_gift_show, this);
      this.contentContainer = (LinearLayout)this.findViewById(R.id.giftshow_content);
      this.firstContent = (LinearLayout)this.findViewById(R.id.giftshow_content_first);
      this.secondContent = (LinearLayout)this.findViewById(R.id.giftshow_content_second);
      this.firstHiddenView = this.findViewById(R.id.giftshow_content_firsthide);
      this.secondHiddenView = this.findViewById(R.id.giftshow_content_secondhide);
      this.titleView = (TextView)this.findViewById(R.id.giftshow_title);
      this.moreView = (TextView)this.findViewById(R.id.giftshow_more);
      this.thirdViews = new ArrayList<View>();
      this.moreView.setOnClickListener(this.createClickListener(this.moreView, -2));
   }

   public void setListener(GiftItemListener listener) {
      this.listener = listener;
   }

   // A null adapter is stored but no layout is done.
   public void setAdapter(BaseAdapter adapterGifts) {
      this.adapter = adapterGifts;
      if(this.adapter != null) {
         this.updateLayout();
      }

   }

   // Requires a non-null adapter, since updateLayout reads its count directly.
   public void refresh() {
      this.updateLayout();
   }

   public void setHeader(String title, String more) {
      this.titleView.setText(title);
      if(more == null) {
         this.moreView.setVisibility(View.GONE);
      } else {
         this.moreView.setVisibility(View.VISIBLE);
         this.moreView.setText(more);
      }

   }

   // Zero items hide the whole widget. One item shows the first hidden view, two items show the
   // second hidden view, and three or more fill both rows and then the extra rows.
   private void updateLayout() {
      int itemCount = this.adapter.getCount();
      if(itemCount < 1) {
         this.setVisibility(View.GONE);
      } else {
         this.setVisibility(View.VISIBLE);
         this.ensureThirdRows(itemCount);
         this.fillItem(0, this.firstContent, 0);
         if(itemCount > 1) {
            this.firstHiddenView.setVisibility(View.GONE);
            this.fillItem(1, this.secondContent, 0);
            if(itemCount > 2) {
               this.secondHiddenView.setVisibility(View.GONE);
               this.fillItem(2, this.secondContent, 2);
               // Example with 5 items: remainingRows is 1, and that row takes items 3 and 4.
               int remainingRows = (itemCount - 2) / 2;
               if(remainingRows > 0) {
                  for(int i = 0; i < remainingRows; ++i) {
                     View rowView = this.thirdViews.get(i);
                     LinearLayout targetRow = (LinearLayout)rowView.findViewById(R.id.giftshow_content_third);
                     this.fillItem(i * 2 + 3, targetRow, 0);
                     // The right slot is filled on every row except the last one when the count is
                     // even. With 4 items the only extra row holds item 3 and its slot 2 is
                     // cleared.
                     if(i < remainingRows - 1 || itemCount % 2 == 1) {
                        this.fillItem(i * 2 + 4, targetRow, 2);
                     } else {
                        this.clearItem(targetRow, 2);
                     }
                  }
               }
            } else {
               this.clearItem(this.secondContent, 2);
               this.secondHiddenView.setVisibility(View.VISIBLE);
            }
         } else {
            // Slot 2 is cleared before slot 0, so removing slot 0 cannot shift a view into index 2
            // first.
            this.clearItem(this.secondContent, 2);
            this.clearItem(this.secondContent, 0);
            this.firstHiddenView.setVisibility(View.VISIBLE);
         }
      }

   }

   // An existing RelativeLayout at childIndex is passed to the adapter as the view to reuse. Any
   // other child there gets a new adapter view inserted at childIndex with weight 1. The click
   // listener is replaced on every fill.
   private void fillItem(int index, LinearLayout parent, int childIndex) {
      View target = parent.getChildAt(childIndex);
      if(target instanceof RelativeLayout) {
         target = this.adapter.getView(index, target, null);
      } else {
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         params.weight = 1.0F;
         target = this.adapter.getView(index, null, null);
         target.setLayoutParams(params);
         parent.addView(target, childIndex);
      }

      target.setOnClickListener(this.createClickListener(target, index));
   }

   // Removes an item view left in a slot that the current count no longer fills.
   private void clearItem(LinearLayout parent, int childIndex) {
      if(parent.getChildAt(childIndex) instanceof RelativeLayout) {
         parent.removeViewAt(childIndex);
      }
   }

   // Grows or trims the extra rows to (total - 2) / 2. For example, total 7 needs 2 rows, and
   // going from 3 rows down to 1 removes the later two from both the container and the list
   // through the iterator. Fewer than 4 items removes every extra row.
   private void ensureThirdRows(int total) {
      int rowCount = this.thirdViews.size();
      if(total >= 4) {
         int neededRows = (total - 2) / 2;
         if(neededRows > rowCount) {
            while(rowCount < neededRows) {
               View row = this.inflater.inflate(R.layout.widget_gift_show_include, null);
               this.contentContainer.addView(row);
               this.thirdViews.add(row);
               ++rowCount;
            }
         } else if(neededRows < rowCount) {
            int i = 0;
            Iterator<View> iterator = this.thirdViews.iterator();

            while(iterator.hasNext()) {
               View v = iterator.next();
               if(i < neededRows) {
                  ++i;
               } else {
                  this.contentContainer.removeView(v);
                  iterator.remove();
               }
            }
         }

         // giftshow_view is hidden in every extra row and then shown in the last row only when
         // total is even, that is, when that row holds a single item; with 6 items the last row
         // holds only item 5.
         for(int i = 0; i < this.thirdViews.size(); ++i) {
            this.thirdViews.get(i).findViewById(R.id.giftshow_view).setVisibility(View.GONE);
         }

         int lastIndex = this.thirdViews.size() - 1;
         this.thirdViews.get(lastIndex).findViewById(R.id.giftshow_view).setVisibility(total % 2 == 0?View.VISIBLE:View.GONE);
      } else if(rowCount > 0) {
         Iterator<View> iterator = this.thirdViews.iterator();

         while(iterator.hasNext()) {
            View view = iterator.next();
            this.contentContainer.removeView(view);
         }
         this.thirdViews.clear();
      }

   }

   private OnClickListener createClickListener(View view, int index) {
      return new ShowClickListener(this, index, view);
   }
}
