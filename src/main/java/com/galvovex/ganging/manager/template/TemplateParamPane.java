/*
 * Edits the first sheet of a template: its name, its printing method, and either its plate media
 * or its paper stock, whichever the sheet has. setTemplate loads a template into the fields.
 * getTemplate builds a copy of it whose first sheet is rebuilt from the inputs. Changes in the
 * media pane, the stock pane and the work style combo are all passed on through fireParamChanged.
 * Static helpers list the printing methods the licence allows. They also build single-sheet plate
 * or paper templates, either defaults from the stored media and stocks or converted from an
 * existing template.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.AbstractParamPane;
import com.galvovex.ganging.manager.MediaParamPane;
import com.galvovex.ganging.manager.StockParamPane;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 模板参数：第一个切片的名称、印刷方式及印版（或纸张）参数
 */
public class TemplateParamPane extends AbstractParamPane implements ChangeListener {

	private static final long serialVersionUID = 1L;

	private GangingContext gangingContext;

	/**
	 * The template last passed to setTemplate; getTemplate works on a copy of it.
	 */
	private Template template;

	private JTextField nameTextField = new JTextField(16);

	private JComboBox workStyleComboBox = new JComboBox();

	private MediaParamPane mediaPane = new MediaParamPane();

	private StockParamPane stockPane = new StockParamPane();

	public TemplateParamPane(Template template, GangingContext gangingContext) {
		setLayout(new BorderLayout(5, 5));
		this.gangingContext = gangingContext;
		ServiceFactory sf = gangingContext.getServiceFactory();
		// The combo lists only licensed printing methods and starts on the default, which is
		// always single sided.
		workStyleComboBox.setModel(new DefaultComboBoxModel(getLicencedWorkStyles(sf)));
		workStyleComboBox.setSelectedItem(getDefaultLicencedWorkStyle(sf));
		JPanel top = new JPanel(new GridBagLayout());
		Insets insets = new Insets(2, 2, 2, 2);
		// Labels sit in column 0 with no extra width, while the fields in column 1 have weightx 1
		// so they take the spare width.
		top.add(new JLabel(R.GANGING_SHEET_NAME), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		top.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		top.add(new JLabel(R.GANGING_PRINTING_METHOD), new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		top.add(workStyleComboBox, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		// Names are entered in this pane's own field, so the inner panes hide theirs.
		mediaPane.setNameVisible(false);
		stockPane.setNameVisible(false);
		JPanel params = new JPanel(new BorderLayout());
		params.add(mediaPane, BorderLayout.NORTH);
		params.add(stockPane, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);
		add(params, BorderLayout.CENTER);
		// These listeners are attached before setTemplate runs, so loading can reach
		// fireParamChanged, for example through the combo's setSelectedItem.
		mediaPane.addParamChangeListener(this);
		stockPane.addParamChangeListener(this);
		workStyleComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireParamChanged();
			}
		});
		setTemplate(template);
	}

	public void stateChanged(ChangeEvent e) {
		fireParamChanged();
	}

	public void setTemplate(Template template) {
		this.template = template;
		// skipEvent, an inherited flag, is held true only while the fields are being filled.
		skipEvent = true;
		// Only sheet 0 is read. A sheet with a plate shows just the media pane, even if it also
		// has paper. A sheet with only paper shows the stock pane, and no template hides both
		// panes.
		Sheet sheet = template == null ? null : template.getSignature().getSheet(0);
		Plate plate = sheet == null ? null : sheet.getPlate();
		Paper paper = sheet == null ? null : sheet.getPaper();
		mediaPane.setVisible(plate != null);
		stockPane.setVisible(plate == null && paper != null);
		if (sheet != null) {
			nameTextField.setText(sheet.getName());
			workStyleComboBox.setSelectedItem(sheet.getWorkStyle());
		}
		if (plate != null) {
			mediaPane.setMedia(plate.getMedia());
		} else if (paper != null) {
			stockPane.setStock(paper.getStock());
		}
		skipEvent = false;
	}

