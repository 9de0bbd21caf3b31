package com.galvovex.elecroc.common;

import javax.swing.TransferHandler;

/**
 * Base class of the client's drag and drop handlers.
 */
public class PatchedTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 1L;
}
