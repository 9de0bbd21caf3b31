/*
 * Reports a worker's progress in a modal dialog that pops up only when the task looks long.
 * setProgress, setNote and close may run on any thread, and each one posts its UI work to the
 * event thread with invokeLater. updateDialog copies the shared min, max, progress and note into
 * the bar and label once the dialog exists. The pop-up decision is made once: after
 * millisToDecideToPopup has passed, a predicted total time is compared with millisToPopup, and if
 * it is long enough showDialog is queued. The worker polls isCanceled, which the Cancel button or
 * the window's close box sets, and ends the dialog by calling close.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Like ProgressMonitor, but the dialog is modal, so the user waits while a worker thread reports
 * its progress. All calls may come from any thread; the dialog is shown and updated on the event
 * thread, after the call that decided to pop it up has returned.
 */
public class ModalProgressMonitor
{
	private Component parentComponent;
	private Object message;
	private String note;
	private int min;
	private int max;
	private int progress;
	/**
	 * Until this much time has passed since construction, setProgress only updates values and
	 * makes no pop-up decision.
	 */
	private int millisToDecideToPopup = 500;
	private int millisToPopup = 2000;
	/**
	 * The clock starts when the monitor is built, not at the first setProgress call.
	 */
	private long startTime = System.currentTimeMillis();

	private volatile boolean canceled = false;
	private volatile boolean closed = false;
	/**
	 * Set once, so at most one showDialog is ever queued; it is read and written only in
	 * setProgress.
	 */
	private boolean popupRequested = false;

	private JDialog dialog;
	private JLabel noteLabel;
	private JProgressBar progressBar;

	public ModalProgressMonitor(Component parentComponent, Object message, String note, int min, int max)
	{
		this.parentComponent = parentComponent;
		this.message = message;
		this.note = note;
		this.min = min;
		this.max = max;
		this.progress = min;
	}

	public void setProgress(int nv)
	{
		// The value is stored before the closed check, so it is kept even after close.
		progress = nv;
		if (closed)
		{
			return;
		}
		if (!popupRequested)
		{
			long dt = System.currentTimeMillis() - startTime;
			if (dt >= millisToDecideToPopup)
			{
				// Estimated whole time from the time spent on the part done so far.
				long predicted = (nv > min) ? dt * (max - min) / (nv - min) : millisToPopup;
				// Example: 600 ms spent, min 0, max 100, nv 20 gives 600*100/20 = 3000 ms, which
				// is at least the default 2000, so the dialog pops up. With nv still at min,
				// predicted equals millisToPopup, so a task that has shown no progress by the
				// decision time also pops up.
				if (predicted >= millisToPopup)
				{
					popupRequested = true;
					// showDialog blocks inside setVisible(true) of the modal dialog, so it runs as
					// a later event and setProgress returns at once.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							showDialog();
						}
					});
				}
			}
		}
		// Runs on every call, even before a pop-up; its runnable does nothing while the dialog is
		// null.
		updateDialog();
	}

	public void setNote(String note)
	{
		this.note = note;
		updateDialog();
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	public void close()
	{
		// Set before the hide is queued, so a showDialog that is queued but not yet run returns
		// without showing the dialog.
		closed = true;
		// Hiding the modal dialog makes the blocked setVisible(true) in showDialog return.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (dialog != null)
				{
					dialog.setVisible(false);
					dialog.dispose();
				}
			}
		});
	}

	/**
	 * The dialog, created on first use; usable as parent of other dialogs while it shows.
	 */
	public JDialog getProgressDialog()
	{
		// createDialog is synchronized and checks for null again, so two callers racing here still
		// build only one dialog.
		if (dialog == null)
		{
			createDialog();
		}
		return dialog;
	}

	public void setMillisToDecideToPopup(int millisToDecideToPopup)
	{
		this.millisToDecideToPopup = millisToDecideToPopup;
	}

	public void setMillisToPopup(int millisToPopup)
	{
		this.millisToPopup = millisToPopup;
	}

	private void updateDialog()
	{
		// The runnable reads the fields when it runs, so several queued updates all show the
		// latest values.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (dialog != null)
				{
					progressBar.setMinimum(min);
					progressBar.setMaximum(max);
					progressBar.setValue(progress);
					noteLabel.setText(note);
				}
			}
		});
	}

	private void showDialog()
	{
		// close may have run between the queuing of this event and now.
		if (closed)
		{
			return;
		}
		getProgressDialog();
		progressBar.setValue(progress);
		noteLabel.setText(note);
		// Blocks this event until close() hides the dialog; events keep being dispatched meanwhile.
		dialog.setVisible(true);
	}

	private synchronized void createDialog()
	{
		if (dialog != null)
		{
			return;
		}
		// The parent is the owner if it is a Window, otherwise its window ancestor; a null parent
		// gives a dialog with no owner.
		Window owner = parentComponent == null ? null : (parentComponent instanceof Window ? (Window) parentComponent
				: SwingUtilities.getWindowAncestor(parentComponent));
		dialog = new JDialog(owner, UIManager.getString("ProgressMonitor.progressText"), JDialog.DEFAULT_MODALITY_TYPE);
		// The close box only sets canceled through windowClosing below; the dialog stays open
		// until close is called.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		// A JComponent message is used as it is; anything else is shown as its String.valueOf
		// text, so a null message shows "null".
		JComponent messageComp = (message instanceof JComponent) ? (JComponent) message : new JLabel(String.valueOf(message));
		messageComp.setAlignmentX(Component.LEFT_ALIGNMENT);
		pane.add(messageComp);
		pane.add(Box.createVerticalStrut(5));
		noteLabel = new JLabel(note);
		noteLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		pane.add(noteLabel);
		pane.add(Box.createVerticalStrut(5));
		progressBar = new JProgressBar(min, max);
		progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		pane.add(progressBar);

		JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// This only sets the flag; the dialog stays open until the worker sees the flag
				// and calls close.
				canceled = true;
			}
		});
		dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				canceled = true;
			}
		});
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(cancelButton);

		dialog.getContentPane().add(pane, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPane, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(parentComponent);
	}
}
