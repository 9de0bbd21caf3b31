package com.galvovex.elecroc.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** A file added to a node's input (the resource view's "Select file") becomes a source file of the job on the server. */
public class SourceFilesTest {

	@Test
	public void addedFileIsANewSourceResourceListedWithTheJobsSources() throws Exception {
		SystemParam.getInstance().initLocalSystemParam();
		SystemParam.getInstance().setHostName("localhost");
		ResourceViewContext context = new ResourceViewContext(1001, new JtpNode(2, JTPInfo.getUnkownJTP(2001, 100)));
		PdlJobResource file = new PdlJobResource();
		file.setPath("\\\\localhost\\Elecroc\\Jobs\\1001");
		file.setName("added.pdf");
		List<JobResource> added = ResourceDataManager.addSrcFile(Collections.singletonList(file), context);
		assertEquals(1, added.size());
		assertEquals(JobResourceType.PDL, added.get(0).getType());

		List<String> sources = new ArrayList<String>();
		for (JobResource r : ResourceDataManager.getSourceData(context))
			sources.add(r.getId());
		assertTrue(sources.toString(), sources.contains("1") && sources.contains(added.get(0).getId()));
	}
}
