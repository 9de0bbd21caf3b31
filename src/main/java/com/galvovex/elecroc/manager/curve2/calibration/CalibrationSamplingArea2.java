/*
 * Edits a calibration curve as up to 24 control nodes typed into a grid of 48 number fields, each
 * node an x,y pair in percent from 0 to 100. A typed value fires actionPerformed, which reads the
 * pair and edits the shared perX, perY and iCount through addNode or delNode. updateSamplingValue
 * then samples the polyline at 24 fixed x positions and passes the values and the node string to
 * the delegate, which is then told to redraw. refreshTextField and redraw work the other way,
 * loading nodes from pane units or from a stored string and rewriting the fields through
 * refreshFocusNode.
 */
package com.galvovex.elecroc.manager.curve2.calibration;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.DrawablePane;
import com.galvovex.elecroc.model.curve.ICoordinate;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;
import com.galvovex.elecroc.model.curve.tone.JSanCiYangTiao;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

public class CalibrationSamplingArea2 extends DrawablePane implements ICoordinate, ActionListener {
	private static final long serialVersionUID = 5134454059911352102L;
	
	final int MAXIMUM_NODES = 24;
	final int MINIMUM_LAPSE = 0;
	/**
	 * Nodes arrive in pane units from 0 to 200, and refreshTextField divides by these to get
	 * percent.
	 */
	final int PANE_WIDTH = 200;
	final int PANE_HEIGHT = 200;
	/**
	 * ROWS times COLS gives 48 grid cells, one for each text field.
	 */
	final int ROWS = 8;
	final int COLS = 6;
	final int HGAP = 10;
	final int VGAP = 8;
	
	private FloatField[] myTextField; //输入结点值的48个文本框
	/**
	 * Node n is shown in fields 2n (x) and 2n+1 (y); only the first iCount slots are live, and
	 * later slots keep whatever values they last held.
	 */
	private float[] perX = new float[24]; //记录最多24个节点位置
	private float[] perY = new float[24];
	private int iCount = 2; //当前节点数
	
	// 委托代理
	private IEventNotifyDelegate delegate;

	/**
	 * The layout must be set before initialize adds the fields, and setDefault must run after it
	 * because refreshFocusNode writes into the fields.
	 */
	public CalibrationSamplingArea2(CalibrationEditPane delegate) {
		this.delegate = delegate;
		setLayout(new GridLayout(ROWS, COLS, HGAP, VGAP));
		initialize();
		setDefault();
	}

