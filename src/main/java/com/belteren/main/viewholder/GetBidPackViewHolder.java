package com.belteren.main.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.GetBidsData;
import com.belteren.main.entity.Meta;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bid pack: the number of bids, the struck original price, the discounted price and the buy
 * button. A pack named in the "bid_pack_nudge" JSON also gets its nudge line.
 */
public class GetBidPackViewHolder extends RecyclerView.ViewHolder {

    private TextView tvNumberOfBids;
    private TextView tvBidDesc;
    private TextView tvOriginalPrice;
    private TextView tvDiscountedPrice;
    private AppCompatButton btnBuy;

    public GetBidPackViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {
        tvNumberOfBids = view.findViewById(R.id.tvNumberOfBids);
        tvBidDesc = view.findViewById(R.id.tvBidDesc);
        tvOriginalPrice = view.findViewById(R.id.tvOriginalPrice);
        tvDiscountedPrice = view.findViewById(R.id.tvDiscountedPrice);
        btnBuy = view.findViewById(R.id.btnBuy);
    }

    public AppCompatButton getBtnBuy() {
        return btnBuy;
    }

    public void bind(Context context, GetBidsData getBidsData, String bidDes, Meta metas) {
        tvNumberOfBids.setText(getBidsData.getNumberOfBids() + " Bids");
        tvOriginalPrice.setText(context.getString(R.string.Rs) + getBidsData.getOriginalPrice().getValue());
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvDiscountedPrice.setText(context.getString(R.string.Rs) + getBidsData.getDiscountedPrice().getValue());

        // bidDes maps a pack's number of bids to its nudge, e.g. {"500":"Most popular"}. The nudge
        // takes the offer banner's colours when the meta has them.
        tvBidDesc.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bidDes)) {
            try {
                JSONObject nudges = new JSONObject(bidDes);
                if (nudges.has(getBidsData.getNumberOfBids())) {
                    tvBidDesc.setText(nudges.getString(getBidsData.getNumberOfBids()));
                    tvBidDesc.setVisibility(View.VISIBLE);
                    if (metas != null && metas.getBackgroundColor() != null) {
                        tvBidDesc.setBackgroundColor(Color.parseColor(metas.getBackgroundColor()));
                        tvBidDesc.setTextColor(Color.parseColor(metas.getTextColor()));
                    }
                }
            } catch (JSONException e) {
                Log.e("GetBidPackViewHolder", e.getMessage());
            }
        }
    }
}
