/*
 * Daily check-in screen that loads today's points summary, lets the user check in once, and flips
 * the check-in button into its done state with a scale animation. addListener wires the header and
 * animations, then calls getSignData, whose response fills the total, the rule text and the row of
 * daily entries built by setData. Tapping the unchecked image posts the check-in; on success the
 * shown total is raised locally and sato0 starts, and its end swaps the two images and sets
 * RESULT_OK. signBean is shared between the load and check-in callbacks.
 */
package com.evnetix.cailgou.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.SignBean;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.weight.headview.HeadView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SignActivity extends BaseActivity {

	@ViewInject(R.id.head)
	HeadView head;
	@ViewInject(R.id.iv_sign_1)
	ImageView iv_sign_1;
	@ViewInject(R.id.iv_sign_2)
	ImageView iv_sign_2;
	@ViewInject(R.id.sdv)
	LinearLayout sdv;
	@ViewInject(R.id.tv_jifen)
	TextView tv_jifen;
	@ViewInject(R.id.tv_sign_jifen)
	TextView tv_sign_jifen;

	@ViewInject(R.id.tv_guize)
	TextView tv_integralRole;

	/**
	 * sato0 shrinks the view horizontally to zero width about its centre, and sato1 grows it back
	 * from zero, so together they give a card-flip effect.
	 */
	private ScaleAnimation sato0 = new ScaleAnimation(1, 0, 1, 1,
			Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	private ScaleAnimation sato1 = new ScaleAnimation(0, 1, 1, 1,
			Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	/**
	 * Set once a check-in request is sent, so later taps on iv_sign_1 on this screen send no
	 * second request.
	 */
	private boolean isSign = false;
	/**
	 * Time of the last accepted click, used by the 200 ms tap throttle in onClick.
	 */
	private long currentTime = System.currentTimeMillis();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		x.view().inject(mActivity);
		addListener();
	}

	@Override
	protected void addListener() {
		// Start in the not-checked state until the server reply says otherwise.
		showImage1();
		head.setBack(1, "签到送积分", new HeadViewClickCallback() {
			@Override
			public void onClickBack(HeadClick position) {
				finish();
			}
		});
		sato0.setDuration(500);
		sato1.setDuration(500);
		sato0.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Whichever image finished shrinking is hidden and the other grows in, so the end
				// of sato0 completes the flip in either direction.
				if (iv_sign_1.getVisibility() == View.VISIBLE) {
					iv_sign_1.setAnimation(null);
					showImage2();
					iv_sign_2.startAnimation(sato1);
				} else {
					iv_sign_2.setAnimation(null);
					showImage1();
					iv_sign_1.startAnimation(sato1);
				}
				// Lets the caller see that a check-in happened.
				setResult(RESULT_OK);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
		getSignData();
	}

	// 获取签到的数据
	private void getSignData() {
		getNetData("/api/integral/querySignShow", getHashMap(), new MyRequestCallBack() {
			@Override
			public void succeed(String s) {
				try {
					JSONObject object = new JSONObject(s);
					signBean = JsonUtils.parseJson(object.optString("data"),
							SignBean.class);
					tv_jifen.setText(signBean.totalIntegral + "");
					tv_sign_jifen.setText("今日签到可领"
							+ signBean.detail.get(1).value + "积分");
					tv_integralRole.setText(signBean.integralRule);
					if (signBean.currentDaySign) {
						showImage2();
					} else {
						showImage1();
					}
					setData(signBean.detail, signBean.currentDaySign);
					 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 动态添加
	 * 
	 * @param detail
	 * @param isSign
	 *            今日是否签到 true 已签到
	 */
	private void setData(List<SignBean.SignDetails> detail, boolean isSign) {
		// Rebuilt from scratch on each call, so repeated loads do not stack rows.
		sdv.removeAllViews();
		int count = detail.size();
		for (int i = 0; i < count; i++) {
			View v = View.inflate(mActivity, R.layout.view_sign_details, null);
			TextView tv_integral = (TextView) v.findViewById(R.id.tv_integral);
			ImageView iv_sign_flag = (ImageView) v
					.findViewById(R.id.iv_sign_flag);
			TextView tv_day = (TextView) v.findViewById(R.id.tv_day);
			// Entry 0 is drawn grey and the rest orange; today's circle at index 1 is filled
			// white-on-orange once the user has checked in.
			if (i == 0) {
				tv_integral.setTextColor(0xff666666);
				tv_integral
						.setBackgroundResource(R.drawable.shape_oval_cccccc);
				iv_sign_flag.setImageResource(R.drawable.shape_line_cccccc);
			} else {
				if (isSign && i == 1) {
					tv_integral.setTextColor(Color.WHITE);
					tv_integral
							.setBackgroundResource(R.drawable.shape_oval_ff7328_all);
				} else {
					tv_integral.setTextColor(0xffff7328);
					tv_integral
							.setBackgroundResource(R.drawable.shape_oval_ff7328);
				}
				iv_sign_flag.setImageResource(R.drawable.shape_line_ff7328);
				// 非最后的条目
				if (i == 1) {
					iv_sign_flag.setVisibility(View.VISIBLE);
				} else if (i == count - 1) {
					iv_sign_flag.setVisibility(View.GONE);
				} else {
					iv_sign_flag.setVisibility(View.VISIBLE);
				}
			}
			if (i == 1) {
				tv_day.setText(" 今 日");
			} else
				tv_day.setText(detail.get(i).date);
			tv_integral.setText("+" + detail.get(i).value);
			sdv.addView(v);
		}
	}

	@Event({ R.id.tv_sign_details, R.id.iv_sign_2, R.id.iv_sign_1 })
	private void onClick(final View v) {
		// Clicks within 200 ms of the last accepted one are rejected and do not move currentTime,
		// so the window is always measured from an accepted click; since currentTime starts at
		// creation, taps in the first 200 ms are rejected too.
		if (System.currentTimeMillis() - currentTime < 200) {
			toast("别操作这么快嘛");
			return;
		}
		currentTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.tv_sign_details:
			
			startActivity(new Intent(mActivity, SignDetailsActivity.class));
			break;
		case R.id.iv_sign_1:
			if(isSign){
				MLog.e("已经执行过 签到了");
				return;
			}
			isSign = true;
			getNetData("/api/integral/sign", getHashMap(), new MyRequestCallBack() {

				@Override
				public void error(String error) {
					super.error(error);
					toast("签到失败,请重新签到页面");
				}

				@Override
				public void succeed(String data) {
					try {
						JSONObject dataObject = new JSONObject(data)
								.optJSONObject("data");
						if (dataObject == null) {
							toast("签到失败,请重新签到页面");
							return;
						}
						if (dataObject.optBoolean("success")) {
							// The total is raised locally by today's value instead of being
							// reloaded; for example a total of 120 with today's +5 shows 125.
							if (signBean != null) {
								int totalIntegral = signBean.totalIntegral;
								tv_jifen.setText((totalIntegral + signBean.detail
										.get(1).value) + "");
							}
							iv_sign_1.startAnimation(sato0);
						} else {
							toast(dataObject.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			break;
		case R.id.iv_sign_2:
			toast("您已经签到过了");
			break;
		}
	}

	private void showImage2() {
		iv_sign_2.setVisibility(View.VISIBLE);
		iv_sign_1.setVisibility(View.GONE);
	}

	private void showImage1() {
		iv_sign_2.setVisibility(View.GONE);
		iv_sign_1.setVisibility(View.VISIBLE);
	}

	SignBean signBean;
}
