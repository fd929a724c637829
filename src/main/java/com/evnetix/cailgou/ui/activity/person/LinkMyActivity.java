/*
 * Lists partner contacts for the current site in an XListView and lets a tap dial a partner's
 * service phone. addListener connects pull-to-refresh and load-more to getNetData and fetches the
 * first page at once. getNetData tracks the page number, requests partnerPageQuery with
 * app.siteId, and on success replaces the list's adapter with a LinkMyAdapter over the returned
 * page. The adapter binds each row's name and phone, and checks the phone before calling.
 */
package com.evnetix.cailgou.ui.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.LinkMyBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class LinkMyActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_callus);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "联系我们", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        //处理xlv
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
        getNetData(true);


    }

    /**
     * The last page number requested. Because it is pre-incremented, a refresh resets it to 0 and
     * sends page 1, and each load-more sends the next number.
     */
    int pageNum = 0;

    private void getNetData(boolean b) {
        if (b) {
            pageNum = 0;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("siteId", app.siteId);
        paramsMap.put("pageNum", (++pageNum) + "");
        httpGET("/api/base/partner/partnerPageQuery", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                lvLoadSucceed(xlv);
                // Pull-to-load is switched off after every success. Each response sets a fresh
                // adapter that holds only that page's list.
                xlv.setPullLoadEnable(false);
                List<LinkMyBean> list = JsonUtils.parseJson(info_data, LinkMyBean.class).data.pageInfo.list;
                xlv.setAdapter(new LinkMyAdapter(context, list));
            }
        }, true);
    }

    private class LinkMyAdapter extends LVBaseAdapter<LinkMyBean> {

        public LinkMyAdapter(Context context, List<LinkMyBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so the click listener and both texts are rebound on every
            // call to match the current position.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_link_my, null);
            }
            //弹出
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty phone or the placeholder "暂无" shows a toast naming the partner
                    // instead of dialing.
                    if (TextUtils.isEmpty(list.get(position).servicePhone) || list.get(position).servicePhone.equals("暂无")) {
                        toast(list.get(position).partnerName + " 还未设置客服电话");
                    } else {
                        callPhone((list.get(position).servicePhone));
                    }
                }
            });
            TextView tv_partnerName = (TextView) convertView.findViewById(R.id.tv_partnerName);
            TextView callus_service = (TextView) convertView.findViewById(R.id.callus_service);
            tv_partnerName.setText(list.get(position).partnerName);
            callus_service.setText(list.get(position).servicePhone);
            return convertView;
        }
    }

}
