/*
 * Shows ink usage totals for a chosen date range, which it gets from a server page as plain text,
 * and lets the user export a detailed report to an .xls workbook or ask the server to delete old
 * records. The constructor builds the form and a six-column table bound to the caller's Vector of
 * Info rows. The query handler clears and refills that same Vector and rebinds the table. The
 * export reuses the start and end dates stored by the last successful query, so a query has to run
 * before an export. Each server reply starts with a status line, where "0" means success, followed
 * by lines whose value is the text after the first "=".
 */
package com.galvovex.elecroc.module.inkstatics;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileChooserUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.TableUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * The dialog keeps one Vector, data, from the constructor, and every table model it creates wraps
 * that same object, so refilling it in the query handler also changes the vector the caller passed
 * in.
 */
public class InkStatisticsDlg extends JDialog {
	private static final long serialVersionUID = -2072806007142939507L;
	private static final SystemParam param = SystemParam.getInstance();

	private JLabel lab;
	private JPanel selectPanel;// 查询框
	private JLabel timeLabel;
	private JLabel startLabel;
	/**
	 * The two pickers are read only by the query handler, and only when both hold a date.
	 */
	private JXDatePicker timeFrom = new JXDatePicker();
	private JLabel endLabel;
	private JXDatePicker timeTo = new JXDatePicker();
	private JButton selectButton;
	private JLabel dateClearLabel;
	private JLabel delLabel;
	private IntField dayField;
	private JLabel dateLabel;
	private JButton delButton;
	private JLabel fileCountLabel;
	private JTable table;
	private InfoTableModel tableModel;
	/**
	 * Rows shown in the table; cleared and refilled by each query, one Info per row with six
	 * String cells.
	 */
	private java.util.Vector<Info> data;
	/**
	 * Initial text for fileCountLabel; later queries change the label's text, not this field.
	 */
	private String fileCount = "";
	private JButton closeButton = new JButton();
	private JButton excelButton = new JButton();
	private JPanel tablePane;

	/**
	 * The parent argument is not used: the owner frame comes from UIUtil.getRootFrame(). data and
	 * count are stored before jbInit because jbInit reads them into the table model and the count
	 * label.
	 */
	public InkStatisticsDlg(Frame parent, String title, boolean modal, java.util.Vector<Info> data, String count) {
		super(UIUtil.getRootFrame(), title, modal);
		this.data = data;
		this.fileCount = count;
		jbInit();
	}

	private JPanel createHeaderPane() {
		JPanel headerPane = new JtpParamViewHeaderPane(SystemParam.getInstance().getResourceString("Inkstatistics.JtpName"), null);
		return headerPane;
	}

	/**
	 * Builds the whole form: header on the north, one GridBagLayout panel in the centre, a spacer
	 * on the west, and listeners that route the four buttons to the handler methods below.
	 */
	private void jbInit() {
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createHeaderPane(), BorderLayout.NORTH);

