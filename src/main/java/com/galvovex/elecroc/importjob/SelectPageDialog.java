/*
 * Lets the user pick pages for import from a list of candidate JobFiles and submit them to the
 * host. The candidate list at top left is filled from the vector passed in. Selecting an entry
 * there previews its image in the panel below. The add button, or a drag from that list, copies
 * entries into the ordered selection list on the right, where remove, up and down edit it. Refresh
 * reloads the candidates for the stored JobParamData and keeps only selected entries whose names
 * still match a candidate; submit posts the selected PDF paths in a background task, reports the
 * result counts and closes the dialog.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.DisposeAction;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.hotfolder.param.HotFolderParamData;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 选页面的页码对话框
 */
public class SelectPageDialog extends JDialog {

	private static final long serialVersionUID = -8823224635897505687L;

	private static final SystemParam param = SystemParam.getInstance();

	private JSplitPane mainSplitPane = new JSplitPane();//选页对话框中间的主体

	/**
	 * 待选区域页码列表控件
	 */
	private MutableList fileList = new MutableList();

	/**
	 * 已选区域页码列表控件
	 */
	private MutableList selectedFileList = new MutableList();

	/**
	 * 文件列表区域（上）和 图像预览区域（下）的分隔面板
	 */
	private JSplitPane verticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	/**
	 * Pdf Page 列表
	 */
	private JScrollPane fileListScrollPane = new JScrollPane(fileList);

	/**
	 * 已选区域
	 */
	private JPanel selectedFileListPanel = new JPanel();

	/**
	 * 待选→已选移动区域             按钮
	 */
	private JButton upButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
	private JButton downButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
	private JButton addButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png"));
	private JButton removeButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png"));

	/**
	 * 文件传输按钮
	 */
	private JButton submitButton = new JButton(param.getString("conn.submit", "提交"));
	private JButton closeButton = new JButton();

	private JButton refButton = new JButton(param.getString("command.refresh", "刷新"));

	/**
	 * Initial candidate entries, loaded into fileList once in jbInit; refresh fetches a fresh
	 * vector instead of reading this one.
	 */
	private Vector<JobFile> pageList;

	//已选区域的 JobFile列表
	private JScrollPane selectedFileListScrollPane = new JScrollPane(selectedFileList);

	private ImagePanel imagePanel;

	/**
	 * Parent dialog, disposed after submit only when no known error code came back.
	 */
	private JDialog dialog;

	/**
	 * Parameters used by the refresh button to reload the candidate pages.
	 */
	private JobParamData jpd;

