/*
 * Compares pages from two resource lists, A on the left and B on the right, and shows the
 * differences in two preview panes. showDif and showDifByLineWid take the first selected page of
 * each list from getTwoImage and hand each pane its own image plus the other side's. They share
 * the pixel, partSize and col fields, which settingPanelShow and showDif update. batchComp and
 * intellComp run a comparison over whole lists on a worker thread behind a modal progress dialog,
 * and pass every UI update back through SwingUtilities.invokeLater.
 * saveCompositePreviewImageToFile renders both panes at scale 1, places them side by side and
 * saves the result.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.CustomPageType;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class PageCompareStyle2Panel extends JPanel implements IPageCompare{

	private static final SystemParam param = SystemParam.getInstance();
	// 左边资源列表
	private ResourceList resContainerA = new ResourceList();
	
	// 右边资源列表
	private ResourceList resContainerB = new ResourceList();
	
	private PageImagePreviewPane imagePaneA;
	private PageImagePreviewPane imagePaneB;
	/**
	 * Slot 0 is the pane that showDif feeds with the A-side image and slot 1 the pane fed with the
	 * B-side image.
	 */
	private PageImagePreviewPane[] imagePanes = new PageImagePreviewPane[2];
	
	private TitleViewPanel imagePane;
	private TitleViewPanel pagePane;
	// 提交
	private JButton commitBtn;
	// 单页替换
	private JButton PageReplaceBtn;
	// 单页还原
	private JButton UndoPageReplaceBtn;
	
	// 比较(差异比较)
	protected JButton difBtn;
	// 智能对比
	protected JButton intellCompButton;
	// 差异
	protected JButton difButton;
	// 设置
	private JButton settingButton;
	// 设置面板
	private SettingPanel settingPanel;
	
	//保存比对后的图片
	private JButton saveAsImageButton;
	//颜色
	private JButton colorButton;
	//线宽
	private JButton lineWidButton;
	
	 // 精度   
    private int pixel = 1;
    // 块大小
	private int partSize = 20;      
	// 颜色     
	private String col = "Off";
	
	// 图像比较(过滤)
	protected JButton filterButton;
	// 名称比较
	protected JButton nameCompButton;
	// 关联颜色
	private JToggleButton relationButton;
	
	// 缩放
	private JButton scaleButton;
	// 原始尺寸
	private JButton scaleButton1;
	
	/**
	 * Lists that showContainerData shows instead of dataAllA or dataAllB while the matching store
	 * mode is on.
	 */
	private List<JobResource> dataAllAStoreBackup = new ArrayList<JobResource>();
	private List<JobResource> dataAllBStoreBackup = new ArrayList<JobResource>();
	
	protected List<JobResource> dataAllA;
	protected List<JobResource> dataAllB;
	
	/**
	 * Each side picks its list on its own, so store mode can be on for A and off for B.
	 */
	public void showContainerData(){
		if(isStoreModeA()){
			resContainerA.setData(dataAllAStoreBackup);
		}
		else{
			resContainerA.setData(dataAllA);
		}
		if(isStoreModeB()){
			resContainerB.setData(dataAllBStoreBackup);
		}
		else{
			resContainerB.setData(dataAllB);
		}
	}
	
	private void addCompareButtons() {
		// Everything is removed before it is added again, so repeated calls keep one copy of each
		// button in the order given here.
		pagePane.removeSepetators();
		pagePane.removeButtons(nameCompButton);
		pagePane.removeToggleButtons(relationButton);
		pagePane.removeButtons(difBtn, intellCompButton, filterButton);
		pagePane.addButton(nameCompButton);
		pagePane.addSeperator();
		pagePane.addToggleButton(relationButton);
		pagePane.addSeperator();	
		pagePane.addButton(difBtn);
		pagePane.addButton(intellCompButton);
		pagePane.addSeperator();
		pagePane.addButton(filterButton);
		imagePane.removeButtons(commitBtn, PageReplaceBtn, UndoPageReplaceBtn, scaleButton1);
		imagePane.removeSepetators();
		imagePane.addButton(difButton);
		imagePane.addSeperator();
		imagePane.addButton(colorButton);
		imagePane.addButton(lineWidButton);
		imagePane.addButton(settingButton);
		imagePane.addSeperator();
		imagePane.addButton(saveAsImageButton);
		imagePane.addSeperator();
		imagePane.addButton(scaleButton);
		
	}
	
	/**
	 * The dialog is modal, so setVisible blocks until it closes; pixel and partSize change only
	 * when the user confirmed with OK, and a cancelled dialog keeps the old values.
	 */
	void settingPanelShow() {// 精度和块大小设置
		settingPanel = new SettingPanel(pixel,partSize);
		settingPanel.setTitle(param.getResourceString("pagecompare.settings.differentParameter"));
		settingPanel.setLocation(400,200);
		settingPanel.setSize(360,220);
		settingPanel.setModal(true);
		settingPanel.setVisible(true);
		if (settingPanel.isOk()) {
			pixel = settingPanel.getPixel();
			partSize = settingPanel.getPartSize();
		}
	}
	/**
	 * Reuses the colour stored in col by the last showDif call, so the line width can change
	 * without losing the chosen colour.
	 */
	public void showDifByLineWid(String lineWidth){
		imagePanes[0].setLineWid(lineWidth);
		imagePanes[1].setLineWid(lineWidth);
		setViewFlag(true);
		imagePanes[0].setViewFlag(true);
		imagePanes[1].setViewFlag(true);
		BufferedImage[] images = getTwoImage(resContainerA,resContainerB);
		// getTwoImage returns null when either list is empty, and then the panes keep their
		// current images.
		if (images != null) {
			imagePanes[0].setImage(images[0],images[1], pixel,col);
			imagePanes[0].setPartSize(partSize);
			imagePanes[0].repaint();
				
			imagePanes[1].setImage(images[1], images[0], pixel,col);
			imagePanes[1].setPartSize(partSize);
			imagePanes[1].repaint();
		}

	}
	public void showDif(String color) {
		// Stored so that showDifByLineWid redraws later with the same colour.
		col = color;
		lineWidButton.setEnabled(true);
		setViewFlag(true);
		imagePanes[0].setViewFlag(true);
		imagePanes[1].setViewFlag(true);
		BufferedImage[] images = getTwoImage(resContainerA,resContainerB);
		if (images != null) {
			// Each pane gets its own side's image first and the other side's as the reference, so
			// both panes mark differences against the opposite page.
			imagePanes[0].setImage(images[0],images[1],pixel,color);
			imagePanes[0].setPartSize(partSize);
			imagePanes[0].repaint();
				
			imagePanes[1].setImage(images[1],images[0],pixel,color);
			imagePanes[1].setPartSize(partSize);
			imagePanes[1].repaint();
		}

	}
	/***
	 * 保存合成比较图像
	 */
	public void saveCompositePreviewImageToFile() {
		// Both panes are set to scale 1 so the saved images have the page's natural size;
		// adjustZoomScale runs after the capture to reset the on-screen scale.
		imagePaneA.setZoomScale(1F);
		imagePaneB.setZoomScale(1F);
		BufferedImage imageA = imagePaneA.saveToImage();
		BufferedImage imageB = imagePaneB.saveToImage();
		adjustZoomScale();
		BufferedImage imageSaved = merge(imageA,imageB);
		ImageUtil.save(imageSaved,getCompositeName(resContainerA,resContainerB),this,true);
	}
	/**
	 * The name joins the simplified names of the two selected pages with "_". For example, "a" and
	 * "b" give "a_b", only B selected gives "_b", and an empty list gives "". Both entries are
	 * cast to DefaultJobResource.
	 */
	public String getCompositeName(ResourceList resContainerA,ResourceList resContainerB) {
		JobResource[] jobResources= getTwoJobResource(resContainerA,resContainerB);
		String name = "";
		if (jobResources != null) {
			if (jobResources[0] != null)
			    name = ((DefaultJobResource)jobResources[0]).getSimplifiedName();
			if (jobResources[1] != null)
				name = name + "_" + ((DefaultJobResource)jobResources[1]).getSimplifiedName();
		}
		return name;
	}
	
	// 合并图像
	private static final BufferedImage merge(BufferedImage srcImage1,BufferedImage srcImage2) {
		// The width is the sum of both widths plus the gap. For example, widths 100 and 120 give
		// 222, and the blue divider falls at x = 101, between the images. The height is the larger
		// of the two, so the shorter image leaves the filled background showing below it.
		int gap = 2;
		int w = srcImage1.getWidth() + srcImage2.getWidth() + gap;
		int h =  Math.max(srcImage1.getHeight(),srcImage2.getHeight());
		BufferedImage destImage = new BufferedImage(w,h,BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2d = destImage.createGraphics();
		g2d.fill(new Rectangle2D.Double(0,0,w,h));
		
		int x = 0;
		int y = 0;
		g2d.drawImage(srcImage1,x,y,null);
		
		x += srcImage1.getWidth()+ gap;
		g2d.drawImage(srcImage2,x,y,null);
		
		// 两图之间的分隔线
		g2d.setColor(Color.BLUE);
		x = srcImage1.getWidth() + gap/2;
		g2d.drawLine(x,0,x,h);
		
		g2d.dispose();
		return destImage;
	}
	public static BufferedImage[] getFourImage(ResourceList resContainerA,ResourceList resContainerB) {
		BufferedImage[] twoImages = getTwoImage(resContainerA,resContainerB);
		// Null also when a side has no selected page or its image fails to load.
		if (twoImages != null && twoImages[0] != null && twoImages[1] != null) {
			BufferedImage frontImage = twoImages[0];
			BufferedImage backImage = twoImages[1];
			
			// Copies of both pages in TYPE_3BYTE_BGR go to ImageCompare.compareAndColored together
			// with the originals and red as the mark colour. The result holds the originals at 0
			// and 1 and the copies at 2 and 3.
			BufferedImage newFrontImage = new BufferedImage(frontImage.getWidth(),frontImage.getHeight(),BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g = newFrontImage.createGraphics();
			g.drawImage(frontImage,0,0,null);
			g.dispose();
			BufferedImage newBackImage = new BufferedImage(backImage.getWidth(),backImage.getHeight(),BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g1 = newBackImage.createGraphics();
			g1.drawImage(backImage,0,0,null);
			g1.dispose();
			ImageCompare.compareAndColored(twoImages[0],backImage,newFrontImage,newBackImage,Color.red.getRGB());
			
			BufferedImage[] images = new BufferedImage[4];
			images[0] = frontImage;
			images[1] = backImage;
			images[2] = newFrontImage;
			images[3] = newBackImage;
			return images;
		}
		return null;
	}
	public static BufferedImage[] getTwoImage(ResourceList resContainerA,ResourceList resContainerB) {
		// Only the first selected resource of each list is used. A slot stays null when its side
		// has no selection or ImageUtil.getImage returns null.
		if (resContainerA.getData().size() == 0 || resContainerB.getData().size() == 0) return null;
		List<JobResource> selectedResources = resContainerA.getSelectedResources();
		BufferedImage[] images = new BufferedImage[2];
		if (selectedResources.size() != 0) {
			BufferedImage frontImage = ImageUtil.getImage(((ImageSource)selectedResources.get(0)).getImageURL());
			// Any image not already TYPE_3BYTE_BGR is redrawn onto a new image of that type, so
			// both sides reach the comparison in one pixel format.
			if (frontImage != null && frontImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
				BufferedImage tempImg = new BufferedImage(frontImage.getWidth(),frontImage.getHeight(),BufferedImage.TYPE_3BYTE_BGR);
				Graphics2D g2d = tempImg.createGraphics();
				g2d.drawImage(frontImage,0,0,null);
				g2d.dispose();			
				frontImage = tempImg;
			}
			images[0] = frontImage;
		}
		selectedResources = resContainerB.getSelectedResources();
		if (selectedResources.size() != 0) {
			BufferedImage backImage = ImageUtil.getImage(((ImageSource)selectedResources.get(0)).getImageURL());
			if (backImage != null && backImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
				BufferedImage tempImg = new BufferedImage(backImage.getWidth(),backImage.getHeight(),BufferedImage.TYPE_3BYTE_BGR);
				Graphics2D g2d = tempImg.createGraphics();
				g2d.drawImage(backImage,0,0,null);
				g2d.dispose();
				backImage = tempImg;
			}
			
			images[1] = backImage;
		}
		return images;
	}
	public JobResource[] getTwoJobResource(ResourceList resContainerA,ResourceList resContainerB) {
		// Mirrors getTwoImage: null when either list is empty, otherwise a two-slot array whose
		// slot stays null when that side has no selection.
		if (resContainerA.getData().size() == 0 || resContainerB.getData().size() == 0) return null;
		List<JobResource> selectedResources = resContainerA.getSelectedResources();
		JobResource[] ress = new JobResource[2];
		if (selectedResources.size() != 0) {
			ress[0] = (JobResource) selectedResources.get(0);
		}
		selectedResources = resContainerB.getSelectedResources();
		if (selectedResources.size() != 0) {
			ress[1] = (JobResource) selectedResources.get(0);
		}
		return ress;
	}
	
	/**
	 * 序列比较
	 * 
	 * 说明：
	 * 按照序列比较，依次比较第一个列表中的第n页与第二个列表中的第n页，
	 * 未参与比较的剩余资源状态置为白色
	 */
	public void batchComp(final Window owner) {
        final JLabel nodeLabel = new JLabel();
        // 取消按钮
        final JButton cancelButton = new JButton(param.getResourceString("word.cancel"));
        UIUtil.installButtonUI(new JButton[]{cancelButton});

        JPanel p = new JPanel(new GridBagLayout());
        p.add(nodeLabel,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,10),0,0));
        p.add(cancelButton,new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,10,10,10),0,0));

        // The dialog is modal to whichever owner type it gets; an owner that is not a Dialog is
        // cast to Frame.
        final JDialog dialog = owner instanceof Dialog ? new JDialog((Dialog) owner,true) : new JDialog((Frame) owner,true);
        dialog.setTitle(param.getResourceString("pagecompare.sequenceCompare"));
        dialog.setContentPane(p);
        // The window close button does nothing, so the dialog closes only through Cancel or the
        // end-of-run task.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.pack();
        dialog.setSize(300,dialog.getHeight());
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(dialog.getOwner());

        final Thread compThread = new Thread(){
            public void run(){
            	// setVisible on a modal dialog blocks, so it is queued on the event thread while
            	// this worker thread goes on comparing.
            	SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        dialog.setVisible(true);
                    }
                });
            	final List<JobResource> resourcesA = resContainerA.getData();
            	final List<JobResource> resourcesB = resContainerB.getData();
            	// Only the first n pairs are compared, where n is the size of the shorter list;
            	// page i of A is always paired with page i of B.
            	int length = resourcesA.size() < resourcesB.size()?resourcesA.size() : resourcesB.size();
            	// A one-element array lets the queued label update read the index from the
            	// anonymous Runnable. The label shows the zero-based index.
            	final int[] index = new int[1];
            	for(int i=0;i<length;i++){
            		compareImages(resourcesA,resourcesB,i,i);
            		index[0] = i;
            		SwingUtilities.invokeLater(new Runnable(){
                        public void run(){
                        	if (param.isChineseLocale())
                                nodeLabel.setText("正在对比 第" + index[0] + "对资源");
                        	else
                        		nodeLabel.setText("Comparing the " + index[0] + " pairs Resource");
                        	resContainerA.repaint();
                			resContainerB.repaint();
                        }
                    });
            	}
            	
            	SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        nodeLabel.setText(param.getString("pagecompare.Compare.over","对比结束！"));
                        dialog.dispose();
                    }
                });
            	// 将剩余的 图片状态置 为 白色 
            	final List<JobResource> unCompareListA = new Vector<JobResource>();
            	// Picks the longer list. For example, with 5 pages in A and 3 in B, length is 3
            	// and A's pages at indices 4 and 3 are collected. With equal sizes B is picked and
            	// the loop collects nothing.
            	final ResourceList needResetContainer = length < resContainerA.getData().size() ? resContainerA : resContainerB;
            	// 从最后一个开始遍历到 length
            	for (int i=needResetContainer.getData().size()-1;i>length-1;i--) {
            		unCompareListA.add(needResetContainer.getData().get(i));
            	}
            	SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                    	// The status changes and the repaint run on the event thread, after the
                    	// label update and dialog disposal queued above.
                    	unCompareResourceStatus(unCompareListA);
                    	needResetContainer.repaint();
                    }
                });
            	
            }
        };
        compThread.start();
        // Cancel interrupts the worker thread and closes the dialog. It does not undo statuses or
        // comparisons already applied.
        cancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                compThread.interrupt();
                dialog.dispose();
            }
        });
        // This runs on the calling thread right after the worker starts, so it redraws the current
        // selection in red without waiting for the batch to finish.
        showDif("Red");
	}
	/**
	 * 将剩余的 图片状态置 为 白色 
	 */
	private void unCompareResourceStatus(List<JobResource> list) {
		// Every resource in the list is set to WHITE, the status that marks a page as not
		// compared.
		Iterator<JobResource> iter = list.iterator();
		while(iter.hasNext()) {
			JobResource jobResource = (JobResource)iter.next();
			jobResource.setStatus(JobResourceStatus.WHITE);
		}
	}
	/**
	 * 容器中存在已定义页面类型的资源时返回 true
	 */
	private boolean checkIntell(ResourceContainer container) {
		boolean ret = false;
		// Every resource is cast to PDFJobResource. The method returns true at the first page
		// whose custom type is not DEFAULT_PAGE, and false for an empty container.
		List<JobResource> sels = container.getData();
		if (sels.size() == 0) return false;
		for(JobResource jobResource:sels) {
			if(((PDFJobResource)jobResource).getCustomPageType() != CustomPageType.DEFAULT_PAGE) {
				ret = true;
				break;
			}	
		}
		return ret;
	}
	
	void intellComp(final Window owner) {
        final JLabel nodeLabel = new JLabel(param.getResourceString("pagecompare.Compare.now"));
        // 取消按钮
        final JButton cancelButton = new JButton(param.getResourceString("word.cancel"));
        UIUtil.installButtonUI(new JButton[]{cancelButton});

        JPanel p = new JPanel(new GridBagLayout());
        p.add(nodeLabel,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,10),0,0));
        p.add(cancelButton,new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,10,10,10),0,0));

        final JDialog dialog = owner instanceof Dialog ? new JDialog((Dialog) owner,true) : new JDialog((Frame) owner,true);
        dialog.setTitle(param.getResourceString("pagecompare.intelligentCompare"));
        dialog.setContentPane(p);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.pack();
        dialog.setSize(300,dialog.getHeight());
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(dialog.getOwner());

        // This is queued before the worker thread starts, so on the event thread the reset to
        // WHITE runs before any status change queued by the comparisons below.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
            	unCompareResourceStatus(resContainerA.getData());
            	resContainerA.repaint();
    			unCompareResourceStatus(resContainerB.getData());
    			resContainerB.repaint();
            }
        });
        final Thread intellCompThread = new Thread(){
            public void run(){
            	final List<JobResource> resourcesA = resContainerA.getData();
            	final List<JobResource> resourcesB = resContainerB.getData();
            	SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        // The dialog is shown only when both containers have typed pages and
                        // neither is empty; otherwise the warning appears instead. The matching
                        // loop below runs in either case.
                        if ( checkIntell(resContainerA) && checkIntell(resContainerB)) {
                    		if (resourcesA.size() == 0 || resourcesB.size() == 0) {
                    			dialog.setVisible(false);
                    		} else
                    		    dialog.setVisible(true);
                    	} else {
                    		DialogUtil.showWarningDlg(imagePaneA,param.getString("pagecompare.intelligentCompare.limit","智能对比只支持规范化节点的输出资源文件，且资源文件已定义了页面类型！"));
                    	    dialog.setVisible(false);
                    	}
                    }
                });
            	// A one-element array lets the final Runnable read whether at least one pair was
            	// compared.
            	final boolean[] compared = new boolean[1];
            	// The outer loop walks B and the inner loop walks A. Pages of type DEFAULT_PAGE in
            	// B are skipped.
            	for(int j=0;j<resourcesB.size();j++) {
            		for(int i=0;i<resourcesA.size();i++) {
                		PDFJobResource resA = (PDFJobResource) resourcesA.get(i);
                		final PDFJobResource resB = (PDFJobResource) resourcesB.get(j);
                		if (resB.getCustomPageType() == CustomPageType.DEFAULT_PAGE) continue;
                		// A match needs a B page with a parent and the same custom type and custom
                		// number as the A page. The break after the first match means each B page
                		// is compared at most once, with the earliest matching A page.
                		if (resB.getParent() != null &&
                				resB.getCustomPageType() == resA.getCustomPageType() && 
                				resB.getCustomPageNo() == resA.getCustomPageNo()) {
                			compareImages(resourcesA,resourcesB,i,j);
                			compared[0] = true;
                			// The label shows the custom page number when it is positive and falls
                			// back to the plain page number otherwise.
                			final int show = resB.getCustomPageNo()>0?resB.getCustomPageNo():resB.getPageNo();
                			SwingUtilities.invokeLater(new Runnable(){
                                public void run(){
                                	nodeLabel.setText(param.getString("pagecompare.Compare.now","正在对比 ") + resB.getCustomPageType() + show);
                            		resContainerA.repaint();
                            		resContainerB.repaint();
                                }
                            });
                			break;
                		}
                	}
            	}
            	
            	SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                    	// The red difference view is refreshed only when at least one pair
                    	// matched; the dialog is disposed either way.
                    	if (compared[0]) showDif("Red");
                    	dialog.dispose();
                    }
                });
            }
        };
        intellCompThread.start();
        cancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            	// Interrupting the worker and disposing the dialog leave the WHITE reset and any
            	// statuses set so far in place.
            	intellCompThread.interrupt();
                dialog.dispose();
            }
        });
	}	

}
