/*
 * Fills one bid-transaction row from a Transactions item: title and description from getTxnFor, a
 * signed and coloured amount, and an icon picked by transaction type and loaded with Glide. The
 * type string drives both the sign and the icon, each compared without regard to case.
 */
package com.belteren.main.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.Transactions;
import com.bumptech.glide.Glide;

public class UserBidsTransactionViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivImg;
    private TextView tvTitle, tvDescription, tvBidCount, tvBidTitle;

    public UserBidsTransactionViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {

        ivImg = view.findViewById(R.id.ivImg);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDescription = view.findViewById(R.id.tvDescription);
        tvBidCount = view.findViewById(R.id.tvBidCount);
        tvBidTitle = view.findViewById(R.id.tvBidTitle);


    }

    public void bind(Context context, Transactions data) {

        String txnType = data.getTxnType();
        // getTxnFor is dereferenced for every row, whatever the type.
        tvTitle.setText(data.getTxnFor().getTitle());
        tvDescription.setText(data.getTxnFor().getDescription());

        // Only "debit" gets a minus sign and the first colour; any other type, null included, is
        // shown as a credit, so amount 5 gives "-5" or "+5". Calling equalsIgnoreCase on the
        // literal keeps a null type from throwing.
        if ("debit".equalsIgnoreCase(txnType)) {
            tvBidCount.setTextColor(Color.parseColor("#DC2A42"));
            tvBidCount.setText("-" + String.valueOf(data.getTxnAmount()));
        } else {
            tvBidCount.setTextColor(Color.parseColor("#247A50"));
            tvBidCount.setText("+" + String.valueOf(data.getTxnAmount()));
        }

        // A null or empty type loads no image, so a recycled row keeps the icon of the item it
        // showed before.
        if (txnType != null && !txnType.equalsIgnoreCase("")) {

            // Daily bonus and signup use bundled drawables; auction and any unlisted type load the
            // item's own image URL; the remaining listed types load one of two fixed remote
            // images.
            if (txnType.equalsIgnoreCase("daily_bonus")) {
                Glide.with(context)
                        .load(R.drawable.ic_user_shared_fill_2)
                        .fitCenter()
                        .into(ivImg);
            } else if (txnType.equalsIgnoreCase("auction")) {
                Glide.with(context)
                        .load(data.getTxnFor().getImageUrl())
                        .fitCenter()
                        .into(ivImg);
            } else if (txnType.equalsIgnoreCase("signup")) {
                Glide.with(context)
                        .load(R.drawable.ic_user_signup)
                        .fitCenter()
                        .into(ivImg);
            } else if (txnType.equalsIgnoreCase("referee_deposit")) {
                Glide.with(context)
                        .load("https://static.auction.example/user-shared-fill.png")
                        .fitCenter()
                        .into(ivImg);
            } else if (txnType.equalsIgnoreCase("consolation")) {
                Glide.with(context)
                        .load("https://static.auction.example/bid.png")
                        .fitCenter()
                        .into(ivImg);
            } else if (txnType.equalsIgnoreCase("product_purchase")) {
                Glide.with(context)
                        .load("https://static.auction.example/bid.png")
                        .fitCenter()
                        .into(ivImg);
            } else if (txnType.equalsIgnoreCase("direct_purchase")) {
                Glide.with(context)
                        .load("https://static.auction.example/bid.png")
                        .fitCenter()
                        .into(ivImg);
            } else if (txnType.equalsIgnoreCase("referee_signup")) {
                Glide.with(context)
                        .load("https://static.auction.example/user-shared-fill.png")
                        .fitCenter()
                        .into(ivImg);
            }else {
                Glide.with(context)
                        .load(data.getTxnFor().getImageUrl())
                        .fitCenter()
                        .into(ivImg);
            }
        }
    }
}
