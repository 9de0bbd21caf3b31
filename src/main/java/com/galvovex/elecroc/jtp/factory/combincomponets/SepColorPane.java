/*
 * Provides one row for a separation setting: a label, a combo for the separation name, a combo for
 * its color and an integer spinner for a repeat count. On construction it registers itself and the
 * color combo with FactoryManager under paramName, and the name combo under sepName, so the
 * manager can fill and look them up. setParam and getParam convert the three values to and from
 * one semicolon-joined string.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SepColorPane extends JPanel {
    private static final long serialVersionUID = -2171180022612667484L;
    private FactoryManager factoryManager;
    private String nameDisc;
    private String sepName;
    private String paramName;
    private ParamCombo combo;
    private ParamCombo sepNameCombo;
    private JIntSpinner spinner;
    public SepColorPane(FactoryManager factoryManager,String sepName, String paramName, String nameDisc) {
        this.factoryManager = factoryManager;
        this.sepName= sepName;
        this.paramName = paramName;
        this.nameDisc = nameDisc;
        jbInit();
    }

    private void jbInit() {
        JLabel sepLabel = new JLabel();
        sepLabel.setText(nameDisc);
        sepNameCombo = new ParamCombo();
        combo = new ParamCombo();
        // The repeat count is limited to the range 1 to 4.
        spinner =new JIntSpinner(1, 1, 4, 1);
        spinner.setOpaque(true);
        double[][] size = {{20, 20, 8,    90, 8,    110,8, TableLayout.FILL, 0},
                {TableLayout.FILL, 20, TableLayout.FILL}};
        setLayout(new TableLayout(size));
        add(sepLabel, "1,1,l,f");
        add(sepNameCombo, "3,1,f,f");
        add(combo, "5,1,f,f");
        add(spinner, "7,1,f,f");
        factoryManager.putComp(paramName, this);
        factoryManager.putParamCombo(paramName, combo);
        factoryManager.putParamCombo(sepName, sepNameCombo);
    }
    public void setParam(String param) {
    	// Fewer than three parts leave the controls unchanged. A third part that is not an integer
    	// makes Integer.parseInt throw NumberFormatException.
    	String[] params = param.split(";");
    	// expects "sepName;sepColor;repeatNum"
    	if(params.length > 2){
    		sepNameCombo.setSelectedItem(params[0]);
    		combo.setSelectedItem(params[1]);
    		spinner.setValue(Integer.parseInt(String.valueOf(params[2])));
    	}
    }
    /**
     * Produces the format that setParam reads, for example "S1;Cyan;2". A combo with no selection
     * contributes the text "null".
     */
    public String getParam() {
    	String param = "";
    	String sepName = (String)sepNameCombo.getSelectedItem();
    	String sepColor = (String)combo.getSelectedItem();
    	String repeatNum = String.valueOf(spinner.getValue());
    	param = sepName+";"+sepColor+";"+repeatNum;
        return param;
    }
    /**
     * Delegates to the spinner, so the pane's answer reflects whether the spinner's current input
     * can release focus.
     */
    public boolean isShouldYieldFocus(){
    	return spinner.isShouldYieldFocus();
    }
}
