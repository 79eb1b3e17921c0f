/*
 * Lists price-comparison offers, one row per Assitant, showing a capitalized title and site name,
 * a rupee price formatted by CommonUtils, the product image and a logo for known sites. Tapping a
 * row's price button hands that offer back through PriceCompareOnClickListener. Binding is wrapped
 * so that a failure on one row is logged rather than thrown.
 */
package com.belteren.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.Assitant;
import com.belteren.main.viewholder.PriceCompareViewHolder;
import com.bumptech.glide.Glide;

import java.util.List;

public class PriceCompareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Replaced with a new instance on every bind and used only to format the price.
     */
    private CommonUtils utils;
    private List<Assitant> assitantData;
    private PriceCompareOnClickListener priceCompareOnClickListener;

    public interface PriceCompareOnClickListener {
        void onClick(Assitant assitant);
    }

    /**
     * The list is kept by reference. Its size drives getItemCount.
     */
    public PriceCompareAdapter(Context context, List<Assitant> assitantData, PriceCompareOnClickListener priceListener) {
        this.context = context;
        this.assitantData = assitantData;
        this.priceCompareOnClickListener = priceListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_price_compare_item, parent, false);
        return new PriceCompareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any failure is logged and ends this bind, and fields after the failing step keep whatever
        // the holder last showed; so an empty title or website, or a missing or non-numeric price,
        // shows as empty instead of failing.
        try {
            utils = new CommonUtils();
            Assitant assitant = assitantData.get(position);

            // Upper-cases the first character and lower-cases the rest, so "AMAZON" becomes
            // "Amazon". The same rule is applied to the website on the next line.
            String productTitle = TextUtils.isEmpty(assitant.getProductTitle()) ? "" : (assitant.getProductTitle().substring(0, 1).toUpperCase() + assitant.getProductTitle().substring(1).toLowerCase());
            String website = TextUtils.isEmpty(assitant.getWebsite()) ? "" : (assitant.getWebsite().substring(0, 1).toUpperCase() + assitant.getWebsite().substring(1).toLowerCase());

            PriceCompareViewHolder priceCompareViewHolder = (PriceCompareViewHolder) holder;
            priceCompareViewHolder.getTvPoductTitle().setText(productTitle);
            priceCompareViewHolder.getTvBrandName().setText(website);
            // A null, empty or non-numeric price shows no price.
            if (!TextUtils.isEmpty(assitant.getProductPrice()) && assitant.getProductPrice().matches("[0-9]+(\\.[0-9]+)?")) {
                // Only strings such as "1299" or "1299.50" get here. Values like "1,299", "-5" or
                // ".5" fail the pattern and show as empty. "1299.50" parses to 1299.5 before
                // formatting.
                float newprice = Float.parseFloat(assitant.getProductPrice());
                priceCompareViewHolder.getTvPoductPrice().setText("\u20B9" + utils.stringFormatter(newprice));
            } else {
                priceCompareViewHolder.getTvPoductPrice().setText("");
            }

            // The no_image placeholder shows while the product image loads.
            Glide.with(context)
                    .load(assitant.getProductImage())
                    .placeholder(R.drawable.no_image)
                    .fitCenter()
                    .into(priceCompareViewHolder.getProductImage());

            // Site names match ignoring case. Any other site shows no logo.
            // Only the Snapdeal logo is circle-cropped.
            if (website.equalsIgnoreCase("belteren")) {
                Glide.with(context)
                        .load(R.drawable.ic_splash_logo)
                        .fitCenter()
                        .into(priceCompareViewHolder.getIvBrandImage());

            } else if (website.equalsIgnoreCase("flipkart")) {
                Glide.with(context)
                        .load(R.drawable.flipkart)
                        .fitCenter()
                        .into(priceCompareViewHolder.getIvBrandImage());
            } else if (website.equalsIgnoreCase("amazon")) {
                Glide.with(context)
                        .load(R.drawable.amazon)
                        .fitCenter()
                        .into(priceCompareViewHolder.getIvBrandImage());
            } else if (website.equalsIgnoreCase("snapdeal")) {
                Glide.with(context)
                        .load(R.drawable.snapdeal)
                        .fitCenter()
                        .circleCrop()
                        .into(priceCompareViewHolder.getIvBrandImage());
            } else if (website.equalsIgnoreCase("tatacliq")) {
                Glide.with(context)
                        .load(R.drawable.tatacliq)
                        .fitCenter()
                        .into(priceCompareViewHolder.getIvBrandImage());
            } else if (website.equalsIgnoreCase("paytmmall")) {
                Glide.with(context)
                        .load(R.drawable.paytm)
                        .fitCenter()
                        .into(priceCompareViewHolder.getIvBrandImage());
            } else {
                // Clearing matters because holders are reused: without it, a row from an unknown
                // site would keep the logo of the row last bound to that holder.
                Glide.with(context).clear(priceCompareViewHolder.getIvBrandImage());
            }

            // The listener captures this bind's offer, so a tap reports the entry currently shown
            // in the row.
            priceCompareViewHolder.getLayButtonPrice().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceCompareOnClickListener.onClick(assitant);
                }
            });

        } catch (Exception e) {
            Log.d("Price adapter", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return assitantData.size();
    }
}
