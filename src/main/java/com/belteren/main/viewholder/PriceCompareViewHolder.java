/*
 * Looks up the views of a price-comparison card once and hands them out through getters; filling
 * text and images and any click handling are left to the caller, since nothing here binds data.
 */
package com.belteren.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;

public class PriceCompareViewHolder extends RecyclerView.ViewHolder {

    private ImageView productImage,ivBrandImage;
    private TextView tvPoductTitle,tvPoductPrice,tvBrandName;
    private LinearLayout layCard,layButtonPrice;

    public PriceCompareViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * Public, so a caller can run it again, repeating the lookups against whichever view it passes
     * and replacing every field.
     */
    public void initView(View view){

        productImage = view.findViewById(R.id.productImage);
        tvPoductTitle = view.findViewById(R.id.tvPoductTitle);
        tvPoductPrice = view.findViewById(R.id.tvPoductPrice);
        ivBrandImage = view.findViewById(R.id.ivBrandImage);
        tvBrandName = view.findViewById(R.id.tvBrandName);

        layCard = view.findViewById(R.id.layCard);
        layButtonPrice = view.findViewById(R.id.layButtonPrice);

    }

    public ImageView getProductImage() {
        return productImage;
    }

    public TextView getTvPoductTitle() {
        return tvPoductTitle;
    }

    public TextView getTvPoductPrice() {
        return tvPoductPrice;
    }

    public ImageView getIvBrandImage() {
        return ivBrandImage;
    }

    public TextView getTvBrandName() {
        return tvBrandName;
    }

    public LinearLayout getLayCard() {
        return layCard;
    }

    public LinearLayout getLayButtonPrice() {
        return layButtonPrice;
    }
}
