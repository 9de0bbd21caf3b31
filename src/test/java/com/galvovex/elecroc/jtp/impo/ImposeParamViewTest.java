/*
 * Drives the Impose parameter view of one node through two ParamViewDriver.edit calls. The first
 * waits for the template list to fill, checks the comment default, changes the comment, adds the
 * first template once by answering the repeat count dialog, and clicks OK. The node's parameters
 * are then read back from the server as INI text to check the comment, the template count and the
 * template file. The second edit cancels, so the reopened view can only show what the first edit
 * saved.
 */
package com.galvovex.elecroc.jtp.impo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Impose processor view (node 6 of job 1001): signature templates of the job's folder, saved and reopened. */
public class ImposeParamViewTest {
	private static final int TYPE = 9, JTP = 2014, JOB = 1001, NODE = 6;

	@BeforeClass
	public static void login() {
		ParamViewDriver.login();
	}

	@Test
	public void addSignatureSaveAndReopen() throws Exception {
		boolean saved = ParamViewDriver.edit(TYPE, JTP, JOB, NODE, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				final JList tplList = ParamViewDriver.field(view, "sinaturePane.signatureTPLList");
				waitFor(tplList);
				assertEquals("template of the job's folder", "RC3_Signature.tplx", String.valueOf(tplList.getModel().getElementAt(0)));
				JTextField comment = ParamViewDriver.field(view, "imposPane.commentField");
				assertEquals("type default the server holds", "Brochure signatures", comment.getText());
				comment.setText("RC3 impose");
				// the user adds the selected template once: the repeat count dialog is answered with 1
				tplList.setSelectedIndex(0);
				// The add handler opens a modal AddDegreeDialog that blocks the invoke below; this
				// timer keeps firing on the event thread inside that dialog's loop every 200 ms,
				// puts 1 in its field and posts an action event to close it.
				Timer answer = new Timer(200, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						for (Window w : Window.getWindows()) {
							if (w.isShowing() && w.getClass().getSimpleName().equals("AddDegreeDialog")) {
								JTextField degree = ParamViewDriver.find(w, JTextField.class);
								degree.setText("1");
								degree.postActionEvent();
							}
						}
					}
				});
				answer.start();
				Object pane = ParamViewDriver.field(view, "sinaturePane");
				Method add = pane.getClass().getDeclaredMethod("addButton_actionPerformed", ActionEvent.class);
				add.setAccessible(true);
				// The handler is called directly with a null event; it is private, which is why
				// setAccessible is needed first.
				add.invoke(pane, (ActionEvent) null);
				// Stopping the timer once the handler returns keeps it from answering any later
				// dialog.
				answer.stop();
				JTextField total = ParamViewDriver.field(view, "sinaturePane.totalPage");
				assertEquals("pages 1 and 2 of the template", "2", total.getText());
			}
		}, true);
		assertTrue("saved, message: " + ParamViewDriver.lastMessage(), saved);
		String ini = ParamViewDriver.serverParams(JOB, NODE, TYPE);
		assertEquals("RC3 impose", ParamViewDriver.value(ini, "FZ_AutoImposition", "FZ_Comment"));
		assertEquals("1", ParamViewDriver.value(ini, "FZ_Template", "Number"));
		assertTrue(ParamViewDriver.value(ini, "FZ_Template", "FileSpec0").endsWith("RC3_Signature.tplx"));

		// With save false the driver clicks Cancel, so this pass only checks what was saved.
		ParamViewDriver.edit(TYPE, JTP, JOB, NODE, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				JTextField comment = ParamViewDriver.field(view, "imposPane.commentField");
				assertEquals("RC3 impose", comment.getText());
				JList jobList = ParamViewDriver.field(view, "sinaturePane.signatureJobList");
				assertEquals(1, jobList.getModel().getSize());
			}
		}, false);
	}

	/** lets the event thread run until the view's background reload has filled the template list */
	private static void waitFor(final JList list) {
		// The step runs on the event thread, so sleeping there would also stall the reload. The
		// secondary loop keeps events dispatching while enter blocks.
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		new Thread() {
			public void run() {
				// Polls at most 100 times at 100 ms, about 10 seconds, then exits the loop whether
				// or not the list has filled; the assertion below decides.
				for (int i = 0; i < 100 && list.getModel().getSize() == 0; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						break;
					}
				}
				loop.exit();
			}
		}.start();
		loop.enter();
		assertTrue("templates loaded", list.getModel().getSize() > 0);
	}
}
