/*
 * A quantity stepper for one commodity, made of an add image, a reduce image and an editable
 * number between them. setCommodityBuyData stores the listener, the current count and the stock
 * limit, and picks one of three display states. The buttons change buyCount and rewrite the
 * number, which reaches the listener through myTextWatcher once that watcher is attached.
 * Programmatic updates in the setters detach the watcher first so they do not echo back. Losing
 * focus also reports the count.
 */
package com.evnetix.cailgou.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.interfaces.home.CommodityBuyClickListener;
import com.evnetix.cailgou.utils.CommonTools;

public class CartBuyManage extends LinearLayout {
	@Bind(R.id.cart_number_add)ImageView addBtn;
	@Bind(R.id.cart_buy_number)EditText num;
	@Bind(R.id.cart_number_reduce)ImageView reduceBtn;
	private CommodityBuyClickListener listener;
	/**
	 * Current quantity as a double, so fractional amounts typed into num are kept; the buttons
	 * step it by 1.
	 */
	private double buyCount;
	/**
	 * Upper limit for buyCount; an add that would go past it is undone.
	 */
	private double stockCount;

	public CartBuyManage(Context context) {
		super(context);
		init();
	}
	public CartBuyManage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化View
	 */
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rv = inflater.inflate(R.layout.view_cart_num_add_reduce, null);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
		rv.setLayoutParams(params);
		ButterKnife.bind(this,rv);
		//输入框失去焦点时提交当前数量
		num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v ,boolean hasFocus) {
				if (!hasFocus) {
					// On leaving the field, a zero count is reported with state 0 and any other
					// count with state 1.
					if (buyCount == 0) {
						if (listener != null) {
							listener.buyCommodity(0, buyCount);
						}
					} else if (listener != null) {
						listener.buyCommodity(1, buyCount);
					}
				}
			}
		});
		addView(rv);
	}

	/**
	 * Call this before the buttons or the text field are used, because onClickMethed and
	 * myTextWatcher rely on the buyCount, stockCount and listener it sets.
	 */
	public void setCommodityBuyData(int buyState, double count, double stockCount, CommodityBuyClickListener listener){
		this.listener = listener;
		this.buyCount = count;
		this.stockCount = stockCount;
		//控件是否可见 显示对应样式 buyState 0:不能 1:购物车队列 2:购物车里面
		if (buyState == 0) {
			reduceBtn.setVisibility(View.GONE);
			num.setVisibility(View.GONE);
			addBtn.setClickable(false);
			addBtn.setImageResource(R.drawable.commodity_not_buy);
		} else if (buyState == 1) {
			// Example: count 3 with stockCount 3 shows the number and the not-buy image, while
			// count 2 with stockCount 3 keeps the add image enabled.
			if (count > 0) {
				reduceBtn.setVisibility(View.VISIBLE);
				num.setVisibility(View.VISIBLE);
				if (count < stockCount) {
					addBtn.setClickable(true);
					addBtn.setImageResource(R.drawable.commodity_num_add);
				} else {
					addBtn.setImageResource(R.drawable.commodity_not_buy);
				}
				// Detaching the watcher around setText stops this programmatic update from calling
				// buyCommodity.
				num.removeTextChangedListener(myTextWatcher);
				num.setText(count + "");
				num.addTextChangedListener(myTextWatcher);
			} else {
				// In state 1 a zero count shows only the add image.
				reduceBtn.setVisibility(View.GONE);
				num.setVisibility(View.GONE);
				addBtn.setClickable(true);
				addBtn.setImageResource(R.drawable.commodity_num_add);
			}
		} else if (buyState == 2) {
			// State 2 shows the reduce image whatever the count and does not change num's
			// visibility.
			reduceBtn.setVisibility(View.VISIBLE);
			num.removeTextChangedListener(myTextWatcher);
			num.setText(count + "");
			num.addTextChangedListener(myTextWatcher);
			if (count < stockCount) {
				addBtn.setClickable(true);
				addBtn.setImageResource(R.drawable.commodity_num_add);
			} else {
				addBtn.setClickable(false);
				addBtn.setImageResource(R.drawable.commodity_not_buy);
			}
		}
	}
	
	/**
	 * For a positive count the watcher is detached, so buyCount and the listener are untouched.
	 * The zero branch sets the text while any attached watcher is still active, so it goes through
	 * myTextWatcher.
	 */
	public void setBuyNumber(double count){
		if(count > 0){
			num.removeTextChangedListener(myTextWatcher);
			num.setVisibility(View.VISIBLE);
			reduceBtn.setVisibility(View.VISIBLE);
			num.setText(count + "");
			num.addTextChangedListener(myTextWatcher);
		} else {
			num.setText("0");
			reduceBtn.setVisibility(View.GONE);
			num.setVisibility(View.GONE);
		}
	}
	
	@OnClick({R.id.cart_number_add,R.id.cart_number_reduce})
	public void onClickMethed( View view){
		switch (view.getId()) {
			case R.id.cart_number_reduce:
				buyCount--;
				if (buyCount > 0) {
					// Once myTextWatcher is attached, each setText here is parsed back into
					// buyCount and reported if it passes the CommonTools checks. A count that fell
					// below zero is therefore reset to the 0 shown.
					num.setText(buyCount + "");
				} else {
					num.setText("0");
				}
				if (buyCount < stockCount) {
					addBtn.setClickable(true);
					addBtn.setImageResource(R.drawable.commodity_num_add);
				} else {
					addBtn.setClickable(false);
					addBtn.setImageResource(R.drawable.commodity_not_buy);
				}
				break;
			case R.id.cart_number_add:
				// Example: buyCount 4 with stockCount 5 becomes 5 and is shown; at 5 the step to 6
				// is undone, the not-buy image is set and a stock toast appears.
				buyCount++;
				if (buyCount <= stockCount) {
					num.setText("" + buyCount);
					reduceBtn.setVisibility(View.VISIBLE);
					num.setVisibility(View.VISIBLE);
				} else {
					buyCount--;
					addBtn.setImageResource(R.drawable.commodity_not_buy);
					Toast.makeText(getContext(), R.string.home_commodity_buy_stock, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * 输入内容改变时 通知监听器更新购买数量
	 */
	private TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text or text rejected by CommonTools.checkNum is ignored, and buyCount keeps
			// its value.
			if (!TextUtils.isEmpty(s.toString())&&CommonTools.checkNum(s.toString())) {
				// When check2Number flags the text, the last character is dropped, and that
				// setText runs this watcher again on the shorter text.
				if (CommonTools.check2Number(s.toString())) {
					Toast.makeText(getContext(), "最多输入两位小数", Toast.LENGTH_SHORT).show();
					num.setText(s.toString().substring(0,s.toString().length()-1));
				} else {
					buyCount = Double.valueOf(s.toString());
					boolean isShow = isShowKeyboard(getContext(), num);
					// A zero count is sent as state 1 when num is not focusable and the keyboard
					// is hidden, as state 0 when num is focusable and the keyboard is hidden, and
					// not at all while the keyboard is showing. A non-zero count is always sent as
					// state 1.
					if (buyCount == 0&&buyCount == 0) {
						if (!num.isFocusable()&&!isShow) {
							listener.buyCommodity(1, buyCount);
						}else {
							if ((buyCount == 0||buyCount ==0)&&!isShow) {
								listener.buyCommodity(0, buyCount);
							}
						}
					} else {
						listener.buyCommodity(1, buyCount);
					}

				}
			}
		}
	};

	/**
	 * Returns true only when hideSoftInputFromWindow reports that it hid the keyboard, meaning it
	 * was showing; the keyboard is then requested again, so the check does not leave it closed.
	 */
	public boolean isShowKeyboard(Context ctx,View v){
		boolean isShow = false;
		InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)){
			imm.showSoftInput(v,0);
			isShow=true;
		}
		return isShow;
	}
}
