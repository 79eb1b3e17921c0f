/*
 * Shows a date heading between transaction rows: bind parses a "yyyy-MM-dd" string and passes the
 * resulting Date to Main.date2DayTime for the label text.
 */
package com.belteren.main.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.utils.Main;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserBidsTransactionHeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView tvHeader;

    static final String DATE_FORMAT = "yyyy-MM-dd";

    public UserBidsTransactionHeaderViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {
        tvHeader = view.findViewById(R.id.tvHeader);
    }

    public void bind(String date) {
        tvHeader.setText(Main.date2DayTime(stringDateToDate(date)));
    }

    /**
     * Parses in the device's default time zone, giving midnight of that day; on a ParseException
     * it prints the trace and returns null, which bind still passes on.
     */
    public Date stringDateToDate(String dateString) {
        Date dateToReturn = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        try {
            dateToReturn = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToReturn;
    }

}
