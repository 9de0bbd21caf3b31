/*
 * Creates a uniquely named store for job 1001 on the server at localhost and uploads one page into
 * it. It then checks the store's resources through the store service and again through the store
 * view shown for the job. Upload dialogs are closed by polling the open windows, and the view's
 * content is awaited the same way.
 */
package com.galvovex.elecroc.store.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.service.StoreServiceFactory;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** A store of job 1001 is created, a page is uploaded into it, the store view browses it and its pages are fetched back. */
public class StoreViewTest {

	@BeforeClass
	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	/**
	 * IDs in list order, so lists of resources can be compared as plain lists of strings.
	 */
	static List<String> ids(List<? extends JobResource> list) {
		List<String> ids = new ArrayList<String>();
		for (JobResource r : list)
			ids.add(r.getId());
		return ids;
	}

	/**
	 * Depth-first search for the first component of the type, or null.
	 */
	static <T> T find(java.awt.Container c, Class<T> type) {
		for (java.awt.Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof java.awt.Container) {
				T t = find((java.awt.Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	public void uploadBrowseAndFetchStoreItems() throws Exception {
		SystemParam.getInstance().setCurrentJobID(1001);
		// The clock makes the name unique on every run, and findByName looks the store up by it
		// later.
		String name = "RB2 store " + System.currentTimeMillis();
		final Store store = StoreServiceFactory.getInstance().getStoreService().add(
				new Store(-1, name, "administrator", new Date(), "proofs", "", -1, 0, 1001));
		assertNotNull(store);
		assertEquals(name, store.getName());

		PDFJobResource page = new PDFJobResource();
		page.setId("2");
		page.setName("page 1");
		// The upload runs without a parent window and ends with a summary dialog that the loop
		// below closes.
		AddStoreResWorker.addResourceToStore(null, store, Arrays.asList(page));
		// the upload ends with a summary message; close it
		boolean closed = false;
		// Polls up to 100 times at 100 ms. && binds tighter than ||, so a pass disposes any
		// showing non-modal JDialog, and from the seventh pass (i > 5) also any showing JDialog
		// that has an owner. The loop stops after the pass that closed one, and if none shows the
		// test goes on after about 10 s.
		for (int i = 0; i < 100 && !closed; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() == false || w instanceof JDialog && w.isShowing() && w.getOwner() != null && i > 5) {
					w.dispose();
					closed = true;
				}
		}

		Store found = StoreServiceFactory.getInstance().getStoreService().findByName(1001, name, true);
		// The store holds just the uploaded page, with ID "2".
		assertEquals(Arrays.asList("2"), ids(found.getResources(true)));

		final StoreView[] view = new StoreView[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The job desktop is created first; the shared view for the node is then fetched
				// and refreshed in the same event-thread task.
				JobDesktop.createJobDesktop("Brochure", 1001, true, false);
				view[0] = StoreView.getSharedInstance(new ResourceViewContext(1001, new JtpNode(2, JTPInfo.getUnkownJTP(2001, 100))));
				view[0].refresh(true);
			}
		});
		List<JobResource> shown = null;
		// Polls up to 5 s until the store resource view's container lists something; the assertion
		// below then checks the last list read.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shown = find(view[0], StoreResourceView.class).getResourceContainer().getData();
			if (shown != null && !shown.isEmpty())
				break;
		}
		assertEquals(Arrays.asList("2"), ids(shown));
	}
}
