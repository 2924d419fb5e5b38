// Stand-in for wx WheelView (com.wx.wheelview.widget.WheelView): a scrolling column of items; the row in the middle is the current one.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    /** Colours and sizes of the wheel; -1 keeps the default. */
    public static class WheelViewStyle {
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public float selectedTextZoom = -1;
        public int textSize = -1;
    }

    public enum Skin {
        Common, Holo, None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int DEFAULT_TEXT_SP = 16;

    private final int itemHeight;
    private final Paint borderPaint = new Paint();
    private final WheelListAdapter listAdapter = new WheelListAdapter();

    private BaseWheelAdapter<T> wheelAdapter;
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin = Skin.None;
    private int wheelSize = 3;
    private int currentPosition;
    private boolean userScrolling;
    private OnWheelItemSelectedListener<T> selectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        borderPaint.setStrokeWidth(Math.max(1, itemHeight / 40));
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setAdapter(listAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - half();
                if (dataPosition >= 0 && dataPosition < dataCount()) {
                    setSelection(dataPosition);
                }
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (userScrolling) {
                        userScrolling = false;
                        int centered = centeredDataPosition();
                        if (centered >= 0) {
                            setSelection(centered);
                        }
                    }
                } else {
                    userScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style == null ? new WheelViewStyle() : style;
        listAdapter.notifyDataSetChanged();
        invalidate();
    }

    /** Number of rows shown (odd; the middle one is current). */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : Math.max(1, wheelSize);
        listAdapter.notifyDataSetChanged();
        requestLayout();
        setSelection(currentPosition);
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.wheelAdapter = adapter;
        listAdapter.notifyDataSetChanged();
    }

    public void setSkin(Skin skin) {
        this.skin = skin == null ? Skin.None : skin;
        invalidate();
    }

    public void setWheelData(List<T> data) {
        if (wheelAdapter == null) {
            throw new IllegalStateException("wheel adapter is not set");
        }
        wheelAdapter.setData(data);
        listAdapter.notifyDataSetChanged();
        setSelection(0);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.selectedListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public T getSelectionItem() {
        return currentPosition < dataCount() ? wheelAdapter.getItem(currentPosition) : null;
    }

    /** Makes the data item at position the current (middle) row. */
    @Override
    public void setSelection(int position) {
        int count = dataCount();
        int target = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        super.setSelectionFromTop(target, 0);
        boolean changed = target != currentPosition;
        currentPosition = target;
        listAdapter.notifyDataSetChanged();
        if (selectedListener != null && count > 0) {
            selectedListener.onItemSelected(target, wheelAdapter.getItem(target));
        }
        if (changed) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only Holo draws anything here, so Common looks the same as None, unlike the library,
        // where the Common skin paints a background of its own.
        if (skin == Skin.Holo) {
            borderPaint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : Color.LTGRAY);
            float top = itemHeight * half();
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, borderPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, borderPaint);
        }
    }

    private int half() {
        return wheelSize / 2;
    }

    private int dataCount() {
        return wheelAdapter == null ? 0 : wheelAdapter.getCount();
    }

    private int centeredDataPosition() {
        if (getChildCount() == 0) {
            return -1;
        }
        int center = getHeight() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - center);
            int dataPosition = getFirstVisiblePosition() + i - half();
            if (distance < bestDistance && dataPosition >= 0 && dataPosition < dataCount()) {
                bestDistance = distance;
                best = dataPosition;
            }
        }
        return best;
    }

    /** The rows of the list: blank rows above and below so the first and last items can sit in the middle. */
    private class WheelListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = dataCount();
            return count == 0 ? 0 : count + half() * 2;
        }

        @Override
        public Object getItem(int position) {
            int dataPosition = position - half();
            return dataPosition >= 0 && dataPosition < dataCount() ? wheelAdapter.getItem(dataPosition) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int dataPosition = position - half();
            return dataPosition >= 0 && dataPosition < dataCount() ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            int dataPosition = position - half();
            if (getItemViewType(position) == 0) {
                view = convertView != null ? convertView : new View(getContext());
            } else {
                view = wheelAdapter.getView(dataPosition, convertView, parent);
                if (view instanceof TextView) {
                    styleText((TextView) view, dataPosition == currentPosition);
                }
            }
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            return view;
        }

        private void styleText(TextView text, boolean selected) {
            float size = style.textSize != -1 ? style.textSize : DEFAULT_TEXT_SP;
            if (selected && style.selectedTextZoom > 0) {
                size = size * style.selectedTextZoom;
            }
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            int normal = style.textColor != -1 ? style.textColor : Color.GRAY;
            int current = style.selectedTextColor != -1 ? style.selectedTextColor : Color.BLACK;
            text.setTextColor(selected ? current : normal);
        }
    }
}
