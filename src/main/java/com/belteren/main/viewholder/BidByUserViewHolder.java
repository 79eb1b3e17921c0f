/*
 * Fills one row of a bid list from a BidByUserData record: the time of the bid as relative text,
 * the bidder's avatar and name, and the bid amount with the currency string in front. The name is
 * cleared first on every bind, so a recycled row never keeps the previous bidder's name. The
 * CommonUtils instance made in the constructor is reused for the date conversion on every bind.
 */
package com.belteren.main.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.BidByUserData;
import com.belteren.main.utils.TimeAgo;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

public class BidByUserViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView ivUserImage;
    private TextView tvUserName;
    private TextView tvBiddingTime;
    private TextView tvUserBidValue;

    private CommonUtils utils;

    public BidByUserViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
        utils=new CommonUtils();
    }

    private void initView(View view) {
        ivUserImage = view.findViewById(R.id.ivUserImage);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvBiddingTime = view.findViewById(R.id.tvBiddingTime);
        tvUserBidValue = view.findViewById(R.id.tvUserBidValue);
    }

    public void bind(Context context, BidByUserData bidByUserData) {
        // The createdAt value first goes through the CommonUtils date conversion, and TimeAgo
        // turns that converted string into relative text.
        String bidTime=utils.getUTCDateToISTDate(bidByUserData.getCreatedAt());

        tvBiddingTime.setText(TimeAgo.getTimeAgoNew(bidTime));

        // The image is set only when a profile is present, and the name only when there is also a
        // user; otherwise the row shows the placeholder and no name. The bid value always shows.
        tvUserName.setText("");
        // The bid value is written before the profile checks, so it appears even when profile is
        // null; the branches below write the same text again.
        tvUserBidValue.setText(context.getString(R.string.Rs) + bidByUserData.getBidValue());
        if (bidByUserData.getProfile() != null) {
            Glide.with(context).load(bidByUserData.getProfile().getImageURL())
                    .placeholder(R.drawable.ic_user_avatar)
                    .fitCenter()
                    .into(ivUserImage);

            if (bidByUserData.getUser() != null) {
                // A username that is null or exactly empty falls back to the profile's first name;
                // a username made only of spaces is not empty here and is shown as it is.
                if (bidByUserData.getUser().getUsername() != null && !bidByUserData.getUser().getUsername().equalsIgnoreCase("")) {
                    tvUserName.setText(bidByUserData.getUser().getUsername());
                    tvUserBidValue.setText(context.getString(R.string.Rs) + bidByUserData.getBidValue());
                } else {
                    tvUserName.setText(bidByUserData.getProfile().getFullName().getFirstName());
                    tvUserBidValue.setText(context.getString(R.string.Rs) + bidByUserData.getBidValue());
                }
            }
        } else {
            // Without a profile, the placeholder drawable is also loaded through Glide, and it
            // replaces the image a recycled row was showing.
            Glide.with(context).load(R.drawable.ic_user_avatar).fitCenter().into(ivUserImage);
        }
    }
}
