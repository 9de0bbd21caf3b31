package com.galvovex.elecroc.resource.view;

/** Tree of the PDF files of a job with their pages, used where the pages are compared one by one. */
public class PDFPageResourceContainer extends PDFResourceContainer {
	private static final long serialVersionUID = 1L;

	public PDFPageResourceContainer() {
		super();
	}
}
