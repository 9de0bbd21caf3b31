/*
 * Edits paper stock: name, manufacturer, colour text, thickness, width and height, with sizes in
 * points. setStock keeps the given stock and fills the fields with change events suppressed.
 * getStock returns null unless all three size fields are valid. Otherwise it starts from
 * CopyHelper.copy of the stored stock, or a new Stock when none is set, and writes every field
 * into it.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 纸张参数：名称、厂家、颜色、厚度、宽度、高度
 */
public class StockParamPane extends AbstractParamPane {

	private static final long serialVersionUID = 1L;

	private JLabel nameLabel = new JLabel(R.WORD_NAME);

	private JTextField nameField = new JTextField(16);

	private JTextField manufacturerField = new JTextField(16);

	private JTextField colorField = new JTextField(16);

	private UnitValueField thicknessField = new UnitValueField();

	private UnitValueField widthField = new UnitValueField();

	private UnitValueField heightField = new UnitValueField();

	private Stock stock = null;

	public StockParamPane() {
		int row = 0;
		addRow(row++, nameLabel, nameField);
		addRow(row++, new JLabel(R.WORD_FACTORY), manufacturerField);
		addRow(row++, new JLabel(R.GANGING_PAPERWHITE_COLOR), colorField);
		addRow(row++, new JLabel(R.GANGING_PAPERWHITE_THICKNESS), thicknessField);
		addRow(row++, new JLabel(R.COMMON_WIDTH), widthField);
		addRow(row++, new JLabel(R.COMMON_HEIGHT), heightField);
		// All six fields report changes through the shared listen wiring, the free-text fields
		// included.
		for (JTextField field : new JTextField[] { nameField, manufacturerField, colorField,
				thicknessField, widthField, heightField }) {
			listen(field);
		}
	}

	public void setNameVisible(boolean b) {
		nameLabel.setVisible(b);
		nameField.setVisible(b);
	}

	/**
	 * Only editability changes here: every field stays enabled, and name visibility is handled
	 * separately by setNameVisible.
	 */
	public void setEditable(boolean b) {
		nameField.setEditable(b);
		manufacturerField.setEditable(b);
		colorField.setEditable(b);
		thicknessField.setEditable(b);
		widthField.setEditable(b);
		heightField.setEditable(b);
	}

	public void setStock(Stock stock) {
		this.stock = stock;
		skipEvent = true;
		// A null stock clears the stored stock but keeps the old field contents, so getStock then
		// builds a new Stock from those leftovers.
		if (stock != null) {
			nameField.setText(stock.getName());
			manufacturerField.setText(stock.getManufacturer());
			colorField.setText(stock.getStockColor());
			thicknessField.setValue(new UnitValue(stock.getThickness(), UnitEnum.PT));
			widthField.setValue(new UnitValue(stock.getWidth(), UnitEnum.PT));
			heightField.setValue(new UnitValue(stock.getHeight(), UnitEnum.PT));
		}
		skipEvent = false;
	}

	/**
	 * 返回按输入修改后的纸张副本；输入无效时返回null
	 */
	public Stock getStock() {
		if (!thicknessField.isValueValid() || !widthField.isValueValid()
				|| !heightField.isValueValid()) {
			return null;
		}
		Stock result = stock == null ? new Stock() : (Stock) new CopyHelper().copy(stock);
		// Text fields are trimmed, so " White " becomes "White", and the colour is kept as typed
		// rather than parsed.
		result.setName(nameField.getText().trim());
		result.setManufacturer(manufacturerField.getText().trim());
		result.setStockColor(colorField.getText().trim());
		// Sizes are stored as toPtValue returns them, matching the PT units used when the fields
		// were filled.
		result.setThickness(thicknessField.getValue().toPtValue());
		result.setWidth(widthField.getValue().toPtValue());
		result.setHeight(heightField.getValue().toPtValue());
		return result;
	}
}
