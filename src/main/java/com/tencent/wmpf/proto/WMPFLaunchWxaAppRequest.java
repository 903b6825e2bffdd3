/*
 * Encodes a request to launch a mini program as a protobuf message and passes it between processes
 * as a Parcelable. Its fields are an optional nested baseRequest (1), the required appId (2),
 * optional token (3) and path (5), and the always-present isNativeView (4) and appType (6). op
 * serves four jobs chosen by opCode: writing fields, computing their size, parsing a full buffer,
 * and filling one field by number. The Parcel form is the encoded bytes behind a length prefix, so
 * writeToParcel and the Parcel constructor must keep their read and write order identical.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

/**
 * 请求拉起小程序.
 */
public class WMPFLaunchWxaAppRequest extends WMPFRequest {
    /**
     * Creates instances from a Parcel through the protected constructor, and empty arrays of the
     * requested length.
     */
    public static final Parcelable.Creator<WMPFLaunchWxaAppRequest> CREATOR =
            new Parcelable.Creator<WMPFLaunchWxaAppRequest>() {
                @Override
                public WMPFLaunchWxaAppRequest createFromParcel(Parcel source) {
                    return new WMPFLaunchWxaAppRequest(source);
                }

                @Override
                public WMPFLaunchWxaAppRequest[] newArray(int size) {
                    return new WMPFLaunchWxaAppRequest[size];
                }
            };

    /**
     * Only required field: both the write path and the full parse throw when it is null.
     */
    public String appId;
    public String token;
    /**
     * Primitive fields have no null state, so isNativeView and appType are always encoded, even as
     * false or 0.
     */
    public boolean isNativeView;
    public String path;
    public int appType;

    @Override
    protected final int op(final int opCode, Object... os)
            throws IOException {
        final OutputWriter writer;
        // Write path emits fields in number order 1 to 6; baseRequest, token and path are left out
        // entirely when null, and the appId check comes first so nothing is written for an
        // incomplete request.
        if (opCode == 0) {
            writer = (OutputWriter) os[0];
            if (this.appId == null) {
                throw new UninitializedMessageException("Not all required fields were included: appId");
            }
            if (this.baseRequest != null) {
                // The length written with tag 1 comes from computeSize, so it must match exactly
                // what writeFields then produces.
                writer.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(writer);
            }
            if (this.appId != null) {
                writer.writeString(2, this.appId);
            }
            if (this.token != null) {
                writer.writeString(3, this.token);
            }
            writer.writeBoolean(4, this.isNativeView);
            if (this.path != null) {
                writer.writeString(5, this.path);
            }
            writer.writeInteger(6, this.appType);

            return 0;
        }
        if (opCode == 1) {
            // Each term here must match a write above; for example an appId of "abc" adds 1 tag
            // byte + 1 length byte + 3 bytes = 5.
            int _totalSize_ = 0;
            if (this.baseRequest != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            if (this.appId != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, this.appId);
            }
            if (this.token != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(3, this.token);
            }

            // Adds 2 bytes every time: one tag byte and one value byte.
            _totalSize_ += ComputeSizeUtil.computeBooleanSize(4, this.isNativeView);
            if (this.path != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(5, this.path);
            }

            // An integer's varint grows with its value: appType 5 costs 1 + 1 = 2 bytes, 300 costs
            // 1 + 2 = 3 bytes.
            _totalSize_ += ComputeSizeUtil.computeIntegerSize(6, this.appType);
            return _totalSize_;
        }
        if (opCode == 2) {
            byte[] data =  (byte[]) os[0];
            InputReader inputReader = new InputReader(data, unknownTagHandler);
            // Loops until a non-positive field number; fields the base populator rejects have
            // their content skipped so reading stays aligned with the next tag.
            for (int nInputReadNextTag = getNextFieldNumber(inputReader); nInputReadNextTag > 0;
                 nInputReadNextTag = getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nInputReadNextTag)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }

            // Checked after all input is read, so a buffer without field 2 fails even when every
            // other field parsed.
            if (this.appId == null) {
                throw new UninitializedMessageException("Not all required fields were included: appId");
            }
            return 0;
        }
        if (opCode == 3) {
            final InputReader reader = (InputReader) os[0];
            final WMPFLaunchWxaAppRequest instance = (WMPFLaunchWxaAppRequest) os[1];
            final int tagField = (Integer) os[2];
            switch (tagField) {
                case 1: {
                    // Every occurrence of field 1 is decoded into a fresh WMPFBaseRequest and
                    // assigned in turn, so the last one wins.
                    LinkedList<byte[]> list = reader.readMessages(tagField);
                    int len = list.size();
                    for (int i = 0; i < len; ++i) {
                        byte[] eachBinData = list.get(i);
                        WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
                        InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean bRet = true;
                        // Ends at the first field the nested populator does not accept.
                        while (bRet) {
                            int nextField = getNextFieldNumber(innerInputReader);
                            bRet = builderBaseRequest.populateBuilderWithField(innerInputReader,
                                    builderBaseRequest, nextField);
                        }
                        instance.baseRequest = builderBaseRequest;
                    }
                    return 0;
                }
                case 2: {
                    // Scalar and string fields are assigned as read; if a field number repeats in
                    // the input, the later value overwrites the earlier one.
                    instance.appId = reader.readString(tagField);
                    return 0;
                }
                case 3: {
                    instance.token = reader.readString(tagField);
                    return 0;
                }
                case 4: {
                    instance.isNativeView = reader.readBoolean(tagField);
                    return 0;
                }
                case 5: {
                    instance.path = reader.readString(tagField);
                    return 0;
                }
                case 6: {
                    instance.appType = reader.readInteger(tagField);
                    return 0;
                }
                default:
                    // -1 marks a field number this message does not handle.
                    return -1;
            }
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] buffer;
        try {
            // On an IOException the Parcel gets length 0 and no bytes, which the receiver turns
            // into an object with default fields.
            buffer = toByteArray();
        } catch (IOException e) {
            buffer = new byte[0];
        }
        dest.writeInt(buffer.length);
        if (buffer.length > 0) {
            dest.writeByteArray(buffer);
        }
    }

    public WMPFLaunchWxaAppRequest() {
    }

    /**
     * The length must be read before the bytes, matching writeToParcel; an IOException during
     * parsing is dropped and any fields set before it stay as they are.
     */
    protected WMPFLaunchWxaAppRequest(Parcel in) {
        int bufferLen = in.readInt();
        if (bufferLen > 0) {
            byte[] buffer = new byte[bufferLen];
            in.readByteArray(buffer);
            try {
                parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }
}
