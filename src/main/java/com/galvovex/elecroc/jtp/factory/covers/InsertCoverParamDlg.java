/*
 * Asks for one cover insertion entry: a page list typed as numbers, ranges and commas, plus a
 * paper type and a print option chosen from combo boxes. The caller fills the combo boxes with
 * setPaperVector and may pre-set values with setPages, setPaperType and setPrintType before
 * showing the modal dialog. The OK handler trims and checks the page text token by token and
 * closes the dialog only when every check passes. The caller then reads getRet, getPages,
 * getPapertype and getPrintType.
 */
package com.galvovex.elecroc.jtp.factory.covers;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.widget.field.FilterField;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InsertCoverParamDlg extends JDialog {
    private SystemParam strLoader = SystemParam.getInstance();
    private JPanel workPanel = new JPanel();
    private JPanel paramsPanel = new JPanel();
    private JLabel insertpagesLabel = new JLabel();
    FilterField insertpagesField = new FilterField();
    private JLabel papertypeLabel = new JLabel();
    JComboBox papertypeComboBox = new JComboBox();
    private JLabel printtypeLabel = new JLabel();
    JComboBox printtypeComboBox = new JComboBox();
    private JButton okButton = ComponentFactory.createRoundButton();
    private JButton cancelButton = ComponentFactory.createRoundButton();
    private boolean returnType = false;
    /**
     * Written at the start of every OK press, after trailing separators are stripped, even when
     * validation then fails; null before the first press.
     */
    private String pages;
    private CoversFactory.InsertsCoverTableModel tableModel;
    private String oldPage = "";

    public InsertCoverParamDlg(Frame frame, CoversFactory.InsertsCoverTableModel tableModel, String title, boolean modal) {
        super(frame, title, modal);
        this.tableModel = tableModel;
        // Any exception while building the components is only printed, so the constructor still
        // returns a dialog, possibly only partly built.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPaperVector(Vector printtype, Vector papertype) {
        // Both boxes are cleared before they are refilled, so repeated calls replace the items
        // rather than append; each element must be a String or the cast throws ClassCastException.
        printtypeComboBox.removeAllItems();
        for (int i = 0; i < printtype.size(); ++i) {
            String name = (String) printtype.elementAt(i);
            printtypeComboBox.addItem(name);
        }
        papertypeComboBox.removeAllItems();
        for (int i = 0; i < papertype.size(); ++i) {
            String name = (String) papertype.elementAt(i);
            papertypeComboBox.addItem(name);
        }
    }

    public boolean getRet() {
        return returnType;
    }

    /**
     * Returns the stripped text from the last OK press, not the live field; check getRet to know
     * whether that press passed validation.
     */
    String getPages() {
        return pages;
    }

    void setPages(String pages) {
        insertpagesField.setText(pages);
        oldPage = pages;
    }

    String getPapertype() {
        // Needs a selected item: on an empty box getSelectedItem returns null and toString throws
        // NullPointerException.
        return papertypeComboBox.getSelectedItem().toString();
    }

    void setPaperType(String paperType) {
        // On this non-editable combo box, a value that is not in the list leaves the current
        // selection unchanged.
        papertypeComboBox.setSelectedItem(paperType);
    }

    String getPrintType() {
        return printtypeComboBox.getSelectedItem().toString();
    }

    void setPrintType(String printType) {
        printtypeComboBox.setSelectedItem(printType);
    }

    private void jbInit() throws Exception {
        workPanel.setLayout(null);
        paramsPanel.setBorder(BorderFactory.createTitledBorder(""));
        paramsPanel.setBounds(new Rectangle(10, 10, 230, 105));
        paramsPanel.setLayout(null);
        insertpagesLabel.setText(strLoader.getString("xerox180.CoversPanel.PageScope", "\u9875\u7801"));
        // Rows at y 10, 40 and 70 are 30 pixels apart and fit inside the 105-high panel; the
        // buttons at y 125 sit below it.
        insertpagesLabel.setBounds(new Rectangle(15, 10, 65, 22));
        // Typing is limited to digits, '-' and ',', so the OK handler only has to check how these
        // are arranged.
        insertpagesField.setValidateChars(new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', ','});
        insertpagesField.setBounds(new Rectangle(80, 10, 140, 22));
        insertpagesField.setToolTipText(strLoader.getResourceString("xerox180.CoversPanel.Example"));
        papertypeLabel.setText(strLoader.getString("xerox180.CoversPanel.PaperType", "\u8fdb\u7eb8\u76d2"));
        papertypeLabel.setBounds(new Rectangle(15, 40, 65, 22));
        papertypeComboBox.setBounds(new Rectangle(80, 40, 140, 22));
        printtypeLabel.setText(strLoader.getResourceString("cps.CoversPanel.Option"));
        printtypeLabel.setBounds(new Rectangle(15, 70, 65, 22));
        printtypeComboBox.setBounds(new Rectangle(80, 70, 140, 22));
        paramsPanel.add(insertpagesLabel, null);
        paramsPanel.add(insertpagesField, null);
        paramsPanel.add(papertypeLabel, null);
        paramsPanel.add(papertypeComboBox, null);
        paramsPanel.add(printtypeLabel, null);
        paramsPanel.add(printtypeComboBox, null);
        okButton.setText(strLoader.getResourceString("dialog.OK"));
        okButton.setBounds(new Rectangle(40, 125, 80, 22));
        cancelButton.setText(strLoader.getResourceString("dialog.Cancel"));
        cancelButton.setBounds(new Rectangle(130, 125, 80, 22));
        workPanel.add(paramsPanel, null);
        workPanel.add(cancelButton, null);
        workPanel.add(okButton, null);
        getContentPane().add(workPanel, BorderLayout.CENTER);

        okButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        okButton_actionPerformed(e);
                    }
                }
        );
        cancelButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        cancelButton_actionPerformed(e);
                    }
                }
        );
        getRootPane().setDefaultButton(okButton);

    }

    void okButton_actionPerformed(ActionEvent e) {
        pages = insertpagesField.getText();

        //去掉结尾的","和"-"
        while (pages.endsWith(",") || pages.endsWith("-")) {
            // For example "1-3,5,-" is cut back one character at a time to "1-3,5"; input made
            // only of separators, such as ",,", becomes empty.
            pages = pages.substring(0, pages.length() - 1);
        }


        //逐个检查以","分隔的页码
        StringTokenizer token = new StringTokenizer(pages, ",");
        // StringTokenizer skips empty tokens, so "1,,2" yields only "1" and "2", and doubled
        // commas are not reported.
        Vector pageVec = new Vector();
        while (token.hasMoreTokens()) {
            String page = token.nextToken();
            // A token starts with '-' for input such as "1,-4", where a dash directly follows a
            // comma.
            if (page.startsWith("-")) {
                JOptionPane.showConfirmDialog(this, strLoader.getResourceString("cover.negativeInvalidate"), strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
                insertpagesField.requestFocus();
                return;
            }
            // Rejects zero and leading zeros alike, e.g. "0", "05" or "0-3".
            if (page.startsWith("0")) {
                JOptionPane.showConfirmDialog(this, strLoader.getResourceString("cover.ZeroInvalidate"), strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
                insertpagesField.requestFocus();
                return;
            }
            // Duplicates are found by exact string match, so "3" entered twice is rejected, while
            // "3" and "2-4" both pass.
            if (pageVec.contains(page)) {
                JOptionPane.showConfirmDialog(this, strLoader.getResourceString("cover.pageRepeatErr"), strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
                insertpagesField.requestFocus();
                return;
            } else {
                pageVec.add(page);
            }
        }

        // Runs after the token loop, so empty input reaches this check with no token examined. The
        // second test rejects a single entry longer than 9 characters, e.g. "1234567890", while
        // the same text after a comma, as in "1,1234567890", passes.
        if (pages.compareTo("") == 0 || (pages.length() > 9 && pages.indexOf(",") == -1)) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("param.Print.InvalidatePages"), strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            insertpagesField.requestFocus();
            return;
        }

        // Set before dispose, so the caller sees true once the modal dialog returns.
        returnType = true;
        dispose();
    }

    private boolean containPage(String page, Vector vec) {
        boolean isRet = false;

        StringTokenizer token = new StringTokenizer(page, "-");

        while (token.hasMoreTokens()) {
            token.nextToken();
        }
        return isRet;
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        // Cancel keeps returnType false, while pages keeps any value from an earlier failed OK.
        returnType = false;
        dispose();
    }


    /**
     * Locks the page field while the combo boxes stay editable.
     */
    void setPageFieldEnabled(boolean enabled) {
        insertpagesField.setEnabled(enabled);
    }


}
