// Stand-in for SmartRefreshLayout v1's RefreshHeader: marks a view as a refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
