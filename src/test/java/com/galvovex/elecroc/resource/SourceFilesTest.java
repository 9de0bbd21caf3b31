/*
 * Checks how files become sources of job 1001 through ResourceDataManager and the PDL global
 * resource view, against the server at localhost. Adding a file creates one new PDL source, an
 * office file that cannot be converted is reported in a message, and choosing the same file twice
 * adds it once. Each test sets SystemParam itself, because the class has no shared setup.
 */
package com.galvovex.elecroc.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.resmanage.FileNode;
import com.galvovex.elecroc.framework.workplace.resmanage.FileNodeFilter;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.resource.view.global.PdlGlobalResView;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** A file added to a node's input (the resource view's "Select file") becomes a source file of the job on the server. */
public class SourceFilesTest {

	@Test
	public void addedFileIsANewSourceResourceListedWithTheJobsSources() throws Exception {
		SystemParam.getInstance().initLocalSystemParam();
		SystemParam.getInstance().setHostName("localhost");
		ResourceViewContext context = new ResourceViewContext(1001, new JtpNode(2, JTPInfo.getUnkownJTP(2001, 100)));
		PdlJobResource file = new PdlJobResource();
		// A UNC path; each backslash is doubled in the Java literal.
		file.setPath("\\\\localhost\\Jobs\\1001");
		file.setName("added.pdf");
		// One file in gives one new resource back, typed PDL.
		List<JobResource> added = ResourceDataManager.addSrcFile(Collections.singletonList(file), context);
		assertEquals(1, added.size());
		assertEquals(JobResourceType.PDL, added.get(0).getType());

		List<String> sources = new ArrayList<String>();
		for (JobResource r : ResourceDataManager.getSourceData(context))
			sources.add(r.getId());
		// The job's sources hold both the source with ID "1" and the new one; on failure the
		// message lists every ID.
		assertTrue(sources.toString(), sources.contains("1") && sources.contains(added.get(0).getId()));
	}

	@Test
	public void anOfficeFileThatCannotBeConvertedIsReported() throws Exception {
		SystemParam.getInstance().initLocalSystemParam();
		SystemParam.getInstance().setHostName("localhost");
		final PdlJobResource doc = new PdlJobResource();
		doc.setPath("\\\\localhost\\Jobs\\1001");
		doc.setName("missing.doc");
		final List<JobResource> converted = new ArrayList<JobResource>();
		// The conversion runs on its own thread because it waits for its message to be answered;
		// the test thread answers it through PaneDriver and checks that the message text ends with
		// the file name.
		Thread convert = new Thread() {
			public void run() {
				converted.addAll(ResourceDataManager.OfficeDoc2PS(Collections.singletonList(doc)));
			}
		};
		convert.start();
		assertTrue(PaneDriver.answer("OK").endsWith("missing.doc"));
		// Joining after the answer lets the test read the list that only the conversion thread
		// filled.
		convert.join();
		assertEquals(0, converted.size());
	}

	/**
	 * First node with the given name, or null.
	 */
	static FileNode named(List<FileNode> nodes, String name) {
		for (FileNode n : nodes)
			if (name.equals(n.getName()))
				return n;
		return null;
	}

	/**
	 * True if any resource still has no path.
	 */
	static boolean pathMissing(List<JobResource> data) {
		for (JobResource r : data)
			if (r.getPath() == null)
				return true;
		return false;
	}

	@Test
	public void aFileChosenTwiceIsAddedOnce() throws Exception {
		SystemParam.getInstance().initLocalSystemParam();
		SystemParam.getInstance().setHostName("localhost");
		final ResourceViewContext context = new ResourceViewContext(1001, new JtpNode(2, JTPInfo.getUnkownJTP(2001, 100)));
		// the file as the job file dialog lists it, and the resource ResourceManagePane makes of it
		FileNode job = named(JobDataManager.getDirList(named(JobDataManager.getDirList(FileNode.ROOT_DIR), "Jobs")), "1001");
		// A filter that accepts every file and shows itself as "*.*".
		FileNode file = named(JobDataManager.getFileList(job, new FileNodeFilter() {
			public boolean accept(FileNode f) {
				return true;
			}

			public String toString() {
				return "*.*";
			}
		}), "brochure_p1.pdf");
		final PdlJobResource res = new PdlJobResource();
		res.setName(file.getName());
		// Keeps the real path up to its last backslash, so "a\\b\\brochure_p1.pdf" gives the
		// folder "a\\b"; a path without a backslash makes substring throw.
		res.setPath(file.getRealPath().substring(0, file.getRealPath().lastIndexOf("\\")));
		final PdlGlobalResView[] view = new PdlGlobalResView[1];
		final List<List<JobResource>> added = new ArrayList<List<JobResource>>();
		// The view is built and filled only on the first run; each run adds the same resource
		// through it and records the list that addPdlResource returns.
		Runnable add = new Runnable() {
			public void run() {
				if (view[0] == null) {
					view[0] = new PdlGlobalResView(context);
					view[0].setData();
				}
				added.add(view[0].addPdlResource(Collections.<JobResource>singletonList(res)));
			}
		};
		SwingUtilities.invokeAndWait(add);
		int sources = ResourceDataManager.getSourceData(context).size();
		// Looks for the declared field "irc" in PdlGlobalResView and then in each superclass until
		// one declares it.
		Field irc = null;
		for (Class<?> c = PdlGlobalResView.class; irc == null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals("irc"))
					irc = f;
		irc.setAccessible(true);
		ResourceContainer list = (ResourceContainer) irc.get(view[0]);
		// the user chooses it again once the list shows the sources with their folders
		for (int i = 0; i < 50 && (list.getData().size() < sources || pathMissing(list.getData())); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(add);
		// The second add leaves the number of sources unchanged and hands back the resource with
		// the same ID.
		assertEquals(sources, ResourceDataManager.getSourceData(context).size());
		assertEquals(added.get(0).get(0).getId(), added.get(1).get(0).getId());
	}
}
