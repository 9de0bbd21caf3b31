/*
 * Builds a Swing settings page for making a low-resolution PDF. It has compression and resolution
 * controls for color, grayscale and monochrome images, a group for extending 1-bit images to
 * 8-bit, and a row of other options. The constructor lays out the components, fills the combo
 * boxes and then registers listeners, in that order. The listeners link the "use original
 * compression" box to the compression combos, and link the custom JPEG choice to the quality
 * selectors. Callers read the chosen compression through getCompressionParam; the other controls
 * are protected fields.
 */
package com.galvovex.elecroc.jtp.lowresolutionpdf.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Component;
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

/**
 * <p>Description: 新建PDF配置窗口的通用配置页</p>
 */
public class GeneralPan extends JPanel {

    private static final long serialVersionUID = -8374766106419227933L;

    /**
     * One shared parameter object supplies every localized label on this page. It must be declared
     * above the QUALITY_* constants, because static fields initialize in source order; moved below
     * them, it would still be null when getResourceString is called, and class loading would fail.
     */
    private static SystemParam param = SystemParam.getInstance();

    /** 色调压缩选项 */
    public static final String QUALITY_LOW = param.getResourceString("jtp.Low");
    /**
     * Each localized quality label above is paired with a fixed English short form that does not
     * depend on the resource bundle.
     */
    public static final String QUALITY_LOW2 = "Low";
    public static final String QUALITY_MEDIUM = param.getResourceString("jtp.Medium");
    public static final String QUALITY_MEDIUM2 = "Med";
    public static final String QUALITY_HIGH = param.getResourceString("jtp.High");
    public static final String QUALITY_HIGH2 = "High";
    
    /**
     * These strings match, character for character, the JPEG entries that initDeciceParam puts in
     * the color and gray combos. The handlers and getCompressionParam compare against literal
     * copies of the custom entry, so a change to the wording must be made in all those places.
     */
    public static final String COMPRESS_JPEG_LOW = "JPEG in Low Compression";
    public static final String COMPRESS_JPEG_MEDIUM = "JPEG in Medium Compression";
    public static final String COMPRESS_JPEG_HIGH = "JPEG in High Compression";
    public static final String COMPRESS_JPEG_CUSTOM = "JPEG in Custom Compression";

    /** 使用原始压缩方式复选框 */
    protected JCheckBox compressModeBox = new JCheckBox(param.getResourceString("LowResolutionPDF.Useorigincompress"));

    /** 对图像的设置 */
    protected JPanel imageSetPanel = new JPanel();

    /** 彩色图片压缩设置面板*/
    protected JPanel colorPane = new JPanel();
    /** 灰色图片压缩设置面板*/
    protected JPanel grayPane = new JPanel();
    /** 黑白图片压缩设置面板*/
    protected JPanel monoPane = new JPanel();
    
    /** 彩色图分辨率降低复选框*/
    protected JCheckBox colorCompressResolution = new JCheckBox();
    /** 灰色图分辨率降低复选框*/
    protected JCheckBox grayCompressResolution = new JCheckBox();    
    /** 黑白图分辨率降低复选框*/
    protected JCheckBox monoCompressResolution = new JCheckBox();

    /** 彩色图降低后的分辨率标签*/
    protected JLabel txtColorDPI = new JLabel();
    /** 彩色图质量标签*/
    protected JLabel lblColorQuality = new JLabel();
    /** 彩色图降低后的分辨率*/
    protected IntField txtColorResolution = new IntField(36,150,150);
    /** 彩色图压缩方式标签*/
    protected JLabel lblColorCompress = new JLabel();
    /** 彩色图降低后的最低分辨率标签*/
    protected JLabel minColorResolutionLabel = new JLabel();
    /** 彩色图降低后的最低分辨率*/
    protected IntField minColorResolutionField = new IntField(1,150,50);
    /** 彩色图降低后的最低分辨率标签*/
    protected JLabel minColorResolutionDPI = new JLabel();
    
    /** 彩色图压缩选择框*/
    protected JComboBox comboxColorCompress = new JComboBox();    
    /** 彩色图质量列表框*/
    protected JComboBox comboxColorQuality = new JComboBox();
    /** 灰色图压缩选择框*/
    protected JComboBox comboxGrayCompress = new JComboBox();
    /** 灰色图质量标签*/
    protected JLabel lblGrayQuality = new JLabel();
    /** 灰色图质量列表框*/
    protected JComboBox comboxGrayQuality = new JComboBox();

