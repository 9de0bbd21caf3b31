/*
 * Edits a plate's name, device type, width and height, with sizes in points. setMedia stores the
 * given media and fills the fields with events suppressed. getMedia starts from CopyHelper.copy of
 * that media, or a new Media when none is set, and writes every field back into it.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 印版参数：名称、设备类型、宽度、高度
 */
public class MediaParamPane extends AbstractParamPane {

	private static final long serialVersionUID = 1L;

	private JLabel nameLabel = new JLabel(R.WORD_NAME);

	private JTextField nameField = new JTextField(16);

	private JTextField deviceTypeField = new JTextField(16);

	private UnitValueField widthField = new UnitValueField();

	private UnitValueField heightField = new UnitValueField();

	private Media media = null;

	public MediaParamPane() {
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

	public void setNameVisible(boolean b) {
		nameLabel.setVisible(b);
		nameField.setVisible(b);
	}

	/**
	 * Fields become read-only but stay enabled and focusable.
	 */
	public void setEditable(boolean b) {
		nameField.setEditable(b);
		deviceTypeField.setEditable(b);
		widthField.setEditable(b);
		heightField.setEditable(b);
	}

	public void setMedia(Media media) {
		this.media = media;
		skipEvent = true;
		// A null media leaves the previous text in the fields, so the next getMedia builds a new
		// Media from whatever they still hold.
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
		// Only width and height are checked. Name and device type are free text and are trimmed,
		// so a name of only spaces is stored as empty.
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
