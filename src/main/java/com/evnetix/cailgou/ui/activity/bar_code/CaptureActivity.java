/*
 * Adds a product to the cart for each barcode the camera reads, shows the server's message in the
 * hint, and resumes scanning after a pause. A typed barcode goes through InputBarCodeActivity
 * instead. Either path sets RESULT_OK on success while the screen stays open, so the caller sees
 * it once the user leaves.
 */
package com.evnetix.cailgou.ui.activity.bar_code;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.BaseBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 扫码加购：每扫到一个条形码就加入购物车（同 InputBarCodeActivity），显示返回的提示后接着扫；
 * 加入过商品就以 RESULT_OK 返回，购物车刷新（ShopCartFragment 1112）。
 */
public class CaptureActivity extends BaseActivity implements ScanCamera.OnDecodeListener {

    /**
     * Request code that marks the result from InputBarCodeActivity in onActivityResult.
     */
    private static final int REQUEST_INPUT = 1;

    @ViewInject(R.id.barCapture_preview)
    SurfaceView barCapture_preview;
    @ViewInject(R.id.barCapture_hint)
    TextView barCapture_hint;
    ScanCamera scanCamera;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        scanCamera = new ScanCamera(barCapture_preview, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!scanCamera.open()) {
            barCapture_hint.setText(R.string.scan_camera_error);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanCamera.close();
    }

    @Event({R.id.barCapture_input})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.barCapture_input:
                startActivityForResult(new Intent(context, InputBarCodeActivity.class), REQUEST_INPUT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A barcode typed in added something: the cart reloads as well.
        if (requestCode == REQUEST_INPUT && resultCode == RESULT_OK) {
            // Only the result is set; the screen stays open for more scanning.
            setResult(RESULT_OK);
        }
    }

    /**
     * Decodes one image the way each camera frame is decoded.
     */
    public void decode(Bitmap bitmap) {
        // A found code goes to onDecode like a scanned one; none found asks the camera for another
        // frame.
        scanCamera.decode(bitmap);
    }

    @Override
    public void onDecode(String text) {
        Map<String, String> params = new HashMap<>();
        // The decoded text is sent as is under the key ssuBarCode.
        params.put("ssuBarCode", text);
        httpGET("/api/app/ordercart/findSsuByBarCode", params, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                barCapture_hint.setText(JsonUtils.parseJson(data, BaseBean.class).message);
                // Any successful response sets RESULT_OK, whatever its message says.
                setResult(RESULT_OK);
                scanNext();
            }

            @Override
            public void error(String error) {
                // On failure the hint keeps its old text and scanning resumes after the same
                // pause.
                scanNext();
            }
        }, true);
    }

    /**
     * The next code is read after a pause, so a barcode left in view is not added at every frame.
     */
    private void scanNext() {
        // 2000 ms pass before the next frame is requested; if the camera was closed in the
        // meantime, requestFrame does nothing.
        barCapture_preview.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanCamera.requestFrame();
            }
        }, 2000);
    }
}
