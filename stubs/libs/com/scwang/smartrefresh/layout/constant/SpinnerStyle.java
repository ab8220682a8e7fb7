/*
 * Stand-in for SmartRefreshLayout v1's SpinnerStyle (not served by any registry): Scale makes the
 * footer's ball pulse in size.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
