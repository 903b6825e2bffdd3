/*
 * Encodes a result block, an int code ret plus an optional errMsg, that the response messages nest
 * as their required field 1. op is dispatched by flag: 0 writes, 1 sizes, 2 parses a buffer, and 3
 * sets one field. The Parcelable members carry those bytes behind a length int.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;

import java.io.IOException;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFBaseResponse extends BaseProtoBuf implements Parcelable {
    /**
     * ret is always written, so even the default 0 appears in the encoding; it reads back as 0
     * when the field is missing.
     */
    public int ret;
    public String errMsg;

    public final static Parcelable.Creator<WMPFBaseResponse> CREATOR = new Parcelable.Creator<WMPFBaseResponse>() {
            @Override
            public WMPFBaseResponse createFromParcel(Parcel in) {
                return new WMPFBaseResponse(in);
            }

            @Override
            public WMPFBaseResponse[] newArray(int size) {
                return new WMPFBaseResponse[size];
            }
        };

    protected final int op(int flag, Object... objs)
            throws IOException {
        if (flag == 0) {
            OutputWriter outStream = (OutputWriter) objs[0];
            outStream.writeInteger(1, ret);
            if (errMsg != null) {
              outStream.writeString(2, errMsg);
            }
            return 0;
        }
        if (flag == 1) {
            int _totalSize_ = 0;
            // Must agree with flag 0. For example, ret 0 with an errMsg of "ok" gives 2 + 4 = 6
            // bytes.
            _totalSize_ += ComputeSizeUtil.computeIntegerSize(1, ret);
            if (errMsg != null) 
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, errMsg);
            return _totalSize_;
        }
        if (flag == 2) {
            byte[] binary_buffer_data = (byte[]) objs[0];
            InputReader inputReader = new InputReader(binary_buffer_data, unknownTagHandler);
            // No field is required here, so any buffer, even an empty one, parses without throwing
            // and leaves the defaults in place.
            for (int nextFieldNumber = BaseProtoBuf.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = BaseProtoBuf.getNextFieldNumber(inputReader)) {
                // skip the content of fields this message does not know
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return 0;
        }
        if (flag == 3) {
            InputReader reader = (InputReader) objs[0];
            WMPFBaseResponse builder = (WMPFBaseResponse) objs[1];
            int nextFieldNumber = ((Integer) objs[2]).intValue();
            // Field numbers must stay in step with flags 0 and 1; an unknown number returns -1 so
            // the parse loop skips its content.
            switch (nextFieldNumber) {
            case 1:
                builder.ret = reader.readInteger(nextFieldNumber);
                break;
            case 2:
                builder.errMsg = reader.readString(nextFieldNumber);
                break;
            default:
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
        // An IOException from toByteArray leaves the empty array, so the parcel holds only a 0
        // length.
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

    public WMPFBaseResponse() {
    }
    /**
     * A 0 length leaves ret at 0 and errMsg null; parse IOExceptions are ignored, and fields
     * already read are kept.
     */
    protected WMPFBaseResponse(Parcel in) {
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
