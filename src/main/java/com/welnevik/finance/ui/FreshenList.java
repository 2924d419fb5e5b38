/*
 * ListView with a pull-down header that turns a downward drag from the top of the list into a
 * refresh request. The header is measured once at construction, added as the first row, and hidden
 * above the list by a negative top padding equal to its height. onScroll keeps the first visible
 * position current. onTouchEvent uses that position to record where the drag starts, moves through
 * the pull, release and refreshing states, and sets the header padding as it goes, while
 * changeHeaderByState updates the arrow, spinner and text for each state. Pulling only works after
 * setonRefreshListener; the listener runs when a deep pull is released, and onRefreshComplete
 * hides the header again.
 */
package com.welnevik.finance.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnevik.finance.R;

public class FreshenList extends ListView implements AbsListView.OnScrollListener {

    /**
     * STATE_RELEASE means the pull is deep enough that lifting the finger starts a refresh;
     * STATE_PULL means it is not yet that deep.
     */
    private final static int STATE_RELEASE = 0;//松开刷新
    private final static int STATE_PULL = 1;//下拉刷新
    private final static int STATE_REFRESHING = 2;//正在刷新
    private final static int STATE_DONE = 3;//刷新完成
    private final static int STATE_FAILED = 4;//刷新失败


    /**
     * STATE_DEFAULT has the same value 3 as STATE_DONE, so every comparison and the switch in
     * changeHeaderByState treat them as one idle state, both before a pull and after a refresh
     * ends.
     */
    private final static int STATE_DEFAULT = 3;//默认状态

    private LayoutInflater inflater;

    private LinearLayout headView;//头布局

    private TextView tipsTextView;//显示“下拉/松开刷新”或者“正在更新”等字眼

    private TextView lastUpdateTextView;//显示“最后更新”字眼
    private ImageView arrowImageView;//显示出来的箭头图片
    private ProgressBar progressBar;//加载的ProgressBar

    private RotateAnimation rotateUpAnim;//动画：箭头转向上面
    private RotateAnimation rotateDownAnim;//动画：箭头转向下面

    /**
     * True once startY holds the origin of the current gesture; reset on ACTION_UP so the next
     * gesture records a fresh start.
     */
    private boolean isRecorded;//是否记录了

    private int headWidth;
    private int headHeight;


    private int startY;//记录手指按下时在屏幕上的位置
    private int firstVisibleItem;
    private int state;//刚刚进来是默认状态
    /**
     * Set on entering STATE_RELEASE so that a later return to STATE_PULL plays the arrow back
     * down; cleared once that animation starts.
     */
    private boolean isBack;


    private RefreshListener listener;//刷新后的回调接口

    /**
     * False until setonRefreshListener is called; while false, onTouchEvent skips all pull
     * handling and the view scrolls like a plain ListView.
     */
    private boolean isRefreshEnabled;//是否允许下拉刷新。

    public FreshenList(Context context) {
        super(context);
        initView(context);
    }