	private void initialize() {
		myTextField = new FloatField[48];
		String tipText = SystemParam.getInstance().getString("param.Output.confineRange", "0.00--100.00");
		// i runs 0,2,...,14 and each pass adds six fields, so grid row i/2 shows nodes i/2, i/2+8
		// and i/2+16; row 0, for example, holds fields 0,1,16,17,32,33.
		for (int i = 0; i / 2 < 8; i += 2) {
			myTextField[i] = new FloatField();
			myTextField[i].setSignedSupport(false);
			myTextField[i].setMax(100.0F);
			myTextField[i].setMin(0.0F);
			myTextField[i].setMaximumFractionDigits(2);
			// 输入界限提示
			myTextField[i].setToolTipText(tipText);
			add(myTextField[i]);
			myTextField[i].addActionListener(this);

			myTextField[i + 1] = new FloatField();
			myTextField[i + 1].setSignedSupport(false);
			myTextField[i + 1].setMax(100.0F);
			myTextField[i + 1].setMin(0.0F);
			myTextField[i + 1].setMaximumFractionDigits(2);
			// 输入界限提示
			myTextField[i + 1].setToolTipText(tipText);
			add(myTextField[i + 1]);
			myTextField[i + 1].addActionListener(this);

			myTextField[i + 16] = new FloatField();
			myTextField[i + 16].setSignedSupport(false);
			myTextField[i + 16].setMax(100.0F);
			myTextField[i + 16].setMin(0.0F);
			myTextField[i + 16].setMaximumFractionDigits(2);
			// 输入界限提示
			myTextField[i + 16].setToolTipText(tipText);
			add(myTextField[i + 16]);
			myTextField[i + 16].addActionListener(this);

			myTextField[i + 17] = new FloatField();
			myTextField[i + 17].setSignedSupport(false);
			myTextField[i + 17].setMax(100.0F);
			myTextField[i + 17].setMin(0.0F);
			myTextField[i + 17].setMaximumFractionDigits(2);
			// 输入界限提示
			myTextField[i + 17].setToolTipText(tipText);
			add(myTextField[i + 17]);
			myTextField[i + 17].addActionListener(this);

			myTextField[i + 32] = new FloatField();
			myTextField[i + 32].setSignedSupport(false);
			myTextField[i + 32].setMax(100.0F);
			myTextField[i + 32].setMin(0.0F);
			myTextField[i + 32].setMaximumFractionDigits(2);
			// 输入界限提示
			myTextField[i + 32].setToolTipText(tipText);
			add(myTextField[i + 32]);
			myTextField[i + 32].addActionListener(this);

			myTextField[i + 33] = new FloatField();
			myTextField[i + 33].setSignedSupport(false);
			myTextField[i + 33].setMax(100.0F);
			myTextField[i + 33].setMin(0.0F);
			myTextField[i + 33].setMaximumFractionDigits(2);
			// 输入界限提示
			myTextField[i + 33].setToolTipText(tipText);
			add(myTextField[i + 33]);
			myTextField[i + 33].addActionListener(this);
		}

		// Focus order follows the array index, so Tab walks down one column of eight nodes before
		// moving to the next column.
		for (int i = 0; i < 48; i++) {
			if (i + 1 < 48) {
				myTextField[i].setNextFocusableComponent(myTextField[i + 1]);
			}
		}
	}

	// 找到一个数左边的节点
	private int leftNodeIndex(float percent) {
		// With node x values 0,50,100 and percent 30 the loop stops at i=1 and returns 0; a
		// percent at or past the last x returns iCount-1.
		int i = 1;
		while (i < iCount && !(percent < perX[i])) {
			i++;
		}
		return i - 1;
	}

	// 找到一个数右边的节点
	private int rightNodeIndex(float percent) {
		// With the same nodes, percent 30 returns 1; a percent at or past the last x returns
		// iCount, the slot after the end.
		int i = 0;
		while (i < iCount && !(percent < perX[i])) {
			i++;
		}
		return i;
	}

	// 如果一个正在被输入的数已经是个存在的结点，返回该节点；否则返回-1
	private int mostClose(float percent) {
		// Percent 50 gives left index 1 and 50-50 <= 0, so node 1 is returned and edited instead
		// of duplicated; percent 30 gives left 0 (30 > 0), then right 1 (50-30 is not below 0), so
		// -1 is returned.
		int i = leftNodeIndex(percent);
		if (percent - perX[i] <= 0)
			return i; // 把它认为是旧的点，因此结点不与有等价比较（浮点数的相等）
		i = rightNodeIndex(percent);
		if (perX[i] - percent < 0)
			return i;
		return -1;
	}

	// 开始点和结束点的x值不能改变
	private boolean fixableNode(int i) {
		if (i != 0 && i != (iCount - 1)) {
			return false;
		} else {
			return true;
		}
	}

	// 在param1(x)、param2(y)给出的折线上线性插值，求x为i处的y值
	private double calcY(int i, float[] param1, float[] param2, int iNumber) {
		// Interpolates from the right end of the first segment that holds i: for nodes
		// (0,0),(50,20),(100,100) and i=75, slope 80/50=1.6 gives 1.6*(75-100)+100=60. An i that
		// falls in no segment yields 0.
		double temp = 0;
		for (int k = 0; k < iNumber - 1; k++) {
			if (param1[k] <= i && i <= param1[k + 1]) {
				temp = (param2[k + 1] - param2[k]) / (param1[k + 1] - param1[k]) * (i - param1[k + 1]) + param2[k + 1];
				break;
			}
		}
		return temp;
	}

