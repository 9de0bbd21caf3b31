/*
 * Edits a single ToneSamplingValue: a ToneCanvas draws the curve, a ToneSamplingArea shows the
 * sampling values, and a bottom row reports the mouse position and offers Reset and, optionally,
 * Load. Both views receive this pane as their IEventNotifyDelegate and call back into it to store
 * new sampling data, refresh the sampling fields or report the mouse position. The samplingValue
 * field is the shared state: setParamDataToUI installs it and redraws both views, and Reset and
 * Load change it in place before redrawing. The bLoad flag, fixed at construction, decides whether
 * the Load button exists.
 */
package com.galvovex.elecroc.manager.proof.curve;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ChooserDialog;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;
import com.galvovex.elecroc.model.curve.tone.ToneCanvas;
import com.galvovex.elecroc.model.curve.tone.ToneCanvas36;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingArea;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProofToneEditPane extends JPanel implements IEventNotifyDelegate,IParamUI
{

    private static final long serialVersionUID = 897988427723031436L;
    
    private SystemParam param = SystemParam.getInstance();
    // 编辑区域
    private ToneCanvas canvas; 
    // 显示和设置采样值的区域
    private ToneSamplingArea samplingArea; 
    // 鼠标位置显示区域
    private JPanel positionReportPane;
    // 位置x：X坐标
    private JLabel pointXLabel;
    // 位置Y：Y坐标
    private JLabel pointYLabel;
    // 重置按钮
    private JButton resetBtn;
    // 加载按钮
    private JButton loadBtn;
    
    /**
     * The sampling data being edited; both views draw from it, and the callbacks and buttons write
     * into it.
     */
    private ToneSamplingValue samplingValue;
    
    /**
     * 区分是加网曲线，还是专色曲线对话框
     * false:加网区域，不显示加载按钮
     */
    private boolean bLoad;
    
    /**
     * Constructor
     *
     * @param samplingValue : 设置数据
     */
    public ProofToneEditPane(ToneSamplingValue samplingValue)
    {
        // Without the flag no Load button is created.
        this(samplingValue,false);
    }
    
    /**
     * Constructor
     *
     * @param samplingValue : 设置数据
     */
    public ProofToneEditPane(ToneSamplingValue samplingValue,boolean bLoad)
    {
        this.bLoad = bLoad;
        // initialize must come before setParamDataToUI, which redraws the canvas and sampling area
        // it creates, and regListeners comes after both because it attaches to the buttons.
        initialize();
        setParamDataToUI(samplingValue, null);
        regListeners();
    }
    
    private void initialize()
    {
        // 创建编辑区域
        canvas = new ToneCanvas(this);
        canvas.setBounds(25, 12, 210,210);        
        
        // 创建显示和设置采样值区域
        samplingArea = new ToneSamplingArea(this);
        samplingArea.setBounds(245, 11,220,213);
        
        // 鼠标位置显示区域
        positionReportPane = new JPanel();
        positionReportPane.setBounds(0, 225, 425, 28);
        
        // 位置X：*
        pointXLabel = new JLabel(param.getString("label.input", "Input:"));
        pointXLabel.setBounds(21, 5, 100, 18);
        
        // 位置Y：*
        pointYLabel = new JLabel(param.getString("label.output", "Output:"));
        pointYLabel.setBounds(115, 5, 100, 18);
        
        // 重置按钮
        resetBtn = new JButton(param.getString("command.reset", "Rest"));
        resetBtn.setBounds(340, 0, 80, 25);
        ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
        myUI.installButtonUI(resetBtn);
        
        UIUtil.addComponents(positionReportPane, new Component[]{pointXLabel,pointYLabel,resetBtn});
        
        // loadBtn is created only here, so it stays null when bLoad is false; regListeners checks
        // the same flag before touching it.
        if(bLoad)
        {
            loadBtn = new JButton(param.getString("command.load", "Load"));
            loadBtn.setBounds(250, 0, 70, 25);
            UIUtil.addComponents(positionReportPane, new Component[]{loadBtn});
            myUI.installButtonUI(loadBtn);
        }
            
        UIUtil.addComponents(this, new Component[]{canvas,samplingArea,positionReportPane});
    }
    
    public ToneSamplingValue getSamplingValue()
    {
        return this.samplingValue;
    }
    
    public void setSamplingValue(int index,float val)
    {}
    
    /**
     * 重绘编辑面板
     *
     */
    @ImplementsInterface
    public void redrawCanvas()
    {
        canvas.redraw(samplingValue);
    }
    
    /**
     * 重绘采样值面板
     *
     */
    @ImplementsInterface
    public void redrawSamplingArea()
    {
        samplingArea.redraw(samplingValue);
    }
    
    /**
     * 重绘采样值编辑区，用户在控制点进行删除操作或者拖动经过控制点时调用
     *
     * @param iTotalNumber 控制点总数
     * @param xSet 控制点X方向集合
     * @param ySet 控制点Y方向集合
     * @param iNodeFocused 当前控制点
     */
    @ImplementsInterface
    public void repaintSamplingArea(int iTotalNumber, int[] xSet,float[] ySet, int iNodeFocused)
    {    
        // Refreshes the text fields from the control point arrays, then repaints the area.
        samplingArea.refreshTextField(iTotalNumber,xSet,ySet,iNodeFocused);
        samplingArea.repaint();
    }
    
    /**
     * 设置当前鼠标位置的坐标信息
     *
     * @param pt 当前鼠标位置的坐标
     */
    @ImplementsInterface
    public void setMouseLocation(Point pt)
    {    
        // Canvas coordinates are halved and rounded to a 0 to 100 scale: pt.x 101 gives 50.5 + 0.5
        // = 51, and pt.x 7 gives 3.5 + 0.5 = 4.
        int x = (int)((pt.x / 2.0) + 0.5);
        int y = (int)((pt.y / 2.0) + 0.5);
                        
        StringBuffer strLocationX = new StringBuffer();
        strLocationX.append(param.getString("label.input","Input:"));

        StringBuffer strLocationY = new StringBuffer();
        strLocationY.append(param.getString("label.output","Output:"));
        
        // Numbers are appended only when both values lie within 0 to 100; otherwise the labels
        // show their captions alone, which clears the previous position.
        if(x >= 0 && x <= 100 && y >=0 && y <= 100)
        {                    
            strLocationX.append(x);
            strLocationY.append(y);
        }
        
        pointXLabel.setText(strLocationX.toString());
        pointYLabel.setText(strLocationY.toString());
    }
    
    /**
     * 更新采样值和控制点
     *
     * @param vals 采样值
     * @param uiCtrlPoints 控制点
     */
    @ImplementsInterface
    public void updateCurveSampling(float vals[], String uiCtrlPoints)
    {
        // Stores the values without redrawing either view; redrawing is left to redrawCanvas and
        // redrawSamplingArea.
        samplingValue.setSamplingData(vals);
        samplingValue.setUICtrlPoints(uiCtrlPoints);
    }
    
    @ImplementsInterface
    public void setParamDataToUI( IParamData paramData, IProperties properties )
    {
        // paramData must be a ToneSamplingValue, since the cast fails for any other type.
        ToneSamplingValue sv = (ToneSamplingValue)paramData;
        samplingValue = sv;
        canvas.redraw(sv); 
        samplingArea.redraw(sv);
    }
    
    @ImplementsInterface
    public void getParamDataFromUI( IParamData paramData )
    {
    }
    
    @ImplementsInterface
    public void regListeners()
    {
        resetBtn.addActionListener( new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // Resets the stored value to its default sampling, then redraws both views from
                // it.
                samplingValue.setDefaultSampling();
                redrawCanvas();
                redrawSamplingArea();
            }
        });
        
        if(bLoad)
        {
            loadBtn.addActionListener( new ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    String title = param.getString("proofmngr.curve.loadCurve", "Load curve");
                    String strLab = param.getString("proofmngr.curve.spotCurve","Spot curve");
                    String[] strList = ProofCurveDataManager.getProofSpotCurveList();
                    JDialog owner = UIUtil.getTopDialog(ProofToneEditPane.this);
                    String curveName = ChooserDialog.getChoosedOption(owner, title, strLab, strList);
                    // A null result means no curve was chosen, so the current values stay
                    // untouched.
                    if(curveName == null)
                    {
                        return;
                    }
                    // Only the spot sampling of the chosen spot curve is used; its sampling data,
                    // control points and node status overwrite the current value before both views
                    // redraw.
                    ProofToneCurve anotherCurve = ProofCurveDataManager.getProofToneCurve(curveName, CurveType.PROOF_TONE_SPOT);
                    ToneSamplingValue36 anotherSampling = anotherCurve.getSpotSampling();
                    samplingValue.setSamplingData( anotherSampling.getSamplingData() );
                    samplingValue.setUICtrlPoints( anotherSampling.getUICtrlPoints() );
                    samplingValue.setCtrlNodeStatusVal( anotherSampling.getCtrlNodeStatusVal() );
                    redrawCanvas();
                    redrawSamplingArea();
                }
            });
        }
    }
    
    @ImplementsInterface
    public void removeListeners()
    {
    }
    
    /**
     * This pane has no 36-point sampling value.
     *
     * @return always null
     */
    public ToneSamplingValue36 getSamplingValue36()
    {
        return null;
    }
    
    /**
     * This pane has no 36-point canvas.
     *
     * @return always null
     */
    public ToneCanvas36 getToneCanvas36()
    {
        return null;
    }

}
