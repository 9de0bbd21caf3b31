/*
 * A Swing panel that shows two page lists, A and B, side by side with previews, and offers page
 * comparison and replacement between them. Selecting pages on one side also selects the matching
 * pages on the other side through relation, and relationFlag stops that mirroring from feeding
 * back. nameComp pairs pages by type, name and number on a worker thread behind a modal progress
 * dialog, then highlights the differences. The fields selectedResourceA/B, selJobResource and
 * currentOperatingObjectIndex record which pages and which side the user last touched.
 */
package com.galvovex.elecroc.resCompareAndReplace;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.CustomPageType;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.ResourceList;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/** 
 * 图面比较／替换 
 */ 
public final class PageCompareStyle2Panel extends JPanel implements IPageCompare{
	 /**
	  * One shared SystemParam instance, used here only to look up localized strings.
	  */
	 private static final SystemParam param = SystemParam.getInstance();
	
	 /**
	  * Cleared while one list's selection is being mirrored into the other, so that the other
	  * list's empty-selection branch does not clear this side's preview and selection.
	  */
	 private boolean relationFlag=true;
	 private ResourceList resContainerA = new ResourceList();
	 private ResourceList resContainerB = new ResourceList();
	 
	 private JLabel resourceLabelA;
	 private JLabel resourceLabelB;
	 
	 private JLabel newpageLab;
	 private JLabel oldpageLab;
	 
	 private PageImagePreviewPane imagePaneA;
	 private PageImagePreviewPane imagePaneB;
	 
	 /**
	  * Two slots that get the difference images in view mode; slot 0 gets getTwoImage's first
	  * image and slot 1 its second.
	  */
	 private PageImagePreviewPane [] imagePanes=new PageImagePreviewPane[2];
	 
	 private JButton upButtonA;
	 private JButton downButtonA;
	 private JButton upButtonB;
	 private JButton downButtonB;
	 private JButton pageReplaceButton;
	 private JToggleButton pageCompBar;
	 private JToggleButton pageRepalceBar;
	 private  ExcludeAction excludeAction;
	 private ExcludeAction excludeActionA;
	 private  ExcludeAction excludeActionB;
	 private PageReplaceAction replaceAction;
	 /**
	  * Passed with both difference images to setImage whenever the view-mode refresh runs.
	  */
	 private int pixel=1;
	 private String col="Off";
	 /**
	  * Until this is true, selectionChanged skips all selection bookkeeping, and only the
	  * difference-view refresh can run.
	  */
	 private boolean hasInited = false;
	 
	/** 
     * 被选中的资料容器A
     */
    private JobResource selectedResourceA;
    
    /** 
     * 被选中的资料容器B
     */
    private JobResource selectedResourceB;
    
	 
	 /**
	  * Its selection is cast to ReplacedMapObject and is cleared on every page-list selection
	  * change.
	  */
	 private JList replacedList;
	 
	 /**
	  * 0 when list A was last selected or right-clicked, 1 for list B.
	  */
	 private int currentOperatingObjectIndex; 
	 
	 /**
	  * The page last selected, right-clicked or double-clicked on either side; it is null after a
	  * selection is emptied.
	  */
	 private JobResource selJobResource=null;

