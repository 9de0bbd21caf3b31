package com.galvovex.elecroc.common.util;

/**
 * The client's base class for background tasks with a result of type T and interim results of type V.
 */
public abstract class SwingWorker2<T, V> extends javax.swing.SwingWorker<T, V> {
}
