package com.welnevik.finance.xrecyclerview.expandable.model;

import java.util.List;

/**
 * A group row of an expandable list: its child rows, and whether it starts expanded.
 */
public interface ExpandableItem {

    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
