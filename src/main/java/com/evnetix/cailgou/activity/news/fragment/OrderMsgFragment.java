/*
 * Shows a paged, pull-to-refresh list of order push messages from /api/pushMessage/query with
 * msgType orderMsg. Creating the view binds it, routes refresh, load-more and a tap on the error
 * layout to getNetData, and starts the first load. pageNo and msgList persist between calls: a
 * successful refresh clears the list and load-more appends. Tapping a row opens
 * OrderDetailActivity with the message id as orderId.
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
import com.evnetix.cailgou.activity.order.OrderDetailActivity;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.entity.MsgBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class OrderMsgFragment extends BaseFragment {
    @Bind(R.id.xlv)
    XListView xlv;
    @Bind(R.id.error_news_layout)
    LinearLayout error_news_layout;
    /**
     * Created on the first successful load; afterwards it reads the shared msgList, so new pages
     * only need notifyDataSetChanged.
     */
    OrderMsgAdapter adapter;
    public OrderMsgFragment() {
        // Required empty public constructor
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_msg_order, container, false);
        // Must run before addListener, which uses the bound xlv and error_news_layout.
        ButterKnife.bind(this, view);
        addListener();
        return view;
    }
    /**
     * All loaded order messages, in page order; the adapter displays this same list.
     */
    List <MsgBean> msgList=new ArrayList<>();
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
     * Last page requested; 0 before any request, so the first call sends pageNo 1.
     */
    int  pageNo = 0;
    /**
     * isR true resets to page 1, false requests the next page. Example: after page 3 loads,
     * load-more sends 4; if that fails, pageNo returns to 3.
     */
    private void getNetData(boolean isR) {
        if (isR) {
            pageNo = 0;
        }
        HashMap<String, String> hashMap = getHashMap();
        // Advanced before the call, and stepped back again if the call fails.
        hashMap.put("pageNo", "" + (++pageNo));
        hashMap.put("msgType", "orderMsg");
        getNetData("/api/pushMessage/query", hashMap, new MyRequestCallBack() {
            @Override
            public void error(String errorMsg) {
                pageNo--;
                lvLoadSucceed(xlv);
                // The error layout stays visible until a later success hides it; tapping it
                // reloads from page 1.
                error_news_layout.setVisibility(View.VISIBLE);
            }
            @Override
            public void succeed(String result) {
                // Page 1 replaces the list instead of extending it.
                if (pageNo == 1) {
                    msgList.clear();
                }
                lvLoadSucceed(xlv);
                List <MsgBean> l = JsonUtils.parseJson(result, MsgBean.class).data;
                // On page 1 with no results the error layout works as an empty-state view; any
                // other successful load hides it.
                if (pageNo == 1 && l.size() == 0) {
                    error_news_layout.setVisibility(View.VISIBLE);
                } else {
                    error_news_layout.setVisibility(View.GONE);
                }
                // Fewer than 10 results marks the end of the data and disables load-more; exactly
                // 10 leaves it enabled.
                if (l.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                msgList.addAll(l);
                if (adapter == null) {
                    adapter = new OrderMsgAdapter(mActivity, msgList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class OrderMsgAdapter extends LVBaseAdapter<MsgBean> {
        public OrderMsgAdapter(Context context, List<MsgBean> list) {
            super(context, list);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its inflated layout; the text views are still found again on
            // each call.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_order_msg_adapter, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            // The listener is replaced on each bind so the click uses this row's current position.
            convertView.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, OrderDetailActivity.class).putExtra("orderId",
                            list.get(position).id
                    ));
                }
            });


            tv_title.setText(list.get(position).title);
            // Partner name and creation time share one line, joined by a space.
            tv_time.setText(list.get(position).partnerName + " " + list.get(position).createTime);
            tv_content.setText(list.get(position).detail);
            return convertView;
        }
    }
}
