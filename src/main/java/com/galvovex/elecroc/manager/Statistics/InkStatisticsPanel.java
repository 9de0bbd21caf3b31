/*
 * Shows ink use summed over a chosen date range, exports per-file detail to an Excel sheet, and
 * asks the server to delete stored data older than a given number of days. Each of the three
 * actions sends a query to the InkSaveReport page and reads the UTF-8 reply line by line. A first
 * reply line of "0" counts as success. refreshTable stores the queried range in the start and end
 * fields, and excelExport reuses them, so an export covers the range last shown. Every date-picker
 * listener and the preset buttons lead back to refreshTable.
 */
package com.galvovex.elecroc.manager.Statistics;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileChooserUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.xdatepicker.DateSettingAction;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class InkStatisticsPanel extends AbstractManagePane {
	private static final long serialVersionUID = 2970502805173066136L;
	private static SystemParam param = SystemParam.getInstance();
	private JPanel ticketListTablePane;
	private SortableTable ticketListTable;
	private InkStatTableModel ticketListTableModel;
	private JPanel ctrlPane;
	private JButton delBtn;
	private JButton exportBtn;
	private JButton refreshBtn;

	private JLabel timeLabel = new JLabel(param
			.getResourceString("framework.JobList.Title.TimeScope"));
	private JLabel beginLabel = new JLabel(param
			.getResourceString("framework.JobList.Title.Begin"));
	private JLabel endLabel = new JLabel(param
			.getResourceString("framework.JobList.Title.End"));

	private JXDatePicker timeFrom = new JXDatePicker();
	private JXDatePicker timeTo = new JXDatePicker();

	/**
	 * Rows behind the table; refreshTable clears and refills this same vector and wraps it in a
	 * new model each time.
	 */
	private Vector<Info> data = new Vector<Info>();

	private ButtonGroup dateSettingGroup = new ButtonGroup();

	/**
	 * initialize must run first because setParamDataToUI calls refreshTable, which reads the
	 * pickers and sets a model on the table; listeners are added only after that first load.
	 */
	public InkStatisticsPanel() {
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}

	private void initialize() {
		ticketListTable = new SortableTable();
		ticketListTable.addMouseListener(new TableMouseListener());
		ticketListTable.getTableHeader().setReorderingAllowed(false);
		// refreshTable switches this to single selection on every reload.
		ticketListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ticketListTablePane = ECTablePane.createTablePane(ticketListTable);

		delBtn = new JButton(
				param.getResourceString("Inkstatistics.DeleteData"));
		exportBtn = new JButton(param
				.getResourceString("Inkstatistics.ExportExcel"));
		refreshBtn = new JButton(param.getResourceString("command.refresh"));
		ctrlPane = ControlUtil.createGroupOfButtonPane(new JButton[] {
				refreshBtn, exportBtn, delBtn });
		fileCountLabel.setOpaque(true);
		JPanel timePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
		ControlUtil.setStyle(timePane, "RoundFieldPanelStyle");
		timePane.add(timeLabel);
		timePane.add(beginLabel);
		timePane.add(timeFrom);
		timePane.add(endLabel);
		timePane.add(timeTo);
		timePane.add(createTimeSettingComponent());
		JPanel toolPane = createToolBarPane();
		toolPane.add(timePane, BorderLayout.WEST);
		toolPane.add(fileCountLabel, BorderLayout.WEST);
		
		toolPane.add(ctrlPane, BorderLayout.EAST);   
		setLayout(new BorderLayout());
		add(toolPane, BorderLayout.NORTH);
		add(ticketListTablePane, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	}

	/**
	 * Shows the file count from the last successful summary reply; it keeps its old text when a
	 * refresh fails or the status is not 0.
	 */
	JLabel fileCountLabel = new JLabel();

	/**
	 * Asks for an .xls destination, downloads per-file detail for the range held in start and end,
	 * and writes it to one sheet.
	 */
	void excelExport() {
		JFileChooser fileChooser = FileChooserUtil
				.getFileChooser("SaveAsExcel");
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(new FileNameExtensionFilter(param.getResourceString("Inkstatistics.ExcelType"), new String[] { "xls" }));
		String saveAsName = param.getResourceString("Inkstatistics.InkSaveReportData");
		File destFile = new File(saveAsName);
		fileChooser.setSelectedFile(destFile);

		destFile = FileChooserUtil.saveToFile(fileChooser, null, null, true,
				true);

		if (destFile != null) {
			BufferedReader br = null;
			WritableWorkbook book = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String startDateStr = sdf.format(start);
				String endDateStr = sdf.format(end);

				String aspx = "/elecroc/InkSaveReport.aspx?act=exportReport&starttime="
						+ startDateStr + "&endtime=" + endDateStr;

				URL url = SystemParam.getInstance().getURL(aspx);
				br = new BufferedReader(new InputStreamReader(url.openStream(),
						"utf-8")); //$NON-NLS-1$

				// Sheet layout: row 0 holds the header text merged across columns 0–12, row 1
				// holds two group labels merged over columns 3–7 and 8–12, and row 2 holds the
				// thirteen column titles; data starts at row 3.
				book = Workbook.createWorkbook(destFile);
				WritableSheet sheet = book.createSheet("Sheet_1", 0);
				WritableFont wfHeader = new WritableFont(WritableFont
						.createFont(param.getResourceString("Inkstatistics.FontSimSon")), 12,
						WritableFont.BOLD, false);
				WritableCellFormat wcfHeader = new WritableCellFormat(wfHeader);
				wcfHeader.setAlignment(jxl.format.Alignment.CENTRE); // 对齐方式

				WritableFont wfTitle = new WritableFont(WritableFont
						.createFont(param.getResourceString("Inkstatistics.FontSimSon")), 11,
						WritableFont.BOLD, false);
				WritableCellFormat wcfTitle = new WritableCellFormat(wfTitle);
				wcfTitle.setAlignment(jxl.format.Alignment.CENTRE); // 对齐方式

				WritableFont wfTime = new WritableFont(
						WritableFont.TIMES, 11, WritableFont.BOLD,
						false);
				WritableCellFormat wcfTime = new WritableCellFormat(wfTime);
				wcfTime.setAlignment(jxl.format.Alignment.CENTRE); // 对齐方式
				
				WritableFont wfWeek = new WritableFont(WritableFont
						.createFont(param.getResourceString("Inkstatistics.FontSimSon")), 12,
                        WritableFont.NO_BOLD, false);
				WritableCellFormat wcfWeek = new WritableCellFormat(wfWeek);
				wcfWeek.setAlignment(jxl.format.Alignment.CENTRE); // 对齐方式
				
				
				Label noInkSaveLabel = new Label(3, 1, param.getResourceString("Inkstatistics.InkSavingProcess"), wcfTime);
				sheet.addCell(noInkSaveLabel);
				Label inkSaveLabel = new Label(8, 1, param.getResourceString("Inkstatistics.NoInkSavingProcess"), wcfTime);
				sheet.addCell(inkSaveLabel);

				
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



				// Reply format is a status line, then the file count, then one key=value line per
				// field. With any other status the workbook is still written, holding only the
				// title rows; a missing first line throws and ends in the error dialog.
				if (br.readLine().equals("0")) {
					String filecount = br.readLine();
					Label headerLabel = new Label(0, 0,
							DateUtil.formatDate(start, "yyyy-MM-dd")
									+ param.getResourceString("Inkstatistics.TimeTo")
									+ DateUtil.formatDate(end, "yyyy-MM-dd")
									+ param.getResourceString("Inkstatistics.TotalProcessCount")
									+ filecount + param.getResourceString("Inkstatistics.Files"), wcfHeader);
					sheet.addCell(headerLabel);
					

					String line = null;
					// Starts at 2 so the first id= line moves it to 3, just below the titles.
					int row = 2;
					int col = 0;
					
					// Each id= line begins a new row at column 0, and every other line moves one
					// column right. Trace: id=7, a name line, then an op_time line give cells
					// (0,3)=7, (1,3)=the name value and (2,3)=the time value.
					while ((line = br.readLine()) != null) {
						if (line.startsWith("id=")){
							row++;
							col = 0;
						}
						else if (line.startsWith("op_time")) {
							// Drops everything from the first space on; a line with no space makes
							// substring throw, which ends in the error dialog.
							int spaceIndex = line.indexOf(" ");
							line = line.substring(0, spaceIndex);
							col++;
						}
						else{
							col ++;
						}
						
						// Keeps only the text after the first '='; with no '=' indexOf gives -1
						// and the whole line is kept.
						line = line.substring(line.indexOf("=") + 1,
								line.length());
						Label label = new Label(col, row, line);
						sheet.addCell(label);

					}
					
				}

				sheet.mergeCells(0, 0, 12, 0); // 合并单元格
				sheet.mergeCells(3, 1, 7, 1);
				sheet.mergeCells(8, 1, 12, 1);
				
				// Setting book to null after a successful close stops the catch block from closing
				// it again or deleting the saved file.
				book.write();
				book.close();
				book = null;
				JOptionPane.showMessageDialog(this,param.getString("message.export.succeed","Export succeed."), 
						param.getResourceString("message.info"),JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e1) {				
				// Cleanup runs only once the workbook exists: it is closed and the partial file
				// deleted. Failures before createWorkbook leave destFile untouched.
				if (book != null) {
					try {
						book.close();
					} catch (Exception e2) {
					}
					destFile.delete();
				}
				JOptionPane.showMessageDialog(this,param.getResourceString("message.export.fail"),
						param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
			} finally {
				// The reader is closed on both the success and the failure path.
				IOStreamUtil.close(br);
			}
		}		
	}

	boolean isselected = false;

	/**
	 * Both arguments are ignored; the call turns on sorting and loads the table for the current
	 * pickers.
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// 设置默认排序
		ticketListTable.enableSort();
		refreshTable();
	}

	/**
	 * Range last queried; refreshTable sets it, and excelExport uses it both for its request and
	 * for the sheet header.
	 */
	Date start;

	Date end;

	/**
	 * Queries the summary for the picked range, keeps the text after '=' on each line that follows
	 * the status and count lines, and rebuilds the table model from those values.
	 */
	public void refreshTable() {

		start = timeFrom.getDate();
		end = timeTo.getDate();
		isselected = true;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Only the day goes into the query, in yyyy-MM-dd form, so both ends are whole days.
		String startDateStr = sdf.format(start);
		String endDateStr = sdf.format(end);

		String aspx = "/elecroc/InkSaveReport.aspx?act=SumReport&starttime="
				+ startDateStr + "&endtime=" + endDateStr;
		BufferedReader br = null;
		ArrayList<String> lst = new ArrayList<String>();
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"utf-8")); //$NON-NLS-1$

			// Status 0 means success, and the next line is the file count. A count of 0, any other
			// status, or a count that fails to parse (the exception is caught below) leaves lst
			// empty, so the table ends up with no rows.
			if (br.readLine().equals("0")) {
				String filecount = br.readLine();

				fileCountLabel.setText(param.getResourceString("Inkstatistics.InkSaveReportResult")
						+ param.getResourceString("Inkstatistics.TotalProcessCount")
						+ filecount
						+ " "
						+ param.getResourceString("Inkstatistics.Files")
						);
				if (Integer.valueOf(filecount) > 0) {
					String line = null;
					while ((line = br.readLine()) != null) {
						// For example, c=12 becomes 12; the order of the lines decides which cell
						// each value lands in.
						line = line.substring(line.indexOf("=") + 1,
								line.length());
						lst.add(line);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		// Cleared even after a failed request, so rows from an earlier range do not stay on
		// screen.
		data.clear();
		// Values are taken by position: indexes 5–9 fill the first row, 0–4 the second and 10–14
		// the third, each as C, M, Y, K and total. A non-empty list with fewer than 15 values
		// throws here, outside the try.
		if (lst.size() > 0) {
			int i = 0;
			data.add(new Info(new String[] { param.getResourceString("Inkstatistics.NoInkSavingProcess"), lst.get(5),
					lst.get(6), lst.get(7), lst.get(8), lst.get(9) }));
			data.add(new Info(new String[] { param.getResourceString("Inkstatistics.InkSavingProcess"), lst.get(i), lst.get(i + 1),
					lst.get(i + 2), lst.get(i + 3), lst.get(i + 4) }));
			data.add(new Info(new String[] { param.getResourceString("Inkstatistics.InkSavePercent"), lst.get(10), lst.get(11),
					lst.get(12), lst.get(13), lst.get(14) }));
		}
		String[] columns = { 
				param.getResourceString("Inkstatistics.Category"),
				param.getResourceString("Inkstatistics.InkC"),
				param.getResourceString("Inkstatistics.InkM"),
				param.getResourceString("Inkstatistics.InkY"),
				param.getResourceString("Inkstatistics.InkK"),
				param.getResourceString("Inkstatistics.InkTotal") };
		// A new model is set on every refresh, and the structure-change event makes the table
		// rebuild its columns from getColumnCount and getColumnName.
		ticketListTableModel = new InkStatTableModel(data);
		ticketListTable.setModel(ticketListTableModel);
		ticketListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ticketListTableModel.fireTableStructureChanged();
	}

	private class TableMouseListener extends MouseAdapter {

		public void mouseReleased(MouseEvent e) {
			if (e.getClickCount() == 2) {
				int row = ticketListTable.rowAtPoint(e.getPoint());
				if (row == -1)
					return;
			}
		} 
	}

	public void getParamDataFromUI(IParamData paramData) {
	}

	/**
	 * Each way of editing either picker (a calendar click, Enter in the editor or leaving the
	 * editor) reloads the table and clears the preset buttons, since the range no longer matches a
	 * preset.
	 */
	public void regListeners() {

		timeFrom.getMonthView().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				refreshTable();
				dateSettingGroup.clearSelection();
			}
		});

		timeFrom.getEditor().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_ENTER) {
					refreshTable();
					dateSettingGroup.clearSelection();
				}
			}
		});

		timeFrom.getEditor().addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				refreshTable();
				dateSettingGroup.clearSelection();
			}

			
			public void focusGained(FocusEvent e) {
			}
		});

		timeTo.getMonthView().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Colours the end-date editor red when the picked day is not today and black when
				// it is; only a calendar click updates the colour, not typing.
				if (!CompareDate(timeTo.getDate(), new Date())) {
					timeTo.getEditor().setForeground(Color.red);
				} else {
					timeTo.getEditor().setForeground(Color.black);
				}
				refreshTable();
				dateSettingGroup.clearSelection();
			}
		});

		timeTo.getEditor().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_ENTER) {
					refreshTable();
					dateSettingGroup.clearSelection();
				}
			}
		});

		timeTo.getEditor().addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				refreshTable();
				dateSettingGroup.clearSelection();
			}

			
			public void focusGained(FocusEvent e) {

			}
		});

		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});

		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				excelExport();
			}
		});

		// Asks for a day count until the user enters something or cancels, then sends it as daynum
		// in a deleteReport request. The table reloads whether the server reports success or
		// failure.
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			String day="";
				while(true){
					day=(String)showInputDialog();
					if(day==null){
						return;
					}
					// An empty entry shows a warning and reopens the dialog; No or closing the
					// dialog returns null and stops the delete.
					if(day.equals("")){
						JOptionPane.showMessageDialog(null, param.getResourceString("Inkstatistics.InputDeleteDay"), param.getResourceString("Inkstatistics.Error"),JOptionPane.WARNING_MESSAGE);
					
					}else{
						break;
					}
				}

					String aspx = "/elecroc/InkSaveReport.aspx?act=deleteReport&daynum="+day;
				BufferedReader br = null;
				try {
					URL url = SystemParam.getInstance().getURL(aspx);
					br = new BufferedReader(new InputStreamReader(url.openStream(),
							"utf-8")); //$NON-NLS-1$

					// A first line of 0 means success; any other line shows the delete-failed
					// dialog.
					if (br.readLine().equals("0")) {
						DialogUtil.showInfoDlg(param.getResourceString("Inkstatistics.DeleteFileSucceed"));					
					}else{
						JOptionPane.showMessageDialog(InkStatisticsPanel.this, param.getResourceString("Inkstatistics.DeleteFileError"), param.getResourceString("Inkstatistics.Error"), JOptionPane.ERROR_MESSAGE);
					}
					
					refreshTable();
					
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(InkStatisticsPanel.this, param.getResourceString("Inkstatistics.DeleteFileError"), param.getResourceString("Inkstatistics.Error"), JOptionPane.ERROR_MESSAGE);
					refreshTable();
				} finally {
					IOStreamUtil.close(br);
				}

			
			
			}
		});
	}

	/**
	 * Shows a Yes/No dialog around a numeric text field. It returns the trimmed text on Yes, and
	 * null when the value is null, -1 (window closed) or 1 (No).
	 */
	private Object showInputDialog() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        JLabel label1 = new JLabel(param.getResourceString("Inkstatistics.Delete"));
        JTextField textField = new IntField(0, Integer.MAX_VALUE, 0, false);
        textField.setColumns(3);

        JLabel label2=new JLabel(param.getResourceString("Inkstatistics.DeleteDay"));
        panel.add(label1);
        panel.add(textField);
        panel.add(label2);

        JOptionPane pane = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = pane.createDialog(null, param.getResourceString("Inkstatistics.DeleteData"));
        // The dialog from createDialog is modal, so show blocks until it is dismissed and getValue
        // below reads the user's choice.
        dialog.show();
        dialog.dispose();

        Object selectedValue = pane.getValue();
        if (selectedValue == null || ((Integer) selectedValue).intValue() == -1 || ((Integer) selectedValue).intValue() == 1) {
            return null;
        } else {
            Object value = textField.getText().trim();
            if (value == JOptionPane.UNINITIALIZED_VALUE) {
                return null;
            } else {
                return value;
            }
        }
    }

	/**
	 * True only when DateUtil.isTheSameDay reports both dates as the same day.
	 */
	private boolean CompareDate(Date date1, Date date2) {
		boolean bRet = false;
		if (DateUtil.isTheSameDay(date1, date2))
			bRet = true;

		return bRet;
	}

	public void removeListeners() {
	}

	/**
	 * Builds the preset range buttons tied to dateSettingGroup and both pickers, passing a
	 * callback that reloads the table.
	 */
	private JComponent createTimeSettingComponent() {

		return DateSettingAction.createTimeSettingComponent(dateSettingGroup,
				timeFrom, timeTo, new Runnable() {
					public void run() {
						refreshTable();
					}
				});
	}
}
