/*
 * Robolectric tests of the my-orders, order-details and return-order screens, run against a test
 * server that is started once; every test logs in fresh through AppDriver. Test data is made and
 * checked directly through the server's API by api(), which signs requests with the token and
 * isign headers the app uses. place() creates orders, order() and inCart() read state back, and
 * setCart() puts the cart back afterwards. Screens are started with open(), which waits for a
 * details screen to fill in. Every wait runs the app in 100 ms steps for at most 10 s, and tap()
 * first lets TAP_GAP pass so xUtils does not drop the click. List rows are read from the adapter
 * that each tab's XListView wraps.
 */
package com.evnetix.cailgou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.app.SampleApplicationLike;
import com.evnetix.cailgou.bean.OrderListBean;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.cailgou.ui.activity.order.OrderDetailsActivity;
import com.evnetix.cailgou.ui.activity.order.OrderDetailsReturnActivity;
import com.evnetix.cailgou.ui.activity.order.OrderListActivity;
import com.evnetix.cailgou.ui.activity.order.OrderReturnListActivity;
import com.evnetix.cailgou.utils.SignUtil;
import com.evnetix.cailgou.weight.xList.XListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders, order details and return orders, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Indexed by tab position in OrderListActivity; null for tab 0 means that tab accepts any
     * status, while tabs 1 to 5 must list only their status.
     */
    private static final String[] TAB_STATUS = {null, "APPROVING", "DELIVERY", "RECEIVENOPAY", "FINISHED", "UCANCEL"};
    /** xUtils drops an @Event click that comes within 300 ms of the one before, as no user taps that fast. */
    private static final int TAP_GAP = 350;
    /**
     * Made anew before each test; it starts screens and, through follow(), hands back the screen a
     * click opened.
     */
    private AppDriver driver;

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.server();
    }

    @Before
    public void login() throws Exception {
        AppDriver.run(TAP_GAP);  // the last test's last tap is not this one's first
        driver = new AppDriver();
        driver.login("13800000000", "123456");
    }

    // ---- my orders ----

    @Test
    public void myOrdersOpenAtTheAskedTabAndEachTabListsItsStatus() throws Exception {
        // The order is placed through the API before the list opens, so the first page loaded
        // already holds it.
        String no = place("CASH", "S0902", 1);
        OrderListActivity list = (OrderListActivity) open(new Intent(AppDriver.app(), OrderListActivity.class).putExtra("position", 1));
        assertTrue(orderNos(list, 1).contains(no));
        assertEquals(1, list.tabs.getSelectedTabPosition());
        // Selects each of the six tabs in turn and checks that every row of its loaded page has
        // that tab's status.
        for (int tab = 0; tab < 6; tab++) {
            list.tabs.getTabAt(tab).select();
            for (OrderListBean row : rows(list.mFragment[tab])) {
                assertTrue(row.ordOrderNo, TAB_STATUS[tab] == null || TAB_STATUS[tab].equals(row.ordOrderStatus));
            }
        }
        assertTrue(orderNos(list, 0).contains(no));
        assertFalse(rows(list.mFragment[4]).isEmpty());  // the seeded finished orders
    }

    @Test
    public void ordersLoadTenAPageAndMoreOnRequest() throws Exception {
        List<String> placed = new ArrayList<>();
        // Eleven orders, one more than a page of 10, so the approving tab needs a second page.
        for (int i = 0; i < 11; i++) placed.add(place("CASH", "S0902", 1));
        OrderListActivity list = (OrderListActivity) open(new Intent(AppDriver.app(), OrderListActivity.class).putExtra("position", 1));
        // The first page stops at 10 rows even though at least 11 orders are waiting.
        assertEquals(10, rows(list.mFragment[1]).size());
        XListView xlv = list.mFragment[1].getView().findViewById(R.id.xlv);
        xlv.setSelection(xlv.getCount() - 1 - xlv.getFooterViewsCount());  // the user scrolls to the last order
        // Gives the list time to lay out its footer; click() only taps visible text.
        AppDriver.run(300);
        click(xlv, "点击加载更多");
        await(() -> rows(list.mFragment[1]).size() > 10);
        // After the second page, all eleven placed orders are in the tab.
        assertTrue(orderNos(list, 1).containsAll(placed));
    }

    // ---- order details ----

    @Test
    public void aRowOpensItsDetailsWithLinesAmountsAndStatus() throws Exception {
        String no = place("CASH", "S0101", 3);  // 3 × 39.90, less 10.00 off the grain promotion
        OrderListActivity list = (OrderListActivity) open(new Intent(AppDriver.app(), OrderListActivity.class));
        // The row's ll container opens the details; follow() takes the started screen and loaded()
        // waits until the order number is filled in.
        row(list.mFragment[0], no).findViewById(R.id.ll).performClick();
        Activity details = loaded(driver.follow());
        assertEquals(OrderDetailsActivity.class, details.getClass());
        List<String> texts = texts(details);
        // With the existing comment's numbers, 119.70 is 3 × 39.90, the discount shows as 10.0 and
        // the amount due is 119.70 − 10.0 = 109.70.
        for (String t : new String[]{"订单待审核", "张三 13800000000", "暂无配送信息", "东北大米", "5kg/袋", "x3", "￥119.70", "￥135.00", "10.0",
                "应付金额：￥109.70", "货到付款（未付款）", "货到付款不享受在线支付返利", "订单号码：" + no, "订单备注：暂无备注"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        // A cash order under approval offers buy again only: no cancel, no payment.
        assertEquals("再次购买", shown(details, R.id.tv_one));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.tv_three).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.orderDetails_payment).getVisibility());
    }

    @Test
    public void callTheCourier() throws Exception {
        // A seeded order whose details carry a courier's name and number.
        Activity details = open(new Intent(AppDriver.app(), OrderDetailsActivity.class).putExtra("ordOrderNo", "CLG202406010001"));
        assertEquals("张师傅 13900000001", shown(details, R.id.tv_task_info));
        // The call button starts an ACTION_DIAL intent with a tel: address, so nothing dials
        // without the user.
        tap(details.findViewById(R.id.iv_call));
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // An order not yet shipped has no courier to call.
        Activity approving = open(new Intent(AppDriver.app(), OrderDetailsActivity.class).putExtra("ordOrderNo", place("CASH", "S0902", 1)));
        assertEquals("暂无配送信息", shown(approving, R.id.tv_task_info));
        tap(approving.findViewById(R.id.iv_call));
        // With no courier, the tap shows this toast instead of starting a dial.
        toast("配送员没有配置手机号");
    }

    @Test
    public void cancelAnUnpaidOrderUnderApproval() throws Exception {
        // An online, still unpaid order under approval is the case that offers cancel on tv_three.
        String no = place("WXPAY", "S0902", 2);
        Activity details = open(new Intent(AppDriver.app(), OrderDetailsActivity.class).putExtra("ordOrderNo", no));
        assertEquals("取消订单", shown(details, R.id.tv_three));
        tap(details.findViewById(R.id.tv_three));
        // The cancel goes through a confirmation dialog before any request.
        confirm();
        toast("操作成功");
        // After the cancel, the whole action bar ll_group is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.ll_group).getVisibility());
        // The status is checked on the server, not just on the screen.
        assertEquals("UCANCEL", order(no).getString("ordOrderStatus"));

        // Position 5 is the UCANCEL tab; the order must now be there and no longer in tab 1.
        OrderListActivity list = (OrderListActivity) open(new Intent(AppDriver.app(), OrderListActivity.class).putExtra("position", 5));
        assertTrue(orderNos(list, 5).contains(no));
        list.tabs.getTabAt(1).select();
        assertFalse(orderNos(list, 1).contains(no));
    }

    @Test
    public void buyAgainCopiesTheOrderIntoTheCart() throws Exception {
        String no = place("CASH", "S1201", 2);
        // The count before is kept so the cart can be put back at the end.
        int before = inCart("S1201");
        Activity details = open(new Intent(AppDriver.app(), OrderDetailsActivity.class).putExtra("ordOrderNo", no));
        tap(details.findViewById(R.id.tv_one));
        toast("加入购物车成功,请到购物车查看");
        assertEquals(before + 2, inCart("S1201"));
        // The same from the order's row in my orders.
        ShadowToast.reset();
        row(((OrderListActivity) open(new Intent(AppDriver.app(), OrderListActivity.class))).mFragment[0], no).findViewById(R.id.tv_one).performClick();
        toast("加入购物车成功,请到购物车查看");
        // Each buy again adds the order's 2, so two taps give before + 4.
        assertEquals(before + 4, inCart("S1201"));
        // Restores the cart so later tests start from the same count.
        setCart("S1201", before);
    }

    @Test
    public void buyAgainReportsTheLinesThatCouldNotBeAdded() throws Exception {
        String no = place("CASH", "S0201", 3);  // 长粒香米: at most 5 a merchant
        int before = inCart("S0201");
        // Fills the cart up to the limit of 5, so the order's 3 cannot be added and the cart stays
        // at 5.
        setCart("S0201", 5);
        OrderListActivity list = (OrderListActivity) open(new Intent(AppDriver.app(), OrderListActivity.class));
        row(list.mFragment[0], no).findViewById(R.id.tv_one).performClick();
        toast("长粒香米 25kg/袋 库存不足，未全部加入购物车");
        assertEquals(5, inCart("S0201"));
        setCart("S0201", before);
    }

    @Test
    public void confirmReceiptMovesTheOrderOutOfToReceive() throws Exception {
        // Position 2 is the DELIVERY tab; a seeded order is used because placed orders start under
        // approval.
        OrderListActivity list = (OrderListActivity) open(new Intent(AppDriver.app(), OrderListActivity.class).putExtra("position", 2));
        List<OrderListBean> delivering = rows(list.mFragment[2]);
        assertFalse("a seeded order in delivery", delivering.isEmpty());
        OrderListBean order = delivering.get(0);
        // Payment decides the outcome: a paid order becomes FINISHED (tab 4, 订单已完成) and an unpaid
        // one becomes RECEIVENOPAY (tab 3, 订单待付款).
        boolean paid = "Y".equals(order.ordPaymentStatus);
        row(list.mFragment[2], order.ordOrderNo).findViewById(R.id.ll).performClick();
        Activity details = loaded(driver.follow());
        tap(details.findViewById(R.id.orderDetails_confirmReceipt));
        confirm();
        toast("确认收货成功");
        String state = paid ? "订单已完成" : "订单待付款";
        // Waits for the request to finish and the state line to change.
        await(() -> state.contentEquals(((TextView) details.findViewById(R.id.tv_state_msg)).getText()));
        assertEquals(state, shown(details, R.id.tv_state_msg));
        assertEquals(View.GONE, details.findViewById(R.id.orderDetails_confirmReceipt).getVisibility());
        assertEquals(paid ? "FINISHED" : "RECEIVENOPAY", order(order.ordOrderNo).getString("ordOrderStatus"));

        // A new list screen reloads every tab from the server, so the move between tabs is seen.
        OrderListActivity again = (OrderListActivity) open(new Intent(AppDriver.app(), OrderListActivity.class).putExtra("position", 2));
        assertFalse(orderNos(again, 2).contains(order.ordOrderNo));
        int tab = paid ? 4 : 3;
        again.tabs.getTabAt(tab).select();
        assertTrue(orderNos(again, tab).contains(order.ordOrderNo));
    }

    @Test
    public void payAnUnpaidOrderOpensTheCashier() throws Exception {
        // An online order left unpaid offers 去支付 on tv_one, which opens the cashier.
        String no = place("WXPAY", "S0902", 1);
        Activity details = open(new Intent(AppDriver.app(), OrderDetailsActivity.class).putExtra("ordOrderNo", no));
        assertEquals("去支付", shown(details, R.id.tv_one));
        tap(details.findViewById(R.id.tv_one));
        Intent cashier = shadowOf(AppDriver.app()).getNextStartedActivity();
        // The cashier gets the order bean and the amount as a string, checked against
        // ordCommodityPrice.amount on the server.
        assertEquals(ConfirmOrderPayTwoActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(no, ((OrderListBean) cashier.getSerializableExtra("orderListBean")).ordOrderNo);
        assertEquals(order(no).getJSONObject("ordCommodityPrice").getString("amount"), cashier.getStringExtra("ordCommodityPrice"));
    }

    // ---- returns ----

    @Test
    public void returnOrdersListPendingAndProcessed() throws Exception {
        // Tab 0 lists pending returns and tab 1 processed ones; the seeded return RT202406030001
        // is pending and RT202406100002 is processed.
        OrderReturnListActivity returns = (OrderReturnListActivity) open(new Intent(AppDriver.app(), OrderReturnListActivity.class));
        assertEquals("退单列表", shown(returns, R.id.head_title));
        assertTrue(returnNos(returns, 0).contains("RT202406030001"));
        assertFalse(returnNos(returns, 0).contains("RT202406100002"));
        returns.tabs.getTabAt(1).select();
        assertTrue(returnNos(returns, 1).contains("RT202406100002"));
        assertFalse(returnNos(returns, 1).contains("RT202406030001"));

        // row() also matches by returnNo, so the same helper finds return rows.
        row(returns.mFragment[1], "RT202406100002").findViewById(R.id.ll).performClick();
        Activity details = driver.follow();
        assertEquals(OrderDetailsReturnActivity.class, details.getClass());
        assertEquals("RT202406100002", details.getIntent().getStringExtra("returnNo"));
    }

    @Test
    public void aReturnShowsItsDetailsAndOpensItsOriginalOrder() throws Exception {
        Activity details = open(new Intent(AppDriver.app(), OrderDetailsReturnActivity.class).putExtra("returnNo", "RT202406030001"));
        List<String> texts = texts(details);
        for (String t : new String[]{"订单 待处理", "部分退", "花生油", "退x1", "￥119.00", "退单编号：RT202406030001", "退单备注：包装破损"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        // Tapping the order number opens the original order of the return.
        details.findViewById(R.id.tv_ordOrderNo).performClick();
        Activity order = loaded(driver.follow());
        assertEquals(OrderDetailsActivity.class, order.getClass());
        texts = texts(order);
        assertTrue(texts.toString(), texts.contains("订单号码：CLG202406010001"));
        // The original order shows how many of its lines were returned.
        assertTrue("returned quantity shown: " + texts, texts.contains("退x1"));
        // From the order, iv_return_order leads back to the same return.
        tap(order.findViewById(R.id.iv_return_order));
        assertEquals("RT202406030001", shadowOf(AppDriver.app()).getNextStartedActivity().getStringExtra("returnNo"));
    }

    @Test
    public void aProcessedReturnShowsPassedWholeReturnAndItsTime() throws Exception {
        Activity details = open(new Intent(AppDriver.app(), OrderDetailsReturnActivity.class).putExtra("returnNo", "RT202406100002"));
        List<String> texts = texts(details);
        for (String t : new String[]{"订单 通过", "整单退", "退x10", "处理时间：2024-06-11 10:00:00", "关联订单：CLG202406080003"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
    }

    // ---- helpers ----

    /** Starts a screen; a details screen is awaited until it shows its order. */
    private Activity open(Intent intent) throws Exception {
        // Only details screens have tv_ordOrderNo, so list screens are returned at once and
        // details screens are waited for.
        Activity a = driver.start(intent);
        return a.findViewById(R.id.tv_ordOrderNo) == null ? a : loaded(a);
    }

    private static Activity loaded(Activity details) {
        // A details screen counts as loaded once its order number text is non-empty.
        await(() -> ((TextView) details.findViewById(R.id.tv_ordOrderNo)).getText().length() > 0);
        return details;
    }

    /** Lets the app run until the condition holds (at most 10 s). */
    private static void await(BooleanSupplier done) {
        // Wall-clock deadline: on timeout it just returns, and the caller's next assertion reports
        // the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) AppDriver.run(100);
    }

    private static void toast(String text) {
        // Waits, then asserts, so a timeout reports the expected text against the latest toast.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static List<String> texts(Activity a) {
        // Gathers the texts under the whole window, which the tests then match against whole
        // strings.
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    /** The text of a view that is on the screen. */
    private static String shown(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Requiring VISIBLE keeps stale text in a hidden view from passing.
        assertEquals(View.VISIBLE, v.getVisibility());
        return v.getText().toString();
    }

    private static void tap(View v) {
        // Lets TAP_GAP pass first so this click is not taken for a second tap too soon after the
        // last one.
        AppDriver.run(TAP_GAP);
        v.performClick();
    }

    /** Taps the action button (确定) of the dialog on the screen, then lets the request finish. */
    private static void confirm() {
        // The latest dialog shown; the cast fails if it is not an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private static void click(View root, String text) {
        // Walks the tree depth first and taps every visible TextView whose text matches exactly;
        // if none matches, nothing happens and the caller's next wait runs out.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getVisibility() == View.VISIBLE) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
    }

    @SuppressWarnings("unchecked")
    private static List<OrderListBean> rows(Fragment tab) {
        XListView xlv = tab.getView().findViewById(R.id.xlv);
        await(() -> xlv.getAdapter() != null);  // the tab's first page has come
        List<OrderListBean> out = new ArrayList<>();
        // XListView wraps its adapter in a HeaderViewListAdapter; unwrapping it yields only the
        // data rows of every page loaded so far, without header or footer.
        LVBaseAdapter<OrderListBean> a = (LVBaseAdapter<OrderListBean>) ((HeaderViewListAdapter) xlv.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < a.getCount(); i++) out.add(a.getItem(i));
        return out;
    }

    private static List<String> orderNos(OrderListActivity list, int tab) {
        List<String> out = new ArrayList<>();
        for (OrderListBean row : rows(list.mFragment[tab])) out.add(row.ordOrderNo);
        return out;
    }

    private static List<String> returnNos(OrderReturnListActivity list, int tab) {
        List<String> out = new ArrayList<>();
        for (OrderListBean row : rows(list.mFragment[tab])) out.add(row.returnNo);
        return out;
    }

    /** The row on the screen that shows this order or return. */
    private static View row(Fragment tab, String no) {
        XListView xlv = tab.getView().findViewById(R.id.xlv);
        List<OrderListBean> rows = rows(tab);
        // Lets the list lay out its child views before they are read.
        AppDriver.run(100);
        for (int i = 0; i < xlv.getChildCount(); i++) {
            // Child i shows adapter position first visible + i less the header count. With one
            // header and first visible 0, child 0 maps to −1 and is skipped, and child 1 maps to
            // row 0. Only rows on screen can be found.
            int p = xlv.getFirstVisiblePosition() + i - xlv.getHeaderViewsCount();
            // Matches the order number or the return number, so the helper serves both lists.
            if (p >= 0 && p < rows.size() && (no.equals(rows.get(p).ordOrderNo) || no.equals(rows.get(p).returnNo))) return xlv.getChildAt(i);
        }
        throw new AssertionError("no row for " + no);
    }

    // Test setup and checks through the server's API, called as the app calls it: token and isign headers,
    // GET parameters in the query, a POST body {"data": "<json>"}.

    private static JSONObject api(String path, Map<String, String> query, String data) throws Exception {
        // signed collects every value the signature covers: the query parameters, data when
        // present, and the token.
        Map<String, String> signed = new HashMap<>();
        String token = SampleApplicationLike.getContext().token;
        // The token always comes first in the query string; values are URL-encoded there, while
        // the signature is computed over the raw values.
        StringBuilder q = new StringBuilder("token=" + token);
        if (query != null) {
            signed.putAll(query);
            for (Map.Entry<String, String> e : query.entrySet())
                q.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        if (data != null) signed.put("data", data);
        signed.put("token", token);
        // Without data, the parameters go in the query string; with data, the URL carries no
        // query.
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.BASE_NET_URL + path + (data == null ? "?" + q : "")).openConnection();
        c.setRequestProperty("token", token);
        c.setRequestProperty("isign", SignUtil.getSignature(signed, AppConfig.SIGN_KEY));
        if (data != null) {
            // setDoOutput makes HttpURLConnection send a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            JSONObject body = new JSONObject();
            body.put("data", data);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reads the whole reply and fails the test, with the reply as the message, unless success
        // is true; only data is returned.
        JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(reply.toJSONString(), reply.getBooleanValue("success"));
        return reply.getJSONObject("data");
    }

    /** Places an order for one line as the checkout does (build_order), returns its number. */
    private static String place(String method, String ssu, int qty) throws Exception {
        JSONObject line = new JSONObject();
        line.put("ssuCode", ssu);
        // The quantity is sent as a string inside a productNum object, one line under one partner.
        line.put("productNum", JSON.parseObject("{\"quantity\":\"" + qty + "\"}"));
        JSONObject partner = new JSONObject();
        partner.put("appSsuListVoList", List.of(line));
        JSONObject order = new JSONObject();
        order.put("appPartnerListVoList", List.of(partner));
        order.put("ordPaymentMethod", method);
        // CASH is paid as CASH; any other method is typed ONLINE.
        order.put("ordPaymentType", "CASH".equals(method) ? "CASH" : "ONLINE");
        order.put("formId", UUID.randomUUID().toString());
        order.put("cartOrderSource", "MCH");
        // A single partner gives one order, so its number is the first in orderNos.
        return api("/api/app/order/state/build_order", null, order.toJSONString()).getJSONArray("orderNos").getString(0);
    }

    private static JSONObject order(String no) throws Exception {
        return api("/api/app/order/query/orderDetail", Map.of("ordOrderNo", no), null).getJSONObject("orderVO");
    }

    private static int inCart(String ssu) throws Exception {
        // Searches every partner's lines and returns the first match's quantity, or 0 when the
        // code is not in the cart.
        for (Object p : api("/api/app/ordercart/detail", null, null).getJSONArray("appPartnerListVoList")) {
            JSONArray lines = ((JSONObject) p).getJSONArray("appSsuListVoList");
            for (Object l : lines)
                if (ssu.equals(((JSONObject) l).getString("ssuCode")))
                    return ((JSONObject) l).getJSONObject("productNum").getIntValue("quantity");
        }
        return 0;
    }

    private static void setCart(String ssu, int qty) throws Exception {
        // Sets the count outright, sent as a decimal string such as "5.0"; tests use it to put
        // counts back.
        api("/api/app/ordercart/up_and_down", null, "{\"ssuCode\":\"" + ssu + "\",\"productNum\":\"" + qty + ".0\"}");
    }
}
