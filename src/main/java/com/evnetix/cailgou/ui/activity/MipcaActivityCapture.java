/*
 * Shows the camera preview, hands it to ScanCamera for decoding, and closes with the first decoded
 * text as its result.
 */
package com.evnetix.cailgou.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.ui.activity.bar_code.ScanCamera;

import org.xutils.view.annotation.ViewInject;

/**
 * 扫一扫：扫到的内容放在 extra "result" 里以 RESULT_OK 返回（OneFragment）。
 */
public class MipcaActivityCapture extends BaseActivity implements ScanCamera.OnDecodeListener {

    @ViewInject(R.id.capture_preview)
    SurfaceView capture_preview;
    @ViewInject(R.id.capture_hint)
    TextView capture_hint;
    ScanCamera scanCamera;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mipca_capture);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // onResume and onPause use scanCamera, so it must be created here first.
        scanCamera = new ScanCamera(capture_preview, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no camera opens, the preview stays empty and only the hint changes.
        if (!scanCamera.open()) {
            capture_hint.setText(R.string.scan_camera_error);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera on pause frees it for other apps; onResume opens it again.
        scanCamera.close();
    }

    /**
     * Decodes one image the way each camera frame is decoded.
     */
    public void decode(Bitmap bitmap) {
        scanCamera.decode(bitmap);
    }

    @Override
    public void onDecode(String text) {
        // The first code found ends the screen; no further frames are requested.
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }
}
