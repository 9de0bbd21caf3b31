/*
 * Builds a settings panel in three titled boxes: image and colour options, zoom and rotation, and
 * advanced RIP options. Each control is made by a factory call that registers it in the
 * C910FactoryManager, and the panel then fetches it by key and places it. Two check boxes each
 * switch a companion spinner: unchecking stores 0, and checking reloads the value from the INI
 * text held in the C910ParamsData given by setOceData. The panel keeps no values of its own;
 * callers use refresh, setEnabled and checkParam to sync, lock and check the controls.
 */
package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JDoubleSpinner;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.BasicSetFactory;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.RipFactory;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class RipPane extends JPanel
{
	private static final long serialVersionUID = 5260835756162039445L;
	private SystemParam param = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();
	/**
	 * Given to the GraphicsFactory in jbInit; not read anywhere else in this class.
	 */
	private JtpParamView parent;
	private JPanel colorPane;
	private JPanel rotePane;
	private JPanel advancedPane;
	private ParamCombo colorListCombo;
	private JDoubleSpinner xSpinner;
	private JDoubleSpinner ySpinner;

	//Advanced
	private JCheckBox overLineCheck;
	private JCheckBox lineWidthCheck;
	private JCheckBox thickFontCheck;
	private JIntSpinner glyphThickSpinner;
	private JCheckBox lineAdjustCheck;
	private JIntSpinner minDevLineWidthSpinner;
	/**
	 * Null until setOceData is called, and the two check box handlers read it, so it must be set
	 * before the user can click them.
	 */
	private C910ParamsData oceData;


	public RipPane(JtpParamView parent,
			C910FactoryManager factoryManager)
	{
		this.parent = parent;
		jbInit(factoryManager);
	}

	/**
	 * Each getComponent lookup must follow the creatComp or creatSimpleComp call that makes that
	 * key, because the factory fills the manager as a side effect. The order of the add calls at
	 * the end does not matter, since each box has its own XYConstraints.
	 */
	private void jbInit(C910FactoryManager factoryManager)
	{
		RipFactory ripFactory = new RipFactory(factoryManager);
		GraphicsFactory graphicFactory = new GraphicsFactory(parent,factoryManager);
		BasicSetFactory basicSetFactory = new BasicSetFactory(factoryManager);
		XYLayout layout = new XYLayout();
		Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		this.setLayout(layout);

		// Colour Editor
		graphicFactory.creatComp(406,false);
		JCheckBox mirrorCheck = (JCheckBox)factoryManager.getComponent("IMAGE_MirrorEnable");
		JCheckBox negativeCheck = (JCheckBox)factoryManager.getComponent("IMAGE_NegativeEnable");

		graphicFactory.creatComp(410,false);
		JLabel dotShapeLabel = (JLabel)factoryManager.getComponent("IMAGE_DotshapeLabel");
		ParamCombo dotShapeCombo = (ParamCombo)factoryManager.getComponent("IMAGE_Dotshape");
		ripFactory.creatSimpleComp(203);
		JLabel resLabel = (JLabel)factoryManager.getComponent("RIP_ResolutionLabel");
		ParamCombo resCurCombo = (ParamCombo)factoryManager.getComponent("RIP_Resolution");

		basicSetFactory.creatComp(132,true);
		JLabel deviceFrequencyLabel = (JLabel)factoryManager.getComponent("BASIC_ScreenFrequencyLabel");
		ParamCombo deviceFrequencyCombo = (ParamCombo)factoryManager.getComponent("BASIC_ScreenFrequency");

		graphicFactory.creatComp(401,false);
		JLabel colorListLabel = (JLabel)factoryManager.getComponent("IMAGE_ColorModelLabel");
		colorListCombo = (ParamCombo)factoryManager.getComponent("IMAGE_ColorModel");
		JPanel checkPane = (JPanel)factoryManager.getComponent("IMAGE_CheckPanel");

		// Components sit only at the odd indices (columns 1, 3 and row 1), while the even entries
		// are fixed gaps, such as 5 at the edges and 10 between controls.
		double[][] buttonSize =
			{
				{5, -2, 10, -2, 10, -2, 10, -1, 5}, //columns
				{-1, 20, -1} //rows
			};
		JPanel buttonPanel = new JPanel(new TableLayout(buttonSize));
		buttonPanel.add(mirrorCheck,"1,1,l,f");
		buttonPanel.add(negativeCheck,"3,1,l,f");
		// Rows 1 to 11 alternate with -1 spacer rows, which gives six bands: the button row, four
		// label and combo pairs, and the check panel spanning both columns.
		double[][] size =
			{
				{5, -2, 10, -1, 5}, //columns
				{-1, 30, -1,20,-1,20,-1,20,-1,20,-1,20,-1} //rows
			};
		colorPane = new JPanel(new TableLayout(size));
		colorPane.add(buttonPanel,"1,1,3,1,l,f");
		colorPane.add(dotShapeLabel,"1,3,l,f");
		colorPane.add(dotShapeCombo,"3,3,f,f");
		colorPane.add(resLabel,"1,5,l,f");
		colorPane.add(resCurCombo,"3,5,f,f");
		colorPane.add(deviceFrequencyLabel,"1,7,l,f");
		colorPane.add(deviceFrequencyCombo,"3,7,f,f");
		colorPane.add(colorListLabel,"1,9,l,f");
		colorPane.add(colorListCombo,"3,9,f,f");
		colorPane.add(checkPane,"1,11,3,11,f,f");
		colorPane.setBorder(BorderFactory.createTitledBorder(border, param.getResourceString("bizhub.rip.graphicTitle")));

		// rote editor
		JPanel zoomPane = (JPanel)graphicFactory.creatComp(402,false);
		xSpinner = (JDoubleSpinner)factoryManager.getComponent("IMAGE_ZoomX");
		ySpinner = (JDoubleSpinner)factoryManager.getComponent("IMAGE_ZoomY");
		// Runs after creatComp(402) has built the zoom spinners. The limits come from the
		// "printer" section, with 10 and 1000 used when the keys are absent.
		graphicFactory.setZoomScope(systemParam.getInt("printer", "zoomMin", "10"),systemParam.getInt("printer", "zoomMax", "1000"));
		rotePane = (JPanel)graphicFactory.creatComp(403,false);
		JLabel roteAngleLabel = (JLabel)factoryManager.getComponent("IMAGE_RoteAngleLabel");
		JComboBox roteAngleCombo = (JComboBox)factoryManager.getComponent("IMAGE_RoteAngle");
		double[][] size2 =
			{
				{5, -2, 5, -1, 5}, //columns
				{5, 60, 3, 20, -1} //rows
			};
		JPanel roteAndZoomPane = new JPanel();
		roteAndZoomPane.setLayout(new TableLayout(size2));
		roteAndZoomPane.add(zoomPane,"1,1,3,1,l,f");
		roteAndZoomPane.add(roteAngleLabel,"1,3,l,f");
		roteAndZoomPane.add(roteAngleCombo,"3,3,f,f");
		roteAndZoomPane.setBorder(BorderFactory.createTitledBorder(border, param.getResourceString("bizhub.rip.zoomAndRotate")));
		// rotePane is replaced by the combined box, so setEnabled walks the zoom pane, the angle
		// label and the angle combo.
		rotePane = roteAndZoomPane;


		// RIP editor
		ripFactory.creatComp(201,false);
		JCheckBox overParamCheck = (JCheckBox)factoryManager.getComponent("RIP_OverParam");
		JPanel overPrintPanel = (JPanel)factoryManager.getComponent("RIP_OverPrint");

		ripFactory.creatComp(202,true);
		overLineCheck = (JCheckBox)factoryManager.getComponent("RIP_OverLineAjust");
		lineWidthCheck = (JCheckBox)factoryManager.getComponent("RIP_LineWidthAjust");
		JLabel shadowLabel = (JLabel)factoryManager.getComponent("RIP_ShadowQualityLabel");
		ParamCombo shadowCombo = (ParamCombo)factoryManager.getComponent("RIP_ShadowQuality");

		JPanel thickFontPanel = (JPanel)ripFactory.creatComp(212, false);
		thickFontCheck = (JCheckBox)factoryManager.getComponent("RIP_ThickFont");
		glyphThickSpinner = (JIntSpinner)factoryManager.getComponent("RIP_GlyphThickness");
		advancedPane = new JPanel();
		advancedPane.setBorder(BorderFactory.createTitledBorder(border, param.getResourceString("bizhub.rip.advancedTitle")));

		JPanel lineAdjustPanel = (JPanel)ripFactory.creatComp(222, false);
		lineAdjustCheck = (JCheckBox)factoryManager.getComponent("RIP_LineAdjust");
		minDevLineWidthSpinner = (JIntSpinner)factoryManager.getComponent("RIP_MinDevLineWidth");
		minDevLineWidthSpinner.setOpaque(true);
		// Spanish labels get a 450 pixel wide line adjust panel; every other language gets 350.
		if(systemParam.getLanguage().equals("es_ES"))
			lineAdjustPanel.setPreferredSize(new Dimension(450,25));
		else
			lineAdjustPanel.setPreferredSize(new Dimension(350,25));
		double[][] size3 =
			{
				{5, -2, 10, -1, 20, -1, 5}, //columns
				{5, 20, -1, 20, -1, 20, -1, 20, -1, 20, -1} //rows
			};
		advancedPane.setLayout(new TableLayout(size3));
		advancedPane.add(overParamCheck,"1,1,3,1,l,f");
		advancedPane.add(overPrintPanel,"1,3,3,3,f,f");
		advancedPane.add(overLineCheck,"1,5,3,5,l,f");
		advancedPane.add(lineWidthCheck,"1,7,3,7,l,f");
		advancedPane.add(shadowLabel,"1,9,l,f");
		advancedPane.add(shadowCombo,"3,9,f,f");
		advancedPane.add(thickFontPanel,"5,1,5,3,f,f");
		advancedPane.add(lineAdjustPanel,"5,5,5,7,l,f");
		// The boxes line up: 10 + 350 + 5 puts the second box at x = 365, and its right edge at
		// 365 + 350 = 715 equals 10 + 705, the right edge of the advanced box below.
		this.add(colorPane,new XYConstraints(10, 5,350, 200));
		this.add(roteAndZoomPane,new XYConstraints(365, 5,350, 200));
		this.add(advancedPane,new XYConstraints(10,210,705, 180));
		// Must come last, because the listeners attach to check boxes fetched above.
		addListener();
	}

	/**
	 * Only matches each spinner's enabled state to its check box and leaves the values alone,
	 * unlike the action handlers, which also rewrite the value.
	 */
	public void refresh() {
		boolean isSel = thickFontCheck.isSelected();
		glyphThickSpinner.setEnabled(isSel);
		isSel = lineAdjustCheck.isSelected();
		minDevLineWidthSpinner.setEnabled(isSel);
	}

	private void addListener()
	{
		thickFontCheck.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					thickFont_Action();
				}
			});
		lineAdjustCheck.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					lineAdjust_Action();
				}
			});
	}

	/**
	 * Only the direct children of the three panes, plus the zoom spinners, are switched. Components nested inside a child
	 * panel, such as the check boxes in buttonPanel, keep their own state, and this panel's own
	 * enabled flag is left as it was.
	 */
	public void setEnabled(boolean enabled)
	{
		//rotePanel
		int count = rotePane.getComponentCount();
		for(int i=0;i<count;i++)
			rotePane.getComponent(i).setEnabled(enabled);
		// The zoom spinners are not added to rotePane by this class, so they are switched here
		// directly.
		xSpinner.setEnabled(enabled);
		ySpinner.setEnabled(enabled);
		//colorPanel
		count = colorPane.getComponentCount();
		for(int i=0;i<count;i++)
			colorPane.getComponent(i).setEnabled(enabled);
		//advancedPanel
		count = advancedPane.getComponentCount();
		for(int i=0;i<count;i++)
			advancedPane.getComponent(i).setEnabled(enabled);
	}

	/**
	 * Checking loads the stored glyph thickness and raises it to at least 1. A stored 0 shows as 1
	 * and a stored 3 shows as 3. Unchecking writes 0, so a 0 in the spinner means the option is
	 * off.
	 */
	private void thickFont_Action() {
		boolean isSel = thickFontCheck.isSelected();
		glyphThickSpinner.setEnabled(isSel);
		int thickValue;
		if (!isSel) {
			glyphThickSpinner.setValue(0);
		} else {
			thickValue = getThickValue();
			if (thickValue <= 0)
				thickValue = 1;
			glyphThickSpinner.setValue(thickValue);
		}
	}

	/**
	 * Unchecking stores 0. Checking restores the stored minimum line width.
	 */
	private void lineAdjust_Action() {
		boolean isSel = lineAdjustCheck.isSelected();
		minDevLineWidthSpinner.setEnabled(isSel);
		int adjustValue;
		if (!isSel) {
			minDevLineWidthSpinner.setValue(0);
		} else {
			adjustValue = getAdjustValue();
			// Unlike the thick font handler, there is no lower bound here, so a stored 0 is
			// restored as 0.
			minDevLineWidthSpinner.setValue(adjustValue);
		}
	}

	/**
	 * Parses the whole parameter text on each call and reads RIP_GlyphThickness from the
	 * JTPParams_Rip section. A reload failure is only printed, and the lookup still goes ahead on
	 * whatever the accessor holds.
	 */
	private int getThickValue() {
		String value = "1";
		String dataParam = oceData.getParams();
		INIFileAccessor iniFile = new INIFileAccessor(true);
		try {
			iniFile.reload(new StringReader(dataParam));
		} catch(Exception e) {
			e.printStackTrace();
		}
		value = iniFile.get("JTPParams_Rip", "RIP_GlyphThickness");
		int thickValue = Integer.parseInt(value);
		return thickValue;
	}

	/**
	 * Same parse as getThickValue, but reads RIP_MinDevLineWidth from the JTPParams_Rip section.
	 */
	private int getAdjustValue() {
		String value = "1";
		String dataParam = oceData.getParams();
		INIFileAccessor iniFile = new INIFileAccessor(true);
		try {
			iniFile.reload(new StringReader(dataParam));
		}catch(Exception e) {
			e.printStackTrace();
		}
		value = iniFile.get("JTPParams_Rip", "RIP_MinDevLineWidth");
		int thickValue = Integer.parseInt(value);
		return thickValue;
	}

	public void setOceData(C910ParamsData oceData) {
		this.oceData = oceData;
	}

	/**
	 * Returns exactly what isParameterValid returns.
	 */
	public boolean checkParam()
	{
		if(this.isParameterValid())
			return true;
		return false;
	}

	/**
	 * Each spinner that cannot yield focus asks for focus, so the user is led to a bad entry; the
	 * checks run in the order x, y, glyph thickness. The result is true only when all three
	 * spinners can yield focus.
	 */
	public boolean isParameterValid()
	{
		if(xSpinner.isShouldYieldFocus()==false)
			xSpinner.requestFocus();
		if(ySpinner.isShouldYieldFocus()==false)
			ySpinner.requestFocus();
		if(glyphThickSpinner.isShouldYieldFocus()==false)
			glyphThickSpinner.requestFocus();
		if(xSpinner.isShouldYieldFocus() && ySpinner.isShouldYieldFocus() && glyphThickSpinner.isShouldYieldFocus())
			return true;
		else
			return false;
	}

	public static void main(String[] args)
	{

	}

}
