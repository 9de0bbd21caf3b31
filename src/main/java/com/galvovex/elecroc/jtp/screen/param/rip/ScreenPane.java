/*
 * Builds a composite parameter panel from three sub-controls that share one ScreenParamProxy, and
 * forwards each IParamUI call to all of them. The constructor creates the controls and lays them
 * out in a GridBagLayout. getParamDataFromUI and setParamDataToUI pass the same parameter object
 * through all three in turn, so each reads or writes its own part. regListeners also adds the
 * property-change links by which the local-screen control notifies the other two, and
 * removeListeners removes exactly those links again.
 */
package com.galvovex.elecroc.jtp.screen.param.rip;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamProxy;
import com.galvovex.elecroc.jtp.screen.param.SpotRulePanel;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCtrl;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JPanel;

public class ScreenPane  extends JPanel implements IParamUI,ICheckableParam {
	
	private ScreenCtrl  screenCtrl;
	private CurveCtrl  curveCtrl;
	private LocalScreenCtrl localScreenCtrl;
	private ScreenParamProxy tiffParamProxy;
	
	
	public ScreenPane(ScreenParamProxy tiffParamProxy,Locale locale)
	{
		this.tiffParamProxy = tiffParamProxy;
		initialize(locale);
	}
	
	
	private void initialize(Locale locale)
	{
		// LocalScreenCtrl is built before CurveCtrl because the curve control takes it as a
		// constructor argument; it is built and wired even when it is not added to the panel
		// below.
		screenCtrl  = new ScreenCtrl(tiffParamProxy,locale);
		localScreenCtrl = new LocalScreenCtrl(tiffParamProxy.getJTPType());
		curveCtrl = new CurveCtrl(locale,localScreenCtrl);

		
		this.setLayout(new GridBagLayout());
		// Row 0 holds screenCtrl spanning both columns with all the vertical weight, so it absorbs
		// extra height; row 1 puts curveCtrl on the left with horizontal weight only.
		add(screenCtrl, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						10, 10, 10, 10), 0, 0));
		add(curveCtrl, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 10, 10, 10), 0, 0));
		// Without the licence the local-screen control is left out of the layout, but the data and
		// listener methods below still call it, so its current state is still written into the
		// parameters.
		if(SystemParam.isPartScreenUtilityLicenced())
		{
			add(localScreenCtrl, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
							0, 10, 10, 10), 0, 0));
		}



	}


	public CurveCtrl getCurveCtrl() {
		return curveCtrl;
	}


	public void SetSpotPanel(SpotRulePanel spotPanel) {
	}


	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		screenCtrl.getParamDataFromUI(paramData);
		curveCtrl.getParamDataFromUI(paramData);
		localScreenCtrl.getParamDataFromUI(paramData);
		
	}


	public void setDefaultUI() {
		
		
	}


	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		screenCtrl.setParamDataToUI(paramData, properties);
		curveCtrl.setParamDataToUI(paramData, properties);
		localScreenCtrl.setParamDataToUI(paramData, properties);
	}


	@ImplementsInterface
	public void regListeners() {
		screenCtrl.regListeners();
		curveCtrl.regListeners();
		localScreenCtrl.regListeners();
		// Both sibling controls receive LOCAL_SCREEN_PROPERTY events when the local style changes;
		// only screenCtrl receives FIRST_SCREEN_PARAM.
		localScreenCtrl.addPropertyChangeListener(LocalScreenCtrl.LOCAL_SCREEN_PROPERTY, screenCtrl);
		localScreenCtrl.addPropertyChangeListener(LocalScreenCtrl.LOCAL_SCREEN_PROPERTY, curveCtrl);
		localScreenCtrl.addPropertyChangeListener(LocalScreenCtrl.FIRST_SCREEN_PARAM, screenCtrl);
		
	}


	/**
	 * Only the screen control is validated; the curve and local-screen settings are not checked
	 * here.
	 */
	public boolean checkParam() {		
		return screenCtrl.checkParam();
	}


	@ImplementsInterface
	public void removeListeners() {
		screenCtrl.removeListeners();
		curveCtrl.removeListeners();
	    localScreenCtrl.removeListeners();
	    localScreenCtrl.removePropertyChangeListener(LocalScreenCtrl.LOCAL_SCREEN_PROPERTY, screenCtrl);
	    localScreenCtrl.removePropertyChangeListener(LocalScreenCtrl.LOCAL_SCREEN_PROPERTY, curveCtrl);
	    localScreenCtrl.removePropertyChangeListener(LocalScreenCtrl.FIRST_SCREEN_PARAM, screenCtrl);
	}



	
}