    /** 灰色图降低后的分辨率标签*/
    protected JLabel lblGrayDPI = new JLabel();
    /** 灰色图降低后的分辨率*/
    protected IntField txtGrayResolution = new IntField(36,150,150);
    /** 灰色图压缩标签*/
    protected JLabel lblGrayCompress = new JLabel();
    /** 灰色图降低后的最低分辨率标签*/
    protected JLabel minGrayResolutionLabel = new JLabel();
    /** 灰色图降低后的最低分辨率*/
    protected IntField minGrayResolutionField = new IntField(36,150,50);
    /** 灰色图降低后的最低分辨率标签*/
    protected JLabel minGrayResolutionDPI = new JLabel();
    
    /** 黑白图压缩选择框*/
    protected JComboBox comboxMonoCompress = new JComboBox();
    /** 黑白图降低后的分辨率标签*/
    protected JLabel lblMonoDPI = new JLabel();
    /** 黑白图降低后的分辨率*/
    protected IntField txtMonoResolution = new IntField(36,600,100);
    /** 黑白图压缩标签*/
    protected JLabel lblMonoCompress = new JLabel();
    /** 黑白图降低后的最低分辨率标签*/
    protected JLabel minMonoResolutionLabel = new JLabel();
    /** 黑白图降低后的最低分辨率*/
    protected IntField minMonoResolutionField = new IntField(1,150,50);
    /** 黑白图降低后的最低分辨率标签*/
    protected JLabel minMonoResolutionDPI = new JLabel();

    /** 1bit位扩展设置面板*/
    protected JPanel lBitTo8BitPane = new JPanel();
    /** 1bit位扩展复选框*/
    protected JCheckBox lBitTo8Bit = new JCheckBox();
    /** 1bit位扩展分辨率复选框*/
    protected JCheckBox lBitTo8BitResolution = new JCheckBox();    
    /** 1bit位扩展分辨率标签*/
    protected JLabel lBitTo8BitDPI = new JLabel();
    /** 1bit位扩展后的分辨率降低*/
    protected IntField lBitTo8BitResolutionTxt = new IntField(36,150,50);
    
    /** 小面板，其他的压缩选项设置*/
    protected JPanel otherSetPanel = new JPanel();
    /** 合并相同字体复选框*/
    protected JCheckBox mergeSameFontBox = new JCheckBox();
    /** 丢弃输出意向复选框*/
    protected JCheckBox discardOutputIntentsBox = new JCheckBox();

    /**
     * The order matters. The components must exist before the combos are filled, and listeners are
     * registered last. When the first item is added to an empty JComboBox, it becomes selected and
     * fires an ActionEvent; registering afterwards keeps the compression handlers from running
     * during population.
     */
    public GeneralPan() {
        try {
            initComponents();
            initDeciceParam();
            regListeners();
        } catch (Exception e) {
            // A failure is only printed. The constructor still returns, so the panel may be only
            // partly laid out, or may lack its listeners if the failure came before regListeners.
            e.printStackTrace();
        }
    }

