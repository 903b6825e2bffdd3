/*
 * Carries a response holding one required nested baseResponse and converts it between
 * protobuf-style bytes and an Android Parcel. The single op method dispatches on a code: 0 writes
 * fields, 1 computes the encoded size, 2 parses a whole byte array, and 3 reads one field during
 * that parse. Parceling goes through the superclass's toByteArray and parseFrom, so both
 * directions run through op.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFPreloadRuntimeResponse  extends WMPFResponse {
    
    @Override
    protected final int op(int op, Object... arrayOfObject) throws IOException {
        if (op == 0) {
            // writeFields(builder)
            OutputWriter builder = (OutputWriter) arrayOfObject[0];
            // Serializing fails with UninitializedMessageException if the required baseResponse is
            // absent.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (this.baseResponse != null) {
                // The nested message is written under field 1, with its size first as a length
                // prefix and its own fields after.
                builder.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(builder);
            }
        } else if (op == 1) {
            // computeSize()
            int _totalSize_ = 0;
            if (baseResponse != null)  {
                // This covers the tag, the length prefix and the body; a nested size of 10 gives 1
                // + 1 + 10 = 12 bytes.
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            return _totalSize_;
        } else if (op == 2) {
            // parse the serialized bytes into this message
            byte[] data =  (byte[])arrayOfObject[0];
            InputReader reader = new InputReader(data, unknownTagHandler);
    
            int field;
            // Parsing stops once the next field number is not positive.
            while ((field = WMPFResponse.getNextFieldNumber(reader)) > 0) {
                if (!super. populateBuilderWithField(reader, this, field)) {
                    // Fields the superclass does not take are read and skipped.
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // A parse that never met field 1 fails here, just as writing does.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
        } else if (op == 3) {
            // read a single field into builder
            InputReader reader = (InputReader)arrayOfObject[0];
            final WMPFPreloadRuntimeResponse  builder = (WMPFPreloadRuntimeResponse )arrayOfObject[1];
            Integer field = (Integer)arrayOfObject[2];
            boolean success = true;
            switch (field) {
                case 1:
                    // Each occurrence of field 1 is parsed into a fresh object and assigned in
                    // turn, so the last occurrence wins.
                    LinkedList<byte[]>  baseResponseLst = reader.readMessages(field);
                    int len = baseResponseLst.size();
                    for(int i = 0; i < len; i++  ) {
                        byte[] eachBinData = (byte[])(baseResponseLst.get(i));
                        WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
                        InputReader baseResponseInputReader = new InputReader(eachBinData, unknownTagHandler);
    
                        // Nested fields are read until populateBuilderWithField returns false.
                        while (success) {
                            int fieldBaseResponse = WMPFResponse.getNextFieldNumber(baseResponseInputReader);
                            success = builderBaseResponse.populateBuilderWithField(baseResponseInputReader, builderBaseResponse, fieldBaseResponse);
                        }
    
                        builder. baseResponse = builderBaseResponse;
                        // Reset so that the next occurrence's nested loop runs.
                        success = true;
                    }
                    return 0;
                default:
                    // -1 reports a field number this class does not handle.
                    return -1;
            }
        } else {
            return -1;
        }
    
        return 0;
    }
    
    public static final Parcelable.Creator<WMPFPreloadRuntimeResponse> CREATOR = new Parcelable.Creator<WMPFPreloadRuntimeResponse>() {
        @Override
        public WMPFPreloadRuntimeResponse createFromParcel(Parcel payload) {
            return new WMPFPreloadRuntimeResponse(payload);
        }
    
        @Override
        public WMPFPreloadRuntimeResponse[] newArray(int length) {
            return new WMPFPreloadRuntimeResponse[length];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel payload, int flags) {
        // If serialization throws IOException, the empty array stays and the parcel carries length
        // 0.
        byte[] bytes = new byte[0];
        try {
            bytes = super.toByteArray();
        } catch (IOException exc) {}
    
        // The parcel holds a length int, then the bytes only when the length is positive.
        payload.writeInt(bytes.length);
        if (bytes.length > 0) {
            payload.writeByteArray(bytes);
        }
    }


    public WMPFPreloadRuntimeResponse () {
    }

    protected WMPFPreloadRuntimeResponse(Parcel payload) {
        int len = payload.readInt();
        // A non-positive length leaves a default response with baseResponse unset.
        if (len > 0) {
            byte[] bytes = new byte[len];
            payload.readByteArray(bytes);
            try {
                parseFrom(bytes);
            } catch (IOException exc) {
            }
        }
    }
    
}
