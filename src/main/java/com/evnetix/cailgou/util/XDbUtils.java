/*
 * Keeps a local cart table of CommodityBean rows, looked up by partnerProductId through the
 * application's database, and shows a bottom popup for choosing a quantity. init must run first,
 * because every other method reads the static app field. Adding or updating copies entity fields
 * into a bean, saves it, then broadcasts BROAD_CAST_MSG so listeners can refresh. The popup shows
 * any saved quantity and lets the user step or type a value within the stock and purchase limits.
 * On confirm it either writes through updateCommodity or hands the number to an AddLocahostNumber
 * callback.
 */
package com.evnetix.cailgou.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.SampleApplicationLike;
import com.evnetix.cailgou.bean.CommodityBean;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.static_class.UserShared;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetix.cailgou.utils.SharedUtil;

import org.xutils.ex.DbException;

public class XDbUtils {
	/** 数据库变化 发此广播 才可收到 */
	public static String BROAD_CAST_MSG = "com.evnetix.broadcast_msg";
	/**
	 * Set only by init; until then it is null, so any call that touches it throws a
	 * NullPointerException.
	 */
	static SampleApplicationLike app;
	/**
	 * Holds the popup currently shown, shared by its close and confirm handlers; the dismiss
	 * listener sets it back to null.
	 */
	static PopupWindow popupWindow;
	
