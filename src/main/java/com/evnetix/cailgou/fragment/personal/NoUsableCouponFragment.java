/*
 * Shows a paged list of coupons fetched with useStatus 4 from the coupon list endpoint, with
 * pull-to-refresh, load-more and an empty view that retries when tapped. onCreateView inflates the
 * layout, binds the annotated views, then calls initView, which wires the list listeners and asks
 * for the first page. Every request goes through getNetData, which keeps the page counter pageNo:
 * a refresh resets it, each call increments it before sending, and a failure undoes that step.
 * Results pile up in mList, which the adapter is given once and reads in place.
 */
package com.evnetix.cailgou.fragment.personal;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.personal.CouponAdapter;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.entity.CouponBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NoUsableCouponFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_list, container, false);
        // Views must be injected before initView runs, because it uses xlv, head and tv_sign_null
        // at once.
        x.view().inject(this, view);
        initView();
        return view;
    }
    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.tv_sign_null)
    TextView tv_sign_null;
    @ViewInject(R.id.head)
    HeadView head;
    /**
     * Shared with the adapter by reference, so it is cleared and appended in place and never
     * replaced.
     */
    List<CouponBean> mList = new ArrayList<>();
    /**
     * Stays null until the first non-empty result arrives, so every use checks it first.
     */
    private CouponAdapter adapter;
    private void initView() {
        head.setVisibility(View.GONE);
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
        // The empty view also works as a retry button that starts again from the first page.
        tv_sign_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });

    }
    /**
     * Last page requested; 0 means none yet, so the next request sends 1.
     */
    private int pageNo=0;

    private void getNetData(boolean isRefresh){
        // Example: after a refresh pageNo is 0 and the request sends 1; a later load-more sends 2.
        if (isRefresh) {
            pageNo = 0;
        }

        HashMap<String, String> hashMap = getHashMap();
        hashMap.put("useStatus","4");
        hashMap.put("pageNo",""+(++pageNo));
        getNetData("/api/activity/couponList", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String String) {
                if(pageNo==1)
                    mList.clear();
                lvLoadSucceed(xlv);
                List<CouponBean> couponList = JsonUtils.parseJson(String, CouponBean.class).couponList;
                // An empty page after the first goes to the other branch, which hides the empty
                // view and turns load-more off.
                if(couponList==null||(pageNo==1&&couponList.size()==0)){
                    tv_sign_null.setVisibility(View.VISIBLE);
                    // The list may just have been cleared for page 1, so the adapter is told to
                    // redraw with no rows.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    tv_sign_null.setVisibility(View.GONE);

                    // A page of fewer than 10 items is taken as the last one; a page of 10 or more
                    // keeps load-more on, even if the next page turns out empty.
                    if(couponList.size()<10){
                        xlv.setPullLoadEnable(false);
                    }else{
                        xlv.setPullLoadEnable(true);
                    }
                    mList.addAll(couponList);
                    if (adapter == null) {
                        adapter = new CouponAdapter(mActivity, mList);
                        // Flag read by CouponAdapter, set before setAdapter so the first rows are
                        // drawn with it.
                        adapter.isUsable=true;
                        xlv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void error(String result) {
                tv_sign_null.setVisibility(View.VISIBLE);
                // Undoes the increment for the failed request so the next load-more asks for the
                // same page: a failure on page 3 leaves pageNo at 2, and the guard keeps it from
                // going below 0.
                if (pageNo > 0) {
                    pageNo--;
                }

            }
        });


    }
}
