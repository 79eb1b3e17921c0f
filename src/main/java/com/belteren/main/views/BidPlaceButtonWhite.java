/*
 * When built with attributes it inflates its own layout into this vertical LinearLayout and keeps
 * the container, countdown text and title for callers to change through the getters; it has no
 * progress bar.
 */
package com.belteren.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteren.main.R;

public class BidPlaceButtonWhite extends LinearLayout {
  private LinearLayout btnPlaceBid;
  private TextView tvCountTimer;
  private TextView btnTitle;

  public LinearLayout getBtnPlaceBid() {
    return btnPlaceBid;
  }

  public TextView getTvCountTimer() {
    return tvCountTimer;
  }

  public TextView getBtnTitle() {
    return btnTitle;
  }

  public BidPlaceButtonWhite(Context context) {
    super(context, null);
  }

  public BidPlaceButtonWhite(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * Inflating with attachToRoot true puts the views inside this one, so the lookups below must
   * come after the inflate call to find them.
   */
  public void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.bid_place_white_layout, this, true);
    btnPlaceBid = findViewById(R.id.btnPlaceBid);
    tvCountTimer = findViewById(R.id.tvCountTimer);
    btnTitle = findViewById(R.id.btnTitle);
    setOrientation(LinearLayout.VERTICAL);
  }
}
