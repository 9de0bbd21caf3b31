/*
 * Lists the dot resources that feed an ink-statistics job node beside an image preview, and builds
 * a right-click menu that acts on the selected resources. initComponent sets up the containers and
 * extendsPopupMenu creates the extra items. createPopupMenu places them, and
 * setInputContextMenuState enables or hides them each time, mostly depending on whether every
 * selected resource shares one source TIFF. The actions open a dot preview frame, an ink histogram
 * frame, an external bitmap viewer process, or an ink-saving report read from a server URL and
 * shown in a dialog. selJobResource, inInputContainer, irc, orc and param are shared state
 * inherited from the parent view.
 */
package com.galvovex.elecroc.jtp.inkstatistics.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.module.inkhistogram.InkHistogramFrame;
import com.galvovex.elecroc.module.inkstatics.InkStatisticsDlg;
import com.galvovex.elecroc.module.tiffpreview.TiffPreviewFrame;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.DotPageJobResource;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceTree;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Only the input side carries menu rules here; the output-side hook is left empty.
 */
public class InputInkStatbResView extends PreviewableResView {

	private static final long serialVersionUID = -7683079163779576809L;

	/**
	 * Enabled only when every selected resource shares one TIFF, as worked out in
	 * setInputContextMenuState.
	 */
	protected JMenuItem dotMenuItem;
	
	private JMenuItem inkHistogramMenuItem;
	private JMenuItem inkStatItem;
	
	/**
	 * Created only when not running on macOS, so it stays null there; every use of it in this
	 * class sits behind the same isMacOS check.
	 */
	private JMenuItem bitMapViewerItem;
	
	public InputInkStatbResView(ResourceViewContext context) {
		super(context);
	}

	/**
	 * Builds a two-pane split with equal weights: the scrolling input container at index 0 and the
	 * image preview at index 1.
	 */
	public void initComponent() {
		HorMultiSplitPane splitPane = new HorMultiSplitPane();
		imgPane = new ImagePanel();
		// JTP type 165: post-RIP proof node
		boolean isPostRipProof = (context.getJtpNode().getJtpType() == JtpTypeConst.i_PROOF2_JTP);
		// The flag passed to the container is true only for that node type and false for every
		// other type.
		irc = new DotResourceContainer(isPostRipProof);
		orc = new ResourceList(false);
		isp.setViewportView(irc.getComponent());

		add(splitPane, BorderLayout.CENTER);
		splitPane.add(isp, 1f, 0);
		splitPane.add(imgPane, 1f, 1);
	}

	// 判断选择的tiff是否属于同一批次
	private boolean isSelectSameTiff() {
		// Takes the TIFF name of the first selected resource as the reference and asks
		// DotJobResource.isSameSource whether the whole selection matches it; an empty selection
		// returns false, so items that depend on it stay disabled.
		java.util.List<JobResource> selectedResources = irc.getSelectedResources();
		if (selectedResources.isEmpty()) {
			return false;
		}
		DotJobResource res = (DotJobResource) selectedResources.get(0);
		
		String tiffName = res.getTiffName();
		DotJobResource[] dotResArray = selectedResources.toArray(new DotJobResource[selectedResources.size()]);
		if (DotJobResource.isSameSource(tiffName, dotResArray)) // 相同的批次
			return true;
		else
			return false;
	}
	
	/**
	 * Returns true only for a non-empty selection in which every resource reports isInner; the
	 * loop stops at the first one that does not.
	 */
	private boolean isSelectedInnerTiff() {
		java.util.List<JobResource> selectedResources = irc.getSelectedResources();
		if (selectedResources.isEmpty()) {
			return false;
		}
		
		for(Iterator it = selectedResources.iterator(); it.hasNext();){
			DotJobResource res = (DotJobResource)it.next();
			if(!res.isInner())
				return false;
		}
		
		return true;
		
	}

	/**
	 * Each call starts with resetMenus and then applies the rules below, so the menu state always
	 * reflects the current selection and node.
	 */
	protected void setInputContextMenuState() {
		resetMenus();
		
		pageRplMenu.setVisible(true);

		if(!param.isMacOS())
			bitMapViewerItem.setVisible(SystemParam.isDotViewerLicenced());

		// b follows whichever container is active, while submit, copy and empty always look at the
		// input container.
		boolean b = inInputContainer ? irc.getSelectedResources().size() > 0
				: orc.getSelectedResources().size() > 0;

		infoMenuItem.setText(param.getResourceString("resource.tiff.tiffInfo"));
		// info is only available when every selected tiff is an inner one
		infoMenuItem.setEnabled(isSelectedInnerTiff());
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		previewMenuItem.setEnabled(b);
		copyMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		pasteMenuItem.setVisible(true);
		
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());

