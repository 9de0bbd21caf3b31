/*
 * Collects a name for a new surface together with the template parameters from the inherited
 * editor. doValidate rejects an empty or already used name. getSurface then builds the surface
 * from the trimmed name and the template.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.AbstractTemplateEditorDialog;
import com.galvovex.ganging.model.Surface;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.UUID;

import javax.swing.JOptionPane;

/**
 * 新建版面的对话框：版面名称及印版、纸张等模板参数
 */
public class SurfaceEditorDialog extends AbstractTemplateEditorDialog {

	private static final long serialVersionUID = 1L;

	public SurfaceEditorDialog(Dialog owner, String title, GangingContext gangingContext,
			Surface defaultSurface, String surfaceName, boolean isShowDialog) {
		// Starts from the default surface's template, or from null when no surface is given.
		super(owner, title, gangingContext, defaultSurface == null ? null : defaultSurface
				.getTemplate(), surfaceName, true);
	}

	public SurfaceEditorDialog(Frame owner, String title, GangingContext gangingContext,
			Surface defaultSurface, String surfaceName, boolean isShowDialog) {
		super(owner, title, gangingContext, defaultSurface == null ? null : defaultSurface
				.getTemplate(), surfaceName, true);
	}

	@Override
	protected String getNameLabel() {
		return R.GANGING_SIGNATURE_NAME;
	}

	@Override
	protected boolean doValidate() {
		String name = nameTextField.getText().trim();
		String msg = null;
		if (name.length() == 0) {
			msg = R.GANGING_NAME_EMPTYALERT;
		} else if (gangingContext.getSurfaceNameService().checkName(name)) {
			msg = R.GANGING_SIGNATURENAME_EXISTTIP;
		}
		if (msg != null) {
			JOptionPane.showMessageDialog(this, msg, getTitle(), JOptionPane.WARNING_MESSAGE);
			// Focus goes back to the name field so the user can correct it straight away.
			nameTextField.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * 用输入的名称和模板生成新的版面
	 */
	public Surface getSurface() {
		Template template = getTemplate();
		String name = nameTextField.getText().trim();
		// The template and the new surface share the trimmed name, and the surface gets a fresh
		// random ID.
		template.setName(name);
		Surface surface = new Surface();
		surface.setElementID(UUID.randomUUID());
		surface.setName(name);
		surface.setTemplate(template);
		return surface;
	}
}
