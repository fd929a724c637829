/*
 * Shows a paged, pull-to-refresh list of common push messages from /api/pushMessage/query.
 * Creating the view binds it, wires refresh, load-more and a tap on the error layout to
 * getNetData, and loads the first page at once. getNetData keeps pageNo and msgList across calls.
 * A refresh restarts at page 1 and clears the list on success, while load-more appends the next
 * page. Tapping a row opens that message's web page in MsWebActivity.
 */
package com.evnetix.cailgou.activity.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.entity.MsgBean;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class CommonMsgFragment extends BaseFragment {
    @Bind(R.id.xlv)
    XListView xlv;
    @Bind(R.id.error_news_layout)
    LinearLayout error_news_layout;
    /**
     * Built on the first successful load and reused afterwards; it shares msgList, so later pages
     * only need a change notice.
     */
    CommonAdapter adapter;
    public CommonMsgFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_msg_common, container, false);
        // Views must be bound before addListener, which sets listeners on xlv and
        // error_news_layout.
        ButterKnife.bind(this, view);
        addListener();
        return view;
    }
    protected void addListener() {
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
        error_news_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });
        getNetData(true);
    }
    /**
     * Holds every loaded page in order; the adapter reads this same list.
     */
    List <MsgBean> msgList=new ArrayList<>();
    /**
     * Number of the last page requested; 0 means none yet, so the first request sends 1.
     */
    int  pageNo = 0;
    /**
     * isR true restarts at page 1, false asks for the page after pageNo. Example: with pages 1 and
     * 2 loaded, load-more sends 3 and refresh sends 1.
     */
    private void getNetData(boolean isR) {
        if (isR) {
            pageNo = 0;
        }
        HashMap<String, String> hashMap = getHashMap();
        // Incremented before the request and stepped back on error, so a later load-more asks
        // for the failed page again.
        hashMap.put("pageNo", "" + (++pageNo));
        hashMap.put("msgType", "commonMsg");
        getNetData("/api/pushMessage/query", hashMap, new MyRequestCallBack() {
            @Override
            public void error(String errorMsg) {
                pageNo--;
                lvLoadSucceed(xlv);
                // Shows the error layout, whose tap reloads from page 1.
                error_news_layout.setVisibility(View.VISIBLE);
            }
            @Override
            public void succeed(String result) {
                // pageNo 1 means this answers a refresh or the first load, so older entries are
                // dropped before appending.
                if (pageNo == 1) {
                    msgList.clear();
                }
                lvLoadSucceed(xlv);
                List <MsgBean> l = JsonUtils.parseJson(result, MsgBean.class).data;
                // The error layout also serves as the empty view, shown only when the first page
                // returns no messages.
                if (pageNo == 1 && l.size() == 0) {
                    error_news_layout.setVisibility(View.VISIBLE);
                } else {
                    error_news_layout.setVisibility(View.GONE);
                }
                // A page under 10 items is taken as the last and turns load-more off. A full 10
                // keeps it on, so a total that is a multiple of 10 ends with one extra empty
                // request.
                if (l.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                msgList.addAll(l);
                if (adapter == null) {
                    adapter = new CommonAdapter(mActivity, msgList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    private class CommonAdapter extends LVBaseAdapter<MsgBean> {
        public CommonAdapter(Context context, List<MsgBean> list) {
            super(context, list);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused when convertView is given, but the child views are looked up on
            // every call.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_common_msg_adapter, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            // A fresh listener is set on each bind, so a recycled row opens the message at its
            // current position.
            convertView.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, MsWebActivity.class)
                            .putExtra("webUrl",
                         HttpUrl.getInstance().URL_PATH+"/partner/push/message/app_query?id="+list.get(position).id
                            ));
                }
            });
            tv_title.setText(list.get(position).title);
            // The time line shows the partner name and the creation time separated by a space.
            tv_time.setText(list.get(position).partnerName + " " + list.get(position).createTime);
            tv_content.setText(list.get(position).detail);
            return convertView;
        }
    }
}
