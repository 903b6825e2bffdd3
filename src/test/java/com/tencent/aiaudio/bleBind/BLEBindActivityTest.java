/*
 * Drives BLEBindActivity against a fake BLE host. A Phone connects to the activity's GATT server,
 * writes Wi-Fi packets to the SSID characteristic and reads the device and ticket packets from the
 * SPECIFY characteristic, while ShadowRecordingGattServer records responses and notifications.
 * Every packet begins with a 4-byte header: the total length, 0, then two field lengths. These are
 * the serial and licence lengths for the device packet, 0 and the ticket length for the ticket
 * packet, and the SSID and password lengths for Wi-Fi. Tests cover a full bind, a missing or
 * disabled adapter, a phone that connects before the ticket arrives, and lengths above 127 that
 * must survive as unsigned bytes.
 */
package com.tencent.aiaudio.bleBind;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.aiaudio.HostDevices;
import com.tencent.aiaudio.PidInfoConfig;
import com.tencent.aiaudio.ShadowRecordingGattServer;
import com.tencent.aiaudio.demo1.R;
import com.tencent.xiaowei.sdk.ShadowXWSDKJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BLEBindActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs everything already posted to the main looper, such as SDK callbacks and UI updates,
     * without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sized by tail.length(), so it assumes one byte per char, which holds for the ASCII tails
     * used here.
     */
    private static byte[] concat(byte[] head, String tail) {
        byte[] all = Arrays.copyOf(head, head.length + tail.length());
        System.arraycopy(tail.getBytes(), 0, all, head.length, tail.length());
        return all;
    }

    /**
     * One fake phone bound to one activity: it holds the controller for teardown, the activity's
     * own GATT server taken by reflection and that server's recording shadow.
     */
    private static class Phone {
        final BLEBindActivity activity;
        final ActivityController<BLEBindActivity> controller;
        final BluetoothGattServer server;
        final ShadowRecordingGattServer shadow;
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");

        Phone() {
            this(true);
        }

        /** ticketArrived false: the phone connects while the screen is created, before its ticket arrives. */
        Phone(boolean ticketArrived) {
            // Only create() runs here; start, resume and the idle that lets the ticket callback
            // land are skipped when ticketArrived is false.
            controller = Robolectric.buildActivity(BLEBindActivity.class).create();
            if (ticketArrived) {
                controller.start().resume().visible();
                idle();
            }
            activity = controller.get();
            server = ReflectionHelpers.getField(activity, "gattServer");
            shadow = Shadow.extract(server);
            // The phone connects only after the server exists; in the early case no idle follows,
            // so the ticket is still missing.
            shadow.notifyConnection(device);
            if (ticketArrived) {
                idle();
            }
        }

        BluetoothGattCharacteristic characteristic(java.util.UUID uuid) {
            return server.getService(BLEBindActivity.UUID_SERVICE).getCharacteristic(uuid);
        }

        /**
         * Sends one write request for the SSID characteristic at offset 0, then idles so the
         * activity's handling and UI update run.
         */
        void write(byte[] packet) {
            shadow.notifyOnCharacteristicWriteRequest(device, 1, characteristic(BLEBindActivity.UUID_SSID_INFO),
                    false, true, 0, packet);
            idle();
        }

        /**
         * Issues a read request at the given offset and returns the payload of the last recorded
         * response, which is null when the activity had nothing to send.
         */
        byte[] read(int requestId, int offset) {
            shadow.getGattServerCallback().onCharacteristicReadRequest(device, requestId, offset,
                    characteristic(BLEBindActivity.UUID_SPECIFY));
            List<byte[]> responses = shadow.getResponses();
            return responses.get(responses.size() - 1);
        }

        String result() {
            return ((TextView) activity.findViewById(R.id.tv_ble_bind_result)).getText().toString();
        }
    }

    @Test
    public void bindsThroughThePhone() {
        HostDevices.installBluetoothLe(app);
        PidInfoConfig.sn = "SN0001";
        PidInfoConfig.licence = "LIC42";
        Phone phone = new Phone();

        BluetoothLeAdvertiser advertiser = ReflectionHelpers.getField(phone.activity, "mBluetoothLeAdvertiser");
        // Exactly one advertising set request, and an onStartSuccess log line under the
        // BLEActivity tag, show that advertising started once.
        assertEquals(1, shadowOf(advertiser).getAdvertisingSetRequestCount());
        boolean started = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BLEActivity")) {
            started |= item.msg.startsWith("onStartSuccess");
        }
        assertTrue(started);
        // Device packet: 4 + 6 + 5 = 15 bytes in total, serial length 6 and licence length 5,
        // followed by "SN0001" and "LIC42".
        assertArrayEquals(concat(new byte[]{15, 0, 6, 5}, "SN0001LIC42"),
                phone.characteristic(BLEBindActivity.UUID_SPECIFY).getValue());
        assertTrue(((TextView) phone.activity.findViewById(R.id.tv_ble_bind_event)).getText().toString()
                .startsWith("11:22:33:44:55:66"));

        // Three bytes cannot hold the 4-byte header; nothing is shown, and the next packet is
        // still parsed from its own header.
        phone.write(new byte[]{20, 0, 8});
        assertEquals("", phone.result());
        // Wi-Fi packet split over three writes: 8 + 7 + 5 = 20 bytes, matching the total in the
        // header, with SSID length 8 ("HomeWifi") and password length 8 ("secret12").
        phone.write(concat(new byte[]{20, 0, 8, 8}, "Home"));
        phone.write("Wifisec".getBytes());
        // Until all 20 bytes have arrived, the finish button stays hidden.
        assertEquals(View.INVISIBLE, phone.activity.findViewById(R.id.btn_ble_finish).getVisibility());
        phone.write("ret12".getBytes());
        assertEquals("ssid:HomeWifi\npassword:secret12", phone.result());
        assertEquals(View.VISIBLE, phone.activity.findViewById(R.id.btn_ble_finish).getVisibility());

        // Read by reflection because the expected header is built from the actual ticket length.
        String ticket = ReflectionHelpers.getField(phone.activity, "ticketResult");
        BluetoothGattCharacteristic info = phone.characteristic(BLEBindActivity.UUID_SPECIFY);
        phone.shadow.getGattServerCallback().onCharacteristicReadRequest(phone.device, 2, 0, info);
        // The second read starts at offset 4, past the header, so it gets only the ticket bytes.
        phone.shadow.getGattServerCallback().onCharacteristicReadRequest(phone.device, 3, 4, info);
        List<byte[]> responses = phone.shadow.getResponses();
        // Of the last two responses, the one before last answers the offset-0 read.
        byte[] served = responses.get(responses.size() - 2);
        assertArrayEquals(concat(new byte[]{(byte) (ticket.length() + 4), 0, 0, (byte) ticket.length()}, ticket), served);
        assertArrayEquals(ticket.getBytes(), responses.get(responses.size() - 1));

        phone.activity.findViewById(R.id.btn_ble_finish).performClick();
        List<byte[]> notifications = phone.shadow.getNotifications();
        // Clicking finish sends the one-byte notification 3 to the phone and closes the screen.
        assertArrayEquals(new byte[]{3}, notifications.get(notifications.size() - 1));
        assertTrue(phone.activity.isFinishing());
        phone.controller.pause().stop().destroy();

        Phone onePacket = new Phone();
        // A whole packet in one write: 4 + 4 + 5 = 13 bytes, SSID "Cafe" and password "pass1".
        onePacket.write(concat(new byte[]{13, 0, 4, 5}, "Cafepass1"));
        assertEquals("ssid:Cafe\npassword:pass1", onePacket.result());
        onePacket.controller.pause().stop().destroy();
    }

    @Test
    public void closesWithoutBluetoothLe() {
        // BLE is not installed here, so the screen closes itself and never creates an advertiser.
        ActivityController<BLEBindActivity> controller = Robolectric.buildActivity(BLEBindActivity.class).setup();
        idle();
        assertTrue(controller.get().isFinishing());
        assertNull(ReflectionHelpers.getField(controller.get(), "mBluetoothLeAdvertiser"));
        controller.pause().stop().destroy();

        HostDevices.installBluetoothLe(app);
        // With BLE installed but the adapter disabled and BLE scanning not always available, the
        // screen still closes.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        ActivityController<BLEBindActivity> off = Robolectric.buildActivity(BLEBindActivity.class).setup();
        idle();
        assertTrue(off.get().isFinishing());
        off.pause().stop().destroy();
    }

    @Test
    public void answersThePhoneBeforeTheTicketArrives() {
        HostDevices.installBluetoothLe(app);
        Phone phone = new Phone(false);
        assertNull(ReflectionHelpers.getField(phone.activity, "ticketResult"));
        // Before the ticket arrives, a read of the ticket gets a null response rather than a
        // partial packet.
        assertNull(phone.read(2, 0));
        // 0x2902 is the standard client characteristic configuration descriptor; writing {1, 0} to
        // it subscribes to notifications.
        BluetoothGattDescriptor subscription = new BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE);
        phone.shadow.getGattServerCallback().onDescriptorWriteRequest(phone.device, 3, subscription,
                false, true, 0, new byte[]{1, 0});
        // Subscribing without a ticket sends nothing yet.
        assertTrue(phone.shadow.getNotifications().isEmpty());

        // Idling now lets the ticket arrive, after which the same read serves the full packet.
        idle();
        String ticket = ReflectionHelpers.getField(phone.activity, "ticketResult");
        assertArrayEquals(concat(new byte[]{(byte) (ticket.length() + 4), 0, 0, (byte) ticket.length()}, ticket),
                phone.read(4, 0));
        phone.controller.destroy();
    }

    @Test
    public void lengthHeadersOfLongValuesKeepTheirBytes() {
        HostDevices.installBluetoothLe(app);
        PidInfoConfig.sn = "SN0001";
        PidInfoConfig.licence = new String(new char[120]).replace('\0', 'L');
        Phone phone = new Phone();
        // 4 + 6 + 120 = 130 does not fit a signed byte; the header stores (byte) 130, which the
        // reader must treat as unsigned.
        assertArrayEquals(concat(new byte[]{(byte) 130, 0, 6, 120}, PidInfoConfig.sn + PidInfoConfig.licence),
                phone.characteristic(BLEBindActivity.UUID_SPECIFY).getValue());

        String ticket = new String(new char[130]).replace('\0', 't');
        // Pushes a 130-char ticket through the SDK's onTicketRefresh callback, as the native side
        // would.
        ShadowXWSDKJNI.callBack("onTicketRefresh", ClassParameter.from(String.class, ticket),
                ClassParameter.from(int.class, ShadowXWSDKJNI.TICKET_EXPIRE_SECONDS), ClassParameter.from(int.class, 0));
        idle();
        // 130 + 4 = 134 in the total field and 130 in the length field, both above 127.
        assertArrayEquals(concat(new byte[]{(byte) 134, 0, 0, (byte) 130}, ticket), phone.read(2, 0));
        // Offset 104 skips the 4-byte header and the first 100 ticket chars, so the reply is the
        // last 30 chars.
        assertArrayEquals(ticket.substring(100).getBytes(), phone.read(3, 104));
        phone.controller.pause().stop().destroy();
    }
}
