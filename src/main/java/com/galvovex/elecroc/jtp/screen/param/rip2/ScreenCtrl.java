/*
 * Builds the screening-parameter panel: a color-model and resolution selector row, a table of
 * per-row screen settings held by ScreenCtrlMode, a spot-color toolbar, Miracle Cell controls and
 * an embedded PDF settings panel. Data enters through setParamDataToUI, which loads the table
 * model first and then rebuilds the combo boxes from ScreenParamConfig using row 0 of the table as
 * the constraint, and leaves through getParamDataFromUI. Combo and table changes are relayed as
 * property change events, which the table model and PdfSettingCtrl receive once regListeners has
 * run. The panel can take apart those same listener instances again through removeListeners. Table
 * editors are rebuilt on the event queue whenever the table structure or the spot-editing toggle
 * changes.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.manager.spotcolor.CustomSpotImportDlg;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamProxy;
import com.galvovex.elecroc.jtp.screen.param.rip.PdfSettingCtrl;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl.LocalScreenStyle;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.output.screen.ScreenShapeEnum;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Acts as the parameter UI, as a relay for property events it receives from its children, and as a
 * validator through checkParam.
 */
public class ScreenCtrl extends JPanel implements IParamUI, PropertyChangeListener, ICheckableParam {

	/**
	 * Source of localized texts; every getString call here passes a fallback text as its second
	 * argument.
	 */
	private SystemParam param = SystemParam.getInstance();
	private JLabel colorModelLab = new JLabel();
	/**
	 * Selecting index 2 in this box shows the separation-combination controls and hides the spot
	 * toolbar buttons.
	 */
	private ScreenComboBox colorModelBox = new ScreenComboBox();
	private JLabel resoltionLab = new JLabel();
	private JLabel dpi = new JLabel();
	private ScreenComboBox resolutionBox = new ScreenComboBox();
	private JLabel sepCombLab = new JLabel();
	/**
	 * Offers HiFi separation combinations; its selection is fired under HIFI_MODEL_KEY and saved
	 * as fz_HiFiSepComb.
	 */
	private JComboBox sepCombBox = new JComboBox();

	private JButton importSpotBtn = new JButton();
	/**
	 * While selected, the table is in spot-editing mode: updateTableEditor installs spot editors
	 * and column 2 updates are not treated as screen-shape changes.
	 */
	private JToggleButton editSpotBtn = new JToggleButton();
	private JButton addSpotBtn = new JButton();
	private JButton delSpotBtn = new JButton();
	private JButton saveSpotBtn = new JButton();
	/**
	 * Created on the first import and reused by later imports.
	 */
	private CustomSpotImportDlg spotImportDlg;

	/**
	 * Holds the table rows; row 0 is read as the reference for screen shape and for the resolution
	 * constraints.
	 */
	private ScreenCtrlMode tableModel;
	private JTable screenTable;

	private JLabel screenDotSizeLab = new JLabel();
	private JLabel highDensityLab = new JLabel();
	private JLabel lowDensityLab = new JLabel();
	
	/**
	 * Enabled only while row 0 uses one of the four FlexoRound screen shapes; unchecking it zeroes
	 * the three numeric fields below.
	 */
	private JCheckBox MiracleCell = new JCheckBox();
	private JLabel dotSizeLab = new JLabel();
	private IntField  MicroDotSize = new IntField();
	private JLabel dotDensityLab = new JLabel();
	private FloatField MicroDotDensity = new FloatField();
	private JLabel dotEndLevelLab = new JLabel();
	private FloatField MicroDotEndLevel = new FloatField();
	private JLabel shadingModLab = new JLabel();
	private JComboBox shadingMod = new JComboBox();
	/**
	 * Visible only when SystemParam reports the Miracle Cell licence.
	 */
	public JPanel MiraclePane;

	
	/**
	 * Provides the allowed items and default item for a ScreenDataType, given a map of constraints
	 * from other columns.
	 */
	private ScreenParamConfig screenParamConfig = ScreenParamConfig.getInstance();
	public static final String RESOLUTION_PROPERTY = "resolutionProperty";
	public static final String COLOR_MODEL_PROPERTY = "colorModelProperty";
	public static final String TABLE_EDITE_SPOT_OR_NOT = "TABLE_EDITE_SPOT_OR_NOT";

	/**
	 * Kept in fields so regListeners and removeListeners add and remove the same instances.
	 */
	private ItemListener resolutionListener;
	private TableModelListener screenTableListener;
	private ItemListener colorModelListener;
	private PdfSettingCtrl pdfSettingCtrl;
	private ScreenParamProxy tiffParamProxy;
	private ActionListener editSpotBtnListener;
	private JLabel editorStatusLbl;

	/**
	 * Only some listeners are attached during construction; the ones stored in fields are attached
	 * by regListeners.
	 */
	public ScreenCtrl(ScreenParamProxy tiffParamProxy, Locale locale) {
		this.tiffParamProxy = tiffParamProxy;
		init(locale);
	}

	/**
	 * Of the toolbar buttons, only delete depends on whether a spot row is selected.
	 */
	private void updateBtnEnable(boolean spotSeleted) {
		JButton[] btns = { delSpotBtn };
		for (JButton btn : btns) {
			btn.setEnabled(spotSeleted);
		}
	}

	/**
	 * Returns false when nothing is selected; otherwise true only when the selected item's value
	 * equals "DeviceN".
	 */
	@SuppressWarnings("rawtypes")
	private boolean isHifi() {
		ScreenCellData value = (ScreenCellData) colorModelBox.getSelectedItem();
		if (value == null) {
			return false;
		}
		return value.getValue().equals("DeviceN");
	}

