/*
 * Shows ink-usage statistics from a server report in a dialog. The dialog can also query a date
 * range, export a per-file report to an .xls workbook, and delete old report data. Every server
 * call builds a relative "InkSaveReport.aspx" path and resolves it through SystemParam.getURL. It
 * reads the UTF-8 reply line by line, and a first line of "0" is treated as success. A query
 * stores the chosen dates in start and end, which the Excel export later reuses. It refills the
 * shared data vector in place and gives the table a new model over that same vector.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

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
 * Modal or modeless dialog whose table shows three summary rows (no ink saving, ink saving, saving
 * percentage) with C, M, Y, K and total columns.
 */
public class InkStatisticsDlg extends JDialog {
	private static final long serialVersionUID = -2072806007142939507L;
	/**
	 * Shared singleton used for every localized label and for turning report paths into URLs.
	 */
	private static final SystemParam param = SystemParam.getInstance();
	private JLabel lab;
	private JPanel selectPanel;
	private JLabel timeLabel;
	private JLabel startLabel;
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
	 * Rows supplied by the caller; both the initial and the rebuilt table models wrap this same
	 * vector, and a query clears and refills it.
	 */
	private Vector<Info> data;
	
	/**
	 * Initial text of fileCountLabel; a successful query replaces the label text with the server's
	 * file count.
	 */
	private String fileCount = "";
	// button
	private JButton closeButton = new JButton();
	private JButton excelButton = new JButton();
    private JPanel tablePane;
	/**
	 * Set only by selectButtonActionListener; excelExport formats them into its request and
	 * header, so it depends on a prior query.
	 */
	Date start;
	Date end;
	
	/**
	 * data and fileCount must be stored before jbInit, which builds the table model and the count
	 * label from them; the owner is the application's root frame.
	 */
	public InkStatisticsDlg(Frame frame, String title, boolean modal,Vector<Info> data,String fileCount) {
		super(UIUtil.getRootFrame(), title, modal);
		this.data=data;
		this.fileCount=fileCount;
		jbInit();
	}

	private JPanel createHeaderPane() {
		return new JtpParamViewHeaderPane(param.getResourceString("Inkstatistics.JtpName"), null);
	}

	/**
	 * Builds the whole dialog in one pass. Several GridBag cells hold two or three components that
	 * are told apart only by their left insets, so moving one means retuning the others. For
	 * example, startLabel and timeFrom share column 1 of row 0 with left insets 5 and 50.
	 */
	private void jbInit() {
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createHeaderPane(), BorderLayout.NORTH);

