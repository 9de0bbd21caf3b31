/*
 * Asks where to save a template and under what name. init builds a tree of template folders from
 * the file system and template services. doValidate checks the chosen folder and the name before
 * OK is accepted. Callers can preset the name and folder, then read back the selected folder node
 * and the trimmed name.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.AbstractOkCancelDialog;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.DirTreeModel;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 保存模板到模板库的对话框：选择模板目录并输入模板名称
 */
public class SaveTemplateDialog extends AbstractOkCancelDialog {

	private static final long serialVersionUID = 1L;

	private NodeStructureTree dirTree;

	private JTextField nameTextField = new JTextField(20);

	public SaveTemplateDialog(Dialog owner, GangingContext gangingContext, String title) {
		super(owner, title);
		init(gangingContext);
	}

	public SaveTemplateDialog(Frame owner, GangingContext gangingContext, String title) {
		super(owner, title);
		init(gangingContext);
	}

	private void init(GangingContext gangingContext) {
		ServiceFactory sf = gangingContext.getServiceFactory();
		dirTree = new NodeStructureTree(new DirTreeModel(new TemplateRootNode(
				sf.getFileSystemService(), sf.getTemplateService())));
		// Selects the first row so the tree opens with a selection.
		dirTree.setSelectionRow(0);
		JScrollPane treePane = new JScrollPane(dirTree);
		treePane.setPreferredSize(new Dimension(300, 250));
		JPanel namePane = new JPanel(new BorderLayout(5, 5));
		namePane.add(new JLabel(R.GANGING_TEMPLATE_NAME), BorderLayout.WEST);
		namePane.add(nameTextField, BorderLayout.CENTER);
		JPanel center = new JPanel(new BorderLayout(5, 5));
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		center.add(new JLabel(R.COMMON_TEMPLATE_DIR), BorderLayout.NORTH);
		center.add(treePane, BorderLayout.CENTER);
		center.add(namePane, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(layoutDialog(center, R.DIALOG_OK));
	}

	protected boolean doValidate() {
		String msg = null;
		TemplateDirNode dir = getSelectedTemplateDir();
		String name = getTemplateFileName();
		// Checks run in order: a folder must be chosen, and the name must be non-empty and must
		// not start with a dot. A clash with an existing template file in that folder asks for
		// confirmation instead of failing.
		if (dir == null) {
			msg = R.GANGING_DIR_NULLTIP;
		} else if (name.length() == 0) {
			msg = R.GANGING_NAME_EMPTYALERT;
		} else if (name.startsWith(".")) {
			msg = R.GANGING_TEMPLATENAME_INVALID;
		} else if (dir.checkChildDisplayName(name, TemplateFileNode.class) != null) {
			int r = JOptionPane.showConfirmDialog(this, R.GANGING_TEMPLATE_EXISTTIP, getTitle(),
					JOptionPane.YES_NO_OPTION);
			// Yes accepts the save and No keeps the dialog open; this answer is returned directly,
			// without going through warn.
			return r == JOptionPane.YES_OPTION;
		}
		return warn(msg);
	}

	public void setDefautTplName(String name) {
		nameTextField.setText(name);
	}

	/**
	 * 默认选中的目录（例如上次保存的目录）
	 */
	public void setTargetDirNode(TemplateDirNode dirNode) {
		// A null node leaves the current selection, such as the first row, in place.
		if (dirNode != null) {
			dirTree.setSelectedNode(dirNode);
		}
	}

	public TemplateDirNode getSelectedTemplateDir() {
		AbstractNode node = dirTree.getSelectedNode();
		// Any selected node that is not a template folder counts as no folder, which doValidate
		// reports.
		return node instanceof TemplateDirNode ? (TemplateDirNode) node : null;
	}

	public String getTemplateFileName() {
		// Surrounding spaces are dropped, so a name made only of spaces counts as empty.
		return nameTextField.getText().trim();
	}
}
