/*
 * Wraps the device-specific advanced-settings control for a proof and forwards the parameter calls
 * to it. The constructor picks one AdvancedCtrl by ProofDeviceType and places it in the centre of
 * a BorderLayout. After that, setting and reading parameter data, listener registration, color
 * correction and parameter checks all pass through to that single delegate.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.proof.advanced.AdvancedCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Canon2ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.CanonParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Epson2ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Epson3ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.EpsonParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Hp2ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Hp3ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.HpParamCtrl;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JPanel;

public class AdvancedPane extends JPanel implements IParamUI {

	private AdvancedCtrl delegate;
	/**
	 * Handed only to the Epson and Epson3 controls.
	 */
	public ProofParamView view;
	private ProofDeviceType deviceType;
	/**
	 * Only stored and returned here; no method of this class reads it.
	 */
	private boolean isProofing;
	
	
	/**
	 * buildAdvancedCtrl must run before initialize, which adds the delegate to the panel.
	 */
	public AdvancedPane(ProofParamView view, Locale locale, ProofDeviceType dType) {
		super();
		this.view = view;
		this.deviceType = dType;
		buildAdvancedCtrl(locale, deviceType);
		initialize(locale);			
	}

	public ProofDeviceType getDeviceType() {
		return deviceType;
	}

	public boolean isProofing() {
		return isProofing;
	}

	public void setProofing(boolean isProofing) {
		this.isProofing = isProofing;
	}

	private void initialize(Locale locale) {
		setLayout(new BorderLayout());	
		add(delegate, BorderLayout.CENTER);
	}
	
	/**
	 * Eight device types have a control. Any other type leaves delegate null, so the pane must be
	 * built with one of the listed types.
	 */
	private void buildAdvancedCtrl(Locale locale, ProofDeviceType type) {
		switch (type) {
		case HP:
			delegate = new HpParamCtrl(locale);
			break;
		case HP2:
			delegate = new Hp2ParamCtrl(locale);
			break;
		case HP3:
			delegate = new Hp3ParamCtrl(locale);
			break;
		case Epson:
			delegate = new EpsonParamCtrl(view, locale);
			break;
		case Epson2:
			delegate = new Epson2ParamCtrl(locale);
			break;	
		case Epson3:
			delegate = new Epson3ParamCtrl(view, locale);
			break;
		case Canon:
			delegate =new CanonParamCtrl(locale);
			break;
		
		case Canon2:
			delegate =new Canon2ParamCtrl(locale);
			break;
		default:
			break;
		}
	}
	
	public void setColorCorrection(INIFileAccessor iniFile) {
		delegate.setColorCorrection(iniFile);
	}
	
	public void resetColorCorrection(ProofParamData pd,ProofProperties prop) {
		delegate.resetColorCorrection(pd, prop);
	}
	
	/**
	 * The one-argument form leaves paramData unchanged; data is read through the two-argument
	 * overload, which also passes the properties.
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// Not implemented
	}
	
	public void getParamDataFromUI(IParamData paramData,IProperties prop) {
		delegate.getParamDataFromUI(paramData,prop);
	}

	@ImplementsInterface
	public void regListeners() {
		delegate.regListeners();
	}
	
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		delegate.setParamDataToUI(paramData, properties);
	}

	@ImplementsInterface
	public void removeListeners() {
		delegate.removeListeners();
	}

	public boolean checkParam(){
		if (delegate.checkAdvanParam()){
			return true;
		}
		return false;
	}

	/**
	 * Casts without a check, so it works only when the device type is HP3; getDelegate2 returns
	 * the same delegate without a cast.
	 */
	public Hp3ParamCtrl getDelegate() {
		return (Hp3ParamCtrl) delegate;
	}
	
	public AdvancedCtrl getDelegate2() {
		return delegate;
	}
}
