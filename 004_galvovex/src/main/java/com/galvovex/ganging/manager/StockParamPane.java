package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 纸张参数：名称、厂家、颜色、厚度、宽度、高度
 */
public class StockParamPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel nameLabel = new JLabel(R.WORD_NAME);

	private JTextField nameField = new JTextField(16);

	private JTextField manufacturerField = new JTextField(16);

	private JTextField colorField = new JTextField(16);

	private UnitValueField thicknessField = new UnitValueField();

	private UnitValueField widthField = new UnitValueField();

	private UnitValueField heightField = new UnitValueField();

	private Stock stock = null;

	/** true：每次输入都通知参数变化；false：输入完成（回车或失去焦点）时才通知 */
	private boolean paramChangeGranularity = false;

	private boolean skipEvent = false;

	public StockParamPane() {
		super(new GridBagLayout());
		int row = 0;
		addRow(row++, nameLabel, nameField);
		addRow(row++, new JLabel(R.WORD_FACTORY), manufacturerField);
		addRow(row++, new JLabel(R.GANGING_PAPERWHITE_COLOR), colorField);
		addRow(row++, new JLabel(R.GANGING_PAPERWHITE_THICKNESS), thicknessField);
		addRow(row++, new JLabel(R.COMMON_WIDTH), widthField);
		addRow(row++, new JLabel(R.COMMON_HEIGHT), heightField);
		for (JTextField field : new JTextField[] { nameField, manufacturerField, colorField,
				thicknessField, widthField, heightField }) {
			listen(field);
		}
	}

	private void addRow(int row, JComponent label, JComponent field) {
		Insets insets = new Insets(2, 2, 2, 2);
		add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	private void listen(JTextField field) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				if (paramChangeGranularity)
					fireParamChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				if (paramChangeGranularity)
					fireParamChanged();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!paramChangeGranularity)
					fireParamChanged();
			}
		});
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (!paramChangeGranularity)
					fireParamChanged();
			}
		});
	}

	public void setParamChangeGranularity(boolean b) {
		this.paramChangeGranularity = b;
	}

	public void addParamChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeParamChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void fireParamChanged() {
		if (skipEvent)
			return;
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}

	public void setNameVisible(boolean b) {
		nameLabel.setVisible(b);
		nameField.setVisible(b);
	}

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
		result.setName(nameField.getText().trim());
		result.setManufacturer(manufacturerField.getText().trim());
		result.setStockColor(colorField.getText().trim());
		result.setThickness(thicknessField.getValue().toPtValue());
		result.setWidth(widthField.getValue().toPtValue());
		result.setHeight(heightField.getValue().toPtValue());
		return result;
	}
}
