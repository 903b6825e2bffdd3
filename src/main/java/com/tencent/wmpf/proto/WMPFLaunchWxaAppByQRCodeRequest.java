/*
 * Carries a launch request made of the inherited baseRequest message, two strings and a boolean
 * flag through an Android Parcel as a length-prefixed protobuf encoding. writeToParcel serializes
 * through toByteArray and the Parcel constructor parses the bytes back. op dispatches by opType to
 * writing, sizing, parsing or single-field filling. None of the fields is required. The flag is
 * always written, so every successful encoding is at least 2 bytes long.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFLaunchWxaAppByQRCodeRequest extends WMPFRequest {
    public static final Parcelable.Creator<WMPFLaunchWxaAppByQRCodeRequest> CREATOR;

    /**
     * Field 2; skipped by both writing and sizing when null, so it arrives as null.
     */
    public String rawData;
    /**
     * Field 3; follows the same null rule as rawData.
     */
    public String token;
    /**
     * Field 4; written even when false, so a parsed instance always carries the sender's value.
     */
    public boolean isNativeView;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If toByteArray throws IOException, the length stays 0; this is the only way this message
        // produces 0, because the flag always adds bytes.
        byte[] bytes = new byte[0];
        try {
            bytes = this.toByteArray();
        } catch (IOException e) {
        }
        // The length precedes the array so the constructor can allocate it exactly; no array is
        // written for 0, and reading must match.
        dest.writeInt(bytes.length);
        if (bytes.length > 0) {
            dest.writeByteArray(bytes);
        }
    }

    static {
        CREATOR = new Parcelable.Creator<WMPFLaunchWxaAppByQRCodeRequest>() {
            @Override
            public WMPFLaunchWxaAppByQRCodeRequest createFromParcel(Parcel in) {
                return new WMPFLaunchWxaAppByQRCodeRequest(in);
            }

            @Override
            public WMPFLaunchWxaAppByQRCodeRequest[] newArray(int size) {
                return new WMPFLaunchWxaAppByQRCodeRequest[size];
            }
        };
    }

    public WMPFLaunchWxaAppByQRCodeRequest() {
        super();
    }

    /**
     * Reads the layout writeToParcel produces; a zero length or a dropped IOException leaves the
     * defaults: null strings and a false flag.
     */
    protected WMPFLaunchWxaAppByQRCodeRequest(final Parcel src) {
        int length = src.readInt();
        if (length > 0) {
            byte[] bytes = new byte[length];
            src.readByteArray(bytes);
            try {
                this.parseFrom(bytes);
            } catch (IOException e) {
            }
        }
    }

    /**
     * @param opType Operation type, 0 = writeFields, 1 = getSize, 2 = parseFrom, 3 = populateBuilderWithField
     * @param objs   Varargs, arguments for operation
     * @return Operation Status Code, specific to different operation type
     * @throws IOException
     */
    @Override
    protected final int op(int opType, Object... objs) throws IOException {
        if (opType == 0) {
            // 0 --> writeFields
            OutputWriter writer = (OutputWriter) objs[0];
            if (this.baseRequest != null) {
                writer.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(writer);
            }
            // Null strings are omitted, while an empty string is still written with a zero length
            // and therefore arrives as empty, not null.
            if (this.rawData != null) {
                writer.writeString(2, this.rawData);
            }
            if (this.token != null) {
                writer.writeString(3, this.token);
            }
            // Written unconditionally, matching the unconditional size term in getSize.
            writer.writeBoolean(4, this.isNativeView);
            return 0;
        } else if (opType == 1) {
            // 1 --> getSize
            int totalSize = 0;
            if (this.baseRequest != null) {
                totalSize += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            if (this.rawData != null) {
                totalSize += ComputeSizeUtil.computeStringSize(2, this.rawData);
            }
            if (this.token != null) {
                totalSize += ComputeSizeUtil.computeStringSize(3, this.token);
            }
            // Adds 2 bytes whether true or false, one tag byte and one value byte; with only
            // rawData "abc" also set, the total is 5 + 2 = 7.
            totalSize += ComputeSizeUtil.computeBooleanSize(4, this.isNativeView);
            return totalSize;
        } else if (opType == 2) {
            // 2 --> parseFrom
            byte[] binByte = (byte[]) objs[0];
            InputReader reader = new InputReader(binByte, this.unknownTagHandler);
            int nextFieldNumber = getNextFieldNumber(reader);
            // Field numbers of zero or less end the loop; a false result means the field was not
            // taken, so its content is read and skipped to keep the reader on the next tag.
            while (nextFieldNumber > 0) {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber)) {
                    // Unknown field, skip
                    reader.getPreviousTagDataTypeAndReadContent();
                }
                nextFieldNumber = getNextFieldNumber(reader);
            }
            // No required-field check follows, so missing fields simply keep their defaults.
            return 0;
        } else if (opType == 3) {
            // 3 --> populateBuilderWithField
            InputReader reader = (InputReader) objs[0];
            WMPFLaunchWxaAppByQRCodeRequest builder = (WMPFLaunchWxaAppByQRCodeRequest) objs[1];
            int fieldNumber = (Integer) objs[2];
            switch (fieldNumber) {
                case 1:
                    // baseRequest (message, WMPFBaseRequest)
                    LinkedList<byte[]> baseRequestLst = reader.readMessages(fieldNumber);
                    int len1 = baseRequestLst.size();
                    for (int i1 = 0; i1 < len1; ++i1) {
                        byte[] eachBinData = baseRequestLst.get(i1);
                        WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
                        InputReader innerInputReader = new InputReader(eachBinData, this.unknownTagHandler);
                        boolean boolBaseRequest = true;
                        // Stops at the first false from populateBuilderWithField, so a nested
                        // field the base type does not handle ends that entry.
                        while (boolBaseRequest) {
                            int nestedFieldBaseRequest = getNextFieldNumber(innerInputReader);
                            boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReader, builderBaseRequest, nestedFieldBaseRequest);
                        }
                        builder.baseRequest = builderBaseRequest;
                    }
                    return 0;
                case 2:
                    // rawData (string)
                    builder.rawData = reader.readString(fieldNumber);
                    return 0;
                case 3:
                    // token (string)
                    builder.token = reader.readString(fieldNumber);
                    return 0;
                case 4:
                    // isNativeView (bool)
                    builder.isNativeView = reader.readBoolean(fieldNumber);
                    return 0;
                default:
                    // -1 signals a field number this message does not define.
                    return -1;
            }
        }
        // Returned only for an opType other than 0 to 3.
        return -1;
    }

}
