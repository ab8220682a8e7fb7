/*
 * Stand-in for SmartRefreshLayout v1's OnRefreshListener (not served by any registry): called when
 * the list is pulled down at its top.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
