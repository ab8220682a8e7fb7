/*
 * Reads barcodes from the camera preview and returns the decoded text to the caller.
 * surfaceCreated opens the camera, and surfaceChanged starts the preview with a per-frame callback
 * and a repeating autofocus. Each frame is cropped to the finder view's rectangle and handed to an
 * AsyncDecode task, and only one task runs at a time. When a task decodes non-empty text, the
 * activity sets result code 3 with a "result" extra and finishes. surfaceDestroyed releases the
 * camera; onDestroy releases the scanner and the sounds.
 */
package com.solrania.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.util.FinderView;
import com.solrania.util.SoundUtils;
import com.sunmi.scan.Image;
import com.sunmi.scan.ImageScanner;
import com.sunmi.scan.Symbol;

public class CodeActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private SurfaceView surface_view;
    private ImageButton ib_left;

    private Camera mCamera;
    private SurfaceHolder mHolder;

    private ImageScanner scanner;
    private Handler autoFocusHandler;
    private FinderView finder_view;

    SoundUtils soundUtils;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Read by playBeepSoundAndVibrate; onResume resets it to false every time.
     */
    private boolean vibrate;

    /**
     * Also serves as the busy flag. A new task starts stopped, so the first preview frame starts a
     * decode.
     */
    private AsyncDecode asyncDecode;
    /**
     * Counts frames in which the scanner found at least one symbol.
     */
    public int decode_count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);

        TV_CENTER = "扫码";

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanner != null) {
            scanner.destroy();
        }
        if (soundUtils != null) {
            soundUtils.release();
        }
    }

    private void init() {
        surface_view = (SurfaceView) findViewById(R.id.surface_view);
        finder_view = (FinderView) findViewById(R.id.finder_view);
        mHolder = surface_view.getHolder();
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mHolder.addCallback(this);

        // The scanner is configured here, before the surface callbacks can deliver any frame.
        scanner = new ImageScanner();
        // scan density and symbology options
        scanner.setConfig(0, 256, 2);
        scanner.setConfig(0, 257, 2);

        scanner.setConfig(0, 512, 0);
        scanner.setConfig(0, 513, 0);
        scanner.setConfig(57, 0, 0);

        // Created on the main thread, so delayed autofocus runs are posted back to it.
        autoFocusHandler = new Handler();

        asyncDecode = new AsyncDecode();
        decode_count = 0;
    }

    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Frames that arrive while a decode is running are dropped, not queued. An AsyncTask
            // can execute only once, so each accepted frame gets a fresh task.
            if (asyncDecode.isStoped()) {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                Image image = new Image(size.width, size.height, "Y800");
                // Height and width are passed swapped because the display is rotated 90 degrees
                // while the preview buffer keeps the camera's landscape size.
                Rect rect = finder_view.getScanImageRect(size.height, size.width);
                image.setCrop(rect.top, rect.left, rect.height(), rect.width());
                image.setData(data);

                asyncDecode = new AsyncDecode();
                // The busy flag is set before execute. onPreviewFrame and onPostExecute both run
                // on the main thread, so the next frame sees it at once.
                asyncDecode.stoped = false;
                asyncDecode.execute(image);
            }

        }
    };

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Every focus attempt schedules another one 1000 ms later. The loop stops once mCamera
            // is null.
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (mCamera != null && autoFocusCallback != null) {
                mCamera.autoFocus(autoFocusCallback);
            }
        }
    };

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // If camera.open failed, mCamera is null; the resulting exceptions below are swallowed or
        // logged, and no preview starts.
        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        // stop preview before making changes
        try {
            // stopPreview can throw when no preview was running yet, so its failure is ignored.
            mCamera.stopPreview();
        } catch (Exception e) {
        }

        try {
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
            mCamera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            Log.d("DBG", "Error starting camera preview: " + e.getMessage());
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // if the device has none.
            mCamera = Camera.open();
        } catch (Exception e) {
            Log.d("DBG", "surfaceCreated: " + e.getMessage());
            mCamera = null;
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The frame callback is cleared before release so no frame is delivered to a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }

    }

    private void initBeepSound() {
        // Created only once, so repeated onResume calls reuse the loaded beep.
        if (soundUtils == null) {
            soundUtils = new SoundUtils(this, 2);
            soundUtils.putSound(0, R.raw.beep);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initBeepSound();
        vibrate = false;
    }

    private void playBeepSoundAndVibrate() {
        if (soundUtils != null) {
            soundUtils.playSound(0, 0);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private class AsyncDecode extends AsyncTask<Image, Void, Void> {
        private boolean stoped = true;
        private String result = "";

        @Override
        protected Void doInBackground(Image... params) {
            StringBuilder sb = new StringBuilder();
            Image image = params[0];
            long begin = System.currentTimeMillis();
            // Runs on the background thread. A non-zero return means symbols were found, so the
            // beep and the decode_count increment also happen off the main thread.
            int ret = scanner.scanImage(image);

            long end = System.currentTimeMillis();
            if (ret != 0) {
                playBeepSoundAndVibrate();
                decode_count++;
                // The text of all symbols found in one frame is joined with no separator.
                for (Symbol sym : scanner.getResults()) {
                    sb.append(sym.getResult());
                }
            }
            result = sb.toString();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Clearing the flag on the main thread lets the next preview frame start a new decode.
            stoped = true;
            // An empty result means nothing was decoded in this frame, so scanning continues.
            if (result != null && !result.equals("")) {
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(3, intent);
                finish();
            }
        }

        public boolean isStoped() {
            return stoped;
        }
    }


}
