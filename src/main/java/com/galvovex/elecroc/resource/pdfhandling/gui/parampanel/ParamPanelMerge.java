/*
 * Shows and edits two groups of numbers for a PDF merge: the x, y, width and height of the region
 * taken from the merge page, and the position and size of that region on the main page. The panel
 * reads them from the shared ParameterMerge and ImplMergePage objects and writes edits back to
 * them. It then stays in step through notifyMessage, which those two objects call once the
 * constructor registers the panel as a listener. Edits arrive through actionPerformed (Enter) or
 * focusLost, and both follow the same write-back path. refreshBounds keeps each field's maximum
 * consistent with the page size and the other values.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.parampanel;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.log.Logger;
import com.galvovex.elecroc.common.log.LoggerFactory;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMergePage;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterMerge;
import com.galvovex.elecroc.resource.pdfhandling.gui.ExceptionDoubleField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 合并参数面板,修改该面板中的数据将对共享数据作修改<br>共享数据分为两组,一组是合并图像中的坐标和尺寸; 另一组是主图像中的坐标和尺寸
 */

public class ParamPanelMerge extends JPanel implements
		UiDataUiNotifyMessageListener, ActionListener, FocusListener {

	private static final long serialVersionUID = 200904131007L;

	private static Logger logger = LoggerFactory.getLogger(ParamPanelMerge.class);

	// 合并图像的坐标
	private ExceptionDoubleField xMergeField;
	/**
	 * Position of the region inside the merge page; edits are written to mergePage.
	 */
	private ExceptionDoubleField yMergeField;

	// 宽度和高度
	private ExceptionDoubleField wMergeField;
	/**
	 * Size of the region inside the merge page; refreshBounds ties the maximum of each field to
	 * the position in the other pair.
	 */
	private ExceptionDoubleField hMergeField;

	// 主图像的参数
	private ExceptionDoubleField xMainField;
	/**
	 * Position on the main page; of this group, only x and y are written back, to mergeParam.
	 */
	private ExceptionDoubleField yMainField;
	private ExceptionDoubleField wMainField;
	/**
	 * Width and height are set only from notifications and are never read back in the event
	 * handlers.
	 */
	private ExceptionDoubleField hMainField;
	// 合并页名称
	private JTextField mergeFiled;

	/**
	 * Both labels are reassigned when the main-page row is built, so they end up pointing at the
	 * second row's labels.
	 */
	private JLabel xLabel;
	private JLabel yLabel;
	// 采用合并图像的总页
	private JButton totoalPageBtn;
	// 合并参数
	private ParameterMerge mergeParam;

	// 合并页对象实例
	private ImplMergePage mergePage;
	private SystemParam systemParam = SystemParam.getInstance();

	/**
	 * 合并参数面板构造函数,构造时需传入共享的实例参数
	 * 
	 * @param mergeParam 共享的合并参数
	 * @param mergePage 共享的合并页
	 */
	public ParamPanelMerge(ParameterMerge mergeParam, ImplMergePage mergePage) {

		// Stored before any field is built because the listeners registered at the end of the
		// constructor reach into these objects.
		this.mergeParam = mergeParam;
		this.mergePage = mergePage;

		// These constructor ranges are provisional. The setMin and setMax calls below replace them
		// with configured bounds.
		xMergeField = new ExceptionDoubleField(0.0, 1000.0, 0.0);
		yMergeField = new ExceptionDoubleField(0.0, 1000.0, 0.0);
		wMergeField = new ExceptionDoubleField(1.0, 1000.0, 1.0);
		hMergeField = new ExceptionDoubleField(1.0, 1000.0, 1.0);
		xMainField = new ExceptionDoubleField(0.0, 1000.0, 0.0);
		yMainField = new ExceptionDoubleField(0.0, 1000.0, 0.0);
		wMainField = new ExceptionDoubleField(1.0, 1000.0, 1.0);
		hMainField = new ExceptionDoubleField(1.0, 1000.0, 1.0);

		// The first array gives column sizes and the second gives row sizes. Components are placed
		// only at odd column and row indexes through the "col, row" strings below.
		double[][] size = {
				{ 8.0, -2.0, 5.0, 30.0, 1.0, 0.25, 1.0, 30.0,
						15.0, 30.0, 1.0, 0.25, 1.0, 30.0, 15.0, 40.0, 1.0,
						0.25, 1.0, 30.0, 15.0, 40.0, 1.0, 0.25, 1.0, 30.0 }, // columns
				{ 5.0, 20, 8.0, 20.0, 8.0, 20.0 } };

		this.setLayout(new TableLayout(size));
		this.setBackground(Color.WHITE);

		JLabel label;// 标签
		label = new JLabel(systemParam.getResourceString("PdfTools.Merge.MergeParam") + ":");
		this.add(label, "1, 1");

		xLabel = new JLabel(systemParam
				.getResourceString("PdfTools.Merge.X"));
		this.add(xLabel, "3, 1");

		// Each field reports both Enter and focus loss to this panel, so a typed value reaches the
		// shared data either way.
		xMergeField.addActionListener(this);
		xMergeField.addFocusListener(this);
		xMergeField.setMaximumFractionDigits(3);// 最多三位小数
		// Configured bounds are stored in millimetres and converted to the current display unit.
		// The string is the fallback when no setting exists.
		xMergeField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "xMin", "0")));
		xMergeField
		.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools",
						"xMax", "1000")));
		xMergeField.setMinimumSize(new Dimension(60, 20));
		this.add(xMergeField, "5, 1");

		JLabel mmLabel = new JLabel(systemParam.getUnitLabel());
		this.add(mmLabel, "7, 1");
		// All merge-region fields start disabled. Only a region-change message with non-negative
		// values or the total-page button enables them.
		xMergeField.setEnabled(false);// 设置为不可输入

		// Y坐标和数据输入框
		yLabel = new JLabel(systemParam
				.getResourceString("PdfTools.Merge.Y"));
		this.add(yLabel, "9, 1");

		yMergeField.addActionListener(this);
		yMergeField.addFocusListener(this);
		yMergeField.setMaximumFractionDigits(3);
		yMergeField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "yMin", "0")));
		yMergeField
		.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools",
						"yMax", "1000")));
		yMergeField.setMinimumSize(new Dimension(60, 20));
		this.add(yMergeField, "11, 1");

		JLabel mmY = new JLabel(systemParam.getUnitLabel());
		this.add(mmY, "13, 1");
		yMergeField.setEnabled(false);

		// 宽度和数据输入框
		JLabel wLabel = new JLabel(systemParam
				.getResourceString("PdfTools.Merge.Width"));
		this.add(wLabel, "15, 1");

		wMergeField.addActionListener(this);
		wMergeField.addFocusListener(this);
		wMergeField.setMaximumFractionDigits(3);
		wMergeField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "wMin", "1")));
		wMergeField
		.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools",
						"wMax", "1000")));
		wMergeField.setMinimumSize(new Dimension(60, 20));
		this.add(wMergeField, "17, 1");

		JLabel wLabel2 = new JLabel(systemParam.getUnitLabel());
		this.add(wLabel2, "19, 1");
		wMergeField.setEnabled(false);

		// 高度和数据输入框
		JLabel hLabel = new JLabel(systemParam
				.getResourceString("PdfTools.Merge.Height"));
		this.add(hLabel, "21, 1");

		hMergeField.addActionListener(this);
		hMergeField.addFocusListener(this);
		hMergeField.setMaximumFractionDigits(3);
		hMergeField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "hMin", "1")));
		hMergeField
		.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools",
						"hMax", "1000")));
		hMergeField.setMinimumSize(new Dimension(60, 20));
		this.add(hMergeField, "23, 1");

		JLabel hLabel2 = new JLabel(systemParam.getUnitLabel());
		this.add(hLabel2, "25, 1");
		hMergeField.setEnabled(false);

		// 主图像的组件
		JLabel labell;// 标签
		// The second row repeats the first row's layout for the main-page values, reading the same
		// configured bounds keys.
		labell = new JLabel(systemParam.getResourceString("PdfTools.Merge.MainParam") + ":");
		this.add(labell, "1, 3");

		xLabel = new JLabel(systemParam
				.getResourceString("PdfTools.Merge.X"));
		this.add(xLabel, "3, 3");

		xMainField.addActionListener(this);
		xMainField.addFocusListener(this);
		xMainField.setMaximumFractionDigits(3);// 最多三位小数
		xMainField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "xMin", "0")));
		xMainField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "xMax", "1000")));
		xMainField.setMinimumSize(new Dimension(60, 20));
		this.add(xMainField, "5, 3");

		JLabel mmLabel2 = new JLabel(systemParam.getUnitLabel());
		this.add(mmLabel2, "7, 3");
		// x and y on the main page are enabled only by the message handled in the case that also
		// sets their maxima to the main page size.
		xMainField.setEnabled(false);// 设置为不可输入

		// Y坐标和数据输入框
		yLabel = new JLabel(systemParam
				.getResourceString("PdfTools.Merge.Y"));
		this.add(yLabel, "9, 3");

		yMainField.addActionListener(this);
		yMainField.addFocusListener(this);
		yMainField.setMaximumFractionDigits(3);
		yMainField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "yMin", "0")));
		yMainField
		.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools",
						"yMax", "1000")));
		yMainField.setMinimumSize(new Dimension(60, 20));
		this.add(yMainField, "11, 3");

		JLabel mmY2 = new JLabel(systemParam.getUnitLabel());
		this.add(mmY2, "13, 3");
		yMainField.setEnabled(false);

		// 宽度和数据输入框
		JLabel lWidth = new JLabel(systemParam
				.getResourceString("PdfTools.Merge.Width"));
		this.add(lWidth, "15, 3");

		wMainField.addActionListener(this);
		wMainField.addFocusListener(this);
		wMainField.setMaximumFractionDigits(3);
		wMainField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "wMin", "1")));
		wMainField
		.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools",
						"wMax", "1000")));
		wMainField.setMinimumSize(new Dimension(60, 20));
		this.add(wMainField, "17, 3");

		JLabel wLabel3 = new JLabel(systemParam.getUnitLabel());
		this.add(wLabel3, "19, 3");
		wMainField.setEnabled(false);

		// 高度和数据输入框
		JLabel lHeight = new JLabel(systemParam
				.getResourceString("PdfTools.Merge.Height"));
		this.add(lHeight, "21, 3");

		hMainField.addActionListener(this);
		hMainField.addFocusListener(this);
		hMainField.setMaximumFractionDigits(3);
		hMainField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "hMin", "1")));
		hMainField
		.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools",
						"hMax", "1000")));
		hMainField.setMinimumSize(new Dimension(60, 20));
		this.add(hMainField, "23, 3");

		JLabel hLabel3 = new JLabel(systemParam.getUnitLabel());
		this.add(hLabel3, "25, 3");
		hMainField.setEnabled(false);

		// 合并页
		JLabel lMerge = new JLabel(systemParam
				.getResourceString("PdfTools.Page.MergePage"));
		this.add(lMerge, "1, 5");

		mergeFiled = new JTextField();
		mergeFiled.setMinimumSize(new Dimension(60, 20));
		mergeFiled.setEnabled(false);
		// The name field spans columns 5 through 11 of row 5.
		this.add(mergeFiled, "5, 5, 11, 5");

		// 采用合并图像的总页
		totoalPageBtn = ComponentFactory.createRoundButton();
		totoalPageBtn.setText(systemParam
				.getResourceString("PdfTools.Merge.TotalPage"));

		totoalPageBtn.addActionListener(this);
		// The button spans columns 15 to 18, centred horizontally and filling vertically.
		this.add(totoalPageBtn, "15, 5, 18, 5, C, F");
		// Registration comes last so that no notification can reach notifyMessage before every
		// field it touches exists.
		this.mergeParam.addUduNotifyListener(this);
		this.mergePage.addUduNotifyListener(this);
	}

	/**
	 * 根据当前参数重新设定各输入框的最大值
	 */
	private void refreshBounds() {
		// With no shared parameters, or with a null page size below, the existing maxima are left
		// unchanged.
		if (mergeParam == null)
			return;

		// 更新合并图像坐标和尺寸的上限
		DoubleDimension ds = mergeParam.getMergePageSize();
		if (ds != null) {
			// Each coordinate may go at most as far as the page edge minus the region's extent,
			// and each extent at most as far as the edge minus the coordinate. Example: a page 210
			// wide with width 100 and x 30 gives an x maximum of 110 and a width maximum of 180.
			xMergeField.setMax(ds.getWidth() - mergePage.getWInMerge());
			yMergeField.setMax(ds.getHeight() - mergePage.getHInMerge());
			wMergeField.setMax(ds.getWidth() - mergePage.getPosXInMerge());
			hMergeField.setMax(ds.getHeight() - mergePage.getPosYInMerge());
		}

		// 更新主图像坐标的上限
		ds = mergeParam.getMainPageSize();
		if (ds != null) {
			// Only the main-page position is bounded here, by the main page size minus the
			// region's size on the main page.
			xMainField.setMax(ds.getWidth()
					- mergeParam.getSizeInMain().getWidth());
			yMainField.setMax(ds.getHeight()
					- mergeParam.getSizeInMain().getHeight());
		}
	}

	/**
	 * 消息的监听方法,根据共享数据的变更刷新面板
	 */
	@Override
	public void notifyMessage(UiDataUiNotifyMessage msg) {

		// The integer type selects which fields are refreshed. Types not listed are ignored.
		switch (msg.getType()) {

		case 32: // 合并面加载文件
			if (msg.getNewValue() == null) {
				mergeFiled.setText("");
				break;
			}

			// For this type, the new value is expected to be a FileResource.
			String mergeName = ((FileResource) msg.getNewValue()).getName();
			mergeFiled.setText(mergeName);
			if (mergeParam != null) {
				DoubleDimension ds = mergeParam.getMergePageSize();
				if (ds != null) {
					// Right after a load, the whole page is the limit. Later region messages call
					// refreshBounds to narrow these maxima.
					xMergeField.setMax(ds.getWidth());
					yMergeField.setMax(ds.getHeight());
					wMergeField.setMax(ds.getWidth());
					hMergeField.setMax(ds.getHeight());
				}
			}

			// There is no break here. A successful load falls through into the next case, so all
			// eight values are reloaded from the shared objects.
			logger.debug("Merge_LoadMergePage:");
			// 继续刷新全部参数

		case 7: // 重新初始化参数
			// Merge-region values come from mergePage and are left disabled regardless of their
			// values.
			xMergeField.setDoubleValue2(mergePage.getPosXInMerge());
			yMergeField.setDoubleValue2(mergePage.getPosYInMerge());
			wMergeField.setDoubleValue2(mergePage.getWInMerge());
			hMergeField.setDoubleValue2(mergePage.getHInMerge());
			xMergeField.setEnabled(false);// 用户不允许设置尺寸,位置
			yMergeField.setEnabled(false);
			wMergeField.setEnabled(false);
			hMergeField.setEnabled(false);
			// Main-page position and size come from mergeParam. Width and height keep whatever
			// enabled state they had, since this case changes only x and y.
			xMainField.setDoubleValue2(mergeParam.getParamX());
			yMainField.setDoubleValue2(mergeParam.getParamY());
			wMainField.setDoubleValue2(mergeParam.getSizeInMain().getWidth());
			hMainField.setDoubleValue2(mergeParam.getSizeInMain().getHeight());
			xMainField.setEnabled(false);// 用户不允许设置位置
			yMainField.setEnabled(false);
			logger.debug("System_ReInitParams:");
			break;

		case 33: // 主图像中的X坐标
			// For the single-value types here and below, the new value is cast to Double.
			xMainField.setDoubleValue2((Double) msg.getNewValue());
			logger.debug("Merge_XInMain:");
			break;

		case 34: // 主图像中的Y坐标
			yMainField.setDoubleValue2((Double) msg.getNewValue());
			logger.debug("Merge_YInMain:");
			break;

		case 36: // 使用合并图像
			// Enables main-page position editing and sets its maximum to the full main page size
			// when that size is known.
			xMainField.setEnabled(true);
			yMainField.setEnabled(true);

			if (mergeParam != null) {
				DoubleDimension ds = mergeParam.getMainPageSize();
				if (ds != null) {
					xMainField.setMax(ds.getWidth());
					yMainField.setMax(ds.getHeight());
				}
			}
			logger.debug("Merge_UseMergeImage:");
			break;

		case 37: // 合并图像中的X坐标
			xMergeField.setDoubleValue2((Double) msg.getNewValue());
			// After one coordinate or extent changes, the other fields' maxima are recomputed so
			// that the region cannot be pushed past the page edge.
			refreshBounds();
			logger.debug("Merge_XInMerge:");
			break;

		case 38: // 合并图像中的Y坐标
			yMergeField.setDoubleValue2((Double) msg.getNewValue());
			refreshBounds();
			logger.debug("Merge_YInMerge:");
			break;

		case 101: // 合并图像中的宽度
			wMergeField.setDoubleValue2((Double) msg.getNewValue());
			refreshBounds();
			logger.debug("Merge_WInMerge:");
			break;

		case 102: // 合并图像中的高度
			hMergeField.setDoubleValue2((Double) msg.getNewValue());
			refreshBounds();
			logger.debug("Merge_HInMerge:");
			break;

		case 103: // 合并区域变化
			// Reloads all four merge-region values at once from mergePage instead of from the
			// message.
			xMergeField.setDoubleValue2(mergePage.getPosXInMerge());
			yMergeField.setDoubleValue2(mergePage.getPosYInMerge());
			wMergeField.setDoubleValue2(mergePage.getWInMerge());
			hMergeField.setDoubleValue2(mergePage.getHInMerge());
			refreshBounds();

			// The fields become editable only when all four values are zero or above. A single
			// negative value, for example x of -1, disables all four.
			if (mergePage.getPosXInMerge() >= 0
					&& mergePage.getPosYInMerge() >= 0
					&& mergePage.getWInMerge() >= 0
					&& mergePage.getHInMerge() >= 0) {

				xMergeField.setEnabled(true);
				yMergeField.setEnabled(true);
				wMergeField.setEnabled(true);
				hMergeField.setEnabled(true);
			} else {
				xMergeField.setEnabled(false);
				yMergeField.setEnabled(false);
				wMergeField.setEnabled(false);
				hMergeField.setEnabled(false);
			}
			logger.debug("Merge_Bounds:");
			break;

		case 105: // 主图像中的位置
			xMainField.setDoubleValue2(mergeParam.getParamX());
			yMainField.setDoubleValue2(mergeParam.getParamY());
			refreshBounds();
			logger.debug("Merge_Loc:");
			break;

		case 106: // 合并图像中的尺寸
			// Both sizes arrive as one DoubleDimension. Unlike the single-value cases, no bounds
			// refresh follows.
			DoubleDimension dms = (DoubleDimension) msg.getNewValue();
			wMergeField.setDoubleValue2(dms.getWidth());
			hMergeField.setDoubleValue2(dms.getHeight());
			logger.debug("Merge_SizeInMerge:");
			break;

		case 107: // 主图像中的尺寸
			DoubleDimension dim = (DoubleDimension) msg.getNewValue();
			wMainField.setDoubleValue2(dim.getWidth());
			hMainField.setDoubleValue2(dim.getHeight());
			logger.debug("Merge_SizeInMain:");
			break;

		case 108: // 重新加载合并区域并清除主图像参数
			// Same reload as the region-change case, but the fields are always disabled and no
			// bounds are recomputed.
			xMergeField.setDoubleValue2(mergePage.getPosXInMerge());
			yMergeField.setDoubleValue2(mergePage.getPosYInMerge());
			wMergeField.setDoubleValue2(mergePage.getWInMerge());
			hMergeField.setDoubleValue2(mergePage.getHInMerge());
			xMergeField.setEnabled(false);
			yMergeField.setEnabled(false);
			wMergeField.setEnabled(false);
			hMergeField.setEnabled(false);
			logger.debug("Merge_ReloadMergeClearMain:");
			break;
		}
	}

	/**
	 * 动作事件
	 */
	public void actionPerformed(ActionEvent e) {

		// 如果合并页是空的,则不做任何事
		if (mergeParam.getMergeOperPage() == null)
			return;

		// The source decides which shared setter receives the field's current number.
		if (e.getSource() == xMergeField) {
			mergePage.setPosXInMerge(xMergeField.getdoubleValue());
		} else if (e.getSource() == yMergeField) {
			mergePage.setPosYInMerge(yMergeField.getdoubleValue());
		} else if (e.getSource() == xMainField) {
			mergeParam.setParamX(xMainField.getdoubleValue()); // 主图像中的X坐标
		} else if (e.getSource() == yMainField) {
			mergeParam.setParamY(yMainField.getdoubleValue()); // 主图像坐标
		} else if (e.getSource() == wMergeField) {
			mergePage.setWInMerge(wMergeField.getdoubleValue());
		} else if (e.getSource() == hMergeField) {
			mergePage.setHInMerge(hMergeField.getdoubleValue());
		} else if (e.getSource() == totoalPageBtn) {
			// 如果合并页不是空的,则置为总页面大小
			if (mergeParam.getMergeOperPage() != null) {
				// Resets the region to the whole merge page. For a 210 by 297 page, the region
				// becomes x 0, y 0, width 210 and height 297. All four fields are then enabled.
				mergePage.setPosXInMerge(0);
				mergePage.setPosYInMerge(0);
				mergePage.setWInMerge(mergeParam.getMergePageSize().getWidth());
				mergePage.setHInMerge(mergeParam.getMergePageSize().getHeight());
				xMergeField.setEnabled(true);
				yMergeField.setEnabled(true);
				wMergeField.setEnabled(true);
				hMergeField.setEnabled(true);
			}
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Nothing
	}

	/**
	 * Applies the same write-back as actionPerformed, so leaving a field commits its value just as
	 * Enter does.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		if (mergeParam.getMergeOperPage() == null)
			return;

		if (e.getSource() == xMergeField) {
			mergePage.setPosXInMerge(xMergeField.getdoubleValue());
		} else if (e.getSource() == yMergeField) {
			mergePage.setPosYInMerge(yMergeField.getdoubleValue());
		} else if (e.getSource() == xMainField) {
			mergeParam.setParamX(xMainField.getdoubleValue()); // 主图像中的X坐标
		} else if (e.getSource() == yMainField) {
			mergeParam.setParamY(yMainField.getdoubleValue()); // 主图像坐标
		} else if (e.getSource() == wMergeField) {
			mergePage.setWInMerge(wMergeField.getdoubleValue());
		} else if (e.getSource() == hMergeField) {
			mergePage.setHInMerge(hMergeField.getdoubleValue());
		} else if (e.getSource() == totoalPageBtn) {
			// 如果合并页不是空的,则置为总页面大小
			if (mergeParam.getMergeOperPage() != null) {
				mergePage.setPosXInMerge(0);
				mergePage.setPosYInMerge(0);
				mergePage.setWInMerge(mergeParam.getMergePageSize().getWidth());
				mergePage.setHInMerge(mergeParam.getMergePageSize().getHeight());
			}
		}
	}

	/**
	 * 判断输入的数字是否正确
	 * 
	 * @return 所有输入框的值都有效时返回true
	 */
	public boolean isParameterValid() {

		// Returns true only when every one of the eight fields reports isShouldYieldFocus. One
		// failing field makes the whole result false.
		if (xMergeField.isShouldYieldFocus()
				&& yMergeField.isShouldYieldFocus()
				&& wMergeField.isShouldYieldFocus()
				&& hMergeField.isShouldYieldFocus()
				&& xMainField.isShouldYieldFocus()
				&& yMainField.isShouldYieldFocus()
				&& wMainField.isShouldYieldFocus()
				&& hMainField.isShouldYieldFocus()) {
			return true;
		}
		return false;
	}

}
