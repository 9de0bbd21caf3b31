/*
 * Shows the editing surfaces of one sheet as a Swing panel: a front WorkSpacePane always, plus a
 * back one while the sheet's work style is SHEETWISE or PERFECTOR. Each pane sits in its own
 * scroll pane with rulers and a guide-line corner control. The arrangement comes from the work
 * style and the VIEW_SIDE editor setting. Model events for VIEW_SIDE rebuild the layout, and
 * WORKSPACE_BACKGROUND events recolour the panes. Viewport change events mirror one side's scroll
 * position onto the other, and the shared skipEvtViewport field stops that mirroring from echoing
 * back.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EditorSettingChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.mode.DefaultMode;
import com.galvovex.elecroc.impostpl.editor.ui.GuideLineCornorComponent;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpaceRuler;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpaceThumbnailView;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 代表一个工作区，一般是包含了一个印张的两个面的所有内容图元
 */
public class SheetWorkSpace extends JPanel implements StateChangeListener, ChangeListener {
	private static final long serialVersionUID = -7603292590445547664L;
	
	/**
	 * Loaded once and shared by both view buttons; updateViewButtonIcon shows the maximize icon
	 * while both sides are shown and the restore icon while one side fills the panel.
	 */
	private static final Icon MAXIMIZE_ICON = ResourceLoader.getImageIcon("/images/template/maximize.png");
	private static final Icon RESTORE_ICON = ResourceLoader.getImageIcon("/images/template/restore.png");
	
	/**
	 * The sheet's work style is read again on every layout pass and scroll event, so a style
	 * change made through setWorkStyle takes effect on the next updateLayout.
	 */
	private GangingModel model;
	private Sheet sheet;
	
	/**
	 * frontWorkspace exists whenever the constructor got a non-null model and sheet; backWorkspace
	 * exists only while the style is two-sided, and updateLayout sets it back to null when the
	 * style becomes one-sided.
	 */
	private WorkSpacePane frontWorkspace;
	private WorkSpacePane backWorkspace;

	/**
	 * These fields also serve as "already built" flags: createFrontWorkSpace and
	 * createBackWorkSpace return at once when theirs is non-null.
	 */
	private JScrollPane frontWorkspaceScrollPane;
	private JScrollPane backWorkspaceScrollPane;
	private JPanel frontPane;
	private JPanel backPane;
	private JPanel frontTitlePane;
	private JPanel backTitlePane;
	private JLabel frontTitleLabel;
	private JLabel backTitleLabel;
	
	private JButton frontViewButton;
	private JButton backViewButton;
	
	/**
	 * Kept so that panes built later, such as a back pane created on a switch to a two-sided
	 * style, get the same drag-and-drop handling through updateWorkspaceTransferHandler.
	 */
	private TransferHandler workspaceTransferHandler;
	
	//设置当受改变事件时跳过不作处理的ViewPort（解决单面和双面布局切换时的无限循环问题）
	private JViewport skipEvtViewport = null; 

	/**
	 * 创建一个工作区
	 * 
	 * @param model
	 * @param sheet
	 */
	public SheetWorkSpace(GangingModel model, Sheet sheet) {
		super(null);
		this.model = model;
		this.sheet = sheet;
		// All pane building depends on both the model and the sheet.
		if (model != null && sheet != null) {
			WorkStyle workStyle = sheet.getWorkStyle();
			
			//加载正面工作区面板，双面时同时加载背面；具体视图时如何只显示工作中的单面或显示双面看setting参数
			createFrontWorkSpace();
			// Work-and-turn and work-and-tumble print both sides from one surface, so they need
			// only the front pane; the two-sided styles also get a back pane.
			if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {
			   createBackWorkSpace();
			}

			// Starts in the "both sides shown" state; this call only changes view buttons that
			// already exist.
			updateViewButtonIcon(workStyle, Side.FRONT_AND_BACK);
			updateSheetName();
			// updateLayout reads the editor setting from frontWorkspace, so it must run after
			// createFrontWorkSpace.
			updateLayout();			
		}
		// Registers for the model's state events, which stateChanged(StateChangeEvent) filters
		// down to VIEW_SIDE and background changes.
		model.addStateChangeListener(this);
	}

