/*
 * Imports a template file chosen by the user into a template directory node. The imported template
 * either becomes a new child or, after the user confirms, overwrites a child with the same name.
 * actionPerformed resolves the target directory, and the two-argument importTemplateFile asks for
 * a file. The three-argument overload then loads the file, passes it through CopyHelper, saves it
 * with the TemplateService and opens it in the workspace. Closing and opening templates only
 * happen when the GangingContext constructor was used. A separate static path imports PrepsJDF
 * files by streaming the raw file, plus any matching mark PDF, into node files.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.PrepsJDFInfo;
import com.galvovex.elecroc.impostpl.template.PrepsMarkPDFInfo;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.template.TemplateLoadHelper;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class ImportTemplateFileAction extends AbstractNodeAction {
	
	private static final long serialVersionUID = 4712618603848721310L;
	
	/**
	 * Supplies the template and file system services; both constructors set it.
	 */
	private ServiceFactory serviceFactory;
	
	/**
	 * Stays null when the ServiceFactory constructor is used, which makes close and open do
	 * nothing.
	 */
	private GangingContext gangingContext;
	
	public ImportTemplateFileAction(GangingContext gangingContext){
		this(gangingContext.getServiceFactory());
		// Assigned after delegating, because the delegated constructor only sets serviceFactory.
		this.gangingContext = gangingContext;
	}
	
	public ImportTemplateFileAction(ServiceFactory serviceFactory){		
		putValue(Action.NAME, GANGING_TEMPLATE_IMPORT);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.SMALL_ICON, 
				ResourceLoader.getImageIcon("/images/ganging/template_open.png"));	
		this.serviceFactory = serviceFactory;		
	}

	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		TemplateDirNode parentNode = null;
		AbstractNode node = getTargetNode(); 
		if (node != null){
			// A selected directory is the target; for any other node its parent is cast to
			// TemplateDirNode. With no selection parentNode stays null and nothing happens.
			if (node instanceof TemplateDirNode){
				parentNode = (TemplateDirNode)node;
			} else {
				parentNode = (TemplateDirNode)node.getParent();
			}
		}
		if (parentNode != null){
			importTemplateFile(owner, parentNode);
		}
	}
	
	public void importTemplateFile(Window owner, TemplateDirNode parentNode){
		// A null file means the chooser was cancelled, so nothing is imported.
		File srcFile = TemplateLoadHelper.selectOpenTemplateFile(owner,
				GANGING_TEMPLATE_IMPORT, GANGING_TEMPLATE_IMPORT, serviceFactory);		
		if (srcFile == null){
			return;
		}
		importTemplateFile(owner, parentNode, srcFile);
	}
	
	public void importTemplateFile(Window owner, TemplateDirNode parentNode, File srcFile){
		TemplateService templateService = serviceFactory.getTemplateService();
		//加载Template
		Template tpl = null;
		// An IOException from loading is printed and leaves tpl null. A null result from loading
		// or copying does the same, and the check below turns it into the import-failure dialog.
		try {
			Template t = TemplateLoadHelper.loadTemplate(srcFile, serviceFactory);
			CopyHelper copyHelper = new CopyHelper();
			tpl = (Template)copyHelper.copy(t);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (tpl == null){
			JOptionPane.showMessageDialog(
				owner, R.GANGING_IMPORTFAIL, R.MESSAGE_TIP, JOptionPane.ERROR_MESSAGE);
			return;
		}
		//复制模板到当前目录
		TemplateFileNode renameNode = (TemplateFileNode)parentNode
			.checkChildDisplayName(tpl.getName(), TemplateFileNode.class);
		
		// checkChildDisplayName returns a TemplateFileNode child that already has the template's
		// name; a non-null result means the import collides with it.
		if (renameNode != null){
			String msg = COMMON_TEMPLATE 
				+ "(" + tpl.getName() + ")" + GANGING_SOMEONE_EXISTTIP;
			int ret = JOptionPane.showConfirmDialog(
					owner, msg, MESSAGE_WARN, JOptionPane.YES_NO_OPTION);
			// On YES the old template is closed in the workspace, its element ID is copied onto
			// the imported template, and the existing node is saved over and reopened. Choosing NO
			// leaves everything unchanged.
			if (ret == JOptionPane.YES_OPTION){
				//确认重定义
				Template oldTemplate = templateService.getTemplate(renameNode);
				close(oldTemplate);
				tpl.setElementID(oldTemplate.getElementID());
				templateService.save(renameNode, tpl);
				//重新打开
				open(tpl);
			}
		} else {
			// No collision: a new file node named after the template is created under the
			// directory, then saved and opened.
			TemplateFileNode newNode = new TemplateFileNode(parentNode, tpl.getName());
			templateService.save(newNode, tpl);
			open(tpl);
		}
	}
	
	/**
	 * Copies a PrepsJDF file byte for byte instead of loading it as a Template. The copied
	 * NULL_TEMPLATE only carries the source file name, extension included, for the duplicate-name
	 * check.
	 */
	public static final void importPrepsJDF(Window owner, ServiceFactory serviceFactory,
			TemplateDirNode parentNode, File srcPrepsJDFFile) {
		Template tpl = (Template)new CopyHelper().copy(PrepsJDFInfo.NULL_TEMPLATE);
		tpl.setName(srcPrepsJDFFile.getName());
		// Becomes true when no child has the name or the user confirms; on NO nothing is written.
		boolean save = false;
		//复制模板到当前目录
		TemplateFileNode renameNode = (TemplateFileNode)parentNode
			.checkChildDisplayName(tpl.getName(), TemplateFileNode.class);		
		if (renameNode != null){
			String msg = COMMON_TEMPLATE 
				+ "(" + tpl.getName() + ")" + GANGING_SOMEONE_EXISTTIP;
			int ret = JOptionPane.showConfirmDialog(owner, msg, MESSAGE_WARN,
					JOptionPane.YES_NO_OPTION);
			if (ret == JOptionPane.YES_OPTION){
				//确认重定义
				save = true;
			}
		} else {
			save = true;
		}
		if (save){
			// Either way a TemplateFileNode with that name is built, the raw file is streamed into
			// its node file, and then the mark PDF is uploaded.
			TemplateFileNode prepsJDFFileNode = new TemplateFileNode(parentNode, tpl.getName());
			uploadFile(srcPrepsJDFFile, prepsJDFFileNode.getNodeFile());
			//上传喷印标记pdf文件
			uploadPrepsMarkPDFFile(serviceFactory, parentNode, srcPrepsJDFFile);
		}
	}
	
	/**
	 * Acts only when the lower-cased file name ends with the PREPSJDF extension. The PDF path from
	 * PrepsMarkPDFInfo is tried first. If that file is absent, the flat path is used instead and
	 * the destination moves into a JDFMarksFlats subfolder. Nothing is copied when neither file
	 * exists, every exception is printed and swallowed, and the result is null in every case.
	 */
	private static final File uploadPrepsMarkPDFFile(ServiceFactory serviceFactory,
			TemplateDirNode parentNode, File srcPrepsJDFFile) {
		PrepsMarkPDFInfo markPDFInfo;
		try {
			if (srcPrepsJDFFile.getName().toLowerCase().endsWith(
					TemplateType.PREPSJDF.getExtension())){
				FileSystemService fsService = serviceFactory.getFileSystemService();
				markPDFInfo = PrepsMarkPDFInfo.createPrepsMarkPDFInfo(srcPrepsJDFFile);
				NodeFile prepsPDFFileNode = fsService
					.createNodeFile(parentNode.getPath() + "\\" + markPDFInfo.getPdfName());
				
				File prepsPDFFile = new File(markPDFInfo.getPdfPath());				
				if (!prepsPDFFile.exists()){
					prepsPDFFile = new File(markPDFInfo.getPdfPathFlat());
					prepsPDFFileNode = fsService.createNodeFile(parentNode.getPath() 
							+ "\\" + "JDFMarksFlats" + "\\" + markPDFInfo.getPdfName());
				}					
				if (prepsPDFFile.exists()){
					// Creates the destination's parent folder before writing, which the
					// JDFMarksFlats subfolder needs.
					prepsPDFFileNode.getParent().mkdir();
					uploadFile(prepsPDFFile, prepsPDFFileNode);
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies in 64*1024 = 65536-byte chunks. Errors are printed and reported to the user, not
	 * thrown, and both streams are closed in finally.
	 */
	private static final void uploadFile(File srcFile, NodeFile desFile){
		byte[] buffer = new byte[64*1024];
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		try {			
			input = new BufferedInputStream(new FileInputStream(srcFile));
			output = new BufferedOutputStream(desFile.openOutputStream());
			int len = 0;
			// read returns -1 at end of file, and only the len bytes actually read are written. A
			// 70000-byte file, for example, is written as 65536 bytes and then 4464.
			while ((len = input.read(buffer)) != -1){
				output.write(buffer, 0, len);
			}	
		} catch (Exception e) {
			e.printStackTrace();
			// The dialog has no owner window, since this static helper is given none.
			JOptionPane.showMessageDialog(
				null, R.GANGING_IMPORTFAIL, R.MESSAGE_TIP, JOptionPane.ERROR_MESSAGE);
		} finally {
			IOStreamUtil.close(input, output);
		}		
	}

	/**
	 * Workspace close and open both need gangingContext; without it they do nothing.
	 */
	private void close(Template tpl){
		if (gangingContext != null){
			gangingContext.getWorkspaceContent().close(tpl);
		}			
	}
	
	private void open(Template tpl){
		if (gangingContext != null){
			gangingContext.getWorkspaceContent().open(tpl);
		}			
	}	

	@Override
	public void updateState() {
		// Enabled for any selected node when the template service allows writing. The node type is
		// not checked, which matches actionPerformed's fallback to the parent directory.
		AbstractNode node = getTargetNode();
		boolean isEnabled = node != null;
		if (isEnabled){
			isEnabled = serviceFactory.getTemplateService()
				.getPermission().canWrite();
		}
		setEnabled(isEnabled);
	}
}
