/*
 * Paged list of point records in one of two modes chosen by the "isAll" intent extra: all point
 * records, or check-in records only, each with its own endpoint, title and response field.
 * addListener sets up the header and pull listeners, then loads page 1. getNetData keeps the page
 * counter, and its callback appends parsed rows to mList, which the inner adapter reads directly.
 */
package com.evnetix.cailgou.activity.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.entity.SignBean;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 签到明细 || 积分明细
 * 
 */
public class SignDetailsActivity extends BaseActivity {

	@ViewInject(R.id.head)
	HeadView head;
	@ViewInject(R.id.tv_sign_null)
	TextView tv_sign_null;
	@ViewInject(R.id.xlv)
	XListView xlv;
	/**
	 * Last requested page number; 0 means nothing has been requested yet, so the first request
	 * sends pageNo 1.
	 */
	private int page = 0;
	private List<SignBean> mList = new ArrayList<SignBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_list);
		x.view().inject(mActivity);
		addListener();
	}

	@Override
	protected void addListener() {
		head.setBack(
				1,
				getIntent().getBooleanExtra("isAll", false) ? "积分明细"
						: "签到送积分", new HeadViewClickCallback() {
					@Override
					public void onClickBack(HeadClick position) {
						finish();
					}
				});
		xlv.setPullRefreshEnable(true);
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

	private void getNetData(boolean isres) {
		// A refresh resets the counter to 0, so the pre-increment below asks for page 1; load-more
		// asks for the page after the last one requested.
		if (isres)
			page = 0;
		Map<String, String> hashMap = getHashMap();
		final int reqPage = ++page;
		hashMap.put("pageNo", "" + reqPage);
		// The user id from the app object is sent along with the page number.
		hashMap.put("endClientId", app.uId);
		getNetData(
				getIntent().getBooleanExtra("isAll", false)?"/api/endClientOrder/queryIntegralRecords"
						: "/api/integral/querySignIntegralDetail",
				hashMap, new MyRequestCallBack() {

					@Override
					public void succeed(String data) {
						// reqPage equals 1 only for a refresh, so old rows are cleared only when a
						// fresh first page arrives.
						if (reqPage == 1)
							mList.clear();
						lvLoadSucceed(xlv);
						SignBean bean = JsonUtils.parseJson(data, SignBean.class);
						if (getIntent().getBooleanExtra("isAll", false)) {
							// The empty-state text shows only when the first page is empty; an
							// empty later page keeps the existing rows on screen.
							if (reqPage == 1 && bean.records.size() == 0) {
								tv_sign_null.setVisibility(View.VISIBLE);
							} else
								tv_sign_null.setVisibility(View.GONE);
							// Fewer than 10 rows is treated as the last page and turns load-more
							// off; for example, 7 rows disables it, while exactly 10 leaves it on.
							if (bean.records.size() < 10) {
								xlv.setPullLoadEnable(false);
							} else {
								xlv.setPullLoadEnable(true);
							}
							mList.addAll(bean.records);
						}else{
							if (reqPage == 1 && bean.data.size() == 0) {
								tv_sign_null.setVisibility(View.VISIBLE);
							} else
								tv_sign_null.setVisibility(View.GONE);
							if (bean.data.size() < 10) {
								xlv.setPullLoadEnable(false);
							} else {
								xlv.setPullLoadEnable(true);
							}
							mList.addAll(bean.data);
						}
						// The adapter is created on the first success and holds the same mList
						// reference, so later pages only need notifyDataSetChanged.
						if (adapter == null) {
							adapter = new SignDetailsAdapter(mActivity, mList);
							xlv.setAdapter(adapter);

						} else
							adapter.notifyDataSetChanged();
					}
				});
	}

	SignDetailsAdapter adapter;

	private class SignDetailsAdapter extends LVBaseAdapter<SignBean> {

		public SignDetailsAdapter(Context context, List<SignBean> list) {
			super(context, list);
		}

		/**
		 * Rows are reused through convertView, but the child views are looked up again on every
		 * call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.item_sign_details, null);
			}
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_integral = (TextView) convertView
					.findViewById(R.id.tv_integral);
			tv_title.setText(mList.get(position).description);
			tv_time.setText(mList.get(position).createTime);
			// Type "0" is shown as a gain with a plus sign in dark grey; any other type is shown
			// as a deduction with a minus sign in red.
			if (mList.get(position).type.equals("0")) {
				tv_integral.setTextColor(0xff333333);
				tv_integral.setText("+" + mList.get(position).integral);
			} else {
				tv_integral.setTextColor(0xffff0000);
				tv_integral.setText("-" + mList.get(position).integral);
			}

			return convertView;
		}

	}

}
