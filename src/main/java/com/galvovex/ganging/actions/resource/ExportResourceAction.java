/*
 * Exports resources into one zip file chosen by the user. actionPerformed collects six selection
 * sets from the resource manager dialog and passes them to the static exportResource;
 * ExportTemplateAction calls the same method with null for the kinds it does not export.
 * exportResource opens the zip stream, then exportResourceFiles writes one entry per file and one
 * per empty folder. Failed items are collected instead of stopping the export and are listed in a
 * single warning. After the archive is closed, a success message is shown and the containing
 * folder is opened.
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
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * 导出选中的资源
 */
public class ExportResourceAction extends AbstractAction {

	private static final long serialVersionUID = 4652813653616200186L;

	/**
	 * Taken from the context once, at construction, and reused for the file chooser and every
	 * export.
	 */
	private ServiceFactory serviceFactory;

	/**
	 * The source of all six selection sets; it is read fresh on each action.
	 */
	private ResourceManagerDialog resourceManager;

	public ExportResourceAction(GangingContext gangingContext,
			ResourceManagerDialog resourceManager) {
		putValue(Action.NAME, R.COMMAND_EXPORT);// Menu Text
		putValue(SHORT_DESCRIPTION, getValue(Action.NAME));// ToolTip

		this.serviceFactory = gangingContext.getServiceFactory();

		this.resourceManager = resourceManager;
	}

	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		Set<Media> selectedMediaFileSet = this.resourceManager
				.getSelectedMediaSet();
		Set<Stock> selectedStockFileSet = this.resourceManager
				.getSelectedStockSet();
		Set<TemplateFileNode> selectedTplFileSet = this.resourceManager
				.getSelectedTemplateFileSet();
		Set<TemplateDirNode> selectedTplDirSet = this.resourceManager
				.getSelectedTemplateEmptyDirSet();
		Set<SmartMarkFileNode> selectedSmkFileSet = this.resourceManager
				.getSelectedSmartMarkFileSet();
		Set<SmartMarkDirNode> selectedSmkDirSet = this.resourceManager
				.getSelectedSmartMarkEmptyDirSet();

