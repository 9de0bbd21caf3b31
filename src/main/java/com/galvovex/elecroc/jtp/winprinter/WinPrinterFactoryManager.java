package com.galvovex.elecroc.jtp.winprinter;

import com.galvovex.elecroc.jtp.oce135.OceFactoryManager;

/**
 * Windows 打印机参数与界面绑定：纸张、介质、正反面偏移等参数段与 Oce 数码印刷机相同
 */
public class WinPrinterFactoryManager extends OceFactoryManager {
}