	/*
	 * 计算24个采样点并与控制结点一起回传给代理
	 */
	private void updateSamplingValue() {
		// The copies are full length; total limits calcY to the live nodes.
		float[] xSet = getCoordinateX2();
		float[] ySet = getCoordinateY();
		int total = getTotalNumber();
		float[] val24 = new float[24];
		// 计算xSet y中的相应的点 0,1,3,5,10,15,...,90,95,98,100
		val24[0] = JSanCiYangTiao.convert(calcY(0, xSet, ySet, total));
		val24[1] = JSanCiYangTiao.convert(calcY(1, xSet, ySet, total));
		val24[2] = JSanCiYangTiao.convert(calcY(3, xSet, ySet, total));
		// i from 3 to 21 gives x = 5,10,...,95, nineteen samples, which with 0, 1, 3, 98 and 100
		// fill all 24 slots.
		for (int i = 3; i < 22; i++) {
			val24[i] = JSanCiYangTiao.convert(calcY((i - 2) * 5, xSet, ySet, total));
		}
		val24[22] = JSanCiYangTiao.convert(calcY(98, xSet, ySet, total));
		val24[23] = JSanCiYangTiao.convert(calcY(100, xSet, ySet, total));
		// Control nodes as "x,y" pairs separated by spaces.
		String controlPoints = getCoordinate();
		// Call back
		delegate.updateCurveSampling(val24, controlPoints);
	}

	private void addNode(float percentx, float percenty) {// 如果节点不存在,添加新节点
		int n = mostClose(percentx);
		// The end nodes keep their x, so only their y changes.
		if (fixableNode(n)) { // 是开始点或结束点
			percentx = perX[n]; // X坐标不可调整
		}

		if (n >= 0) { // 如果结点存在,只作Y坐标的调整
			perX[n] = percentx;
			perY[n] = percenty;
		} else { // 否则,增加结点
			// With 24 nodes a new x is dropped, but the sampling is still refreshed below.
			if (iCount < MAXIMUM_NODES) {
				// Inserting at the right-hand index keeps x ascending: adding 70 to 0,50,100 gives
				// index 2, moves 100 to slot 3 and puts 70 in slot 2.
				int i = rightNodeIndex(percentx);
				for (int k = iCount; k > i; k--) {
					perX[k] = perX[k - 1];
					perY[k] = perY[k - 1];
				}

				iCount++;
				perX[i] = percentx;
				perY[i] = percenty;
			}
		}

		// 更新样式数据
		updateSamplingValue();
	}

	private void delNode(int iNodeDeleted) {// 删除一个节点
		// Shifts the later nodes down one; the old last slot keeps its values but lies outside
		// iCount.
		for (int i = iNodeDeleted; i < iCount - 1; i++) {
			perX[i] = perX[i + 1];
			perY[i] = perY[i + 1];
		}
		iCount--;
	}

