/*
 * Each bind sets two listeners on a CartBuyItemViewHolder. The row itself calls onCardClick. The
 * delete button first calls onDeleteClick, then removes the entry locally through removeAt, which
 * ends with callBack carrying the shortened list. Because the adapter works on the caller's own
 * list object, the listener, the adapter and any other holder of that list all see the removal.
 */
package com.belteren.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.CartData;
import com.belteren.main.viewholder.CartBuyItemViewHolder;

import java.util.List;

/**
 * Lists cart entries in cart_item rows. A row tap and a delete tap are reported through
 * onItemClickListener; after a delete the row is removed locally.
 */
public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CartData> list;
    private Context context;
    private onItemClickListener onItemClickListener;

    public CartAdapter(Context context, List<CartData> buyItemList, onItemClickListener onItemClickListener) {
        this.context = context;
        this.list = buyItemList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cart_item, parent, false);
        return new CartBuyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CartData buyItemData = list.get(position);
        CartBuyItemViewHolder buyItemViewHolder = (CartBuyItemViewHolder) holder;
        // CartBuyItemViewHolder.onBind fills the row's content; the adapter adds only the
        // listeners.
        buyItemViewHolder.onBind(context, buyItemData);
        buyItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onCardClick(buyItemData);
            }
        });
        buyItemViewHolder.getBtnDeleteItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disable briefly to avoid double deletes
                buyItemViewHolder.getBtnDeleteItem().setEnabled(false);
                // The delete button becomes usable again 1500 ms later, posted on the button's own
                // queue.
                buyItemViewHolder.getBtnDeleteItem().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buyItemViewHolder.getBtnDeleteItem().setEnabled(true);
                    }
                }, 1500);

                // onDeleteClick runs before removeAt, so it receives the list and its size with
                // the deleted entry still in them. With three items it gets size 3, and callBack
                // later gets a list of two.
                onItemClickListener.onDeleteClick(buyItemData.get_id(), position, buyItemData.getAuctionId(), list.size(), list, buyItemData.getProduct().getProductType(), buyItemData.getProduct().getName());
                removeAt(position, buyItemViewHolder.getBtnDeleteItem());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void removeItem(int position, String auctionId) {
    }

    /**
     * Removes the entry at position, then notifyItemRangeChanged rebinds every row from that
     * position on, so their click listeners capture their new positions. For example, with rows 0
     * to 3 and position 1 removed, the remaining rows from 1 onward are rebound as positions 1 and
     * 2.
     */
    public void removeAt(int position, AppCompatImageButton btnDeleteItem) {

        try {
            // An empty list is left alone and no callback is made.
            if (!list.isEmpty()) {
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
                onItemClickListener.callBack(list);
            }
        } catch (Exception e) {

        }

    }

    public void removeItembyPos(int position) {
    }

    public interface onItemClickListener {
        void callBack(List<CartData> list);

        void onDeleteClick(String cartId, int position, String auctionId, int size, List<CartData> buyItemList, String productType, String productName);

        void onCardClick(CartData cartData);
    }
}
