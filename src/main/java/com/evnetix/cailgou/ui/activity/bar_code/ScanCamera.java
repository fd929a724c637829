package com.evnetix.cailgou.ui.activity.bar_code;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Camera preview and zxing decoding shared by the two scanners (MipcaActivityCapture and
 * CaptureActivity). Preview frames and images handed to decode(Bitmap) go through the same
 * decoding: a code found goes to the listener, none found asks the camera for the next frame.
 */
public class ScanCamera implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnDecodeListener {
        void onDecode(String text);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private final SurfaceHolder holder;
    private final OnDecodeListener listener;
    private Camera camera;
    private boolean hasSurface;

    public ScanCamera(SurfaceView surfaceView, OnDecodeListener listener) {
        this.holder = surfaceView.getHolder();
        this.listener = listener;
        holder.addCallback(this);
    }

    /**
     * Opens the back camera. Returns false when the device has none or it is in use.
     */
    public boolean open() {
        try {
            camera = Camera.getNumberOfCameras() > 0 ? Camera.open() : null;
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera != null && hasSurface) {
            startPreview();
        }
        return camera != null;
    }

    public void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Asks the camera for one more preview frame.
     */
    public void requestFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    public void decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        decode(new RGBLuminanceSource(width, height, pixels));
    }

    private void decode(LuminanceSource source) {
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            requestFrame();
            return;
        } finally {
            reader.reset();
        }
        listener.onDecode(result.getText());
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is landscape and the screen portrait: the luminance plane is turned a quarter
        // turn, so a barcode held across the screen runs across the image as well.
        byte[] rotated = new byte[size.width * size.height];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                rotated[x * size.height + size.height - y - 1] = data[y * size.width + x];
            }
        }
        decode(new PlanarYUVLuminanceSource(rotated, size.height, size.width, 0, 0, size.height, size.width, false));
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            return;
        }
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.startPreview();
        requestFrame();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
