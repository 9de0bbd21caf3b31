/*
 * A Swing dialog that shows one surface's details read-only. setData copies the name, side,
 * dimension, page count and source job into borderless text fields, and fills a four-column page
 * table from a SurfaceInfoData. The constructor stores the share and input flags before jbInit
 * runs, because jbInit uses them to decide whether the source-job row stays visible. The inner
 * PageTableModel holds each row as a String array, and the Close button, Escape and Enter all
 * dispose the dialog.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class SurfaceInfoDialog extends JDialog {
   private static final long serialVersionUID = -543953409171317184L;
   private SystemParam param = SystemParam.getInstance();
   private JTextField nameField      = new JTextField();
   private JTextField dateField      = new JTextField();
   private JTextField sideField      = new JTextField();
   private JTextField dimensionField = new JTextField();
   private JTextField pageCountField = new JTextField();
   private JLabel fromJob=new JLabel();
   private JTextField fromJobField = new JTextField();
   private PageTableModel model = new PageTableModel();
   private SortableTable table = new SortableTable();
   private JPanel tablePanel;
   private JButton closeButton = new JButton();
	/**
	 * Read only in jbInit; changing them later has no effect on the layout.
	 */
	private boolean isShare;
	private boolean isInput;

   public SurfaceInfoDialog(String title, boolean modal, boolean isShare, boolean isInput){
   	super(UIUtil.getRootFrame(), title, modal);
   	// These must be assigned before jbInit, which reads them to hide or keep the source-job row.
   	this.isInput=isInput;
   	this.isShare=isShare;
   	jbInit();
   	// Sizes the dialog to its preferred size; callers may resize it afterwards.
   	pack();
   }

   public void jbInit(){
   	JPanel bp = new JPanel();
   	JLabel nameLabel      = new JLabel(param.getResourceString("job.ImposPage.SurfaceName"));
   	JLabel sideLabel      = new JLabel(param.getResourceString("job.ImposPage.Side"));
   	JLabel dimensionLabel = new JLabel(param.getResourceString("label.dimension"));
   	JLabel dateLabel      = new JLabel(param.getResourceString("label.dateModified"));
   	JLabel pageResLabel   = new JLabel(param.getResourceString("job.ImposPage.PageRes"));
		fromJob.setText(param.getResourceString("word.from"));

   	table.setModel(model);
   	// Preferred widths come from the model, in the same order as the column titles.
   	table.setColPreferWidth(model.getColsSize());
		table.setRowHeight(22);
		table.requestFocus(false);
   	tablePanel = ECTablePane.createTablePane(table);

   	// The fields become borderless, transparent and non-editable so they look like labels, while
   	// their text can still be selected.
   	nameField.setBorder(null);
   	dateField.setBorder(null);
   	sideField.setBorder(null);
   	dimensionField.setBorder(null);
   	pageCountField.setBorder(null);
		fromJobField.setBorder(null);
   	nameField.setOpaque(false);
   	dateField.setOpaque(false);
   	sideField.setOpaque(false);
   	dimensionField.setOpaque(false);
   	pageCountField.setOpaque(false);
		fromJobField.setOpaque(false);
   	nameField.setEditable(false);
   	dateField.setEditable(false);
   	sideField.setEditable(false);
   	dimensionField.setEditable(false);
   	pageCountField.setEditable(false);
		fromJobField.setEditable(false);

   	// Components are passed as label-then-field pairs, one pair per row.
   	ControlUtil.layoutLabelComponentMatrix(bp, 1, true, false,
   		new Component[]{
   			nameLabel, nameField,
   			sideLabel, sideField,
   			dimensionLabel, dimensionField,
   			dateLabel, dateField,
   			pageResLabel, pageCountField,
				fromJob, fromJobField
   		}
   	);

   	// the source job is only shown for shared input resources
   	if(!isShare || !isInput) hideFromInfo();

   	JPanel controlPanel = new JPanel();
   	controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
   	controlPanel.add(closeButton);
   	closeButton.setText(param.getResourceString("command.close"));
   	ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
   	ui.installButtonUI(closeButton);

   	JPanel infoPane = new JPanel(new BorderLayout(10, 10));
   	infoPane.setBorder(
   		BorderFactory.createCompoundBorder(
   			BorderFactory.createTitledBorder(param.getResourceString("job.ImposPage.ImposInfoTitle")),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)
   		)
   	);
   	infoPane.add(bp, BorderLayout.NORTH);
   	infoPane.add(tablePanel, BorderLayout.CENTER);

   	((JComponent)getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
   	getContentPane().add(infoPane, BorderLayout.CENTER);
   	getContentPane().add(controlPanel, BorderLayout.SOUTH);

   	Action closeAction = new AbstractAction(){
   		public void actionPerformed(ActionEvent e){
   			SurfaceInfoDialog.this.dispose();
   		}
   	};
   	closeButton.addActionListener(closeAction);
   	// Escape closes the dialog from anywhere in the window, and the default button makes Enter
   	// close it as well.
   	closeButton.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
   	getRootPane().setDefaultButton(closeButton);
   }

	private void hideFromInfo() {
		// The label and the field are both hidden so that the whole row disappears.
		fromJob.setVisible(false);
		fromJobField.setVisible(false);
	}

   public void setData(SurfaceInfoData data){
   	// A null argument is ignored, and the dialog keeps whatever it showed before.
   	if(data != null){
   		// The two parts are joined with no separator between them.
   		setTitle(data.getPath() + data.getResID());

   		nameField.setText(data.getDisplayName());
   		dateField.setText(data.getCreateTime());

   		String value = "";
   		// true shows the localized front label, and false shows the back label.
   		if(data.getSignatureFlag()){
   			value = param.getResourceString("word.front");
   		}else{
   			value = param.getResourceString("word.back");
   		}
   		sideField.setText(value);

   		int unitType = param.getUnitType();
   		String unitLabel = Unit.getLocaleUnitLabel();
   		// Width and height are converted to the user's unit, giving text such as "w  X  h  label"
   		// with two spaces around each part.
   		String w = Unit.parseToDisplayData(unitType, data.getWidth());
   		String h = Unit.parseToDisplayData(unitType, data.getHeight());
   		value = w + "  X  " + h + "  " + unitLabel;
   		dimensionField.setText(value);

   		// Clears the earlier rows so that a repeated call does not append to them.
   		model.removeAllElements();
   		Vector contents = data.getSignatureConf();
   		// The page count includes every entry, even ones skipped below because they are not String
   		// arrays.
   		int totalPage = contents.size();
   		pageCountField.setText(totalPage + " " + param.getResourceString("job.ImposPage.PageUnit"));

			fromJobField.setText(data.getFromName());

   		String blank = param.getResourceString("job.ImposPage.Blank");
   		for(int i = 0; i < totalPage; i++){
   			String[] element = new String[4];
   			Object obj = contents.elementAt(i);
   			// Each entry is read as: 0 name, 1 width, 2 height, 3 file size, 4 time text, 5 page
   			// number in the file.
   			if(obj instanceof String[]){
	   			// An empty name is shown as the localized blank-page label.
	   			if(((String[])obj)[0].equals("")){
	   				element[0] = blank;
	   			}else{
					String pageNo=((String[])obj)[5];
					String tip=param.isChineseLocale()?"(文件第"+pageNo+"页"+")":"(Page "+pageNo+" of the file"+")";
					// The note is added only for a positive page number: in English, "a.pdf" with
					// "3" becomes "a.pdf(Page 3 of the file)", while "0" leaves plain "a.pdf".
					if(pageNo!=null && Integer.parseInt(pageNo)>0){
	   					element[0] = ((String[])obj)[0]+tip;
					}else{
	   					element[0] = ((String[])obj)[0];
					}
	   			}

	   			String tw = Unit.parseToDisplayData(unitType, ((String[])obj)[1]);
	   			String th = Unit.parseToDisplayData(unitType, ((String[])obj)[2]);
	   			element[1] = tw + " X " + th + " " + unitLabel;
	   			// The file size is shown in MB.
	   			element[2] = SystemParam.parseFileSizeToDiaplayData(((String[])obj)[3], "MB");
	   			element[3] = ((String[])obj)[4];

	   			model.addElement(element);
   			}
   		}
   		// Lays the table panel out again after its rows changed.
   		tablePanel.doLayout();
   	}
   }

   /**
    * Rows are kept in the inherited data vector, each one a String[4] built by setData.
    */
   private class PageTableModel extends SortableTableModel{
   	private String[] columns;
   	private Class[] colClss;
   	private int[] colsSize;

   	public PageTableModel(){
   		initColumn();
   	}

		public int getRowCount(){
			return data.size();
		}

		public int getColumnCount(){
			return columns.length;
		}

   	public Class<?> getColumnClass(int index){
   		return colClss[index];
   	}

   	/**
   	 * Every cell is read-only.
   	 */
   	public boolean isCellEditable(int row, int col){
   		return false;
   	}

		public String getColumnName(int col){
			return columns[col];
		}

		public void removeAllElements(){
			data.removeAllElements();
			fireTableDataChanged();
		}

		/**
		 * Values that are not arrays are dropped silently; a String[] passes because it is an
		 * Object[].
		 */
		public void addElement(Object value){
			if(value instanceof Object[]){
				data.addElement(value);
			}
		}

		@SuppressWarnings("unchecked")
		public void setData(Vector d){
			if(d == null){
				return;
			}
			for(int i = 0; i < d.size(); i++){
				addElement(d.elementAt(i));
			}
		}

		public Object getElementAt(int row){
			return data.elementAt(row);
		}

		protected int[] getColsSize() {
			return colsSize;
		}

   	private void initColumn(){
   		// Titles come from the resource strings, with built-in default text when a key is missing.
   		String pagename = param.getString("job.ImposPage.PageName", "页面");
			String pagesize = param.getString("job.ImposPage.PageSize", "页面尺寸");
			String filesize = param.getString("job.ImposPage.FileSize", "文件大小");
			String lastupdate = param.getString("job.ImposPage.LastUpdate2", "最后修改时间");

   		columns  = new String[]  {pagename, pagesize, filesize, lastupdate};
   		// Preferred widths, in the same order as the titles, passed to the table in jbInit.
   		colsSize = new int[]   {  300,        130,         80,         140};
   		colClss  = new Class[] {String.class, String.class, String.class, String.class, String.class};
   	}
   }
}
