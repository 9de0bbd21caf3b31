/*
 * An immutable holder of a result string and an integer value, both fixed in the constructor and
 * only read afterwards through two getters.
 */
package com.galvovex.elecroc.jtp.inkconvert.res;

/**
 * @brief 为方便提交〖作业运行〗特使用此对象。作业运行状态，已经运行失败反馈信息等。
 *
 */
public class RunningResult {
    private final String result; // 存放运行结果
    private final int val;

    public RunningResult(String result, int val) {
        this.result = result;
        this.val = val;
    }

    public String getResult() {
        return result;
    }

    public int getVal() {
        return val;
    }
}
