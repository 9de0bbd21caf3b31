/*
 * Upload manager for proofing curve files. It checks for existing files, validates types and
 * removes files using the CurveType held in the inherited fileProperties.
 */
package com.galvovex.elecroc.manager.proof.curve;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;
import com.galvovex.elecroc.model.curve.CurveType;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;

import org.w3c.dom.Document;

public class ProofCurveUploadManager extends UploadManager {

	public ProofCurveUploadManager(JFrame owner, CurveType fileProperties,
			UploadStrategy strategy) {
		super(owner, fileProperties, strategy);
	}

	@Override
	protected String[] checkExists(File[] files) {
		CurveType ct = (CurveType)fileProperties ;
		// Looks up the files' short names among the stored curves of that type.
		return ProofCurveDataManager.checkExists(ct, FileUtil.getShortName(files)) ;
	}

	@Override
	protected boolean checkFileType(File[] files) {
		// Each file is parsed as UTF-8 XML, and its root CurveType attribute must equal
		// ct.toString(). The first mismatch shows a tip naming that file and returns false. Any
		// exception also yields false, and an empty array passes.
		try {
			CurveType ct = (CurveType)fileProperties ;
			for(File f : files) {
				Document doc = XMLUtil.loadXMLDocument(new FileInputStream(f), "UTF-8");
				String curveType = doc.getDocumentElement().getAttribute("CurveType") ;	
				if(!curveType.equals(ct.toString() ))	{
					String message =
					FileUtil.getShortName(f)+": "+ SystemParam.getInstance().getResourceString("proofmngr.curve.curveTypeDisunion") ;
					DialogUtil.showTipDlg(owner, message);
					return false ;
				}
			}
			return true ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false ;
	}

	@Override
	protected void removeFile(String fileName) {
		CurveType ct = (CurveType)fileProperties ;
		// Removal is handed to ProofCurveDataManager with this manager's curve type.
		ProofCurveDataManager.removeProofCurve(fileName, ct) ;
	}
}
