/*
 * A cart summary bar that reads every CommodityBean row from the app database, shows the total
 * quantity as a badge with the summed price, and passes both to a listener when a checkout view is
 * tapped. refreshData recomputes cartCount and priceCount, and onClick reads them later. It runs
 * once at construction and has to be called again after cart rows change, or clicks report stale
 * totals.
 */
package com.evnetix.cailgou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.SampleApplicationLike;
import com.evnetix.cailgou.bean.CommodityBean;
import com.evnetix.cailgou.interfaces.cart.onCartTotalClickListener;
import com.evnetix.cailgou.utils.CommonTools;

import java.math.BigDecimal;
import java.util.List;

import org.xutils.ex.DbException;

public class CarTotal extends LinearLayout implements View.OnClickListener
{
	@Bind(R.id.cart_total_num)TextView cartNum;
	@Bind(R.id.cart_total_price)TextView cartPrice;
	@Bind(R.id.cart_total_clearing)TextView clearingBnt;

	private onCartTotalClickListener listener;
	private String priceCount;
	private long cartCount;
	private List<CommodityBean> dbList;

	
	public CarTotal(Context context) {
		super(context);
		init();
	}
	public CarTotal(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化View
	 */
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rv = inflater.inflate(R.layout.view_commodity_car_total, null);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT, 1.0f);
		rv.setLayoutParams(params);
		ButterKnife.bind(this,rv);
		addView(rv);
		clearingBnt.setOnClickListener(this);
		// findViewById searches this view's children after addView, so commodity_number_reduce
		// must exist in the inflated layout for this call to find it.
		findViewById(R.id.commodity_number_reduce).setOnClickListener(this);
		// Runs after binding because refreshData writes into cartNum and cartPrice.
		refreshData();
	}
	
	public onCartTotalClickListener getListener() {
		return listener;
	}
	public void setListener(onCartTotalClickListener listener) {
		this.listener = listener;
	}
	/**
	 * 从数据库里面获取数据
	 */
	public void refreshData() {
		try
		{
			dbList = SampleApplicationLike.getContext().getDB().findAll(CommodityBean.class);
			// When the query returns null, the stored totals and the shown text keep their
			// previous values.
			if(dbList != null){
				cartCount = 0;
				for (CommodityBean data : dbList) {
					cartCount += data.quantity;
				}
				if (cartCount == 0) {
					cartNum.setVisibility(View.GONE);
				} else {
					cartNum.setVisibility(View.VISIBLE);
					// Example: quantities 60 and 50 give cartCount 110, shown as 99+, while a
					// total of 42 shows as 42.
					cartNum.setText((cartCount > 99 ? "99+" : cartCount) + "");
				}

				BigDecimal bigDecimal = new BigDecimal("0");// 总结算
				for(CommodityBean beanCarProducts : dbList){
					// Each row adds sellingPrice times quantity; for example, a price of 2.5 with
					// quantity 3 adds 7.5.
					bigDecimal = bigDecimal.add((new BigDecimal(beanCarProducts.sellingPrice)).multiply(new BigDecimal(beanCarProducts.quantity)));
				}
				priceCount = bigDecimal.toString();

				cartPrice.setText(getContext().getString(R.string.app_price) + CommonTools.addDecimals(priceCount));
			}
		}
		catch (DbException e)
		{
			// A database failure is only logged, and the totals from the last successful refresh
			// stay in place.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cart_total_clearing:
			case R.id.commodity_number_reduce:
				// Both ids act as checkout; an empty cart shows a toast and returns before the
				// listener is reached.
				if (cartCount < 1) {
					Toast.makeText(getContext(), R.string.shop_cart_not_data, Toast.LENGTH_SHORT).show();
					return;
				}
				if(listener != null){
					listener.carTotalClick(cartCount,priceCount);
				}
				break;
		}
	}
}
