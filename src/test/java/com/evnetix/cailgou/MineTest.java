/*
 * Drives the app's mine-tab screens, daily sign-in points, push notifications and the splash-time
 * update flow end to end under Robolectric. Each test makes a fresh AppDriver to launch, log in
 * and follow activity starts. It reaches a screen through login and fromMine, then taps views
 * through tap and checks the texts, started intents, toasts and dialogs. Server state is set up
 * directly through api, which sends the token the app stored at login, so merchant calls must come
 * after login or register. The update tests set the server's release field and clear it in
 * finally, so later tests see no newer version.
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
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.ui.activity.NewsNewActivity;
import com.evnetix.cailgou.ui.activity.commodity.PromotionDetailsActivity;
import com.evnetix.cailgou.ui.activity.order.OrderDetailsActivity;
import com.evnetix.cailgou.ui.activity.person.AgreementActivity;
import com.evnetix.cailgou.ui.activity.person.EditReceivingAddress;
import com.evnetix.cailgou.ui.activity.person.LinkMyActivity;
import com.evnetix.cailgou.ui.activity.person.MyInfoActivity;
import com.evnetix.cailgou.ui.activity.person.SettingActivity;
import com.evnetix.cailgou.ui.activity.plash.PlashActivity;
import com.evnetix.cailgou.ui.activity.sign.MyIntegralActivity;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.weight.xList.XListView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's screens (settings, profile, address, customer service, points), messages, push and the app update. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * ACCOUNT is the merchant whose profile, suppliers and messages the tests read back;
     * register() gives each new account the same PASSWORD, so login() works for either kind.
     */
    private static final String ACCOUNT = "13800000000", PASSWORD = "123456";

    @BeforeClass
    public static void server() throws Exception {
        // Called once for the class before any test, so the object that AppDriver.server() returns
        // exists before the first login or api call.
        AppDriver.server();
    }

    // ---- settings, profile, address, customer service ----

    @Test
    public void settingsShowTheVersionAndOpenTheAgreements() throws Exception {
        AppDriver driver = new AppDriver();
        // fromMine opens the mine tab, taps iv_setting and returns whatever activity starts within
        // five seconds.
        Activity settings = fromMine(driver, login(driver, ACCOUNT), R.id.iv_setting);
        assertEquals(SettingActivity.class, settings.getClass());
        assertEquals("1.0.0", text(settings, R.id.tv_version_code));

        tap(settings.findViewById(R.id.set_privacyPolicy));
        Activity privacy = driver.follow();
        assertEquals(AgreementActivity.class, privacy.getClass());
        assertTrue(AppDriver.texts(privacy.getWindow().getDecorView()).contains("隐私政策"));
        // Robolectric's WebView shadow records the last URL handed to it, so this checks which
        // page the row chose without loading it.
        assertEquals("http://boss.mall.example/#/plusRule",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.activity_setagreement_webview)).getLastLoadedUrl());
        // The user-agreement row opens the same AgreementActivity; only the URL it loads differs.
        tap(settings.findViewById(R.id.ll_xieyishuoming));
        Activity agreement = driver.follow();
        assertEquals("http://static.mall.example/pages/agreement.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.activity_setagreement_webview)).getLastLoadedUrl());

        // Bugly's check can't reach its service here: the SDK ends it by itself, and the screen stays.
        tap(settings.findViewById(R.id.setting_checkUpdate));
        // Gives the update check 1.5 s; follow returning null shows that no new screen was started
        // in that time.
        AppDriver.run(1500);
        assertNull(driver.follow());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void profileShowsTheMerchantAndUploadsAPickedAvatar() throws Exception {
        AppDriver driver = new AppDriver();
        Activity profile = fromMine(driver, login(driver, ACCOUNT), R.id.rl_user_info);
        assertEquals(MyInfoActivity.class, profile.getClass());
        // Waits for the profile request to answer before reading the merchant's name and mobile.
        AppDriver.run(1000);
        assertEquals("好邻居便利店", text(profile, R.id.tv_name));
        assertEquals("13800000000", text(profile, R.id.tv_mobile));

        tap(profile.findViewById(R.id.civ_header));
        // Tapping the avatar starts the picture selector for a result; the test takes that intent
        // and answers it itself instead of running a gallery.
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // A real 40x40 PNG is written to the cache folder so the upload has bytes to send and
        // hash.
        File image = new File(AppDriver.app().getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff36b24b);
        try (OutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(image.getPath());
        picked.setAndroidQToPath(image.getPath());
        picked.setMimeType("image/png");
        // putIntentResult packs the picked list in the form the selector itself returns, which the
        // profile reads in its result handler.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        // Polls for up to 15 s, since the upload and the profile update each take a server round
        // trip.
        runUntil(() -> "修改头像成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000);

        // The upload service keyed the file by its hash; the profile saved that key as the avatar.
        String key = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(java.nio.file.Files.readAllBytes(image.toPath())));
        // Both the locally stored avatar and the server's merchant record must hold that key.
        assertEquals(key, SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""));
        assertEquals(key, api("/api/app/merchant/mchinfo/findLoginMchInfo", null).getJSONObject("data").getString("mchImage"));
        // The profile sets RESULT_OK for its opener once the avatar has changed.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void addressRegionIsPickedSavedAndShownInTheProfile() throws Exception {
        AppDriver driver = new AppDriver();
        Activity profile = fromMine(driver, login(driver, ACCOUNT), R.id.rl_user_info);
        AppDriver.run(1000);
        tap(profile.findViewById(R.id.tv_address_details));
        Activity editor = driver.follow();
        assertEquals(EditReceivingAddress.class, editor.getClass());

        // Tapping the city field opens a chain of list dialogs; each pick taps one item in the
        // dialog currently on top, province first, then city, then district.
        tap(editor.findViewById(R.id.receivingAddressCity));
        pick("广东省");
        pick("深圳市");
        pick("南山区");
        // A random house number keeps the saved detail different from earlier runs, so the later
        // check can't pass on stale data.
        String detail = "科技园路" + new Random().nextInt(1000) + "号";
        ((EditText) editor.findViewById(R.id.receivingAddressEdit)).setText(detail);
        tap(editor.findViewById(R.id.receivingAddressBtn));
        AppDriver.run(2000);
        // The saved toast and the editor finishing both confirm the save went through.
        assertEquals("收货地址已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        // The editor's result is not routed back to the profile here, so the test hands it over
        // with the editor's own result code.
        shadowOf(profile).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
        AppDriver.run(1000);
        assertEquals(detail, text(profile, R.id.tv_address_details));
        tap(profile.findViewById(R.id.tv_address_details));
        // Reopening the editor shows the profile now passes the saved region as the province, city
        // and district extras.
        Intent again = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals("广东省 深圳市 南山区", again.getStringExtra("province") + " " + again.getStringExtra("city") + " "
                + again.getStringExtra("district"));
    }

    /** The platform's geocoder: the address of the fix (Robolectric's own geocoder answers only the instance a test holds). */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        /**
         * Reporting the geocoder as present lets the app take the geocoding path at all.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            address.setSubLocality("上城区");
            address.setThoroughfare("解放路");
            address.setSubThoroughfare("8号");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void addressTakesTheCurrentLocation() throws Exception {
        // The location button is exercised with both fine and coarse location granted.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Gives the GPS provider an enabled state and a last known fix for the app to read.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        AppDriver driver = new AppDriver();
        login(driver, ACCOUNT);
        // The editor is started directly with empty region extras, as for a merchant with no saved
        // address.
        Activity editor = driver.start(new Intent(AppDriver.app(), EditReceivingAddress.class)
                .putExtra("province", "").putExtra("city", "").putExtra("district", "").putExtra("address", ""));
        tap(editor.findViewById(R.id.receivingAddressLocation));
        AppDriver.run(1000);
        // The province row becomes visible once the located region has been filled in.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.receivingAddressTopProvinceLayout).getVisibility());
        assertEquals("浙江省", text(editor, R.id.receivingAddressProvinceText));
        assertEquals("杭州市", text(editor, R.id.receivingAddressCityText));
        assertEquals("上城区", text(editor, R.id.receivingAddressDistrictText));
        // The detail line joins thoroughfare and sub-thoroughfare with no space between them.
        assertEquals("解放路8号", text(editor, R.id.receivingAddressEdit));
    }

    @Test
    public void customerServiceListsTheSuppliersAndDialsOne() throws Exception {
        AppDriver driver = new AppDriver();
        Activity service = fromMine(driver, login(driver, ACCOUNT), R.id.tv_kefu);
        assertEquals(LinkMyActivity.class, service.getClass());
        AppDriver.run(1000);
        // rows builds each row through the adapter, skipping the list's headers and footers; the
        // server holds three suppliers.
        List<View> rows = rows(service.findViewById(R.id.xlv));
        assertEquals(3, rows.size());
        assertEquals("丰收粮油供应", text(rows.get(0), R.id.tv_partnerName));
        assertEquals("0571-86000001", text(rows.get(0), R.id.callus_service));
        tap(rows.get(0).findViewById(R.id.rl_group));
        // Tapping a row only starts a dial intent with the number as a tel: URI; no call is
        // placed.
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86000001", dial.getDataString());
    }

    // ---- points and sign-in ----

    @Test
    public void signInAddsTodaysPointsAndASecondSignInIsRefused() throws Exception {
        AppDriver driver = new AppDriver();
        // A newly registered merchant starts with no points and no sign-in; the label picks the
        // child of ll_top_group whose text ends with it.
        Activity points = fromMine(driver, login(driver, register()), R.id.ll_top_group, "积分");
        assertEquals(MyIntegralActivity.class, points.getClass());
        AppDriver.run(1000);
        assertEquals("0", text(points, R.id.tv_integral));
        // The sign-in strip holds seven day views.
        assertEquals(7, ((ViewGroup) points.findViewById(R.id.ll_integral)).getChildCount());

        tap(points.findViewById(R.id.iv_integral));
        AppDriver.run(1500);
        // One sign-in adds 5: the total goes from 0 to 5, today's cell shows 5, and the history's
        // first row is a +5 entry.
        assertEquals("5", text(points, R.id.tv_integral));
        View today = today(points);
        assertEquals("5", text(today, R.id.tv_integral));
        List<View> history = rows(points.findViewById(R.id.xlv));
        assertEquals("每日签到", text(history.get(0), R.id.tv_title));
        assertEquals("+5", text(history.get(0), R.id.tv_integral));

        // Clearing earlier toasts makes the next check see only the toast from the second tap.
        ShadowToast.reset();
        tap(points.findViewById(R.id.iv_integral));
        AppDriver.run(1000);
        assertEquals("您已签到", ShadowToast.getTextOfLatestToast());
        // The refused second sign-in leaves the total at 5.
        assertEquals("5", text(points, R.id.tv_integral));
    }

    @Test
    public void signInRefusedByTheServerShowsItsMessageAndMarksTheDay() throws Exception {
        AppDriver driver = new AppDriver();
        Activity points = fromMine(driver, login(driver, register()), R.id.ll_top_group, "积分");
        AppDriver.run(1000);
        // Signs in through the API with the same token, so the screen still shows today open while
        // the server already has today's sign-in.
        api("/api/app/merchant/mchinfo/insertMchInfoSign", null);  // signed in on another device meanwhile

        tap(points.findViewById(R.id.iv_integral));
        AppDriver.run(1000);
        // The server's refusal comes up in a dialog, not a toast.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(refused.getWindow().getDecorView()).contains("今日已签到"));
        // After the dialog is confirmed the screen treats today as signed: the next tap is refused
        // with the toast and today's cover shows the signed icon.
        tap(((AlertDialog) refused).getButton(AlertDialog.BUTTON_POSITIVE));
        AppDriver.run(1000);
        ShadowToast.reset();
        tap(points.findViewById(R.id.iv_integral));
        AppDriver.run(500);
        assertEquals("您已签到", ShadowToast.getTextOfLatestToast());
        ImageView cover = today(points).findViewById(R.id.iv_cover);
        // getCreatedFromResId tells which drawable resource the cover was set from.
        assertEquals(R.mipmap.icon_new_integral_y, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pointsRulesAndHistoryOpenTheirPages() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = login(driver, ACCOUNT);
        // The order is placed before the points screen opens, so the newest history entry is its
        // points deduction.
        String orderNo = orderWithPoints();
        Activity points = fromMine(driver, home, R.id.ll_top_group, "积分");
        AppDriver.run(1000);

        tap(points.findViewById(R.id.iv_guize));
        Intent rules = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MsWebActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page is a web page opened in MsWebActivity with its URL in the webUrl extra.
        assertEquals("http://h5.example/#/merchantIntegralRule?server=M", rules.getStringExtra("webUrl"));

        View row = rows(points.findViewById(R.id.xlv)).get(0);
        assertEquals("订单抵扣", text(row, R.id.tv_title));
        // Deductions show a negative amount, so the text starts with a minus sign.
        assertTrue(text(row, R.id.tv_integral).startsWith("-"));
        tap(row.findViewById(R.id.rl_group));
        Intent order = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        // Tapping a deduction row opens that order, passed by number in the ordOrderNo extra.
        assertEquals(orderNo, order.getStringExtra("ordOrderNo"));
    }

    // ---- push and messages ----

    @Test
    public void promotionPushShowsANotificationThatOpensThePromotion() throws Exception {
        AppDriver driver = new AppDriver();
        login(driver, ACCOUNT);
        // An eventCode with an eventId in the extras marks a promotion push.
        Notification shown = push("{\"title\":\"粮油满减\",\"content\":\"满100减10\",\"eventCode\":\"MJ\",\"eventId\":\"1\"}");
        assertEquals("粮油满减", shown.extras.getString(Notification.EXTRA_TITLE));
        // Promotion notifications go out on their own channel.
        assertEquals("CLGMerchantPromotion", shown.getChannelId());
        // Sending the content intent stands for the user tapping the notification.
        shown.contentIntent.send();
        Intent promotion = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(PromotionDetailsActivity.class.getName(), promotion.getComponent().getClassName());
        // eventId arrives as the string "1" in the extras but reaches the promotion screen as the
        // int extra 1.
        assertEquals(1, promotion.getIntExtra("eventId", 0));
    }

    @Test
    public void messagePushOpensTheMessageListWhichPagesAndOpensAMessage() throws Exception {
        AppDriver driver = new AppDriver();
        login(driver, ACCOUNT);
        // Each pass places and cancels an order, which adds a message, until the total reaches 12;
        // that is more than one page of 10, and the newest is a cancellation.
        do {  // the newest message is a cancelled order, and there are more than one page of them
            api("/api/app/order/state/cancel", "{\"ordOrderNo\":\"" + orderWithPoints() + "\"}");
        } while (api("/api/app/message/messagePageQuery?pageNum=1", null).getJSONObject("data").getJSONObject("pageInfo").getIntValue("total") < 12);
        // A push with no eventCode opens the message list when tapped.
        push("{\"title\":\"系统通知\",\"content\":\"新品上架\"}").contentIntent.send();
        Activity news = driver.follow();
        assertEquals(NewsNewActivity.class, news.getClass());
        AppDriver.run(1000);
        XListView list = news.findViewById(R.id.xlv);
        // The first page shows 10 rows.
        assertEquals(10, rows(list).size());
        assertEquals("订单已取消", text(rows(list).get(0), R.id.tv_title));

        Adapter adapter = list.getAdapter();
        // The adapter's last item is the list footer; its first child is the load-more control.
        tap(((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0));  // "load more"
        AppDriver.run(1000);
        // Loading the next page appends rows past the first 10.
        assertTrue(rows(list).size() > 10);

        tap(rows(list).get(0));
        Intent page = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MsWebActivity.class.getName(), page.getComponent().getClassName());
        // A message opens as a web page that carries its id in the URL.
        assertTrue(page.getStringExtra("webUrl").startsWith("http://h5.example/#/merchantMessageDetail?server=M&id="));
    }

    @Test
    public void loginSetsThePushAliasAndTagAndLogoutClearsThem() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = login(driver, ACCOUNT);
        // The alias and tags set through the push API are read back from this preferences file.
        SharedPreferences push = AppDriver.app().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        // Logging in as ACCOUNT is expected to set the alias M1.
        assertEquals("M1", push.getString("alias", null));
        String site = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, "");
        // The site id stored at login is set as a push tag.
        assertTrue(push.getStringSet("tags", Collections.emptySet()).contains(site));

        Activity settings = fromMine(driver, home, R.id.iv_setting);
        tap(settings.findViewById(R.id.tv_next));
        // Logging out asks for confirmation; the confirming button sits in the negative slot.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));  // "确定"
        AppDriver.run(500);
        // After logout the alias is gone and the site tag is removed.
        assertNull(push.getString("alias", null));
        assertFalse(push.getStringSet("tags", Collections.emptySet()).contains(site));
    }

    // ---- app update from the splash ----

    @Test
    public void newerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        // versionCode 2 makes the server announce a release newer than the installed one, with a
        // message to show.
        AppDriver.server().release = Map.of("versionCode", 2, "versionName", "1.1.0", "updateMsg", "新增积分商城");
        try {
            // The flag is written before launch so the splash starts with it set; every splash
            // test writes it the same way.
            SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
            AppDriver driver = new AppDriver();
            Activity splash = driver.launch();
            AppDriver.run(1500);
            // The optional update offer is an androidx AlertDialog, unlike the forced one, which
            // is the platform's.
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(String.join("|", AppDriver.texts(offer.getWindow().getDecorView())).contains("本次版本:1.1.0"));
            // packageArchives registers the names the download may take and returns the downloads
            // folder.
            File apk = packageArchives();
            // As on a device, the public folders lie inside the external storage (Robolectric keeps them apart);
            // FileProvider keeps each authority's folders in a static cache, made under an earlier test's storage folder.
            ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().toPath());
            // FileProvider's sCache is private and static, so it is reached by reflection and
            // cleared so paths resolve against the new storage folder.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();

            // The update button sits in the negative slot of this dialog.
            tap(offer.getButton(AlertDialog.BUTTON_NEGATIVE));  // "更新"
            // Waits until the progress dialog knows the file size and has counted all of it.
            runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                    && ((ProgressDialog) ShadowDialog.getLatestDialog()).getMax() > 0
                    && ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() == ((ProgressDialog) ShadowDialog.getLatestDialog()).getMax(), 10000);
            AppDriver.run(500);
            // Without permission to install unknown apps, the splash first opens that settings
            // page for a result.
            ShadowActivity.IntentForResult unknownSources = shadowOf(splash).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.intent.getAction());

            // Granting the permission and then returning RESULT_OK lets the splash go on to start
            // the installer.
            shadowOf(AppDriver.app().getPackageManager()).setCanRequestPackageInstalls(true);  // the user allows it
            shadowOf(splash).receiveResult(unknownSources.intent, Activity.RESULT_OK, null);
            Intent install = shadowOf(AppDriver.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The package is handed over as a content URI from the app's FileProvider authority,
            // not as a file path.
            assertTrue(install.getData().toString().startsWith("content://com.evnetix.cailgou.android7.fileprovider/"));
            File downloaded = newest(apk);
            // The dialog's maximum equals the downloaded file's length, so progress is counted in
            // bytes.
            assertEquals(((ProgressDialog) ShadowDialog.getLatestDialog()).getMax(), downloaded.length());
            assertTrue(install.getData().getPath().endsWith(downloaded.getName()));
        } finally {
            // Clearing release keeps later tests from being offered an update.
            AppDriver.server().release = null;
        }
    }

    @Test
    public void optionalUpdateCanBeSkipped() throws Exception {
        // Without forceUpdate the offer is optional and can be skipped.
        AppDriver.server().release = Map.of("versionCode", 2, "versionName", "1.1.0");
        try {
            SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
            AppDriver driver = new AppDriver();
            driver.launch();
            AppDriver.run(1500);
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));  // "跳过本次"
            // Skipping lets the splash go on to login within three seconds.
            assertEquals(LoginNewActivity.class, driver.runUntilNext(3000).getClass());
        } finally {
            AppDriver.server().release = null;
        }
    }

    @Test
    public void forcedUpdateOffersOnlyTheUpdateAndGoesNoFurther() throws Exception {
        // forceUpdate 1 makes the offer mandatory.
        AppDriver.server().release = Map.of("versionCode", 2, "versionName", "1.1.0", "forceUpdate", 1);
        try {
            SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
            AppDriver driver = new AppDriver();
            driver.launch();
            AppDriver.run(1500);
            android.app.AlertDialog forced = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(String.join("|", AppDriver.texts(forced.getWindow().getDecorView())).contains("本次版本:1.1.0"));
            // Only the update button is shown, and the dialog can't be cancelled.
            assertEquals("更新", forced.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals(View.GONE, forced.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getVisibility());
            assertFalse(shadowOf(forced).isCancelable());
            // No activity starts within four seconds: the splash stays on the forced offer.
            assertNull(driver.runUntilNext(4000));
        } finally {
            AppDriver.server().release = null;
        }
    }

    @Test
    public void openingAdTappedWhileLoggedOutLeadsToLogin() throws Exception {
        SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
        // A stored openScreen entry makes the splash show this ad image with its link.
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen",
                "{\"bannerImageUrl\":\"banner/1.png\",\"bannerImageLinkUrl\":\"http://h5.example/#/ad\"}");
        AppDriver driver = new AppDriver();
        Activity splash = driver.launch();
        assertEquals(PlashActivity.class, splash.getClass());
        AppDriver.run(1000);
        tap(splash.findViewById(R.id.splash_image));
        // While logged out, tapping the ad leads to login.
        assertEquals(LoginNewActivity.class, driver.follow().getClass());
    }

    // ---- helpers ----

    private static Activity login(AppDriver driver, String account) throws Exception {
        // The pause keeps the login click more than 300 ms after any earlier click, as tap does.
        AppDriver.run(350);  // (the login button is an xUtils click too)
        Activity home = driver.login(account, PASSWORD);
        // Login must land on HomeActivity; otherwise the test fails here.
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** Opens the mine tab and taps the view (or, in a group, its child showing the label); returns the screen it opens. */
    private static Activity fromMine(AppDriver driver, Activity home, int id, String... label) throws Exception {
        // rb_five selects the mine tab; the second's wait lets it load.
        tap(home.findViewById(R.id.rb_five));
        AppDriver.run(1000);
        View view = home.findViewById(id);
        if (label.length > 0) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Every child is cast to TextView, so a labelled group must hold only text views;
                // matching uses endsWith, and the last child that matches wins.
                if (((TextView) group.getChildAt(i)).getText().toString().endsWith(label[0])) view = group.getChildAt(i);
            }
        }
        tap(view);
        // Returns null if nothing starts within five seconds.
        return driver.runUntilNext(5000);
    }

    /** Taps a view after a pause: xUtils' click handlers drop a click that comes within 300 ms of the last one. */
    private static void tap(View view) {
        // 350 ms is just over xUtils' 300 ms window, so the click is never dropped.
        AppDriver.run(350);
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows of a list, headers and footers aside, as its adapter makes them. */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // The range skips headers at the front and footers at the end: with one header, 12 rows
        // and one footer the count is 14, so i runs 1 to 12 and yields 12 rows.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // The rows are views the adapter builds for this call, read for their texts and
            // clicked.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** Today's day in the sign-in strip. */
    private static View today(Activity points) {
        ViewGroup strip = points.findViewById(R.id.ll_integral);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Today's cell is the one whose tv_time reads 今日; if none does, an AssertionError is
            // thrown.
            if ("今日".equals(text(strip.getChildAt(i), R.id.tv_time))) return strip.getChildAt(i);
        }
        throw new AssertionError("no day reads 今日");
    }

    /** Taps the item with this text in the list dialog on top. */
    private static void pick(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through String.valueOf, so an item matches when its string form
            // equals the text.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // performItemClick fires the dialog's item listener; the 300 ms pause lets the
                // next dialog open.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppDriver.run(300);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void runUntil(java.util.function.BooleanSupplier done, long millis) {
        // The deadline is wall-clock time; each failing check runs the app for 200 ms before
        // checking again, and the test fails with "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppDriver.run(200);
        }
    }

    /** Delivers a push with these extras as JPush's stand-in does (its NOTIFICATION_RECEIVED broadcast); returns what it shows. */
    private static Notification push(String extras) {
        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The count before the push lets the check require exactly one new notification.
        int before = shadowOf(manager).getAllNotifications().size();
        JPushLocalNotification message = new JPushLocalNotification();
        message.setTitle(JSON.parseObject(extras).getString("title"));
        message.setContent(JSON.parseObject(extras).getString("content"));
        message.setExtras(extras);
        // A random id makes it unlikely that two pushes in a test share an id and replace one
        // another.
        message.setNotificationId(new Random().nextInt(10000));
        // The message is handed to JPush as a local notification.
        JPushInterface.addLocalNotification(AppDriver.app(), message);
        AppDriver.run(300);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification must have appeared; the newest in the list is returned.
        assertEquals(before + 1, all.size());
        return all.get(all.size() - 1);
    }

    /**
     * Tells the package manager that any package the splash downloads in the next two minutes is a newer
     * build of this app with its signature (Robolectric can't read a package file); returns the download folder.
     */
    private static File packageArchives() {
        PackageManager pm = AppDriver.app().getPackageManager();
        // The installed app and the registered archive get the same signature, so a signature
        // comparison between them matches.
        Signature signature = new Signature("c0ffee");
        shadowOf(pm).getInternalMutablePackageInfo(AppDriver.app().getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = AppDriver.app().getPackageName();
        archive.signatures = new Signature[]{signature};
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Names follow the yyyy_MM_dd_HH_mm_ss pattern plus .apk; registering every second from 5
        // s before now to 119 s after gives 125 names, so a download named within that span is
        // found.
        SimpleDateFormat name = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        long now = System.currentTimeMillis();
        for (int s = -5; s < 120; s++) {
            shadowOf(pm).setPackageArchiveInfo(dir + "/" + name.format(new Date(now + s * 1000L)) + ".apk", archive);
        }
        return dir;
    }

    private static File newest(File dir) {
        File newest = null;
        // The newest .apk by last-modified time is taken to be the one just downloaded.
        for (File f : dir.listFiles((d, n) -> n.endsWith(".apk"))) {
            if (newest == null || f.lastModified() > newest.lastModified()) newest = f;
        }
        assertNotNull(newest);
        return newest;
    }

    // ---- the server's API, called directly to set up state (with the logged-in merchant's token) ----

    /** GET (body null) or POST a {"data": body} envelope, as the app does; returns the answer. */
    private static JSONObject api(String path, String body) throws Exception {
        // All API calls go to the api.example host that the app also uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
        String token = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, "");
        // Before any login no token is stored, so the header is left off.
        if (!token.isEmpty()) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                // The body string goes in as the string value of data, so its JSON arrives escaped
                // inside the envelope.
                out.write(JSON.toJSONString(Collections.singletonMap("data", body)).getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an error status, so a failed call fails the test.
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Places an order that takes points (cash on delivery); returns its number. */
    private static String orderWithPoints() throws Exception {
        // Builds one cash order of a single item from partner P1, with a points deduction.
        JSONObject answer = api("/api/app/order/state/build_order", "{\"ordPaymentMethod\":\"CASH\",\"integralDeduction\":\"DEDUCTION\","
                + "\"appPartnerListVoList\":[{\"partnerId\":\"P1\",\"appSsuListVoList\":[{\"ssuCode\":\"S0101\",\"productNum\":{\"quantity\":\"1\"}}]}]}");
        // On failure the whole answer is shown as the assertion message.
        assertTrue(answer.toJSONString(), answer.getBooleanValue("success"));
        return answer.getJSONObject("data").getJSONArray("orderNos").getString(0);
    }

    /** Registers a new merchant (its SMS code read from the server's log) and returns its account. */
    private static String register() throws Exception {
        // Eleven digits: "139" plus a zero-padded eight-digit number, e.g. 42 gives 13900000042.
        String mobile = "139" + String.format("%08d", new Random().nextInt(100_000_000));
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The server logs the SMS code to System.out in this JVM, so output is captured while the
        // code is sent.
        System.setOut(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            api("/api/app/merchant/mchinfo/sendMobileCode?mobile=" + mobile, null);
        } finally {
            // The original output stream is restored even if the call throws.
            System.setOut(out);
        }
        // (?s) lets .* cross lines, so the whole log is replaced by the six-digit group from the
        // line for this mobile.
        String code = log.toString(StandardCharsets.UTF_8).replaceAll("(?s).*SMS code for " + mobile + " \\(register\\): (\\d{6}).*", "$1");
        JSONObject answer = api("/api/app/merchant/mchinfo/autonomouslyInsert", JSON.toJSONString(Map.of("mchName", "测试便利店",
                "mchCatId", 2, "mchContactName", "李四", "mchContactMobile", mobile, "verifyCode", code, "mchPasswd", PASSWORD,
                "mchProvince", "浙江省", "mchCity", "杭州市", "mchDistrict", "西湖区")));
        // Registration must succeed before the new mobile is returned for login.
        assertTrue(answer.toJSONString(), answer.getBooleanValue("success"));
        return mobile;
    }
}
