/*
 * Shows activity entries in a RecyclerView, one row per ActivityBean, each row an image that Glide
 * loads from the bean's image URL. Callers pass the list in with setItems and register a tap
 * callback with setListener. onBindViewHolder sizes each image from the screen width, loads it,
 * and forwards row taps to that callback. formatDate turns epoch milliseconds into a yyyy/MM/dd
 * string.
 */
package com.welnevik.finance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.ActivityBean;
import com.welnevik.finance.utils.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<ActivityBean> items;
    private OnItemClickListener listener;

    /**
     * The adapter keeps the caller's list itself, not a copy, and redraws every row. A null list
     * shows zero rows because getItemCount returns 0.
     */
    public void setItems(List<ActivityBean> items) {
        this.items = null;
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ActivityAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(inflater.inflate(R.layout.adapter_activity_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityViewHolder) {
            final ActivityBean activity = items.get(position);
            // The height set here is replaced a few lines below, so the row ends up 0.6 times the
            // image width rather than width / 2.21.
            adjustImageHeight(((ActivityViewHolder) holder).imageView);
            // 根据屏幕宽度调整图片高度 (宽度的 0.6 倍)
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Image width is the screen width minus 30dp. For example, on a 1080px screen where
            // dpToPx returns 90, the width is 990px and the height is (int)(990 * 0.6) = 594px.
            int imageWidth = screenWidth - AppUtils.dpToPx(context, 30.0);
            // The cast assumes the image's parent in adapter_activity_layout is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ActivityViewHolder) holder).imageView.getLayoutParams();
            layoutParams.height = (int) (imageWidth * 0.6);
            ((ActivityViewHolder) holder).imageView.setLayoutParams(layoutParams);

            Glide.with(context).load(activity.getImgUrl()).into(((ActivityViewHolder) holder).imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setListener must be called before any row is tapped, because the listener is
                    // used here without a null check.
                    listener.onItemClick(activity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ActivityBean bean);
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView imageView;

        ActivityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        }
    }

    /**
     * Formats in the device's default time zone and locale. A null millis fails when it is unboxed
     * for setTimeInMillis.
     */
    public static String formatDate(Long millis) {
        DateFormat cf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Date date = c.getTime();
        return cf.format(date);
    }

    /**
     * 根据屏幕宽度比例调整图片的高度
     * 设置图片宽高比为 2.21 : 1
     */
    private void adjustImageHeight(View v){
        // With the same 990px width as above, the height becomes (int)(990 / 2.21) = 447px.
        float rate = 2.21f;
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        float width = (deviceWidth - AppUtils.dpToPx(context, 30.0)) / rate;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutParams.height = (int) width;
        v.setLayoutParams(layoutParams);
    }
}
