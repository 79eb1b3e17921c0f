/*
 * Pay-online option row: both constructors reach initView, which inflates its layout into this
 * vertical LinearLayout and caches the row container, icon, label and no-delivery-charge text for
 * callers to change through the getters.
 */
package com.belteren.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteren.main.R;

public class PayOnlineView extends LinearLayout {
  private LinearLayout layPayOnline;
  private ImageView ivPayOnline;
  private TextView tvPayOnline;
  private TextView tvNoDeliveryCharges;

  public LinearLayout getLayPayOnline() {
    return layPayOnline;
  }

  public ImageView getIvPayOnline() {
    return ivPayOnline;
  }

  public TextView getTvPayOnline() {
    return tvPayOnline;
  }

  public TextView getTvNoDeliveryCharges() {
    return tvNoDeliveryCharges;
  }

  /**
   * Chains to the two-argument constructor with null attributes, so instances created in code are
   * inflated and the getters return the inflated views.
   */
  public PayOnlineView(Context context) {
    this(context, null);
  }

  public PayOnlineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.layout_pay_online, this, true);
    layPayOnline = findViewById(R.id.layPayOnline);
    ivPayOnline = findViewById(R.id.ivPayOnline);
    tvPayOnline = findViewById(R.id.tvPayOnline);
    tvNoDeliveryCharges = findViewById(R.id.tvNoDeliveryCharges);
    setOrientation(LinearLayout.VERTICAL);
  }
}
