/*
 * Gives dialog code one entry point for building styled panes. Most methods pass their arguments
 * unchanged to UIControlUtil or UIUtil. The same-width tabbed pane UI and the dashed-top titled
 * borders are built here. Those borders wrap a nested TopDashLineBorder, which paints a single
 * dashed line along the top edge in a fixed colour and reserves one pixel of top inset for it. The
 * only shared state is the two constants below.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.common.util.UIControlUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.lookandfeel.SameWidthTabbedPaneUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.TabbedPaneUI;

/**
 * Builds and styles the standard panes of the client's dialogs; the layouts come from UIControlUtil.
 */
public class ControlUtil {

	/**
	 * Handed to SameWidthTabbedPaneUI.createUI, so every tab made by createSameWidthTabbedPaneUI
	 * gets this one width.
	 */
	private static final int SAME_TAB_WIDTH = 80;
	/**
	 * Shared by every TopDashLineBorder, so all dashed borders use the same colour.
	 */
	private static final Color DASH_LINE_COLOR = new Color(0xA5, 0xA3, 0x97);

	/** Sets the look-and-feel style the component is painted with. */
	public static void setStyle(JComponent c, String styleName) {
		UIUtil.setCustomStyle(c, styleName);
	}

	/**
	 * This method and the ones down to layoutLabelComponentMatrix add no behaviour of their own;
	 * each forwards its arguments to the UIControlUtil method of the same name, so layout changes
	 * belong there.
	 */
	public static JTabbedPane createJtpParamDlgTabbedPane() {
		return UIControlUtil.createJtpParamDlgTabbedPane();
	}

	public static void setDialogButtonStyle(JButton... buttons) {
		UIControlUtil.setDialogButtonStyle(buttons);
	}

	public static JPanel createBrowsePathPane(JTextField textField, JButton browseButton) {
		return UIControlUtil.createBrowsePathPane(textField, browseButton);
	}

	public static void configBrowsePathPane(JPanel browsePane, JTextField textField, JButton browseButton) {
		UIControlUtil.configBrowsePathPane(browsePane, textField, browseButton);
	}

	public static JPanel createGroupOfButtonPane(JButton... buttons) {
		return UIControlUtil.createGroupOfButtonPane(buttons);
	}

	public static JPanel createGroupOfButtonPane(int alignment, JButton... buttons) {
		return UIControlUtil.createGroupOfButtonPane(alignment, buttons);
	}

	public static JPanel createFlowLayoutControlsPane(Component... controls) {
		return UIControlUtil.createFlowLayoutControlsPane(controls);
	}

	public static JPanel createBorderLayoutControlsPane(int hgap, int vgap, Component center,
			Component north, Component west, Component south, Component east) {
		return UIControlUtil.createBorderLayoutControlsPane(hgap, vgap, center, north, west, south, east);
	}

	public static JPanel createButtonPane(JButton... btns) {
		return UIControlUtil.createButtonPane(btns);
	}

	public static void layoutLabelComponentMatrix(Container container, int columnCount,
			boolean horFill, boolean biggerBorder, Component... components) {
		UIControlUtil.layoutLabelComponentMatrix(container, columnCount, horFill, biggerBorder, components);
	}

	/** A tabbed pane UI whose tabs all have the same width. */
	public static TabbedPaneUI createSameWidthTabbedPaneUI() {
		return SameWidthTabbedPaneUI.createUI(SAME_TAB_WIDTH);
	}

	/** A titled border whose only line is a dashed one at the top, beside the title. */
	public static Border createTopDashLineTitledBorder(String title) {
		// Font, justification, position and colour are TitledBorder's defaults. At the default
		// position the title sits on the top edge, where the dashed line is painted.
		return new TitledBorder(new TopDashLineBorder(), title);
	}

	public static Border createTopDashLineTitledBorder(String title, int fontSize, Color titleColor) {
		// The look-and-feel font is used when it is set, otherwise a plain Dialog font. In both
		// cases deriveFont replaces the size with fontSize, so only the family and style of the
		// base font remain; fontSize 12 gives a 12-point copy.
		Font font = UIManager.getFont("TitledBorder.font");
		if (font == null) {
			font = new Font("Dialog", Font.PLAIN, fontSize);
		}
		return new TitledBorder(new TopDashLineBorder(), title, TitledBorder.LEADING,
				TitledBorder.DEFAULT_POSITION, font.deriveFont((float) fontSize), titleColor);
	}

	/**
	 * Paints a 1-pixel line of 3-pixel dashes and 3-pixel gaps along the top of the border area;
	 * only the top gets an inset, so the other sides touch the content.
	 */
	static class TopDashLineBorder extends AbstractBorder {
		private static final long serialVersionUID = 1L;

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D) g;
			// The Graphics object is also used for the rest of the component's painting, so the
			// previous stroke is put back afterwards; otherwise later lines would come out dashed.
			Stroke old = g2.getStroke();
			g2.setColor(DASH_LINE_COLOR);
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
					new float[] {3f, 3f}, 0f));
			// Ends at x + width - 1, so the last dash stays inside the border's width.
			g2.drawLine(x, y, x + width - 1, y);
			g2.setStroke(old);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			// The one-pixel top inset matches the height of the painted line; the left, bottom and
			// right insets are zero.
			return new Insets(1, 0, 0, 0);
		}
	}
}
