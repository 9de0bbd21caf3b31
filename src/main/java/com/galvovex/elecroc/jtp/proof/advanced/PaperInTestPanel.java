/*
 * A panel and modal dialog for the paper-in test settings: a sheet count and a min/max range, plus
 * a label listing evenly spaced points between them. setParamDataToUI loads the three numbers from
 * the advanced parameters and recomputes the points, and key listeners recompute them on every key
 * release. getParamDataFromUI writes the field values back. showDialog edits a clone of the data
 * in a fresh panel and copies it into this panel only when OK is pressed.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
*插纸测试信息
*
*/
public class PaperInTestPanel extends JPanel  implements IParamUI{
	private static final long serialVersionUID = -4969522379446619001L;
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Set by setParamDataToUI. showDialog clones it, so it must be set before the dialog opens.
	 */
	private ProofParamData paramData;
	/**印张数*/
	private JLabel printTestCountLabel = new JLabel(param.getResourceString("proof.advancedParam.printTestCount"));
	private IntField printTextCountField = new IntField(1,16,4);
	/**最大*/
	private JLabel maxLabel = new JLabel(param.getResourceString("proof.advancedParam.max"));
	private IntField maxField = new IntField(1,141,141);
	/**最小*/
	private JLabel minJLabel = new JLabel(param.getResourceString("proof.advancedParam.min"));
	private IntField minField = new IntField(1,141,1);
	private JLabel printLabel = new JLabel(param.getResourceString("proof.advancedParam.print"));
	private JLabel printBlockJLabel = new JLabel("1");
	
	private JButton okButton = new JButton(param.getString("word.ok", "确定"));
	private JButton cancelButton = new JButton(param.getString("word.cancel", "取消"));	
	
	/**印张信息*/
	private int printCount = 4;
	/**
	 * These hold the values last parsed by changePrintBlock.
	 */
	private int printMax = 141;
	private int printMin = 1;
	/**
	 * changePrintBlock clears and refills this list in place; getBlockList hands out this same
	 * list.
	 */
	private ArrayList<Integer> blockList = new ArrayList<Integer>();
	/**
	 * Reset at the start of each showDialog call and set true only by the OK listener.
	 */
	public boolean isOkPressed = false;
	
	public int getPrintCount() {
		return printCount;
	}

	public void setPrintCount(int printCount) {
		this.printCount = printCount;
	}

	public ArrayList<Integer> getBlockList() {
		return blockList;
	}

	public void setBlockList(ArrayList<Integer> blockList) {
		this.blockList = blockList;
	}

	public PaperInTestPanel(){
		this.initComponents();
		this.regListeners();
	}
	
	/**
	 * This method is called from within the constructor to initialize
	 * the form.
	 */
	private void initComponents() {
		this.setLayout(new GridBagLayout());
		this.add(printTestCountLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(5, 5, 5, 5), 0,0));
		this.add(printTextCountField, new GridBagConstraints(1, 0, 1, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(5, 5, 5, 5), 0,0));
		
