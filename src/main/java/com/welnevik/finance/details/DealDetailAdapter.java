/*
 * Turns a flat list of money movements into an expandable list grouped by calendar day. setData
 * puts the rows into per-day buckets keyed by their formatted date, wraps each bucket in a Deal,
 * swaps the whole list in and then notifies the view. The group and child callbacks read straight
 * from that list. The amount sign depends only on the type fixed at construction, not on the
 * individual rows.
 */
package com.welnevik.finance.details;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.Deal;
import com.welnevik.finance.entity.DealDetail;
import com.welnevik.finance.utils.DateFormatUtil;
import com.welnevik.finance.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金明细列表: one group per day (yyyy-MM-dd, in the order the details come), each holding that
 * day's deals. type is the tab's kind (recharge, invest, repay, withdraw); money paid in shows
 * with "+", money paid out with "-".
 */
public class DealDetailAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final String type;
    /**
     * Starts empty, so the list can be drawn before setData runs. Only setData replaces it, and
     * always as a whole list.
     */
    private List<Deal> deals = new ArrayList<>();

    public DealDetailAdapter(Activity activity, ExpandableListView listView, String type) {
        this.inflater = LayoutInflater.from(activity);
        this.type = type;
    }

    public void setData(List<DealDetail> details) {
        // LinkedHashMap keeps days in the order they are first seen, so group order follows input
        // order, not date order. Rows of one day that are far apart in the input still end up in
        // one group: days A, B, A give group A with two rows, then group B.
        Map<String, List<DealDetail>> days = new LinkedHashMap<>();
        // An empty list produces zero groups and clears the display.
        for (DealDetail detail : details) {
            String day = DateFormatUtil.format(detail.getDate(), "yyyy-MM-dd");
            List<DealDetail> dayDetails = days.get(day);
            if (dayDetails == null) {
                dayDetails = new ArrayList<>();
                days.put(day, dayDetails);
            }
            dayDetails.add(detail);
        }
        List<Deal> grouped = new ArrayList<>();
        for (List<DealDetail> dayDetails : days.values()) {
            grouped.add(new Deal(dayDetails));
        }
        // The new list is built separately and swapped in, so the old groups stay intact until
        // notifyDataSetChanged tells the view to read again.
        this.deals = grouped;
        notifyDataSetChanged();
    }

    private String sign() {
        // Types "invest" and "withdraw" get "-". Every other type, including null, gets "+"
        // because equals on null is false. A row's own type or the sign of its amount is never
        // consulted.
        return "invest".equals(type) || "withdraw".equals(type) ? "-" : "+";
    }

    @Override
    public int getGroupCount() {
        return deals.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return deals.get(groupPosition).getChildItemList().size();
    }

    @Override
    public Deal getGroup(int groupPosition) {
        return deals.get(groupPosition);
    }

    @Override
    public DealDetail getChild(int groupPosition, int childPosition) {
        return deals.get(groupPosition).getChildItemList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds is false, so the list does not rely on them
        // staying the same across setData calls.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled view when one is given. The title is always rewritten, so no stale
        // text carries over.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.deal_group_item, parent, false);
        ((TextView) view.findViewById(R.id.dealGroupTitle)).setText(getGroup(groupPosition).getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.deal_child_item, parent, false);
        // Every text field is set on each call, and a null status is set to empty, so a recycled
        // row never shows its earlier detail. The amount text is sign() followed by MoneyUtils'
        // text for amt, so an invest-tab row reads "-" and then the formatted amount.
        DealDetail detail = getChild(groupPosition, childPosition);
        // A non-empty remark is shown. A null or empty remark falls back to the row's type text.
        String name = detail.getRemark() != null && detail.getRemark().length() > 0 ? detail.getRemark() : detail.getType();
        ((TextView) view.findViewById(R.id.dealName)).setText(name);
        ((TextView) view.findViewById(R.id.dealTime)).setText(DateFormatUtil.format(detail.getDate(), "HH:mm"));
        ((TextView) view.findViewById(R.id.dealAmount)).setText(sign() + MoneyUtils.format(detail.getAmt()));
        ((TextView) view.findViewById(R.id.dealStatus)).setText(detail.getStatus() == null ? "" : detail.getStatus());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are for display only, so child rows take no selection or clicks.
        return false;
    }
}
