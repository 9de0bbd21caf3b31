/*
 * Holds the parameters for one auto-ganging run: gap, margins, increment flag, rotation, page
 * replacement and the composer settings. Instances are built either from explicit values, as the
 * dialog does, or from an IComposeParam, whose arrays are copied. The delegating methods at the
 * end answer from the attached compose parameters and fall back to fixed values when none are
 * attached.
 */
package com.galvovex.ganging.editor.auto;

import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;

public class AutoGangingParams {

	private Gap gap = new Gap();
	private float[] margins = new float[4];
	private boolean isIncrement = false;
	private Rotation rotation = Rotation.R0;
	private boolean acceptPageReplace = false;
	
	/**
	 * The default of 1000 applies only until a compose parameter object is supplied, which
	 * overwrites it.
	 */
	private int printedVolume = 1000;
	private float[] moduleSize = new float[2];
	private boolean isSmartAlgorithm = false;
	
	/**
	 * Null unless it is passed to the constructor or setComposeParam; the three delegating methods
	 * check for null.
	 */
	private IComposeParam composeParam;

	public AutoGangingParams() {
	}
	
	/**
	 * composeParam must not be null. The margins and module-size arrays are cloned, so later
	 * changes to composeParam's arrays do not reach this object.
	 */
	public AutoGangingParams(boolean isIncrement, Rotation rotation, 
			boolean acceptPageReplace, IComposeParam composeParam) {
		this.isIncrement = isIncrement;
		this.rotation = rotation;
		this.acceptPageReplace = acceptPageReplace;
		this.composeParam = composeParam;
		this.gap = composeParam.getGap().clone();
		this.margins = composeParam.getMargins().clone();
		this.printedVolume = composeParam.getPrintedVolume();
		this.moduleSize = composeParam.getModuleSize().clone();
		this.isSmartAlgorithm = composeParam.isSmartAlgorithm();
	}

	/**
	 * Stores gap and margins by reference. printedVolume, moduleSize, smart flag and composeParam
	 * keep their defaults until the setters change them.
	 */
	public AutoGangingParams(Gap gap, float[] margins, boolean isIncrement,
			Rotation rotation, boolean acceptPageReplace) {
		this.gap = gap;
		this.margins = margins;
		this.isIncrement = isIncrement;
		this.rotation = rotation;
		this.acceptPageReplace = acceptPageReplace;
	}

	public Gap getGap() {
		return gap;
	}

	public void setGap(Gap gap) {
		this.gap = gap;
	}

	public float[] getMargins() {
		return margins;
	}

	public void setMargins(float[] margins) {
		this.margins = margins;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public void setRotation(Rotation rotation) {
		this.rotation = rotation;
	}

	public boolean isIncrement() {
		return isIncrement;
	}

	public void setIncrement(boolean isIncrement) {
		this.isIncrement = isIncrement;
	}

	public boolean isAcceptPageReplace() {
		return acceptPageReplace;
	}

	public void setAcceptPageReplace(boolean acceptPageReplace) {
		this.acceptPageReplace = acceptPageReplace;
	}

	public int getPrintedVolume() {
		return printedVolume;
	}

	public void setPrintedVolume(int printedVolume) {
		this.printedVolume = printedVolume;
	}

	public float[] getModuleSize() {
		return moduleSize;
	}

	public void setModuleSize(float[] moduleSize) {
		this.moduleSize = moduleSize;
	}

	public boolean isSmartAlgorithm() {
		return isSmartAlgorithm;
	}

	public void setSmartAlgorithm(boolean isSmartAlgorithm) {
		this.isSmartAlgorithm = isSmartAlgorithm;
	}

	public IComposeParam getComposeParam() {
		return composeParam;
	}

	/**
	 * composeParam must not be null. This refreshes the printed volume and module size but not the
	 * gap, margins or smart flag, so the dialog sets the smart flag separately afterwards.
	 */
	public void setComposeParam(IComposeParam composeParam) {
		this.composeParam = composeParam;
		this.printedVolume = composeParam.getPrintedVolume();
		this.moduleSize = composeParam.getModuleSize().clone();
	}

	/**
	 * Without compose parameters every target volume maps to 1.
	 */
	public int getPrintedTimes(int targetPrintedVolume) {
		if (composeParam != null) {
			return composeParam.getPrintedTimes(targetPrintedVolume);
		}
		return 1;
	}

	public boolean isModuleEnabled() {
		if (composeParam != null) {
			return composeParam.isModuleEnabled();
		}
		return false;
	}

	/**
	 * Passes the size through unchanged when there are no compose parameters or modules are
	 * disabled; for example, (210, 297) returns {210, 297}.
	 */
	public double[] toModuleSize(double width, double height) {
		if (composeParam != null && isModuleEnabled()) {
			return composeParam.toModuleSize(width, height);
		}
		return new double[] {width, height};
	}
}
