/*
 * Reports a SIGNATURE_STRUCTURE_CHANGE for one signature together with a list of sheets. The list
 * is kept as passed, so changes the caller later makes to it are visible through getSheets.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;

import java.util.List;

/**
 * 折手的结构（其中的印张）发生变化
 */
public class SignatureStructureChangeEvent extends StateChangeEvent {

	private static final long serialVersionUID = 1L;

	private Signature signature;
	private List<Sheet> sheets;

	public SignatureStructureChangeEvent(Object source, Signature signature, List<Sheet> sheets) {
		super(source, EventType.SIGNATURE_STRUCTURE_CHANGE);
		this.signature = signature;
		this.sheets = sheets;
	}

	public Signature getSignature() {
		return signature;
	}

	public List<Sheet> getSheets() {
		return sheets;
	}
}
