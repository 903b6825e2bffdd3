/*
 * Common base of request messages: a protobuf message that is also Parcelable and holds the shared
 * WMPFBaseRequest header. setBaseRequest returns this so calls can chain.
 */
package com.tencent.wmpf.cli.task.pb.proto;

import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;
import com.tencent.wmpf.proto.WMPFBaseRequest;

public abstract class WMPFRequest extends BaseProtoBuf implements Parcelable {

    public WMPFBaseRequest baseRequest;

    public WMPFBaseRequest getBaseRequest() {
        return baseRequest;
    }

    public WMPFRequest setBaseRequest(WMPFBaseRequest baseRequest) {
        this.baseRequest = baseRequest;
        return this;
    }
}
