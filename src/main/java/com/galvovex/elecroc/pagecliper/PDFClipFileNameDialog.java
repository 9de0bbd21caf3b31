/*
 * A modal dialog that makes one ClipRectParamPane per clip rectangle, each with a default name
 * built from the page name. A preview panel paints the page and its blocks scaled to fit, and
 * OK/Cancel buttons sit below. OK hides the dialog only when checkNames accepts the selected
 * names. After that, isOkPressed is true and getSelectedFileNameClipRectMap gives the chosen names
 * with their rectangles. Because the dialog is modal, the caller reads these results once
 * setVisible(true) returns.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Asks the file names of the PDF files that the clip boxes (blocks) of a page are clipped into; with
 * several blocks each can be left out. A small picture shows the page with the chosen blocks.
 */
public class PDFClipFileNameDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private PageClipService pageClipService;
	private PageSource page;
	private double pageWidth, pageHeight;
	/**
	 * Holds one pane per clip rectangle, in the order given; the preview, the name check and the
	 * result map all walk the panes in that order.
	 */
	private List<ClipRectParamPane> paramPanes = new ArrayList<ClipRectParamPane>();
	private JPanel iconPane;
	/**
	 * Set only by OK after the names pass the check; Cancel or closing the window leaves it false.
	 */
	private boolean okPressed = false;

	public PDFClipFileNameDialog(JFrame owner, PageClipService pageClipService, PageSource page, double pageWidth, double pageHeight,
			Rectangle2D[] clipRects) {
		super(owner, SystemParam.getInstance().getString("pagecliper.fileName.title", "Clipped file names"), true);
		this.pageClipService = pageClipService;
		this.page = page;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		String baseName = page.getName();
		// The check ignores case, so "Page.PDF" gives "Page"; any other extension stays in the
		// base name.
		if (baseName.toLowerCase().endsWith(".pdf"))
			baseName = baseName.substring(0, baseName.length() - 4);
		JPanel list = new JPanel();
		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		list.setOpaque(false);
		for (int i = 0; i < clipRects.length; i++) {
			// the form ClipRectParamPane puts the appended text into: "b_clipped_1.pdf" with "x" gives "b_clipped_x_1.pdf"
			String name = baseName + "_clipped_" + (i + 1) + ".pdf";
			ClipRectParamPane pane = new ClipRectParamPane(i, name, clipRects[i], true, this);
			// With one block there is nothing to leave out, so its check box is hidden; the block
			// is still selected by the loop further down.
			if (clipRects.length == 1)
				pane.hideCheckBox();
			paramPanes.add(pane);
			list.add(pane);
		}
		// Painting in paintComponent lets the preview follow the panel size and the current
		// selection on each repaint.
		iconPane = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintBlocks((Graphics2D) g, getWidth(), getHeight());
			}
		};
		iconPane.setOpaque(false);
		iconPane.setPreferredSize(new Dimension(130, 130));

		JButton okButton = new JButton(SystemParam.getInstance().getResourceString("dialog.OK"));
		JButton cancelButton = new JButton(SystemParam.getInstance().getResourceString("dialog.Cancel"));
		ECButtonUI.getDefaultButtonUI().installButtonUI(new JButton[] { okButton, cancelButton });
		ECGridPanel content = new ECGridPanel(new BorderLayout(10, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		// Allows 75 pixels per block plus 10, capped at 300: 2 blocks give 160, 3 give 235, and 4
		// or more give 300.
		scrollPane.setPreferredSize(new Dimension(380, Math.min(300, 75 * clipRects.length + 10)));
		content.add(scrollPane, BorderLayout.CENTER);
		content.add(iconPane, BorderLayout.WEST);
		content.add(ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton }), BorderLayout.SOUTH);
		setContentPane(content);
		// Every block starts selected, set once iconPane and the content exist.
		for (ClipRectParamPane pane : paramPanes)
			pane.setSelected(true);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A failed check keeps the dialog open; checkNames has already shown a warning and
				// focused the name field at fault.
				if (checkNames()) {
					okPressed = true;
					setVisible(false);
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		// Enter in the dialog triggers OK, and with it the same name check.
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	private void paintBlocks(Graphics2D g, int w, int h) {
		// No preview is drawn for a page of zero or unknown size, which also avoids a division by
		// zero in the scale.
		if (pageWidth <= 0 || pageHeight <= 0)
			return;
		// Fits the page into the panel less 5 pixels on each side, keeping its proportions: a 600
		// x 800 page in the 130 x 130 panel gives scale min(0.2, 0.15) = 0.15, so a 90 x 120
		// picture at x0 20, y0 5.
		double scale = Math.min((w - 10) / pageWidth, (h - 10) / pageHeight);
		int pw = (int) (pageWidth * scale), ph = (int) (pageHeight * scale);
		int x0 = (w - pw) / 2, y0 = (h - ph) / 2;
		g.setColor(Color.WHITE);
		g.fillRect(x0, y0, pw, ph);
		g.setColor(Color.GRAY);
		g.drawRect(x0, y0, pw, ph);
		for (ClipRectParamPane pane : paramPanes) {
			// Continuing that example, a block at y 0 with height 100 gives ry = 5 + 120 - 15 =
			// 110, and its 15-pixel height puts it at the picture's bottom edge.
			Rectangle2D r = pane.getClipRect();
			// page coordinates grow upwards, the picture's downwards
			int rx = x0 + (int) (r.getX() * scale), ry = y0 + ph - (int) ((r.getY() + r.getHeight()) * scale);
			int rw = (int) (r.getWidth() * scale), rh = (int) (r.getHeight() * scale);
			// Selected blocks get a translucent fill; every block is outlined, so blocks left out
			// still show.
			if (pane.isSelected()) {
				g.setColor(new Color(70, 130, 180, 110));
				g.fillRect(rx, ry, rw, rh);
			}
			g.setColor(Color.BLUE);
			g.drawRect(rx, ry, rw, rh);
		}
	}

	/** Repaints the picture after a block was chosen or left out. */
	public void updateIcon() {
		// iconPane is still null while the constructor builds the panes, which receive this dialog
		// before it exists; calls made then are ignored.
		if (iconPane != null)
			iconPane.repaint();
	}

	/**
	 * Returns false at the first selected name that is empty, repeated or already present, after a
	 * warning and focus on its field; it also returns false, without a warning, when no block is
	 * selected.
	 */
	private boolean checkNames() {
		Set<String> names = new HashSet<String>();
		boolean any = false;
		for (ClipRectParamPane pane : paramPanes) {
			if (!pane.isSelected())
				continue;
			any = true;
			String name = pane.getFileName();
			// A name that is only ".pdf", in any case, counts as empty.
			if (name.equalsIgnoreCase(".pdf")) {
				JOptionPane.showMessageDialog(this, R.GANGING_NAME_EMPTYALERT, getTitle(), JOptionPane.WARNING_MESSAGE);
				pane.nameInputFieldRequestFocus();
				return false;
			}
			// Duplicates are found ignoring case, so "A.pdf" and "a.pdf" clash.
			if (!names.add(name.toLowerCase())) {
				JOptionPane.showMessageDialog(this, R.GANGING_SAMENAME + ": " + name, getTitle(), JOptionPane.WARNING_MESSAGE);
				pane.nameInputFieldRequestFocus();
				return false;
			}
			if (pageClipService.isFileNameExists(page, name)) {
				JOptionPane.showMessageDialog(this, R.GANGING_FILE_EXIST + ": " + name, getTitle(), JOptionPane.WARNING_MESSAGE);
				pane.nameInputFieldRequestFocus();
				return false;
			}
		}
		return any;
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/** The chosen blocks by their file names, in block order. */
	public Map<String, Rectangle2D> getSelectedFileNameClipRectMap() {
		// LinkedHashMap keeps the block order; after checkNames has passed, the names are
		// distinct, so no entry overwrites another.
		Map<String, Rectangle2D> map = new LinkedHashMap<String, Rectangle2D>();
		for (ClipRectParamPane pane : paramPanes) {
			if (pane.isSelected())
				map.put(pane.getFileName(), pane.getClipRect());
		}
		return map;
	}
}
