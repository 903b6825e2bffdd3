/*
 * Stand-in for the host's devices (Robolectric host side): sets up, through Robolectric's
 * shadows, the hardware the app's jobs use: the cameras, a microphone that delivers a tone in
 * real time, Bluetooth LE, an H.264 hardware encoder, and media that MediaPlayer can play.
 */
package com.tencent.aiaudio;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

public class HostDevices {
    public static final int FRONT_CAMERA_ID = 1;
    public static final int FRONT_CAMERA_ORIENTATION = 270;
    /** The fake encoder's buffers hold one 640x480 NV12 frame. */
    public static final int ENCODER_BUFFER_SIZE = 640 * 480 * 3 / 2;

    /** Everything the start needs: cameras, microphone and Bluetooth LE. */
    public static void install(Application app) {
        installCameras();
        installMicrophone();
        installBluetoothLe(app);
    }

    public static void installBluetoothLe(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    public static void installCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = FRONT_CAMERA_ORIENTATION;
        ShadowCamera.addCameraInfo(FRONT_CAMERA_ID, front);
    }

    /** A 440 Hz tone at the rate it is asked for, 16-bit mono 16 kHz. */
    public static void installMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i + 1 < sizeInBytes; i += 2, sample++) {
                    short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
                    audioData[offsetInBytes + i] = (byte) value;
                    audioData[offsetInBytes + i + 1] = (byte) (value >> 8);
                }
                try {
                    Thread.sleep(Math.max(1, sizeInBytes / 32));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    /** Media at url that MediaPlayer plays: durationMs long, prepared 10 ms after it is asked. */
    public static void installMedia(Application app, String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(durationMs, 10));
    }

    /** An H.264 encoder whose "encoding" inverts each byte, so its output can be checked. */
    public static void installAvcEncoder() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("fake.avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480))
                        .setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build())
                .build());
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(
                ENCODER_BUFFER_SIZE, ENCODER_BUFFER_SIZE, (in, out) -> {
                    while (in.hasRemaining()) {
                        out.put((byte) ~in.get());
                    }
                }));
    }
}