	/**
	 * 根据面获取相应的WorkSpacePane实例。
	 * 
	 * @param side 指定面。
	 * @return 相应的WorkSpacePane实例。
	 */	
	public WorkSpacePane getWorkSpacePane(Side side) {
		// FRONT_AND_BACK maps to the front pane because work-and-turn/tumble surfaces are built on
		// that pane; BACK returns null when no back pane exists, and any other side returns null.
		if (side == Side.FRONT || side == Side.FRONT_AND_BACK) {
			return frontWorkspace;
		} else if (side == Side.BACK) {
			return backWorkspace;
		}
		return null;
	}

	/**
	 * 获取工作区所对应的印刷品
	 * @return
	 */
	public Sheet getSheet() {
		return sheet;
	}
	
	/**
	 * 获取工作区所对应的模型
	 * @return
	 */
	public GangingModel getModel() {
		return model;
	}
	
	/*
	 * 获取加工过的印刷模板名
	 */
	public String getAbbreviateSheetName() {
		// Shortens the name with a limit of 24 for places where the full name would be too long;
		// the full name is still used for tooltips.
		return StringUtils.abbreviate(getSheetName(), 24);
	}

	/*
	 * 获取印刷模板名
	 */
	private String getSheetName() {
		return sheet.getName();
	}

	/**
	 * 更新模板名称显示
	 */
	public void updateSheetName() {
		if (model!=null&&sheet!=null) {
			// The name goes into the active pane's editor setting; this is skipped when the active
			// side has no pane, for example BACK while no back pane exists.
			WorkSpacePane workSpacePane = this.getActiveWorkspace();
			if (workSpacePane==null) return;
			workSpacePane.getEditorSetting().put(RSKey.SURFACE_NAME, getSheetName());
		}
	}
	
	/**
	 * 修改标题显示
	 */
	@Deprecated
	private void updateTitle() {
		// Builds titles such as "name / style / front" for the front label; the side part is
		// dropped for one-sided styles and always present on the back label.
		String sideStr = "";
		if (frontTitleLabel != null) {
			WorkStyle workStyle = sheet.getWorkStyle();
			//单面不需要在标题中显示正背面
			if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {
				sideStr = " / " + Side.FRONT.getDisplayName(); 
			}
			String title = getAbbreviateSheetName() + " / "+ workStyle.getName() + sideStr;
			frontTitleLabel.setText(title);
			frontTitleLabel.setToolTipText(getSheetName());
		}
		if (backTitleLabel != null) {
			WorkStyle workStyle = sheet.getWorkStyle();
			sideStr = " / " + Side.BACK.getDisplayName(); 
			String title = getAbbreviateSheetName() + " / "+ workStyle.getName() + sideStr;
			backTitleLabel.setText(title);
			backTitleLabel.setToolTipText(getSheetName());
		}
		
		repaint();
	}
	
	/**
	 * 创建正面工作区面板
	 */
	private void createFrontWorkSpace() {
		// Returning early makes repeated calls harmless and keeps the existing pane, rulers and
		// listeners.
		if (frontWorkspaceScrollPane != null) return;
		
		WorkStyle workStyle = sheet.getWorkStyle();
		final Surface frontSurface;
		// For these two styles the front surface covers both sides, which is why getWorkSpacePane
		// and getActiveWorkspace route FRONT_AND_BACK and these styles to the front pane.
		if (workStyle == WorkStyle.WORK_AND_TUMBLE || workStyle == WorkStyle.WORK_AND_TURN) {
			frontSurface = new Surface(sheet, Side.FRONT_AND_BACK);
		} else {
			frontSurface = new Surface(sheet, Side.FRONT);
		}
		frontWorkspace = new WorkSpacePane(model, frontSurface);
		frontWorkspaceScrollPane = new JScrollPane(frontWorkspace);
		
		//为了支持实现横竖双面布局同步功能，此处增加一个对视图变化的监听处理
		frontWorkspaceScrollPane.getViewport().addChangeListener(this);

        //为工作区添加标尺（1为竖向，0为横向）
		WorkSpaceRuler frontVerticalRuler = new WorkSpaceRuler(1, frontWorkspace);
		// 1 makes a vertical ruler and 0 a horizontal one; both follow the front pane's
		// coordinates once installed on the scroll pane.
		WorkSpaceRuler frontHorizontalRuler = new WorkSpaceRuler(0, frontWorkspace);	
		frontVerticalRuler.installOnScrollPane(frontWorkspaceScrollPane);
		frontHorizontalRuler.installOnScrollPane(frontWorkspaceScrollPane);
		
		//为右下角添加一个辅助线控制组件
		GuideLineCornorComponent glcc = new GuideLineCornorComponent(frontWorkspace);
		// Places the guide-line control in the scroll pane's corner.
		glcc.addToScrollPaneCorner(frontWorkspaceScrollPane);
		
		// Has an effect only if a transfer handler was already set before this pane was built.
		updateWorkspaceTransferHandler(frontWorkspace);
	}
	