	// 返回resContainer中与选中页对应的页索引
	int[] relation(List<JobResource> selPgE,ResourceList resContainer,List<JobResource> aList){
		// The method returns the indices in resContainer of the pages matching each selected page,
		// or an empty array if none match; the same index can appear twice when two selected pages
		// map to it. Every page involved must be a PDFJobResource, or the casts throw.
		int [] sel=null;
		String i="";
		sel=new int[0];
		for(int z=0;z<selPgE.size();z++){
		PDFJobResource selResource0=(PDFJobResource)selPgE.get(z);
		
		// For a page without a parent, only the first entry in aList with the same name is used,
		// and its position is reused as the index in resContainer. That index counts only if it
		// exists there and that page has the same custom type.
		if(selResource0.getParent()==null){
			
		  for(int m=0;m<aList.size();m++){
			  if(aList.get(m).getName().equals(selResource0.getName())){
				  if(m<=resContainer.getData().size()-1){
					  JobResource objectB=resContainer.getData().get(m);
					  if(selResource0.getCustomPageType()==((PDFJobResource)objectB).getCustomPageType()){
						i=i+m;
						i=i+"|";
					  }
				  }
				  break;}
		  }
		  }else{
			  // For a page with a parent, every page of resContainer is scanned. A default page
			  // matches only at its own position in aList, while other types match on the custom
			  // page number.
			  int u=aList.indexOf(selResource0);
			  List<JobResource> bList=resContainer.getData();
			  for(int m=0;m<bList.size();m++){
				  if(selResource0.getCustomPageType()==CustomPageType.DEFAULT_PAGE){
						  if((selResource0.getCustomPageType()==((PDFJobResource)bList.get(m)).getCustomPageType())&&u==m){
							 i=i+m;
							i=i+"|"; 
						  }
				  }else{
				  if((selResource0.getCustomPageType()==((PDFJobResource)bList.get(m)).getCustomPageType())&&(selResource0.getCustomPageNo()==((PDFJobResource)bList.get(m)).getCustomPageNo())){
					 i=i+m;
					 i=i+"|";
				  }}
			  }
		  }
		}
		// The matches are built as text such as "2|5|". Splitting drops the trailing empty part,
		// which gives {2, 5}.
		if(i!=""){
			String []ssx=i.split("[\\|]");
			sel=new int[ssx.length];
			for(int j=0;j<ssx.length;j++){
			sel[j]=Integer.valueOf(ssx[j]); 
		   }
			return sel;
		 }else{
			return sel; 
		 }
		
	 } 
	/**
	 * The method clears the compare status on both lists, then compares them on a worker thread
	 * while a modal dialog with a cancel button is shown. Owner must be a Dialog or a Frame,
	 * because anything else fails the Frame cast.
	 */
	private void nameComp(Window owner){
		final JLabel nodeLabel = new JLabel(param
				.getResourceString("pagecompare.Compare.now"));
		final JButton cancelButton = new JButton(param
				.getResourceString("word.cancel"));
		UIUtil
				.installButtonUI(new JButton[] { cancelButton });
		JPanel p = new JPanel(new GridBagLayout());
		p.add(nodeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 10, 10), 0, 0));
		p.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		final JDialog dialog;
		if(owner instanceof Dialog)
		dialog = new JDialog((Dialog)owner, true);
		else
			dialog = new JDialog((Frame)owner, true);
		dialog.setTitle(param
				.getResourceString("pagecompare.nameAndPageNoCompare"));
		dialog.setContentPane(p);
		// Only the cancel button or the worker's final step can close the dialog.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.pack();
		dialog.setSize(300, dialog.getHeight());
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(dialog.getOwner());
		// This is queued before the worker starts, so the old markings are cleared ahead of the
		// new results on the event thread.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run(){
				unCompareResourceStatus(PageCompareStyle2Panel.this.resContainerA
						.getData());
				PageCompareStyle2Panel.this.resContainerA.repaint();
				unCompareResourceStatus(PageCompareStyle2Panel.this.resContainerB
						.getData());
				PageCompareStyle2Panel.this.resContainerB.repaint();
			}
		});
		final Thread nameCompThread = new Thread(){
			@Override
			public void run(){
				
				final List<JobResource> resourcesA = PageCompareStyle2Panel.this.resContainerA
						.getData();
				final List<JobResource> resourcesB = PageCompareStyle2Panel.this.resContainerB
						.getData();
				// The dialog is shown only when both lists have pages; with an empty side the loop
				// does nothing and the dialog is just disposed.
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run(){
						if (resourcesA.size() == 0 || resourcesB.size() == 0){
							dialog.setVisible(false);
						}
						else{
							dialog.setVisible(true);
						}
					}
				});
				// A one-element array, so that the anonymous thread can set the flag that the
				// final event-thread task reads.
				final boolean [] compared = new boolean[1];
			    // Each page in B is compared with at most one page in A: the first one with the
			    // same custom type, the same simplified name ignoring case, and the same custom
			    // page number. For default pages, the same page number is enough.
			    // Cancel interrupts this thread: no further page is compared, and nothing is
			    // highlighted.
			    for (int j = 0; j < resourcesB.size() && !isInterrupted(); j++) {
				   for (int i = 0; i < resourcesA.size(); i++) {
					 final PDFJobResource resA = (PDFJobResource) resourcesA.get(i);
					 final PDFJobResource resB = (PDFJobResource) resourcesB.get(j);
					
					// 默认类型的页按页号比较
					boolean number=(resB.getCustomPageType()==CustomPageType.DEFAULT_PAGE&&resB.getPageNo()==resA.getPageNo());
					if (resB.getCustomPageType() != resA.getCustomPageType()|| (resB.getCustomPageNo() != resA
                                .getCustomPageNo()
                                &&!(number))
                                ||!(resB.getSimplifiedName().equalsIgnoreCase(resA.getSimplifiedName())))                                
                                 continue;
                        // The matched pair is passed to compareImages by index, with A's page at i
                        // and B's page at j.
                        compareImages(resourcesA, resourcesB, i, j);
                        
                        compared[0]=true;
                        // The progress label uses the custom page number when it is positive,
                        // otherwise the page number; for custom 0 and page 4 it shows the type
                        // followed by 4.
                        final int show = resB.getCustomPageNo() > 0
                                ? resB.getCustomPageNo()
                                : resB.getPageNo();
                        
                        SwingUtilities.invokeLater(new Runnable(){
							@Override
							public void run() {
								nodeLabel.setText(param
												.getString("pagecompare.Compare.now",
														"正在对比 ") + resB.getCustomPageType() + show);
												PageCompareStyle2Panel.this.resContainerA
														.repaint();
												PageCompareStyle2Panel.this.resContainerB
														.repaint();
							}
						});
						break;
					  }	
				}
				// The interrupt state is captured here, since the queued task runs later on
				// another thread and cannot ask this thread.
				final boolean canceled = isInterrupted();
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run(){
						// Differences are highlighted in red only after a run that matched at
						// least one pair and was not cancelled.
						if (compared[0] && !canceled)
							showDif("Red");
						dialog.dispose();
						
					}
				});
			}
		};
			nameCompThread.start();
			// Cancelling interrupts the worker, which stops before the next B page, and closes the
			// dialog at once.
			cancelButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					nameCompThread.interrupt();
					dialog.dispose();
				}
			});
	}

