/*
 * Bid button with a countdown: both constructors reach initView, which inflates the layout into
 * this vertical LinearLayout and caches the countdown and title text views for the getters.
 */
package com.belteren.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteren.main.R;

public class ButtonBidWithCountdown extends LinearLayout {
  private TextView tvCountTimer;
  private TextView btnTitle;

  public ButtonBidWithCountdown(Context context) {
    this(context, null);
  }

  public ButtonBidWithCountdown(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * The lookups run after inflation because findViewById only sees children already attached to
   * this view.
   */
  private void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.layout_button_bid_with_count, this, true);
    setOrientation(LinearLayout.VERTICAL);
    tvCountTimer = findViewById(R.id.tvCountTimer);
    btnTitle = findViewById(R.id.btnTitle);
  }

  public TextView getTvCountTimer() {
    return tvCountTimer;
  }

  public TextView getBtnTitle() {
    return btnTitle;
  }
}