    public FreshenList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    //直接的初始化在这写
    private void initView(Context context) {
        setCacheColorHint(android.graphics.Color.TRANSPARENT);//ListView滚动黑影解决
        inflater = LayoutInflater.from(context);
        headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh, null);
        arrowImageView = headView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = headView.findViewById(R.id.head_progressBar);
        tipsTextView = headView.findViewById(R.id.head_tipsTextView);
        //计算头部布局的尺寸
        measureView(headView);
        // The header is measured by hand before any layout pass, so this measured height is the
        // only size known here; it serves both as the hidden offset and as the divided pull
        // distance that switches to release.
        headHeight = headView.getMeasuredHeight();//获取头部的测量高度，在onTouch要用到
        headWidth = headView.getMeasuredWidth();//获取头部测定的尺寸
        //上面设置Padding，所以使用负数
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();
        Log.v("this is", "width:" + headWidth + " height:" + headHeight);
        // Added as a non-selectable header, so it is position 0 and firstVisibleItem == 0 means
        // the list is at its top; the negative top padding set just above keeps it out of sight.
        addHeaderView(headView, null, false);//把头部局添加到ListView中。
        // Registers itself so onScroll keeps firstVisibleItem current for onTouchEvent.
        setOnScrollListener(this);
        // The arrow flips from 0 to -180 degrees about its centre over 250 ms; fillAfter keeps it
        // flipped until rotateDownAnim or clearAnimation resets it.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setInterpolator(new LinearInterpolator());
        rotateUpAnim.setDuration(250);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180f, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setInterpolator(new LinearInterpolator());
        rotateDownAnim.setDuration(200);
        rotateDownAnim.setFillAfter(true);
        state = STATE_DEFAULT;
        isRefreshEnabled = false;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisible, int visibleItemCount, int totalItemCount) {
        firstVisibleItem = firstVisible;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Runs the pull state machine on raw touch events, then always hands the event to ListView so
     * normal scrolling still happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://手指按下

                    // A drag is tracked only if it begins with the header row at the top; the MOVE
                    // branch also records a start, for a gesture that reaches the top mid-drag.
                    if (firstVisibleItem == 0 && !isRecorded) {
                        isRecorded = true;
                        startY = (int) event.getY();
                        Log.v("this is", "在down时候记录当前位置");
                    }

                    break;
                case MotionEvent.ACTION_UP://手指抬起


                    if (state == STATE_REFRESHING || state == STATE_FAILED) {

                    } else if (state == STATE_DEFAULT) {
                    }
                    // Lifting during a shallow pull drops back to the idle value, whose header
                    // case re-hides the header with negative padding.
                    if (state == STATE_PULL) {
                        state = STATE_DEFAULT;
                        changeHeaderByState();
                        Log.v("this is", "由下拉刷新状态，到done状态");
                    }
                    // Lifting while deep enough starts the refresh: padding 0 shows the whole
                    // header, then the listener is called, and the state stays refreshing until
                    // onRefreshComplete.
                    if (state == STATE_RELEASE) {
                        state = STATE_REFRESHING;
                        changeHeaderByState();
                        notifyRefresh();
                        Log.v("this is", "由松开刷新状态，到done状态");
                    }

                    // Both flags reset at the end of every gesture, whatever the state.
                    isRecorded = false;
                    isBack = false;

                    break;

                case MotionEvent.ACTION_MOVE://手指移动

                    int tempY = (int) event.getY();


                    if (!isRecorded && firstVisibleItem == 0) {
                        isRecorded = true;
                        startY = tempY;
                        Log.v("this is", "在move时候记录下位置");
                    }

                    // No pulling while a refresh runs. The blocks below run in order within one
                    // event, so each sees the state the previous one set; e.g. idle with a
                    // positive delta becomes STATE_PULL and gets its padding in the same event.
                    if (state != STATE_REFRESHING && isRecorded && state != STATE_FAILED) {
                        //松开刷新状态
                        if (state == STATE_RELEASE) {
                            setSelection(0);

                            //下拉距离的三分之一不足头部高度，退回下拉刷新状态
                            if (((tempY - startY) / 3 < headHeight) && (tempY - startY) > 0) {
                                state = STATE_PULL;
                                changeHeaderByState();

                                Log.v("this is", "由松开刷新状态转变到下拉刷新状态");
                            } else if (tempY - startY <= 0)//推回到顶部
                            {
                                state = STATE_DEFAULT;
                                changeHeaderByState();
                                Log.v("this is", "由松开刷新状态转变到done状态");
                            }
                        }

                        //下拉刷新
                        if (state == STATE_PULL) {
                            setSelection(0);


                            // With headHeight 60, a 180 px drag gives 60 and switches to release;
                            // a 120 px drag gives 40 and stays in pull.
                            if ((tempY - startY) / 3 >= headHeight) {
                                state = STATE_RELEASE;
                                isBack = true;
                                changeHeaderByState();
                                Log.v("this is", "由done或者下拉刷新状态转变到松开刷新");
                            } else if (tempY - startY <= 0) {
                                state = STATE_DEFAULT;
                                changeHeaderByState();
                                Log.v("this is", "由DOne或者下拉刷新状态转变到done状态");
                            }

                        }


                        // Any downward delta from idle starts a pull.
                        if (state == STATE_DEFAULT) {
                            if (tempY - startY > 0) {
                                state = STATE_PULL;
                                changeHeaderByState();
                            }
                        }


                        // Padding grows from minus headHeight: a 120 px drag with headHeight 60
                        // gives -60 + 40 = -20, so 40 px of the header shows.
                        if (state == STATE_PULL) {
                            headView.setPadding(0, -1 * headHeight
                                    + (tempY - startY) / 3, 0, 0);
                        }
                        // Same formula; from 180 px onward the padding is 0 or more, so the header
                        // is fully shown and then pushed further down, e.g. 240 px gives 20.
                        if (state == STATE_RELEASE) {
                            headView.setPadding(0, (tempY - startY) / 3
                                    - headHeight, 0, 0);
                        }
                    }

                    break;

            }
        }

        return super.onTouchEvent(event);
    }

    // 当状态改变时候，调用该方法，以更新界面
    private void changeHeaderByState() {

        switch (state) {
            case STATE_RELEASE:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(rotateUpAnim);
                tipsTextView.setText("松开可刷新");
                break;
            case STATE_PULL:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);

                // Only a return from release flips the arrow back down; a first entry from idle
                // leaves it unrotated.
                if (isBack) {
                    isBack = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateDownAnim);
                    tipsTextView.setText("下拉刷新");
                } else {
                    tipsTextView.setText("下拉刷新");
                }
                break;

            case STATE_REFRESHING:

                // Padding 0 lays the header out at full height, so the progress bar stays visible
                // while the listener's work runs.
                headView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText("正在刷新 ...");

                break;
            case STATE_DONE:
                // Re-hides the header. This case runs both from onRefreshComplete and on every
                // return to idle, since STATE_DEFAULT equals STATE_DONE.
                headView.setPadding(0, -1 * headHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.mipmap.xiala);
                tipsTextView.setText("加载完毕... ");

                break;
        }
    }

    /**
     * Setting a listener is also what turns pull-to-refresh on; the listener is invoked from
     * ACTION_UP in the release state.
     */
    public void setonRefreshListener(RefreshListener listener) {
        this.listener = listener;
        isRefreshEnabled = true;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Hides the header and returns to the idle value. This is the only way out of STATE_REFRESHING
     * in this class, since touch handling ignores that state.
     */
    public void onRefreshComplete() {
        state = STATE_DONE;

        changeHeaderByState();
    }

    private void notifyRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Gives the header a measured size before it is attached, using default match-width,
     * wrap-height params if it has none.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 means unspecified mode with size 0, so the header's own layout width
        // decides its measured width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed layout height is measured exactly; wrap or match falls through to unspecified,
        // so the header reports the height its content needs.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
}
