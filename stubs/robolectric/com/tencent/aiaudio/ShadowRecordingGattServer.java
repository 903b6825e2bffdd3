/*
 * Stand-in for the host's Bluetooth GATT server (Robolectric host side): Robolectric's shadow,
 * which records no notifications, extended to record the value of each characteristic that the
 * app notifies, as the phone would receive it.
 */
package com.tencent.aiaudio;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGattServer;

import java.util.ArrayList;
import java.util.List;

@Implements(BluetoothGattServer.class)
public class ShadowRecordingGattServer extends ShadowBluetoothGattServer {
    private final List<byte[]> notifications = new ArrayList<>();

    @Implementation
    protected boolean notifyCharacteristicChanged(BluetoothDevice device,
            BluetoothGattCharacteristic characteristic, boolean confirm) {
        byte[] value = characteristic.getValue();
        notifications.add(value == null ? null : value.clone());
        return true;
    }

    public List<byte[]> getNotifications() {
        return notifications;
    }
}
