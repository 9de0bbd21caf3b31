/*
 * Builds a Swing settings panel for font handling during normalization. It holds PostScript and
 * PDF font options, a font combo, a limit on absent fonts, three side-by-side lists (absent fonts,
 * installed fonts, substitution pairs) and a font directory field. The constructor lays out the
 * controls in jbInit, fills the lists from NormalizerProperties through setFontsInfo, and then
 * wires the button and mouse handlers. Absent fonts are registered with or cleared on a server
 * page before the local list changes, while deletion goes through NormalizerProperties.
 * Substitutions live in fontSubstituteTable and are mirrored as "absent -> font" lines in the
 * third list, which the mouse handlers parse back to keep the selections of the three lists in
 * step.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.combobox.IncKeySelectionManager;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.model.control.IParamData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * The controls are held as fields so the private handlers can read and change them. The state
 * shared between handlers is fontSubstituteTable, selFont and the contents of the three
 * MutableList instances.
 */
public class FontPanel extends JPanel
{
    // 字体缺失的最大有效位数
    public static final int MAX_VALID_NUMBER = 200;
    protected JLabel absentFontMaxNumLabel = new JLabel();
    protected IntField absentFontMaxNumField = new IntField();
    /**
     * Separator inside each substitution line, e.g. "FZSS -> SimSun". The spaces on both sides
     * matter: handlers find the absentee by the first space and the substitute by the text after
     * ARROW.
     */
    protected final static String ARROW = " -> ";
    // 参数对象
    private SystemParam param = SystemParam.getInstance();

    private NormalizerParamData normalizeParam = new NormalizerParamData();
    protected JCheckBox ignoreBox = new JCheckBox();
    protected JCheckBox MainFontBox = new JCheckBox();

    //postScript Parameter
    protected JPanel psPane = new JPanel();
    protected JCheckBox fontFail = new JCheckBox();

    protected JPanel pdfPane = new JPanel();
    protected JCheckBox embedBasicFont = new JCheckBox();
    protected JCheckBox errorHint = new JCheckBox();
    protected JPanel fontPane = new JPanel();

    protected JButton refreshBtn = new JButton();
    protected JButton clearBtn = new JButton();
    protected JButton delBtn = new JButton();
    protected JButton addBtn = new JButton();
    protected JButton delSubstituteBtn = new JButton();
    protected JButton clearSubstituteBtn = new JButton();

    /**
     * From left to right, the columns show absent font names, installed font names from
     * NormalizerProperties, and substitution lines built from fontSubstituteTable.
     */
    protected MutableList fontList = new MutableList();
    protected MutableList absenteeList = new MutableList();
    protected MutableList substituteList = new MutableList();
    /**
     * sp1, sp2 and sp3 wrap the absent, installed and substitution lists, in that order, matching
     * the column order built in jbInit.
     */
    protected JScrollPane sp1 = new JScrollPane(absenteeList);
    protected JScrollPane sp2 = new JScrollPane(fontList);
    protected JScrollPane sp3 = new JScrollPane(substituteList);

    protected JLabel fontLabel = new JLabel();
    protected JLabel absenteeLabel = new JLabel();
    protected JLabel substituteLabel = new JLabel();
    protected JComboBox fontBox = new JComboBox();
    protected JLabel absentFontLabel = new JLabel();
//字体路径
    private JPanel fontPathPane = new JPanel();
    protected JTextField fontPathField = new JTextField();
    private JButton fontBtn = new JButton();
    private JLabel fillFontLabel = new JLabel();

    /**
     * Owning normalizer. Only its isEditDefaultParam result is read here, to decide whether
     * clearing absent fonts must also call the server.
     */
    protected Normalizer nor = null;
    /**
     * 字体 HashTable，key 为缺失字体名， value 为替代字体名
     */
    protected Hashtable<String, String> fontSubstituteTable =
            new Hashtable<String, String>();

    /**
     * Combo selection saved by refresh and refreshed before reloading. setFontsInfo installs a new
     * combo model and then reselects this item when it is not null.
     */
    private Object selFont = null;

