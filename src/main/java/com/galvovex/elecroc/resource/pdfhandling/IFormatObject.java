/*
 * Links a format object to the document object it holds.
 */
package com.galvovex.elecroc.resource.pdfhandling;

public interface IFormatObject {
	IDocObject getDocObject();
}
