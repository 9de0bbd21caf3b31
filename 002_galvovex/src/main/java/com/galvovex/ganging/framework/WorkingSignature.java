/*
 * Keeps one open editing session for either a surface or a bare template. Both public constructors
 * delegate to the private one, which renames the template, builds a DefaultGangingModel and a
 * SignatureWorkSpace over it, and attaches a SheetElementDropHandler. Each public constructor then
 * stores its own WorkingSignatureInfo, with a "surface/" or "template/" argument. From then on,
 * whether the surface field is non-null decides which object receives renames and supplies the
 * element ID.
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
	
	public WorkingSignature(GangingContext context,
			WorkspaceContextEventSupport eventSupport,
			Surface surface) {
		// The surface is assigned only after the delegated constructor returns. While the model
		// and workspace are being built, isSurfaceWorkingSheet() still answers false.
		this(context, eventSupport, surface.getTemplate(), surface.getName());
		this.surface = surface;
		info = new WorkingSignatureInfo("surface/");
	}
	
	public WorkingSignature(GangingContext context,
			WorkspaceContextEventSupport eventSupport,
			Template template) {
		this(context, eventSupport, template, template.getName());
		info = new WorkingSignatureInfo("template/");
	}

	private WorkingSignature(GangingContext context,
			WorkspaceContextEventSupport eventSupport,
			Template template,
			String name) {
		this.template = template;
		// For a surface, the template is renamed to the surface's name before the model sees it.
		this.template.setName(name);
		
		ServiceFactory serviceFactory = context.getServiceFactory();
		// The drop handler and the model both receive this same preferences root node.
		Preferences prefRootNode = serviceFactory.getPreferencesService().userRootNode();
		TransferHandler handler =  new SheetElementDropHandler(context, prefRootNode);
		model = new DefaultGangingModel(this.template, prefRootNode);
		// This must come after the model is created, because it writes into
		// model.getEditorSetting(null).
		setEditorSetting(context);
		signatureWorkSpace = new SignatureWorkSpace(context, eventSupport, model);
		signatureWorkSpace.setWorkspaceTransferHandler(handler);
	}
	
	/**
	 * 更新拼版页面名字
	 * @param name
	 */
	public void updateName(String name) {
		
		// Only one object is renamed: the surface when there is one, otherwise the template.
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
		return info;
	}
	
	/**
	 * 是否是大版
	 * @return
	 */
	public boolean isSurfaceWorkingSheet() {
		// Only the surface constructor assigns surface, so a non-null value marks a surface
		// session.
		if (surface != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public Surface getSurface(){
		return surface;
	}
	
	private void setEditorSetting(GangingContext context) {
		final ServiceFactory serviceFactory = context.getServiceFactory();
		// The PAINT_PART value is copied from the template preview rendering setting into the
		// model's editor setting, firing an event, and only when isImpose() returns false.
		if (!serviceFactory.getLicenceService().isImpose()) {
			boolean paintPart = (Boolean) serviceFactory
					.getRenderingSettingService()
					.getTemplatePreviewRenderingSetting().get(RSKey.PAINT_PART);
			setEditorSetting(model.getEditorSetting(null), RSKey.PAINT_PART,
					paintPart, true);
		}
	}
	
	/**
	 * This is a static pass-through, so the key, value and fireEvent flag reach EditorSetting.put
	 * unchanged.
	 */
	private static void setEditorSetting(EditorSetting editorSetting, RSKey key, Object value, boolean fireEvent) {
		editorSetting.put(key, value, fireEvent);
	}
}
