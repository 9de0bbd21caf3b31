/*
 * Imports a zip archive of resources into the file system service. The user picks a zip, a dialog
 * lists its entries, and each selected entry is written as a node file or folder, with a prompt
 * before an existing file is replaced. Entry names are decoded with
 * ResourceManagerAction.decodeFileNames. Names that are absolute or contain ".." are rejected,
 * both in the main loop and again just before writing. After the import, or on cancel or error,
 * refreshResource reloads media and stock data and, when they are present, the template and mark
 * views and the resource manager dialog.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.PrepsMarkPDFInfo;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.resource.ImportResourceDialog;
import com.galvovex.ganging.manager.resource.ResourceItem;
import com.galvovex.ganging.manager.resource.ResourceManagerDialog;
import com.galvovex.ganging.model.Overwrite;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.MarkView;
import com.galvovex.ganging.view.TemplateView;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ImportResourceAction extends AbstractAction {

	private static final long serialVersionUID = 2511650453059564634L;
	/**
	 * Null when the action is built through the ServiceFactory-only constructor; refreshResource
	 * then skips the view refresh.
	 */
	protected GangingContext gangingContext;
	protected ServiceFactory serviceFactory;

	/**
	 * Optional dialog that is refreshed after an import; null with the ServiceFactory-only
	 * constructor.
	 */
	private ResourceManagerDialog resourceManager;

	public ImportResourceAction(GangingContext gangingContext,
			ResourceManagerDialog resourceManager) {
		putValue(Action.NAME, R.COMMAND_IMPORT);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		this.gangingContext = gangingContext;
		this.serviceFactory = gangingContext.getServiceFactory();
		this.resourceManager = resourceManager;
	}

	public ImportResourceAction(ServiceFactory serviceFactory) {
		putValue(Action.NAME, R.COMMAND_IMPORT);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		this.serviceFactory = serviceFactory;
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		File srcFile = selectSourceFile(owner);
		if (srcFile == null) {
			return;
		}
		importResource(owner, srcFile);
	}

	/**
	 * Builds the dialog that matches the owner's kind. An owner that is neither a Dialog nor a
	 * Frame fails the cast, while a null owner takes the Frame branch because casting null
	 * succeeds.
	 */
	public ImportResourceDialog createImportResourceDialog(Window owner) {
		ImportResourceDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new ImportResourceDialog((Dialog) owner, serviceFactory);
		} else {
			dialog = new ImportResourceDialog((Frame) owner, serviceFactory);
		}
		return dialog;
	}

	public void importResource(Window owner, File srcFile) {
		if (srcFile == null) {
			return;
		}

		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(srcFile);
			ImportResourceDialog dialog = createImportResourceDialog(owner);
			dialog.setZipFile(zipFile);
			dialog.showMe();
			if (dialog.isOkPressed()) {

				// Sticky answers from "replace all" and "reserve all": once one is set, later
				// existing files are replaced or skipped without another prompt, and new files are
				// uploaded either way.
				boolean overwriteAll = false;
				boolean overwriteNone = false;
				Map<ZipEntry, ResourceItem> entryResourceMap = dialog
						.getEntryResourceMap();
				Set<ZipEntry> selectedEntrySet = dialog.getSelectedEntrySet();
				for (ZipEntry entry : selectedEntrySet) {
					String entryName = ResourceManagerAction
							.decodeFileNames(entry.getName());
					if (!isRelativeEntryName(entryName)) {
						continue;
					}

					/*
					 * 如果文件已存在，提醒用户做出选择
					 */
					boolean fileExist = false;
					// Folders never count as existing, so they skip the prompt and uploadFile only
					// creates them when they are missing.
					if (!entry.isDirectory()) {
						fileExist = checkFile(entryName);
					}

					if (!fileExist) {
						uploadFile(zipFile, entryName, entry);
						continue;
					}

					if (overwriteAll) {
						uploadFile(zipFile, entryName, entry);
						continue;
					}

					if (overwriteNone) {
						continue;
					}

					// Example: with entries a (exists), b (exists) and c (new), choosing
					// REPLACEALL at a writes a, then writes b without a prompt, then writes c.
					Overwrite option = promptUserForFileOverwrite(owner,
							entryResourceMap.get(entry));

					// Cancelling or closing the prompt stops the whole import: entries already
					// written stay, the data is refreshed, and no completion message appears.
					if (option == null || option == Overwrite.CANCEL) {
						refreshResource();
						return;
					}

					if (option == Overwrite.REPLACEALL) {
						overwriteAll = true;
					} else if (option == Overwrite.RESERVEALL) {
						overwriteNone = true;
					}

					// Any other answer leaves the existing file untouched and moves on to the next
					// entry.
					if (option == Overwrite.REPLACE
							|| option == Overwrite.REPLACEALL) {
						uploadFile(zipFile, entryName, entry);
						continue;
					}
				}
				refreshResource();
				JOptionPane.showMessageDialog(owner, R.GANGING_IMPORTDONE
						+ "!", R.COMMAND_IMPORT,
						JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (IOException | IllegalStateException e1) {
			// Reached when the chosen file is not a readable zip (IOException from ZipFile) or a
			// copy fails (IllegalStateException); the error text is shown after refreshing
			// whatever was already written.
			e1.printStackTrace();
			refreshResource();
			JOptionPane.showMessageDialog(owner, e1.getMessage(),
					R.COMMAND_IMPORT, JOptionPane.ERROR_MESSAGE);
		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e1) {
			}
		}
	}

	protected File selectSourceFile(Window owner) {
		JFileChooser fc = ResourceManagerAction
				.createDefaultFileChooser(serviceFactory);
		return FileChooserUtil.openSingleFile(fc, owner, null);
	}

	/**
	 * Returns true only for an existing node that is not a folder; an IOException counts as not
	 * existing, so that entry is then written without a prompt.
	 */
	private boolean checkFile(String entryName) {
		FileSystemService fileSystemService = serviceFactory
				.getFileSystemService();
		NodeFile nodeFile = fileSystemService.createNodeFile(entryName);

		try {
			if (nodeFile.isDir()) {
				return false;
			}
			return nodeFile.exists();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private Overwrite promptUserForFileOverwrite(Window win,
			ResourceItem resourceItem) {
		// Offers every Overwrite constant as a button, with R.WORD_OVERWRITE as the initial
		// selection; Overwrite.parse turns the returned index into the option.
		int result = JOptionPane.showOptionDialog(win, resourceItem
				.getDisplayName()
				+ "\n" + R.GANGING_SOMEONE_EXISTTIP, R.COMMAND_IMPORT,
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				Overwrite.values(), R.WORD_OVERWRITE);

		return Overwrite.parse(result);
	}

	private void uploadFile(ZipFile zipFile, String entryName, ZipEntry entry)
			throws IOException {
		FileSystemService fileSystemService = serviceFactory
				.getFileSystemService();

		if (entry.isDirectory()) {
			NodeDir nodeDir = fileSystemService.createNodeDir(entryName);
			if (!nodeDir.exists()) {
				nodeDir.mkdir();
			}
		} else {
			uploadEntry(fileSystemService, zipFile, entryName, entry);

			// The match ignores case because the name is lowercased first; such entries also bring
			// their companion PDF along.
			if (entryName.toLowerCase().endsWith(
					TemplateType.PREPSJDF.getExtension())) {
				uploadPrepsMarkPDFFile(fileSystemService, zipFile, entryName,
						entry);
			}
		}
	}

	private static final void uploadPrepsMarkPDFFile(
			FileSystemService fileSystemService, ZipFile zipFile,
			String entryName, ZipEntry entry) {
		// Uses the raw entry name before decoding; "marks/one" gives "one", and a name without '/'
		// is kept whole because lastIndexOf returns -1.
		String jdfPath = entry.getName();
		String jdfName = jdfPath.substring(jdfPath.lastIndexOf('/') + 1);
		PrepsMarkPDFInfo markPDFInfo = new PrepsMarkPDFInfo(jdfName, jdfPath);
		// Scans every archive entry for the PDF path or its flat variant, ignoring case. It writes
		// only the first match, without an existence check or a prompt.
		Enumeration<? extends ZipEntry> entryEnum = zipFile.entries();
		while (entryEnum.hasMoreElements()) {
			ZipEntry e = entryEnum.nextElement();
			if (e.getName().toLowerCase()
					.equalsIgnoreCase(markPDFInfo.getPdfPath())
					|| e.getName().toLowerCase()
							.equalsIgnoreCase(markPDFInfo.getPdfPathFlat())) {
				String name = ResourceManagerAction.decodeFileNames(e.getName());
				uploadEntry(fileSystemService, zipFile, name, e);
				break;
			}
		}
	}

	private static final void uploadEntry(
			FileSystemService fileSystemService, ZipFile zipFile,
			String entryName, ZipEntry entry) {
		// Checked again here because the companion PDF name from uploadPrepsMarkPDFFile never
		// passed the main loop's check.
		if (!isRelativeEntryName(entryName)) {
			return;
		}
		try {
			NodeFile nodeFile = fileSystemService.createNodeFile(entryName);
			NodeDir dir = nodeFile.getParent();
			if (!dir.exists()) {
				dir.mkdir();
			}
			uploadFile(zipFile, entryName, entry, nodeFile);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Examples: "/a", "C:x" and "a\..\b" are rejected, while "a\b" is accepted. Splitting on both
	 * separators matters because decoded names use backslashes.
	 */
	private static boolean isRelativeEntryName(String name) {
		if (name.startsWith("/") || name.startsWith("\\")
				|| (name.length() > 1 && name.charAt(1) == ':')) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if (part.trim().equals("..")) {
				return false;
			}
		}
		return true;
	}

	private static final void uploadFile(ZipFile zipFile, String entryName,
			ZipEntry entry, NodeFile nodeFile) {
		InputStream entryStream = null;
		OutputStream outputStream = null;
		try {
			// Copies in 64 KB chunks until read returns -1; an empty entry yields an empty file.
			byte[] buffer = new byte[64 * 1024];
			entryStream = zipFile.getInputStream(entry);
			outputStream = nodeFile.openOutputStream();
			int bytesRead = -1;
			while ((bytesRead = entryStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			// Every failure is rewrapped as IllegalStateException, so it passes through
			// uploadEntry's rethrow and reaches importResource's handler.
			e.printStackTrace();
			throw new IllegalStateException(e);
		} finally {
			IOStreamUtil.close(outputStream, entryStream);
		}
	}

	protected void refreshResource() {
		serviceFactory.getMediaService().refresh();
		serviceFactory.getStockService().refresh();

		// Views are refreshed only when a context was given. They are fetched by type and cast, so
		// they must be a TemplateView and a MarkView.
		if (gangingContext != null) {
			TemplateView templateView = (TemplateView) gangingContext
					.getViewManager().getView(ViewTypeEnum.Template);
			templateView.refresh();
			MarkView markView = (MarkView) gangingContext.getViewManager()
					.getView(ViewTypeEnum.Mark);
			markView.refresh();
		}

		if (resourceManager != null) {
			resourceManager.refreshResource();
		}
	}
	
}
