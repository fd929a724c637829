/*
 * Robolectric tests of the home screen and its tabs, run against the test server that is started
 * once for the class. System.out is teed into LOG, so smsCode can pick up the codes that the
 * server prints when it sends an SMS; newMerchant uses this to register a fresh merchant through
 * the HTTP API. Each test logs in through home(), taps views through tap() to stay clear of the
 * app's tap debounce, waits with until(), and reads the activities the app starts from the shadow
 * application's queue through drain() and started(). The helpers that read lists only see rows
 * that are laid out.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.ui.activity.MipcaActivityCapture;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.ui.activity.NewsNewActivity;
import com.evnetix.cailgou.ui.activity.commodity.CommoditySearchActivity;
import com.evnetix.cailgou.ui.activity.commodity.HomeShortcutActivity;
import com.evnetix.cailgou.ui.activity.commodity.LinkMoreActivity;
import com.evnetix.cailgou.ui.activity.commodity.PromotionDetailsActivity;
import com.evnetix.cailgou.ui.activity.order.OrderListActivity;
import com.evnetix.cailgou.ui.activity.order.OrderReturnListActivity;
import com.evnetix.cailgou.ui.activity.person.LinkMyActivity;
import com.evnetix.cailgou.ui.activity.person.MyInfoActivity;
import com.evnetix.cailgou.ui.activity.person.SettingActivity;
import com.evnetix.cailgou.ui.activity.sign.MyIntegralActivity;
import com.evnetix.cailgou.ui.fragment.home.FiveFragment;
import com.evnetix.cailgou.ui.fragment.home.OneFragment;
import com.evnetix.cailgou.ui.fragment.home.ShopCartFragment;
import com.evnetix.cailgou.ui.fragment.home.ThreeFragment;
import com.evnetix.cailgou.ui.fragment.home.TwoFragment;
import com.evnetix.cailgou.utils.SharedUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its five tabs, the home tab's entries and lists, the categories, frequent and mine tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeTest {
    /**
     * The seeded merchant used by most tests. Its password is also the password of every merchant
     * that newMerchant registers.
     */
    private static final String PHONE = "13800000000", PASSWORD = "123456";
    /** What the server prints (it prints the SMS codes it sends). */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    /**
     * The real System.out. The tee keeps writing to it, and restore() puts it back once the class
     * is done.
     */
    private static PrintStream out;

    /**
     * JUnit builds a new test object for each test, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Starts the server once for the class, then replaces System.out with a stream that copies
     * each byte both to the real output and to LOG.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.server();
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // The console still receives everything, so the server's output stays visible
                // while LOG collects it.
                out.write(b);
                // The server may print from threads other than the test's, and smsCode reads LOG
                // under the same lock, so a read never overlaps a write.
                synchronized (LOG) {
                    LOG.write(b);
                }
            }
        }, true));
    }

    @AfterClass
    public static void restore() {
        System.setOut(out);
    }

    @Test
    public void loginLandsOnHomeAndTheTabsSwitchWithTheCartBadge() throws Exception {
        // Written before the app launches, so the launch reads it.
        SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
        // A newly registered merchant has an empty cart, so the badge checks below start from
        // nothing.
        String mobile = newMerchant();
        driver.launch();
        Activity login = driver.runUntilNext(10000);
        assertEquals(LoginNewActivity.class, login.getClass());
        // Waits out the app's tap debounce before the login tap.
        Thread.sleep(350);
        HomeActivity home = (HomeActivity) driver.login(login, mobile, PASSWORD);
        assertVisibleTab(home, OneFragment.class);

        tap(home.findViewById(R.id.rb_two));
        assertVisibleTab(home, TwoFragment.class);
        tap(home.findViewById(R.id.rb_three));
        assertVisibleTab(home, ThreeFragment.class);
        tap(home.findViewById(R.id.rb_five));
        assertVisibleTab(home, FiveFragment.class);
        // The mine tab masks the middle of the phone number: the first three digits, four stars,
        // then the last four (substring(7) of an 11-digit number).
        until(() -> text(home, R.id.tv_phone).equals(mobile.substring(0, 3) + "****" + mobile.substring(7)));
        // The shop name the merchant was registered with in newMerchant.
        assertEquals("新店", text(home, R.id.tv_name));

        // A new merchant's cart is empty: no badge. One more from the home list shows 1; the cart tab agrees.
        TextView badge = home.findViewById(R.id.tv_read);
        assertEquals(View.GONE, badge.getVisibility());
        tap(home.findViewById(R.id.rb_one));
        assertVisibleTab(home, OneFragment.class);
        // Switches the home list to recommended goods, where this merchant's empty cart lets one
        // plus tap make the count 1.
        tap(home.findViewById(R.id.tv_tuijian));
        until(() -> names(home, R.id.fmHome_recycler).contains("纯生啤酒"));
        tap(row(home, R.id.fmHome_recycler, "纯生啤酒").findViewById(R.id.iv_jia));
        until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        tap(home.findViewById(R.id.rb_four));
        assertVisibleTab(home, ShopCartFragment.class);
        AppDriver.run(1000);
        // Opening the cart tab reloads the cart, and the badge still agrees with it.
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void theBadgeReadsTheCountAsTextAndShows99PlusAbove99() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        TextView badge = home.findViewById(R.id.tv_read);
        // The broadcast carries the count as text under the same name as the action. "3.0" shows
        // as 3, 120 shows as "99+", and 99 is still shown in full.
        String[][] cases = {{"3.0", "3"}, {"120", "99+"}, {"99", "99"}};
        for (String[] c : cases) {
            home.sendBroadcast(new Intent(HomeActivity.numberCartAction).putExtra(HomeActivity.numberCartAction, c[0]));
            AppDriver.run(200);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals(c[1], badge.getText().toString());
        }
        // A count of "0" hides the badge rather than showing 0.
        home.sendBroadcast(new Intent(HomeActivity.numberCartAction).putExtra(HomeActivity.numberCartAction, "0"));
        AppDriver.run(200);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void bannersOpenAWebPageAGoodsDetailOrAGoodsList() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        ViewPager banner = home.findViewById(R.id.my_vp_banner);
        // The banner adapter is set when the home data arrives, so the test waits for all three
        // pages before tapping.
        until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        String[] expected = {LinkMoreActivity.class.getName() + " 1 粮油节",
                MsWebActivity.class.getName() + " http://h5.example/#/merchantGoodsDetail?server=M&ssuCode=S0201",
                MsWebActivity.class.getName() + " http://h5.example/#/guide"};
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1100);  // taps closer than a second apart count once
            // Clears earlier starts, so started() returns what this tap opened.
            drain();
            banner.setCurrentItem(i);
            tap(banner.findViewById(R.id.iv));
            // Banners lead to a goods set with its id and title, or to a web page with its
            // address.
            assertEquals(expected[i], describe(started()));
        }
    }

    @Test
    public void theHomePopUpShowsAndFollowsItsLinkOrCloses() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        View layer = home.findViewById(R.id.rl_layer);
        // The pop-up layer shows only once the home data has arrived.
        until(() -> layer.getVisibility() == View.VISIBLE);
        drain();
        tap(layer);
        assertEquals(LinkMoreActivity.class.getName() + " 6 饮料满赠", describe(started()));
        // Following the pop-up's link also hides it.
        assertEquals(View.GONE, layer.getVisibility());

        // A second home screen shows it again; there it is closed.
        HomeActivity again = home(PHONE, PASSWORD);
        View layer2 = again.findViewById(R.id.rl_layer);
        until(() -> layer2.getVisibility() == View.VISIBLE);
        // The close button hides the layer without opening anything.
        tap(again.findViewById(R.id.iv_close));
        assertEquals(View.GONE, layer2.getVisibility());
    }

    @Test
    public void shortcutOpensItsCategoryPage() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        // The shortcut frame may not exist until the home tab has inflated, so null is checked
        // before the child count.
        until(() -> home.findViewById(R.id.homeShortCutFrame1) != null
                && ((ViewGroup) home.findViewById(R.id.homeShortCutFrame1)).getChildCount() == 4);
        ViewGroup shortcuts = home.findViewById(R.id.homeShortCutFrame1);
        drain();
        // The second shortcut's tap opens its category page with the entry's title and an int
        // entryId.
        tap(shortcuts.getChildAt(1).findViewById(R.id.itemHomeShortcutLayout));
        Intent intent = started();
        assertEquals(HomeShortcutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("酒水饮料", intent.getStringExtra("title"));
        assertEquals(2, intent.getIntExtra("entryId", 0));
    }

    @Test
    public void promotionRowOpensThePromotion() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        RecyclerView promotions = home.findViewById(R.id.fmHome_PromotionRecycler);
        // The promotions sit in a list nested inside the first row of the outer list, so the test
        // waits for both to lay out.
        until(() -> promotions.getChildCount() > 0
                && ((RecyclerView) promotions.getChildAt(0).findViewById(R.id.itemTestRecycler)).getChildCount() == 2);
        RecyclerView events = promotions.getChildAt(0).findViewById(R.id.itemTestRecycler);
        drain();
        tap(events.getChildAt(1).findViewById(R.id.itemHomeTwoPromotion_allLayout));
        Intent intent = started();
        assertEquals(PromotionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The event's id, name and description all travel as extras to the promotion screen.
        assertEquals(2, intent.getIntExtra("eventId", 0));
        assertEquals("饮料满赠", intent.getStringExtra("eventName"));
        assertEquals("饮料满100元赠饮用天然水1箱", intent.getStringExtra("describe"));
    }

    @Test
    public void homeListSwitchesBetweenFrequentAndRecommendedAndAddsToTheCart() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        // The frequent list is the one shown first, and it has loaded once this product appears.
        until(() -> names(home, R.id.fmHome_recycler).contains("花生油"));
        // The seeded orders: the frequent list holds their goods, the recommended list the others.
        List<String> frequent = names(home, R.id.fmHome_recycler);
        assertTrue(frequent.containsAll(List.of("饮用天然水", "东北大米", "纯生啤酒", "花生油")));
        tap(home.findViewById(R.id.tv_tuijian));
        // Waits until the frequent-only product is gone, which marks the switch to the recommended
        // list as done.
        until(() -> !names(home, R.id.fmHome_recycler).contains("花生油"));
        List<String> recommended = names(home, R.id.fmHome_recycler);
        assertTrue(recommended.contains("红烧牛肉面"));
        // No recommended product is also a frequent one.
        assertTrue(recommended.stream().noneMatch(frequent::contains));

        View row = row(home, R.id.fmHome_recycler, "红烧牛肉面");
        assertNotNull(row);
        // Two specs: the row opens them, each with its own + and count.
        tap(row.findViewById(R.id.iv_sku_more));
        ViewGroup specs = row.findViewById(R.id.ll_commodity_child);
        assertEquals(2, specs.getChildCount());
        // The count of the second spec, read before the plus tap so the change can be checked.
        TextView count = specs.getChildAt(1).findViewById(R.id.tv_shop_number);
        double before = Double.parseDouble(count.getText().toString());
        tap(specs.getChildAt(1).findViewById(R.id.iv_jia));
        until(() -> Double.parseDouble(count.getText().toString()) == before + 1);
        // The count is visible after the add, not only changed.
        assertEquals(View.VISIBLE, count.getVisibility());

        // The same count comes back from the server on the next load of the list.
        tap(home.findViewById(R.id.tv_changou));
        until(() -> names(home, R.id.fmHome_recycler).contains("花生油"));
        tap(home.findViewById(R.id.tv_tuijian));
        until(() -> names(home, R.id.fmHome_recycler).contains("红烧牛肉面"));
        View again = row(home, R.id.fmHome_recycler, "红烧牛肉面");
        tap(again.findViewById(R.id.iv_sku_more));
        TextView reloaded = ((ViewGroup) again.findViewById(R.id.ll_commodity_child)).getChildAt(1).findViewById(R.id.tv_shop_number);
        // The count that the server returns on reload matches the count after the tap exactly,
        // with a delta of 0.
        assertEquals(before + 1, Double.parseDouble(reloaded.getText().toString()), 0);
    }

    @Test
    public void pullToRefreshReloadsTheHomeAndTheBannerStartsAgainAtTheFirst() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        ViewPager banner = home.findViewById(R.id.my_vp_banner);
        until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // Keeps the current adapter so the reload can be detected by a new adapter object.
        Object before = banner.getAdapter();
        banner.setCurrentItem(2);

        // A real drag from the top of the refresh layout, not a direct call to its listener.
        pull(home.findViewById(R.id.fmHomeRef));
        until(() -> banner.getAdapter() != before);
        // The rebuilt banner starts again at the first page, not at the third where it was left.
        assertEquals(0, banner.getCurrentItem());
        // Banner taps less than a second apart count as one, so the test waits before this tap.
        Thread.sleep(1100);
        drain();
        tap(banner.findViewById(R.id.iv));
        assertEquals(LinkMoreActivity.class.getName() + " 1 粮油节", describe(started()));
    }

    @Test
    public void headerOpensMessagesOrdersAndPoints() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        int[] ids = {R.id.iv_home_msg_one, R.id.tv_order, R.id.tv_integral};
        Class<?>[] screens = {NewsNewActivity.class, OrderListActivity.class, MyIntegralActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Each pass clears the queue so started() returns only the screen opened by this
            // pass's tap.
            drain();
            tap(home.findViewById(ids[i]));
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void searchBoxOpensSearch() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        drain();
        tap(home.findViewById(R.id.tv_home_search_one));
        Intent intent = started();
        assertEquals(CommoditySearchActivity.class.getName(), intent.getComponent().getClassName());
        // The home search box opens the full-catalogue search, urlType 2.
        assertEquals(2, intent.getIntExtra("urlType", 0));
    }

    @Test
    public void scannedWebAddressOpens() throws Exception {
        // With the camera allowed up front, the scan button opens the scanner at once instead of
        // asking.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = home(PHONE, PASSWORD);
        drain();
        tap(home.findViewById(R.id.iv_home_scan_one));
        Intent request = started();
        assertEquals(MipcaActivityCapture.class.getName(), request.getComponent().getClassName());

        // The camera is a device: a picture of the code goes through the scanner's decoding instead.
        MipcaActivityCapture scanner = (MipcaActivityCapture) driver.start(request);
        // No camera opens here: the hint says so, inside the window below the preview.
        TextView hint = scanner.findViewById(R.id.capture_hint);
        // The hint must show the camera error string and fit within its parent's height.
        assertEquals(scanner.getString(R.string.scan_camera_error), hint.getText().toString());
        assertTrue(hint.getHeight() > 0 && hint.getBottom() <= ((View) hint.getParent()).getHeight());
        // A picture of a code is handed to the scanner's decoding, and the scanner then finishes
        // with its result.
        scanner.decode(qrCode("http://h5.example/#/guide"));
        assertTrue(scanner.isFinishing());
        // Robolectric does not pass results between activities on its own, so the scanner's result
        // code and Intent are handed to the home screen by hand.
        shadowOf(home).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent web = started();
        assertEquals(MsWebActivity.class.getName() + " http://h5.example/#/guide", describe(web));
    }

    @Test
    public void scannedTextThatIsNoWebAddressIsRefused() throws Exception {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = home(PHONE, PASSWORD);
        drain();
        tap(home.findViewById(R.id.iv_home_scan_one));
        Intent request = started();
        MipcaActivityCapture scanner = (MipcaActivityCapture) driver.start(request);
        // Digits with no web address in them: the home screen refuses them with a toast and opens
        // nothing.
        scanner.decode(qrCode("6901000000011"));
        shadowOf(home).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertNull(started());
        assertEquals("暂不支持扫描结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraAllowedWhenAskedOpensTheScanner() throws Exception {
        // With the camera denied, the scan tap asks for the permission instead of opening the
        // scanner.
        shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.CAMERA);
        HomeActivity home = home(PHONE, PASSWORD);
        drain();
        tap(home.findViewById(R.id.iv_home_scan_one));
        assertNull(started());
        // The request code that the home screen uses for this permission. The answers below must
        // carry the same code to be handled as answers to it.
        assertEquals(2222, shadowOf(home).getLastRequestedPermission().requestCode);

        // Android answers the activity, which hands the answer to the home tab.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(2222, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MipcaActivityCapture.class.getName(), started().getComponent().getClassName());

        // A denial asks the user, in a toast, to allow the camera in the system settings.
        home.onRequestPermissionsResult(2222, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(started());
        assertEquals("请在应用管理中打开“相机”访问权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoriesTabBrowsesSortsFiltersByBrandSearchesAndAddsToTheCart() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        tap(home.findViewById(R.id.rb_two));
        // The category tab opens on the first category, whose first sub-category has three goods.
        until(() -> names(home, R.id.fmCategoryRightProductList).size() == 3);
        assertEquals(List.of("粮油米面", "酒水饮料", "调味品", "休闲食品"), texts(home, R.id.fmCategory_leftRecycler, R.id.tv));
        assertEquals(List.of("大米", "食用油"), texts(home, R.id.categoryTopLayout_horizontalList, R.id.itemCategoryRightTop_text));

        // Brands of 大米: pick 福临门 and the list keeps its goods alone.
        tap(home.findViewById(R.id.fmCategory_brandLayout));
        until(() -> texts(home, R.id.fmCategory_showBrandList, R.id.itemBrand_Text).size() == 2);
        // rowOf climbs from the brand text to its list row, and that row is what takes the tap.
        tap(rowOf(item(home, R.id.fmCategory_showBrandList, R.id.itemBrand_Text, "福临门")));
        tap(home.findViewById(R.id.fmCategory_showBrandSubmit));
        // After submit, only the chosen brand's single product is left.
        until(() -> names(home, R.id.fmCategoryRightProductList).equals(List.of("长粒香米")));

        // Second level, then first level: 酒水饮料 opens at 饮料; 啤酒 sorted by price, up then down.
        tap(rowOf(item(home, R.id.fmCategory_leftRecycler, R.id.tv, "酒水饮料")));
        until(() -> names(home, R.id.fmCategoryRightProductList).contains("饮用天然水"));
        // Choosing the second-level entry reloads the right list with that sub-category's two
        // goods.
        tap(item(home, R.id.categoryTopLayout_horizontalList, R.id.itemCategoryRightTop_text, "啤酒"));
        until(() -> names(home, R.id.fmCategoryRightProductList).size() == 2 && names(home, R.id.fmCategoryRightProductList).contains("纯生啤酒"));
        // The sort tab of this tab: a row of the home tab that shows its specs has a price of the same id.
        View price = home.getSupportFragmentManager().findFragmentById(R.id.fragment_two).getView().findViewById(R.id.tv_ssuSellingPrice);
        tap(price);
        // The first price tap puts the two beers in one order and the second tap reverses it.
        until(() -> names(home, R.id.fmCategoryRightProductList).equals(List.of("纯生啤酒", "经典啤酒")));
        tap(price);
        until(() -> names(home, R.id.fmCategoryRightProductList).equals(List.of("经典啤酒", "纯生啤酒")));

        View row = row(home, R.id.fmCategoryRightProductList, "经典啤酒");
        TextView count = row.findViewById(R.id.tv_shop_number);
        double before = Double.parseDouble(count.getText().toString());
        tap(row.findViewById(R.id.iv_jia));
        until(() -> Double.parseDouble(count.getText().toString()) == before + 1);

        drain();
        // In the category tab, the search opens the full-catalogue search, urlType 2.
        tap(home.findViewById(R.id.tv_search));
        Intent search = started();
        assertEquals(CommoditySearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("urlType", 0));
    }

    @Test
    public void frequentTabListsSearchesAndReorders() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        tap(home.findViewById(R.id.rb_three));
        // shown() scrolls until the row is laid out, because rows that have their specs open can
        // push it off the screen.
        View row = shown(home, R.id.regularPurchase_Recycler, "纯生啤酒");
        TextView count = row.findViewById(R.id.tv_shop_number);
        double before = Double.parseDouble(count.getText().toString());
        tap(row.findViewById(R.id.iv_jia));
        until(() -> Double.parseDouble(count.getText().toString()) == before + 1);

        drain();
        ThreeFragment three = (ThreeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_three);
        // The lookup starts from the frequent tab's view, since several tabs have a search view
        // with this id.
        tap(three.getView().findViewById(R.id.tv_search));
        Intent search = started();
        assertEquals(CommoditySearchActivity.class.getName(), search.getComponent().getClassName());
        // Search from the frequent tab passes urlType 1.
        assertEquals(1, search.getIntExtra("urlType", 0));
    }

    @Test
    public void mineTabShowsTheMerchantAndOpensItsScreens() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        tap(home.findViewById(R.id.rb_five));
        ViewGroup tiles = home.findViewById(R.id.ll_top_group);
        // The three tiles are added once the mine data arrives.
        until(() -> tiles.getChildCount() == 3);
        assertEquals("好邻居便利店", text(home, R.id.tv_name));
        assertEquals("138****0000", text(home, R.id.tv_phone));
        assertTrue(((TextView) tiles.getChildAt(1)).getText().toString().endsWith("积分"));

        // The tiles: frequent purchases is the third tab, points its screen, coupons a word.
        drain();
        // The third tile shows a toast when there are no coupons, and opens nothing.
        tap(tiles.getChildAt(2));
        assertEquals("您还没有购物券", ShadowToast.getTextOfLatestToast());
        tap(tiles.getChildAt(1));
        assertEquals(MyIntegralActivity.class.getName(), started().getComponent().getClassName());
        // The first tile switches to the frequent tab, so the mine tab has to be selected again
        // before the remaining taps.
        tap(tiles.getChildAt(0));
        assertVisibleTab(home, ThreeFragment.class);
        tap(home.findViewById(R.id.rb_five));

        // The order tiles all open OrderListActivity and differ only in the int "position" extra,
        // from 0 to 4, which the comparison adds to the class name.
        int[] ids = {R.id.iv_setting, R.id.rl_user_info, R.id.tv_kefu, R.id.tv_order_all, R.id.tv_order_approving,
                R.id.tv_order_delivery, R.id.tv_order_receivable, R.id.tv_order_finished, R.id.tv_order_return};
        String[] expected = {SettingActivity.class.getName(), MyInfoActivity.class.getName(), LinkMyActivity.class.getName(),
                OrderListActivity.class.getName() + " 0", OrderListActivity.class.getName() + " 1", OrderListActivity.class.getName() + " 2",
                OrderListActivity.class.getName() + " 3", OrderListActivity.class.getName() + " 4", OrderReturnListActivity.class.getName()};
        for (int i = 0; i < ids.length; i++) {
            tap(home.findViewById(ids[i]));
            Intent intent = started();
            String name = intent.getComponent().getClassName();
            assertEquals(expected[i], name.equals(OrderListActivity.class.getName()) ? name + " " + intent.getIntExtra("position", 0) : name);
        }
    }

    @Test
    public void mineTabVerifiesThePhoneAsAPaymentMember() throws Exception {
        String mobile = newMerchant();
        HomeActivity home = home(mobile, PASSWORD);
        tap(home.findViewById(R.id.rb_five));
        // A new merchant is not yet verified, so the unverified label shows once the mine data has
        // loaded.
        until(() -> home.findViewById(R.id.tv_noVerification).getVisibility() == View.VISIBLE);
        tap(home.findViewById(R.id.tv_noVerification));
        until(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(AppDriver.app()).getLatestPopupWindow();
        View sheet = pop.getContentView();
        // The pop-up comes pre-filled with the merchant's own phone number.
        assertEquals(mobile, ((EditText) sheet.findViewById(R.id.popPayVerification_MobileEdit)).getText().toString());

        tap(sheet.findViewById(R.id.popPayVerification_getCode));
        // Reads the code that the server printed for this number with the "member" purpose.
        String code = smsCode(mobile, "member");
        ((EditText) sheet.findViewById(R.id.popPayVerification_CodeEdit)).setText(code);
        tap(sheet.findViewById(R.id.popPayVerification_Btn));
        // A correct code shows the verified label, closes the pop-up and hides the unverified one.
        until(() -> home.findViewById(R.id.tv_isVerification).getVisibility() == View.VISIBLE);
        assertFalse(pop.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.tv_noVerification).getVisibility());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndKeepsTheMemberUnverified() throws Exception {
        String mobile = newMerchant();
        HomeActivity home = home(mobile, PASSWORD);
        tap(home.findViewById(R.id.rb_five));
        until(() -> home.findViewById(R.id.tv_noVerification).getVisibility() == View.VISIBLE);
        tap(home.findViewById(R.id.tv_noVerification));
        until(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(AppDriver.app()).getLatestPopupWindow();
        View sheet = pop.getContentView();
        tap(sheet.findViewById(R.id.popPayVerification_getCode));
        String code = smsCode(mobile, "member");
        ((EditText) sheet.findViewById(R.id.popPayVerification_CodeEdit)).setText(code.equals("000000") ? "111111" : "000000");
        tap(sheet.findViewById(R.id.popPayVerification_Btn));
        // The server's message arrives in an alert, while the pop-up stays open and the merchant
        // stays unverified.
        until(() -> "验证码错误".equals(dialogMessage()));
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_noVerification).getVisibility());
    }

    @Test
    public void backTwiceLeavesForTheLauncher() throws Exception {
        HomeActivity home = home(PHONE, PASSWORD);
        drain();
        home.onBackPressed();
        // The first back press only warns in a toast and starts nothing.
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        home.onBackPressed();
        // The second back press starts the launcher through a MAIN intent in the HOME category.
        Intent launcher = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }

    // ---- helpers ----

    /** Logs in on the login screen and returns the home screen it opens. */
    private HomeActivity home(String account, String password) throws Exception {
        Thread.sleep(350);  // the login tap is an @Event tap too
        // Uses the driver's login that starts from the login screen, then runs a second so the
        // home tab's first loads have answered.
        Activity next = driver.login(account, password);
        assertEquals(HomeActivity.class, next.getClass());
        AppDriver.run(1000);
        return (HomeActivity) next;
    }

    /** Runs the app until the condition holds, at most 10 s. */
    private static void until(BooleanSupplier condition) {
        // Polls against 10 s of wall-clock time. Each turn idles the main looper for 20 ms and
        // sleeps 20 ms for real, so both posted tasks and background threads move on. Unlike
        // CatalogueTest's version, it fails with "timed out" instead of returning quietly.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void assertVisibleTab(HomeActivity home, Class<? extends Fragment> tab) {
        // Runs pending fragment transactions first, so the check sees the tab the last tap
        // selected.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only top-level fragments in a container whose view is attached count. Each one must
            // be shown exactly when it is an instance of the expected tab.
            if (f.getId() != View.NO_ID && f.getParentFragment() == null && f.getView() != null && f.getView().getParent() != null) {
                assertEquals(f.getClass().getSimpleName(), tab.isInstance(f), !f.isHidden());
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows that the list has laid out. */
    private static List<View> rows(Activity activity, int list) {
        // Only the children that are laid out, not the whole data set, so rows off the screen are
        // missing.
        RecyclerView recycler = activity.findViewById(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    /**
     * Every laid-out row must have a TextView with this id, or the cast or getText fails.
     */
    private static List<String> texts(Activity activity, int list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> names(Activity activity, int list) {
        return texts(activity, list, R.id.tv_ssuSkuName);
    }

    /**
     * The first laid-out row whose view shows exactly this text wins. The failure message lists
     * every text that was seen.
     */
    private static View item(Activity activity, int list, int id, String text) {
        for (View row : rows(activity, list)) {
            TextView view = row.findViewById(id);
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(activity, list, id));
    }

    private static View row(Activity activity, int list, String name) {
        return rowOf(item(activity, list, R.id.tv_ssuSkuName, name));
    }

    /** Scrolls the list down until a row of this name is laid out: rows that show their specs push others off the screen. */
    private static View shown(Activity activity, int list, String name) {
        // Each check that misses scrolls half a screen down; until's 10 s bound stops the search.
        RecyclerView recycler = activity.findViewById(list);
        until(() -> {
            boolean found = names(activity, list).contains(name);
            if (!found) {
                recycler.scrollBy(0, recycler.getHeight() / 2);
            }
            return found;
        });
        return row(activity, list, name);
    }

    /** The list row that holds this view. */
    private static View rowOf(View view) {
        // Climbs the parents until the direct child of a RecyclerView is reached, which is the
        // row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view after a pause: xUtils drops an @Event tap that comes within 300 ms of the one before. */
    private static void tap(View view) throws InterruptedException {
        // 350 ms stays above the 300 ms window, so consecutive taps are never dropped.
        Thread.sleep(350);
        view.performClick();
    }

    /** The message of the alert that the app shows, or null. */
    private static String dialogMessage() {
        // Returns the first dialog that is showing and has a standard message view; dialogs
        // without one are skipped.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    /** The next activity that the app started, or null. */
    private static Intent started() {
        // Starts without a component, such as implicit intents, are skipped. null means the queue
        // is empty.
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(AppDriver.app()).getNextStartedActivity();
        }
        return next;
    }

    private static void drain() {
        // Empties the queue of started activities so later reads only see new starts.
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            // forget what the app started before
        }
    }

    private static String describe(Intent intent) {
        // A goods set is told apart by its id and title, and anything else by its webUrl, for
        // example "…LinkMoreActivity 1 粮油节".
        String name = intent.getComponent().getClassName();
        return name.equals(LinkMoreActivity.class.getName())
                ? name + " " + intent.getStringExtra("id") + " " + intent.getStringExtra("title")
                : name + " " + intent.getStringExtra("webUrl");
    }

    /** A finger pulling the list down from its top. */
    private static void pull(View layout) {
        // Down near the top, then a move 280 px lower, then up. This is a drag long enough for the
        // refresh layout to count as a pull.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private static Bitmap qrCode(String text) throws Exception {
        // Encodes the text with ZXing and paints each module black or white, pixel for pixel, into
        // a 200×200 bitmap the scanner can decode.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** The SMS code that the server last sent to this number (it prints each one). */
    private static String smsCode(String mobile, String purpose) {
        // Matches the line the server prints for each code. Every match is walked and the last one
        // kept, so the newest code wins when several were sent. It rechecks LOG for 10 s while the
        // app runs.
        Pattern p = Pattern.compile("SMS code for " + mobile + " \\(" + purpose + "\\): (\\d{6})");
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String log;
            synchronized (LOG) {
                log = LOG.toString(StandardCharsets.UTF_8);
            }
            Matcher m = p.matcher(log);
            String code = null;
            while (m.find()) {
                code = m.group(1);
            }
            if (code != null) {
                return code;
            }
            AppDriver.run(100);
        }
        throw new AssertionError("no SMS code for " + mobile);
    }

    /** A new merchant (password 123456) registered with the server, so that the test owns its cart and membership. */
    private static String newMerchant() throws Exception {
        // The number is "139" plus a zero-padded 8-digit random value; for example, 42 gives
        // "13900000042".
        String mobile = String.format("139%08d", new Random().nextInt(100_000_000));
        // Asks for a registration code, then registers with it and the shared password; each call
        // must report success.
        api("/api/app/merchant/mchinfo/sendMobileCode?mobile=" + mobile, null);
        api("/api/app/merchant/mchinfo/autonomouslyInsert", "{\"mchName\":\"新店\",\"mchCatId\":2,\"mchContactName\":\"李四\",\"mchContactMobile\":\""
                + mobile + "\",\"verifyCode\":\"" + smsCode(mobile, "register") + "\",\"mchPasswd\":\"" + PASSWORD + "\"}");
        return mobile;
    }

    private static void api(String path, String body) throws Exception {
        // A GET when there is no body, otherwise a POST of the JSON body. The reply must contain
        // "success":true and is the failure message if it does not.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"success\":true"));
        }
    }
}
