/*
 * Shows a paged list of messages and opens the detail page of a message when it is tapped.
 * addListener sets the theme and the back button, connects pull-to-refresh and load-more on the
 * XListView to getNetData, and starts the first load. Each successful response adds its page to
 * mList. NewsAdapter reads that same list directly, and a tapped row opens MsWebActivity with a
 * detail URL built from the message id.
 */
package com.evnetix.cailgou.a_new.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.MsWebActivity;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.NewsBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.view.BackHeadView;
import com.evnetix.cailgou.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 消息 列表
 */
public class NewsNewActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * Holds the last page that loaded successfully; 0 means nothing has loaded yet or a refresh
     * has started.
     */
    private int pageNum = 0;
    NewsAdapter adapter;
    /**
     * The adapter is built over this same list instance, so changing mList and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    List<NewsBean> mList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_news);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "消息", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNetData(true);
            }

            @Override
            public void onLoadMore() {
                getNetData(false);
            }
        });
        // The first load goes through the refresh path, so it asks for page 1.
        getNetData(true);
    }

    /**
     * Pages are 1-based. A refresh resets pageNum to 0 and the request below sends pageNum + 1,
     * which is stored into pageNum only once the request succeeds. Each
     * load-more sends the next page: 2, then 3, and so on.
     */
    private void getNetData(boolean isClearPage) {
        if (isClearPage) {
            pageNum = 0;
        }
        Map<String, String> map = getParamsMap();
        // The page is held in a final local, so the callback commits it only on success; after a
        // failed request pageNum is unchanged and a retry asks for the same page again.
        final int page = pageNum + 1;
        map.put("pageNum", page + "");
        map.put("pushApp", "MCH");
        getNetData("/api/app/message/messagePageQuery", map, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                pageNum = page;
                // Page 1 replaces the old rows. The list is cleared only when the response
                // arrives, so during a refresh the old rows stay on screen until it succeeds.
                if (pageNum == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                List<NewsBean> mlList = JsonUtils.parseJson(info_data, NewsBean.class).data.pageInfo.list;
                // A page with fewer than 10 rows is taken as the last one: 7 rows turn load-more
                // off, while exactly 10 leave it on even if the next page turns out empty.
                if (mlList.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(mlList);
                // The adapter is created on the first success; later responses only notify it.
                if (adapter == null) {
                    adapter = new NewsAdapter(mActivity, mList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class NewsAdapter extends LVBaseAdapter<NewsBean> {

        public NewsAdapter(Context mActivity, List<NewsBean> list) {
            super(mActivity, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their child views are looked up again on every call.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_new_news_list, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_title.setText(list.get(position).pushTitle);
            tv_time.setText(list.get(position).createTime);
            tv_content.setText(Html.fromHtml(list.get(position).pushContent));
            // The listener is set again on every bind so that position always matches the row now
            // shown.
            convertView.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantMessageDetail?server=M&id=" + list.get(position).id)));
                }
            });
            return convertView;
        }
    }
}
