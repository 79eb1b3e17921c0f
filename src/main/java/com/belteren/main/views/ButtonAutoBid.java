/*
 * Button view that inflates its layout into itself from either constructor and exposes only the
 * title text for callers to set.
 */
package com.belteren.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteren.main.R;

public class ButtonAutoBid extends LinearLayout {
  private TextView btnTitle;

  /**
   * Delegating to the two-argument constructor means instances created in code are inflated too,
   * not only those built from XML.
   */
  public ButtonAutoBid(Context context) {
    this(context, null);
  }

  public ButtonAutoBid(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.layout_btn_autobid, this, true);
    setOrientation(LinearLayout.VERTICAL);
    btnTitle = findViewById(R.id.btnTitle);
  }

  public TextView getBtnTitle() {
    return btnTitle;
  }
}
