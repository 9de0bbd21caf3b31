/*
 * Opens the resource manager dialog, which is enabled only when the licence service validates the
 * ResourceManage type. It also supplies static helpers shared by the import and export actions:
 * URL encoding and decoding of path segments for zip entry names, a zip-only file chooser, and
 * template file choosers whose extensions come from the template service's current type.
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

public class ResourceManagerAction extends AbstractAction {

	private static final long serialVersionUID = 8849375104995453567L;

	private GangingContext gangingContext;

	public ResourceManagerAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		putValue(Action.NAME, R.COMMAND_EXPLORER);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.SMALL_ICON,
				ResourceLoader
						.getImageIcon("/images/ganging/resource_manager.png"));
		// Permission is checked once here; this class never recomputes the enabled state later.
		setEnabled(checkPermission());
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		ResourceManagerDialog dialog;
		// A null owner takes the Frame branch, because casting null succeeds.
		if (owner instanceof Dialog) {
			dialog = new ResourceManagerDialog((Dialog) owner, gangingContext);
		} else {
			dialog = new ResourceManagerDialog((Frame) owner, gangingContext);
		}
		dialog.showMe();
	}

	private boolean checkPermission() {
		LicenceService licenceService = gangingContext.getServiceFactory()
				.getLicenceService();
		return licenceService.validate(LicenceService.TYPE.ResourceManage);
	}

	/**
	 * Turns backslashes into '/', URL-encodes each segment in UTF-8 and rejoins them with '/'.
	 * StringTokenizer drops empty segments, so "\a\\my file" becomes "a/my+file".
	 */
	public static final String encodeFileName(String fileName) {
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
		} catch (UnsupportedEncodingException e) {
		}
		return buf.toString();
	}

	/**
	 * Reverses encodeFileName but joins segments with a backslash: "a/my+file" decodes to "a\my
	 * file". A leading or doubled '/' vanishes, so "/a//b" yields "a\b".
	 */
	public static final String decodeFileNames(String fileName) {
		StringBuilder buf = new StringBuilder();
		StringTokenizer st = new StringTokenizer(fileName, "/");
		try {
			while (st.hasMoreTokens()) {
				buf.append(URLDecoder.decode(st.nextToken(), "UTF-8"));
				if (st.hasMoreTokens()) {
					buf.append('\\');
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		return buf.toString();
	}

	/**
	 * The chooser keeps its folder under the IMPORT_EXPORT preference key and offers only the zip
	 * filter, with the accept-all filter turned off.
	 */
	public static final JFileChooser createDefaultFileChooser(
			ServiceFactory serviceFactory) {
		Preferences pref = serviceFactory.getPreferencesService()
				.userRootNode();
		JFileChooser fc = FileChooserUtil.getFileChooser(
				RSKey.IMPORT_EXPORT.getPrefKey(),
				RSKey.IMPORT_EXPORT.getPrefNode(pref));
		fc.setAcceptAllFileFilterUsed(false);
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				R.COMMON_ZIP + " (*.zip)", "zip");
		fc.setFileFilter(filter);
		return fc;
	}

	public static final JFileChooser createExportFileChooser(
			ServiceFactory serviceFactory) {
		TemplateType type = serviceFactory.getTemplateService()
				.getTemplateType();
		String extension = type.getExtensionName();
		// Export accepts only the zipped variant: for an extension name "abc" the filter is
		// "*.abcz" and the default file name is "outputAbc".
		String description = type.getName() + " (*." + extension + "z" + ")";
		String[] extensions = new String[] { extension + "z" };
		String defaultFileName = getDefaultExportFileName(extension);
		return TemplateLoadHelper.createTemplateFileChooser(
				R.GANGING_TEMPLATE_EXPORT, serviceFactory, false,
				defaultFileName, description, extensions);
	}

	public static final File selectTemplateFile(Window owner,
			ServiceFactory serviceFactory) {
		TemplateType type = serviceFactory.getTemplateService()
				.getTemplateType();
		String extension = type.getExtensionName();
		// Import accepts both the plain and the zipped variant, for example "abc" and "abcz".
		String description = type.getName() + " (*." + extension + " ,*."
				+ extension + "z" + ")";
		String[] extensions = new String[] { extension, extension + "z" };

		return TemplateLoadHelper.selectOpenTemplateFile(owner,
				R.GANGING_TEMPLATE_IMPORT, R.GANGING_TEMPLATE_IMPORT,
				serviceFactory, true, null, description, extensions);
	}

	/**
	 * Capitalizes the first letter and prefixes "output"; the extension must be non-empty, or
	 * substring throws.
	 */
	private static final String getDefaultExportFileName(String extension) {
		return "output" + extension.substring(0, 1).toUpperCase()
				+ extension.substring(1);
	}
}
