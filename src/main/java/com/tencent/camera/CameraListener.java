/*
 * Callback that receives a captured frame's width, height and raw bytes.
 */
package com.tencent.camera;

public interface CameraListener{

    public void onCaptureData(int width, int height, byte[] data);
}
