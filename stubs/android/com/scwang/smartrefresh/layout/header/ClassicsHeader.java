// Stand-in for SmartRefreshLayout v1's ClassicsHeader: a text header showing the time through the format set by setTimeFormat.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        setText(format.format(new Date()));
        return this;
    }
}