	/**
	 * 按输入的参数生成模板副本；参数无效时返回null
	 */
	public Template getTemplate() {
		if (template == null) {
			return null;
		}
		Template result = (Template) new CopyHelper(false).copy(template);
		Sheet sheet = result.getSignature().getSheet(0);
		Media media = null;
		Stock stock = null;
		// The copy's sheet decides which pane is read: a plate means the media pane, otherwise the
		// stock pane. A null from either pane, as when its input is invalid, makes the whole
		// result null.
		if (sheet.getPlate() != null) {
			media = mediaPane.getMedia();
			if (media == null)
				return null;
		} else {
			stock = stockPane.getStock();
			if (stock == null)
				return null;
		}
		// Sheet 0 of the copy is replaced by a new sheet built from the media or stock, the
		// selected work style and the trimmed name. The other sheets of the copy keep their
		// places.
		Sheet newSheet = Sheet.createSheet(media, stock, getSelectedWorkStyle(), null);
		newSheet.setName(getInputName());
		Signature signature = result.getSignature();
		signature.removeSheet(0);
		signature.addSheet(0, newSheet);
		return result;
	}

	public WorkStyle getSelectedWorkStyle() {
		return (WorkStyle) workStyleComboBox.getSelectedItem();
	}

	public String getInputName() {
		return nameTextField.getText().trim();
	}

	public void setNameEditable(boolean b) {
		nameTextField.setEditable(b);
	}

	public void setEditable(boolean b) {
		// The name field is left alone here; setNameEditable controls it.
		workStyleComboBox.setEnabled(b);
		mediaPane.setEditable(b);
		stockPane.setEditable(b);
	}

	public void nameTextFieldRequestFocus() {
		nameTextField.requestFocusInWindow();
	}

