/*
 * Abstract progress panel for backup and restore runs. Subclasses set the state flags and the
 * percent through the abstract setters. paintComponent then draws the message of the current state
 * above a bar showing the percent. reset clears every flag and the percent for a new run and
 * repaints.
 */
package com.galvovex.elecroc.manager.backup.task;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/** Shows the progress of a backup or restore run: a bar with its percent and the message of the current state. */
public abstract class TaskProcessingPane extends JPanel {
	private static final long serialVersionUID = 1L;
	protected String processMsg = "";
	protected String doneMsg = "";
	protected String canceMsg = "";
	protected String ErrorMsg = "Error";
	protected int percent = 0;
	protected boolean isDone = false;
	protected boolean isCancled = false;
	protected boolean isError = false;

	public abstract void cancelProcessing();

	public abstract void setPercent(int percent);

	public abstract void setDone(boolean isDone);

	public abstract void setCancel(boolean isCancel);

	public abstract void setError(boolean isError);

	public int getPercent() {
		return percent;
	}

	/** Back to the start of a new run. */
	public void reset() {
		percent = 0;
		isDone = false;
		isCancled = false;
		isError = false;
		repaint();
	}

	/**
	 * Error wins over cancel, and cancel over done; with no flag set, the processing message
	 * shows.
	 */
	protected String getMessage() {
		if (isError)
			return ErrorMsg;
		if (isCancled)
			return canceMsg;
		if (isDone)
			return doneMsg;
		return processMsg;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Paints on a copy so the antialiasing hint and colours don't carry over to later
		// painting; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth() - 40, h = 18;
		int x = 20, y = getHeight() / 2;
		FontMetrics fm = g2.getFontMetrics();
		g2.setColor(getForeground());
		g2.drawString(getMessage(), x, y - 8);
		g2.setColor(Color.LIGHT_GRAY);
		g2.drawRect(x, y, w, h);
		// A finished run shows 100 whatever percent holds, unless it also failed or was cancelled;
		// otherwise percent is clamped to 0..100, so for example 130 shows as 100.
		int p = isDone && !isError && !isCancled ? 100 : Math.max(0, Math.min(100, percent));
		g2.setColor(isError ? Color.RED : new Color(70, 130, 180));
		// The fill width uses integer math inside the outline; for example, w=360 and p=50 give
		// 359*50/100 = 179 pixels.
		g2.fillRect(x + 1, y + 1, (w - 1) * p / 100, h - 1);
		String text = p + "%";
		g2.setColor(Color.BLACK);
		// Centres the percent text horizontally in the bar and vertically by its ascent.
		g2.drawString(text, x + (w - fm.stringWidth(text)) / 2, y + (h + fm.getAscent()) / 2 - 1);
		g2.dispose();
	}
}