	/**
	 * Builds every widget and layout and attaches the listeners that do not need to be removed
	 * later.
	 */
	private void init(Locale locale) {
		pdfSettingCtrl = new PdfSettingCtrl(locale);
		pdfSettingCtrl.setMinimumSize(new Dimension(-1, 65));

		tableModel = new ScreenCtrlMode();
		
		// These ranges match the ones restored by updateControlStates when Miracle Cell is
		// checked.
		MicroDotSize.setMin(0);
		MicroDotSize.setMax(5);
		MicroDotSize.setToolTipText("0 -- 5");
		
		MicroDotDensity.setMin(0f);
		MicroDotDensity.setMax(50f);
		MicroDotDensity.setToolTipText("0.0 -- 50.0");
	
		MicroDotEndLevel.setMin(50f);
		MicroDotEndLevel.setMax(100f);
		MicroDotEndLevel.setToolTipText("50.0 -- 100.0");
		
		// A new renderer is returned for every cell on every paint.
		screenTable = new JTable(tableModel) {
			public TableCellRenderer getCellRenderer(int row, int column) {
				return new ScreenTableRender();
			}
		};
		// 去掉默认的水平线
		screenTable.setShowHorizontalLines(false);

		// Fires COLOR_MODEL_PROPERTY through the superclass, then on selection checks later, on
		// the event queue, whether HiFi is active while spot editing is on; doClick then toggles
		// the button off and runs its action listeners, which fire TABLE_EDITE_SPOT_OR_NOT.
		colorModelListener = new FirePropertyItemListener(COLOR_MODEL_PROPERTY) {
			public void itemStateChanged(ItemEvent e) {
				super.itemStateChanged(e);

				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (isHifi() && editSpotBtn.isSelected()) {
							editSpotBtn.doClick();
						}
					}
				});
			}
		};
		// Relays resolution changes as RESOLUTION_PROPERTY without extra handling.
		resolutionListener = new FirePropertyItemListener(RESOLUTION_PROPERTY);

		screenTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate selection events are ignored, so the delete button is updated once
				// per selection gesture.
				if (e.getValueIsAdjusting()) {
					return;
				}

				updateBtnEnable(isSpotSelected());
			}
		});

		colorModelBox.addItemListener(new ItemListener() {
			@SuppressWarnings("rawtypes")
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}

				// Index 2 swaps the spot toolbar for the separation-combination label and box; any
				// other index does the reverse.
				int selectIndex = colorModelBox.getSelectedIndex();
				sepCombLab.setVisible((selectIndex == 2));
				sepCombBox.setVisible((selectIndex == 2));
				addSpotBtn.setVisible(selectIndex != 2);
				importSpotBtn.setVisible(selectIndex != 2);
				editSpotBtn.setVisible(selectIndex != 2);
				delSpotBtn.setVisible(selectIndex != 2);
				saveSpotBtn.setVisible(selectIndex != 2);

				// The proxy receives "N" instead of the "HiFi" display name, as mapped by
				// GetRealColorModeName.
				String colorMode = GetRealColorModeName();
			    tiffParamProxy.changeColorMode(colorMode);
			}
		});

		screenTableListener = new TableModelListener() {
			private boolean isTableStructChaged(TableModelEvent e) {
				// fireTableStructureChanged produces an event whose first and last row are both
				// -1, the header row.
				if (e.getFirstRow() == -1 && e.getLastRow() == -1) {
					return true;
				}
				return false;
			}

			private boolean isTableDataChanged(TableModelEvent e) {
				// fireTableDataChanged produces an event spanning row 0 to Integer.MAX_VALUE.
				if (e.getFirstRow() == 0
				    && e.getLastRow() == Integer.MAX_VALUE) {
					return true;
				}
				return false;
			}

			private boolean isScreenShapeChanged(TableModelEvent e) {
				// Counts only edits in column 2 outside spot-editing mode, and only when the
				// edited cell holds a SCREEN_SHAPE value.
				if (e.getColumn() == 2 && !editSpotBtn.isSelected()) {
					@SuppressWarnings("rawtypes")
					TableModel model = (TableModel) e.getSource();
					ScreenCellData<?> cellData = (ScreenCellData<?>) model.getValueAt(e.getFirstRow(), e.getColumn());
					if (cellData.getScreenDataType() == ScreenDataType.SCREEN_SHAPE) {
						return true;
					}
					return false;
				}
				return false;
			}

			// Any of the three change kinds refreshes the resolution list, the resolution label
			// and Miracle Cell availability; structure changes also rebuild the column editors.
			public void tableChanged(TableModelEvent e) {
				// 更新数据
                if (isTableStructChaged(e) 
                	|| isTableDataChanged(e) 
                	|| isScreenShapeChanged(e)) {
					updateResultion();
					updateResultionLab();
					// 只有FlexoRound系列网屏形状才能使用Miracle Cell
					ScreenCellData<?> currentScreenShape = (ScreenCellData<?>) tableModel.getScreenCellData(0, ScreenDataType.SCREEN_SHAPE);
					if((!"FlexoRound 1".equals(currentScreenShape.getValue()))
		         	&& (!"FlexoRound 2".equals(currentScreenShape.getValue())) 
		         	&& (!"FlexoRound Balance 1".equals(currentScreenShape.getValue()))
		         	&& (!"FlexoRound Balance 2".equals(currentScreenShape.getValue()))) {
						MiracleCell.setEnabled(false);
						MiracleCell.setSelected(false);
						updateControlStates();
					}
					else {
						MiracleCell.setEnabled(true);
					}
				}

				// 表格结构发生变化
				if (isTableStructChaged(e)) {
					// A structure change replaces the table columns, which drops their editors, so
					// the editors are installed again.
					updateTableEditor();
				}
			}
		};

		colorModelLab.setText(param.getString("output.p1.colorMode", "色彩模式:"));
		resoltionLab.setText(param.getString("output.p1.resolution", "分辨率:"));
		dpi.setText("DPI");
		sepCombLab.setText(param.getString("output.p1.sepNum", "色面数选择:"));
		
		addSpotBtn.setToolTipText(param.getString("output.p1.spot.add.tip", "添加专色"));
		importSpotBtn.setToolTipText(param.getString("output.p1.spot.import.tip", "导入专色"));
		editSpotBtn.setToolTipText(param.getString("output.p1.spot.edit.tip", "编辑专色"));
		delSpotBtn.setToolTipText(param.getString("output.p1.spot.del.tip", "删除专色"));
		saveSpotBtn.setToolTipText(param.getString("output.p1.spot.save.tip", "保存专色"));

		// The button and icon arrays are parallel and in the same order; the loop runs over the
		// icon names and indexes the buttons with the same position.
		AbstractButton[] btns = { addSpotBtn, importSpotBtn, editSpotBtn, delSpotBtn, saveSpotBtn };
		String[] iconName = { "add", "load", "edit", "remove", "save16" };
		ImageIcon icon;
		for (int i = 0; i < iconName.length; i++) {
			btns[i].setMargin(new Insets(0, 0, 0, 0));
			icon = ResourceLoader.getImageIcon("/images/common/" + iconName[i] + ".png");
			btns[i].setIcon(icon);
		}
		// Delete starts disabled until a spot row is selected.
		updateBtnEnable(false);
		sepCombLab.setVisible(false);
		sepCombBox.setVisible(false);
		sepCombBox.setModel(new DefaultComboBoxModel(
		    new String[] {"CMYKO", "CMYKG", "CMYKB", "CMYKOG", "CMYKOB", "CMYKGB", "CMYKOGB"}));
		// 默认选中CMYKOGB
		sepCombBox.setSelectedIndex(sepCombBox.getItemCount() - 1);
		sepCombBox.addItemListener(new ItemListener() {
			// JComboBox fires DESELECTED for the old item before SELECTED for the new one, so the
			// remembered item becomes the old value of the fired HIFI_MODEL_KEY event.
			private Object oldItem;

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					oldItem = e.getItem();
				}
				if (e.getStateChange() == ItemEvent.SELECTED) {
					firePropertyChange(HIFI_MODEL_KEY, oldItem, e.getItem());
				}
			}
		});

		addSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Commits any pending cell edit so the new row is not added while a cell is still
				// open.
				stopEditing();
				int localtion = tableModel.addSpot(null);

				// Scrolls to a rectangle whose y is the returned row index times the height of the
				// component found at the table's origin.
				Dimension size = screenTable.getComponentAt((0), (0)).getSize();
				screenTable.scrollRectToVisible(new Rectangle(0, size.height * localtion, size.width, size.height));
			}
		});

		delSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopEditing();
				// The selection is taken before the confirmation dialog opens, and the rows are
				// deleted only on YES.
				int[] rows = screenTable.getSelectedRows();
				int ret = DialogUtil.showConfirmDlg(ScreenCtrl.this, param.getString("output.p1.tip11", "确认删除选中的专色吗？"),
						param.getString("message.warn", "Warning"));
				if (ret == JOptionPane.YES_OPTION) {
					tableModel.deleteSpot(rows);
				}
			}
		});

		importSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopEditing();
				importSpot();
			}
		});

		// Stored in a field so regListeners can attach it; the property is fired later on the
		// event queue, after stopEditing and the toggle's own state change have finished.
		editSpotBtnListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopEditing();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						editSpot_actionform();
					}
				});
			}
		};
		saveSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopEditing();
				saveSpot();
			}
		});

		screenDotSizeLab.setText(param.getString("output.p1.screenDotSize", "网点大小"));
		highDensityLab.setText(param.getString("output.p1.high", "高光区（微米）"));
		lowDensityLab.setText(param.getString("output.p1.low", "暗调区（微米）"));
		resolutionBox.setMaximumSize(new Dimension(14, 28));

		// The table is wrapped in its scroll container with a preferred height of 160 pixels.
		JPanel tablePane = ECTablePane.createTablePane(screenTable);
		// 设置表格的默认高度为160
		tablePane.setPreferredSize(new Dimension(620, 160));

		JPanel screenParampPane = new JPanel(new GridBagLayout());
		screenParampPane
				.setBorder(BorderFactory.createTitledBorder(param.getString("output.p1.screenBorderTitle", "挂网参数")));

		JPanel colorModePane = new JPanel(new GridBagLayout());
		colorModePane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

		colorModePane.add(colorModelLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		colorModePane.add(colorModelBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		colorModePane.add(resoltionLab, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		colorModePane.add(resolutionBox, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		colorModePane.add(dpi, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		colorModePane.add(sepCombLab, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 2, 0, 50), 0, 0));
		colorModePane.add(sepCombBox, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 17, 0, 0), 0, 0));

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		// 设置只有背景的toolbar
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle3");
		toolbar.add(Box.createHorizontalGlue());

		toolbar.add(addSpotBtn);
		toolbar.add(importSpotBtn);
		toolbar.add(editSpotBtn);
		toolbar.add(delSpotBtn);
		toolbar.add(saveSpotBtn);
		toolbar.setPreferredSize(new Dimension(300, 30));
		toolbar.setMinimumSize(new Dimension(300, 30));
		toolbar.setMaximumSize(new Dimension(300, 30));
		
		MiracleCell.setText(param.getString("output.screen.miraclecell", "Miracle Cell"));
		MiracleCell.setBounds(new Rectangle(15, 30, 200, 21));
		
		MiraclePane = new JPanel(new GridBagLayout());
		MiraclePane.setBorder(new TitledBorder(param.getString("output.screen.miraclecell", "Miracle Cell")));
		
		dotSizeLab.setText(param.getString("output.screen.miraclecell.size", "边长（pixel）"));
		MicroDotSize.setColumns(5);
		
		dotDensityLab.setText(param.getString("output.screen.miraclecell.density", "密度（%）"));
		MicroDotDensity.setColumns(5);
		
		dotEndLevelLab.setText(param.getString("output.screen.miraclecell.endPoint", "终点（%）"));
		MicroDotEndLevel.setColumns(5);
		
		shadingModLab.setText(param.getString("output.screen.miraclecell.type", "类型"));
		shadingMod.addItem(param.getString("output.screen.miraclecell.singletype", "单一"));
		shadingMod.addItem(param.getString("output.screen.miraclecell.gradienttype", "渐变"));
		
		MiraclePane.add(dotSizeLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		MiraclePane.add(MicroDotSize, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		MiraclePane.add(dotDensityLab, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		MiraclePane.add(MicroDotDensity, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    
		MiraclePane.add(dotEndLevelLab, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		MiraclePane.add(MicroDotEndLevel, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
     
		MiraclePane.add(shadingModLab, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		MiraclePane.add(shadingMod, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

	
		// The color-mode row and the toolbar share grid cell 0,0; the NORTHWEST and SOUTHEAST
		// anchors place them at opposite corners of that cell.
		screenParampPane.add(colorModePane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
		screenParampPane.add(toolbar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		screenParampPane.add(tablePane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

		screenParampPane.add(MiracleCell, new GridBagConstraints(0, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		
		screenParampPane.add(MiraclePane, new GridBagConstraints(0, 3, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		
		screenParampPane.add(pdfSettingCtrl, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			       GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

		// Both the Miracle Cell checkbox and its panel are hidden without the licence, but
		// getParamDataFromUI still reads their values.
		MiraclePane.setVisible(SystemParam.isMiracleCellLicenced());
		MiracleCell.setVisible(SystemParam.isMiracleCellLicenced());

		editorStatusLbl = new JLabel();
		ControlUtil.setStyle(editorStatusLbl, "WarningLabelStyle");
		// The status label sits above the parameter panel and is shown only during local
		// screening.
		setLayout(new BorderLayout(0, 5));
		add(editorStatusLbl, BorderLayout.NORTH);
		add(screenParampPane, BorderLayout.CENTER);

		// 添加表格右键菜单
		screenTable.setShowHorizontalLines(true);
		// The popup appears only for a popup gesture while at least one spot row is selected.
		screenTable.addMouseListener(new MouseAdapter() {
			JPopupMenu editSpotMenu = new JPopupMenu();
			JMenuItem editSpotMenuItem = new JMenuItem(param.getString("output.p1.spot.edit.tip", "编辑专色"));

			{
				editSpotMenu.add(editSpotMenuItem);

				editSpotMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Sets the toggle directly instead of calling doClick, so the toggle's
						// action listener does not run and the property is fired at once.
						editSpotBtn.setSelected(true);
						editSpot_actionform();
					}
				});
			}

			public void mouseReleased(MouseEvent e) {
				if (KeyboardUtil.isShowPopup(e)) {
					if (isSpotSelected()) {
						editSpotMenu.show(screenTable, e.getX(), e.getY());
					}
				}
			}
		});
		
		
		// 添加tab键的处理事件
				AbstractAction tableEditAction = new AbstractAction(){

					@Override
					public void actionPerformed(ActionEvent e) {
						// Tab or Shift+Tab on key release opens the editor of the selected cell,
						// if it is editable, and moves focus into it.
						int column = screenTable.getSelectedColumn();
						int row = screenTable.getSelectedRow();
						if (column > -1 && row > -1 && tableModel.isCellEditable(row, column)) {
							screenTable.editCellAt(row, column);
							screenTable.getEditorComponent().requestFocus();
						}

					}
				};
				String tabMapKey = "Elecroc_Tab_MapKey";
				screenTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, true), tabMapKey);
				screenTable.getActionMap().put(tabMapKey, tableEditAction);

				// Uses the same map key string as plain Tab, so both strokes resolve to the same
				// action.
				String shiftTabMapKey = "Elecroc_Tab_MapKey";
				screenTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK, true), shiftTabMapKey);
				screenTable.getActionMap().put(shiftTabMapKey, tableEditAction);
		
	}
	
	
	
	/**
	 * Called when the checkbox is clicked and when the screen shape rules out Miracle Cell;
	 * checked restores the ranges and sets the defaults 3, 10, 80 and type index 1, while
	 * unchecked narrows every range to 0, sets the values to 0 and selects type index 0.
	 */
	public void updateControlStates() {
		// 根据Miracle Cell选择框的选中与否，设置相关控件状态
		boolean Miracle = MiracleCell.isSelected();
		dotSizeLab.setEnabled(Miracle);
		MicroDotSize.setEnabled(Miracle);
		dotDensityLab.setEnabled(Miracle);
		MicroDotDensity.setEnabled(Miracle);
		dotEndLevelLab.setEnabled(Miracle);
		MicroDotEndLevel.setEnabled(Miracle);
		shadingModLab.setEnabled(Miracle);
		shadingMod.setEnabled(Miracle);
		
		// 如果选中，则设置MiracleCell参数默认值，如果未选中，则清零
		if (Miracle == true) {
			MicroDotSize.setMin(0);
			MicroDotSize.setMax(5);
			MicroDotDensity.setMin(0f);
			MicroDotDensity.setMax(50f);
			MicroDotEndLevel.setMin(50f);
			MicroDotEndLevel.setMax(100f);
			MicroDotSize.setIntValue(3);
			MicroDotDensity.setFloatValue(10);
			MicroDotEndLevel.setFloatValue(80);
			shadingMod.setSelectedIndex(1);
		}
		else {
			MicroDotSize.setMin(0);
			MicroDotSize.setMax(0);
			MicroDotDensity.setMin(0.0f);
			MicroDotDensity.setMax(0.0f);
			MicroDotEndLevel.setMin(0.0f);
			MicroDotEndLevel.setMax(0.0f);

			MicroDotSize.setIntValue(0);
			MicroDotDensity.setFloatValue(0);
			MicroDotEndLevel.setFloatValue(0);
			shadingMod.setSelectedIndex(0);
		}
	}
	

	/**
	 * Returns true when no cell is being edited; otherwise returns the editor's own answer, which
	 * is false when it refuses to commit the current value.
	 */
	private boolean stopEditing() {
		TableCellEditor cellEditor = screenTable.getCellEditor();

		if (cellEditor != null)
			return cellEditor.stopCellEditing();
		return true;
	}

	public void getParamDataFromUI(IParamData paramData) {
		ScreenParamData screenParam = (ScreenParamData) paramData;
		// Relies on sepCombBox having a selection; the constructor selects its last entry.
		screenParam.fz_HiFiSepComb = sepCombBox.getSelectedItem().toString();
		// The table model writes its own fields first, then the PDF panel writes its fields, and
		// then the Miracle Cell values are set here.
		tableModel.getParamDataFromUI(paramData);
		pdfSettingCtrl.getParamDataFromUI(paramData);
		
		// fz: 从Miracle界面获取到的参数
		screenParam.fz_MicralVal = MiracleCell.isSelected();
		screenParam.fz_DotSize = MicroDotSize.getIntValue();
		screenParam.fz_DotDensity = MicroDotDensity.getFloatValue();
		screenParam.fz_DotEndLevel = MicroDotEndLevel.getFloatValue();
		int nSelected = shadingMod.getSelectedIndex(); 
		// Shading mode is true for any index other than 0, which is the first (single) entry.
		screenParam.fz_ShadingMod = (nSelected == 0) ? false : true;
	}

	/**
	 * Registers the table model as a listener for every property this panel fires, while the PDF
	 * panel gets only the local-screen and first-screen properties; each call also adds a new
	 * Miracle Cell action listener.
	 */
	public void regListeners() {
		tableModel.regListeners();
		resolutionBox.addItemListener(resolutionListener);
		addPropertyChangeListener(tableModel);
		tableModel.addTableModelListener(screenTableListener);
		colorModelBox.addItemListener(colorModelListener);

		pdfSettingCtrl.regListeners();

		editSpotBtn.addActionListener(editSpotBtnListener);

		addPropertyChangeListener("LocalScreenProperty", pdfSettingCtrl);
		addPropertyChangeListener("FirstScreenParam", pdfSettingCtrl);
		
		MiracleCell.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateControlStates();
			}
		});
		
		
	}

	/**
	 * Detaches the listeners held in fields, in the same pairs that regListeners attached them.
	 */
	public void removeListeners() {
		tableModel.removeListeners();
		resolutionBox.removeItemListener(resolutionListener);
		removePropertyChangeListener(tableModel);
		tableModel.removeTableModelListener(screenTableListener);
		colorModelBox.removeItemListener(colorModelListener);
		
		pdfSettingCtrl.removeListeners();
		editSpotBtn.removeActionListener(editSpotBtnListener);
		removePropertyChangeListener("LocalScreenProperty", pdfSettingCtrl);
		removePropertyChangeListener("FirstScreenParam", pdfSettingCtrl);
	}

	/**
	 * Spot-editing mode is switched off first, and the table model is loaded before updataUI,
	 * because updataUI reads the constraints from row 0 of the loaded table and installs editors
	 * based on the toggle state.
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		editSpotBtn.setSelected(false);
		ScreenParamData screenParam = (ScreenParamData) paramData;
		tableModel.setParamDataToUI(paramData, properties);
		updataUI();
		// If regListeners has run, this selection also reaches the color-model item listeners,
		// which pass the mode to the proxy and fire COLOR_MODEL_PROPERTY.
		colorModelBox.setSelectedItem(screenParam.colorModel);
		sepCombBox.setSelectedItem(screenParam.fz_HiFiSepComb);
		pdfSettingCtrl.setParamDataToUI(paramData, properties);
			resolutionBox.setSelectedItem(screenParam.resolutionCellData);
			
		// fz：调幅颗粒参数显示
		MiracleCell.setSelected(screenParam.fz_MicralVal);
		
		ScreenCellData<?> currentScreenShape = (ScreenCellData<?>) 
			    tableModel.getScreenCellData(0, ScreenDataType.SCREEN_SHAPE);
		// 只有FlexoRound系列网屏形状才能使用Miracle Cell
		if ((!"FlexoRound 1".equals(currentScreenShape.getValue())) 	
				&& (!"FlexoRound 2".equals(currentScreenShape.getValue())) 
				&& (!"FlexoRound Balance 1".equals(currentScreenShape.getValue()))
				&& (!"FlexoRound Balance 2".equals(currentScreenShape.getValue()))
			) {
			MiracleCell.setEnabled(false);
		}
		else {
			MiracleCell.setEnabled(true);
		}
		MicroDotSize.setIntValue(screenParam.fz_DotSize);
		MicroDotDensity.setFloatValue(screenParam.fz_DotDensity);
		MicroDotEndLevel.setFloatValue(screenParam.fz_DotEndLevel);
		shadingMod.setSelectedIndex((screenParam.fz_ShadingMod == false) ? 0 : 1);
		
		// 根据Miracle Cell选择框的选中与否，设置相关控件状态
		boolean Miracle = MiracleCell.isSelected();
		dotSizeLab.setEnabled(Miracle);
		MicroDotSize.setEnabled(Miracle);
		dotDensityLab.setEnabled(Miracle);
		MicroDotDensity.setEnabled(Miracle);
		dotEndLevelLab.setEnabled(Miracle);
		MicroDotEndLevel.setEnabled(Miracle);
		shadingModLab.setEnabled(Miracle);
		shadingMod.setEnabled(Miracle);

		// Recomputes the label and the resolution list against the newly loaded shape, which can
		// reset the resolution and show a notice.
		updateResultionLab();
		updateResultion();
		
		// Requires a non-null style, because a switch on a null enum throws NullPointerException.
		updateStatusLabel(screenParam.currentLocalScreenStyle);
	}
	

	/**
	 * Maps the "HiFi" display name to "N"; any other item is returned as its toString text.
	 */
	String GetRealColorModeName() {
		String colorMode = colorModelBox.getSelectedItem().toString();
		if (colorMode.equals("HiFi")) {
			return "N";
		}

		return colorMode;
	}

	/**
	 * Cancels an open cell edit, discarding its uncommitted value, then fires the property on the
	 * event queue so listeners run after the combo box has finished its own event.
	 */
	private void informProperyChanged(final String properytName, final Object oldSelectedItem,
			final ScreenCellData<?> newVlaue) {

		final TableCellEditor lastCellEditor = screenTable.getCellEditor();
		if (lastCellEditor != null) {
			lastCellEditor.cancelCellEditing();
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				firePropertyChange(properytName, oldSelectedItem, newVlaue);
			}
		});
	}

	/**
	 * The first shape sets the allowed resolutions and each later shape intersects them, so only
	 * resolutions valid for every shape remain; for example, shapes allowing {A, B} and {B} leave
	 * {B}. Without local screening only the first shape is used.
	 */
	private void updateResolutionItems() {
		Set<ScreenCellData<?>> screenShapes = tableModel.getCurrentScreenShape();

		int index = 0;
		LocalScreenStyle style = tableModel.getCurrentLocalScreenStyle();
		for (ScreenCellData<?> screenShape : screenShapes) {
			if (style == LocalScreenStyle.NOT_LOCAL_SCREEN && index > 0) {
				break;
			}
			Map<ScreenDataType, ScreenCellData<?>> map = new HashMap<ScreenDataType, ScreenCellData<?>>();
			// 构建单一的网屏形状约束
			map.put(ScreenDataType.SCREEN_SHAPE, screenShape);

			SupportingData<?> supportData = screenParamConfig.getSupportingData(ScreenDataType.RESOLUTION, map);
			if (index++ == 0) {
				resolutionBox.setSupportingData(supportData);
			} else {
				resolutionBox.intersectData(supportData);
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void updateResultion() {
		int len = tableModel.getRowCount();
		// Returns at once for an empty table, since the shape in row 0 is required below.
		if (len < 1) {
			return;
		}
		// 更新当前分辨率Item
		ScreenCellData<?> oldSelectedItem = (ScreenCellData<?>) resolutionBox.getSelectedItem();

		// 记录下事件侦听器，防止出现循环调用
		ItemListener[] listeners = resolutionBox.getItemListeners();
		// 部分参数的变化不能引起分辨率的变化，包括分辨率自身
		// 去掉事件侦听器
		UIUtil.removeAllItemListeners(resolutionBox);
		ScreenCellData<?> changedScreenShape = null;
		try {
			if (len > 0) {
				changedScreenShape = tableModel.getScreenCellData(0, ScreenDataType.SCREEN_SHAPE);
			}
			boolean local = tableModel.getCurrentLocalScreenStyle() != LocalScreenStyle.NOT_LOCAL_SCREEN;
			// 局部挂网或QuickPress时禁用PDF设置
			boolean quick = changedScreenShape.getName().equals(ScreenShapeEnum.QUICK_PRESS.getDisplayName());
			boolean screenSetting = local || quick;
			// disable ctrl
			pdfSettingCtrl.EnableCtrl(!screenSetting);

			updateResolutionItems();
			// Reselects the previous item; if the new list no longer contains it, the selection
			// differs afterwards and the reset branch below runs.
			resolutionBox.setSelectedItem(oldSelectedItem);
		} finally {
			UIUtil.addAllItemListeners(resolutionBox, listeners);
		}

		// 如果因为约束导致分辨率发生改变，进行提示
		if (oldSelectedItem == null || !oldSelectedItem.equals(resolutionBox.getSelectedItem())) {
			String msg = param.getString("output.p1.tip1","分辨率将被默认值替代！");
			switch (tableModel.getCurrentLocalScreenStyle()) {
			case PHOTO_LOCAL_SCREEN:
				msg += param.getString("output.p1.tip2", "图形的挂网设置也将被自动修正！");
				break;
			case GRAPH_LOCAL_SCREEN:
				msg += param.getString("output.p1.tip3", "图像的挂网设置也将被自动修正！");
				break;
			default:
				break;
			}
			DialogUtil.showInfoDlg(this, msg);
			// 更新分辨率
			Map<ScreenDataType, ScreenCellData<?>> constrainst = new HashMap<ScreenDataType, ScreenCellData<?>>();
			// The default resolution is looked up with row 0's screen shape as the only
			// constraint.
			constrainst.put(changedScreenShape.getScreenDataType(), changedScreenShape);
			ScreenCellData<?> defaultValue = screenParamConfig.getDefaultData(ScreenDataType.RESOLUTION, constrainst);

			tableModel.resetResolution(defaultValue);
			updateResolutionItems();
			// These steps run with the listeners attached again, so this final selection is
			// relayed as a resolution change.
			resolutionBox.setSelectedItem(defaultValue);
		}
	}
	
	/**
	 * Shows the device-type caption instead of the resolution caption only for the QuickPress
	 * shape under a Chinese locale.
	 */
	private void updateResultionLab() {
		if (tableModel.getRowCount() < 1) {
			System.out.println(tableModel.getRowCount());
			return;
		}
		ScreenCellData<?> screenShape = tableModel.getScreenCellData(0, ScreenDataType.SCREEN_SHAPE);
		if ("QuickPress".equals(screenShape.getValue()) && param.isChineseLocale()) {
			resoltionLab.setText(param.getString("output.p1.device", "设备类型:"));
		} else {
			resoltionLab.setText(param.getString("output.p1.resolution", "分辨率:"));
		}
	}

	/**
	 * Rebuilds the color-model items from row 0's constraints, removes HiFi for two JTP output
	 * types, refreshes resolutions and sizes, and reinstalls the table editors.
	 */
	private void updataUI() {
		Map<ScreenDataType, ScreenCellData<?>> constrainst = tableModel.getConstainst(0);
		colorModelBox.setSupportingData(screenParamConfig.getSupportingData(ScreenDataType.COLOR_MODEL, constrainst));

		int jtpType = tiffParamProxy.getJTPType();
		// 这两种JTP类型不提供HiFi色彩模式
		if (jtpType == JtpTypeConst.i_OUTPUT_RJ_JTP || jtpType == JtpTypeConst.i_OUTPUT_JTP) {
			// Walks backwards and stops at the first item named HiFi, ignoring case, so at most
			// one item is removed.
			for (int index = colorModelBox.getItemCount() - 1; index >= 0; index--) {
				@SuppressWarnings("rawtypes")
				ScreenCellData data = (ScreenCellData) colorModelBox.getItemAt(index);
				if ("HiFi".equalsIgnoreCase(data.getName())) {
					colorModelBox.removeItemAt(index);
					break;
				}
			}
		}
		colorModelBox.setEnabled(true);
		colorModelBox.setPreferredSize(new Dimension(82, colorModelBox.getPreferredSize().height));

		updateResolutionItems();
		resolutionBox.setEnabled(true);
		resolutionBox.setPreferredSize(new Dimension(80, colorModelBox.getPreferredSize().height));

		screenTable.setRowHeight(20);
		// Column 2 gets a wider preferred width of 160.
		screenTable.getColumnModel().getColumn(2).setPreferredWidth(160);

		updateTableEditor();
	}

	/**
	 * Re-fires the two properties it handles under the same names, so this panel's own listeners,
	 * including the table model, receive them.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if ("LocalScreenProperty".equals(evt.getPropertyName())) {
			stopEditing();
			LocalScreenStyle newValue = (LocalScreenStyle) evt.getNewValue();
			firePropertyChange("LocalScreenProperty", evt.getOldValue(), newValue);

			// 图形局部挂网时不能修改色彩模式和分辨率
			colorModelBox.setEnabled(newValue != LocalScreenStyle.GRAPH_LOCAL_SCREEN);
			// Graph-local screening locks both the color model and the resolution.
			resolutionBox.setEnabled(newValue != LocalScreenStyle.GRAPH_LOCAL_SCREEN);

			updateStatusLabel(newValue);
			// Deferred so the local-screen change fired above has been handled before the
			// resolution list is recomputed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateResultion();
				}
			});

		} else if ("FirstScreenParam".equals(evt.getPropertyName())) {
			firePropertyChange("FirstScreenParam", evt.getOldValue(), evt.getNewValue());
		}
	}

	private void updateStatusLabel(LocalScreenStyle screenStyle) {
		switch (screenStyle) {
		case COLOR_LOCAL_SCREEN:
			editorStatusLbl.setText(param.getString("output.p1.tip0","正在设置色面的挂网设置和曲线..."));
			editorStatusLbl.setVisible(true);
			break;
		case PHOTO_LOCAL_SCREEN:
			editorStatusLbl.setText(param.getString("output.p1.tip4","正在设置图像的挂网设置和曲线..."));
			editorStatusLbl.setVisible(true);
			break;
		case GRAPH_LOCAL_SCREEN:
			editorStatusLbl.setText(param.getString("output.p1.tip5","正在设置图形的挂网设置和曲线..."));
			editorStatusLbl.setVisible(true);
			break;
		default:
			editorStatusLbl.setVisible(false);
			// A single space rather than an empty string is set while the label is hidden.
			editorStatusLbl.setText(" ");
			break;
		}
	}

	/**
	 * Reads the dialog's importing data once setVisible returns and merges it into the table,
	 * matching existing rows by the column 1 text.
	 */
	private void importSpot() {
		if (spotImportDlg == null) {
			spotImportDlg = new CustomSpotImportDlg(UIUtil.getTopFrame(this));
		}
		spotImportDlg.setLocationRelativeTo(UIUtil.getTopDialog(this));
		spotImportDlg.setVisible(true);

		List<?> spotColorData = spotImportDlg.getImportingData();
		Map<String, Integer> nameRowMap = new HashMap<String, Integer>();

		int rowCount = tableModel.getRowCount();
		String name;
		for (int i = 0; i < rowCount; i++) {
			// The map holds the names present before the import; names imported in this loop are
			// not added, so a name repeated within one batch is imported each time.
			name = tableModel.getValueAt(i, 1).toString();
			nameRowMap.put(name, i);
		}

		String msg = "%s" + param.getString("output.p1.tip6","同名专色已经存在，是否替换？");
		int sameStrategy = -1;
		for (int i = 0; i < spotColorData.size(); i++) {
			Object spotColor = spotColorData.get(i);
			CustomSpotColor spot = null;
			if (spotColor instanceof PantoneSpotColor) {
				// A Pantone entry keeps only its name and gets the same small value, 0.00001, for
				// all four components.
				PantoneSpotColor pantoneSpot = (PantoneSpotColor) spotColor;
				// Pantone专色只取专色名
				spot = new CustomSpotColor("", pantoneSpot.getSpotName(), 0.00001f, 0.00001f, 0.00001f, 0.00001f);
			} else {
				spot = (CustomSpotColor) spotColor;
			}
			name = spot.getSpotName();
			// 专色存在，是否替换
			if (nameRowMap.containsKey(name)) {
				// Once the dialog has returned 1 or 3, later name clashes reuse that answer
				// without asking again.
				if ((sameStrategy != 3) && (sameStrategy != 1)) {
					String tip = String.format(msg, name);
					sameStrategy = DialogUtil.showOverwriteOptionDlg(this, tip);
				}
				// 点击了cancel
				if ((sameStrategy == 4) || (sameStrategy == -1)) {
					return;
				}
				// Only results 0 and 1 overwrite the existing row; any other result skips this
				// name.
				if ((sameStrategy == 0) || (sameStrategy == 1)) {
					tableModel.editeSpotInfo(nameRowMap.get(name), spot);
				}
			} else {
				tableModel.importSpot(spot);
			}
		}
	}

	/**
	 * True when at least one selected row is a spot row; false for an empty selection.
	 */
	private boolean isSpotSelected() {
		int[] rows = screenTable.getSelectedRows();
		for (int row : rows) {
			if (tableModel.isSpot(row)) {
				return true;
			}
		}
		return false;
	}

	private void editSpot_actionform() {
		boolean selected = editSpotBtn.isSelected();
		// The old value is always the opposite of the new one, because firePropertyChange does not
		// fire when old and new are equal.
		firePropertyChange(TABLE_EDITE_SPOT_OR_NOT, !selected, selected);
	}

	/**
	 * Validates the table, lets the user pick a custom spot catalog, then merges the table's
	 * custom spots into that catalog by spot name and writes it back.
	 */
	private void saveSpot() {
		if (!checkParam()) {
			return;
		}
		@SuppressWarnings("unchecked")
		Vector<IOutSpotColor> spots = tableModel.getCustomSpot();
		if (spots.size() == 0) {
			DialogUtil.showWarningDlg(param.getString("output.p1.tip7", "没有专色需要保存！"));
			return;
		}

		JLabel label = new JLabel(param.getString("output.p1.customSpotTable", "自定义专色模拟表"));
		JComboBox comboBox = new JComboBox();

		// The combo box lists the first value of each catalog info entry.
		Vector<Info> data = MySpotDataManager.getCustomCatalogInfoList2();
		for (Info info : data) {
			comboBox.addItem(info.getValue(0));
		}

		int ret = JOptionPane.showOptionDialog(this, new Object[] { label, comboBox },
				param.getString("output.p1.saveSpotTable", "保存自定义专色模拟表"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, null, null);
		// JOptionPane returns CLOSED_OPTION when the dialog is closed with its window button.
		if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) {
			return;
		}

		if (comboBox.getSelectedItem() == null) {
			DialogUtil.showErrorDlg(param.getString("output.p1.tip8", "未选择专色模拟表!"));
			return;
		}

		String catalog = (String) comboBox.getSelectedItem();
		@SuppressWarnings("unchecked")
		Vector<CustomSpotColor> oldSpotList = MySpotDataManager.getCustomSpotTableData(catalog);
		IOutSpotColor existSpot;
		int replaceStrategy = -1;
		String msg = "\"%s\" " + param.getString("output.p1.tip6", "同名专色已经存在，是否替换？");

		boolean isExist;
		String tip, name;
		for (IOutSpotColor newSpotColor : spots) {
			name = newSpotColor.getSpotName();
			isExist = false;
			existSpot = null;
			for (IOutSpotColor oldSpotColor : oldSpotList) {
				if (oldSpotColor.getSpotName().equals(name)) {
					isExist = true;
					// The overwrite prompt is skipped once an earlier answer was 1 or 3; results 4
					// and -1 abort before anything is written.
					if ((replaceStrategy != 1) && (replaceStrategy != 3)) {
						tip = String.format(msg, name);
						replaceStrategy = DialogUtil.showOverwriteOptionDlg(this, tip);
					}
					if ((replaceStrategy == 4) || (replaceStrategy == -1)) {
						return;
					}
					existSpot = oldSpotColor;
					break;
				}
			}
			if (isExist) {
				switch (replaceStrategy) {
				case 0:
				case 1:
					// Replacing copies values 2 through 7 of the new spot onto the catalog entry
					// and keeps that entry's other values.
					for (int i = 2; i < 8; i++) {
						existSpot.setValue(newSpotColor.getValue(i), i);
					}
					break;
				}
			} else {
				((CustomSpotColor) newSpotColor).setCatalogName(catalog);
				oldSpotList.add((CustomSpotColor) newSpotColor);
			}
		}
		MySpotDataManager.updateCustomSpotTable(catalog, oldSpotList, Collections.EMPTY_LIST);
	}

	/**
	 * Returns false whenever no cell is being edited; otherwise checks whether any other row
	 * already has this text in column 1.
	 */
	private boolean isUsed(String spotName) {
		if (!screenTable.isEditing()) {
			return false;
		}

		String currenName;
		int rowCount = tableModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			if (i != screenTable.getEditingRow()) {
				currenName = tableModel.getValueAt(i, 1).toString();
				if (currenName.equals(spotName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Outside spot editing every column gets a configuration-driven editor; in spot editing only
	 * columns 0 and 1 do, and the rest get spot editors.
	 */
	private void updateTableEditor() {
		if (!editSpotBtn.isSelected()) {
			int columnCount = tableModel.getColumnCount();
			int[] columns = new int[columnCount];
			for (int i = 0; i < columnCount; i++) {
				columns[i] = i;
			}
			updateEditorByConfig(columns);
			return;
		}

		// 更新色面列
		updateEditorByConfig(0, 1);
		// 更新专色列
		updateSpotEditor();
	}

	/**
	 * Deferred to the event queue so it runs after any pending editor changes queued before it.
	 */
	private void updateSpotEditor() {
		// 更新专色列
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int columnCount = tableModel.getColumnCount();
				TableColumnModel columnModel = screenTable.getColumnModel();

				FloatField field;
				TableCellEditor cellEditor;
				int columnIndex;
				TableColumn screenShapeColumn;
				// Covers columns 3 up to the second-to-last column; with 8 columns that is columns
				// 3 to 6, each edited as a number from 0 to 100 with one decimal.
				for (int i = 3; i < columnCount - 1; i++) {
					field = new FloatField();
					field.setMaximumFractionDigits(1);
					field.setMin(0f);
					field.setMax(100f);
					field.setTooltipEnable(true);

					// Model indices are converted to view indices, because columns can be moved in
					// the view.
					columnIndex = screenTable.convertColumnIndexToView(i);
					screenShapeColumn = columnModel.getColumn(columnIndex);
					screenShapeColumn.setCellEditor(new ScreenTextEditor(field, null));
				}

				// 替换专色选择列
				JComboBox editor = new JComboBox();
				editor.setEditable(true);
				// Column 2 is edited with an editable combo box whose items are rebuilt on each
				// edit by RelaceByEditor.
				cellEditor = new RelaceByEditor(editor);
				columnIndex = screenTable.convertColumnIndexToView(2);
				TableColumn column = columnModel.getColumn(columnIndex);
				column.setCellEditor(cellEditor);
			}
		});
	}

	/**
	 * Takes model column indices and installs, later on the event queue, a name editor for column
	 * 1 and a configuration-driven combo editor for every other column.
	 */
	private void updateEditorByConfig(final int... columns) {
		SwingUtilities.invokeLater(new Runnable() {
			// 更新列编辑器
			public void run() {
				// 这个时候需要停止正在编辑的修改
				TableCellEditor lastCellEditor = screenTable.getCellEditor();
				if (lastCellEditor != null) {
					// The old edit is cancelled, discarding its value, because its editor is about
					// to be replaced.
					lastCellEditor.cancelCellEditing();
				}
				for (int modelColumn : columns) {
					// 将基于模型的index转换成显示的index
					int columnIndex = screenTable.convertColumnIndexToView(modelColumn);
					// 根据列获取TableColumn对象
					TableColumn screenShapeColumn = screenTable.getColumnModel().getColumn(columnIndex);
					// 根据列获取部件编辑器
					if (modelColumn == 1) {
						// 专色名列，需要检查专色是否被占用
						FilterField textField = new FilterField();
						textField.setIllegalChars(FilterField.FILE_NAME_INVALIDATE);

						// The name editor rejects a name that another row already uses and shows a
						// warning instead.
						ScreenTextEditor.ScreenCellDataChecker checker = new ScreenTextEditor.ScreenCellDataChecker() {
							public boolean check(ScreenCellData<?> newValue) {
								if (isUsed(newValue.toString())) {
									DialogUtil.showWarningDlg(param.getString("output.p1.tip9", "此专色名已经被占用！"));
									return false;
								}
								return true;
							}
						};

						screenShapeColumn.setCellEditor(new ScreenTextEditor(textField, checker));
					} else {
						final ScreenComboBox editor = new ScreenComboBox();
						DefaultCellEditor cellEditor = new DefaultCellEditor(editor) {
							private boolean matchSpecialCondition(Map<ScreenDataType, ScreenCellData<?>> constrainst,
									ScreenDataType supportingType) {
								// True only for the frequency column when the row's resolution is
								// named 2400 or 2540 and its shape value is Round.
								if (supportingType == ScreenDataType.FREQ
										&& constrainst.get(ScreenDataType.RESOLUTION) != null
										&& constrainst.get(ScreenDataType.SCREEN_SHAPE) != null) {
									if (("2400".equals(constrainst.get(ScreenDataType.RESOLUTION).getName())
											|| "2540".equals(constrainst.get(ScreenDataType.RESOLUTION).getName()))
											&& "Round".equals(constrainst.get(ScreenDataType.SCREEN_SHAPE).getValue())) {
										return true;
									}
									return false;
								}
								return false;
							}

							public Component getTableCellEditorComponent(JTable table, Object value,
									boolean isSelected, int row, int column) {
								// 根据网屏数据类别来设置ToolTip
								ScreenCellData<?> cellData = (ScreenCellData<?>) value;
								// The cell value is cast before the null check below, so the shape
								// check here already needs a non-null value.
								if (cellData.getScreenDataType() == ScreenDataType.SCREEN_SHAPE) {
									editor.setRenderer(new ToolTipCellRenderer());
								}

								if (value == null) {
									return null;
								}
								// 根据实际情况来添加或者删除频率
								SupportingData<?> comboBoxList = screenParamConfig
										.getSupportingData(cellData.getScreenDataType(), tableModel.getConstainst(row));
								@SuppressWarnings({ "rawtypes", "unchecked" })
								ScreenCellData freqData = new ScreenCellData("75", 75, true, true, ScreenDataType.FREQ);
								// Frequency 75 is inserted at position 1 when the special
								// condition holds and it is absent; otherwise it is removed from
								// the list.
								if (matchSpecialCondition(tableModel.getConstainst(row), cellData.getScreenDataType())) {
									if (!comboBoxList.getItemList().contains(freqData)) {
										comboBoxList.getItemList().add(1, freqData);
									}
								} else {
									comboBoxList.getItemList().remove(freqData);
								}
								editor.setSupportingData2(comboBoxList);
								return super.getTableCellEditorComponent(table, value, isSelected, row, column);
							}
						};

						screenShapeColumn.setCellEditor(cellEditor);
					}
				}
			}
		});
	}

	/**
	 * Returns false when the open edit cannot be committed or when the table model reports an
	 * error type; a REPLACE_BY error shows a message and switches into spot editing so the user
	 * can correct it.
	 */
	public boolean checkParam() {
		boolean b = stopEditing();
		if (!b) {
			return false;
		}
		ScreenDataType errorType = tableModel.checkParam();
		if (errorType == null) {
			return true;
		}
		switch (errorType) {
		case REPLACE_BY:
			DialogUtil.showErrorDlg(param.getString("output.p1.tip10", "专色替换值不能为空，且不能替换为非输出专色！"));
			editSpotBtn.setSelected(true);
			editSpot_actionform();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Remembers the item from each DESELECTED event and passes it as the old value when the next
	 * SELECTED event arrives; until the first deselection, the old value is null.
	 */
	@SuppressWarnings("rawtypes")
	private class FirePropertyItemListener implements ItemListener {
		private String propertyName;
		private Object lastValue;

		public FirePropertyItemListener(String propertyName) {
			this.propertyName = propertyName;
		}

		@SuppressWarnings("unchecked")
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				lastValue = e.getItem();
				return;
			}
			informProperyChanged(propertyName, (ScreenCellData) lastValue, (ScreenCellData<?>) e.getItem());
		}
	}

	/**
	 * Editor for the replacement column, built on an editable combo box so the user can type a
	 * name or pick one.
	 */
	private class RelaceByEditor extends DefaultCellEditor {
		private JComboBox editor;

		RelaceByEditor(JComboBox editor) {
			super(editor);
			this.editor = editor;
		}

		@SuppressWarnings("unchecked")
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			// update editor items
			editor.removeAllItems();
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				if (i != row && tableModel.isSpot(i)) {
					ScreenCellData<?> otherSpot = (ScreenCellData<?>) tableModel.getValueAt(i, 0);
					Object saveV = otherSpot.getValue();
					if (saveV.equals(SpotOutType.OUTPUT.getNodeSaveValue())) {
						ScreenCellData<?> orgin = (ScreenCellData<?>) tableModel.getValueAt(i, 1);
						ScreenCellData<String> newCellData = new ScreenCellData<String>(orgin.getName(),
								orgin.getName(), true, true, ScreenDataType.REPLACE_BY);
						editor.addItem(newCellData);
					}
				}
			}
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		@SuppressWarnings("unchecked")
		public Object getCellEditorValue() {
			// Wraps the editor text as a new REPLACE_BY value, so a typed name is kept even if it
			// is not in the list.
			String value = delegate.getCellEditorValue().toString();
			return new ScreenCellData<String>(value, value, true, true, ScreenDataType.REPLACE_BY);
		}
	}

	/**
	 * Property name fired when the HiFi separation combination changes.
	 */
	public static final String HIFI_MODEL_KEY = "hifi_model_key";

}
