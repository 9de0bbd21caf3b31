/*
 * Hosts the property editors for whatever is selected in the active workspace and rebuilds them
 * when workspace state changes. The constructor registers the view as a state listener. Structural
 * events schedule updateEditors on the event thread; element-change events only refresh the values
 * of the existing editors. updateEditors gets the editors from the factory, gives each the
 * workspace, selection and primary view, and reuses their components already in the container,
 * keeping the factory's order. When every selected element is a page, a two-button toolbar chooses
 * whether template-page or page-content editors are visible. With nothing selected, a sheet
 * information pane is shown instead.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.CompoundIcon;
import com.galvovex.common.LanguageEnum;
import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.components.View;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.common.VerticalTextIcon;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class SheetElementPropertyView extends View implements StateChangeListener, ActionListener {

	private static final long serialVersionUID = 6343534539228060230L;

	/**
	 * A gray one-pixel line outside three pixels of padding, shared by both toggle buttons.
	 */
	private final static Border BUTTON_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.GRAY), BorderFactory.createEmptyBorder(3, 3, 3, 3)); // 按钮的边框;
	private final static Icon HOR_PAGE_TEMPLATE = ResourceLoader.getImageIcon("/images/ganging/view/page_template.png");
	private final static Icon HOR_PAGE_CONTENT = ResourceLoader.getImageIcon("/images/ganging/view/page_content.png");

	private WorkspaceContext workspaceContext;

	private JToolBar pageEditorTogglePane; // 用于切换页面属性编辑状态的工具栏
	private JToggleButton tplPageEditorButton; // 编辑模板页面的按钮
	private JToggleButton pageContentEditorButton; // 编辑版面内容页面的按钮

	private JScrollPane scrollPane; // 用来包含EditorContainer
	private EditorContainer container; // 图元属性编辑器的容器。

	protected SheetElementPropertyEditorFactory editorFactory;
	/**
	 * Editors from the latest rebuild. Null after an empty selection, so element-change events
	 * then refresh nothing.
	 */
	private List<? extends SheetElementPropertyEditor> propertyEditors;

	/**
	 * Created on first use and then reused, being cleared and refilled from the sheet each time
	 * the selection becomes empty.
	 */
	private PropertiesPane extPropertiesPane; // 附加的属性编辑部分
	private ServiceFactory serviceFactory;

	private boolean horizontal;

	public SheetElementPropertyView(WorkspaceContext workspaceContext, ServiceFactory serviceFactory, boolean horizontal) {
		// This constructor is the one that supplies a ServiceFactory; it builds the default
		// factory, which is the only kind that gets the sheet information pane.
		this(workspaceContext, serviceFactory, new DefaultEditorFactory(serviceFactory), horizontal);
	}

	public SheetElementPropertyView(WorkspaceContext workspaceContext, SheetElementPropertyEditorFactory editorFactory, boolean horizontal) {
		this(workspaceContext, null, editorFactory, horizontal);
	}

	/**
	 * Both public constructors end here. The listener registration at the end means the view
	 * starts receiving workspace events as soon as it is built.
	 */
	private SheetElementPropertyView(WorkspaceContext workspaceContext, ServiceFactory serviceFactory, SheetElementPropertyEditorFactory editorFactory, boolean horizontal) {
		super(R.COMMON_PROPERTY);
		this.serviceFactory = serviceFactory;
		this.horizontal = horizontal;
		this.workspaceContext = workspaceContext;
		this.editorFactory = editorFactory;

		this.container = new EditorContainer(horizontal);

		// 页面编辑工具栏
		pageEditorTogglePane = new JToolBar();
		pageEditorTogglePane.setFloatable(false);
		pageEditorTogglePane.setRollover(false);
		// Horizontal mode stacks the toggles in one column on the west side; otherwise they share
		// one row across the top.
		pageEditorTogglePane.setLayout(horizontal ? new GridLayout(0, 1) : new GridLayout(1, 0));
		// 编辑模板页面的按钮
		tplPageEditorButton = new JToggleButton("", true);
		// 编辑版面内容页面的按钮
		pageContentEditorButton = new JToggleButton();

		tplPageEditorButton.setOpaque(true);
		pageContentEditorButton.setOpaque(true);
		tplPageEditorButton.setBorder(BUTTON_BORDER);
		pageContentEditorButton.setBorder(BUTTON_BORDER);
		UIUtil.setCustomStyle("PageEditorToolBarToggleButtonStyle", tplPageEditorButton, pageContentEditorButton);

		// Horizontal buttons carry their label as an icon: image icons when the system language is
		// simplified Chinese, otherwise vertical text icons. The text is cleared so it does not
		// sit beside the icon.
		if (horizontal) {
			if (LanguageEnum.SIMPLIFIED_CHINESE == LanguageEnum.getSystemLanguage()) {
				tplPageEditorButton.setIcon(HOR_PAGE_TEMPLATE);
				pageContentEditorButton.setIcon(HOR_PAGE_CONTENT);
			} else {
				Icon iconContent = new VerticalTextIcon(R.GANGING_TEMPLATEPAGE, true);
				CompoundIcon comIcon = new CompoundIcon(1, new Icon[] { iconContent });
				tplPageEditorButton.setIcon(comIcon);

				Icon iconEditor = new VerticalTextIcon(R.GANGING_PAGECONTENT, true);
				comIcon = new CompoundIcon(1, new Icon[] { iconEditor });
				pageContentEditorButton.setIcon(comIcon);
			}
			tplPageEditorButton.setText("");
			pageContentEditorButton.setText("");
		} else {
			tplPageEditorButton.setText(R.GANGING_TEMPLATEPAGE);
			pageContentEditorButton.setText(R.GANGING_PAGECONTENT);
		}

		pageEditorTogglePane.add(tplPageEditorButton);
		pageEditorTogglePane.add(pageContentEditorButton);
		// Hidden until updateEditors finds a selection made only of pages.
		pageEditorTogglePane.setVisible(false); // 默认不显示
		// The group makes the two toggles mutually exclusive; the template button starts selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(tplPageEditorButton);
		bg.add(pageContentEditorButton);
		tplPageEditorButton.addActionListener(this);
		pageContentEditorButton.addActionListener(this);

		scrollPane = new JScrollPane(container);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pageEditorTogglePane, horizontal ? BorderLayout.WEST : BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		getContentPaneContainer().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));

		UIUtil.setGridPanelStyle(getContentPaneContainer());

		// 去掉标题栏
		remove(titleBar);

		this.workspaceContext.addStateChangeListener(this);
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;

		// Repeats the constructor's setup for the new orientation. Vertical mode also clears the
		// icons, which may have been set by an earlier horizontal layout.
		container.setHorizontal(horizontal);
		pageEditorTogglePane.setLayout(horizontal ? new GridLayout(0, 1) : new GridLayout(1, 0));

		if (horizontal) {
			if (LanguageEnum.SIMPLIFIED_CHINESE == LanguageEnum.getSystemLanguage()) {
				tplPageEditorButton.setIcon(HOR_PAGE_TEMPLATE);
				pageContentEditorButton.setIcon(HOR_PAGE_CONTENT);
			} else {
				tplPageEditorButton.setIcon(new CompoundIcon(1, new Icon[] { new VerticalTextIcon(R.GANGING_TEMPLATEPAGE, true) }));
				pageContentEditorButton.setIcon(new CompoundIcon(1, new Icon[] { new VerticalTextIcon(R.GANGING_PAGECONTENT, true) }));
			}
			tplPageEditorButton.setText("");
			pageContentEditorButton.setText("");
		} else {
			tplPageEditorButton.setIcon(null);
			pageContentEditorButton.setIcon(null);
			tplPageEditorButton.setText(R.GANGING_TEMPLATEPAGE);
			pageContentEditorButton.setText(R.GANGING_PAGECONTENT);
		}

		// BorderLayout keeps the region given when a component is added, so the toolbar is removed
		// and added again to move between WEST and NORTH.
		getContentPane().remove(pageEditorTogglePane);
		getContentPane().add(pageEditorTogglePane, horizontal ? BorderLayout.WEST : BorderLayout.NORTH);

		revalidate();
		repaint();
	}

	public JPanel getContainer() {
		return container;
	}

	// 添加版面属性编辑
	private void addExtPropertiesPane(WorkSpacePane activeWorkspace) {
		Sheet sheet = activeWorkspace.getSheet();

		// The container was just emptied by the caller, so the pane is appended to a blank panel.
		if (editorFactory instanceof DefaultEditorFactory && sheet != null) {
			if (extPropertiesPane == null) {
				extPropertiesPane = new PropertiesPane();
				extPropertiesPane.getViewPane().setBorder(BorderFactory.createTitledBorder(R.GANGING_SHEET_INFO));
			}
			extPropertiesPane.clear();
			sheet.getInfo().getPropertiesPane(serviceFactory, extPropertiesPane);
			container.add(extPropertiesPane.getViewPane());
		}
	}

	private void removeExtPropertiesPane() {
		if (editorFactory instanceof DefaultEditorFactory && extPropertiesPane != null)
			container.remove(extPropertiesPane.getViewPane());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		updateEditors();
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE || eventType == EventType.USER_AXIS_SETTING || eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			// Deferred with invokeLater, so the rebuild runs on the event thread after the code
			// that fired the event has finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateEditors();
				}
			});
		} else if (eventType == EventType.SHEET_ELEMENT_CHANGE) {
			// Element edits keep the same selection, so the existing editors only reread their
			// values and no components are rebuilt.
			if (propertyEditors != null) {
				for (SheetElementPropertyEditor editor : propertyEditors) {
					editor.updateProperties();
				}
				// 自身编辑宽度或者高度，会导致pos等属性变化，要特殊处理
				KeyboardFocusManager focusMgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
				Component focusOwner = focusMgr.getFocusOwner();
				// A width or height edit can change other values such as the position. Re-sending
				// focusGained to the InputFieldEventHandler on the focused text field inside this
				// view makes it handle the refreshed text as if focus had just arrived.
				if (focusOwner instanceof JTextField && this.isAncestorOf(focusOwner)) {
					FocusListener[] focusListeners = focusOwner.getFocusListeners();
					for (FocusListener focusListener : focusListeners) {
						if (focusListener instanceof InputFieldEventHandler) {
							focusListener.focusGained(new FocusEvent(focusOwner, FocusEvent.FOCUS_GAINED, false));
						}
					}
				}
			}
		}
	}

	private void updateEditors() {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		if (activeWorkspace == null) {
			container.removeAll();
			// 切换页面编辑状态的按钮
			pageEditorTogglePane.setVisible(false);
		} else {
			List<SheetElement> selElements = activeWorkspace.getSelectionModel().getSelectedSheetElementList();

			ElementView primarySelView = activeWorkspace.getPrimarySelectionView();
			// Both flags start true and checkSheetElements clears each one as soon as an element
			// fails its test.
			boolean[] results = { true, true };
			checkSheetElements(selElements, results);
			boolean allPages = results[0]; // 判断选中的是否全部是页面图元
			boolean allSmartMarks = results[1]; // 判断选中的是否全部是智能标记图元

			pageEditorTogglePane.setVisible(allPages);

			// 去除所有组件，无选中图元，或者选中的图元没有对应的属性编辑器
			if (selElements.isEmpty()) {
				container.removeAll();
				propertyEditors = null;
				addExtPropertiesPane(activeWorkspace); // 空白选中，附加显示版面一些属性
				revalidate();
				repaint();
				return;
			}

			removeExtPropertiesPane();

			// 全是智能标记，修改参数设置为单选底板，以简化界面
			if (allSmartMarks) {
				Sheet sheet = activeWorkspace.getSheet();
				Plate plate = sheet.getPlate();
				if (plate != null) {
					selElements.clear();
					selElements.add(plate);
					primarySelView = plate.getElementView(activeWorkspace.getGangingModel().getActiveSurfaceSide().getSide());
				}
			}

			// 取得属性编辑器；
			propertyEditors = editorFactory.getEditors(selElements);

			if (propertyEditors.isEmpty()) {
				container.removeAll();
				revalidate();
				repaint();
				return;
			}

			// Insertion order keeps the factory's editor order, and the values are the components
			// to keep in the container.
			LinkedHashMap<SheetElementPropertyEditor, Component> components = new LinkedHashMap<SheetElementPropertyEditor, Component>();
			for (SheetElementPropertyEditor editor : propertyEditors) {
				editor.setWorkSpacePane(activeWorkspace); // 设置编辑的版面
				editor.setSheetElements(selElements, primarySelView);
				JComponent component = editor.getComponent();

				components.put(editor, component);
			}
			// 先删除无用的组件
			int n = container.getComponentCount();
			// Iterating backwards keeps lower indexes valid while removing.
			for (int i = n - 1; i >= 0; i--) {
				Component comp = container.getComponent(i);
				if (!components.containsValue(comp)) {
					container.remove(i);
				}
			}
			// 展示并调整组件的次序
			int i = 0;
			for (Map.Entry<SheetElementPropertyEditor, Component> entry : components.entrySet()) {
				SheetElementPropertyEditor editor = entry.getKey();
				Component comp = entry.getValue();
				if (!container.isAncestorOf(comp)) {
					container.add(comp);
				}
				container.setComponentZOrder(comp, i++);
				// 根据选中页面编辑按钮，显示内容
				if (allPages) {
					comp.setVisible(isVisibleEditor(editor));
				} else{
					comp.setVisible(true); // 显示
				}
			}
		}
		container.revalidate();
		container.repaint();
	}

	/**
	 * Class equality is exact, so subclasses of the four page-content editors count as template
	 * editors.
	 */
	private boolean isVisibleEditor(SheetElementPropertyEditor editor) {
		boolean pageContent = pageContentEditorButton.isSelected();
		@SuppressWarnings("unchecked")
		Class<? extends SheetElementPropertyEditor> editorClass = (Class<? extends SheetElementPropertyEditor>) editor.getClass();

		// 版面内容编辑
		if (editorClass == ElementScaleEditor.class || editorClass == PageNoEditor.class || editorClass == PartEditor.class || editorClass == PageContentPropEditor.class) {
			return pageContent;
		}

		return !pageContent;
	}

	/**
	 * Uses results[0] for "all pages" and results[1] for "all smart marks"; a null or empty list
	 * clears both. For example, [Page, GuideLine] gives [true, false] after the first element and
	 * [false, false] after the second.
	 */
	private void checkSheetElements(List<SheetElement> selElements, boolean[] results) {
		if (selElements == null || selElements.isEmpty() || results == null || results.length != 2) {
			results[0] = false;
			results[1] = false;
			return;
		}
		for (SheetElement element : selElements) {
			// Once both flags are false neither can turn true again, so the loop stops early.
			if (results[0] || results[1]) {
				results[0] = results[0] && element instanceof Page;
				results[1] = results[1] && (element instanceof GuideLine || element instanceof CenterMark || element instanceof CentralMark);
			} else {
				results[0] = false;
				results[1] = false;
				break;
			}
		}
	}

	// 对具备焦点的组件触发焦点丢失事件，以提交其编辑内容
	public void commit() {
		final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		Component focusOwner = focusManager.getFocusOwner();
		if (focusOwner != null && this.isAncestorOf(focusOwner)) {
			// The synthetic focus-lost event goes to every focus listener of the focused component
			// inside this view, while the real focus stays where it is.
			final FocusEvent fe = new FocusEvent(focusOwner, FocusEvent.FOCUS_LOST, false, null);
			for (FocusListener fl : focusOwner.getFocusListeners()) {
				fl.focusLost(fe);
			}
		}
	}
}
