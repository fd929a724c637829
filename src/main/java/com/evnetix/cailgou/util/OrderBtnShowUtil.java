/*
 * Decides which order action buttons to show from the order's status fields and applies the
 * decision to a left (cancel) and right button pair. getBtnShowStatus picks a BtnShowStatus and
 * showBtn maps it to visibility, setting the cancel label from AppContext.mMainContext, which must
 * be set before calling.
 */
package com.evnetix.cailgou.util;

import android.view.View;
import android.widget.Button;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppContext;

public class OrderBtnShowUtil {

    public static enum BtnShowStatus {
        Default,CanPay,CanCancle,CanPayAndCancel,DrawBack
    }

    private static BtnShowStatus getBtnShowStatus(int OrderStatus,int PaymentMethod,int PaymentStatus,int IsOther,int ServiceCouponId){
        // Only order status 1 with payment status 0 yields CanPayAndCancel; every other
        // combination stays Default, whatever the other arguments are.
        BtnShowStatus btnShowStatus = BtnShowStatus.Default;
        // 待支付：可支付 并且 可取消
        if (OrderStatus == 1 && PaymentStatus == 0){
            btnShowStatus = BtnShowStatus.CanPayAndCancel;
        }
        return btnShowStatus;
    }

    public static BtnShowStatus showBtn(Button left, Button right,int OrderStatus,int PaymentMethod,int PaymentStatus,int IsOther,int ServiceCouponId){
    // 获取状态
        BtnShowStatus btnStatus = getBtnShowStatus(OrderStatus,PaymentMethod,PaymentStatus,IsOther,ServiceCouponId);
        // The right button's text is never set here, so callers set it themselves; the returned
        // status lets them react to the chosen case.
        switch (btnStatus) {
            case CanPay: // 待支付 按钮为单
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
                break;
            case CanCancle:// 可以取消订单
                left.setText(AppContext.mMainContext.getString(R.string.order_detail_btn_cancel));
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
                break;
            case CanPayAndCancel:// 可支付并且可以取消
                left.setText(AppContext.mMainContext.getString(R.string.order_detail_btn_cancel));
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                break;
            case Default:// 无操作
                left.setVisibility(View.GONE);
                right.setVisibility(View.GONE);
                break;
            case DrawBack:// 退货
                left.setVisibility(View.GONE);
                right.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return btnStatus;
    }
}