	public boolean doValidate() {
		String msg = null;
		if (getInputName().length() == 0) {
			msg = R.GANGING_SIGNATURENAME_NULLTIP;
		} else if (getTemplate() == null) {
			// A null result is blamed on the plate size when the media pane is showing, otherwise
			// on the paper size.
			msg = mediaPane.isVisible() ? R.GANGING_PLATE_SIZE : R.GANGING_PAPER_SIZE;
		}
		if (msg != null) {
			JOptionPane.showMessageDialog(this, msg, R.COMMAND_PREFERENCE,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * 新建切片时，名称不能与当前版面中的切片相同
	 */
	public boolean doValidateSheet() {
		// checkName returning true means the name is already used by a sheet.
		if (gangingContext.getSheetNameService().checkName(getInputName())) {
			JOptionPane.showMessageDialog(this, R.GANGING_SIGNATURENAME_EXISTTIP,
					R.COMMAND_SHEET_NEW, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * 已授权的印刷方式：单面总是可用，正反、自翻、滚翻需正反版授权，双面印刷需相应授权
	 */
	public static WorkStyle[] getLicencedWorkStyles(ServiceFactory serviceFactory) {
		LicenceService licenceService = serviceFactory.getLicenceService();
		List<WorkStyle> list = new ArrayList<WorkStyle>();
		// Single sided is always added first. The sheetwise licence adds three methods and the
		// perfector licence adds one, so the array holds 1, 2, 4 or 5 entries.
		list.add(WorkStyle.SINGLE_SIDED);
		if (licenceService.validate(LicenceService.TYPE.Sheetwise)) {
			list.add(WorkStyle.SHEETWISE);
			list.add(WorkStyle.WORK_AND_TURN);
			list.add(WorkStyle.WORK_AND_TUMBLE);
		}
		if (licenceService.validate(LicenceService.TYPE.Perfector)) {
			list.add(WorkStyle.PERFECTOR);
		}
		return list.toArray(new WorkStyle[list.size()]);
	}

	public static WorkStyle getDefaultLicencedWorkStyle(ServiceFactory serviceFactory) {
		// Index 0 is always single sided, since it is added before any licence check.
		return getLicencedWorkStyles(serviceFactory)[0];
	}

	public static Template createDefaultPlateTemplate(ServiceFactory serviceFactory) {
		List<Media> medias = serviceFactory.getMediaService().findAll();
		// With no stored media, the plate uses an empty-named Media; otherwise the first stored
		// media is copied through CopyHelper.
		Media media = medias.isEmpty() ? new Media("") : (Media) new CopyHelper().copy(medias.get(0));
		return createTemplate(serviceFactory, Sheet.createSheet(media, null,
				getDefaultLicencedWorkStyle(serviceFactory), null));
	}

	public static Template createDefaultPaperTemplate(ServiceFactory serviceFactory) {
		List<Stock> stocks = serviceFactory.getStockService().findAll();
		// With no stored stock, a blank stock of the default width and height is used; otherwise
		// the first stored stock is copied.
		Stock stock = stocks.isEmpty() ? new Stock("", "", "", 0, Stock.DEFAULT_WIDTH,
				Stock.DEFAULT_HEIGHT) : (Stock) new CopyHelper().copy(stocks.get(0));
		return createTemplate(serviceFactory, Sheet.createSheet(null, stock,
				getDefaultLicencedWorkStyle(serviceFactory), null));
	}

	private static Template createTemplate(ServiceFactory serviceFactory, Sheet sheet) {
		// Default templates get an empty name, the product's template type and one sheet named
		// with the default sheet name.
		sheet.setName(GangingConstants.DEFAULT_SHEET_NAME);
		Signature signature = new Signature();
		signature.addSheet(sheet);
		return new Template("", serviceFactory.getProductService().getTemplateType(), signature);
	}

	/**
	 * 用模板第一个切片的印版（没有印版时用纸张尺寸）生成只有一个切片的印版模板
	 */
	public static Template createPlateTemplateFrom(Template template) {
		Sheet sheet = template.getSignature().getSheet(0);
		CopyHelper helper = new CopyHelper();
		Media media;
		// A sheet without a plate must have paper, and its stock width and height size the new
		// media; for example, a 700 by 500 stock gives a 700 by 500 plate.
		if (sheet.getPlate() != null) {
			media = (Media) helper.copy(sheet.getPlate().getMedia());
		} else {
			media = new Media("");
			media.setWidth(sheet.getPaper().getStock().getWidth());
			media.setHeight(sheet.getPaper().getStock().getHeight());
		}
		return createTemplateFrom(template, Sheet.createSheet(media, null, sheet.getWorkStyle(), null));
	}

	/**
	 * 用模板第一个切片的纸张（没有纸张时用印版尺寸）生成只有一个切片的纸张模板
	 */
	public static Template createPaperTemplateFrom(Template template) {
		Sheet sheet = template.getSignature().getSheet(0);
		CopyHelper helper = new CopyHelper();
		Stock stock;
		if (sheet.getPaper() != null) {
			stock = (Stock) helper.copy(sheet.getPaper().getStock());
		} else {
			// A sheet without paper must have a plate, and its media width and height size the new
			// stock.
			Media media = sheet.getPlate().getMedia();
			stock = new Stock("", "", "", 0, media.getWidth(), media.getHeight());
		}
		return createTemplateFrom(template, Sheet.createSheet(null, stock, sheet.getWorkStyle(), null));
	}

	private static Template createTemplateFrom(Template template, Sheet newSheet) {
		// The new template keeps the source's name, its type and its first sheet's name, but holds
		// only this one sheet.
		newSheet.setName(template.getSignature().getSheet(0).getName());
		Signature signature = new Signature();
		signature.addSheet(newSheet);
		return new Template(template.getName(), template.getType(), signature);
	}
}
