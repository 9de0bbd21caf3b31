/*
 * Builds a Swing panel with absolute positioning that offers two clip modes, automatic and manual,
 * chosen by a pair of grouped radio buttons. Each mode has four margin fields, width and height
 * fields, an origin chooser, a size-adjust checkbox and a DemoPanel preview. Pressing Enter in a
 * margin field or leaving it converts the shown value to millimetres through Unit, rounds it and
 * pushes it into that mode's preview. Radio, checkbox and origin changes all go through one shared
 * listener to updateControlStates, which disables every control and then re-enables only what the
 * selected mode allows. setSizeRange runs last in construction and fixes the display-unit bounds
 * SIZE_MAX and min that updateControlStates later enforces.
 */
package com.galvovex.elecroc.jtp.MarginClip.jtpparam;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.widget.components.OriginPositionPane;
import com.galvovex.elecroc.common.widget.components.OriginPositionPane.Position;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.plaf.ECImagePanel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ClipPanel extends JPanel
{
    /**
     * Singleton supplying localized strings, locale and OS checks, and the current unit type. It
     * is static so the static unit-conversion helpers below can read the unit type as well.
     */
    private static SystemParam param = SystemParam.getInstance();

    JRadioButton autoRadio = new JRadioButton();
    JPanel autoPane = new JPanel();

    JLabel rightLabel1 = new JLabel();
    JLabel leftLabel1 = new JLabel();
    JLabel bottomLabel1 = new JLabel();
    JLabel topLabel1 = new JLabel();
    FloatField topField1 = new FloatField();
    FloatField bottomField1 = new FloatField();
    FloatField leftField1 = new FloatField();
    FloatField rightField1 = new FloatField();
    /**
     * Preview for the automatic mode, built with false, while pageAdjustDemo for the manual mode
     * is built with true; only the matching radio makes each one visible.
     */
    DemoPanel marginAdjustDemo = new DemoPanel(false);
    JCheckBox adjustSizeCheckBox1 = new JCheckBox(param.getString("marginclipJTP.sizeAfter", "调整后页面尺寸："));
    OriginPositionPane originLocationPane1 = new OriginPositionPane(OriginPositionPane.Position.CENTER);
    OriginPositionPane originLocationPane2 = new OriginPositionPane(OriginPositionPane.Position.CENTER);
    FloatField heightField1 = new FloatField();
    FloatField widthField1 = new FloatField();
    JLabel heightLabe1 = new JLabel(param.getString("word.height", "高")
	    + (param.isChineseLocale() ? ":" : ""));
    JLabel widthLabe1 = new JLabel(param.getString("word.width", "宽")
	    + (param.isChineseLocale() ? ":" : ""));

    FloatField heightField2 = new FloatField();
    FloatField widthField2 = new FloatField();
    JLabel heightLabe2 = new JLabel(param.getString("word.height", "高")
	    + (param.isChineseLocale() ? ":" : ""));
    JLabel widthLabe2 = new JLabel(param.getString("word.width", "宽")
	    + (param.isChineseLocale() ? ":" : ""));

    JCheckBox adjustSizeCheckBox2 = new JCheckBox(param.getString(
	    "marginclipJTP.sizeAfter", "调整后页面尺寸："));

    /**
     * Starts at 2000 but setSizeRange overwrites it with the display-unit value of 2000 mm.
     * Because it is static, every ClipPanel that is constructed rewrites it for all instances,
     * using whatever unit type is set at that moment.
     */
    public static float SIZE_MAX = 2000;

    /**
     * Display-unit value of -2000 mm, set by setSizeRange and checked only against the manual-mode
     * margins; it stays 0 until setSizeRange runs.
     */
    float min;

    JRadioButton manualRadio = new JRadioButton();

    JPanel manualPane = new JPanel();
    /**
     * Enabled only while the manual radio is selected; choosing the automatic radio clears it.
     */
    JCheckBox bleedHorzSync = new JCheckBox();

    JLabel rightLabel2 = new JLabel();
    JLabel leftLabel2 = new JLabel();
    JLabel bottomLabel2 = new JLabel();
    JLabel topLabel2 = new JLabel();
    FloatField topField2 = new FloatField();
    FloatField bottomField2 = new FloatField();
    FloatField leftField2 = new FloatField();
    FloatField rightField2 = new FloatField();

    DemoPanel pageAdjustDemo = new DemoPanel(true);

    // Blank border titles leave room for the radio buttons drawn over the border
    String blank1 = "                                                  ";
    String blank2 =
	    "                                                   ";

    /**
     * Any exception from jbInit is printed and not rethrown, so construction still returns a panel
     * holding whatever was added before the failure.
     */
    public ClipPanel()
    {
	try
	{
	    jbInit();
	}
	catch (Exception exp)
	{
	    exp.printStackTrace();
	}
    }

    /**
     * The order matters: i18n must run before the titled borders read blank1 and blank2, and
     * setSizeRange runs last once every field exists. updateControlStates is not called here and
     * no radio starts selected, so every control keeps its default enabled state until the first
     * listener event.
     */
    private void jbInit() throws Exception
    {
	ButtonGroup group = new ButtonGroup();
	group.add(autoRadio);
	group.add(manualRadio);

	// A single listener instance serves the radios and checkboxes as an ActionListener and is also
	// registered on both origin panes through addPositionChangeListener, so any of these changes
	// triggers the same full recompute.
	UpdateControlStatesListner updateControlStatesListener =
		new UpdateControlStatesListner();
	originLocationPane1.addPositionChangeListener(updateControlStatesListener);
	originLocationPane2.addPositionChangeListener(updateControlStatesListener);
	autoRadio.addActionListener(updateControlStatesListener);
	adjustSizeCheckBox1.addActionListener(updateControlStatesListener);
	manualRadio.addActionListener(updateControlStatesListener);
	adjustSizeCheckBox2.addActionListener(updateControlStatesListener);

	i18n();

	autoRadio.setOpaque(false);
	autoRadio.setText(param.getResourceString("marginclipJTP.autoClip")
		+ " " + "(" + param.getUnitLocationText() + ")");
	// Only the es_ES language gets a 420-pixel-wide radio; every other language gets 220.
	if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	    autoRadio.setBounds(new Rectangle(20, 20, 420, 20));
	else
	    autoRadio.setBounds(new Rectangle(20, 20, 220, 20));
	autoPane.setLayout(null);
	autoPane.setOpaque(false);

	autoPane.setBorder(BorderFactory.createTitledBorder(blank1));

	// For es_ES the pane widens from 650 to 850 pixels, and the label and field columns shift
	// right; macOS moves the top field a further 10 pixels.
	if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	{
	    autoPane.setBounds(new Rectangle(10, 24, 850, 160));
	    adjustSizeCheckBox1.setBounds(new Rectangle(10, 30, 290, 30));

	    if (SystemParam.getInstance().isMacOS())
	    {
		topLabel1.setBounds(new Rectangle(305, 75, 95, 22));
		topField1.setBounds(new Rectangle(405, 75, 60, 22));
	    }
	    else
	    {
		topLabel1.setBounds(new Rectangle(305, 75, 85, 22));
		topField1.setBounds(new Rectangle(395, 75, 60, 22));
	    }
	}
	else
	{
	    autoPane.setBounds(new Rectangle(10, 24, 650, 160));
	    adjustSizeCheckBox1.setBounds(new Rectangle(10, 30, 190, 30));
	    topLabel1.setBounds(new Rectangle(205, 75, 45, 22));
	    topField1.setBounds(new Rectangle(245, 75, 60, 22));
	}

	topLabel1.setText(param.getResourceString("word.top") + ":");
	topLabel1.setHorizontalAlignment(SwingConstants.CENTER);
	// On Enter the displayed value is converted to millimetres, rounded by
	// CalculateUtil.floatToInt, stored as the preview's top margin, and autoPane is repainted so
	// the preview redraws.
	topField1.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		float mmValue = parseToSaveData(topField1.getFloatValue());
		marginAdjustDemo.setTop(CalculateUtil.floatToInt(mmValue));
		autoPane.repaint();

	    }
	});
	// Repeats the Enter handler so that tabbing or clicking away also refreshes the preview. If
	// both events fire for one edit, they write the same value twice.
	topField1.addFocusListener(new FocusAdapter()
	{
	    public void focusLost(FocusEvent e)
	    {
		float mmValue = parseToSaveData(topField1.getFloatValue());
		marginAdjustDemo.setTop(CalculateUtil.floatToInt(mmValue));
		autoPane.repaint();

	    }
	});

	bottomLabel1.setText(param.getResourceString("word.bottom") + ":");
	// A three-way layout choice: the Chinese locale, es_ES, and every other language each get
	// their own label position.
	if (param.isChineseLocale())
	    bottomLabel1.setBounds(new Rectangle(340, 75, 55, 22));
	else if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	    bottomLabel1.setBounds(new Rectangle(470, 75, 85, 22));
	else
	    bottomLabel1.setBounds(new Rectangle(320, 75, 45, 22));
	bottomLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
	if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	    bottomField1.setBounds(new Rectangle(560, 75, 60, 22));
	else
	    bottomField1.setBounds(new Rectangle(370, 75, 60, 22));
	// Same conversion path as the top field, but it updates the preview's bottom margin.
	bottomField1.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		float mmValue = parseToSaveData(bottomField1.getFloatValue());
		marginAdjustDemo.setBottom(CalculateUtil.floatToInt(mmValue));
		autoPane.repaint();
	    }
	});
	bottomField1.addFocusListener(new FocusAdapter()
	{
	    public void focusLost(FocusEvent e)
	    {
		float mmValue = parseToSaveData(bottomField1.getFloatValue());
		marginAdjustDemo.setBottom(CalculateUtil.floatToInt(mmValue));
		autoPane.repaint();
	    }
	});

	leftLabel1.setText(param.getResourceString("word.left") + ":");
	leftLabel1.setHorizontalAlignment(SwingConstants.CENTER);
	if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	{
	    if (SystemParam.getInstance().isMacOS())
	    {
		leftLabel1.setBounds(new Rectangle(335, 110, 65, 22));
		leftField1.setBounds(new Rectangle(405, 110, 60, 22));
	    }
	    else
	    {
		leftLabel1.setBounds(new Rectangle(325, 110, 65, 22));
		leftField1.setBounds(new Rectangle(395, 110, 60, 22));
	    }
	}
	else
	{
	    leftLabel1.setBounds(new Rectangle(205, 110, 45, 22));
	    leftField1.setBounds(new Rectangle(245, 110, 60, 22));

	}
	// Feeds the preview's left margin through the same millimetre conversion and rounding.
	leftField1.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		float mmValue = parseToSaveData(leftField1.getFloatValue());
		marginAdjustDemo.setLeft(CalculateUtil.floatToInt(mmValue));
		autoPane.repaint();
	    }
	});
	leftField1.addFocusListener(new FocusAdapter()
	{
	    public void focusLost(FocusEvent e)
	    {
		float mmValue = parseToSaveData(leftField1.getFloatValue());
		marginAdjustDemo.setLeft(CalculateUtil.floatToInt(mmValue));
		autoPane.repaint();
	    }
	});

	rightLabel1.setText(param.getResourceString("word.right") + ":");
	if (param.isChineseLocale())
	{
	    rightLabel1.setBounds(new Rectangle(340, 110, 55, 22));
	    rightField1.setBounds(new Rectangle(370, 110, 60, 22));
	}
	else if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	{
	    rightLabel1.setBounds(new Rectangle(490, 110, 65, 22));
	    rightField1.setBounds(new Rectangle(560, 110, 60, 22));
	}
	else
	{
	    rightLabel1.setBounds(new Rectangle(325, 110, 45, 22));
	    rightField1.setBounds(new Rectangle(370, 110, 60, 22));
	}
	rightLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
	// Feeds the preview's right margin through the same millimetre conversion and rounding.
	rightField1.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		float mmValue = parseToSaveData(rightField1.getFloatValue());
		marginAdjustDemo.setRight(CalculateUtil.floatToInt(mmValue));
		autoPane.repaint();
	    }
	});
	rightField1.addFocusListener(new FocusAdapter()
	{
	    public void focusLost(FocusEvent e)
	    {
		float mmValue = parseToSaveData(rightField1.getFloatValue());
		marginAdjustDemo.setRight(CalculateUtil.floatToInt(mmValue));
		autoPane.repaint();
	    }
	});

	// The preview sits to the right of the margin grid: at x 640 for es_ES and at x 450 otherwise.
	if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	    marginAdjustDemo.setBounds(new Rectangle(640, 16, 130, 160));
	else
	    marginAdjustDemo.setBounds(new Rectangle(450, 16, 130, 160));

	adjustSizeCheckBox1.setOpaque(false);
	originLocationPane1.setOpaque(false);

	// Both es_ES branches, macOS and otherwise, set identical bounds for the width field and
	// label.
	if (param.isChineseLocale())
	{
	    widthLabe1.setBounds(new Rectangle(220, 32, 45, 22));
	    heightLabe1.setBounds(new Rectangle(340, 32, 45, 22));

	    widthField1.setBounds(new Rectangle(245, 30, 60, 22));
	    heightField1.setBounds(new Rectangle(370, 30, 60, 22));
	}
	else if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	{
	    if (SystemParam.getInstance().isMacOS())
	    {
		widthLabe1.setBounds(new Rectangle(355, 32, 65, 22));
		widthField1.setBounds(new Rectangle(405, 30, 60, 22));
	    }
	    else
	    {
		widthLabe1.setBounds(new Rectangle(355, 32, 65, 22));
		widthField1.setBounds(new Rectangle(405, 30, 60, 22));
	    }

	    heightLabe1.setBounds(new Rectangle(500, 32, 65, 22));
	    heightField1.setBounds(new Rectangle(560, 30, 60, 22));
	}
	else
	{
	    widthLabe1.setBounds(new Rectangle(205, 32, 45, 22));
	    heightLabe1.setBounds(new Rectangle(320, 32, 45, 22));

	    widthField1.setBounds(new Rectangle(245, 30, 60, 22));
	    heightField1.setBounds(new Rectangle(370, 30, 60, 22));
	}

	if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	    originLocationPane1.setBounds(new Rectangle(225, 65, 75, 75));
	else
	    originLocationPane1.setBounds(new Rectangle(125, 65, 75, 75));

	autoPane.add(widthField1);
	autoPane.add(heightField1);
	autoPane.add(heightLabe1);
	autoPane.add(widthLabe1);

	// The null constraints have no effect because autoPane uses a null layout; only the bounds set
	// above decide placement.
	autoPane.add(leftField1, null);
	autoPane.add(rightLabel1, null);
	autoPane.add(rightField1, null);
	autoPane.add(leftLabel1, null);
	autoPane.add(topLabel1, null);
	autoPane.add(bottomField1, null);
	autoPane.add(bottomLabel1, null);
	autoPane.add(topField1, null);
	autoPane.add(marginAdjustDemo, null);
	autoPane.add(originLocationPane1, null);
	autoPane.add(adjustSizeCheckBox1, null);

	manualRadio.setText(param.getResourceString("marginclipJTP.manualClip")
		+ " " + "(" + param.getUnitLocationText() + ")");
	// The radio at y 210 overlaps manualPane's top border at y 214, in the gap that blank2 leaves
	// in the title.
	manualRadio.setBounds(new Rectangle(20, 210, 180, 20));
	manualRadio.setOpaque(false);
	manualPane.setLayout(null);
	manualPane.setOpaque(false);
	manualPane.setBorder(BorderFactory.createTitledBorder(blank2));
	bleedHorzSync.setOpaque(false);
	bleedHorzSync.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.bleedsyn"));
	// Placed below the margin grid at y 140, inside the taller 200-pixel manual pane.
	bleedHorzSync.setBounds(new Rectangle(10, 140, 160, 30));

	// Mirrors the automatic layout but also places originLocationPane2 here. Both macOS branches
	// set the same top bounds.
	if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	{
	    manualPane.setBounds(new Rectangle(10, 214, 850, 200));
	    adjustSizeCheckBox2.setBounds(new Rectangle(10, 30, 290, 30));
	    if (SystemParam.getInstance().isMacOS())
	    {
		topLabel2.setBounds(new Rectangle(305, 75, 95, 22));
		topField2.setBounds(new Rectangle(405, 75, 60, 22));
	    }
	    else
	    {
		topLabel2.setBounds(new Rectangle(305, 75, 95, 22));
		topField2.setBounds(new Rectangle(405, 75, 60, 22));
	    }
	    originLocationPane2.setBounds(new Rectangle(225, 65, 75, 75));
	}
	else
	{
	    manualPane.setBounds(new Rectangle(10, 214, 650, 200));
	    adjustSizeCheckBox2.setBounds(new Rectangle(10, 30, 190, 30));
	    topLabel2.setBounds(new Rectangle(200, 75, 45, 22));
	    topField2.setBounds(new Rectangle(245, 75, 60, 22));
	    originLocationPane2.setBounds(new Rectangle(125, 65, 75, 75));
	}

	topLabel2.setOpaque(false);
	topLabel2.setText(param.getResourceString("word.top") + ":");
	topLabel2.setHorizontalAlignment(SwingConstants.CENTER);
	// The manual-mode fields follow the same pattern as the automatic ones but drive
	// pageAdjustDemo and repaint manualPane.
	topField2.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		float mmValue = parseToSaveData(topField2.getFloatValue());
		pageAdjustDemo.setTop(CalculateUtil.floatToInt(mmValue));
		manualPane.repaint();

	    }
	});
	topField2.addFocusListener(new FocusAdapter()
	{
	    public void focusLost(FocusEvent e)
	    {
		float mmValue = parseToSaveData(topField2.getFloatValue());
		pageAdjustDemo.setTop(CalculateUtil.floatToInt(mmValue));
		manualPane.repaint();
	    }
	});

	bottomLabel2.setOpaque(false);
	bottomLabel2.setText(param.getResourceString("word.bottom") + ":");
	// Unlike the automatic pane, this branch positions the bottom field together with its label
	// for each locale.
	if (param.isChineseLocale())
	{
	    bottomLabel2.setBounds(new Rectangle(335, 75, 55, 22));
	    bottomField2.setBounds(new Rectangle(370, 75, 60, 22));
	}
	else if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	{
	    bottomLabel2.setBounds(new Rectangle(470, 75, 85, 22));
	    bottomField2.setBounds(new Rectangle(560, 75, 60, 22));
	}
	else
	{
	    bottomLabel2.setBounds(new Rectangle(315, 75, 45, 22));
	    bottomField2.setBounds(new Rectangle(370, 75, 60, 22));
	}
	bottomLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
	bottomField2.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		float mmValue = parseToSaveData(bottomField2.getFloatValue());
		pageAdjustDemo.setBottom(CalculateUtil.floatToInt(mmValue));
		manualPane.repaint();
	    }
	});
	bottomField2.addFocusListener(new FocusAdapter()
	{
	    public void focusLost(FocusEvent e)
	    {
		float mmValue = parseToSaveData(bottomField2.getFloatValue());
		pageAdjustDemo.setBottom(CalculateUtil.floatToInt(mmValue));
		manualPane.repaint();
	    }
	});

	leftLabel2.setOpaque(false);
	leftLabel2.setText(param.getResourceString("word.left") + ":");
	leftLabel2.setHorizontalAlignment(SwingConstants.CENTER);
	// Both macOS and non-macOS es_ES branches place the left label and field at the same bounds.
	if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	{
	    if (SystemParam.getInstance().isMacOS())
	    {
		leftLabel2.setBounds(new Rectangle(335, 110, 65, 22));
		leftField2.setBounds(new Rectangle(405, 110, 60, 22));
	    }
	    else
	    {
		leftLabel2.setBounds(new Rectangle(335, 110, 65, 22));
		leftField2.setBounds(new Rectangle(405, 110, 60, 22));
	    }
	}
	else
	{
	    leftLabel2.setBounds(new Rectangle(200, 110, 45, 22));
	    leftField2.setBounds(new Rectangle(245, 110, 60, 22));
	}

	leftField2.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		float mmValue = parseToSaveData(leftField2.getFloatValue());
		pageAdjustDemo.setLeft(CalculateUtil.floatToInt(mmValue));
		manualPane.repaint();
	    }
	});
	leftField2.addFocusListener(new FocusAdapter()
	{
	    public void focusLost(FocusEvent e)
	    {
		float mmValue = parseToSaveData(leftField2.getFloatValue());
		pageAdjustDemo.setLeft(CalculateUtil.floatToInt(mmValue));
		manualPane.repaint();
	    }
	});

	rightLabel2.setOpaque(false);
	rightLabel2.setText(param.getResourceString("word.right") + ":");
	if (param.isChineseLocale())
	{
	    rightLabel2.setBounds(new Rectangle(335, 110, 55, 22));
	    rightField2.setBounds(new Rectangle(370, 110, 60, 22));
	}
	else if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	{
	    rightLabel2.setBounds(new Rectangle(490, 110, 65, 22));
	    rightField2.setBounds(new Rectangle(560, 110, 60, 22));
	}
	else
	{
	    rightLabel2.setBounds(new Rectangle(325, 110, 45, 22));
	    rightField2.setBounds(new Rectangle(370, 110, 60, 22));
	}

	rightLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
	rightField2.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		float mmValue = parseToSaveData(rightField2.getFloatValue());
		pageAdjustDemo.setRight(CalculateUtil.floatToInt(mmValue));
		manualPane.repaint();
	    }
	});
	rightField2.addFocusListener(new FocusAdapter()
	{
	    public void focusLost(FocusEvent e)
	    {
		float mmValue = parseToSaveData(rightField2.getFloatValue());
		pageAdjustDemo.setRight(CalculateUtil.floatToInt(mmValue));
		manualPane.repaint();
	    }
	});

	// The manual preview is one pixel larger in each dimension than the automatic one and sits at
	// x 430 outside es_ES.
	if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	    pageAdjustDemo.setBounds(new Rectangle(640, 16, 131, 161));
	else
	    pageAdjustDemo.setBounds(new Rectangle(430, 16, 131, 161));

	if (param.isChineseLocale())
	{
	    widthLabe2.setBounds(new Rectangle(225, 33, 45, 22));
	    widthField2.setBounds(new Rectangle(245, 30, 60, 22));

	    heightLabe2.setBounds(new Rectangle(335, 33, 45, 22));
	    heightField2.setBounds(new Rectangle(370, 30, 60, 22));
	}

	else if (SystemParam.getInstance().getLanguage().equals("es_ES"))
	{
	    // For es_ES, only the width field and label differ between macOS and other systems, by 10
	    // pixels.
	    if (SystemParam.getInstance().isMacOS())
	    {
		widthLabe2.setBounds(new Rectangle(355, 33, 65, 22));
		widthField2.setBounds(new Rectangle(405, 30, 60, 22));
	    }
	    else
	    {
		widthLabe2.setBounds(new Rectangle(345, 33, 65, 22));
		widthField2.setBounds(new Rectangle(395, 30, 60, 22));
	    }

	    heightLabe2.setBounds(new Rectangle(500, 33, 65, 22));
	    heightField2.setBounds(new Rectangle(560, 30, 60, 22));
	}

	else
	{
	    widthLabe2.setBounds(new Rectangle(205, 33, 45, 22));
	    heightLabe2.setBounds(new Rectangle(320, 33, 45, 22));

	    widthField2.setBounds(new Rectangle(245, 30, 60, 22));
	    heightField2.setBounds(new Rectangle(370, 30, 60, 22));
	}

	adjustSizeCheckBox2.setOpaque(false);
	manualPane.add(widthField2, null);
	manualPane.add(heightLabe2, null);
	manualPane.add(widthLabe2, null);
	manualPane.add(heightField2, null);
	manualPane.add(originLocationPane2, null);
	manualPane.add(adjustSizeCheckBox2, null);
	manualPane.add(bleedHorzSync, null);
	manualPane.add(leftLabel2, null);
	manualPane.add(leftField2, null);
	manualPane.add(rightLabel2, null);
	manualPane.add(rightField2, null);
	manualPane.add(topLabel2, null);
	manualPane.add(topField2, null);
	manualPane.add(bottomField2, null);
	manualPane.add(bottomLabel2, null);
	manualPane.add(pageAdjustDemo, null);
	// Swing paints lower-index children on top, so each radio, added before its pane, is drawn
	// over that pane's border.
	this.setLayout(null);
	this.add(autoRadio, null);
	this.add(autoPane, null);
	this.add(manualRadio, null);
	this.add(manualPane, null);

	// Reads the unit type once at construction, so the field bounds and tooltips keep that unit
	// until another ClipPanel is created.
	setSizeRange();
    }

    /**
     * Only on macOS are both border-title padding strings shortened to 40 spaces; other systems
     * keep the longer defaults.
     */
    private void i18n()
    {
	if (param.isMacOS())
	{
	    blank1 = "                                        ";
	    blank2 = "                                        ";
	}
    }

    /**
     * Every control of both modes is first disabled and both previews hidden, then only the
     * selected mode's controls are re-enabled. If neither radio is selected, everything stays
     * disabled and hidden.
     */
    protected void updateControlStates()
    {
	adjustSizeCheckBox1.setEnabled(false);
	heightField1.setEnabled(false);
	widthField1.setEnabled(false);
	originLocationPane1.setEnabled(false);
	topField1.setEnabled(false);
	bottomField1.setEnabled(false);
	rightField1.setEnabled(false);
	leftField1.setEnabled(false);
	marginAdjustDemo.setVisible(false);

	adjustSizeCheckBox2.setEnabled(false);
	heightField2.setEnabled(false);
	widthField2.setEnabled(false);
	originLocationPane2.setEnabled(false);
	topField2.setEnabled(false);
	bottomField2.setEnabled(false);
	rightField2.setEnabled(false);
	leftField2.setEnabled(false);
	pageAdjustDemo.setVisible(false);
	bleedHorzSync.setEnabled(false);

	if (autoRadio.isSelected())
	{
	    adjustSizeCheckBox1.setEnabled(true);
	    marginAdjustDemo.setVisible(true);
	    // With size adjustment on, only the margins on the origin's side stay editable. For
	    // example, TOP_LEFT enables top and left, TOP_CENTER enables only top, and CENTER matches
	    // no list, so all four margins stay disabled.
	    if (adjustSizeCheckBox1.isSelected())
	    {
		heightField1.setEnabled(true);
		widthField1.setEnabled(true);
		originLocationPane1.setEnabled(true);

		// Only the margins on the side of the chosen origin stay editable
		Position pos = originLocationPane1.getOriginPosition();
		if (pos == Position.TOP_LEFT
			|| pos == Position.TOP_CENTER
			|| pos == Position.TOP_RIGHT)

		{
		    topField1.setEnabled(true);
		}

		if (pos == Position.BOTTOM_LEFT
			|| pos == Position.BOTTOM_CENTER
			|| pos == Position.BOTTOM_RIGHT)
		{
		    bottomField1.setEnabled(true);
		}

		if (pos == Position.TOP_LEFT
			|| pos == Position.CENTER_LEFT
			|| pos == Position.BOTTOM_LEFT)
		{
		    leftField1.setEnabled(true);
		}

		if (pos == Position.TOP_RIGHT
			|| pos == Position.CENTER_RIGHT
			|| pos == Position.BOTTOM_RIGHT)
		{
		    rightField1.setEnabled(true);
		}

		// A disabled field, or a value above SIZE_MAX, is reset to 0; an enabled in-range value is
		// kept. For example, with origin TOP_LEFT and bottom showing 5, bottom becomes 0 while a
		// top of 12 stays 12.
		topField1.setFloatValue((topField1.isEnabled() && topField1.getFloatValue() <= SIZE_MAX) ? topField1.getFloatValue()
			: 0f);
		bottomField1.setFloatValue((bottomField1.isEnabled() && bottomField1.getFloatValue() <= SIZE_MAX) ? bottomField1.getFloatValue()
			: 0f);
		leftField1.setFloatValue((leftField1.isEnabled() && leftField1.getFloatValue() <= SIZE_MAX) ? leftField1.getFloatValue()
			: 0f);
		rightField1.setFloatValue((rightField1.isEnabled() && rightField1.getFloatValue() <= SIZE_MAX) ? rightField1.getFloatValue()
			: 0f);

		// Display-unit values are converted to millimetres through parseToSaveData, as the field
		// listeners do.
		int t = CalculateUtil.floatToInt(parseToSaveData(topField1.getFloatValue()));

		int b = CalculateUtil.floatToInt(parseToSaveData(bottomField1.getFloatValue()));

		int l = CalculateUtil.floatToInt(parseToSaveData(leftField1.getFloatValue()));

		int r = CalculateUtil.floatToInt(parseToSaveData(rightField1.getFloatValue()));
		// set margins top, bottom, left, right
		marginAdjustDemo.setMargin(t, b, l, r);
	    }
	    else
	    {
		// Without size adjustment all four margins are editable, and the preview is not updated
		// here, so it keeps its last margins.
		topField1.setEnabled(true);
		bottomField1.setEnabled(true);
		rightField1.setEnabled(true);
		leftField1.setEnabled(true);
	    }
	    // Switching to automatic mode unchecks the manual size checkbox and bleed sync. Because
	    // setSelected does not fire action events, this does not re-enter updateControlStates.
	    bleedHorzSync.setSelected(false);
	    adjustSizeCheckBox2.setSelected(false);
	}
	else if (manualRadio.isSelected())
	{
	    adjustSizeCheckBox2.setEnabled(true);
	    pageAdjustDemo.setVisible(true);
	    bleedHorzSync.setEnabled(true);
	    // The manual branch does not clear adjustSizeCheckBox1, so the automatic size checkbox
	    // keeps its state while disabled.
	    if (adjustSizeCheckBox2.isSelected())
	    {
		heightField2.setEnabled(true);
		widthField2.setEnabled(true);
		originLocationPane2.setEnabled(true);
		Position pos = originLocationPane2.getOriginPosition();
		if (pos == Position.TOP_LEFT
			|| pos == Position.TOP_CENTER
			|| pos == Position.TOP_RIGHT)

		{
		    topField2.setEnabled(true);
		}

		if (pos == Position.BOTTOM_LEFT
			|| pos == Position.BOTTOM_CENTER
			|| pos == Position.BOTTOM_RIGHT)
		{
		    bottomField2.setEnabled(true);
		}

		if (pos == Position.TOP_LEFT
			|| pos == Position.CENTER_LEFT
			|| pos == Position.BOTTOM_LEFT)
		{
		    leftField2.setEnabled(true);

		}

		if (pos == Position.TOP_RIGHT
			|| pos == Position.CENTER_RIGHT
			|| pos == Position.BOTTOM_RIGHT)
		{
		    rightField2.setEnabled(true);
		}

		// Manual margins must also be at least min. For example, a value below the display
		// equivalent of -2000 mm, or any value in a disabled field, is replaced by 0.
		topField2.setFloatValue((topField2.isEnabled()
			&& topField2.getFloatValue() <= SIZE_MAX && topField2.getFloatValue() >= min) ? topField2.getFloatValue()
			: 0f);
		bottomField2.setFloatValue((bottomField2.isEnabled()
			&& bottomField2.getFloatValue() <= SIZE_MAX
			&& bottomField2.getFloatValue() >= min) ? bottomField2.getFloatValue()
			: 0f);
		leftField2.setFloatValue((leftField2.isEnabled()
			&& leftField2.getFloatValue() <= SIZE_MAX
			&& leftField2.getFloatValue() >= min) ? leftField2.getFloatValue()
			: 0f);
		rightField2.setFloatValue((rightField2.isEnabled()
			&& rightField2.getFloatValue() <= SIZE_MAX
			&& rightField2.getFloatValue() >= min) ? rightField2.getFloatValue()
			: 0f);

		// Converted to millimetres the same way, negatives included.
		int t = CalculateUtil.floatToInt(parseToSaveData(topField2.getFloatValue()));

		int b = CalculateUtil.floatToInt(parseToSaveData(bottomField2.getFloatValue()));

		int l = CalculateUtil.floatToInt(parseToSaveData(leftField2.getFloatValue()));

		int r = CalculateUtil.floatToInt(parseToSaveData(rightField2.getFloatValue()));
		// set margins top, bottom, left, right
		pageAdjustDemo.setMargin(t, b, l, r);
	    }
	    else
	    {
		// Without size adjustment all four manual margins become editable and pageAdjustDemo keeps
		// its last margins.
		topField2.setEnabled(true);
		bottomField2.setEnabled(true);
		rightField2.setEnabled(true);
		leftField2.setEnabled(true);

	    }
	}
    }

    /**
     * Each call returns a new ECImagePanel instance, which is not added to this panel.
     */
    protected JPanel createTitlePane()
    {
	ECImagePanel titlePane = new ECImagePanel("");
	return titlePane;
    }

    /**
     * Converts ±2000 mm to the current display unit once. The automatic margins and all width and
     * height fields are limited to 0 through max and do not allow a sign. The manual margins allow
     * signed values from min through max.
     */
    private void setSizeRange()
    {
	float max = parseToDisplayData(2000.000f);
	SIZE_MAX = max;

	setLimitedValues(topField1, 0f, max, false);
	setLimitedValues(bottomField1, 0f, max, false);
	setLimitedValues(leftField1, 0f, max, false);
	setLimitedValues(rightField1, 0f, max, false);
	min = parseToDisplayData(-2000f);
	setLimitedValues(topField2, min, max, true);
	setLimitedValues(bottomField2, min, max, true);
	setLimitedValues(leftField2, min, max, true);
	setLimitedValues(rightField2, min, max, true);

	setLimitedValues(widthField2, 0f, max, false);
	setLimitedValues(widthField1, 0f, max, false);
	setLimitedValues(heightField1, 0f, max, false);
	setLimitedValues(heightField2, 0f, max, false);

    }

    /**
     * Uses five fraction digits when the unit type is 1 and four otherwise. The tooltip joins the
     * float bounds, so min 0f and max 2000f give "0.0 - 2000.0 " followed by the unit location
     * text.
     */
    private void setLimitedValues(FloatField field, float min, float max,
	    boolean isSignedSupport)
    {
	field.setMin(min);
	field.setMax(max);
	field.setSignedSupport(isSignedSupport);
	if (param.getUnitType() == 1)
	{
	    field.setMaximumFractionDigits(5);
	}
	else
	    field.setMaximumFractionDigits(4);
	field.setToolTipText(min + " - " + max + " "
		+ param.getUnitLocationText());
    }

    /**
     * Reads the displayed value and returns it in millimetres using the same conversion as the
     * margin listeners.
     */
    public static float getValue(FloatField field)
    {
	float value = field.getFloatValue();
	return parseToSaveData(value);
    }

    /**
     * Same as getValue but converts through the Unit variants ending in 4.
     */
    public static float getValue2(FloatField field)
    {
	float value = field.getFloatValue();
	return parseToSaveData4(value);
    }

    /**
     * Inverse of getValue: takes millimetres and shows the value in the current display unit.
     */
    public static void setValue(FloatField field, float val)
    {
	field.setFloatValue(parseToDisplayData(val));
    }

    public static void setValue2(FloatField field, float val)
    {
	field.setFloatValue(parseToDisplayData4(val));
    }

    /**
     * Each converter reads the unit type on every call, so changing the unit between a setValue
     * and a later getValue changes what comes back.
     */
    public static float parseToSaveData(float fData)
    {
	return Unit.parseToMMValue(param.getUnitType(), fData);
    }

    public static float parseToSaveData4(float fData)
    {
	return Unit.parseToMMValue4(param.getUnitType(), fData);
    }

    public static float parseToDisplayData(float fData)
    {
	return Unit.mmToDisplayValue(param.getUnitType(), fData);
    }

    public static float parseToDisplayData4(float fData)
    {
	return Unit.mmToDisplayValue4(param.getUnitType(), fData);
    }

    /**
     * This overload turns on limited support and labels the tooltip with getUnitLabel. It sets
     * neither signed support nor fraction digits.
     */
    private void setLimitedValues(FloatField field, float min, float max)
    {
	field.setLimitedSupport(true);
	field.setMin(min);
	field.setMax(max);
	field.setToolTipText(min + " - " + max + " " + param.getUnitLabel());
    }

    /**
     * Maps both action and change events to the same full recompute. As an inner class it reaches
     * the enclosing panel's updateControlStates.
     */
    public class UpdateControlStatesListner implements ActionListener,
	    ChangeListener
    {

	public void actionPerformed(ActionEvent e)
	{
	    updateControlStates();
	}

	public void stateChanged(ChangeEvent e)
	{
	    updateControlStates();
	}
    }

    /**
     * Shows one ClipPanel in a 680 by 538 frame; closing the frame exits the JVM.
     */
    public static void main(String[] args)
    {
	JFrame f = new JFrame("clip pane test");
	f.setSize(680, 538);
	f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	f.getContentPane().add(new ClipPanel());
	f.setVisible(true);
    }
}
