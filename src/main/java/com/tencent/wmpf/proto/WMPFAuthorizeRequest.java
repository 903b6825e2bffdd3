/*
 * Holds an authorization request: an optional nested WMPFBaseRequest as field 1 and four optional
 * strings (runtimeCode, ticket, appId, scope) as fields 2 to 5. It moves as protobuf bytes, inside
 * an Android Parcel when sent between processes. op is dispatched by flag. Flag 0 writes the set
 * fields in field-number order, flag 1 sums their encoded size, flag 2 parses a full buffer, and
 * flag 3 assigns one tagged field to a builder. No field here is checked as required, so null
 * fields are left out on write and stay null after parsing.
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

public class WMPFAuthorizeRequest extends WMPFRequest {
    /**
     * Each of these strings is encoded only when non-null, and it comes back null after a round
     * trip if it was never set.
     */
    public String runtimeCode;
    public String ticket;
    public String appId;
    public String scope;

    public final static Parcelable.Creator<WMPFAuthorizeRequest> CREATOR = new Parcelable.Creator<WMPFAuthorizeRequest>() {
            @Override
            public WMPFAuthorizeRequest createFromParcel(Parcel in) {
                return new WMPFAuthorizeRequest(in);
            }

            @Override
            public WMPFAuthorizeRequest[] newArray(int size) {
                return new WMPFAuthorizeRequest[size];
            }
        };

    protected final int op(int flag, Object... objs)
            throws IOException {
        if (flag == 0) {
            OutputWriter outStream = (OutputWriter) objs[0];
            // The nested request is written as field 1, with its computeSize result as a length
            // prefix, before its own fields follow.
            if (baseRequest != null) {
                outStream.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(outStream);
            }
            if (runtimeCode != null) {
              outStream.writeString(2, runtimeCode);
            }
            if (ticket != null) {
              outStream.writeString(3, ticket);
            }
            if (appId != null) {
              outStream.writeString(4, appId);
            }
            if (scope != null) {
              outStream.writeString(5, scope);
            }
            return 0;
        }
        if (flag == 1) {
            // Must mirror flag 0 field by field. For example, a scope of "abc" set alone adds 5
            // bytes: one tag byte, one length byte and three characters.
            int _totalSize_ = 0;
            if (baseRequest != null)
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            if (runtimeCode != null) 
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, runtimeCode);
            if (ticket != null) 
                _totalSize_ += ComputeSizeUtil.computeStringSize(3, ticket);
            if (appId != null) 
                _totalSize_ += ComputeSizeUtil.computeStringSize(4, appId);
            if (scope != null) 
                _totalSize_ += ComputeSizeUtil.computeStringSize(5, scope);
            return _totalSize_;
        }
        if (flag == 2) {
            byte[] binary_buffer_data = (byte[]) objs[0];
            InputReader inputReader = new InputReader(binary_buffer_data, unknownTagHandler);
            // Stops when no positive field number remains; any field that populateBuilderWithField
            // rejects has its content read past so the next tag lines up.
            for (int nextFieldNumber = WMPFRequest.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = WMPFRequest.getNextFieldNumber(inputReader)) {
                // skip the content of fields this message does not know
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return 0;
        }
        if (flag == 3) {
            InputReader reader = (InputReader) objs[0];
            WMPFAuthorizeRequest builder = (WMPFAuthorizeRequest) objs[1];
            int nextFieldNumber = ((Integer) objs[2]).intValue();
            switch (nextFieldNumber) {
            case 1:
                // Every occurrence of field 1 is decoded and assigned in order, so the last one
                // ends up in baseRequest.
                LinkedList<byte[]> baseRequestLst = reader.readMessages(nextFieldNumber);
                int baseRequestLstLength = baseRequestLst.size();
                for (int i = 0; i < baseRequestLstLength; i++) {
                    byte[] eachBinData = baseRequestLst.get(i);
                    WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
                    InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                    boolean boolBaseRequest = true;
                    // The nested request is filled by feeding fields directly rather than through
                    // its own flag 2 parse, so WMPFBaseRequest's clientApplicationId check is not
                    // reached on this path.
                    while (boolBaseRequest) {
                        int nestedFieldBaseRequest = WMPFRequest.getNextFieldNumber(innerInputReader);
                        boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReader, builderBaseRequest, nestedFieldBaseRequest);
                    }
                    builder.baseRequest = builderBaseRequest;
                }
                break;
            case 2:
                // If a string field repeats in the input, the later value overwrites the earlier
                // one.
                builder.runtimeCode = reader.readString(nextFieldNumber);
                break;
            case 3:
                builder.ticket = reader.readString(nextFieldNumber);
                break;
            case 4:
                builder.appId = reader.readString(nextFieldNumber);
                break;
            case 5:
                builder.scope = reader.readString(nextFieldNumber);
                break;
            default:
                // An unknown field number returns -1 so the caller can skip its content.
                return -1;
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // An IOException from toByteArray leaves the empty array, so only a 0 length is written
        // and the receiver gets an object with all fields null.
        byte[] bufferContent = new byte[0];
        try {
            bufferContent = this.toByteArray();
        } catch (IOException ex) {
        }
        parcel.writeInt(bufferContent.length);
        if (bufferContent.length > 0) {
          parcel.writeByteArray(bufferContent);
        }
    }

    public WMPFAuthorizeRequest() {
    }
    /**
     * A length of 0 means no bytes follow and the object stays empty; parse IOExceptions are
     * swallowed, and any fields read before the failure are kept.
     */
    protected WMPFAuthorizeRequest(Parcel in) {
      int bufferLength = in.readInt();
      if (bufferLength > 0) {
        byte[] bufferContent = new byte[bufferLength];
        in.readByteArray(bufferContent);
        try {
          this.parseFrom(bufferContent);
        } catch (IOException ex) {
        }
      }
    }
}
