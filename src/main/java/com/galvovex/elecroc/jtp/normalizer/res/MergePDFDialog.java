/*
 * Lets the user build an ordered list of file names to merge into one PDL file, and sends that
 * list to the server. The caller sets the resource ID, file name and page range, fills the left
 * list with setResList and the right list with initData, then shows the dialog. The >> and <<
 * buttons move names between the lists. OK runs doMerge and closes the dialog only when the server
 * reports success.
 */
package com.galvovex.elecroc.jtp.normalizer.res;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.resource.JobResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 合并 PDF：把所选的 s 级 PDF 文件按顺序插入到源文件的指定页之后，经 pdfmerge.aspx?act=merge 提交服务器
 */
public class MergePDFDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();

	private NormalizerResView resView;
	private String resID;
	private String pdlFileName;
	private int source_min = 1;
	private int source_max = 1;
	private List<JobResource> resList;

	private JLabel fileLabel = new JLabel();
	private DefaultListModel resModel = new DefaultListModel();
	private DefaultListModel mergeModel = new DefaultListModel();
	private JList resJList = new JList(resModel);
	private JList mergeJList = new JList(mergeModel);
	/**
	 * Value, minimum, maximum and step all start at 1, so only page 1 can be chosen until the
	 * setters widen the range.
	 */
	private SpinnerNumberModel pageModel = new SpinnerNumberModel(1, 1, 1, 1);

	public MergePDFDialog(JFrame owner, String title, boolean modal, NormalizerResView resView) {
		super(owner, title, modal);
		this.resView = resView;
		jbInit();
	}

	private void jbInit() {
		JButton addButton = new JButton(">>");
		JButton removeButton = new JButton("<<");
		JButton okButton = new JButton(param.getString("dialog.OK", "OK"));
		JButton cancelButton = new JButton(param.getString("dialog.Cancel", "Cancel"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Selected names are appended in list order, and a name already in the right list
				// is added again, since addElement does not check for duplicates.
				for (Object value : resJList.getSelectedValues())
					mergeModel.addElement(value);
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// removeElement drops only the first matching entry, so one click removes one copy
				// of a duplicated name.
				for (Object value : mergeJList.getSelectedValues())
					mergeModel.removeElement(value);
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// On failure doMerge has already shown a message, and the dialog stays open so the
				// list or page can be changed.
				if (doMerge())
					dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		JPanel pagePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pagePane.add(fileLabel);
		pagePane.add(new JLabel(param.getString("job.MergePP.SelectPage", "Select pages")));
		pagePane.add(new JSpinner(pageModel));

		JPanel buttonPane = new JPanel(new GridLayout(2, 1, 5, 5));
		buttonPane.add(addButton);
		buttonPane.add(removeButton);
		JPanel middlePane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		middlePane.add(buttonPane);

		JPanel listPane = new JPanel(new BorderLayout(5, 5));
		JScrollPane resScroll = new JScrollPane(resJList);
		JScrollPane mergeScroll = new JScrollPane(mergeJList);
		resScroll.setPreferredSize(new java.awt.Dimension(220, 260));
		mergeScroll.setPreferredSize(new java.awt.Dimension(220, 260));
		listPane.add(resScroll, BorderLayout.WEST);
		listPane.add(middlePane, BorderLayout.CENTER);
		listPane.add(mergeScroll, BorderLayout.EAST);

		JPanel okPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okPane.add(okButton);
		okPane.add(cancelButton);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(pagePane, BorderLayout.NORTH);
		content.add(listPane, BorderLayout.CENTER);
		content.add(okPane, BorderLayout.SOUTH);
		setContentPane(content);
	}

	/** 提交合并请求，服务器首行返回 "0" 为成功 */
	private boolean doMerge() {
		// An empty merge list gives a warning and returns false without contacting the server.
		if (mergeModel.isEmpty()) {
			JOptionPane.showMessageDialog(this, param.getResourceString("job.Merge.Msg2"), getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		StringBuffer files = new StringBuffer();
		for (int i = 0; i < mergeModel.size(); i++) {
			if (i > 0)
				files.append('|');
			files.append(mergeModel.get(i));
		}
		// jobID and page go into the query as they are, while resID, the file name and the joined
		// list are UTF-8 encoded.
		String aspFile = "/elecroc/pdfmerge.aspx?act=merge&jobID=" + resView.getContext().getJobID() + "&resID="
				+ Coder.encodeUTF8(resID) + "&fileName=" + Coder.encodeUTF8(pdlFileName) + "&page="
				+ pageModel.getNumber().intValue() + "&files=" + Coder.encodeUTF8(files.toString());
		boolean success = false;
		try {
			AccessURL url = new AccessURL();
			String ret = url.readUrl(param.getURL(aspFile).toString());
			// The access result must be 0 and the trimmed reply must start with '0'. Any
			// exception, including one from a null reply, leaves success false and leads to the
			// failure message.
			success = url.getAccessResult() == 0 && ret.trim().startsWith("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (success) {
			JOptionPane.showMessageDialog(this, param.getResourceString("job.MergePP.Success"), getTitle(),
					JOptionPane.INFORMATION_MESSAGE);
			// Reloads the resource view so that the merge result shows.
			resView.setData();
		} else {
			JOptionPane.showMessageDialog(this, param.getResourceString("job.MergePP.Fail"), getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}
		return success;
	}

	public void setResID(String resID) {
		this.resID = resID;
	}

	public void setPdlFileName(String pdlFileName) {
		this.pdlFileName = pdlFileName;
		fileLabel.setText(pdlFileName);
	}

	public void setSource_min(int source_min) {
		this.source_min = source_min;
		pageModel.setMinimum(source_min);
		pageModel.setValue(source_min);
	}

	/**
	 * Clamps against the current source_min, so setSource_min must be called first. For example,
	 * with source_min 3, setSource_max(2) sets the maximum to 3.
	 */
	public void setSource_max(int source_max) {
		this.source_max = Math.max(source_max, source_min);
		pageModel.setMaximum(this.source_max);
	}

	/** 可合并的 s 级文件 */
	public void setResList(List<JobResource> resList) {
		// The full list is kept, but only each resource's name goes into the left list, which
		// replaces its earlier contents.
		this.resList = resList;
		resModel.removeAllElements();
		for (JobResource rs : resList)
			resModel.addElement(rs.getName());
	}

	/** 已在合并列表中的文件 */
	public void initData(Vector<String> data) {
		mergeModel.removeAllElements();
		for (String name : data)
			mergeModel.addElement(name);
	}
}
