/*
 * Stand-in for SmartRefreshLayout v1's RefreshHeader (not served by any registry): a View shown at
 * the top while refreshing; it is told where the finger is while the pull goes on.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    void onPulling(float x);
}
