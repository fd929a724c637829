/*
 * Maps numeric order state codes to display colors and to label text from the oderstuts string
 * array, and writes that label into a TextView.
 */
package com.evnetix.cailgou.util;

import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppContext;

public class PublicTools {
	/**
	 * 获取订单状态对应的颜色资源
	 * 
	 * @param state
	 * @return 颜色资源 id
	 */
	public static int getOrderStateColor(int state) {
		// Codes not listed below, such as 0 or 4, keep this gray default.
		int color = R.color.order_gray;
		switch (state) {
		case 1:
		case 2:
		case 3:
		case 5:
			// 待支付、待出库
			color = R.color.order_orange;
			break; 
		case 6:
		case 7:
		case 9:
			// 开票失败
			color = R.color.order_blue;
			break;
		case 8: 
			// 暂失效
			color = R.color.order_gray;
			break;
		case 10:
			// 待退款
			color = R.color.order_allback;
			break;
		case 11:
			// 已取消
			color = R.color.order_cancle;
			break;
		default:
			break;
		}
		return color;
	}

	/**
	 * 获取订单状态
	 * 
	 * @param index
	 * @return 状态文本，下标越界时返回第一项
	 */
	public static String getOrderState(int index) {
		String[] state = AppContext.mMainContext.getResources().getStringArray(R.array.oderstuts);
		// Index 0, negatives and indexes at or past the array length all fall back to the first
		// entry; for a 12-item array, index 12 returns state[0]. The array must not be empty.
		String oderState = state[0];
		if (index > 0 && index < state.length) {
			oderState = state[index];
		}
		return oderState;
	}

	/**
	 * 设置订单状态文本
	 * 
	 * @param textView
	 * @param stute
	 */ 
	public static void setColorText(TextView textView, int stute) {
		String orderState = "";
		orderState = getOrderState(stute);
		StringBuilder sb = new StringBuilder();
		sb.append(orderState);
		textView.setText(sb.toString());
	}

}
