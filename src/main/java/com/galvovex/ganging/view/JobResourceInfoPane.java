/*
 * A panel that shows one job resource in three tabs: its property list, its placement information
 * and a preview image. setJobResource feeds the same resource to all three. showDialog wraps this
 * panel in a modal dialog with a close button and disposes the dialog once it is closed.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class JobResourceInfoPane extends JPanel {

	private static final long serialVersionUID = 7019457657649122040L;

	private JTabbedPane infoTabbedPane;

	private JobResourcePreviewPane imagePanel;

	private PropertiesPane inputPropertyPane;

	private PagePlacementInfoPane pagePlacementPane;

	/**
	 * Holds the resource last passed to setJobResource. It is compared by identity to skip
	 * redundant refreshes.
	 */
	private JobResource curSelResource = null;

	private GangingContext gangingContext;

	/**
	 * 构造函数
	 * 
	 * @param gangingContext
	 */
	public JobResourceInfoPane(GangingContext gangingContext) {
		// With a null resource, setJobResource finds curSelResource already null and does nothing,
		// so the tabs keep their freshly constructed state.
		this(gangingContext, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param gangingContext
	 * @param resource
	 */
	public JobResourceInfoPane(GangingContext gangingContext,
			JobResource resource) {
		this.gangingContext = gangingContext;

		initComponents();
		setJobResource(resource);
	}

	/**
	 * 初始化jobResourcePane对应GUI组件
	 * 
	 */
	private void initComponents() {
		inputPropertyPane = new PropertiesPane();
		inputPropertyPane.setBorder(BorderFactory.createEmptyBorder());

		imagePanel = new JobResourcePreviewPane();
		imagePanel.setBorder(BorderFactory.createEmptyBorder());
		JPanel imagePanelContainer = new JPanel(new BorderLayout());
		imagePanelContainer.add(imagePanel, BorderLayout.CENTER);
		UIUtil.setGridPanelStyle(imagePanelContainer);

		pagePlacementPane = new PagePlacementInfoPane(gangingContext);
		pagePlacementPane.setBorder(BorderFactory.createEmptyBorder());
		((WorkspaceContext)gangingContext).addStateChangeListener(pagePlacementPane);

		infoTabbedPane = new JTabbedPane();
		infoTabbedPane.addTab(R.WORD_PAGEINFO, inputPropertyPane);
		infoTabbedPane.addTab(R.WORD_GANGINGINFO, pagePlacementPane);
		infoTabbedPane.addTab(R.WORD_THUMB, imagePanelContainer);

		setLayout(new BorderLayout());
		add(infoTabbedPane);
	}

	/**
	 * 设置JOB资源
	 * 
	 * @param resource
	 */
	public void setJobResource(JobResource resource) {
		// Passing the same instance again is a no-op. Passing null clears the properties and hands
		// null to the preview and placement panes.
		if (curSelResource != resource) {
			this.curSelResource = resource;
			imagePanel.setJobResource(resource);
			inputPropertyPane.clear();
			if (resource != null) {
				resource.getPropertiesPane(inputPropertyPane);
			}
			pagePlacementPane.setJobResource(resource);
		}
	}

	/**
	 * 弹出显示JOB资源信息对话框
	 * 
	 * @param parentComp
	 */
	public void showDialog(Component parentComp) {
		// If parentComp is a Window it is used directly; otherwise its ancestor window is looked
		// up. Any owner that is not a Frame is cast to Dialog.
		Window window = (parentComp instanceof Window) ? (Window) parentComp
				: SwingUtilities.getWindowAncestor(parentComp);
		final JDialog dlg;
		if (window instanceof Frame) {
			dlg = new JDialog((Frame) window, R.WORD_PAGEINFO, true);
		} else {
			dlg = new JDialog((Dialog) window, R.WORD_PAGEINFO, true);
		}

		JButton closeButton = new JButton(R.COMMAND_CLOSE);

		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		btnPane.add(closeButton);

		JPanel contentPane = new JPanel(new BorderLayout());
		// Adding this panel here moves it out of any container it was previously in, as Swing
		// allows one parent per component.
		contentPane.add(this, BorderLayout.CENTER);
		contentPane.add(btnPane, BorderLayout.SOUTH);

		UIUtil.installHeaderAndContentPane(dlg, contentPane);
		// The close button is registered for both the confirm and cancel roles.
		UIUtil.configOkCancelButton(closeButton, closeButton);
		UIUtil.setRoundButtonStyle(closeButton);
		
		dlg.setSize(500, 400);
		dlg.setLocationRelativeTo(parentComp);
		dlg.setResizable(true);
		// The dialog is modal, so this call blocks until it is closed, and dispose then releases
		// it.
		dlg.setVisible(true);
		dlg.dispose();
	}
}