    /**
     * The image settings form a 2×2 grid: color at top left, grayscale at top right, monochrome at
     * bottom left, and the 1-bit extension at bottom right. The outer panel stacks the
     * original-compression checkbox, that grid and the other-options group in rows 0 to 2. Only
     * the grid row has weighty 1, so it takes any extra height.
     */
    private void initComponents() {
        imageSetPanel.setLayout(new GridBagLayout());
        imageSetPanel.setBorder(BorderFactory.createEmptyBorder());
        // The top row gets weighty 1 and the bottom row gets weighty 0. Extra vertical space
        // therefore goes to the color and gray panes, while the lower panes keep their preferred
        // height.
        imageSetPanel.add(createColorPane(), new GridBagConstraints(0, 0, 1, 1, 1, 1,
                         GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        imageSetPanel.add(createGrayPane(), new GridBagConstraints(1, 0, 1, 1, 1, 1,
                         GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 0, 0));

        imageSetPanel.add(createMonoPane(), new GridBagConstraints(0, 1, 1, 1, 1, 0,
                         GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        imageSetPanel.add(create1BitTo8BitPane(), new GridBagConstraints(1, 1, 1, 1, 1, 0,
                         GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 0, 0));

        this.setLayout(new GridBagLayout());
        this.add(compressModeBox, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));

        this.add(imageSetPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1,
                 GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 10, 5), 0, 0));
        
        this.add(createOtherSetPane(),new GridBagConstraints(0,2,1,1,1,0,GridBagConstraints.NORTHWEST,
        							GridBagConstraints.BOTH,new Insets(5,10,10,10),0,0));
        
    }

    /**
     * Lays the pane out in three rows: row 0 holds the compression label and combo; row 1 holds
     * the resolution checkbox, the value field and "DPI"; row 2 holds the quality label and combo,
     * which start hidden. The field at column 1 of row 1 has weightx 1, so it absorbs extra width.
     */
    private JPanel createColorPane() {
        colorPane.setLayout(new GridBagLayout());
        colorPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.ColorImage")));
        
        lblColorCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
        colorCompressResolution.setText(param.getResourceString("word.resolution"));
        // The checkbox starts selected and cannot be changed by the user. Its item listener is
        // added only later in regListeners, so this setSelected call does not trigger the "120"
        // reset; the field keeps the value it was built with.
        colorCompressResolution.setSelected(true);
        colorCompressResolution.setEnabled(false);
        txtColorResolution.setToolTipText("36~150");
        txtColorDPI.setText("DPI");
        lblColorQuality.setText(param.getResourceString("LowResolutionPDF.quality"));
        
        minColorResolutionLabel.setText(param.getResourceString("LowResolutionPDF.Lowestresolution"));
        
        int row = 0;
        
        colorPane.add(lblColorCompress, new GridBagConstraints(0, row, 1, 1, 0, 0,
                         GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        colorPane.add(comboxColorCompress, new GridBagConstraints(1, row, 1, 1, 0, 0,
                         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        
        row++;
        colorPane.add(colorCompressResolution, new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));        
        
        colorPane.add(txtColorResolution, new GridBagConstraints(1, row, 1, 1, 1, 0,
                         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
       
        colorPane.add(txtColorDPI, new GridBagConstraints(2, row, 1, 1, 0, 0,
                         GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5,10), 0, 0));
        
        row ++;
        colorPane.add(lblColorQuality, new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));       
       
        colorPane.add(comboxColorQuality, new GridBagConstraints(1, row, 1, 1, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        
        // The glue sits at a fixed row 3, below the last used row, and has weighty 1. It takes up
        // the spare height so the real rows stay packed at the top when the pane is stretched by
        // the top grid row.
        colorPane.add(Box.createGlue() , new GridBagConstraints(0, 3, 1, 1, 0, 1,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
      
        return colorPane;
    }

    /**
     * Mirrors createColorPane row for row for grayscale images, including the hidden quality row
     * and the glue in row 3.
     */
    private JPanel createGrayPane() {
        grayPane.setLayout(new GridBagLayout());
        grayPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.GrayscaleImage")));
        
        lblGrayCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
        grayCompressResolution.setText(param.getResourceString("word.resolution"));
        grayCompressResolution.setSelected(true);
        grayCompressResolution.setEnabled(false);
        txtGrayResolution.setToolTipText("36~150");
        lblGrayDPI.setText("DPI");        
        lblGrayQuality.setText(param.getResourceString("LowResolutionPDF.quality"));
        
        minGrayResolutionLabel.setText(param.getResourceString("LowResolutionPDF.Lowestresolution"));

        int row = 0;
        
        grayPane.add(lblGrayCompress, new GridBagConstraints(0, row, 1, 1, 0, 0,
                         GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        grayPane.add(comboxGrayCompress, new GridBagConstraints(1, row, 1, 1, 0, 0,
                         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        
        row++;
        grayPane.add(grayCompressResolution, new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));        
        
        grayPane.add(txtGrayResolution, new GridBagConstraints(1, row, 1, 1, 1, 0,
                         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

        grayPane.add(lblGrayDPI, new GridBagConstraints(2, row, 1, 1, 0, 0,
                         GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5,10), 0, 0));
        
        row ++;
        grayPane.add(lblGrayQuality, new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        
        grayPane.add(comboxGrayQuality, new GridBagConstraints(1, row, 1, 1, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        
        grayPane.add(Box.createGlue() , new GridBagConstraints(0, 3, 1, 1, 0, 1,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        
        
        return grayPane;
    }

    /**
     * Has only two rows, compression and resolution. It has no quality row and no glue, because
     * the grid row this pane sits in has weighty 0. The tooltip allows up to 600 DPI, unlike the
     * 150 of the color and gray panes.
     */
    private JPanel createMonoPane() {
        monoPane.setLayout(new GridBagLayout());
        monoPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.MonochromeImage")));

        lblMonoCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
        
        monoCompressResolution.setText(param.getResourceString("word.resolution"));
        monoCompressResolution.setSelected(true);
        monoCompressResolution.setEnabled(false);
        
        txtMonoResolution.setToolTipText("36~600");
        lblMonoDPI.setText("DPI");
        
        int row = 0;
        
        monoPane.add(lblMonoCompress, new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        monoPane.add(comboxMonoCompress, new GridBagConstraints(1, row, 1, 1, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        
        row++;
        monoPane.add(monoCompressResolution, new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));        
        
        monoPane.add(txtMonoResolution, new GridBagConstraints(1, row, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        
        monoPane.add(lblMonoDPI, new GridBagConstraints(2, row, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5,10), 0, 0));
       
        
        return monoPane;
    }
    
    /**
     * The extend checkbox spans two columns in row 0. Row 1 repeats the locked resolution
     * checkbox, value field and "DPI" pattern of the image panes.
     */
    private JPanel create1BitTo8BitPane(){
        
    	lBitTo8BitPane.setLayout(new GridBagLayout());
    	lBitTo8BitPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("word.other")));
        
        lBitTo8Bit.setText(param.getResourceString("LowResolutionPDF.Extend1BitTo8Bit"));
        
        lBitTo8BitResolution.setText(param.getResourceString("word.resolution"));
        lBitTo8BitResolution.setSelected(true);
        lBitTo8BitResolution.setEnabled(false);
        lBitTo8BitResolutionTxt.setToolTipText("36~150");
        lBitTo8BitDPI.setText("DPI");
        
        int row = 0;
        
        lBitTo8BitPane.add(lBitTo8Bit, new GridBagConstraints(0,row,2,1,0,0,
        		GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
        row ++;
        lBitTo8BitPane.add(lBitTo8BitResolution,new GridBagConstraints(0,row,1,1,0,0,
        		GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
        
        lBitTo8BitPane.add(lBitTo8BitResolutionTxt,new GridBagConstraints(1,row,1,1,1,0,
        		GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,0,5,5),0,0));
        
        lBitTo8BitPane.add(lBitTo8BitDPI,new GridBagConstraints(2,row,1,1,0,0,
        		GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,5,10),0,0));
           		
        return lBitTo8BitPane;
    }
    
    /**
     * The two checkboxes share row 0. Only the second has weightx 1, so the extra width goes to
     * its cell and the first stays at its preferred size on the left.
     */
    private JPanel createOtherSetPane(){
    	otherSetPanel.setLayout(new GridBagLayout());
    	otherSetPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("word.other")));
    	
    	mergeSameFontBox.setText(param.getResourceString("LowResolutionPDF.MergeSameFont"));
    	discardOutputIntentsBox.setText(param.getResourceString("LowResolutionPDF.DiscardOutputIntents"));
    	
    	otherSetPanel.add(mergeSameFontBox,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,
    			GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
    	
    	otherSetPanel.add(discardOutputIntentsBox,new GridBagConstraints(1,0,1,1,1,0,
    			GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,0,5,10),0,0));  
    	
    	return otherSetPanel;
    }

    /**
     * Fills the combo boxes. Each removeAllItems call is guarded by an item count, so running this
     * again replaces the contents instead of adding duplicates. Color and gray get the same seven
     * choices; monochrome gets six bilevel choices, which include the CCITT schemes and no JPEG.
     * Adding the first item selects it, so every combo starts on "Auto".
     */
    private void initDeciceParam() {
        String[] compress1 = {
                      "Auto",
                      "No Compression",
                      "ZIP",
                      "JPEG in Low Compression",
                      "JPEG in Medium Compression",
                      "JPEG in High Compression",
                      "JPEG in Custom Compression"
        };
        
        if(comboxColorCompress.getItemCount()>0)
        	comboxColorCompress.removeAllItems();
        
        if(comboxGrayCompress.getItemCount()>0)
        	comboxGrayCompress.removeAllItems();
        
        // Both combos receive the same items in the same order, so the same index means the same
        // method in both.
        for(int i =0 ,length = compress1.length;i<length;i++){
        	comboxColorCompress.addItem(compress1[i]);
        	comboxGrayCompress.addItem(compress1[i]);
        }
              
        String[] compress2 = {"Auto","No Compression","ZIP","CCITT Group3","CCITT Group4","Run Length"};
        
        if(comboxMonoCompress.getItemCount()>0)
        	comboxMonoCompress.removeAllItems();
        
        for(int i =0 ,length = compress2.length;i<length;i++)
        	comboxMonoCompress.addItem(compress2[i]);
        
        // Index i holds the text of i + 1, so the choices run from "1" at index 0 to "100" at
        // index 99, and "1" starts selected.
        String[] quality = new String[100];
        for (int i = 0; i < 100; i++) {
            quality[i] = String.valueOf(i + 1);
        }
        
        if(comboxColorQuality.getItemCount()>0)
        	comboxColorQuality.removeAllItems();
        
        if(comboxGrayQuality.getItemCount()>0)
        	comboxGrayQuality.removeAllItems();
        
        for(int i =0 ,length = quality.length;i<length;i++){
        	comboxColorQuality.addItem(quality[i]);
        	comboxGrayQuality.addItem(quality[i]);
        }

        // The quality controls start hidden because the initial selection, "Auto", is not the
        // custom JPEG entry. After this, only the compression action handlers change their
        // visibility.
        lblColorQuality.setVisible(false);
        lblGrayQuality.setVisible(false);
        comboxColorQuality.setVisible(false);
        comboxGrayQuality.setVisible(false);       
    }

    private void regListeners() {
    	
    	compressModeBox.addItemListener(new ItemListener(){
    		/**
    		 * 复选框状态变化时响应动作
    		 */
			public void itemStateChanged(ItemEvent e) {
				// When the box is checked, the original compression is kept, so all three
				// compression combos and both quality combos are disabled. Unchecking it enables
				// them again.
				boolean compressMode = compressModeBox.isSelected();
				
				// On every change, in either direction, the four resolution checkboxes are set to
				// disabled again, so they stay locked in their selected state.
				colorCompressResolution.setEnabled(false);
				grayCompressResolution.setEnabled(false);
				monoCompressResolution.setEnabled(false);
				lBitTo8BitResolution.setEnabled(false);
				
				comboxColorCompress.setEnabled(!compressMode);
				comboxGrayCompress.setEnabled(!compressMode);
				comboxMonoCompress.setEnabled(!compressMode);
				comboxColorQuality.setEnabled(!compressMode);
				comboxGrayQuality.setEnabled(!compressMode);				
			}
    	}
    	);
    	
        // Both action handlers run on every selection change, including those made from code. They
        // decide whether the quality selector for that image type is shown.
        comboxColorCompress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                comboxColorCompress_actionPerformed(e);
            }
        });
        
        comboxGrayCompress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                comboxGrayCompress_actionPerformed(e);
            }
        });
        
        // When this checkbox becomes selected, the value field is enabled and its text is reset to
        // "120", replacing anything typed before. Deselecting it disables both the value field and
        // the minimum-resolution field.
        colorCompressResolution.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				if(colorCompressResolution.isSelected()){
					txtColorResolution.setEnabled(true);
					txtColorResolution.setText("120");
					minColorResolutionField.setEnabled(true);
				}
				else {
					txtColorResolution.setEnabled(false);
					minColorResolutionField.setEnabled(false);
				}
				
			}

			
        	
        });
        
        // Same rule as the color handler, applied to the grayscale fields, with the same reset to
        // "120".
        grayCompressResolution.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				if(grayCompressResolution.isSelected()){
					txtGrayResolution.setEnabled(true);
					txtGrayResolution.setText("120");
					minGrayResolutionField.setEnabled(true);
				}
				else {
					txtGrayResolution.setEnabled(false);
					minGrayResolutionField.setEnabled(false);
				}
				
			}

			
        	
        });
        
        // Same rule for monochrome, but the reset value is "100", which matches the default passed
        // when txtMonoResolution was built.
        monoCompressResolution.addItemListener(new ItemListener(){

        	public void itemStateChanged(ItemEvent e) {
        		if(monoCompressResolution.isSelected()){
        			txtMonoResolution.setEnabled(true);
        			txtMonoResolution.setText("100");
        			minMonoResolutionField.setEnabled(true);
        		}
        		else {
        			txtMonoResolution.setEnabled(false);
        			minMonoResolutionField.setEnabled(false);
        		}
        		
        	}
        	
        });
                
    }

    /**
     * The label and quality combo are shown only when the selected text equals "JPEG in Custom
     * Compression", ignoring case. For example, choosing "ZIP" hides them, and choosing the custom
     * entry shows them. If nothing is selected, as with an empty combo, visibility is left as it
     * was.
     */
    void comboxColorCompress_actionPerformed(ActionEvent e) {
        for (int i = 0; i < comboxColorCompress.getItemCount(); i++) {
            if(comboxColorCompress.getSelectedItem()!=null){
                String item = (String) comboxColorCompress.getSelectedItem();
                if (item != null && item.equalsIgnoreCase("JPEG in Custom Compression")) {
                    lblColorQuality.setVisible(true);
                    comboxColorQuality.setVisible(true);
                }else{
                	lblColorQuality.setVisible(false);
                    comboxColorQuality.setVisible(false);
                }
            }
        }
    }

    /**
     * Applies the same show-or-hide rule as the color handler to the grayscale quality label and
     * combo.
     */
    void comboxGrayCompress_actionPerformed(ActionEvent e) {
        for (int i = 0; i < comboxGrayCompress.getItemCount(); i++) {
            if(comboxGrayCompress.getSelectedItem()!=null){
                String item = (String) comboxGrayCompress.getSelectedItem();
                if (item != null && item.equalsIgnoreCase("JPEG in Custom Compression")) {
                    lblGrayQuality.setVisible(true);
                    comboxGrayQuality.setVisible(true);
                }else{
                	lblGrayQuality.setVisible(false);
                    comboxGrayQuality.setVisible(false);
                }
            }
        }
    }
    
    /**
     * 取得所选的压缩方式
     * @param mode 0 彩色图，1 灰色图，2 黑白图
     * @return 压缩方式，未选择或mode无效时为null
     */
    public String getCompressionParam(int mode) {
    	// For color (mode 0) and gray (mode 1), the selected text is returned. The custom JPEG
    	// entry is matched ignoring case and returned in its canonical spelling, so "jpeg in
    	// custom compression" would come back as "JPEG in Custom Compression". Any other entry,
    	// such as "Auto" or "ZIP", is returned exactly as it appears in the combo.
    	String cps;
        if (mode == 0) {
            if (comboxColorCompress.getSelectedItem() != null){
                cps = (String) comboxColorCompress.getSelectedItem();
                if(cps.equalsIgnoreCase("JPEG in Custom Compression"))
                	return("JPEG in Custom Compression");
                else
                	return cps;
            }
        } else if (mode == 1) {
            if (comboxGrayCompress.getSelectedItem() != null) {
            	cps = (String) comboxGrayCompress.getSelectedItem();
            	if(cps.equalsIgnoreCase("JPEG in Custom Compression"))
                	return("JPEG in Custom Compression");
                else
                	return cps;
            }
        } else if (mode == 2) {
            if (comboxMonoCompress.getSelectedItem() != null) {
            	// For monochrome, a selection reading exactly "Packbits" is reported as
            	// "RunLength". Every other entry, including the combo's own "Run Length" with its
            	// space, is returned unchanged.
            	if (comboxMonoCompress.getSelectedItem().toString().equals("Packbits")) {
            		return "RunLength";
            	}
                return (String) comboxMonoCompress.getSelectedItem();
            }
        } 
        
        return null;
    }

    /**
     * A list renderer that changes only the text shown for three compact values: "NoCompression"
     * shows as "None", "CCITTGroup3" as "CCITT Group3" and "CCITTGroup4" as "CCITT Group4". Every
     * other string is shown as is. Values that are not strings keep whatever text the superclass
     * set.
     */
    class BlankCellRenderer extends DefaultListCellRenderer {
    	
    	private static final long serialVersionUID = 1803342630707731690L;

    	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass call must come first. It sets the colors, font, border and default
            // text for the selection and focus state; the setText calls below then replace only
            // the text.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof String) {
                String s = (String) value;
                if (s.equals("NoCompression")) {
                    setText("None");
                } 
                else if (s.equals("CCITTGroup3")){
                	setText("CCITT Group3");
                }
                else if (s.equals("CCITTGroup4")){
                	setText("CCITT Group4");
                }
                else {
                    setText(s);
                }
            }
            // The renderer returns itself for every cell, as DefaultListCellRenderer does, so its
            // state is reset on each call by the superclass call above.
            return this;
        }
    }
          
}
