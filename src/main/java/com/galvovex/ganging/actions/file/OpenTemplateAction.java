/*
 * Lets the user pick a template file, loads it through TemplateLoadHelper, opens it as a working
 * signature and records the file path as a local save path. It then points every smart mark on the
 * current working signature's sheets at that signature's template, and when SurfaceUtil reports
 * apply-all, pushes mark parameters to all opened templates. Cancelling the chooser does nothing;
 * an IOException prints its stack trace and shows an error dialog, and if loadTemplate throws,
 * open is never reached.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSignatureInfo;
import com.galvovex.ganging.manager.template.TemplateLoadHelper;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class OpenTemplateAction extends AbstractAction {
	private static final long serialVersionUID = 7985189687482945603L;

	private GangingContext gangingContext = null;

	public OpenTemplateAction(GangingContext gangingContext) {
		this(gangingContext, R.COMMAND_OPEN);
	}

	public OpenTemplateAction(GangingContext gangingContext, String name) {
		this.gangingContext = gangingContext;
		putValue(NAME, name);
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/template_open.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_TEMPLATE_OPEN);
		putValue(ACTION_COMMAND_KEY, "ganging.file.open");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		// A null file means the user cancelled the chooser.
		File srcFile = TemplateLoadHelper.selectOpenTemplateFile(win, R.COMMAND_TEMPLATE_OPEN, null, serviceFactory);
		if (srcFile == null) 
			return;
		try {
			Template tpl = TemplateLoadHelper.loadTemplate(srcFile, serviceFactory);
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().open(tpl);
			// The save path is stored with the PATH_LOCAL kind, tying the new working signature to
			// the file it was loaded from.
			workingSignature.getWorkingSheetInfo().setSavePath(srcFile.getPath(),
					WorkingSignatureInfo.PATH_LOCAL);
			
			// This reads the current working signature rather than the one just opened, so it must
			// run after open(tpl).
			smartMarksSetRelativeParams();
			
			if(SurfaceUtil.isApplyAll(gangingContext))
			{
				//应用于已打开的模板
				SurfaceUtil.applyMarkParamToAllOpenedTemplate(gangingContext);
			}
				
		} catch (IOException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(win, R.GANGING_MESSAGE_TPLERROR, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * 给智能印记设置当前的模板
	 */
	private void smartMarksSetRelativeParams()
	{
		// Visits each sheet of the template's signature and each smart mark on it; a sheet with an
		// empty mark list adds nothing.
		Template current = gangingContext.getCurrentWorkingSignature().getTemplate();
		List<Sheet> sheets = current.getSignature().getSheetList();
		for(Sheet sheet : sheets)
		{
			List<SmartMark> smartMarks = sheet.getSmartMarks();
			for(SmartMark smartMark : smartMarks)
			{
				smartMark.setCurrentTemplate(current);
			}
		}
	}
}
