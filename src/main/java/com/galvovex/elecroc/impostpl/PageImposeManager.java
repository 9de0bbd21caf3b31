package com.galvovex.elecroc.impostpl;

/**
 * 页面拼入印张的管理者，由印张面板及其中各印张共用
 */
public interface PageImposeManager {
}