		pasteToMenuItem.setVisible(true);
		
		pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());

		deleteMenuItem.setEnabled(b);
		emptyMI.setEnabled(irc.elementCount() > 0);
		

		// The item needs the input container to be a DotResourceContainer showing a dot page;
		// createPopupMenu adds the item only for the ink-statistics node type.
		inkStatItem.setEnabled(irc instanceof DotResourceContainer
				&& ((DotResourceContainer) irc).isDotPage());

		List<JobResource> data = inInputContainer ? irc.getData() : orc
				.getData();

		boolean sortable = (null != data && !data.isEmpty());
		sortMenu.setEnabled(sortable);

		byTypeMenuItem.setVisible(false);
		pdfCmpMenu.setVisible(false);
		
		// When the node reports isShareNode, sort, page replace, delete and empty are hidden,
		// whatever enabled state was set above.
		boolean isNotShareRefNode =  context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}

		// Computed once and shared by the preview, histogram and bitmap viewer items. Two selected
		// resources with the same TIFF name enable all three; resources from two different TIFFs
		// disable them.
		boolean sameTiff = isSelectSameTiff();
		dotMenuItem.setEnabled(sameTiff);
		
		inkHistogramMenuItem.setVisible(SystemParam.isScreenGraphUtilityLicenced());
		inkHistogramMenuItem.setEnabled(sameTiff);
		
		String bitMapViewerPath = SystemParam.getInstance().getBitMapViewerPath();
		// The viewer also needs a configured, non-empty viewer directory.
		if(!param.isMacOS())
			bitMapViewerItem.setEnabled(sameTiff && !StringUtil.isNull(bitMapViewerPath));
	}

	protected void setOutputContextMenuState() {
		// not applicable to this type
	}

	/**
	 * Creates the extra items and wires each to one private action; they must exist before
	 * createPopupMenu and setInputContextMenuState reach them.
	 */
	protected void extendsPopupMenu() {
		createPopupMenuItem_preview();
		
		dotMenuItem = new JMenuItem(
		param.getResourceString("resource.tiff.preview"));
		dotMenuItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dotPreview();
		}
		});
		
		inkHistogramMenuItem = new JMenuItem(param.getResourceString("resource.tiff.inkInstogram"));
		inkHistogramMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				showInkHistogram();
			}

		});
		
		inkStatItem = new JMenuItem(param.getResourceString("resource.InkSaveReport.Result"));
		inkStatItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				showInkStat();
			}
		});
		
		if(!param.isMacOS()){
			bitMapViewerItem = new JMenuItem(param.getResourceString("resource.tiff.bitMapViewer"));
			bitMapViewerItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					openInBitMapViewer();
				}

			});
		}

	}

	/**
	 * The order of the add calls is the order shown in the menu.
	 */
	protected void createPopupMenu() {
		super.createPopupMenu();
		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pasteToMenuItem);
		popupMenu.add(pdfCmpMenu);
		
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		
		popupMenu.add(sortMenu);
		
		popupMenu.add(refreshMI);
		popupMenu.add(inkHistogramMenuItem);
		
		// JTP type 240: ink statistics node
		if(context.getJtpNode().getJtpType() == JtpTypeConst.i_INKSAVEREPORT_JTP)
			popupMenu.add(inkStatItem);
		
		popupMenu.add(dotMenuItem);
		if(!param.isMacOS())
			popupMenu.add(bitMapViewerItem);
	}

	/**
	 * For a dot selection, the preview shows one group built from all selected resources; a null
	 * group from the factory clears the image. Any other selection falls back to the parent
	 * behaviour.
	 */
	protected void listenPreviewChange(List<JobResource> selectedResources) {
		if (!selectedResources.isEmpty()
				&& (selectedResources.get(0) instanceof DotJobResource)) {
			DotJobResourceGroup group = DotJobResourceGroup
					.createDotJobResourceGroup(selectedResources);
			imgPane.setImage(group == null ? null : group);
		} else {
			super.listenPreviewChange(selectedResources);
		}
	}
	
	/**
	 * Runs the dongle registration step, then starts the viewer executable with two arguments: the
	 * first selected resource's path and the names of all selected resources joined by '|'. It
	 * does nothing when no resource is selected or the selected one is not a dot type. A failed
	 * launch is printed and shown in an error dialog.
	 */
	private void openInBitMapViewer(){
		
		INIFileAccessor dongle = Verify.getDongleServer();
		Verify.procDongleReg(dongle);
  		
		if (selJobResource != null) {
			if(!(selJobResource instanceof DotJobResource || selJobResource instanceof DotPageJobResource))
				return;
			List<JobResource> data = null;
			data = irc.getSelectedResources();
			DotJobResource dotRes = (DotJobResource)data.get(0);
			String tiffPath = dotRes.getPath();
			// The executable name is appended directly, so the configured directory must end with
			// a path separator.
			String bitMapViewerPath = SystemParam.getInstance().getBitMapViewerPath() + "RealDot Viewer.exe";
			System.err.println("bitmapViewer Path：" + bitMapViewerPath);
			List<String> cmdList = new ArrayList<String>();
			
			cmdList.add(bitMapViewerPath);
			StringBuilder sb = new StringBuilder();
			// The separator goes only before the second and later names; names a, b and c give
			// "a|b|c", with no leading or trailing bar.
			for(JobResource jr : data){
				if(sb.length() > 0)
					sb.append("|").append(jr.getName());
				else
					sb.append(jr.getName());
			}
			cmdList.add(tiffPath);
			cmdList.add(sb.toString());
			
			try {
				// The child's error stream is merged into its output stream, and the process is
				// not waited on.
				new ProcessBuilder(cmdList).redirectErrorStream(true).start();
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(InputInkStatbResView.this), e.toString(),
						param.getString("message.error", "Error"), JOptionPane.ERROR_MESSAGE);
			}
			
		}
		
	}
	
	/**
	 * Returns quietly when nothing is selected or the selection mixes sources. Otherwise it closes
	 * other histogram windows, opens one for the selection under the tree parent of the first
	 * item, titles it with that item's TIFF name and selects row 0; irc is cast to ResourceTree
	 * for this.
	 */
	private void showInkHistogram(){
		if (selJobResource == null)
			return;
		
		List<JobResource> data = irc.getSelectedResources();
		
		if(!DotJobResourceGroup.isSameSource(data)){
			return;
		}	
		
		// 关闭其他的直方图窗口
		InkHistogramFrame.closeOtherInkHistogramFrame();
		
		InkHistogramFrame ihf = new InkHistogramFrame(data, ((ResourceTree)irc).getParentNode(data.get(0)));
		String title = param.getString("output.screen.inkHistogramTitle", "Ink Histogram") + " - " + ((DotJobResource)data.get(0)).getTiffName();
		ihf.setTitle(title);
		ihf.setVisible(true);
		ihf.setSelectRow(0);
	}
	
	/**
	 * Rejects a mixed-source selection, or one mixing gray with other colors, with an error
	 * dialog. Otherwise it closes open preview frames and opens one from the job and node IDs, the
	 * first resource's path and resolution, and the group's TIFF name and color composite.
	 */
	private void dotPreview() {
		if (selJobResource == null) {
			return;
		}
		
		if(!(selJobResource instanceof DotJobResource || selJobResource instanceof DotPageJobResource))
			return;

		List<JobResource> data = null;
		
		data = irc.getSelectedResources();
		
		if(!DotJobResourceGroup.isSameSource(data)){
			JOptionPane.showMessageDialog(null, 
					param.getString("dmp.preview.DifferenceSourceError", param.getResourceString("output.screen.tiffPreviewError")),
					param.getString("message.error", "Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}	
		
		if(DotJobResourceGroup.hasGrayAndOther(data)){
			JOptionPane.showMessageDialog(null, param.getResourceString("output.screen.colorPreviewError"),
													param.getString("message.error", "Error"),
													JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		int jobID = context.getJobID();
		int nodeID = context.getJtpNode().getNodeID();
		DotJobResource dotRes = (DotJobResource)data.get(0);
		String tiffPath = dotRes.getPath();
		float resolution = dotRes.getResolution();
		DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(data);
		TiffPreviewFrame.closeTiffPreviewFrames();
		TiffPreviewFrame tiffPrevFrame = new TiffPreviewFrame(jobID, nodeID, group.getTiffName(),
				tiffPath, resolution, group.getRealColorComposite());
		tiffPrevFrame.setVisible(true);
		
	}		
	
	
	// 显示节省墨量报告界面
	private void showInkStat(){
		
		// Asks the server for the ink-saving report of the selected resources and shows three
		// five-value rows in a modal dialog. A zero file count shows a warning; any other outcome
		// with fewer than 15 values returns without a dialog.
		com.galvovex.elecroc.model.manager.Info info1, info2, info3;
		
		Vector<Info> result = new Vector<Info>();
		
		List<JobResource> data = irc.getSelectedResources();
		
		String reStr = "";
		// Each ID is followed by '|': IDs 12 and 15 give resID=12|15|.
		for(JobResource jobResource : data)
			reStr += jobResource.getId() + "|";
		String aspx = "/elecroc/InkSaveReport.aspx?act=getReport&resID=" + reStr;
		
		BufferedReader br = null;
		String filecount = "";
		String line;
		
		ArrayList<String> lst = new ArrayList<String>();
		
		try {
			
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			
			// first line is the status code, second the file count, then key=value lines
			if (br.readLine().equals("0")) {
				
				filecount = br.readLine();
				
				if (filecount.equals("0")) {
					
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(InputInkStatbResView.this) , param.getString("resource.InkSaveReport.NoResult", "NO Ink Save Data"),
							param.getString("resource.InkSaveReport.Warning", "Warning"), JOptionPane.WARNING_MESSAGE);
					IOStreamUtil.close(br);
					
					return;
					
				}
				
				// The label, count and suffix are joined with no added spaces.
				filecount = param.getString("resource.InkSaveReport.Total", "Total") + filecount + param.getString("resource.InkSaveReport.Files", "Files");
				
				while ((line = br.readLine()) != null) {
					
					// Only the text after the first '=' is kept; a line with no '=' is kept whole,
					// because indexOf returns -1 and the substring then starts at 0.
					line = line.substring(line.indexOf("=") + 1, line.length());
					
					lst.add(line);
					
				}
				
			}
			
		} catch (Exception e) {
			
		}
		
		IOStreamUtil.close(br);
		
		// Values 0 to 14 are all read below, so fewer than 15 would run past the list.
		if (lst.size() < 15) {
			return;
		}
		
		int i = 0;
		
		info1 = new Info(new String[]{param.getString("resource.InkSaveReport.NoInkSavingProcess", "No Ink Save Process"), 
				lst.get(5), lst.get(6), lst.get(7), lst.get(8), lst.get(9)});
		// The i+=1 arguments are evaluated left to right and read values 0 to 4. The dialog rows
		// are therefore values 5 to 9, then 0 to 4, then 10 to 14.
		info2 = new Info(new String[]{param.getString("resource.InkSaveReport.InkSavingProcess", "Ink Save Process"), 
				lst.get(i), lst.get(i+=1), lst.get(i+=1), lst.get(i+=1), lst.get(i+=1)});
		info3 = new Info(new String[]{param.getString("resource.InkSaveReport.InkSavePercent", "Ink Save Percent"), 
				lst.get(10), lst.get(11), lst.get(12), lst.get(13), lst.get(14)});
		
		result.add(info1);
		result.add(info2);
		result.add(info3);
		
		InkStatisticsDlg pd = new InkStatisticsDlg(UIUtil.getRootFrame(),
				   param.getString("resource.InkSaveReport.InkSaveStatistics", "Ink Save Report"), true, result, 
				   filecount);
		pd.pack();
		// The fixed size is set after pack, so it overrides the packed size.
		pd.setSize(643,371); 
		UIUtil.setCenterLocation(UIUtil.getRootFrame(), pd);
		pd.hideSelectPanel();
		pd.setVisible(true);
	}
	
	/**
	 * Returns the three digits right after "<jobName>_" when the full name starts with that
	 * prefix, otherwise -1. For job "J1" and name "J1_042_x", the digits start at 3 and give
	 * "042", which parses to 42; non-digits there also give -1.
	 */
	private int extractNodeID(String jobResFullName) {
		int nodeID = -1;
		String jobName = param.getCurrentJobName();
		int index = jobResFullName.indexOf(jobName + "_");
		if (index == 0) {
			index += jobName.length() + 1;
			try {
				nodeID = Integer.parseInt(jobResFullName.substring(index,
						index + 3));
			} catch (NumberFormatException e) {
				nodeID = -1;
			}
		}
		return nodeID;
	}

	// override properties information
	protected void showResourceInfo() {
		// Acts only when the input container is active, and shows the properties of all selected
		// resources as dot resources.
		if (selJobResource == null) {
			return;
		}
		if (inInputContainer) {
			java.util.List<JobResource> selection = irc.getSelectedResources();
			JobResource[] jrs = selection
					.toArray(new JobResource[selection.size()]);
			ResourceDataManager.showDotResourceProperty(jrs, context, true);
		}
	}
}
