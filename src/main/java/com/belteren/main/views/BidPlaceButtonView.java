/*
 * Compound place-bid button: the two-argument constructor inflates its layout into this vertical
 * LinearLayout and caches the container, countdown text, title and progress bar, so callers update
 * them through the getters instead of searching the view tree.
 */
package com.belteren.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belteren.main.R;

public class BidPlaceButtonView extends LinearLayout {
  private LinearLayout btnPlaceBid;
  private TextView tvCountTimer;
  private TextView btnTitle;
  private ProgressBar progressBar;

  public ProgressBar getProgressBar() {
    return progressBar;
  }

  /**
   * Only replaces the cached reference that getProgressBar returns; it neither adds the given bar
   * to this layout nor removes the inflated one.
   */
  public void setProgressBar(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  public LinearLayout getBtnPlaceBid() {
    return btnPlaceBid;
  }

  public TextView getTvCountTimer() {
    return tvCountTimer;
  }

  public TextView getBtnTitle() {
    return btnTitle;
  }

  public BidPlaceButtonView(Context context) {
    super(context, null);
  }

  public BidPlaceButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();

  }

  public void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.button_place_bid_layout, this, true);
    setOrientation(LinearLayout.VERTICAL);
    btnPlaceBid = findViewById(R.id.btnPlaceBid);
    tvCountTimer = findViewById(R.id.tvCountTimer);
    btnTitle = findViewById(R.id.btnTitle);
    progressBar = findViewById(R.id.progress_bar);
  }
}
