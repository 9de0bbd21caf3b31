/*
 * Saves the template of a working signature, either to a file the user picks, to its remembered
 * local path or to a system template node, and can also render a template to an image.
 * saveTemplate first makes a copy of the template without page content and writes that copy
 * through the template service. Only after a successful write does it copy the new name, save path
 * and, for save-as, the new ID back onto the working template, and then ask the workspace to
 * update it. The file dialog repeats until the user cancels or enters a name free of the
 * characters in FilterField.DEFAULT_ILLEGAL_CHARS.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterField;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.impostpl.SignatureIcon;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSignatureInfo;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class TemplateSaveHelper {
	
	
	
	/**
	 * 保存用于排版的模板<br>
	 * 本方法进行明版拼大版方式的模板保存.<br>
	 * @param parentComp 对话框的父控件.
	 * @param workingSignature 工作中的大版对象.
	 * @param context 进行排版时的上下文对象.
	 * @param isSaveAs 是否为另存为的方式.
	 * @return 保存是否成功.
	 */
	public final static boolean saveTemplate(Component parentComp, 
			  WorkingSignature workingSignature,
			  GangingContext context, 
			  boolean isSaveAs){
		// Passes a null cancel array, so a cancelled dialog is not reported to the caller apart
		// from the false result.
		return saveTemplate(parentComp, workingSignature, context, isSaveAs, null);
	}
	
	/**
	 * 保存用于排版的模板<br>
	 * 本方法进行明版拼大版方式的模板保存.<br>
	 * @param parentComp 对话框的父控件.
	 * @param workingSignature 工作中的大版对象.
	 * @param context 进行排版时的上下文对象.
	 * @param isSaveAs 是否为另存为的方式.
	 * @param isCancel 如果用户取消了,标记为true.通过1长度boolean数组来取得数据.可以为null. 
	 * @return 保存是否成功.
	 */
	public final static boolean saveTemplate(Component parentComp, 
			  WorkingSignature workingSignature,
			  GangingContext context, 
			  boolean isSaveAs, 
			  boolean isCancel[]){
		// The copy, not the working template, is renamed, given a new ID and written, so a
		// cancelled or failed save leaves the working template unchanged.
		Template copy = null;
		if(workingSignature!=null){
			CopyHelper ch = new CopyHelper(false);
			ch.setCopyPageContent(false);
			// The helper is set not to copy page content, so the written template is a copy
			// without it; a null signature leaves copy null and the method returns false.
			copy = (Template) ch.copy(workingSignature.getTemplate());
		}
		// 模板副本不存在时,返回false
		if(copy==null) return false;
		ServiceFactory sf = context.getServiceFactory();
		boolean r = false;
		
		WorkingSignatureInfo info = workingSignature.getWorkingSheetInfo();
		
		// The dialog is used for save-as and for a signature that has never been saved
		// (PATH_NONE); otherwise the stored status chooses a direct write to a local file or to a
		// system node, and any other status returns false with no message.
		if(isSaveAs || info.getSavePathStatus()==WorkingSignatureInfo.PATH_NONE){
			// 按另保存方式或者保存路径不存在处理
			String title = isSaveAs?R.COMMAND_TEMPLATE_SAVEAS:R.COMMAND_TEMPLATE_SAVE;
			//显示选择路径的对话框
			File tplFile = selectSaveFile(parentComp, title, R.COMMAND_TEMPLATE_SAVE, copy.getName(), sf);
			if(tplFile!=null){
				if(isSaveAs){
					//按另存方式时,都重新设置模板副本的ID
					copy.setElementID(UUID.randomUUID());
				}
				//将模板副本保存到文件.
				String extName = sf.getTemplateService().getTemplateType().getExtension();
				// The display name is the file name with as many trailing characters removed as
				// the extension has, e.g. with a four-character extension such as .abc, job.abc
				// gives job; this relies on the chosen name ending in the extension.
				String fileName = tplFile.getName().substring(0, tplFile.getName().length()-extName.length());
				copy.setName(fileName);//设置副本的显示名称.
				r = saveTemplateToFile(copy, tplFile, sf);
				
				if(r){ 
					//设置作品中重要的信息为该模板的保存路径,并且是本地保存方式.
					workingSignature.getWorkingSheetInfo().setSavePath(tplFile.getPath(), WorkingSignatureInfo.PATH_LOCAL);
					//设置模板的显示名称
					workingSignature.getTemplate().setName(fileName);
					if(isSaveAs){
						//另存时ID也有更改,因此也要更改工作中的模板ID.
						workingSignature.getTemplate().setElementID(copy.getElementID());
					}
					//通知工作区更新大版对象.
					context.getWorkspaceContent().update(workingSignature.getTemplate());
				}else{
					JOptionPane.showMessageDialog((JFrame)parentComp, R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
				}
			}else{
				//用户取消时
				if(isCancel!=null){
					isCancel[0] = true;//标记用户取消本动作
				}
				r = false;
			}
		}else{
			// The direct branches only write the copy to the known location; they change nothing
			// on the working signature and do not notify the workspace.
			if(info.getSavePathStatus()==WorkingSignatureInfo.PATH_LOCAL){
				//文件路径保存到本地.
				File tplFile = new File(info.getSavePath());
				r = saveTemplateToFile(copy, tplFile, sf);
				if(!r){
					JOptionPane.showMessageDialog((JFrame)parentComp, R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
				}
			}else if(info.getSavePathStatus()==WorkingSignatureInfo.PATH_SYSTEM){
				//将模板保存到指定的TemplateFileNode节点.
				TemplateFileNode tplFile = workingSignature.getWorkingSheetInfo().getTemplateNodeFile();
				r = saveTemplateToNodeFile(copy, tplFile, sf);
				if(!r){
					JOptionPane.showMessageDialog((JFrame)parentComp, R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		return r;
	}

	/**
	 * 将模板副本保存到指定的文件节点.(PATH_SYSTEM)
	 * @param copy 模板副本.
	 * @param tplFile 存储位置
	 * @param sf 服务工厂
	 * @return true表示保存成功.
	 */
	public final static boolean saveTemplateToNodeFile(Template copy, TemplateFileNode tplFile, ServiceFactory sf){
		return sf.getTemplateService().save(tplFile, copy);
	}
	
	/**
	 * 将模板副本保存到指定的文件.(PATH_LOCAL)
	 * @param copy 模板副本.
	 * @param tplFile 存储的文件路径
	 * @param sf 服务工厂
	 * @return true表示保存成功.
	 */
	public final static boolean saveTemplateToFile(Template copy, File tplFile, ServiceFactory sf){
		return sf.getTemplateService().save(tplFile, copy);
	}
	
	/**
	 * 选择保存模板文件路径.(默认保存到导入导出目录)
	 * @param parent 对话框的父控件
	 * @param title 对话框的标题
	 * @param approveButtonText 提示符按钮的文字
	 * @param defaultFileName 默认文件名
	 * @param sf 服务工厂
	 * @return 返回选中的文件.
	 */
	public final static File selectSaveFile(Component parent, String title, String approveButtonText, String defaultFileName, ServiceFactory sf){
		PreferencesService pref = sf.getPreferencesService();
		Preferences node = pref.userRootNode(); 
		JFileChooser fc = FileChooserUtil.getFileChooser(RSKey.IMPORT_EXPORT.getPrefKey(), RSKey.IMPORT_EXPORT.getPrefNode(node));
		// Turning off the accept-all filter leaves the template filter as the only choice in the
		// dialog.
		fc.setAcceptAllFileFilterUsed(false);
				
		String extName = sf.getTemplateService().getTemplateType().getExtension();
		//添加模板文件的过滤器
		String description = R.COMMON_TEMPLATE + "(*" + extName + ")";
		// FileNameExtensionFilter takes extensions without the leading dot, so the first character
		// of the template extension is dropped, while the description shows the full extension
		// after an asterisk.
		FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extName.substring(1));
		fc.setFileFilter(filter);
		fc.setDialogTitle(title);
		fc.setSelectedFile(new File(defaultFileName));
		
		File selectedFile = null;
		String inputFileName = null;
		do{
			selectedFile = FileChooserUtil.saveToFile(fc, parent, approveButtonText, true, true);
			//得到文件的显示名称.(去掉扩展名)
			if(selectedFile!=null){
				inputFileName = selectedFile.getName().substring(0, selectedFile.getName().length() - extName.length());
			}
		}while(selectedFile!=null && !checkFileName(inputFileName, parent));
		return selectedFile;
	}   
	
	/**
	 * Returns true for a null name or for one with none of the illegal characters; at the first
	 * match both loops stop, and an error dialog listing the illegal characters is shown before
	 * false is returned.
	 */
	private static boolean checkFileName(String filename, Component comp) {
			
		boolean r = true;
		if(filename!=null){
			for (char c : filename.toCharArray()) {
				if(!r) break;
				for (char l : FilterField.DEFAULT_ILLEGAL_CHARS) {
					if(!r) break;
					if(c==l){
						r = false;
					}
				}
			}
		}
		if(!r){
			String message = FilterField.buildIllegalMessage(FilterField.DEFAULT_ILLEGAL_CHARS);
			JOptionPane.showMessageDialog(comp, message, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
		}
		return r;
	}
	
	
	/**
	 * 保存模板对象到磁盘上的图像文件.
	 * @param template 模板对象.
	 * @param zoomScale 比例.
	 * @param formatName 图像文件格式.<code>ImageIO.getWriterFormatNames();</code>
	 * @param output 输出的文件.
	 * @throws IOException 图像写入异常
	 */
	public final static void saveTemplateToImageFile(Template template, float zoomScale, String formatName, File output) throws IOException {
		// An unknown formatName makes ImageIO.write return false without throwing, and then no
		// image is written.
		BufferedImage imageSaved = saveTemplateToImage(template, zoomScale);
		ImageIO.write(imageSaved, formatName, output);
	}
	
	//将模板对象转换为图像.
	public final static BufferedImage saveTemplateToImage(Template template, float zoomScale) {
		// A new SignatureIcon gets fixed gaps of 50 between surfaces and sheets, the caller's zoom
		// and sheet names turned on; its width and height are read only after all of these are
		// set.
		SignatureIcon prevIcon = new SignatureIcon();
		prevIcon.setTemplate(template);
		prevIcon.setSurfaceGap(50.0f);
		prevIcon.setSheetGap(50.0f);
		prevIcon.setZoomScale(zoomScale);
		prevIcon.setPaintSheetName(true);
		
		int w = prevIcon.getIconWidth();
	    int h = prevIcon.getIconHeight();
		
		// TYPE_3BYTE_BGR has no alpha channel, so the fill below covers every pixel with the
		// graphics' current paint before the icon is drawn on top.
		BufferedImage imageSaved = new BufferedImage(w,h, BufferedImage.TYPE_3BYTE_BGR);
	    Graphics2D g2d = imageSaved.createGraphics();
	    g2d.fill(new Rectangle2D.Double(0,0,w,h));
	    // The hints are set before paintIcon so they apply to the icon's shapes and text.
	    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //抗锯齿
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);//文本抗锯齿
	    // A new JLabel serves only as the component argument; the icon is painted at the origin
	    // and the graphics are disposed before the image is returned.
	    prevIcon.paintIcon(new JLabel(), g2d, 0,0);
	    g2d.dispose();
	    return imageSaved;
	}
	
	
}
