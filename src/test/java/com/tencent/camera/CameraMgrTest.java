/*
 * Checks under Robolectric that the camera manager singleton opens no camera when none exist,
 * opens the front camera once host cameras are installed, and on unInit releases it and clears its
 * field. Before each init the test sets the static instance field to null by reflection, so each
 * init runs on a new singleton.
 */
package com.tencent.camera;

import android.hardware.Camera;

import com.tencent.aiaudio.HostDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId;

@RunWith(RobolectricTestRunner.class)
public class CameraMgrTest {

    @Test
    public void opensTheFrontCameraAndReleasesIt() {
        ReflectionHelpers.setStaticField(CameraMgr.class, "instance", null);
        CameraMgr.getInstance().init();
        assertNull(ReflectionHelpers.getField(CameraMgr.getInstance(), "camera"));

        // Cameras are installed only after the first init, so that init finds none and leaves the
        // camera field null.
        HostDevices.installCameras();
        // Resets the singleton again so that the second init runs on a new instance that sees the
        // installed cameras.
        ReflectionHelpers.setStaticField(CameraMgr.class, "instance", null);
        CameraMgr.getInstance().init();
        assertEquals(HostDevices.FRONT_CAMERA_ID, getLastOpenedCameraId());
        Camera camera = ReflectionHelpers.getField(CameraMgr.getInstance(), "camera");

        CameraMgr.getInstance().unInit();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(ReflectionHelpers.getField(CameraMgr.getInstance(), "camera"));
    }
}
