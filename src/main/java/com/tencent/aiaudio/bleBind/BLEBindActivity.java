/*
 * Runs the device as a Bluetooth LE peripheral that lets a phone read device data and write in an
 * ssid and password. onCreate calls initBLE to get the manager and advertiser, then setServer to
 * ask DeviceBaseManager for a ticket in the background and to open a GATT server with one primary
 * service, and only then starts connectable advertising. The server callbacks share state across
 * calls: ticketResult, which the ticket listener fills in later; the ssid assembly fields, which
 * write packets fill in order; and bluetoothDevice, which receives notifications. Once both
 * buffers are full, the finish button appears; clicking it sends a last notification and closes
 * the activity.
 */
package com.tencent.aiaudio.bleBind;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.aiaudio.PidInfoConfig;
import com.tencent.aiaudio.activity.base.BaseActivity;
import com.tencent.aiaudio.demo1.R;
import com.tencent.xiaowei.sdk.DeviceBaseManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class BLEBindActivity extends BaseActivity {
    private String TAG = "BLEActivity";

    private String ticketResult;
    /**
     * Built on the first read that passes the UUID_SPECIFY check once a ticket is known; after
     * that it is never rebuilt and serves every later offset read.
     */
    private String ticketSpec;// ticket的byte[]表示


    /**
     * Each UUID is a 16-bit value in the Bluetooth base UUID form
     * xxxx-0000-1000-8000-00805f9b34fb. UUID_SERVICE is advertised, and the other three are the
     * service's characteristics.
     */
    public static final UUID UUID_SSID_INFO = UUID.fromString("0000A1CE-0000-1000-8000-00805f9b34fb");//写SSID数据
    public static final UUID UUID_SERVICE = UUID.fromString("0000FFB1-0000-1000-8000-00805f9b34fb");//蓝牙服务UUID
    public static final UUID UUID_SPECIFY = UUID.fromString("00006196-0000-1000-8000-00805f9b34fb");//specify
    public static final UUID UUID_STATE = UUID.fromString("0000A007-0000-1000-8000-00805f9b34fb");//设备状态
    /**
     * 蓝牙设备提供的服务
     */
    private BluetoothGattServer gattServer;


    /**
     * Shared by the server callbacks and the finish button, and set to null in onDestroy.
     */
    private BluetoothGattCharacteristic characterNotify;

    private BluetoothManager mBluetoothManager;
    /**
     * Overwritten on every connection state change, disconnects included, so notifications go to
     * whichever device changed state last.
     */
    private BluetoothDevice bluetoothDevice;

    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;

    private Button bt_finish;

    /**
     * Passing the same callback instance used in startAdvertising identifies which advertising run
     * to stop; the null check covers initBLE finishing before the advertiser was obtained.
     */
    private void stopAdvertise() {
        if (mBluetoothLeAdvertiser != null)
            mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
    }

    /**
     * is_ssid_start turns true on the first accepted write packet, which is the only one parsed as
     * a header. is_ssid_finish is set on the UI thread once both buffers are full; after that,
     * writes are ignored.
     */
    private boolean is_ssid_start = false;
    private boolean is_ssid_finish = false;
    private boolean is_device_info_start = false;
    /**
     * Taken from the 4-byte header of the first packet; the id and password lengths are each one
     * byte, so 0 to 255.
     */
    private int ssid_total_len;
    private int ssid_id_len;
    private int ssid_password_len;
    /**
     * Count the bytes copied so far into ssid and ssid_password. Nothing resets them, so one
     * activity instance assembles one pair.
     */
    private int ssid_id_offset;
    private int ssid_password_offset;
    private byte[] ssid;
    private byte[] ssid_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_bind);

        // Runtime permissions exist only from API 23. requestPermissions is asynchronous, so setup
        // carries on without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= 23) {
            PackageManager pm = getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", this.getPackageName()));
            if (!permission) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
            }

            permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.BLUETOOTH", this.getPackageName()));
            if (!permission) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH"}, 0);
            }

        }

        txtDevice = (TextView) findViewById(R.id.tv_ble_bind_event);
        tv_result = (TextView) findViewById(R.id.tv_ble_bind_result);
        bt_finish = (Button) findViewById(R.id.btn_ble_finish);
        bt_finish.setOnClickListener(mOnClickListener);
        // Stays hidden and unclickable until the write callback has assembled a full ssid and
        // password.
        bt_finish.setClickable(false);
        bt_finish.setVisibility(View.INVISIBLE);
        initBLE();
        // initBLE and setServer can only call finish(), not leave onCreate. These checks stop the
        // code from reaching startAdvertising with a null advertiser or server.
        if (isFinishing()) {
            return;
        }
        setServer();
        if (isFinishing()) {
            return;
        }

        // Connectable is needed so a central can reach the GATT server; a timeout of 0 means
        // advertising runs until stopAdvertise is called.
        mBluetoothLeAdvertiser.startAdvertising(createAdvSettings(true, 0), createAdvertiseData(),
                createScanResponse(), mAdvertiseCallback);

    }

    private void setServer() {
        // The ticket arrives later on the listener, so ticketResult may still be null when reads,
        // descriptor writes or the finish click happen; each of those checks it first.
        DeviceBaseManager.getTicket(new DeviceBaseManager.OnTicketRefreshListener() {
            @Override
            public void onRefresh(String ticket, int expireTime, int expireIn) {
                Log.d("ticket ", "BLE bind, get ticket success" + ticket);
                ticketResult = ticket;
            }
        });
        // Write-only; the ssid and password arrive here split over one or more packets.
        BluetoothGattCharacteristic characterSSID = new BluetoothGattCharacteristic(UUID_SSID_INFO,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);

        BluetoothGattCharacteristic characterDeviceInfo = new BluetoothGattCharacteristic(UUID_SPECIFY, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        String sn = PidInfoConfig.sn;
        String licence = PidInfoConfig.licence;
        // Header layout: total length little-endian in two bytes, counting the 4 header bytes,
        // then one byte each for the sn and licence lengths. Example: an sn of 16 chars and a
        // licence of 100 give leng 120, so the header is {120, 0, 16, 100}.
        int leng = sn.length() + licence.length() + 4;
        int leng_h = leng / 256;
        int leng_l = leng % 256;
        byte[] bt = new byte[]{(byte) leng_l, (byte) leng_h, (byte) sn.length(), (byte) licence.length()};
        // ISO_8859_1 turns each byte 0 to 255 into exactly one char and back, so the header bytes
        // survive being joined to the strings and converted again.
        String spec = new String(bt, StandardCharsets.ISO_8859_1);
        spec += sn + licence;
        characterDeviceInfo.setValue(spec.getBytes(StandardCharsets.ISO_8859_1));


        // Carries ticketResult after a descriptor write and the one-byte value 3 when the finish
        // button is clicked.
        characterNotify = new BluetoothGattCharacteristic(UUID_STATE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);

        BluetoothGattService gattService = new BluetoothGattService(UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        gattService.addCharacteristic(characterSSID);
        gattService.addCharacteristic(characterDeviceInfo);
        gattService.addCharacteristic(characterNotify);

        // openGattServer returns null when Bluetooth is off. Its callbacks run off the main
        // thread, which is why views are only touched through runOnUiThread.
        gattServer = mBluetoothManager.openGattServer(this, new BluetoothGattServerCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothDevice device, final int status, final int newState) {
                super.onConnectionStateChange(device, status, newState);
                bluetoothDevice = device;
                Log.d("Alex", "onConnectionStateChange:" + device + "    " + status + "   " + newState);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtDevice.setText(device.getAddress() + "   " + device.getName() + "   " + status + "  " + newState);
                    }
                });
            }

            @Override
            public void onServiceAdded(int status, BluetoothGattService service) {
                super.onServiceAdded(status, service);
                Log.d("Alex", "service added");
            }

            @Override
            public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
                Log.d("Alex", "onCharacteristicReadRequest, alex = " + characteristic.getUuid() + " requestId = " + requestId + " offset = " + offset + " \n,value = " + new String(characteristic.getValue()));

                // Builds the ticket block with the same header layout as the device info, but with
                // 0 in the third byte and the ticket length in the fourth. Example: a 180-char
                // ticket gives leng 184 and the header {184, 0, 0, 180}.
                if (characteristic.getUuid() == UUID_SPECIFY && !TextUtils.isEmpty(ticketResult) && TextUtils.isEmpty(ticketSpec)) {
                    String ticketStr = ticketResult;
                    int leng = ticketStr.length() + 4;
                    int leng_h = leng / 256;
                    int leng_l = leng % 256;

                    byte[] bt = new byte[]{(byte) leng_l, (byte) leng_h, (byte) 0, (byte) ticketStr.length()};
                    ticketSpec = new String(bt, StandardCharsets.ISO_8859_1);
                    ticketSpec += ticketStr;

                    gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, ticketSpec.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    // Long reads arrive as repeated requests with a growing offset. Each one is
                    // answered with the tail from that offset: for a 184-byte block with the
                    // default 23-byte MTU, the next read has offset 22 and gets bytes 22 to 183.
                    // An offset at or past the end, or no block yet, is answered with a null
                    // value.
                    if (ticketSpec != null && offset < ticketSpec.length()) {
                        String subString = ticketSpec.substring(offset);
                        gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, subString.getBytes(StandardCharsets.ISO_8859_1));
                    } else {
                        gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
                    }
                }

            }

            @Override
            public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
                // Success is sent before parsing, so the central sees success even for packets
                // that are then ignored.
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
                Log.d("Alex", "onCharacteristicWriteRequest, alex =  " + characteristic.getUuid());

                if (is_ssid_finish) {
                    Log.e("Alex", "ssid data read finished");
                    return;
                }

                // The first packet must hold at least the 4-byte header plus one data byte. Later
                // packets may be any length.
                if (value.length < 5 && !is_ssid_start) {
                    Log.e("Alex", "data length error");
                    return;
                }

                if (!is_ssid_start) {
                    is_ssid_start = true;
                    // The & 0xFF keeps bytes above 127 from sign-extending. Example: bytes 0x20
                    // and 0x01 give 32 + 256 = 288.
                    ssid_total_len = (value[0] & 0xFF) + (value[1] & 0xFF) * 256;
                    ssid_id_len = value[2] & 0xFF;
                    ssid_password_len = value[3] & 0xFF;
                    ssid = new byte[ssid_id_len];
                    ssid_password = new byte[ssid_password_len];
                    Log.d("Alex", "ssid info witre start, total len = " + ssid_total_len
                            + ",ssid_len = " + ssid_id_len + ",password_len = " + ssid_password_len);

                    // Copies only as many ssid bytes as this packet holds; the rest come in later
                    // packets.
                    for (int index = 4; index < ssid_id_len + 4 && index < value.length; index++) {
                        ssid[ssid_id_offset++] = value[index];
                    }

                    // The password starts in the first packet only if the whole ssid fit in it.
                    // Example: ssid_len 8, password_len 12 and a 20-byte packet put bytes 4 to 11
                    // into ssid and bytes 12 to 19 into the password, leaving 4 password bytes for
                    // the next packet.
                    if (ssid_id_len == ssid_id_offset) {
                        for (int index = ssid_id_len + 4; index < ssid_id_len + 4 + ssid_password_len
                                && index < value.length; index++) {
                            ssid_password[ssid_password_offset++] = value[index];
                        }
                    }
                } else {
                    // the password continues right after the remaining ssid bytes in the same packet
                    int index = 0;
                    // Later packets carry no header. index is shared with the password loop, so
                    // the password picks up at the first byte after the rest of the ssid.
                    if (ssid_id_len > ssid_id_offset) {
                        int left = ssid_id_len - ssid_id_offset;
                        for (; index < left && index < value.length; index++) {
                            ssid[ssid_id_offset++] = value[index];
                        }
                    }
                    if (ssid_id_len == ssid_id_offset) {
                        // Bounded by password_len, so bytes past the expected total are dropped.
                        for (; index < value.length && ssid_password_offset < ssid_password_len; index++) {
                            ssid_password[ssid_password_offset++] = value[index];
                        }
                    }

                }
                // Runs after every accepted packet. It is already true on the first packet when
                // both header lengths are 0.
                if (ssid_password_len == ssid_password_offset && ssid_id_len == ssid_id_offset) {
                    Log.d("Alex", "get ssid info OK, ssid = " + new String(ssid));
                    // is_ssid_finish is set inside this runnable on the UI thread, not here in the
                    // callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_result.setText("ssid:" + new String(ssid) + "\npassword:" + new String(ssid_password));
                            tv_result.setGravity(Gravity.CENTER);
                            is_ssid_finish = true;
                            bt_finish.setVisibility(View.VISIBLE);
                            bt_finish.setClickable(true);
                        }
                    });
                }
                Log.d("Alex", "onCharacteristicWriteRequest");

            }

            @Override
            public void onNotificationSent(BluetoothDevice device, int status) {
                super.onNotificationSent(device, status);
                Log.i(TAG, "onNotificationSent: ");
            }

            @Override
            public void onMtuChanged(BluetoothDevice device, int mtu) {
                super.onMtuChanged(device, mtu);

            }

            @Override
            public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
                super.onDescriptorReadRequest(device, requestId, offset, descriptor);
                // Every descriptor read gets characterNotify's current value, whichever descriptor
                // was asked for; before any setValue, that value is null.
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characterNotify.getValue());
                Log.d("Alex", "onDescriptorReadRequest");
            }

            @Override
            public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
                // Echoes the written value back. A descriptor write, such as a central turning on
                // notifications, then pushes ticketResult if it is known; false sends a
                // notification rather than an indication.
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
                if (ticketResult != null) {
                    characterNotify.setValue(ticketResult);
                    gattServer.notifyCharacteristicChanged(bluetoothDevice, characterNotify, false);
                }
                Log.d("Alex", "onDescriptorWriteRequest");
            }

            @Override
            public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
                super.onExecuteWrite(device, requestId, execute);
                Log.d("Alex", "onExecuteWrite");
            }

        });
        // Closing here makes the isFinishing check in onCreate skip advertising.
        if (gattServer == null) {
            Toast.makeText(this, "蓝牙未开启", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // addService is asynchronous; re only tells whether the request was queued, and
        // onServiceAdded reports the outcome.
        boolean re = gattServer.addService(gattService);
        Log.d(TAG, "re = " + re);
    }


    /**
     * Uses balanced mode at high transmit power. timeoutMillis 0 disables the time limit, and
     * AdvertiseSettings allows at most 180000.
     */
    public AdvertiseSettings createAdvSettings(boolean connectAble, int timeoutMillis) {
        AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
        builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED);
        builder.setConnectable(connectAble);
        builder.setTimeout(timeoutMillis);
        builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        AdvertiseSettings mAdvertiseSettings = builder.build();
        if (mAdvertiseSettings == null) {
            Toast.makeText(this, "mAdvertiseSettings == null", Toast.LENGTH_LONG).show();
            Log.e(TAG, "mAdvertiseSettings == null");
        }
        return mAdvertiseSettings;
    }


    /**
     * Each of the three checks calls finish() on failure, and onCreate then stops through
     * isFinishing.
     */
    private void initBLE() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "不支持BLE", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        //获取蓝牙适配器
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "蓝牙不支持", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        if (mBluetoothLeAdvertiser == null) {
            Toast.makeText(this, "the device not support peripheral", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The manufacturer payload is the 13 UTF-8 bytes of the two appended strings followed by {1,
     * 245, 1, 0, 0}, 18 bytes in all. Here 501 is split little-endian into 245 (501 % 256) and 1
     * (501 / 256).
     */
    public AdvertiseData createAdvertiseData() {
        AdvertiseData.Builder mDataBuilder = new AdvertiseData.Builder();
        mDataBuilder.setIncludeDeviceName(false);
        mDataBuilder.setIncludeTxPowerLevel(false);

        try {
            int appId = 501;
            StringBuilder str = new StringBuilder();
            str.append("xw").append("xiaoweilink");
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice.
            byte[] strbytes = str.toString().getBytes("UTF-8");

            byte[] bt = new byte[]{(byte) 1, (byte) (appId % 256), (byte) (appId / 256), (byte) 0, (byte) 0};

            byte[] bSmall = Arrays.copyOf(strbytes, strbytes.length + bt.length);

            System.arraycopy(bt, 0, bSmall, strbytes.length, bt.length);
            mDataBuilder.addManufacturerData(10, bSmall);

            mDataBuilder.addServiceUuid(new ParcelUuid(UUID_SERVICE));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AdvertiseData mAdvertiseData = mDataBuilder.build();

        if (mAdvertiseData == null) {
            Toast.makeText(this, "mAdvertiseSettings == null", Toast.LENGTH_LONG).show();
            Log.e(TAG, "mAdvertiseSettings == null");
        }

        return mAdvertiseData;
    }

    /**
     * Builds the same manufacturer data and service UUID as createAdvertiseData, so a scanner that
     * asks for a scan response gets identical bytes.
     */
    public AdvertiseData createScanResponse() {
        AdvertiseData.Builder mDataBuilder = new AdvertiseData.Builder();
        mDataBuilder.setIncludeDeviceName(false);
        mDataBuilder.setIncludeTxPowerLevel(false);

        try {
            int appId = 501;
            StringBuilder str = new StringBuilder();
            str.append("xw").append("xiaoweilink");
            byte[] strbytes = str.toString().getBytes("UTF-8");
            byte[] bt = new byte[]{(byte) 1, (byte) (appId % 256), (byte) (appId / 256), (byte) 0, (byte) 0};

            byte[] bSmall = Arrays.copyOf(strbytes, strbytes.length + bt.length);

            System.arraycopy(bt, 0, bSmall, strbytes.length, bt.length);
            mDataBuilder.addManufacturerData(10, bSmall);

            mDataBuilder.addServiceUuid(new ParcelUuid(UUID_SERVICE));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AdvertiseData mAdvertiseData = mDataBuilder.build();

        if (mAdvertiseData == null) {
            Toast.makeText(this, "mAdvertiseSettings == null", Toast.LENGTH_LONG).show();
            Log.e(TAG, "mAdvertiseSettings == null");
        }

        return mAdvertiseData;
    }

    //广播
    private AdvertiseCallback mAdvertiseCallback = new AdvertiseCallback() {
        // Only logs. The callback object also serves as the key that stopAdvertise uses.
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            if (settingsInEffect != null) {
                Log.d(TAG, "onStartSuccess TxPowerLv="
                        + settingsInEffect.getTxPowerLevel()
                        + " mode=" + settingsInEffect.getMode() + " timeout="
                        + settingsInEffect.getTimeout());
            } else {
                Log.e(TAG, "onStartSuccess, settingInEffect is null");
            }
            Log.e(TAG, "onStartSuccess settingsInEffect" + settingsInEffect);
        }

        ;

        // errorCode is one of the AdvertiseCallback ADVERTISE_FAILED_* values. Nothing retries,
        // and the activity stays open without advertising.
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            Log.e(TAG, "onStartFailure errorCode" + errorCode);
        }
    };

    private TextView txtDevice;
    private TextView tv_result;

    /**
     * Stops advertising, then clears the services before closing the server so no callback
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAdvertise();
        characterNotify = null;
        if (gattServer != null) {
            gattServer.clearServices();
            gattServer.close();
        }
    }

    /**
     * Handles the finish button, which only becomes clickable after the ssid and password are
     * complete. The ticket is shown if it is known; otherwise a toast appears. In both cases the
     * one-byte value 3 is then sent to bluetoothDevice and the activity finishes.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_ble_finish) {
                if (TextUtils.isEmpty(ticketResult)) {
                    Toast.makeText(getApplicationContext(), "ticketResult == null", Toast.LENGTH_LONG).show();
                    Log.e(TAG, "ticketResult == null");
                } else {
                    // Already on the UI thread, so runOnUiThread runs this immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_result.setText("ticketResult:" + ticketResult);
                        }
                    });
                }
                byte[] bt = new byte[]{(byte) 3};
                characterNotify.setValue(bt);
                gattServer.notifyCharacteristicChanged(bluetoothDevice, characterNotify, false);
                Log.d(TAG, "send characterNotify");
                finish();
            }
        }
    };

}
