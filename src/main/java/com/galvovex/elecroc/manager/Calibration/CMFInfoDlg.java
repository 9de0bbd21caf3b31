/*
 * Shows a modal, read-only summary of one color solution. The constructor takes the solution name
 * and an INI accessor, and initialize turns keys from the "device parameter", "Color parameter"
 * and "General_Infor" sections into label and text-field rows. The ink type, black ink type and
 * media type rows appear only when their INI values yield text; the other rows are always added.
 * regListeners runs after initialize because it wires okBtn, and the OK button, the Escape key and
 * the window close each dispose the dialog.
 */
package com.galvovex.elecroc.manager.Calibration;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class CMFInfoDlg extends JDialog {

    /**
     * Singleton used for every localized label and title in the dialog.
     */
    private SystemParam param = SystemParam.getInstance();

    private ECGridPanel bgPane;

    private JPanel topPane;

    private JPanel centerPane;

    private JLabel ccNameLab;

    private JTextField ccNameTF;

    private JLabel deviceNameLab;

    private JTextField deviceNameTF;

    private JLabel colorPlaneLab;

    private JTextField colorPlaneTF;

    private JLabel resolutionLab;

    private JTextField resolutionTF;

    private JLabel totalInkLab;

    private JTextField totalInkTF;

    private JLabel paperNameLab;

    private JTextField paperNameTF;

    private JLabel inkTypeLab;

    private JTextField inkTypeTF;

    private JLabel bkInkTypeLab;

    private JTextField bkInkTypeTF;

    private JLabel mediaTypeLab;

    /**
     * Filled from the same PaperName key that paperNameTF reads.
     */
    private JTextField meidaTypeTF;

    private JPanel bottomPane;

    private JButton okBtn;

    /**
     * Supplied by the caller and shown as the first row; it is not read from the INI file.
     */
    private String ccName;

    /**
     * Modal dialog; the title is set before initialize because createHeaderpane reads getTitle(),
     * and initialize must finish before regListeners because okBtn does not exist until then.
     */
    public CMFInfoDlg(JFrame owner, String ccName, INIFileAccessor iniFile) {
        super(owner, true);
        setTitle(param.getResourceString("digitalMgr.cmfinfo"));
        this.ccName = ccName;

        initialize(iniFile);
        regListeners();

        setSize(660, 450);
        UIUtil.setCenterLocation(owner, this);
    }

    private JPanel createHeaderpane() {
        // Uses the current title, so it gives the right header only after setTitle has run.
        return new JtpParamViewHeaderPane(getTitle(), null);
    }

    /**
     * Builds one label and one text field per row. A missing ResolutionX or ResolutionY counts as
     * 0; a non-numeric one makes parseDouble throw out of the constructor.
     */
    private void initialize(INIFileAccessor iniFile) {
        setLayout(new BorderLayout(10, 0));

        // Single-column GridLayouts ignore the GridBagConstraints passed to add, so rows stack in
        // the order of the add calls and not by gridy. A skipped row therefore leaves no gap, and
        // the two columns stay aligned because every conditional row adds both its label and its
        // field, or neither.
        JPanel leftPane = new JPanel(new GridLayout(0, 1, 0, 5));
        JPanel rightPane = new JPanel(new GridLayout(0, 1, 0, 5));
        leftPane.setOpaque(false);
        rightPane.setOpaque(false);

        bgPane = new ECGridPanel();
        bgPane.setLayout(new BorderLayout());
        topPane = new JPanel();

        topPane = createHeaderpane();
        centerPane = new ECGridPanel();
        // Titled border around the label and value columns.
        centerPane.setBorder(BorderFactory.createTitledBorder(param.getString("digitalMgr.cmfinfo", "Color Solution Info")));
        centerPane.setLayout(new GridBagLayout());

        ccNameLab = new JLabel(param.getString("digitalMgr.cmf.name", "Solution name: "));
        ccNameTF = new JTextField(ccName);
        leftPane.add(ccNameLab, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(4, 5, 4, 15), 0, 0));
        rightPane.add(ccNameTF, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(4, 14, 4, 4), 0, 0));

        // Set before the first get, so every lookup below runs with this setting.
        iniFile.setSectionIgnoreCase(true);

        // Defaults to an empty string when the key is absent.
        String DeviceName = iniFile.get("device parameter", "DeviceName", "");
        deviceNameLab = new JLabel(param.getString("digitalMgr.cmf.device", "Applies to: "));
        deviceNameTF = new JTextField(DeviceName);
        leftPane.add(deviceNameLab, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(4, 5, 4, 15), 0, 0));
        rightPane.add(deviceNameTF, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(4, 14, 4, 4), 0, 0));

        String colorPlane = iniFile.get("device parameter", "ColorPlane", "");
        colorPlaneLab = new JLabel(param.getString("curve.label.colorMode", "Color Mode: "));
        String colorPlaneTem = "";
        if (colorPlaneTem != null && !"".equals(colorPlaneTem)) {
            colorPlane = colorPlaneTem;
        }
        // The localized colour word is appended with no separator; if it is "Color", a ColorPlane
        // of 4 shows as "4Color".
        colorPlaneTF = new JTextField(colorPlane + param.getString("digitalMgr.colorCorrection.color", "Color"));
        leftPane.add(colorPlaneLab, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(4, 0, 4, 15), 0, 0));
        rightPane.add(colorPlaneTF, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(4, 14, 4, 4), 0, 0));

        resolutionLab = new JLabel(param.getString("digitalMgr.cmf.resolution", "Resolution: "));
        // The "0" defaults let absent keys reach parseDouble.
        String ResolutionX = iniFile.get("device parameter", "ResolutionX", "0");
        String ResolutionY = iniFile.get("device parameter", "ResolutionY", "0");
        String xStr = String.valueOf(CalculateUtil.round(Double.parseDouble(ResolutionX), 1));
        String yStr = String.valueOf(CalculateUtil.round(Double.parseDouble(ResolutionY), 1));
        // Text has the form "<x> * <y>  dpi", with two spaces before dpi.
        resolutionTF = new JTextField(xStr + " * " + yStr + "  dpi");
        leftPane.add(resolutionLab, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(4, 5, 4, 15), 0, 0));
        rightPane.add(resolutionTF, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(4, 14, 4, 4), 0, 0));

        inkTypeLab = new JLabel(param.getString("colorCorrection.ink", "Ink Type: "));
        // Only "0" (Pigment) and "1" (Dye) give text; any other value, or no value, leaves inkType
        // empty. The equals calls are made on the literals, so a null value does no harm.
        String inkTypePara = iniFile.get("device parameter", "InkType");
        String inkType = "";
        if ("0".equals(inkTypePara)) {
            inkType = " " + param.getString("colorCorrection.ink.Pigment", "Pigment");
        } else if ("1".equals(inkTypePara)) {
            inkType = " " + param.getString("colorCorrection.ink.Dye", "Dye");
        }
        inkTypeTF = new JTextField(inkType);
        // Reference comparison: true only when a branch above replaced the "" literal with a new
        // concatenated string, so an unmatched value leaves the row out.
        if (inkType != "") {
            leftPane.add(inkTypeLab, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                    new Insets(4, 5, 4, 15), 0, 0));
            rightPane.add(inkTypeTF, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(4, 14, 4, 4), 0, 0));
        }

        bkInkTypeLab = new JLabel(param.getString("colorCorrection.blackInk", "Black Ink Type: "));
        String bkInkTypePara = iniFile.get("device parameter", "BlackType");
        String bkInkType = "";
        // "0" maps to PhotoK and "1" to MatteK; these names are not localized, and any other value
        // hides the row.
        if ("0".equals(bkInkTypePara)) {
            bkInkType = "PhotoK";
        } else if ("1".equals(bkInkTypePara)) {
            bkInkType = "MatteK";
        }
        bkInkTypeTF = new JTextField(bkInkType);
        if (bkInkType != "") {
            leftPane.add(bkInkTypeLab, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                    new Insets(4, 5, 4, 15), 0, 0));
            rightPane.add(bkInkTypeTF, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(4, 14, 4, 4), 0, 0));
        }

        mediaTypeLab = new JLabel(param.getString("colorCorrection.mediaType", "MediaType: "));
        String mediaType = iniFile.get("device parameter", "PaperName");
        // Created even when mediaType is null or empty, because it still goes to the UIUtil calls
        // below; the row is added only for a non-empty value.
        meidaTypeTF = new JTextField(mediaType);
        if (mediaType != null && !"".equals(mediaType)) {
            leftPane.add(mediaTypeLab, new GridBagConstraints(0, 9, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                    new Insets(4, 5, 4, 15), 0, 0));
            rightPane.add(meidaTypeTF, new GridBagConstraints(0, 9, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(4, 14, 4, 4), 0, 0));
        }

        totalInkLab = new JLabel(param.getString("inksave.totalInkLimit1", "Total Ink:"));
        // Only whether Version is non-null matters here; its value picks the format and is not
        // otherwise used.
        String version = iniFile.get("General_Infor", "Version");
        StringBuffer totalInk = new StringBuffer();
        String ckTotalInk = iniFile.get("Color parameter", "MaxInkByPercent", "");
        // With a version, MaxInkByPercent 300, MaxInkByPercent1 280 and MaxInkByPercent2 260 give
        // "CK:300   MK:280   YK:260". If a get returns null, StringBuffer appends the text "null".
        if (version != null) {
            // versioned files carry a total ink limit per black ink
            String mkTotalInk = iniFile.get("Color parameter", "MaxInkByPercent1");
            String ykTotalInk = iniFile.get("Color parameter", "MaxInkByPercent2");
            totalInk.append("CK:").append(ckTotalInk).append("   ");
            totalInk.append("MK:").append(mkTotalInk).append("   ");
            totalInk.append("YK:").append(ykTotalInk);
        } else {
            // Without a version, only the bare MaxInkByPercent value is shown, or nothing if the
            // key is absent.
            totalInk.append(ckTotalInk);
        }
        totalInkTF = new JTextField(totalInk.toString());
        // The total ink row is always added, even when its text is empty.
        leftPane.add(totalInkLab, new GridBagConstraints(0, 11, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(4, 5, 4, 15), 0, 0));
        rightPane.add(totalInkTF, new GridBagConstraints(0, 11, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(4, 14, 4, 4), 0, 0));

        // Unlike the other labels, this one uses getResourceString, which takes no default text.
        paperNameLab = new JLabel(param.getResourceString("digitalMgr.cmf.PaperName"));
        paperNameTF = new JTextField(iniFile.get("device parameter", "PaperName", ""));
        leftPane.add(paperNameLab, new GridBagConstraints(0, 12, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(4, 5, 4, 15), 0, 0));
        rightPane.add(paperNameTF, new GridBagConstraints(0, 12, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(4, 14, 4, 4), 0, 0));

        // All nine fields are passed to each helper, including any that were never added to a
        // panel.
        UIUtil.setNoBorder(new JComponent[] { ccNameTF, deviceNameTF, colorPlaneTF, resolutionTF, inkTypeTF, bkInkTypeTF, meidaTypeTF,
                totalInkTF, paperNameTF });
        UIUtil.setUneditable(new JTextField[] { ccNameTF, deviceNameTF, colorPlaneTF, resolutionTF, inkTypeTF, bkInkTypeTF, meidaTypeTF,
                totalInkTF, paperNameTF });
        UIUtil.setOpaque(new JTextField[] { ccNameTF, deviceNameTF, colorPlaneTF, resolutionTF, inkTypeTF, bkInkTypeTF, meidaTypeTF,
                totalInkTF, paperNameTF });

        bottomPane = new JPanel();
        bottomPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 25, 7));
        okBtn = new JButton(param.getString("word.ok", "OK"));

        UIUtil.installButtonUI(new JButton[] { okBtn });
        bottomPane.add(okBtn);
        // leftPane, rightPane and the glue sit at gridx 1, 2 and 3 with equal weights, so extra
        // width is split among the three columns.
        centerPane.add(leftPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(4, 20, 4, 10), 0, 0));
        centerPane.add(rightPane, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(4, 0, 4, 4), 0, 0));

        centerPane.add(Box.createGlue(), new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(4, 14, 4, 4), 0, 0));
        bgPane.add(topPane, BorderLayout.NORTH);

        // Wrapped in a scroll pane so the rows can scroll inside the fixed 660x450 dialog.
        JScrollPane scrollPane = new JScrollPane(centerPane);
        // Non-opaque so that bgPane's painting shows through behind the rows.
        centerPane.setOpaque(false);
        scrollPane.setBorder(null);
        bgPane.add(scrollPane, BorderLayout.CENTER);

        bgPane.add(ECGridPanel.createSeparatorPane(10, -1), BorderLayout.EAST);
        bgPane.add(bottomPane, BorderLayout.SOUTH);
        bgPane.add(ECGridPanel.createSeparatorPane(10, -1), BorderLayout.WEST);
        // Called after every child is added, so the whole tree is passed in.
        UIUtil.setAllTransparent(bgPane);
        getContentPane().add(bgPane);
    }

    private void regListeners() {
        // One Action is shared by the OK button and the Escape binding, so both close the dialog
        // the same way.
        Action closeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        okBtn.addActionListener(closeAction);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component has focus; the
        // "_CloseAction_" key must match the one put in the action map on the next line.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_CloseAction_");
        getRootPane().getActionMap().put("_CloseAction_", closeAction);

        // JDialog's default close operation only hides the window, so this listener disposes it
        // when the title-bar close is used.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }
}
