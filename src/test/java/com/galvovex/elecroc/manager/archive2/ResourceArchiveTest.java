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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.io.output.CountingOutputStream;
import org.junit.Before;
import org.junit.Test;

/** A resource archive: the server's proof tone curves zipped through their list, removed, restored from the zip. */
public class ResourceArchiveTest {

	static final String CURVE = "A1 Curve";

	static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ToneCurve SameValue=\"false\"><Point X=\"0\" Y=\"4\"/></ToneCurve>";

	static final String PM = "/elecroc/ProofManager.aspx?act=";

	@Before
	public void login() throws Exception {
		PaneDriver.login();
	}

	static boolean listed() {
		for (String line : HttpUtil.getHttpResponseData(PM + "getProofCurveList&curveType=0"))
			if (line.startsWith(CURVE + "@"))
				return true;
		return false;
	}

	@Test(timeout = 20000)
	public void proofCurvesArchivedAndRestored() throws Exception {
		assertTrue(HttpUtil.writeCharData(PM + "addProofCurve&curveType=0&curveName=A1%20Curve", new String[] { XML }));
		Info curves = null;
		for (Info info : ArchiveDataManager.getRefResourceInfo())
			if (info.getValue(0) == RefResourceType.Proof_ToneCurve)
				curves = info;
		assertNotNull("proof tone curves are offered", curves);

		File zip = File.createTempFile("a1res", ".zip");
		zip.deleteOnExit();
		MyZipOutputStream out = new MyZipOutputStream(new CountingOutputStream(new FileOutputStream(zip)));
		assertTrue(ArchiveDataManager.downloadRefResource(out, curves));
		out.close();
		List<String> names = ArchivePanesTest.entries(zip);
		assertTrue(names.toString(), names.contains("Proof2/ToneCurve/0/" + CURVE + ".xml"));

		assertTrue(HttpUtil.getHttpRequest(PM + "removeProofCurve&curveType=0&curveName=A1%20Curve"));
		assertFalse(listed());

		MyZipInputStream in = new MyZipInputStream(new CountingInputStream(new FileInputStream(zip)));
		assertTrue(UploadResource.upLoadRes(RefResourceType.Proof_ToneCurve, in, new HashMap<Integer, Integer>(), true, "1"));
		in.close();
		assertTrue("restored", listed());
		List<String> data = HttpUtil.getHttpResponseDataWithFirstLine(PM + "getProofToneCurve&curveType=0&curveName=A1%20Curve");
		assertEquals(XML, data.get(0));
	}
}