	// 模拟控件输入检查过程
	private void inputAction(Object textField) { //响应输入事件,采集数据,根据需要修改结点数值,设置点坐标显示
		// Field 0 is always disabled by refreshFocusNode, so it cannot fire and the search starts
		// at 1.
		int i = 1;
		// 查找事件源对应的输入框
		while (textField != myTextField[i]) {
			i++;
		}
		// Only fields 0-47, the 24 nodes, are taken from input; later fields are ignored.
		if (i >= 2 * MAXIMUM_NODES) {
			return;
		}

		float percentx = 0;
		float percenty = 0;
		boolean bIsCoorX;
		// Even indices are x fields and odd ones y fields; the other half of the pair is read from
		// the neighbouring field.
		if (i % 2 == 0) {
			bIsCoorX = true;
		} else {
			bIsCoorX = false;
		}

		if (bIsCoorX) {
			percentx = myTextField[i].getFloatValue();
			percenty = myTextField[i + 1].getFloatValue();
			// A zero reading is written back so the field shows an explicit zero.
			if (percentx == 0) {
				myTextField[i].setText("0");
			}

			if (percenty == 0) {
				myTextField[i + 1].setFloatValue(0.0f);
			}
		} else {
			percentx = myTextField[i - 1].getFloatValue();
			percenty = myTextField[i].getFloatValue();
			if (percentx == 0) {
				myTextField[i - 1].setFloatValue(0.0f);
			}

			if (percenty == 0) {
				myTextField[i].setFloatValue(0.0f);
			}
		}

		// Indices below 2*iCount belong to existing nodes; anything else is the blank pair after
		// the last node and becomes a new node.
		if ((i > 0) && (i < 2 * iCount)) {
			// The last node's x field is disabled, so for the end nodes only their y fields reach
			// this branch.
			if (i == 1 || i == (2 * iCount - 1)) { // 头尾点,只允许修改Y坐标
				float yVal = myTextField[i].getFloatValue();
				if (i == 1) {
					perY[0] = yVal;
				} else {
					perY[iCount - 1] = yVal;
				}
				// 更新样式数据
				updateSamplingValue();
			} else { // 中间点,可以同时修改X,Y坐标值
				// Deleting and re-adding moves an edited x to its sorted place; on nodes
				// 0,30,60,100, setting node 1 to x 60 leaves 0,60,100 and mostClose then
				// overwrites node 60's y, so three nodes remain.
				delNode(i / 2);
				addNode(percentx, percenty);
			}
		} else {
			addNode(percentx, percenty);
		}

		// 重画画布
		delegate.redrawCanvas();
		// 更新当前坐标点
		refreshFocusNode(i / 2);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// 模拟控件输入检查过程
		inputAction(e.getSource());
	}

	public int doubleToInt(double doublez) {
		// Adds 0.5 and truncates, so 2.5 becomes 3 and 2.4 becomes 2.
		return (int) (doublez + 0.5);
	}

	// 显示选中的节点
	private void refreshFocusNode(int iNodeFocused) {
		// With two nodes, fields 0-3 are filled, 0 and 2 are disabled, 4-5 stay blank and enabled,
		// 6-47 turn grey and disabled, and focus goes to 4.
		int mx = 0;
		int nx = 0;
		String temp = "";
		int MAX_TEXTNUMBER = 48;

		// 已经有的输入框置入相应数据并改变当前结点的颜色
		while (mx < iCount) {
			if (mx == iNodeFocused) { // 已经有的输入框置入相应数据并改变当前结点的颜色
				myTextField[nx].setForeground(Color.red);
				myTextField[nx + 1].setForeground(Color.red);
			} else {
				myTextField[nx].setForeground(Color.black);
				myTextField[nx + 1].setForeground(Color.black);
			}

			myTextField[nx].setBackground(Color.white);
			myTextField[nx].setEnabled(true);
			temp = Float.toString(perX[mx]);
			myTextField[nx].setText(temp);

			myTextField[nx + 1].setBackground(Color.white);
			myTextField[nx + 1].setEnabled(true);
			temp = Float.toString(perY[mx]);
			myTextField[nx + 1].setText(temp);

			mx++;
			nx += 2;
		}

		// 开始点和结束点只能修改Y值
		myTextField[0].setEnabled(false);
		// nx-2 is the x field of the last node.
		myTextField[nx - 2].setEnabled(false);

		int tmp = nx;
		// While fewer than 24 nodes exist, the pair after the last node is left blank and enabled
		// for typing a new node.
		if (nx <= MAX_TEXTNUMBER - 2) {
			myTextField[nx].setText("");
			myTextField[nx].setBackground(Color.white);
			myTextField[nx].setEnabled(true);

			myTextField[nx + 1].setText("");
			myTextField[nx + 1].setBackground(Color.white);
			myTextField[nx + 1].setEnabled(true);
		}

		// 未启用输入框清空、背景改为浅灰并禁用
		if (nx <= (MAX_TEXTNUMBER - 4)) {
			nx += 2;
			while (nx < MAX_TEXTNUMBER) {
				myTextField[nx].setText("");
				myTextField[nx].setBackground(new Color(245, 245, 245));
				myTextField[nx].setEnabled(false);
				nx++;
			}
		}
		// With 24 nodes no blank pair exists and focus is left unchanged.
		if (tmp <= MAX_TEXTNUMBER - 2)
			myTextField[tmp].requestFocus();
			
	}

