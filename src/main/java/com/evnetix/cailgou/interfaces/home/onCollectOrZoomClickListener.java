package com.evnetix.cailgou.interfaces.home;

import com.evnetix.cailgou.bean.CommodityEntity;

/** Clicks on a product row: the row, its favourite mark, its picture. */
public interface onCollectOrZoomClickListener {
    void onItemClick(int position, CommodityEntity commodity);

    void collectClick(int position, CommodityEntity commodity);

    void zoomClick(int position);
}
