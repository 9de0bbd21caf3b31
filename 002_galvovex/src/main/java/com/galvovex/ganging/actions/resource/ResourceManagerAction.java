/*
 * Opens the resource manager dialog. Whether the action is enabled is decided once, at
 * construction, by the licence service validating the ResourceManage type, and nothing here
 * re-checks it. The static helpers support import and export. They convert file paths to and from
 * a slash-separated form with UTF-8 URL-encoded segments. They also build file choosers for zip
 * archives and for template files whose extension comes from the template service's current
 * template type.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.resource.ResourceManagerDialog;
import com.galvovex.ganging.manager.template.TemplateLoadHelper;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

/**
 * 资源管理器
 * 
 */
public class ResourceManagerAction extends AbstractAction {

	private static final long serialVersionUID = 8849375104995453567L;

	/**
	 * Supplies the licence service during construction and is handed to each new dialog.
	 */
	private GangingContext gangingContext;

	public ResourceManagerAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		putValue(Action.NAME, R.COMMAND_EXPLORER);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/resource_manager.png"));
		setEnabled(checkPermission());
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		ResourceManagerDialog dialog;
		// The dialog is parented to whichever kind of window produced the event, and a fresh
		// dialog is built on every invocation.
		if (owner instanceof Dialog) {
			dialog = new ResourceManagerDialog((Dialog) owner, gangingContext);
		} else {
			dialog = new ResourceManagerDialog((Frame) owner, gangingContext);
		}
		dialog.showMe();
	}

	private boolean checkPermission() {
		LicenceService licenceService = gangingContext.getServiceFactory().getLicenceService();
		return licenceService.validate(LicenceService.TYPE.ResourceManage);
	}

	/**
	 * Backslashes become slashes, then each segment is URL-encoded and the segments are rejoined
	 * with a slash. StringTokenizer drops empty segments, so a leading or doubled separator
	 * vanishes: for example, dir\my file.zip gives dir/my+file.zip.
	 */
	public final static String encodeFileName(String fileName) {
		StringBuilder buf = new StringBuilder();
		fileName = fileName.replace('\\', '/');
		StringTokenizer st = new StringTokenizer(fileName, "/");
		try {
			while (st.hasMoreTokens()) {
				buf.append(URLEncoder.encode(st.nextToken(), "UTF-8"));
				if (st.hasMoreTokens()) {
					buf.append('/');
				}
			}
		} catch (UnsupportedEncodingException ex) {

		}
		return buf.toString();
	}

	/**
	 * Reverses encodeFileName but joins the segments with backslashes, so dir/my+file.zip decodes
	 * to dir\my file.zip. Empty segments are dropped here too.
	 */
	public final static String decodeFileNames(String fileName) {
		StringBuilder buf = new StringBuilder();
		StringTokenizer st = new StringTokenizer(fileName, "/");
		try {
			while (st.hasMoreTokens()) {
				buf.append(URLDecoder.decode(st.nextToken(), "UTF-8"));
				if (st.hasMoreTokens()) {
					buf.append('\\');
				}
			}
		} catch (UnsupportedEncodingException ex) {

		}
		return buf.toString();
	}

	/**
	 * The chooser's remembered location is keyed by the IMPORT_EXPORT preference entry under the
	 * user root node. The all-files filter is turned off, so only .zip files are offered.
	 */
	public final static JFileChooser createDefaultFileChooser(ServiceFactory serviceFactory) {
		Preferences pref = serviceFactory.getPreferencesService().userRootNode();
		JFileChooser fc = FileChooserUtil.getFileChooser(RSKey.IMPORT_EXPORT.getPrefKey(),
				RSKey.IMPORT_EXPORT.getPrefNode(pref));
		fc.setAcceptAllFileFilterUsed(false);
		FileNameExtensionFilter filter = new FileNameExtensionFilter(R.COMMON_ZIP + " (*.zip)", "zip");
		fc.setFileFilter(filter);
		return fc;
	}

	/**
	 * Export uses the template type's extension with a trailing z. For an extension ext, the
	 * filter shows *.extz and the default file name is outputExt.
	 */
	public final static JFileChooser createExportFileChooser(ServiceFactory serviceFactory) {
		TemplateType type = serviceFactory.getTemplateService().getTemplateType();
		String extension = type.getExtensionName();
		String description = type.getName() + " (*." + extension + "z" + ")";
		String[] extensions = { extension + "z" };
		String defaultFileName = getDefaultExportFileName(extension);
		return TemplateLoadHelper.createTemplateFileChooser(R.GANGING_TEMPLATE_EXPORT, serviceFactory, false,
				defaultFileName, description, extensions);
	}

	/**
	 * Opening accepts both the plain extension and its z-suffixed form, and no default file name
	 * is passed.
	 */
	public final static File selectTemplateFile(Window owner, ServiceFactory serviceFactory) {
		TemplateType type = serviceFactory.getTemplateService().getTemplateType();
		String extension = type.getExtensionName();
		String description = type.getName() + " (*." + extension + " ,*." + extension + "z" + ")";
		String[] extensions = { extension, extension + "z" };
		return TemplateLoadHelper.selectOpenTemplateFile(owner, R.GANGING_TEMPLATE_IMPORT, R.GANGING_TEMPLATE_IMPORT,
				serviceFactory, true, null, description, extensions);
	}

	/**
	 * Only the first character is capitalised, so ext becomes outputExt. An empty extension makes
	 * substring(0, 1) throw StringIndexOutOfBoundsException.
	 */
	private static final String getDefaultExportFileName(String extension) {
		return "output" + extension.substring(0, 1).toUpperCase() + extension.substring(1);
	}
}
