// Stand-in for SmartRefreshLayout v1's RefreshLayout: the settings a DefaultRefreshInitializer applies.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void setEnableAutoLoadMore(boolean enabled);

    void setEnableOverScrollDrag(boolean enabled);

    void setEnableOverScrollBounce(boolean enabled);

    void setEnableLoadMoreWhenContentNotFull(boolean enabled);

    void setEnableScrollContentWhenRefreshed(boolean enabled);

    void setPrimaryColorsId(int... colorIds);
}
