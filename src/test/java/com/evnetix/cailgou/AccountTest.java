/*
 * Robolectric tests that drive the app's account screens through AppDriver against the local
 * replacement server: password and SMS login, the first-login agreement, registration, password
 * change, a stale session and logout. The static setup starts the server once and tees standard
 * output into a shared line log, from which smsCode takes the codes the server prints, as a user
 * would read an SMS. Tests act through tap and text, then let the app run with AppDriver.run or
 * waitFor, because server replies come on other threads in real time. PlaceGeocoder fixes every
 * address in one district, numbers hands out a fresh phone number per account, and api and token
 * reach the server directly to set up accounts and sessions from outside the app.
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
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.ui.activity.person.AgreementActivity;
import com.evnetix.cailgou.ui.activity.person.EditPasswordActivity;
import com.evnetix.cailgou.ui.activity.person.SettingActivity;
import com.evnetix.cailgou.ui.activity.register.RegisterActivity;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.weight.dialogView.RegisterDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Login (password, SMS code), the agreement, registration, password change and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.PlaceGeocoder.class)
public class AccountTest {
    /**
     * The account the tests expect the server to know already: several tests log in with it, and
     * registration expects the server to refuse its number as taken.
     */
    private static final String SEEDED = "13800000000", SEEDED_PASSWORD = "123456";
    /**
     * Completed lines of standard output, filled by the tee set up in server(); a
     * CopyOnWriteArrayList lets other threads add lines while smsCode scans and removes entries on
     * the test thread.
     */
    private static final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Counter behind newNumber, started from the epoch second's last six digits times 100 so each
     * run begins in a different range: at second 1234567 it starts at 234567 * 100 = 23456700, and
     * the first newNumber gives 13923456701.
     */
    private static final AtomicInteger numbers = new AtomicInteger((int) (Instant.now().getEpochSecond() % 1_000_000) * 100);

    @BeforeClass
    public static void server() throws Exception {
        // AppDriver.server starts the server only on its first call, so later calls from api just
        // return it.
        AppDriver.server();
        // The server prints each SMS code it sends; the test reads them there, as a user reads the SMS.
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            // Synchronized because several threads may print at once and they share the one line
            // buffer.
            @Override
            public synchronized void write(int b) {
                // Bytes are gathered per line and the whole line is decoded as UTF-8 at once, so
                // multi-byte characters are not split; the newline itself is not stored.
                out.write(b);
                if (b == '\n') {
                    log.add(line.toString(StandardCharsets.UTF_8));
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        }, true));
    }

    // ---- login ----

    @Test
    public void passwordLoginFromTheStartOpensHome() throws Exception {
        // Both flags are written before launch so the app starts from them; with them set, the
        // test expects the launcher to move on to LoginNewActivity within 10 s.
        SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, SystemShared.LOGIN_FIRST, "N");
        AppDriver driver = new AppDriver();
        driver.launch();
        Activity login = driver.runUntilNext(10000);
        assertEquals(LoginNewActivity.class, login.getClass());
        // login fills the fields, taps next and follows the screen started within 8 s; the stored
        // phone and a non-empty token then show that the session was saved.
        assertEquals(HomeActivity.class, driver.login(login, SEEDED, SEEDED_PASSWORD).getClass());
        assertEquals(SEEDED, SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, ""));
        assertFalse(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, "").isEmpty());
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = returningUserLogin();
        // With both fields empty the name check answers first, and with only the name filled the
        // password check does, so the order of the two checks is asserted too.
        tap(login, R.id.iv_next);
        assertEquals("请输入用户名或者手机", ShadowToast.getTextOfLatestToast());
        text(login, R.id.et_name, SEEDED);
        tap(login, R.id.iv_next);
        assertEquals("请输入密码或者验证码", ShadowToast.getTextOfLatestToast());

        text(login, R.id.et_password, "wrong-one");
        tap(login, R.id.tv_one);  // the tab already shown keeps what was typed
        tap(login, R.id.iv_next);
        // The wrong password reaches the server, and its error text appears in an AlertDialog
        // rather than as a toast.
        AlertDialog dialog = waitForDialog(AlertDialog.class);
        assertEquals("账号或密码错误", message(dialog));
        // nextScreen removes what it returns, so null here means no screen was asked for at all.
        assertNull(nextScreen());
    }

    @Test
    public void smsCodeLoginOpensHomeWithTheSavedPhoneFilledIn() throws Exception {
        // The phone is stored before the screen starts so that switching to the SMS tab can fill
        // it in from storage.
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, SEEDED);
        Activity login = returningUserLogin();
        tap(login, R.id.tv_two);
        assertEquals(SEEDED, textOf(login, R.id.et_name));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_send_code).getVisibility());
        // Sending asks the server for a code, and smsCode waits until the server's printed line
        // for this number shows up in the log.
        tap(login, R.id.tv_send_code);
        text(login, R.id.et_password, smsCode(SEEDED));
        tap(login, R.id.tv_two);  // the tab already shown keeps what was typed
        tap(login, R.id.iv_next);
        assertHomeRequested();
    }

    @Test
    public void serverDemandingSmsLoginKeepsTheScreenInSmsMode() throws Exception {
        String mobile = newAccount("abc123");
        // Three failed password logins for a fresh account, sent straight to the server, put that
        // account in the state where the server demands SMS login.
        for (int i = 0; i < 3; i++) {
            assertFalse(api("/api/common/account/login", null, "account", mobile, "password", "bad", "flag", "1").getBooleanValue("success"));
        }
        Activity login = returningUserLogin();
        text(login, R.id.et_name, mobile);
        text(login, R.id.et_password, "abc123");
        tap(login, R.id.iv_next);
        // waitFor returns on the first non-null value, so the supplier maps the matching toast to
        // true and anything else to null.
        waitFor(() -> "您需要使用短信登录".equals(ShadowToast.getTextOfLatestToast()) ? true : null, "no SMS demand");
        // The extra 500 ms give any later screen change time to happen before it is ruled out.
        AppDriver.run(500);
        assertFalse(login.isFinishing());
        assertNull(nextScreen());
        assertEquals(mobile, textOf(login, R.id.et_name));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_send_code).getVisibility());
        tap(login, R.id.tv_send_code);
        text(login, R.id.et_password, smsCode(mobile));
        tap(login, R.id.iv_next);
        assertHomeRequested();
    }

    // ---- agreement ----

    @Test
    public void firstLoginNeedsTheAgreementAcceptedAndEitherTextOpens() throws Exception {
        AppDriver driver = new AppDriver();
        // Started directly, without LOGIN_FIRST set to N in storage that Robolectric makes fresh
        // for each test, the screen treats this as a first login: the agreement shows and next
        // stays disabled.
        Activity login = driver.start(new Intent(AppDriver.app(), LoginNewActivity.class));
        TextView agreement = login.findViewById(R.id.login_agreementText);
        assertEquals(View.VISIBLE, agreement.getVisibility());
        assertFalse(login.findViewById(R.id.iv_next).isEnabled());

        clickSpan(agreement, "《用户服务协议》");
        Activity page = driver.follow();
        assertEquals(AgreementActivity.class, page.getClass());
        // Both texts open AgreementActivity; the service agreement passes type 1 and loads its own
        // page.
        assertEquals(1, page.getIntent().getIntExtra("type", 0));
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("协议说明"));
        assertEquals("http://static.mall.example/pages/agreement.html", loadedUrl(page));
        clickSpan(agreement, "《隐私政策》");
        page = driver.follow();
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("隐私政策"));
        assertEquals("http://boss.mall.example/#/plusRule", loadedUrl(page));

        // Each tick toggles acceptance, so three ticks go enabled, disabled and enabled again
        // before logging in.
        tick(agreement);
        assertTrue(login.findViewById(R.id.iv_next).isEnabled());
        tick(agreement);
        assertFalse(login.findViewById(R.id.iv_next).isEnabled());
        tick(agreement);
        assertEquals(HomeActivity.class, driver.login(login, SEEDED, SEEDED_PASSWORD).getClass());
        // After this login LOGIN_FIRST reads N, so later starts treat the user as returning.
        assertEquals("N", SharedUtil.readStringMethod(UserShared.FILE_NAME, SystemShared.LOGIN_FIRST, ""));
    }

    // ---- registration ----

    @Test
    public void registerAsMerchantFillsTheLoginFields() throws Exception {
        // Location is allowed and a fix simulated before the register screen opens, because the
        // address saved with the account comes from this fix, as the profile check at the end
        // shows.
        allowLocation();
        AppDriver driver = new AppDriver();
        Activity login = driver.start(new Intent(AppDriver.app(), LoginNewActivity.class));
        tap(login, R.id.iv_register);
        // The intent is peeked, not removed, so follow below can still start it and receiveResult
        // can later match it.
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity register = driver.follow();
        assertEquals(RegisterActivity.class, register.getClass());
        // Two seconds give the screen time to get its fix and address before anything is tapped.
        AppDriver.run(2000);

        tap(register, R.id.registerMerchantType);
        assertEquals(View.VISIBLE, register.findViewById(R.id.registerNameLayout).getVisibility());
        tap(register, R.id.registerSortText);
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1, the second entry of the category picker, is expected to be the one shown as 便利店.
        shadowOf(picker).clickOnItem(1);
        assertEquals("便利店", textOf(register, R.id.registerSortText));

        String mobile = newNumber();
        text(register, R.id.registerNameEdit, "新开小超市");
        text(register, R.id.registerContactName, "李四");
        text(register, R.id.registerContactNumber, mobile);
        tap(register, R.id.registerCodeBtn);
        text(register, R.id.registerCode, smsCode(mobile));
        text(register, R.id.registerPassword, "pass1234");
        text(register, R.id.registerPasswordAgain, "pass1234");
        // The show toggle turns the password field to plain text, which
        // HideReturnsTransformationMethod marks.
        tap(register, R.id.registerPasswordShow);
        assertTrue(((EditText) register.findViewById(R.id.registerPassword)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(register, R.id.registerSubmit);

        Dialog done = waitForDialog(RegisterDialog.class);
        assertTrue(AppDriver.texts(done.getWindow().getDecorView()).contains("账号：" + mobile));
        done.findViewById(R.id.dialogRegister_ok).performClick();
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The register screen's result is handed to the login screen by hand, with the intent it
        // was started with, so the login screen's result handling runs.
        shadowOf(login).receiveResult(asked, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(mobile, textOf(login, R.id.et_name));
        assertEquals("pass1234", textOf(login, R.id.et_password));

        // The profile is read with a token from a fresh login by API; province, city and district
        // match what PlaceGeocoder returns.
        JSONObject profile = api("/api/app/merchant/mchinfo/findLoginMchInfo", token(mobile, "pass1234")).getJSONObject("data");
        assertEquals("新开小超市", profile.getString("mchName"));
        assertEquals("浙江省", profile.getString("province"));
        assertEquals("杭州市", profile.getString("city"));
        assertEquals("西湖区", profile.getString("district"));
    }

    @Test
    public void registrationChecksTheInputThenRegistersAPersonalUser() throws Exception {
        allowLocation();
        Activity register = new AppDriver().start(new Intent(AppDriver.app(), RegisterActivity.class));
        AppDriver.run(2000);
        // A merchant has to pick a category.
        tap(register, R.id.registerMerchantType);
        text(register, R.id.registerNameEdit, "某店");
        tap(register, R.id.registerSubmit);
        assertEquals("请选择商户分类", ShadowToast.getTextOfLatestToast());
        // A personal user gives no name or category.
        tap(register, R.id.registerPersonalType);
        // Choosing the personal type hides both the category and the name, so neither is asked
        // for.
        assertEquals(View.GONE, register.findViewById(R.id.registerSortLayout).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.registerNameLayout).getVisibility());
        text(register, R.id.registerContactName, "王五");
        // A number that has an account gets the server's answer instead of a code.
        text(register, R.id.registerContactNumber, SEEDED);
        tap(register, R.id.registerCodeBtn);
        AlertDialog taken = waitForDialog(AlertDialog.class);
        assertEquals("该手机号已注册", message(taken));
        // The dialog is closed so that the following taps reach the screen.
        taken.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Thread.sleep(2100);  // past the 2 s throttle of the code and submit buttons
        String mobile = newNumber();
        text(register, R.id.registerContactNumber, mobile);
        tap(register, R.id.registerCodeBtn);
        text(register, R.id.registerCode, smsCode(mobile));
        text(register, R.id.registerPassword, "pass1234");
        // The confirmation differs by one character, so the screen stops at its own check before
        // calling the server.
        text(register, R.id.registerPasswordAgain, "pass12345");
        tap(register, R.id.registerSubmit);
        assertEquals("两次密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        // Another wait past the throttle, or the second submit would be dropped.
        Thread.sleep(2100);
        text(register, R.id.registerPasswordAgain, "pass1234");
        tap(register, R.id.registerSubmit);
        waitForDialog(RegisterDialog.class);
        // A personal account shows up in the server profile under the contact name, with the
        // geocoded province.
        JSONObject profile = api("/api/app/merchant/mchinfo/findLoginMchInfo", token(mobile, "pass1234")).getJSONObject("data");
        assertEquals("王五", profile.getString("mchContactName"));
        assertEquals("浙江省", profile.getString("province"));
    }

    @Test
    public void registrationWithoutALocationFixIsHeldBack() throws Exception {
        // Permission is granted but no fix is simulated, so the screen's location request fails
        // within the first second.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver driver = new AppDriver();
        Activity register = driver.start(new Intent(AppDriver.app(), RegisterActivity.class));
        AppDriver.run(1000);
        assertEquals("位置信息获取失败", ShadowToast.getTextOfLatestToast());
        tap(register, R.id.registerSubmit);
        // Submitting without an address is refused on the screen with its own toast.
        assertEquals("位置信息获取失败，请等待或重进此界面", ShadowToast.getTextOfLatestToast());
        // The screen asks again after each failed fix; leaving it stops that, so no answer reaches the next test.
        driver.screens.get(0).pause().stop().destroy();
    }

    // ---- password ----

    @Test
    public void changePasswordWithAnSmsCodeThenLogInAgain() throws Exception {
        // A fresh account is used so that the seeded account keeps its password for the other
        // tests.
        String mobile = newAccount("first1");
        AppDriver driver = new AppDriver();
        loggedIn(driver, mobile, "first1");

        Activity edit = driver.start(new Intent(AppDriver.app(), EditPasswordActivity.class));
        text(edit, R.id.et_phone, mobile);
        tap(edit, R.id.tv_send_code);
        text(edit, R.id.et_code, smsCode(mobile));
        text(edit, R.id.et_password, "second2");
        tap(edit, R.id.tv_next);
        AlertDialog dialog = waitForDialog(AlertDialog.class);
        assertEquals("修改密码成功,重新登录", message(dialog));
        // Confirming the dialog should clear the stored token and ask for the login screen; 300 ms
        // let that happen before it is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.run(300);

        Activity login = driver.follow();
        assertEquals(LoginNewActivity.class, login.getClass());
        assertTrue(edit.isFinishing());
        assertEquals("", SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, ""));
        // Asking the server directly shows that the old password no longer works.
        assertFalse(api("/api/common/account/login", null, "account", mobile, "password", "first1", "flag", "1").getBooleanValue("success"));
        text(login, R.id.et_name, mobile);
        text(login, R.id.et_password, "second2");
        tap(login, R.id.iv_next);
        assertHomeRequested();
    }

    // ---- logout ----

    @Test
    public void aStaleSessionOffersLoginAgain() throws Exception {
        // The app holds a token that the server has replaced, so home is expected to report the
        // session as ended.
        AppDriver driver = staleSessionAtStart();
        Activity home = driver.runUntilNext(10000);
        assertEquals(HomeActivity.class, home.getClass());
        AlertDialog dialog = waitForDialog(AlertDialog.class);
        assertEquals("登录已失效，请重新登录", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();  // 重新登录
        AppDriver.run(500);
        assertTrue(home.isFinishing());
        Activity login = driver.follow();
        assertEquals(LoginNewActivity.class, login.getClass());
        // A returning user: no agreement to accept again, and the phone kept.
        assertEquals(View.GONE, login.findViewById(R.id.login_agreementText).getVisibility());
        assertTrue(login.findViewById(R.id.iv_next).isEnabled());
        assertEquals(SEEDED, textOf(login, R.id.et_name));
    }

    @Test
    public void aStaleSessionCanBeLeftWithExit() throws Exception {
        AppDriver driver = staleSessionAtStart();
        Activity home = driver.runUntilNext(10000);
        AlertDialog dialog = waitForDialog(AlertDialog.class);
        // The tests expect exit to close home without asking for the login screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();  // 退出
        AppDriver.run(500);
        assertTrue(home.isFinishing());
        assertNull(nextScreen());
    }

    @Test
    public void logoutFromSettingsThenTheStartGoesToLogin() throws Exception {
        AppDriver driver = new AppDriver();
        loggedIn(driver, SEEDED, SEEDED_PASSWORD);
        Activity settings = driver.start(new Intent(AppDriver.app(), SettingActivity.class));
        tap(settings, R.id.tv_next);
        // The confirmation is shown at once by the tap, so it is read without waiting.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出吗？", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();  // 确定
        AppDriver.run(500);
        assertTrue(settings.isFinishing());
        assertEquals(LoginNewActivity.class, driver.follow().getClass());
        assertEquals("", SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, ""));

        // With the token cleared, a new launch is expected to reach the login screen even though
        // VERSION_USER is set.
        SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
        driver.launch();
        assertEquals(LoginNewActivity.class, driver.runUntilNext(10000).getClass());
    }

    // ---- helpers ----

    /** The platform's geocoder at the test's place: every fix lies in Hangzhou's Xihu district. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            address.setSubLocality("西湖区");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** The user allows location, and the device has a fix. */
    private static void allowLocation() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // These coordinates are only passed through, since PlaceGeocoder returns the same district
        // for any fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    /** The seeded account logged in on this device before, its session since ended by a login elsewhere. */
    private static AppDriver staleSessionAtStart() throws Exception {
        // The app logs in and stores a token, then token() logs the same account in by API as a
        // second session; the launch then starts with the app's replaced token.
        AppDriver driver = new AppDriver();
        loggedIn(driver, SEEDED, SEEDED_PASSWORD);
        token(SEEDED, SEEDED_PASSWORD);
        SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
        driver.launch();
        return driver;
    }

    /** Logs in on the login screen as a returning user, up to the app asking for the home screen. */
    private static void loggedIn(AppDriver driver, String account, String password) throws Exception {
        Activity login = returningUserLogin(driver);
        text(login, R.id.et_name, account);
        text(login, R.id.et_password, password);
        tap(login, R.id.iv_next);
        assertHomeRequested();
    }

    private static Activity returningUserLogin() throws Exception {
        return returningUserLogin(new AppDriver());
    }

    private static Activity returningUserLogin(AppDriver driver) throws Exception {
        // LOGIN_FIRST set to N before the screen starts makes it skip the agreement, as for a user
        // who accepted it before.
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, SystemShared.LOGIN_FIRST, "N");
        return driver.start(new Intent(AppDriver.app(), LoginNewActivity.class));
    }

    /** Lets the app run until the condition holds, at most 10 s (of the machine's time: the server answers in it). */
    private static <T> T waitFor(Supplier<T> found, String what) {
        // Wall-clock time is used, not the looper's, because the server answers on real threads;
        // each round runs the app for at least 100 ms and then polls.
        long end = Instant.now().toEpochMilli() + 10000;
        while (Instant.now().toEpochMilli() < end) {
            AppDriver.run(100);
            T it = found.get();
            if (it != null) {
                return it;
            }
        }
        // The message names what never happened, so a timeout says which step failed.
        throw new AssertionError(what);
    }

    /** Waits until the app has asked for HomeActivity (not started here: HomeTest covers the home screen). */
    private static void assertHomeRequested() {
        // nextScreen removes the intent it returns, so a start seen here is consumed and later
        // calls see only newer ones.
        Intent next = waitFor(AccountTest::nextScreen, "no screen started");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Intent nextScreen() {
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /** Waits for a dialog of this type on the screen: the last one shown. */
    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        return waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Dialogs stay in Robolectric's shown list after they close, so the scan goes newest
            // first and takes only one still showing.
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                if (type.isInstance(d) && d.isShowing()) {
                    return type.cast(d);
                }
            }
            return null;
        }, "no dialog shown");
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the view in which an AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String loadedUrl(Activity page) {
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_setagreement_webview));
        // The WebView shadow records the last URL that was loaded, which is enough to tell the two
        // agreement pages apart.
        return web.getLastLoadedUrl();
    }

    /** Taps the check box in front of the agreement's text. */
    private static void tick(TextView agreement) {
        // The check box is a span on the first character of the agreement text, so clicking that
        // character toggles the tick.
        clickSpan(agreement, agreement.getText().subSequence(0, 1).toString());
    }

    private static void clickSpan(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(part);
        // getSpans returns every ClickableSpan overlapping the part's range, and the last one in
        // that result is clicked.
        ClickableSpan[] spans = text.getSpans(at, at + part.length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(view);
    }

    /** A tap by the user, a moment after the last one (xUtils ignores taps closer than 300 ms). */
    private static void tap(Activity screen, int id) {
        // 350 ms is just past the 300 ms window, and the wait also lets earlier work finish before
        // the tap.
        AppDriver.run(350);
        screen.findViewById(id).performClick();
    }

    private static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String textOf(Activity screen, int id) {
        // The text is read as a plain String so that it compares equal to expected values.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String newNumber() {
        // The remainder mod 100,000,000 formatted as %08d gives eight digits, so each number has
        // 11 digits and starts with 139: 7 becomes 13900000007.
        return "139" + String.format("%08d", numbers.incrementAndGet() % 100_000_000);
    }

    /** The SMS code last sent to this number, as the server logged it. */
    private static String smsCode(String mobile) {
        // Phone digits need no regex quoting; the word in parentheses is matched but not kept, and
        // group 1 is the code.
        Pattern sent = Pattern.compile("SMS code for " + mobile + " \\(\\w+\\): (\\d+)");
        return waitFor(() -> {
            // The newest line is read first and removed once matched, so a second call for the
            // same number waits for a new code instead of returning the old one.
            for (int i = log.size() - 1; i >= 0; i--) {
                Matcher m = sent.matcher(log.get(i));
                if (m.find()) {
                    log.remove(i);
                    return m.group(1);
                }
            }
            return null;
        }, "no SMS code sent to " + mobile);
    }

    /** A personal account registered on the server by someone else; returns its phone. */
    private static String newAccount(String password) throws Exception {
        String mobile = newNumber();
        // Registers the way the app does: ask for a code, read it from the log, then insert a
        // personal account with category 99.
        api("/api/app/merchant/mchinfo/sendMobileCode?mobile=" + mobile, null);
        JSONObject reply = api("/api/app/merchant/mchinfo/autonomouslyInsert", null, "mchCatId", 99, "mchContactName", "测试",
                "mchContactMobile", mobile, "verifyCode", smsCode(mobile), "mchPasswd", password);
        // The reply text is the failure message, so a refused registration shows the server's
        // reason.
        assertTrue(reply.toJSONString(), reply.getBooleanValue("success"));
        return mobile;
    }

    /** Logs the account in on another device; returns that session's token. */
    private static String token(String account, String password) throws Exception {
        // The new session's token sits at data.mchVO.mchAppToken in the server's login reply.
        return api("/api/common/account/login", null, "account", account, "password", password, "flag", "1")
                .getJSONObject("data").getJSONObject("mchVO").getString("mchAppToken");
    }

    /** One API call as the app makes it: GET without fields, else POST {"data": "<fields as JSON>"}. */
    private static JSONObject api(String path, String token, Object... fields) throws Exception {
        // Called here too so that the proxy settings hold even for a request made before any
        // driver exists.
        AppDriver.server();
        // The host is never looked up: the JVM's proxy setting sends the request to the
        // replacement server.
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
        if (token != null) {
            http.setRequestProperty("token", token);
        }
        if (fields.length > 0) {
            JSONObject data = new JSONObject();
            // Fields are name-value pairs: ("account", m, "flag", "1") gives {"account": m,
            // "flag": "1"}.
            for (int i = 0; i < fields.length; i += 2) {
                data.put((String) fields[i], fields[i + 1]);
            }
            JSONObject body = new JSONObject();
            // The fields go in as a JSON string under data, not as a nested object.
            body.put("data", data.toJSONString());
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            http.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // Error statuses are read from the error stream, so a refusal still parses into JSON the
        // tests can check.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
