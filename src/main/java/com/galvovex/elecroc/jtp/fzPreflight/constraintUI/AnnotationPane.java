/*
 * Lays out an annotation constraint pane at fixed pixel positions: the inherited enable checkbox,
 * an ActionButton and six lockable checkboxes, all of them starting disabled. toggleSelect flips
 * the enable checkbox.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

public class AnnotationPane extends ConstraintUI {

	protected LockableCheckBox movieBox = new LockableCheckBox();
	protected LockableCheckBox attachmentBox = new LockableCheckBox();
	protected LockableCheckBox markBox = new LockableCheckBox();
	protected LockableCheckBox trapBox = new LockableCheckBox();
	protected LockableCheckBox screenBox = new LockableCheckBox();
	protected LockableCheckBox waterMarkBox = new LockableCheckBox();
	protected ActionButton annoAct;

	public AnnotationPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
	}

	/**
	 * With a null layout every child needs explicit bounds; the checkboxes sit in one column at x
	 * 60, stepping 40 px down from y 80.
	 */
	private void init() {
		annoAct = new ActionButton();
		setLayout(null);
		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText("Enable Annotation");
		enable.setBounds(16, 10, 160, 20);
		annoAct.setBounds(20, 50, 264, 20);
		annoAct.setname("Docment contains annotation of type");
		movieBox.setBounds(60, 80, 160, 20);
		movieBox.setText("Movie, Sounde and 3D");
		attachmentBox.setBounds(60, 120, 140, 20);
		attachmentBox.setText("File Attachment");
		markBox.setBounds(60, 160, 90, 20);
		markBox.setText("Print Mark");
		trapBox.setBounds(60, 200, 90, 20);
		trapBox.setText("Trap");
		waterMarkBox.setBounds(60, 240, 90, 20);
		waterMarkBox.setText("Screen");
		screenBox.setBounds(60, 280, 90, 20);
		screenBox.setText("WaterMark");
		add(enable);
		add(movieBox);
		add(attachmentBox);
		add(markBox);
		add(trapBox);
		add(waterMarkBox);
		add(screenBox);
		add(annoAct);
		// The checkboxes and the action button start disabled; enableBox is the one place here
		// that switches all six checkboxes together.
		enableBox(false);
		annoAct.setEnabled(false);
	}

	/**
	 * Applies the same enabled state to all six checkboxes but not to the action button.
	 */
	private void enableBox(boolean b) {
		movieBox.setEnabled(b);
		attachmentBox.setEnabled(b);
		markBox.setEnabled(b);
		trapBox.setEnabled(b);
		waterMarkBox.setEnabled(b);
		screenBox.setEnabled(b);
	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {

	}

	public void regListeners() {

	}

	public void removeListeners() {

	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {

	}

	@Override
	protected boolean checkParam2() {
		return false;
	}

	@Override
	public void firePreflightAtionChanged() {

	}

	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());
	}

}
