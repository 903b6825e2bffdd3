package com.tencent.utils;

public class VoipUtil {

    /**
     * The angle, in degrees clockwise, to turn a frame from a sensor mounted at sensorOrientation
     * so that it shows upright in a window turned by windowRotation (a Surface.ROTATION_* value).
     */
    public static int getShouldRotate(int sensorOrientation, int windowRotation) {
        return (sensorOrientation - windowRotation * 90 + 360) % 360;
    }
}
