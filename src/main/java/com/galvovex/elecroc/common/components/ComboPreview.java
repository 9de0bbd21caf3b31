/*
 * Paints a list of icons at fixed positions, in list order, so later entries cover earlier ones.
 * paintComponent draws into an off-screen image sized to the component and then copies that image
 * to the screen. A small main method shows three cover images stacked with offsets.
 */
package com.galvovex.elecroc.common.components;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class ComboPreview extends JComponent {

	private Vector imageVector = new Vector();

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension d = this.getSize();
		// Creating an image with a zero dimension fails, so a component with no area draws
		// nothing.
		if (d.width > 0 && d.height > 0) {
			BufferedImage bimg = this.getGraphicsConfiguration()
					.createCompatibleImage(d.width, d.height);
			Graphics2D g2 = bimg.createGraphics();

			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			
			
			// Clearing with the background colour fills the new image, since the icons may not
			// cover all of it.
			g2.setBackground(this.getBackground());
			g2.clearRect(0, 0, d.width, d.height);

			// imageVector holds triples: image path, x, y
			int size = imageVector.size() / 3;

			ImageIcon img;
			// Elements after the last complete triple are skipped. Each triple must be a String
			// followed by two Integers, or a ClassCastException is thrown.
			for (int i = 0; i < size; i++) {
				String imgFile = (String) imageVector.elementAt(3 * i);
				img = ResourceLoader.getImageIcon(imgFile);
				int x = ((Integer) imageVector.elementAt(3 * i + 1)).intValue();
				int y = ((Integer) imageVector.elementAt(3 * i + 2)).intValue();
				img.paintIcon(this, g2, x, y);
			}

			g2.dispose();
			g.drawImage(bimg, 0, 0, d.width, d.height, this);
		}
	}

	/**
	 * Keeps the caller's Vector itself, so later changes to it appear on the next repaint; this
	 * method does not request one.
	 */
	public void setImageVector(Vector v) {
		imageVector = v;
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("Test");
		ComboPreview comp = new ComboPreview();

		frame.setContentPane(comp);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setSize(400, 400);

		Vector imgVector = new Vector();
		imgVector
				.addElement("/images/konica/covers-backcover-blank.jpg");
		imgVector.addElement(new Integer(120));
		imgVector.addElement(new Integer(120));
		imgVector.addElement("/images/konica/covers.jpg");
		imgVector.addElement(new Integer(90));
		imgVector.addElement(new Integer(140));
		imgVector
				.addElement("/images/konica/covers-frontcover-blank.jpg");
		imgVector.addElement(new Integer(60));
		imgVector.addElement(new Integer(160));

		comp.setImageVector(imgVector);

		frame.show();
	}
}
