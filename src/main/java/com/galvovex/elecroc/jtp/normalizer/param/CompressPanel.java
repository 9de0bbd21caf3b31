/*
 * Builds the image compression settings panel: three titled groups for colour, grayscale and
 * monochrome images, each with a compression list, a resolution check box with its number field
 * and a DPI label. The colour and grayscale groups also carry a quality list that is visible only
 * while JPEG is the chosen compression. The constructor's jbInit sets texts and resolution
 * listeners, lays out the three groups through layoutPane, fills the lists in initDeciceParam and
 * attaches the list listeners last. Callers read the result through getCompressionParam, which
 * turns the current selections into one compression keyword per image mode. A PDLToPSPanel group
 * is added below the image groups only under a Chinese locale.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CompressPanel extends JPanel {

	private static final long serialVersionUID = -3924010683572411359L;

	public static final String QUALITY_LOW = SystemParam.getInstance().getResourceString("option.low");

	public static final String QUALITY_LOW2 = "Low";

	public static final String QUALITY_MEDIUM = SystemParam.getInstance().getResourceString("option.medium");

	public static final String QUALITY_MEDIUM2 = "Med";

	public static final String QUALITY_HIGH = SystemParam.getInstance().getResourceString("option.high");

	public static final String QUALITY_HIGH2 = "High";

	public static final String COMPRESS_JPEG = "JPEG";

	private SystemParam param = SystemParam.getInstance();

	/** 灰度 */
	protected JPanel grayPane = new JPanel();
	protected JPanel monoPane = new JPanel();

	protected JCheckBox monoCompressResolution = new JCheckBox();
	protected JCheckBox grayCompressResolution = new JCheckBox();

	/** 彩色 */
	protected JPanel colorPane = new JPanel();
	protected JLabel txtColorDPI = new JLabel();

	protected JLabel lblColorQuality = new JLabel();
	protected IntField txtColorResolution = new IntField(1, 999999, 1200);
	protected JCheckBox colorCompressResolution = new JCheckBox();
	protected JLabel lblColorCompress = new JLabel();
	protected JComboBox comboxColorCompress = new JComboBox();
	protected JComboBox comboxColorQuality = new JComboBox();
	protected JComboBox comboxGrayCompress = new JComboBox();
	protected JLabel lblGrayQuality = new JLabel();
	protected JComboBox comboxGrayQuality = new JComboBox();
	protected JLabel lblGrayDPI = new JLabel();
	protected IntField txtGrayResolution = new IntField(1, 999999, 1200);
	protected JLabel lblGrayCompress = new JLabel();
	protected JComboBox comboxMonoCompress = new JComboBox<>();
	protected JLabel lblMonoDPI = new JLabel();
	protected IntField txtMonoResolution = new IntField(1, 999999, 10000);
	protected JLabel lblMonoCompress = new JLabel();
	/**
	 * One renderer instance is shared by all three compression lists; it changes only the shown
	 * text, not the stored item values.
	 */
	private BlankCellRenderer bcr = new BlankCellRenderer();

	/**
	 * Public so other code can reach this sub-panel directly; it is bordered here but only placed
	 * in the layout when the locale is Chinese.
	 */
	public PDLToPSPanel pdl2PsPane = new PDLToPSPanel();

	public CompressPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places one group's controls on a three-row grid. Row 0 has the compression label, then the
	 * list spanning columns 1 and 2. Row 1 has the resolution check box, the number field and the
	 * DPI label. Row 2 has the optional quality label and list. Passing null for either quality
	 * argument leaves that cell out, which the monochrome group uses.
	 */
	private void layoutPane(JPanel pane, JLabel compressTypeLabel, JComboBox compressTypeComboBox,
			JCheckBox resCheckBox, JTextField resTextField, JLabel dpiLabel, JLabel qualityLabel,
			JComboBox qualityComboBox) {
		pane.setLayout(new GridBagLayout());

		// A fixed preferred size keeps the resolution field from shrinking to its content width
		// inside the grid.
		resTextField.setPreferredSize(new Dimension(120, 25));

		pane.add(compressTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		pane.add(compressTypeComboBox, new GridBagConstraints(1, 0, 2, 1, 1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

		pane.add(resCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		pane.add(resTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		pane.add(dpiLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		if (qualityLabel != null) {
			pane.add(qualityLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		}

		if (qualityComboBox != null) {
			pane.add(qualityComboBox, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		}
	}

	private void jbInit() throws Exception {
		colorPane.setBorder(
				BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.ColorImage")));
		colorCompressResolution.setText(param.getResourceString("word.resolution"));
		colorCompressResolution.setSelected(true);
		// Unchecking disables the colour resolution field. Checking enables it again and resets
		// its text to "1200", so any value typed before it was disabled is replaced.
		colorCompressResolution.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (colorCompressResolution.isSelected()) {
					txtColorResolution.setEnabled(true);
					txtColorResolution.setText("1200");
				} else
					txtColorResolution.setEnabled(false);
			}
		});
		lblColorCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
		txtColorDPI.setText("DPI");
		lblColorQuality.setText(param.getResourceString("label.quality"));
		grayPane.setBorder(BorderFactory
				.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.GrayscaleImage")));
		grayCompressResolution.setText(param.getResourceString("word.resolution"));
		grayCompressResolution.setSelected(true);
		// Same rule as the colour group: the grayscale field is re-enabled with "1200" whenever
		// the box is checked again.
		grayCompressResolution.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (grayCompressResolution.isSelected()) {
					txtGrayResolution.setEnabled(true);
					txtGrayResolution.setText("1200");
				} else
					txtGrayResolution.setEnabled(false);
			}
		});
		lblGrayCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
		lblGrayDPI.setText("DPI");
		lblGrayQuality.setText(param.getResourceString("label.quality"));
		monoPane.setBorder(BorderFactory
				.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.MonochromeImage")));
		monoCompressResolution.setText(param.getResourceString("word.resolution"));
		monoCompressResolution.setSelected(true);
		// The monochrome field is reset to "10000" instead of "1200" when re-enabled, matching the
		// default it was created with.
		monoCompressResolution.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (monoCompressResolution.isSelected()) {
					txtMonoResolution.setEnabled(true);
					txtMonoResolution.setText("10000");
				} else
					txtMonoResolution.setEnabled(false);
			}
		});
		lblMonoCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
		lblMonoDPI.setText("DPI");

		layoutPane(colorPane, lblColorCompress, comboxColorCompress, colorCompressResolution, txtColorResolution,
				txtColorDPI, lblColorQuality, comboxColorQuality);
		layoutPane(grayPane, lblGrayCompress, comboxGrayCompress, grayCompressResolution, txtGrayResolution, lblGrayDPI,
				lblGrayQuality, comboxGrayQuality);
		// Null quality arguments give the monochrome group only two rows, since its compression
		// list offers no JPEG choice.
		layoutPane(monoPane, lblMonoCompress, comboxMonoCompress, monoCompressResolution, txtMonoResolution, lblMonoDPI,
				null, null);

		// Colour and grayscale sit side by side in row 0 and monochrome sits under colour in row
		// 1; the wider 10-pixel insets fall on the outer edges.
		JPanel gridPane = new JPanel();
		gridPane.setLayout(new GridBagLayout());
		gridPane.add(colorPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
		gridPane.add(grayPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
		gridPane.add(monoPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
		gridPane.setBorder(
				BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.Image")));

		pdl2PsPane.setBorder(
				BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.FounderFile")));

		this.setLayout(new GridBagLayout());
		this.add(gridPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
		// The extra group is added only for a Chinese locale; otherwise the panel shows just the
		// image groups.
		if (param.isChineseLocale()) {
			this.add(pdl2PsPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
		}
		// The glue has y weight 1.0 and fills both ways, so it takes all spare height and the
		// groups stay at the top.
		this.add(Box.createGlue(), new GridBagConstraints(0, 1, 1, 1, 0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));

		// 初始化图像压缩设置参数
		initDeciceParam();

		// The list listeners are attached only after initDeciceParam has filled the lists, so
		// filling them cannot run the handlers that toggle the quality controls.
		comboxColorCompress.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboxColorCompress_actionPerformed();
			}
		});

		comboxGrayCompress.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboxGrayCompress_actionPerformed();
			}
		});
	}

	/**
	 * Fills every list with fixed keyword strings. Each list is emptied first, so running this
	 * again does not add duplicates. The stored values are the keywords that getCompressionParam
	 * returns, while BlankCellRenderer changes only what the user sees.
	 */
	private void initDeciceParam() {

		/**
		 * 彩色图像压缩设置
		 */
		String[] compress1 = { "NoCompression", "ZIP", "JPEG" };
		if (comboxColorCompress.getItemCount() > 0)
			comboxColorCompress.removeAllItems();
		if (comboxGrayCompress.getItemCount() > 0)
			comboxGrayCompress.removeAllItems();
		for (int i = 0, n = compress1.length; i < n; i++) {
			comboxColorCompress.addItem(compress1[i]);
			comboxGrayCompress.addItem(compress1[i]);
		}
		comboxColorCompress.setRenderer(bcr);
		comboxGrayCompress.setRenderer(bcr);

		/**
		 * 黑白图像压缩设置
		 */
		String[] compress2 = { "NoCompression", "CCITTGroup3", "CCITTGroup4", "ZIP", "Packbits" };
		if (comboxMonoCompress.getItemCount() > 0)
			comboxMonoCompress.removeAllItems();
		for (int i = 0, n = compress2.length; i < n; i++) {
			comboxMonoCompress.addItem(compress2[i]);
		}
		comboxMonoCompress.setRenderer(bcr);

		/**
		 * 彩色/灰度图像压缩质量设置
		 */
		String[] quality = { QUALITY_LOW, QUALITY_MEDIUM, QUALITY_HIGH };
		// The quality lists hold localized labels, so getCompressionParam reads their index rather
		// than their text: 0 is low, 1 is medium, 2 is high.
		if (comboxColorQuality.getItemCount() > 0)
			comboxColorQuality.removeAllItems();
		if (comboxGrayQuality.getItemCount() > 0)
			comboxGrayQuality.removeAllItems();
		for (int i = 0, n = quality.length; i < n; i++) {
			comboxColorQuality.addItem(quality[i]);
			comboxGrayQuality.addItem(quality[i]);
		}
		// Quality controls start hidden because the first compression item, "NoCompression", is
		// not JPEG; the list handlers show them again when JPEG is chosen.
		lblColorQuality.setVisible(false);
		lblGrayQuality.setVisible(false);
		comboxColorQuality.setVisible(false);
		comboxGrayQuality.setVisible(false);
	}

	/**
	 * 彩色图像压缩设置控制
	 */
	private void comboxColorCompress_actionPerformed() {
		// Shows the colour quality label and list only when the chosen item equals "JPEG",
		// ignoring case; choosing "ZIP" hides them again.
		String item = (String) comboxColorCompress.getSelectedItem();
		boolean b = item.equalsIgnoreCase(COMPRESS_JPEG);
		lblColorQuality.setVisible(b);
		comboxColorQuality.setVisible(b);
	}

	/**
	 * 灰度图像压缩设置控制
	 */
	private void comboxGrayCompress_actionPerformed() {
		// Same visibility rule as the colour handler, applied to the grayscale quality controls.
		String item = (String) comboxGrayCompress.getSelectedItem();
		boolean b = item.equalsIgnoreCase(COMPRESS_JPEG);
		lblGrayQuality.setVisible(b);
		comboxGrayQuality.setVisible(b);
	}

	/**
	 * 自动组合设置参数
	 * 
	 * @param mode 0:彩色 1:灰度 2:黑白
	 */
	public String getCompressionParam(int mode) {

		// Mode 0 reads the colour lists. A non-JPEG choice is returned as stored, for example
		// "NoCompression" or "ZIP". JPEG is combined with the quality index into one keyword. No
		// selection in the compression list gives null.
		if (mode == 0) {
			if (comboxColorCompress.getSelectedItem() != null) {

				String cps = (String) comboxColorCompress.getSelectedItem();

				if (cps.equalsIgnoreCase(COMPRESS_JPEG)) {
					// Index 0 gives "JPEGLow" and 1 gives "JPEGMed"; any other index, including 2
					// or the -1 of an empty selection, falls through to "JPEGHigh".
					int index = comboxColorQuality.getSelectedIndex();
					if (index == 0) {
						return "JPEGLow";
					} else if (index == 1) {
						return "JPEGMed";
					} else {
						return "JPEGHigh";
					}
				} else {
					return cps;
				}
			}
			return null;
		}

		// Mode 1 applies the same mapping to the grayscale lists, so choosing JPEG with the second
		// quality entry returns "JPEGMed".
		if (mode == 1) {
			if (comboxGrayCompress.getSelectedItem() != null) {

				String cps = (String) comboxGrayCompress.getSelectedItem();

				if (cps.equalsIgnoreCase(COMPRESS_JPEG)) {
					int index = comboxGrayQuality.getSelectedIndex();
					if (index == 0) {
						return "JPEGLow";
					} else if (index == 1) {
						return "JPEGMed";
					} else {
						return "JPEGHigh";
					}
				} else {
					return cps;
				}
			}
			return null;
		}

		// Mode 2 returns the monochrome keyword unchanged, except that "Packbits" is reported as
		// "RunLength"; for example "CCITTGroup4" is returned as it is stored.
		if (mode == 2) {
			if (comboxMonoCompress.getSelectedItem() != null) {
				if (comboxMonoCompress.getSelectedItem().toString().equals("Packbits"))
					return "RunLength";
				else
					return (String) comboxMonoCompress.getSelectedItem();
			}
			return null;
		}
		// Any mode other than 0, 1 or 2 gives null.
		return null;
	}

	/**
	 * 压缩选项BlankCellRenderer
	 */
	class BlankCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = -4219161300143060432L;

		/**
		 * The super call sets the selection colours, font and default text first; the branches
		 * below then replace only the text. "NoCompression" is shown as "None" and the two CCITT
		 * keywords gain a space, for example "CCITTGroup3" becomes "CCITT Group3". Other strings
		 * such as "ZIP" are shown unchanged, and non-String values keep the text the super call
		 * set.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (value instanceof String) {
				String s = (String) value;
				if (s.equals("NoCompression"))
					setText("None");
				else if (s.equals("CCITTGroup3"))
					setText("CCITT Group3");
				else if (s.equals("CCITTGroup4"))
					setText("CCITT Group4");
				else
					setText(s);
			}

			// The renderer returns itself, the same component reused for every cell, so each call
			// must set the text again.
			return this;
		}
	}
}
