/*
 * Shows the fifth to eighth home shortcuts as a row of icon-and-label tiles, each opening
 * HomeShortcutActivity for its entry. addListener loads the full list from the JSON under the
 * "data" argument, or keeps the one given to setShowList when there are no arguments. It then
 * slices indices 4 to 7 into shortcut2FrameList and calls addView only if that slice has items.
 * Tiles are sized and wired as in FmHomeShortcut1, with click handlers reading shortcut2FrameList
 * by index at click time.
 */
package com.evnetix.cailgou.ui.fragment.home;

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

public class FmHomeShortcut2 extends BaseFragment {

    @ViewInject(R.id.homeShortCutFrame2)
    LinearLayout frameLayout;

    /**
     * Full shortcut list; public and settable through setShowList, but replaced in addListener
     * whenever arguments exist.
     */
    public List<HomeShortcutBean.DataBean.PageInfoBean> shortcutList2 = new ArrayList<>();
    /**
     * The at most four items from positions 4 to 7 that are actually shown.
     */
    private List<HomeShortcutBean.DataBean.PageInfoBean> shortcut2FrameList = new ArrayList();

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = View.inflate(activity, R.layout.fragment_fm_home_shortcut2, null);
        return view;
    }

    @Override
    protected void addListener() {
        Bundle args = getArguments();
        if (args != null) {
            String receiveData = args.getString("data");
            HomeShortcutBean bean = JSON.parseObject(receiveData, HomeShortcutBean.class);
            // A null parse result falls back to an empty list, which then yields an empty slice.
            shortcutList2 = bean != null ? bean.getData().getPageInfo() : new ArrayList<>();
        }
        // This page shows shortcuts five to eight
        shortcut2FrameList = new ArrayList<>();
        // With four or fewer shortcuts nothing is taken; the notEmpty check comes before the size
        // call.
        if (notEmpty(shortcutList2) && shortcutList2.size() > 4) {
            // The upper bound is capped at 8: 6 shortcuts give indices 4 and 5, 12 shortcuts give
            // indices 4 to 7.
            int count = shortcutList2.size() <= 8 ? shortcutList2.size() : 8;
            for (int i = 4; i < count; i++) {
                shortcut2FrameList.add(shortcutList2.get(i));
            }
        }

        // When the slice is empty addView is skipped, so any tiles already in frameLayout are left
        // in place rather than cleared.
        if (notEmpty(shortcut2FrameList)) {
            addView();
        }
    }

    private void addView() {
        // Clearing first keeps a repeated call from stacking a second set of tiles.
        frameLayout.removeAllViews();
        for (int i = 0; i < shortcut2FrameList.size(); i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_home_shortcut, null);
            LinearLayout linearLayout = view.findViewById(R.id.itemHomeShortcutLayout);
            TextView textView = view.findViewById(R.id.itemHomeShortcutText);
            CircleImageView imageView = view.findViewById(R.id.itemHomeShortcutImage);
            textView.setText(shortcut2FrameList.get(i).getFirstEntryName());
            // The icon path goes through AppConfig.QiUrl; the placeholder shows while loading and
            // the error image if loading fails.
            Glide.with(activity).load(AppConfig.QiUrl(shortcut2FrameList.get(i).getIcon())).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(imageView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // A quarter of the screen width minus 34dp, e.g. (1080 - 102) / 4 = 244px on a 1080px
            // screen at density 3.
            int viewWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(34);
            layoutParams.width = viewWidth / 4;
            linearLayout.setLayoutParams(layoutParams);
            // The anonymous listener needs an effectively final copy of the loop index.
            int finalI = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HomeShortcutActivity.class);
                    intent.putExtra("title", shortcut2FrameList.get(finalI).getFirstEntryName());
                    intent.putExtra("entryId", shortcut2FrameList.get(finalI).getEntryId());
                    startActivity(intent);
                }
            });
            frameLayout.addView(view);
        }
    }

    /**
     * Only used when the fragment has no arguments; addListener overwrites it otherwise.
     */
    public void setShowList(List<HomeShortcutBean.DataBean.PageInfoBean> showList) {
        this.shortcutList2 = showList;
    }
}
