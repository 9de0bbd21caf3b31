/*
 * Lets the user pick three colors for the parts of a resource name and previews them on a sample
 * name. Each of three buttons opens a color chooser and, unless it is cancelled, stores the choice
 * both in a color field and in the button's square icon. The preview label reads the same fields
 * whenever it paints, splitting the sample into prefix, middle and extension suffix. setConfigData
 * loads the colors from a ConfigData and keeps it, and saveConfig writes the current colors back
 * into it, doing nothing until setConfigData has been called.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 高级配置面板(增加配置项时，需在本类中添加)<br>
 * 修改该类时，必须修改saveConfig()和setConfigData()方法<br>
 * <br>
 * 以不同颜色显示资源名称的各个部分
 *
 */
public class AdvancePanel extends JPanel implements IConfigable {

	private static final long serialVersionUID = -4863883584894960229L;

	/** 系统参数实例 */
	private SystemParam param = SystemParam.getInstance();
	/** 配置数据 */
	private ConfigData configData;
	/** 显示设置面板 */
	private JPanel displaySetupPanel;
	/** 颜色按钮1 */
	private JButton colorButton1;
	/** 颜色按钮2 */
	private JButton colorButton2;
	/** 颜色按钮3 */
	private JButton colorButton3;
	/** 例子标签 */
	private JLabel previewLabel;
	/** 信息颜色1 */
	private Color textColor1 = Color.BLACK;
	/** 信息颜色2 */
	private Color textColor2 = Color.BLACK;
	/** 信息颜色3 */
	private Color textColor3 = Color.BLACK;

	/**
	 * Construct the panel
	 */
	public AdvancePanel() {
		// A failure during setup is printed and swallowed, so the panel is still created;
		// setConfigData relies on the buttons built by jbInit.
		try {
			jbInit();
		} catch (Exception e) {
			System.out.println(getClass().getName() + "类初始化错误");
			e.printStackTrace();
		}
	}
	
	public Component getView() {
		return this;
	}
	
	public void saveConfig() {
		// Without a prior setConfigData there is nothing to write into, so the chosen colors are
		// dropped.
		if (configData == null) return;
		/*
		 * 增加配置项，在这里也要做相应变动
		 */
		configData.setTextColor1(textColor1);
		configData.setTextColor2(textColor2);
		configData.setTextColor3(textColor3);
		return;
	}
	
	public boolean checkParam() {
		return true;
	}
	
	public void setConfigData(ConfigData cd) {
		configData = cd;
		/*
		 * 增加配置项，在这里也要做相应变动
		 */
		textColor1 = cd.getTextColor1();
		// The button icons are the ColorIcon instances made in jbInit, so the casts below hold;
		// the new colors show when the buttons next paint.
		textColor2 = cd.getTextColor2();
		textColor3 = cd.getTextColor3();
		((ColorIcon)colorButton1.getIcon()).setColor(textColor1);
		((ColorIcon)colorButton2.getIcon()).setColor(textColor2);
		((ColorIcon)colorButton3.getIcon()).setColor(textColor3);
		return;
	}

