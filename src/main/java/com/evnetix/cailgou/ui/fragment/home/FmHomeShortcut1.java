/*
 * Shows up to the first four home shortcuts as a row of icon-and-label tiles, each opening
 * HomeShortcutActivity for its entry. addListener takes the full shortcut list from a JSON string
 * under the "data" argument, or keeps whatever setShowList stored when there are no arguments. It
 * copies at most four items into shortcut1FrameList and then calls addView, which builds one tile
 * per copied item into frameLayout. The click handlers read shortcut1FrameList by index at click
 * time, so they follow whatever list that field holds then.
 */
package com.evnetix.cailgou.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.bean.HomeShortcutBean;
import com.evnetix.cailgou.ui.activity.commodity.HomeShortcutActivity;
import com.evnetix.cailgou.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;

public class FmHomeShortcut1 extends BaseFragment {

    @ViewInject(R.id.homeShortCutFrame1)
    LinearLayout frameLayout;

    /**
     * Full shortcut list; public and also settable through setShowList, but replaced in
     * addListener whenever arguments exist.
     */
    public List<HomeShortcutBean.DataBean.PageInfoBean> shortcutList1 = new ArrayList<>();
    /**
     * The at most four items actually shown; addView and the click handlers index into this list.
     */
    private List<HomeShortcutBean.DataBean.PageInfoBean> shortcut1FrameList = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = View.inflate(activity, R.layout.fragment_fm_home_shortcut1, null);
        return view;
    }

    @Override
    protected void addListener() {
        Bundle args = getArguments();
        if (args != null) {
            String receiveData = args.getString("data");
            HomeShortcutBean bean = JSON.parseObject(receiveData, HomeShortcutBean.class);
            // A null parse result falls back to an empty list, so the slicing below still runs and
            // nothing is shown.
            shortcutList1 = bean != null ? bean.getData().getPageInfo() : new ArrayList<>();
        }

        // This page shows the first four shortcuts
        shortcut1FrameList = new ArrayList<>();
        // Example: with 7 shortcuts the loop copies indices 0 to 3; with 3 shortcuts all three are
        // copied.
        if (shortcutList1.size() <= 4) {
            shortcut1FrameList.addAll(shortcutList1);
        } else {
            for (int i = 0; i < 4; i++) {
                shortcut1FrameList.add(shortcutList1.get(i));
            }
        }

        addView();
    }

    private void addView() {
        // Clearing first keeps a repeated call from stacking a second set of tiles after the
        // first.
        frameLayout.removeAllViews();
        for (int i = 0; i < shortcut1FrameList.size(); i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_home_shortcut, null);
            LinearLayout linearLayout = view.findViewById(R.id.itemHomeShortcutLayout);
            TextView textView = view.findViewById(R.id.itemHomeShortcutText);
            CircleImageView imageView = view.findViewById(R.id.itemHomeShortcutImage);
            textView.setText(shortcut1FrameList.get(i).getFirstEntryName());
            // The icon path goes through AppConfig.QiUrl before loading; the placeholder shows
            // while loading and the error image if the load fails.
            Glide.with(activity).load(AppConfig.QiUrl(shortcut1FrameList.get(i).getIcon())).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(imageView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // Each tile gets a quarter of the screen width minus 34dp; e.g. a 1080px screen at
            // density 3 gives (1080 - 102) / 4 = 244px, the integer division dropping the
            // remainder.
            int viewWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(34);
            layoutParams.width = viewWidth / 4;
            linearLayout.setLayoutParams(layoutParams);
            // The anonymous listener can only capture an effectively final copy of the loop index.
            int finalI = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HomeShortcutActivity.class);
                    intent.putExtra("title", shortcut1FrameList.get(finalI).getFirstEntryName());
                    intent.putExtra("entryId", shortcut1FrameList.get(finalI).getEntryId());
                    startActivity(intent);
                }
            });
            frameLayout.addView(view);
        }
    }

    /**
     * Package-private setter whose value only matters when the fragment has no arguments, because
     * addListener overwrites it otherwise.
     */
    void setShowList(List<HomeShortcutBean.DataBean.PageInfoBean> showList) {
        this.shortcutList1 = showList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
