/*
 * Checks the import path against a server on localhost. The class setup fills the shared
 * SystemParam singleton with the host and user. The test then logs in through
 * MainDataManager.checkUser and points the HostUtil and ImportElecrocData singletons at the same
 * host. Last, it reads the job list and the PDF page list for 1001, so it depends on that server
 * holding a job named Brochure whose first page file ends in brochure.pdf.
 */
package com.galvovex.elecroc.importjob;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.model.job.BaseJob;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of a server and the PDF pages of one are listed for import. */
public class ImportElecrocDataTest {

	/**
	 * Runs once before the test, and the values stay in the SystemParam singleton for the whole
	 * class.
	 */
	@BeforeClass
	public static void login() throws Exception {
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	@Test
	public void listsTheServersJobsAndTheirPages() {
		// as the import login dialog does once the server accepts the user
		String[] result = MainDataManager.checkUser("localhost", "administrator", "admin");
		// A first entry starting with "-" is treated as a refused login, and the test stops here
		// before asking the server for jobs.
		assertFalse(result[0].startsWith("-"));
		// HostUtil keeps its own address and user apart from SystemParam, so the import side needs
		// both set again here.
		HostUtil.getInstance().setImportAddress("localhost");
		HostUtil.getInstance().setCurrentUser("administrator");
		ImportElecrocData data = ImportElecrocData.getInstance();
		data.setServer("localhost");
		List<String> names = new ArrayList<String>();
		for (BaseJob job : data.getJobs(true))
			names.add(job.getJobName());
		// The collected names are the assertion message, so a failure shows which jobs came back.
		assertTrue(names.toString(), names.contains("Brochure"));
		Vector<JobFile> pages = data.getPDFData(1001);
		assertFalse(pages.isEmpty());
		assertTrue(pages.get(0).getPdfFileName().endsWith("brochure.pdf"));
	}
}
