/*
 * Exports resources picked in the resource manager into one zip archive the user chooses.
 * actionPerformed gathers six selection sets: media, stock, template files, empty template
 * folders, smart-mark files and empty smart-mark folders. It passes them with a file chooser to
 * exportResource, which opens the zip stream and hands it to exportResourceFiles. That method
 * writes each item as an entry named by its encoded node path. copyFile and copyDir share one
 * failure list, so a failed item does not stop the rest, and all failures are reported together at
 * the end.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.PrepsMarkPDFInfo;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.resource.ResourceManagerDialog;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ExportResourceAction extends AbstractAction {

	private static final long serialVersionUID = 4652813653616200186L;

	private ServiceFactory serviceFactory;
	
	/**
	 * Source of the selections; they are read each time the action fires, so the export reflects
	 * what is selected at that moment.
	 */
	private ResourceManagerDialog resourceManager;

	public ExportResourceAction(GangingContext gangingContext, ResourceManagerDialog resourceManager) {
		this.putValue(NAME, R.COMMAND_EXPORT);
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		this.serviceFactory = gangingContext.getServiceFactory();
		this.resourceManager=resourceManager;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		Set<Media> selectedMediaFileSet =resourceManager.getSelectedMediaSet(); 
		Set<Stock> selectedStockFileSet =resourceManager.getSelectedStockSet(); 
		Set<TemplateFileNode> selectedTplFileSet = resourceManager.getSelectedTemplateFileSet();
		Set<TemplateDirNode> selectedTplDirSet = resourceManager.getSelectedTemplateEmptyDirSet();
		Set<SmartMarkFileNode> selectedSmkFileSet = resourceManager.getSelectedSmartMarkFileSet();
		Set<SmartMarkDirNode> selectedSmkDirSet = resourceManager.getSelectedSmartMarkEmptyDirSet();
		JFileChooser fc = ResourceManagerAction.createDefaultFileChooser(this.serviceFactory);
		exportResource(owner, this.serviceFactory, fc, selectedMediaFileSet,
				selectedStockFileSet, selectedTplFileSet,selectedTplDirSet,
				selectedSmkFileSet, selectedSmkDirSet);
	}

	/**
	 * Public and static so other actions can pass any mix of sets; a null set means that kind is
	 * not exported. If the save dialog returns null, nothing is written and no message appears.
	 */
	public static final void exportResource(
			Window owner,
			ServiceFactory serviceFactory,
			JFileChooser fc, 
			Set<Media> selectedMediaFileSet,
			Set<Stock> selectedStockFileSet,
			Set<TemplateFileNode> selectedTplFileSet,
			Set<TemplateDirNode> selectedTplDirSet,
			Set<SmartMarkFileNode> selectedSmkFileSet,
			Set<SmartMarkDirNode> selectedSmkDirSet
			) {
		ZipOutputStream zos = null;
		File destFile = FileChooserUtil.saveToFile(fc, owner, null, true, true);
		if (destFile != null) {
			try {
				zos = new ZipOutputStream(new FileOutputStream(destFile));
				// Per-item failures are collected and shown as a warning inside this call, so the
				// success message below still appears after a partial export.
				exportResourceFiles(owner, serviceFactory, zos, 
						selectedMediaFileSet, selectedStockFileSet, selectedTplFileSet,selectedTplDirSet,
						selectedSmkFileSet, selectedSmkDirSet);
				JOptionPane.showMessageDialog(owner, R.GANGING_EXPORTDONE+ "!",
						R.COMMAND_EXPORT, JOptionPane.INFORMATION_MESSAGE);
				// Opens the folder holding the archive rather than the archive itself.
				serviceFactory.getFileSystemService().openFile(
						destFile.getParent());
			} catch (IOException ex) {
				ex.printStackTrace();
				String tip = R.GANGING_OPEN_FAIL;
				// Puts the archive's file name in place of the first %1 placeholder in the
				// localized message.
				tip = tip.replaceFirst("%1", destFile.getName());
				JOptionPane.showMessageDialog(owner, tip,
						R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
			} finally {
				// Runs after success or failure alike; closing the zip stream writes its central
				// directory.
				IOStreamUtil.close(zos);
			}
		}
	}
	
	
	/**
	 * Writes items in a fixed order: media, stock, template files with their companion PDFs, empty
	 * template folders, smart-mark files, then empty smart-mark folders. Media and stock are found
	 * by element ID, so a media with ID 42 becomes media/42.xml.
	 */
	private static final void exportResourceFiles(
			Component owner,
			ServiceFactory serviceFactory,
			ZipOutputStream zos, 
			Set<Media> exportMediaSet, 
			Set<Stock> exportStockSet, 
			Set<TemplateFileNode> exportTplFileSet,
			Set<TemplateDirNode> exportTplDirSet,			
			Set<SmartMarkFileNode> exportSmkFileSet,
			Set<SmartMarkDirNode>  exportSmkDirSet) {
		List<NodeFile> failedFileList = new ArrayList<NodeFile>();
		FileSystemService fileSystemService = serviceFactory.getFileSystemService();
		if(exportMediaSet!=null){
			for (Media media : exportMediaSet) {
				NodeFile mediaFile = fileSystemService.createNodeFile("media/", media.getElementID().toString() + ".xml");
				copyFile(mediaFile, zos, failedFileList);
			}
		}
		if(exportStockSet!=null){
			for (Stock stock : exportStockSet) {
				NodeFile stockFile =  fileSystemService.createNodeFile("stock/", stock.getElementID().toString() + ".xml");
				copyFile(stockFile, zos, failedFileList);
			}
		}
		if(exportTplFileSet!=null){
			for (TemplateFileNode tplNode : exportTplFileSet) {
				copyFile(tplNode.getNodeFile(), zos, failedFileList);
				copyPrepsMarkPDFFile(fileSystemService,tplNode,zos,failedFileList);
			}
		}
		if(exportTplDirSet!=null){
			for (TemplateDirNode tplDirNode : exportTplDirSet) {
				// An empty-folder selection's node is cast to NodeDir, so only a directory entry
				// is written for it.
				copyDir((NodeDir)tplDirNode.getNodeFile(), zos, failedFileList);
			}
		}
		if(exportSmkFileSet!=null){
			for (SmartMarkFileNode smkNode : exportSmkFileSet) {
				copyFile(smkNode.getNodeFile(), zos, failedFileList);
			}
		}
		if(exportSmkDirSet!=null){
			for (SmartMarkDirNode  smkDirNode: exportSmkDirSet) {
				copyDir((NodeDir)smkDirNode.getNodeFile(), zos, failedFileList);
			}
		}
		// Paths are joined with newlines and none follows the last, so two failures a and b give
		// the header line, then a, a newline and b.
		if (!failedFileList.isEmpty()) {
			StringBuilder failedFileNames = new StringBuilder(R.GANGING_FILES_EXPORT_FAIL+ "!\n");
			for(int i = 0; i < failedFileList.size(); i++){
				failedFileNames.append(failedFileList.get(i).getPath());
				if(i < failedFileList.size() - 1){
					failedFileNames.append("\n");
				}
			}
			UIUtil.showLongMessageDialog(owner, failedFileNames.toString(),
					R.COMMAND_EXPORT,JOptionPane.WARNING_MESSAGE);
		}
	}

	private static final void copyPrepsMarkPDFFile(FileSystemService fileService, TemplateFileNode tplFile, ZipOutputStream zos, List<NodeFile> failedFileList){
		NodeFile prepsPDFFile = getPrepsMarkPDFFile(fileService, tplFile);
		if (prepsPDFFile != null) {
			copyFile(prepsPDFFile, zos, failedFileList);
		}
	}

	/**
	 * Returns a companion PDF only for a template whose lower-cased name ends with the PREPSJDF
	 * extension. The primary PDF path is tried first, then the flat path. Null means the template
	 * does not match, neither PDF exists, or an IOException was printed.
	 */
	private static final NodeFile getPrepsMarkPDFFile(FileSystemService fileService, TemplateFileNode tplFileNode) {
		try {
			if (!tplFileNode.getName().toLowerCase().endsWith(TemplateType.PREPSJDF.getExtension())) {
				return null;
			}
			PrepsMarkPDFInfo markPDFInfo = PrepsMarkPDFInfo.createPrepsMarkPDFInfo(tplFileNode);
			NodeFile prepsPDFFile = fileService.createNodeFile(markPDFInfo.getPdfPath());
			if (!prepsPDFFile.exists()) {
				prepsPDFFile = fileService.createNodeFile(markPDFInfo.getPdfPathFlat());//正确的情况不应该出现这样的情况
			}
			if (!prepsPDFFile.exists()) { // 标记文件不存在，继续
				return null;
			}
			return prepsPDFFile;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Streams one node file into a new entry named by its encoded path, 1 KB at a time. An
	 * IOException adds the file to failedFileList instead of propagating. The entry and input
	 * stream are closed in every case.
	 */
	private static final void copyFile(NodeFile remoteFile, ZipOutputStream zos, List<NodeFile> failedFileList) {
		InputStream remoteInputStream = null;
		try {
			byte[] buffer = new byte[1024];
			remoteInputStream = remoteFile.openInputStream();
			zos.putNextEntry(new ZipEntry(ResourceManagerAction.encodeFileName(remoteFile.getPath())));
			int n = -1;
			while ((n = remoteInputStream.read(buffer)) != -1) {
				zos.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			failedFileList.add(remoteFile);
		}finally{
			closeEntry(zos);
			IOStreamUtil.close(remoteInputStream);
		}
	}
	
	/**
	 * Copies no contents; the trailing slash is what marks a zip entry as a directory.
	 */
	private static final void copyDir(NodeDir remoteDir, ZipOutputStream zos, List<NodeFile> failedFileList){
		try {
			zos.putNextEntry(new ZipEntry(ResourceManagerAction.encodeFileName(remoteDir.getPath())+"/"));
		} catch (IOException e) {
			e.printStackTrace();
			failedFileList.add(remoteDir);
		}finally{
			closeEntry(zos);
		}
	}
	
	
	
	/**
	 * Ignores a null stream and prints and swallows close errors, so it can be called from finally
	 * blocks.
	 */
	protected static void closeEntry(ZipOutputStream zos){
		if(zos != null){
			try {
				zos.closeEntry();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
}
