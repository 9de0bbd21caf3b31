/*
 * Shows a PDF job's input and output resources side by side with a preview image, and sets up
 * their right-click menu. initComponent must run first, because it creates the two containers and
 * the Update Preview item that the menu-state methods use. Each menu-state method applies
 * setCommonMenuState and resetMenus, then overrides items for the input or output container.
 * Update Preview requests a local.aspx URL that regenerates the preview of the selected PDF,
 * reports the result in a dialog, then refreshes the resource.
 */
package com.galvovex.elecroc.jtp.foundertrap.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import com.galvovex.elecroc.common.util.Coder;

/**
 * 可预览得的资源窗口
 */
public class FounderTrapResView extends PreviewableResView
{
	protected HorMultiSplitPane	splitPane;   //还可进行重新缩放的分离窗格
	protected JMenuItem         updatePreview;//更新预览
	
	public FounderTrapResView(ResourceViewContext ctx)
	{
		super(ctx);
	}
	
	public void initComponent()
	{
		// imgPane, irc and orc are inherited fields created here. isp and osp are inherited scroll
		// panes that receive the containers' components.
		imgPane = new ImagePanel();
		splitPane = new HorMultiSplitPane();
		updatePreview = new JMenuItem(param.getString("page.updatePreview","Update Preview"));
		updatePreview.addActionListener(new ActionListener()
		{
			
			 public void actionPerformed(ActionEvent e) 
			   {
				 Window owner = UIUtil.windowForEvent(e);
				 updatePreview(owner);
				 // refreshResource runs whatever updatePreview did, even when nothing was
				 // requested because the selection is not a PDF.
				 refreshResource();
			   }
		});
		irc = new PDFResourceContainer();
		orc = new PDFResourceContainer();

		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());
		// Input, output and preview image go in positions 0, 1 and 2, each with weight 1.
		splitPane.add(isp, 1, 0);//设置权重percentage和行列。
		splitPane.add(osp, 1, 1);
		splitPane.add(imgPane, 1, 2);
		add(splitPane,BorderLayout.CENTER);
	}
	
	private void updatePreview(Window owner)
	{
		// Any non-PDF selection is ignored without a message, and so is null, since instanceof is
		// false for null.
		if(!(selJobResource instanceof PDFJobResource))
		{
			return ;
		}
		String aspFile = "";
		// A resource without a parent sends its own name; one with a parent sends the parent's
		// name. Either name is joined to getPath with a backslash. Example: path D:\jobs, parent
		// book.pdf and page 3 give the encoded D:\jobs\book.pdf and pageNumber=3.
		if(selJobResource.getParent() == null ){
			aspFile ="/elecroc/local.aspx?act=generatePreview&pdfFileName="+Coder.encodeUTF8(selJobResource.getPath()+"\\"+selJobResource.getName())+"&pageNumber="+((PDFJobResource)selJobResource).getPageNo();
		}else{
			aspFile ="/elecroc/local.aspx?act=generatePreview&pdfFileName="+Coder.encodeUTF8(selJobResource.getPath()+"\\"+selJobResource.getParent().getName())+"&pageNumber="+((PDFJobResource)selJobResource).getPageNo();
		}
		String read ="";
		BufferedReader br = null;
		//获取返回字节流     
		try
		{
			URL url = param.getURL(aspFile);
			br = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));
			// Only the first response line counts. Success is shown only when it is "true" (any
			// case); any other reply shows nothing, and an IOException shows an error message.
			read = br.readLine();
			if("true".equalsIgnoreCase(read))
			{
				JOptionPane.showMessageDialog(owner, param.getString("page.processSucess","Process Success !"));
			}
			br.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(owner,
					param.getString("page.processFail", "Process Failed !"),
					null, JOptionPane.ERROR_MESSAGE);
		}finally{
			// br.close() above runs only on success, so this close covers the exception path.
			IOStreamUtil.close(br);
		}
	}
	
	protected void setInputContextMenuState() 
	{
		setCommonMenuState();
		resetMenus();
		// This is set after setCommonMenuState and resetMenus, so it overrides the licence-based
		// visibility chosen there.
		pageRplMenu.setVisible(true);
		// Paste follows the shared clipboard here. The output menu disables both paste items.
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		emptyMI.setEnabled(irc.elementCount() > 0);
		boolean b = irc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		
		// Compare preview needs exactly two selected resources, while the replace-page items need
		// one or more.
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
		
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(this.selJobResource) && SystemParam.isPdfCompareLicenced());
		//用于判断这个节点是否为引用节点
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		// When isShareNode() returns true, sort, page replace, delete and empty are hidden,
		// overriding the settings above.
		if(isNotShareRefNode)
		{
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	
	protected void setOutputContextMenuState() 
	{
		setCommonMenuState();
		resetMenus();
		pageRplMenu.setVisible(true);
		pasteMenuItem.setEnabled(false);
		pasteToMenuItem.setEnabled(false);
		// Submit is hidden for output even when setCommonMenuState showed it for a non-page
		// selection.
		submitMenuItem.setVisible(false);
		emptyMI.setEnabled(orc.elementCount() > 0);
		boolean b = orc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(this.selJobResource) && SystemParam.isPdfCompareLicenced());
		boolean isNotShareRefNode = this.context.getJtpNode().isShareNode();
		if(isNotShareRefNode)
		{
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);	
			emptyMI.setVisible(false);
		}
		// setInputContextMenuState does not set this item's visibility.
		updatePreview.setVisible(true);
	}
	
	protected void createPopupMenu()
	{
		super.createPopupMenu();
		addPopupMenu();
	}
	
	protected void extendsPopupMenu()
	{
		createPopupMenuItem_down();
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
	}
	
	protected void setCommonMenuState()
	{
		// Every flag is false when the active container has no selection, and the && short-circuit
		// then skips reading selJobResource. Example: a PDFS selection sets down, root-visible and
		// mark to true. A PDFPage selection makes down false, which hides delete, submit and down.
		boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;//右键下选中的个数
		boolean down =  b && selJobResource.getType() != JobResourceType.PDFPage;//当前右键选中的对象非页面
		boolean isRootVisible = b && selJobResource.getType() != JobResourceType.PDFM;//非m 模式
		boolean isMark = b && selJobResource.getType() == JobResourceType.PDFS;// 当前右键选中的对象为 S
		
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		infoMenuItem.setEnabled(b);
		// Submit follows the input container's selection even while the output container is
		// active.
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		
		int c = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();			
		copyMenuItem.setEnabled(c > 0);
		deleteMenuItem.setEnabled(b);
		c = inInputContainer ? irc.getData().size() : orc.getData().size();
		List<JobResource> data =  inInputContainer ? irc.getData() : orc.getData();
		// Sort needs a non-null, non-empty data list in the active container.
		boolean sort = data != null && !data.isEmpty();
		sortMenu.setEnabled(sort);
		byTypeMenuItem.setVisible(false);
		
		 infoMenuItem.setVisible(isRootVisible);
		 previewMenuItem.setVisible(isRootVisible);
		markMI.setVisible(isMark);
		// Page replace shows with either the page-replace or the PDF-compare licence.
		boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);
		
		copyMenuItem.setVisible(true);
		deleteMenuItem.setVisible(down);
		submitMenuItem.setVisible(down);
		previewMenuItem.setEnabled(b);
		markMI.setEnabled(b);
		pageRplMenu.setEnabled(b);
		
		downMI.setVisible(down);
		downMI.setEnabled(down);
	}
	
	protected void addPopupMenu()
	{
		// The menu shows its items in exactly this order, with updatePreview last.
		popupMenu.add(infoMenuItem);//显示信息
		popupMenu.add(submitMenuItem);//提交
		popupMenu.add(previewMenuItem);//预览
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pasteToMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
		popupMenu.add(updatePreview);
	}
}
