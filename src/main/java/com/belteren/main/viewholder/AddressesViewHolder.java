/*
 * Binds one address into a RecyclerView row: the constructor looks up the row's views once, bind
 * copies the address label into the header text and the first address line into the body text, and
 * getLayRoot exposes the root layout to the caller.
 */
package com.belteren.main.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.Addresses;

public class AddressesViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout layRoot;
    private TextView tvHearder;
    private TextView tvAddress;

    public AddressesViewHolder(@NonNull View itemView) {
        super(itemView);
        initView(itemView);
    }

    public LinearLayout getLayRoot() {
        return layRoot;
    }

    private void initView(View view) {
        layRoot = view.findViewById(R.id.layRoot);
        tvHearder = view.findViewById(R.id.tvHearder);
        tvAddress = view.findViewById(R.id.tvAddress);
    }

    public void bind(Addresses addressesData) {
        tvHearder.setText(addressesData.getLabel());
        tvAddress.setText(addressesData.getAddress1());
    }
}
