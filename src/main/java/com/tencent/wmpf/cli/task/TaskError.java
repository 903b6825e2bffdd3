/*
 * Error codes that TaskImpl writes into a result's base response: NONE is 0, SYS is -1, and the
 * rest are ordinal plus 10000.
 */
package com.tencent.wmpf.cli.task;

public enum TaskError {
    NONE(0), SYS(-1), START_QRCODE_UI, QRCODE_TO_CODE, AUTHORZIE_LOGIN,
    NO_AUTHORIZE("no authorize"), NO_ACTIVATE("no activate"),
    INVALID_DATA("invalid data"), NOT_SUPPORT("not support"),
    /**
     * ERR_INVOKE_TOKEN is ordinal 10, so 10010; reordering constants changes every derived code,
     * and constants without text have a null hint.
     */
    ERR_PKG_NAME("err pkg name"), ERR_INVOKE_TOKEN("err invoke token"),;

    private static final int ERR_BASE = 10000;

    public int value;
    public String hint;

    TaskError(String hint) {
        this.value = ordinal() + ERR_BASE;
        this.hint = hint;
    }

    TaskError() {
        this.value = ordinal() + ERR_BASE;
    }

    TaskError(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name() + "(" + value + ")";
    }
}
