package com.evnetix.cailgou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: on each, every control and text that the
 * code binds has a size, lies on the screen (or in a part that scrolls) and takes a touch at its centre. Each screen
 * is written to target/walk/ and its views' places are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private final AppDriver driver = new AppDriver();
    private final List<String> faults = new ArrayList<>();
    private int shots;

    @Test
    public void everyScreenNearTheStartIsSizedOnTheScreenAndTakesTouches() throws Exception {
        AppDriver.server();
        look(driver.launch());
        Activity login = open(look(driver.runUntilNext(10000)), R.id.guide_skip_btn);
        touch(login.findViewById(R.id.tv_two));
        look(login);
        touch(login.findViewById(R.id.tv_one));
        back(open(login, R.id.iv_register));
        TextView agreement = login.findViewById(R.id.login_agreementText);  // its box is the text's first character
        tap(agreement, agreement.getTotalPaddingLeft() + agreement.getLayout().getPrimaryHorizontal(1) / 2,
                agreement.getTotalPaddingTop() + agreement.getLayout().getLineBottom(0) / 2f);
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        touch(login.findViewById(R.id.iv_next));
        HomeActivity home = (HomeActivity) driver.runUntilNext(8000);
        AppDriver.run(1500);
        look("HomeActivity-popup", home.findViewById(R.id.rl_layer));  // the home pop-up covers the tab until it is closed
        touch(home.findViewById(R.id.iv_close));
        look(home);
        for (int entry : new int[] {R.id.tv_home_search_one, R.id.iv_home_msg_one, R.id.tv_order, R.id.tv_integral}) {
            back(open(home, entry));
        }
        for (int entry : new int[] {R.id.tv_commodity_hot, R.id.tv_commodity_new}) {
            Activity list = open(home, entry);
            addEach(list.findViewById(R.id.newHotRecycler));
            back(list);
        }

        touch(home.findViewById(R.id.rb_two));
        touch(home.findViewById(R.id.tv_ssuSellingPrice));  // the price sort shows its arrow
        look(home);
        touch(home.findViewById(R.id.fmCategory_brandLayout));
        look("HomeActivity-brands", home.findViewById(R.id.fmCategory_showBrandAllLayout));  // the panel covers the list
        touch(home.findViewById(R.id.fmCategory_showBrandBackView));
        touch(home.findViewById(R.id.rb_three));
        addEach(home.findViewById(R.id.regularPurchase_Recycler));
        touch(shown(home.findViewById(R.id.regularPurchase_Recycler), R.id.iv_sku_more).get(0));  // specifications open under it
        look(home);
        touch(home.findViewById(R.id.rb_four));
        ((RecyclerView) home.findViewById(R.id.fmShopCart_recycler)).scrollBy(0, 100000);  // the user swipes to the last line
        back(open(look(home), R.id.fmShopCart_boomBtn));

        touch(home.findViewById(R.id.rb_five));
        look(home);
        for (int entry : new int[] {R.id.rl_user_info, R.id.iv_setting, R.id.tv_order_all, R.id.tv_order_return, R.id.tv_kefu}) {
            back(open(home, entry));
        }
        touch(home.findViewById(R.id.tv_noVerification));
        PopupWindow pop = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertNotNull(pop);
        look("PayVerificationPop", pop.getContentView().getRootView());
        assertEquals("", String.join("\n", faults));
    }

    /** One more of each product in sight on the list that has one specification (its plus shows). */
    private void addEach(RecyclerView list) {
        for (View more : shown(list, R.id.iv_jia)) {
            touch(more);
        }
    }

    /** The list's rows' views of this id that show. */
    private static List<View> shown(RecyclerView list, int id) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) {
                out.add(v);
            }
        }
        return out;
    }

    /** Touches the control and returns the screen that it opens, after looking at it. */
    private Activity open(Activity screen, int id) throws Exception {
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            AppDriver.run(10);  // what opened before, unfollowed
        }
        touch(screen.findViewById(id));
        Activity next = driver.runUntilNext(3000);
        assertNotNull(screen.getResources().getResourceEntryName(id) + " opens a screen; " + faults, next);
        controller(screen).pause().stop();  // as Android does with the screen underneath
        return look(next);
    }

    /** Closes the screen, and the one underneath comes back, as with the back key. */
    private void back(Activity screen) {
        controller(screen).pause().stop().destroy();
        driver.screens.remove(controller(screen));
        driver.screens.get(driver.screens.size() - 1).restart().resume();
        AppDriver.run(300);
    }

    private ActivityController<? extends Activity> controller(Activity screen) {
        return driver.screens.stream().filter(c -> c.get() == screen).findFirst().get();
    }

    private Activity look(Activity screen) throws Exception {
        AppDriver.run(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        look(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == screen) {
            look(screen.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
        }
        return screen;
    }

    /** Writes the window to a picture, prints its views' places and checks each bound control and text. */
    private void look(String name, View root) throws Exception {
        AppDriver.run(300);
        String file = String.format("target/walk/%02d-%s.png", ++shots, name);
        AppDriver.shot(root.getRootView(), new File(file));
        System.out.println("== " + name + " " + root.getWidth() + "x" + root.getHeight() + " (" + file + ")");
        check(name, root.getRootView(), root, "");
    }

    private void check(String screen, View root, View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getId() > 0x7f000000) {  // the app's own ids
            String name = screen + " " + v.getResources().getResourceEntryName(v.getId());
            System.out.println(indent + name + " @" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()
                    + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
            boolean control = v.hasOnClickListeners() || v instanceof CompoundButton || v instanceof EditText;
            if (control || v instanceof TextView && ((TextView) v).getText().length() > 0) {
                Rect shown = shown(v);
                if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                    faults.add(name + " is 0 px: " + v.getWidth() + "x" + v.getHeight());
                } else if (!scrolls(v) && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth()
                        || at[1] + v.getHeight() > root.getHeight() || shown.isEmpty())) {
                    faults.add(name + " is off the screen at " + at[0] + "," + at[1]);
                } else if (control && v.isEnabled() && shown.contains(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2)
                        && !reaches(v)) {
                    faults.add(name + " at " + shown + " does not take a touch at its centre");
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(screen, root, ((ViewGroup) v).getChildAt(i), indent + " ");
            }
        }
    }

    /** The part of the view that its parents leave in sight, in the window's coordinates. */
    private static Rect shown(View v) {
        Rect shown = new Rect(0, 0, v.getRootView().getWidth(), v.getRootView().getHeight());
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            int[] at = new int[2];
            p.getLocationInWindow(at);
            if (!shown.intersect(at[0], at[1], at[0] + p.getWidth(), at[1] + p.getHeight())) {
                return new Rect();
            }
        }
        return shown;
    }

    private static boolean scrolls(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof RecyclerView || p instanceof AbsListView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    /** Whether a finger put on the view's centre presses that view (then lifts it off as a cancelled touch). */
    private static boolean reaches(View v) {
        return press(v) || press(v);  // once more after a moment: an auto-turning banner takes a touch that lands mid-turn
    }

    private static boolean press(View v) {
        AppDriver.run(100);
        float[] centre = centre(v);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        boolean pressed = v.isPressed();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_CANCEL, centre[0], centre[1], 0));
        return pressed;
    }

    /** A tap with a finger at the view's centre, after scrolling it into sight as the user would. */
    private void touch(View v) {
        AppDriver.run(350);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        AppDriver.run(300);
        String name = v.getResources().getResourceEntryName(v.getId());
        if (!reaches(v)) {
            faults.add(name + " does not take the touch that the walk needs");
        }
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** A finger put on the view at this point and lifted. */
    private static void tap(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        AppDriver.run(800);
    }

    private static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }
}
