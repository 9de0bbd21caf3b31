/*
 * Opens a non-modal 800 by 600 dialog over its owner frame, holding one page panel that callers
 * fill.
 */
package com.galvovex.swing.bookviewer.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Window of the book previewer; its pages are added to {@link #getPagePane()}.
 */
public class BookViewer extends JDialog {
	private static final long serialVersionUID = 1L;

	private JPanel pagePane = new JPanel();

	public BookViewer(Frame owner) {
		super(owner, "Book Viewer", false);
		getContentPane().setLayout(new BorderLayout());
		// Wrapping the panel in a scroll pane lets pages larger than the dialog be scrolled rather
		// than clipped.
		getContentPane().add(new JScrollPane(pagePane), BorderLayout.CENTER);
		setSize(new Dimension(800, 600));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public JPanel getPagePane() {
		return pagePane;
	}
}
