/*
 * Stand-in for SmartRefreshLayout v1's RefreshFooter (not served by any registry): a View shown at
 * the bottom while loading more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
