/*
 * Builds the 8-bit TIFF device settings page as three titled, transparent flow panels stacked in
 * one GridBagLayout column: media size with width and height, X and Y scaling with rotation, and
 * five device check boxes. The media combo and MediaDim start empty and must be filled in step,
 * one size per combo index. Choosing an entry runs mediaChanged, which either copies that size
 * into the width and height fields or unlocks them for custom input. The fields are
 * package-private, so code in the same package can fill and read them.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.FloatField;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 8位TIFF"设备"页：纸张尺寸、缩放、旋转、镜像、阴阳片、切纸、打孔、设备色
 */
public class DevicePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();

	/** 纸张名列表，与 MediaDim 中的尺寸("宽 高"，保存单位)下标一一对应，第0项为自定义 */
	JComboBox mediasize = new JComboBox();
	Vector MediaDim = new Vector();
	FloatField mediawidth = new FloatField(1f, 100000f);
	FloatField mediaheight = new FloatField(1f, 100000f);

	FloatField scalex = new FloatField(1f, 1000f);
	FloatField scaley = new FloatField(1f, 1000f);
	JComboBox rotateControl = new JComboBox();

	JCheckBox mirrorAround = new JCheckBox();
	JCheckBox polarity = new JCheckBox();
	JCheckBox cutmedia = new JCheckBox();
	JCheckBox punch = new JCheckBox();
	JCheckBox devicecolor = new JCheckBox();

	/** 当前参数中的切纸、打孔、镜像状态 */
	boolean isCutMedia;
	boolean isPunch;
	boolean isMirrorAround;

	public DevicePanel() {
		super(new GridBagLayout());
		// Transparent, like its panes and check boxes, so the parent's background shows through.
		setOpaque(false);
		// Only the media title gets the unit suffix; the scale fields are percentages.
		String unit = " (" + Unit.getLocaleUnitLabel() + ")";

		JPanel mediaPane = titled(param.getString("printjtp.Media", "Media") + unit);
		mediaPane.add(mediasize);
		mediaPane.add(new JLabel(param.getResourceString("word.width")));
		mediawidth.setColumns(6);
		mediaPane.add(mediawidth);
		mediaPane.add(new JLabel(param.getResourceString("word.height")));
		mediaheight.setColumns(6);
		mediaPane.add(mediaheight);

		JPanel layoutPane = titled(param.getString("output.p2.scaling", "Scaling"));
		layoutPane.add(new JLabel("X %"));
		scalex.setColumns(5);
		layoutPane.add(scalex);
		layoutPane.add(new JLabel("Y %"));
		scaley.setColumns(5);
		layoutPane.add(scaley);
		// The item order fixes what each index means: 0 none, 1 90, 2 180, 3 270, 4 auto. Any code
		// that maps the selected index depends on this order.
		rotateControl.addItem(param.getResourceString("option.rotate.no"));
		rotateControl.addItem(param.getResourceString("option.rotate.90"));
		rotateControl.addItem(param.getResourceString("option.rotate.180"));
		rotateControl.addItem(param.getResourceString("option.rotate.270"));
		rotateControl.addItem(param.getResourceString("option.rotate.auto"));
		layoutPane.add(rotateControl);

		JPanel devicePane = titled(param.getString("output.devicePanel", "Device"));
		mirrorAround.setText(param.getString("output.mirror", "Mirror"));
		polarity.setText(param.getString("printjtp.Negative", "Negative"));
		cutmedia.setText(param.getString("output.cutMedia", "Cut media"));
		punch.setText(param.getString("output.punch", "Punch"));
		devicecolor.setText(param.getString("output.deviceColor", "Device color"));
		JCheckBox[] boxes = {mirrorAround, polarity, cutmedia, punch, devicecolor};
		for (JCheckBox box : boxes) {
			box.setOpaque(false);
			devicePane.add(box);
		}

		JPanel[] panes = {mediaPane, layoutPane, devicePane};
		for (int i = 0; i < panes.length; i++) {
			// Each pane takes row i with weighty 0, so it keeps its preferred height.
			add(panes[i], new GridBagConstraints(0, i, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		}
		// This empty filler in row 3 has weighty 1 and takes all spare height, which keeps the
		// three panes at the top.
		add(new JPanel(), new GridBagConstraints(0, panes.length, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// JComboBox also fires this when code changes the selection, not only when the user picks
		// an entry.
		mediasize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mediaChanged();
			}
		});
	}

	/** 选择预设纸张时显示其尺寸且不可编辑，自定义(第0项)时可编辑 */
	private void mediaChanged() {
		int index = mediasize.getSelectedIndex();
		// Index -1 (nothing selected) counts as custom, like index 0, so the fields stay editable.
		boolean custom = index <= 0;
		mediawidth.setEnabled(custom);
		mediaheight.setEnabled(custom);
		// An index with no MediaDim entry disables the fields but leaves their old text in place.
		if (!custom && index < MediaDim.size()) {
			String[] size = String.valueOf(MediaDim.get(index)).split(" ");
			// Example: "210 297" splits into two parts and fills both fields. Any other token
			// count is ignored, and a non-numeric part throws NumberFormatException from
			// parseDouble.
			if (size.length == 2) {
				int unitType = param.getUnitType();
				// Each saved-unit number is passed through Unit.parseToDisplayData2 with the
				// current unit type before it is shown.
				mediawidth.setText(Unit.parseToDisplayData2(unitType, Double.parseDouble(size[0]), 2));
				mediaheight.setText(Unit.parseToDisplayData2(unitType, Double.parseDouble(size[1]), 2));
			}
		}
	}

	private JPanel titled(String title) {
		// Left-aligned, with 5 pixel horizontal and 2 pixel vertical gaps.
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		pane.setOpaque(false);
		pane.setBorder(BorderFactory.createTitledBorder(title));
		return pane;
	}
}
