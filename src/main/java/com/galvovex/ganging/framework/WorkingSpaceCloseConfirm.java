/*
 * Asks whether to keep the edits of a dirty working signature that is being closed, and returns
 * the option chosen. A model that is not dirty returns QUIT with no dialog. A template gets save,
 * discard and cancel buttons; a surface gets all four options, including submit. SAVE and SUBMIT
 * do their saving before returning. closingSignature carries the signature from the public confirm
 * into the private overloads, and gangingContext is cast to JFrame as the dialog parent.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.manager.surface.SurfaceSaveHelper;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.model.Surface;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 拼版空间关闭时确认
 *
 */
public class WorkingSpaceCloseConfirm {
	
	// 拼版编辑器
	private GangingContext gangingContext;
	
	// 当前正在关闭的工作页面
	private WorkingSignature closingSignature;
	
	public WorkingSpaceCloseConfirm(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
	}
	
	/**
	 * 确认选项
	 *
	 */
	public enum CloseConfirmOption {
		/**
		 * Declaration order is relied on: parse maps dialog button indexes to options by ordinal,
		 * with SUBMIT 0, SAVE 1, QUIT 2 and CANCEL 3.
		 */
		SUBMIT(R.COMMAND_SUBMIT),
		SAVE(R.COMMAND_SAVE),
		QUIT(R.GANGING_DISCARD),
		CANCEL(R.DIALOG_CANCEL);
		
		private String name;
		
		CloseConfirmOption(String name) {
			this.name = name;
		}
		
		@Override
		public String toString() {
			// JOptionPane shows each option through toString, so this label becomes the button
			// text.
			return name;
		}
		
		/**
		 * The lookup is a linear scan by ordinal. Any value that matches no option, such as 4,
		 * yields CANCEL.
		 */
		public static CloseConfirmOption parse(int ordinal) {
			for (CloseConfirmOption option : values()) {
				if (option.ordinal() == ordinal) {
					return option;
				}
			}
			
			return CANCEL;
		}
	}
	
	/**
	 * 关闭拼版工作页面时，确认是否要保存
	 * @param workingSignature
	 * @return 
	 */
	public CloseConfirmOption confirm(WorkingSignature workingSignature) {
		GangingModel model = workingSignature.getModel();
		
		// A clean model closes straight away as QUIT, and closingSignature is left as it was.
		if (!model.isDirty()) {
			return CloseConfirmOption.QUIT;
		}
		
		// The overloads only receive a Template or a Surface, so the whole signature is kept here
		// for the save helpers.
		closingSignature = workingSignature;
		if (workingSignature.isSurfaceWorkingSheet()) { // 拼大版
			return confirm(workingSignature.getSurface());
		} else { // 拼模板
			return confirm(workingSignature.getTemplate());
		}
	}
	
	private CloseConfirmOption confirm(Template tpl) {
		// The name is cut to 45 characters before it is placed in quotes in the message.
		String name = StringUtils.abbreviate(tpl.getName(), 45);
		String msg = R.COMMON_TEMPLATE + "\"" + name + "\"" + R.GANGING_EDIT_ALERT;
		
		// The dialog returns -1 when it is closed without pressing a button, and this is mapped to
		// CANCEL.
		int result = JOptionPane.showOptionDialog(
				(JFrame) gangingContext,
				msg,
				R.COMMAND_CLOSE,
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				new Object[] { CloseConfirmOption.SAVE, CloseConfirmOption.QUIT, CloseConfirmOption.CANCEL },
				CloseConfirmOption.SAVE);
		
		// 按钮下标从SAVE开始，需加1才对应枚举序号
		CloseConfirmOption option = (result == -1)? CloseConfirmOption.CANCEL
				: CloseConfirmOption.parse(result + 1);
		
		// Only SAVE does any work. For example, pressing Discard returns index 1, which parse(2)
		// turns into QUIT, and QUIT is returned unchanged.
		switch (option) {
		case SAVE:
			// 保存并关闭模板
			boolean [] isCancel = new boolean[1];
			// The one-element isCancel array is read after the call as an out-flag from
			// saveTemplate. When it is true, the SAVE answer is returned as CANCEL.
			WorkingSignature workingSignature = closingSignature;
		    TemplateSaveHelper.saveTemplate(
		    		(JFrame) gangingContext,
		    		workingSignature,
		    		gangingContext,
		    		false,
		    		isCancel);
		    if (isCancel[0]) {
		    	option = CloseConfirmOption.CANCEL;
		    }
			break;
		}
		
		return option;
	}
	
	/**
	 * 是否要关闭大版，退出拼工作
	 * @return
	 */
	private CloseConfirmOption confirm(Surface surface) {
		String name =  StringUtils.abbreviate(surface.getName(), 45);
		String msg = R.COMMON_SURFACE +"\"" + name +" \"" + R.GANGING_EDIT_ALERT;
        // All four values are offered in ordinal order, so the button index equals the ordinal and
        // parse(result) needs no offset. SUBMIT is the default button.
        int result = JOptionPane.showOptionDialog((JFrame)gangingContext, msg, R.COMMAND_CLOSE, JOptionPane.YES_NO_CANCEL_OPTION,  JOptionPane.QUESTION_MESSAGE, null,CloseConfirmOption.values(), CloseConfirmOption.SUBMIT);
        
        CloseConfirmOption option = (result == -1)? CloseConfirmOption.CANCEL
        		: CloseConfirmOption.parse(result);
        switch (option) {
        case SUBMIT:
        	// 保存并提交申请
				int resolution = 72;
				// The surface is saved and then submitted, and the option stays SUBMIT whatever
				// either call does.
				gangingContext.getServiceFactory().getSurfaceService()
						.save(surface);
				gangingContext.getServiceFactory().getSurfaceService()
						.submitSurface((JFrame) gangingContext,resolution, surface);
            break;
        case SAVE:
            WorkingSignature workingSignature = closingSignature;
			// The SAVE answer is replaced by whatever option SurfaceSaveHelper.saveSurface
			// returns.
			option = SurfaceSaveHelper.saveSurface(
            				(JFrame) gangingContext,
            				workingSignature,
            				gangingContext,
            				false);
            break;
        case QUIT:
            // QUIT and CANCEL are returned with no further action.
            break;
        case CANCEL:
            break;
        }
        
        return option;
	}
}
