/*
 * A plain holder for the settings of one step-and-repeat run: a mode, gaps, row and column counts,
 * a fill-area size, an orientation and a set of boolean options. Setters store values as given,
 * with no checks. Getters return the same UnitValue instances the setters received.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.common.components.UnitValue;

/**
 * 步进重复（阵列复制）的参数
 */
public class StepAndRepeatParams {

	/**
	 * The mode is null until set; StepAndRepeatDialog sets it from the selected mode.
	 */
	private StepAndRepeat stepAndRepeat;
	/**
	 * The gap and fill-area UnitValue fields are null until set, so readers of a params object
	 * built elsewhere must expect null.
	 */
	private UnitValue horGap;
	private UnitValue verGap;
	/**
	 * Both counts default to 1. StepAndRepeatDialog replaces them with the result of the mode's
	 * getRowColumn.
	 */
	private int rowCount = 1;
	private int columnCount = 1;
	private UnitValue fillAreaWidth;
	private UnitValue fillAreaHeight;
	/**
	 * The orientation is null until set.
	 */
	private RepeatOrientation repeatOrientation;
	/**
	 * All boolean options default to false.
	 */
	private boolean center;
	private boolean group;
	private boolean lockPages;
	private boolean addCutMarks;
	private boolean addInnerCutMarks;
	private boolean onlyOnFront;
	/**
	 * StepAndRepeatDialog never sets the three aroundExist flags, so params it builds keep them
	 * false.
	 */
	private boolean aroundExistPages;
	private boolean aroundExistMarks;
	private boolean aroundExistGroups;

	public StepAndRepeat getStepAndRepeat() {
		return stepAndRepeat;
	}

	public void setStepAndRepeat(StepAndRepeat stepAndRepeat) {
		this.stepAndRepeat = stepAndRepeat;
	}

	public UnitValue getHorGap() {
		return horGap;
	}

	public void setHorGap(UnitValue horGap) {
		this.horGap = horGap;
	}

	public UnitValue getVerGap() {
		return verGap;
	}

	public void setVerGap(UnitValue verGap) {
		this.verGap = verGap;
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * There is no range check, so zero or negative counts are stored as given.
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public UnitValue getFillAreaWidth() {
		return fillAreaWidth;
	}

	public void setFillAreaWidth(UnitValue fillAreaWidth) {
		this.fillAreaWidth = fillAreaWidth;
	}

	public UnitValue getFillAreaHeight() {
		return fillAreaHeight;
	}

	public void setFillAreaHeight(UnitValue fillAreaHeight) {
		this.fillAreaHeight = fillAreaHeight;
	}

	public RepeatOrientation getRepeatOrientation() {
		return repeatOrientation;
	}

	public void setRepeatOrientation(RepeatOrientation repeatOrientation) {
		this.repeatOrientation = repeatOrientation;
	}

	public boolean isCenter() {
		return center;
	}

	public void setCenter(boolean center) {
		this.center = center;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public boolean isLockPages() {
		return lockPages;
	}

	public void setLockPages(boolean lockPages) {
		this.lockPages = lockPages;
	}

	public boolean isAddCutMarks() {
		return addCutMarks;
	}

	public void setAddCutMarks(boolean addCutMarks) {
		this.addCutMarks = addCutMarks;
	}

	public boolean isAddInnerCutMarks() {
		return addInnerCutMarks;
	}

	public void setAddInnerCutMarks(boolean addInnerCutMarks) {
		this.addInnerCutMarks = addInnerCutMarks;
	}

	public boolean isOnlyOnFront() {
		return onlyOnFront;
	}

	public void setOnlyOnFront(boolean onlyOnFront) {
		this.onlyOnFront = onlyOnFront;
	}

	public boolean isAroundExistPages() {
		return aroundExistPages;
	}

	public void setAroundExistPages(boolean aroundExistPages) {
		this.aroundExistPages = aroundExistPages;
	}

	public boolean isAroundExistMarks() {
		return aroundExistMarks;
	}

	public void setAroundExistMarks(boolean aroundExistMarks) {
		this.aroundExistMarks = aroundExistMarks;
	}

	public boolean isAroundExistGroups() {
		return aroundExistGroups;
	}

	public void setAroundExistGroups(boolean aroundExistGroups) {
		this.aroundExistGroups = aroundExistGroups;
	}
}
