/*
 * Checks that the network manager singleton takes its type from the active connection. Wi-Fi maps
 * to ENetWIFI, a mobile connection with an LTE subtype maps to ENet4G, and no active network maps
 * to ENetNotWIFI. Each case replaces the active network in the connectivity shadow before calling
 * getNetType.
 */
package com.tencent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

    /**
     * Sets the network that Robolectric's ConnectivityManager shadow returns as active, or no
     * network when info is null.
     */
    private void activeNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void netTypeFollowsTheActiveNetwork() {
        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetManager.ENetWIFI, NetManager.getInstance().getNetType());

        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true,
                NetworkInfo.State.CONNECTED));
        assertEquals(NetManager.ENet4G, NetManager.getInstance().getNetType());

        // With no active network, getNetType still returns a value, ENetNotWIFI, and does not
        // fail.
        activeNetwork(null);
        assertEquals(NetManager.ENetNotWIFI, NetManager.getInstance().getNetType());
    }
}
