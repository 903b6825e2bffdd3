/*
 * Async IPC task type for deauthorize requests with its own Err codes, built like TaskError: NONE
 * and SYS carry explicit values 0 and -1, and every other constant is numbered as its ordinal plus
 * 10000.
 */
package com.tencent.wmpf.cli.task;

import android.support.annotation.Keep;

import com.tencent.wmpf.proto.WMPFDeauthorizeRequest;
import com.tencent.wmpf.proto.WMPFDeauthorizeResponse;

@Keep
public class IPCInvokerTask_Deauthorize extends WMPFAsyncInvokeTask<IPCInvokerTask_Deauthorize, WMPFDeauthorizeRequest, WMPFDeauthorizeResponse> {

    public enum Err {

        /**
         * START_QRCODE_UI is ordinal 2, so its value is 10002; JSLOGIN is ordinal 4, giving 10004.
         */
        NONE(0), SYS(-1), START_QRCODE_UI, QRCODE_TO_CODE, JSLOGIN;

        private static final int ERR_BASE = 10000;

        public int value;
        public String hint;

        Err(String hint) {
            this.value = ordinal() + ERR_BASE;
            this.hint = hint;
        }

        Err() {
            this.value = ordinal() + ERR_BASE;
        }

        Err(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return name() + "(" + value + ")";
        }
    }


}