/**
 * The listener for one page list, where currentIndex 0 means list A and 1 means list B.
 */
class PageResourceEventAdapter extends ResourceEventAdapter{
	private int currentIndex=0; 
	public PageResourceEventAdapter(int currentIndex){
		this.currentIndex=currentIndex;
	}
	@Override
	public void selectionChanged(ResourceSelectionEvent e){
		// First any selection in the replaced list is dropped and both lists' empty-selection
		// state is reset; then this side's first selected page becomes the current one.
		if(hasInited){
		 checkReplacedList();
		 if(currentIndex==0){
				currentOperatingObjectIndex=0;
				List<JobResource> selPgE=resContainerA.getSelectedResources();
			    if(!selPgE.isEmpty()){
				    List<JobResource> aList=resContainerA.getData();
					selectedResourceA=selPgE.get(0);
					
					// Mirroring sets the other list's selection, and relationFlag stays false
					// until that call returns.
					if(isRelationFlag()){
						relationFlag=false;
						int [] sel =  relation(selPgE,resContainerB,aList);
						resContainerB.setSelectedIndices( sel);
					    relationFlag=true;		
				    }
					resourceLabelA.setText(getResourceString((DefaultJobResource)selectedResourceA));
					oldpageLab.setToolTipText(getResourceString((DefaultJobResource)selectedResourceA));
					preview(selectedResourceA,0,false);
					// Replacing needs a page on both sides and page-replace view.
					boolean replaceEnabled=selectedResourceA!=null&&selectedResourceB!=null&&(isPageReplaceView()) ;
					replaceAction.setEnabled(replaceEnabled);
					// The button follows replaceEnabled when only the replace bar is visible, or
					// when compare mode is not selected; otherwise it keeps its state.
					if( pageRepalceBar.isVisible()&&!pageCompBar.isVisible()){
						pageReplaceButton.setEnabled(replaceEnabled);
					}else if(!pageCompBar.isSelected()){
						pageReplaceButton.setEnabled(replaceEnabled);
					}
					excludeAction.setEnabled(true);
					excludeActionA.setEnabled(true);
				}else{
			    	selectedResourceA=null;
			    	resourceLabelA.setText(" ");
			        imagePaneA.setImage(null);
			        replaceAction.setEnabled(false);
			        pageReplaceButton.setEnabled(false);
			        excludeAction.setEnabled(false);
			        excludeActionA.setEnabled(false);
			        upButtonA.setEnabled(false);
			        downButtonA.setEnabled(false);
			    	// When the emptied selection came from mirroring (relationFlag false), the
			    	// other side is left untouched; a direct deselection also clears the other
			    	// side.
			    	if(relationFlag){
			    		imagePaneB.setImage(null);
			    		upButtonB.setEnabled(false);
			    		downButtonB.setEnabled(false);
			    		int [] sel=new int[0];
			    		resContainerB.setSelectedIndices(sel);		    		
			    	}
			    }
				// This records the current page of A, which is null when A's selection became
				// empty.
				selJobResource=selectedResourceA;
				}else if(currentIndex==1){
					currentOperatingObjectIndex=1;
					List<JobResource> selPgE=resContainerB.getSelectedResources();
				    if(!selPgE.isEmpty()){
					    List<JobResource> aList=resContainerB.getData();
						selectedResourceB=selPgE.get(0);
						if(isRelationFlag()){
							relationFlag=false;
							int [] sel=relation(selPgE,resContainerA,aList);
							resContainerA.setSelectedIndices( sel);
						    relationFlag=true;
						   
						}
						resourceLabelB.setText(getResourceString((DefaultJobResource)selectedResourceB));
						newpageLab.setToolTipText(getResourceString((DefaultJobResource)selectedResourceB));
						preview(selectedResourceB, 1,false);
						boolean replaceEnabled=selectedResourceA!=null&&selectedResourceB!=null&&(isPageReplaceView());
						replaceAction.setEnabled(replaceEnabled);
						if( pageRepalceBar.isVisible()&&!pageCompBar.isVisible()){
							pageReplaceButton.setEnabled(replaceEnabled);
						}else if(!pageCompBar.isSelected()){
							pageReplaceButton.setEnabled(replaceEnabled);
						}
						excludeAction.setEnabled(true);
						excludeActionB.setEnabled(true);
				    }else{
				    	selectedResourceB=null;
				    	resourceLabelB.setText(" ");
				        imagePaneB.setImage(null);
				        replaceAction.setEnabled(false);
				        pageReplaceButton.setEnabled(false);
				        excludeAction.setEnabled(false);
				        excludeActionB.setEnabled(false);
				        upButtonB.setEnabled(false);
				        downButtonB.setEnabled(false);
				    	if(relationFlag){
				    	  imagePaneA.setImage(null);
				    	  upButtonA.setEnabled(false);
				    	  downButtonA.setEnabled(false);
				    	  int [] sel=new int[0];
				    	  resContainerA.setSelectedIndices( sel);
				    		
				     	}
				    }
				    selJobResource=selectedResourceB;
				}
				
			
			
		}
		// In view mode both panes are rebuilt after any selection event, and each image is drawn
		// against the other one, even before hasInited is set. Nothing changes if getTwoImage
		// returns null.
		if(isViewFlag()){
			imagePanes[0].setViewFlag(true);
			imagePanes[1].setViewFlag(true);
			BufferedImage[] bi = getTwoImage(resContainerA, resContainerB);
			if (bi != null) {
				imagePanes[0].setImage(bi[0], bi[1], pixel, col);
				imagePanes[0].repaint();
				imagePanes[1].setImage(bi[1], bi[0], pixel, col);
				imagePanes[1].repaint();
			}
		}
    }
    @Override
    public void showPopupMenu(ResourcePopupMenuEvent e){
    	if(currentIndex==0){
			currentOperatingObjectIndex=0;
			// The page under the mouse becomes selJobResource before the menu opens, whatever the
			// current selection is.
			selJobResource=resContainerA.resourceAtPoint(e.getMouseEvent().getPoint());
			showPagePopupMenu(resContainerA,e);
			
		}else if(currentIndex==1){
			currentOperatingObjectIndex=1;
			selJobResource=resContainerB.resourceAtPoint(e.getMouseEvent().getPoint());
			showPagePopupMenu(resContainerB,e);
			
		}
		
    }
   
