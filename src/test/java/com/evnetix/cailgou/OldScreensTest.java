/*
 * Robolectric tests that log in through AppDriver and start the older activities with the extras
 * their callers pass, collecting any screen that throws or shows no content. Further tests cover
 * the order detail call button, a JPush notification-opened broadcast routed to NewsActivity, the
 * broadcasts from CountDownService, and the dialogs that clicks open. AppDriver.server() runs once
 * for the class. Each test then makes its own driver and logs in before starting screens.
 * AppDriver.run is given milliseconds, which lets posted work and delays play out before a check.
 */
package com.evnetix.cailgou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.evnetix.cailgou.activity.home.CallActivity;
import com.evnetix.cailgou.activity.home.CollectActivity;
import com.evnetix.cailgou.activity.home.CommonActivity;
import com.evnetix.cailgou.activity.home.FavorableActivity;
import com.evnetix.cailgou.activity.home.HotActivity;
import com.evnetix.cailgou.activity.home.NewProductActivity;
import com.evnetix.cailgou.activity.home.RelevancyCommodityActivity;
import com.evnetix.cailgou.activity.home.SeckillActivity;
import com.evnetix.cailgou.activity.img.ZoomViewActivity;
import com.evnetix.cailgou.activity.login.ForgetPwdActivity;
import com.evnetix.cailgou.activity.login.LoginActivity;
import com.evnetix.cailgou.activity.login.VerifyPhoneActivity;
import com.evnetix.cailgou.activity.main.MainActivity;
import com.evnetix.cailgou.activity.news.NewsActivity;
import com.evnetix.cailgou.activity.order.OrderActivity;
import com.evnetix.cailgou.activity.order.OrderBackDetailsActivity;
import com.evnetix.cailgou.activity.order.OrderBackListActivity;
import com.evnetix.cailgou.activity.order.OrderCommodityListActivity;
import com.evnetix.cailgou.activity.order.OrderDetailActivity;
import com.evnetix.cailgou.activity.order.OrderDetailScanActivity;
import com.evnetix.cailgou.activity.order.OrderEvaluationActivity;
import com.evnetix.cailgou.activity.order.OrderRefundDetailActivity;
import com.evnetix.cailgou.activity.personal.AboutUsActivity;
import com.evnetix.cailgou.activity.personal.AddAddressActivity;
import com.evnetix.cailgou.activity.personal.AddressListActivity;
import com.evnetix.cailgou.activity.personal.CallUsActivity;
import com.evnetix.cailgou.activity.personal.CouponActivity;
import com.evnetix.cailgou.activity.personal.FeedbackActivity;
import com.evnetix.cailgou.activity.personal.FixPasswordActivity;
import com.evnetix.cailgou.activity.personal.PersonalInfoActivity;
import com.evnetix.cailgou.activity.personal.ScoreActivity;
import com.evnetix.cailgou.activity.personal.ScoreExplanActivity;
import com.evnetix.cailgou.activity.personal.SetActivity;
import com.evnetix.cailgou.activity.personal.ShareActivity;
import com.evnetix.cailgou.activity.personal.SignActivity;
import com.evnetix.cailgou.activity.personal.SignDetailsActivity;
import com.evnetix.cailgou.activity.search.SearchHistoryActivity;
import com.evnetix.cailgou.activity.search.SearchResultActivity;
import com.evnetix.cailgou.activity.shopcart.CartActivity;
import com.evnetix.cailgou.activity.shopcart.ConfirmOrderSelectCouponActivity;
import com.evnetix.cailgou.activity.shopcart.GoToPaymenyOrderActivity;
import com.evnetix.cailgou.activity.shopcart.OrderAddressActivity;
import com.evnetix.cailgou.activity.shopcart.PaymentFailActivity;
import com.evnetix.cailgou.activity.shopcart.PaymentOrderActivity;
import com.evnetix.cailgou.activity.shopcart.PaymentSucceedActivity;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.dialog.CityChooseDialog;
import com.evnetix.cailgou.dialog.DialogImageChoose;
import com.evnetix.cailgou.dialog.DialogNoticeTwoButton;
import com.evnetix.cailgou.dialog.DialogPromptSelect;
import com.evnetix.cailgou.bean.OrderDetailEntity;
import com.evnetix.cailgou.entity.ConfirmOrderBean;
import com.evnetix.cailgou.entity.CouponBean;
import com.evnetix.cailgou.entity.personal.PersonInfoEntity;
import com.evnetix.cailgou.entity.shopcart.PaymentEntity;
import com.evnetix.cailgou.receiver.JPushReceiver;
import com.evnetix.cailgou.weight.PayVerificationPop;
import com.evnetix.cailgou.weight.rxjava.CountDownService;
import com.nortalin.sdk.photoview.PhotoViewBean;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older versions' screens, each started as its callers start it (with their extras), after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    /**
     * Called once for the whole class, before any test creates a driver or logs in, so each later
     * login has the server set up by AppDriver.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.server();
    }

    /**
     * Gives an explicit intent bound to the app context. putExtra returns the same intent, so
     * callers chain extras straight onto the result.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(AppDriver.app(), type);
    }

    /** Starts each screen after a login; returns those that failed to open, with why. */
    private static Map<String, String> open(Intent... intents) throws Exception {
        // One driver and one login serve every intent of the call, so the screens open in turn
        // within the same logged-in session.
        AppDriver driver = new AppDriver();
        driver.login("13800000000", "123456");
        // LinkedHashMap keeps failures in the order the intents were given. An empty map means
        // every screen opened.
        Map<String, String> failed = new LinkedHashMap<>();
        for (Intent intent : intents) {
            // The short class name is the key, so two intents for the same activity share one
            // entry, and a later failure replaces an earlier one.
            String name = intent.getComponent().getShortClassName();
            try {
                Activity screen = driver.start(intent);
                // Waits 300 ms after the start, so work the screen posts after onCreate also runs,
                // and its errors are caught here too.
                AppDriver.run(300);
                View content = screen.findViewById(android.R.id.content);
                // A screen that starts but has no android.R.id.content view still counts as
                // failed.
                if (content == null) {
                    failed.put(name, "no content");
                }
            } catch (Throwable e) {
                // Walks down to the innermost cause, so an error wrapped one or more times is
                // reported as the root error rather than its wrapper.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.put(name, cause.toString());
            }
        }
        return failed;
    }

    @Test
    public void homeScreensOpen() throws Exception {
        ArrayList<CommodityEntity> products = new ArrayList<>();
        // Comparing with an empty map makes a failure print every failing screen and its reason at
        // once. NewProductActivity appears twice, once with an empty product list and once with no
        // extra, to cover both ways it is started.
        assertEquals(Map.of(), open(
                intent(CallActivity.class).putExtra("tel", "4000000000"),
                intent(CollectActivity.class),
                intent(CommonActivity.class),
                intent(FavorableActivity.class).putExtra("title", "优惠"),
                intent(HotActivity.class),
                intent(NewProductActivity.class).putExtra("HomeGridViewList", products),
                intent(NewProductActivity.class),
                intent(RelevancyCommodityActivity.class).putExtra("bannerId", "1").putExtra("title", "banner"),
                intent(SeckillActivity.class).putExtra("sekkillId", "1")));
    }

    @Test
    public void loginAndMainScreensOpen() throws Exception {
        // SearchResultActivity is started twice: once with a search value, and once with a title,
        // a parent id and ids instead.
        assertEquals(Map.of(), open(
                intent(LoginActivity.class),
                intent(ForgetPwdActivity.class),
                intent(VerifyPhoneActivity.class).putExtra("phone", "13800000000"),
                intent(MainActivity.class),
                intent(NewsActivity.class),
                intent(SearchHistoryActivity.class),
                intent(SearchResultActivity.class).putExtra("searchValue", "米"),
                intent(SearchResultActivity.class).putExtra("title", "粮油").putExtra("parentId", "1").putExtra("ids", "2")));
    }

    @Test
    public void orderScreensOpen() throws Exception {
        // The order detail screens hand their whole order to the product list.
        OrderDetailEntity order = new OrderDetailEntity();
        // A DataBean must be set before getData() is used below. The list holds one product with
        // name, price and quantity given as strings.
        order.setData(new OrderDetailEntity.DataBean());
        OrderDetailEntity.DataBean.ProductsListBean product = new OrderDetailEntity.DataBean.ProductsListBean();
        product.setName("大米");
        product.setPrice("10");
        product.setQty("2");
        order.getData().setProductsList(new ArrayList<>(List.of(product)));
        // The whole order is passed as the orderDetailList extra. OrderRefundDetailActivity is
        // started with no extras at all.
        assertEquals(Map.of(), open(
                intent(OrderActivity.class).putExtra("current_index", 0),
                intent(OrderBackListActivity.class),
                intent(OrderDetailActivity.class).putExtra("orderId", "1"),
                intent(OrderBackDetailsActivity.class).putExtra("orderId", "1"),
                intent(OrderCommodityListActivity.class).putExtra("orderDetailList", order),
                intent(OrderDetailScanActivity.class).putExtra("preOrderId", "1"),
                intent(OrderEvaluationActivity.class).putExtra("orderId", "1").putExtra("deliveryId", "1"),
                intent(OrderRefundDetailActivity.class)));
    }

    @Test
    public void theOrderDetailsCallOnlyOnceTheDetailsAreIn() throws Exception {
        // One logged-in driver serves both detail screens, which are reached by an order id and a
        // pre-order id respectively.
        AppDriver driver = new AppDriver();
        driver.login("13800000000", "123456");
        for (Intent intent : List.of(intent(OrderDetailActivity.class).putExtra("orderId", "1"),
                intent(OrderDetailScanActivity.class).putExtra("preOrderId", "1"))) {
            Activity screen = driver.start(intent);
            // The click comes right after the start, before any time is run, so it hits a screen
            // whose details have not yet arrived.
            screen.findViewById(R.id.order_detail_call).performClick();
            AppDriver.run(300);
            // After 300 ms the screen must still be open, so an early click must not close it.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void personalScreensOpen() throws Exception {
        assertEquals(Map.of(), open(
                intent(AboutUsActivity.class),
                intent(AddAddressActivity.class),
                intent(AddressListActivity.class),
                intent(CallUsActivity.class),
                intent(CouponActivity.class),
                intent(FeedbackActivity.class),
                intent(FeedbackActivity.class).putExtra("tousu", true).putExtra("deliveryId", "1"),
                intent(FixPasswordActivity.class),
                intent(PersonalInfoActivity.class).putExtra("personalData", (Parcelable) new PersonInfoEntity()),
                intent(ScoreActivity.class).putExtra("integral", "10"),
                intent(ScoreExplanActivity.class),
                intent(SetActivity.class),
                intent(ShareActivity.class),
                intent(SignActivity.class),
                intent(SignDetailsActivity.class),
                intent(SignDetailsActivity.class).putExtra("isAll", true)));
    }

    @Test
    public void shopcartScreensOpen() throws Exception {
        // One PaymentEntity, with order id and order number both "1", is shared by the fail,
        // success and go-to-payment screens.
        PaymentEntity payment = new PaymentEntity();
        payment.setOrderId("1");
        payment.setOrderNo("1");
        ArrayList<CouponBean> coupons = new ArrayList<>();
        ArrayList<PhotoViewBean> pictures = new ArrayList<>();
        PhotoViewBean picture = new PhotoViewBean();
        // ZoomViewActivity gets a parcelable list with one picture, and position 0 points at that
        // single entry.
        picture.setImagesUrl("http://img.example/old/head.png");
        pictures.add(picture);
        assertEquals(Map.of(), open(
                intent(CartActivity.class),
                intent(ConfirmOrderSelectCouponActivity.class).putExtra("couponList", coupons),
                intent(GoToPaymenyOrderActivity.class).putExtra("paymentEntity", payment),
                intent(OrderAddressActivity.class).putExtra("selectId", "1"),
                intent(PaymentFailActivity.class).putExtra("paymentEntity", payment),
                intent(PaymentOrderActivity.class).putExtra("confirmOrderBean", new ConfirmOrderBean()).putExtra("ids", "1"),
                intent(PaymentSucceedActivity.class).putExtra("paymentEntity", payment).putExtra("payStyle", 1),
                intent(ZoomViewActivity.class).putParcelableArrayListExtra("list", pictures).putExtra("position", 0)));
    }

    @Test
    public void anOpenedPushOpensTheOlderMessageScreenOnItsMessage() throws Exception {
        AppDriver driver = new AppDriver();
        driver.login("13800000000", "123456");
        // The broadcast is built the way JPush sends it when a notification is opened: explicit to
        // JPushReceiver, with JSON extras holding an id of 7 and a message type.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setClass(AppDriver.app(), JPushReceiver.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"7\",\"msgType\":\"orderMsg\"}");
        AppDriver.app().sendBroadcast(opened);
        AppDriver.run(200);
        // The receiver may start other activities first, so the loop drains the started-activity
        // queue until it reaches NewsActivity, or null if none was started.
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        while (next != null && !NewsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(AppDriver.app()).getNextStartedActivity();
        }
        assertNotNull(next);
        // The id from the JSON must reach NewsActivity as its id extra, with isDetails set. The
        // false default makes a missing flag fail.
        assertEquals("7", next.getStringExtra("id"));
        assertTrue(next.getBooleanExtra("isDetails", false));
        // Starting the captured intent through the driver checks that NewsActivity really opens
        // from it.
        assertTrue(driver.start(next) instanceof NewsActivity);

        // A push without its extra field still opens the message screen.
        AppDriver.app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setClass(AppDriver.app(), JPushReceiver.class)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新消息"));
        AppDriver.run(200);
        // The queue carries on from where the first loop stopped, so only activities started after
        // the second broadcast are searched.
        next = shadowOf(AppDriver.app()).getNextStartedActivity();
        while (next != null && !NewsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(AppDriver.app()).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void theCountDownServiceCountsDownAndSaysSo() {
        // The service is created and sent a start command with flags 0 and start id 1, with no
        // extras of its own.
        Robolectric.buildService(CountDownService.class).create().startCommand(0, 1);
        // 1500 ms gives the countdown time to send at least one tick.
        AppDriver.run(1500);
        List<Intent> ticks = new ArrayList<>();
        // getBroadcastIntents records every broadcast sent through the app, so only those with the
        // COUNTDOWN_INNER action are kept as ticks.
        for (Intent sent : shadowOf(AppDriver.app()).getBroadcastIntents()) {
            if (PayVerificationPop.COUNTDOWN_INNER.equals(sent.getAction())) {
                ticks.add(sent);
            }
        }
        assertFalse(ticks.isEmpty());
        // The first tick must carry a remaining time above 0. The default of 0 makes a tick
        // without the extra fail.
        assertTrue(ticks.get(0).getIntExtra(PayVerificationPop.COUNTDOWN_TIME, 0) > 0);
    }

    /** Clicks the view and returns the dialog that it opened. */
    private static Dialog click(Activity screen, int id) {
        AppDriver.run(1100);  // the older screens drop a click that comes within a second of another
        screen.findViewById(id).performClick();
        // Gives the dialog 100 ms to show after the click before the latest dialog is read.
        AppDriver.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is whichever was shown most recently, so the assertion only holds if
        // that dialog is still showing.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void theOlderDialogsOpenFromTheirScreens() throws Exception {
        AppDriver driver = new AppDriver();
        driver.login("13800000000", "123456");
        // Storage read and write are granted before any screen starts, so every click below runs
        // with both already held.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Each line starts its screen, clicks one view and checks the class of the dialog that
        // opened. Because click waits 1100 ms first, consecutive clicks are never dropped as too
        // close together.
        assertTrue(click(driver.start(intent(SetActivity.class)), R.id.activity_user_set_exite) instanceof DialogNoticeTwoButton);
        assertTrue(click(driver.start(intent(SearchHistoryActivity.class)), R.id.search_history_clean) instanceof DialogPromptSelect);
        // PersonalInfoActivity is started with an empty PersonInfoEntity as its personalData, the
        // same extra as in personalScreensOpen.
        Activity info = driver.start(intent(PersonalInfoActivity.class).putExtra("personalData", (Parcelable) new PersonInfoEntity()));
        assertTrue(click(info, R.id.personal_info_headicon) instanceof DialogImageChoose);
        assertTrue(click(driver.start(intent(AddAddressActivity.class)), R.id.address_add_province) instanceof CityChooseDialog);
    }
}