		this.add(minJLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(5, 5, 5, 5), 0,0));
		this.add(minField, new GridBagConstraints(1, 1, 1, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(5, 5, 5, 5), 0,0));
		
		this.add(maxLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(5, 5, 5, 5), 0,0));
		this.add(maxField, new GridBagConstraints(1, 2, 1, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(5, 5, 5, 5), 0,0));
		
		this.add(printLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(5, 5, 5, 5), 0,0));
		// Shares row 3 with printLabel; the 65-pixel left inset places the point list after the
		// label text.
		this.add(printBlockJLabel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(5, 65, 5, 5), 0,0));
	}
	
	public void setParamDataToUI(IParamData paramData,IProperties properties){
		this.paramData = (ProofParamData)paramData;
		// The stored numbers become field text and the points are rebuilt from them; properties is
		// not used.
		printTextCountField.setText(String.valueOf(this.paramData.getAdvancedParam().fz_InPaperCount));
		minField.setText(String.valueOf(this.paramData.getAdvancedParam().fz_InPaperMin));
		maxField.setText(String.valueOf(this.paramData.getAdvancedParam().fz_InPaperMax));
		changePrintBlock();
	}
	
	public void getParamDataFromUI(IParamData paramData){
		ProofParamData data = (ProofParamData)paramData;
		// Each field's text must parse as an integer, or Integer.valueOf throws
		// NumberFormatException.
		int count = Integer.valueOf(printTextCountField.getText()) ;
		int max = Integer.valueOf(maxField.getText()) ;
		int min = Integer.valueOf(minField.getText());
		data.getAdvancedParam().fz_InPaperCount = count;
		data.getAdvancedParam().fz_InPaperMax = max;
		data.getAdvancedParam().fz_InPaperMin = min;
	}
	
	
	/**
	 * @param parentComp 父容器，用于显示位置使用
	 */
	public void showDialog(Component parentComp) {
		try {
			isOkPressed = false;
			// The dialog edits a separate panel and a clone of the data, so closing without OK
			// leaves this panel and its data unchanged.
			PaperInTestPanel paperInTestPanel = new PaperInTestPanel();
			ProofParamData datas = (ProofParamData)paramData.clone();
			JDialog owner = UIUtil.getTopDialog(parentComp); // 父级Dialog
			final JDialog dialog = new JDialog(owner, param.getResourceString("proof.advancedParam.paperInTestTitle"), true);
			// okButton and cancelButton belong to this panel, not the new one; removeListeners
			// clears their action listeners.
			JPanel buttonCtrlPane = ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton });
			//加监听
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					isOkPressed = true;
					dialog.dispose();
				}
			});

			paperInTestPanel.setParamDataToUI(datas,null);
			
			JPanel contentPane = new ECGridPanel(new BorderLayout());
			contentPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			contentPane.add(paperInTestPanel, BorderLayout.CENTER);
			contentPane.add(buttonCtrlPane, BorderLayout.SOUTH);
			JPanel packPane = new JPanel(new BorderLayout());
			packPane.add(contentPane, BorderLayout.CENTER);
			dialog.setContentPane(packPane);
			UIUtil.configOkCancelButton(okButton, cancelButton);
			UIUtil.setAllTransparent(dialog.getContentPane(), false);
			dialog.pack();
			dialog.setLocationRelativeTo(owner);
			// Replaces the size chosen by pack with a fixed size.
			dialog.setSize(294, 254);
			// The dialog is modal, so this call blocks until OK disposes it or the window is
			// closed.
			dialog.setVisible(true);
			dialog.dispose();
			if (isOkPressed) {
				// The clone takes the dialog panel's values, then this panel reloads from it,
				// which also recomputes its points.
				paperInTestPanel.getParamDataFromUI(datas);
				this.setParamDataToUI(datas,null);
			}
		} catch (Throwable thrown) {
			// Rethrows any failure unchanged, including checked exceptions, without declaring
			// them.
			throw sneakyRethrow(thrown);
		}
	}
	
	public void regListeners(){
		
		// Each of the three fields recomputes the points on key release; the text must parse as an
		// integer at that moment.
		printTextCountField.addKeyListener(new KeyAdapter(){
			@Override
			public void keyReleased(KeyEvent event) {
				changePrintBlock();
			}
		});
		
		this.minField.addKeyListener(new KeyAdapter(){
			@Override
			public void keyReleased(KeyEvent event) {
				changePrintBlock();
			}	
			
		});
		
		this.maxField.addKeyListener(new KeyAdapter(){
			@Override
			public void keyReleased(KeyEvent event) {
				changePrintBlock();
			}
			
		});
	}
	
	/**
	 * Reads the three fields, copies them into printCount, printMax and printMin, and rebuilds
	 * blockList and the label together.
	 */
	private void changePrintBlock() {
		int count = Integer.valueOf(printTextCountField.getText()) ;
		int max = Integer.valueOf(maxField.getText()) ;
		int min = Integer.valueOf(minField.getText());
		printCount = count;
		printMax = max;
		printMin = min;
		String printStr = String.valueOf(min);
		blockList.clear();
		blockList.add(min);
		// A count of 1 or less keeps only min; for example, count 1 with min 5 shows "5".
		if (count > 1){
			// When min is not below max, no range exists: the label shows No Point and blockList
			// ends empty.
			if (min < max) {
				// The division is done in float, so the step keeps its fraction. For min
				// 1, max 141 and count 4, 140/3 = 46.67, giving points 1 47 94 141.
				float average = (float) (max - min) / (count - 1);
				for (int i = 1; i <= count -2 ;i ++) {
					// The int cast drops the fraction of each interior point. max is then appended
					// exactly rather than computed from the step.
					printStr +=" "+ String.valueOf((int)(min + average*i));
					blockList.add((int)(min + average*i));
				}
				printStr += " " +String.valueOf(max);
				blockList.add(max);
			} else {
				printStr = "No Point";
				blockList.clear();
			}
		}
		
		printBlockJLabel .setText(printStr);
	}

	public void removeListeners() {
		// Only the OK and Cancel buttons' action listeners are cleared here.
		UIUtil.removeAllActionListeners(new JButton[] { okButton, cancelButton });
	}

	/**
	 * 不声明地抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
		// The unchecked cast to T is erased, so the original throwable is thrown as-is. The return
		// type lets callers write throw sneakyRethrow(...), so the compiler sees the path end.
		throw (T) thrown;
	}
}
