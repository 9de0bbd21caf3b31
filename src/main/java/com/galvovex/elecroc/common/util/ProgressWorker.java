package com.galvovex.elecroc.common.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

/**
 * A progress thread.
 */
public final class ProgressWorker {
	/**
	 * This method executes the given target task with given message display.
	 * 
	 * @param owner
	 *            the owner window
	 * @param noteMsg
	 *            the note message
	 * @param targetTask
	 *            the target task to execute
	 * @param callFinish
	 *            the call back logic, be called after target task is finished
	 *            successfully
	 */
	public final static void execute(Window owner, String noteMsg,
			final Runnable targetTask, final Runnable callFinish) {
		execute(owner, null, noteMsg, targetTask, callFinish);
	}

	/**
	 * This method executes the given target task with given message display.
	 * 
	 * @param owner
	 *            the owner window
	 * @param locationComponent
	 *            the relative component
	 * @param noteMsg
	 *            the note message
	 * @param targetTask
	 *            the target task to execute
	 * @param callFinish
	 *            the call back logic, be called after target task is finished
	 *            successfully
	 */
	public final static void execute(Window owner,
			Component locationComponent, String noteMsg,
			final Runnable targetTask, final Runnable callFinish) {
		// Each call builds a new window, which is disposed when the task ends.
		ModalProgressWindow progressWindow = createModalProgressWindow(owner);
		execute(progressWindow, locationComponent, noteMsg, targetTask,
				callFinish);
	}

	/**
	 * This method executes the given target task with given message display.
	 * 
	 * @param progressWindow
	 *            the current progress window
	 * @param locationComponent
	 *            the relative component
	 * @param noteMsg
	 *            the note message
	 * @param targetTask
	 *            the target task to execute
	 * @param callFinish
	 *            the call back logic, be called after target task is finished
	 *            successfully
	 */
	public final static void execute(final ModalProgressWindow progressWindow,
			Component locationComponent, String noteMsg,
			final Runnable targetTask, final Runnable callFinish) {
		progressWindow.setMessage(noteMsg);

		if (locationComponent != null) {
			// pack resizes the window to its preferred size, replacing the fixed 360 by 120.
			progressWindow.pack();
			progressWindow.setLocationRelativeTo(locationComponent);
		}

		new SwingWorker2<Boolean, Integer>() {
			@Override
			protected Boolean doInBackground() throws Exception {
				// Only 0 is ever published, and it asks process to show the window.
				publish(0);
				targetTask.run();
				return true;
			}

			@Override
			protected void process(List<Integer> chunks) {
				int value = chunks.get(0);
				// Once the task has finished, done has already hidden the window, so showing it
				// now would leave it open.
				if (isDone() || isCancelled())
					return;
				if (value == 0 && !progressWindow.isVisible()) {
					progressWindow.setCursor(CursorUtil.CURSOR_BUSY);
					progressWindow.setProgress(value);
					// The window is modal, so this call returns only after done hides it.
					progressWindow.setVisible(true);
				}
			}

			@Override
			protected void done() {
				boolean r = true;
				try {
					// get rethrows a task failure wrapped in an exception. The failure is printed
					// and callFinish is skipped.
					r = this.get();
				} catch (Exception e) {
					e.printStackTrace();
					r = false;
				}
				progressWindow.setCursor(CursorUtil.CURSOR_DEFAULT);
				progressWindow.setVisible(false);
				progressWindow.dispose();
				// callFinish runs only on success, after the window is disposed.
				if (r) {
					callFinish.run();
				}
			}
		}.execute();
	}

	/**
	 * This method creates the proper dialog instance for the given owner
	 * window.
	 * 
	 * @param owner
	 *            the owner window
	 * @return a dialog instance
	 */
	public final static ModalProgressWindow createModalProgressWindow(Window owner) {
		ModalProgressWindow progressWindow = null;
		// A Dialog or Frame owner becomes the window's owner. Any other Window, or null, gives an
		// ownerless window.
		if (owner instanceof Dialog) {
			progressWindow = new ModalProgressWindow((Dialog) owner);
		} else if (owner instanceof Frame) {
			progressWindow = new ModalProgressWindow((Frame) owner);
		} else {
			progressWindow = new ModalProgressWindow();
		}
		return progressWindow;
	}
}
