/*
 * Cash-on-delivery option row: when built with attributes it inflates its layout into this
 * vertical LinearLayout and caches the row container, icon, label and delivery-charge text, which
 * the getters hand out so callers can change them directly.
 */
package com.belteren.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteren.main.R;

public class CashOnDeliveryView extends LinearLayout {
  private LinearLayout layPayCash;
  private ImageView ivPayCash;
  private TextView tvPayCash;
  private TextView tvDeliveryCharges;

  public LinearLayout getLayPayCash() {
    return layPayCash;
  }

  public ImageView getIvPayCash() {
    return ivPayCash;
  }

  public TextView getTvPayCash() {
    return tvPayCash;
  }

  public TextView getTvDeliveryCharges() {
    return tvDeliveryCharges;
  }

  public CashOnDeliveryView(Context context) {
    super(context, null);
  }

  public CashOnDeliveryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * Orientation is set after the lookups; it only affects how the inflated children are stacked,
   * not which views are found.
   */
  public void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.layout_cash_on_delivery, this, true);
    layPayCash = findViewById(R.id.layPayCash);
    ivPayCash = findViewById(R.id.ivPayCash);
    tvPayCash = findViewById(R.id.tvPayCash);
    tvDeliveryCharges = findViewById(R.id.tvDeliveryCharges);
    setOrientation(LinearLayout.VERTICAL);
  }
}
