/*
 * Swing panel that edits a ParameterZoomRotate: the user picks a rotation angle, a zoom mode and a
 * paper size, and types either scale percentages or absolute sizes, and each edit is written back
 * to the parameter object. Data also flows the other way: the constructor registers the panel as
 * the parameter's listener, and notifyMessage refreshes the fields for message types 7, 43, 44, 45
 * and 48. Every control starts disabled, and only a type 7 message enables the rotate box, the
 * zoom box and the scale fields. The ignoreItemChanged flag silences itemStateChanged while
 * notifyMessage sets combo selections itself, so those updates do not loop back into the
 * parameter.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.parampanel;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.log.Logger;
import com.galvovex.elecroc.common.log.LoggerFactory;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.RotateAngle;
import com.galvovex.elecroc.resource.pdfhandling.data.ZoomMode;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterZoomRotate;
import com.galvovex.elecroc.resource.pdfhandling.gui.ExceptionDoubleField;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 缩放旋转参数面板
 */
public class ParamPanelZoomRotate extends JPanel implements
		UiDataUiNotifyMessageListener, ItemListener, ActionListener,
		FocusListener {
	/**
	 * 序列化UID
	 */
	private static final long serialVersionUID = 200904151014L;
	/**
	 * 日志
	 */
	private static Logger logger = LoggerFactory.getLogger(ParamPanelZoomRotate.class);
	
	/**
	 * Shared source of resource strings, configuration numbers under the "pdfTools" section, the
	 * display unit type and the unit label used by the size fields.
	 */
	private SystemParam systemParam = SystemParam.getInstance();
	/**
	 * 缩放旋转参数对象
	 */
	private ParameterZoomRotate zoomRotateParam = null;
	
	//控件
	private JComboBox rotateComboBox = null; // 旋转角度下拉
	private JComboBox zoomComboBox = null; //缩放方式
	private JComboBox paperSizeComboBox = null; //纸盒尺寸
	/**
	 * Holds a percentage of the original width; actionPerformed and focusLost turn it into an
	 * absolute width.
	 */
	private ExceptionDoubleField horScaleField = null; //水平缩放
	private ExceptionDoubleField verScaleField = null; //垂直缩放
	/**
	 * Holds an absolute width in the system display unit; its bounds and the A3/A4 presets are
	 * converted from millimetres before they are shown.
	 */
	private ExceptionDoubleField horMillField = null; //水平单位尺寸
	private ExceptionDoubleField verMillField = null; //垂直单位尺寸
	private ConstraintLabel constraintLabel = null; //恒定文本
	
	/**
	 * 构造
	 * @param zoomRotateParam 缩放旋转参数对象
	 */
	public ParamPanelZoomRotate(ParameterZoomRotate zoomRotateParam) {
		// The parameter must be non-null, because the constructor reads its size at the
		// horMillField setup and registers the panel on it at the end.
		this.zoomRotateParam = zoomRotateParam;
		//初始化布局参数
        double[][] size = {
                {3,-2,
                 8, 0.5, 1, -2,
                 10, -2, 8,-2,
                 8, 0.28,
                 0, 5, -2, 5, 0.22, 1, -2}, // cols
                {5, 20,    // 1-2
                 8, 20,// 3-4
                 8, 20,// 5-6
                 8, 20}// 7-8
        };
        //布局
        this.setLayout(new TableLayout(size));
        this.setBackground(Color.WHITE);
        
     // 添加 旋转角度 label & combobox
		JLabel label = new JLabel(systemParam
				.getResourceString("PdfTools.ZoomRotate.RotateAngle"));
		this.add(label, "1, 1");
		rotateComboBox = new JComboBox();
		
		// Items are the RotateAngle constants themselves, in declaration order, so
		// itemStateChanged can cast the selected item straight back to RotateAngle.
		for (RotateAngle ra : RotateAngle.values()) {
			rotateComboBox.addItem(ra);
		}
		
		rotateComboBox.addItemListener(this);
		this.add(rotateComboBox, "3, 1");
		rotateComboBox.setEnabled(false); // 置为不可用

		// 添加 缩放 label & combobox
		JLabel label1 = new JLabel(systemParam
				.getResourceString("PdfTools.ZoomRotate.Zoom"));
		this.add(label1, "9, 1");
		zoomComboBox = new JComboBox();
		zoomComboBox.setMinimumSize(new Dimension(30, 20));
		// actionPerformed and focusLost treat index 0 as the constrained mode, and notifyMessage
		// selects index 0 on re-init, so the declaration order of ZoomMode matters here.
		for (ZoomMode mode : ZoomMode.values()) {
			zoomComboBox.addItem(mode);
		}
		zoomComboBox.addItemListener(this);
		this.add(zoomComboBox, "11, 1");
		zoomComboBox.setEnabled(false); // 设置为不可用

		// 添加 尺寸label & combobox
		JLabel label2 = new JLabel(systemParam
				.getResourceString("job.FileDetailTableModel.TitleSize"));
		this.add(label2, "14, 1");
		paperSizeComboBox = new JComboBox();
		// Item order is fixed: index 0 is custom, 1 is A3 and 2 is A4. The switch in
		// itemStateChanged depends on these exact indexes.
		paperSizeComboBox.addItem(systemParam.getResourceString("word.custom"));
		paperSizeComboBox.addItem("A3");
		paperSizeComboBox.addItem("A4");
		paperSizeComboBox.addItemListener(this);
		this.add(paperSizeComboBox, "16, 1");
		paperSizeComboBox.setEnabled(false); // 设置为不可用

		// 添加 水平scale label & field
		JLabel label3 = new JLabel(systemParam
				.getResourceString("PdfTools.ZoomRotate.Zoom.HorizontalScale"));
		this.add(label3, "1, 3");
		// The bounds passed here are replaced at once by the configured zoomMin and zoomMax, which
		// default to 10 and 1000.
		horScaleField = new ExceptionDoubleField(10D, 1000D, 10D);
		horScaleField.setMin(systemParam.getInt(
				"pdfTools",
				"zoomMin",
				"10"));
		horScaleField.setMax(systemParam.getInt(
				"pdfTools",
				"zoomMax",
				"1000"));
		// Percentages keep two decimals, while the size fields below keep three.
		horScaleField.setMaximumFractionDigits(2);
		horScaleField.addActionListener(this);
		horScaleField.addFocusListener(this);
		horScaleField.setMinimumSize(new Dimension(60, 20));
		this.add(horScaleField, "3, 3");
		// 水平scale label
		JLabel unit = new JLabel("%");
		this.add(unit, "5, 3");
		horScaleField.setEnabled(false); // 设为不可用

		// 恒定 label
		constraintLabel = new ConstraintLabel();
		this.add(constraintLabel, "7, 3");

		// 添加 垂直 scale label & field
		JLabel label4 = new JLabel(systemParam
				.getResourceString("PdfTools.ZoomRotate.Zoom.VerticalScale"));
		this.add(label4, "9, 3");
		verScaleField = new ExceptionDoubleField(10D, 1000D, 10D);
		verScaleField.setMin(systemParam.getInt(
				"pdfTools",
				"zoomMin",
				"10"));
		verScaleField.setMax(systemParam.getInt(
				"pdfTools",
				"zoomMax",
				"1000"));
		verScaleField.setMaximumFractionDigits(2);
		verScaleField.addActionListener(this);
		verScaleField.addFocusListener(this);
		verScaleField.setMinimumSize(new Dimension(60, 20));
		this.add(verScaleField, "11, 3, 16, 3");
		JLabel unit1 = new JLabel("%");
		this.add(unit1, "18, 3");
		verScaleField.setEnabled(false); // 设置为不可用

		// 添加 水平 mm label & field
		JLabel label5 = new JLabel(systemParam
				.getResourceString("PdfTools.ZoomRotate.Zoom.HorizontalMillimeter"));
		this.add(label5, "1, 5");
		horMillField = new ExceptionDoubleField(1D, 1000D, 1D);
		horMillField.setMaximumFractionDigits(3);
		// The configured wMin and wMax are millimetre values, so they are converted to the display
		// unit before they become the field bounds, in the same unit as the A3/A4 presets.
		horMillField.setMin(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getDouble("pdfTools","wMin","1")));
		horMillField.setMax(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getDouble("pdfTools","wMax","1000")));
		horMillField.addActionListener(this);
		horMillField.addFocusListener(this);
		horMillField.setMinimumSize(new Dimension(60, 20));
		
		// Shows the parameter's current zoom width at once, before any notification arrives.
		horMillField.setDoubleValue2(zoomRotateParam.getZoomImgWidth());//初始化
		
		this.add(horMillField, "3, 5");
		JLabel unit2 = new JLabel(systemParam.getUnitLabel());
		this.add(unit2, "5, 5");
		horMillField.setEnabled(false); // 设置为不可用

		// 添加 垂直 mm label & field
		JLabel label6 =new JLabel(systemParam
				.getResourceString("PdfTools.ZoomRotate.Zoom.VerticalMillimeter"));
		this.add(label6, "9, 5");
		verMillField = new ExceptionDoubleField(1D, 1000D, 1D);
		verMillField.setMaximumFractionDigits(3);
		verMillField.setMin(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getDouble("pdfTools","hMin","1")));
		verMillField.setMax(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getDouble("pdfTools","hMax","1000")));
		verMillField.addActionListener(this);
		verMillField.addFocusListener(this);
		verMillField.setMinimumSize(new Dimension(60, 20));
		
		verMillField.setDoubleValue2(zoomRotateParam.getZoomImgHeight());//初始化
		
		this.add(verMillField, "11, 5, 16, 5");
		JLabel unit3 = new JLabel(systemParam.getUnitLabel());
		this.add(unit3, "18, 5");
		verMillField.setEnabled(false); // 设置为不可用

		//添加UduNotifyListener
        this.zoomRotateParam.addUduNotifyListener(this);
	}

	/**
	 * 选项消息回应标志
	 */
	private boolean ignoreItemChanged = false;
	/**
	 * itemStateChanged
	 */
	public void itemStateChanged(ItemEvent e) {
		//排除干扰
		if(ignoreItemChanged){
			// This is set only while notifyMessage handles type 7, so setting combo selections
			// there does not write to the parameter or toggle fields.
			return;
		}
		
        //处理旋转角度下拉事件
		if(e.getSource()==this.rotateComboBox){
			// The new angle goes straight to the parameter. In Fit mode the paper box is reset to
			// custom, and if the selection really changes, Swing fires the paper-size branch
			// below, which re-enables the size fields and pushes their values.
			this.zoomRotateParam.setRotateAngle((RotateAngle)this.rotateComboBox.getSelectedItem());
			
			ZoomMode zoomMode = (ZoomMode)this.zoomComboBox.getSelectedItem(); //缩放方式
			if( zoomMode == ZoomMode.Fit){
				//缩放方式为fit时，纸盒尺寸重置为自定义
				this.paperSizeComboBox.setSelectedIndex(0);
			}
		}
		//处理缩放方式相关
		else if(e.getSource()==this.zoomComboBox){
			//得到缩放模式
			ZoomMode zoomMode =(ZoomMode) this.zoomComboBox.getSelectedItem();
			//对于恒定比例和自由比例
			if(zoomMode==ZoomMode.Constrain || zoomMode==ZoomMode.UnConstrain){
				// This reset fires the paper-size branch when the selection changes, and that
				// branch enables the size fields. The setEnabled(false) calls further down must
				// therefore come after it, or the size fields would stay editable in a scale mode.
				this.paperSizeComboBox.setSelectedIndex(0);
				//纸盒尺寸为“自定义”
				this.paperSizeComboBox.setEnabled(false); //纸盒尺寸不可用
				//水平/垂直比例可用
				this.horScaleField.setEnabled(true);
				this.verScaleField.setEnabled(true);
				//水平/垂直mm值不可用
				this.horMillField.setEnabled(false);
				this.verMillField.setEnabled(false);
				// The linked-ovals mark is shown only while both percentages are tied together.
				if(zoomMode==ZoomMode.Constrain)
					//恒定标识可见
					this.constraintLabel.setVisible(true);
				else
					//恒定标识不可见
					this.constraintLabel.setVisible(false);
			}else if(zoomMode==ZoomMode.Fit){
				//纸盒尺寸可用
				this.paperSizeComboBox.setEnabled(true);
				// Enabling the paper box before selecting custom lets the user switch to a preset
				// afterwards; the size fields are enabled here either way.
				this.paperSizeComboBox.setSelectedIndex(0);
				//水平/垂直比例不可用
				this.horScaleField.setEnabled(false);
				this.verScaleField.setEnabled(false);
				//水平/垂直mm值可用
				this.horMillField.setEnabled(true);
				this.verMillField.setEnabled(true);
				//恒定标识不可见
				this.constraintLabel.setVisible(false);
			}
		}
		//处理纸盒尺寸相关
		else if (e.getSource() == this.paperSizeComboBox) {
			// The index is -1 when nothing is selected, and then nothing is changed.
			int sel = this.paperSizeComboBox.getSelectedIndex(); //选择的项
			if(sel<0) return;
			switch (sel) {
			case 0:
				this.horMillField.setEnabled(true);
				this.verMillField.setEnabled(true);
				break;
			case 1:
				this.horMillField.setEnabled(false);
				this.verMillField.setEnabled(false);
				//设置为A3
				this.horMillField.setDoubleValue2(Unit.mmToDisplayValue(systemParam.getUnitType(),297D)); //A3宽297*420
				this.verMillField.setDoubleValue2(Unit.mmToDisplayValue(systemParam.getUnitType(),420D));
				break;
			case 2:
				this.horMillField.setEnabled(false);
				this.verMillField.setEnabled(false);
				//设置为A4
				this.horMillField.setDoubleValue2(Unit.mmToDisplayValue(systemParam.getUnitType(),210D)); //A4宽210*297
				this.verMillField.setDoubleValue2(Unit.mmToDisplayValue(systemParam.getUnitType(),297D));
				break;
			default:
				break;
			}

			// Without a job resource only the displayed values change and the parameter is left
			// untouched.
			if(this.zoomRotateParam.getJobResource()==null) return;
			//设置到参数
			this.zoomRotateParam.setZoomImgWidth(this.horMillField.getdoubleValue());
			this.zoomRotateParam.setZoomImgHeight(this.verMillField.getdoubleValue());
		}
	}

	/**
	 * 处理输入框确认事件
	 * 将输入值设置到参数对象
	 */
	public void actionPerformed(ActionEvent e) {
		// Without a job resource, edits stay in the fields and nothing is written to the
		// parameter.
		if(this.zoomRotateParam.getJobResource()==null) return;

		if(e.getSource()==this.horMillField){
			this.zoomRotateParam.setZoomImgWidth(this.horMillField.getdoubleValue());
		}else if(e.getSource()==this.verMillField){
			this.zoomRotateParam.setZoomImgHeight(this.verMillField.getdoubleValue());
		}else if(e.getSource()==this.horScaleField){
			// Width equals percent times 0.01 times the original width; for example 150% of an
			// original width of 200 gives 300.
			this.zoomRotateParam.setZoomImgWidth(this.horScaleField.getdoubleValue()*0.01*this.zoomRotateParam.getOriginalSize().getWidth());
			//恒定比例
			if(this.zoomComboBox.getSelectedIndex()==0){
				//更新垂直比例
				this.verScaleField.setDoubleValue2(this.horScaleField.getdoubleValue());
				this.zoomRotateParam.setZoomImgHeight(this.verScaleField.getdoubleValue()*0.01*this.zoomRotateParam.getOriginalSize().getHeight());
				//修正比例
				if(this.horScaleField.getdoubleValue()!=this.verScaleField.getdoubleValue()){
					double scaleV = Math.max(this.horScaleField.getdoubleValue(), this.verScaleField.getdoubleValue());
					this.zoomRotateParam.setZoomImgWidth(scaleV*0.01*this.zoomRotateParam.getOriginalSize().getWidth());
					this.zoomRotateParam.setZoomImgHeight(scaleV*0.01*this.zoomRotateParam.getOriginalSize().getHeight());
				}
			}
		}else if(e.getSource()==this.verScaleField){
			// This mirrors the horizontal branch with height and width swapped; any change to one
			// branch should be made to the other.
			this.zoomRotateParam.setZoomImgHeight(this.verScaleField.getdoubleValue()*0.01*this.zoomRotateParam.getOriginalSize().getHeight());
			//恒定比例
			if(this.zoomComboBox.getSelectedIndex()==0){
				//更新水平比例
				this.horScaleField.setDoubleValue2(this.verScaleField.getdoubleValue());
				this.zoomRotateParam.setZoomImgWidth(this.horScaleField.getdoubleValue()*0.01*this.zoomRotateParam.getOriginalSize().getWidth());
				//修正比例
				if(this.horScaleField.getdoubleValue()!=this.verScaleField.getdoubleValue()){
					double scaleV = Math.max(this.horScaleField.getdoubleValue(), this.verScaleField.getdoubleValue());
					this.zoomRotateParam.setZoomImgWidth(scaleV*0.01*this.zoomRotateParam.getOriginalSize().getWidth());
					this.zoomRotateParam.setZoomImgHeight(scaleV*0.01*this.zoomRotateParam.getOriginalSize().getHeight());
				}
			}
		}
	}

	/**
	 * UduNotifyListener
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		//获得Uid
		int uid = message.getType();
		// The type codes are bare integers; the comment beside each case names the message it
		// stands for.
		switch(uid){
		case 7:{ // System_ReInitParams
			//禁止回应
			this.ignoreItemChanged=true;
			//旋转角度下拉为参数中的角度
			this.rotateComboBox.setSelectedItem(this.zoomRotateParam.getRotateAngle());

			//缩放模式为[区域恒定]
			this.zoomComboBox.setSelectedIndex(0);
			//纸盒尺寸为[自定义]
			this.paperSizeComboBox.setSelectedIndex(0);
			this.paperSizeComboBox.setEnabled(false);	
			
			//水平/垂直比例
			this.horScaleField.setDoubleValue2(-1);
			this.verScaleField.setDoubleValue2(-1);
			
			//水平/垂直mm值
			this.horMillField.setDoubleValue2(this.zoomRotateParam.getZoomImgWidth());
			this.verMillField.setDoubleValue2(this.zoomRotateParam.getZoomImgHeight());

			//取消禁止
			this.ignoreItemChanged=false;

			//允许用旋转角度
			this.rotateComboBox.setEnabled(true);
			//允许用缩放方式
			this.zoomComboBox.setEnabled(true);
			
			//水平/垂直比例
			this.horScaleField.setEnabled(true);
			this.verScaleField.setEnabled(true);

			//水平/垂直mm值
			this.horMillField.setEnabled(false);
			this.verMillField.setEnabled(false);

			logger.debug("System_ReInitParams");
			break;
		}

		case 43:{ // ZoomRotate_ZoomWidth
			//设置水平mm值
			double w = (Double)message.getNewValue();
			// Only the display changes; this case does not write back to the parameter.
			this.horMillField.setDoubleValue2(w);

			logger.debug("ZoomRotate_ZoomWidth");
			break;
		}

		case 44:{ // ZoomRotate_ZoomHeight
			//设置垂直mm值
			double h = (Double)message.getNewValue();
			this.verMillField.setDoubleValue2(h);

			logger.debug("ZoomRotate_ZoomHeight");
			break;
		}
		
		case 45:{ // ZoomRotate_ZoomSizeInit
			//设置初始水平/垂直mm值为原始尺寸
			this.horMillField.setDoubleValue2(this.zoomRotateParam.getOriginalSize().getWidth());
			this.verMillField.setDoubleValue2(this.zoomRotateParam.getOriginalSize().getHeight());
			this.horScaleField.setDoubleValue2(100);
			this.verScaleField.setDoubleValue2(100);

			logger.debug("ZoomRotate_ZoomSizeInit");
			break;
		}
		
		case 48:{ // ZoomRotate_ZoomSizeExChanged
			//根据水平/垂直mm值改变水平/垂直比例
			this.horMillField.setDoubleValue2(this.zoomRotateParam.getZoomImgWidth());
			this.verMillField.setDoubleValue2(this.zoomRotateParam.getZoomImgHeight());
			
			//修改水平比例
			double percent = this.zoomRotateParam.getZoomImgWidth()/
			                 this.zoomRotateParam.getOriginalSize().getWidth()*100;
			this.horScaleField.setDoubleValue2(percent);
			//修改垂直比例
			percent = this.zoomRotateParam.getZoomImgHeight()/
			          this.zoomRotateParam.getOriginalSize().getHeight()*100;
			this.verScaleField.setDoubleValue2(percent);

			logger.debug("ZoomRotate_ZoomSizeExChanged");
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 恒定标识
	 *
	 */
	protected class ConstraintLabel extends JLabel {
		/**
		 * 序列化UID
		 */
		private static final long serialVersionUID = 200904231738L;
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// Draws after the label's own painting, so the mark appears on top of any label
			// content.
			Graphics2D g2d = (Graphics2D) g;
			// The color and stroke are saved here and restored at the end, so painting that later
			// uses the same Graphics is not left gray with a thick line.
			Color oldColor = g2d.getColor();
			Stroke oldStroke = g2d.getStroke();
			g2d.setColor(Color.GRAY);
			g2d.setStroke(new BasicStroke(2.0f)); //设置线宽为2d
			// Draws two 12-by-8 ellipses side by side, the second starting at x 14 where the first
			// ends, with a 2-pixel gray outline.
			g2d.drawOval(2, 6, 12, 8);
			g2d.drawOval(14, 6, 12, 8);
			g2d.setColor(oldColor);
			g2d.setStroke(oldStroke);
		}
	}

	 /**
	  * Repeats actionPerformed, so a value is committed both on Enter and when focus leaves the
	  * field; the two methods must be kept identical.
	  */
	 public void focusLost(FocusEvent e) {
			if(this.zoomRotateParam.getJobResource()==null) return;

			if(e.getSource()==this.horMillField){
				this.zoomRotateParam.setZoomImgWidth(this.horMillField.getdoubleValue());
			}else if(e.getSource()==this.verMillField){
				this.zoomRotateParam.setZoomImgHeight(this.verMillField.getdoubleValue());
			}else if(e.getSource()==this.horScaleField){
				this.zoomRotateParam.setZoomImgWidth(this.horScaleField.getdoubleValue()*0.01*this.zoomRotateParam.getOriginalSize().getWidth());
				//恒定比例
				if(this.zoomComboBox.getSelectedIndex()==0){
					//更新垂直比例
					this.verScaleField.setDoubleValue2(this.horScaleField.getdoubleValue());
					this.zoomRotateParam.setZoomImgHeight(this.verScaleField.getdoubleValue()*0.01*this.zoomRotateParam.getOriginalSize().getHeight());
					//修正比例
					if(this.horScaleField.getdoubleValue()!=this.verScaleField.getdoubleValue()){
						double scaleV = Math.max(this.horScaleField.getdoubleValue(), this.verScaleField.getdoubleValue());
						this.zoomRotateParam.setZoomImgWidth(scaleV*0.01*this.zoomRotateParam.getOriginalSize().getWidth());
						this.zoomRotateParam.setZoomImgHeight(scaleV*0.01*this.zoomRotateParam.getOriginalSize().getHeight());
					}
				}
			}else if(e.getSource()==this.verScaleField){
				this.zoomRotateParam.setZoomImgHeight(this.verScaleField.getdoubleValue()*0.01*this.zoomRotateParam.getOriginalSize().getHeight());
				//恒定比例
				if(this.zoomComboBox.getSelectedIndex()==0){
					//更新水平比例
					this.horScaleField.setDoubleValue2(this.verScaleField.getdoubleValue());
					this.zoomRotateParam.setZoomImgWidth(this.horScaleField.getdoubleValue()*0.01*this.zoomRotateParam.getOriginalSize().getWidth());
					//修正比例
					if(this.horScaleField.getdoubleValue()!=this.verScaleField.getdoubleValue()){
						double scaleV = Math.max(this.horScaleField.getdoubleValue(), this.verScaleField.getdoubleValue());
						this.zoomRotateParam.setZoomImgWidth(scaleV*0.01*this.zoomRotateParam.getOriginalSize().getWidth());
						this.zoomRotateParam.setZoomImgHeight(scaleV*0.01*this.zoomRotateParam.getOriginalSize().getHeight());
					}
				}
			}
	}
	 /**
	  * Empty because only focus loss commits values; the method is needed to satisfy
	  * FocusListener.
	  */
	 public void focusGained(FocusEvent e) {
	}

	/**
	 * 获得参数有效性
	 * @return 所有输入框的值是否有效
	 */
	public boolean isParameterValid(){
		// True only when all four fields report isShouldYieldFocus, disabled fields included.
		if(this.horScaleField.isShouldYieldFocus() && this.verScaleField.isShouldYieldFocus()
				&& this.horMillField.isShouldYieldFocus()&&this.verMillField.isShouldYieldFocus())
			return true;
		else
			return false;
	}
}
