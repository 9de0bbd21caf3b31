/*
 * A panel holding two vectors of spot entries, ColorManageSpot and ConvSpot, and a
 * CustomSpotImportDlg reference. Construction calls initComponents, which calls createMainPane.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.manager.spotcolor.CustomSpotImportDlg;
import com.galvovex.elecroc.model.spot.ColorManageSpot;
import com.galvovex.elecroc.model.spot.ConvSpot;

import java.util.Vector;

import javax.swing.JPanel;

public class SpotColorControl extends JPanel {
	private static final long serialVersionUID = -7727130794734759836L;
	/**
	 * Both vectors start empty and are created together with the panel.
	 */
	private Vector<ColorManageSpot> data = new Vector<ColorManageSpot>();
	private Vector<ConvSpot> dataC = new Vector<ConvSpot>();
	private CustomSpotImportDlg spotImportDlg;
	
	public SpotColorControl(){
		
		initComponents();
	}
	private void initComponents(){
		
		createMainPane();
	}

	private void createMainPane() {
		
		
	}

	
	

}
