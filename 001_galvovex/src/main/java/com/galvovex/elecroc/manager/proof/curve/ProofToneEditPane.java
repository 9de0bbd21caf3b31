/*
 * Panel for editing one tone sampling curve. It holds a ToneCanvas for the curve, a
 * ToneSamplingArea for its values, and a bottom strip with Input/Output position labels, a Reset
 * button and, when bLoad is true, a Load button. Both views are built with this pane as their
 * IEventNotifyDelegate, which gives them its redraw, repaint, mouse-location and
 * updateCurveSampling methods. All of these act on the single shared samplingValue. Reset and Load
 * change samplingValue and then redraw both views.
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

public class ProofToneEditPane extends JPanel implements
		IEventNotifyDelegate, IParamUI {
	
	/**serialVersionUID*/
	private static final long serialVersionUID = 897988427723031436L;
	private SystemParam param = SystemParam.getInstance();

	private ToneCanvas canvas;

	private ToneSamplingArea samplingArea;

	private JPanel positionReportPane;

	private JLabel pointXLabel;

	private JLabel pointYLabel;

	private JButton resetBtn;
	
	private JButton loadBtn ;
	
	private ToneSamplingValue samplingValue;
	
	/**
	 * Read by both initialize and regListeners; loadBtn is created and wired only when this is
	 * true, and stays null otherwise.
	 */
	private boolean bLoad ;
	
	/**
	 * The one-argument form builds the pane without a Load button.
	 */
	public ProofToneEditPane(ToneSamplingValue samplingValue){
		this(samplingValue , false);
	}
	/**
	 * Creating a new tone curve pane
	 * @param samplingValue data for tone curve
	 */
	public ProofToneEditPane(ToneSamplingValue samplingValue , boolean bLoad) {
		// Must be assigned before initialize, which reads it to decide whether to create loadBtn.
		this.bLoad = bLoad ;
		initialize();
		setParamDataToUI(samplingValue, null);
		regListeners();
	}

	private void initialize() {
		// init canvas
		canvas = new ToneCanvas(this);
		// Components are placed with fixed pixel bounds rather than by a layout manager's sizing.
		canvas.setBounds(25, 12, 210, 210);
		
		// init samplingArea
		samplingArea = new ToneSamplingArea(this);
		samplingArea.setBounds(245, 11, 220, 213);

		// init positionReportPanel
		positionReportPane = new JPanel();
		positionReportPane.setBounds(0, 225, 425, 28);
		
		pointXLabel = new JLabel(param.getString("label.input","Input:"));
		pointXLabel.setBounds(21, 5, 100, 18);
		
		pointYLabel = new JLabel(param.getString("label.output","Output:"));
		pointYLabel.setBounds(115, 5, 100, 18);
		
		resetBtn = new JButton(param.getString("command.reset", "Rest"));
		resetBtn.setBounds(340, 0 , 80 , 25);
		// One default ECButtonUI instance is installed on Reset and, when present, on Load.
		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(resetBtn);
		UIUtil.addComponents(positionReportPane, new Component[]{pointXLabel, pointYLabel,
				resetBtn} );
		
		//initialize button "Load"
		if(bLoad) {
		loadBtn = new JButton(param.getString("command.load","Load")) ;
		loadBtn.setBounds(250, 0, 70, 25);
		UIUtil.addComponents(positionReportPane, new Component[]{loadBtn});
		myUI.installButtonUI(loadBtn);
		}
		//add all components
		UIUtil.addComponents(this, new Component[]{
				canvas,
				samplingArea,
				positionReportPane});
	}

	/**
	 * @return the samplingValue
	 */
	public ToneSamplingValue getSamplingValue() {
		return samplingValue;
	}
	
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.curve.IEventNotifyDelegate#redrawCanvas()
	 */
	@ImplementsInterface
	public void redrawCanvas() {
		canvas.redraw(samplingValue);
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.curve.IEventNotifyDelegate#redrawSamplingArea()
	 */
	@ImplementsInterface
	public void redrawSamplingArea() {
		samplingArea.redraw(samplingValue);
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.curve.IEventNotifyDelegate#repaintSamplingArea(int, int[], float[], int)
	 */
	@ImplementsInterface
	public void repaintSamplingArea(int iTotalNumber, int[] xSet, float[] ySet,
			int iNodeFocused) {
		// The text fields are refreshed from the passed node count, x and y arrays and focused
		// node index before the repaint.
		samplingArea.refreshTextField(iTotalNumber, xSet, ySet, iNodeFocused);
		samplingArea.repaint();
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.curve.IEventNotifyDelegate#setMouseLocation(java.awt.Point)
	 */
	@ImplementsInterface
	public void setMouseLocation(Point pt) {
		// Coordinates are halved and rounded. For example, a point at (101, 40) reads as Input 51,
		// Output 20. If x or y falls outside 0..100, both labels show only their captions.
		int x=(int)(pt.x/2.0+0.5);
		int y=(int)(pt.y/2.0+0.5);
		StringBuffer strLocationX = new StringBuffer();
		strLocationX.append(
				param.getString("label.input","Input:"));
		
		StringBuffer strLocationY = new StringBuffer();
		strLocationY.append(
				param.getString("label.output","Output:"));

		if (x >= 0 && x <= 100 && y >= 0 && y <= 100) {
			strLocationX.append(x);
			strLocationY.append(y);
		}
		pointXLabel.setText(strLocationX.toString());
		pointYLabel.setText(strLocationY.toString());
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.curve.IEventNotifyDelegate#updateCurveSampling(float[], java.lang.String)
	 */
	@ImplementsInterface
	public void updateCurveSampling(float[] vals, String uiCtrlPoints) {
		// Stores the new samples and control-point text from a view without redrawing anything.
		samplingValue.setSamplingData(vals);
		samplingValue.setUICtrlPoints(uiCtrlPoints);
	}
		
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#setParamDataToUI(com.galvovex.elecroc.model.control.IParamData, com.galvovex.elecroc.model.control.IProperties)
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData,IProperties properties) {
		// paramData must be a ToneSamplingValue, or the cast throws ClassCastException. The value
		// is held by reference and both views are redrawn from it.
		ToneSamplingValue sv =(ToneSamplingValue)paramData;
		this.samplingValue = sv;
		
		//canvases
		canvas.redraw(sv) ;
		samplingArea.redraw(sv) ;
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#getParamDataFromUI(com.galvovex.elecroc.model.control.IParamData)
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#regListeners()
	 */
	@ImplementsInterface
	public void regListeners() {
		resetBtn.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Resets the shared value to its default sampling, then redraws both views so they
				// match it.
				samplingValue.setDefaultSampling();
				redrawCanvas() ;
				redrawSamplingArea() ;
			}
		});
		//load button
		if(bLoad) {
		loadBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String title = param.getString("proofmngr.curve.loadCurve",
						"Load curve") ;
				String strLab = param.getString("proofmngr.curve.spotCurve",
						"Spot curve") ;
				// The user picks from the stored spot curve names; a null result means nothing was
				// chosen, and the curve is left untouched.
				String[] strList = ProofCurveDataManager.getProofSpotCurveList();
				JDialog owner = UIUtil.getTopDialog(ProofToneEditPane.this);
				String curveName = ChooserDialog.getChoosedOption(owner, title,
						strLab, strList) ;
				
				if(curveName == null) {
					return ;
				}
				
				// The chosen curve is always read as PROOF_TONE_SPOT. Only its spot sampling's
				// data, UI control points and node status are set onto samplingValue.
				ProofToneCurve anotherCurve = 
					ProofCurveDataManager.getProofToneCurve(
						curveName,
						CurveType.PROOF_TONE_SPOT) ;
				ToneSamplingValue36 anotherSampling = anotherCurve.getSpotSampling() ;
				samplingValue.setSamplingData(anotherSampling.getSamplingData());
				samplingValue.setUICtrlPoints(anotherSampling.getUICtrlPoints());
				samplingValue.setCtrlNodeStatusVal(anotherSampling.getCtrlNodeStatusVal());
				
				redrawCanvas() ;
				redrawSamplingArea() ;
			}
		});
		}
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#removeListeners()
	 */
	@ImplementsInterface
	public void removeListeners() {
	}

	public void setSamplingValue(int index, float val) {
		
	}

	public ToneSamplingValue36 getSamplingValue36() {
		return null;
	}

	public ToneCanvas36 getToneCanvas36() {
		return null;
	}
}
