/*
 * Imports resources from a zip archive through the file system service. actionPerformed asks for
 * an archive; importResource then opens it, lets the user pick entries in an ImportResourceDialog
 * and writes each chosen entry, prompting before it replaces an existing file. uploadFile creates
 * directory entries or streams file entries through uploadEntry, and a PREPSJDF template also
 * pulls in its matching PDF from the same archive. After the loop, and on cancel or error,
 * refreshResource reloads media and stock, plus the template and mark views and the resource
 * manager when those are present.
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
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ImportResourceAction extends AbstractAction {

	private static final long serialVersionUID = 2511650453059564634L;

	/**
	 * Null when the ServiceFactory-only constructor is used; refreshResource then skips the
	 * template and mark views.
	 */
	protected GangingContext gangingContext;
	protected ServiceFactory serviceFactory;
	/**
	 * Also null from that constructor, so no resource manager refresh happens.
	 */
	private ResourceManagerDialog resourceManager;
	
	public ImportResourceAction(GangingContext gangingContext, ResourceManagerDialog resourceManager) {
		this.putValue(NAME, R.COMMAND_IMPORT);
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		this.gangingContext = gangingContext;
		this.serviceFactory = gangingContext.getServiceFactory();
		this.resourceManager=resourceManager;
	}
	
	public ImportResourceAction(ServiceFactory serviceFactory) {
		this.putValue(NAME, R.COMMAND_IMPORT);
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		this.serviceFactory = serviceFactory;
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);

		// 选择资源文件
		File srcFile = selectSourceFile(owner);
		if (srcFile == null) {
			return;
		}
		importResource(owner, srcFile);
	}

	public ImportResourceDialog createImportResourceDialog(Window owner) {
		ImportResourceDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new ImportResourceDialog((Dialog) owner,
					serviceFactory);
		} else {
			dialog = new ImportResourceDialog((Frame) owner,
					serviceFactory);
		}
		return dialog;
	}

	/**
	 * Returns at once for a null file. The archive stays open through the dialog and the whole
	 * loop, and finally closes it, ignoring any close failure.
	 */
	public void importResource(Window owner, File srcFile) {
		if (srcFile == null) {
			return;
		}
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(srcFile);
			// 选择导入资源
			ImportResourceDialog dialog = createImportResourceDialog(owner);
			dialog.setZipFile(zipFile);
			dialog.showMe();
			if (dialog.isOkPressed()) {
				// 导入资源
				boolean overwriteAll = false;
				boolean overwriteNone = false;
				Map<ZipEntry, ResourceItem> entryResourceMap = dialog
						.getEntryResourceMap();
				Set<ZipEntry> selectedEntrySet = dialog.getSelectedEntrySet();
				for (ZipEntry entry : selectedEntrySet) {
					String entryName = ResourceManagerAction
							.decodeFileNames(entry.getName());
					// An entry whose decoded name has a .. segment is skipped and never written.
					if (hasParentSegment(entryName)) {
						continue;
					}
					boolean fileExist = false;
					// A directory entry never counts as existing, so it goes straight to
					// uploadFile, which creates the folder only if it is missing.
					if (!entry.isDirectory()) {
						fileExist = checkFile(entryName);
					}
					if (!fileExist) {
						uploadFile(zipFile, entryName, entry);
					} else {
						if (overwriteAll) {
							uploadFile(zipFile, entryName, entry);
						} else if (overwriteNone) {
							// keep the existing file
						} else {
							// 覆盖文件提示
							Overwrite option = promptUserForFileOverwrite(owner,
									entryResourceMap.get(entry));
							// A closed dialog counts as cancel. Entries written so far stay, the
							// views are refreshed, and the done message is skipped.
							if (option == null || option == Overwrite.CANCEL) {
								//有文件导入成功,需要刷新
								refreshResource(); 				
								return;
							}
							if (option == Overwrite.REPLACEALL) {
								overwriteAll = true;
							} else if (option == Overwrite.RESERVEALL) {
								overwriteNone = true;
							}
							// REPLACEALL both sets its flag and replaces this file; any other
							// answer keeps the existing file.
							if (option == Overwrite.REPLACE
									|| option == Overwrite.REPLACEALL) {
								uploadFile(zipFile, entryName, entry);
							}
						}
					}
				}
				refreshResource();
				JOptionPane.showMessageDialog(owner, R.GANGING_IMPORTDONE
						+ "!", R.COMMAND_IMPORT, JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (IOException ioException) {
			ioException.printStackTrace();
			// Refreshes even on failure, because entries before the error may already be written.
			refreshResource();
			JOptionPane.showMessageDialog(owner, ioException.getMessage(),
					R.COMMAND_IMPORT, JOptionPane.ERROR_MESSAGE);
		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e) {
			}
		}
	}

	protected File selectSourceFile(Window owner) {
		JFileChooser fc = ResourceManagerAction
				.createDefaultFileChooser(this.serviceFactory);
		return FileChooserUtil.openSingleFile(fc, owner, null);
	}

	/**
	 * A directory node, or an IOException during the check, counts as not existing, so the entry
	 * is written without a prompt.
	 */
	private boolean checkFile(String entryName) {
		FileSystemService fileSystemService = serviceFactory.getFileSystemService();
		NodeFile nodeFile = fileSystemService.createNodeFile(entryName);
		try {
			if (nodeFile.isDir()){
				return false;
			}
			return nodeFile.exists();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Shows every Overwrite value as a button, with R.WORD_OVERWRITE preselected, and maps the
	 * chosen index back with Overwrite.parse. Closing the dialog passes CLOSED_OPTION (-1) to
	 * parse.
	 */
	private Overwrite promptUserForFileOverwrite(Window win, ResourceItem resourceItem) {
		int overwriteChoice = JOptionPane.showOptionDialog(win,
				resourceItem.getDisplayName() + "\n"
						+ R.GANGING_SOMEONE_EXISTTIP,
				R.COMMAND_IMPORT, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, Overwrite.values(),
				R.WORD_OVERWRITE);
		return Overwrite.parse(overwriteChoice);
	}
	
	private void uploadFile(ZipFile zipFile, String entryName, ZipEntry entry) throws IOException {
		FileSystemService fileSystemService = serviceFactory.getFileSystemService();
		if (entry.isDirectory()) {
			NodeDir nodeDir = fileSystemService.createNodeDir(entryName);
			if (!nodeDir.exists()) {
				nodeDir.mkdir();
			}
		} else {
			uploadEntry(fileSystemService, zipFile, entryName, entry);
			// A lower-cased name ending with the PREPSJDF extension means a companion PDF must be
			// imported after it.
			if (entryName.toLowerCase().endsWith(
					TemplateType.PREPSJDF.getExtension())) {// 上传jdf文件标识的pdf
				uploadPrepsMarkPDFFile(fileSystemService, zipFile, entryName,entry);
			}
		}
	}
	
	/**
	 * Builds PrepsMarkPDFInfo from the raw entry name and its last path segment, then scans all
	 * archive entries for one matching the primary or flat PDF path, ignoring case. Only the first
	 * match is written, under its decoded name.
	 */
	private static final void uploadPrepsMarkPDFFile(FileSystemService fileSystemService,ZipFile zipFile, String entryName, ZipEntry entry){
		String jdfPath = entry.getName();
		String jdfName = jdfPath.substring(jdfPath.lastIndexOf('/') + 1);
		PrepsMarkPDFInfo markPDFInfo = new PrepsMarkPDFInfo(jdfName, jdfPath);
		Enumeration<? extends ZipEntry> entryEnum = zipFile.entries();
		while (entryEnum.hasMoreElements()) {
			ZipEntry e = entryEnum.nextElement();
			if (e.getName().toLowerCase().equalsIgnoreCase(markPDFInfo.getPdfPath())
				||e.getName().toLowerCase().equalsIgnoreCase(markPDFInfo.getPdfPathFlat())) {
				String name = ResourceManagerAction.decodeFileNames(e.getName());
				uploadEntry(fileSystemService, zipFile, name, e);
				break;
			}
		}
	}
	
	/**
	 * The .. check also covers the PDF name from uploadPrepsMarkPDFFile, which the loop in
	 * importResource never checked. A missing parent folder is created before writing. Any
	 * exception is printed and swallowed, so a failed write neither stops the import nor reaches
	 * its error dialog.
	 */
	private static final void uploadEntry(FileSystemService fileSystemService, ZipFile zipFile, String entryName, ZipEntry entry){
		if (hasParentSegment(entryName)) {
			return;
		}
		try {
			NodeFile nodeFile = fileSystemService.createNodeFile(entryName);
			NodeDir dir = nodeFile.getParent();
			if (!dir.exists()) {
				dir.mkdir();
			}
			uploadFile(zipFile, entryName, entry, nodeFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean hasParentSegment(String name) {
		// Splits on forward or back slashes: a/../b gives a, .. and b and is caught, while a..b/c
		// has no bare .. segment and passes.
		for (String segment : name.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the entry into the node file 64 KB at a time. Exceptions are printed, not rethrown,
	 * and both streams are closed afterwards.
	 */
	private static final void uploadFile(ZipFile zipFile, String entryName, ZipEntry entry, NodeFile nodeFile){
		InputStream entryInputStream = null;
		OutputStream outputStream = null;
		try {
			// 读取导入资源文件
			byte[] buffer = new byte[64 * 1024];
			entryInputStream = zipFile.getInputStream(entry);
			outputStream = nodeFile.openOutputStream();
			int n = -1;
			while ((n = entryInputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(outputStream, entryInputStream);
		}
	}
	
	/**
	 * Media and stock services are always refreshed; the views need gangingContext and the dialog
	 * needs resourceManager.
	 */
	protected void refreshResource(){
		this.serviceFactory.getMediaService().refresh();
		this.serviceFactory.getStockService().refresh();
		if(this.gangingContext!=null){
			TemplateView templateView = (TemplateView) gangingContext
					.getViewManager().getView(ViewTypeEnum.Template);
			templateView.refresh();
			MarkView markView = (MarkView) gangingContext
					.getViewManager().getView(ViewTypeEnum.Mark);
			markView.refresh();
		}
		if(this.resourceManager!=null){
			this.resourceManager.refreshResource();
		}
	}

}
