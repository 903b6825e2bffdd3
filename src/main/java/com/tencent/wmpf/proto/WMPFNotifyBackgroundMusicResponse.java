/*
 * Carries the reply to a background-music notice: a required baseResponse under field 1 and an
 * integer state under field 2. It is encoded in the protobuf wire format and passed across Android
 * processes as a Parcelable. The op dispatcher writes (0), sizes (1), parses a full byte array and
 * then enforces the required field (2), and decodes a single tagged field into a builder (3).
 * writeToParcel and the Parcel constructor use the same length-then-bytes layout, which must stay
 * in step.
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

@SuppressWarnings("hiding")
public class WMPFNotifyBackgroundMusicResponse extends WMPFResponse {

  /**
   * Encoded as a varint in field 2 and written on every encode, so 0 is sent too.
   */
  public int state; /* optional */
  
  @Override
  protected final int op(int op, Object... args) throws IOException {
    if (op == 0) {
      final OutputWriter writer = (OutputWriter) args[0];
      
      // Writing without a baseResponse throws UninitializedMessageException, because field 1 is
      // required for this response.
      if (this.baseResponse != null) {
        writer.writeMessage(1, this.baseResponse.computeSize());
        this.baseResponse.writeFields(writer);
      } else {
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");
      }
      
      // Always written, so a state of 0 still takes a tag byte and a one-byte value.
      writer.writeInteger(2, this.state);
      
      return 0;
    }
    if (op == 1) {
      int _totalSize_ = 0;
      
      if (this.baseResponse != null) {
        // The size count skips a missing baseResponse instead of throwing, unlike op 0.
        _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
      } 
      
      // Field 2 costs one tag byte plus the varint of state: 5 gives 1 + 1 = 2 bytes, and 300
      // gives 1 + 2 = 3.
      _totalSize_ += ComputeSizeUtil.computeIntegerSize(2, this.state);
      
      return _totalSize_;
    }
    if (op == 2) {
      final byte[] data = (byte[]) args[0];
      final InputReader reader = new InputReader(data, unknownTagHandler);
      int tag = WMPFResponse.getNextFieldNumber(reader);
      
      while (tag > 0) {
        // A tag the base class rejects has its content read past so the loop can reach the next
        // tag.
        if (!super.populateBuilderWithField(reader, this, tag)) {
          reader.getPreviousTagDataTypeAndReadContent();
        }
        tag = WMPFResponse.getNextFieldNumber(reader);
      }
      
      // Checked only after the whole array has been read, so input missing field 1 fails even when
      // state was read.
      if (this.baseResponse == null) {
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");
      }
      
      return 0;
    }
    if (op == 3) {
      final InputReader reader = (InputReader) args[0];
      final WMPFNotifyBackgroundMusicResponse builder = (WMPFNotifyBackgroundMusicResponse) args[1];
      final int tag = ((Integer) args[2]).intValue();
      
      switch (tag) {
        case 1: // baseResponse
          // Every field 1 occurrence is parsed into a new WMPFBaseResponse and assigned in turn,
          // so only the last remains.
          final LinkedList<byte[]> baseResponseLstData = reader.readMessages(tag);
          int len = baseResponseLstData.size();
          
          for (int i = 0; i < len; i++) {
            final byte[] eachBinData = baseResponseLstData.get(i); 
            final WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
            final InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
            
            boolean boolBaseResponse = true;
            // The nested parse ends at the first field number the inner populateBuilderWithField
            // does not accept.
            while (boolBaseResponse) {
              final int nestedFieldBaseResponse = WMPFResponse.getNextFieldNumber(innerInputReader);
              boolBaseResponse = builderBaseResponse.populateBuilderWithField(innerInputReader, builderBaseResponse, nestedFieldBaseResponse);
            }
            
            builder.baseResponse = builderBaseResponse;
          }
          break;
        case 2: // state
          // A repeated field 2 leaves the last value read.
          builder.state = reader.readInteger(tag);
          break;
        default:
          // -1 signals a tag outside this message.
          return -1;
      }
      
      return 0;
    }
    return -1; 
  } 
  
  public static final Parcelable.Creator<WMPFNotifyBackgroundMusicResponse> CREATOR = new Parcelable.Creator<WMPFNotifyBackgroundMusicResponse>() {
	@Override
	public WMPFNotifyBackgroundMusicResponse createFromParcel(Parcel in) {
		return new WMPFNotifyBackgroundMusicResponse(in);
	}

	@Override
	public WMPFNotifyBackgroundMusicResponse[] newArray(int size) {
		return new WMPFNotifyBackgroundMusicResponse[size];
	}
  };
  
  @Override
  public int describeContents() {
	return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
  	// Stays empty if toByteArray throws, as it does when baseResponse is null, so only a zero
  	// length is written.
  	byte[] data = new byte[0];
  	
  	try {
  		data = this.toByteArray();
  	} catch(IOException ex1) {
  		
  	}
  	parcel.writeInt(data.length);
  	if(data.length > 0) {
  		parcel.writeByteArray(data);
  	}
  }
  
  public WMPFNotifyBackgroundMusicResponse() {
  	
  }
  
  protected WMPFNotifyBackgroundMusicResponse(final Parcel in) {
  	int len = in.readInt();
  	// A zero length leaves state at 0 and baseResponse null without reading further; an
  	// IOException from parseFrom is caught.
  	if(len > 0) {
  		byte[] data = new byte[len];
  		in.readByteArray(data);
  		try {
  			this.parseFrom(data);
  		} catch(IOException ex1) {
  			
  		} 
  	}
  }
}
