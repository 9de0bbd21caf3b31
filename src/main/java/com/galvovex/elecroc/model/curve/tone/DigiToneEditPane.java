/*
 * Builds a Swing panel that pairs a curve canvas with a 36-point sampling area, both drawn from
 * one shared ToneSamplingValue36. The constructor lays out the components with absolute bounds,
 * binds the sampling value through setParamDataToUI and then registers the reset listener. The
 * panel passes itself to the canvas and the sampling area. Its interface methods store new curve
 * data, rebuild the 36-point table from spline nodes and report the pointer position as a
 * percentage.
 */
package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 数字转网点编辑区域, 包括转换曲线和样条数据等组成部分, 并响应鼠标与组件的动作, 注册监听器.
 */
public class DigiToneEditPane extends JPanel implements IEventNotifyDelegate, IParamUI {

    private static final long serialVersionUID = 6368863162212409158L;

    private SystemParam param = SystemParam.getInstance();

    // 调节线编辑区域
    private ToneCanvas36 canvas;

    // 采样点编辑区域
    private ToneSamplingArea36 samplingArea;

    private JPanel positionReportPane;

    // 输出数字或百分比数值
    private JLabel pointYLabel;
    // 实时显示网点调节点变化情况
    private JLabel pointXLabel;

    private JButton resetBtn;
    // 载参数按钮
    private JButton loadBtn;

    private ToneSamplingValue36 samplingValue;

    /**
     * Decides whether initialize creates the load button. When it is false, loadBtn stays null.
     */
    private boolean bLoad;

    public DigiToneEditPane(ToneSamplingValue36 samplingValue) {
        this(samplingValue, false);
    }

    /**
     * Constructor.
     *
     * @param samplingValue
     * @param bLoad - 是否需要读取功能.
     */
    public DigiToneEditPane(ToneSamplingValue36 samplingValue, boolean bLoad) {
        // This must be assigned before initialize runs, because initialize reads it to decide
        // whether to add loadBtn.
        this.bLoad = bLoad;
        initialize();
        // This needs canvas and samplingArea to exist, so it comes after initialize. It stores the
        // value and draws both areas from it.
        setParamDataToUI(samplingValue, null);
        regListeners();
    }

    /**
     * Initialize user interface.
     */
    private void initialize() {
        canvas = new ToneCanvas36(this);
        canvas.setBounds(25, 42, 260, 260);

        samplingArea = new ToneSamplingArea36(this);
        samplingArea.setBounds(290, 11, 300, 300);

        positionReportPane = new JPanel();
        positionReportPane.setBounds(0, 245, 450, 35);

        pointXLabel = new JLabel(param.getString("label.input", "Input:"));
        pointXLabel.setBounds(21, 300, 100, 18);
        pointYLabel = new JLabel(param.getString("label.output", "Output:"));
        pointYLabel.setBounds(115, 300, 100, 18);
        resetBtn = new JButton(param.getString("command.reset", "Rest"));
        resetBtn.setBounds(340, 316, 80, 25);
        ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
        myUI.installButtonUI(resetBtn);

        UIUtil.addComponents(positionReportPane, new Component[0]);

        if (bLoad) {
            loadBtn = new JButton(param.getString("command.load", "Load"));
            loadBtn.setBounds(250, 0, 70, 25);
            UIUtil.addComponents(positionReportPane, new Component[] { loadBtn });
            myUI.installButtonUI(loadBtn);
        }

        UIUtil.addComponents(this, new Component[] {
            canvas, samplingArea, positionReportPane, pointXLabel, pointYLabel, resetBtn,
        });
    }

    public ToneSamplingValue getSamplingValue() {
        return null;
    }

    @Override
    @ImplementsInterface
    public ToneSamplingValue36 getSamplingValue36() {
        return samplingValue;
    }

    @Override
    public void setSamplingValue(int index, float val) {
        samplingValue.setSamplingData(index, val);
    }

    @Override
    public ToneCanvas36 getToneCanvas36() {
        return canvas;
    }

    @Override
    @ImplementsInterface
    public void redrawCanvas() {
        canvas.redraw(samplingValue);
    }

    @Override
    @ImplementsInterface
    public void redrawSamplingArea() {
        samplingArea.redraw(samplingValue);
    }

    /**
     * Repaint sampling area with given values.
     *
     * @param iTotalNumber
     * @param xSet
     * @param ySet
     * @param iNodeFocused - 当前焦点节点
     */
    @ImplementsInterface
    public void repaintSamplingArea(int iTotalNumber, int[] xSet, float[] ySet, int iNodeFocused) {
        // calcYTest reads the second derivatives that JSanCiYangTiao36 holds statically, so
        // calcParam must already have run on the same xSet, ySet and count. Otherwise the table
        // shows values from another node set.
        float[] vals = JSanCiYangTiao36.calcYTest(xSet, ySet, iTotalNumber);
        samplingArea.refreshTextField(36, xSet, vals, iNodeFocused);
        samplingArea.repaint();
    }

    @ImplementsInterface
    public void setMouseLocation(Point pt) {
        // 按照坐标转化关系返回
        int x = (int) (pt.x / (double) 2.4f + 0.5);
        int y = (int) (pt.y / (double) 2.4f + 0.5);

        StringBuffer strLocationX = new StringBuffer();
        strLocationX.append(param.getString("label.input", "Input:"));
        StringBuffer strLocationY = new StringBuffer();
        strLocationY.append(param.getString("label.output", "Output:"));
        // Both coordinates must fall within 0 to 100. Otherwise each label shows only its prefix
        // text.
        if (x >= 0 && x <= 100 && y >= 0 && y <= 100) {
            strLocationX.append(x);
            strLocationY.append(y);
        }
        pointXLabel.setText(strLocationX.toString());
        pointYLabel.setText(strLocationY.toString());
    }

    @Override
    @ImplementsInterface
    public void updateCurveSampling(float[] vals, String uiCtrlPoints) {
        // Exactly 36 values go to the 36-point setter. Any other length is handed to the 256-entry
        // setter.
        if (vals.length == 36) {
            samplingValue.setSamplingData(vals);
        } else { // 256
            samplingValue.setSamplingData256(vals);
        }
        samplingValue.setUICtrlPoints(uiCtrlPoints);
    }

    @Override
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        // paramData must be a ToneSamplingValue36, or the cast throws ClassCastException. The
        // properties argument is not read.
        ToneSamplingValue36 sv = (ToneSamplingValue36) paramData;
        this.samplingValue = sv;
        canvas.redraw(sv);
        // The canvas is drawn from sv and the sampling area from the field, which now refer to the
        // same object.
        samplingArea.redraw(samplingValue);
    }

    @Override
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
    }

    @ImplementsInterface
    public void regListeners() {
        // 重设按钮
        resetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        });
    }

    // 重设函数
    public void reset() {
        // The canvas coordinates are reset and the defaults restored before both redraws, so the
        // areas repaint from the restored data.
        canvas.resetCoor();
        samplingValue.setDefaultSampling();
        redrawCanvas();
        redrawSamplingArea();
    }

    @ImplementsInterface
    public void removeListeners() {
    }
}
