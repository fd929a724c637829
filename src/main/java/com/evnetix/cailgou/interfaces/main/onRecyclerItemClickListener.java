package com.evnetix.cailgou.interfaces.main;

import android.view.View;

/** A click on a row of a RecyclerView. */
public interface onRecyclerItemClickListener {
    void recyclerItemClick(View view, int position);
}