    /**
     * jbInit builds the layout, performs the first load and registers all listeners before the
     * panel is returned.
     */
    public FontPanel(Normalizer nor)
    {
        this.nor = nor;
        jbInit();
        initUI();
    }

    private void jbInit()
    {
        ignoreBox.setEnabled(true);
        ignoreBox.setText(param.getResourceString("normalizerjtp.FontPanel.IgnoreAbsentee"));

        MainFontBox.setEnabled(true);
        MainFontBox.setText(param.getResourceString("normalizerjtp.FontPanel.BaseFontAdvanced"));
        JPanel topPane = new JPanel();
        topPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        topPane.add(ignoreBox);
        topPane.add(MainFontBox);
        //---------------------------------------------------------
        psPane.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
        psPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.FontPanel.PSParam")));
        psPane.add(fontFail);
        fontFail.setText(param.getResourceString("normalizerjtp.FontPanel.FontFail"));
        fontFail.setEnabled(true);
        // The PostScript font-failure option starts selected, while the basic-font embedding
        // option below starts cleared.
        fontFail.setSelected(true);
        //----------------------------------------------------------
        pdfPane.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
        pdfPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.FontPanel.embedBasic.title")));
        pdfPane.add(embedBasicFont);
        pdfPane.add(errorHint);
        embedBasicFont.setEnabled(true);
        embedBasicFont.setSelected(false);
        embedBasicFont.setText(param.getResourceString("normalizerjtp.FontPanel.embedBasic"));

        errorHint.setEnabled(true);
        errorHint.setText(param.getResourceString("normalizerjtp.FontPanel.errorHint"));
        //----------------------------------------------------------
        fontPane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("normalizerjtp.FontPanel.FontParam")));

        fontPane.setLayout(null);
        absentFontLabel.setText(param.getResourceString("normalizerjtp.FontPanel.ENFont"));
        fontBox.setEnabled(true);
        absentFontMaxNumLabel.setText(param.getResourceString("normalizerjtp.FontPanel.MaxAbsentFont"));

        // Restricts the count field to 0..200 and starts it at the maximum. setFontsInfo later
        // replaces the text with the value stored in NormalizerProperties.
        absentFontMaxNumField.setLimitedValues(0, MAX_VALID_NUMBER);
        absentFontMaxNumField.setIntValue(MAX_VALID_NUMBER);

        fontBox.setKeySelectionManager(new IncKeySelectionManager());

        absenteeLabel.setText(param.getResourceString("normalizerjtp.FontPanel.absentFontList"));
        fontLabel.setText(param.getResourceString("normalizerjtp.FontPanel.FontsList"));
        substituteLabel.setText(param.getResourceString("normalizerjtp.FontPanel.SubstituteList"));

        fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fontList.addMouseListener(new MouseAdapter()
        {
        });

        // The absent and substitution lists allow multiple selection, so several absentees can be
        // mapped or several pairs deleted at once. The installed-font list stays single-select, so
        // one substitute applies to all selected absentees.
        absenteeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        substituteList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        substituteList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                substituteList_mousePressed();
            }
        });

        addBtn.setText(param.getResourceString("normalizerjtp.FontPanel.AddAbsentee"));
        addBtn.setToolTipText(param.getResourceString("normalizerjtp.FontPanel.AddFontTitle"));

        delBtn.setText(param.getResourceString("normalizerjtp.FontPanel.DelAbsentee"));
        delBtn.setToolTipText(param.getResourceString("normalizerjtp.FontPanel.DelAbsenteeTip"));

        clearBtn.setText(param.getResourceString("normalizerjtp.FontPanel.ClearAbsentee"));
        clearBtn.setToolTipText(param.getResourceString("normalizerjtp.FontPanel.ClearFontTitle"));

        delSubstituteBtn.setText(param.getResourceString("normalizerjtp.FontPanel.DeleteSubstitute"));
        delSubstituteBtn.setToolTipText(param.getResourceString("normalizerjtp.FontPanel.DeleteSubstituteTip"));

        clearSubstituteBtn.setText(param.getResourceString("normalizerjtp.FontPanel.ClearSubstitute"));
        clearSubstituteBtn.setToolTipText(param.getResourceString("normalizerjtp.FontPanel.ClearSubstituteTip"));

        refreshBtn.setText(param.getResourceString("command.refresh"));

        // Grid rows are: the combo with its label, the count field with its label, a separator
        // spanning three columns, the button row, and the three lists. Only the lists get weight
        // 1.0, so they absorb the extra width and height.
        fontPane.setLayout(new GridBagLayout());
        fontPane.add(absentFontLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5,
                5), 0, 0));
        fontPane.add(fontBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5,
                5), 0, 0));

        fontPane.add(absentFontMaxNumLabel, new GridBagConstraints(0, 1, 1, 1,
                0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));
        fontPane.add(absentFontMaxNumField, new GridBagConstraints(1, 1, 1, 1,
                0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 5), 0, 0));
        fontPane.add(new JSeparator(), new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        fontPane.add(ControlUtil.createGroupOfButtonPane(
                new JButton[]{addBtn, delBtn, clearBtn, refreshBtn,
                        delSubstituteBtn, clearSubstituteBtn}),
                new GridBagConstraints(0, 3, 3, 1, 0.0, 0, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        // GridLayout with one row and zero columns makes one column per added component with
        // 10-pixel gaps, so the three lists share the width equally.
        JPanel fontListGridPane = new JPanel(new GridLayout(1, 0, 10, 0));
        fontListGridPane.add(createTitledScrollPane(absenteeLabel, sp1));
        fontListGridPane.add(createTitledScrollPane(fontLabel, sp2));
        fontListGridPane.add(createTitledScrollPane(substituteLabel, sp3));
        fontPane.add(fontListGridPane, new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 5, 5), 0, 0));

        fontPathPane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("normalizerjtp.PDLToPSPanel.fantPanel")));
        fontPathField.setText("");
        // The column count only sets the field's preferred width; the browse pane stretches it
        // horizontally.
        fontPathField.setColumns(25);
        fontBtn.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.Browse"));
        fillFontLabel.setText(param.getResourceString(
                "normalizerjtp.PSToPDFPanel.FontPath"));
        fontPathPane.setLayout(new GridBagLayout());
        fontPathPane.add(fillFontLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5,
                5, 5), 0, 0));
        fontPathPane.add(ControlUtil.createBrowsePathPane(this.fontPathField, this.fontBtn),
                new GridBagConstraints(1, 0, 1, 1, 1D, 0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0,
                        0));
        // Outer rows are: the two top checkboxes; the PS and PDF panes side by side at half weight
        // each; the font pane taking all spare space; and the font path pane, which stretches only
        // horizontally.
        this.setLayout(new GridBagLayout());
        this.add(topPane, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
        this.add(psPane, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        this.add(pdfPane, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        this.add(fontPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        this.add(fontPathPane, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        // i18n runs once all widgets exist. setFontsInfo then fills the still-empty lists, since
        // it appends rather than replaces. Listeners are added last.
        i18n();
        setFontsInfo();
        regListeners();
    }

    /**
     * Places the label above the scroll pane with a 5-pixel vertical gap and left-aligns the label
     * text. Returns the wrapper used as one column of the list grid.
     */
    private Component createTitledScrollPane(JLabel label, JScrollPane scrollPane)
    {
        label.setHorizontalAlignment(JLabel.LEFT);
        JPanel pane = new JPanel(new BorderLayout(0, 5));
        pane.add(label, BorderLayout.NORTH);
        pane.add(scrollPane, BorderLayout.CENTER);
        return pane;
    }

    private void i18n()
    {
        // The advanced base-font checkbox is hidden when the English locale is active, but it
        // stays in the layout.
        if (param.isEnglishLocale())
        {
            MainFontBox.setVisible(false);
        }
    }

    /*
     * 添加缺失字体
     */
    private void addBtn_actionPerformed()
    {
        // Keeps prompting until the dialog is cancelled or a name without spaces is entered. For
        // example, "Arial Bold" shows the invalid-name message and asks again, while "FZSS" ends
        // the loop. An empty entry also ends the loop but adds nothing.
        boolean c = false;
        while (!c)
        {
            String font = JOptionPane.showInputDialog(null, param
                    .getResourceString("normalizerjtp.FontPanel.AddFontMsg"),
                    param.getResourceString("normalizerjtp.FontPanel.AddFontTitle"),
                    JOptionPane.PLAIN_MESSAGE);
            //关闭添加字体提示框
            if (font == null)
            {
                c = true;
                continue;
            }
            // Absent names may not contain a space, because substitution lines are split at the
            // first space to recover the absentee.
            if (font.indexOf(" ") == -1)
            {
                c = true;
                if (font != null && !font.equals(""))
                {
                    //判断缺失字体的表中是否有该字体
                    if (!absenteeList.elementIsExist(font, false))
                    {
                        //先登记到服务器, 成功后才加入缺失字体列表
                        boolean b = false;
                        // The typed name goes through Coder.encodeUTF8 before it is appended as
                        // the query value; param.getURL resolves this path into a full URL.
                        String aspFile = "/elecroc/font.aspx?act=addlackfont&newlackfont="
                                + Coder.encodeUTF8(font);
                        try
                        {
                            URL url = param.getURL(aspFile);
                            try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream())))
                            {
                                // Registration counts as successful only when the server returns
                                // at least one line. An empty response or any caught exception
                                // leaves b false, so the font is not added locally.
                                String read = br.readLine();
                                if (read != null)
                                {
                                    b = true;
                                }
                                else
                                {
                                    b = false;
                                }
                            }
                        }
                        catch (MalformedURLException e1)
                        {
                            e1.printStackTrace();
                        }
                        catch (IOException e2)
                        {
                            e2.printStackTrace();
                        }
                        if (b)
                        {
                            // After a successful add, the new name is selected and scrolled into
                            // view, and the installed-font selection is cleared so no earlier
                            // substitute still looks chosen.
                            absenteeList.addElement(font);
                            absenteeList.setSelectedValue(font, true);
                            fontList.clearSelection();
                         }
                    }
                    else
                    {
                        // A name that is already listed is not added again. It is selected
                        // instead, and if it has a substitute, that font and its pair line are
                        // selected too.
                        absenteeList.setSelectedValue(font, true);
                        if (fontSubstituteTable.containsKey(font))
                        {
                            fontList.setSelectedValue(fontSubstituteTable.get(font), true);
                            substituteList.setSelectedValue((font + ARROW + fontSubstituteTable.get(font)), true);

                        }
                    }
                }
            }
            else
            {
                // Shown for names containing a space. c stays false, so the input dialog opens
                // again.
                JOptionPane.showConfirmDialog(null, param
                        .getResourceString("normalizerjtp.FontPanel.aadFontinvalidMsg"),
                        param.getResourceString("normalizerjtp.FontPanel.AddFontTitle"),
                        JOptionPane.PLAIN_MESSAGE);
                c = false;
            }
        }
    }

    /**
     * 删除缺失字体
     */
    private void delBtn_actionPerformed()
    {
        // Only the selected absentees are deleted. With none selected, the method returns without
        // showing any dialog.
        Object[] fonts = absenteeList.getSelectedValues();
        if (fonts == null || fonts.length == 0)
        {
            return;
        }
        else
        {
            // A result of 0 is JOptionPane.OK_OPTION. Cancelling or closing the dialog aborts the
            // whole deletion.
            int res = JOptionPane.showConfirmDialog(null, param
                    .getResourceString("normalizerjtp.FontPanel.AlertDeleteAbsentee"),
                    param.getResourceString("message.warn"),
                    JOptionPane.OK_CANCEL_OPTION);
            //如果不删除, 则直接返回
            if (res != 0)
                return;
        }

        for (int i = 0; i < fonts.length; i++)
        {
            String font = (String) fonts[i];
            // Each font is removed from the panel only when NormalizerProperties.deleteAbsentFont
            // returns true. A name whose deletion fails stays listed while the other selected
            // names are still processed.
            if (NormalizerProperties.deleteAbsentFont(font))
            {
                absenteeList.removeElement(font);
                if (fontSubstituteTable.containsKey(font))
                {
                    // The pair line is rebuilt from the table value so it matches exactly the text
                    // that fontList_mousePressed added.
                    substituteList.removeElement(font + ARROW + fontSubstituteTable.get(font));
                    fontSubstituteTable.remove(font);
                }
                fontList.clearSelection();
            }
        }
    }

    /**
     * 清空缺失字体
     */
    private void cleanBtn_actionPerformed()
    {
        int result = JOptionPane.showConfirmDialog(null, param
                .getResourceString("normalizerjtp.FontPanel.AlertCleanAbsentee"),
                param.getResourceString("normalizerjtp.FontPanel.ClearFontTitle"),
                JOptionPane.OK_CANCEL_OPTION);

        if (result == 0)
        {
            boolean b = true;
            // The server is called only while editing the default parameters. Otherwise b stays
            // true and only the local lists and table are cleared.
            if (nor.isEditDefaultParam())
            {
                String aspFile = "/elecroc/font.aspx?act=clearabsentfont";
                try
                {
                    URL url = param.getURL(aspFile);
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream())))
                    {
                        String read = br.readLine();
                        // b starts true, so any response, even an empty one, allows the local
                        // clear. Only a malformed URL or an IO failure prevents it.
                        if (read != null)
                        {
                            b = true;
                        }
                    }
                }
                catch (MalformedURLException e1)
                {
                    b = false;
                    e1.printStackTrace();
                }
                catch (IOException e2)
                {
                    b = false;
                    e2.printStackTrace();
                }
            }
            if (b)
            {
                // Empties the absent list, the substitution table and the substitution list. The
                // installed-font list keeps its items and only loses its selection.
                absenteeList.getContents().removeAllElements();
                fontSubstituteTable.clear();
                fontList.clearSelection();
                substituteList.getContents().removeAllElements();
            }
        }
    }

    /**
     * refresh button pressed operation. <br>
     * update fontlist.
     */
    private void refreshBtn_actionPerformed()
    {
        refreshed();
    }

    /**
     * Saves the combo selection, empties the absent and installed lists, then reloads both through
     * setFontsInfo. Because setFontsInfo appends, skipping the clearing would duplicate every
     * entry on each refresh. The substitution list and table are kept and only deselected.
     */
    public void refreshed()
    {
        selFont = fontBox.getSelectedItem();
        absenteeList.getContents().removeAllElements();
        fontList.getContents().removeAllElements();
        substituteList.clearSelection();
        setFontsInfo();
    }

    /**
     * 删除替代
     */
    private void delSubstituteBtn_actionPerformed()
    {
        // With nothing selected, a hint message is shown instead of the confirmation dialog.
        if (substituteList.getSelectedValues().length > 0)
        {
            int result = JOptionPane.showConfirmDialog(null, param
                    .getResourceString("normalizerjtp.FontPanel.AlertDeleteSubstitute"),
                    param.getResourceString("normalizerjtp.FontPanel.DeleteSubstituteTitle"),
                    JOptionPane.OK_CANCEL_OPTION);
            if (result == 0)
            {
                // The selection is read again after the dialog closes; each selected pair line is
                // removed along with its table entry.
                Object[] substituteFonts = substituteList.getSelectedValues();
                if (substituteFonts != null && substituteFonts.length > 0)
                {
                    String absenteeFont = null;
                    for (int i = 0; i < substituteFonts.length; i++)
                    {
                        substituteList.removeElement(substituteFonts[i]);
                        // The absentee is the text before the first space. For "FZSS -> SimSun"
                        // the index is 4, so the key "FZSS" is removed from the table.
                        int j = substituteFonts[i].toString().indexOf(" ");
                        absenteeFont = substituteFonts[i].toString().substring(0,
                                j);
                        fontSubstituteTable.remove(absenteeFont);
                    }
                    absenteeList.clearSelection();
                    fontList.clearSelection();

                    return;
                }
            }
        }
        else
        {
            JOptionPane.showConfirmDialog(null, param
                    .getResourceString("normalizerjtp.FontPanel.AlertSelectSubstituteMsg"),
                    param.getResourceString("normalizerjtp.FontPanel.DeleteSubstituteTitle"),
                    JOptionPane.PLAIN_MESSAGE);
        }
    }

    /**
     * 清空替代
     */
    private void clearSubstituteBtn_actionPerformed()
    {
        // When the list is already empty, the method does nothing and shows no message.
        if (substituteList.getModel().getSize() > 0)
        {
            int result = JOptionPane.showConfirmDialog(null, param
                    .getResourceString("normalizerjtp.FontPanel.AlertClearSubstitute"),
                    param.getResourceString("normalizerjtp.FontPanel.ClearSubstituteTitle"),
                    JOptionPane.OK_CANCEL_OPTION);
            if (result == 0)
            {
                fontSubstituteTable.clear();

                ListModel model = substituteList.getModel();
                int sz = model.getSize();
                // Removes from the last index downward so the indices still to be removed do not
                // shift. With three lines, it removes 2, then 1, then 0.
                for (int i = sz - 1; i >= 0; i--)
                {
                    substituteList.removeElementAt(i);

                }
                absenteeList.clearSelection();
                fontList.clearSelection();
                return;
            }
        }
    }

    /**
     * 鼠标按下时的处理
     */
    private void absenteeList_mousePressed()
    {
        // list 可以多项选择
        Object[] values = absenteeList.getSelectedValues();
        // Each selected absentee overwrites the selection that the previous iteration set in the
        // other two lists, so the last selected value decides. If that value has no substitute,
        // both other lists end up deselected.
        for (int i = 0; i < values.length; i++)
        {
            String absentee = (String) values[i];
            Object font = fontSubstituteTable.get(absentee);
            if (font != null)
            {

                fontList.setSelectedValue(font, true);
                substituteList.setSelectedValue((absentee + ARROW + font), true);
            }
            else
            {
                fontList.clearSelection();
                substituteList.clearSelection();
            }
        }
    }

    /**
     * 鼠标点击时的处理
     */
    private void fontList_mousePressed()
    {
        // Maps every selected absentee to the clicked installed font. With A and B selected and
        // "SimSun" clicked, the lines "A -> SimSun" and "B -> SimSun" are added. If A was mapped
        // to "KaiTi", its old line is removed first, so each absentee keeps only one line.
        Object[] values = absenteeList.getSelectedValues();

        String existenceFont = (String) fontList.getSelectedValue();
        // A press that leaves no installed font selected changes nothing. With no absentees
        // selected, the loop adds nothing either.
        if (existenceFont == null)
        {
            return;
        }
        for (int i = 0; i < values.length; i++)
        {
            String absenteeFont = (String) values[i];

            if (fontSubstituteTable.containsKey(absenteeFont))
            {
                substituteList.removeElement(absenteeFont + ARROW + fontSubstituteTable.get(absenteeFont));
            }
            substituteList.addElement(absenteeFont + ARROW + existenceFont);
            fontSubstituteTable.put(absenteeFont, existenceFont);
        }
    }

    /**
     * 替代列表"内容"的鼠标点击时的处理
     */
    private void substituteList_mousePressed()
    {
        if (substituteList.getSelectedValue() != null)
        {
            String substitute = (String) substituteList.getSelectedValue();
            // The absentee is the text before the first space and the substitute the text after
            // ARROW, so "FZSS -> SimSun" yields "FZSS" and "SimSun". This relies on ARROW
            // being padded with spaces and on absentee names typed through addBtn containing no
            // spaces.
            String absentee = substitute.substring(0, substitute.indexOf(" "));
            String font = substitute.substring(substitute.indexOf(ARROW) + ARROW.length())
                    .trim();

            // Clearing first ensures that the pair's absentee ends up as the only selected entry,
            // even though the list allows multiple selection.
            absenteeList.clearSelection();
            absenteeList.setSelectedValue(absentee, true);
            fontList.setSelectedValue(font, true);
        }
    }

    /*
     * 加载字体信息
     */
    public void setFontsInfo()
    {
        // Writes the stored maximum into the count field as text.
        int max = NormalizerProperties.getAbsentFontMaxNumber();
        absentFontMaxNumField.setText(String.valueOf(max));

        Vector<String> fv = NormalizerProperties.getFontList();
        Vector<String> av = NormalizerProperties.getAbsentFontList();

        // If the installed-font vector is empty, the combo keeps its previous model and nothing is
        // added to the font list.
        if (fv.size() != 0)
        {
            // addElements appends, which is why refresh and refreshed empty the lists before
            // calling this method.
            fontList.addElements(fv);
            // The combo gets a fresh model built over the same vector, so the previously saved
            // selFont must be reselected afterwards.
            fontBox.setModel(new DefaultComboBoxModel<>(fv));
            if (selFont != null)
            {
                fontBox.setSelectedItem(selFont);
            }
        }

        // Absent names are appended only when the stored list is not empty.
        if (av.size() != 0)
        {
            absenteeList.addElements(av);
        }
    }

    /**
     * When tf is true, the add, delete and clear buttons are shown and the count field is enabled.
     * The refresh button stays visible either way, and the substitute buttons are left unchanged.
     */
    public void setComponentState(boolean tf)
    {
        refreshBtn.setVisible(true);
        clearBtn.setVisible(tf);
        delBtn.setVisible(tf);
        addBtn.setVisible(tf);
        absentFontMaxNumField.setEnabled(tf);
    }

    /**
     * Performs the same steps as refreshed: saves the combo selection, empties the absent and
     * installed lists, deselects the pairs and reloads.
     */
    public void refresh()
    {
        selFont = fontBox.getSelectedItem();
        absenteeList.getContents().removeAllElements();
        fontList.getContents().removeAllElements();
        substituteList.clearSelection();
        setFontsInfo();
    }

    private void initUI()
    {
    }

    /**
     * 从界面初始获取设置信息.
     */
    public void getParamDataFromUI(IParamData paramData)
    {
        // Only the two checkboxes in the PDF pane are copied into the parameter object. Parameter
        // objects of any other IParamData type are ignored.
        if (!(paramData instanceof NormalizerParamData))
        {
            return;
        }
        NormalizerParamData normalizerParam = (NormalizerParamData) paramData;

        normalizerParam.fz_embedBasicFont = embedBasicFont.isSelected();
        normalizerParam.fz_errorHint = errorHint.isSelected();
    }

    /**
     * 注册各种监听器
     */
    public void regListeners()
    {
        // Each button forwards to the private handler whose name matches it, and each list
        // forwards to its handler on mouse press.
        addBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {

                addBtn_actionPerformed();
                absentFontMaxNumField.getIntValue();
            }
        });

        delBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                    delBtn_actionPerformed();
            }
        });

        clearBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cleanBtn_actionPerformed();
            }
        });

        refreshBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                refreshBtn_actionPerformed();
            }
        });

        delSubstituteBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                delSubstituteBtn_actionPerformed();
            }
        });

        clearSubstituteBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                clearSubstituteBtn_actionPerformed();
            }
        });

        absenteeList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                absenteeList_mousePressed();
            }
        });

        fontList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                fontList_mousePressed();
            }
        });

        substituteList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                substituteList_mousePressed();
            }
        });
        // The browse button next to the font path field opens the directory chooser.
        fontBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fontBtn_actionPerformed();
            }
        });
    }

    private void fontBtn_actionPerformed()
    {
        // Sizes the chooser to 280 by 400 pixels and centres it. The chosen path is copied into
        // the field only when getRet returns true; otherwise the old text is kept.
        DirectoryChooser dc = new DirectoryChooser(param
                .getResourceString("normalizerjtp.PSToPDFPanel.FontPath"),
                true,
                2);
        dc.setSize(280, 400);
        UIUtil.setCenterLocation(dc);
        dc.setVisible(true);
        if (dc.getRet())
        {
            String path = dc.getPathInfo();
            fontPathField.setText(path);
        }
    }
}