	/**
	 * Fields are set before jbInit because it reads pageList; an exception from jbInit is only
	 * printed, so a partly built dialog can still appear.
	 */
	public SelectPageDialog(JDialog dialog, String title, Vector<JobFile> pageList, JobParamData jpd) {
		super(dialog, title, true);
		this.dialog = dialog;

		this.jpd = jpd;

		this.pageList = pageList;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Closing from the window frame clears the preview first, and disposes here only when the
		// preview panel exists.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				//Clean Up Preview Image
				if (imagePanel != null) {
					imagePanel.clearImage();

					SelectPageDialog.this.dispose();
				}
			}
		});
	}

	/**
	 * 初始化界面元素
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {

		this.setSize(new Dimension(800, 600));
		mainSplitPane.setDividerLocation(350);
		verticalSplitPane.setDividerLocation(300);

		//Preview Image Panel
		imagePanel = new PageImagePanel();
		imagePanel.setBorder(BorderFactory.createLineBorder(new Color(205, 211, 220)));

		fileList.setFixedCellHeight(25);
		fileList.setCellRenderer(new FileListCellRenderer());
		fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		fileList.addElements(pageList);

		selectedFileList.setFixedCellHeight(25);
		selectedFileList.setCellRenderer(new FileListCellRenderer());
		selectedFileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		//Set Drag Drop.
		fileList.setDragEnabled(true);
		// Both lists get the same handler class, but it exports only from fileList and imports
		// only into selectedFileList, so drags run one way.
		fileList.setTransferHandler(new JobFileTransferHander());

		selectedFileList.setDragEnabled(true);
		selectedFileList.setTransferHandler(new JobFileTransferHander());

		Box buttonBar = Box.createVerticalBox();
		buttonBar.add(addButton);
		buttonBar.add(Box.createVerticalStrut(5));
		buttonBar.add(removeButton);
		buttonBar.add(Box.createVerticalStrut(5));
		buttonBar.add(upButton);
		buttonBar.add(Box.createVerticalStrut(5));
		buttonBar.add(downButton);
		buttonBar.add(Box.createVerticalGlue());
		buttonBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10 + mainSplitPane.getDividerSize()));

		upButton.setMargin(new Insets(5, 5, 5, 5));
		downButton.setMargin(new Insets(5, 5, 5, 5));
		addButton.setMargin(new Insets(5, 5, 5, 5));
		removeButton.setMargin(new Insets(5, 5, 5, 5));

		selectedFileListPanel.setLayout(new BorderLayout());
		selectedFileListPanel.add(buttonBar, BorderLayout.WEST);
		selectedFileListPanel.add(selectedFileListScrollPane, BorderLayout.CENTER);

		verticalSplitPane.add(fileListScrollPane, JSplitPane.TOP);
		verticalSplitPane.add(imagePanel, JSplitPane.BOTTOM);

		mainSplitPane.add(verticalSplitPane, JSplitPane.LEFT);
		mainSplitPane.add(selectedFileListPanel, JSplitPane.RIGHT);
		mainSplitPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel bottomBtnPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));

		bottomBtnPane.add(refButton);
		bottomBtnPane.add(submitButton);

		bottomBtnPane.add(closeButton);

		ControlUtil.setDialogButtonStyle(new JButton[] { refButton, submitButton, closeButton });
		DisposeAction disposeAction = new DisposeAction(SystemParam.getInstance().getResourceString(
				"command.close"));
		disposeAction.installOnDialog(this);
		closeButton.setAction(disposeAction);

		//Set Layout
		Container content = getContentPane();
		JPanel headerPane = new JtpParamViewHeaderPane(param.getString("conn.title", "流程互联"),
				ResourceLoader.getImageIcon("/images/jtworkplace/icon_server_connect.png"));
		content.setLayout(new BorderLayout());
		content.add(headerPane, BorderLayout.NORTH);
		content.add(mainSplitPane, BorderLayout.CENTER);
		content.add(bottomBtnPane, BorderLayout.SOUTH);

		fileList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Acts only once the selection settles; with several rows selected,
				// getSelectedValue gives the lowest-index one, and that one is previewed.
				if (!e.getValueIsAdjusting()) {
					Object value = fileList.getSelectedValue();
					if (value != null) {
						preview((JobFile) value, false);
					}
				}
			}
		});

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				add();
			}
		});

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});

		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				up();
			}
		});

		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				down();
			}
		});

		submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				submit();
			}
		});

		refButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Reloads the candidates for jpd, then keeps only the selected entries whose name
				// equals some candidate name.
				Vector<JobFile> pageList = ImportPDFDataManager.getInstance().getPDFFilesData(jpd);

				// Empties the candidate list: i-- and length-- undo the increment and track the
				// shrinking size, so each pass removes index 0; with 3 entries it removes at 0
				// three times.
				int length = fileList.getData().size();
				for (int i = 0; i < length; i++) {
					fileList.removeElementAt(i--);
					length--;
				}
				fileList.addElements(pageList);

				Vector<JobFile> files = selectedFileList.getData();
				int size = files.size();
				// When the inner scan runs past the end, no candidate has the name, so the entry
				// is dropped and i and size step back so the next entry is not skipped.
				for (int i = 0; i < size; i++) {

					int j = 0;
					for (j = 0; j < fileList.getData().size(); j++) {
						String name = files.get(i).getName();
						String name2 = ((JobFile) fileList.getData().get(j)).getName();
						if (name.equals(name2)) {
							break;
						}
					}

					if (j >= fileList.getData().size()) {
						files.remove(i);
						i--;
						size--;
					}
				}

				// Empties the selected list the same way, then refills it from the pruned vector.
				int lengthSelect = selectedFileList.getData().size();
				for (int i = 0; i < lengthSelect; i++) {
					selectedFileList.removeElementAt(i--);
					lengthSelect--;
				}
				selectedFileList.addElements(files);

				selectedFileListPanel.revalidate();
				fileListScrollPane.revalidate();
			}
		});
	}

	/**
	 * Compares PDF paths ignoring case against every entry already selected; add and importData
	 * use it to skip duplicates.
	 */
	private boolean isSelected(String pdfActualName) {
		boolean hasSamePdf;
		hasSamePdf = false;
		for (int j = 0; j < selectedFileList.getContents().size(); j++) {
			if (((JobFile) selectedFileList.getContents().elementAt(j)).getPDFActualName()
					.equalsIgnoreCase(pdfActualName)) {
				hasSamePdf = true;
				break;
			}
		}
		return hasSamePdf;
	}

	/**
	 * Builds a fresh entry rather than reusing the candidate: it keeps the PDF path and PDL file
	 * name, uses the colour PDF icon, and is named by the text after the last backslash.
	 * C:\in\a.pdf is named a.pdf; with no backslash, lastIndexOf gives -1 and the whole path is
	 * kept.
	 */
	private static JobFile createSelectedJobFile(JobFile jobFile) {
		String name = jobFile.getPDFActualName();

		JobFile file = new JobFile();
		file.setPDFActualName(name);
		name = name.substring(name.lastIndexOf("\\") + 1);
		file.setName(name);
		file.setIcon(ImportEasiprintData.icon_pdf_color);
		file.setPdlFileName(jobFile.getPdlFileName());

		return file;
	}

	/**
	 * 包含校验
	 */
	public void add() {
		// Skipped duplicates raise one warning after the loop. These include a second entry with
		// the same path in one selection, since the first is already added by then.
		boolean hasSamePdf = false;
		Object[] addElements = fileList.getSelectedValues();
		for (int i = 0; i < addElements.length; i++) {
			JobFile jobFile = (JobFile) addElements[i];
			String name = jobFile.getPDFActualName();

			if (isSelected(name)) {
				hasSamePdf = true;
			} else {
				//Clear Repeat Items.
				JobFile file = createSelectedJobFile(jobFile);
				selectedFileList.addElement(file);
			}
		}

		if (hasSamePdf) {
			JOptionPane.showMessageDialog(this, param.getResourceString("conn.add.alert"), param
					.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 *   Remove
	 */
	public void remove() {
		Object[] removeElements = selectedFileList.getSelectedValues();
		for (int i = 0; i < removeElements.length; i++)
			selectedFileList.removeElement(removeElements[i]);
	}

	/**
	 * up
	 */
	public void up() {
		// Moves each selected entry up one row but leaves the block stuck at the top. Indices
		// arrive ascending: an entry at 0 is pinned, and a later entry stays only if the row above
		// it is the previous selected object (compared by identity). For selection 0,1,3 the first
		// two stay and 3 moves to 2, giving 0,1,2.
		int[] indices = selectedFileList.getSelectedIndices();
		int len = indices.length;

		if (len > 0) {
			int[] newIndices = new int[len];
			DefaultListModel model = selectedFileList.getContents();
			Object[] objs = new Object[len];
			int count = 0;

			for (int i = 0; i < len; i++) {
				if (indices[i] == 0) {
					count++;
					objs[i] = model.elementAt(indices[i]);
					newIndices[i] = indices[i];
				} else if (count > 0) {
					if (model.elementAt(indices[i] - 1) == objs[(i - 1)]) {
						count++;
						objs[i] = model.elementAt(indices[i]);
						newIndices[i] = indices[i];
					} else {
						objs[i] = model.elementAt(indices[i]);
						// Swapping with the row above leaves larger indices untouched, so the
						// remaining ascending indices still point at their entries.
						model.removeElementAt(indices[i]);
						model.insertElementAt(objs[i], indices[i] - 1);
						newIndices[i] = indices[i] - 1;
					}
				} else {
					objs[i] = model.elementAt(indices[i]);
					model.removeElementAt(indices[i]);
					model.insertElementAt(objs[i], indices[i] - 1);
					newIndices[i] = (indices[i] - 1);
				}
			}
			selectedFileList.setSelectedIndices(newIndices);
			selectedFileList.ensureIndexIsVisible(newIndices[0]);
		}
	}

	/**
	 * down
	 */
	public void down() {
		// Mirror of up, walking indices from last to first and pinning entries at or directly
		// above the last row. With 5 rows and selection 1,3,4, rows 3 and 4 stay and 1 moves to 2.
		int[] indices = selectedFileList.getSelectedIndices();
		int len = indices.length;

		if (len > 0) {
			int[] newIndices = new int[len];
			DefaultListModel model = selectedFileList.getContents();
			int max = model.size() - 1;
			Object[] objs = new Object[len];
			int count = 0;

			for (int i = len - 1; i >= 0; i--) {
				if (indices[i] == max) {
					count++;
					objs[i] = model.elementAt(indices[i]);
					newIndices[i] = indices[i];
				} else if (count > 0) {
					if (model.elementAt(indices[i] + 1) == objs[(i + 1)]) {
						count++;
						objs[i] = model.elementAt(indices[i]);
						newIndices[i] = indices[i];
					} else {
						objs[i] = model.elementAt(indices[i]);
						model.removeElementAt(indices[i]);
						model.insertElementAt(objs[i], indices[i] + 1);
						newIndices[i] = indices[i] + 1;
					}
				} else {
					objs[i] = model.elementAt(indices[i]);
					model.removeElementAt(indices[i]);
					model.insertElementAt(objs[i], indices[i] + 1);
					newIndices[i] = indices[i] + 1;
				}
			}
			selectedFileList.setSelectedIndices(newIndices);
			selectedFileList.ensureIndexIsVisible(newIndices[(len - 1)]);
		}
	}

	/**
	 * 提交
	 */
	private void submit() {

		final Vector<JobFile> selectedFiles = this.selectedFileList.getData();

		if (selectedFiles.size() < 1) {
			return;
		}

		// The background task reports its outcome through the array and builder, which the
		// completion task reads; that task must run after it.
		final boolean[] results = new boolean[] { true };
		final StringBuilder builder = new StringBuilder();
		ProgressWorker.execute(

		this, param.getString("conn.title", "流程互联") + " : " + param.getResourceString("conn.submit") + " ......", new Runnable() {
			public void run() {
				// 起始时间
				long begin = System.currentTimeMillis();

				// Reads the parameters of the current job and node. Only the text before the first
				// | of the path is the destination, so D:\a|D:\b becomes D:\a.
				int jobID = JobDesktop.getJobDesktop().getCurJobID();
				int nodeID = SystemParam.getInstance().getCurrentNodeID();
				HotFolderParamData data = new HotFolderParamData();
				int jtpType = -1;
				data.loadParamData(jobID, nodeID, jtpType);

				String path = data.getFZ_Path();
				if (path.contains("|")) {
					path = path.substring(0, path.indexOf("|"));
				}
				// This local shadows the static param field, which is why the completion task
				// writes SelectPageDialog.param; it holds one PDF path per line.
				StringBuffer param = new StringBuffer();
				for (int i = 0; i < selectedFiles.size(); i++) {
					param.append(selectedFiles.get(i).getPDFActualName());
					param.append("\n");
				}

				AccessURL au = new AccessURL();
				String aspx = "http://" + HostUtil.getInstance().getHostName()
						+ "/elecroc/process.aspx?act=ImportExternRes&DesPath=" + Coder.encodeUTF8(path);
				// UTF-8 is a charset every Java platform must support, so the empty catch below is
				// not expected to run; if it did, builder would stay empty and results[0] true.
				try {
					byte[] bytes = param.toString().getBytes("UTF-8");
					String result = au.writeUrl(aspx, bytes, bytes.length);
					// Only the text before the first "\r\n", if any, is parsed.
					// That text holds one "|"-separated status code per file.
					if (result.indexOf("\r\n") >= 0) {
						result = result.substring(0, result.indexOf("\r\n"));
					}
					String[] lines = result.split("\\|");
					// s counts "0" codes and f all others. Each of the five known negative codes
					// fills its own slot and clears b, so a code repeated across files is reported
					// once; any other non-zero code counts as failed but leaves b true. For
					// 0|0|-3, s is 2, f is 1 and only the -3 message is added.
					int s = 0, f = 0;
					boolean b = true;
					String[] outputInfo = new String[5];

					for (int j = 0; j < lines.length; j++) {
						if (lines[j].equals("0")) {
							s++;
						} else {
							f++;
							if (lines[j].equals("-1")) {
								b = false;
								outputInfo[0] = SystemParam.getInstance().getString(
										"conn.error.msg1",
										"Please check out the file permission, or the permission about Change and Read of the first path in Hot Folder")
										+ "\n";
							}
							if (lines[j].equals("-2")) {
								b = false;
								outputInfo[1] = SystemParam.getInstance().getString("conn.error.msg2",
										"Try to access the path which is not on the hard driver")
										+ "\n";
							}
							if (lines[j].equals("-3")) {
								b = false;
								outputInfo[2] = SystemParam.getInstance().getString("conn.error.msg3",
										"Can not find the designated file")
										+ "\n";
							}
							if (lines[j].equals("-4")) {
								b = false;
								outputInfo[3] = SystemParam.getInstance().getString("conn.error.msg4",
										"Please check out the remote network connection")
										+ "\n";
							}
							if (lines[j].equals("-100")) {
								b = false;
								outputInfo[4] = SystemParam.getInstance().getString("conn.error.msg5",
										"Unknown error")
										+ "\n";
							}
						}
					}
					String temp = SystemParam.getInstance().getResourceString("conn.success");
					temp = temp.replaceFirst("%s", String.valueOf(s));
					builder.append(temp + "\n");

					temp = SystemParam.getInstance().getResourceString("conn.error");
					temp = temp.replaceFirst("%s", String.valueOf(f));
					builder.append(temp + "\n");

					results[0] = b;

					// With a known error the report keeps both counts plus the slot messages in
					// order; otherwise it is replaced by the single success line carrying s.
					if (!b) {
						for (int i = 0; i < 5; i++) {
							if (outputInfo[i] != null) {
								builder.append(outputInfo[i]);
							}
						}
					} else {

						builder.delete(0, builder.length());
						String temp1 = SystemParam.getInstance().getString("conn.result", "成功复制文件");
						temp1 = temp1.replaceFirst("%s", String.valueOf(s));
						builder.append(temp1);

					}

				} catch (UnsupportedEncodingException e) {
				}

				// 结束时间
				long end = System.currentTimeMillis();
				//处理时间小于1s时休眠
				if (end - begin < 1000) {
					// The sleep is a full second, not the remainder, so 300 ms of work ends after
					// about 1300 ms.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}, new Runnable() {

			// Shows the report, clears the preview and restores the cursor before disposing this
			// dialog; the parent follows only when results[0] stayed true.
			public void run() {
				UIUtil.showLongMessageDialog(SelectPageDialog.this, builder.toString(), SelectPageDialog.param
						.getResourceString("conn.submit"), JOptionPane.INFORMATION_MESSAGE);
				if (imagePanel != null) {
					imagePanel.clearImage();
				}

				SelectPageDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				SelectPageDialog.this.dispose();

				if (results[0]) {
					SelectPageDialog.this.dialog.dispose();
				}
			}
		});
	}

	/**
	 * 预览
	 * 
	 * @param jobFile
	 * @param fromSelected
	 */
	public void preview(JobFile jobFile, boolean fromSelected) {
		// setSelectedValue reduces the selection to one row and fires the listener, so the
		// candidate list is touched only when the entry is not already its first selected value; a
		// multiple selection survives previewing.
		if (fromSelected) {
			selectedFileList.setSelectedValue(jobFile, true);
		} else if (fileList.getSelectedValue() != jobFile) {
			fileList.setSelectedValue(jobFile, true);
		}

		// The image path is the text after the first | in loc, or all of it when there is none,
		// with Jobs$ folders renamed Jobs: x|Jobs$\7\p1.png gives Jobs\7\p1.png.
		String loc = jobFile.getLoc();
		String path = loc.substring(loc.indexOf("|") + 1);
		path = path.replace("Jobs$\\", "Jobs\\");
		path = path.replace("Jobs$/", "Jobs/");

		URL url = null;

		try {
			// A path containing % is taken as already encoded, so it is not encoded twice.
			if (path.indexOf("%") < 0) {
				path = Coder.encodeUTF8(path);
			}

			url = HostUtil.getInstance().getImportURL(new StringBuilder().append("/").append(path).toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		final URL imgUrl = url;
		// If no URL could be built, the previous preview stays shown.
		if (url != null) {
			imagePanel.setImage(new ImageSource() {
				public URL getImageURL() {
					return imgUrl;
				}
			});
		}
	}

	class PageImagePanel extends ImagePanel {

		private static final long serialVersionUID = 1791510175061632747L;

		/**
		 * Starts from the screen inset by 25 px per side; when the icon overlaps that area, the
		 * popup shrinks to the icon side farther from the centre, keeping 25 px from the icon.
		 */
		public Rectangle getQuickViewPopupRect(Rectangle screenRect, Rectangle iconScreenRect) {
			int s = 25;
			int minPopupWidth = 500;
			Rectangle popupRect = new Rectangle(screenRect.x + s, screenRect.y + s, screenRect.width - s
					* 2, screenRect.height - s * 2);
			if (iconScreenRect.intersects(popupRect)) {
				if (iconScreenRect.getCenterX() < popupRect.getCenterX()) {
					// On a 1920 px wide screen, an icon at x 100 and width 32 gives x 157 and
					// width 1895 - 157 = 1738.
					int newPopupX = iconScreenRect.x + iconScreenRect.width + s;
					popupRect.width = (int) (popupRect.getMaxX() - newPopupX);
					popupRect.x = newPopupX;
				} else {
					// The start clamps to 500 px short of the right edge only when icon.x minus
					// the full width lies past that point; otherwise it is the inset left edge. An
					// icon at x 1500 on a 1920 px screen gives x 25 and width 1450.
					int newPopupX = iconScreenRect.x - popupRect.width;
					if (newPopupX > popupRect.getMaxX() - minPopupWidth) {
						newPopupX = (int) (popupRect.getMaxX() - minPopupWidth);
					} else {
						newPopupX = (int) popupRect.getMinX();
					}
					popupRect.width = iconScreenRect.x - newPopupX - s;
					popupRect.x = newPopupX;
				}
			}
			return popupRect;
		}
	}

	/**
	 * 列表渲染器
	 */
	class FileListCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = -5245484805724769554L;

		public FileListCellRenderer() {
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Non-JobFile values keep the default rendering; JobFiles show icon and name, black on
			// white unless selected.
			if (value instanceof JobFile) {
				JobFile file = (JobFile) value;
				setIcon(file.getIcon());
				String fileName = file.getName();
				setText(fileName);
				setToolTipText(fileName);
				setForeground(isSelected ? list.getSelectionForeground() : Color.black);
				setBackground(isSelected ? list.getSelectionBackground() : Color.white);
			}

			return this;
		}
	}

	/**
	 *           拖动处理
	 */
	class JobFileTransferHander extends PatchedTransferHandler {

		private static final long serialVersionUID = 7816504596638599450L;

		public int getSourceActions(JComponent c) {
			// Copy only, and exportDone does nothing, so a drag never removes candidates.
			return COPY;
		}

		protected Transferable createTransferable(JComponent c) {
			// An empty selection or a drag from the selected list yields null, so nothing is
			// exported.
			if (c == fileList) {
				Object[] selectedFiles = fileList.getSelectedValues();
				if ((selectedFiles == null) || (selectedFiles.length <= 0)) {
					return null;
				}
				JobFile[] jobFiles = new JobFile[selectedFiles.length];
				System.arraycopy(selectedFiles, 0, jobFiles, 0, jobFiles.length);

				JobFileTransferable transferable = new JobFileTransferable(jobFiles);
				return transferable;
			}

			return null;
		}

		public Icon getVisualRepresentation(Transferable t) {
			return null;
		}

		public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
			if (comp == selectedFileList) {
				DataFlavor[] flavors = transferFlavors;
				int length = transferFlavors.length;
				for (int i = 0; i < length; ++i) {
					DataFlavor dataFlavor = flavors[i];
					// The flavor is matched by identity, not equals, and only when dropping onto
					// the selected list.
					if (dataFlavor == JobFileTransferable.JOB_FILE_DATA_FLAVOR) {
						return true;
					}
				}
			}
			return false;
		}

		public boolean importData(JComponent comp, Transferable t) {
			try {
				JobFile[] jobFiles = (JobFile[]) t
						.getTransferData(JobFileTransferable.JOB_FILE_DATA_FLAVOR);
				boolean hasSamePdf = false;
				// Same duplicate check as add but with no warning; importData returns true even if
				// every entry was skipped, and false after a flavor or I/O error.
				for (JobFile jobFile : jobFiles) {
					String name = jobFile.getPDFActualName();

					hasSamePdf = isSelected(name);

					if (!hasSamePdf) {
						// Clear Repeat Items.
						JobFile file = createSelectedJobFile(jobFile);
						selectedFileList.addElement(file);
					}
				}

				return true;
			} catch (UnsupportedFlavorException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			return false;
		}

		protected void exportDone(JComponent source, Transferable data, int action) {
		}
	}

}
