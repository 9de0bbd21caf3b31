/*
 * Holds one open sheet, either a surface or a bare template, together with the ganging model and
 * workspace built for it. Both public constructors delegate to the private one. That constructor
 * renames the template, builds a DefaultGangingModel from the template and the preferences root,
 * applies the paint-part setting, and then creates the SignatureWorkSpace with a drop handler. The
 * surface constructor sets surface only after that call, so isSurfaceWorkingSheet is false during
 * construction. Afterwards, whether surface is null decides where the name and element ID come
 * from.
 */
package com.galvovex.ganging.framework;

import com.galvovex.elecroc.impostpl.editor.DefaultGangingModel;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContextEventSupport;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.editor.dnd.SheetElementDropHandler;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.UUID;
import java.util.prefs.Preferences;

import javax.swing.TransferHandler;

public class WorkingSignature {
	private Template template = null;
	private Surface surface = null;
	private GangingModel model = null;
	private SignatureWorkSpace signatureWorkSpace;
	private WorkingSignatureInfo info;

	public WorkingSignature(GangingContext gangingContext,
			WorkspaceContextEventSupport eventSupport, Surface surface) {
		// The surface's own template is used, and it is renamed to the surface's name by the
		// private constructor.
		this(gangingContext, eventSupport, surface.getTemplate(), surface
				.getName());
		this.surface = surface;
		// The info prefix tells surface sheets apart from template sheets.
		info = new WorkingSignatureInfo("surface/");
	}

	public WorkingSignature(GangingContext gangingContext,
			WorkspaceContextEventSupport eventSupport, Template template) {
		this(gangingContext, eventSupport, template, template.getName());
		info = new WorkingSignatureInfo("template/");
	}

	/**
	 * 用模板和名字创建模型与工作区
	 */
	private WorkingSignature(GangingContext gangingContext,
			WorkspaceContextEventSupport eventSupport, Template template,
			String name) {
		this.template = template;
		// In the surface case this overwrites the template's name with the surface's name.
		this.template.setName(name);
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		Preferences prefRootNode = serviceFactory.getPreferencesService()
				.userRootNode();
		TransferHandler handler = new SheetElementDropHandler(gangingContext,
				prefRootNode);
		this.model = new DefaultGangingModel(this.template, prefRootNode);
		// This must run after the model is built, because it writes into the model's editor
		// setting.
		setEditorSetting(gangingContext);
		this.signatureWorkSpace = new SignatureWorkSpace(gangingContext,
				eventSupport, this.model);
		this.signatureWorkSpace.setWorkspaceTransferHandler(handler);
	}

	/**
	 * 更新名字
	 * 
	 * @param name
	 */
	public void updateName(String name) {
		// For surface sheets only the surface is renamed; its template keeps its earlier name.
		if (isSurfaceWorkingSheet()) {
			surface.setName(name);
		} else {
			template.setName(name);
		}
	}

	public GangingModel getModel() {
		return model;
	}

	public SignatureWorkSpace getSignatureWorkSpace() {
		return signatureWorkSpace;
	}

	public UUID getElementID() {
		if (isSurfaceWorkingSheet()) {
			return surface.getElementID();
		} else {
			return template.getElementID();
		}
	}

	public Template getTemplate() {
		return template;
	}

	public void setWorkingSheetInfo(WorkingSignatureInfo info) {
		this.info = info;
	}

	public WorkingSignatureInfo getWorkingSheetInfo() {
		return this.info;
	}

	public boolean isSurfaceWorkingSheet() {
		return surface != null;
	}

	public Surface getSurface() {
		return surface;
	}

	/**
	 * 非拼版授权时，按模板预览渲染设置初始化分区绘制开关
	 * 
	 * @param gangingContext
	 */
	private void setEditorSetting(GangingContext gangingContext) {
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		// Only without the impose licence is PAINT_PART copied from the template preview rendering
		// settings, with the stored value cast to Boolean.
		if (!serviceFactory.getLicenceService().isImpose()) {
			boolean isPaintPart = ((Boolean) serviceFactory
					.getRenderingSettingService()
					.getTemplatePreviewRenderingSetting().get(RSKey.PAINT_PART))
					.booleanValue();
			setEditorSetting(this.model.getEditorSetting(null),
					RSKey.PAINT_PART, Boolean.valueOf(isPaintPart), true);
		}
	}

	private static void setEditorSetting(EditorSetting editorSetting,
			RSKey key, Object value, boolean isFireEvent) {
		// isFireEvent decides whether the put notifies listeners; the constructor passes true.
		editorSetting.put(key, value, isFireEvent);
	}

}
