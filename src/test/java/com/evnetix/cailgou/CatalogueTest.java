/*
 * Robolectric tests that drive the catalogue screens against the test server that
 * AppDriver.server() brings up, logging in before each test so the home screen stays open behind
 * every other screen. A test either taps its way from screen to screen, taking each newly started
 * activity from runUntilNext, or starts a screen straight from an Intent through open, which also
 * gives it time to load. Results are mostly read without the UI. names and field reach into
 * private adapter data and widget fields by reflection, badge reads the cart count on the home
 * screen, and fetch loads H5 pages and goods data over HTTP.
 */
package com.evnetix.cailgou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.app.SampleApplicationLike;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.ui.activity.ImagePager2Activity;
import com.evnetix.cailgou.ui.activity.MsWeb2Activity;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.ui.activity.commodity.CartNewActivity;
import com.evnetix.cailgou.ui.activity.commodity.CommoditySearchActivity;
import com.evnetix.cailgou.ui.activity.commodity.CommoditySearchDetailActivity;
import com.evnetix.cailgou.ui.activity.commodity.HomeShortcutActivity;
import com.evnetix.cailgou.ui.activity.commodity.LinkMoreActivity;
import com.evnetix.cailgou.ui.activity.commodity.NewAndHot2Activity;
import com.evnetix.cailgou.ui.activity.commodity.NewAndHotActivity;
import com.evnetix.cailgou.ui.activity.commodity.PromotionDetailsActivity;
import com.evnetix.cailgou.ui.new_test.category.CategoryTestActivity;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.weight.xList.XListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The catalogue: search, product lists, quick entries, promotions, adding to the cart and the H5 product page. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Built afresh for each test by login; every screen a test opens goes through it.
     */
    private AppDriver driver;
    /**
     * The home screen that login returns. badge() reads the cart count from it, so it must stay
     * alive while the other screens are open on top of it.
     */
    private Activity home;

    /**
     * Runs before every test: starts the server, logs in with the fixed test account and requires
     * that the login lands on HomeActivity. Each test then works with this session and the cart it
     * already holds.
     */
    @Before
    public void login() throws Exception {
        AppDriver.server();
        driver = new AppDriver();
        home = driver.login("13800000000", "123456");
        assertEquals(HomeActivity.class, home.getClass());
    }

    @Test
    public void searchesByKeywordWithSuggestionsHistoryAndHotWords() throws Exception {
        home.findViewById(R.id.tv_home_search_one).performClick();
        // Waits up to 3000 ms for the activity that the tap started and returns it, so the next
        // assertions read the search screen and not the home screen.
        Activity search = driver.runUntilNext(3000);
        assertEquals(CommoditySearchActivity.class, search.getClass());
        AppDriver.run(1000);
        // The hot words come from the server, so the extra second of running is what lets the list
        // fill before it is read.
        assertTrue(AppDriver.texts(search.findViewById(R.id.llwl_hot)).contains("牛肉面"));

        // type() sets the search box and runs the app for a second, which is long enough for the
        // suggestion lookup to answer and show its pop-up.
        type(search, "大米");
        // The suggestion pop-up is a private field of the activity, reached by reflection because
        // no view id leads to it.
        ListPopupWindow suggestions = field(search, "listPopupWindow");
        assertTrue(suggestions.isShowing());
        assertEquals("东北大米", suggestions.getListView().getAdapter().getItem(0));
        // Picking a suggestion both closes the search screen and opens the results screen with the
        // chosen word as its "keyWords" extra.
        suggestions.performItemClick(0);
        Activity found = driver.runUntilNext(3000);
        assertTrue(search.isFinishing());
        assertEquals("东北大米", found.getIntent().getStringExtra("keyWords"));
        assertEquals(List.of("东北大米"), names(found.findViewById(R.id.searchListRecycler)));

        // urlType 2 is the value that the home search box passes, as HomeTest checks, so this is
        // the same search the home screen opens.
        search = open(new Intent(AppDriver.app(), CommoditySearchActivity.class).putExtra("urlType", 2));
        type(search, "火龙果");
        ((EditText) search.findViewById(R.id.et_msg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        found = driver.runUntilNext(3000);
        AppDriver.run(1000);
        // A search with no matches shows the error view, and the list is empty. names() also
        // returns an empty list when the adapter has not been set yet.
        assertEquals(View.VISIBLE, found.findViewById(R.id.tv_error).getVisibility());
        assertEquals(List.of(), names(found.findViewById(R.id.searchListRecycler)));

        search = open(new Intent(AppDriver.app(), CommoditySearchActivity.class).putExtra("urlType", 2));
        // The history lists the newest search first. The second word was searched last in this
        // test, so it leads.
        assertEquals(List.of("火龙果", "东北大米"), AppDriver.texts(search.findViewById(R.id.llwl)));
        search.findViewById(R.id.search_history_clean).performClick();
        // Clearing the history asks for confirmation first, and only the dialog's confirm button
        // empties it.
        clickDialogButton("是的");
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.llwl)).getChildCount());
        // The saved history is gone as well as the chips. The default given to the read is the
        // same as the expected value, so a missing key and an empty one both pass.
        assertEquals("", SharedUtil.readStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, "commodityKey", ""));
    }

    @Test
    public void sortsResultsByEachKeyAndPriceBothWaysFiltersByBrandAndLoadsMore() throws Exception {
        Activity search = open(new Intent(AppDriver.app(), CommoditySearchActivity.class).putExtra("urlType", 2));
        clickText(search.findViewById(R.id.llwl_hot), "牛肉面");
        Activity results = driver.runUntilNext(3000);
        AppDriver.run(1000);
        RecyclerView list = results.findViewById(R.id.searchListRecycler);
        // The first page holds 10 goods and the server has 11 for this word, so one pull-up adds
        // exactly one row.
        assertEquals(10, names(list).size());
        loadMore(results.findViewById(R.id.searchListRef));
        assertEquals(11, names(list).size());
        // The set of names has 11 members as well, so no row of the first page came back again
        // with the second page.
        assertEquals(11, new java.util.HashSet<>(names(list)).size());

        // Each sort tap reloads the list, and tap() waits a second for the answer. A second tap on
        // price reverses the order, so a different product comes first.
        tap(results, R.id.tv_ssuSellingPrice);
        assertEquals("清炖牛肉面", names(list).get(0));
        tap(results, R.id.tv_ssuSellingPrice);
        assertEquals("黑椒牛肉面", names(list).get(0));
        tap(results, R.id.tv_shelfTime);
        assertEquals("香辣牛肉面", names(list).get(0));
        tap(results, R.id.tv_dateSkuSaleCount);
        assertEquals("红烧牛肉面", names(list).get(0));
        tap(results, R.id.tv_ssuId);
        assertEquals("红烧牛肉面", names(list).get(0));

        // Opening the brand panel shows the brands found among the current results, in server
        // order.
        tap(results, R.id.searchList_brandLayout);
        assertEquals(View.VISIBLE, results.findViewById(R.id.searchList_showBrandAllLayout).getVisibility());
        RecyclerView brands = results.findViewById(R.id.searchList_showBrandList);
        assertEquals(List.of("康师傅", "统一"), AppDriver.texts(brands));
        // Picks the second brand. Only after submit does the list reload, filtered to that brand's
        // five goods in the server's order.
        row(brands, 1).performClick();
        tap(results, R.id.searchList_showBrandSubmit);
        assertEquals(List.of("酸辣牛肉面", "番茄牛肉面", "麻辣牛肉面", "清炖牛肉面", "老坛牛肉面"), names(list));

        // Reset drops the brand filter and brings back the full first page of 10, with the same
        // product first as before the filter.
        tap(results, R.id.searchList_brandLayout);
        tap(results, R.id.searchList_showBrandReset);
        assertEquals(10, names(list).size());
        assertEquals("红烧牛肉面", names(list).get(0));
    }

    @Test
    public void browsesNewArrivalsAndBestSellers() throws Exception {
        home.findViewById(R.id.tv_commodity_new).performClick();
        Activity arrivals = driver.runUntilNext(3000);
        assertEquals(NewAndHot2Activity.class, arrivals.getClass());
        AppDriver.run(1000);
        // The title bar is searched by text, so the check passes wherever in the bar the title
        // sits.
        assertTrue(AppDriver.texts(arrivals.findViewById(R.id.head)).contains("新品上架"));
        List<String> newest = names(arrivals.findViewById(R.id.newHotRecycler));
        assertEquals("橙味汽水", newest.get(0));

        // The same screen started with type "hot" shows the best sellers in place of the new
        // arrivals.
        Activity sellers = open(new Intent(AppDriver.app(), NewAndHot2Activity.class).putExtra("type", "hot"));
        assertTrue(AppDriver.texts(sellers.findViewById(R.id.head)).contains("热销榜"));
        List<String> best = names(sellers.findViewById(R.id.newHotRecycler));
        assertEquals(newest.size(), best.size());
        // Both lists hold the same number of goods, but the order or the goods differ, which shows
        // that the type extra changes the request.
        assertFalse(newest.equals(best));
    }

    @Test
    public void browsesABannersProductSet() throws Exception {
        // The banner's id and title travel as string extras; the title is shown in the bar and the
        // id chooses the set of goods.
        Activity banner = open(new Intent(AppDriver.app(), LinkMoreActivity.class).putExtra("id", "1").putExtra("title", "粮油节"));
        assertTrue(AppDriver.texts(banner.findViewById(R.id.head)).contains("粮油节"));
        assertEquals(List.of("东北大米", "花生油", "糯米"), names(banner.findViewById(R.id.linkMoreRecycler)));
    }

    @Test
    public void browsesAQuickEntrysSubCategoriesAndSearchesInIt() throws Exception {
        // entryId is an int extra. The left list shows the entry's sub-categories and the right
        // list starts on the first one's goods.
        Activity entry = open(new Intent(AppDriver.app(), HomeShortcutActivity.class).putExtra("title", "休闲食品").putExtra("entryId", 4));
        RecyclerView left = entry.findViewById(R.id.shortCutCategory_leftList);
        RecyclerView goods = entry.findViewById(R.id.shortCutCategoryRightProductList);
        assertEquals(List.of("饼干", "方便面"), AppDriver.texts(left));
        assertEquals(List.of("夹心饼干", "苏打饼干"), names(goods));

        // Choosing the second sub-category reloads the right list, here with 11 goods.
        row(left, 1).performClick();
        AppDriver.run(1000);
        assertEquals(11, names(goods).size());
        // This screen's price sort uses the same view id as the search results, and the same
        // product comes first.
        tap(entry, R.id.tv_ssuSellingPrice);
        assertEquals("清炖牛肉面", names(goods).get(0));
        TextView count = row(goods, 0).findViewById(R.id.tv_shop_number);
        // Counts are shown with a decimal part (for example "5.0"), so they are compared as
        // doubles.
        double had = Double.parseDouble(count.getText().toString());
        row(goods, 0).findViewById(R.id.iv_jia).performClick();
        // until() returns quietly if the count never changes within its tries, so the assertion
        // below is what fails in that case.
        until(() -> Double.parseDouble(count.getText().toString()) == had + 1);
        assertEquals(had + 1, Double.parseDouble(count.getText().toString()), 0);

        entry.findViewById(R.id.shortCutCategory_search).performClick();
        Activity search = driver.runUntilNext(3000);
        // A search started from a quick entry passes urlType 0 and the entry's id as parentId, so
        // the search stays inside that entry.
        assertEquals(0, search.getIntent().getIntExtra("urlType", -1));
        assertEquals(4, search.getIntent().getIntExtra("parentId", -1));
        type(search, "苏打");
        ((EditText) search.findViewById(R.id.et_msg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = driver.runUntilNext(3000);
        AppDriver.run(1000);
        // Within this entry only one product matches the typed word.
        assertEquals(List.of("苏打饼干"), names(found.findViewById(R.id.searchListRecycler)));
    }

    @Test
    public void quickEntrySearchLoadsTheNextPageNotTheFirstAgain() throws Exception {
        // Opens the results directly with the quick-entry search extras. The checks below show
        // that the pull-up asks for page two and does not fetch page one again.
        Activity found = open(new Intent(AppDriver.app(), CommoditySearchDetailActivity.class)
                .putExtra("keyWords", "牛肉面").putExtra("urlType", 0).putExtra("parentId", 4));
        RecyclerView list = found.findViewById(R.id.searchListRecycler);
        assertEquals(10, names(list).size());
        loadMore(found.findViewById(R.id.searchListRef));
        // 11 distinct names and 11 rows: the one new row is not a repeat of a first-page row.
        assertEquals(11, new java.util.HashSet<>(names(list)).size());
        assertEquals(11, names(list).size());
    }

    @Test
    public void showsAPromotionsRulesDatesCountdownTiersAndProducts() throws Exception {
        // eventId is an int extra. An empty describe leaves the rule text to come from the
        // server's tiers.
        Activity promotion = open(new Intent(AppDriver.app(), PromotionDetailsActivity.class)
                .putExtra("eventId", 1).putExtra("eventName", "粮油满减").putExtra("describe", ""));
        assertEquals("粮油满减", text(promotion, R.id.PromotionDetailTitle));
        // The rule line joins every tier in order, with amounts shown to two decimals.
        assertEquals("满100.00元减10.00元；满200.00元减25.00元", text(promotion, R.id.PromotionDetail_rulesText));
        // The period is shown as two dates in yyyy-MM-dd form joined by "~".
        assertTrue(text(promotion, R.id.PromotionDetailDate).matches("\\d{4}-\\d\\d-\\d\\d~\\d{4}-\\d\\d-\\d\\d"));
        assertEquals("距结束", text(promotion, R.id.PromotionDetailCountDown_text));
        // Requires that at least 29 whole days remain before the promotion ends.
        assertTrue(Integer.parseInt(text(promotion, R.id.itemCountDown_Day)) >= 29);
        String second = text(promotion, R.id.itemCountDown_Second);
        // After 1.5 s the seconds field must have changed, which shows that the countdown ticks on
        // its own and was not drawn just once.
        AppDriver.run(1500);
        assertFalse(second.equals(text(promotion, R.id.itemCountDown_Second)));

        ViewGroup tiers = promotion.findViewById(R.id.PromotionDetail_discountLayout);
        assertEquals(2, tiers.getChildCount());
        // A tier's texts start with its label and its rule, followed by the names of the goods it
        // covers.
        List<String> tier = AppDriver.texts(tiers.getChildAt(1));
        assertEquals(List.of("满减", "满200.00元减25.00元"), tier.subList(0, 2));
        assertTrue(tier.contains("长粒香米 25kg/袋"));
        RecyclerView ssus = tiers.getChildAt(0).findViewById(R.id.itemPromotionDetailsDiscount_recycler);
        // Tapping the third product of the first tier opens its product page, identified by the
        // ssuCode at the end of webUrl.
        row(ssus, 2).findViewById(R.id.itemPromotionDetailsDiscountSsu_text).performClick();
        Activity page = driver.runUntilNext(3000);
        assertEquals(MsWebActivity.class, page.getClass());
        assertTrue(page.getIntent().getStringExtra("webUrl").endsWith("ssuCode=S0201"));

        // The promotion's own product list is separate from the tier rows, with its first product
        // in server order.
        assertEquals(6, names(promotion.findViewById(R.id.PromotionDetailRecycler)).size());
        assertEquals("菜籽油", names(promotion.findViewById(R.id.PromotionDetailRecycler)).get(0));
        promotion.findViewById(R.id.PromotionDetailBack).performClick();
        assertTrue(promotion.isFinishing());
        // Leaving through the back button still sets RESULT_OK, so whichever screen opened the
        // promotion gets a success result.
        assertEquals(Activity.RESULT_OK, shadowOf(promotion).getResultCode());
    }

    @Test
    public void anUnknownPromotionShowsTheServersMessageAndCloses() throws Exception {
        // An eventId that the server does not know leads to a dialog with the server's message
        // instead of the promotion.
        Activity promotion = open(new Intent(AppDriver.app(), PromotionDetailsActivity.class).putExtra("eventId", 999));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text is searched anywhere in its window, since it may sit in the title or
        // the message view.
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("活动不存在"));
        clickDialogButton("确定");
        assertTrue(promotion.isFinishing());
    }

    @Test
    public void addsToTheCartFromAListCappedByTheLimitAndTheBadgeFollows() throws Exception {
        Activity found = open(new Intent(AppDriver.app(), CommoditySearchDetailActivity.class)
                .putExtra("keyWords", "米").putExtra("urlType", 2).putExtra("parentId", 0));
        RecyclerView list = found.findViewById(R.id.searchListRecycler);
        // The row is located by its index in the adapter data, and row() scrolls it into view
        // before returning it.
        View rice = row(list, names(list).indexOf("长粒香米"));
        TextView count = rice.findViewById(R.id.tv_shop_number);
        while (Double.parseDouble(count.getText().toString()) > 0) {  // empties this line of the cart first
            // Each minus tap waits for the count to change, so the loop never taps twice on the
            // same value and stops as soon as the count reaches 0.
            String was = count.getText().toString();
            rice.findViewById(R.id.iv_jian).performClick();
            until(() -> !was.equals(count.getText().toString()));
        }
        // The badge is read only after the emptying has settled, so before is the count without
        // this product.
        AppDriver.run(300);
        int before = badge();
        for (int i = 1; i <= 5; i++) {
            // With the product's count at 0, the i-th plus tap shows i with one decimal, for
            // example "3.0".
            String want = i + ".0";
            rice.findViewById(R.id.iv_jia).performClick();
            until(() -> want.equals(count.getText().toString()));
            assertEquals(want, count.getText().toString());
        }
        until(() -> badge() == before + 5);
        assertEquals(before + 5, badge());
        rice.findViewById(R.id.iv_jia).performClick();  // the limit is 5
        // The over-limit plus tap shows a toast, and the count stays where it was. The extra wait
        // lets any late change to the count or badge show before they are checked.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        AppDriver.run(300);
        assertEquals("已到最大购买数量：5.0", ShadowToast.getTextOfLatestToast());
        assertEquals("5.0", count.getText().toString());
        // The refused tap did not reach the cart: the badge has still gone up by 5 and no more.
        assertEquals(before + 5, badge());

        // A product with several specs opens them under its row, and each spec has its own plus
        // button and count.
        View beans = row(list, names(list).indexOf("东北大米"));
        beans.findViewById(R.id.iv_sku_more).performClick();
        ViewGroup specs = beans.findViewById(R.id.ll_commodity_child);
        assertEquals(2, specs.getChildCount());
        View big = specs.getChildAt(1);
        String had = ((TextView) big.findViewById(R.id.tv_shop_number)).getText().toString();
        big.findViewById(R.id.iv_jia).performClick();
        // One more on the larger spec raises the badge by one over the earlier 5, to before + 6.
        until(() -> badge() == before + 6);
        assertEquals(Double.parseDouble(had) + 1, Double.parseDouble(((TextView) big.findViewById(R.id.tv_shop_number)).getText().toString()), 0);
        assertEquals(before + 6, badge());
        // Tapping a spec row opens that spec's product page. Only the intent is checked, so the
        // page is never started.
        big.performClick();
        assertTrue(shadowOf(found).getNextStartedActivity().getStringExtra("webUrl").endsWith("ssuCode=S0102"));
    }

    @Test
    public void productPageCallsIntoTheApp() throws Exception {
        Activity banner = open(new Intent(AppDriver.app(), LinkMoreActivity.class).putExtra("id", "1").putExtra("title", "粮油节"));
        RecyclerView list = banner.findViewById(R.id.linkMoreRecycler);
        // Tapping the row's main area opens the product page in MsWebActivity.
        row(list, names(list).indexOf("东北大米")).findViewById(R.id.rl_group).performClick();
        MsWebActivity page = (MsWebActivity) driver.runUntilNext(3000);
        // The page address is built from the H5 base with server=M, the product's ssuCode and the
        // session token of the logged-in app.
        String token = SampleApplicationLike.getContext().token;
        WebView web = page.findViewById(R.id.wView);
        assertEquals("http://h5.example/#/merchantGoodsDetail?server=M&ssuCode=S0101&token=" + token, shadowOf(web).getLastLoadedUrl());
        // The H5 page's own script calls app.addCart with the goods' specs as JSON. The next step
        // makes the same call on the activity directly.
        assertTrue(fetch("http://h5.example/").contains("app.addCart(JSON.stringify(g.ssuList))"));

        // The page's "加入购物车": the app's spec and quantity pop-up over the page.
        JSONObject goods = JSON.parseObject(fetch("http://h5.example/goods?ssuCode=S0101&token=" + token));
        // Passes the specs just as the page would, so the app builds its spec and quantity pop-up
        // from them.
        page.addCart(goods.getJSONArray("ssuList").toJSONString());
        AppDriver.run(300);
        // The pop-up is a private field of the activity; its content view holds the spec chips and
        // the quantity box.
        PopupWindow popup = field(page, "popupWindow");
        View sheet = popup.getContentView();
        assertEquals(List.of("5kg/袋", "10kg/袋"), AppDriver.texts(sheet.findViewById(R.id.ll_guige)));
        clickText(sheet.findViewById(R.id.ll_guige), "10kg/袋");
        EditText quantity = sheet.findViewById(R.id.et_shop_number);
        // Typing more than the limit makes the app rewrite the box to the limit and say so in a
        // toast, both as soon as the text changes.
        quantity.setText("500");
        assertEquals("最多购买:120", ShadowToast.getTextOfLatestToast());
        assertEquals("120", quantity.getText().toString());
        quantity.setText("3");
        // Adding closes the pop-up and answers the page through a javascript: URL that calls
        // selectSpecCallBack.
        sheet.findViewById(R.id.tv_join_cart).performClick();
        AppDriver.run(1500);
        assertFalse(popup.isShowing());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:selectSpecCallBack("));
        JSONObject after = JSON.parseObject(fetch("http://h5.example/goods?ssuCode=S0101&token=" + token));
        // The server now holds quantity 3 for the second spec, the one picked above, which shows
        // that the add reached the cart.
        assertEquals("3", after.getJSONArray("ssuList").getJSONObject(1).getJSONObject("productNum").getString("quantity"));
        // The callback's last argument is the new cart total. For example, "…,7)" leaves "7",
        // which must equal the home badge.
        assertEquals(badge(), Integer.parseInt(shadowOf(web).getLastLoadedUrl().replaceAll(".*,(\\d+)\\)$", "$1")));

        // Paying from the page starts the cart for a result, so the page can react when the cart
        // closes.
        page.goCartPay();
        Intent cart = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CartNewActivity.class.getName(), cart.getComponent().getClassName());
        // A promotion link from the page opens the goods in MsWeb2Activity instead of stacking
        // another MsWebActivity.
        page.goPromotion("S0201");
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(MsWeb2Activity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.getStringExtra("webUrl").endsWith("ssuCode=S0201"));
        // Started for real, the second page loads the same kind of address as the first, with the
        // token appended.
        Activity second = driver.start(other);
        assertEquals("http://h5.example/#/merchantGoodsDetail?server=M&ssuCode=S0201&token=" + token,
                shadowOf((WebView) second.findViewById(R.id.wView)).getLastLoadedUrl());
        // close() ends the page with RESULT_OK for the screen that opened it.
        page.close();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void enlargesThePagesImagesFromTheOneTapped() throws Exception {
        // Opened without a token, and the goods data is fetched without one too.
        MsWebActivity page = (MsWebActivity) open(new Intent(AppDriver.app(), MsWebActivity.class)
                .putExtra("webUrl", "http://h5.example/#/merchantGoodsDetail?server=M&ssuCode=S0301"));
        List<String> images = JSON.parseObject(fetch("http://h5.example/goods?ssuCode=S0301")).getJSONArray("images").toJavaList(String.class);
        // The first argument is the index of the tapped image and the second is every image
        // address joined by commas.
        page.luckImage(1, String.join(",", images));
        Activity pager = driver.follow();
        AppDriver.run(500);
        assertEquals(ImagePager2Activity.class, pager.getClass());
        assertEquals(images, pager.getIntent().getStringArrayListExtra("image_urls"));
        ViewPager pages = pager.findViewById(R.id.imagePager_pager);
        // The pager starts at the tapped image. Pages are counted from 0 but shown from 1, so
        // index 1 of two shows "2/2".
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/2", text(pager, R.id.imagePager_indicator));
        pages.setCurrentItem(0);
        assertEquals("1/2", text(pager, R.id.imagePager_indicator));
    }

    @Test
    public void theScreensNothingStartsLoadTheirLists() throws Exception {
        // The older list screen fills an XListView with more than 10 rows when it is started
        // directly.
        Activity older = open(new Intent(AppDriver.app(), NewAndHotActivity.class).putExtra("type", "hot"));
        XListView xlv = older.findViewById(R.id.xlv);
        assertTrue(xlv.getAdapter().getCount() > 10);

        Activity categories = open(new Intent(AppDriver.app(), CategoryTestActivity.class));
        assertEquals(List.of("粮油米面", "酒水饮料", "调味品", "休闲食品"), AppDriver.texts(categories.findViewById(R.id.categoryLeftList)));
        RecyclerView groups = categories.findViewById(R.id.categoryRightBrandList);
        RecyclerView grid = row(groups, 0).findViewById(R.id.itemCategoryRight_grid);
        // Tapping the second cell of the first group loads that group's goods into the right-hand
        // product list and shows it.
        row(grid, 1).performClick();
        AppDriver.run(1500);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.categoryRightProductRef).getVisibility());
        assertTrue(AppDriver.texts(categories.findViewById(R.id.categoryRightProductList)).contains("花生油"));
    }

    // ---- helpers ----

    private Activity open(Intent intent) throws Exception {
        // Starts the screen from the Intent and runs the app for 1.5 s, so its first requests have
        // answered before the test reads it.
        Activity activity = driver.start(intent);
        AppDriver.run(1500);
        return activity;
    }

    /**
     * Checks the condition up to 50 times with 100 ms of running between checks, about 5 s in all.
     * It returns quietly even if the condition never holds, so the assertion after it reports the
     * failure.
     */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            AppDriver.run(100);
        }
    }

    /**
     * Sets the search box used by the search screens, then runs a second so that anything reacting
     * to the text has answered.
     */
    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_msg)).setText(text);
        AppDriver.run(1000);
    }

    /**
     * Taps the view and runs a second so the reload that the tap starts has answered before the
     * next check.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.run(1000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view showing this text inside the group. */
    private static void clickText(View group, String text) {
        // The text is the assertion message, so a failure names the text that was not found.
        View hit = find(group, text);
        assertNotNull(text, hit);
        hit.performClick();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * the given text, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * Searches the latest dialog's whole window for a button with this text, taps it and runs half
     * a second for the dialog to act.
     */
    private static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), text);
        AppDriver.run(500);
    }

    /** The product names a list holds, in order. */
    private static List<String> names(RecyclerView list) throws Exception {
        // Reads the adapter's private mDatas list, so it covers every product in the data set,
        // including rows scrolled out of view. Each entry must be a CommodityListBean, and an
        // empty list comes back while no adapter is set.
        List<String> out = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (Object row : (List<?>) field(list.getAdapter(), "mDatas")) {
                out.add(((CommodityListBean) row).ssuSkuName);
            }
        }
        return out;
    }

    /** The row view at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls first because RecyclerView only has a view holder for a laid-out position; the
        // assertion fails when the position is still not laid out.
        list.scrollToPosition(position);
        AppDriver.run(300);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** A pull-up on the list, as the refresh layout reports it. */
    private static void loadMore(SmartRefreshLayout layout) throws Exception {
        // Calls the layout's private load-more listener directly, standing for a pull-up without a
        // touch gesture, then runs 1.5 s for the next page.
        OnLoadMoreListener listener = field(layout, "loadMoreListener");
        listener.onLoadMore(layout);
        AppDriver.run(1500);
    }

    /** The cart badge on the home screen. */
    private int badge() {
        // A hidden badge counts as 0. A "+" is stripped, so a badge showing "99+" reads as 99 and
        // the counts in these tests have to stay below that.
        TextView read = home.findViewById(R.id.tv_read);
        return read.getVisibility() == View.VISIBLE ? Integer.parseInt(read.getText().toString().replace("+", "")) : 0;
    }

    private static String fetch(String address) throws Exception {
        // Reads the whole response as UTF-8 and closes the stream even if reading fails.
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Looks from the object's runtime class up through each superclass, so fields declared in a
     * base class are found. The value is cast to whatever type the caller expects, and
     * NoSuchFieldException follows only after the whole chain has been checked.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
