/*
 * Device activation response encoded as a protobuf message, with baseResponse as required field 1
 * and an optional invokeToken string as field 2. op dispatches by action code: 0 writes, 1 sizes,
 * 2 parses a buffer and 3 reads one field. Parcel transport carries the encoded bytes behind a
 * length prefix.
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

public class WMPFActivateDeviceResponse extends WMPFResponse {
 public String invokeToken;

 @Override
 protected final int op(int action, Object... param) throws IOException {
  OutputWriter _outputWriter_ = null;
  InputReader _inputReader_ = null;
  WMPFActivateDeviceResponse _builderObj_ = null;
  int _fieldNumVal_ = 0;
  byte[] _binBuffer_ = null;
  int _totalSize_ = 0;

  switch (action)
  {


  case 0:
   // Start of writeFields()
   _outputWriter_ = (OutputWriter) param[0];

   // A missing baseResponse throws before anything reaches the writer.
   if (baseResponse == null) {
    throw new UninitializedMessageException("Not all required fields were included: baseResponse");
   }

   if (baseResponse != null) {
    // The length prefix comes from baseResponse.computeSize, so it must equal the bytes that
    // baseResponse.writeFields emits next.
    _outputWriter_.writeMessage(1, baseResponse.computeSize());
    baseResponse.writeFields(_outputWriter_);
   }

   // A null token is left out of the encoding, and computeSize skips it the same way. For example,
   // a 16-character ASCII token adds 18 bytes: one tag byte, one length byte and 16 data bytes.
   if (invokeToken != null) {
    _outputWriter_.writeString(2, invokeToken);
   }

   return 0;
   // End of writeFields()


  case 1:
   // Start of computeSize()
   _totalSize_ = 0;

   // Must stay in step with case 0 field by field, or an enclosing message's length prefix will
   // not match its bytes.
   if (baseResponse != null) {
    _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
   }

   if (invokeToken != null) {
    _totalSize_ += ComputeSizeUtil.computeStringSize(2, invokeToken);
   }

   return _totalSize_;
   // End of computeSize()


  case 2:
   // Start of populateBuilderWithBuffer(,)
   _binBuffer_ = (byte[]) param[0];

   _inputReader_ = new InputReader(_binBuffer_, unknownTagHandler);

   // Reads until the field number is not positive. Any field number other than 1 or 2 is consumed
   // and dropped, so the reader stays aligned on the next tag.
   _fieldNumVal_ = WMPFResponse.getNextFieldNumber(_inputReader_);

   while (_fieldNumVal_ > 0) {
    if (!super.populateBuilderWithField(_inputReader_, this, _fieldNumVal_)) {
     _inputReader_.getPreviousTagDataTypeAndReadContent(); // Skip unknown field
    }

    _fieldNumVal_ = WMPFResponse.getNextFieldNumber(_inputReader_); // Iterate to the next field
   }

   // Checked only after parsing, so a buffer without field 1 throws even if invokeToken was
   // already assigned.
   if (baseResponse == null) {
    throw new UninitializedMessageException("Not all required fields were included: baseResponse");
   }

   return 0;
   // End of populateBuilderWithBuffer(,)


  case 3:
   // Start of populateBuilderWithField(,,)
   _inputReader_ = (InputReader) param[0];
   _builderObj_ = (WMPFActivateDeviceResponse) param[1];
   _fieldNumVal_ = (Integer) param[2];

   switch (_fieldNumVal_) {
    case 1:
     // Each occurrence of field 1 becomes a fresh WMPFBaseResponse assigned in turn, so the last
     // one wins.
     LinkedList<byte[]> baseResponseLst = _inputReader_.readMessages(_fieldNumVal_);
     for (int i = 0, len = baseResponseLst.size(); i < len; i++) {
        byte[] eachBinData = baseResponseLst.get(i);
        WMPFBaseResponse _builBaseResponseFld_ = new WMPFBaseResponse();
        InputReader _innerInputReader_ = new InputReader(eachBinData, unknownTagHandler);
        boolean _boolBaseResponse_ = true;
        int _nestedFieldBaseResponse_;
        // The inner loop stops at the first field number the nested message reports as not
        // handled.
        while (_boolBaseResponse_) {
         _nestedFieldBaseResponse_ = WMPFResponse.getNextFieldNumber(_innerInputReader_);
         _boolBaseResponse_= _builBaseResponseFld_.populateBuilderWithField(_innerInputReader_, _builBaseResponseFld_, _nestedFieldBaseResponse_);
        }
        _builderObj_.baseResponse = _builBaseResponseFld_;
     }

     break;

    case 2:
     _builderObj_.invokeToken = _inputReader_.readString(_fieldNumVal_);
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
  * Android requires this public static CREATOR to rebuild the response from a Parcel through the
  * protected constructor.
  */
 static public final Parcelable.Creator<WMPFActivateDeviceResponse> CREATOR = new Parcelable.Creator<WMPFActivateDeviceResponse>() {
  public WMPFActivateDeviceResponse createFromParcel(Parcel parcel) {
   return new WMPFActivateDeviceResponse(parcel);
  }

  public WMPFActivateDeviceResponse[] newArray(int size) {
   return new WMPFActivateDeviceResponse[size];
  }
 };


 @Override
 public int describeContents() {
  return 0;
 }


 @Override
 public void writeToParcel(Parcel parcel, int flags) {
  // Starts empty, so an IOException from encoding still yields a written length of 0 with no bytes
  // after it.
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

 
 public WMPFActivateDeviceResponse() {
  super();
  
 }
 
 protected WMPFActivateDeviceResponse(Parcel parcel) {
  int _bufferLen_ = parcel.readInt();
  byte[] _buffer_ = null;

  // A zero length skips parsing and leaves baseResponse and invokeToken null.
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