    @Override
    public void doubleClicked(ResourceDoubleClickEvent e) {
			// A double-clicked page becomes selJobResource before propertyResource runs.
			selJobResource=e.getDoubleClickedResource();
			 propertyResource();
     }
  }
  /**
   * The method resets side A only when nothing is selected in it. Unlike the empty-selection
   * branch of selectionChanged, it leaves the up/down buttons and side B alone.
   */
  private void checkResContainerA() {
		List<JobResource> selPgE=resContainerA.getSelectedResources();
		if(selPgE.isEmpty()){
	    	selectedResourceA=null;
	    	resourceLabelA.setText(" ");
	        imagePaneA.setImage(null);
	        replaceAction.setEnabled(false);
	        pageReplaceButton.setEnabled(false);
	        excludeAction.setEnabled(false);
	        excludeActionA.setEnabled(false);
		}
	}
	private void checkResContainerB() {
		List<JobResource> selPgE=resContainerB.getSelectedResources();
		if(selPgE.isEmpty()){
	    	selectedResourceB=null;
	    	resourceLabelB.setText(" ");
	        imagePaneB.setImage(null);
	        replaceAction.setEnabled(false);
	        pageReplaceButton.setEnabled(false);
	        excludeAction.setEnabled(false);
	        excludeActionB.setEnabled(false);
		}
	}
  /**
   * A selected replaced-list entry is cleared, and then whichever page list has no selection is
   * reset; with no entry selected, nothing happens.
   */
  private void checkReplacedList() {
	
		  ReplacedMapObject obj = (ReplacedMapObject) replacedList.getSelectedValue();
		  if (obj != null) {
		  	 replacedList.clearSelection();
		  	 checkResContainerA();
		  	 checkResContainerB();
		  }
	}

}
