/*
 * Prints a JEditorPane with the AWT PrinterJob. print(JEditorPane) stores the editor and starts
 * the job. The job then calls print(Graphics, PageFormat, int) for each page until it gets
 * NO_SUCH_PAGE.
 */
package com.galvovex.elecroc.jtp.fzPreflight.res;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

import com.galvovex.elecroc.common.SystemParam;

/**
 * 打印预飞报告(HTML)：报告按页宽缩放后分页打印，打印前显示打印对话框
 */
public class FounderPreflightPrintPage implements Printable {
	private JEditorPane editor;

	public void print(JEditorPane editor) {
		this.editor = editor;
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(editor, e.toString(), SystemParam.getInstance().getResourceString("message.error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		double pageWidth = pf.getImageableWidth();
		double pageHeight = pf.getImageableHeight();
		// Sizing the editor to the imageable width makes its content wrap at page width, so scale
		// stays at or just above 1.
		editor.setSize((int) pageWidth, editor.getPreferredSize().height);
		double scale = pageWidth / editor.getWidth();
		int totalHeight = (int) (editor.getPreferredSize().height * scale);
		// Example: with a page height of 648 and a total height of 1500, pages 0 to 2 start at 0,
		// 648 and 1296. Page 3 would start at 1944 ≥ 1500, so printing ends.
		if (pageIndex * pageHeight >= totalHeight) {
			return NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.clip(new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(), pageWidth, pageHeight));
		// Shifting up by pageIndex × pageHeight brings this page's slice of the editor into the
		// clip rectangle.
		g2.translate(pf.getImageableX(), pf.getImageableY() - pageIndex * pageHeight);
		g2.scale(scale, scale);
		editor.print(g2);
		return PAGE_EXISTS;
	}
}
