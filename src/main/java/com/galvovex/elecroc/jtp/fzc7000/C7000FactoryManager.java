package com.galvovex.elecroc.jtp.fzc7000;

import com.galvovex.elecroc.jtp.c2060.C2060FactoryManager;

/**
 * 方正 C7000 数码印刷机参数与界面绑定：参数段与 C2060 相同，所属界面为 FounderC7000
 */
public class C7000FactoryManager extends C2060FactoryManager {
}
