/*
 * Tests the Java side of the device SDK under Robolectric, with ShadowXWSDKJNI supplying the
 * ticket lifetime and session states. It covers the XwEncoder file transform, binder list updates
 * and the friend cache, ticket delivery, common command requests and their listeners, fetching
 * decoded video, the GPS callback and SDK log forwarding. Several JNI callbacks are private and
 * are reached through ReflectionHelpers; replies arrive through the main looper, so tests idle it
 * before checking.
 */
package com.tencent.xiaowei.sdk;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.tencent.xiaowei.info.DeviceBinderInfo;
import com.tencent.xiaowei.info.DeviceLocationInfo;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceSdkTest {
    /**
     * Gives each test a new directory that is deleted afterward.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs all queued main looper work, which is where the SDK's callbacks are delivered in these
     * tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void xwEncoderTransformsAFileAndBack() throws Exception {
        byte[] content = new byte[10000];
        // A seeded Random produces the same 10000 bytes on every run.
        new Random(1).nextBytes(content);
        File input = folder.newFile("in.bin");
        Files.write(input.toPath(), content);
        File encoded = new File(folder.getRoot(), "enc.bin");
        File decoded = new File(folder.getRoot(), "dec.bin");

        XwEncoder encoder = new XwEncoder();
        // Encoding keeps the length but changes the bytes.
        assertEquals(0, encoder.XwEncoderEncode(input.getPath(), "secret", encoded.getPath()));
        byte[] encodedBytes = Files.readAllBytes(encoded.toPath());
        assertEquals(content.length, encodedBytes.length);
        assertFalse(java.util.Arrays.equals(content, encodedBytes));

        // The same call with the same key on the encoded file restores the input, so the transform
        // is its own inverse.
        assertEquals(0, encoder.XwEncoderEncode(encoded.getPath(), "secret", decoded.getPath()));
        assertArrayEquals(content, Files.readAllBytes(decoded.toPath()));

        // A missing input file returns 1 rather than throwing.
        assertEquals(1, encoder.XwEncoderEncode(new File(folder.getRoot(), "none").getPath(), "secret", decoded.getPath()));
    }

    /**
     * Builds a binder whose remark and nickname are bytes derived from userName, so that copies
     * can be told apart from changes.
     */
    private static DeviceBinderInfo binder(String userName) {
        DeviceBinderInfo info = new DeviceBinderInfo();
        info.userName = userName;
        info.remark = (userName + " remark").getBytes();
        info.nickName = (userName + " nick").getBytes();
        return info;
    }

    @Test
    public void binderListChangeFillsTheListAndTheCache() {
        DeviceBinderInfo alice = binder("alice");
        // onBinderListChange is private and is called by reflection; the null entry is dropped,
        // leaving two binders.
        ReflectionHelpers.callInstanceMethod(XWSDKJNI.getInstance(), "onBinderListChange",
                ClassParameter.from(int.class, 0),
                ClassParameter.from(DeviceBinderInfo[].class, new DeviceBinderInfo[]{alice, null, binder("bob")}));

        List<DeviceBinderInfo> list = XWSDKJNI.getBinderList();
        assertEquals(2, list.size());
        assertEquals("alice", list.get(0).userName);
        // Changes to the returned entries must not reach the stored list, so getBinderList hands
        // out copies, down to the nickName bytes.
        list.get(0).nickName[0] = 'X';
        list.get(0).userName = "mallory";
        assertEquals("alice", XWSDKJNI.getBinderList().get(0).userName);
        assertEquals('a', XWSDKJNI.getBinderList().get(0).nickName[0]);
        // The cache, by contrast, holds the very object passed in, keyed by userName.
        assertSame(alice, DeviceBaseManager.mAllFriendListCache.get("alice"));
        assertTrue(DeviceBaseManager.mAllFriendListCache.containsKey("bob"));

        // destroy empties both the binder list and the friend cache.
        XWSDKJNI.getInstance().destroy();
        assertTrue(XWSDKJNI.getBinderList().isEmpty());
        assertTrue(DeviceBaseManager.mAllFriendListCache.isEmpty());
    }

    @Test
    public void getTicketDeliversOnTheMainThread() {
        final List<String> tickets = new ArrayList<>();
        DeviceBaseManager.getTicket(new DeviceBaseManager.OnTicketRefreshListener() {
            @Override
            public void onRefresh(String ticket, int expireTime, int expireIn) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                // expireIn is the shadow's lifetime in seconds, and expireTime is an absolute time
                // in epoch seconds later than now.
                assertEquals(ShadowXWSDKJNI.TICKET_EXPIRE_SECONDS, expireIn);
                assertTrue(expireTime > System.currentTimeMillis() / 1000);
                tickets.add(ticket);
            }
        });
        // Nothing is delivered synchronously; the listener runs only when the main looper is
        // idled.
        assertTrue(tickets.isEmpty());
        idle();
        assertEquals(1, tickets.size());
        assertFalse(tickets.get(0).isEmpty());
    }

    /**
     * Records the latest reply; err starts at Integer.MIN_VALUE so that an unanswered request
     * stays visible. On success, response_data is itself a JSON string and is parsed a second
     * time.
     */
    private static class Answer implements DeviceSDK.OnRspListener {
        int err = Integer.MIN_VALUE;
        JSONObject data;

        @Override
        public void onRsp(String voiceId, int err, String json) {
            this.err = err;
            try {
                if (err == 0) {
                    data = new JSONObject(new JSONObject(json).getString("response_data"));
                }
            } catch (Exception e) {
                // Rethrown as AssertionError so that a malformed reply fails the test instead of
                // being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void commonRequestsReachTheirOwnListeners() throws Exception {
        Answer qrCode = new Answer();
        Answer unknown = new Answer();
        // Both requests are queued before a single idle, and each reply must reach the listener
        // passed with it.
        DeviceSDK.getInstance().request("QQMUSIC", "get_qr_code", null, qrCode);
        DeviceSDK.getInstance().request("QQMUSIC", "no_such_cmd", null, unknown);
        idle();
        assertEquals(0, qrCode.err);
        String session = qrCode.data.getString("session");
        // The QR code string embeds the session id that the later status queries use.
        assertTrue(qrCode.data.getString("sdk_qr_code").contains(session));
        assertNotEquals(0, unknown.err);

        Answer status = new Answer();
        DeviceSDK.getInstance().request("QQMUSIC", "get_session_status",
                new JSONObject().put("session", session).toString(), status);
        idle();
        assertEquals(0, status.err);
        // A new session reports state 0.
        assertEquals(0, status.data.getInt("state"));

        // Moves the session to state 1 in the shadow; the status Answer is reused, and its data is
        // overwritten by the new reply.
        ShadowXWSDKJNI.setSessionState(session, 1);
        DeviceSDK.getInstance().request("QQMUSIC", "get_session_status",
                new JSONObject().put("session", session).toString(), status);
        Answer otherSession = new Answer();
        DeviceSDK.getInstance().request("QQMUSIC", "get_session_status",
                new JSONObject().put("session", "nobody").toString(), otherSession);
        idle();
        assertEquals(1, status.data.getInt("state"));
        // An unknown session yields a nonzero err.
        assertNotEquals(0, otherSession.err);
    }

    @Test
    public void decodedVideoIsFetchedOnlyWhenAFrameIsThere() {
        byte[] buffer = new byte[64];
        assertEquals(0, XWSDKJNI.GetDecodeVideoData(buffer));

        byte[] frame = {9, 8, 7, 6, 5, 4};
        // SendVideoData stores a frame that the next fetch returns along with its length, and
        // getVideoInfo then reports the width 3 and height 2 given here.
        XWSDKJNI.SendVideoData(frame, frame.length, 3, 2, 7);
        assertEquals(frame.length, DeviceSDK.getInstance().GetDecodeVideoData(buffer));
        assertArrayEquals(frame, java.util.Arrays.copyOf(buffer, frame.length));
        XWSDKJNI.VideoInfo info = DeviceSDK.getInstance().getVideoInfo();
        assertEquals(3, info.w);
        assertEquals(2, info.h);
        assertEquals(frame.length, info.len);
    }

    @Test
    public void gpsCallbackGivesTheLastKnownLocation() {
        // With no last known GPS fix, onGpsCallback returns null.
        assertEquals(null, ReflectionHelpers.callInstanceMethod(XWSDKJNI.getInstance(), "onGpsCallback"));
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Sets the GPS provider's last known location in Robolectric's LocationManager shadow.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        DeviceLocationInfo info = ReflectionHelpers.callInstanceMethod(XWSDKJNI.getInstance(), "onGpsCallback");
        assertEquals(22.54, info.latitude, 1e-9);
        assertEquals(113.93, info.longitude, 1e-9);
    }

    @Test
    public void sdkLogOfEveryLevelIsForwarded() {
        // Flags -1 to 4 cover every level branch, including the out-of-range -1.
        for (int flag = -1; flag <= 4; flag++) {
            ReflectionHelpers.callInstanceMethod(XWSDKJNI.getInstance(), "onGetSDKLog",
                    ClassParameter.from(int.class, flag), ClassParameter.from(String.class, "SDK"),
                    ClassParameter.from(String.class, "voip.cpp"), ClassParameter.from(int.class, 10 + flag),
                    ClassParameter.from(String.class, "call"), ClassParameter.from(String.class, "msg" + flag));
        }
        List<ShadowLog.LogItem> sdkLogs = ShadowLog.getLogsForTag("SDK");
        // Expected Android levels for flags -1 to 4 in order: -1 and 4 both log as ERROR, and 0 to
        // 3 log as VERBOSE, DEBUG, INFO and WARN.
        int[] levels = {Log.ERROR, Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        // Each call also writes a line under the DeviceBaseManager tag naming the level and the
        // message; index i matches flag i - 1.
        List<ShadowLog.LogItem> forwarded = ShadowLog.getLogsForTag("DeviceBaseManager");
        assertEquals(6, sdkLogs.size());
        assertEquals(6, forwarded.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(levels[i], sdkLogs.get(i).type);
            assertTrue(forwarded.get(i).msg.contains("level " + (i - 1)));
            assertTrue(forwarded.get(i).msg.contains("msg" + (i - 1)));
        }
    }
}
