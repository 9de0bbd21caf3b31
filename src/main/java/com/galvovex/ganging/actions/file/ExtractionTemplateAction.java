/*
 * Extracts the template of the current ganging surface and stores it in the template library. When
 * enabled, actionPerformed copies the surface's template, lets the user pick a library directory
 * and file name in SaveTemplateDialog, may append page-count and work-style information to the
 * name, and saves through TemplateService. The directory of the last successful save is kept in
 * the instance and offered again next time.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.manager.template.SaveTemplateDialog;
import com.galvovex.ganging.model.SurfaceType;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class ExtractionTemplateAction extends GangingUpdateAction {

	private static final long serialVersionUID = 3810781377013259111L;

	/**
	 * Null until the first successful save, then handed to the dialog as the preselected
	 * directory.
	 */
	private TemplateDirNode lastDirNode = null;

	public ExtractionTemplateAction() {
		putValue(Action.NAME, COMMAND_TEMPLATE_EXTRACT);
		putValue(Action.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/ganging/template_submit.png"));
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY, "ganging.file.submit_template");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Other event types leave the enabled state as it was.
		if (eventType == EventType.ALL_STATE) {
			if (!checkContext()) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}

	@Override
	protected boolean checkContext() {
		// True only when there is a workspace context, the current working sheet is a surface
		// sheet of type GANGING, and the licence validates the Template type.
		boolean bRet = false;
		// 拼版编辑环境
		if (workspaceContext != null) {
			// 当前拼版页面工作占位
			WorkingSignature workingSignature = getGangingContext().getCurrentWorkingSignature();
			if (workingSignature != null && workingSignature.isSurfaceWorkingSheet()) {
				SurfaceType type = workingSignature.getSurface().getType();
				
				// 仅合版纸张且具有模板许可时允许该动作
				if (type == SurfaceType.GANGING && this.getGangingContext().getServiceFactory().getLicenceService()
						.validate(LicenceService.TYPE.Template)) {
					bRet = true;
				}
				
			}
		}
		return bRet;
	}

	/**
	 * Gets template.
	 * 
	 * @return the template
	 */
	protected Template getTemplate() {
		Template template = null;
		WorkingSignature workingSignature = getGangingContext().getCurrentWorkingSignature();
		
		if (null != workingSignature && workingSignature.isSurfaceWorkingSheet()) {
			CopyHelper copyHelper = new CopyHelper();
			// Page content is kept out of the copy, so only the template itself is what later gets
			// stored.
			copyHelper.setCopyPageContent(false);
			template = (Template)copyHelper.copy(workingSignature.getSurface().getTemplate());
			// The surface name becomes the default file name offered in the dialog.
			template.setName(workingSignature.getSurface().getName());
		}
		return template;
	}

	/**
	 * 将模板“另存为模板”时使用的提交界面框的标题。
	 * 
	 * @return 模板“另存为模板”时使用的提交界面框的标题。
	 */
	protected String getSaveDialogTitle() {
		// Protected, so a subclass can give the dialog another title while reusing the rest of the
		// flow.
		return COMMAND_TEMPLATE_EXTRACT;
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Template template = getTemplate();
		if (template == null) {
			return;
		}
		
		Window owner = UIUtil.windowForEvent(e);
		// 显示属性设置界面，显示参数为当前纸张模板的相关资源信息。
		String title = getSaveDialogTitle();
		SaveTemplateDialog saveDialog;
		// The dialog needs a typed owner, and any window that is not a Dialog is cast to Frame.
		if (owner instanceof Dialog) {
			saveDialog = new SaveTemplateDialog((Dialog) owner, getGangingContext(),
					title);
		} else {
			saveDialog = new SaveTemplateDialog((Frame) owner, getGangingContext(),
					title);
		}
		
		saveDialog.setDefautTplName(template.getName());
		saveDialog.setTargetDirNode(lastDirNode);
		saveDialog.showMe();

		if (saveDialog.isOkPressed()) {
			// 模板目录
			TemplateDirNode tplDirNode  = saveDialog.getSelectedTemplateDir();
			// 模板文件名称
			String tplFileName = saveDialog.getTemplateFileName();

			LicenceService licenceService = getGangingContext().getServiceFactory().getLicenceService();
			
			if (licenceService.isComposer()){
				// 对模板名称后面追加页数和作业方式信息，可以作为条件筛选使用
				Sheet sheet = template.getSignature().getSheet(0);
				WorkStyle workStyle = sheet.getWorkStyle();
				// The endsWith check keeps an already suffixed name from getting the suffix twice;
				// for example, the name Card with a max page number of 8 and a work style whose
				// simple name is S becomes Card_P8_S, and saving Card_P8_S again leaves it
				// unchanged.
				if(!tplFileName.endsWith(workStyle.getSimpleName())){
					TemplateInfo info=new TemplateInfo(template);
					// The info is built from the copied template and updated before its page
					// number is read.
					info.update();
					tplFileName = tplFileName+"_P"+info.getTotalMaxPageNo()+"_"+workStyle.getSimpleName();
				}
			}
			template.setName(tplFileName);

			// 合版编辑环境下，将当前纸张模板提交到指定的资源库目录下
			TemplateService tplService = getGangingContext().getServiceFactory().getTemplateService();
			// The file node joins the chosen directory with the final name, including any suffix
			// added above.
			TemplateFileNode tplFileNode = new TemplateFileNode(tplDirNode, tplFileName);
			// 保存提交模板
			boolean r = tplService.save(tplFileNode, template);
			// 提示用户是否提交成功
			String msg = R.GANGING_TEMPLATE_UPLOAD_SUCCEED;
			if (r) {
				// 成功提交后，记住最后提交目录。
				lastDirNode = tplDirNode;
			} else {
				msg = R.GANGING_TEMPLATE_UPLOAD_FAILED;
			}
			// Success and failure both use an information dialog titled with the action's name.
			JOptionPane.showMessageDialog(owner, msg, (String) getValue(Action.NAME),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
