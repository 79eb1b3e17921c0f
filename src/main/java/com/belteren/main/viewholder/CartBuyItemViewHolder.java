/*
 * Binds one cart entry into a row: the product name and image, the price paid against the
 * struck-through list price, a discount percentage computed from those two, the delivery text, and
 * a label and delete button that depend on how the entry was added. onBind branches on whether the
 * product type is BidProduct, ignoring case, but both branches write the same views from the same
 * fields, only in a different order. getBtnDeleteItem hands the delete button to the caller.
 */
package com.belteren.main.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.CartData;
import com.bumptech.glide.Glide;

public class CartBuyItemViewHolder extends RecyclerView.ViewHolder {

    private AppCompatImageView ivProductImage;
    private TextView ivProductName;
    private TextView ivDeliveryDate;
    private TextView tvSellingPrice;
    private TextView tvProductPrice;
    private TextView tvDiscount;
    private TextView tvBuyingDirectly;
    private RelativeLayout layQty;
    private TextView tvQty;
    private TextView tvQtyamount;
    private ImageView ivDropArrow;
    private CommonUtils utils;
    /**
     * These hold the selling and list prices of the latest bind as floats for the discount
     * arithmetic; only onBind reads or writes them.
     */
    private float fsellingPrice = 0;
    private float fproductPrice = 0;
    private AppCompatImageButton btnDeleteItem;

    public CartBuyItemViewHolder(View itemview) {
        super(itemview);
        initView(itemview);
        utils = new CommonUtils();
    }

    private void initView(View view) {
        ivProductImage = view.findViewById(R.id.ivProductImage);
        ivProductName = view.findViewById(R.id.ivProductName);
        ivDeliveryDate = view.findViewById(R.id.ivDeliveryDate);
        tvSellingPrice = view.findViewById(R.id.tvSellingPrice);
        tvProductPrice = view.findViewById(R.id.tvProductPrice);
        tvDiscount = view.findViewById(R.id.tvDiscount);
        tvBuyingDirectly = view.findViewById(R.id.tvBuyingDirectly);
        layQty = view.findViewById(R.id.layQty);
        tvQty = view.findViewById(R.id.tvQty);
        tvQtyamount = view.findViewById(R.id.tvQtyamount);
        ivDropArrow = view.findViewById(R.id.ivDropArrow);
        btnDeleteItem = view.findViewById(R.id.btnDeleteItem);
    }

    public AppCompatImageButton getBtnDeleteItem() {
        return btnDeleteItem;
    }

    public void onBind(Context context, CartData cartData) {
        // Requires a non-null product with a non-null product type; because the comparison ignores
        // case, bidproduct also takes this branch.
        if (cartData.getProduct().getProductType().equalsIgnoreCase("BidProduct")) {
            if (cartData.getProduct() != null) {
                ivProductName.setText(cartData.getProduct().getName());
            }
            tvSellingPrice.setText(context.getString(R.string.Rs) + cartData.getPurchasedAt().getValue());
            // The list price is cut to an int before CommonUtils formats it, so 999.9 is shown
            // from 999, while the selling price above is printed as is.
            tvProductPrice.setText(context.getString(R.string.Rs) + (utils.getFormatedAmount(cartData.getProduct().getPrice().getValue().intValue())));

            Glide.with(context).load(cartData.getProduct().getDisplayImage())
                    .fitCenter()
                    .into(ivProductImage);

            // Example: a list price of 1000 and a purchase value of 750 give discountPrice 250,
            // and calculateDiscountPercentage receives 1000 and 250, which are the full price and
            // the difference, not the selling price.
            fsellingPrice = cartData.getPurchasedAt().getValue();
            fproductPrice = cartData.getProduct().getPrice().getValue().intValue();
            float discountPrice = fproductPrice - fsellingPrice;
            tvDiscount.setText(String.valueOf(utils.calculateDiscountPercentage(fproductPrice, discountPrice)) + "% OFF");
            ivDeliveryDate.setText(cartData.getDd());
            // The strike-through flag is OR-ed into the current paint flags, so flags already set
            // on the view stay.
            tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            tvBuyingDirectly.setText(cartData.getAddedFrom());
            // Only entries whose addedFrom equals buyingDirectly, ignoring case, show the delete
            // button; any other value hides it and is labelled Won in auction, which replaces the
            // raw text written just above.
            if (cartData.getAddedFrom().equalsIgnoreCase("buyingDirectly")) {
                btnDeleteItem.setVisibility(View.VISIBLE);
                tvBuyingDirectly.setText("Buying directly");

            } else {
                btnDeleteItem.setVisibility(View.GONE);
                tvBuyingDirectly.setText("Won in auction");
            }


        } else {

            // The label and delete-button rule is the same as in the BidProduct branch, but here
            // it runs before the price fields are filled.
            tvBuyingDirectly.setText(cartData.getAddedFrom());
            if (cartData.getAddedFrom().equalsIgnoreCase("buyingDirectly")) {
                btnDeleteItem.setVisibility(View.VISIBLE);
                tvBuyingDirectly.setText("Buying directly");

            } else {
                btnDeleteItem.setVisibility(View.GONE);
                tvBuyingDirectly.setText("Won in auction");
            }
            if (cartData.getProduct() != null) {
                ivProductName.setText(cartData.getProduct().getName());
            }
            tvSellingPrice.setText(context.getString(R.string.Rs) + cartData.getPurchasedAt().getValue());
            tvProductPrice.setText(context.getString(R.string.Rs) + (utils.getFormatedAmount(cartData.getProduct().getPrice().getValue().intValue())));

            Glide.with(context).load(cartData.getProduct().getDisplayImage())
                    .fitCenter()
                    .into(ivProductImage);
            fsellingPrice = cartData.getPurchasedAt().getValue();
            fproductPrice = cartData.getProduct().getPrice().getValue().intValue();
            float discountPrice = fproductPrice - fsellingPrice;
            tvDiscount.setText(String.valueOf(utils.calculateDiscountPercentage(fproductPrice, discountPrice)) + "% OFF");
            ivDeliveryDate.setText(cartData.getDd());
            tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

}
