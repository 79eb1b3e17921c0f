/*
 * Inflates the same layout resource as ButtonBidWithCountdown into a vertical LinearLayout but
 * keeps no references to its children, so any child must be found with findViewById on this view.
 */
package com.belteren.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belteren.main.R;

public class ButtonPlaceBid extends LinearLayout {
  public ButtonPlaceBid(Context context) {
    this(context, null);
  }

  public ButtonPlaceBid(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.layout_button_bid_with_count, this, true);
    setOrientation(LinearLayout.VERTICAL);
  }
}
