/*
 * Fetches the details of one dot resource from the server and turns the reply into a DotInfoData.
 * Both overloads build a query URL from the job ID and resource ID, open it through SystemParam,
 * and read the reply as UTF-8 text. The first line is a status, and only "0" lets the reader go on
 * to the key=value lines that follow. Each recognised key is copied into the matching setter, and
 * unknown lines are skipped. The result is null when the status is not "0" or reading fails before
 * the status is read.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.output.screen.ScreenShapeEnum;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class DotInfoDataManager implements IDataManager{

	/**
	 * Takes the job ID from the view context and delegates to the overload below.
	 */
	public static DotInfoData getDotInfo(JobResource jr, ResourceViewContext context) {
		return getDotInfo(jr, context.getJobID());
	}
	
	/**
	 * If an IOException occurs after the status line was accepted, the partly filled object is
	 * still returned, not null.
	 */
	public static DotInfoData getDotInfo(JobResource jr, int jobID) {
		DotInfoData infoData = null;
		boolean bRet = false;
		String line;
		BufferedReader br = null;
		
		try {
			// The resource ID passes through Coder.encodeUTF8 before it goes into the query
			// string, while jobID is appended as an int.
			String aspx = "/elecroc/resourceinfo.aspx?act=viewdotinfo&jobID=" + jobID + "&resID=" + Coder.encodeUTF8(jr.getId());
			URL url = SystemParam.getInstance().getURL(aspx);
			
            br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            
            // An empty reply makes readLine return null, and "0".equals(null) is false, so that
            // case also ends with a null result.
            if ("0".equals(line = br.readLine())) {
            	// The file name comes from the resource itself, not from the reply. The source job
            	// name is looked up through PDFPageDataManager from the resource's job ID.
            	infoData = new DotInfoData(jr.getName());
            	infoData.setFromID(jr.getJobID());
            	infoData.setFromName(PDFPageDataManager.getJobName(jr.getJobID()));
            	
            	// Each line is tested against the prefixes in this order, and the first match
            	// wins. A key that appears twice keeps its last value.
            	while ((line = br.readLine()) != null) {
            		if (line.startsWith("DotFile=")) {
            			infoData.setFullPath(line.substring("DotFile=".length()));
            		}else if (line.startsWith("ModifyTime=")) {
            			infoData.setLastModified(line.substring("ModifyTime=".length()));
            		}else if (line.startsWith("Separation=")) {
            			infoData.setSeparation(line.substring("Separation=".length()));
            		}else if (line.startsWith("Resolution=")) {
            			infoData.setResolution(line.substring("Resolution=".length()));
            		}else if (line.startsWith("Width=")) {
            			infoData.setWidth(line.substring("Width=".length()));
            		}else if (line.startsWith("Height=")) {
            			infoData.setHeight(line.substring("Height=".length()));
            		}else if (line.startsWith("FileSize")) {
            			// The test uses the prefix without "=", but the cut skips "FileSize=", so
            			// "FileSize=12KB" stores "12KB".
            			infoData.setFileSize(line.substring("FileSize=".length()));
            		}else if (line.startsWith("ScreeningFamily=")) {
            			String screenFamily = line.substring("ScreeningFamily=".length());	
            			ScreenShapeEnum[] shapes = ScreenShapeEnum.values();
            			// The server value is compared with each constant's name and getValue(),
            			// and a match is replaced by its display name. The loop does not stop
            			// after a match, so later constants are compared with the replaced text.
            			// Unmatched text is stored as received.
            			for (ScreenShapeEnum shape : shapes) {
							if (shape.name().equals(screenFamily) || shape.getValue().equals(screenFamily))
								screenFamily = shape.getDisplayName();
						}
            			infoData.setScreenFamily(screenFamily);
            		}else if (line.startsWith("Angle=")) {
            			infoData.setScreenAngle(line.substring("Angle=".length()));
            		}else if (line.startsWith("Frequency=")) {
            			infoData.setScreenFreq(line.substring("Frequency=".length()));
            		}else if (line.startsWith("GrayscaleLevel=")) {
            			infoData.setScreenLevel(line.substring("GrayscaleLevel=".length()));
            		}else if (line.startsWith("FrequencyPointSize=")) {
            			infoData.setScreenFreqPointSize(line.substring("FrequencyPointSize=".length()));
            		}else if (line.startsWith("TransferCurveSet=")) {
            			infoData.setTransferCurve(line.substring("TransferCurveSet=".length()));
            		}else if (line.startsWith("TuneCurveSet=")) {
            			infoData.setTuneCurve(line.substring("TuneCurveSet=".length()));
            		}else if (line.startsWith("IntendedCurveSet=")) {
            			infoData.setIntendedCurve(line.substring("IntendedCurveSet=".length()));
            		}else if (line.startsWith("DotGainCurveSet=")) {
            			String dotGain = line.substring("DotGainCurveSet=".length());
            			// Only the exact text "<None>.crv/" is turned into "/"; any other curve
            			// value is stored as received.
            			if (dotGain.equals("<None>.crv/")) dotGain = "/";
            			infoData.setDotgainCurve(dotGain);
            		}else if (line.startsWith("ScreenParamTpl")) {
            			infoData.setScreenParam(line.substring("ScreenParamTpl=".length()));
            		}else if (line.startsWith("ExportParamTpl")) {
            			infoData.setExportParam(line.substring("ExportParamTpl=".length()));
            		}
            	}
            }
        } catch (IOException e) {
        	// The failure is only printed. The caller gets whatever infoData held at that point.
        	e.printStackTrace();
            bRet = false;
        } finally {
            // The reader is closed whether parsing finished or failed.
            IOStreamUtil.close(br);
        }
		return infoData;
	}
}
