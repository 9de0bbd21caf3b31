/*
 * Holds the split width and height and their overlaps, with output names given the suffix -Split.
 * Each setter refuses an out-of-range value by keeping the old one, yet still notifies listeners
 * with the old value and the value kept.
 */
package com.galvovex.elecroc.resource.pdfhandling.data.param;

public class ParameterSplit extends ParameterAbstract{
	
	private static final long serialVersionUID = 200904151816L;
	
	private double splitW ;
	private double splitH ;
	
	private double overlapW;
	private double overlapH;
	

	
	public ParameterSplit(){
		super();
		
		// Split sizes start at their minimums and overlaps at zero. reInitParams restores these
		// same values before the inherited reset.
		splitW = Default_SplitMinW_MM;
		splitH = Default_SplitMinH_MM;
		
		overlapW = 0;
		overlapH = 0;
		
		suffix = "-Split";
	}
	
	@Override
	public void reInitParams() {
		splitW = Default_SplitMinW_MM;
		splitH = Default_SplitMinH_MM;
		
		overlapW = 0;
		overlapH = 0;
		
		super.reInitParams();
	}
	
	public double getOverLapH() {
		return overlapH;
	}

	public void setOverLapH(double overlapH) {
		
		double origin = this.overlapH;
		
		// Overlap has only an upper bound, so a negative value is accepted. Example: if the
		// maximum were 20, a request of 25 would keep the old overlap.
		if(overlapH>Default_OverlapMaxH_MM)
			overlapH = this.overlapH;
		
		this.overlapH = overlapH;
		
		fireNotify(origin,overlapH,65);
	}

	public double getOverLapW() {
		return overlapW;
	}

	public void setOverLapW(double overlapW) {
		double origin = this.overlapW;
		
		if(overlapW>Default_OverlapMaxW_MM)
			overlapW = this.overlapW;
		
		this.overlapW = overlapW;
		
		fireNotify(origin,overlapW,64);
	}

	public double getSplitH() {
		return splitH;
	}

	public void setSplitH(double splitH) {
		double origin = this.splitH;
		
		// Split size has only a lower bound; any larger value is accepted.
		if(splitH<Default_SplitMinH_MM)
			splitH = this.splitH;
		
		this.splitH = splitH;
		
		fireNotify(origin,splitH,63);
	}

	public double getSplitW() {
		return splitW;
	}

	public void setSplitW(double splitW) {
		
		double origin = this.splitW;
		
		if(splitW<Default_SplitMinW_MM)
			splitW = this.splitW;
		
		this.splitW = splitW;
		
		fireNotify(origin,splitW,62);
	}

	@Override
	public boolean setTargetFileName(String targetFileName) {
		if(super.setTargetFileName(targetFileName)){
			this.fireNotify(null,targetFileName,9);
			return true;
		}
		return false;
	}
}