	/**
	 * Every member is static, so instances are never needed.
	 */
	private XDbUtils(){}
	
	
	public static void init(SampleApplicationLike app){
		XDbUtils.app=app;
	}
	/**
	 * 	删除某一条数据
	 * @param partnerProductId	PartnerProductId
	 * @return
	 */
	public static boolean deleteCommodity(String partnerProductId){
		try {
			// partnerProductId is passed as the key value to deleteById, and success is reported
			// whenever no DbException is thrown.
			app.getDB().deleteById(CommodityBean.class, partnerProductId);
			MLog.e("数据删除一跳数据成功:"+partnerProductId);
			return true;
		} catch (DbException e) {
			app.toast("操作异常");
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 	根据partnerProductId查找某一条数据
	 * @param partnerProductId
	 * @return
	 */
	public static CommodityBean findCommodityById(String partnerProductId){
		CommodityBean commodityBean=null;
		try {
			// findFirst yields null when nothing matches, and a DbException also leaves null, so
			// callers cannot tell a missing row from a failed query.
			commodityBean = app.getDB().selector(CommodityBean.class).where("partnerProductId","=",partnerProductId).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return commodityBean;
	}

	/**
	 * 	更新一条数据  如果更新没有 就执行添加最新的数据
	 * @param data
	 * @param number
	 * @return
	 */
	public static boolean updateCommodity(CommodityEntity data,double number){
		// A null id is rejected before any database access; an empty string still goes through.
		if(data.partnerProductId==null){
			app.toast("缺少参数");
			return false;
		}
		
		try {
			// When no stored row exists, the work is delegated to addCommodity, so callers can use
			// this method for both insert and update.
			CommodityBean findById = app.getDB().selector(CommodityBean.class).where("partnerProductId", "=", data.partnerProductId).findFirst();
			if(findById==null){
				MLog.e("更新数据库->但是还是走的add操作");
				return addCommodity(data, number);
			}else{
				//数据库操作
				MLog.e("数据库更新一跳数据");
					// Only these fields are refreshed; name, code, prices, minimum and the limit
					// fields keep their stored values.
					findById.quantity = number;
					findById.specif=data.getSpecif();
					findById.id=data.getId();
					findById.commodityId=data.getId();
					findById.storageQty=data.getStorageQty();
					findById.productUnit=data.getProductUnit();
					// An empty flash-sale flag is stored as "0", never as null or empty.
					if(!TextUtil.isEmpty(data.issekill)){
						findById.issekill=data.issekill;
					}else{
						findById.issekill="0";
					}
					findById.primeImageUrl = data.getPrimeImageUrl();
					findById.isSelected = data.isSelected;
					findById.partnerName=data.partnerName;
					findById.partnerId=data.partnerId;
					findById.partnerProductId=data.partnerProductId;
					findById.isCouponActivity=data.isCouponActivity;
					findById.isFullCutActivity=data.isFullCutActivity;
					findById.isIntegralActivity=data.isIntegralActivity;
					// overdue is written only when the incoming value is empty; otherwise the
					// stored value is left as it was.
					if(TextUtil.isEmpty(data.overdue)){
						findById.overdue="0";
					}
					// The broadcast is sent only after the save succeeds; a DbException skips it
					// and returns false.
					app.getDB().saveOrUpdate(findById);//更新数据库
					sendBroadcastSucceed();
					return true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 	添加商品进购物车数据库
	 * @param data		商品
	 * @param number	数量
	 * @return
	 */
	public static boolean addCommodity(CommodityEntity data,double number){
		MLog.e(JSON.toJSONString(data));
		// Builds a fresh row in which id and commodityId both take the entity's id.
		CommodityBean  commodityBean= new CommodityBean();
		commodityBean.id = data.getId();
		commodityBean.commodityId = data.getId();
		commodityBean.name =data.getName();
		commodityBean.primeImageUrl = data.getPrimeImageUrl();
		commodityBean.specif =data.getSpecif();
		commodityBean.code=data.getCode();
		commodityBean.sellingPrice =data.getSellingPrice();
		commodityBean.partnerMarketPrice =data.getPartnerMarketPrice();
		commodityBean.minimum =data.getMinimum();
		commodityBean.quantity=number;
		commodityBean.productUnit =data.getProductUnit();
		commodityBean.storageQty =data.getStorageQty();
		commodityBean.limitStatus =data.limitStatus;// 0 不显示 1显示
		commodityBean.enablePurchaseNum =data.enablePurchaseNum; // 该商品当前即将购买的时候最大的购买数量。
		commodityBean.limitNum=data.limitNum;//     当limstatus=1的时候显示
		commodityBean.limitType=data.limitType;//0 每天  1每次
		commodityBean. partnerName=data.partnerName;
		commodityBean.partnerId=data.partnerId;
		commodityBean.partnerProductId=data.partnerProductId;
		commodityBean.isCouponActivity=data.isCouponActivity;
		commodityBean.isFullCutActivity=data.isFullCutActivity;
		commodityBean.isIntegralActivity=data.isIntegralActivity;
		if(!TextUtil.isEmpty(data.issekill)){
			commodityBean.issekill=data.issekill;
		}else{
			commodityBean.issekill="0";
		}
		// A non-empty overdue is not copied, so the bean keeps its initial value in that case.
		if(TextUtil.isEmpty(data.overdue)){
			commodityBean.overdue="0";
		}
		try {
			//数据库操作
			app.getDB().saveOrUpdate(commodityBean);
			sendBroadcastSucceed();
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 *	展示商品 加入购物车对话框
	 * @param activity			Activity
	 * @param data				CommodityEntity
	 * @param v					弹框 在哪个位置
	 * @param locahostNumber	AddLocahostNumber 触发更新取值 可以传null 默认写入数据库
	 * @param title				加入购物车按钮的文字 为空时不修改
	 */
	public static boolean showCommodityCartDialog(final Activity activity, final CommodityEntity data, View v, final AddLocahostNumber locahostNumber,String title) {
		
		// The method always returns false; its real result reaches the cart table or the callback
		// from the confirm handler.
		MLog.e("准备添加到购物车的对象:" + JSON.toJSONString(data));
		// Without an anchor view the popup cannot be placed, so only a toast is shown.
		if (v == null) {
			app.toast("创建异常,联系工作人员");
		} else {
			View view = View.inflate(activity, R.layout.ppp_commodity_cart, null);
			// 获取展现对象
			ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
			ImageView iv_miaosha= (ImageView) view.findViewById(R.id.iv_miaosha);
			ImageView iv_xx= (ImageView) view.findViewById(R.id.iv_xx);
			TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
			TextView tv_subject= (TextView) view.findViewById(R.id.tv_subject);
			TextView tv_specif= (TextView) view.findViewById(R.id.tv_specif);
			TextView tv_integral= (TextView) view.findViewById(R.id.tv_integral);
			TextView tv_money= (TextView) view.findViewById(R.id.tv_money);
			TextView tv_xiangou_msg= (TextView) view.findViewById(R.id.tv_xiangou_msg);
			ImageView iv_left= (ImageView) view.findViewById(R.id.iv_left);
			final EditText et_number = (EditText) view.findViewById(R.id.et_number);
			ImageView iv_right= (ImageView) view.findViewById(R.id.iv_right);
			final TextView tv_join_cart= (TextView) view.findViewById(R.id.tv_join_cart);
			
			iv_xx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			// Dismissing triggers the dismiss listener, which restores the window alpha and clears
			// the field.
			popupWindow.dismiss();
				}
			});
			//限制特殊情况输入：USER_ISDT为1时只允许整数，否则最多两位小数
			if(SharedUtil.readStringMethod(UserShared.FILE_NAME,UserShared.USER_ISDT, "0").equals("1")){
				// In integer mode the keyboard accepts digits only, so no decimal filter is
				// needed.
				et_number.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else{
				et_number.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before,int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						// Trims any third decimal digit as it is typed. For "12.345", posDot is 2
						// and 6-2-1 = 3 > 2, so delete(5,6) leaves "12.34". The check posDot > 0
						// means a leading dot such as ".123" is not trimmed.
						String temp = s.toString();
						int posDot = temp.indexOf(".");
						if (posDot > 0) {
							if (temp.length() - posDot - 1 > 2) {
								s.delete(posDot + 3, posDot + 4);
							}
						}
					}
				});
			}
			
			
			//判断是否传入title  过来设置文字显示
			if(!TextUtil.isEmpty(title)){
				tv_join_cart.setText(title);
			}
			
			// Without an id the popup is never built or shown; only the toast appears.
			if (TextUtil.isEmpty(data.getId())) {
				app.toast("缺失商品id");
			} else {
				//根据实体类 判断是否秒杀商品
				if (!TextUtil.isEmpty(data.issekill)&&data.issekill.equals("1")) {
					iv_miaosha.setVisibility(View.VISIBLE);
				}else{
					iv_miaosha.setVisibility(View.GONE);
				}
				// 查看数据库是否有值  如果有证明购物车已存在，则设置原来的值
				try {
					// A saved row means the item is already in the cart, so its quantity is shown
					// instead of the default of 1.
					CommodityBean commodityBean = app.getDB().selector(CommodityBean.class).where("partnerProductId", "=", data.partnerProductId).findFirst();
					if (commodityBean == null) {
						et_number.setText("1");
					} else {
						if(SharedUtil.readStringMethod(UserShared.FILE_NAME,UserShared.USER_ISDT, "0").equals("1")){
							// Integer mode truncates the stored value, so 2.5 is shown as 2.
							et_number.setText(((int)commodityBean.quantity)+"");
						}else{
							et_number.setText(commodityBean.quantity+"");
						}
					}
				} catch (DbException e1) {
					e1.printStackTrace();
					et_number.setText("1");
				}
				if(data.isIntegralActivity){
					tv_integral.setVisibility(View.GONE);
				}else{
					tv_integral.setVisibility(View.GONE);
				}
				

				tv_specif.setText(data.getSpecif());
				tv_title.setText(data.getName());
				tv_subject.setText(data.getSubtitle());
				if(data.getPrimeImageUrl().contains("http://")){
					ImageLoader.getInstance().displayImage( data.getPrimeImageUrl(),iv_image);
				}else{
					ImageLoader.getInstance().displayImage( HttpUrl.PingJieQiNiu(data.getPrimeImageUrl()),iv_image);
				}

				if (data.limitStatus==1) {
					// Example: limitType 0, limitNum 3 and unit "箱" give "注:该商品每人每日限购 3 箱"; any
					// nonzero limitType reads 每次.
					String ss="注:该商品每人"+(data.limitType==0?"每日":"每次")+"限购 "+data.limitNum+" "+data.getProductUnit();
					tv_xiangou_msg.setText(ss);
				}else{
					tv_xiangou_msg.setVisibility(View.GONE);
				}
				tv_money.setText("￥"+data.getSellingPrice());

				// A new popup replaces the static reference, so only the latest dialog is tracked.
				popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new ColorDrawable(0));

				// Dims the activity to half alpha while the popup is open; the dismiss listener
				// restores it to 1.
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 0.5f;
				activity.getWindow().setAttributes(lp);

				popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

				popupWindow.setOutsideTouchable(true);
				// These settings let the soft keyboard resize the layout so the quantity field
				// stays visible.
				popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						 WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
						 lp.alpha = 1f;
						 activity.getWindow().setAttributes(lp);
						 popupWindow = null;
					}
				});
				//点击事件处理
				iv_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Text that cannot be parsed, such as an empty field, is caught and
							// the value stays unchanged.
							double quantity = Double.parseDouble(et_number.getText().toString());
							if(SharedUtil.readStringMethod(UserShared.FILE_NAME,UserShared.USER_ISDT, "0").equals("1")){
								// The value drops by 1 whenever it is above zero, so 1 becomes 0,
								// which the confirm handler later rejects.
								if (quantity>0||quantity>0.0) {
									quantity--;
									et_number.setText(((int)quantity) + "");
								}
							}else{
								if (quantity>0||quantity>0.0) {
									quantity--;
									et_number.setText(quantity + "");
								}
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				});
				//点击事件处理
				
				iv_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//当限制购买的时候
						try {
							double quantity = Double.parseDouble(et_number.getText().toString());
							quantity++;
							// The limit check runs on the incremented value: with
							// enablePurchaseNum 3 and a current 3, the new 4 exceeds it, so only a
							// toast appears and the field keeps 3.
							if (data.limitStatus==1&&data.enablePurchaseNum < quantity) {
								app.toast("您当前对该件商品 最大购买数量为 "+data.enablePurchaseNum);
							} else {
								if(SharedUtil.readStringMethod(UserShared.FILE_NAME,UserShared.USER_ISDT, "0").equals("1")){
									// The value is capped at stock: with storage 5 and a current
									// 4, the new 5 is not below 5, so the field is set to 5 and
									// the maximum toast is shown.
									if (quantity < data.getStorageQty()) {
										et_number.setText(((int)quantity) + "");
									} else {
										et_number.setText(((int)data.getStorageQty()) + "");
										app.toast("该件商品最多购买：" + (int)data.getStorageQty());
									}
								}else{
									if (quantity < data.getStorageQty()) {
										et_number.setText(quantity + "");
									} else {
										et_number.setText(data.getStorageQty() + "");
										app.toast("该件商品最多购买：" + data.getStorageQty());
									}
								}
								
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							// Unparsable input is reset to 1 instead of being stepped.
							et_number.setText("1");
						}
					}
				});
				//点击事件处理
				
				tv_join_cart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							double quantity = Double.parseDouble(et_number.getText().toString());
							// Validation runs in order: positive, within stock, then within the
							// purchase limit; the first failure shows its toast and keeps the
							// popup open.
							if (quantity<=0||quantity<=0) {
								app.toast("请输入购买的数量");
							}else if (quantity > data.getStorageQty()) {
								app.toast("购买数量不能大于库存,当前库存:"+data.getStorageQty());
							}else if (data.limitStatus==1&&data.enablePurchaseNum < quantity) {
								app.toast("您对该商品的最大购买数量为:"+data.enablePurchaseNum);
							} else {
								// With no callback the quantity is written to the cart table;
								// otherwise the caller decides what to do and nothing is saved
								// here.
								if (locahostNumber == null) {
									updateCommodity(data, quantity);
								} else {
									locahostNumber.onLocahostNumber(quantity);
								}
								// The popup closes only after a quantity passes every check.
								popupWindow.dismiss();
							}
						} catch (NumberFormatException e) {
							app.toast("请输入数量哟");
							e.printStackTrace();
						}
					}
				});
			}
		}

		return false;
	}
	
	/** 购物车里数据变化 发送广播*/
	public static void sendBroadcastSucceed() {
		// Sent through the application context, so it works regardless of which activity is
		// showing.
		app.getApplication().sendBroadcast(new Intent(BROAD_CAST_MSG));
	}

	// 回传对话框中确认的数量
	public interface AddLocahostNumber {
		/**
		 * Receives a quantity that has already passed the positive, stock and limit checks.
		 */
		public void onLocahostNumber(double number);
	}
}