	/**
	 * 创建底面工作区面板
	 */
	private void createBackWorkSpace() {
		// Returns early so that repeated calls from updateLayout do not rebuild an existing back
		// pane.
		if (backWorkspaceScrollPane != null) return;
		
		// The back surface is always created with Side.BACK, unlike the front surface, whose side
		// depends on the style.
		final Surface backSurface = new Surface(sheet, Side.BACK);
		backWorkspace = new WorkSpacePane(model, backSurface);
		backWorkspaceScrollPane = new JScrollPane(backWorkspace);
		
		//为了支持实现横竖双面布局同步功能，此处增加一个对视图变化的监听处理
		backWorkspaceScrollPane.getViewport().addChangeListener(this);

		//为右下角添加一个辅助线控制组件
		GuideLineCornorComponent glcc = new GuideLineCornorComponent(backWorkspace);
		// Same corner control and rulers as the front, but bound to the back pane.
		glcc.addToScrollPaneCorner(backWorkspaceScrollPane);
		
		//为工作区添加标尺（1为竖向，0为横向）
		WorkSpaceRuler backVerticalRuler = new WorkSpaceRuler(1, backWorkspace);
		WorkSpaceRuler backHorizontalRuler = new WorkSpaceRuler(0, backWorkspace);
		backVerticalRuler.installOnScrollPane(backWorkspaceScrollPane);
		backHorizontalRuler.installOnScrollPane(backWorkspaceScrollPane);	
		
		//正背面对应工作区是互相关联的
		backWorkspace.setWorkspaceOfOtherSide(frontWorkspace);
		// The link is made in both directions, and updateLayout clears both sides before dropping
		// the back pane.
		frontWorkspace.setWorkspaceOfOtherSide(backWorkspace);
		
		updateWorkspaceTransferHandler(backWorkspace);
	}
	
	/**
	 * 更新按钮的图标
	 */
	private void updateViewButtonIcon(WorkStyle workStyle, Side newSide) {
		// Only SHEETWISE and PERFECTOR have two separate sides to switch between.
		boolean isTwoSided = (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR); //是否双面
		boolean isFrontAndBack = (newSide == Side.FRONT_AND_BACK); //最大化显示正背面
		
		if (frontViewButton != null) {
			// Buttons are hidden for one-sided styles because switching sides means nothing there.
			frontViewButton.setVisible(isTwoSided);
			
			// With newSide FRONT_AND_BACK the button offers maximize; with FRONT or BACK it offers
			// restore.
			if (isFrontAndBack) {
				frontViewButton.setIcon(MAXIMIZE_ICON);
				frontViewButton.setToolTipText(R.WORD_MAXIMIZE);
			} else {
				frontViewButton.setIcon(RESTORE_ICON);
				frontViewButton.setToolTipText(R.WORD_RESTORE);
			}
		}
		
		if (backViewButton != null) {
			backViewButton.setVisible(isTwoSided);
			
			if (isFrontAndBack) {
				backViewButton.setIcon(MAXIMIZE_ICON);
				backViewButton.setToolTipText(R.WORD_MAXIMIZE);
			} else {
				backViewButton.setIcon(RESTORE_ICON);
				backViewButton.setToolTipText(R.WORD_RESTORE);
			}
		}
	}
	
