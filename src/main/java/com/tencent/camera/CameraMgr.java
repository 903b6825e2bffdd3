/*
 * Keeps one lazily created manager that scans the device's cameras once, at construction, and then
 * opens or releases the front-facing camera through the android.hardware.Camera API. init relies
 * on the front camera id found by that scan.
 */
package com.tencent.camera;

import android.hardware.Camera;

public class CameraMgr {
    private static final String TAG = CameraMgr.class.getSimpleName();
    private static CameraMgr instance = null;

    private Camera camera;

    private int numberOfCameras = 0;
    private int faceBackCameraId = -1;
    /**
     * Stays -1 if no front camera is found, and init then opens nothing.
     */
    private int faceFrontCameraId = -1;
    private int faceBackCameraOrientation = -1;
    private int faceFrontCameraOrientation = -1;


    public static CameraMgr getInstance() {
        if (instance == null) {
            synchronized (Camera2Mgr.class) {
                if (instance == null) {
                    instance = new CameraMgr();
                }
            }
        }
        return instance;
    }

    private CameraMgr() {
        getCameraInfo();

    }


    private void getCameraInfo() {
        numberOfCameras = Camera.getNumberOfCameras();
        // When several cameras share a facing, the last one scanned wins.
        for (int i = 0; i < numberOfCameras; i++) {

            Camera.CameraInfo info;
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                faceBackCameraId = i;
                faceBackCameraOrientation = info.orientation;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                faceFrontCameraId = i;
                faceFrontCameraOrientation = info.orientation;
            }
        }

    }

    public void init() {
        // Opens at most once; calling again while a camera is held does nothing.
        if(camera == null && faceFrontCameraId >= 0) {
            camera = Camera.open(faceFrontCameraId);
        }

    }
    public void unInit() {
        if(camera!=null){
            camera.release();
            // Clearing the field lets a later init open the camera again.
            camera = null;
        }
    }
}