		// The default chooser is used here, while ExportTemplateAction uses
		// createExportFileChooser.
		JFileChooser fc = ResourceManagerAction
				.createDefaultFileChooser(serviceFactory);
		exportResource(
				owner,
				serviceFactory,
				fc,
				selectedMediaFileSet,
				selectedStockFileSet,
				selectedTplFileSet,
				selectedTplDirSet,
				selectedSmkFileSet,
				selectedSmkDirSet
				);
	}

	public static final void exportResource(Window owner,
			ServiceFactory serviceFactory, JFileChooser fc,
			Set<Media> selectedMediaFileSet, Set<Stock> selectedStockFileSet,
			Set<TemplateFileNode> selectedTplFileSet,
			Set<TemplateDirNode> selectedTplDirSet,
			Set<SmartMarkFileNode> selectedSmkFileSet,
			Set<SmartMarkDirNode> selectedSmkDirSet) {
		ZipOutputStream zos = null;
		// A null destFile means the user cancelled the save, so no stream is opened and nothing is
		// written.
		File destFile = FileChooserUtil.saveToFile(
				fc, owner, null, true, true);
		if (destFile != null) {
			try {
				zos = new ZipOutputStream(new FileOutputStream(destFile));
				exportResourceFiles(
						owner,
						serviceFactory,
						zos,
						selectedMediaFileSet,
						selectedStockFileSet,
						selectedTplFileSet,
						selectedTplDirSet,
						selectedSmkFileSet,
						selectedSmkDirSet);
				// Closing here completes the archive before the success message. The finally close
				// also covers paths where an exception skipped this line.
				zos.close();

				JOptionPane.showMessageDialog(
						owner,
						R.GANGING_EXPORTDONE + "!",
						R.COMMAND_EXPORT,
						JOptionPane.INFORMATION_MESSAGE
						);
				// Opens the folder that holds the new zip, not the zip itself.
				serviceFactory.getFileSystemService().openFile(
						destFile.getParent());
			} catch (IOException ex) {
				ex.printStackTrace();
				String tip = R.GANGING_OPEN_FAIL;
				tip = tip.replaceFirst("%1", destFile.getName());
				JOptionPane.showMessageDialog(
						owner,
						tip,
						R.MESSAGE_ERROR,
						JOptionPane.ERROR_MESSAGE
						);
			} finally {
				IOStreamUtil.close(zos);
			}
		}
	}

	/**
	 * 拷贝文件,组织结构仍为自定义的树形结构
	 * 
	 */
	private static final void exportResourceFiles(Component owner,
			ServiceFactory serviceFactory, ZipOutputStream zos,
			Set<Media> exportMediaSet, Set<Stock> exportStockSet,
			Set<TemplateFileNode> exportTplFileSet,
			Set<TemplateDirNode> exportTplDirSet,
			Set<SmartMarkFileNode> exportSmkFileSet,
			Set<SmartMarkDirNode> exportSmkDirSet) {
		// Collects every node whose entry could not be written, so one bad file does not stop the
		// rest.
		List<NodeFile> failedFileList = new ArrayList<NodeFile>();
		FileSystemService fileSystemService = serviceFactory
				.getFileSystemService();
		
		//导出Media资源文件
		if (exportMediaSet != null) {
			for (Media media : exportMediaSet) {
				// Media and stock entries are found by element ID: a media with ID X is read from
				// the node file media/X.xml, and stock is read from stock/X.xml.
				NodeFile mediaFile = fileSystemService.createNodeFile("media/", media
						.getElementID().toString()+".xml");
				copyFile(mediaFile, zos, failedFileList);
			}
		}
		
		//导出Stock资源文件
		if (exportStockSet != null) {
			for (Stock stock : exportStockSet) {
				NodeFile stockFile = fileSystemService.createNodeFile("stock/", stock
						.getElementID().toString()+".xml");
				copyFile(stockFile, zos, failedFileList);
			}
		}
		
		//导出Temlate文件
		if (exportTplFileSet != null) {
			// 把要导出文件中有的模板文件也复制到指定的目录。
			for (TemplateFileNode tplNode : exportTplFileSet) {
				// Each template is followed by its PrepsMark PDF when getPrepsMarkPDFFile finds
				// one, so the PDF travels with the template.
				copyFile(tplNode.getNodeFile(), zos, failedFileList);
				copyPrepsMarkPDFFile(fileSystemService, tplNode, zos,
						failedFileList);
			}
		}

		if (exportTplDirSet != null) {
			// 把要导出文件中有的空的文件夹
			for (TemplateDirNode tplDirNode : exportTplDirSet) {
				// Empty folders are written as data-less entries whose names end in "/" (see
				// copyDir).
				copyDir((NodeDir) tplDirNode.getNodeFile(), zos, failedFileList);
			}
		}

		if (exportSmkFileSet != null) {
			// 把要导出文件中有的smkRuleFile。
			for (SmartMarkFileNode smkNode : exportSmkFileSet) {
				copyFile(smkNode.getNodeFile(), zos, failedFileList);
			}
		}

		if (exportSmkDirSet != null) {
			// 把要导出文件中有的空的智能标记文件夹
			for (SmartMarkDirNode smkDirNode : exportSmkDirSet) {
				copyDir((NodeDir) smkDirNode.getNodeFile(), zos, failedFileList);
			}
		}

		// Paths are joined by newlines with none after the last: failures a and b give the header
		// line, then "a", a newline and "b".
		if (!failedFileList.isEmpty()) {
			StringBuilder failedFileNames = new StringBuilder(R.GANGING_FILES_EXPORT_FAIL + "!\n");
			for (int i = 0; i < failedFileList.size(); i++) {
				failedFileNames.append(failedFileList.get(i).getPath());
				if (i < failedFileList.size() - 1) {
					failedFileNames.append("\n");
				}
			}

			UIUtil.showLongMessageDialog(
					owner,
					failedFileNames.toString(),
					R.COMMAND_EXPORT,
					JOptionPane.WARNING_MESSAGE);
		}
	}

	private static final void copyPrepsMarkPDFFile(
			FileSystemService fileService, TemplateFileNode tplFile,
			ZipOutputStream zos, List<NodeFile> failedFileList) {
		NodeFile prepsPDFFile = getPrepsMarkPDFFile(fileService, tplFile);
		if (prepsPDFFile != null) {
			copyFile(prepsPDFFile, zos, failedFileList);
		}
	}
	
	/**
	 * Returns null for templates whose lowercased name does not end with the PREPSJDF extension.
	 * Otherwise it tries getPdfPath, then getPdfPathFlat, and returns the first file that exists;
	 * it returns null when neither exists or when an IOException occurs.
	 */
	private static final NodeFile getPrepsMarkPDFFile(
			FileSystemService fileService, TemplateFileNode tplFileNode) {
		try {
			if (!tplFileNode.getName().toLowerCase()
					.endsWith(TemplateType.PREPSJDF.getExtension())) {
				return null;
			}

			PrepsMarkPDFInfo markPDFInfo = PrepsMarkPDFInfo
					.createPrepsMarkPDFInfo(tplFileNode);
			NodeFile prepsPDFFile = fileService.createNodeFile(markPDFInfo
					.getPdfPath());
			if (!prepsPDFFile.exists()) {
				prepsPDFFile = fileService.createNodeFile(markPDFInfo
						.getPdfPathFlat());
			}

			if (!prepsPDFFile.exists()) {
				return null;
			}

			return prepsPDFFile;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 拷贝文件
	 * 
	 * @param failedFileList
	 *            复制失败的文件列表
	 */
	private static final void copyFile(NodeFile remoteFile,
			ZipOutputStream zos, List<NodeFile> failedFileList) {
		InputStream ris = null;

		try {
			// The data is copied in 1024-byte chunks; n is the count actually read, so the last
			// partial chunk is written without padding.
			byte buffer[] = new byte[1024];
			ris = remoteFile.openInputStream();

			// The entry name is the node path passed through encodeFileName, the same encoding
			// copyDir uses, so file and folder entries share one naming scheme.
			zos.putNextEntry(new ZipEntry(ResourceManagerAction
					.encodeFileName(remoteFile.getPath())));

			int n = -1;
			while ((n = ris.read(buffer)) != -1) {
				zos.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			failedFileList.add(remoteFile);
		} finally {
			// The entry is closed in finally so the next putNextEntry starts cleanly, even when
			// this file failed.
			closeEntry(zos);
			IOStreamUtil.close(ris);
		}
	}

	/**
	 * 创建空的文件夹
	 * 
	 * @param failedFileList
	 *            复制失败的文件列表
	 */
	private static final void copyDir(NodeDir remoteDir, ZipOutputStream zos,
			List<NodeFile> failedFileList) {
		try {
			zos.putNextEntry(new ZipEntry(ResourceManagerAction
					.encodeFileName(remoteDir.getPath()) + "/"));
		} catch (IOException e) {
			e.printStackTrace();
			failedFileList.add(remoteDir);
		} finally {
			closeEntry(zos);
		}
	}

	/**
	 * 关闭嵌入点
	 */
	protected static void closeEntry(ZipOutputStream zos) {
		// closeEntry errors are only printed, so closing an entry never aborts the export or adds
		// to the failure list.
		if (zos != null) {
			try {
				zos.closeEntry();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
}
