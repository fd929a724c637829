/*
 * Lists partners with their service phone numbers and dials a number when its row is tapped.
 * addListener wires the back button and the list's refresh and load-more callbacks, then loads the
 * first page. Each load builds a paged request, and on success it replaces the list's adapter with
 * the returned page. pageNum is shared across loads and is reset by a refresh.
 */
package com.evnetix.cailgou.a_new.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.LinkMyBean;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.view.BackHeadView;
import com.evnetix.cailgou.view.xList.XListView;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class LinkMyActivity extends BaseActivity {


    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * Last page requested; it is 0 before any load, so the first request asks for page 1.
     */
    int pageNum = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_callus);
    }

    @Override
    protected void addListener() {
        setMsTheme();


        head.setBack(1, "联系我们",
                new HeadViewClickCallback() {
                    @Override
                    public void onClickBack(HeadClick position) {
                        finish();
                    }
                }
        );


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
        //获取数据
        getNetData(true);
    }


    /**
     * A true b means refresh, so pageNum resets to 0 and the pre-increment below sends page 1;
     * with b false, load-more asks for the next page, e.g. page 2 after a first load. pageNum
     * advances before the request is sent, so it moves even if the request fails.
     */
    private void getNetData(boolean b) {
        if (b) {
            pageNum = 0;
        }
        Map<String, String> paramsMap = getParamsMap();
        paramsMap.put("siteId", app.siteId);
        paramsMap.put("pageNum", ++pageNum + "");
        getNetData( "/api/base/partner/partnerPageQuery" , paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                lvLoadSucceed(xlv);

                // Load-more is switched off after every successful load, and the new adapter holds
                // only this response's list, so it replaces any rows shown before.
                xlv.setPullLoadEnable(false);
                List<LinkMyBean> list = JsonUtils.parseJson(info_data, LinkMyBean.class).data.pageInfo.list;
                xlv.setAdapter(new LinkMyAdapter(mActivity, list));
            }
        });
    }

    private class LinkMyAdapter extends LVBaseAdapter<LinkMyBean> {
        public LinkMyAdapter(Context context, List<LinkMyBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // A view passed back by the list is reused; the click listener and both texts are set
            // again on every call so a reused row shows and dials the data for its current
            // position.
            if (v == null) {
                v = View.inflate(mActivity, R.layout.item_new_link_my, null);

            }

            // A tap dials servicePhone through callPhone, unless the number is empty or equals
            // "暂无", in which case a message naming the partner is shown instead.
            v.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打电话
                    if(TextUtils.isEmpty(list.get(position).servicePhone) || list.get(position).servicePhone.equals("暂无")){
                        toast(list.get(position).partnerName+" 还未设置客服电话");
                    }else{
                        callPhone(list.get(position).servicePhone);
                    }


                }
            });

            TextView tv_partnerName = (TextView) v.findViewById(R.id.tv_partnerName);
            TextView callus_service = (TextView) v.findViewById(R.id.callus_service);

            tv_partnerName.setText(list.get(position).partnerName);
            callus_service.setText(list.get(position).servicePhone);

            return v;
        }
    }
}
