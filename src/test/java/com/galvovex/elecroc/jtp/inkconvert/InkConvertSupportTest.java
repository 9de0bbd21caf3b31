package com.galvovex.elecroc.jtp.inkconvert;

import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.serverParams;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvovex.elecroc.jtp.inkconvert.res.RunningResult;
import com.galvovex.elecroc.jtp.inkconvert.param.InkConvData;
import com.galvovex.elecroc.jtp.inkconvert.param.InkConvert;
import com.galvovex.elecroc.jtp.inkconvert.res.InkConvertSupport;
import com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Test;

/** Spot colour replacement (node type 87): the resource view submits the chosen pages, the user maps a colour, OK. */
public class InkConvertSupportTest {

	@BeforeClass
	public static void login() {
		ParamViewDriver.login();
	}

	@Test
	public void replacesSpotColourAndSubmits() throws Exception {
		final List<JobResource> pages = ResourceDataManager.getInputData(1001, 2);
		final RunningResult[] result = new RunningResult[1];
		final Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				final Timer user = new Timer(300, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane() instanceof InkConvert) {
								((Timer) e.getSource()).stop();
								try {
									InkConvert view = (InkConvert) ((JDialog) w).getContentPane();
									InkConvData data = field(view, "general.tmodel.data");
									assertEquals("PANTONE 185 C", data.getData(0, 0));
									data.setData("PANTONE 286 C", 0, 1);
									((JButton) field(view, "btnOK")).doClick();
								} catch (Throwable t) {
									failure[0] = t;
									w.dispose();
								}
							}
						}
					}
				});
				user.start();
				result[0] = InkConvertSupport.submitInkConvert(1001, 8087, pages);
				user.stop();
			}
		});
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		assertNotNull(result[0]);
		String saved = serverParams(1001, 8087, 87);
		assertEquals("1", value(saved, "PCColorConvertParams", "ReplaceColorCount"));
	}
}
