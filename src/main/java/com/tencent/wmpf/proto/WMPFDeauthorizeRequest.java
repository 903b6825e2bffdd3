/*
 * Moves a deauthorize request through an Android Parcel by storing its protobuf encoding as a
 * length followed by the bytes. The message has one optional field, the inherited baseRequest
 * under field number 1. An instance with nothing set therefore encodes to zero bytes and travels
 * as a bare length of 0. op performs writing, sizing, parsing and per-field filling, selected by
 * opType.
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

public class WMPFDeauthorizeRequest extends WMPFRequest {
    public static final Parcelable.Creator<WMPFDeauthorizeRequest> CREATOR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If toByteArray throws IOException, the length stays 0 and the receiver gets a request
        // with no baseRequest.
        byte[] bytes = new byte[0];
        try {
            bytes = this.toByteArray();
        } catch (IOException e) {
        }
        // The length is written before the bytes so the constructor can size its buffer; the array
        // itself is omitted for 0, and the constructor must likewise skip reading it.
        dest.writeInt(bytes.length);
        if (bytes.length > 0) {
            dest.writeByteArray(bytes);
        }
    }

    static {
        CREATOR = new Parcelable.Creator<WMPFDeauthorizeRequest>() {
            @Override
            public WMPFDeauthorizeRequest createFromParcel(Parcel in) {
                return new WMPFDeauthorizeRequest(in);
            }

            @Override
            public WMPFDeauthorizeRequest[] newArray(int size) {
                return new WMPFDeauthorizeRequest[size];
            }
        };
    }

    public WMPFDeauthorizeRequest() {
        super();
    }

    /**
     * A zero length skips parseFrom entirely, which matches the empty encoding of a request
     * without baseRequest.
     */
    protected WMPFDeauthorizeRequest(final Parcel src) {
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
            // With no required fields here, a null baseRequest writes nothing and is not an error.
            if (this.baseRequest != null) {
                writer.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(writer);
            }
            return 0;
        } else if (opType == 1) {
            // 1 --> getSize
            int totalSize = 0;
            if (this.baseRequest != null) {
                // An empty base message counts 2 bytes (tag plus zero length); a null one counts
                // nothing, giving 0 for an empty request.
                totalSize += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            return totalSize;
        } else if (opType == 2) {
            // 2 --> parseFrom
            byte[] binByte = (byte[]) objs[0];
            InputReader reader = new InputReader(binByte, this.unknownTagHandler);
            int nextFieldNumber = getNextFieldNumber(reader);
            // Field numbers of zero or less end the loop; a false result means the field was not
            // taken, so its content is read and dropped to keep the reader on the next tag.
            while (nextFieldNumber > 0) {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber)) {
                    // Unknown field, skip
                    reader.getPreviousTagDataTypeAndReadContent();
                }
                nextFieldNumber = getNextFieldNumber(reader);
            }
            // No required-field check follows, so any input, including one with no fields at all,
            // parses successfully.
            return 0;
        } else if (opType == 3) {
            // 3 --> populateBuilderWithField
            InputReader reader = (InputReader) objs[0];
            WMPFDeauthorizeRequest builder = (WMPFDeauthorizeRequest) objs[1];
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
                default:
                    // -1 signals a field number this message does not define.
                    return -1;
            }
        }
        // Returned only for an opType other than 0 to 3.
        return -1;
    }

}
