/*
 * Common base of response messages: a protobuf message that is also Parcelable and holds the
 * shared WMPFBaseResponse header. Its setter returns this for chaining.
 */
package com.tencent.wmpf.cli.task.pb.proto;

import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;
import com.tencent.wmpf.proto.WMPFBaseResponse;

public abstract class WMPFResponse extends BaseProtoBuf implements Parcelable {

    public WMPFBaseResponse baseResponse;

    public WMPFBaseResponse getBaseResponse() {
        return baseResponse;
    }

    public WMPFResponse setBaseResponse(WMPFBaseResponse baseResponse) {
        this.baseResponse = baseResponse;
        return this;
    }

}
