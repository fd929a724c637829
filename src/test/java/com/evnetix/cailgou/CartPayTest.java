/*
 * Drives the shopping cart, barcode entry, order confirmation and the payment screens end to end
 * under Robolectric, logged in once per test as a merchant account. Each test first sets cart
 * contents straight on the server through put, then opens screens as the app's callers would and
 * taps their views. It reads back the server's cart and order list through cartLine and order to
 * confirm what the screens sent. Rows are located by the visible text they show rather than by
 * position, through find and the helpers that climb from it. The driver shares one server across
 * the class, and each test builds a fresh driver.
 */
package com.evnetix.cailgou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.app.SampleApplicationLike;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.OrderListBean;
import com.evnetix.cailgou.bean.OrderPayBean;
import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.ui.activity.AlipayWebActivity;
import com.evnetix.cailgou.ui.activity.PayReturnDialogActivity;
import com.evnetix.cailgou.ui.activity.bar_code.CaptureActivity;
import com.evnetix.cailgou.ui.activity.bar_code.InputBarCodeActivity;
import com.evnetix.cailgou.ui.activity.commodity.CartNewActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderActivity2;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderPayNewActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderPaySuActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.cailgou.ui.activity.commodity.PromotionDetailsActivity;
import com.evnetix.cailgou.ui.activity.order.OrderListActivity;
import com.evnetix.cailgou.ui.activity.person.EditReceivingAddress;
import com.evnetix.cailgou.ui.fragment.home.FourFragment;
import com.evnetix.cailgou.utils.NumUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.weight.FloatDragView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Cart, barcode, checkout and payment against the replacement server, as the seeded merchant. Each
 * test puts in the cart what it needs and finds its lines by their specification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CartPayTest {
    /**
     * Rebuilt before each test; it starts screens, waits for the next one and keeps their
     * controllers in screens, which the web payment test reads.
     */
    private AppDriver driver;

    /**
     * Runs once before any test of the class, so the server is shared and tests must set up their
     * own cart lines rather than rely on what another test left.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.server();
    }

    /**
     * Every test starts from a completed login so that api requests carry the token the app keeps
     * after signing in.
     */
    @Before
    public void login() throws Exception {
        driver = new AppDriver();
        // Written before the login screen starts, so the screen reads the flag as N when it is
        // created.
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, SystemShared.LOGIN_FIRST, "N");
        Activity login = driver.start(new Intent(AppDriver.app(), LoginNewActivity.class));
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        // The login round trip is asynchronous: the loop below waits in 200 ms steps, at most 40
        // of them (8 seconds), until some activity has been requested.
        tap(login.findViewById(R.id.iv_next));
        // peekNextStartedActivity leaves the intent queued, so the check below can still consume
        // it with getNextStartedActivity and later started() calls do not see it.
        for (int i = 0; i < 40 && shadowOf(AppDriver.app()).peekNextStartedActivity() == null; i++) {
            AppDriver.run(200);
        }
        // The home screen that the login opens belongs to another area; the screens here are started as their callers start them.
        assertEquals(HomeActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A cart holding one line from each of two suppliers shows a promotion header only on the
     * group that has a promotion, and that header opens the promotion's details.
     */
    @Test
    public void cartGroupsLinesBySupplierAndPromotion() throws Exception {
        put("S0302", 1);
        put("S1601", 1);
        Activity cart = openCart();
        // Rows are found by their specification text, so the test does not depend on the order in
        // which the server returns suppliers.
        View oil = line(cart, "1.8L/瓶");
        View oilGroup = group(oil);
        assertEquals("花生油", text(oil, R.id.itemShopCartThreeLevel_Name));
        assertEquals("粮油满减", text(oilGroup, R.id.itemShopCartSecondLevel_label));
        assertTrue(text(oilGroup, R.id.itemShopCartSecondLevel_desc).contains("减"));  // how far to, or which, reduction
        assertNotNull(find(cart.getWindow().getDecorView(), "丰收粮油供应"));
        assertNotNull(find(cart.getWindow().getDecorView(), "百味副食商行"));
        // The other supplier's line has no promotion, so its group hides the label layout entirely
        // (GONE, not just empty).
        assertEquals(View.GONE, group(line(cart, "388g/盒")).findViewById(R.id.itemShopCartSecondLevel_labelLayout).getVisibility());

        tap(oilGroup.findViewById(R.id.itemShopCartSecondLevel_topBtn));
        Intent promotion = started();
        assertEquals(PromotionDetailsActivity.class.getName(), promotion.getComponent().getClassName());
        // The promotion id reaches the details screen as the eventId extra; 0 is the default when
        // the extra is absent.
        assertEquals(1, promotion.getIntExtra("eventId", 0));
    }

    /**
     * The bottom total follows the selection: two units of the oil at 49.90 each give 99.80, and
     * adding the single other line at 22.80 gives 122.60. Only the selected supplier and line go
     * to the confirm screen.
     */
    @Test
    public void cartChecksOutTheSelectedLines() throws Exception {
        put("S0302", 2);
        put("S1601", 1);
        Activity cart = openCart();
        TextView total = cart.findViewById(R.id.fmShopCart_boomPrice);
        // The cart opens with its lines selected; tapping the select-all layout clears them, which
        // the 0.00 total confirms before lines are picked one by one.
        tap(cart.findViewById(R.id.fmShopCart_boomCheckLayout));
        assertEquals("0.00", total.getText().toString());
        tap(line(cart, "1.8L/瓶").findViewById(R.id.itemShopCartThreeLevel_Check));
        assertEquals("99.80", total.getText().toString());
        tap(line(cart, "388g/盒").findViewById(R.id.itemShopCartThreeLevel_Check));
        assertEquals("122.60", total.getText().toString());
        // A second tap on the same check box deselects the line, bringing the total back to the
        // oil alone.
        tap(line(cart, "388g/盒").findViewById(R.id.itemShopCartThreeLevel_Check));
        assertEquals("99.80", total.getText().toString());

        tap(cart.findViewById(R.id.fmShopCart_boomBtn));
        Intent checkout = started();
        assertEquals(ConfirmOrderActivity2.class.getName(), checkout.getComponent().getClassName());
        // The confirm screen receives the selection as a JSON string in partnerList, shaped like
        // the server's cart detail, so it is parsed the same way cartLine reads the server reply.
        JSONArray partners = JSON.parseObject(checkout.getStringExtra("partnerList")).getJSONArray("appPartnerListVoList");
        assertEquals(1, partners.size());
        assertEquals("P1", partners.getJSONObject(0).getString("partnerId"));
        JSONArray lines = partners.getJSONObject(0).getJSONArray("appSsuListVoList");
        assertEquals(1, lines.size());
        assertEquals("S0302", lines.getJSONObject(0).getString("ssuCode"));
    }

    /**
     * Plus, minus and typing a number each update the row, and the last value is also what the
     * server's cart holds.
     */
    @Test
    public void cartChangesQuantities() throws Exception {
        put("S0502", 2);
        Activity cart = openCart();
        tap(line(cart, "4L*6桶/箱").findViewById(R.id.itemShopCartThreeLevel_add));
        // Each change goes to the server before the row redraws, so the count is read only after
        // waiting.
        AppDriver.run(1000);
        assertEquals("3", text(line(cart, "4L*6桶/箱"), R.id.itemShopCartThreeLevel_shopNum));
        tap(line(cart, "4L*6桶/箱").findViewById(R.id.itemShopCartThreeLevel_subtract));
        AppDriver.run(1000);
        assertEquals("2", text(line(cart, "4L*6桶/箱"), R.id.itemShopCartThreeLevel_shopNum));
        tap(line(cart, "4L*6桶/箱").findViewById(R.id.itemShopCartThreeLevel_shopNum));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogShopCartNum_edit)).setText("7");
        tap(dialog.findViewById(R.id.dialogShopCartNum_ok));
        AppDriver.run(1000);
        assertFalse(dialog.isShowing());
        assertEquals("7", text(line(cart, "4L*6桶/箱"), R.id.itemShopCartThreeLevel_shopNum));
        assertEquals(7, cartLine("S0502").getJSONObject("productNum").getIntValue("quantity"));
    }

    /**
     * A line already at its purchase limit refuses plus, and a line at 1 refuses minus. Neither
     * attempt changes the server's quantities.
     */
    @Test
    public void quantityStaysBetweenOneAndTheLimit() throws Exception {
        put("S0201", 5);  // limited to 5
        put("S1202", 1);
        Activity cart = openCart();
        tap(line(cart, "25kg/袋").findViewById(R.id.itemShopCartThreeLevel_add));
        assertEquals("已到最大购买数量", ShadowToast.getTextOfLatestToast());
        tap(line(cart, "25kg/袋").findViewById(R.id.itemShopCartThreeLevel_shopNum));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogShopCartNum_edit)).setText("6");
        tap(dialog.findViewById(R.id.dialogShopCartNum_ok));
        // A value above the limit keeps the dialog open and explains the limit in its description
        // instead of sending it.
        assertTrue(dialog.isShowing());
        assertEquals("最多可购买5件", ((TextView) dialog.findViewById(R.id.dialogShopCartNum_description)).getText().toString());
        // Dismissed by hand because the rejected value leaves the dialog showing.
        dialog.dismiss();
        tap(line(cart, "1kg/袋").findViewById(R.id.itemShopCartThreeLevel_subtract));
        assertEquals("不能在减少了哟！", ShadowToast.getTextOfLatestToast());
        // Waits so that a request sent by mistake would reach the server before its quantities are
        // checked.
        AppDriver.run(500);
        assertEquals(5, cartLine("S0201").getJSONObject("productNum").getIntValue("quantity"));
        assertEquals(1, cartLine("S1202").getJSONObject("productNum").getIntValue("quantity"));
    }

    /**
     * Edit mode turns the bottom button into a delete action for the selected lines. After the
     * deletion is confirmed, the cart returns to normal mode and keeps only the unselected line.
     */
    @Test
    public void cartDeletesSelectedLinesInEditMode() throws Exception {
        put("S1101", 1);
        put("S1202", 1);
        Activity cart = openCart();
        TextView edit = cart.findViewById(R.id.fmShopCart_editAndDelete);
        TextView button = cart.findViewById(R.id.fmShopCart_boomBtn);
        tap(edit);
        assertEquals("删除", button.getText().toString());
        // Clears the initial selection so that exactly one line is deleted.
        tap(cart.findViewById(R.id.fmShopCart_boomCheckLayout));
        tap(line(cart, "420ml/瓶").findViewById(R.id.itemShopCartThreeLevel_Check));
        tap(button);
        // The confirming choice is the dialog's negative button, as the inline note says, so
        // BUTTON_POSITIVE would cancel instead.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));  // 确定
        AppDriver.run(1500);
        assertNull(find(cart.getWindow().getDecorView(), "420ml/瓶"));
        assertNotNull(line(cart, "1kg/袋"));
        // A null from cartLine means the server no longer lists the line in any supplier group.
        assertNull(cartLine("S1101"));
        assertEquals("编辑", edit.getText().toString());
        assertEquals("结算", button.getText().toString());
    }

    /**
     * A barcode read from a camera image and one typed by hand each add one unit. Both lines then
     * appear in the cart once the two screens have returned to it.
     */
    @Test
    public void barcodeScannedOrTypedGoesIntoTheCart() throws Exception {
        // Quantity 0 takes these lines out first, so each scan adds to an empty line and the hints
        // can read one piece.
        put("S0601", 0);
        put("S0102", 0);
        // Granting camera and storage up front lets the capture screen open without a permission
        // prompt.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity cart = openCart();
        ViewGroup root = cart.findViewById(R.id.fmShopCart_rootView);
        View scan = null;
        // The scan button is a FloatDragView added directly to the root; if several are present
        // the loop keeps the last, and if none is found tap fails on null.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof FloatDragView) {
                scan = root.getChildAt(i);
            }
        }
        tap(scan);
        CaptureActivity capture = (CaptureActivity) driver.runUntilNext(3000);
        // decode receives a rendered Code 128 image instead of a camera frame, so the screen's own
        // decoding and cart request are what the test exercises.
        capture.decode(barcode("6902000000061"));  // the camera's picture of a barcode
        AppDriver.run(1000);
        assertEquals("已加入购物车：维他命水 500ml*15瓶/箱，共1件", text(capture.getWindow().getDecorView(), R.id.barCapture_hint));

        tap(capture.findViewById(R.id.barCapture_input));
        Activity input = driver.runUntilNext(3000);
        ((EditText) input.findViewById(R.id.inputCode_edit)).setText("6901000000012");
        tap(input.findViewById(R.id.inputCode_btn));
        AppDriver.run(1000);
        assertEquals("已加入购物车：东北大米 10kg/袋，共1件", text(input.getWindow().getDecorView(), R.id.inputCode_showText));
        // The input screen's back control finishes it; back then hands its result to the capture
        // screen, as Android would on return.
        tap(input.findViewById(R.id.inputCode_back));
        back(input, capture);
        // Leaving capture by the system back action also finishes it, so its result can be
        // delivered to the cart in the same way.
        capture.onBackPressed();
        back(capture, cart);
        AppDriver.run(1000);
        assertEquals("维他命水", text(line(cart, "500ml*15瓶/箱"), R.id.itemShopCartThreeLevel_Name));
        assertEquals("东北大米", text(line(cart, "10kg/袋"), R.id.itemShopCartThreeLevel_Name));
    }

    /**
     * A code the server does not know shows the server's message in a dialog, and the input screen
     * does not report success to its caller.
     */
    @Test
    public void unknownBarcodeShowsTheServersMessage() throws Exception {
        Activity input = driver.start(new Intent(AppDriver.app(), InputBarCodeActivity.class));
        ((EditText) input.findViewById(R.id.inputCode_edit)).setText("1234567890");
        tap(input.findViewById(R.id.inputCode_btn));
        AppDriver.run(1000);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).contains("未找到条码对应的商品"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
    }

    /**
     * Goes through the whole confirm screen: fill an incomplete address, check the promotions and
     * prices, switch points and payment methods, add a note, then submit cash on delivery. The
     * goods total is 168.00 plus 138.00, or 306.00, and the grain promotion takes 10.00 off it.
     */
    @Test
    public void checkoutCompletesTheAddressAndPlacesACashOnDeliveryOrder() throws Exception {
        put("S0201", 1);  // 168.00 of the grain promotion: 10.00 off
        put("S0601", 2);  // 138.00 of the drinks promotion: a gift
        // An empty district leaves the saved address incomplete, so the confirm screen offers to
        // complete it.
        saveAddress("");
        Activity confirm = checkout(openCart(), "25kg/袋", "500ml*15瓶/箱");

        // Add the missing part of the address: the address screen (another area's) saves it and returns RESULT_OK.
        TextView addressNone = confirm.findViewById(R.id.addressNoneText);
        assertEquals(View.VISIBLE, addressNone.getVisibility());
        tap(addressNone);
        Intent address = started();
        assertEquals(EditReceivingAddress.class.getName(), address.getComponent().getClassName());
        // The address is saved on the server before the result is faked, so the confirm screen's
        // reload finds it complete.
        saveAddress("西湖区");
        shadowOf(confirm).receiveResult(address, Activity.RESULT_OK, null);
        AppDriver.run(1500);
        assertEquals("浙江省 杭州市 西湖区 文三路100号", text(confirm.getWindow().getDecorView(), R.id.tv_location));

        View page = confirm.getWindow().getDecorView();
        assertEquals("10.00", text(page, R.id.confirmOrder_FullReduction));
        assertEquals("饮用天然水 550ml*24瓶", text(page, R.id.itemConfirmOrder_fullDeliverName));
        assertEquals("￥306.00", text(page, R.id.confirmOrder_OnlinePrice));
        // Cash on delivery is the starting method, which earns no rebate.
        assertEquals("-￥0.00", text(page, R.id.confirmOrder_Rebate));

        // Points on and off again; each reprices on the server.
        tap(confirm.findViewById(R.id.sw_jifen));
        AppDriver.run(1000);
        // Only a drop below 306 is checked, because the points value depends on the account's
        // balance.
        assertTrue(Double.parseDouble(text(page, R.id.confirmOrder_OnlinePrice).substring(1)) < 306);
        tap(confirm.findViewById(R.id.sw_jifen));
        AppDriver.run(1000);
        assertEquals("￥306.00", text(page, R.id.confirmOrder_OnlinePrice));

        // An online method earns the rebate, each supplier's ratio on its goods' share of the 296.00 left:
        // 296 * (168 * 2% + 138 * 1%) / 306; cash on delivery earns none.
        tap(item(confirm, "微信支付"));
        AppDriver.run(1000);
        assertEquals(View.GONE, confirm.findViewById(R.id.deliveryPayText).getVisibility());
        assertEquals("-￥4.59", text(page, R.id.confirmOrder_Rebate));
        tap(item(confirm, "货到付款"));
        AppDriver.run(1000);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.deliveryPayText).getVisibility());
        assertEquals("-￥0.00", text(page, R.id.confirmOrder_Rebate));

        // A note for the grain supplier.
        View grain = item(confirm, "丰收粮油供应");
        tap(grain.findViewById(R.id.itemConfirmOrderChild_remark));
        // The note is tied to the supplier row, so it is found through that row's remark view
        // rather than by position.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.dialogRemark_edit)).setText("放在门口");
        tap(remark.findViewById(R.id.dialogRemark_ok));
        AppDriver.run(200);
        assertEquals("放在门口", text(item(confirm, "丰收粮油供应"), R.id.itemConfirmOrderChild_remark));
        // Reselecting the same method still triggers a server reprice, which redraws the list; the
        // note is checked to survive that in the submitted order.
        tap(item(confirm, "货到付款"));  // reprices on the server; the note stays
        AppDriver.run(1000);

        tap(confirm.findViewById(R.id.tv_next));
        Activity result = driver.runUntilNext(3000);
        assertEquals(ConfirmOrderPaySuActivity.class, result.getClass());
        assertEquals("提交成功", text(result.getWindow().getDecorView(), R.id.tv_pay_str));
        OrderPayBean payData = (OrderPayBean) result.getIntent().getSerializableExtra("payData");
        // Two suppliers are selected, so submission creates two orders.
        assertEquals(2, payData.orderNos.size());

        // The orders are on the server's list, one per supplier, the note with the grain supplier's.
        for (String no : payData.orderNos) {
            JSONObject order = order(no);
            assertEquals("APPROVING", order.getString("ordOrderStatus"));
            assertEquals("CASH", order.getString("ordPaymentMethod"));
            // Only the grain supplier's order carries the note; the other must have none, which
            // the null on the right checks.
            assertEquals("丰收粮油供应".equals(order.getString("partnerName")) ? "放在门口" : null, order.getString("ordOrderNote"));
        }
        // Ordered lines leave the server's cart.
        assertNull(cartLine("S0201"));
    }

    /**
     * Neither app-based method can complete under the test runner, so each submission lands on the
     * failure result with its order unpaid. The order can then be paid again at the cashier, where
     * cash on delivery succeeds.
     */
    @Test
    public void appPayEndsWithTheUnpaidResultAndIsPaidAgainAtTheCashier() throws Exception {
        put("S1101", 1);
        put("S1202", 1);
        Activity confirm = checkout(openCart(), "420ml/瓶");
        tap(item(confirm, "微信支付"));
        AppDriver.run(1000);
        tap(confirm.findViewById(R.id.tv_next));
        Activity result = driver.runUntilNext(3000);  // WeChat is not installed here: the pay request ends there
        assertEquals("支付失败", text(result.getWindow().getDecorView(), R.id.tv_pay_str));
        assertTrue(text(result.getWindow().getDecorView(), R.id.tv_msg).contains("微信支付"));

        // The second checkout reopens the cart, since the first line is gone and only the
        // remaining line is left to select.
        confirm = checkout(openCart(), "1kg/袋");
        tap(item(confirm, "支付宝支付"));
        AppDriver.run(1000);
        tap(confirm.findViewById(R.id.tv_next));
        // The longer 20 second wait covers the SDK's own attempts before it reports failure.
        Activity aliResult = driver.runUntilNext(20000);  // the Alipay SDK cannot reach its service here
        assertEquals("支付失败", text(aliResult.getWindow().getDecorView(), R.id.tv_pay_str));
        assertTrue(text(aliResult.getWindow().getDecorView(), R.id.tv_msg).contains("支付宝支付"));
        String unpaid = ((OrderPayBean) aliResult.getIntent().getSerializableExtra("payData")).orderNos.get(0);
        // The failed attempt leaves a real order on the server with payment status N, and that
        // order is the one paid again below.
        assertEquals("N", order(unpaid).getString("ordPaymentStatus"));

        // Pay again: the cashier lists each method with what paying that way costs.
        tap(aliResult.findViewById(R.id.tv_next));
        // The failure screen's next button opens the cashier for the unpaid order.
        Activity cashier = driver.runUntilNext(3000);
        assertEquals(ConfirmOrderPayTwoActivity.class, cashier.getClass());
        AppDriver.run(1500);  // the cashier loads its methods
        tap(item(cashier, "支付宝支付"));
        // The button label starts with the chosen method's name followed by a space and then its
        // cost.
        assertTrue(text(cashier.getWindow().getDecorView(), R.id.tv_next_pay).startsWith("支付宝支付 "));
        tap(cashier.findViewById(R.id.tv_next_pay));
        // Polls in 200 ms steps, at most 100 of them (20 seconds), until the failure toast
        // appears, because the SDK reports asynchronously.
        for (int i = 0; i < 100 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppDriver.run(200);  // the Alipay SDK cannot reach its service here
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed attempt keeps the cashier open so that another method can be chosen.
        assertFalse(cashier.isFinishing());
        tap(item(cashier, "货到付款"));
        tap(cashier.findViewById(R.id.tv_next_pay));
        AppDriver.run(1000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Success closes the cashier with RESULT_OK, and the server now records the cash method
        // for the order.
        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals("CASH", order(unpaid).getString("ordPaymentMethod"));
    }

    /**
     * The web payment method opens the payment page, and the page hands off to an external app by
     * URL scheme. When the user comes back, the payment check runs, and dismissing it moves to the
     * order list and closes the confirm screen.
     */
    @Test
    public void webAlipayReturnsToThePaymentCheck() throws Exception {
        put("S0701", 1);
        Activity confirm = checkout(openCart(), "500ml*12罐/箱");
        tap(item(confirm, "支付宝网页支付"));
        AppDriver.run(1000);
        tap(confirm.findViewById(R.id.tv_next));
        Activity web = driver.runUntilNext(3000);
        assertEquals(AlipayWebActivity.class, web.getClass());
        WebView page = web.findViewById(R.id.alipayWeb_web);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://h5.example/#/pay?orderNo="));

        // The page hands the payment to the Alipay app; the user comes back from it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startapp?appId=20000067"));
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        ActivityController<? extends Activity> webScreen = driver.screens.get(driver.screens.size() - 1);
        // Plays the web screen's lifecycle as leaving for the other app and coming back; the
        // return is what makes the screen finish with its result.
        webScreen.pause().stop().restart().start().resume();
        back(web, confirm);

        Activity check = driver.runUntilNext(3000);
        assertEquals(PayReturnDialogActivity.class, check.getClass());
        // The confirm screen sets how many status queries the check may make, 5 here.
        assertEquals(5, check.getIntent().getIntExtra("sleepCount", 0));
        // Two seconds allow one query; the order is still unpaid, so the check stays open.
        AppDriver.run(2000);  // one status query: unpaid
        assertFalse(check.isFinishing());
        tap(check.findViewById(R.id.loadingDis));
        AppDriver.run(200);
        back(check, confirm);
        // Dismissing early ends with the activity's RESULT_DIS code. The confirm screen answers it
        // by opening the order list and finishing itself.
        assertEquals(PayReturnDialogActivity.RESULT_DIS, shadowOf(check).getResultCode());
        assertEquals(OrderListActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    /**
     * The server reports this order number as paid, so the first status query closes the check
     * with RESULT_OK.
     */
    @Test
    public void paymentCheckEndsWhenTheOrderIsPaid() throws Exception {
        Activity check = driver.start(new Intent(AppDriver.app(), PayReturnDialogActivity.class).putExtra("orderID", "CLG202406010001"));
        AppDriver.run(2000);
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    /**
     * The order list's cashier receives a partly filled order bean and the amount as extras. Its
     * in-app attempt fails under the test runner, yet the server already records the method with
     * payment status still N.
     */
    @Test
    public void secondCashierPaysAnUnpaidOrderByWeChat() throws Exception {
        put("S1402", 1);
        Activity confirm = checkout(openCart(), "12桶/箱");
        tap(item(confirm, "微信支付"));
        AppDriver.run(1000);
        tap(confirm.findViewById(R.id.tv_next));
        Activity result = driver.runUntilNext(3000);
        OrderPayBean payData = (OrderPayBean) result.getIntent().getSerializableExtra("payData");

        // As the order list starts it for an unpaid order.
        OrderListBean order = new OrderListBean();
        order.ordOrderNo = payData.orderNos.get(0);
        order.ordPaymentType = "ONLINE";
        // Only the order number and payment type are set on the bean, as these are what the
        // cashier is shown to need for this path.
        Activity cashier = driver.start(new Intent(AppDriver.app(), ConfirmOrderPayNewActivity.class)
                .putExtra("ordCommodityPrice", payData.commodityPrice.amount).putExtra("orderListBean", order));
        AppDriver.run(1000);
        assertEquals("￥" + payData.commodityPrice.amount, text(cashier.getWindow().getDecorView(), R.id.orderPayAgainNew_Price));
        tap(item(cashier, "微信支付"));
        tap(cashier.findViewById(R.id.orderPayAgainNew_Btn));
        AppDriver.run(1000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("WXPAY", order(order.ordOrderNo).getString("ordPaymentMethod"));
        assertEquals("N", order(order.ordOrderNo).getString("ordPaymentStatus"));
    }

    /**
     * The older cart fragment, hosted by FourHost, shows a supplier's points balance in a dialog.
     * It checks out the chosen line through ConfirmOrderActivity, and the total there matches the
     * line.
     */
    @Test
    public void olderCartShowsPointsAndChecksOutThroughTheOlderConfirmScreen() throws Exception {
        put("S1301", 2);
        put("S0502", 1);
        // Built directly rather than through the driver, so the confirm screen it opens is still
        // picked up by runUntilNext.
        Activity cart = Robolectric.buildActivity(FourHost.class).setup().get();
        AppDriver.run(1500);
        View page = cart.getWindow().getDecorView();
        tap(item(cart, "清泉酒水批发").findViewById(R.id.tv_partnerIntegral));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).startsWith("当前额度："));
        ShadowDialog.getLatestDialog().dismiss();

        tap(cart.findViewById(R.id.cart_clearing_check));  // nothing selected
        tap(item(cart, "味精").findViewById(R.id.iv_select));
        // The selected line's two units make 19.80, matching the line whose SSU the server removes
        // after submission.
        assertTrue(text(page, R.id.cart_clearing_price).contains("19.80"));
        tap(cart.findViewById(R.id.cart_clearing_layout));
        Activity confirm = driver.runUntilNext(3000);
        assertEquals(ConfirmOrderActivity.class, confirm.getClass());
        AppDriver.run(1500);
        View confirmPage = confirm.getWindow().getDecorView();
        assertNotNull(find(confirmPage, "味精"));
        assertEquals("￥19.80", text(confirmPage, R.id.confirmOrder_OnlinePrice));
        tap(confirm.findViewById(R.id.tv_next));
        Activity result = driver.runUntilNext(3000);
        assertEquals("提交成功", text(result.getWindow().getDecorView(), R.id.tv_pay_str));
        assertNull(cartLine("S1301"));
    }

    /** FourFragment has no screen of its own in this version: a plain host stands in for one. */
    public static class FourHost extends BaseActivity {
        /**
         * The container must carry the id the fragment layout code expects as shop_cart_layout.
         * commitNow adds the fragment synchronously, so its views exist as soon as setup()
         * returns.
         */
        @Override
        protected void initView(Bundle savedInstanceState) {
            FrameLayout host = new FrameLayout(this);
            host.setId(R.id.shop_cart_layout);
            setContentView(host);
            getSupportFragmentManager().beginTransaction().add(R.id.shop_cart_layout, new FourFragment()).commitNow();
        }
    }

    /** Rebates and totals are shown to the cent, half up. */
    @Test
    public void amountsRoundHalfUpToTheCent() {
        // 0.134 has a third decimal below 5, so it rounds down to 0.13; 2.345 has exactly 5 there
        // and rounds up to 2.35.
        assertEquals("0.13", NumUtils.getDoubleStr(0.134));
        assertEquals("2.35", NumUtils.getDoubleStr(2.345));
    }

    // ---- helpers ----

    private Activity openCart() throws Exception {
        // Waits 1.5 seconds for the cart request before callers read rows.
        Activity cart = driver.start(new Intent(AppDriver.app(), CartNewActivity.class));
        AppDriver.run(1500);
        return cart;
    }

    /** Selects only the lines with these specifications and checks them out. */
    private Activity checkout(Activity cart, String... specs) throws Exception {
        // Clears the initial selection first, so only the given specifications are submitted.
        tap(cart.findViewById(R.id.fmShopCart_boomCheckLayout));
        for (String spec : specs) {
            tap(line(cart, spec).findViewById(R.id.itemShopCartThreeLevel_Check));
        }
        tap(cart.findViewById(R.id.fmShopCart_boomBtn));
        Activity confirm = driver.runUntilNext(3000);
        // The confirm screen prices the order on the server after it opens, so callers get it only
        // after that wait.
        AppDriver.run(1500);
        return confirm;
    }

    /** The cart line (its row) that shows this specification. */
    private static View line(Activity cart, String spec) {
        // The specification must be visible on screen: find returns null otherwise and the climb
        // below fails on it.
        View v = find(cart.getWindow().getDecorView(), spec);
        // Climbs from the matched text to the first ancestor holding the row's check box, which is
        // the whole row.
        while (v.findViewById(R.id.itemShopCartThreeLevel_Check) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The promotion group that holds the line. */
    private static View group(View line) {
        View v = line;
        // Climbs past the row to the ancestor that contains a promotion label layout, even when
        // that layout is hidden.
        while (v.findViewById(R.id.itemShopCartSecondLevel_labelLayout) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list row (of a RecyclerView or ListView) that shows the text. */
    private static View item(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        // Stops at the view whose direct parent is the list, so the result is the full row that
        // the list recycles.
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The next activity that the app asked for, not started here. */
    private static Intent started() {
        // Gives a just-tapped handler 200 ms to ask for its activity; getNextStartedActivity then
        // removes that intent from the queue.
        AppDriver.run(200);
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /** A tap, a moment after the last one (the app's click binding ignores a second tap within 300 ms). */
    private static void tap(View view) {
        // Waiting 350 ms before every click keeps each tap clear of the 300 ms window, even for
        // taps on different views.
        AppDriver.run(350);
        view.performClick();
    }

    private static View find(View view, String text) {
        // Both INVISIBLE and GONE subtrees are skipped, so text on a hidden row or dialog is never
        // matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, not a substring, and the search is depth first,
        // returning the first match in child order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // Fails with a ClassCastException if the id is not a TextView, or with a
        // NullPointerException if no view under root has it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen has finished: its result goes back to the screen that started it, as Android delivers it. */
    private static void back(Activity from, Activity to) {
        // A result is delivered only from a screen that has finished, since Android sends one only
        // then.
        assertTrue(from.isFinishing());
        // The finished screen's own intent is passed as the request, which Robolectric uses to
        // match the request code the caller started it with.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** A picture of a product's barcode, as the camera would see it. */
    private static Bitmap barcode(String code) throws Exception {
        // Renders the code as a 400 by 120 module matrix; each matrix cell becomes one pixel.
        BitMatrix m = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 400, 120);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Row-major layout: with a width of 400, the cell at x 3, y 1 lands at index 403.
                pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }

    // ---- the server, asked directly as the merchant ----

    /** Sets a cart line's quantity (0 takes it out). */
    private static void put(String ssuCode, int quantity) throws Exception {
        // The body is built by string concatenation, so the SSU code must not contain quotes.
        api("/api/app/ordercart/up_and_down", "{\"ssuCode\":\"" + ssuCode + "\",\"productNum\":" + quantity + "}");
    }

    private static JSONObject cartLine(String ssuCode) throws Exception {
        // Scans every supplier group of the server's cart; null means no group lists the code.
        for (Object p : api("/api/app/ordercart/detail", null).getJSONArray("appPartnerListVoList")) {
            for (Object l : ((JSONObject) p).getJSONArray("appSsuListVoList")) {
                if (ssuCode.equals(((JSONObject) l).getString("ssuCode"))) {
                    return (JSONObject) l;
                }
            }
        }
        return null;
    }

    private static JSONObject order(String no) throws Exception {
        // Only the list page the server returns for a request without paging parameters is
        // searched, so the order must be on that page.
        for (Object o : api("/api/app/order/query/order_list", null).getJSONObject("pageInfo").getJSONArray("list")) {
            if (no.equals(((JSONObject) o).getString("ordOrderNo"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The shipping address as the address screen saves it; an empty district leaves it incomplete. */
    private static void saveAddress(String district) throws Exception {
        // The district is placed into the JSON text without escaping, so it must not contain
        // quotes.
        api("/api/app/merchant/mchinfo/editShippingAddress", "{\"mchProvince\":\"浙江省\",\"mchCity\":\"杭州市\",\"mchDistrict\":\""
                + district + "\",\"mchAddressDetail\":\"文三路100号\"}");
    }

    /** A request as the app sends it (through the proxy setting, with the token); returns the envelope's data. */
    private static JSONObject api(String path, String json) throws Exception {
        // The connection goes through the JVM's proxy settings, as the app's own requests do.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
        // The token is the one the app kept after the login in the setup method, so server
        // requests act as that merchant.
        c.setRequestProperty("token", SampleApplicationLike.getContext().token);
        // Without a body the request stays a GET; with one, setDoOutput makes HttpURLConnection
        // send it as a POST.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            JSONObject body = new JSONObject();
            // The payload goes inside the envelope as a JSON string under data, not as a nested
            // object.
            body.put("data", json);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        }
        JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // A reply whose success is false fails the test with the server's message.
        assertTrue(reply.getString("message"), reply.getBooleanValue("success"));
        return reply.getJSONObject("data");
    }
}
