/*
 * Provides the shared behaviour of the global resource views: a resource container with an image
 * preview pane, a right-click menu, keyboard shortcuts, and the copy, delete, mark, download, sort
 * and refresh actions behind them. The constructor runs initComponent, createPopupMenu and
 * eventHandler in that order and subclasses override these hooks, so components must exist before
 * menu items and menu items before their listeners. selJobResource is the shared state: the
 * double-click and popup events set it, and the menu actions and setContextMenuState read it.
 * Subclasses supply setData for loading and previewResource for their previewer type.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.manager.marks.MarkDataManager;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.ISortable;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public abstract class GlobalResView extends ResourceView 
{
	private static final long serialVersionUID = 3174836074492468446L;

	/**
	 * A field initializer, so it is set before the constructor body runs and is already usable
	 * when createPopupMenu is called from there, including by subclass overrides.
	 */
	protected SystemParam param = SystemParam.getInstance();
	
	protected JPopupMenu popupMenu;

	protected JMenuItem infoMenuItem;
	protected JMenuItem previewMenuItem;
	protected JMenuItem copyMenuItem;
	protected JMenuItem pasteMenuItem;
	protected JMenu  sortMenu;
	protected JMenuItem byNameMenuItem;
	protected JMenuItem byTypeMenuItem;
	protected JMenuItem byTimeMenuItem;
	protected JMenuItem deleteMenuItem;
	protected JMenuItem adjustMI;
	protected JMenuItem markMI;
	protected JMenuItem downMI;
	protected JMenuItem emptyMI;
	protected JMenuItem refreshMI;

	protected ResourceContainer rc;
	/**
	 * Resource under the last right-click or double-click; info, preview, mark and download act on
	 * it, while copy and delete act on the container's selection.
	 */
	protected JobResource selJobResource;
	
	protected ImagePanel imgPane;
	protected HorMultiSplitPane splitPane;

	public GlobalResView()
	{
	}
	
	/**
	 * Subclass overrides of the three hooks run here, before the subclass's own field
	 * initializers, so subclass fields assigned by them would be reset by any initializer.
	 */
	public GlobalResView(ResourceViewContext ctx)
	{
		this.context = ctx;
		initComponent();
		createPopupMenu();
		eventHandler();
	}

	public void initComponent()
	{
		BorderLayout bly = new BorderLayout();
		this.setLayout(bly);
		rc = new ResourceList(false,3);
		rc.getComponent().setBorder(null);

		JScrollPane sp = new JScrollPane(rc.getComponent());
		
		imgPane=new ImagePanel();
		splitPane=new HorMultiSplitPane();
		
		// The scrolled list and the image panel share a horizontal split pane; selection changes
		// feed the image panel through listenPreviewChange.
		splitPane.add(sp, 3.0f, 0);
		splitPane.add(imgPane,1.0f,1);	

		this.add(splitPane, BorderLayout.CENTER);
	}
	
	public void eventHandler()
	{
		rc.addResourceEventListener(new ResourceEventAdapter(){
			public void doubleClicked(ResourceDoubleClickEvent e){
				selJobResource= e.getDoubleClickedResource();
				doubleClickResource();
			}

			public void showPopupMenu(ResourcePopupMenuEvent e)
			{
				// The clicked resource is looked up from the mouse point and the menu state is
				// recomputed on every right-click, before the menu appears.
				selJobResource=rc.resourceAtPoint(e.getMouseEvent().getPoint());
				setContextMenuState();
				GlobalResView.this.showPopupMenu(popupMenu,e.getMouseEvent());
			}
			
			public void selectionChanged(ResourceSelectionEvent e){
				// Single-click selection only refreshes the image pane; it does not change
				// selJobResource.
				listenPreviewChange(e.getSelection()); 
			}
		});

		Action selectionAllAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				rc.selectAll();
			}
		};

		// Select all resources action
		rc.registerKeyStrokeAction(
			KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK),
			"_SelectAllResources",
			selectionAllAction);
			
		Action copyResAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				copyResource();
			}
		};

		// Copy selected resources action
		rc.registerKeyStrokeAction(
			KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK),
			"_CopyResources",
			copyResAction);
			
		Action deleteResAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteResource(false);
			}
		};
		
		// Delete and Backspace share one action, and both remove only the selection, never the
		// whole list.
		rc.registerKeyStrokeAction(
			KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
			"_DeleteResources_del",
			deleteResAction);
			
		rc.registerKeyStrokeAction(
			KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0),
			"_DeleteResources_backspace",
			deleteResAction);
	}
	

	protected ResourceContainer getCurrentResourceContainer()
	{
		return rc; 
	}

	protected void setContextMenuState()
	{
		// Copy depends on the selection count rather than the clicked resource; sort is enabled
		// only for ISortable containers with data, which the casts in the sort listeners rely on.
		copyMenuItem.setEnabled( getCurrentResourceContainer().getSelectedResources().size() > 0 );
		sortMenu.setEnabled(getCurrentResourceContainer() instanceof ISortable && getCurrentResourceContainer().getData().size() > 0 );
		previewMenuItem.setEnabled( selJobResource != null );
		// Delete is allowed only on previewable resources unless a subclass override enables it
		// more widely.
		deleteMenuItem.setEnabled( selJobResource!= null&&JobResourceUtil.previewable(selJobResource));
	}

	public void createPopupMenu()
	{
		popupMenu = new JPopupMenu();
		infoMenuItem = new JMenuItem(param.getResourceString("word.property"));
        previewMenuItem = new JMenuItem(param.getResourceString("command.preview"));
        markMI=new JMenuItem(param.getResourceString("job.JobWorkplace.AddAsMark"));
        downMI=new JMenuItem(param.getResourceString("command.download"));      
		copyMenuItem = new JMenuItem(param.getResourceString("command.copy"));
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyboardUtil.getControlMask(), false));
		deleteMenuItem= new JMenuItem(param.getResourceString("command.delete"));
		adjustMI=new JMenuItem(param.getResourceString("job.Merge.Title"));

		sortMenu = new JMenu(param.getResourceString("command.sort"));
		byNameMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByName"));
		byTypeMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByType"));
		byTimeMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByTime"));
		emptyMI=new JMenuItem(param.getResourceString("command.empty"));
		// Empty removes every resource in the container, behind the same confirmation dialog as
		// delete.
		emptyMI.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteResource(true);	
			}		
		});
		refreshMI = new JMenuItem(param.getResourceString("command.refresh"));
		refreshMI.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				refreshResource();
				
			}
			
		});	
		
		copyMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyResource();
			}
		});
		deleteMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				deleteResource(false);
			}						
		});

		infoMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// Opens the property dialog for the right-clicked resource; does nothing when the
				// click missed every resource.
				if(selJobResource!=null)ResourceDataManager.showResourceProperty(selJobResource,context,false);				
			}			
		});
		
		previewMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {          
            	previewResource();
            }            
        });

		byNameMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// This cast relies on sortMenu being enabled only when the container is ISortable.
				ISortable iSortable = (ISortable)getCurrentResourceContainer();
				iSortable.sort(JobResourceUtil.compareByName(true,true));
			}
		});

		byTypeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				ISortable iSortable = (ISortable)getCurrentResourceContainer();
				iSortable.sort(JobResourceUtil.compareByType());
			}
		});

		byTimeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				ISortable iSortable = (ISortable)getCurrentResourceContainer();
				iSortable.sort(JobResourceUtil.compareByIndex());
			}
		});
		
		markMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
            	markResource();   
            }
        });

		downMI.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			 {
			   downResource();				
			 }
		});
		
	}


	public void clearData()
	{
		// Clears through the current container so overrides of getCurrentResourceContainer are
		// honoured.
		getCurrentResourceContainer().setData(null);
	}
	
	public void saveData()
	{
	}
	
	public java.util.List<JobResource> getSubmitData()
	{
		// Global views submit nothing; Collections.emptyList is immutable, so callers cannot add
		// to it.
		return Collections.emptyList();
	}
	
	public void loadCache()
	{
	}
	
	public void saveCache()
	{
	}
	
	protected void doubleClickResource()
	{
		if( selJobResource != null )
		{
			// Previewable resources open the previewer; any other kind opens its property dialog.
			if(JobResourceUtil.previewable(selJobResource))
			{
				previewResource();
			}
			else
			{
				ResourceDataManager.showResourceProperty( selJobResource ,context,false);
			}
		}
	}
	
	protected void copyResource()
	{
		// Copies the container selection, not just the clicked resource, and records the job ID
		// with it on the clipboard.
		java.util.List<JobResource> data = getCurrentResourceContainer().getSelectedResources();
		if (data != null)
			JobClipboard.getInstance().setData2(data, context.getJobID());
	}		

	protected void refreshResource()
	{
		setData();
	}
	
	public java.util.List<JobResource> getPreviewableData(){
		return JobResourceUtil.getPreviewableData(getCurrentResourceContainer().getData());
	}
	
	abstract public void previewResource();
	
	protected java.util.List<JobResource> getDeleteResources(boolean deleteAll){
		java.util.List<JobResource> data =null;
		// Empty asks for every resource in the container; delete asks only for the selection.
		if(deleteAll)   data =getCurrentResourceContainer().getData();
		else  data=getCurrentResourceContainer().getSelectedResources();
		return data;
		
	}
	
	public void deleteResource(boolean deleteAll)
	{
		 java.util.List<JobResource> data =getDeleteResources(deleteAll);
		// With nothing to delete no dialog is shown.
		if( data.size()>0)
		{
		   int result=JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"), param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
		   // The busy cursor is set after the dialog closes, whether OK or Cancel was chosen, and
		   // is reset at the end in both cases.
		   UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
		   if(result==JOptionPane.OK_OPTION)
		   {
			 ResourceDataManager.deleteResource(data,-1,context.getJobID());			  
			 // After deleting, setData reloads the list so removed resources disappear.
			 if(context != null)
				setData(); 
		   }
		   UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
		}
		
	}
	
	protected void listenPreviewChange(java.util.List<JobResource> selectedResources){
		if(imgPane!=null){
		    // Only the first selected resource is shown, and only if previewable; otherwise the
		    // pane is cleared.
		    if(selectedResources.size()>=1 && JobResourceUtil.previewable(selectedResources.get(0))){
				   imgPane. setImage((DefaultJobResource)selectedResources.get(0));		   
			   } else {
			       imgPane.setImage(null);
		    }
		   }
	}
	
	protected void markResource(){		
		if(selJobResource != null)
		{
		   boolean b=false;
		   String fname=selJobResource.getName();		
		   String mess=param.getResourceString("job.PDFPage.AddPDFAsMarkMsg1");
		   String title=param.getResourceString("job.PDFPage.AddPDFAsMarkTitle");
		   String newName=null;
		   // Prompts until a name is accepted or the dialog is cancelled; the prompt is prefilled
		   // from getMarkName.
		   while(!b)
		   {
			 newName = (String) JOptionPane.showInputDialog(null, mess, title, JOptionPane.INFORMATION_MESSAGE, null, null,getMarkName(fname));
			 if(newName==null) return;
			 // Rejection order: blank, longer than 30 characters, then an invalid file name per
			 // Coder.validateFileName; each warns and prompts again.
			 if(newName!=null&&newName.trim().equals(""))
			 {
				 JOptionPane.showMessageDialog(null,param.getResourceString("job.PDFPage.AddPDFAsMarkMsg7"),param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE); 	
				 b=false;
			 }
			 else if(newName != null && newName.length() > 30)
			 {
				 JOptionPane.showMessageDialog(null,param.getResourceString("job.PDFPage.AddPDFAsMarkMsg5"),param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE); 	
				 b=false;
			 }
			 else if(newName != null && !Coder.validateFileName(newName))
			 {
				 JOptionPane.showMessageDialog(null,param.getResourceString("job.PDFPage.AddPDFAsMarkMsg6"),param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE); 			
				 b=false;
		     }
			 else if(newName!=null)
			 {
				boolean exist=false;
				Vector data=MarkDataManager.getMarkList();
				// Case-insensitive suffix match against existing marks: input "Logo" matches
				// "logo.pdf" and also "mylogo.pdf".
				for(int i=0;i<data.size();i++)
				{
					MarkUnit mu=(MarkUnit)data.elementAt(i);
					String s=mu.getName().toLowerCase();
					if(s.endsWith(newName.toLowerCase())||s.endsWith((newName+".pdf").toLowerCase()))
					{
						exist=true;
						break;		
					}
				}	
				if(exist)
				{
					int result=JOptionPane.showConfirmDialog(null,param.getResourceString("job.PDFPage.AddPDFAsMarkMsg2")+" "
							+param.getResourceString("job.PDFPage.AddPDFAsMarkMsg3"),param.getResourceString("jt.Template.msgtitle"), JOptionPane.OK_CANCEL_OPTION);
				      // OK accepts the name despite the clash; Cancel loops back to the prompt.
				      b=result==JOptionPane.OK_OPTION;										
				}		
				else
				{
					b=true;
				}											
			}

			if(b&&newName!=null&&newName.length()>0)
			{			
				// A trailing ".pdf" in any case is dropped before marking, so "Logo.PDF" becomes
				// "Logo".
				if(newName.toLowerCase().endsWith(".pdf") && newName.length()>=4){
					newName = newName.substring(0, newName.length()-4);
				}
			   ResourceDataManager.markResource(selJobResource.getId(),context.getJobID(),newName);	 
			}
		  }
		}
	}
	
	protected void downResource()
	{
		// Download applies only to PDF resources; for other resource types the item does nothing.
		if( selJobResource != null && (selJobResource instanceof PDFJobResource) )
			ResourceDataManager.downResource(UIUtil.getTopFrame(this),(PDFJobResource)selJobResource,true);		
	}
	
	// Drops the last two "_"-separated suffixes of the name, keeping the extension
	private String getMarkName(String fileName) {
		  // Example: "cover_12_3.pdf" keeps ".pdf", cuts at the last "_" to "cover_12", then again
		  // to "cover", returning "cover.pdf". If a step finds no "." or "_", the exception is
		  // caught and the name as cut so far is returned, so "a_1.pdf" gives "a" and a null name
		  // gives "".
		  if (fileName != null)
		  {
			  try
			  {
				int index1=fileName.lastIndexOf(".");
				String ext = fileName.substring(index1);
				int index=fileName.lastIndexOf("_");
				
				fileName=fileName.substring(0,index);
				
				index = fileName.lastIndexOf("_");
				fileName = fileName.substring(0,index);
				
				return fileName+ext;
			  }
			  catch(Exception e)
			  {
				  return fileName;
			  }
		  }
		  return "";
		}
	
	
	public void updateData()
	{
		if(this.context != null)
		{	
			getCurrentResourceContainer().setContext(context);
			// This always loads PDF page data from PDFPageDataManager, whatever source setData
			// uses, and calls updateData on the container instead of replacing its data.
			getCurrentResourceContainer().updateData(PDFPageDataManager.getPDFData(this.context));
		}
		else
			getCurrentResourceContainer().setData(null);			
	}
	
	public void cancelUpdateData()
	{
		// Guards against rc being null when called before initComponent has built the container.
		if( rc != null )
		{
			rc.cancelUpdateData();
		}
	}
}
