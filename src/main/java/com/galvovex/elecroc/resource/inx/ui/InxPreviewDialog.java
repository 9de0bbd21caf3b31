/*
 * A modal dialog lets the user pick a page range of an INX resource for a job and previews those
 * pages as a PDF. The OK button runs previewPdf, which checks the range on the event thread and
 * then starts a background worker. The worker asks InxDataManager to produce the pages, then
 * downloadPDF fetches the returned file name from the job's InxPreview path into a local temp
 * folder. done() then opens the file or shows an error. The dialog closes as soon as the worker
 * starts, and the progress dialog stays until the worker ends.
 */
package com.galvovex.elecroc.resource.inx.ui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.InfoProgressDialog;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.common.widget.layout.FZFlowLayout;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.resource.inx.model.InxDataManager;
import com.galvovex.elecroc.resource.inx.model.InxResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class InxPreviewDialog extends JDialog {

	private static final long serialVersionUID = -1258242674578510676L;
	/**
	 * Upper bound on pages in one preview: previewPdf rejects a range once nTo - nFrom reaches it,
	 * so at most 50 pages (for example 1 to 50) are accepted.
	 */
	private static int MAX_PRIVIEW_PAGE_COUNT = 50;
	private IntSpinEditor fromeEditor;
	private IntSpinEditor toEditor;
	private IntField fromField;
	private IntField toField;
	private SystemParam strLoader = SystemParam.getInstance();
	/**
	 * The job whose resource is previewed; it also forms the eight-digit hex job folder in the
	 * download URL.
	 */
	private int jobId = -1;
	private InxResource inxFile;

	/**
	 * Opens modal over the application root frame; inxFile must be non-null because initComponents
	 * reads its total page count at once.
	 */
	public InxPreviewDialog(int jobId, InxResource inxFile) {
		super(UIUtil.getRootFrame(), SystemParam.getInstance()
				.getResourceString("inx.preview.title"), true);
		this.jobId = jobId;
		this.inxFile = inxFile;
		initComponents();
	}

	private void initComponents() {
		setResizable(false);
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = null;

		// 预览选项
		JLabel rangeLb = new JLabel(strLoader.getResourceString("epx.previewRange")
				+ ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		JLabel totalPageLb = new JLabel(strLoader.getResourceString("epx.previewTotalPage"));
		panel.add(totalPageLb, gridBagConstraints);
		gridBagConstraints.gridx = 1;
		panel.add(new JLabel(String.valueOf(inxFile.getTotalPage())), gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		panel.add(rangeLb, gridBagConstraints);
		fromeEditor = new IntSpinEditor(1, inxFile.getTotalPage(), 1);
		toEditor = new IntSpinEditor(1, inxFile.getTotalPage(), 1);
		int max = inxFile.getTotalPage();
		fromField = new IntField(1,max,1);
		toField = new IntField(1,max,1);
		fromField.setTooltipEnable(true);
		toField.setTooltipEnable(true);
		JPanel rangePane = new JPanel(new GridBagLayout());
		fromField.setPreferredSize(new Dimension(70, 22));
		// Both range fields start with the text 1, so an unchanged range previews only the first
		// page.
		fromField.setText("1");
		GridBagConstraints gridBag = new GridBagConstraints();
		gridBag.insets = new Insets(3, 3, 3, 3);
		gridBag.anchor = GridBagConstraints.WEST;
		gridBag.gridx = 0;
		gridBag.gridy = 0;
		rangePane.add(fromField, gridBag);
		JLabel dashLabel = new JLabel(" - ");
		gridBag.gridx = 1;
		gridBag.gridy = 0;
		rangePane.add(dashLabel, gridBag);
		toField.setPreferredSize(new Dimension(70, 22));
		toField.setText("1");
		gridBag.gridx = 2;
		gridBag.gridy = 0;
		rangePane.add(toField, gridBag);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		panel.add(rangePane, gridBagConstraints);

		JLabel infoLabel = new JLabel(
				strLoader.getResourceString("epx.previewRangeTip"));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridx = 1;
		infoLabel = new JLabel(
				strLoader.getResourceString("epx.previewRangeInfo"));
		JPanel ctrlPane = new JPanel(new FZFlowLayout(true, 20));

		JButton okBtn = ComponentFactory.createRoundButton();
		JButton cancelBtn = ComponentFactory.createRoundButton();
		okBtn.setText(strLoader.getResourceString("dialog.OK"));
		okBtn.putClientProperty("IsRoundButton", Boolean.TRUE);
		cancelBtn.setText(strLoader.getResourceString("dialog.Cancel"));
		cancelBtn.putClientProperty("IsRoundButton", Boolean.TRUE);
		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(cancelBtn);
		myUI.installButtonUI(okBtn);
		ctrlPane.setOpaque(false);
		ctrlPane.add(okBtn);
		ctrlPane.add(cancelBtn);

		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The dialog closes only when previewPdf accepts the range; on a range error it
				// stays open so the user can correct the fields.
				if(previewPdf()){
					dispose();
				}
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dispose();
			}
		});

		// Escape anywhere in the dialog acts like Cancel, and Enter triggers OK through the
		// default button set below.
		cancelBtn.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		getRootPane().setDefaultButton(okBtn);
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		content.add(panel, BorderLayout.NORTH);

		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(ctrlPane, BorderLayout.SOUTH);

		// Sizes the fixed-size dialog to the preferred size of its panels.
		pack();

	}

	/**
	 * Returns false and leaves the dialog open when a field doesn't parse or the range is reversed
	 * or too long; otherwise it builds the progress panel, starts the worker and returns true
	 * without waiting for the download.
	 */
	private boolean previewPdf() {

		// 校验页码
		int nFrom;
		int nTo;
		try {
			// Empty or non-numeric text throws NumberFormatException, which gets the same range
			// error as a reversed range.
			nFrom = Integer.valueOf(fromField.getText()).intValue();
			nTo = Integer.valueOf(toField.getText()).intValue();
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, strLoader
					.getResourceString("epx.msg.jobRangeError"), strLoader
					.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Equal from and to values are allowed and preview a single page.
		if (nFrom > nTo) {
			toField.requestFocus();
			JOptionPane.showMessageDialog(this, strLoader
					.getResourceString("epx.msg.jobRangeError"), strLoader
					.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The span is a difference, so 1 to 50 (49) passes while 1 to 51 (50) fails with its own
		// message.
		if (nTo - nFrom >= MAX_PRIVIEW_PAGE_COUNT) {
			toField.requestFocus();
			JOptionPane.showMessageDialog(this, strLoader
					.getResourceString("epx.msg.jobRangeError2"), strLoader
					.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// 等待提交(进度显示)
		JPanel contentPane = new JPanel(new GridBagLayout());
		GridBagConstraints gridBag = new GridBagConstraints();
		gridBag.anchor = GridBagConstraints.WEST;
		gridBag.insets = new Insets(3, 3, 3, 3);
		gridBag.gridx = 0;
		gridBag.gridy = 0;
		contentPane.add(new JLabel(strLoader
				.getResourceString("epx.Preview.Name")), gridBag);
		gridBag.gridx = 1;
		contentPane.add(new JLabel(inxFile.getName()), gridBag);
		gridBag.gridx = 0;
		gridBag.gridy = 1;
		contentPane.add(new JLabel(strLoader
				.getResourceString("epx.Preview.StartPage")), gridBag);
		gridBag.gridx = 1;
		gridBag.gridy = 1;
		contentPane.add(new JLabel(String.valueOf(nFrom)), gridBag);
		gridBag.gridx = 0;
		gridBag.gridy = 2;
		contentPane.add(new JLabel(strLoader
				.getResourceString("epx.Preview.EndPage")), gridBag);
		gridBag.gridx = 1;
		gridBag.gridy = 2;
		contentPane.add(new JLabel(String.valueOf(nTo)), gridBag);
		// Shows the resource name and the chosen range while the worker runs; it is built here on
		// the event thread, made visible from the worker and disposed in done.
		final InfoProgressDialog progressDialog = InfoProgressDialog
				.createProgressDialog(InxPreviewDialog.this, SystemParam
						.getInstance().getResourceString("inx.previewing"),
						contentPane);

		SwingWorker2<String, Object> sw = new SwingWorker2<String, Object>() {
			@Override
			protected String doInBackground() throws Exception {
				// The worker thread must not touch Swing directly, so showing the progress dialog
				// is posted to the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						progressDialog.setVisible(true);
					}
				});
				int from = nFrom;
				int end = nTo;
				
				// 设备复用类型时，页码需偏移基础模板页数
				if(inxFile.getFormReuseType().getIdOnServer() ==  InxResource.FormReuseType.Device.getIdOnServer()){
					from = nFrom + inxFile.getBaseTemplatePage();
					end = nTo + inxFile.getBaseTemplatePage();
				}
				
				// An empty string from the server call means no file was produced, and it becomes
				// the empty-string failure that done reports.
				String message = InxDataManager.getInxPage(jobId, inxFile, from, end);
				if (message.equals("")) {
					return "";
				} else {
					File tmpFile = null;
					// The temp folder is relative to the process working directory and is created
					// on first use.
					File tempDir = new File("temp");
					if (!tempDir.exists()) {
						tempDir.mkdir();
					}
					// The server-supplied name must resolve inside the temp folder: a name such as
					// ../x gives a canonical path outside it, fails the prefix check and is
					// treated as failure instead of being written.
					tmpFile = new File(tempDir, message);
					String tempDirPath = tempDir.getCanonicalPath() + File.separator;
					if (!tmpFile.getCanonicalPath().startsWith(tempDirPath)) {
						return "";
					}

					boolean downloaded = downloadPDF(message, tmpFile
							.getAbsolutePath());
					// Both a successful copy and a file present on disk are needed before the
					// absolute path is handed back.
					if (downloaded && tmpFile.exists()) {
						return tmpFile.getAbsolutePath();
					} else {
						return "";
					}
				}
			}

			@Override
			protected void done() {
				try {
					// Disposed first so the progress window is gone before an error box or the
					// viewer appears.
					progressDialog.dispose();
					// get rethrows any exception from doInBackground wrapped in
					// ExecutionException, handled below with the same error box as an empty
					// result.
					String result = get();
					if (result.equals("")) {
						JOptionPane.showMessageDialog(InxPreviewDialog.this,
								strLoader
										.getResourceString("epx.msg.createJobError"),
								strLoader.getResourceString("message.error"),
								JOptionPane.ERROR_MESSAGE);
					} else {
						try {
							// Hands the path to rundll32 with url.dll's FileProtocolHandler, which
							// opens the file in the viewer Windows associates with it; a launch
							// failure is only printed.
							Runtime.getRuntime().exec("rundll32 url.dll FileProtocolHandler "+ result);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (InterruptedException e) {
					// An interrupted get is only printed, with no message to the user.
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(InxPreviewDialog.this,
							strLoader
									.getResourceString("epx.msg.createJobError"),
							strLoader.getResourceString("message.error"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		// execute returns at once; the result arrives later in done on the event thread.
		sw.execute();
		return true;
	}

	/**
	 * 从服务器上下载PDF文件到本地
	 * 
	 * @param sourFile
	 * @param destFile
	 * @return true success
	 */
	private boolean downloadPDF(String sourFile, String destFile) {
		URL url;
		boolean bRet = true;
		BufferedInputStream in = null;
		FileOutputStream out = null;

		try {
			// Pads the hex job id and keeps the last eight characters, e.g. 26 gives "00000001a"
			// and then "0000001a".
			String strID = "0000000" + Integer.toHexString(jobId);
			String strJobID = strID.substring(strID.length() - 8);
			// The file name is UTF-8 encoded into the path /Jobs/<id>/InxPreview/<name> on the
			// configured host.
			url = HostUtil.getInstance().getURL(
					"/Jobs/" + strJobID + "/InxPreview/"+ Coder.encodeUTF8(sourFile));
			in = new BufferedInputStream(url.openStream());

			out = new FileOutputStream(destFile);

			byte[] buf = new byte[2048];
			int len;
			// Copies in 2048-byte blocks until read returns -1 at end of stream.
			while ((len = in.read(buf, 0, buf.length)) != -1) {
				out.write(buf, 0, len);
			}

		} catch (Exception exp) {
			// Any failure in building the URL, opening the stream, reading or writing makes the
			// result false.
			bRet = false;
		} finally {
			// Runs on success and failure alike; either stream may still be null if the failure
			// came before it was opened.
			IOStreamUtil.close(in, out);
		}

		return bRet;
	}

}
