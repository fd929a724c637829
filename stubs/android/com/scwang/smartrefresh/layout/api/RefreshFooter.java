// Stand-in for SmartRefreshLayout v1's RefreshFooter: marks a view as a load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
