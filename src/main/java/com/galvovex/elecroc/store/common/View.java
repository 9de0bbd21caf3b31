/*
 * Bordered panel that stacks a title toolbar, a replaceable content panel and an optional status
 * bar in a BorderLayout. The constructor builds the title bar through the overridable
 * createTitleToolBar, then adds the icon-and-text label followed by a glue. Because of that glue,
 * buttons added later with addAction line up on the right. Subclasses either fill getContentPane
 * or swap it with setContentPane.
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.StatusBar;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * View 控件
 */
public class View extends JPanel {

	/** 视图标题栏 **/
	protected JToolBar titleBar = null;

	/** 视图标题图标和标题文字 **/
	protected JLabel titleLabel = null;

	/** 视图内容面板 **/
	protected JComponent contentPane = null;

	/** 视图状态栏 **/
	protected StatusBar statusBar = null;

	public View() {
		// Uses a single-space title and no icon, unlike the one-argument form, which loads the
		// default title icon.
		this(" ", null);
	}

	public View(String text) { 
		this(text, ResourceLoader.getImageIcon("/images/common/view_title_icon.png"));
	}

	public View(String text, Icon icon) {

		super(new BorderLayout());

		// 标题工具栏
		titleBar = createTitleToolBar();
		// titleBar comes from createTitleToolBar, called in this constructor, so an override runs
		// before the subclass's own fields are initialised.
		titleLabel = new JLabel(text, icon, JLabel.LEFT);
		titleBar.add(titleLabel);
		titleBar.add(Box.createHorizontalGlue());

		// 内容面板
		contentPane = new JPanel(new BorderLayout());

		add(titleBar, BorderLayout.NORTH);
		add(contentPane, BorderLayout.CENTER);

		setBorder(BorderFactory.createLineBorder(UIUtil.BORDER_COLOR));

	}

	protected JToolBar createTitleToolBar() {
		JToolBar titleToolBar = new JToolBar();
		titleToolBar.setRollover(true);
		titleToolBar.setFloatable(false);
		titleToolBar.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		return titleToolBar;
	}
 
	public void setTitleIcon(Icon titleIcon) {
		titleLabel.setIcon(titleIcon);
	}

	public Icon getTitleIcon() {
		return titleLabel.getIcon();
	}

	public void setTitleText(String titleText) {
		titleLabel.setText(titleText);
	}

	public String getTitleText() {
		return titleLabel.getText();
	}

	public JToolBar getTitleBar() {
		return titleBar;
	}

	public JComponent getContentPane() {
		return contentPane;
	}

	public void setContentPane(JComponent contentPane) {
		// The old content panel is removed first because BorderLayout holds one component per
		// region.
		remove(this.contentPane);
		this.contentPane = contentPane;
		add(contentPane, BorderLayout.CENTER);
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}

	public void setStatusBar(StatusBar statusBar) {
		// Any previous status bar is removed so only one occupies the bottom region.
		if (this.statusBar != null) {
			remove(this.statusBar);
		}
		this.statusBar = statusBar;
		add(statusBar, BorderLayout.SOUTH);
	}

	public void setStatusBarVisible(boolean b) {
		// Does nothing until a status bar has been set.
		if (statusBar != null) {
			statusBar.setVisible(b);
			revalidate();
		}
	}

	public JButton addAction(Action action) {
		// JToolBar.add(Action) creates a button bound to the action and appends it after the glue;
		// border and opacity are cleared so it blends into the title bar.
		JButton btn = titleBar.add(action);
		btn.setBorder(null);
		btn.setOpaque(false);
		return btn;
	}

	public void setViewHeaderVisible(boolean b) {
		titleBar.setVisible(b);
		revalidate();
	}

	/**
	 * Demo that shows an empty View titled Hello in a frame that exits on close.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		JPanel p = new JPanel();
		p.add(new View("Hello", null));
		f.getContentPane().add(p, BorderLayout.CENTER);

		f.pack();
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);

	}

}
