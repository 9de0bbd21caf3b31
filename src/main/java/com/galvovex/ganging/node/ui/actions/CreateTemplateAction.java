/*
 * Action that creates a new template and opens it in the workspace. actionPerformed works out a
 * target template folder from the selected node and hands over to the static createTemplate. That
 * method either asks for parameters and a name in a dialog or takes the default template directly.
 * When a folder is known, the opened sheet records a TemplateFileNode named after the template in
 * that folder.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.manager.AbstractTemplateEditorDialog;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.manager.template.TemplateParamPane;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 新建模板：设置模板参数后在编辑区中打开；选中模板目录时以后保存到该目录
 */
public class CreateTemplateAction extends AbstractNodeAction {
	private static final long serialVersionUID = 1L;

	private GangingContext gangingContext;

	public CreateTemplateAction(GangingContext gangingContext) {
		putValue(NAME, GANGING_TEMPLATE_NEW);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_create.png"));
		putValue(SHORT_DESCRIPTION, GANGING_TEMPLATE_NEW);
		putValue(ACTION_COMMAND_KEY, "ganging.resource.create_template");
		UIUtil.installAccelerator(this);
		this.gangingContext = gangingContext;
	}

	@Override
	public void updateState() {
		// Always enabled, because a template can be created with no selection; dirNode then stays
		// null.
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e) {
		AbstractNode node = getTargetNode();
		TemplateDirNode dirNode = null;
		if (node instanceof TemplateDirNode) {
			dirNode = (TemplateDirNode) node;
		} else if (node instanceof TemplateFileNode && node.getParent() instanceof TemplateDirNode) {
			dirNode = (TemplateDirNode) node.getParent();
		}
		createTemplate(gangingContext, UIUtil.windowForEvent(e), dirNode, true);
	}

	/**
	 * 新建模板并打开；不显示对话框时直接使用默认模板
	 */
	public static void createTemplate(GangingContext gangingContext, Window owner,
			TemplateDirNode dirNode, boolean isShowDialog) {
		Template template;
		if (isShowDialog) {
			TemplateEditorDialog dialog;
			// Any owner that is not a Dialog is cast to Frame, so callers must pass one or the
			// other.
			if (owner instanceof Dialog) {
				dialog = new TemplateEditorDialog((Dialog) owner, gangingContext,
						SurfaceUtil.getDefaultTemplate(gangingContext));
			} else {
				dialog = new TemplateEditorDialog((Frame) owner, gangingContext,
						SurfaceUtil.getDefaultTemplate(gangingContext));
			}
			dialog.showMe();
			// Cancelling the dialog returns here without opening anything.
			if (!dialog.isOkPressed()) {
				return;
			}
			template = dialog.getTemplate();
			template.setName(dialog.getInputName());
		} else {
			template = SurfaceUtil.getDefaultTemplate(gangingContext);
			// When no default template is available, a default paper template from the service
			// factory is used; either way it gets the generic template name.
			if (template == null) {
				template = TemplateParamPane.createDefaultPaperTemplate(gangingContext
						.getServiceFactory());
			}
			template.setName(R.COMMON_TEMPLATE);
		}
		WorkingSignature workingSignature = gangingContext.getWorkspaceContent().open(template);
		if (dirNode != null) {
			workingSignature.getWorkingSheetInfo().setTemplateNodeFile(
					new TemplateFileNode(dirNode, template.getName()));
		}
	}

	private static class TemplateEditorDialog extends AbstractTemplateEditorDialog {
		private static final long serialVersionUID = 1L;

		TemplateEditorDialog(Dialog owner, GangingContext gangingContext, Template template) {
			super(owner, GANGING_TEMPLATE_NEW, gangingContext, template, "", true);
		}

		TemplateEditorDialog(Frame owner, GangingContext gangingContext, Template template) {
			super(owner, GANGING_TEMPLATE_NEW, gangingContext, template, "", true);
		}

		String getInputName() {
			// Trimmed, so a name made only of spaces counts as empty in doValidate.
			return nameTextField.getText().trim();
		}

		@Override
		protected boolean doValidate() {
			// After the warning, returning false reports the input as invalid to the base dialog.
			if (getInputName().length() == 0) {
				JOptionPane.showMessageDialog(this, GANGING_NAME_EMPTYALERT, getTitle(),
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
			return true;
		}
	}
}
