/*
 * Shows a list of Addresses in layout_address_row rows, one AddressesViewHolder per row, and
 * reports a tap on a row's root layout to the OnItemClickListeners passed in. onBindViewHolder
 * fills the row through bind and sets a fresh click listener on each bind, so a recycled row
 * reports the entry it currently shows.
 */
package com.belteren.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.Addresses;
import com.belteren.main.viewholder.AddressesViewHolder;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Addresses> addressesList;
    OnItemClickListeners onItemClickListeners;
    public AddressListAdapter(List<Addresses> addressesList, Context context,OnItemClickListeners onItemClickListeners) {
        this.addressesList = addressesList;
        this.context = context;
        this.onItemClickListeners=onItemClickListeners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_address_row, parent, false);
        return new AddressesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddressesViewHolder addressesViewHolder = (AddressesViewHolder) holder;
        Addresses addresses = addressesList.get(position);

        addressesViewHolder.getLayRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the label, the first address line, the bind-time position and the
                // entry's id, in the same order as the interface's parameters.
                onItemClickListeners.onClick(addresses.getLabel(), addresses.getAddress1(), position, addresses.get_id());

            }
        });
        addressesViewHolder.bind(addresses);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list given to the constructor must not be
        // null.
        return addressesList.size();
    }

    public interface OnItemClickListeners {
        void onClick(String label, String address, int position, String id);
    }
}
