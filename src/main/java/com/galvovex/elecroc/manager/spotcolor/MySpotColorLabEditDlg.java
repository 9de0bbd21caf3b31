/*
 * A modal Swing dialog for naming a LAB-based PantoneSpotColor and choosing its value in a
 * LABColorChooser. The constructor builds the widgets, loads the name and color from the given
 * object, then registers the handlers. That order is required because both later steps use widgets
 * that initialize creates. For a new color, OK checks four things in turn: that the name is not
 * empty, that L, A and B are not all zero, that the name filter accepts it, and that it is not
 * "hidden". Only then does OK rename the color and close. After the modal setVisible returns, the
 * caller reads isOperationAbandoned, getSpotName and getSpotColor.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.NameFilter;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MySpotColorLabEditDlg extends JDialog implements IParamUI {

    /**
     * Source of every visible text, each looked up by a key with a default text passed alongside.
     */
    private SystemParam param = SystemParam.getInstance();

    private ECGridPanel bgPane;
    private JLabel spotNameLab;
    private FilterField spotNameField;
    private LABColorChooser colorChooserPane;
    private JButton okBtn, cancelBtn;
    private PantoneSpotColor spotColor;
    /**
     * Decides whether a new name may be used; OK shows an "already exists" warning for any name it
     * does not accept.
     */
    private NameFilter nameFilter;
    /**
     * True when editing an existing color: the name is locked and OK skips every check, including
     * the zero-value check.
     */
    private boolean isEdit;
    /**
     * Set true by Cancel or the close box and false by a successful OK; it starts as false.
     */
    private boolean isAbandoned;

    public MySpotColorLabEditDlg(Dialog owner,String title, PantoneSpotColor spotColor, boolean isEdit,NameFilter filter) {
        // Modal, so the caller blocks in setVisible until one of the handlers calls dispose.
        super(owner, title, true);
        this.nameFilter = filter;
        this.spotColor = spotColor;
        this.isEdit = isEdit;
        initialize();
        // Runs after initialize because loadSpotColor writes into the field and chooser created
        // there; the paramData argument is ignored and the spotColor field is used instead.
        setParamDataToUI(spotColor, null);
        regListeners();
    }

    private void initialize() {
        bgPane = new ECGridPanel();
        bgPane.setLayout(new BorderLayout());
        JPanel namePane = new JPanel(new GridBagLayout());
        namePane.setOpaque(false);
        Dimension lblSize = new Dimension(100, 22);
        spotNameLab = new JLabel(param.getString("spot.name", "Spot color name"));
        spotNameLab.setPreferredSize(lblSize);
        spotNameLab.setMinimumSize(lblSize);
        spotNameField = new FilterField();
        // Limits the name to the field's illegal-character rules and to at most 35 characters.
        spotNameField.setIllegalChars(FilterField.FILE_NAME_INVALIDATE);
        spotNameField.setMaxLength(35);
        Dimension txtSize = new Dimension(150, 22);
        spotNameField.setPreferredSize(txtSize);
        spotNameField.setSize(txtSize);
        spotNameField.setMinimumSize(txtSize);
        spotNameField.setDefaultIllegalChars2();
        namePane.add(spotNameLab, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(12, 10, 6, 0), 0, 0));
        // weightx 1 with fill NONE gives the spare width to this column but keeps the field 150
        // pixels wide, anchored left beside the label.
        namePane.add(spotNameField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(12, 8, 6, 0), 0, 0));

        // Right-aligns OK and Cancel with 20-pixel gaps between them and 10-pixel margins above
        // and below.
        FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 20, 10);
        JPanel ctrlPane = new JPanel(layout);
        ctrlPane.setOpaque(false);
        okBtn = new JButton(param.getString("word.ok", "OK"));
        cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
        Dimension d = new Dimension(75, 25);
        okBtn.setPreferredSize(d);
        cancelBtn.setPreferredSize(d);
        ctrlPane.add(okBtn);
        ctrlPane.add(cancelBtn);

        // The chooser gets the same PantoneSpotColor that getSpotColor later returns and that the
        // OK handler reads L, A and B from; buildChooser runs before loadSpotColor calls setColor.
        colorChooserPane = new LABColorChooser(spotColor);
        colorChooserPane.buildChooser();

        bgPane.add(namePane, BorderLayout.NORTH);
        bgPane.add(colorChooserPane, BorderLayout.CENTER);
        bgPane.add(ctrlPane, BorderLayout.SOUTH);
        // The child panels are non-opaque, so this opaque ECGridPanel paints the background behind
        // all three.
        bgPane.setOpaque(true);
        this.getContentPane().add(bgPane);
        ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
        myUI.installButtonUI(okBtn);
        myUI.installButtonUI(cancelBtn);
    }

    private void loadSpotColor() {
        spotNameField.setText(spotColor.getSpotName());
        colorChooserPane.setColor(spotColor);
    }

    public boolean isOperationAbandoned() {
        return isAbandoned;
    }

    public String getSpotName() {
        // Trimmed, so "  Red " comes back as "Red"; in edit mode this is the loaded name, which
        // the user cannot change.
        return spotNameField.getText().trim();
    }

    public PantoneSpotColor getSpotColor() {
        return spotColor;
    }

    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        loadSpotColor();
        // Locks the name in edit mode so an existing color cannot be renamed here.
        spotNameField.setEnabled(!isEdit);
    }

    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
    }

    @ImplementsInterface
    public void removeListeners() {
    }

    @ImplementsInterface
    public void regListeners() {
        okBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each failed check shows a warning and returns without calling dispose, so the
                // dialog stays open for another try.
                String spotName = spotNameField.getText();
                if (!isEdit) {
                    // A name made only of spaces counts as empty.
                    if (spotName == null || spotName.trim().equals("")) {
                        String msg = param.getString("spotcolor.invalidSpotName", "Invalid spot name!");
                        DialogUtil.showWarningDlg(MySpotColorLabEditDlg.this, msg);
                        return;
                    }
                    // Reads L, A and B from the PantoneSpotColor object, not from the chooser
                    // widgets. The values 0, 0, 0 are refused, while 0, 0, 1 passes. This check
                    // comes before the name checks, so an all-zero color is reported first even
                    // when its name is also taken.
                    if(spotColor.getLVal() == 0f && spotColor.getAVal() == 0f && spotColor.getBVal() == 0f){
                        String msg = param.getString("spotcolor.SpotValueEqualZero", "L,A,B can not be zero at the same time!");
                        DialogUtil.showWarningDlg(MySpotColorLabEditDlg.this, msg);
                        return;
                    }
                    // spotName is never reassigned to its trimmed form in this handler, so each
                    // check trims it again; " Red" and "Red" are judged the same.
                    if (!nameFilter.accept(spotName.trim())) {
                        String msg = param.getString("spotcolor.existSpotName", "The spot name already exists, please use another!");
                        DialogUtil.showWarningDlg(MySpotColorLabEditDlg.this, msg);
                        return;
                    }
                    // Reserved name; the comparison is case-sensitive, so "Hidden" or "HIDDEN"
                    // pass this check.
                    if(spotName.trim().equals("hidden")){
                        String msg = param.getString("spotcolor.spotrule.hidden", "Hidden is default name, please give another name!");
                        DialogUtil.showWarningDlg(MySpotColorLabEditDlg.this, msg);
                        return;
                    }
                    // The color is renamed only after every check passes, so Cancel or a failed
                    // check leaves its name as it was.
                    spotColor.setSpotName(spotNameField.getText().trim());
                }
                isAbandoned = false;
                dispose();
            }
        });

        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isAbandoned = true;
                dispose();
            }
        });

        // The close box behaves exactly like Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                isAbandoned = true;
                dispose();
            }
        });

    }
}
