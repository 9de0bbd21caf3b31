/*
 * Links a format object to the document object it holds.
 */
package com.galvovex.elecroc.jtp.pdfhandling;

public interface IFormatObject {
    IDocObject getDocObject();
}
