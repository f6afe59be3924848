package cn.com.gallelia.ttfs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;

/**
 * A ListView that refreshes and pages. Pulling it down from its top until its whole header shows
 * (a finger travel of twice the header height, refresh_header_height) and letting go calls
 * refresh(); a scroll by the user that reaches the last row calls loadmore(). Either state lasts
 * until finish(), and neither starts while the other lasts. The header and the footer are list
 * items without data, so rows start at position 1.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    /** The header shows half the finger's travel. */
    private static final int PULL_RATIO = 2;

    private OnRefreshListenter mListener;
    private View mHeader;
    private TextView mHeaderHint;
    private TextView mFooterHint;
    private int mHeaderHeight;
    private int mState = STATE_NONE;
    private int mScrollState = SCROLL_STATE_IDLE;
    /** The current gesture began at the top of the list, where it can pull. */
    private boolean mCanPull;
    /** The current (or last) gesture pulled the header out; its scroll must not load more. */
    private boolean mPulled;
    private float mStartY;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.refresh_header_height);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.layout_refresh_header, this, false);
        mHeaderHint = (TextView) mHeader.findViewById(R.id.tv_refresh_hint);
        setHeaderVisibleHeight(0);
        addHeaderView(mHeader, null, false);
        View footer = inflater.inflate(R.layout.layout_loadmore_footer, this, false);
        mFooterHint = (TextView) footer.findViewById(R.id.tv_loadmore);
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
        // The header shows the pull; no glow at the edges.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnRefreshListener(OnRefreshListenter listener) {
        mListener = listener;
    }

    /** Ends the refresh or the loading of more: the header and the footer hide. */
    public void finish() {
        mState = STATE_NONE;
        setHeaderVisibleHeight(0);
        mHeaderHint.setText("下拉刷新");
        mFooterHint.setVisibility(View.GONE);
    }

    private void setHeaderVisibleHeight(int height) {
        mHeader.setPadding(0, height - mHeaderHeight, 0, 0);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPulled = false;
                mCanPull = mState == STATE_NONE && isAtTop();
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mCanPull && mState == STATE_NONE && isAtTop()) {
                    // The list came back to its top during this gesture: the pull starts here.
                    mCanPull = true;
                    mStartY = ev.getY();
                }
                if (mCanPull && (mState == STATE_NONE || mState == STATE_PULL || mState == STATE_RELEASE)) {
                    int shown = (int) (ev.getY() - mStartY) / PULL_RATIO;
                    if (shown > 0) {
                        mPulled = true;
                        setHeaderVisibleHeight(shown);
                        mState = shown >= mHeaderHeight ? STATE_RELEASE : STATE_PULL;
                        mHeaderHint.setText(mState == STATE_RELEASE ? "松开刷新" : "下拉刷新");
                    } else if (mState != STATE_NONE) {
                        mState = STATE_NONE;
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCanPull = false;
                if (mState == STATE_PULL || mState == STATE_RELEASE) {
                    boolean refresh = mState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (refresh) {
                        mState = STATE_REFRESHING;
                        setHeaderVisibleHeight(mHeaderHeight);
                        mHeaderHint.setText("正在刷新...");
                    } else {
                        finish();
                    }
                    // The list sees a cancel, so a pull never ends as a tap on a row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    boolean handled = super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (refresh && mListener != null) {
                        mListener.refresh();
                    }
                    return handled;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && isLastRowVisible(getFirstVisiblePosition(),
                getLastVisiblePosition() - getFirstVisiblePosition() + 1, getCount())) {
            // A scroll ended at the end, e.g. a drag on a list whose rows all fit.
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user counts: layout passes report scrolls too, while idle.
        if (mScrollState != SCROLL_STATE_IDLE
                && isLastRowVisible(firstVisibleItem, visibleItemCount, totalItemCount)) {
            loadMore();
        }
    }

    private boolean isLastRowVisible(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        return rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount();
    }

    private void loadMore() {
        if (mState != STATE_NONE || mPulled || mListener == null) {
            return;
        }
        mState = STATE_LOADING;
        mFooterHint.setVisibility(View.VISIBLE);
        mListener.loadmore();
    }

    /** What the list asks its owner to do. */
    public interface OnRefreshListenter {
        /** Load the first page again. */
        void refresh();

        /** Load the next page. */
        void loadmore();
    }
}
