/*
 * Replaces the standard Swing colour chooser's first two panels with a CMYK panel that shares the
 * chooser's preview pane, and forwards CMYK get and set calls to that panel.
 */
package com.galvovex.elecroc.common.colorchooser;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CmykRgbColorChooser extends JColorChooser implements
		ChangeListener {
	private static final long serialVersionUID = -7842616591728659321L;

	private CMYKColorChooser cmykChooser;

	private boolean hasCmyk = false;

	public CmykRgbColorChooser() {
		this(Color.white);
	}

	public CmykRgbColorChooser(Color color) {
		super();
		this.setColor(color);
		hasCmyk = true;
		jbInit();
	}

	public CmykRgbColorChooser(Color color, boolean hasCmyk) {
		this.setColor(color);
		this.hasCmyk = hasCmyk;
		jbInit();
	}

	/**
	 * hasCmyk must be assigned before this runs; when it is false the default panels stay and
	 * cmykChooser remains null.
	 */
	private void jbInit() {
		if (hasCmyk) {
			AbstractColorChooserPanel[] panels = this.getChooserPanels();

			this.removeChooserPanel(panels[0]);
			this.removeChooserPanel(panels[1]);

			cmykChooser = new CMYKColorChooser(this);
			cmykChooser.buildChooser();
			JComponent previewPane = getPreviewPanel();
			cmykChooser.setPreviewPane(previewPane);
			this.addChooserPanel(cmykChooser);
		}
	}

	/**
	 * Does nothing when the chooser was built without the CMYK panel.
	 */
	public void setCMYKColor(CMYKColor color){
		if(cmykChooser!=null){
			cmykChooser.setColor(color);
		}
	}
	
	/**
	 * Returns null when there is no CMYK panel.
	 */
	public CMYKColor getCMYKColor(){
		if(cmykChooser!=null){
			return cmykChooser.getColor();
		}else{
			return null;
		}
	}
	
	public void stateChanged(ChangeEvent e) {
		System.out.println("dddd");
	}
}
