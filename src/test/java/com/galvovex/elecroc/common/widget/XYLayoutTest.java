/*
 * Checks that XYLayout puts each component at its XYConstraints offset inside the container's
 * insets and uses the preferred size for -1 dimensions. The preferred size covers every component,
 * or, once set, is the fixed width and height plus insets. The second panel shows one layout
 * instance laying out two containers without mixing their components.
 */
package com.galvovex.elecroc.common.widget;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class XYLayoutTest {
	@Test
	public void placesComponentsAtTheirConstraintsInsideTheInsets() {
		XYLayout layout = new XYLayout();
		JPanel pane = new JPanel(layout);
		pane.setBorder(BorderFactory.createEmptyBorder(2, 3, 0, 0));
		JLabel label = new JLabel("Width");
		JButton button = new JButton("OK");
		pane.add(label, new XYConstraints(10, 20, 30, 40));
		// -1 takes the preferred size
		pane.add(button, new XYConstraints(50, 5, -1, -1));

		Dimension pref = button.getPreferredSize();
		// The border adds 3 on the left and 2 on top; the extent is the largest x + width and y +
		// height, for example 10 + 30 = 40 for the label.
		assertEquals(new Dimension(3 + Math.max(40, 50 + pref.width), 2 + Math.max(60, 5 + pref.height)),
				pane.getPreferredSize());

		pane.setSize(500, 300);
		pane.doLayout();
		assertEquals(new Rectangle(13, 22, 30, 40), label.getBounds());
		assertEquals(new Rectangle(53, 7, pref.width, pref.height), button.getBounds());

		// a set width and height is the preferred size; one layout may serve two panels
		layout.setWidth(400);
		layout.setHeight(100);
		assertEquals(new Dimension(403, 102), pane.getPreferredSize());
		JPanel other = new JPanel(layout);
		JLabel otherLabel = new JLabel("Height");
		other.add(otherLabel, new XYConstraints(1, 2, 3, 4));
		other.setSize(400, 100);
		other.doLayout();
		pane.doLayout();
		assertEquals(new Rectangle(1, 2, 3, 4), otherLabel.getBounds());
		assertEquals(new Rectangle(13, 22, 30, 40), label.getBounds());
	}
}
