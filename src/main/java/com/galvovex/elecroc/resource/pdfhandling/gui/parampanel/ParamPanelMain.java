/*
 * Builds a Swing panel that shows a fixed area with the selected source file name and an editable
 * output name, with one tool-specific parameter panel beside it. It reacts to notifications from
 * the main page and the merge page. File-selection messages recompute the source page size and
 * reset the tool parameter objects that already exist. Tool-selection messages build the matching
 * ParamPanel and swap it in, and other messages set the output name or the width and height
 * fields. When the output field loses focus, its text is written into the parameter object of the
 * current tool, so the page objects and their parameter objects act as the state shared between
 * them.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.parampanel;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.UnitHelper;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.ImposFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PageFileResource;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMergePage;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterDisplace;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterDocuDefend;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterMerge;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterRemove;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterSplit;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterStamp;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterZoomRotate;
import com.galvovex.elecroc.resource.pdfhandling.gui.ExceptionDoubleField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 描述：参数面板主类，用来显示页母、生成页，并显示不同的工具参数面板。
 */
public class ParamPanelMain extends JPanel implements
		UiDataUiNotifyMessageListener, FocusListener, ActionListener {
	private static final long serialVersionUID = 200903311810L;
	/**
	 * Shared settings instance, used here to look up the localized label texts.
	 */
	private SystemParam systemParam = SystemParam.getInstance();

	//全局参数面板
	private JPanel globalParamPanel = new JPanel();
	
	//实际尺寸
	private ExceptionDoubleField xfield = null;
	private ExceptionDoubleField yfield = null;
	
	//页母面板
	private JTextField mainField = null;
	//生成页面板
	private FilterField generField = null;
	
	//主功能面板
	private ImplMainPage mainPage = null;
	//拼合面板
	private ImplMergePage mergePage = null;
	/**
	 * 构造方法
	 * @param mainPage 主功能面板
	 * @param mergePage 拼合面板
	 */
	public ParamPanelMain(ImplMainPage mainPage, ImplMergePage mergePage) {
		// Table布局
		double[][] mSize = { { 0.3, 10, 0.7 }, { -1 } };
		// Components are only ever placed in column 0 (global panel) and column 2 (tool panel), so
		// the 10-wide middle column stays empty as a gap.
		this.setLayout(new TableLayout(mSize));
		this.setOpaque(true);
		this.setBackground(Color.WHITE);
		this.mainPage = mainPage;
		this.mergePage = mergePage;
		//全局面板
		double p[][] = { { 2, -2, 5, -2, 1, 28, 12, 12, 1, -1, 1, 10 }, { 5, 20, 8, 20, 8, 20 } };
		// Labels go in column 1 and fields span columns 3 to 9; rows 1 and 3 hold the two lines,
		// and the other rows act as spacing.
		globalParamPanel.setLayout(new TableLayout(p));	
		globalParamPanel.setBackground(Color.WHITE);
		
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createLineBorder(Color.LIGHT_GRAY), ""));
		
		// Disabled so the user cannot type a size; values arrive only through notifyMessage.
		xfield = new ExceptionDoubleField();
		xfield.setMinimumSize(new Dimension(60, 20));
		xfield.setEnabled(false);

		yfield = new ExceptionDoubleField();
		yfield.setEnabled(false);
		yfield.setMinimumSize(new Dimension(60, 20));
		
		//页母 
		JLabel mainLabel = new JLabel(systemParam
				.getResourceString("PdfTools.Page.MainPage"));
		globalParamPanel.add(mainLabel, "1, 1");
		
		mainField = new JTextField();
		mainField.setMinimumSize(new Dimension(60, 20));
		mainField.setEnabled(false);
		globalParamPanel.add(mainField, "3, 1, 9, 1");
		
		//生成页 
		JLabel generLabel = new JLabel(systemParam
				.getResourceString("PdfTools.Page.GeneratePage"));
		globalParamPanel.add(generLabel, "1, 3");
		
		// The text becomes a target file name, so the characters Windows forbids in file names are
		// rejected.
		char[] illegalStr = {'\\','/', ':', '*', '?', '\"', '<', '>', '|'};
		generField = new FilterField();
		generField.setIllegalChars(illegalStr);
		generField.setMinimumSize(new Dimension(60, 20));
		// Needed so focusLost can push the typed name into the current tool's parameter object.
		generField.addFocusListener(this);
		globalParamPanel.add(generField, "3, 3, 9, 3");
		
		// At first only the global panel is shown; a tool panel is added later by reAddParamPanel.
		this.add(globalParamPanel, "0, 0");
		
		// Subscribes to both pages so that their file and tool messages reach notifyMessage.
		this.mainPage.addUduNotifyListener(this);
		this.mergePage.addUduNotifyListener(this);
		
	}
	
	/**
	 * Empty body; present only to satisfy ActionListener.
	 */
	public void actionPerformed(ActionEvent e) {

	}
	
	/**
	 * Empty body; the name is taken on focus loss, not on focus gain.
	 */
	public void focusGained(FocusEvent e) {

	}
	
	/**
	 * Maps the current tool code to its parameter object and stores the output name there, e.g.
	 * tool 191 sets the merge parameter's target name; any other code, such as 193, is ignored.
	 */
	public void focusLost(FocusEvent e) {

		// Guards against focus events from other components, although this panel registers itself
		// only on generField.
		if (e.getSource() == generField) {
			switch (mainPage.getCurrentTool()) {
			case 190:
				mainPage.getStampParameter().setTargetFileName(
						generField.getText());
				break;
			case 191:
				mainPage.getMergeParameter().setTargetName(
						generField.getText());
				break;
			case 192:
				mainPage.getZoomRotateParameter().setTargetFileName(
						generField.getText());
				break;
			case 194:
				mainPage.getSplitParam().setTargetFileName(
						generField.getText());
				break;
			case 195:
				mainPage.getDocuDefendParamParam ().setTargetFileName(
						generField.getText());
				break;
			case 196:
				mainPage.getDisplaceParam().setTargetFileName(
						generField.getText());
				break;
			case 197:
				mainPage.getRemoveParam().setTargetFileName(
						generField.getText());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 接收信息类，根据类型进行不同的处理
	 */
	public void notifyMessage(UiDataUiNotifyMessage msg) {
		// Dispatches on the message type code; unknown codes fall through to the empty default.
		switch (msg.getType()) {
		case 7: //全部清空
			// Clears only the output name; the source name in mainField is left as it is.
			this.generField.setText("");
			break;
		case 9://更新目标名
			this.generField.setText(msg.getNewValue().toString());
			break;
		case 10://更新宽度
			// The value must be a Double; any other type throws ClassCastException, and null
			// throws NullPointerException on unboxing.
			this.xfield.setDoubleValue(((Double) (msg.getNewValue()))
					.doubleValue());
			break;
		case 11://更新高度
			this.yfield.setDoubleValue(((Double) (msg.getNewValue()))
					.doubleValue());
			break;			
		/**********************以下是主功能面板发送过来的消息提醒**************************/
		case 12:
			// Stays null when the message carries no file, and is then still passed on so each
			// parameter drops its source object.
			FileResource operObj = null;
			// Selects success-action mode 1 unless the file is an ImposFileResource, which selects
			// mode 2; a null file keeps mode 1.
			boolean isPdf = true;
			if (null != msg.getNewValue()) {
				operObj = (FileResource) msg.getNewValue();	
				
				String dispName = operObj.getName();
				// Imposition resources show their simplified name instead of the full name.
				if (operObj instanceof ImposFileResource)
					dispName = operObj.getSimplifiedName();
				this.mainField.setText(dispName);
				
				if (operObj instanceof PageFileResource) {
					PageFileResource jobFile = (PageFileResource) operObj;
					// Stored on mainPage so that the parameter updates below read the new size
					// through getOrigiSize; when the file is null or of neither subtype, the
					// previous size remains.
					mainPage.setOrigiSize(new DoubleDimension(UnitHelper.keepPoints(jobFile.getPageWidth()), 
						UnitHelper.keepPoints(jobFile.getPageHeight())));
				} else if (operObj instanceof ImposFileResource) {
					isPdf = false;
					ImposFileResource sptFile = (ImposFileResource) operObj;
					mainPage
							.setOrigiSize(new DoubleDimension(UnitHelper.keepPoints(sptFile.getPageWidth()),
									UnitHelper.keepPoints(sptFile.getPageHeight())));
				}	
			} else {
				this.mainField.setText("");
			}
			// Each existing parameter object is reset first and then refilled, so reInitParams
			// cannot wipe the new values; parameters that are still null are skipped.
			if (mainPage.getStampParameter() != null){
				mainPage.getStampParameter().reInitParams();				
				mainPage.getStampParameter().setOriginalSize(mainPage.getOrigiSize());		
				mainPage.getStampParameter().setIOperateObject(operObj);
				mainPage.getStampParameter().getSuccessAction().setMode((isPdf)? 1: 2);
			}	
			if (mainPage.getMergeParameter() != null){
				mainPage.getMergeParameter().reInitParams();
				mainPage.getMergeParameter().setMainOperPage(operObj);						
				mainPage.getMergeParameter().setMainPageSize(mainPage.getOrigiSize());	
				mainPage.getMergeParameter().getSuccessAction().setMode((isPdf)? 1: 2);
				// The main source changed, so the output name is rebuilt from the main and merge
				// names.
				setGenerField();
			}	
			if (mainPage.getZoomRotateParameter() != null){
				mainPage.getZoomRotateParameter().reInitParams();
				mainPage.getZoomRotateParameter().setIOperateObject(operObj);
				mainPage.getZoomRotateParameter().setOriginalSize(mainPage.getOrigiSize());
				mainPage.getZoomRotateParameter().initZoomImgSize(
						mainPage.getOrigiSize());
				mainPage.getZoomRotateParameter().getSuccessAction().setMode((isPdf)? 1: 2);
			}	
			if (mainPage.getSplitParam() != null){
				mainPage.getSplitParam().reInitParams();
				mainPage.getSplitParam().setIOperateObject(operObj);
				mainPage.getSplitParam().setOriginalSize(mainPage.getOrigiSize());
				mainPage.getSplitParam().getSuccessAction().setMode((isPdf)? 1: 2);
			}	
			if (mainPage.getDocuDefendParamParam() != null){
				mainPage.getDocuDefendParamParam().reInitParams();
				mainPage.getDocuDefendParamParam().setIOperateObject(operObj);			
				mainPage.getDocuDefendParamParam().setOriginalSize(mainPage.getOrigiSize());
				mainPage.getDocuDefendParamParam().getSuccessAction().setMode((isPdf)? 1: 2);
			}	
			if (mainPage.getRemoveParam() != null){
				mainPage.getRemoveParam().reInitParams();
				mainPage.getRemoveParam().setIOperateObject(operObj);
				mainPage.getRemoveParam().setOriginalSize(mainPage.getOrigiSize());
				mainPage.getRemoveParam().getSuccessAction().setMode((isPdf)? 1: 2);
			}	
			break;
			// Same steps as type 12, but only the displace parameter is reset and refilled.
			case 13:
				FileResource operObj1 = null;
				boolean isPdf1 = true;
				if (null != msg.getNewValue()) {
					operObj1 = (FileResource) msg.getNewValue();	
					
					String dispName = operObj1.getName();
					if (operObj1 instanceof ImposFileResource)
						dispName = operObj1.getSimplifiedName();
					this.mainField.setText(dispName);
					
					if (operObj1 instanceof PageFileResource) {
						PageFileResource jobFile = (PageFileResource) operObj1;
						mainPage.setOrigiSize(new DoubleDimension(UnitHelper.keepPoints(jobFile.getPageWidth()), 
							UnitHelper.keepPoints(jobFile.getPageHeight())));
					} else if (operObj1 instanceof ImposFileResource) {
						isPdf1 = false;
						ImposFileResource sptFile = (ImposFileResource) operObj1;
						mainPage
								.setOrigiSize(new DoubleDimension(UnitHelper.keepPoints(sptFile.getPageWidth()),
										UnitHelper.keepPoints(sptFile.getPageHeight())));
					}	
				} else {
					this.mainField.setText("");
				}
				if (mainPage.getDisplaceParam() != null) {
					mainPage.getDisplaceParam().reInitParams();
					mainPage.getDisplaceParam().setIOperateObject(operObj1);
					mainPage.getDisplaceParam().setOriginalSize(mainPage.getOrigiSize());
					mainPage.getDisplaceParam().getSuccessAction().setMode((isPdf1)? 1: 2);
				}
			break;
		case 21:
			// Switch to the stamp tool; subscribing lets the parameter's own messages reach
			// notifyMessage, and the current file is loaded only if the main page already has one.
			ParameterStamp paramStamp = (ParameterStamp) msg.getNewValue();
			paramStamp.addUduNotifyListener(this);			
			ParamPanelStamp paramPanelStamp = new ParamPanelStamp(paramStamp);			
			
			if (mainPage.getJobResource() != null) {
				paramStamp.reInitParams();
				paramStamp.setOriginalSize(mainPage.getOrigiSize());
				paramStamp.setIOperateObject(mainPage.getJobResource());
			}
			
			this.reAddParamPanel(paramPanelStamp);
			break;			
		case 31:
			// Unlike the other tools, the merge parameter is always reset, and its main and merge
			// sources are loaded independently, each only if its page holds a file.
			ParameterMerge paramMerge = (ParameterMerge) msg.getNewValue();
			ParamPanelMerge paramPanelMerge = new ParamPanelMerge(paramMerge,
					this.mergePage);			
			paramMerge.reInitParams();

			if (mainPage.getJobResource() != null) {
				paramMerge.setMainOperPage(mainPage.getJobResource());
				paramMerge.setMainPageSize(mainPage.getOrigiSize());
			}
			
			if (mergePage.getJobResource() != null) {
				paramMerge.setMergeOperPage(mergePage.getJobResource());
				paramMerge.setMergePageSize(mergePage.getOrigiSize());
			}
			
			this.reAddParamPanel(paramPanelMerge);
			break;			
		case 32:

			// A new merge-page file updates mergePage's size only; mainField and the
			// success-action mode are not touched.
			FileResource operObj2 = null;
			if (null != msg.getNewValue()) {
				operObj2 = (FileResource) msg.getNewValue();
				if (operObj2 instanceof PageFileResource) {
					PageFileResource jobFile = (PageFileResource) operObj2;
					mergePage.setOrigiSize(new DoubleDimension(UnitHelper
							.keepPoints(jobFile.getPageWidth()), UnitHelper
							.keepPoints(jobFile.getPageHeight())));
				} else if (operObj2 instanceof ImposFileResource) {
					ImposFileResource sptFile = (ImposFileResource) operObj2;
					mergePage.setOrigiSize(new DoubleDimension(UnitHelper
							.keepPoints(sptFile.getPageWidth()), UnitHelper
							.keepPoints(sptFile.getPageHeight())));
				}
			}	
			if (mainPage.getMergeParameter() != null){
				mainPage.getMergeParameter().reInitParams();					
				mainPage.getMergeParameter().setMergeOperPage(operObj2);					
				mainPage.getMergeParameter().setMergePageSize(mergePage.getOrigiSize());
				setGenerField();
			}	
			break;			
		case 41:
			ParameterZoomRotate tmpParam = (ParameterZoomRotate) msg
					.getNewValue();
			tmpParam.addUduNotifyListener(this);
			ParamPanelZoomRotate paramPanelZoomRotate = new ParamPanelZoomRotate(
					tmpParam);

			if (mainPage.getJobResource() != null) {
				tmpParam.reInitParams();
				tmpParam.setIOperateObject(mainPage.getJobResource());
				tmpParam.setOriginalSize(mainPage.getOrigiSize());
				// Goes through mainPage's zoom/rotate parameter rather than tmpParam to size the
				// zoom image.
				mainPage.getZoomRotateParameter().initZoomImgSize(
						mainPage.getOrigiSize());
			}
			
			this.reAddParamPanel(paramPanelZoomRotate);
			break;			
		case 61:
			// Same pattern as the stamp case: subscribe, build the panel, load the current file if
			// any, then show it.
			ParameterSplit tmpSplitPara = (ParameterSplit) msg.getNewValue();
			tmpSplitPara.addUduNotifyListener(this);
			
			ParamPanelSplit splitPara = new ParamPanelSplit(tmpSplitPara);

			if (mainPage.getJobResource() != null) {
				tmpSplitPara.reInitParams();
				tmpSplitPara.setIOperateObject(mainPage.getJobResource());
				tmpSplitPara.setOriginalSize(mainPage.getOrigiSize());				
			}
			
			this.reAddParamPanel(splitPara);
			break;			

		case 71:
			// Same subscribe, load and show steps for the document-protection tool.
			ParameterDocuDefend tmpDocuDefendParamPara = (ParameterDocuDefend) msg.getNewValue();
			tmpDocuDefendParamPara.addUduNotifyListener(this);
			
			ParamPanelDocuDefend docuDefendParamPara = new ParamPanelDocuDefend(tmpDocuDefendParamPara);

			if (mainPage.getJobResource() != null) {
				tmpDocuDefendParamPara.reInitParams();
				tmpDocuDefendParamPara.setIOperateObject(mainPage.getJobResource());
				tmpDocuDefendParamPara.setOriginalSize(mainPage.getOrigiSize());				
			}
			
			this.reAddParamPanel(docuDefendParamPara);
			break;		
		case 82:
			// Same subscribe, load and show steps for the displace tool.
			ParameterDisplace tmpDisplaceParam = (ParameterDisplace) msg
					.getNewValue();
			tmpDisplaceParam.addUduNotifyListener(this);
			ParamPanelDisplace paramPanelDisplace = new ParamPanelDisplace(
					tmpDisplaceParam);

			if (mainPage.getJobResource() != null) {
				tmpDisplaceParam.reInitParams();
				tmpDisplaceParam.setIOperateObject(mainPage.getJobResource());
				tmpDisplaceParam.setOriginalSize(mainPage.getOrigiSize());
			}
			
			this.reAddParamPanel(paramPanelDisplace);
			break;			
		case 92:
			// Same subscribe, load and show steps for the remove tool.
			ParameterRemove tmpRemoveParam = (ParameterRemove) msg
					.getNewValue();

			tmpRemoveParam.addUduNotifyListener(this);
			ParamPanelRemove paramPanelRemove = new ParamPanelRemove(
					tmpRemoveParam);

			if (mainPage.getJobResource() != null) {
				tmpRemoveParam.reInitParams();
				tmpRemoveParam.setIOperateObject(mainPage.getJobResource());
				tmpRemoveParam.setOriginalSize(mainPage.getOrigiSize());
			}
			
			this.reAddParamPanel(paramPanelRemove);
			break;			
		default:
			break;
		}
	}

	/**
	 * 根据拼合的主页和合并页设置生成页文本框的值
	 */
	private void setGenerField(){
		
		// Builds the output name as main-merge, e.g. main a.pdf and merge b.pdf give a-b; it is
		// blanked while either source is missing.
		FileResource mainRes = mainPage.getMergeParameter().getMainOperPage();
		FileResource mergeRes = mainPage.getMergeParameter().getMergeOperPage();
		if (mainRes == null){				
			this.generField.setText("");
			return;
		}
		if (mergeRes == null){
			this.generField.setText("");
			return;
		}
		this.generField.setText(getShortName(mainRes) + "-" + getShortName(mergeRes));
	}
	
	/**
	 * 处理拼合main、merge名称
	 */
	private String getShortName(FileResource res){
		// Page resources lose their extension; other resources use their simplified name.
		String tmpStr = res.getName();
		if (res instanceof PageFileResource){
			tmpStr = res.getName();
			int lastPoint = -1;
			// Cuts at the last .pdf, case-sensitive, e.g. a.pdf.pdf gives a.pdf while x.PDF is
			// kept whole.
			if ((lastPoint = tmpStr.lastIndexOf(".pdf")) > -1)
				tmpStr = tmpStr.substring(0, lastPoint);	
		} else {
			tmpStr = res.getSimplifiedName();
		}
		return tmpStr;
	}
	
	/**
	 * 重新添加全局参数面板和指定的工具参数面板
	 * @param panel 工具参数面板
	 */
	private void reAddParamPanel(JPanel panel) {
		// Removing everything and re-adding the global panel ensures at most one tool panel sits
		// in column 2.
		this.removeAll();
		this.add(this.globalParamPanel, "0, 0");
		this.add(panel, "2, 0");

		// Tools 192, 193, 196 and 197 lock the output name; every other tool lets the user edit
		// it.
		if (mainPage.getCurrentTool() != 193
				&& mainPage.getCurrentTool() != 192
				&& mainPage.getCurrentTool() != 197
				&& mainPage.getCurrentTool() != 196) {
			this.generField.setEnabled(true);
		} else {
			this.generField.setEnabled(false);
		}
		// 强制重新布局
		this.revalidate();
	}
	
	/**
	 * 根据是否输入合法方法判断参数设置是否有效
	 * @return 是否有效
	 */
	public boolean isParameterValid() {
		// Valid only when both the width and height fields answer isShouldYieldFocus with true.
		if (this.xfield.isShouldYieldFocus() && this.yfield.isShouldYieldFocus())
			return true;
		return false;
	}
}