		selectPanel = new JPanel(new GridBagLayout());
		selectPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("Inkstatistics.JtpName")));

		timeLabel = new JLabel(param.getResourceString("Inkstatistics.TimeSpan"));
		startLabel = new JLabel(param.getResourceString("Inkstatistics.Start"));
		endLabel = new JLabel(param.getResourceString("Inkstatistics.End"));
		selectButton = new JButton(param.getResourceString("Inkstatistics.Query"));
		dateClearLabel = new JLabel(param.getResourceString("Inkstatistics.DeleteInkSaveData"));// 删除以前的节纸数据
		delLabel = new JLabel(param.getResourceString("Inkstatistics.Delete"));// 删除
		dayField = new IntField();
		dayField.setColumns(3);
		// Preset for the delete request: by default, records older than 30 days.
		dayField.setIntValue(30);// 默认30天前的数据
		dateLabel = new JLabel(param.getResourceString("Inkstatistics.DataBeforeDayOf"));// 天前的数据
		delButton = new JButton(param.getResourceString("Inkstatistics.DeleteNow"));// 立即删除
		lab = new JLabel(param.getResourceString("Inkstatistics.InkSaveReportResult"));
		fileCountLabel = new JLabel(fileCount);

		closeButton.setText(param.getResourceString("Inkstatistics.Close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeButton_actionPerformed();
			}
		});
		excelButton.setText(param.getResourceString("Inkstatistics.ExportAsExcel"));
		excelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				excelButton_actionPerformed();
			}
		});
		
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				delButtonActionListener();
			}
		});
		
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				selectButtonActionListener();
			}
		});

		// Six headers, matching the six-element String arrays the query handler builds for each
		// row and the six String column classes declared in InkStatTableModel.
		String[] columns = { param.getResourceString("Inkstatistics.Category"), param.getResourceString("Inkstatistics.InkC"), param.getResourceString("Inkstatistics.InkM"), param.getResourceString("Inkstatistics.InkY"), param.getResourceString("Inkstatistics.InkK"), param.getResourceString("Inkstatistics.InkTotal") };
		tableModel = new InkStatTableModel(columns, data);
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JPanel ctrlPane = ECGridPanel.createCtrlPane(new JButton[] { excelButton, closeButton }, new Dimension(60, 10));

		tablePane = new JPanel(new GridBagLayout());

		// Row 0 holds the date range and query button, row 1 the result caption and file count,
		// rows 2–3 the table, and row 3 also holds the delete controls. Several components share
		// one grid cell and are kept apart only by their left insets. For example, startLabel and
		// timeFrom are both at column 1, row 0, and the 50-pixel left inset puts the picker after
		// the label. Changing the label text width can therefore make them overlap.
		tablePane.add(timeLabel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 5, 5), 0, 0));
		tablePane.add(startLabel, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), 0, 0));
		tablePane.add(timeFrom, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 50, 5, 5), 0, 0));
		tablePane.add(endLabel, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(15, 5, 5, 5), 0, 0));
		tablePane.add(timeTo, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 50, 5, 5), 0, 0));

		tablePane.add(selectButton, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 5, 20), 0, 0));

		tablePane.add(lab, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 5, 5), 0, 0));
		tablePane.add(fileCountLabel, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
		// The table spans three columns and two rows (gridheight 2). It fills its area because of
		// fill BOTH, but it takes no extra vertical weight.
		tablePane.add(ECTablePane.createTablePane(table), new GridBagConstraints(0, 2, 3, 2, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 5, 5), 0, 0));
		// The export and close buttons sit in the same cell as the delete controls, but anchored
		// EAST with a 30-pixel top inset.
		tablePane.add(ctrlPane, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(30, 0, 5, 10), 0, 0));

		// The delete row has weighty 1, so it takes the spare vertical space, and the NORTH anchor
		// keeps its controls at the top of that space. delLabel, dayField and dateLabel all share
		// column 1, with left insets of 5, 50 and 113 placing them one after another.
		tablePane.add(dateClearLabel, new GridBagConstraints(0, 3, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 5), 0, 0));
		tablePane.add(delLabel, new GridBagConstraints(1, 3, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		tablePane.add(dayField, new GridBagConstraints(1, 3, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 50, 5, 100), 0, 0));
		tablePane.add(dateLabel, new GridBagConstraints(1, 3, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 113, 5, 5), 0, 0));
		// The negative top inset moves the button 5 pixels up from its cell's top edge.
		tablePane.add(delButton, new GridBagConstraints(2, 3, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(-5, 10, 5, 20), 0, 0));

		contentPane.add(tablePane, BorderLayout.CENTER);

		JPanel separatorPane = ECGridPanel.createSeparatorPane(10, -1);
		contentPane.add(separatorPane, BorderLayout.WEST);

		// All four buttons get the shared default button UI, so they look the same.
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(closeButton);
		ui.installButtonUI(excelButton);
		ui.installButtonUI(delButton);
		ui.installButtonUI(selectButton);

		UIUtil.setAllTransparent(contentPane);

	}

	/**
	 * Hides the query, delete and export controls. The result caption, file count, table and close
	 * button stay visible, so the dialog works as a read-only view of the rows passed to the
	 * constructor.
	 */
	public void hideSelectPanel() {
		selectPanel.setVisible(false);
		timeLabel.setVisible(false);
		startLabel.setVisible(false);
		endLabel.setVisible(false);
		selectButton.setVisible(false);
		dateClearLabel.setVisible(false);
		delLabel.setVisible(false);
		dayField.setVisible(false);
		dateLabel.setVisible(false);
		delButton.setVisible(false);

		timeFrom.setVisible(false);
		timeTo.setVisible(false);

		excelButton.setVisible(false);
	}

	/**
	 * An empty model shows an error instead of exporting. tableModel is always set by jbInit, so
	 * in practice only the size check decides.
	 */
	void excelButton_actionPerformed() {
		if (tableModel != null && tableModel.getData().size() == 0) {
			javax.swing.JOptionPane.showMessageDialog(this, SystemParam.getInstance().getResourceString("Inkstatistics.ResultIsNull"), SystemParam.getInstance().getResourceString("Inkstatistics.Error"), JOptionPane.ERROR_MESSAGE);
		}

		else {
			excelExport();
		}
	}

	/**
	 * Set together by the query handler only after both pickers have dates; excelExport formats
	 * them into its request and into the sheet header.
	 */
	Date start;
	Date end;

	/**
	 * The user picks an .xls target, the method requests the detailed report for the stored date
	 * range, and it writes a single sheet: header text in row 0, two group headings in row 1,
	 * column titles in row 2, and report rows from row 3 down.
	 */
	@SuppressWarnings("deprecation")
	void excelExport() {
		JFileChooser fileChooser = FileChooserUtil.getFileChooser("SaveAsExcel");
		fileChooser.setAcceptAllFileFilterUsed(false);

		fileChooser.setFileFilter(new FileNameExtensionFilter(param.getResourceString("Inkstatistics.ExcelType"), new String[] { "xls" }));

		String saveAsName = param.getResourceString("Inkstatistics.InkSaveReportData");
		File destFile = new File(saveAsName);
		fileChooser.setSelectedFile(destFile);
		// Nothing is requested or written unless saveToFile returns a file.
		destFile = FileChooserUtil.saveToFile(fileChooser, null, null, true, true);

		if (destFile != null) {

			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String startDateStr = sdf.format(start);
				String endDateStr = sdf.format(end);

				// Dates are sent as yyyy-MM-dd, the same format the query handler uses, so the
				// export covers the same range the table shows.
				String aspx = "/elecroc/InkSaveReport.aspx?act=exportReport&starttime=" + startDateStr + "&endtime=" + endDateStr;
				BufferedReader br = null;
				java.util.List<String> lst = new java.util.ArrayList<String>();

				URL url = SystemParam.getInstance().getURL(aspx);
				// The reply is decoded as UTF-8.
				br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
				// ---------------------------------------------------
				// 文件写入

				WritableWorkbook book = null;
				try {
				book = Workbook.createWorkbook(destFile);

				WritableSheet sheet = book.createSheet("Sheet_1", 0);

				// 设置title字体
				WritableFont wfHeader = new jxl.write.WritableFont(jxl.write.WritableFont.createFont(param.getResourceString("Inkstatistics.FontSimSon")), 12, jxl.write.WritableFont.BOLD, false);
				WritableCellFormat wcfHeader = new WritableCellFormat(wfHeader);
				wcfHeader.setAlignment(Alignment.CENTRE);

				WritableFont wfTitle = new jxl.write.WritableFont(jxl.write.WritableFont.createFont(param.getResourceString("Inkstatistics.FontSimSon")), 11, jxl.write.WritableFont.BOLD, false);
				WritableCellFormat wcfTitle = new WritableCellFormat(wfTitle);
				wcfTitle.setAlignment(Alignment.CENTRE);

				WritableFont wfTime = new jxl.write.WritableFont(jxl.write.WritableFont.TIMES, 11, jxl.write.WritableFont.BOLD, false);
				WritableCellFormat wcfTime = new WritableCellFormat(wfTime);
				wcfTime.setAlignment(Alignment.CENTRE);

				WritableFont wfWeek = new jxl.write.WritableFont(jxl.write.WritableFont.createFont(param.getResourceString("Inkstatistics.FontSimSon")), 12, jxl.write.WritableFont.NO_BOLD, false);
				WritableCellFormat wcfWeek = new WritableCellFormat(wfWeek);
				wcfWeek.setAlignment(Alignment.CENTRE);

				// The heading at column 3 shows the InkSavingProcess text and the one at column 8
				// shows the NoInkSavingProcess text, whatever the variable names suggest. Each
				// heading is later merged across the five ink columns below it.
				Label noInkSaveLabel = new Label(3, 1, param.getResourceString("Inkstatistics.InkSavingProcess"), wcfTime);
				sheet.addCell(noInkSaveLabel);

				Label inkSaveLabel = new Label(8, 1, param.getResourceString("Inkstatistics.NoInkSavingProcess"), wcfTime);
				sheet.addCell(inkSaveLabel);

				// Column titles: ID, file name and process time, then C, M, Y, K and total,
				// repeated once for each of the two groups.
				Label titleLabel0 = new Label(0, 2, param.getResourceString("ID"), wcfTitle);
				Label titleLabel1 = new Label(1, 2, param.getResourceString("Inkstatistics.FileName"), wcfTitle);
				Label titleLabel2 = new Label(2, 2, param.getResourceString("Inkstatistics.ProcessTime"), wcfTitle);
				Label titleLabel3 = new Label(3, 2, param.getResourceString("Inkstatistics.InkC"), wcfTitle);
				Label titleLabel4 = new Label(4, 2, param.getResourceString("Inkstatistics.InkM"), wcfTitle);
				Label titleLabel5 = new Label(5, 2, param.getResourceString("Inkstatistics.InkY"), wcfTitle);
				Label titleLabel6 = new Label(6, 2, param.getResourceString("Inkstatistics.InkK"), wcfTitle);
				Label titleLabel7 = new Label(7, 2, param.getResourceString("Inkstatistics.InkTotal"), wcfTitle);
				Label titleLabel8 = new Label(8, 2, param.getResourceString("Inkstatistics.InkC"), wcfTitle);
				Label titleLabel9 = new Label(9, 2, param.getResourceString("Inkstatistics.InkM"), wcfTitle);
				Label titleLabel10 = new Label(10, 2, param.getResourceString("Inkstatistics.InkY"), wcfTitle);
				Label titleLabel11 = new Label(11, 2, param.getResourceString("Inkstatistics.InkK"), wcfTitle);
				Label titleLabel12 = new Label(12, 2, param.getResourceString("Inkstatistics.InkTotal"), wcfTitle);

				sheet.addCell(titleLabel0);
				sheet.addCell(titleLabel1);
				sheet.addCell(titleLabel2);
				sheet.addCell(titleLabel3);
				sheet.addCell(titleLabel4);
				sheet.addCell(titleLabel5);
				sheet.addCell(titleLabel6);
				sheet.addCell(titleLabel7);
				sheet.addCell(titleLabel8);
				sheet.addCell(titleLabel9);
				sheet.addCell(titleLabel10);
				sheet.addCell(titleLabel11);
				sheet.addCell(titleLabel12);

				if (br.readLine().equals("0")) {
					String filecount = br.readLine();
					Label headerLabel = new Label(
							0, 0, 
							DateUtil.formatDate(start, "yyyy-MM-dd") + param.getResourceString("Inkstatistics.TimeTo") + DateUtil.formatDate(end, "yyyy-MM-dd") + param.getResourceString("Inkstatistics.TotalProcessCount") + filecount + param.getResourceString("Inkstatistics.Files"), wcfHeader
					);
							
					sheet.addCell(headerLabel);

					String line = null;
					// The row starts at the title row, so the first "id=" line moves to row 3.
					// Each "id=" line starts a new row at column 0, and every other line moves one
					// column right. For example, lines "id=7", "a=x", "b=y" land at (0,3), (1,3),
					// (2,3) with values 7, x and y. A line with no "=" is written whole, because
					// indexOf returns -1 and the substring then starts at 0.
					int row = 2, col = 0;
					while ((line = br.readLine()) != null) {
						if (line.startsWith("id=")) {
							row += 1;
							col = 0;
						} else {
							col += 1;
						}
						line = line.substring(line.indexOf("=") + 1, line.length());
						Label label = new Label(col, row, line);
						sheet.addCell(label);
					}
				}

				// The merges cover the header across columns 0–12 of row 0 and the two group
				// headings across columns 3–7 and 8–12 of row 1. book.write must run before close
				// for anything to reach the file.
				sheet.mergeCells(0, 0, 12, 0);
				sheet.mergeCells(3, 1, 7, 1);
				sheet.mergeCells(8, 1, 12, 1);
				book.write();
				} finally {
					// The nested finally closes the reader even if closing the workbook throws.
					try {
						if (book != null) {
							book.close();
						}
					} finally {
						IOStreamUtil.close(br);
					}
				}

			} catch (Exception e1) {

				// Any failure, in the request, the reading or the workbook writing, ends in the
				// same export error dialog.
				JOptionPane.showMessageDialog(this, SystemParam.getInstance().getResourceString("Inkstatistics.ExportFileError"), SystemParam.getInstance().getResourceString("Inkstatistics.Error"), JOptionPane.ERROR_MESSAGE);
			}

		}
	}

	boolean isselected = false;

	/**
	 * Returns without any change unless both pickers have a date. Otherwise it stores the range,
	 * requests the summary, and rebuilds the table.
	 */
	@SuppressWarnings("deprecation")
	void selectButtonActionListener() {

		if (timeFrom.getDate() == null || timeTo.getDate() == null) {
			return;
		}
		start = timeFrom.getDate();
		end = timeTo.getDate();

		isselected = true;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startDateStr = sdf.format(start);
		String endDateStr = sdf.format(end);

		String aspx = "/elecroc/InkSaveReport.aspx?act=SumReport&starttime=" + startDateStr + "&endtime=" + endDateStr;
		BufferedReader br = null;
		java.util.List<String> lst = new java.util.ArrayList<String>();
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			if (br.readLine().equals("0")) {
				String filecount = br.readLine();
				fileCountLabel.setText(param.getResourceString("Inkstatistics.TotalProcessCount") + filecount + param.getResourceString("Inkstatistics.Files"));
				if (Integer.valueOf(filecount).intValue() > 0) {
					String line = null;
					while ((line = br.readLine()) != null) {

						// Each remaining line adds the text after its first "=" to lst, in reply
						// order; the positions in lst decide the table cells below.
						line = line.substring(line.indexOf("=") + 1, line.length());
						lst.add(line);

					}

				}
			}

		} catch (java.lang.Exception e) {
			// Errors are only printed; the table is still rebuilt below from whatever lst holds,
			// so a failed request leaves it empty.
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		// The rows are cleared on every query that reaches this point, even when the server
		// returned nothing.
		data.clear();

		int i = 0;

		// lst positions 0–4 are C, M, Y, K and total for the ink-saving row, 5–9 for the no-saving
		// row, and 10–14 for the percentage row. The no-saving row is added first, so it is shown
		// on top. All three rows are built only when lst has at least one value.
		if (lst.size() > 0) {
			data.add(new Info(new String[] { param.getResourceString("Inkstatistics.NoInkSavingProcess"), lst.get(0 + 5), lst.get(1 + 5), lst.get(2 + 5), lst.get(3 + 5), lst.get(4 + 5) }));

			data.add(new Info(new String[] { param.getResourceString("Inkstatistics.InkSavingProcess"), lst.get(i), lst.get(i + 1), lst.get(i + 2), lst.get(i + 3), lst.get(i + 4) }));
			data.add(new Info(new String[] { param.getResourceString("Inkstatistics.InkSavePercent"), lst.get(5 + 5), lst.get(6 + 5), lst.get(7 + 5), lst.get(8 + 5), lst.get(9 + 5) }));
		}

		String[] columns = { param.getResourceString("Inkstatistics.Category"), param.getResourceString("Inkstatistics.InkC"), param.getResourceString("Inkstatistics.InkM"), param.getResourceString("Inkstatistics.InkY"), param.getResourceString("Inkstatistics.InkK"), param.getResourceString("Inkstatistics.InkTotal") };
		// The new model wraps the same refilled vector. setModel plus fireTableStructureChanged
		// makes the table reload both columns and rows.
		tableModel = new InkStatTableModel(columns, data);
		table.setModel(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableModel.fireTableStructureChanged();

	}

	/**
	 * A confirmation built from the day field's current text comes first. A result of 0 is
	 * JOptionPane.OK_OPTION, so the preset 2 is always replaced by the dialog's answer.
	 */
	void delButtonActionListener() {
		int result = 2;
		result = javax.swing.JOptionPane.showConfirmDialog(UIUtil.getRootFrame(), SystemParam.getInstance().getResourceString("Inkstatistics.Delete") + dayField.getText() + SystemParam.getInstance().getResourceString("Inkstatistics.DataBeforeDayOf"), SystemParam.getInstance().getResourceString("Inkstatistics.ClearInkSaveData"), javax.swing.JOptionPane.OK_CANCEL_OPTION);
		if (result == 0) {
			String day = dayField.getText();

			// The day field's text goes into the query string as typed.
			String aspx = "/elecroc/InkSaveReport.aspx?act=deleteReport&daynum=" + day;
			BufferedReader br = null;

			try {
				URL url = SystemParam.getInstance().getURL(aspx);
				br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
				// Only the status line "0" counts as success. Any other first line shows the error
				// dialog, and so does a failed request.
				if (br.readLine().equals("0")) {
					DialogUtil.showInfoDlg(SystemParam.getInstance().getResourceString("Inkstatistics.DeleteFileSucceed"));
				} else {
					javax.swing.JOptionPane.showMessageDialog(this, SystemParam.getInstance().getResourceString("Inkstatistics.DeleteFileError"), SystemParam.getInstance().getResourceString("Inkstatistics.Error"), JOptionPane.ERROR_MESSAGE);
				}

			} catch (Exception e) {
				javax.swing.JOptionPane.showMessageDialog(this, SystemParam.getInstance().getResourceString("Inkstatistics.DeleteFileError"), SystemParam.getInstance().getResourceString("Inkstatistics.Error"), JOptionPane.ERROR_MESSAGE);
			} finally {
				IOStreamUtil.close(br);
			}

		}
	}

	/**
	 * Writes the table as CSV only when the file name ends in ".csv", compared case-insensitively,
	 * and then passes the absolute path to NativeMethodUtil.openFile. An IOException from either
	 * step shows the export error dialog.
	 */
	protected void exportExcel(File destFile) {
		try {
			if (destFile.getName().toLowerCase().endsWith(".csv")) {
				exportCSV(destFile);
			}
				NativeMethodUtil.getInstance().openFile(destFile.getAbsolutePath());

		} catch (IOException e) {
			// 打印错误信息
			javax.swing.JOptionPane.showMessageDialog(this, SystemParam.getInstance().getResourceString("Inkstatistics.ExportFileError"), SystemParam.getInstance().getResourceString("Inkstatistics.Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * OutputStreamWriter without a charset argument encodes with the platform default. The writer
	 * is closed only after the write succeeds.
	 */
	protected void exportCSV(File destFile) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(destFile));
		String csvStr = TableUtil.exportTableToCSV(table, true);
		writer.write(csvStr);
		writer.close();
	}

	/**
	 * Disposing releases the dialog's window resources. Nothing is saved or sent on close.
	 */
	void closeButton_actionPerformed() {
		this.dispose();

	}

	/**
	 * Declares all six columns as String. getValueAt returns null for a row index outside 0 to
	 * size-1 instead of throwing, and otherwise returns column col of that row's Info.
	 */
	class InkStatTableModel extends InfoTableModel {
		public InkStatTableModel(String[] columnNames, java.util.Vector<Info> data) {
			super(columnNames, new Class[] { String.class, String.class, String.class, String.class, String.class, String.class }, data);
		}

		public Object getValueAt(int row, int col) {
			if (row < data.size() && (row >= 0)) {
				Object obj = ((Info) data.get(row)).getValue(col);
				return obj;
			} else {
				return null;
			}
		}
	}

}
