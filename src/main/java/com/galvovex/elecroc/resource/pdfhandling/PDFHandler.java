/*
 * Builds query strings for the server's PDFTool.aspx page that stamp, merge, zoom or rotate,
 * split, protect, cut regions from, or shift a single PDF page or imposed surface, and runs each
 * request in a SubmitWorker while a progress dialog is shown. Each page operation follows the same
 * order: check the resource type, read its path, page number and resource ID, make the target name
 * with createTargetName, build the output path under the job folder, ask checkName about a derived
 * name, send the request, then return the static result. The worker's done() copies its outcome
 * into the static processSuccess and newBornFileName fields, which every operation shares. The
 * template helpers call the same page directly and read an INI-style reply from its OperationInfo
 * section.
 */
package com.galvovex.elecroc.resource.pdfhandling;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.components.ProgressDialog;
import com.galvovex.elecroc.common.components.UnitHelper;
import com.galvovex.elecroc.common.log.Logger;
import com.galvovex.elecroc.common.log.LoggerFactory;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.resource.pdfhandling.data.RemoveRectObject;
import com.galvovex.elecroc.resource.pdfhandling.data.StampObject;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterDisplace;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterDocuDefend;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterMerge;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterRemove;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterSplit;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterStamp;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterZoomRotate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class PDFHandler {
	/**日志类对象*/
	private static Logger logger = LoggerFactory.getLogger(PDFHandler.class);
	
	/**记录作业ID*/
	private int jobID;
	
	/**记录节点ID*/
	private int nodeID;
	
	/**记录系统参数类对象*/
	private static SystemParam systemParam = SystemParam.getInstance();
	
	/**记录本类方法逻辑运算的结果*/
	private static boolean processSuccess = false;
	
	/**记录上一操作(如添加图章)的结果资源名称*/
	private static String newBornFileName = null;
	
	/**记录主页面对象*/
	private ImplMainPage mainPage;
	
	/**
	 * 得到上一操作的结果资源名称
	 */
	public static String getNewBornFileName() {
		// Returns the name recorded by the most recent finished worker. It may be null if no
		// worker has finished yet.
		return newBornFileName;
	}
	
	/**
	 * 添加图章,外部根据成功或失败确定是否刷新资源列表
	 * @param param 添加图章的有关参数
	 * @param pdfHandlingService
	 * @return true-操作成功;false-操作失败
	 */
	public static boolean stamp(ParameterStamp param,PdfHandlingService pdfHandlingService) {
		// Only single-page resources and imposed surfaces can be stamped. Anything else, null
		// included since instanceof fails on null, gets a warning and no request.
		if (!(param.getJobResource() instanceof PageFileResource) && !(param.getJobResource() instanceof ImposFileResource)) {
			JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.Result.SourceInValid"),
					systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			return false;
		}
		//开始准备参数
		String pageName = "";
		String actualName = "";
		String srcName = "";
		String pageNum = "";
		String resID = "";
		int imposFlag = 0;
		boolean isStamp = false;
		// A page resource uses its full path both as the PDF name and as the actual file. An
		// imposed surface sends its bare name as pageName and compares the target against that
		// name plus ".pdf", while imposFlag 1 routes the output to the Surfaces folder.
		if (param.getJobResource() instanceof PageFileResource) {
			pageName = ((PageFileResource)param.getJobResource()).getFullPath();
			actualName = ((PageFileResource)param.getJobResource()).getFullPath();
			pageNum = ((PageFileResource)param.getJobResource()).getPageNumber();
			resID = ((PageFileResource)param.getJobResource()).getPDFJobResource().getId();
			srcName = ((PageFileResource)param.getJobResource()).getName();
			imposFlag = 0;
			isStamp=((PageFileResource)param.getJobResource()).getPDFJobResource().isStamp();
			
		} else if (param.getJobResource() instanceof ImposFileResource) {
			pageName = ((ImposFileResource)param.getJobResource()).getName();
			actualName = ((ImposFileResource)param.getJobResource()).getFullPath();
			pageNum = ((ImposFileResource)param.getJobResource()).getPageNum();
			resID = ((ImposFileResource)param.getJobResource()).getPDFJobResource().getId();
			srcName = ((ImposFileResource)param.getJobResource()).getName()+".pdf";
			isStamp = ((ImposFileResource)param.getJobResource()).getPDFJobResource().isStamp();
			imposFlag = 1;
		}
		String targetName = null;
		// Returns null after createTargetName has already shown its own message, so the caller
		// just stops. A non-null result always ends in ".pdf" or ".PDF" and is at most 200
		// characters.
		if ((targetName = createTargetName(param.getTargetFileName(),actualName,(param.getJobResource() instanceof PageFileResource)? true:false)) == null) {
			return false;
		}
		int isRepeat = 0;
		// Applies only when the source is already stamped. A target equal to the source name,
		// ignoring case, needs the user's OK and then sends isRepeat=1. Cancel aborts with false.
		if(isStamp){
			if(targetName.equalsIgnoreCase(srcName)){
				int result = JOptionPane.showConfirmDialog(
						PdfHandling.getDialogOwner(),
						systemParam.getResourceString("job.Stamp.SameName"),
						systemParam.getResourceString("jt.JTGraph.msgtitle1"),
						JOptionPane.OK_CANCEL_OPTION);
				if(result==JOptionPane.OK_OPTION){
					isRepeat = 1;
				}else{
					return false;
				}
			}
		}
		String stpids = "";
		// Each stamp ID is followed by "@". For IDs 3 and 7 this gives "3@7@", trailing separator
		// included. An empty stamp list sends an empty string.
		for(Iterator it=param.getStampList().iterator();it.hasNext();){
			StampObject stampObj = (StampObject)it.next();
			stpids += stampObj.getStampID();
			stpids += "@";
		}
		StringBuffer stampsStr = new StringBuffer();
		// Packs each stamp as "x,y,w,h;" in the order of the list, for example
		// "10.0,20.0,30.0,40.0;" for one stamp. Unlike the region and size values in the other
		// operations, these numbers are sent without UnitHelper.toPoints.
		for(Iterator iter=param.getStampList().iterator();iter.hasNext();){
			StampObject stampObj = (StampObject)iter.next();
			stampsStr.append(String.valueOf(stampObj.getX())+",");
			stampsStr.append(String.valueOf(stampObj.getY())+",");
			stampsStr.append(String.valueOf(stampObj.getStampWidth())+",");
			stampsStr.append(String.valueOf(stampObj.getStampHeight()));
			stampsStr.append(";");
		}
		// Builds the job folder name as the last eight characters of the zero-padded hex job ID.
		// Job ID 26 gives "1a", then "000000001a", then "0000001a".
		String strID = "00000000" + Integer.toHexString(pdfHandlingService.jobID);
		String name = "";
		if(targetName.endsWith(".pdf")||targetName.endsWith(".PDF")){
			name = targetName.substring(0, targetName.length()-4)+"_Stamp_p0001.pdf";
		}
		String newFile = "";
		String newFile2="";
		// In local mode the output goes under the server install directory. Otherwise it goes to a
		// UNC path, since the Java literal "\\\\" is two backslashes, on the host from HostUtil.
		// Either way the path ends in Jobs\<8-hex ID>\Surfaces or \Pages plus the target name.
		if (SystemUtil.isLocal()) {
			if (imposFlag==1){
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + targetName;
			}else{
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
			}
		} else {
			if(imposFlag==1){
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + targetName;
			}else{
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
			}
		}
		StringBuilder sb = new StringBuilder();
		// Every value that can hold free text is passed through Coder.encodeUTF8. Page number,
		// job, node and resource IDs and the flags go in as they are.
		sb.append("/Elecroc/PDFTool/PDFTool.aspx?act=stamppdfex"+"&isRepeat="+isRepeat);
		sb.append("&name1=" + Coder.encodeUTF8(param.getDispatchName()));
		sb.append("&pass1=" + Coder.encodeUTF8(param.getDispatchPass()));
		sb.append("&name2=" + Coder.encodeUTF8(param.getOperatName()));
		sb.append("&pass2=" + Coder.encodeUTF8(param.getOperatPass()));
		// The time limit is sent in minutes: 2 hours 15 minutes gives 2*60+15 = 135.
		sb.append("&time=" + String.valueOf(param.getTimeLimitHour() * 60 + param.getTimeLimitMinute()));
		sb.append("&times=" + String.valueOf(param.getTimesLimit()));
		sb.append("&stampids=" + Coder.encodeUTF8(stpids));
		sb.append("&stampxywhs=" + Coder.encodeUTF8(stampsStr.toString()));
		sb.append("&PDFFileName=" + Coder.encodeUTF8(pageName));
		sb.append("&PdfName=" + Coder.encodeUTF8(actualName));
		sb.append("&DstPdfName=" + Coder.encodeUTF8(newFile));
		sb.append("&PageNo=" + pageNum);
		sb.append("&jobID=" + pdfHandlingService.jobID );
		sb.append("&nodeID=" + pdfHandlingService.nodeID );
		sb.append("&resID=" + resID);
		sb.append("&imposFlag=" + imposFlag);
		// The dialog is created before the worker starts so that the anonymous done() can capture
		// it as a final local and dispose it.
		final ProgressDialog progressDialog = ProgressDialog.createProgressDialog(
				PdfHandling.getDialogOwner(),
				systemParam.getResourceString("PdfTools.Action.Submit.Process"), "");
		// The two resource keys are passed for the success and failure outcomes. The overridden
		// done() disposes the dialog first, then runs the base done(), then publishes the outcome
		// to the static fields.
		SubmitWorker sw = new SubmitWorker(sb.toString(), pdfHandlingService, 
				"PdfTools.Result.Stamp.Y", "PdfTools.Result.Stamp.N"){
			@Override
			protected void done() {
				progressDialog.dispose();
				super.done();
				processSuccess = super.isSuccess;
				newBornFileName = super.bornedFilename;
			}
		};
		// The worker is started before the dialog is shown. The dialog is then shown and the
		// method waits on that call before reading processSuccess.
		sw.execute();
		progressDialog.setVisible(true);
		// Returns the shared flag, which holds this run's result only if done() ran before
		// setVisible returned. Otherwise it still holds the previous operation's value.
		return processSuccess;
	}
	/**
	 * 合并页，外部根据成功或失败确定是否刷新资源列表
	 * @param mergeParam 合并页的相关信息类
	 * @param pdfHandlingService
	 * @return true-页面合并成功;false-合并失败
	 */
	public static boolean mergePages(ParameterMerge mergeParam,PdfHandlingService pdfHandlingService) {
		// Reads as (main is neither type) OR (merge page is neither type). Either operand being
		// anything else, null included, stops with the invalid-source warning.
		if (!(mergeParam.getMainOperPage() instanceof PageFileResource) && !(mergeParam.getMainOperPage() instanceof ImposFileResource)||!(mergeParam.getMergeOperPage() instanceof PageFileResource)&&!(mergeParam.getMergeOperPage() instanceof ImposFileResource)) {
			JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.Result.SourceInValid"),
					systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			return false;
		}
		// Null pages were already rejected by the type test above, so in practice this branch
		// catches negative placement coordinates or a missing size in the main page.
		if(mergeParam.getMainOperPage()==null || mergeParam.getMergeOperPage()==null||mergeParam.getParamX()<0||mergeParam.getParamY()<0||mergeParam.getSizeInMain()==null){
			JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("job.MergePP.SelectPage"),
					systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			return false;
		}else{
		
			String mainName="";
			String mainPageName = "";
			String mainPageresID = "";
			String mergePageresID = "";
			int mainPageImposFlag = 0;
			if (mergeParam.getMainOperPage() instanceof PageFileResource) {
				mainPageName = ((PageFileResource)mergeParam.getMainOperPage()).getFullPath();
				mainName=((PageFileResource)mergeParam.getMainOperPage()).getFullPath();
				mainPageresID = ((PageFileResource)mergeParam.getMainOperPage()).getPDFJobResource().getId();
				mainPageImposFlag=0;
			} else if (mergeParam.getMainOperPage() instanceof ImposFileResource) {
				mainPageName = ((ImposFileResource)mergeParam.getMainOperPage()).getFullPath();
				mainName=((ImposFileResource)mergeParam.getMainOperPage()).getFullPath();
				mainPageresID = ((ImposFileResource)mergeParam.getMainOperPage()).getPDFJobResource().getId();
				mainPageImposFlag=1;
			}
			// Describes the main page as a PDF-style box "0.00 0.00 w h", with both sides
			// converted from the user's unit to points.
			String mainPageSize="0.00 0.00 "+UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),mergeParam.getMainPageSize().getWidth())+" "
					+UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),mergeParam.getMainPageSize().getHeight());
			String mergePageName = "";
			String mergeName="";
			String mergePageNum="";
			int mergePageImposFlag = 0;
			if (mergeParam.getMergeOperPage() instanceof PageFileResource) {
				mergePageName = ((PageFileResource)mergeParam.getMergeOperPage()).getFullPath();
				mergeName=((PageFileResource)mergeParam.getMergeOperPage()).getFullPath();
				mergePageNum=((PageFileResource)mergeParam.getMergeOperPage()).getPageNumber();
				mergePageresID = ((PageFileResource)mergeParam.getMergeOperPage()).getPDFJobResource().getId();
				mergePageImposFlag=0;
			} else {
				// No type test here: the check at the top of the method leaves ImposFileResource
				// as the only other possibility.
				mergePageName = ((ImposFileResource)mergeParam.getMergeOperPage()).getFullPath();
				mergeName=((ImposFileResource)mergeParam.getMergeOperPage()).getFullPath();
				mergePageNum=((ImposFileResource)mergeParam.getMergeOperPage()).getPageNum();
				mergePageresID = ((ImposFileResource)mergeParam.getMergeOperPage()).getPDFJobResource().getId();
				mergePageImposFlag=1;
			}
			String mainPageNum="";
			if (mergeParam.getMainOperPage() instanceof PageFileResource){
				mainPageNum=((PageFileResource)mergeParam.getMainOperPage()).getPageNumber();
			}else{
				mainPageNum=((ImposFileResource)mergeParam.getMainOperPage()).getPageNum();
			}
			
			// The box cut from the merge page runs from (x0, y0) to (x1, y1). Y is flipped because
			// the PDF origin is bottom-left. With page height 100, Y 10 and box height 30, the
			// lower edge is 100-10-30 = 60 before the unit conversion.
			double x0 = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),mergeParam.getPosXInMerge());
			 //坐标轴方向相反
	           double y0 = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), mergeParam.getMergePageSize().getHeight() - mergeParam.getPosYInMerge() - mergeParam.getSizeInMain().getHeight());
	           // The far corner adds the converted box width and height to the lower-left corner.
	           // The box therefore has the same size on both pages.
	           double x1 = x0 + UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),mergeParam.getSizeInMain().getWidth());
	           double y1 = y0 + UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),mergeParam.getSizeInMain().getHeight());
			String movePageSizeToMerge = String.valueOf(x0)+" "+String.valueOf(y0)+" "+String.valueOf(x1)+" "+String.valueOf(y1); 
			
			// fx and fy are the box's lower-left corner on the main page, with the same Y flip
			// against the main page height. For main height 200, Y 50 and box height 30, that is
			// 200-50-30 = 120 before conversion.
			double fx = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), mergeParam.getParamX());
	           //坐标轴方向相反	
	           double fy = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), mergeParam.getMainPageSize().getHeight() - mergeParam.getParamY() - mergeParam.getSizeInMain().getHeight());
	           // The offset from the merge page box to its place on the main page is (fx-x0,
	           // fy-y0), followed by the main page width and height.
	           String movePageSizeToMain = String.valueOf(fx-x0)+" "+String.valueOf(fy-y0)+" "
	        		   +UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),mergeParam.getMainPageSize().getWidth())
	        		   +" "+UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),mergeParam.getMainPageSize().getHeight());
	           // Forms a six-number PDF transformation matrix: identity scale and rotation "1.0
	           // 0.0 0.0 1.0", then the same translation. The merged content is moved but never
	           // scaled or rotated.
	           String rotateStr = "1.0 0.0 0.0 1.0 ";
	           String movePageCTM = rotateStr+String.valueOf(fx-x0)+" "+String.valueOf(fy-y0);
	          
	           
			String targetName = null;
			// The main page, not the merge page, decides how the target name is checked and which
			// folder (Pages or Surfaces) the result goes to.
			if ((targetName = createTargetName(mergeParam.getTargetName(),mainName,(mergeParam.getMainOperPage() instanceof PageFileResource)? true:false)) == null) {
				return false;
			}
			String newName = targetName;
			if (newName.length() > 200) {
				JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(), systemParam
						.getResourceString("PdfTools.Action.Submit.TargetFailed"), systemParam
						.getResourceString("message.error"),
						JOptionPane.DEFAULT_OPTION);
				return false;
			}
			String newFile = mainName.substring(0, mainName.lastIndexOf("\\") + 1)+newName;
			newFile = newFile.substring(2);
			String strID = "00000000" + Integer.toHexString(pdfHandlingService.jobID);
			String newFile2 = "";
			String name = "";
			// Always true, since createTargetName guarantees the suffix. "card.pdf" becomes
			// "card_Merge_p0001.pdf", the derived name that checkName then checks.
			if(targetName.endsWith(".pdf")||targetName.endsWith(".PDF")){
				 name = targetName.substring(0, targetName.length()-4)+"_Merge_p0001.pdf";
			}
			// Both paths are built from the main page's imposFlag. newFile is where the server
			// writes, while newFile2 is only used for the existence check.
			if (SystemUtil.isLocal()) {
				if (mainPageImposFlag==1){
					newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + newName;
					newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + name;
				}else{
					newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + newName;
					newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
				}
			} else {
				if (mainPageImposFlag==1){
					newFile = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + newName;
					newFile2  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + name;
				}else{
					newFile = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + newName;
					newFile2  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
				}
			}
			// checkName returns 0 only when the server reports no conflict. Any non-zero value,
			// including -1 for a failed request, asks the user whether to go on.
			int r = checkName(newFile2, pdfHandlingService);
			if(r != 0) {
				StringBuilder msg = new StringBuilder(systemParam.getResourceString("PdfTools.res.name.existtip"));
				int message = JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), msg,
						systemParam.getResourceString("message.warn"), JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				// OK_OPTION is 0, so Cancel or closing the dialog (-1) aborts without sending
				// anything.
				if (message != 0) {
					return false;
				}
			}
			
			
			StringBuilder sb = new StringBuilder();
			sb.append("/Elecroc/PDFTool/PDFTool.aspx?act=mergePage");
			sb.append("&mainName=" + Coder.encodeUTF8(mainName));//基页资源名
			sb.append("&mainPageSize=" + Coder.encodeUTF8(mainPageSize));//基页大小
			sb.append("&mergeName=" + Coder.encodeUTF8(mergeName));//合并页资源名
			sb.append("&mainPageSize=" + Coder.encodeUTF8(mainPageSize));//基页大小
			sb.append("&MainPDFFileName=" + Coder.encodeUTF8(mainPageName));//基页名
			sb.append("&SubPDFFileName=" + Coder.encodeUTF8(mergePageName));//合并页名
			sb.append("&movePageSizeToMain=" + Coder.encodeUTF8(movePageSizeToMain));//基页裁切区域
			sb.append("&movePageCTM=" + Coder.encodeUTF8(movePageCTM));//合并页偏移量
			sb.append("&movePageSizeToMerge=" + Coder.encodeUTF8(movePageSizeToMerge));//合并页裁切区域
			sb.append("&newName=" + Coder.encodeUTF8(newName));//另存为资源名
			sb.append("&newFile=" + Coder.encodeUTF8(newFile));//另存为资源路径
			sb.append("&mainPageNo=" + mainPageNum);//基页页号
			sb.append("&mergePageNo=" + mergePageNum);//合并页页号
			sb.append("&jobID=" + pdfHandlingService.jobID );
			sb.append("&nodeID=" + pdfHandlingService.nodeID );
			sb.append("&mainPageresID=" + mainPageresID);
			sb.append("&mergePageresID=" + mergePageresID);
			sb.append("&mainPageImposFlag=" + mainPageImposFlag);
			sb.append("&mergePageImposFlag=" + mergePageImposFlag);
			
			
			final ProgressDialog progressDialog = ProgressDialog.createProgressDialog(
					PdfHandling.getDialogOwner(),
					systemParam.getResourceString("PdfTools.Action.Submit.Process"), "");
			// Same worker pattern as the stamp path. The shared static fields are updated in
			// done() before the method reads processSuccess.
			SubmitWorker sw = new SubmitWorker(sb.toString(), pdfHandlingService, "job.MergePP.Success", "job.MergePP.Fail") {
				@Override
				protected void done() {
					progressDialog.dispose();
					super.done();
					processSuccess = super.isSuccess;
					newBornFileName = super.bornedFilename;
				}
			};
			sw.execute();
			progressDialog.setVisible(true);
			return processSuccess;
		}
		
	}

	
	/**
	 * 缩放/旋转页,外部根据成功或失败确定是否刷新资源列表
	 * @param zoomParam 缩放、旋转页的相关信息
	 * @param pdfHandlingService
	 * @return true-缩放或旋转页成功;false-操作失败
	 */
	public static boolean zoomRotate(ParameterZoomRotate zoomParam,PdfHandlingService pdfHandlingService) {
		// Same type test as stamp. For both accepted types, pageName and actualName are the full
		// path, and imposFlag selects Surfaces (1) or Pages (0).
		if (!(zoomParam.getJobResource() instanceof PageFileResource) && !(zoomParam.getJobResource() instanceof ImposFileResource)) {
			JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.Result.SourceInValid"),
					systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			return false;
		}
		//开始准备参数
		String pageName = "";
		String actualName = "";
		String pageNum = "";
		String resID = "";
		int imposFlag = 0;
		if (zoomParam.getJobResource() instanceof PageFileResource) {
			pageName = ((PageFileResource)zoomParam.getJobResource()).getFullPath();
			actualName = ((PageFileResource)zoomParam.getJobResource()).getFullPath();
			pageNum = ((PageFileResource)zoomParam.getJobResource()).getPageNumber();
			resID = ((PageFileResource)zoomParam.getJobResource()).getPDFJobResource().getId();
			imposFlag = 0;
		} else if (zoomParam.getJobResource() instanceof ImposFileResource) {
			pageName = ((ImposFileResource)zoomParam.getJobResource()).getFullPath();
			actualName = ((ImposFileResource)zoomParam.getJobResource()).getFullPath();
			pageNum = ((ImposFileResource)zoomParam.getJobResource()).getPageNum();
			resID = ((ImposFileResource)zoomParam.getJobResource()).getPDFJobResource().getId();
			imposFlag = 1;
		}
		String targetName = null;
		if ((targetName = createTargetName(zoomParam.getTargetFileName(),actualName,(zoomParam.getJobResource() instanceof PageFileResource)? true:false)) == null) {
			return false;
		}
		// Same eight-hex-digit job folder as the other operations. Job ID 255 gives "ff" padded to
		// "000000ff".
		String strID = "00000000" + Integer.toHexString(pdfHandlingService.jobID);
		String name = "";
		// "page.pdf" gives "page_ZoomRotate_p0001.pdf". The server is asked about this derived
		// name, not about the target name itself.
		if(targetName.endsWith(".pdf")||targetName.endsWith(".PDF")){
			name = targetName.substring(0, targetName.length()-4)+"_ZoomRotate_p0001.pdf";
		}
		String newFile = "";
		String newFile2="";
		if (SystemUtil.isLocal()) {
			if (imposFlag==1){
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + targetName;
				newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + name;
			}else{
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
				newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
			}
		} else {
			if(imposFlag==1){
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + targetName;
				newFile2 = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + name;
			}else{
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
				newFile2 = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
			}
		}
		// As in merge, a non-zero or failed existence check needs the user's OK before the request
		// is sent.
		int r = checkName(newFile2, pdfHandlingService);
		if(r != 0) {
			StringBuilder msg = new StringBuilder(systemParam.getResourceString("PdfTools.res.name.existtip"));
			int message = JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), msg,
					systemParam.getResourceString("message.warn"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (message != 0) {
				return false;
			}
		}
		//发出一个请求
		StringBuilder sb = new StringBuilder();
		sb.append("/Elecroc/PDFTool/PDFTool.aspx?act=rotatezoompage");
		sb.append("&PdfName=" + Coder.encodeUTF8(actualName));
		sb.append("&PDFFileName=" + Coder.encodeUTF8(pageName));
		sb.append("&DstPdfName=" + Coder.encodeUTF8(newFile));
		sb.append("&PageNo=" + pageNum);
		// The rotation is sent as the angle value of the chosen enum-like object. The target width
		// and height are converted from the user's unit to points.
		sb.append("&Rotate=" + zoomParam.getRotateAngle().getAngle());
		sb.append("&HorSize=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),zoomParam.getZoomImgWidth())));
		sb.append("&VerSize=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),zoomParam.getZoomImgHeight())));
		// OverWrite is "1" or "0" from the parameter. Password is always sent empty.
		sb.append("&OverWrite=" + (zoomParam.isOverride() ? "1" : "0"));
		sb.append("&Password=" + "");
		sb.append("&jobID=" + pdfHandlingService.jobID );
		sb.append("&nodeID=" + pdfHandlingService.nodeID );
		sb.append("&resID=" + resID);
		sb.append("&imposFlag=" + imposFlag);
		
		final ProgressDialog progressDialog = ProgressDialog.createProgressDialog(
						PdfHandling.getDialogOwner(),
						systemParam.getResourceString("PdfTools.Action.Submit.Process"), "");
		SubmitWorker sw = new SubmitWorker(sb.toString(), pdfHandlingService, 
				"PdfTools.Result.ZoomRotate.Y", "PdfTools.Result.ZoomRotate.N"){
			@Override
			protected void done() {
				progressDialog.dispose();
				super.done();
				processSuccess = super.isSuccess;
				newBornFileName = super.bornedFilename;
			}
		};
		
		sw.execute();
		progressDialog.setVisible(true);
		return processSuccess;
	}
	
	/**
	 * 拆分页,外部根据成功或失败确定是否刷新资源列表
	 * @param splitParam 拆分页的相关信息类
	 * @param pdfHandlingService
	 * @return true-页面拆分成功;false-拆分失败
	 */
	public static boolean split(ParameterSplit splitParam,PdfHandlingService pdfHandlingService) {
		if (!(splitParam.getJobResource() instanceof PageFileResource) && !(splitParam.getJobResource() instanceof ImposFileResource)) {
			JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.Result.SourceInValid"),
					systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			return false;
		}
		//开始准备参数
		String pageName = "";
		String actualName = "";
		String pageNum = "";
		String resID = "";
		int imposFlag = 0;
		if (splitParam.getJobResource() instanceof PageFileResource) {
			pageName = ((PageFileResource)splitParam.getJobResource()).getFullPath();
			actualName = ((PageFileResource)splitParam.getJobResource()).getFullPath();
			pageNum = ((PageFileResource)splitParam.getJobResource()).getPageNumber();
			resID = ((PageFileResource)splitParam.getJobResource()).getPDFJobResource().getId();
			imposFlag = 0;
		} else if (splitParam.getJobResource() instanceof ImposFileResource) {
			pageName = ((ImposFileResource)splitParam.getJobResource()).getFullPath();
			actualName = ((ImposFileResource)splitParam.getJobResource()).getFullPath();
			pageNum = ((ImposFileResource)splitParam.getJobResource()).getPageNum();
			resID = ((ImposFileResource)splitParam.getJobResource()).getPDFJobResource().getId();
			imposFlag = 1;
		}
		String targetName = null;
		if ((targetName = createTargetName(splitParam.getTargetFileName(),actualName,(splitParam.getJobResource() instanceof PageFileResource)? true:false)) == null) {
			return false;
		}
		String strID = "00000000" + Integer.toHexString(pdfHandlingService.jobID);
		String name = "";
		if(targetName.endsWith(".pdf")||targetName.endsWith(".PDF")){
			 // The split name has no page suffix: "sheet.pdf" becomes "sheet_Split.pdf".
			 name = targetName.substring(0, targetName.length()-4)+"_Split.pdf";
		}
		String newFile = "";
		String newFile2="";
		
			// Unlike the other operations, split always writes to the Pages folder, even when the
			// source is an imposed surface. imposFlag is still sent to the server.
			if (SystemUtil.isLocal()) {
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
				newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
			}else{
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
				newFile2  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
			}
			
		
		int r = checkName(newFile2, pdfHandlingService);
		if(r != 0) {
			StringBuilder msg = new StringBuilder(systemParam.getResourceString("PdfTools.res.name.existtip"));
			int message = JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), msg,
					systemParam.getResourceString("message.warn"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (message != 0) {
				return false;
			}
		}
		//发出一个请求
		StringBuilder sb = new StringBuilder();
		sb.append("/Elecroc/PDFTool/PDFTool.aspx?act=splitpage");
		sb.append("&PdfName=" + Coder.encodeUTF8(actualName));
		sb.append("&PDFFileName=" + Coder.encodeUTF8(pageName));
		sb.append("&DstPdfName=" + Coder.encodeUTF8(newFile));
		sb.append("&PageNo=" + pageNum);
		// Tile size and overlap are each converted separately from the user's unit to points. Zero
		// overlap is sent as a converted zero.
		sb.append("&Width=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),splitParam.getSplitW())));
		sb.append("&Height=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),splitParam.getSplitH())));
		sb.append("&OverLapX=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),splitParam.getOverLapW())));
		sb.append("&OverLapY=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),splitParam.getOverLapH())));
		sb.append("&Password=" + "");
		sb.append("&jobID=" + pdfHandlingService.jobID );
		sb.append("&nodeID=" + pdfHandlingService.nodeID );
		sb.append("&resID=" + resID);
		sb.append("&imposFlag=" + imposFlag);
		
		final ProgressDialog progressDialog = ProgressDialog.createProgressDialog(
						PdfHandling.getDialogOwner(),
						systemParam.getResourceString("PdfTools.Action.Submit.Process"), "");
		SubmitWorker sw = new SubmitWorker(sb.toString(), pdfHandlingService,
				"PdfTools.Result.Split.Y", "PdfTools.Result.Split.N") {

					@Override
					protected void done() {
						progressDialog.dispose();
						super.done();
						processSuccess = super.isSuccess;
						newBornFileName = super.bornedFilename;
					}

				};

		sw.execute();
		progressDialog.setVisible(true);
		return processSuccess;
	}

	/**
	 * 文档加密,外部根据成功或失败确定是否刷新资源列表
	 * @param docudefendParam 文档加密的相关信息类
	 * @param pdfHandlingService
	 * @return true-文档加密成功;false-加密失败
	 */
	public static boolean docudefend(ParameterDocuDefend docudefendParam,PdfHandlingService pdfHandlingService) {
		if (!(docudefendParam.getJobResource() instanceof PageFileResource) && !(docudefendParam.getJobResource() instanceof ImposFileResource)) {
			JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.Result.SourceInValid"),
					systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			return false;
		}
		// A protection template is required. Without one a warning is shown and nothing is sent.
		if(docudefendParam.getTplPath() == null) {
			JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.DocuDefend.NoTpl"),
					systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			return false;
		}
		//得到相关参数
		String pageName = "";
		String actualName = "";
		String pageNum = "";
		String resID = "";
		int imposFlag = 0;
		if (docudefendParam.getJobResource() instanceof PageFileResource) {
			pageName = ((PageFileResource)docudefendParam.getJobResource()).getFullPath();
			actualName = ((PageFileResource)docudefendParam.getJobResource()).getFullPath();
			pageNum = ((PageFileResource)docudefendParam.getJobResource()).getPageNumber();
			resID = ((PageFileResource)docudefendParam.getJobResource()).getPDFJobResource().getId();
			imposFlag = 0;
		} else if (docudefendParam.getJobResource() instanceof ImposFileResource) {
			pageName = ((ImposFileResource)docudefendParam.getJobResource()).getFullPath();
			actualName = ((ImposFileResource)docudefendParam.getJobResource()).getFullPath();
			pageNum = ((ImposFileResource)docudefendParam.getJobResource()).getPageNum();
			resID = ((ImposFileResource)docudefendParam.getJobResource()).getPDFJobResource().getId();
			imposFlag = 1;
		}
		//判断资源名是否合法
		String targetName = null;
		if ((targetName = createTargetName(docudefendParam.getTargetFileName(),actualName,(docudefendParam.getJobResource() instanceof PageFileResource)? true:false)) == null) {
			return false;
		}
		String strID = "00000000" + Integer.toHexString(pdfHandlingService.jobID);
		String name = "";
		if(targetName.endsWith(".pdf")||targetName.endsWith(".PDF")){
			 // "doc.pdf" becomes "doc_Security_p0001.pdf" for the existence check.
			 name = targetName.substring(0, targetName.length()-4)+"_Security_p0001.pdf";
		}
		String newFile = "";
		String newFile2="";
		if (SystemUtil.isLocal()) {
			if (imposFlag==1){
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + targetName;
				newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + name;
			}else{
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
				newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
			}
		} else {
			if(imposFlag==1){
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + targetName;
				newFile2 = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + name;
			}else{
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
				newFile2 = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
			}
		}
		
		int r = checkName(newFile2, pdfHandlingService);
		if(r != 0) {
			StringBuilder msg = new StringBuilder(systemParam.getResourceString("PdfTools.res.name.existtip"));
			int message = JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), msg,
					systemParam.getResourceString("message.warn"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (message != 0) {
				return false;
			}
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("/Elecroc/PDFTool/PDFTool.aspx?act=submit");
		sb.append("&PdfName=" + Coder.encodeUTF8(actualName));
		sb.append("&PDFFileName=" + Coder.encodeUTF8(pageName));
		sb.append("&DstPdfName=" + Coder.encodeUTF8(newFile));
		sb.append("&PageNo=" + pageNum);
		// The template path is encoded, and the start point is converted to points. ShowMode
		// carries the ID of the chosen position mode.
		sb.append("&TplPath=" + Coder.encodeUTF8(docudefendParam.getTplPath()));
		sb.append("&StartX=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),docudefendParam.getParamX())));
		sb.append("&StartY=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),docudefendParam.getParamY())));
		sb.append("&ShowMode=" + docudefendParam.getPosMode().getID());
		sb.append("&Password=" + "");
		sb.append("&jobID=" + pdfHandlingService.jobID );
		sb.append("&nodeID=" + pdfHandlingService.nodeID );
		sb.append("&resID=" + resID);
		sb.append("&imposFlag=" + imposFlag); 
		
		final ProgressDialog progressDialog = ProgressDialog.createProgressDialog(
						PdfHandling.getDialogOwner(),
						systemParam.getResourceString("PdfTools.Action.Submit.Process"), "");
		SubmitWorker sw = new SubmitWorker(sb.toString(), pdfHandlingService, 
				"PdfTools.Result.DocuDefend.Y", "PdfTools.Result.DocuDefend.N"){
			@Override
			protected void done() {
				progressDialog.dispose();
				super.done();
				processSuccess = super.isSuccess;
				newBornFileName = super.bornedFilename;
			}
		};
		
		sw.execute();
		progressDialog.setVisible(true);
		return processSuccess;
	}
	/**
	 * 有用模板资源选出不默认删除模板时的相关操作
	 * @param tplName 模板名
	 * @return true-删除成功;false-删除失败
	 */
	public static boolean removeTpl(String tplName) {
		// Stays "" if the request throws. That empty value then counts as neither Success nor
		// Failed, so the warning dialog shows an empty message and the method returns false.
		String isSuccess = "";
		BufferedReader br = null;
		StringBuffer resultBuffer = new StringBuffer();
		try {
			String aspx = "/elecroc/PDFTool/PDFTool.aspx?act=deletetpl&TplName=" + Coder.encodeUTF8(tplName) ;
			URL url = systemParam.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			// The first response line is read and then dropped when the loop reassigns line. Only
			// later lines are joined with '\n' and parsed.
			String line = br.readLine();
			while ((line = br.readLine()) != null) {// 一直读到写完为止，在这之间服务器端向URL输入数据
				resultBuffer.append(line).append('\n');
			}
			// The trimmed text is read as INI content, and the outcome is taken from key info in
			// section OperationInfo.
			String iniString = resultBuffer.toString().trim();
			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.reload(new StringReader(iniString));
			isSuccess = iniFile.get("OperationInfo", "info");
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("getUserNames:", e);
		} finally{
			IOStreamUtil.close(br);
		}
		// Returns true only for exactly "Success". "Failed" shows the localized failure text, and
		// any other reply is shown to the user as it came back.
		if(!"Success".equals(isSuccess)){
			if("Failed".equals(isSuccess)){
				JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.DocuDefend.RemoveTplFailed"),
						systemParam.getResourceString("message.info"), JOptionPane.DEFAULT_OPTION);
			} else {
				// Shows the server's own text, which may explain a refusal other than a plain
				// failure.
				JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), isSuccess,
						systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			} 
			
			return false;
		}
		return true;
	}
	
	/**
	 * 使用文档加密编辑器
	 * @param tplName 模板文件名称
	 */
	public static void callDocuDefendProcedure(String tplName) {
		String procePath = null;
		BufferedReader br = null;
		StringBuffer resultBuffer = new StringBuffer();
		try {
			// Runs two lookups in order: first the editor program path, then the template
			// directory. The editor is launched only if both come back non-empty and not "Failed".
			String aspx = "/elecroc/PDFTool/PDFTool.aspx?act=getprogpath";
			URL url = systemParam.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String line = br.readLine();
			while ((line = br.readLine()) != null) {// 一直读到写完为止，在这之间服务器端向URL输入数据 
				resultBuffer.append(line).append('\n');
			}
			String iniString = resultBuffer.toString().trim();
			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.reload(new StringReader(iniString));
			String result = iniFile.get("OperationInfo", "info");
			// On "Failed" the method returns at once. A null info makes equals throw, which the
			// catch logs, leaving procePath null so the check below returns.
			if(result.equals("Failed")) {
				return;
			}
			procePath = result;
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("getUserNames:", e);
		} finally {
			IOStreamUtil.close(br); 
		}
		// Stops when no program path was obtained. That covers a network error, a parse error, or
		// an empty reply.
		if(procePath == null || procePath.length() < 1) {
			return;
		}
		//得到模板路径
		br = null;
		resultBuffer = new StringBuffer();
		String tplPath = null;
		try {
			// Uses the same request-and-parse steps as the program lookup, this time reading the
			// template directory into tplPath.
			String aspx = "/elecroc/PDFTool/PDFTool.aspx?act=gettplpath";
			URL url = systemParam.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String line = br.readLine();
			while ((line = br.readLine()) != null) {// 一直读到写完为止，在这之间服务器端向URL输入数据 
				resultBuffer.append(line).append('\n');
			}
			String iniString = resultBuffer.toString().trim();
			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.reload(new StringReader(iniString));
			String result = iniFile.get("OperationInfo", "info");
			if(result.equals("Failed")) {
				return;
			}
			tplPath = result;
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("getUserNames:", e);
		} finally {
			IOStreamUtil.close(br); 
		}
		if(tplPath == null || tplPath.length() < 1) {
			return;
		}
		//运行文档加密编辑器
		try {
			// With no template name the editor opens empty. Otherwise the second argument joins
			// directory and name with a backslash, for example "dir" and "a.tpl" give "dir\a.tpl".
			// Launch errors are only printed.
			if(tplName == null || tplName.equals("")) {
				Runtime.getRuntime().exec(new String[] { procePath });
			} else {
				Runtime.getRuntime().exec(new String[] { procePath, tplPath + "\\" + tplName });
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据模板名取得模板预览图的大小
	 * @param tplName 模板名
	 * @return 模板的大小
	 */
	public static DoubleDimension getTplPreviewSize(String tplName) {
		// Stays null unless the reply says Success and both width and height parse as doubles. A
		// parse error is caught and logged.
		DoubleDimension size = null;
		BufferedReader br = null;
		StringBuffer resultBuffer = new StringBuffer();
		try {
			String aspx = "/elecroc/PDFTool/PDFTool.aspx?act=gettplpreviewsize&TplName=" + Coder.encodeUTF8(tplName) ;
			URL url = systemParam.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			String line = br.readLine();
			while ((line = br.readLine()) != null) {// 一直读到写完为止，在这之间服务器端向URL输入数据
				resultBuffer.append(line).append('\n');
			}
			String iniString = resultBuffer.toString().trim();
			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.reload(new StringReader(iniString));
			String result = iniFile.get("OperationInfo", "info");
			// A reply without an info key skips every dialog and leaves size null. "Failed" shows
			// the localized message, and any other text is shown as it came back.
			if(null != result) {
				if(result.equals("Success")) {
					String w = iniFile.get("OperationInfo", "width");
					String h = iniFile.get("OperationInfo", "height");
					// Width and height are used as sent by the server, with no unit conversion
					// here.
					double width = Double.parseDouble(w);
					double height = Double.parseDouble(h);
					size = new DoubleDimension(width,height);
				} else if (result.equals("Failed")){
					JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.DocuDefend.GetTplFailed"),
							systemParam.getResourceString("message.info"), JOptionPane.DEFAULT_OPTION);
				} else {
					JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), result,
							systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
				}
			} 
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("getUserNames:", e);
		} finally{
			IOStreamUtil.close(br);
		}
		return size;
	}
	
	/**
	 * 得到默认模板路径列表
	 * @return 模板名列表
	 */
	public static List<String> getDocuDefendTplPathList() {
		List<String> nameList = new ArrayList<String>();
		BufferedReader br = null;
		StringBuffer resultBuffer = new StringBuffer();
		try {
			String aspx = "/elecroc/PDFTool/PDFTool.aspx?act=gettpllist";
			URL url = systemParam.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String line = br.readLine();
			while ((line = br.readLine()) != null) {// 一直读到写完为止，在这之间服务器端向URL输入数据 
				resultBuffer.append(line).append('\n');
			}
			String iniString = resultBuffer.toString().trim();
			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.reload(new StringReader(iniString));
			// The reply lists number=N in section PathList, followed by path1 to pathN. For
			// number=2 the keys path1 and path2 are read, in that order.
			int size = Integer.valueOf(iniFile.get("PathList", "number"));
			for(int i = 1;i <= size;i++) {
				String param = iniFile.get("PathList", "path" + i);
				nameList.add(param);
			}
			br.close();
		} catch (Exception e) {
			logger.error("getDocuDefendTplPathList:", e);
		} finally {
			IOStreamUtil.close(br);
		}
		return nameList;
	}
	
	/**
	 * 得到某个模板的预览图
	 * @param tplName 模板名
	 * @return 模板的预览图
	 */
	public static ImageIcon getDocuDefendPreImage(String tplName){
		ImageIcon icon = null;
		try {
			// Drops everything from the last ".tpl" and asks the host for a JPEG with that base
			// name in the encoded "Template Lib" folder, so "cover.tpl" requests cover.jpg. A name
			// without ".tpl" makes substring throw, and null is returned.
			String urlStr = "/" + Coder.encodeUTF8("Template Lib") + "/" +
							Coder.encodeUTF8(tplName.substring(0, tplName.lastIndexOf(".tpl"))) + ".jpg" ;			
			URL url = HostUtil.getInstance().getURL(urlStr);
			icon = new ImageIcon(ImageIO.read(url));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return icon;
	}
	
	/**
	 * 删除矩形图或目的区域,外部根据成功或失败确定是否刷新资源列表
	 * @param removeParam 删除矩形图或目标区域的相关信息
	 * @param pdfHandlingService
	 * @return true-删除矩形图或目标区域操作成功;false-删除操作失败
	 */
	public static boolean removeRects(ParameterRemove removeParam,PdfHandlingService pdfHandlingService) {
		if (!(removeParam.getJobResource() instanceof PageFileResource) && !(removeParam.getJobResource() instanceof ImposFileResource)) {
			JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.Result.SourceInValid"),
					systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			return false;
		}
		//获得相关参数
		String pageName = "";
		String actualName = "";
		String pageNum = "";
		String resID = "";
		int imposFlag = 0;
		if (removeParam.getJobResource() instanceof PageFileResource) {
			pageName = ((PageFileResource)removeParam.getJobResource()).getFullPath();
			actualName = ((PageFileResource)removeParam.getJobResource()).getFullPath();
			pageNum = ((PageFileResource)removeParam.getJobResource()).getPageNumber();
			resID = ((PageFileResource)removeParam.getJobResource()).getPDFJobResource().getId();
			imposFlag = 0;
		} else if (removeParam.getJobResource() instanceof ImposFileResource) {
			pageName = ((ImposFileResource)removeParam.getJobResource()).getFullPath();
			actualName = ((ImposFileResource)removeParam.getJobResource()).getFullPath();
			pageNum = ((ImposFileResource)removeParam.getJobResource()).getPageNum();
			resID = ((ImposFileResource)removeParam.getJobResource()).getPDFJobResource().getId();
			imposFlag = 1;
		}
		String targetName = null;
		if ((targetName = createTargetName(removeParam.getTargetFileName(),actualName,(removeParam.getJobResource() instanceof PageFileResource)? true:false)) == null) {
			return false;
		}
		StringBuffer sb = new StringBuffer();
		// Each region is converted to points and written as "x,y,w,h|". Two regions give
		// "a,b,c,d|e,f,g,h|" before the trailing bar is cut off below.
		for (Iterator it = removeParam.getRRList().iterator(); it.hasNext();) {
			RemoveRectObject rrObj = (RemoveRectObject)it.next();
			sb.append(String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),rrObj.getX())) + ",");
			sb.append(String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),rrObj.getY())) + ",");
			sb.append(String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),rrObj.getW())) + ",");
			sb.append(String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),rrObj.getH())) + "|");
		}
		
		String strID = "00000000" + Integer.toHexString(pdfHandlingService.jobID);
		String newFile = "";
		String newFile2="";
		String name = "";
		if(targetName.endsWith(".pdf")||targetName.endsWith(".PDF")){
			 name = targetName.substring(0, targetName.length()-4)+"_DeleteRegion_p0001.pdf";
		}
		if (SystemUtil.isLocal()) {
			if (imposFlag==1){
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + targetName;
				newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + name;
			}else{
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
				newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
			}
		} else {
			if(imposFlag==1){
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + targetName;
				newFile2  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + name;
			}else{
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
				newFile2  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
			}
		}
		int r = checkName(newFile2, pdfHandlingService);
		if(r != 0) {
			StringBuilder msg = new StringBuilder(systemParam.getResourceString("PdfTools.res.name.existtip"));
			int message = JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), msg,
					systemParam.getResourceString("message.warn"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (message != 0) {
				return false;
			}
		}
		
		//没有要删除的区域时不发请求，直接返回
		processSuccess = false;
		// An empty region list sends nothing. Because processSuccess was just reset, the method
		// then returns false even though the user may have accepted the name check.
		if(sb.length() > 0) {
			// Drops only the final "|" so that regions are separated but not terminated.
			sb = new StringBuffer(sb.toString().substring(0, sb.length() - 1));
			StringBuilder sb2 = new StringBuilder();
			sb2.append("/Elecroc/PDFTool/PDFTool.aspx?act=delregion");
			sb2.append("&PdfName=" + Coder.encodeUTF8(actualName));
			sb2.append("&srcPDFFileName=" + Coder.encodeUTF8(pageName));
			sb2.append("&dstName=" + Coder.encodeUTF8(newFile));
			sb2.append("&PageNo=" + pageNum);
			sb2.append("&delRegion=" + Coder.encodeUTF8(sb.toString()));
			sb2.append("&srcPageSizeX=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),removeParam.getOriginalSize().getWidth())));
			sb2.append("&srcPageSizeY=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),removeParam.getOriginalSize().getHeight())));
			// The original page size is sent in points beside the regions, with the same OverWrite
			// and empty Password fields as the zoom and rotate request.
			sb2.append("&OverWrite=" + (removeParam.isOverride() ? "1" : "0"));
			sb2.append("&Password=" + "");
			sb2.append("&jobID=" + pdfHandlingService.jobID );
			sb2.append("&nodeID=" + pdfHandlingService.nodeID );
			sb2.append("&resID=" + resID);
			sb2.append("&imposFlag=" + imposFlag);
			final ProgressDialog progressDialog = ProgressDialog.createProgressDialog(
							PdfHandling.getDialogOwner(),
							systemParam.getResourceString("PdfTools.Action.Submit.Process"), "");
			SubmitWorker sw = new SubmitWorker(sb2.toString(), pdfHandlingService, 
					"PdfTools.Result.RemoveRect.Y", "PdfTools.Result.RemoveRect.N"){
				@Override
				protected void done() {
					progressDialog.dispose();
					super.done();
					processSuccess = super.isSuccess;
					newBornFileName = super.bornedFilename;
				}
			};
			
			sw.execute();
			progressDialog.setVisible(true);
		}
		return processSuccess;
	}
	
	/**
	 * 移动或修改版面大小,外部根据成功或失败确定是否刷新资源列表
	 * @param displaceParam 平移或修改版面大小的相关信息类
	 * @param pdfHandlingService
	 * @return true-页平移或修改版面大小成功;false-操作失败
	 */
	public static boolean displace(ParameterDisplace displaceParam,PdfHandlingService pdfHandlingService) {
		if (!(displaceParam.getJobResource() instanceof PageFileResource) && !(displaceParam.getJobResource() instanceof ImposFileResource)) {
			JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.Result.SourceInValid"),
					systemParam.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			return false;
		}
		//获得相关参数
		String pageName = "";
		String actualName = "";
		String pageNum = "";
		String resID = "";
		int imposFlag = 0;
		if (displaceParam.getJobResource() instanceof PageFileResource) {
			pageName = ((PageFileResource)displaceParam.getJobResource()).getFullPath();
			actualName = ((PageFileResource)displaceParam.getJobResource()).getFullPath();
			pageNum = ((PageFileResource)displaceParam.getJobResource()).getPageNumber();
			resID = ((PageFileResource)displaceParam.getJobResource()).getPDFJobResource().getId();
			imposFlag = 0;
		} else if (displaceParam.getJobResource() instanceof ImposFileResource) {
			pageName = ((ImposFileResource)displaceParam.getJobResource()).getFullPath();
			actualName = ((ImposFileResource)displaceParam.getJobResource()).getFullPath();
			pageNum = ((ImposFileResource)displaceParam.getJobResource()).getPageNum();
			resID = ((ImposFileResource)displaceParam.getJobResource()).getPDFJobResource().getId();
			imposFlag = 1;
		}
		String targetName = null;
		if ((targetName = createTargetName(displaceParam.getTargetFileName(),actualName,(displaceParam.getJobResource() instanceof PageFileResource)? true:false)) == null) {
			return false;
		}
		String strID = "00000000" + Integer.toHexString(pdfHandlingService.jobID);
		String newFile = "";
		String newFile2="";
		String name = "";
		if(targetName.endsWith(".pdf")||targetName.endsWith(".PDF")){
			 name = targetName.substring(0, targetName.length()-4)+"_Translate_p0001.pdf";
		}
		if (SystemUtil.isLocal()) {
			if (imposFlag==1){
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + targetName;
				newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + name;
			}else{
				newFile = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
				newFile2 = SystemUtil.serverInstallDir() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
			}
		} else {
			if(imposFlag==1){
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + targetName;
				newFile2  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Surfaces\\" + name;
			}else{
				newFile  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + targetName;
				newFile2  = "\\\\"+HostUtil.getInstance().getHostName() + "\\Jobs\\" + strID.substring(strID.length()-8) + "\\Pages\\" + name;
			}
		}
		int r = checkName(newFile2, pdfHandlingService);
		if(r != 0) {
			StringBuilder msg = new StringBuilder(systemParam.getResourceString("PdfTools.res.name.existtip"));
			int message = JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), msg,
					systemParam.getResourceString("message.warn"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (message != 0) {
				return false;
			}
		}
		//发出请求
		StringBuilder sb = new StringBuilder();
		sb.append("/Elecroc/PDFTool/PDFTool.aspx?act=translatepage");
		sb.append("&PdfName=" + Coder.encodeUTF8(actualName));
		sb.append("&srcPDFFileName=" + Coder.encodeUTF8(pageName));
		sb.append("&dstName=" + Coder.encodeUTF8(newFile));
		sb.append("&PageNo=" + pageNum);
		// Sends three pairs in points: the source page size, the new paper size, and the
		// source-to-destination offset. All three come from the user's unit through
		// UnitHelper.toPoints.
		sb.append("&srcPageSizeX=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),displaceParam.getOriginalSize().getWidth())));
		sb.append("&srcPageSizeY=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),displaceParam.getOriginalSize().getHeight())));
		// The output page may differ in size from the source, so moving the content and resizing
		// the page happen in one request.
		sb.append("&dstPageSizeX=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),displaceParam.getPaperWidth())));
		sb.append("&dstPageSizeY=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),displaceParam.getPaperHeight())));
		sb.append("&src2dstX=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),displaceParam.getParamX())));
		sb.append("&src2dstY=" + String.valueOf(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),displaceParam.getParamY())));
		sb.append("&OverWrite=" + (displaceParam.isOverride() ? "1" : "0"));
		sb.append("&Password=" + "");
		sb.append("&jobID=" + pdfHandlingService.jobID );
		sb.append("&nodeID=" + pdfHandlingService.nodeID );
		sb.append("&resID=" + resID);
		sb.append("&imposFlag=" + imposFlag);
		final ProgressDialog progressDialog = ProgressDialog.createProgressDialog(
						PdfHandling.getDialogOwner(),
						systemParam.getResourceString("PdfTools.Action.Submit.Process"), "");
		SubmitWorker sw = new SubmitWorker(sb.toString(), pdfHandlingService, 
				"PdfTools.Result.Displace.Y", "PdfTools.Result.Displace.N"){
			@Override
			protected void done() {
				progressDialog.dispose();
				super.done();
				processSuccess = super.isSuccess;
				newBornFileName = super.bornedFilename;
			}
		};
		
		sw.execute();
		progressDialog.setVisible(true);
		return processSuccess;
	}
	
	
	/**
	 * 根据新产生的资源名判断服务端是否已经存在或用户是否有权使用
	 * @param newName 需重命名的资源名
	 * @return 原资源名是否符合规范
	 */
	private static int checkName(String newName,PdfHandlingService pdfHandlingService){
		// Asks the server whether the given name exists for this job and node. The reply's first
		// line is a status, and the second line is the result code returned to the caller.
		URLBufferedReader br = null;
		try{
			// The full path is encoded before it is put into the query, so backslashes and spaces
			// cannot break the query string.
			newName = Coder.encodeUTF8(newName);
			String aspx = "/elecroc/PDFTool/PDFTool.aspx?act=isExisting&nodeID=" + pdfHandlingService.nodeID + "&name=" +newName + "&jobID=" + pdfHandlingService.jobID;
			URL url = systemParam.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// Any first line other than "0", including null at end of stream, is treated as a
			// failure and returns -1.
			if (!("0").equals(line)) {
				return -1;
			}
			line = br.readLine();
			// The second line must be an integer. A missing or non-numeric line throws and also
			// ends in -1.
			int r = Integer.parseInt(line);
			return r;
		}  catch (Exception e) {
			e.printStackTrace();
			return -1;
		}finally {
			IOStreamUtil.close(br);
		}

	}
	
	/**
	 * 命名文件
	 * @param name 已命名的名称
	 * @param mainName 原名称
	 * @return
	 */
	private static String createTargetName(String name, String mainName, boolean isJobFile) {
		// A null or empty name shows the "file name empty" message and returns null. Callers treat
		// null as "stop" without a further dialog.
		if (name == null || name.length() < 1) {
			JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(), systemParam
					.getResourceString("PdfTools.Action.FileNameNull"));
			return null;
		}
		
		// Only the exact suffixes ".pdf" and ".PDF" are kept. "out" becomes "out.pdf", but
		// "out.Pdf" becomes "out.Pdf.pdf".
		if (!name.endsWith(".pdf") && !name.endsWith(".PDF")) {
			name += ".pdf";
		}
		
		// The limit applies after the suffix is added, so a 197-character name without a suffix
		// grows to 201 and is rejected.
		if (name.length() > 200) {
			JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(), systemParam
							.getResourceString("PdfTools.Action.Submit.TargetFailed"), systemParam
							.getResourceString("message.error"),
					JOptionPane.DEFAULT_OPTION);
			return null;
		}
		return name;
	} 
	
}
