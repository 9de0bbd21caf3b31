/*
 * Runs the create, edit and save flows for smart marks, using a modal property dialog and the
 * smart mark service. Every edit flow copies the mark, lets the dialog change only the copy, and
 * on confirmation copies the values back into the original object. Three public entry points call
 * one private editSmartMark with different flags for edit mode, workspace mode and saving to the
 * file tree. Saving goes either to a file node under a chosen tree directory or to a plain .fsm
 * file picked in a file chooser. The last directory confirmed in the save dialog is kept in static
 * state and shared by every later call.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterField;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.BarSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.CustomSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.RectangleSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.RegSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SampleSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.TextSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.ganging.common.ReflectionUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;
import com.galvovex.ganging.view.MarkView;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public final class SmartMarkSaveHelper {	
	// 目标智能标记文件目录
	private static AbstractDirNode lastDirNode = null;

	
	/*
	 * 新建独立智能标记
	 * 
	 * @param gangingContext
	 * 			
	 * @param parentDirNode
	 *            如果为null，弹出保存对话框选择目标目录；如果不为null，默认保存到该目录
	 *  @param originalSmartMark 可能为null
	 */
	public static final boolean createSmartMark(
			Window owner,
			GangingContext gangingContext,
			SmartMarkDirNode parentDirNode,
			SmartMark originalSmartMark){
		
		// Flags for creation: not an edit, not workspace mode, and the accepted mark is written to
		// the file tree. With a null parentDirNode the save step asks the user for a directory.
		return  editSmartMark(owner, gangingContext, parentDirNode, originalSmartMark, false, false, true);
	}
	
	
	/*
	 * 编辑文件树中的指定独立智能标记
	 * 
	 * @param destFileNode 目标文件节点，父节点必须为SmartMarkDirNode
	 */
	public static final boolean editSmartMarkFileNode(
			Window owner,
			GangingContext gangingContext,
			SmartMarkFileNode destFileNode){
		
		// The cast needs the file node's parent to be a SmartMarkDirNode. That directory becomes
		// the save target, so the edited mark is written back next to its own file.
		SmartMarkDirNode parentDirNode = (SmartMarkDirNode)destFileNode.getParent();
		SmartMarkService smartMarkService = gangingContext.getServiceFactory().getSmartMarkService();
		
		SmartMark smartMark = smartMarkService.get(destFileNode);
		
		return editSmartMark(owner, gangingContext, parentDirNode, smartMark, true, false, true);
	}
	
	/*
	 * 编辑工作区中的在工作区中（所有页）正在被使用的智能标记
	 */
	public static final boolean editSmartMarkInWorkspace(
			Window owner,
			GangingContext gangingContext,
			SmartMarkDirNode parentDirNode,
			SmartMark originalSmartMark){
		
		// Workspace mode builds the property view with the workspace context and skips the file
		// save. The edits reach only the in-memory mark that the workspace already uses.
		return editSmartMark(owner, gangingContext, parentDirNode, originalSmartMark, true, true, false);
	}
	
	
	
	// 基础编辑
	private static final boolean editSmartMark(
			Window owner,
			GangingContext gangingContext,
			SmartMarkDirNode parentDirNode,
			SmartMark originalSmartMark,
			boolean isEdit, boolean isWorkspaceEditMode, boolean isSaveToFile) {
		
		// A null mark ends the flow before any dialog opens and returns false, the same result as
		// a cancel.
		if( originalSmartMark == null){
			return false;
		}
		
		// 预先复制一个副本用来处理，若取消就不进行任何处理；
		CopyHelper copyHelper =  new CopyHelper(false);
		// The dialog edits only this copy. The original stays untouched until OK, so a cancel
		// needs no rollback.
		SmartMark copyMark = (SmartMark)copyHelper.copy(originalSmartMark);
		
		SmartMarkPropertyView markPropertyView = createSmartMarkPropertyView(
				gangingContext, copyMark, isWorkspaceEditMode);
		
		SmartMarkPropertyDialog dialog = createSmartMarkPropertyDialog(
				owner, gangingContext, parentDirNode, copyMark, isEdit, markPropertyView);
		// The dialog is modal, so showMe blocks until it is disposed. The result flags are read
		// only after that.
		dialog.showMe();
		
		if (!dialog.isOkPressed()) {
			return false;
		}
		
		//先从副本中提取全部属性
		copyMark.copyTo(originalSmartMark, copyHelper);
		String fileName=dialog.getSmartMarkName();
		originalSmartMark.setName(fileName);
		
		//保存到文件树中
		if(isSaveToFile)
			saveToNodeFile(owner,gangingContext,parentDirNode,originalSmartMark);
		
		//添加到当前工作区
		if(dialog.isAddToSheet()){
			
			WorkSpacePane workSpacePane=gangingContext.getWorkspaceContent().getActiveWorkspace();
			if(workSpacePane!=null){
				List<SmartMark> marks = new ArrayList<SmartMark>();
				marks.add(originalSmartMark);
				SmartMarkUtil.importSmartMark(marks, workSpacePane);
			}
		}
		
		// Returns true once the dialog is accepted, even if the file save failed. That failure is
		// reported by its own message box.
		return true;
	}

	// 工厂方法 - 产生智能标记属性视图
	private static final SmartMarkPropertyView createSmartMarkPropertyView(
			GangingContext gangingContext, SmartMark smartMark,boolean isWorkspaceEditMode) {

		// Stays null if reflection throws. The exception is printed and the null view is handed on
		// to the dialog.
		SmartMarkPropertyView markPropertyView = null;
		try {
			ServiceFactory serviceFactory = 
				gangingContext.getServiceFactory();

			SmartMarkType type = smartMark.getType();
			Class<? extends SmartMarkPropertyView> markPropertyViewClass = getSmartMarkPropertyView( type);
			
			// The view class needs a constructor matching the chosen argument types exactly.
			// Workspace mode calls the (WorkspaceContext, ServiceFactory) constructor, and the
			// other mode calls the (ServiceFactory) one.
			if(isWorkspaceEditMode){
				Object args[] = { (WorkspaceContext)gangingContext, serviceFactory };
				Class<?> argsClass[] = { WorkspaceContext.class, ServiceFactory.class};
				
				markPropertyView = (SmartMarkPropertyView) ReflectionUtil
						.getObjectByConstructor(markPropertyViewClass, args,
								argsClass);
			}else{
				Object args[] = { serviceFactory };
				Class<?> argsClass[] = { ServiceFactory.class};

				markPropertyView = (SmartMarkPropertyView) ReflectionUtil
						.getObjectByConstructor(markPropertyViewClass, args,
								argsClass);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return markPropertyView;
	}

	private static final Class<? extends SmartMarkPropertyView> getSmartMarkPropertyView(
			SmartMarkType smartMarkType) {

		// Fold and Crop marks share the sample view. Line marks, and any type without its own
		// case, use the registration view.
		switch (smartMarkType) {
		case FoldSmartMark:
		case CropSmartMark:
			return SampleSmartMarkPropertyView.class;
		case RegSmartMark:
			return RegSmartMarkPropertyView.class;
		case LineSmartMark:
			return RegSmartMarkPropertyView.class;
		case RectangleSmartMark:
			return RectangleSmartMarkPropertyView.class;
		case TextSmartMark:
			return TextSmartMarkPropertyView.class;
		case BarSmartMark:
			return BarSmartMarkPropertyView.class;
		case CustomSmartMark:
			return CustomSmartMarkPropertyView.class;
		default:
			return RegSmartMarkPropertyView.class;

		}

	}

	// 产生智能标记属性框
	private static final SmartMarkPropertyDialog createSmartMarkPropertyDialog(
			Window owner, GangingContext gangingContext,
			SmartMarkDirNode parentDirNode, SmartMark smartMark,
			boolean isEdit, SmartMarkPropertyView markPropertyView) {

		String title = isEdit ? R.GANGING_SMARTMARK_EDIT
				: R.GANGING_SMARTMARK_NEW;

		SmartMarkType type = smartMark.getType();
		// Only Reg, Line, Bar and Custom marks get a specialized dialog. Any other type, for
		// example TextSmartMark, gets the base dialog, and every branch casts the owner to Frame.
		switch (type) {
		case RegSmartMark:
			return new RegSmartMarkPropertyDialog((Frame) owner, title,
					gangingContext, parentDirNode, smartMark, markPropertyView,
					isEdit);
		case LineSmartMark:

			return new LineSmartMarkPropertyDialog((Frame) owner, title,
					gangingContext, parentDirNode, smartMark, markPropertyView,
					isEdit);
		case BarSmartMark:

			return new BarSmartMarkPropertyDialog((Frame) owner, title,
					gangingContext, parentDirNode, smartMark, markPropertyView,
					isEdit);
		case CustomSmartMark:
			return new CustomSmartMarkPropertyDialog((Frame) owner, title,
					gangingContext, parentDirNode, smartMark, markPropertyView,
					isEdit);
		default:
			return new SmartMarkPropertyDialog((Frame) owner, title,
					gangingContext, parentDirNode, smartMark, markPropertyView,
					isEdit);

		}
	}

	/*
	 * 另存为fsm文件
	 */
	public static final void saveAsToFile(Component parentComponent,
			GangingContext gangingContext, SmartMark smartMark) {

		ServiceFactory serviceFactory = gangingContext.getServiceFactory();

		// 获取目标文件名
		String fileName = smartMark.getName();
		
		// The mark's current name is the default file name. The approve button text is null here.
		File file = selectSaveFile(parentComponent,
				R.GANGING_SMARTMARK_NEW, null, fileName, serviceFactory);
		

		// A null file means the user cancelled the chooser, so nothing is saved and no message
		// appears.
		if (file != null) {
			boolean saved = saveToFile(smartMark, file, serviceFactory);
			
			if (!saved) {
				JOptionPane.showMessageDialog(parentComponent, R.GANGING_SMARTMARK_SAVE_FAILED, R.GANGING_SMARTMARK_NEW, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	
	
	/*
	 * 创建或新建时不经过任何编辑直接保存到文件树中
	 * 
	 * @param parentDirNode
	 *            如果为null，则弹出保存对话框，由用户指定目标目录和新的名称
	 */
	public static final void saveToNodeFile(Component parentComponent,
			GangingContext gangingContext, SmartMarkDirNode parentDirNode,
			SmartMark smartMark) {

		if( smartMark == null){
			return;
		}
		
		SmartMarkDirNode dirNode = parentDirNode;

		ServiceFactory serviceFactory = gangingContext.getServiceFactory();

		// 获取目标文件名
		String fileName = smartMark.getName();

		// 获取文件将要存储的目录
		if (dirNode == null) {
			
			SaveSmartMarkDialog saveDialog = null;
			if (parentComponent instanceof Dialog) {
				saveDialog = new SaveSmartMarkDialog( (Dialog) parentComponent, gangingContext,
						R.GANGING_SMARTMARK_SAVE);
			} else {
				saveDialog = new SaveSmartMarkDialog((Frame) parentComponent, gangingContext,
						R.GANGING_SMARTMARK_SAVE);
			}

			saveDialog.setDefautName(fileName);
			// 默认定位到上次保存的目录
			saveDialog.setTargetDirNode(lastDirNode);

			saveDialog.showMe();

			// On cancel, dirNode stays null, so the block below is skipped and nothing is written
			// or refreshed.
			if (saveDialog.isOkPressed()) {
				dirNode = saveDialog.getSelectedDir();
				fileName = saveDialog.getFileName();

				lastDirNode = dirNode;
			}
		}

		if (dirNode != null) {
			SmartMarkFileNode fileNode = new SmartMarkFileNode(dirNode, fileName);

			// 保存
			boolean saved = saveToNodeFile(smartMark, fileNode, serviceFactory);
			// Only a failure shows a message box. The mark tree view is refreshed after either
			// outcome.
			String msg;
			if (saved) {
				msg = R.GANGING_SMARTMARK_CREATE_SUCCEED;
			} else {
				msg = R.GANGING_SMARTMARK_SAVE_FAILED;
				JOptionPane.showMessageDialog(parentComponent, msg, R.GANGING_SMARTMARK_NEW, JOptionPane.ERROR_MESSAGE);
			}

			// 更新智能标记树
			((MarkView)(gangingContext.getViewManager().getView(ViewTypeEnum.Mark)))
					.refresh();
		}

	}

	

	/**
	 * 保存入文件树节点
	 */
	public static final boolean saveToNodeFile(SmartMark smartMark,
			SmartMarkFileNode fileNode, ServiceFactory serviceFactory) {
		// Delegates to the service and passes its success flag through unchanged.
		return serviceFactory.getSmartMarkService().save(fileNode, smartMark);
	}

	public static final boolean saveToFile(SmartMark smartMark, File file,
			ServiceFactory serviceFactory) {
		return serviceFactory.getSmartMarkService().save(file, smartMark);
	}

	/**
	 * 选择文件
	 */
	public static final File selectSaveFile(Component parent, String title,
			String approveButtonText, String defaultFileName,
			ServiceFactory serviceFactory) {

		// The chooser is created from the user preferences node under the IMPORT_EXPORT key.
		PreferencesService prefService = serviceFactory.getPreferencesService();
		
		final Preferences pref = prefService.userRootNode();
		JFileChooser fileChooser = FileChooserUtil.getFileChooser(
				RSKey.IMPORT_EXPORT.getPrefKey(),
				RSKey.IMPORT_EXPORT.getPrefNode(pref));
		// Only the .fsm filter is offered. FileNameExtensionFilter takes the extension without its
		// dot, so the dot is stripped off.
		fileChooser.setAcceptAllFileFilterUsed(false);
		String extension = ".fsm";
		String description = R.GANGING_SMARTMARK + "(*" + extension + ")";
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				description, extension.substring(1));
		fileChooser.setFileFilter(filter);
		fileChooser.setDialogTitle(title);
		fileChooser.setSelectedFile(new File(defaultFileName));

		File destFile = null;
		String fileName = null;
		// The loop repeats until the user cancels or picks a name that passes checkFileName. A
		// rejected name shows an error and reopens the chooser.
		do {
			destFile = FileChooserUtil.saveToFile(fileChooser, parent,
					approveButtonText, true, true);
			// Removes the trailing extension length, assuming the returned name ends in ".fsm".
			// For example "Left_Reg.fsm" (12 chars) minus 4 gives "Left_Reg", and only that base
			// name is checked.
			if (destFile != null) {
				// 判断名字是否合法
				fileName = destFile.getName().substring(0,
						destFile.getName().length() - extension.length());
			}

		} while (destFile != null && !checkFileName(fileName, parent));
		return destFile;
	}

	// 文件名验证 (与AbstractNodeAction#checkChildDisplayName查重函数无关）
	private static boolean checkFileName(String fileName, Component comp) {
		boolean valid = true;
		// A null name counts as valid, which lets the caller's loop end.
		if (fileName == null) {
			return valid;
		}

		// The nested loops stop at the first character found in DEFAULT_ILLEGAL_CHARS. The error
		// message then lists the whole illegal set, not just the character that was found.
		for (char c : fileName.toCharArray()) {
			if (!valid) {
				break;
			}

			for (char illegalChar : FilterField.DEFAULT_ILLEGAL_CHARS) {
				if (!valid) {
					break;
				}

				if (c == illegalChar) {
					valid = false;
				}
			}
		}

		if (!valid) {
			// 不合法的字符
			String message = FilterField
					.buildIllegalMessage(FilterField.DEFAULT_ILLEGAL_CHARS);
			JOptionPane.showMessageDialog(comp, message, R.MESSAGE_ERROR,
					JOptionPane.ERROR_MESSAGE);
		}

		return valid;
	}

}
