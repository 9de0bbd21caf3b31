/*
 * Shows the shared parameter list above a preview image. addImage clears this panel and wraps the
 * image with the current offsets into a ComboPreview2. It then places the singleton ParamShowList
 * at the origin and the preview at 6,240 with size 190 by 130. refresh only empties the list's
 * entries.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.widget.ComboPreview2;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ListAndImagePane extends JPanel {
	private static final long serialVersionUID = -7060373649813614667L;

	private ComboPreview2 devPrevPanel;
	private XYLayout layout = new XYLayout();

	private int offsetX = 0;
	private int offsetY = 0;

	public ListAndImagePane() {
		jbInit();
	}

	/**
	 * The offsets are read only when addImage runs, so set them before calling it.
	 */
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	private void jbInit() {
		this.setLayout(layout);
	}

	public void refresh() {
		// ParamShowList overrides removeAll to clear its list model, so its scroll pane stays and
		// only the entries go.
		ParamShowList.getInstance().removeAll();
	}

	public void addImage(Image img) {
		this.removeAll();
		devPrevPanel = new ComboPreview2();
		Vector<Object> v = new Vector<Object>();
		v.addElement(new ImageIcon(img));
		v.add(new Integer(offsetX));
		v.add(new Integer(offsetY));
		devPrevPanel.setImageVector(v);
		devPrevPanel.repaint();
		devPrevPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		devPrevPanel.setBackground(Color.white);

		this.add(ParamShowList.getInstance(), new XYConstraints(0, 0, -1, -1));
		this.add(devPrevPanel, new XYConstraints(6, 240, 190, 130));
	}
}
