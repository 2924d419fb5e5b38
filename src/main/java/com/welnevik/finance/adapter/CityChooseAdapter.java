/*
 * Lists cities in a RecyclerView, showing each CityBean's region name in one TextView. The tapped
 * CityBean is reported to the listener given through setListener. setItems swaps in a new list and
 * redraws every row, and formatDate renders epoch milliseconds as yyyy/MM/dd.
 */
package com.welnevik.finance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.CityBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CityChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<CityBean> items;
    private OnItemClickListener listener;

    /**
     * The adapter holds the caller's list itself, so later edits to that list appear only after
     * another notify. A null list shows no rows.
     */
    public void setItems(List<CityBean> items) {
        this.items = null;
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CityChooseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(inflater.inflate(R.layout.adapter_city_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityViewHolder) {
            // Each bind captures this row's bean in a new click listener, so a recycled holder
            // reports the city it currently shows.
            final CityBean city = items.get(position);
            ((CityViewHolder) holder).tvName.setText(city.getRegionName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap before setListener has been called throws NullPointerException.
                    listener.onItemClick(city);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(CityBean bean);
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;

        CityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // This runs after ButterKnife.bind, once per holder when the row is inflated, not on
            // every bind.
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        }
    }

    /**
     * Uses the default time zone. For example, 0 ms gives 1970/01/01 at or east of UTC but
     * 1969/12/31 west of it.
     */
    public static String formatDate(Long millis) {
        DateFormat cf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Date date = c.getTime();
        return cf.format(date);
    }
}
