/*
 * Shows a loading dialog sized to the screen while repeatedly asking the server whether an order
 * has been paid. startPolling runs an RxJava interval on the io scheduler and sends one status
 * request per tick. The callbacks end the screen through handler message 1 (paid, RESULT_OK) or
 * message 2 (error, timeout, cancel, back key or missing order number, RESULT_DIS). stopPolling
 * disposes the interval and is called on each of these exits and in onDestroy. The poller shares
 * the fields orderID, sleepTime, sleepCount and intervalCount with the rest of the class.
 */
package com.evnetix.cailgou.ui.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.base.LoadingDialog;
import com.evnetix.cailgou.http.MyRequestCallBack;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReturnDialogActivity extends BaseActivity {

    /**
     * Result code returned when the screen closes without a confirmed payment.
     */
    public static final int RESULT_DIS = 1025;
    private ImageView loadingImage;
    private RelativeLayout backLayout;
    private ImageView loadingDis;

    protected LoadingDialog loading;
    private AnimationDrawable adProgressSpinner;
    private Disposable disposable;
    private String orderID = "";
    /**
     * Seconds between status queries. The intent value set in addListener replaces this initial 1,
     * with a default of 3.
     */
    private int sleepTime = 1;
    /**
     * Maximum number of unpaid responses before giving up. 0 means poll until paid, cancelled or
     * an error occurs.
     */
    private int sleepCount = 0;
    private int intervalCount = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_return_dialog);
        loadingImage = (ImageView) findViewById(R.id.loading_img);
        backLayout = (RelativeLayout) findViewById(R.id.dialog_Back);
        loadingDis = (ImageView) findViewById(R.id.loadingDis);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
        // Sizes the dialog box to 80% of the screen width and 30% of its height. For example, a
        // 1080x1920 screen gives 864x576 pixels.
        layoutParams.width = (int) (getW(this) * 0.8);
        layoutParams.height = (int) (getH(this) * 0.3);
        backLayout.setLayoutParams(layoutParams);
        // The cast requires the loading_img drawable to be an AnimationDrawable.
        adProgressSpinner = (AnimationDrawable) loadingImage.getDrawable();
        show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops the interval from sending more requests after the activity is gone.
        stopPolling();
    }

    @Override
    protected void addListener() {
        super.addListener();
        orderID = getIntent().getStringExtra("orderID");
        sleepTime = getIntent().getIntExtra("sleepTime", 3);
        sleepCount = getIntent().getIntExtra("sleepCount", 0);
        loadingDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel icon closes the screen with RESULT_DIS.
                handler.sendEmptyMessage(2);
                stopPolling();
            }
        });
        if (isEmpty(orderID)) {
            toast("订单号获取失败");
            // Polling never starts in this case, and the screen finishes with RESULT_DIS one
            // second later.
            handler.sendEmptyMessageDelayed(2, 1000);
            return;
        }
        startPolling();
    }

    private void startPolling() {
        if (isEmpty(orderID)) {
            toast("订单号查询失败");
            handler.sendEmptyMessage(2);
            return;
        }
        // Ticks do not wait for the previous request to return. For example, with sleepTime 3,
        // queries go out at about 1, 4, 7 and 10 seconds.
        disposable = Observable.interval(1, sleepTime, TimeUnit.SECONDS)//延迟1秒开始，每隔sleepTime秒查询一次
                .subscribeOn(Schedulers.io())//设置被观察者在io线程中进行
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("orderNo", orderID);
                        httpGET("/api/app/order/query/queryOrderPayStatus", paramsMap, new MyRequestCallBack() {
                                    public void error(String error) {
                                        super.error(error);
                                        stopPolling();
                                        handler.sendEmptyMessage(2);
                                    }

                                    @Override
                                    public void succeed(String data) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(data);
                                            boolean isSuccess = jsonObject.optBoolean("success");
                                            // Counts as paid only when "success" is true and
                                            // data.ordPaymentStatus equals "Y".
                                            if (isSuccess && jsonObject.optJSONObject("data").optString("ordPaymentStatus").equals("Y")) {
                                                stopPolling();
                                                handler.sendEmptyMessage(1);
                                            } else if (sleepCount != 0) {
                                                intervalCount++;
                                                if (intervalCount >= sleepCount) {
                                                    stopPolling();
                                                    handler.sendEmptyMessage(2);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                , false);
                    }
                });
    }

    private void stopPolling() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Created while the activity is constructed, so the close work triggered from the network
     * callbacks runs on that thread's looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismiss();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2:
                    dismiss();
                    setResult(RESULT_DIS);
                    finish();
                    break;
            }
            return false;
        }
    });


    /**
     * Starts the spinner only if it exists and is not already running, so calling it twice has no
     * extra effect.
     */
    public void show() {
        if (adProgressSpinner != null && !adProgressSpinner.isRunning()) {
            adProgressSpinner.start();
        }

    }

    public void dismiss() {
        if (adProgressSpinner != null && adProgressSpinner.isRunning()) {
            adProgressSpinner.stop();
        }
    }

    /**
     * Reads the full display width in pixels from the window's default display.
     */
    public static int getW(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Reads the full display height in pixels from the window's default display.
     */
    public static int getH(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the screen closes only through message 2, with polling stopped
        // and RESULT_DIS set.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            stopPolling();
            handler.sendEmptyMessage(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
