/*
 * Shows Informations entries in information_row rows, each with a header, an HTML description and
 * an image. The inner AutoBidderViewHolder looks up its three views once when it is created, and
 * onBindViewHolder only sets their content, so recycled rows reuse those lookups.
 */
package com.belteren.main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.Informations;
import com.bumptech.glide.Glide;

import java.util.List;

public class AutoBidderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Informations> informationsList;
    private Context context;

    public AutoBidderListAdapter(List<Informations> informationsList, Context context) {
        this.informationsList = informationsList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.information_row
                , parent, false);
        return new AutoBidderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Informations informations = informationsList.get(position);
        AutoBidderViewHolder autoBidderViewHolder = (AutoBidderViewHolder) holder;
        autoBidderViewHolder.tvHeader.setText(informations.getHeader());
        // Html.fromHtml turns the description's markup into styled text rather than showing the
        // tags.
        autoBidderViewHolder.tvDescription.setText(Html.fromHtml(informations.getDesc()));
        // Glide fetches the image from its URL in the background and scales it with fitCenter to
        // fit inside ivImage while keeping its aspect ratio.
        Glide.with(context).load(informations.getImage_url()).fitCenter().into(autoBidderViewHolder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks for a bind and
        // onBindViewHolder never reads the null list.
        return informationsList==null?0:informationsList.size();
    }

    public class AutoBidderViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private TextView tvHeader;
        private TextView tvDescription;

        public AutoBidderViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * The ids must exist in information_row; otherwise findViewById returns null and the bind
         * fails.
         */
        public void initView(View itemView) {
            ivImage = itemView.findViewById(R.id.ivImage);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }
    }
}
