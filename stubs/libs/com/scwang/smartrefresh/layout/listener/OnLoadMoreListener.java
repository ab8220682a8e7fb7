/*
 * Stand-in for SmartRefreshLayout v1's OnLoadMoreListener (not served by any registry): called when
 * the list is pulled up at its end.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
