/*
 * Adds a test proof tone curve on the server, archives the proof tone curve resource into a
 * temporary zip, removes the curve and restores it from that zip, then checks that the stored XML
 * came back unchanged. A second test builds a spot-table archive by hand. It restores that archive
 * twice while a table of the same name already exists on the server, giving a different answer to
 * the "Already exists." question each time. Both tests rely on PaneDriver logging in before each
 * test.
 */
package com.galvovex.elecroc.manager.archive2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.manager.archive2.uploadRes.UploadResource;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.io.output.CountingOutputStream;
import org.junit.Before;
import org.junit.Test;

/** A resource archive: the server's proof tone curves zipped through their list, removed, restored from the zip. */
public class ResourceArchiveTest {

	static final String CURVE = "Test Curve";

	static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ToneCurve SameValue=\"false\"><Point X=\"0\" Y=\"4\"/></ToneCurve>";

	static final String PM = "/elecroc/ProofManager.aspx?act=";

	@Before
	public void login() throws Exception {
		PaneDriver.login();
	}

	/**
	 * True when a line of the server's proof curve list starts with the curve name followed by
	 * '@', so a longer name such as "Test Curve 2@..." does not count as a match.
	 */
	static boolean listed() {
		for (String line : HttpUtil.getHttpResponseData(PM + "getProofCurveList&curveType=0"))
			if (line.startsWith(CURVE + "@"))
				return true;
		return false;
	}

	@Test(timeout = 20000)
	public void proofCurvesArchivedAndRestored() throws Exception {
		// The curve name in the query is CURVE percent-encoded; the XML goes as the body and is
		// compared verbatim with what is read back at the end.
		assertTrue(HttpUtil.writeCharData(PM + "addProofCurve&curveType=0&curveName=Test%20Curve", new String[] { XML }));
		Info curves = null;
		// Keeps the last offered resource whose first value is the proof tone curve type; if none
		// is offered, the assertion below fails.
		for (Info info : ArchiveDataManager.getRefResourceInfo())
			if (info.getValue(0) == RefResourceType.Proof_ToneCurve)
				curves = info;
		assertNotNull("proof tone curves are offered", curves);

		File zip = File.createTempFile("a1res", ".zip");
		zip.deleteOnExit();
		MyZipOutputStream out = new MyZipOutputStream(new CountingOutputStream(new FileOutputStream(zip)));
		assertTrue(ArchiveDataManager.downloadRefResource(out, curves));
		// Closing finishes the archive before it is listed and later read back from the same file.
		out.close();
		List<String> names = ArchivePanesTest.entries(zip);
		assertTrue(names.toString(), names.contains("Proof2/ToneCurve/0/" + CURVE + ".xml"));

		// Removing the curve first means the later listed() check can only pass if the zip put the
		// curve back.
		assertTrue(HttpUtil.getHttpRequest(PM + "removeProofCurve&curveType=0&curveName=Test%20Curve"));
		assertFalse(listed());

		MyZipInputStream in = new MyZipInputStream(new CountingInputStream(new FileInputStream(zip)));
		assertTrue(UploadResource.upLoadRes(RefResourceType.Proof_ToneCurve, in, new HashMap<Integer, Integer>(), true, "1"));
		in.close();
		assertTrue("restored", listed());
		List<String> data = HttpUtil.getHttpResponseDataWithFirstLine(PM + "getProofToneCurve&curveType=0&curveName=Test%20Curve");
		// The first response line must equal the XML that was added at the start.
		assertEquals(XML, data.get(0));
	}

	/**
	 * Builds a one-entry table holding spot "Test Red" with the given cyan; the archived copy uses
	 * 10 and the server copy 50, so cyanOf shows which one survived a restore.
	 */
	static Vector<CustomSpotColor> table(float cyan) {
		Vector<CustomSpotColor> data = new Vector<CustomSpotColor>();
		data.add(new CustomSpotColor(null, "Test Red", cyan, 90, 80, 0));
		return data;
	}

	static float cyanOf(String table) {
		for (CustomSpotColor spot : MySpotDataManager.getCustomSpotTableData(table))
			if ("Test Red".equals(spot.getSpotName()))
				return spot.getCyan();
		// -1 when the table has no "Test Red" entry, a value that neither assertion accepts.
		return -1;
	}

	/** Restores the archive as the resource restore does, answering its question for the stored table. */
	static void restore(final File arc, String answer) throws Exception {
		// The restore runs on its own thread so that this thread is free to answer the question it
		// raises; done[0] receives its result or the exception it threw.
		final Object[] done = new Object[1];
		Thread t = new Thread() {
			public void run() {
				try {
					done[0] = new ResumeCommond(arc.getPath(), RefResourceType.Output_SpotTable, null).executeCommond();
				} catch (Exception e) {
					done[0] = e;
				}
			}
		};
		t.start();
		// The regex removes everything up to the last line break, so only the last line of the
		// question is compared; for example "x\nAlready exists." becomes "Already exists.".
		assertEquals("Already exists.", PaneDriver.answer(answer).replaceAll("(?s).*\n", ""));
		t.join(10000);
		// If the restore is still running after the 10-second join, done[0] is still null and this
		// fails; a thrown exception fails it too.
		assertEquals(Boolean.TRUE, done[0]);
	}

	@Test(timeout = 60000)
	public void spotTablesRestoredFromTheirArchiveAreKeptOrReplacedAsAnswered() throws Exception {
		// The timestamp gives each run a table name that no earlier run has left behind.
		String name = "Test spots " + System.currentTimeMillis();
		// an archive of one spot table, as the resource archive writes it: its description, then the table
		File spot = File.createTempFile("a1spots", ".spot");
		spot.deleteOnExit();
		MySpotDataManager.writeToXml(table(10), spot);
		File arc = File.createTempFile("a1spots", ".arc2");
		arc.deleteOnExit();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(arc));
		out.putNextEntry(new ZipEntry(ArchiveDataManager.ADDITIONAL_XML));
		out.write(("<ArchiveInfo><RefInfo RefType=\"" + RefResourceType.Output_SpotTable.toSavedString()
				+ "\" Size=\"-1\" Description=\"\"/></ArchiveInfo>").getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry(name + ".spot"));
		out.write(Files.readAllBytes(spot.toPath()));
		out.close();

		// A server table of the same name with cyan 50 makes the restore ask its question;
		// "Reserve all" must leave 50 in place, and "Replace" must bring in the archived 10.
		assertTrue(MySpotDataManager.addCustomSpotTable1(name, table(50), false));
		restore(arc, "Reserve all");
		assertEquals("kept", 50, cyanOf(name), 0.01);
		restore(arc, "Replace");
		assertEquals("restored", 10, cyanOf(name), 0.01);
		MySpotDataManager.deleteCustomSpotTable(name);
	}
}
