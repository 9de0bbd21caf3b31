/*
 * Adapts the imposer layout for ganging resources. After the base setup it puts a new resource
 * list in the scroll pane, hides the blank-page and start-number controls, reorders the input
 * popup menu and adds composite preview to the output popup menu.
 */
package com.galvovex.elecroc.jtp.ganging.res;

import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

public class FounderGangingResView extends ImposerLayout {

	/**
	 * 文件版本ID
	 */
	private static final long serialVersionUID = 7792202051150330246L;

	/**
	 * 构造方法
	 */
	public FounderGangingResView(final ResourceViewContext ctx) {
		super(ctx);		
	}
	@Override
	public void initComponent() {
		super.initComponent();
		// Assigned after super.initComponent(), so this list is the one left in irc; the scroll
		// pane is then pointed at its component.
		irc = new ResourceList(false);
		isp.setViewportView(irc.getComponent());
		
		// 隐藏空白页按钮及起始编号输入
		blankButton.setVisible(false);
		startNumLabel.setVisible(false);
		startNumField.setVisible(false);
	}
	@Override
	protected void extendsPopupMenu() {
		super.extendsPopupMenu();	
	}
	@Override
	protected void addInputPopupMenu() {
		super.addInputPopupMenu();

		// 将移动菜单项放到置顶、置底之后
		popupMenu.remove(moveMI);
		popupMenu.add(toTopMI);
		popupMenu.add(toBottomMI);
		popupMenu.add(moveMI);
	}
	@Override
	protected void addOutputPopupMenu() {
		super.addOutputPopupMenu();

		// Appended after whatever items the base output menu added.
		popupMenu.add(compositePreviewMI);
	}
	@Override
	protected void extendsPopupMenuItemListener() {
		super.extendsPopupMenuItemListener();
	}
    @Override
	protected void setOutputContextMenuState() {
		super.setOutputContextMenuState();
	}
	
}
