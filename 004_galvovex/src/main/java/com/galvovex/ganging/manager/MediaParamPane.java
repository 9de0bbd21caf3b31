package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;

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
 * 印版参数：名称、设备类型、宽度、高度
 */
public class MediaParamPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel nameLabel = new JLabel(R.WORD_NAME);

	private JTextField nameField = new JTextField(16);

	private JTextField deviceTypeField = new JTextField(16);

	private UnitValueField widthField = new UnitValueField();

	private UnitValueField heightField = new UnitValueField();

	private Media media = null;

	/** true：每次输入都通知参数变化；false：输入完成（回车或失去焦点）时才通知 */
	private boolean paramChangeGranularity = false;

	private boolean skipEvent = false;

	public MediaParamPane() {
		super(new GridBagLayout());
		int row = 0;
		addRow(row++, nameLabel, nameField);
		addRow(row++, new JLabel(R.GANGING_DEVICE_TYPE), deviceTypeField);
		addRow(row++, new JLabel(R.COMMON_WIDTH), widthField);
		addRow(row++, new JLabel(R.COMMON_HEIGHT), heightField);
		for (JTextField field : new JTextField[] { nameField, deviceTypeField, widthField,
				heightField }) {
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
		deviceTypeField.setEditable(b);
		widthField.setEditable(b);
		heightField.setEditable(b);
	}

	public void setMedia(Media media) {
		this.media = media;
		skipEvent = true;
		if (media != null) {
			nameField.setText(media.getName());
			deviceTypeField.setText(media.getDeviceType());
			widthField.setValue(new UnitValue(media.getWidth(), UnitEnum.PT));
			heightField.setValue(new UnitValue(media.getHeight(), UnitEnum.PT));
		}
		skipEvent = false;
	}

	/**
	 * 返回按输入修改后的印版副本；输入无效时返回null
	 */
	public Media getMedia() {
		if (!widthField.isValueValid() || !heightField.isValueValid()) {
			return null;
		}
		Media result = media == null ? new Media() : (Media) new CopyHelper().copy(media);
		result.setName(nameField.getText().trim());
		result.setDeviceType(deviceTypeField.getText().trim());
		result.setWidth(widthField.getValue().toPtValue());
		result.setHeight(heightField.getValue().toPtValue());
		return result;
	}
}
