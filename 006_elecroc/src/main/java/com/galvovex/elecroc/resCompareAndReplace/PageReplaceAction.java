/*
 * A toolbar action that replaces one compared page with the other after the user confirms. On YES,
 * it takes the chosen pages out of the resource lists, keeps them in the owner's replacedA and
 * replacedB collections, and records the pair through addReplacedMap. The owner must be a
 * PageCompareStyle2Panel whose first two resource containers are ResourceLists. Store mode swaps
 * the order in which the pages appear in the message and in the record, and it leaves the first
 * list unchanged.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class PageReplaceAction extends AbstractAction {
	private static final long serialVersionUID = -7553368633541168097L;

	static final SystemParam param = SystemParam.getInstance();

	protected IPageCompare compareOwner;

	public PageReplaceAction(IPageCompare compareOwner, ImageIcon imageIcon) {
		this(compareOwner, null, imageIcon);
	}

	public PageReplaceAction(IPageCompare compareOwner, String description, ImageIcon imageIcon) {
		this.compareOwner = compareOwner;

		// A blank or whitespace-only description sets no tooltip.
		if (description != null && !"".equals(description.trim()))
			putValue(SHORT_DESCRIPTION, description);

		if (imageIcon != null)
			putValue(SMALL_ICON, imageIcon);
	}

	/**
	 * Two resources match only when both are non-null and their ids and paths are both equal.
	 */
	protected boolean compareResource(DefaultJobResource resA, DefaultJobResource resB) {
		if (resA == null || resB == null)
			return false;

		if (resA.getId().equals(resB.getId()) && resA.getPath().equals(resB.getPath()))
			return true;

		return false;
	}

	// 当多选时，产生多选的替换页面信息
	protected Object getMessageComponent(List<JobResource> selectedResourceA,
			List<JobResource> selectedResourceB) {

		// A null list or lists of different lengths give null, so the confirm dialog shows no
		// message body.
		if (selectedResourceA == null || selectedResourceB == null
				|| selectedResourceA.size() != selectedResourceB.size())
			return null;

		StringBuilder buf = new StringBuilder(param.getString(
				"page.replaceConfirm", "您确定要进行如下页面替换吗？")
				+ "\n");
		int rows = selectedResourceA.size();
		for (int i = 0; i < rows; i++) {
			DefaultJobResource jr = (DefaultJobResource) selectedResourceB
					.get(i);
			String temp;
			if (param.isEnglishLocale()) {
				temp = "replace";
			} else {
				temp = "替换";
			}
			// Each line reads "<entry from the second list> replace <entry at the same index in
			// the first list>". The verb is English or Chinese depending on the locale.
			buf.append(PageCompareStyle2Panel.getResourceString(jr)).append("   ")
					.append(temp);
			jr = (DefaultJobResource) selectedResourceA.get(i);
			buf.append("   ").append(PageCompareStyle2Panel.getResourceString(jr)).append('\n');
		}

		return UIUtil.createLongMessageObject(buf.toString());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultJobResource selectedResourceA = (DefaultJobResource) compareOwner.getComparedPageA();
		DefaultJobResource selectedResourceB = (DefaultJobResource) compareOwner.getComparedPageB();
		
		boolean isStoreMode = ((PageCompareStyle2Panel)compareOwner).isStoreMode();
		// 确认对话框
		List<JobResource> resourceListA = new ArrayList<JobResource>();
		List<JobResource> resourceListB = new ArrayList<JobResource>();
		resourceListA.add(selectedResourceA);
		resourceListB.add(selectedResourceB);
		final String title = param.getString("page.replace", "页面替换");
		// Passing the lists in swapped order in store mode makes the dialog read "A replace B"
		// instead of "B replace A".
		int r = JOptionPane
				.showConfirmDialog(compareOwner.getWindow(), getMessageComponent(
					isStoreMode ? resourceListB : resourceListA,
					isStoreMode ? resourceListA : resourceListB), title, JOptionPane.YES_NO_OPTION);
		if (r != JOptionPane.YES_OPTION)
			return;
		ResourceContainer[] rcs = compareOwner.getResourceContainers();
		List<JobResource> data = new ArrayList<JobResource>();
		data.add(selectedResourceA);
		// In store mode, page A stays in the first list, but it is still recorded in replacedA
		// below.
		if (!isStoreMode){
			((ResourceList) rcs[0]).removeData(data);
		}
		((PageCompareStyle2Panel) compareOwner).replacedA.clear();
		((PageCompareStyle2Panel) compareOwner).replacedA.add(selectedResourceA);
		// The one-element list is reused for page B because removeData takes a list.
		data.clear();
		data.add(selectedResourceB);
		((ResourceList) rcs[1]).removeData(data);
		((PageCompareStyle2Panel) compareOwner).replacedB.clear();
		((PageCompareStyle2Panel) compareOwner).replacedB.add(selectedResourceB);
		//保存替换记录
		if(!isStoreMode){
			// The first argument is the page being replaced. This is A normally and B in store
			// mode, which matches the order shown in the confirm dialog.
			compareOwner.addReplacedMap(selectedResourceA, selectedResourceB);
		}else{
			compareOwner.addReplacedMap(selectedResourceB, selectedResourceA);
		}
	}
}
