/*
 * Imports template files into a template directory node. The user picks a file, the template is
 * loaded and copied with CopyHelper, and the copy is saved under a new node or, after
 * confirmation, over an existing node with the same display name. When a GangingContext is
 * present, the replaced template is closed, the new one opened in the workspace, and smart marks
 * on the current working signature's sheets are pointed at that signature's template. The static
 * importPrepsJDF path does not save a template: it streams the raw JDF bytes into a node and
 * uploads a matching mark PDF when one is found beside it.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.PrepsJDFInfo;
import com.galvovex.elecroc.impostpl.template.PrepsMarkPDFInfo;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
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
import java.util.List;

import javax.swing.JOptionPane;

public class ImportTemplateFileAction extends AbstractNodeAction {
    private static final long serialVersionUID = 4712618603848721310L;
    private ServiceFactory serviceFactory;
    /**
     * Stays null when the ServiceFactory constructor is used directly, so close, open and
     * smart-mark handling are skipped for such instances.
     */
    private GangingContext  gangingContext;

    public ImportTemplateFileAction(GangingContext gangingContext) {
        // Delegating first sets serviceFactory and the action values; the context is stored
        // afterwards.
        this(gangingContext.getServiceFactory());
        this.gangingContext = gangingContext;
    }

    public ImportTemplateFileAction(ServiceFactory serviceFactory) {
        putValue(NAME, GANGING_TEMPLATE_IMPORT);
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_open.png"));
        this.serviceFactory = serviceFactory;
    }

    public void actionPerformed(ActionEvent e) {
        Window owner = UIUtil.windowForEvent(e);
        TemplateDirNode parentNode = null;

        // A directory node is itself the target folder; any other node uses its parent, which the
        // cast requires to be a TemplateDirNode.
        AbstractNode node = this.getTargetNode();
        if (node != null) {
            if (node instanceof TemplateDirNode)
                parentNode = (TemplateDirNode)node;
            else
                parentNode = (TemplateDirNode)node.getParent();
        }

        if (parentNode != null) {
            importTemplateFile(owner, parentNode);
        }
    }

    public void importTemplateFile(Window owner, TemplateDirNode parentNode) {
        // Cancelling the file chooser returns null and ends the import without a message.
        File srcFile = TemplateLoadHelper.selectOpenTemplateFile(owner, GANGING_TEMPLATE_IMPORT, GANGING_TEMPLATE_IMPORT, serviceFactory);
        if (srcFile == null) {
            return;
        }

        importTemplateFile(owner, parentNode, srcFile);
    }

    public void importTemplateFile(Window owner, TemplateDirNode parentNode, File srcFile) {
        TemplateService templateService = serviceFactory.getTemplateService();
        Template tpl = null;
        try {

            //copy 模板
            Template t = TemplateLoadHelper.loadTemplate(srcFile, this.serviceFactory);
            CopyHelper copyHelper = new CopyHelper();
            tpl = (Template) copyHelper.copy(t);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (tpl == null) {
            JOptionPane.showMessageDialog(owner, R.GANGING_IMPORTFAIL, R.MESSAGE_TIP, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // A non-null result means a template file node with the same display name already exists
        // in this folder and will be overwritten.
        TemplateFileNode renameNode = (TemplateFileNode) parentNode.checkChildDisplayName(tpl.getName(), TemplateFileNode.class);
        if (renameNode != null) {
            String msg = COMMON_TEMPLATE + "(" + tpl.getName() + ")" + GANGING_SOMEONE_EXISTTIP;
            int ret = JOptionPane.showConfirmDialog(owner, msg, MESSAGE_WARN, JOptionPane.YES_NO_OPTION);
            // Any answer other than YES, including closing the dialog, leaves the existing
            // template untouched and saves nothing.
            if (ret == JOptionPane.YES_OPTION){
                // 强制替换同名的模板
                Template oldTemplate = templateService.getTemplate(renameNode);
                // The old template is taken out of the workspace before its node is overwritten,
                // and the replacement is opened only after the save.
                close(oldTemplate);
                /*
                 * 这是一个在已存在模板上的替换操作，新的模板忽略了原来的模板，需要将根据原来的ID初始化
                 */
                tpl.setElementID(oldTemplate.getElementID());
                templateService.save(renameNode, tpl);
                open(tpl);
                smartMarksSetRelativeParams();
            }
        } else {
            // A new node is named after the template's own name, not after the source file name.
            TemplateFileNode newNode = new TemplateFileNode(parentNode, tpl.getName());
            templateService.save(newNode, tpl);
            open(tpl);
            smartMarksSetRelativeParams();
        }
    }
    
    /**
     * 对新导入模板上的智能水印设置相关参数。
     */
    private void smartMarksSetRelativeParams(){
    	if (this.gangingContext == null) {
    		return;
    	}
    	// Reads the current working signature after open(tpl) has run, and binds every smart mark
    	// on every sheet of that signature to its template.
    	Template current = this.gangingContext.getCurrentWorkingSignature().getTemplate();
    	List<Sheet> sheets = current.getSignature().getSheetList();
    	for(Sheet sheet:sheets){
    		List<SmartMark> smartMarks = sheet.getSmartMarks();
    		for(SmartMark smartMark : smartMarks){
    			smartMark.setCurrentTemplate(current);
    		}
    	}
    }
    
    public static final void importPrepsJDF(Window owner, ServiceFactory serviceFactory,
    		TemplateDirNode parentNode, File srcPrepsJDFFile){
    	// The copy keeps setName from changing the shared NULL_TEMPLATE constant. This template
    	// only supplies the node name, which is the JDF file name.
    	Template tpl = (Template) new CopyHelper().copy(PrepsJDFInfo.NULL_TEMPLATE);
    	tpl.setName(srcPrepsJDFFile.getName());
    	
    	boolean save = false;
        // Same duplicate rule as the template import: YES writes through a new node of the same
        // name, while NO writes nothing.
        TemplateFileNode renameNode = (TemplateFileNode) parentNode.checkChildDisplayName(tpl.getName(), TemplateFileNode.class);
        if (renameNode != null) {
            String msg = COMMON_TEMPLATE + "(" + tpl.getName() + ")" + GANGING_SOMEONE_EXISTTIP;
            int ret = JOptionPane.showConfirmDialog(owner, msg, MESSAGE_WARN, JOptionPane.YES_NO_OPTION);
            if (ret == JOptionPane.YES_OPTION){
            	save = true;
            }
        } else {
        	save = true;
        }
        		
        if(save){
        	// 创建JDF文件节点，并上传
            TemplateFileNode prepsJDFFileNode = new TemplateFileNode(parentNode, tpl.getName());
            // The JDF bytes are uploaded first; the mark PDF upload runs afterwards and only while
            // save is true.
            uploadFile(srcPrepsJDFFile, prepsJDFFileNode.getNodeFile());
            
            // 上传PrepsPDF文件
            uploadPrepsMarkPDFFile(serviceFactory, parentNode, srcPrepsJDFFile);
        }
    }
    
    /**
     * 查找并上传印前JDF文件同名的PrepsMarkPDF文件
     * @param srcPrepsJDFFile 印前JDF文件
     */
    private final static File uploadPrepsMarkPDFFile(ServiceFactory serviceFactory,
    		TemplateDirNode parentNode, File srcPrepsJDFFile){
    	try{
    		// Only files whose lowercased name ends with the PREPSJDF extension look for a mark
    		// PDF; all others upload nothing more.
    		if(srcPrepsJDFFile.getName().toLowerCase().endsWith(TemplateType.PREPSJDF.getExtension())){
	    		FileSystemService fsService = serviceFactory.getFileSystemService();
	    		PrepsMarkPDFInfo markPDFInfo = PrepsMarkPDFInfo.createPrepsMarkPDFInfo(srcPrepsJDFFile);
	    		// The destination is first the folder itself, joined with a backslash. If the PDF
	    		// is not at getPdfPath, the flat path is tried and the destination moves into a
	    		// "JDFMarksFlats" subfolder.
	    		NodeFile prepsPDFFileNode = fsService.createNodeFile(parentNode.getPath() + "\\" + markPDFInfo.getPdfName());
	    		
	    		File prepsPDFFile = new File(markPDFInfo.getPdfPath());
	    		if(!prepsPDFFile.exists()){
	    			prepsPDFFile = new File(markPDFInfo.getPdfPathFlat());
	    			prepsPDFFileNode = fsService.createNodeFile(
		    					parentNode.getPath() +
		    					"\\" + "JDFMarksFlats" + "\\" + markPDFInfo.getPdfName()
		    		);
	    		}
	    		
	    		// When neither source PDF exists, nothing is uploaded and no message is shown.
	    		if(prepsPDFFile.exists()){
	    			// 创建目录
	    			prepsPDFFileNode.getParent().mkdir();
	    			
	    			// 上传PrepsPDF文件
	    			uploadFile(prepsPDFFile, prepsPDFFileNode);
	    		}
    		}
    	}catch(Exception e){
    		// Any failure is only printed. The method returns null on every path, so callers get
    		// no result from it.
    		e.printStackTrace();
    	}
    	return null;
    }
    
    private final static void uploadFile(File srcFile, NodeFile desFile){
    	// Copies in 64 KiB chunks until read returns -1, writing only the len bytes actually read.
    	byte[] buffer = new byte[64*1024];
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		try{
			input = new BufferedInputStream(new FileInputStream(srcFile));
			output = new BufferedOutputStream(desFile.openOutputStream());
			int len = 0;
			while((len=input.read(buffer)) != -1){
				output.write(buffer, 0, len);
			}
		}catch(Exception e){
			// Errors are printed and reported to the user.
			e.printStackTrace();
			// The dialog has no owner window because this static helper receives none.
			JOptionPane.showMessageDialog(
				null, R.GANGING_IMPORTFAIL, R.MESSAGE_TIP, JOptionPane.ERROR_MESSAGE);
		}finally{
			// Runs on success and failure alike. Either stream may still be null if opening
			// failed.
			IOStreamUtil.close(input, output);
		}
    }
    
    private void close(Template tpl) {
        if (gangingContext != null) {
            gangingContext.getWorkspaceContent().close(tpl);
        }
    }

    private void open(Template tpl) {
        if (gangingContext != null) {
            gangingContext.getWorkspaceContent().open(tpl);
        }
    }

    public void updateState() {
        AbstractNode node = getTargetNode();
        // Unlike the rename actions, a root node with no parent still enables import.
        boolean isEnabled = node != null;
        if (isEnabled) { // 如果有目标节点，判断目标节点上用户是否有编辑权限，只有有编辑权限，才允许新建
            isEnabled = serviceFactory.getTemplateService().getPermission().canWrite();
        }
        setEnabled(isEnabled);
    }
}
