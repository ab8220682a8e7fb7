/*
 * Stand-in for SmartRefreshLayout v1's layout (com.scwang.smartrefresh.layout, not served by any
 * registry): holds the list as its one content view; pulling down at the list's top calls the
 * refresh listener, pulling up at its end calls the load-more listener, and the header or footer
 * shows until the matching finish call.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final float dp = getResources().getDisplayMetrics().density;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        this.header = header;
        place((View) header, Gravity.TOP);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        this.footer = footer;
        place((View) footer, Gravity.BOTTOM);
        return this;
    }

    private void place(View v, int gravity) {
        v.setVisibility(GONE);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp), gravity));
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        ((View) header).setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        ((View) footer).setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    /** Sees each event of the finger's whole drag, also after the list has taken the gesture. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        pulled(e);
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return true;
    }

    /** Starts a refresh at the list's top or a load-more at its end once the finger has moved 60dp. */
    private void pulled(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return;
        }
        if (refreshing) {
            header.onPulling(e.getX());
        }
        if (refreshing || loading) {
            return;
        }
        float dy = e.getY() - downY;
        View list = getChildAt(0);
        if (dy > 60 * dp && refreshListener != null && !list.canScrollVertically(-1)) {
            refreshing = true;
            noMoreData = false;
            ((View) header).setVisibility(VISIBLE);
            refreshListener.onRefresh(this);
        }
        if (dy < -60 * dp && loadMoreListener != null && !noMoreData && !list.canScrollVertically(1)) {
            loading = true;
            ((View) footer).setVisibility(VISIBLE);
            loadMoreListener.onLoadMore(this);
        }
    }
}
