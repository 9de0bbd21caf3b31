/*
 * Copies the surface that a subclass reports as selected, asks the user to name the copy, saves it
 * through the surface service and then shows the surface view. If nothing is selected, a warning
 * is shown and nothing else happens. The name prompt repeats until checkName accepts the trimmed
 * input or the user cancels. Subclasses supply only getCurrentSelectedSurface.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public abstract class DuplicateSurfaceAction extends AbstractAction {

	private static final long serialVersionUID = 3636856234681608483L;

	private static final String ACTION_NAME = R.COMMAND_SIGNATURE_COPY;

	private GangingContext gangingContext;

	public DuplicateSurfaceAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;

		// 初始化菜单文字、工具提示
		putValue(Action.NAME, ACTION_NAME);
		putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/copy.png"));// Icon
		putValue(SHORT_DESCRIPTION, getValue(Action.NAME));// ToolTip
		putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.duplicate_surface");

		// 初始化快捷键
		UIUtil.installAccelerator(this);
	}

	/**
	 * Subclasses decide where the selection comes from; returning null makes actionPerformed warn
	 * and return before any prompt.
	 */
	protected abstract Surface getCurrentSelectedSurface();

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		Surface surface = this.getCurrentSelectedSurface();
		if (surface == null) {
			JOptionPane.showMessageDialog(
					owner,
					R.GANGING_SIGNATURECOPY_NONETIP,
					ACTION_NAME, JOptionPane.WARNING_MESSAGE
					);
			return;
		}

		// The first suggestion is the original name with the copy suffix appended, so a surface
		// named A is proposed as A followed by R.COMMON_NAME_COPY.
		String newSurfaceName = surface.getName() + R.COMMON_NAME_COPY;

		// Each pass shows the previously typed, trimmed name as the default. A null result means
		// the user cancelled, so no copy is saved.
		do {
			newSurfaceName = UIUtil.inputName(owner,
					R.GANGING_SIGNATURENAME_NULLTIP, ACTION_NAME,
					newSurfaceName, 100);
			if (newSurfaceName == null) {
				return;
			}

			// Trimming before validation sends names made only of spaces to the empty-name check
			// instead of saving them.
			newSurfaceName = newSurfaceName.trim();
		} while (!this.checkName(newSurfaceName, owner));
		// TODO 是否需要有文件锁定机制？（防止一个文件被多个用户同时改写）
		SurfaceService surfaceService = gangingContext.getServiceFactory().getSurfaceService();

		// 设置新的Surface名字
		CopyHelper helper = new CopyHelper();
		// The surface variable is reassigned to the result of CopyHelper.copy, so only that object
		// gets the new name and is saved.
		Object object = helper.copy(surface);
		surface = (Surface) object;
		surface.setName(newSurfaceName);
		surfaceService.save(surface);

		ViewManager viewManager = gangingContext.getViewManager();
		viewManager.showView(ViewTypeEnum.Surface);
	}

	/**
	 * 只是验证，不作任何其他处理。
	 * @return 名字是否合法(即不为空，没有重名，不以"."开始)
	 */
	private boolean checkName(String newSurfaceName, Window owner) {
		// Returns true only if the name is non-empty, does not start with "." and the surface name
		// service's checkName returns false; a true result there is treated as an existing name.
		// On failure, one warning with the matching message is shown.
		boolean bRet = false;

		String title = ACTION_NAME;
		String msg = "";
		if (newSurfaceName.equals("")) {
			msg = R.GANGING_NAME_EMPTYALERT;
		} else if (newSurfaceName.startsWith(".")) {
			// 以.开头的名字（Sheet名字、Surface名字）为保留名字，各个地方都应该不能使用
			msg = R.GANGING_SIGNATURENAME_ILLEGAL;
		} else if(gangingContext.getSurfaceNameService().checkName(newSurfaceName)) {
			msg = R.GANGING_SIGNATURENAME_EXISTTIP;
		} else {
			bRet = true;
		}

		// The first failing rule picks msg, so the user sees one message per attempt.
		if (!bRet) {
			JOptionPane.showMessageDialog(owner, msg, title,
					JOptionPane.WARNING_MESSAGE);
		}

		return bRet;
	}

}
