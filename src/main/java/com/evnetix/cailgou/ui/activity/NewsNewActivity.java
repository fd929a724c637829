/*
 * Shows a paged list of messages fetched from the message page query endpoint, with
 * pull-to-refresh and load-more. Both gestures and the first load call getNetData. Its success
 * callback records the page, clears the shared mList when page 1 arrives, appends the rows and
 * either creates the adapter or tells it the data changed. NewsAdapter reads that same list to
 * bind title, time and HTML content, and opens a web detail page when a row is tapped.
 */
package com.evnetix.cailgou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.NewsBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class NewsNewActivity extends BaseActivity {

    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.head)
    BackHeadView head;

    private int pageNum = 0;
    List<NewsBean> mList = new ArrayList<>();
    NewsAdapter adapter;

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
        // Requests page 1 once the listeners are attached, so the list fills without the user
        // having to pull.
        getNetData(true);
    }

    /**
     * true restarts from the first page; false requests the page after the last one loaded.
     */
    private void getNetData(boolean b) {
        final int page = b ? 1 : pageNum + 1;
        Map<String, String> paramsMap = new HashMap<>();
        // pageNum only advances when a page arrives, so a refresh requests "1" and pageNum always
        // holds the page last loaded.
        paramsMap.put("pageNum", "" + page);
        paramsMap.put("pushApp", "MCH");
        httpGET("/api/app/message/messagePageQuery", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                pageNum = page;
                // The list is cleared only after page 1 arrives, so old rows stay visible while a
                // refresh is in flight. For example, a refresh from pageNum 3 sends page 1; on
                // success pageNum becomes 1, mList is emptied and the new rows are added.
                if (pageNum == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                List<NewsBean> list = JsonUtils.parseJson(data, NewsBean.class).data.pageInfo.list;
                // A page with fewer than 10 rows is treated as the last one. For example, 7 rows
                // turns load-more off. Exactly 10 rows keeps it on, even if the next page turns
                // out to be empty.
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(list);
                // The adapter is built once over mList itself. Later clears and appends change
                // that same list, so notifyDataSetChanged is enough to refresh it.
                if (adapter == null) {
                    adapter = new NewsAdapter(context, mList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }, true);
    }

    private class NewsAdapter extends LVBaseAdapter<NewsBean> {


        public NewsAdapter(Context context, List<NewsBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, but its child views are looked up again on each bind.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_news_list, null);
            }
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            TextView tv_content = convertView.findViewById(R.id.tv_content);
            tv_title.setText(list.get(position).pushTitle);
            tv_time.setText(list.get(position).createTime);
            tv_content.setText(Html.fromHtml(list.get(position).pushContent));
            // The click listener is set again on every bind, so a recycled view opens the detail
            // page for its current position, not for the row it first showed.
            convertView.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the detail page URL from the row's id and hands it to MsWebActivity
                    // through the "webUrl" extra.
                    startActivity(new Intent(context, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantMessageDetail?server=M&id=" + list.get(position).id)));
                }
            });
            return convertView;
        }
    }
}