	/**
	 * 更新工作区拖放处理类
	 */
	private void updateWorkspaceTransferHandler(WorkSpacePane workspace) {
		// Does nothing until setWorkspaceTransferHandler has stored a handler.
		if (workspaceTransferHandler != null) {
			workspace.setTransferHandler(workspaceTransferHandler);
			// A handler that also implements DropTargetListener is added to the pane's drop target
			// as well; a TooManyListenersException is only printed, and the pane keeps the handler
			// set on the line above.
			if (workspaceTransferHandler instanceof DropTargetListener) {
				try {
					workspace.getDropTarget().addDropTargetListener((DropTargetListener) workspaceTransferHandler);
				} catch (TooManyListenersException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 生成显示正面的面板
	 */
	@Deprecated
	private void createFrontPane() {
		// Builds the title bar once: a navigator label that opens a 200-wide thumbnail view, a
		// stretching title label and a view button, above the front scroll pane.
		if (frontPane != null) return;
		
		//正面添加浮动查看器
		JLabel label = new JLabel(ResourceLoader.getImageIcon("/images/template/corner16.png"));
		label.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
		label.setToolTipText(R.GANGING_NAVIGATOR);
	
		WorkSpaceThumbnailView thumbnailView = new WorkSpaceThumbnailView(frontWorkspace, 200);
		thumbnailView.addToLabel(label);	
		
		//正面标题和背面标题栏事件处理逻辑一样，可以共用一个
		TitleViewSideListener sideListener = new TitleViewSideListener(frontWorkspace);
		
		frontTitleLabel = new JLabel("", SwingConstants.CENTER);
		frontTitleLabel.setOpaque(true);
		frontTitleLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, Color.GRAY));
		// The translucent green fill marks the front; the back bar uses translucent yellow.
		frontTitleLabel.setBackground(new Color(0, 255, 0, 100));
		frontTitleLabel.addMouseListener(sideListener);
		
		frontViewButton = new JButton(MAXIMIZE_ICON);
		frontViewButton.setMargin(new Insets(0, 0, 0, 0));
		frontViewButton.setBorder(null);
		frontViewButton.setFocusable(false);
		frontViewButton.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, UIUtil.BORDER_COLOR));
		frontViewButton.setBackground(new Color(0, 255, 0, 100));
		frontViewButton.setPreferredSize(new Dimension(20, 20));
		frontViewButton.addActionListener(sideListener);
		
		// Only the title label's column has weight 1.0, so it takes all spare width while the icon
		// label and button keep their preferred sizes.
		frontTitlePane = new JPanel(new GridBagLayout());
		frontTitlePane.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 1), 0, 0));
		frontTitlePane.add(frontTitleLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		frontTitlePane.add(frontViewButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		
		frontPane = new JPanel(new BorderLayout());
		frontPane.add(frontTitlePane, BorderLayout.NORTH);
		frontPane.add(frontWorkspaceScrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * 生成显示背面的面板
	 */
	@Deprecated
	private void createBackPane() {
		// Mirrors createFrontPane for the back pane and its scroll pane.
		if (backPane != null) return;
		
		//背面添加浮动查看器
		JLabel label = new JLabel(ResourceLoader.getImageIcon("/images/template/corner16.png"));
		label.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
		label.setToolTipText(R.GANGING_NAVIGATOR);
		// The navigator thumbnail shows the back pane.
		WorkSpaceThumbnailView thumbnailView = new WorkSpaceThumbnailView(backWorkspace, 200);
		thumbnailView.addToLabel(label);	
		
		//正面标题和背面标题栏事件处理逻辑一样，可以共用一个
		TitleViewSideListener sideListener = new TitleViewSideListener(backWorkspace); 

		backTitleLabel = new JLabel("", SwingConstants.CENTER);
		backTitleLabel.setOpaque(true);
		backTitleLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, Color.GRAY));
		backTitleLabel.setBackground(new Color(255, 255, 0, 100));
		backTitleLabel.addMouseListener(sideListener);
		
		backViewButton = new JButton(MAXIMIZE_ICON);
		backViewButton.setMargin(new Insets(0, 0, 0, 0));
		backViewButton.setBorder(null);
		backViewButton.setFocusable(false);
		backViewButton.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, UIUtil.BORDER_COLOR));
		backViewButton.setBackground(new Color(255, 255, 0, 100));
		backViewButton.setPreferredSize(new Dimension(20, 20));
		backViewButton.addActionListener(sideListener);
		
		backTitlePane = new JPanel(new GridBagLayout());
		backTitlePane.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 1), 0, 0));
		backTitlePane.add(backTitleLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		backTitlePane.add(backViewButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		
		backPane = new JPanel(new BorderLayout());
		backPane.add(backTitlePane, BorderLayout.NORTH);
		backPane.add(backWorkspaceScrollPane, BorderLayout.CENTER);
	}
	
	/*
	 * 标题栏双击切换视图设置时的回应代码
	 */
	class TitleViewSideListener extends MouseAdapter implements ActionListener {
		/**
		 * The pane whose sheet, editor setting, side and surface drive the toggle.
		 */
		private WorkSpacePane workSpacePane;
		
		public TitleViewSideListener(WorkSpacePane workSpacePane) {
			this.workSpacePane = workSpacePane;
		}
		
		private void switchViewSide() {
			// Toggling is possible only for two-sided styles; for the others nothing happens.
			WorkStyle workStyle = workSpacePane.getSheet().getWorkStyle();
			if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {
				EditorSetting editorSetting = workSpacePane.getEditorSetting();
				Side side = workSpacePane.getSide();
				// newSide starts as this pane's own side and becomes FRONT_AND_BACK when only one
				// side is shown. For example, VIEW_SIDE FRONT becomes FRONT_AND_BACK, while
				// VIEW_SIDE FRONT_AND_BACK on the back pane becomes BACK.
				Side newSide = side;
				Side viewSide = (Side) editorSetting.get(EditorSetting.VIEW_SIDE);
				if (viewSide == Side.FRONT || viewSide == Side.BACK) {
					newSide = Side.FRONT_AND_BACK;
				}
				// When the computed side equals the current view, no setting, active side or icon
				// is touched.
				if (newSide != viewSide) {
					//更新面视图
					editorSetting.put(EditorSetting.VIEW_SIDE, newSide, true);
					
					//如果视图标识为只显示当前面，则需要将当前活动面更新为该面
					GangingModel gangingModel = workSpacePane.getGangingModel();
					// stateChanged(StateChangeEvent) handles VIEW_SIDE setting events by calling
					// updateLayout.
					Side oldActiveSide = gangingModel.getActiveSurfaceSide().getSide();
					// When both sides are shown, the old active side is kept; otherwise the side
					// now filling the panel becomes active, so getActiveWorkspace returns the
					// visible pane.
					Side newActiveSide = (newSide == Side.FRONT_AND_BACK) ? oldActiveSide : newSide;
					gangingModel.setActiveSurfaceSide(new SurfaceSide(workSpacePane.getSurface(), newActiveSide));
					
					// Keeps the button icons in step with the new view.
					updateViewButtonIcon(workStyle, newSide);
				}
			}
		}
		
		public void mousePressed(MouseEvent e) {
			// The title label toggles only on a left double-click, while the view button toggles
			// on its normal action.
			if (UIUtil.isDblclickLeftMouseButton(e)) {
				switchViewSide();
			}
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			switchViewSide();
		}
	}
	
	/**
	 * 设置指定右键菜单来替代特定工作区的右键菜单
	 * 
	 * @param popupMenu 右键菜单
	 */
	public void setPopupMenu(JPopupMenu popupMenu) {
		// These locals shadow the fields; getWorkSpacePane returns null for BACK when no back pane
		// exists, which the checks below handle.
		WorkSpacePane frontWorkspace = getWorkSpacePane(Side.FRONT);
		WorkSpacePane backWorkspace = getWorkSpacePane(Side.BACK);
		
		if (frontWorkspace != null) { //更新编辑模式
			// The cast requires the pane's default edit mode to be a DefaultMode; any other type
			// throws ClassCastException.
			DefaultMode defaultMode = (DefaultMode) frontWorkspace.getEditModeManager().getDefaultMode();
			defaultMode.setPopupMenu(popupMenu);
		}
		
		if (backWorkspace != null) { //更新编辑模式
			DefaultMode defaultMode = (DefaultMode) backWorkspace.getEditModeManager().getDefaultMode();
			defaultMode.setPopupMenu(popupMenu);
		}
	}

	/**
	 * 更新工作区的布局，这将重新加载布局位置。
	 */
	public void updateLayout() {
		// Clears the panel first so that scroll panes are never added twice when the layout is
		// rebuilt.
		removeAll();
		
		//取当前视图显示方式决定各子面板的位置
		EditorSetting editorSetting = frontWorkspace.getEditorSetting();
		// VIEW_SIDE is read from the front pane's editor setting and may be FRONT, BACK or
		// FRONT_AND_BACK.
		Side viewSide = (Side) editorSetting.get(EditorSetting.VIEW_SIDE);//当前视图显示方式
		WorkStyle workStyle = sheet.getWorkStyle();		
		// Styles with one surface show only the front scroll pane, filling the panel.
		if (workStyle == WorkStyle.SINGLE_SIDED || workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
			setLayout(new BorderLayout());
			add(frontWorkspaceScrollPane, BorderLayout.CENTER);
			// When switching from a two-sided style, the back side is torn down. Removing its
			// viewport listener stops it from sending scroll events to stateChanged(ChangeEvent).
			if (backWorkspaceScrollPane!=null) {
				//解除正背面工作区的关联并释放背面工作区
				frontWorkspace.setWorkspaceOfOtherSide(null);
				backWorkspace.setWorkspaceOfOtherSide(null);
				this.backWorkspace = null;
				backWorkspaceScrollPane.getViewport().removeChangeListener(this);
				this.backWorkspaceScrollPane = null;
				this.backPane = null;
				this.backTitleLabel = null;
			}
		} else if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {
			// Builds the back pane when switching to a two-sided style; it is a no-op when the
			// back pane already exists.
			createBackWorkSpace();
		
			// A single side chosen in VIEW_SIDE fills the whole panel.
			if (viewSide == Side.FRONT) {
				setLayout(new BorderLayout());
				add(frontWorkspaceScrollPane, BorderLayout.CENTER);
			} else if (viewSide == Side.BACK) {
				setLayout(new BorderLayout());
				add(backWorkspaceScrollPane, BorderLayout.CENTER);
			} else if (workStyle == WorkStyle.SHEETWISE) {
				// SHEETWISE puts the sides next to each other: one row, any number of columns,
				// with a 5-pixel horizontal gap.
				setLayout(new GridLayout(1, 0, 5, 0));
				add(frontWorkspaceScrollPane);
				add(backWorkspaceScrollPane);
			} else { // workStyle == WorkStyle.PERFECTOR
				// PERFECTOR stacks the sides: one column with a 5-pixel vertical gap.
				setLayout(new GridLayout(0, 1, 0, 5));
				add(frontWorkspaceScrollPane);
				add(backWorkspaceScrollPane);
			}
		}
		
		setOpaque(true);
		// Needed because the layout manager and children were replaced; without it the new
		// arrangement would not be laid out until something else triggered validation.
		revalidate();
		repaint();
	}
	
	/**
	 * 切换工作场景方式
	 *
	 * @param workStyle 工作场景方式
	 */
	public void setWorkStyle(WorkStyle workStyle) {
		// The sheet is updated first because updateLayout reads the style from the sheet.
		sheet.setWorkStyle(workStyle);
		updateLayout();
		revalidate();
		repaint();
	}
	
	/**
	 * 获取当前活动WorkSpacePane，在这里就是活动面的WorkSpacePane
	 */
	@ImplementsInterface
	public WorkSpacePane getActiveWorkspace() {
		// Uses the model's active surface. Work-and-turn/tumble always give the front pane; other
		// styles give the front pane for FRONT and the back pane for any other side, and that back
		// pane may be null.
		SurfaceSide activeSurfaceSide = model.getActiveSurfaceSide();
		Side activeSide = activeSurfaceSide.getSide();
		WorkStyle workStyle = activeSurfaceSide.getSurface().getSheet().getWorkStyle();
		if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
			return frontWorkspace;
		} else {
			return (activeSide == Side.FRONT) ? frontWorkspace : backWorkspace;
		}
	}
	
	/**
	 * 设置工作区拖放处理类
	 */
	public void setWorkspaceTransferHandler(TransferHandler workspaceTransferHandler) {
		// Stored so that panes built later receive it too.
		this.workspaceTransferHandler = workspaceTransferHandler;

		//将拖放事件处理代码关联到正面和背面工作区上
		if (frontWorkspace != null) {
			// updateWorkspaceTransferHandler sets the handler again and also attaches it as a drop
			// listener when it implements DropTargetListener.
			frontWorkspace.setTransferHandler(workspaceTransferHandler);
			updateWorkspaceTransferHandler(frontWorkspace);
		}
		if (backWorkspace != null) {
			backWorkspace.setTransferHandler(workspaceTransferHandler);
			updateWorkspaceTransferHandler(backWorkspace);
		}
	}

	/**
	 * 监听设置的变化。
	 * @see com.galvovex.elecroc.impostpl.editor.event.StateChangeListener#stateChanged(com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent)
	 */

	@ImplementsInterface
	public void stateChanged(StateChangeEvent e) {
		// Only editor-setting events matter here, and their keys are compared by identity with the
		// EditorSetting constants.
		if (e.getEventType() == EventType.EDITOR_SETTING_CHANG) {
			EditorSettingChangeEvent event = (EditorSettingChangeEvent) e;
			if (event.getKey() == EditorSetting.VIEW_SIDE) {
				updateLayout();
			} else if (event.getKey() == EditorSetting.WORKSPACE_BACKGROUND) {
				// The event's new value must be a Color, or the cast throws.
				updateWorkspaceBackground((Color) event.getNewValue());
			}
		}
	}
	
	/**
	 * 更新正背面工作区的背景色
	 * 
	 * @param bgColor 背景色
	 */
	private void updateWorkspaceBackground(Color bgColor) {
		// frontWorkspace is expected here, while the back pane is optional.
		frontWorkspace.setBackground(bgColor);
		if (backWorkspace != null) {
			backWorkspace.setBackground(bgColor);
		}
	}

	/*
	 * 当显示对正背面用横竖排列时为实现正背面的视图同步提供的功能 (non-Javadoc)
	 * 
	 * Invoked when the target of the listener has changed its state.
	 */
	public void stateChanged(ChangeEvent e) {
		// Only the two viewports register this listener, so the source is always a JViewport.
		// Events from the viewport currently being moved by this method, and from hidden
		// viewports, are ignored.
		JViewport evtSrc = (JViewport) e.getSource();
		//如果该组件是需要跳过事件处理的终端，则退出这次事件处理
		if (evtSrc==this.skipEvtViewport) return;

		//如果组件没有显示则退出当前事件处理
		if (!evtSrc.isShowing()) return;		
		
		WorkStyle workStyle = sheet.getWorkStyle();
		// Mirroring needs both scroll panes and a two-sided style.
		if ((workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) && (frontWorkspaceScrollPane != null && backWorkspaceScrollPane != null)) {//如果是双面布局
			
			// The partner position mirrors this one along the axis the sheet turns over. For
			// SHEETWISE with view width 1000, viewport width 300 and x 100, the partner x is 1000
			// - 100 - 300 = 600, and y is copied.
			Dimension viewSize = evtSrc.getViewSize();
			Point p0 = evtSrc.getViewPosition();
			Point pt = new Point(p0);
			if (workStyle == WorkStyle.SHEETWISE) {
				pt.x = viewSize.width - p0.x - evtSrc.getWidth();
			} else {
				// PERFECTOR mirrors vertically in the same way and copies x.
				pt.y = viewSize.height - p0.y - evtSrc.getHeight();
			}
			
			JViewport frontViewport = frontWorkspaceScrollPane.getViewport();
			JViewport backViewport = backWorkspaceScrollPane.getViewport();
			//如果事件发生在正面组件上则取另一个组件进行同步视图，反之亦然。
			if (evtSrc == frontViewport && backViewport.isShowing()) {
				// setViewPosition notifies this same listener synchronously, so the target
				// viewport is marked as skipped first. Without that, it would push a mirrored
				// position back and the two viewports would keep updating each other.
				this.skipEvtViewport = backViewport;
				backViewport.setViewPosition(pt);
				// Cleared right after, so that the user's own scrolling of this viewport is
				// mirrored again.
				this.skipEvtViewport = null;
			} else if (evtSrc == backViewport && frontViewport.isShowing()) {
				// Same guarded update in the other direction; a hidden partner, as when one side
				// is maximized, is not moved.
				this.skipEvtViewport = frontViewport;
				frontViewport.setViewPosition(pt);
				this.skipEvtViewport = null;
			}
		}
	}

}
