/*
 * Groups a list of DealDetail rows under one expandable header whose title is the first row's
 * date, formatted as yyyy-MM-dd.
 */
package com.welnevik.finance.entity;

import com.welnevik.finance.utils.DateFormatUtil;
import com.welnevik.finance.xrecyclerview.expandable.model.ExpandableItem;

import java.util.List;

public class Deal implements ExpandableItem {

    private String title;
    private List<DealDetail> mChildrenList;

    /**
     * Needs a non-empty list: get(0) throws on an empty list, and a null list throws
     * NullPointerException. The list reference is stored as given.
     */
    public Deal(List<DealDetail> children) {
        mChildrenList = children;
        // Only the first child's date sets the title; the other children's dates are never checked
        // against it.
        title = DateFormatUtil.format(children.get(0).getDate(), "yyyy-MM-dd");
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<DealDetail> getChildItemList() {
        return mChildrenList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
