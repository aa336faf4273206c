/* Plain stand-in for com.devsmart.android.ui.HorizontalListView (a recycling horizontal
 * AdapterView), which is not available here: a horizontally scrolling row that holds one view
 * of the adapter per position and fills itself again when the adapter's data change. */
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalListView extends HorizontalScrollView {
   private final LinearLayout row;
   private ListAdapter adapter;
   private final DataSetObserver observer = new DataSetObserver() {
      @Override
      public void onChanged() {
         populate();
      }

      @Override
      public void onInvalidated() {
         populate();
      }
   };

   public HorizontalListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setHorizontalScrollBarEnabled(false);
      row = new LinearLayout(context);
      row.setOrientation(LinearLayout.HORIZONTAL);
      addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
   }

   public void setAdapter(ListAdapter newAdapter) {
      if (adapter != null) {
         adapter.unregisterDataSetObserver(observer);
      }
      adapter = newAdapter;
      if (adapter != null) {
         adapter.registerDataSetObserver(observer);
      }
      populate();
   }

   private void populate() {
      row.removeAllViews();
      if (adapter == null) {
         return;
      }
      for (int i = 0; i < adapter.getCount(); i++) {
         row.addView(adapter.getView(i, null, row));
      }
      scrollTo(0, 0);
   }
}