	// 显示所有节点
	public void refreshTextField(int iTotalNumber, float[] x, float[] y, int iNodeFocused) {
		iCount = iTotalNumber;
		// x值的精度控制,由于在canvas中x方向的变化范围限定在0.0---PANE_WIDTH之间
		// PANE_WIDTH的倍数精度计算方法，将变化范围映射成0.0---100.00
		for (int i = 0; i < iTotalNumber; i++) {
			// Pane units become percent with two decimals, e.g. x=57 gives 57/200*100 = 28.5.
			perX[i] = CalculateUtil.round(x[i] / PANE_WIDTH * 100.0f, 2);
			perY[i] = CalculateUtil.round(y[i] / PANE_HEIGHT * 100.0f, 2);
		}
		refreshFocusNode(iNodeFocused);
	}

	// 从CurveSamplingValue实例中读数据并重画
	@Override
	public void redraw(CurveSamplingValue samplingValue) {
		// The string holds "x,y x,y" in percent; doubling gives pane units that refreshTextField
		// halves back, so "25,40" ends as 25.0,40.0. The do-while reads at least one pair, so an
		// empty string makes nextToken throw NoSuchElementException, and reading stops after 24
		// pairs.
		String ctrlNodeStr = samplingValue.getUICtrlPoints();
		ctrlNodeStr = ctrlNodeStr.replaceAll(",", " ").trim();
		StringTokenizer szStr = new StringTokenizer(ctrlNodeStr, " ");
		int iTotalNumber = 0;
		float[] x = new float[24];
		float[] y = new float[24];
		do {
			x[iTotalNumber] = (Float.parseFloat(szStr.nextToken()) * 2);
			y[iTotalNumber] = (Float.parseFloat(szStr.nextToken()) * 2);
		} while (++iTotalNumber < MAXIMUM_NODES && szStr.hasMoreTokens());
		refreshTextField(iTotalNumber, x, y, -1);
		repaint();
	}

	public void setDefault() {
		int totalNode = 2;
		// The two end nodes in pane units become (0,0) and (100,100) in percent.
		float[] x = { MINIMUM_LAPSE, PANE_WIDTH };
		float[] y = { MINIMUM_LAPSE, PANE_HEIGHT };
		refreshTextField(totalNode, x, y, -1);
	}

	@Override
	@ImplementsInterface
	public int[] getCoordinateX() {
		return null;
	}

	public float[] getCoordinateX2() {
		// Copies all 24 slots, including those past iCount; getTotalNumber tells callers how many
		// are live.
		float []xSet = new float[perX.length];
		System.arraycopy(perX, 0, xSet, 0, perX.length);
		return xSet;
	}
	
	@Override
	@ImplementsInterface
	public float[] getCoordinateY() {
		float []ySet = new float[perY.length];
		System.arraycopy(perY, 0, ySet, 0, perY.length);
		return ySet;
	}

	@Override
	@ImplementsInterface
	public int getTotalNumber() {
		return iCount;
	}

	@Override
	@ImplementsInterface
	public String getCoordinate() {
		// Builds "x,y" pairs separated by spaces with the trailing space trimmed, e.g. "0.0,0.0
		// 100.0,100.0", the same layout redraw parses.
		StringBuffer szStr = new StringBuffer();
		for (int i = 0; i < iCount; i++) {
			szStr.append(new StringBuilder(String.valueOf(perX[i])).append(",").append(perY[i])
					.append(" ").toString());
		}

		return szStr.toString().trim();
	}
}
