/*
 * Builds a modal dialog for creating a template from a plate layout, a paper layout or sheets
 * picked from an existing template, keeping one working template for the plate mode and one for
 * the paper mode. The item pane picks the mode and the parameter pane edits the current template,
 * and stateChanged routes changes from both into the stored working templates and the preview.
 * After OK passes every validation, callers check isOkPressed and then call getTemplate, which
 * names, copies or assembles the result for the selected mode. In edit mode only sizes, stock,
 * media and mark settings are carried onto a fresh copy of the opening template through
 * applyTemplateParams and its copy helpers.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.template.TemplateItemPane;
import com.galvovex.ganging.manager.template.TemplateItemPane.SheetMode;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.view.TemplatePreviewView;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Subclasses supply doValidate for their own OK checks and may override isEdit and getNameLabel;
 * the dialog listens to its own panes as a ChangeListener and to the OK button as an
 * ActionListener.
 */
public abstract class AbstractTemplateEditorDialog extends JDialog implements
        ChangeListener, ActionListener
{
    private static final long serialVersionUID = -1016835478167802180L;

    protected TemplateItemPane templateItemPane;

    protected TemplateParamPane templateParamPane;

    protected TemplatePreviewView previewPane;

    private JPanel namePane;

    /**
     * The dialog's own name field, shown only while nameVisible is true; getTemplate takes the
     * sheet name from the parameter pane's input, not from this field.
     */
    protected FilterField nameTextField;

    private JButton okButton = new JButton(R.DIALOG_OK);

    private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

    // 从定Template打开新建页面时用
    private Template initialTemplate = null;

    // 自定义的板
    private Template plateTemplate = null;

    // 自定义的纸
    private Template paperTemplate = null;

    /**
     * Reset to false at the start of each OK click and set true only after every check in
     * actionPerformed passes.
     */
    protected boolean okPressed;

    protected GangingContext gangingContext;

    /**
     * Both constructors overwrite this before the components are built, so namePane's first
     * visibility follows the constructor argument.
     */
    private boolean nameVisible = true;

    /**
     * gangingContext and nameVisible must be assigned before constructObj, because initComponents
     * reads both.
     */
    public AbstractTemplateEditorDialog(Dialog owner, String title,
            GangingContext gangingContext, Template template, String name,
            boolean nameVisible)
    {
        super(owner, title, true);
        this.gangingContext = gangingContext;
        this.nameVisible = nameVisible;
        constructObj(template, name);
    }

    public AbstractTemplateEditorDialog(Frame owner, String title,
            GangingContext gangingContext, Template template, String name,
            boolean nameVisible)
    {
        super(owner, title, true);
        this.gangingContext = gangingContext;
        this.nameVisible = nameVisible;
        constructObj(template, name);
    }

    /**
     * Order matters: the working templates must exist before updateTemplateParamPane reads them,
     * and the panes must exist before a template or mode is set. Passing false keeps the work
     * style already stored in the working templates instead of overwriting it with the parameter
     * pane's selection.
     */
    private void constructObj(Template template, String name)
    {
        initTemplates(template);
        initComponents(name);

        if (initialTemplate != null)
        {
            // With a template to start from, the item pane receives the private copy; otherwise
            // paper mode is preselected.
            templateItemPane.setTemplate(initialTemplate);
        } else
        {
            templateItemPane.setSelectedSheetMode(SheetMode.PAPER);
        }
        updateTemplateParamPane(false);
    }

    /**
     * 分别构造板和纸的模板
     * 
     * @param template
     */
    private void initTemplates(Template template)
    {
        // A null template gets fresh plate and paper defaults from the service factory; otherwise
        // the caller's template is copied once, and both working templates are derived from that
        // copy.
        if (template == null)
        {
            // 一套新的模板
            initialTemplate = null;
            plateTemplate = TemplateParamPane.createDefaultPlateTemplate(gangingContext
                    .getServiceFactory());
            paperTemplate = TemplateParamPane.createDefaultPaperTemplate(gangingContext
                    .getServiceFactory());
        } else
        {
            // 从现有模板上新建，复制一个克隆的模板对象
            initialTemplate = (Template) new CopyHelper(false).copy(template);
            plateTemplate = TemplateParamPane.createPlateTemplateFrom(initialTemplate);
            paperTemplate = TemplateParamPane.createPaperTemplateFrom(initialTemplate);
        }
    }

    private void initComponents(String name)
    {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The parameter pane starts with no template; the name is editable only when not editing.
        templateParamPane = new TemplateParamPane(null, gangingContext);
        // 编辑模板的时候不可以修改名称
        templateParamPane.setNameEditable(!isEdit());

        templateItemPane = new TemplateItemPane(gangingContext);
        templateItemPane.setFromTemplateEnabled(false);

        previewPane = new TemplatePreviewView(R.COMMAND_PREVIEW);
        previewPane.setViewHeaderVisible(false);
        // Preferred and minimum sizes are both 180x200, so the grid layout cannot shrink the
        // preview below that.
        previewPane.setPreferredSize(new Dimension(180, 200));
        previewPane.setMinimumSize(new Dimension(180, 200));
        previewPane.setRenderingSetting(gangingContext.getServiceFactory()
                .getRenderingSettingService()
                .getTemplatePreviewRenderingSetting());

        // Prefilled with the given name, 10 columns wide, input capped at 100 characters.
        nameTextField = new FilterField(true);
        nameTextField.setColumns(10);
        nameTextField.setText(name);
        nameTextField.setMaxLength(100);
        namePane = new JPanel(new BorderLayout(5, 5));
        namePane.add(new JLabel(getNameLabel()), BorderLayout.WEST);
        namePane.add(nameTextField, BorderLayout.CENTER);

        JPanel paramPane = new JPanel(new BorderLayout(5, 5));
        paramPane.add(namePane, BorderLayout.NORTH);
        paramPane.add(templateParamPane, BorderLayout.CENTER);

        // Applied after the panel is built, so setNameVisible can toggle the same panel later.
        namePane.setVisible(isNameVisible());

        // Only OK is wired to this dialog here; actionPerformed also ignores any other source.
        okButton.addActionListener(this);

        // 布局
        JPanel contentPane = new JPanel(new GridBagLayout());
        // Column 0 holds the item pane in row 0 (takes vertical space) above the preview in row 1
        // (fixed height); column 1 holds the parameter pane spanning both rows and taking all
        // extra width; row 2 holds the buttons across both columns.
        contentPane.add(templateItemPane, new GridBagConstraints(0, 0, 1, 1,
                0.0D, 1.0D, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
        contentPane.add(previewPane, new GridBagConstraints(0, 1, 1, 1, 0.0D,
                0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 10, 10), 0, 0));
        contentPane.add(paramPane, new GridBagConstraints(1, 0, 1, 2, 1.0D,
                1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 10, 0), 0, 0));
        contentPane.add(createCtrlPane(), new GridBagConstraints(0, 2, 2, 1,
                1.0D, 0.0D, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        JPanel packPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        packPane.add(contentPane, BorderLayout.CENTER);
        UIUtil.setGridPanelStyle(packPane);

        setContentPane(packPane);

        // Registered only once every pane exists; both kinds of change arrive in stateChanged.
        templateItemPane.addSelectionChangeListener(this);
        templateParamPane.addParamChangeListener(this);

        addComponentListener(new ComponentAdapter()
        {
            // Focuses the dialog's name field when it is shown, otherwise the parameter pane's own
            // name field.
            public void componentShown(ComponentEvent e)
            {
                // 对话框打开时，将焦点移到模板名称上
                if (isNameVisible())
                {
                    nameTextField.requestFocusInWindow();
                } else
                {
                    templateParamPane.nameTextFieldRequestFocus();
                }
            }
        });

        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setRoundButtonStyle(okButton, cancelButton);
        pack();
    }

    private JPanel createCtrlPane()
    {
        JPanel ctrlPane = new JPanel(new FlowLayout());
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        return ctrlPane;
    }

    /**
     * Dispatches by event source: a selection change refreshes the panes for the new mode, a
     * parameter change replaces the matching working template and redraws the preview.
     */
    public void stateChanged(ChangeEvent e)
    {
        if (e.getSource() == templateItemPane)
        {
            updateTemplateParamPane();

        } else if (e.getSource() == templateParamPane)
        {
            // No template in the parameter pane means nothing to store or preview.
            Template tpl = templateParamPane.getTemplate();
            if (tpl == null)
            {
                return;
            }
            // For example, changing the paper width while editing yields a new copy of
            // initialTemplate carrying that width, and that copy becomes the stored working
            // template.
            if (isEdit() && initialTemplate != null)
            {
                // 编辑模式下，支持只修改参数，而模板元素则依据创建模板时的方案，
                // 此处复制一个原模板对象，则是为了不影响对话框所持引用所直接关联的模板对象
                CopyHelper helper = new CopyHelper(false);
                Template template = (Template) helper.copy(initialTemplate);
                applyTemplateParams(tpl, template);
                tpl = template;
            }

            // The root element of sheet 0 decides which working template is replaced: a Plate root
            // replaces plateTemplate, a Paper root replaces paperTemplate; any other root only
            // updates the preview.
            SheetElement bkElment = tpl.getSignature().getSheet(0)
                    .getRootSheetElement();
            if (bkElment instanceof Plate)
            {
                plateTemplate = tpl;
            } else if (bkElment instanceof Paper)
            {
                paperTemplate = tpl;
            }
            previewPane.setTemplate(tpl);
        }
    }

    private void updateTemplateParamPane()
    {
        updateTemplateParamPane(true);
    }

    /**
     * The work style is read from the parameter pane before the template swap, so with
     * holdWorkStyle true a mode switch pushes the style chosen so far onto sheet 0 of the target
     * template; with false the stored style is kept.
     */
    private void updateTemplateParamPane(boolean holdWorkStyle)
    {
        SheetMode sheetMode = templateItemPane.getSelectedSheetMode();
        WorkStyle workStyle = templateParamPane.getSelectedWorkStyle();
        // Template mode is read-only in the parameter pane; if no template is selected, neither
        // pane is updated.
        if (sheetMode == SheetMode.FROM_TEMPLATE)
        {
            Template tpl = templateItemPane.getSelectedTemplate();
            templateParamPane.setEditable(false);
            templateParamPane.setNameEditable(false);
            if (tpl != null)
            {
                // With a sheet selected, the parameter pane shows only a copy of that sheet
                // wrapped in a new unnamed GANGING template; otherwise it shows the whole selected
                // template.
                Sheet sheet = templateItemPane.getSelectedSheet();
                if (sheet != null)
                {
                    Signature signature = new Signature();
                    Sheet sheetNew = (Sheet) new CopyHelper().copy(sheet);
                    signature.addSheet(sheetNew);
                    Template template = new Template("",
                            TemplateType.GANGING, signature);
                    templateParamPane.setTemplate(template);
                } else
                {
                    templateParamPane.setTemplate(tpl);
                }

                // The preview gets copies of every selected sheet in one unnamed template, for
                // example two picked sheets preview as a two-sheet template; with none selected it
                // shows the whole template.
                List<Sheet> sheets = templateItemPane.getSelectedSheets();
                if (sheets != null && !sheets.isEmpty())
                {
                    Signature signature = new Signature();
                    List<Sheet> newSheets = new CopyHelper().copyList(sheets);
                    signature.addSheets(newSheets);
                    Template template = new Template("",
                            TemplateType.GANGING, signature);
                    previewPane.setTemplate(template);
                } else
                {
                    previewPane.setTemplate(tpl);
                }
            }
        } else if (sheetMode == SheetMode.PLATE)
        {

            // Plate and paper modes edit their working template directly, and the preview shows
            // that same object.
            if (holdWorkStyle)
            {
                plateTemplate.getSignature().getSheet(0).setWorkStyle(
                        workStyle);
            }
            templateParamPane.setTemplate(plateTemplate);
            templateParamPane.setEditable(true);
            templateParamPane.setNameEditable(!isEdit());
            previewPane.setTemplate(plateTemplate);

        } else
        {

            if (holdWorkStyle)
            {
                paperTemplate.getSignature().getSheet(0).setWorkStyle(
                        workStyle);
            }
            templateParamPane.setTemplate(paperTemplate);
            templateParamPane.setEditable(true);
            templateParamPane.setNameEditable(!isEdit());
            previewPane.setTemplate(paperTemplate);
        }
    }

    /**
     * Centres on the parent; because the dialog is modal, setVisible blocks until dispose.
     */
    public void showMe()
    {
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * validate re-lays out the dialog after the name panel is shown or hidden.
     */
    public void setNameVisible(boolean b)
    {
        this.nameVisible = b;
        namePane.setVisible(b);
        validate();
    }

    public boolean isNameVisible()
    {
        return nameVisible;
    }

    protected String getNameLabel()
    {
        return R.GANGING_TEMPLATE_NAME;
    }

    /**
     * Final subclass check run only after the pane checks pass; returning true closes the dialog
     * as accepted.
     */
    protected abstract boolean doValidate();

    /**
     * Checks run in order and stop at the first failure, leaving the dialog open with okPressed
     * false: item pane, parameter pane, the optional sheet check, then the subclass check.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() != okButton)
            return;
        okPressed = false;
        if (!templateItemPane.doValidate())
        {
            return;
        }
        if (!templateParamPane.doValidate())// 模板参数进行校验
        {
            return;
        }
        // The sheet check applies only when the title equals the new-sheet command text and the
        // mode is plate or paper, since template mode is not editable here.
        if (R.COMMAND_SHEET_NEW.equals(this.getTitle()))
        {
            SheetMode sheetMode = templateItemPane.getSelectedSheetMode();
            if (sheetMode != SheetMode.FROM_TEMPLATE)
            {
                if (!templateParamPane.doValidateSheet())
                {
                    return;
                }
            }
        }
        if (doValidate())
        {// 子类自己的确定按钮事件处理
            okPressed = true;
            dispose();
        }
    }

    public boolean isOkPressed()
    {
        return okPressed;
    }

    /**
     * Returns false here; an override returning true turns on the edit paths in stateChanged and
     * getTemplate and locks the name.
     */
    public boolean isEdit()
    {
        return false;
    }

    /**
     * Meant to be called after OK; the mode selected at that moment decides what is returned.
     */
    public Template getTemplate()
    {
        SheetMode mode = templateItemPane.getSelectedSheetMode();
        Template tpl = null;

        if (mode == SheetMode.PLATE)
        {
            // Returns the working template object itself, not a copy, after naming its sheet 0
            // from the parameter pane input.
            tpl = plateTemplate;
            tpl.getSignature().getSheet(0).setName(
                    templateParamPane.getInputName());
        } else if (mode == SheetMode.PAPER)
        {
            tpl = paperTemplate;
            tpl.getSignature().getSheet(0).setName(
                    templateParamPane.getInputName());
        } else
        {
            // Copies the selected template, records its source path, drops all copied sheets and
            // adds copies of only the selected sheets in selection order; a template with sheets
            // A, B, C and selection [C, A] yields C then A.
            Template fromTpl = templateItemPane.getSelectedTemplate();
            if (fromTpl != null)
            {
                CopyHelper helper = new CopyHelper();
                tpl = (Template) helper.copy(fromTpl);
                String from = templateItemPane.getFromTemplatePath();
                tpl.setFrom(from);

                List<Sheet> selectedSheets = templateItemPane.getSelectedSheets();
                tpl.getSignature().removeSheets(tpl.getSignature().getSheetList());
                for (Sheet sheet : selectedSheets)
                {
                    Sheet sheetNew = (Sheet) helper.copy(sheet);
                    tpl.getSignature().addSheet(sheetNew);
                }
            }
        }
        // In edit mode the result is a fresh copy of initialTemplate carrying only the chosen
        // parameters.
        if (tpl != null && isEdit() && initialTemplate != null)
        {
            CopyHelper helper = new CopyHelper(false);
            Template template = (Template) helper.copy(initialTemplate);
            applyTemplateParams(tpl, template);
            tpl = template;
        }

        // Each sheet with a plate gets its three sheet-level marks set to the plate media's mark
        // objects; sheets with only paper keep theirs.
        for (Sheet sheet : tpl.getSignature().getSheetList())
        {
            Plate plate = sheet.getPlate();
            if (plate != null)
            {
                Media media = plate.getMedia();
                sheet.setGuideLineMark(media.getGuidelineMark());
                sheet.setPunchMark(media.getPunchMark());
                sheet.setCentralMark(media.getCentralMark());
            }
        }
        return tpl;
    }

    /**
     * 把模板为TemplateFrom上，需要应用到TemplateTo上的属性复制到TemplateTo，主要是纸张、板面等的尺寸信息。
     * 不复制模板名称等属性。主要用于编辑模板时使用。
     * 
     * @param templateFrom
     * @param templateTo
     */
    public static void applyTemplateParams(Template templateFrom,
            Template templateTo)
    {

        Sheet sheetFrom = templateFrom.getSignature().getSheet(0);
        SheetElement rootElementFrom = sheetFrom.getRootSheetElement();
        // A root is either a Plate with the Paper as its child or a Paper alone; the Paper is
        // found through the plate in the first case.
        Plate plateFrom = (rootElementFrom instanceof Plate) ? (Plate) rootElementFrom
                : null;
        Paper paperFrom = (rootElementFrom instanceof Paper) ? (Paper) rootElementFrom
                : plateFrom.getPaper();
        Sheet sheetTo = templateTo.getSignature().getSheet(0);
        SheetElement rootElementTo = sheetTo.getRootSheetElement();
        Plate plateTo = (rootElementTo instanceof Plate) ? (Plate) rootElementTo
                : null;
        Paper paperTo = (rootElementTo instanceof Paper) ? (Paper) rootElementTo
                : plateTo.getPaper();
        // Reconciles structure first: if the source has no plate but the target does, the plate's
        // three media marks are removed from the sheet and the paper is detached and becomes the
        // root.
        if (plateFrom == null && plateTo != null)
        {
            sheetTo.removeSmartMark(plateTo.getMedia().getGuidelineMark());
            sheetTo.removeSmartMark(plateTo.getMedia().getPunchMark());
            sheetTo.removeSmartMark(plateTo.getMedia().getCentralMark());
            plateTo.removeChildSheetElement(paperTo);
            sheetTo.setRootElement(paperTo);
        } else if (plateFrom != null && plateTo == null)
        {
            plateTo = new Plate();
            Media media = new Media();
            plateTo.setMedia(media);
            sheetTo.setRootElement(plateTo);
            plateTo.addChildSheetElement(paperTo);
            sheetTo.setGuideLineMark(media.getGuidelineMark());
            sheetTo.setPunchMark(media.getPunchMark());
            sheetTo.setCentralMark(media.getCentralMark());
        }

        // Run after reconciling so plateTo refers to the plate now in the target's tree; with no
        // source plate, copyPlate returns without changes.
        copyPaper(paperFrom, paperTo);
        copyPlate(plateFrom, plateTo);
    }

    /**
     * Copies size, anchor points, offsets and stock; if either side is null the target keeps its
     * values.
     */
    private static void copyPaper(Paper paperFrom, Paper paperTo)
    {
        if (paperFrom == null || paperTo == null)
        {
            return;  // 模板无纸
        }

        paperTo.setWidth(paperFrom.getWidth());
        paperTo.setHeight(paperFrom.getHeight());
        paperTo.setElementAnchorPoint(paperFrom.getElementAnchorPoint());
        paperTo.setParentAnchorPoint(paperFrom.getParentAnchorPoint());
        paperTo.setXOffset(paperFrom.getXOffset());
        paperTo.setYOffset(paperFrom.getYOffset());

        copyStock(paperFrom.getStock(), paperTo.getStock());
    }

    /**
     * Copies name, manufacturer, colour, thickness and size only when both stocks exist.
     */
    private static void copyStock(Stock stockFrom, Stock stockTo)
    {
        if (stockFrom == null || stockTo == null)
        {
            return;
        }

        stockTo.setName(stockFrom.getName());
        stockTo.setManufacturer(stockFrom.getManufacturer());
        stockTo.setStockColor(stockFrom.getStockColor());
        stockTo.setThickness(stockFrom.getThickness());
        stockTo.setWidth(stockFrom.getWidth());
        stockTo.setHeight(stockFrom.getHeight());
    }

    /**
     * Copies only plate width and height plus the media settings.
     */
    private static void copyPlate(Plate plateFrom, Plate plateTo)
    {
        if (plateFrom == null || plateTo == null)
        {
            return;
        }

        plateTo.setWidth(plateFrom.getWidth());
        plateTo.setHeight(plateFrom.getHeight());
        copyMedia(plateFrom.getMedia(), plateTo.getMedia());
    }

    /**
     * Marks are copied into the target media's existing mark objects, so sheet marks already
     * pointing at them see the new values.
     */
    private static void copyMedia(Media mediaFrom, Media mediaTo)
    {
        if (mediaFrom == null || mediaTo == null)
        {
            return;
        }

        mediaTo.setName(mediaFrom.getName());
        mediaTo.setDeviceType(mediaFrom.getDeviceType());
        mediaTo.setWidth(mediaFrom.getWidth());
        mediaTo.setHeight(mediaFrom.getHeight());
        copyGuideLineMark(mediaFrom.getGuidelineMark(), mediaTo
                .getGuidelineMark());
        copyPunchMark(mediaFrom.getPunchMark(), mediaTo.getPunchMark());
        copyCentralMark(mediaFrom.getCentralMark(), mediaTo.getCentralMark());
    }

    /**
     * Only side, area and the enabled flag are carried over.
     */
    private static void copyPunchMark(PunchSmartMark punchMarkFrom,
            PunchSmartMark punchMarkTo)
    {
        if (punchMarkFrom == null || punchMarkTo == null)
        {
            return;
        }

        punchMarkTo.setPunchSide(punchMarkFrom.getPunchSide());
        punchMarkTo.setPunchArea(punchMarkFrom.getPunchArea());
        punchMarkTo.setEnabled(punchMarkFrom.isEnabled());
    }

    /**
     * Carries over side, length, both line widths, the colour settings and the enabled flag;
     * nothing happens when either mark is missing.
     */
    private static void copyGuideLineMark(
            GuideLineSmartMark guidelineMarkFrom,
            GuideLineSmartMark guidelineMarkTo)
    {
        if (guidelineMarkFrom == null || guidelineMarkTo == null)
        {
            return;
        }

        guidelineMarkTo.setGuideLineSide(guidelineMarkFrom.getGuideLineSide());
        guidelineMarkTo.setLength(guidelineMarkFrom.getLength());
        guidelineMarkTo.setLineWidth(guidelineMarkFrom.getLineWidth());
        guidelineMarkTo.setLineWidthTop(guidelineMarkFrom.getLineWidthTop());
        guidelineMarkTo.setC(guidelineMarkFrom.isC());
        guidelineMarkTo.setM(guidelineMarkFrom.isM());
        guidelineMarkTo.setY(guidelineMarkFrom.isY());
        guidelineMarkTo.setK(guidelineMarkFrom.isK());
        guidelineMarkTo.setWithSpot(guidelineMarkFrom.isWithSpot());
        guidelineMarkTo.setEnabled(guidelineMarkFrom.isEnabled());
    }

    /**
     * Only length, line width and the enabled flag are carried over.
     */
    private static void copyCentralMark(CentralSmartMark centralMarkFrom,
            CentralSmartMark centralMarkTo)
    {
        if (centralMarkFrom == null || centralMarkTo == null)
        {
            return;
        }

        centralMarkTo.setLength(centralMarkFrom.getLength());
        centralMarkTo.setLineWidth(centralMarkFrom.getLineWidth());
        centralMarkTo.setEnabled(centralMarkFrom.isEnabled());
    }
}
