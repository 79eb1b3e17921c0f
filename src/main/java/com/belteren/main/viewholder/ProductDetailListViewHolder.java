/*
 * Shows one line of product description text beside a bullet image.
 */
package com.belteren.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;

public class ProductDetailListViewHolder extends RecyclerView.ViewHolder {

    private ImageView bullet;
    private TextView productdes;

    public ProductDetailListViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {
        bullet = view.findViewById(R.id.bullet);
        productdes = view.findViewById(R.id.productdes);
    }

    /**
     * Only the text changes per item; the bullet keeps the look its layout gives it.
     */
    public void bind(String data) {
        productdes.setText(data);
    }

}