		selectPanel = new JPanel(new GridBagLayout());
		selectPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("Inkstatistics.JtpName")));
		timeLabel = new JLabel(param.getResourceString("Inkstatistics.TimeSpan"));
		startLabel = new JLabel(param.getResourceString("Inkstatistics.Start"));
		endLabel = new JLabel(param.getResourceString("Inkstatistics.End"));
		selectButton = new JButton(param.getResourceString("Inkstatistics.Query"));
		dateClearLabel = new JLabel(param.getResourceString("Inkstatistics.DeleteInkSaveData"));
		delLabel = new JLabel(param.getResourceString("Inkstatistics.Delete"));
		dayField = new IntField();
		dayField.setColumns(3);
		// Default retention of 30 days is shown to the user and sent as daynum when deleting.
		dayField.setIntValue(30);
		dateLabel = new JLabel(param.getResourceString("Inkstatistics.DataBeforeDayOf"));
		delButton = new JButton(param.getResourceString("Inkstatistics.DeleteNow"));
		
		lab=new JLabel(param.getResourceString("Inkstatistics.InkSaveReportResult")); 
		fileCountLabel = new JLabel(fileCount); 
		
		
		
		closeButton.setText(param.getResourceString("Inkstatistics.Close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeButton_actionPerformed();
			}
		});
		excelButton.setText(param.getResourceString("Inkstatistics.ExportAsExcel"));
		excelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				excelButton_actionPerformed();
			}
		});
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delButtonActionListener();
				
			}
		});

		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectButtonActionListener();
			}
		});
		
		// Six headers; this count must match the six String classes in InkStatTableModel and the
		// six-element Info arrays built by the query.
		String[] columns = { 
				param.getResourceString("Inkstatistics.Category"),
				param.getResourceString("Inkstatistics.InkC"),
				param.getResourceString("Inkstatistics.InkM"),
				param.getResourceString("Inkstatistics.InkY"),
				param.getResourceString("Inkstatistics.InkK"),
				param.getResourceString("Inkstatistics.InkTotal")};
		tableModel = new InkStatTableModel(columns, data);
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Export and close buttons sit in their own panel, placed below the table.
		JPanel ctrlPane = ECGridPanel.createCtrlPane(new JButton[] { excelButton, closeButton }, new Dimension(60, 10));
		tablePane= new JPanel(new GridBagLayout());
		
		tablePane.add(timeLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(15, 15, 5, 5), 0, 0));
		tablePane.add(startLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(15, 5, 5, 5), 0, 0));
		tablePane.add(timeFrom, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(15, 50, 5, 5), 0, 0));
		tablePane.add(endLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(15, 5, 5, 5), 0, 0));
		tablePane.add(timeTo, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(15, 50, 5, 5), 0, 0));
	    tablePane.add(selectButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 5, 20), 0, 0));
		
	    tablePane.add(lab, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));
	    tablePane.add(fileCountLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		// The table scroll pane spans grid columns 0-2 and rows 2-3.
		tablePane.add(ECTablePane.createTablePane(table), new GridBagConstraints(0, 2, 3, 2, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 10, -200, 10), 0, 0));
		tablePane.add(ctrlPane, new GridBagConstraints(2, 6, 1, 1, 0.0,
				0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(20, 0, -50, 5), 0, 0));
		
		tablePane.add(dateClearLabel,  new GridBagConstraints(0, 3, 1, 1,0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 5), 0, 0));
		tablePane.add(delLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		tablePane.add(dayField, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 50, 5, 100), 0, 0));
		tablePane.add(dateLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, new Insets(5, 113, 5, 5), 0, 0));
		tablePane.add(delButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(-5, 10, 5, 20), 0, 0));
		
		contentPane.add(tablePane, BorderLayout.CENTER);
		contentPane.add(ECGridPanel.createSeparatorPane(10, -1), BorderLayout.WEST);
		// button skin
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(closeButton);
		ui.installButtonUI(excelButton);
		ui.installButtonUI(delButton);
		ui.installButtonUI(selectButton);
		// Runs last so that every component already added, including the table pane, becomes
		// transparent.
		UIUtil.setAllTransparent(contentPane);
		
	}
	/**
	 * Hides the query and delete controls and the Excel button, leaving the table, the count
	 * labels and the close button visible.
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
	void excelButton_actionPerformed() {
		// An empty result shows an error instead of exporting; export goes ahead whenever the
		// model has rows.
		if (tableModel != null&& tableModel.getData().size() == 0) {
			JOptionPane.showMessageDialog(this,param.getResourceString("Inkstatistics.ResultIsNull"),param.getResourceString("Inkstatistics.Error"),
					JOptionPane.ERROR_MESSAGE);
		} else {
			excelExport();
		}
	}
	/**
	 * Asks for an .xls destination and fetches the detail report for the queried start/end dates.
	 * It writes a sheet with a merged title in row 0, two merged group captions in row 1 and
	 * column titles in row 2. Per-file records go from row 3 down. Any exception closes the
	 * workbook, deletes the file and shows an export error.
	 */
	void excelExport() {
		JFileChooser fileChooser = FileChooserUtil.getFileChooser("SaveAsExcel");
		// Only the .xls filter is offered, and the suggested file name comes from the resource
		// bundle.
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(new FileNameExtensionFilter(param.getResourceString("Inkstatistics.ExcelType"), new String[] { "xls" }));
		String saveAsName=param.getResourceString("Inkstatistics.InkSaveReportData");
		File destFile = new File(saveAsName);
		fileChooser.setSelectedFile(destFile);
		// A null result means no file was chosen, and nothing is requested or written.
		destFile = FileChooserUtil.saveToFile(fileChooser, null, null, true, true);
		if (destFile != null) {
			BufferedReader br = null;
			WritableWorkbook book = null;
			try{
				// If no query has run yet, start is null and formatting fails, which ends in the
				// export error dialog.
				SimpleDateFormat  sdf=new  SimpleDateFormat("yyyy-MM-dd");
				String startDateStr = sdf.format(start);
				String endDateStr = sdf.format(end);
				String aspx = "/elecroc/InkSaveReport.aspx?act=exportReport&starttime="+startDateStr+"&endtime="+endDateStr;   
				ArrayList<String>  lst=new ArrayList<>();
				URL url = SystemParam.getInstance().getURL(aspx);
				br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
				  book =  Workbook.createWorkbook(destFile);
				  WritableSheet sheet =  book.createSheet("Sheet_1", 0); 
					WritableFont wfHeader = new WritableFont(WritableFont.createFont(param.getResourceString("Inkstatistics.FontSimSon")),12, WritableFont.BOLD,false); 
					WritableCellFormat wcfHeader = new WritableCellFormat(wfHeader); 
					wcfHeader.setAlignment(Alignment.CENTRE);
					WritableFont wfTitle = new WritableFont(WritableFont.createFont(param.getResourceString("Inkstatistics.FontSimSon")),11, WritableFont.BOLD,false); 
					WritableCellFormat wcfTitle = new WritableCellFormat(wfTitle); 
					wcfTitle.setAlignment(Alignment.CENTRE);
					WritableFont wfTime = new WritableFont(WritableFont.TIMES,11, WritableFont.BOLD,false); 
					WritableCellFormat wcfTime = new WritableCellFormat(wfTime); 
					wcfTime.setAlignment(Alignment.CENTRE);
					WritableFont wfWeek = new WritableFont(WritableFont.createFont(param.getResourceString("Inkstatistics.FontSimSon")),12, WritableFont.NO_BOLD,false); 
					WritableCellFormat wcfWeek = new WritableCellFormat(wfWeek); 
					wcfWeek.setAlignment(Alignment.CENTRE);
					
					// Columns 3-7 are captioned with the "InkSavingProcess" text and columns 8-12
					// with "NoInkSavingProcess"; the merges below widen each caption over its five
					// ink columns.
					Label noInkSaveLabel = new Label(3, 1, param.getResourceString("Inkstatistics.InkSavingProcess"), wcfTime);
					sheet.addCell(noInkSaveLabel); 
					Label inkSaveLabel = new Label(8, 1, param.getResourceString("Inkstatistics.NoInkSavingProcess"), wcfTime);
					sheet.addCell(inkSaveLabel); 
					
					
					// The title row repeats C, M, Y, K, Total twice, once per group, giving 13
					// columns (0-12).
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
				String line = null;
				// The reply starts with a status line, then the file count, then key=value lines.
				// If the status is not "0", only the titles and captions are saved. An empty reply
				// gives a null line and falls into the catch.
				if ((line = br.readLine()).equals("0"))
				{
					String filecount=br.readLine();
					Label l = new Label(0, 0,DateUtil.formatDate(start, "yyyy-MM-dd")+param.getResourceString("Inkstatistics.TimeTo")+DateUtil.formatDate(end, "yyyy-MM-dd")+param.getResourceString("Inkstatistics.TotalProcessCount")+filecount+param.getResourceString("Inkstatistics.Files"),wcfHeader);
					sheet.addCell(l);// 写入单元格
				String line1 =null;
				// row starts at 2 so the first "id=" line moves to row 3, just under the titles.
				// For example, "id=7", "name=a.prn", "time=x" become cells (0,3)="7",
				// (1,3)="a.prn", (2,3)="x".
				int row = 2;
				int col = 0;
				// each record starts with an "id=" line; following lines fill the next columns
				while ((line1 = br.readLine()) != null)
			     {
				 if (line1.startsWith("id="))
		            {
		            row++;
		            col = 0;
		            }
		        else
		            {
		            col++;
		            }
				// Keeps the text after the first '='; a line with no '=' gives indexOf -1, so the
				// whole line is kept.
				line1=line1.substring(line1.indexOf("=")+1, line1.length());
		        Label label = new Label(col, row, line1); 
		        sheet.addCell(label); 
			     }
				
				}
				// Merges run after every cell is added: the title spans columns 0-12 of row 0, and
				// the captions span 3-7 and 8-12 of row 1.
				sheet.mergeCells(0,0,12,0);
				sheet.mergeCells(3, 1, 7, 1);
				sheet.mergeCells(8, 1, 12, 1);
				book.write();
				book.close();
			}catch(Exception e){
				// book is non-null only once the workbook file was created, so a half-written file
				// is removed on failure.
				if (book != null) {
					try { book.close(); } catch (Exception ex) { }
					destFile.delete();
				}
				JOptionPane.showMessageDialog(this, param.getResourceString("Inkstatistics.ExportFileError"), param.getResourceString("Inkstatistics.Error"),
						JOptionPane.ERROR_MESSAGE);
			}finally{
				// The reader is closed on success and on failure alike.
				IOStreamUtil.close(br);
			}
		}
	}
	
	boolean isselected=false;
	/**
	 * Queries the summary for the picked range and rebuilds the table. If either date is unset it
	 * returns at once, leaving start, end and the table untouched.
	 */
	void selectButtonActionListener()
	{
		if (timeFrom.getDate() == null || timeTo.getDate() == null) {
			return;
		}
		start= timeFrom.getDate();
		end= timeTo.getDate();
		isselected=true;
		SimpleDateFormat  sdf=new  SimpleDateFormat("yyyy-MM-dd");
		String startDateStr = sdf.format(start);
		String endDateStr = sdf.format(end);
		// SumReport replies with status "0", the file count, and then key=value lines whose values
		// are collected in order.
		String aspx = "/elecroc/InkSaveReport.aspx?act=SumReport&starttime="+startDateStr+"&endtime="+endDateStr;   
		BufferedReader br = null;
		ArrayList<String>  lst=new ArrayList<>();
		try{
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String line = null;
			if((line = br.readLine( )).equals("0"))
			{
				String filecount=br.readLine();
				fileCountLabel.setText(param.getResourceString("Inkstatistics.TotalProcessCount")+filecount+param.getResourceString("Inkstatistics.Files"));
				// Values are read only when the count is positive, so zero files leaves lst empty
				// and the table is cleared. A non-numeric count throws and is only printed, with
				// the same result.
				if((Integer.valueOf(filecount))>0)
				{
					while((line = br.readLine( ))!=null)
					{
						
						line=line.substring(line.indexOf("=")+1, line.length());
						lst.add(line);
						
					}
				}
				
			}

		
		} catch(Exception e)
		{
			e.printStackTrace();
		} finally
		{
			IOStreamUtil.close(br);
		}
		
		// Cleared in place because the current table model still wraps this vector.
		data.clear();
		// values 0-4: ink saving, 5-9: no ink saving, 10-14: saving percentage
		if(lst.size()>0)
		{
		int i=0;
		data.add(new Info(new String[]{param.getResourceString("Inkstatistics.NoInkSavingProcess"),lst.get(5),lst.get(6),lst.get(7),lst.get(8),lst.get(9)}));  
		data.add( new Info(new String[]{param.getResourceString("Inkstatistics.InkSavingProcess"), lst.get(i),lst.get(i+1),lst.get(i+2),lst.get(i+3),lst.get(i+4)}));
        data.add(new Info(new String[]{param.getResourceString("Inkstatistics.InkSavePercent"), lst.get(10),lst.get(11),lst.get(12),lst.get(13),lst.get(14)}));
        
		}
		String[] columns = {
				param.getResourceString("Inkstatistics.Category"),
				param.getResourceString("Inkstatistics.InkC"),
				param.getResourceString("Inkstatistics.InkM"),
				param.getResourceString("Inkstatistics.InkY"),
				param.getResourceString("Inkstatistics.InkK"),
				param.getResourceString("Inkstatistics.InkTotal")};
		 // A fresh model over the refilled vector, plus a structure change event, makes the table
		 // redraw both columns and rows.
		 tableModel = new InkStatTableModel(columns, data);
		 table.setModel(tableModel);
		 table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		 tableModel.fireTableStructureChanged();
		
		
	}
	 /**
	  * After OK on a confirmation naming the day count, sends deleteReport with the field's text
	  * as daynum. It then shows success only when the first reply line is "0".
	  */
	 void  delButtonActionListener()
	 {
		 int result=2;
		 result=JOptionPane.showConfirmDialog(UIUtil.getRootFrame(),param.getResourceString("Inkstatistics.Delete")+dayField.getText()
		                 +param.getResourceString("Inkstatistics.DataBeforeDayOf"), 
		                 param.getResourceString("Inkstatistics.ClearInkSaveData"), JOptionPane.OK_CANCEL_OPTION);
		 // 0 is JOptionPane.OK_OPTION; cancel or closing the dialog sends nothing.
		 if(result==0)
		 {
			 String day=dayField.getText();
				String aspx = "/elecroc/InkSaveReport.aspx?act=deleteReport&daynum="+day;   
				BufferedReader br = null;
				try{
					URL url = SystemParam.getInstance().getURL(aspx);
					br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
					String line = null;
					 // Any reply other than "0" shows the delete error. Exceptions, including an
					 // empty reply, also show the delete error.
					 if((line = br.readLine()).equals("0"))
					 {
						 DialogUtil.showInfoDlg(param.getResourceString("Inkstatistics.DeleteFileSucceed"));
					 }
					 else
					 {
						 JOptionPane.showMessageDialog(this, param.getResourceString("Inkstatistics.DeleteFileError"), param.getResourceString("Inkstatistics.Error"),
									JOptionPane.ERROR_MESSAGE);
					 }
					IOStreamUtil.close(br);
				}catch(Exception e)
				{
					IOStreamUtil.close(br);
					JOptionPane.showMessageDialog(this, param.getResourceString("Inkstatistics.DeleteFileError"), param.getResourceString("Inkstatistics.Error"),
							JOptionPane.ERROR_MESSAGE);
					
				}
		 }
		 
	 }
	/**
	 * Writes the table as CSV only when the name ends in ".csv" (in any case), then asks the
	 * native helper to open the file. Other names are opened without being written, and an
	 * IOException shows the export error.
	 */
	protected void exportExcel(File destFile) {
		try {
			if (destFile.getName().toLowerCase().endsWith(".csv")) {
				exportCSV(destFile);
			}
			NativeMethodUtil.getInstance().openFile(destFile.getAbsolutePath());
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, param.getResourceString("Inkstatistics.ExportFileError"), param.getResourceString("Inkstatistics.Error"),
					JOptionPane.ERROR_MESSAGE);
		}
	}


	/**
	 * Writes the table's CSV text using the platform default charset, since OutputStreamWriter is
	 * built without one.
	 */
	protected void exportCSV(File destFile) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(destFile));
		String csvStr = TableUtil.exportTableToCSV(table, true);
		writer.write(csvStr);
		writer.close();
	}
	/**
	 * Disposes the dialog without touching the shared data vector.
	 */
	void closeButton_actionPerformed() {
		dispose();
	}
	/**
	 * Table model that declares all six columns as String and reads each cell from the Info row.
	 */
	class InkStatTableModel extends InfoTableModel {


		public InkStatTableModel(String[] columnNames, Vector<Info> data) {
			super(columnNames, new Class[] {
					String.class, 
					String.class, 
					String.class, 
					String.class,
					String.class,
					String.class},data);
		}

		@Override
		public Object getValueAt(int row, int col) { 
			// Rows outside the vector's range yield null instead of throwing, which covers a table
			// repainting while the vector is cleared and refilled.
			if(row >= data.size()  || row < 0){ 
	            return null; 
	          } else { 
	            Object obj = ((Info) data.get(row)).getValue(col);  
	            return obj; 
	          } 
		}

	}
}
