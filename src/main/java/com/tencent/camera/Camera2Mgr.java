/*
 * init finds the first front-facing camera and records its sensor orientation. It then opens it at
 * 640x480 NV21 and starts a preview onto an offscreen SurfaceTexture, so frames flow without any
 * view. Each frame goes to listener.onCaptureData with the camera's current preview size. unInit
 * clears the callback, stops the preview and releases the camera and texture. init does nothing
 * while a camera is open, and a failure while opening is cleaned up through unInit.
 */
package com.tencent.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

/**
 * The front camera for calls: its preview frames go to a CameraListener as NV21.
 */
public class Camera2Mgr {
    private static final String TAG = "Camera2Mgr";
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    private static Camera2Mgr instance = null;

    private Camera camera;
    private SurfaceTexture previewTexture;
    private int orientation = 0;

    public static synchronized Camera2Mgr getInstance() {
        if (instance == null) {
            instance = new Camera2Mgr();
        }
        return instance;
    }

    /**
     * Opens the front camera and starts its preview; each frame goes to listener.
     */
    public synchronized void init(Context context, final CameraListener listener) {
        if (camera != null) {
            return;
        }
        // Stays -1 when no camera faces front, which ends init with only a log.
        int frontId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontId = i;
                // orientation changes only when a front camera is found; otherwise
                // getCurrentOrientation keeps its earlier value, 0 at first.
                orientation = info.orientation;
                break;
            }
        }
        if (frontId < 0) {
            Log.e(TAG, "init: no front camera");
            return;
        }
        try {
            camera = Camera.open(frontId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // Camera needs a preview target before startPreview; a SurfaceTexture gives it one
            // with no view on screen.
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    // The size passed on is the one the camera reports for each frame, not the
                    // requested constants.
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    listener.onCaptureData(size.width, size.height, data);
                }
            });
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "init: cannot open the front camera", e);
            // unInit is synchronized too, but the lock is already held here and Java locks are
            // re-entrant, so this call does not block.
            unInit();
        }
    }

    /** The front camera sensor's orientation, in degrees. */
    public int getCurrentOrientation() {
        return orientation;
    }

    public synchronized void unInit() {
        if (camera != null) {
            // The callback is cleared before the preview stops, so no frame reaches the listener
            // after unInit.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }
}
