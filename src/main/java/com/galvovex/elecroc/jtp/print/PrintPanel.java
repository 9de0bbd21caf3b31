/*
 * Builds a Swing settings panel for a print job, grouping media size, color mode, margins and
 * centring, scaling, output options and plate splitting into titled sub-panels placed at fixed
 * pixel positions. The constructor must run jbInit before addListeners, because jbInit creates the
 * split and overlap controls that addListeners wires up. Listeners keep dependent controls
 * consistent. Fit-page or exceed-media locks plate splitting, and fit-page or auto-centre locks
 * and zeroes the margins. Template mode swaps the media combo for a template combo. Callers read
 * results back through getmediasize, which returns "width height" in save units, and getMediaType,
 * and checkParam validates the numeric fields one at a time, stopping at the first bad one.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ColorModeTable;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.common.widget.field.UnitField;

import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PrintPanel extends JPanel
{
    private static final long serialVersionUID = -3393810674280241973L;
    /**
     * Shared settings singleton used throughout for localized strings, the current unit type and
     * the language code that picks the Spanish layout.
     */
    private SystemParam param = SystemParam.getInstance(); 
    /**
     * Color-mode changes are forwarded to print.printProxy, and setMediaVisible reaches controls
     * through print.printPane.
     */
    private Print print; // 负责处理和保存添加在该页面上的各种事件
    int intWidth;
    int intHeight;
    double minValue = 0;
    /**
     * Limits in the unit that getMaxValue returns unchanged (unit type 2). jbInit converts them to
     * the current unit before applying them to the media and overlap fields.
     */
    double maxWidthDefaultValue = 3685.0393700787404d;
    double maxHeightDefaultValue = 28346.456692913387d;
    JComboBox mediasize = new JComboBox();
    JLabel lblWidth = new JLabel();
    JLabel lblHeight = new JLabel();
    
    /**
     * Built with the unconverted limit; jbInit later replaces the maximum through getMaxValue.
     */
    UnitField mediawidth = new UnitField(0,maxWidthDefaultValue,2);
    UnitField mediaheight = new UnitField(0,maxHeightDefaultValue,2);
    
    JLabel lblPrintWidth = new JLabel();
    JLabel lblPrintHeight = new JLabel();
    UnitField printWidth = new UnitField(); 
    UnitField printHeight = new UnitField();
    JCheckBox enablespotcolor = new JCheckBox();
    JLabel lblColorMode = new JLabel();
    JComboBox processcolormode = new JComboBox();
    JCheckBox centeracross = new JCheckBox();
    JLabel lblCopies = new JLabel();
    SpinField copiesSpin;
    IntSpinEditor copies;
    IntSpinEditor printink;
    JLabel lblRenderer = new JLabel();
    CheckboxGroup ignoresourcefile = new CheckboxGroup();
    JLabel lblDPI = new JLabel();
    JLabel lblVerMargin = new JLabel();
    UnitField leftEdit = new UnitField();
    UnitField topEdit = new UnitField();
    JLabel lblHorMargin = new JLabel();
    ColorModeTable cmt = new ColorModeTable();
    JPanel mediaPane = new JPanel();
    JPanel colorModePane = new JPanel();
    JPanel printPane = new JPanel();
    JComboBox rotateControl = new JComboBox();
    JLabel lblRotate = new JLabel();
    JComboBox overprint = new JComboBox();
    JCheckBox blackplane = new JCheckBox();
    JLabel lblOverPrint = new JLabel();
    JCheckBox userdefineoverprint = new JCheckBox();
    JCheckBox polarity = new JCheckBox();
    JCheckBox mirroraround = new JCheckBox();
    JCheckBox checkLine = new JCheckBox();
    JCheckBox fitPage = new JCheckBox();
    JCheckBox blackSuperimposition = new JCheckBox();
    private JLabel lblScaleX2 = new JLabel();
    private JLabel lblScaleX = new JLabel();
    FloatField scaley = new FloatField();
    private JPanel scalePane = new JPanel();
    FloatField scalex = new FloatField();
    private JLabel lblScaleY2 = new JLabel();
    private JLabel lblScaleY = new JLabel();
    JCheckBox chkboxExceedMedia = new JCheckBox();
    JPanel resPane = new JPanel();
    JComboBox resBox = new JComboBox();
    JLabel resLab = new JLabel();
    private JPanel otherPan = new JPanel();
        
    /**
     * Gate for the media-size listener. While it is false, selecting an entry does not overwrite
     * the width and height fields.
     */
    boolean isInit = false;

	/**
	 * Order matters: jbInit creates every control, initUI follows, and addListeners needs the
	 * split controls from jbInit. Any exception is only printed, so the panel can be left partly
	 * built.
	 */
	public PrintPanel(Print p)
    {
    	try
        {
    		print = p;
    		jbInit();
    		initUI();
	        addListeners();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Created hidden. When checked, the media combo is replaced by mediaTplComboBox and the print
     * width and height fields are shown.
     */
    JCheckBox useTplCheckBox = new JCheckBox();// 是否使用模板打印的复选框
	JComboBox mediaTplComboBox = new JComboBox();//模板选择的下拉选择框
	
    /**
     * Lays out every control by absolute bounds, since each panel uses a null layout. Under the
     * es_ES language most labels and panels are made wider. The split panel is created at the end,
     * which addListeners depends on.
     */
    void jbInit() throws Exception
    {
        this.setPreferredSize(new Dimension(670, 300));
        this.setLayout(null);
        //模板选择框
        useTplCheckBox.setText(param.getResourceString("printjtp.usetemplate"));
        useTplCheckBox.setBounds(20, 55, 160, 20);
        // Switches between template mode and normal media mode. In both branches the media width
        // and height are first locked.
        useTplCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mediawidth.setEnabled(false);
				mediaheight.setEnabled(false);
				Vector<MediaDimension> medias = PrintProperties.getInstance().getMediaList();
				// Fallback size as a "width height" string taken from the fifth media list entry,
				// in the format setmediasize parses. It is used when leaving template mode or when
				// no templates exist.
				String str = medias.get(4).getWidth() + " " + medias.get(4).getHeight();				
				if(useTplCheckBox.isSelected())//如果选中了模板的复选框，则初始化列表中的一些数据
				{
					Vector<MediaDimension> mediaTpls = PrintProperties.getInstance().getMediaListTpl(true);
					mediaPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("printjtp.template") + "  (" + Unit.getLocaleUnitLabel() + ")"));
					mediaTplComboBox.setModel(new MediaComboBoxModel(mediaTpls));
					mediaTplComboBox.repaint();
					// With templates, the first one is selected by name. With none, the checkbox
					// is hidden and unchecked and the media is reset to A4. Calling setSelected
					// does not fire this action listener, so the reset is done here directly.
					if (mediaTpls.size() > 0)
					{
						setMediaTplSize(mediaTpls.get(0).getMediaName());
					}
					else
					{
						useTplCheckBox.setVisible(false);
						useTplCheckBox.setSelected(false);
						PrintPanel.this.setmediasize(str, "A4");
						mediasize.repaint();
						JOptionPane.showMessageDialog(UIUtil.getRootFrame(), param.getResourceString("printjtp.template.del"),
								param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE );
						
					}
					
				}
				else //没选中则对应恢复原状态
				{
					mediaPane.setBorder(new TitledBorder(param.getResourceString("printjtp.Media") + "  (" + Unit.getLocaleUnitLabel() + ")"));
					PrintPanel.this.setmediasize(str, "A4");
				}
				// Uses the final checkbox state, so after the no-template fallback the normal
				// media combo is shown again.
				setMediaVisible(useTplCheckBox.isSelected());
			}
		});
        useTplCheckBox.setOpaque(false);
        useTplCheckBox.setVisible(false);           
		
        //模板大小也不可见
        printHeight.setVisible(false);
        printWidth.setVisible(false);
        lblPrintHeight.setVisible(false);
        lblPrintWidth.setVisible(false);
        
        //存放模板的下拉列表框
        mediaTplComboBox.setBounds(20, 25, 130, 22);
        mediaTplComboBox.setOpaque(false);
        mediaTplComboBox.setVisible(false);       
        // Copies the chosen template's media and print sizes into the four fields, converted into
        // the display unit.
        mediaTplComboBox.addItemListener(new ItemListener()
        {
			@Override
			public void itemStateChanged(ItemEvent e) {
				MediaDimension md = ((MediaComboBoxModel)mediaTplComboBox.getModel()).getSelectedMedia();
				printWidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getPrintWidth()));
				printHeight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getPrintHeight()));
				mediawidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getWidth()));
				mediaheight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getHeight()));
			}
        });
        mediaTplComboBox.setRenderer(new MediaComboBoxCellRenderer());
		
        PrintProperties printProperties = PrintProperties.getInstance();
        if(mediasize.getItemCount()>0)
            mediasize.removeAllItems();
        Vector v=printProperties.getMediaList();
        mediasize.setModel(new MediaComboBoxModel(v));
        //默认选中自定义大小
        mediasize.setSelectedItem(param.getResourceString("word.custom"));
        //选中后改变打印范围
        mediasize.addItemListener(new ItemListener()
        {
			public void itemStateChanged(ItemEvent e)
            {
				if(!isInit)
					return;
				MediaDimension md = ((MediaComboBoxModel)mediasize.getModel()).getSelectedMedia();
				if (!md.isCustomMedia())
				{
					mediawidth.setEnabled(false);
					mediaheight.setEnabled(false);
					mediawidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getWidth()));
					mediaheight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getHeight()));					
				}
				else
				{
					mediawidth.setEnabled(true);
					mediaheight.setEnabled(true);
				}
            }
        });
        mediasize.setRenderer(new MediaComboBoxCellRenderer());
        lblPrintWidth.setText(param.getResourceString("printjtp.printwidth"));
        lblPrintWidth.setBounds(310, 25, 90, 18);
        lblPrintWidth.setHorizontalAlignment(SwingConstants.LEFT);
        
        lblPrintHeight.setText(param.getResourceString("printjtp.printheight"));
        lblPrintHeight.setBounds(310, 55, 95, 18);
        lblPrintHeight.setHorizontalAlignment(SwingConstants.LEFT);
        
        printWidth.setBounds(400, 25, 60, 20);
        printHeight.setBounds(400, 55, 60, 20);
        printWidth.setOpaque(false);
        printWidth.setEnabled(false);
        printHeight.setOpaque(false);
        printHeight.setEnabled(false);
        lblWidth.setText(param.getResourceString("printjtp.MediaWidth"));
        lblWidth.setBounds(new Rectangle(165, 25, 55, 18));
        lblWidth.setHorizontalAlignment(SwingConstants.LEFT);
        lblHeight.setText(param.getResourceString("printjtp.MediaHeight"));
        lblHeight.setBounds(new Rectangle(165, 55, 55, 18));
        lblHeight.setHorizontalAlignment(SwingConstants.LEFT);
        enablespotcolor.setOpaque(false);
        enablespotcolor.setText(param.getResourceString("printjtp.SpotColor"));
        enablespotcolor.setBounds(new Rectangle(14, 150, 108, 20));
        lblColorMode.setHorizontalAlignment(SwingConstants.CENTER);
        lblColorMode.setText(param.getResourceString("printjtp.ColorMode"));
        lblColorMode.setBounds(new Rectangle(9, 21, 55, 20));
        processcolormode.addItem("Gray");
        processcolormode.addItem("CMYK");
        
        // A change fires one event for the deselected item and one for the newly selected item.
        // processcolormodecheck gets e.getItem(), so the table moves to the old model and then to
        // the new one. changeColorMode always receives the combo's current selection.
        processcolormode.addItemListener(new ItemListener()
		{								
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				String str = (String) e.getItem();		
				//根据前面选中的CMYK还是Gray 对界面上各种选择框进行改变
				processcolormodecheck(str);
				String selectItem = (String) processcolormode.getSelectedItem();
				print.printProxy.changeColorMode(selectItem);	     
			}
		});
        
        //自动居中
        centeracross.setOpaque(false);
        centeracross.setText(param.getResourceString("printjtp.AutoCenter"));
        centeracross.setBounds(new Rectangle(12, 30, 90, 20));
        
        //拷贝数
        lblCopies.setHorizontalAlignment(SwingConstants.LEFT);
        lblCopies.setText(param.getResourceString("printjtp.CopyNumber"));
        lblCopies.setBounds(new Rectangle(13, 130, 67, 20));
        // The copies editor is wrapped in a SpinField, and the wrapper is what is added to
        // otherPan.
        copies = new IntSpinEditor(1, 255, 1);
        copiesSpin = new SpinField(copies);
        copiesSpin.setBounds(new Rectangle(65, 130, 90, 20));
        printink = new IntSpinEditor(1, 255, 1);
        lblRenderer.setBounds(new Rectangle(325, 434, 60, 17));
        lblRenderer.setVisible(false);
        lblRenderer.setText("s_renderparameter");
        
        //DPI
        lblDPI.setBounds(new Rectangle(404, 368, 21, 16));
        lblDPI.setVisible(false);
        lblDPI.setText("DPI");
        lblVerMargin.setText(param.getResourceString("printjtp.TopMargin"));
        // In Spanish the label spans 84–229 instead of 104–189, so the editor moves from x=189 to
        // x=229 to sit just after the longer label.
        if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        {
        	lblVerMargin.setBounds(new Rectangle(84, 45, 145, 17));
            topEdit.setBounds(new Rectangle(229, 45, 56, 20));
        }
        else
        {
        	lblVerMargin.setBounds(new Rectangle(104, 45, 85, 17));
            topEdit.setBounds(new Rectangle(189, 45, 56, 20));
        }
        lblVerMargin.setHorizontalAlignment(SwingConstants.CENTER);
        // Auto-centre decides whether the margin editors can be used. See setMarginEditorStatus.
        centeracross.addItemListener(new ItemListener()
        {
			public void itemStateChanged(ItemEvent e)
            {
                        	    setMarginEditorStatus();
            }
        });

        // Margins start at 0 with bounds 0–1000. checkParam quotes these bounds in its warning
        // when doValidate fails.
        leftEdit.setDoubleValue(0D);
        leftEdit.setSignedSupport(true);
        leftEdit.setMin(0D);
        leftEdit.setMax(1000D);
        leftEdit.setLimitedSupport(true);
        
        topEdit.setDoubleValue(0D);
        topEdit.setSignedSupport(true);
        topEdit.setMin(0D);
        topEdit.setMax(1000D);
        topEdit.setLimitedSupport(true);
        
        
        lblHorMargin.setText(param.getResourceString("printjtp.LeftMargin"));
        if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        {
        	lblHorMargin.setBounds(new Rectangle(104, 20, 125, 17));
            leftEdit.setBounds(new Rectangle(229, 20, 55, 20));
        }
        else
        {
        	lblHorMargin.setBounds(new Rectangle(104, 20, 85, 17));
            leftEdit.setBounds(new Rectangle(189, 20, 55, 20));
        }
        lblHorMargin.setHorizontalAlignment(SwingConstants.CENTER);
        // The title includes the locale unit label, so the user can see which unit the width and
        // height are in.
        mediaPane.setBorder(new TitledBorder(param.getResourceString("printjtp.Media") + "  (" + Unit.getLocaleUnitLabel() + ")"));
        mediaPane.setOpaque(false);
        if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        {
        	mediaPane.setBounds(new Rectangle(173, 10, 576, 85));
        }
        else
        {
        	mediaPane.setBounds(new Rectangle(173, 10, 486, 85));
        }
        mediaPane.setLayout(null);
        colorModePane.setBorder(new TitledBorder(param.getResourceString("printjtp.ColorControl")));
        colorModePane.setOpaque(false);
        colorModePane.setBounds(new Rectangle(10, 10, 150, 186));
        colorModePane.setLayout(null);
        processcolormode.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e)
            {
			    processcolormode_actionPerformed(e);                          	     
            }
        });

        printPane.setBorder(new TitledBorder(param.getResourceString("printjtp.OutputParameter") + "  (" + Unit.getLocaleUnitLabel() + ")"));
        printPane.setOpaque(false);
        if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        {
        	printPane.setBounds(new Rectangle(173, 105, 300, 101));
        }
        else
        {
        	printPane.setBounds(new Rectangle(173, 105, 260, 101));
        }
        printPane.setLayout(null);
        lblRotate.setHorizontalAlignment(SwingConstants.LEFT);
        lblRotate.setText(param.getResourceString("label.rotate"));
        lblRotate.setBounds(new Rectangle(13, 190, 69, 18));
        blackplane.setText(param.getResourceString("printjtp.OutputBlank"));
        
        if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        {
        	blackplane.setBounds(new Rectangle(10, 50, 140, 20));
        }
        else
        {
        	blackplane.setBounds(new Rectangle(10, 50, 110, 20));
        }
        blackplane.setVisible(true);
        blackplane.setOpaque(false);
        lblOverPrint.setText(param.getResourceString("printjtp.OverPrintLabel"));
        lblOverPrint.setBounds(new Rectangle(15, 270, 150, 16));
        userdefineoverprint.setText(param.getResourceString("printjtp.CustomOverPrint"));
        if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        {
        	userdefineoverprint.setBounds(new Rectangle(10, 234, 260, 20));
        }
        else
        {
        	userdefineoverprint.setBounds(new Rectangle(10, 234, 180, 20));
        }
        userdefineoverprint.setOpaque(false);
        userdefineoverprint.setSelected(true);
        userdefineoverprint.addItemListener(new ItemListener()
        {

			public void itemStateChanged(ItemEvent e)
            {
			    userdefineoverprint_itemStateChanged();    	  	                    	    
            }
        });
        // Position depends on the locale: Chinese first, then Spanish, then every other language.
        if(param.isChineseLocale())
        	overprint.setBounds(new Rectangle(95, 270, 93, 20));
        else
        {
        	if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        		overprint.setBounds(new Rectangle(150, 270, 93, 20));
        	else
        		overprint.setBounds(new Rectangle(110, 270, 93, 20));
        }
        overprint.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e)
            {
			    overprint_actionPerformed(e);    	  	    	    
            }
        });
        rotateControl.setBounds(new Rectangle(70, 190, 120, 20));
        // Item order matters. fitPage_itemStateChanged selects the last item by index, so the auto
        // option must stay last.
        rotateControl.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e)
            {
			    rotateControl_actionPerformed(e);
            }
        });
        rotateControl.addItem(param.getResourceString("option.rotate.no"));
        rotateControl.addItem(param.getResourceString("option.rotate.90"));
        rotateControl.addItem(param.getResourceString("option.rotate.180"));
        rotateControl.addItem(param.getResourceString("option.rotate.270"));
        rotateControl.addItem(param.getResourceString("option.rotate.auto"));
        polarity.setOpaque(false);
        polarity.setText(param.getResourceString("printjtp.Negative"));
        polarity.setBounds(new Rectangle(10, 75, 80, 20));
        mirroraround.setOpaque(false);
        mirroraround.setText(param.getResourceString("printjtp.Mirror"));
        mirroraround.setBounds(new Rectangle(10, 100, 80, 20));
        checkLine.setOpaque(false);
        checkLine.setText(param.getResourceString("printjtp.CheckLine"));
        if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        {
	        checkLine.setBounds(10, 25, 130, 20);
	        fitPage.setBounds(new Rectangle(10, 160, 140, 20));
        }
        else
        {
	        checkLine.setBounds(10, 25, 90, 20);
	        fitPage.setBounds(new Rectangle(10, 160, 120, 20));
        }
        fitPage.setOpaque(false);
        fitPage.setText(param.getResourceString("printjtp.FitPage"));
        fitPage.addItemListener(new ItemListener()
        {
			public void itemStateChanged(ItemEvent e)
            {
			    fitPage_itemStateChanged();                                                                 
            }
        });
        blackSuperimposition.setText(param.getResourceString("printjtp.BlackNoOverPrint"));
        blackSuperimposition.setBounds(new Rectangle(10, 270, 110, 20));
        blackSuperimposition.setVisible(false);
        blackSuperimposition.setOpaque(false);
        cmt.setBounds(new Rectangle(18, 52, 118, 89));
        processcolormode.setBounds(new Rectangle(63, 21, 74, 22));
        
        // Converts the unit-type-2 limits into the current unit. For mm, 72 becomes 72 × 25.4 / 72
        // = 25.4. For inch, 72 becomes 1. The overlap fields are also constructed with these
        // values.
        double maxWidthtValue = getMaxValue(param.getUnitType(), maxWidthDefaultValue);
        double maxHeightValue = getMaxValue(param.getUnitType(), maxHeightDefaultValue);
        
		mediawidth.setMax(maxWidthtValue);
        mediaheight.setMax(maxHeightValue);
        mediawidth.setMaximumFractionDigits(2);
        mediaheight.setMaximumFractionDigits(2);
        mediawidth.setTooltipEnable(true);
        mediaheight.setTooltipEnable(true);
        
        mediasize.setBounds(new Rectangle(20, 25, 130, 22));
        mediawidth.setBounds(new Rectangle(220, 25, 60, 20));
        mediaheight.setBounds(new Rectangle(220, 55, 60, 20));
        
        lblScaleX2.setText(param.getResourceString("word.%"));
        lblScaleX2.setBounds(new Rectangle(142, 25, 20, 20));
        scaley.setBounds(new Rectangle(275, 25, 65, 22));
        // Scale is a percentage starting at 100, with bounds 0–1000 that checkParam reports.
        scaley.setText("100");
        scalePane.setLayout(null);
        if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        	scalePane.setBounds(new Rectangle(10, 213, 463, 58));
        else
        	scalePane.setBounds(new Rectangle(10, 213, 423, 58));	
        scalePane.setBorder(new TitledBorder(param.getResourceString("output.p2.scaling")));
        scalePane.setOpaque(false);
        scalex.setText("100");
        scalex.setBounds(new Rectangle(75, 25, 65, 22));
        lblScaleX.setText(param.getResourceString("output.p2.scalex"));
        lblScaleX.setBounds(new Rectangle(25, 25, 50, 20));
        scalex.setMin(0F);
        scalex.setMax(1000F);
        scalex.setLimitedSupport(false);
        scaley.setMin(0f);
        scaley.setMax(1000f);
        scaley.setLimitedSupport(false);
        lblScaleY2.setBounds(new Rectangle(340, 25, 20, 20));
        lblScaleY2.setText(param.getResourceString("word.%"));
        lblScaleY.setBounds(new Rectangle(229, 25, 50, 20));
        lblScaleY.setText(param.getResourceString("output.p2.scaley"));
        chkboxExceedMedia.setText(param.getResourceString("printjtp.enableexceedmedia"));
        chkboxExceedMedia.setOpaque(false);
        if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        	chkboxExceedMedia.setBounds(new Rectangle(12, 68, 240, 24));
        else
        	chkboxExceedMedia.setBounds(new Rectangle(12, 68, 200, 24));
        printPane.add(chkboxExceedMedia, null);

        printPane.add(lblVerMargin, null);
        printPane.add(centeracross, null);
        printPane.add(topEdit, null);
        printPane.add(leftEdit, null);
        printPane.add(lblHorMargin, null);
        resBox.setOpaque(false);
        resBox.setBounds(30, 25, 110, 22);
        // Each entry is a "horizontal vertical" DPI pair. The panel holding them is created
        // hidden.
        resBox.addItem("600 600");
        resBox.addItem("300 300");
        resBox.addItem("360 360");
        resBox.addItem("720 720");
        resLab.setOpaque(false);
        resLab.setBounds(145, 25, 20, 22);
        resLab.setText("DPI");
        resPane.setBorder(new TitledBorder(param.getString("word.resolution", "Resolution")));
        resPane.setLayout(null);
        resPane.setBounds(445, 21, 180, 60);
        resPane.setOpaque(false);
        resPane.add(resBox, null);
        resPane.add(resLab, null);
        resPane.setVisible(false);//不在这里显示resPane

        otherPan.setBorder(new TitledBorder(param.getString("word.others", "Others")));
        otherPan.setLayout(null);
        if(SystemParam.getInstance().getLanguage().equals("es_ES"))
        {
	        otherPan.setBounds(485, 105, 264, 321);
        }
        else
        {
        	otherPan.setBounds(445, 105, 214, 321);
        }
        otherPan.setOpaque(false);
        this.add(mediaPane, null);
        this.add(colorModePane, null);
        this.add(resPane, null);
        this.add(otherPan, null);

        mediaPane.add(lblWidth, null);
        mediaPane.add(mediasize, null);
        mediaPane.add(mediawidth, null);
        mediaPane.add(mediaheight, null);
        mediaPane.add(lblHeight, null);
        mediaPane.add(lblPrintHeight,null);
        mediaPane.add(lblPrintWidth,null);
        mediaPane.add(printHeight,null);
        mediaPane.add(printWidth,null);
        mediaPane.add(useTplCheckBox,null);
        mediaPane.add(mediaTplComboBox,null);
       
        otherPan.add(polarity, null);
        otherPan.add(mirroraround, null);
        otherPan.add(checkLine, null);
        otherPan.add(blackplane, null);
        otherPan.add(rotateControl, null);
        otherPan.add(lblRotate, null);
        otherPan.add(fitPage, null);
        otherPan.add(userdefineoverprint, null);
        otherPan.add(lblOverPrint, null);
        otherPan.add(blackSuperimposition, null);
        otherPan.add(copiesSpin,null);
        otherPan.add(lblCopies,null);
        otherPan.add(overprint, null);
        this.add(printPane, null);
        this.add(lblRenderer, null);
        this.add(lblDPI, null);
        this.add(scalePane, null);
        scalePane.add(scalex, null);
        scalePane.add(lblScaleX2, null);
        scalePane.add(scaley, null);
        scalePane.add(lblScaleY, null);
        scalePane.add(lblScaleY2, null);
        scalePane.add(lblScaleX, null);
        colorModePane.add(processcolormode, null);    
        colorModePane.add(enablespotcolor, null); 
        colorModePane.add(cmt, null);
        colorModePane.add(lblColorMode, null);    
        cmt.changeModel("CMYK");
        cmt.changeModel("CMYK");
        // Starts on A4 with fixed width and height text and both fields locked. isInit is still
        // false, so the media listener does not rewrite them.
        mediasize.setSelectedItem("A4");
        mediawidth.setText("210.0");    
        mediaheight.setText("297.0");
    	mediawidth.setEnabled(false);
    	mediaheight.setEnabled(false);
        // "Gray" is already selected, because it was the first item added, so no item event fires
        // here. processcolormodecheck is called directly to switch the table from CMYK to Gray.
        processcolormode.setSelectedItem("Gray");
        processcolormodecheck("Gray");
       overprint.addItem(param.getResourceString("printjtp.NoOverPrint"));
       overprint.addItem(param.getResourceString("printjtp.OverPrint"));
       overprint.addItem(param.getResourceString("printjtp.BlackNoOverPrint"));
        blackplane.isSelected();
        //印版分离========================================================================begin
		splitPanel=new JPanel();
		splitPanel.setLayout(null);
		splitPanel.setOpaque(false);
		splitPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("replate.split")));
	    if(SystemParam.getInstance().getLanguage().equals("es_ES"))      
	    	splitPanel.setBounds(10, 280, 463, 144);
	    else
	    	splitPanel.setBounds(10, 280, 423, 144);
		this.add(splitPanel,null);

		
		enableSplitCheckBox = new JCheckBox(param.getResourceString("replate.enablesplit"));
		enableSplitCheckBox.setOpaque(false);
	    if(SystemParam.getInstance().getLanguage().equals("es_ES"))
	    {    	
	    	enableSplitCheckBox.setBounds(12, 30, 160, 22);
	    }
	    else
	    {
	    	enableSplitCheckBox.setBounds(12, 30, 120, 22);
	    }
		splitPanel.add(enableSplitCheckBox);
			
		autoOverlapCheckBox=new JCheckBox(param.getResourceString("replate.autooverlap"));
		autoOverlapCheckBox.setOpaque(false);
		autoOverlapCheckBox.setEnabled(false);
	    if(SystemParam.getInstance().getLanguage().equals("es_ES"))      
	    	autoOverlapCheckBox.setBounds(180, 30, 160, 22);
	    else
	    	autoOverlapCheckBox.setBounds(180, 30, 120, 22);
		splitPanel.add(autoOverlapCheckBox);
		
		
		overlapPanel = new JPanel();
		overlapPanel.setLayout(null);
		overlapPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("replate.overlap")+" (" + Unit.getLocaleUnitLabel() + ")"));
		overlapPanel.setOpaque(false);
	    if(SystemParam.getInstance().getLanguage().equals("es_ES"))      
	    	overlapPanel.setBounds(12, 60, 430, 75);
	    else
	    	overlapPanel.setBounds(12, 60, 390, 75);
		splitPanel.add(overlapPanel);
		
		
		overlapWidthLabel = new JLabel(param.getString("word.horizontal", "Horizontal"));
		overlapWidthLabel.setBounds(12, 30, 65, 22);
		overlapPanel.add(overlapWidthLabel);
		overlapWidthField=new UnitField(minValue,maxWidthtValue,0);
		overlapWidthField.setMaximumFractionDigits(2);
		overlapWidthField.setEnabled(false);
		overlapWidthField.setBounds(75, 30, 80, 22);
		overlapPanel.add(overlapWidthField);
		
		
		overlapHeightLabel = new JLabel(param.getString("word.vertical", "Vertical"));
		overlapHeightLabel.setBounds(210, 30, 65, 22);
		overlapPanel.add(overlapHeightLabel);
		overlapHeightField=new UnitField(minValue,maxHeightValue,0);
		overlapHeightField.setMaximumFractionDigits(2);
		overlapHeightField.setEnabled(false);
		overlapHeightField.setBounds(270, 30, 80, 22);
		overlapPanel.add(overlapHeightField);
		overlapWidthField.setMin(0);
        overlapWidthField.setMax(1000);
        overlapWidthField.setLimitedSupport(false);
        overlapHeightField.setMin(0);
        overlapHeightField.setMax(1000);
        overlapHeightField.setLimitedSupport(false);
	}
    
    private void initUI(){
    }
    
    // unitType 2: pt, 0: mm, otherwise inch
    private double getMaxValue(int unitType, double defaultMaxValue){
    	if (unitType == 2){
    		return defaultMaxValue;
    	}else if (unitType == 0){
    		return defaultMaxValue * 25.4 / 72;
    	}else {
    		return defaultMaxValue / 72;
    	}
    }
    
    //跳转有截断功能后，对应的功能由不可用变为可用
    private void addListeners() {
		// Splitting stays locked while either fit-page or exceed-media is selected. Unchecking
		// exceed-media unlocks it only if fit-page is also off.
		this.chkboxExceedMedia.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				releatedSplitState(fitPage.isSelected() || chkboxExceedMedia.isSelected());
			}
		});
		// Enabling splitting clears auto-centre, which through centeracross's item listener makes
		// the margins editable again unless fit-page is on. Disabling splitting selects
		// auto-centre, which zeroes and locks the margins. Both branches reset the overlaps to
		// zero, written with a comma in Spanish and a dot otherwise.
		this.enableSplitCheckBox.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent event)
			{
				if (enableSplitCheckBox.isSelected())
				{
					centeracross.setSelected(false);
					autoOverlapCheckBox.setEnabled(true);
					overlapWidthField.setEnabled(true);
					overlapHeightField.setEnabled(true);
					if (SystemParam.getInstance().getLanguage().equals("es_ES"))
					{
						overlapWidthField.setText("0,0");
						overlapHeightField.setText("0,0");
					}
					else
					{
						overlapWidthField.setText("0.0");
						overlapHeightField.setText("0.0");
					}

				}
				else
				{
					centeracross.setSelected(true);
					autoOverlapCheckBox.setSelected(false);
					autoOverlapCheckBox.setEnabled(false);
					overlapWidthField.setEnabled(false);
					overlapHeightField.setEnabled(false);
					if (SystemParam.getInstance().getLanguage().equals("es_ES"))
					{
						overlapWidthField.setText("0,0");
						overlapHeightField.setText("0,0");
					}
					else
					{
						overlapWidthField.setText("0.0");
						overlapHeightField.setText("0.0");
					}
				}

			}
		});
		// Auto overlap disables the overlap fields and zeroes them. Unchecking it re-enables them
		// but keeps the zero values.
		this.autoOverlapCheckBox.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent event)
			{
				if (autoOverlapCheckBox.isSelected())
				{
					overlapWidthField.setEnabled(false);
					overlapHeightField.setEnabled(false);
					if (SystemParam.getInstance().getLanguage().equals("es_ES"))
					{
						overlapWidthField.setText("0,0");
						overlapHeightField.setText("0,0");
					}
					else
					{
						overlapWidthField.setText("0.0");
						overlapHeightField.setText("0.0");
					}
				}
				else
				{
					overlapWidthField.setEnabled(true);
					overlapHeightField.setEnabled(true);
				}

			}
		});

	}
    
    /**
	 * 缩放、跳转、跳转有截断功能共同选择关于印版分离的功能不可用  
	 */
    protected void releatedSplitState(boolean b) //跳转、跳转有截断状态的切换
    {
    	if(b)
    	{
			enableSplitCheckBox.setSelected(false);
			enableSplitCheckBox.setEnabled(false);
			autoOverlapCheckBox.setSelected(false);
    		autoOverlapCheckBox.setEnabled(false);
    		overlapWidthLabel.setEnabled(false);
    		overlapWidthField.setEnabled(false);
    		overlapHeightLabel.setEnabled(false);
    		overlapHeightField.setEnabled(false);
    		if (SystemParam.getInstance().getLanguage().equals("es_ES"))
					{
						overlapWidthField.setText("0,0");
						overlapHeightField.setText("0,0");
					}
					else
					{
						overlapWidthField.setText("0.0");
						overlapHeightField.setText("0.0");
					}
    	}
		else
		{
			enableSplitCheckBox.setEnabled(true);
    		overlapWidthLabel.setEnabled(true);
    		overlapHeightLabel.setEnabled(true);
		}
    }

    public void resetstate()
    {
    }
    
    /**
     * Only "Gray", "RGB" and "CMYK" have an effect; any other string changes nothing. Gray leaves
     * the spot-color checkbox in whatever enabled state it already has.
     */
    public void processcolormodecheck(String str)
    {	
        if (str.equals("Gray"))
        {
        	cmt.changeModel("Gray");
        	cmt.repaint();
        }
        else if (str.equals("RGB")) 
        {
        	cmt.changeModel("RGB");
            cmt.repaint();
            enablespotcolor.setEnabled(true);
        }
        else if (str.equals("CMYK"))
        {
        	cmt.changeModel("CMYK");                							
            cmt.repaint();
            enablespotcolor.setEnabled(true);
        }						
    }
    
    /**
     * str must hold two numbers split by the first space, such as "100 200". A paperTag found in
     * the media list, other than the custom label, selects that entry and fills locked fields from
     * the list's own sizes. Any other tag selects custom and fills editable fields from str,
     * converted to the display unit with 2 decimals.
     */
    public void setmediasize(String str,String paperTag)
    {
    	int index = str.indexOf(" ");
    	String width = str.substring(0,index);
    	String height = str.substring(index+1,str.length());
    	Double.parseDouble(width);
    	Double.parseDouble(height);
    	Vector medias = PrintProperties.getInstance().getMediaList();
    	boolean custom = true;
    	for ( int i = 0; i < medias.size(); i++)
        {
    		MediaDimension d = (MediaDimension) medias.get(i);
    		double wd = d.getWidth();
    		double ht = d.getHeight();                                						
			if (d.getMediaName().equals(paperTag) && !paperTag.equals(param.getResourceString("word.custom")))
			{
				custom = false;
				mediasize.setSelectedItem(d.getMediaName());
				mediawidth.setText(Unit.parseToDisplayData2(param.getUnitType(),wd,2));
				mediaheight.setText(Unit.parseToDisplayData2(param.getUnitType(),ht,2));
		    	mediawidth.setEnabled(false);
		    	mediaheight.setEnabled(false);
				 break;
			}            						
		}
    	if(custom)
		{
    		mediasize.setSelectedItem(param.getResourceString("word.custom"));
			String s = Unit.parseToDisplayData2(param.getUnitType(),width,2);
			mediawidth.setText(s);
			mediawidth.setEnabled(true);
			s = Unit.parseToDisplayData2(param.getUnitType(),height,2);
			mediaheight.setText(s);	
			mediaheight.setEnabled(true);
		}
    }
    /**
     * When paperTag names a template, it is selected and all four sizes are filled and locked, and
     * the method returns true. Otherwise it returns false without locking anything, after falling
     * back to the first template if the list is non-empty and the template checkbox is checked.
     */
    public boolean setMediaTplSize(String paperTag)
    {
    	List<MediaDimension> medias = PrintProperties.getInstance().getMediaListTpl(false);
    	int i = 0;
    	for (; i < medias.size(); i++)
		{
			MediaDimension d = medias.get(i);
			double wd = d.getWidth();
			double ht = d.getHeight();
			double printwd = d.getPrintWidth();
			double printht = d.getPrintHeight();
			if (!d.getMediaName().equals(paperTag))
				continue;

			mediaTplComboBox.setSelectedItem(d.getMediaName());
			mediawidth.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), wd, 2)));
			mediaheight.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), ht, 2)));
			printWidth.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), printwd, 2)));
			printHeight.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), printht, 2)));
			break;
		}
    	if (i >= medias.size())
		{
    		if(medias.size()>0&&useTplCheckBox.isSelected())
    		{
    			mediaTplComboBox.setSelectedIndex(0);
    		}
			return false;
		}
    	mediawidth.setEnabled(false);
    	mediaheight.setEnabled(false);
    	return true;
    }
    /**
     * Shows the template combo and print-size fields when checked is true, and shows the normal
     * media combo otherwise. The two are never visible at the same time.
     */
    public void setMediaVisible(boolean checked)
    {
    	print.printPane.mediasize.setVisible(!checked);
    	print.printPane.mediaTplComboBox.setVisible(checked);
    	print.printPane.lblPrintHeight.setVisible(checked);
		print.printPane.lblPrintWidth.setVisible(checked);
		print.printPane.printHeight.setVisible(checked);
		print.printPane.printWidth.setVisible(checked);
    }
    /**
     * In template mode the result is the print width and height. Otherwise it is the media width
     * and height. Each is converted from the displayed text to the save unit and joined with a
     * single space, the same format setmediasize accepts.
     */
    public String getmediasize()
    {        	
    	String width="595.2756";
    	String height = "841.8898";
    	String printw = "595.2756";
    	String printh = "841.8898";
    	String value = "595.2756 841.8898";
    	if (useTplCheckBox.isSelected()) 
    	{
			printw = Unit.parseToSaveData(param.getUnitType(), printWidth.getText());
			printh = Unit.parseToSaveData(param.getUnitType(), printHeight.getText());
			value = printw + " " + printh;
    	}
        else
        {
			width = Unit.parseToSaveData(param.getUnitType(), mediawidth.getText());
			height = Unit.parseToSaveData(param.getUnitType(), mediaheight.getText());
			value = width + " " + height;
		}
    	return value;
    }

    /**
     * Looks up the selected media name in the shared media list. If no entry matches, it returns
     * "Paper".
     */
    public String getMediaType()
    {
        String mediaName=(String)mediasize.getSelectedItem();
        List<MediaDimension> mediaList=PrintProperties.getInstance().getMediaList();
        Iterator iterator=mediaList.iterator();
        while(iterator.hasNext())
        {
            MediaDimension media=(MediaDimension) iterator.next();
            if(mediaName.equals(media.getMediaName()))
            {
                return media.getMediaType();
            }
        }
        return "Paper";
    }

    /**
     * Margins can be edited only when both fit-page and auto-centre are off. Otherwise they are
     * locked and reset to zero, with a comma decimal in Spanish and a dot otherwise.
     */
    void setMarginEditorStatus()
    {
        boolean fpg = fitPage.isSelected();
        if(!fpg && !centeracross.isSelected())
        {
        	leftEdit.setEnabled(true);
        	topEdit.setEnabled(true);
            lblHorMargin.setEnabled(true);
            lblVerMargin.setEnabled(true);
        }
        else
        {
        	leftEdit.setEnabled(false);
        	topEdit.setEnabled(false);
            lblHorMargin.setEnabled(false);
            lblVerMargin.setEnabled(false);
            if (SystemParam.getInstance().getLanguage().equals("es_ES"))
            {
            	topEdit.setText("0,0");
            	leftEdit.setText("0,0");
            }
            else
            {
            	topEdit.setText("0.0");
            	leftEdit.setText("0.0");
            }	
        }
    }

    void processcolormode_actionPerformed(ActionEvent e)
    {
    }

    /**
     * Custom overprint shows the overprint combo and its label. Unchecking it shows the
     * black-superimposition checkbox in their place.
     */
    void userdefineoverprint_itemStateChanged()
    {
        if (userdefineoverprint.isSelected())
        {
            overprint.setVisible(true);
            lblOverPrint.setVisible(true);
            blackSuperimposition.setVisible(false);
        }
        else
        {
            overprint.setVisible(false);
            lblOverPrint.setVisible(false);
            blackSuperimposition.setVisible(true);
        }
    }

    /**
     * Fit-page locks rotation, scaling, centring and exceed-media, and forces centring on, zero
     * margins, exceed-media off and the last (auto) rotation. Exceed-media is cleared with
     * setSelected, which fires no action event, so the split state is refreshed here directly.
     * Unchecking fit-page re-enables the controls but keeps those forced values.
     */
    void fitPage_itemStateChanged()
    {
        if (fitPage.isSelected())
        {
            lblRotate.setEnabled(false);
            rotateControl.setEnabled(false);
            centeracross.setEnabled(false);
            lblScaleX.setEnabled(false);
            lblScaleX2.setEnabled(false);
            lblScaleY.setEnabled(false);
            lblScaleY2.setEnabled(false);
            scalex.setEnabled(false);
            scaley.setEnabled(false);
            chkboxExceedMedia.setEnabled(false);
            centeracross.setSelected(true);
            topEdit.setDoubleValue(0D);
            leftEdit.setDoubleValue(0D);
            chkboxExceedMedia.setSelected(false);
            rotateControl.setSelectedIndex(rotateControl.getItemCount() - 1);
        }
        else 
        {
        	rotateControl.setEnabled(true);
            centeracross.setEnabled(true);
            lblRotate.setEnabled(true);
            lblScaleX.setEnabled(true);
            lblScaleX2.setEnabled(true);
            lblScaleY.setEnabled(true);
            lblScaleY2.setEnabled(true);
            scalex.setEnabled(true);
            scaley.setEnabled(true);
            chkboxExceedMedia.setEnabled(true);
        }
        releatedSplitState(fitPage.isSelected() || chkboxExceedMedia.isSelected());
        setMarginEditorStatus();
    }

    void rotateControl_actionPerformed(ActionEvent e)
    {
    }

    void overprint_actionPerformed(ActionEvent e)
    {
    }

	/**
	 * Checks, in order, the left margin, top margin, overlap height, overlap width, X scale and Y
	 * scale. It stops at the first invalid field and shows a warning in which "%1" and "%2" are
	 * replaced by that field's minimum and maximum, truncated to int. For the left margin that
	 * gives 0 and 1000.
	 */
	public boolean checkParam()
	{
		String message = "";
		String messageTitle = param.getString("message.info", "Information");
		
		if(!leftEdit.doValidate())
		{
			message = param.getString("jtp.margin.invalicMarginLeft", "The margin value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int)leftEdit.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int)leftEdit.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(!topEdit.doValidate())
		{
			message = param.getString("jtp.margin.invalicMarginUp", "The margin value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int)topEdit.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int)topEdit.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(!overlapHeightField.doValidate())
		{
			message = param.getString("param.Print.overlap.heightError", "The overlap value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int)overlapHeightField.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int)overlapHeightField.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(!overlapWidthField.doValidate())
		{
			message = param.getString("param.Print.overlap.widthError", "The overlap value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int)overlapWidthField.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int)overlapWidthField.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(!scalex.doValidate())
		{
			message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int)scalex.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int)scalex.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(!scaley.doValidate())
		{
			message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int)scaley.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int)scaley.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
    /**
	 * 印稿尺寸的下拉框使用此MediaComboBoxCellRenderer,
	 * 可以完整显示下拉框中的尺寸名称
	 */
	class MediaComboBoxCellRenderer extends DefaultListCellRenderer  
	{  
		public Component getListCellRendererComponent(JList list, Object value, int index,boolean isSelected, boolean cellHasFocus)  
		{  
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus); 
			setToolTipText(getText());
			setOpaque(true);
			return this;		
		}  
	}
	
	/**
	 * Declared here but created in jbInit. addListeners and releatedSplitState depend on them
	 * already existing.
	 */
	private JPanel splitPanel;
	/**
	 * 是否选中了印版分离
	 */
	protected JCheckBox enableSplitCheckBox;  
	/**
	 * 是否选择了自动计算重叠
	 */
	protected JCheckBox autoOverlapCheckBox;   
	private JPanel overlapPanel;
	private JLabel overlapWidthLabel;
	private JLabel overlapHeightLabel;
	/**
	 * 重叠宽度
	 */
	protected UnitField overlapWidthField;  
	/**
	 * 重叠高度
	 */
	protected UnitField overlapHeightField; 
}
