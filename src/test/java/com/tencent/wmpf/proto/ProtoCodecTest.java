/*
 * Round-trips every WMPF protobuf message through its byte encoding and through an Android Parcel,
 * then compares the public fields one by one. filled gives each field a distinct value by
 * reflection and recurses into nested messages, and assertSameFields walks the same fields in the
 * same way. Other tests check that parsing skips unknown fields of several wire types, and that a
 * missing required field fails on both write and parse, while a Parcel write of such a message
 * yields a message with no path.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.CodedOutputStream;
import com.tencent.mm.protobuf.BaseProtoBuf;

import net.jarlehansen.protobuf.UninitializedMessageException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ProtoCodecTest {

    /**
     * Each request and response pair plus the base request and response; a message left out of
     * this list gets no round-trip test.
     */
    private static final List<Class<? extends BaseProtoBuf>> MESSAGES = Arrays.asList(
            WMPFBaseRequest.class, WMPFBaseResponse.class,
            WMPFActivateDeviceRequest.class, WMPFActivateDeviceResponse.class,
            WMPFAuthorizeNoLoginRequest.class, WMPFAuthorizeNoLoginResponse.class,
            WMPFAuthorizeRequest.class, WMPFAuthorizeResponse.class,
            WMPFCloseWxaAppRequest.class, WMPFCloseWxaAppResponse.class,
            WMPFDeauthorizeRequest.class, WMPFDeauthorizeResponse.class,
            WMPFLaunchWxaAppByQRCodeRequest.class, WMPFLaunchWxaAppByQRCodeResponse.class,
            WMPFLaunchWxaAppRequest.class, WMPFLaunchWxaAppResponse.class,
            WMPFManageBackgroundMusicRequest.class, WMPFManageBackgroundMusicResponse.class,
            WMPFNotifyActivateDeviceRequest.class, WMPFNotifyActivateDeviceResponse.class,
            WMPFNotifyBackgroundMusicRequest.class, WMPFNotifyBackgroundMusicResponse.class,
            WMPFPreloadRuntimeRequest.class, WMPFPreloadRuntimeResponse.class);

    /**
     * Collects the public instance fields of type and of its superclasses, subclass fields first,
     * stopping at BaseProtoBuf, so type is expected to descend from it.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != BaseProtoBuf.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /** Every field set, nested messages included, each to a value of its own. */
    private static <T> T filled(Class<T> type) throws Exception {
        // newInstance needs a public no-argument constructor on every message type, nested ones
        // included.
        T message = type.newInstance();
        int n = 0;
        for (Field f : fields(type)) {
            n++;
            if (f.getType() == String.class) {
                // Field name, a non-ASCII character that exercises UTF-8 encoding, and field
                // position make each string unique; for example, a third field named path ends in
                // 3.
                f.set(message, f.getName() + "-\u4e2d" + n);
            } else if (f.getType() == int.class) {
                // Even positions get negative values and odd positions large positive ones, so
                // both sign handling and multi-byte varints are tested: field 1 gets 100000 and
                // field 2 gets -2000.
                f.setInt(message, n % 2 == 0 ? -n * 1000 : n * 100000);
            } else if (f.getType() == boolean.class) {
                // Booleans are set to true because false is the default value and would not reveal
                // a dropped field.
                f.setBoolean(message, true);
            } else {
                // Any other field type is treated as a nested message and filled recursively, with
                // its own count starting again at 0.
                f.set(message, filled(f.getType()));
            }
        }
        return message;
    }

    private static void assertSameFields(Object expected, Object actual) throws Exception {
        assertNotNull(actual);
        for (Field f : fields(expected.getClass())) {
            // Nested messages are compared field by field, not with equals.
            if (BaseProtoBuf.class.isAssignableFrom(f.getType())) {
                assertSameFields(f.get(expected), f.get(actual));
            } else {
                // The assertion message names the class and field that differ.
                assertEquals(expected.getClass().getSimpleName() + "." + f.getName(), f.get(expected), f.get(actual));
            }
        }
    }

    @Test
    public void everyMessageSurvivesBytesAndParcel() throws Exception {
        for (Class<? extends BaseProtoBuf> type : MESSAGES) {
            BaseProtoBuf message = filled(type);
            // Decodes the encoded bytes into a fresh instance of the same type and compares that
            // with the original.
            assertSameFields(message, type.newInstance().parseFrom(message.toByteArray()));

            Parcel parcel = Parcel.obtain();
            ((Parcelable) message).writeToParcel(parcel, 0);
            // Rewinds the parcel so that CREATOR reads from the start of what was written.
            parcel.setDataPosition(0);
            // CREATOR is read by reflection because the list is typed only as BaseProtoBuf.
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) type.getField("CREATOR").get(null);
            assertSameFields(message, creator.createFromParcel(parcel));
            parcel.recycle();
        }
    }

    @Test
    public void unknownFieldsAreSkipped() throws Exception {
        WMPFLaunchWxaAppRequest request = filled(WMPFLaunchWxaAppRequest.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        // Unknown fields 20 to 22, of length-delimited, varint and fixed32 wire types, are placed
        // before and after the real message bytes; the parser must skip each one by its wire type,
        // and 1L << 40 forces a varint of several bytes.
        out.writeString(20, "unknown text");
        out.writeInt64(21, 1L << 40);
        out.writeRawBytes(request.toByteArray());
        out.writeFixed32(22, 7);
        // flush moves CodedOutputStream's buffered bytes into the ByteArrayOutputStream before it
        // is read.
        out.flush();

        assertSameFields(request, new WMPFLaunchWxaAppRequest().parseFrom(bytes.toByteArray()));
    }

    @Test
    public void aMissingRequiredFieldFailsBothWays() throws Exception {
        // appId is required and left unset; only path is set.
        WMPFLaunchWxaAppRequest request = new WMPFLaunchWxaAppRequest();
        request.path = "pages/index";
        try {
            request.toByteArray();
            fail("written without appId");
        } catch (UninitializedMessageException expected) {
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        // Encodes a lone string field 5 holding the path, with no appId, for the parse side of the
        // check.
        out.writeString(5, "pages/index");
        out.flush();
        try {
            new WMPFLaunchWxaAppRequest().parseFrom(bytes.toByteArray());
            fail("parsed without appId");
        } catch (UninitializedMessageException expected) {
        }

        // Through a Parcel the failed write leaves an empty message.
        Parcel parcel = Parcel.obtain();
        // writeToParcel does not throw here, even though toByteArray did for the same message.
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNull(WMPFLaunchWxaAppRequest.CREATOR.createFromParcel(parcel).path);
        parcel.recycle();
    }
}
