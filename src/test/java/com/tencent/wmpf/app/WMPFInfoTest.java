/*
 * Checks the fixed client version string, and that the WMPF version reads 0 until the service app
 * package is installed and that package's VERSION afterward.
 */
package com.tencent.wmpf.app;

import com.tencent.wmpf.WMPFServiceApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WMPFInfoTest {

    @Test
    public void versions() {
        assertEquals("0x2F010100", WMPFInfo.getClientVersionName());
        assertEquals(0, WMPFInfo.getWMPFVersion());

        WMPFServiceApp.installPackage(RuntimeEnvironment.getApplication());
        assertEquals(WMPFServiceApp.VERSION, WMPFInfo.getWMPFVersion());
    }
}
