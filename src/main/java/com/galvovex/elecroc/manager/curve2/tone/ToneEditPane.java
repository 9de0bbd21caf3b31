/*
 * Edits a tone curve through two views that share one Curve: a canvas where nodes are dragged and
 * a sampling area that lists the node values. initialize builds the canvas and sampling area
 * first, then the position labels and setting pane, and only then adds all four to this pane. The
 * canvas reports mouse moves through setMouseLocation and node changes through
 * repaintSamplingArea. redrawCanvas and reset bring the canvas back in line with the curve's
 * current sampling.
 */
package com.galvovex.elecroc.manager.curve2.tone;

import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.manager.curve2.Curve;
import com.galvovex.elecroc.manager.curve2.CurveEditPane;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneCanvas;
import com.galvovex.elecroc.model.curve.tone.ToneCanvas36;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingArea;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JButton;

/** Editor of a tone (dot gain) curve: nodes dragged on the canvas, the values of the nodes in the sampling area. */
public class ToneEditPane extends CurveEditPane {
	private static final long serialVersionUID = 1L;
	private ToneCanvas toneCanvas;

	public ToneEditPane(Curve curve) {
		super(curve);
	}

	@Override
	protected void initialize() {
		// This must run before addComponents, because it creates toneCanvas and samplingArea;
		// without it, null components would be added.
		initEditPane();
		initPositionReport();
		initSettingPane();
		UIUtil.addComponents(this, new Component[] { toneCanvas, samplingArea, positionReportPane, settingPane });
	}

	@Override
	protected void initEditPane() {
		toneCanvas = new ToneCanvas(this);
		// The canvas is 201 pixels square, pixels 0 to 200, so two pixels make one percent (see
		// setMouseLocation).
		toneCanvas.setBounds(15, 12, 201, 201);
		samplingArea = new ToneSamplingArea(this);
		samplingArea.setBounds(230, 2, 400, 218);
	}

	/** Puts the dialog's OK and Cancel buttons at the right of the setting area. */
	public void setDialogBtnLocation(JButton[] btns, CurveType curveType) {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		// The buttons are 95 pixels apart and 80 wide, so the last one ends 15 pixels short of
		// 640. For two buttons, x starts at 450, the second button goes to 545, and it ends at
		// 625.
		int x = 640 - btns.length * 95;
		for (JButton btn : btns) {
			ui.installButtonUI(btn);
			btn.setBounds(x, 55, 80, 25);
			settingPane.add(btn);
			x += 95;
		}
	}

	@Override
	public void redrawCanvas() {
		toneCanvas.redraw(curve.getCurrentSampling());
	}

	@Override
	protected void reset() {
		// toneCanvas is a field of this subclass that the base class never sees, so its
		// coordinates are reset here before the base reset runs.
		toneCanvas.resetCoor();
		super.reset();
	}

	/**
	 * The cast is valid because initEditPane always stores a ToneSamplingArea in samplingArea.
	 */
	public void repaintSamplingArea(int iTotalNumber, int[] xSet, float[] ySet, int iNodeFocused) {
		((ToneSamplingArea) samplingArea).refreshTextField(iTotalNumber, xSet, ySet, iNodeFocused);
		samplingArea.repaint();
	}

	public void setMouseLocation(Point pt) {
		// Halving the canvas pixel and rounding gives a percent. Pixel 7 gives 3.5 + 0.5 = 4, and
		// pixel 201 gives 101. The (int) cast truncates toward zero, so pixel -1 still gives 0.
		int x = (int) (pt.x / 2.0 + 0.5);
		int y = (int) (pt.y / 2.0 + 0.5);
		StringBuilder sx = new StringBuilder(param.getString("label.input", "Input:"));
		StringBuilder sy = new StringBuilder(param.getString("label.output", "Output:"));
		// Outside 0 to 100, only the prefixes are shown, so the labels never show a value off the
		// curve's range.
		if (x >= 0 && x <= 100 && y >= 0 && y <= 100) {
			sx.append(x);
			sy.append(y);
		}
		pointXLabel.setText(sx.toString());
		pointYLabel.setText(sy.toString());
	}

	public ToneSamplingValue getSamplingValue() {
		return (ToneSamplingValue) curve.getCurrentSampling();
	}

	public ToneSamplingValue36 getSamplingValue36() {
		return null;
	}

	public ToneCanvas36 getToneCanvas36() {
		return null;
	}
}
