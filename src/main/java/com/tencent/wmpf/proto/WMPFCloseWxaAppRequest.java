/*
 * Carries a request to close one app id across an Android Parcel by storing its protobuf encoding.
 * writeToParcel serializes through toByteArray and writes a length followed by the bytes. The
 * Parcel constructor reads them back and passes them to parseFrom. Both paths reach op, which
 * writes, sizes, parses or fills one field depending on opType. Field 1 is the inherited
 * baseRequest message and field 2 is appId, which writing and parsing both treat as required.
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

public class WMPFCloseWxaAppRequest extends WMPFRequest {
    public static final Parcelable.Creator<WMPFCloseWxaAppRequest> CREATOR;

    /**
     * Field 2 on the wire; when null, writeFields and parseFrom throw
     * UninitializedMessageException, while getSize simply leaves it out of the total.
     */
    public String appId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Starts empty so that a toByteArray call throwing IOException leaves a length of 0; the
        // reading side then skips parsing and returns an instance whose fields keep their
        // defaults.
        byte[] bytes = new byte[0];
        try {
            bytes = this.toByteArray();
        } catch (IOException e) {
        }
        // The length goes first so the constructor can allocate an exactly sized buffer for
        // readByteArray; for length 0 no array is written, and the constructor mirrors that by not
        // reading one.
        dest.writeInt(bytes.length);
        if (bytes.length > 0) {
            dest.writeByteArray(bytes);
        }
    }

    static {
        CREATOR = new Parcelable.Creator<WMPFCloseWxaAppRequest>() {
            @Override
            public WMPFCloseWxaAppRequest createFromParcel(Parcel in) {
                return new WMPFCloseWxaAppRequest(in);
            }

            @Override
            public WMPFCloseWxaAppRequest[] newArray(int size) {
                return new WMPFCloseWxaAppRequest[size];
            }
        };
    }

    public WMPFCloseWxaAppRequest() {
        super();
    }

    /**
     * Reads exactly the layout writeToParcel produces; an IOException from parseFrom is dropped,
     * leaving whatever fields were set before it.
     */
    protected WMPFCloseWxaAppRequest(final Parcel src) {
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
            // Checked before anything is written, so a missing appId never produces a partial
            // encoding.
            if (appId == null) {
                throw new UninitializedMessageException("Not all required fields were included: appId");
            }
            if (this.baseRequest != null) {
                // The nested size is written as the length prefix before the body, so computeSize
                // must match what writeFields then emits byte for byte.
                writer.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(writer);
            }
            if (this.appId != null) {
                writer.writeString(2, this.appId);
            }
            return 0;
        } else if (opType == 1) {
            // 1 --> getSize
            int totalSize = 0;
            if (this.baseRequest != null) {
                // Mirrors writeFields field by field: an empty base message adds 2 bytes (tag byte
                // plus zero length), and a 3-character ASCII appId adds 5 (tag, length, 3 bytes),
                // for a total of 7.
                totalSize += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            if (this.appId != null) {
                totalSize += ComputeSizeUtil.computeStringSize(2, this.appId);
            }
            return totalSize;
        } else if (opType == 2) {
            // 2 --> parseFrom
            byte[] binByte = (byte[]) objs[0];
            InputReader reader = new InputReader(binByte, this.unknownTagHandler);
            int nextFieldNumber = getNextFieldNumber(reader);
            // Field numbers of zero or less end the loop; a false result means the field was not
            // taken, so its content is read and discarded to keep the reader aligned on the next
            // tag.
            while (nextFieldNumber > 0) {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber)) {
                    // Unknown field, skip
                    reader.getPreviousTagDataTypeAndReadContent();
                }
                nextFieldNumber = getNextFieldNumber(reader);
            }
            // Enforced only after the whole buffer is consumed, so appId may appear anywhere in
            // the input.
            if (appId == null) {
                throw new UninitializedMessageException("Not all required fields were included: appId");
            }
            return 0;
        } else if (opType == 3) {
            // 3 --> populateBuilderWithField
            InputReader reader = (InputReader) objs[0];
            WMPFCloseWxaAppRequest builder = (WMPFCloseWxaAppRequest) objs[1];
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
                        // Nested parsing stops at the first false from populateBuilderWithField,
                        // so a field the nested type does not handle ends that entry's decoding.
                        while (boolBaseRequest) {
                            int nestedFieldBaseRequest = getNextFieldNumber(innerInputReader);
                            boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReader, builderBaseRequest, nestedFieldBaseRequest);
                        }
                        builder.baseRequest = builderBaseRequest;
                    }
                    return 0;
                case 2:
                    // appId (string)
                    builder.appId = reader.readString(fieldNumber);
                    return 0;
                default:
                    // A -1 tells the caller that this field number is not one of this message's
                    // fields.
                    return -1;
            }
        }
        // Reached only for an opType outside 0 to 3.
        return -1;
    }
}
