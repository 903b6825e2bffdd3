/*
 * Carries a request under the same base message as the others, plus a notify flag under field 2.
 * It is encoded in the protobuf wire format and passed across Android processes as a Parcelable.
 * The op dispatcher handles writing (0), size counting (1), parsing a whole byte array (2) and
 * decoding one tagged field into a builder (3). Parceling writes the encoded length and then the
 * bytes, and the protected constructor reads them back in that order.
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

@SuppressWarnings("hiding")
public class WMPFNotifyBackgroundMusicRequest extends WMPFRequest {

  /**
   * Sent as field 2 on every encode, whatever its value.
   */
  public boolean notify; /* optional */
  
  @Override
  protected final int op(int op, Object... args) throws IOException {
    if (op == 0) {
      final OutputWriter writer = (OutputWriter) args[0];
      
      // baseRequest is optional, so a null one is skipped rather than rejected, and parsing does
      // not require it either.
      if (this.baseRequest != null) {
        writer.writeMessage(1, this.baseRequest.computeSize());
        this.baseRequest.writeFields(writer);
      }
      
      // Written even when false, so every encoded request carries field 2.
      writer.writeBoolean(2, this.notify);
      
      return 0;
    }
    if (op == 1) {
      int _totalSize_ = 0;
      
      if (this.baseRequest != null) {
        // For example, a 10-byte baseRequest adds 1 tag byte, 1 length byte and 10 content bytes,
        // 12 in all.
        _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
      } 
      
      // A boolean field 2 always adds 2 bytes: one tag byte and one value byte.
      _totalSize_ += ComputeSizeUtil.computeBooleanSize(2, this.notify);
      
      return _totalSize_;
    }
    if (op == 2) {
      final byte[] data = (byte[]) args[0];
      final InputReader reader = new InputReader(data, unknownTagHandler);
      int tag = WMPFRequest.getNextFieldNumber(reader);
      
      while (tag > 0) {
        // A tag the base class rejects has its content read past so parsing can move to the next
        // tag.
        if (!super.populateBuilderWithField(reader, this, tag)) {
          reader.getPreviousTagDataTypeAndReadContent();
        }
        tag = WMPFRequest.getNextFieldNumber(reader);
      }
      
      return 0;
    }
    if (op == 3) {
      final InputReader reader = (InputReader) args[0];
      final WMPFNotifyBackgroundMusicRequest builder = (WMPFNotifyBackgroundMusicRequest) args[1];
      final int tag = ((Integer) args[2]).intValue();
      
      switch (tag) {
        case 1: // baseRequest
          // Repeated field 1 entries are each parsed into a new WMPFBaseRequest and assigned in
          // turn; the last one wins.
          final LinkedList<byte[]> baseRequestLstData = reader.readMessages(tag);
          int len = baseRequestLstData.size();
          
          for (int i = 0; i < len; i++) {
            final byte[] eachBinData = baseRequestLstData.get(i); 
            final WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
            final InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
            
            boolean boolBaseRequest = true;
            // The inner loop ends at the first field number that the nested
            // populateBuilderWithField does not accept.
            while (boolBaseRequest) {
              final int nestedFieldBaseRequest = WMPFRequest.getNextFieldNumber(innerInputReader);
              boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReader, builderBaseRequest, nestedFieldBaseRequest);
            }
            
            builder.baseRequest = builderBaseRequest;
          }
          break;
        case 2: // notify
          // A repeated field 2 keeps the value read last.
          builder.notify = reader.readBoolean(tag);
          break;
        default:
          // -1 reports a tag that does not belong to this message.
          return -1;
      }
      
      return 0;
    }
    return -1; 
  } 
  
  public static final Parcelable.Creator<WMPFNotifyBackgroundMusicRequest> CREATOR = new Parcelable.Creator<WMPFNotifyBackgroundMusicRequest>() {
	@Override
	public WMPFNotifyBackgroundMusicRequest createFromParcel(Parcel in) {
		return new WMPFNotifyBackgroundMusicRequest(in);
	}

	@Override
	public WMPFNotifyBackgroundMusicRequest[] newArray(int size) {
		return new WMPFNotifyBackgroundMusicRequest[size];
	}
  };
  
  @Override
  public int describeContents() {
	return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
  	// Kept empty if toByteArray throws, which sends a zero length with no array after it.
  	byte[] data = new byte[0];
  	
  	try {
  		data = this.toByteArray();
  	} catch(IOException ex1) {
  		
  	}
  	// The length must come before the array because the constructor reads it to size the buffer.
  	parcel.writeInt(data.length);
  	if(data.length > 0) {
  		parcel.writeByteArray(data);
  	}
  }
  
  public WMPFNotifyBackgroundMusicRequest() {
  	
  }
  
  protected WMPFNotifyBackgroundMusicRequest(final Parcel in) {
  	int len = in.readInt();
  	// With a zero length nothing more is read, so notify stays false and baseRequest stays null; a
  	// parse IOException is caught.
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
