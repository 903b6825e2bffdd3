/*
 * Request message encoded as protobuf, with baseRequest as field 1 and five strings as fields 2 to
 * 6 in declaration order. deviceTicket and deviceInfo are required; ticket, appId and scope are
 * optional. op dispatches by action code: 0 writes, 1 sizes, 2 parses a buffer and 3 reads one
 * field. Parcel transport carries the encoded bytes behind a length prefix.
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

public class WMPFAuthorizeNoLoginRequest extends WMPFRequest {
 public String deviceTicket;

 public String deviceInfo;

 public String ticket;

 public String appId;

 public String scope;

 @Override
 protected final int op(int action, Object... param) throws IOException {
  OutputWriter _outputWriter_ = null;
  InputReader _inputReader_ = null;
  WMPFAuthorizeNoLoginRequest _builderObj_ = null;
  int _fieldNumVal_ = 0;
  byte[] _binBuffer_ = null;
  int _totalSize_ = 0;

  switch (action)
  {


  case 0:
   // Start of writeFields()
   _outputWriter_ = (OutputWriter) param[0];

   // Both required fields are checked before any write, so a missing one throws with nothing sent
   // to the writer.
   if (deviceTicket == null) {
    throw new UninitializedMessageException("Not all required fields were included: deviceTicket");
   }

   if (deviceInfo == null) {
    throw new UninitializedMessageException("Not all required fields were included: deviceInfo");
   }

   if (baseRequest != null) {
    // The nested length prefix comes from baseRequest.computeSize and must match what
    // baseRequest.writeFields emits right after it.
    _outputWriter_.writeMessage(1, baseRequest.computeSize());
    baseRequest.writeFields(_outputWriter_);
   }

   if (deviceTicket != null) {
    _outputWriter_.writeString(2, deviceTicket);
   }

   if (deviceInfo != null) {
    _outputWriter_.writeString(3, deviceInfo);
   }

   // Optional strings are left out of the encoding when null. For example, a scope of 8 ASCII
   // characters adds 10 bytes: one tag byte, one length byte and 8 data bytes.
   if (ticket != null) {
    _outputWriter_.writeString(4, ticket);
   }

   if (appId != null) {
    _outputWriter_.writeString(5, appId);
   }

   if (scope != null) {
    _outputWriter_.writeString(6, scope);
   }

   return 0;
   // End of writeFields()


  case 1:
   // Start of computeSize()
   _totalSize_ = 0;

   // Each term mirrors one write in case 0. Keeping the null checks identical keeps an enclosing
   // message's length prefix equal to the bytes actually written.
   if (baseRequest != null) {
    _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
   }

   if (deviceTicket != null) {
    _totalSize_ += ComputeSizeUtil.computeStringSize(2, deviceTicket);
   }

   if (deviceInfo != null) {
    _totalSize_ += ComputeSizeUtil.computeStringSize(3, deviceInfo);
   }

   if (ticket != null) {
    _totalSize_ += ComputeSizeUtil.computeStringSize(4, ticket);
   }

   if (appId != null) {
    _totalSize_ += ComputeSizeUtil.computeStringSize(5, appId);
   }

   if (scope != null) {
    _totalSize_ += ComputeSizeUtil.computeStringSize(6, scope);
   }

   return _totalSize_;
   // End of computeSize()


  case 2:
   // Start of populateBuilderWithBuffer(,)
   _binBuffer_ = (byte[]) param[0];

   _inputReader_ = new InputReader(_binBuffer_, unknownTagHandler);

   // Reads until the field number is not positive. Order in the buffer is free, and a repeated
   // string field replaces the earlier value.
   _fieldNumVal_ = WMPFRequest.getNextFieldNumber(_inputReader_);

   while (_fieldNumVal_ > 0) {
    // An unrecognized field's content is read and discarded, so the next field number comes from
    // the following tag.
    if (!super.populateBuilderWithField(_inputReader_, this, _fieldNumVal_)) {
     _inputReader_.getPreviousTagDataTypeAndReadContent(); // Skip unknown field
    }

    _fieldNumVal_ = WMPFRequest.getNextFieldNumber(_inputReader_); // Iterate to the next field
   }

   // Required fields are verified only after the whole buffer is read. A missing one throws even
   // though the others are already assigned.
   if (deviceTicket == null) {
    throw new UninitializedMessageException("Not all required fields were included: deviceTicket");
   }

   if (deviceInfo == null) {
    throw new UninitializedMessageException("Not all required fields were included: deviceInfo");
   }

   return 0;
   // End of populateBuilderWithBuffer(,)


  case 3:
   // Start of populateBuilderWithField(,,)
   _inputReader_ = (InputReader) param[0];
   _builderObj_ = (WMPFAuthorizeNoLoginRequest) param[1];
   _fieldNumVal_ = (Integer) param[2];

   switch (_fieldNumVal_) {
    case 1:
     // Each occurrence of field 1 is decoded into a fresh WMPFBaseRequest, so only the last
     // occurrence stays in baseRequest.
     LinkedList<byte[]> baseRequestLst = _inputReader_.readMessages(_fieldNumVal_);
     for (int i = 0, len = baseRequestLst.size(); i < len; i++) {
        byte[] eachBinData = baseRequestLst.get(i);
        WMPFBaseRequest _builBaseRequestFld_ = new WMPFBaseRequest();
        InputReader _innerInputReader_ = new InputReader(eachBinData, unknownTagHandler);
        boolean _boolBaseRequest_ = true;
        int _nestedFieldBaseRequest_;
        // The nested loop ends at the first field number the inner message reports as not handled.
        while (_boolBaseRequest_) {
         _nestedFieldBaseRequest_ = WMPFRequest.getNextFieldNumber(_innerInputReader_);
         _boolBaseRequest_= _builBaseRequestFld_.populateBuilderWithField(_innerInputReader_, _builBaseRequestFld_, _nestedFieldBaseRequest_);
        }
        _builderObj_.baseRequest = _builBaseRequestFld_;
     }

     break;

    case 2:
     _builderObj_.deviceTicket = _inputReader_.readString(_fieldNumVal_);
     break;

    case 3:
     _builderObj_.deviceInfo = _inputReader_.readString(_fieldNumVal_);
     break;

    case 4:
     _builderObj_.ticket = _inputReader_.readString(_fieldNumVal_);
     break;

    case 5:
     _builderObj_.appId = _inputReader_.readString(_fieldNumVal_);
     break;

    case 6:
     _builderObj_.scope = _inputReader_.readString(_fieldNumVal_);
     break;

    default:
     return -1; // Not handled
   }

   return 0; // Data field handled
   // End of populateBuilderWithField(,,)


  default: return -1;
  }
 }

 /**
  * Android requires this public static CREATOR to rebuild the request from a Parcel via the
  * protected constructor.
  */
 static public final Parcelable.Creator<WMPFAuthorizeNoLoginRequest> CREATOR = new Parcelable.Creator<WMPFAuthorizeNoLoginRequest>() {
  public WMPFAuthorizeNoLoginRequest createFromParcel(Parcel parcel) {
   return new WMPFAuthorizeNoLoginRequest(parcel);
  }

  public WMPFAuthorizeNoLoginRequest[] newArray(int size) {
   return new WMPFAuthorizeNoLoginRequest[size];
  }
 };


 @Override
 public int describeContents() {
  return 0;
 }


 @Override
 public void writeToParcel(Parcel parcel, int flags) {
  // Starts empty, so an IOException from encoding results in a written length of 0 and no payload.
  byte[]  _buffer_ = new byte[0];
  try {
   _buffer_ = this.toByteArray();
  }
  catch (IOException e) {}

  parcel.writeInt(_buffer_.length);

  if (_buffer_.length > 0) {
   parcel.writeByteArray(_buffer_);
  }
 }

 
 public WMPFAuthorizeNoLoginRequest() {
  super();
  
 }
 
 protected WMPFAuthorizeNoLoginRequest(Parcel parcel) {
  int _bufferLen_ = parcel.readInt();
  byte[] _buffer_ = null;

  // A length of zero or less skips parsing and leaves every string field null.
  if (_bufferLen_ > 0) {
   _buffer_ = new byte[_bufferLen_];
   parcel.readByteArray(_buffer_);

   try {
    parseFrom(_buffer_);
   }
   catch (IOException e) {}
  }
 }

}