	private void jbInit() {
		// Null layouts here and in the inner panel: every child is placed by the fixed pixel
		// bounds set below.
		this.setLayout(null);
		this.setOpaque(false);
		// 第一个面板，显示设置
		displaySetupPanel = new JPanel();
		displaySetupPanel.setBorder(BorderFactory.createTitledBorder(param.getString("config.DisplaySetup", "显示设置（规范化输出资源和折手输入资源有效）")));
		displaySetupPanel.setLayout(null);
		displaySetupPanel.setOpaque(false);
		displaySetupPanel.setBounds(15, 15, 475, 168);
		this.add(displaySetupPanel, null);

		// 颜色设置
		ColorIcon icon1 = new ColorIcon(textColor1);
		colorButton1 = new JButton(param.getString("config.TextColor1", "信息1"), icon1);
		colorButton1.setToolTipText(param.getString("config.TextColor1", "信息1"));
		colorButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The current color is the dialog's starting value; showDialog returns null on
				// cancel, so the previous color is kept. The other two buttons work the same way.
				Color c = JColorChooser.showDialog(AdvancePanel.this, 
						param.getString("config.ColorDialogTitle", "选取颜色"),
						textColor1);
				if (c != null) {
					textColor1 = c;
					icon1.setColor(c);
				}
			}
		});
		ColorIcon icon2 = new ColorIcon(textColor2);
		colorButton2 = new JButton(param.getString("config.TextColor2", "信息2"), icon2);
		colorButton2.setToolTipText(param.getString("config.TextColor2", "信息2"));
		colorButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Color c = JColorChooser.showDialog(AdvancePanel.this, 
						param.getString("config.ColorDialogTitle", "选取颜色"),
						textColor2);
				if (c != null) {
					textColor2 = c;
					icon2.setColor(c);
				}
			}
		});
		ColorIcon icon3 = new ColorIcon(textColor3);
		colorButton3 = new JButton(param.getString("config.TextColor3", "信息3"), icon3);
		colorButton3.setToolTipText(param.getString("config.TextColor3", "信息3"));
		colorButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Color c = JColorChooser.showDialog(AdvancePanel.this, 
						param.getString("config.ColorDialogTitle", "选取颜色"),
						textColor3);
				if (c != null) {
					textColor3 = c;
					icon3.setColor(c);
				}
			}
		});

		JLabel label1 = new JLabel();
		label1.setText(param.getString("config.Sample", "例如："));
		// Traced through splitText, the default sample splits into "400_", "GrayScal" and
		// "_ps_p0001.pdf", so all three colors show.
		previewLabel = new ThreeColorsLabel(param.getString("config.SampleText", "400_GrayScal_ps_p0001.pdf"));

		colorButton1.setBounds(15, 20, 125, 25);
		colorButton2.setBounds(160, 20, 125, 25);
		colorButton3.setBounds(305, 20, 125, 25);
		label1.setBounds(15, 50, 50, 25);
		previewLabel.setBounds(65, 45, 300, 25);
		
		displaySetupPanel.add(colorButton1, null);
		displaySetupPanel.add(colorButton2, null);
		displaySetupPanel.add(colorButton3, null);
		displaySetupPanel.add(label1, null);
		displaySetupPanel.add(previewLabel, null);
	}


	private String[] splitText(String stext) {
		// Both later parts stay empty when no suffix start is found. Any exception puts the whole
		// text in the first part, for example a name too short for the digit check, or a suffix
		// start that falls before the prefix end.
		String[] splitted = new String[] {"", "", ""};
		try {
			// 寻找开始
			int start = 0;
			// A leading three-digit group followed by '_' makes the prefix those four characters,
			// e.g. "400_"; otherwise start stays 0 and the prefix is only the first character.
			if (Character.isDigit(stext.charAt(start)) && Character.isDigit(stext.charAt(start+1)) &&
				Character.isDigit(stext.charAt(start+2)) && stext.charAt(start+3) == '_') {
				start += 3;
			}
			splitted[0] = stext.substring(0, start+1);
			// 寻找延伸部分的开始
			int end = indexOfExtend(stext);
			// 获得延伸部分以前的字符串
			if (end >= 0) {
				splitted[1] = stext.substring(start+1, end);
				splitted[2] = stext.substring(end);
			}
		} catch(Exception e) {
			splitted = new String[] {stext, "", ""};
			System.out.println("规范化输出或折手输入资源名称显示主干信息时解析错误！");
			e.printStackTrace();
		}
		return splitted;
	}

	private int indexOfExtend(String stext) {
		String text = stext;
		// Adds up the length of the trailing suffix and returns where it starts. For
		// "400_GrayScal_ps_p0001.pdf": ".pdf" adds 4, the fixed 6 covers the last segment "_p0001"
		// without checking its length, and "ps" is a known token adding 3, for 13 in all.
		// "GrayScal" stops the scan, so the result is 25 - 13 = 12.
		int subfixIndex = 0;
		if (text.endsWith(".pdf")) {
			text = text.substring(0, text.length() - 4);
			subfixIndex += 4;
		}
		subfixIndex += 6;
		String[] splitted = text.split("_");
		// The scan skips the last segment, never reaches index 0, and stops at the first unknown
		// segment, so only a contiguous run just before the last segment counts.
		for (int i = splitted.length-2; i > 0; i--) {
			boolean b = isExtendedString(splitted[i]);
			if (b) {
				subfixIndex += splitted[i].length() + 1;
			} else {
				break;
			}
		}
		
		return stext.length() - subfixIndex;
	}
	
	private boolean isExtendedString(String s) {
		// Case-insensitive match against a fixed set of twelve tokens; anything else, including an
		// empty segment from a double underscore, is not counted.
		if (s.equalsIgnoreCase("clip") ||
			s.equalsIgnoreCase("Preflight") ||
			s.equalsIgnoreCase("Trap") ||
			s.equalsIgnoreCase("clipped") ||
			s.equalsIgnoreCase("tif") ||
			s.equalsIgnoreCase("pdf") ||
			s.equalsIgnoreCase("eps") ||
			s.equalsIgnoreCase("ps2") ||
			s.equalsIgnoreCase("s72") ||
			s.equalsIgnoreCase("prn") ||
			s.equalsIgnoreCase("ps") ||
			s.equalsIgnoreCase("s2")) {
			return true;
		} else {
			return false;
		}
	}

	private class ColorIcon implements Icon {
		private Color color;
		public ColorIcon(Color c) {
			color = c;
		}
		
		public int getIconWidth() {
			return 15;
		}

		public int getIconHeight() {
			return 15;
		}

		/**
		 * Draws a black 15-pixel square, then fills the inner 11 pixels with the color, leaving a
		 * 2-pixel frame.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.BLACK);
			g.fillRect(x, y, getIconWidth(), getIconHeight());
			g.setColor(color);
			g.fillRect(x+2, y+2, getIconWidth()-4, getIconHeight()-4);
		}

		/**
		 * Only stores the color; it appears when the icon is next painted.
		 */
		public void setColor(Color c) {
			this.color = c;
		}
	}
	
	private class ThreeColorsLabel extends JLabel {
		private String stext;
		public ThreeColorsLabel(String s) {
			super();
			stext = s;
		}
		
		 /**
		  * Draws the text itself without calling the JLabel painting, reading the panel's three
		  * color fields on every paint so the preview follows the latest choices.
		  */
		 public void paintComponent(Graphics g) {
			 int offset = 0;
			 // The baseline sits 4 pixels above the bottom edge; before the label has a size, it
			 // falls back to 20.
			 int height = this.getHeight() - 4;
			 if (height < 0) height = 20;
			// 显示信息
			 try {
				String[] splitted = splitText(stext);
				// 前缀部分
				g.setColor(textColor1);
				g.drawString(splitted[0], offset, height);
				// Each part starts where the previous one ended, measured with the current font.
				offset += SwingUtilities.computeStringWidth(g.getFontMetrics(), splitted[0]);
				// 中间部分
				g.setColor(textColor2);
				g.drawString(splitted[1], offset, height);
				offset += SwingUtilities.computeStringWidth(g.getFontMetrics(), splitted[1]);
				// 后面部分
				g.setColor(textColor3);
				g.drawString(splitted[2], offset, height);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
	 }
}
