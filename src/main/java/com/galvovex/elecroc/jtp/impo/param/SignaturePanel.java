/*
 * Builds a Swing panel for choosing the imposition templates of a job's signatures. A left list
 * shows impose and PrepsJDF templates gathered from two service factories, and a right list holds
 * the job's signature entries, each with a repeat count. A preview pane draws the template
 * selected on the left. Template lists load on a background thread and are applied on the event
 * thread, after which the right list is renumbered and the total and per-part page counts are
 * written to this panel and to the parent ImposeParamPanel. Entries move right through the add
 * button, which first checks whether impose and JDF templates may be mixed, and the job list is
 * read back as a repeated path list or an encoded save string.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.composer.GangingRemoteDir;
import com.galvovex.elecroc.composer.GangingRemoteFile;
import com.galvovex.elecroc.composer.TemplateSelectDialog;
import com.galvovex.elecroc.composer.jdf.PrepsJDFTemplateService;
import com.galvovex.elecroc.impostpl.TemplatePreviewPane;
import com.galvovex.elecroc.impostpl.template.PrepsMarkPDFInfo;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ImposeTPLService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Works on the two MutableList models directly. In the right list, each SignatureJobLabel id is a
 * display number that refreshSignatureJobList recomputes from the running sum of repeat counts.
 */
public class SignaturePanel extends JPanel {

	private static final long serialVersionUID = 1541085816640290886L;
	
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Label text for per-part maximum page numbers, read once when the class loads and reused by
	 * the info pane label and the left-list tooltip.
	 */
	private static final String PARTMAXPAGENOS = param.getResourceString("impos.partMaxPageNos");
	/**
	 * Parent panel. Its impose field supplies the job id, node info and default-parameter mode,
	 * and its totalPages field mirrors this panel's total.
	 */
	protected ImposeParamPanel imposParamPane;
	protected ImposeParamData imposParam;
	/**
	 * Left list items are TemplateInfo objects from both template services, and right list items
	 * are SignatureJobLabel objects. Code below casts elements to these types without checking.
	 */
	protected MutableList signatureTPLList = new MutableList();
	protected MutableList signatureJobList = new MutableList();
	private SignatureListCellRenderer slcr= new SignatureListCellRenderer();
	private SignatureListJobCellRenderer sljcr= new SignatureListJobCellRenderer();
	
    private JPanel signatureTPLPane = new JPanel();
    private JPanel signatureJobPane = new JPanel();
    private JPanel otherPane = new JPanel();
    
    //tpl
    private JPopupMenu popupLeftList;
	private JMenuItem selectItem;
	private JMenuItem editItem;
	private JMenuItem deleteItem;
	private JMenuItem selectAllItem;
	private JMenuItem newTPLItem;
	
	private JMenuItem selectJDFItem;
	private JMenuItem newJDFItem;
	
	private JMenuItem refreshItem;
	
	//job
	private JPopupMenu popupRightList;
	private JMenuItem deleteJobItem;
	private JMenuItem emptyJobItem;
	private JMenuItem refreshJobItem;
	
	private JButton upButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
	private JButton downButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
	private JButton addButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png"));
    private JButton removeButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png"));
    private TemplatePreviewPane previewPane = new TemplatePreviewPane();
    private JPanel btnPane = new JPanel();
    
    //otherPane
    private JLabel pathLabel = new JLabel();
    private JLabel lblTotalPage = new JLabel();
    private JLabel lblpartTotalPage = new JLabel();
    
    private JTextField pathField = new JTextField();
    protected JTextField totalPage = new JTextField();
    protected JTextField partTotalPage = new JTextField();
    
    private final  Map<String, TemplateInfo> templateInfoCache = new HashMap<String, TemplateInfo>();
    
    /**
     * Sort mode for the left list. Only SORT_BY_NAME reorders anything; SORT_BY_TIME keeps the
     * order in which the services return templates.
     */
    private static final int SORT_BY_TIME = 0;
    private static final int SORT_BY_NAME = 1;
    private int sortType = SORT_BY_TIME;
    /**
     * Select dialogs are built lazily on first use, kept afterwards, and refreshed on each later
     * request.
     */
    private TemplateSelectDialog tplSelDialog = null;
    private TemplateSelectDialog prepsJDFSelDialog = null;
    
    private ServiceFactory serviceFactory = null;
    private ServiceFactory prepsJDFServiceFactory = null;

    /**
     * Component setup, popup menus and listeners run in this order because regListeners attaches
     * to menu items that initPopupMenu creates. Any exception is only printed, leaving a partly
     * built panel.
     */
    public SignaturePanel(ImposeParamPanel impos) {
        setPreferredSize(new Dimension(570, 380));
        imposParamPane = impos;
        try {
            initComponents();
            initPopupMenu();
            regListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The factory must be non-null, because its rendering-setting service is read at once to
     * configure the preview. Setting a factory also empties the template info cache.
     */
    public void setServiceFactory(ServiceFactory serviceFactory) {
    	this.serviceFactory = serviceFactory;
    	previewPane.setRenderingSetting(serviceFactory.getRenderingSettingService()
                .getTemplatePreviewRenderingSetting());
    	templateInfoCache.clear();
    }
    
    public void setPrepsJDFServiceFactory(ServiceFactory prepsJDFServiceFactory) {
    	this.prepsJDFServiceFactory = prepsJDFServiceFactory;
    }
    
    private ServiceFactory getServiceFactory() {
    	return serviceFactory;
    }
    
    private ServiceFactory getPrepsJDFServiceFactory() {
    	return prepsJDFServiceFactory;
    }
    
    /**
     * Collects infos from the impose service, then from the PrepsJDF service, skipping any factory
     * that is null. Each service is refreshed first. The findAll result serves only as a check
     * that the service holds templates before its info list is appended. Runs on the worker thread
     * started by refreshSignatureTPLList.
     */
    private List<TemplateInfo> getImposeTPLList() {
    	List<TemplateInfo> templateInfos = new ArrayList<TemplateInfo>();
    	if (serviceFactory != null) {
    		ImposeTPLService tplService = serviceFactory.getImposeTPLService();
        	tplService.refresh();
            List<Template> fileList = tplService.findAll();
            if (!fileList.isEmpty()) {
            	fileList.clear();
            	templateInfos.addAll(tplService.getImposeTPLInfoList());
            }
    	}
    	if (prepsJDFServiceFactory != null) {
    		ImposeTPLService tplService = prepsJDFServiceFactory.getImposeTPLService();
        	tplService.refresh();
            List<Template> fileList = tplService.findAll();
            if (!fileList.isEmpty()) {
            	fileList.clear();
            	templateInfos.addAll(tplService.getImposeTPLInfoList());
            }
    	}
    	return templateInfos;
    }

    /**
     * Chooses the service by the lower-cased name's extension. Names ending in the impose
     * extension go to the impose factory and every other name to the PrepsJDF factory, so that
     * factory must be set before any non-impose entry is looked up. Called once per job entry when
     * page counts are recomputed.
     */
    public TemplateInfo getTemplateInfo(String tplFileName) {
    	if (tplFileName.toLowerCase().endsWith(TemplateType.IMPOSE.getExtension())) {
    		return serviceFactory.getImposeTPLService().getImposeTPLInfo(tplFileName);
    	} 
    	return prepsJDFServiceFactory.getImposeTPLService().getImposeTPLInfo(tplFileName);
    }
    
    //------------------------------UI Layout--start
    private void initComponents() throws Exception {
    	// Left cells show the list position and file name; right cells show the stored id, the
    	// name and the repeat count.
    	signatureTPLList.setCellRenderer(slcr);
    	signatureJobList.setCellRenderer(sljcr);
    	
        JScrollPane tplScrollPane = new JScrollPane();
        JScrollPane jobScrollPane = new JScrollPane();
        tplScrollPane.getViewport().add(signatureTPLList);
        jobScrollPane.getViewport().add(signatureJobList);
        
        String tplsTitle = param.getResourceString("impos.p2.jobtemplets");
        signatureTPLPane.setOpaque(false);
        signatureTPLPane.setLayout(new BorderLayout());
        signatureTPLPane.add(new JLabel(tplsTitle), BorderLayout.NORTH);
        signatureTPLPane.add(tplScrollPane, BorderLayout.CENTER);
        
        String sigsTitle = param.getResourceString("word.signatures");
        signatureJobPane.setOpaque(false);
        signatureJobPane.setLayout(new BorderLayout());
        signatureJobPane.add(new JLabel(sigsTitle), BorderLayout.NORTH);
        signatureJobPane.add(jobScrollPane, BorderLayout.CENTER);
        
        //otherPane
        //add pathLabel and pathfiled
        pathLabel.setText(param.getResourceString("impos.p2.jobtempletpath") + "：");
        pathField.setEditable(false);
        pathField.setBorder(null);
        
        //add totalpage label and field
        lblTotalPage.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTotalPage.setText(param.getResourceString("impos.p2.totalpage"));
   
        // Read-only total page count, starting at 1 until the job list is first recomputed.
        totalPage.setEditable(false);
        totalPage.setText("1");
        totalPage.setColumns(3);
        totalPage.setMaximumSize(totalPage.getPreferredSize());
        
        //partTotalPage label - partmaxpageNos
        lblpartTotalPage.setText(PARTMAXPAGENOS + "：");
        partTotalPage.setEditable(false);
        partTotalPage.setBorder(null);

        // Replaces the pane created when the field was initialised. Grid row 0 holds the template
        // folder path and row 1 the per-part maximum page numbers, with the value column taking
        // the spare width.
        otherPane = new JPanel(new GridBagLayout());
		otherPane.setOpaque(false);
		otherPane.add(pathLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 5), 0, 0));
		otherPane.add(pathField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		otherPane.add(lblpartTotalPage, new GridBagConstraints(0, 1, 1, 1,
				0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		otherPane.add(partTotalPage, new GridBagConstraints(1, 1, 1, 1, 1,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

        // assemble btnPane
        btnPane.setLayout(new BoxLayout(btnPane, BoxLayout.Y_AXIS));
        btnPane.setOpaque(false);
        addButton.setMargin(new Insets(2, 2, 2, 2));
        removeButton.setMargin(new Insets(2, 2, 2, 2));
        upButton.setMargin(new Insets(2, 2, 2, 2));
        downButton.setMargin(new Insets(2, 2, 2, 2));
        btnPane.add(addButton, null);
       	btnPane.add(Box.createVerticalStrut(10));
        btnPane.add(removeButton, null);
       	btnPane.add(Box.createVerticalStrut(10));
        btnPane.add(upButton, null);
       	btnPane.add(Box.createVerticalStrut(10));
        btnPane.add(downButton, null);
        
        signatureTPLPane.setPreferredSize(new Dimension(150, 200));
        signatureJobPane.setPreferredSize(new Dimension(150, 200));
        signatureTPLPane.setMinimumSize(new Dimension(150, 200));
        signatureJobPane.setMinimumSize(new Dimension(150, 200));

        // Initial zoom is 0.06. The + and - buttons below reuse the preview pane's own zoom
        // actions, with their icons dropped and short text used instead.
        previewPane.setZoomScale(0.06f);
        previewPane.setPreferredSize(new Dimension(400, 200));

        JButton zoomInButton = new JButton(previewPane.getZoomInAction());
        JButton zoomOutButton = new JButton(previewPane.getZoomOutAction());

        zoomInButton.setText("+");
        zoomInButton.setIcon(null);
        zoomInButton.setMargin(new Insets(0, 0, 0, 0));
        zoomInButton.setPreferredSize(new Dimension(20, 20));
        zoomInButton.setFocusable(false);
        zoomOutButton.setText("-");
        zoomOutButton.setIcon(null);
        zoomOutButton.setMargin(new Insets(0, 0, 0, 0));
        zoomOutButton.setPreferredSize(new Dimension(20, 20));
        zoomOutButton.setFocusable(false);

        String title = param.getString("impos.p2.jobpreview", "TPL Preview");
        JPanel titlePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        titlePane.add(new JLabel(title));
        titlePane.add(zoomInButton);
        titlePane.add(zoomOutButton);
        JPanel previewTitlePane = new JPanel(new BorderLayout());
        previewTitlePane.add(titlePane, BorderLayout.NORTH);
        previewTitlePane.add(previewPane, BorderLayout.CENTER);

		// Row 0 splits its width evenly (weights 0.5) between the two lists, with the buttons
		// fixed between them. Row 1 gives the preview all the spare height, and row 2 spans all
		// three columns with the path and page info.
		this.setLayout(new GridBagLayout());
		this.add(signatureTPLPane, new GridBagConstraints(0, 0, 1, 1, 0.5,
				0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(btnPane, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(20, 20, 0, 20), 0, 0));
		this.add(signatureJobPane, new GridBagConstraints(2, 0, 1, 1, 0.5,
				0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(previewTitlePane, new GridBagConstraints(0, 1, 3, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 0, 5, 0), 0, 0));
		this.add(otherPane, new GridBagConstraints(0, 2, 3, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    private void initPopupMenu() throws Exception {
        popupLeftList = new JPopupMenu();
        selectItem = new JMenuItem(param.getResourceString("dialog.Select"));
        popupLeftList.add(selectItem);
        newTPLItem = new JMenuItem(param.getResourceString("command.new"));
        popupLeftList.add(newTPLItem);
        editItem = new JMenuItem(param.getResourceString("command.edit"));
        popupLeftList.add(editItem);
        deleteItem = new JMenuItem(param.getResourceString("command.delete"));
        popupLeftList.add(deleteItem);
        
        popupLeftList.addSeparator();
        // Adds a space before JDF except in a Chinese locale.
        selectJDFItem = new JMenuItem(param.getResourceString("dialog.Select") + (param.isChineseLocale() ? "JDF" : " JDF"));
        popupLeftList.add(selectJDFItem);
        newJDFItem = new JMenuItem(param.getResourceString("impos.p2.newJDFItem"));
    	// The new-JDF item and its following separator are added only when not on macOS, although
    	// its listener is still registered in regListeners.
    	if (!param.isMacOS()) {
    		popupLeftList.add(newJDFItem);
        	popupLeftList.addSeparator();
    	}
        
        selectAllItem = new JMenuItem(param.getResourceString("impos.p2.checkAllItem"));
        popupLeftList.add(selectAllItem);
        refreshItem = new JMenuItem(param.getResourceString("command.refresh"));
        popupLeftList.add(refreshItem);
        // Sort submenu; building it also resets sortType to time order.
        popupLeftList.add(createSortMenu());

        // Right-list popup for deleting the selected entries, emptying the list, or recomputing
        // ids and page totals.
        popupRightList = new JPopupMenu();
        deleteJobItem = new JMenuItem(param.getResourceString("command.delete"));
        popupRightList.add(deleteJobItem);
        emptyJobItem = new JMenuItem(param.getResourceString("command.empty"));
        popupRightList.add(emptyJobItem);
        refreshJobItem = new JMenuItem(param.getResourceString("command.refresh"));
        popupRightList.add(refreshJobItem);
    }

    private void regListeners() {
    	upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upButton_actionPerformed(e);
			}
       });

       downButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               downButton_actionPerformed(e);
           }
       });

       addButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               addButton_actionPerformed(e);
           }
       });

       removeButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               removeButton_actionPerformed(e);
           }
       });
       
       // Shows the select dialog for impose templates, copies the chosen files into the job and
       // disposes the dialog. The second getter call refreshes the cached dialog before disposing
       // it, and the instance is kept for the next use.
       selectItem.addActionListener(new ActionListener() {
       	public void actionPerformed(ActionEvent e) {
               TemplateFileNode[] selectedTplFiles = getTemplateSelectDialog()
                       .showTemplateSelectDialog(true);
               addSelectTemplateFile(selectedTplFiles);
               getTemplateSelectDialog().dispose();
       	}
   		});
       
       // Same flow as the impose select item, but through the PrepsJDF dialog. The copy itself
       // still runs through addSelectTemplateFile.
       selectJDFItem.addActionListener(new ActionListener() {
          	public void actionPerformed(ActionEvent e) {
          		TemplateFileNode[] selectedTplFiles = getPrepsJDFSelectDialog()
                          .showTemplateSelectDialog(true);
          		addSelectTemplateFile(selectedTplFiles);
          		getPrepsJDFSelectDialog().dispose();
          	}
      		});
       
       // Edits the template at the last position of the selected-indices array. Non-TemplateInfo
       // elements are ignored.
       editItem.addActionListener(new ActionListener() {
  		public void actionPerformed(ActionEvent e) {
  			int[] indexs = signatureTPLList.getSelectedIndices();
  			if (indexs.length > 0) {
	  			Object obj = signatureTPLList.getContents().elementAt(indexs[indexs.length-1]);
	  			if (obj != null && obj instanceof TemplateInfo) {
	  				editTPL((TemplateInfo)obj);
	  			}
  			}
  			}
	});
       
    // A double-click does the same as the Edit item. A single click only changes the selection and
    // so the preview.
    signatureTPLList.addMouseListener(new MouseAdapter() {
    		public void mouseClicked(MouseEvent e) {
    			if (e.getClickCount() == 2) {
	    			int[] indexs = signatureTPLList.getSelectedIndices();
					if (indexs.length > 0) {
						Object obj = signatureTPLList.getContents().elementAt(indexs[indexs.length-1]);
						if (obj != null && obj instanceof TemplateInfo) {
							editTPL((TemplateInfo)obj);
						}
					}
    			}
    		}
    	});
	
	deleteItem.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		deleteTplSelected();
	    }
    });
	
	selectAllItem.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		selectAllTPL();
	    }
    });
	
	newTPLItem.addActionListener(new ActionListener() {
	       public void actionPerformed(ActionEvent e) {
	           newTPL();
	       }
	   });
	
	newJDFItem.addActionListener(new ActionListener() {
	       public void actionPerformed(ActionEvent e) {
	           newJDF();
	       }
	   });
	
	refreshItem.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	    	refreshSignatureTPLList();
	    }
	});
	
	deleteJobItem.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		deleteJobList();
	    }
    });
	
	emptyJobItem.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		emptyJobList();
	    }
    });
	
	refreshJobItem.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		refreshSignatureJobList();
	    }
    });

	    // Shows the left popup on the platform's popup trigger, checked on both press and release.
	    // The two select items are hidden while the parent is editing default parameters.
	    signatureTPLList.addMouseListener(new MouseAdapter() {
	        public void mousePressed(MouseEvent e) {
	            maybeShowPopup(e);
	        }
	
	        public void mouseReleased(MouseEvent e) {
	            maybeShowPopup(e);
	        }
	
	        private void maybeShowPopup(MouseEvent e) {
	            if (e.getSource() instanceof JList && KeyboardUtil.isShowPopup(e)) {
	               if (imposParamPane.impose.isEditDefaultParam()) {
						selectItem.setVisible(false);
						selectJDFItem.setVisible(false);
					} else {
						selectItem.setVisible(true);
						selectJDFItem.setVisible(true);
					}
	                popupLeftList.show(e.getComponent(), e.getX(), e.getY());
	            }
	        }
	    });
	    
	    signatureJobList.addMouseListener(new MouseAdapter() {
	        public void mousePressed(MouseEvent e) {
	            maybeShowPopup(e);
	        }
	
	        public void mouseReleased(MouseEvent e) {
	            maybeShowPopup(e);
	        }
	
	        private void maybeShowPopup(MouseEvent e) {
	            if (e.getSource() instanceof JList && KeyboardUtil.isShowPopup(e)) {
	                popupRightList.show(e.getComponent(), e.getX(), e.getY());
	            }
	        }
	    });

	    // Delete or Backspace removes the selected templates after confirmation. Ctrl+A, with the
	    // modifier judged by KeyboardUtil, selects every row.
	    signatureTPLList.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent evt) {
				int keyCode = evt.getKeyCode();
				switch (keyCode) {
				case KeyEvent.VK_DELETE:
				case KeyEvent.VK_BACK_SPACE:
					deleteTplSelected();
					break;
				case KeyEvent.VK_A:
					if (KeyboardUtil.isControlDown(evt)) {
						signatureTPLList.setSelectionInterval(0, signatureTPLList.getContents()
								.size() - 1);
					}
					break;
				}
			}
		});
	    
	    signatureJobList.addKeyListener(new KeyAdapter() {

	    	public void keyPressed(KeyEvent evt) {
	    		int keyCode = evt.getKeyCode();
	    		switch (keyCode) {
				case KeyEvent.VK_DELETE:
				case KeyEvent.VK_BACK_SPACE:
					deleteJobList();
					break;
				case KeyEvent.VK_A:
					if (KeyboardUtil.isControlDown(evt)) {
						signatureJobList.setSelectionInterval(0, signatureJobList.getContents()
								.size() - 1);
					}
					break;
				}
			}
		});
	    
	    // Previews the selected template only once the selection stops adjusting, so a
	    // drag-selection does not redraw at each step. A cleared selection leaves the last preview
	    // in place.
	    signatureTPLList.addListSelectionListener(new ListSelectionListener() {
	        public void valueChanged(ListSelectionEvent e) {
	            if (!e.getValueIsAdjusting()) {
	            	TemplateInfo templateInfo = (TemplateInfo) signatureTPLList.getSelectedValue();
	            	if (templateInfo != null ) {
	            		Template tpl = templateInfo.getTemplate();
	            		previewTPL(tpl);
	            	}
	            }
	        }
	    });
    }
    
    /**
     * The first call builds the dialog over this panel's top-level dialog, backed by the PrepsJDF
     * factory and with thumbnails turned off. Later calls reuse it and refresh its contents.
     */
    private TemplateSelectDialog getPrepsJDFSelectDialog() {
    	if (prepsJDFSelDialog == null) {
    		Dialog dlg = UIUtil.getTopDialog(this);
    		prepsJDFSelDialog = new TemplateSelectDialog(dlg,
                param.getResourceString("param.Impos.selectModel"), getPrepsJDFServiceFactory());
    		prepsJDFSelDialog.setThumbnail(false);
    	} else {
            prepsJDFSelDialog.refresh();
        }
        return prepsJDFSelDialog;
    }
    
    /**
     * Same lazy pattern as the JDF dialog, backed by the impose factory and with default thumbnail
     * settings.
     */
    private TemplateSelectDialog getTemplateSelectDialog() {
        if (tplSelDialog == null) {
            Dialog dlg = UIUtil.getTopDialog(this);
            tplSelDialog = new TemplateSelectDialog(dlg,
                    param.getResourceString("param.Impos.selectModel"), getServiceFactory());
        } else {
            tplSelDialog.refresh();
        }
        return tplSelDialog;
    }
    
    /**
     * Copies each chosen template into the job's job_imposetpl/ folder, overwriting any file of
     * the same name, then reloads the left list once. A null array, as from a cancelled dialog,
     * does nothing. A failed copy is printed and shown in an error dialog, and the loop goes on
     * with the next file. Files of both kinds go through the impose factory's file system service.
     */
    private void addSelectTemplateFile(TemplateFileNode[] selectedTplFiles) {
        if (selectedTplFiles != null) {
	    	FileSystemService fileService = getServiceFactory().getFileSystemService();
	    	for (TemplateFileNode tplFile : selectedTplFiles) {
	            GangingRemoteFile remoteFile = (GangingRemoteFile)tplFile.getNodeFile();
	            GangingRemoteDir jobImposetplDir = (GangingRemoteDir)fileService.createNodeDir("job_imposetpl/");
	            RemoteFile dest = new RemoteFile((RemoteDir)jobImposetplDir.getRemoteFile(), tplFile.getName());
				try {
					remoteFile.getRemoteFile().copyFileTo(dest, RemoteFile.Overwrite.TRUE);
					
					// A PrepsJDF template also brings its marks PDF. The normal PDF path is tried
					// first, then the flat path, in which case the copy is named under a
					// JDFMarksFlats subfolder. If neither exists, only the JDF is copied.
					if (tplFile.getName().toLowerCase().endsWith(TemplateType.PREPSJDF.getExtension())) {
						PrepsMarkPDFInfo markPDFInfo = PrepsMarkPDFInfo.createPrepsMarkPDFInfo(tplFile);
						String prepsPDFFileName = markPDFInfo.getPdfName();
						GangingRemoteFile prepsPDFFile = (GangingRemoteFile)fileService.createNodeFile(markPDFInfo.getPdfPath());
						if (!prepsPDFFile.exists()) {
							prepsPDFFile = (GangingRemoteFile)fileService.createNodeFile(markPDFInfo.getPdfPathFlat());
							prepsPDFFileName = "JDFMarksFlats\\" + prepsPDFFileName;
						}
						if (prepsPDFFile.exists()) {
							RemoteFile destPDF = new RemoteFile((RemoteDir)jobImposetplDir.getRemoteFile(), prepsPDFFileName);
							prepsPDFFile.getRemoteFile().copyFileTo(destPDF, RemoteFile.Overwrite.TRUE);
						}
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					System.err.println("CopyFail: " + remoteFile.getPath() + " -> " + dest.getPath());
					JOptionPane.showMessageDialog(this, remoteFile.getPath() + " -> " + dest.getPath() + "\n" + e1.getMessage(),
							param.getResourceString("word.templates"), JOptionPane.ERROR_MESSAGE);
				}
	        }
	    	
	    	refreshSignatureTPLList();
        }
    }
    
    
    /**
     * Both items share a button group, so only one is checked. Time order is checked and made
     * current each time the menu is built, and choosing either item reloads the left list in the
     * new order.
     */
    private JMenuItem createSortMenu() {
        JMenu sortMenu = new JMenu(param.getResourceString("command.sort"));
        ButtonGroup group = new ButtonGroup();

        JRadioButtonMenuItem byNameItem = new JRadioButtonMenuItem(param.getResourceString("job.JobWorkplace.SortByName"));
        byNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sortType = SORT_BY_NAME;
                refreshSignatureTPLList();
            }
        });
        group.add(byNameItem);
        sortMenu.add(byNameItem);

        JRadioButtonMenuItem byTimeItem = new JRadioButtonMenuItem(param.getResourceString("job.JobWorkplace.SortByTime"));
        byTimeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sortType = SORT_BY_TIME;
                refreshSignatureTPLList();
            }
        });
        group.add(byTimeItem);
        byTimeItem.setSelected(true);
        sortType = SORT_BY_TIME;
        sortMenu.add(byTimeItem);

        return sortMenu;
    }
    
    /**
     * checkJDFInsertable decides the add mode. Results -1 and -2 show a message and stop, and 1
     * adds a single JDF with repeat count 1 without asking. Any other result asks for a repeat
     * count.
     */
    void addButton_actionPerformed(ActionEvent e) {
		//add the selected templates to the right list
		int[] addindex = signatureTPLList.getSelectedIndices();

		if (addindex.length > 0) {
			
			String title = param.getResourceString("word.templates");
			Dialog parent = UIUtil.getTopDialog(this);
			int result = checkJDFInsertable();
			if (result == -1) {
				JOptionPane.showConfirmDialog(parent, param
						.getResourceString("Impos.p2.addMsg3"),
						title, JOptionPane.DEFAULT_OPTION);
				return;
			} else if (result == -2) {
				JOptionPane.showConfirmDialog(parent, param
						.getResourceString("Impos.p2.addMsg2"),
						title, JOptionPane.DEFAULT_OPTION);
				return;
			} else if (result == 1) {
				addTemplate(1, addindex);
				return;
			}
			String msg1 = param
            	.getResourceString("Impos.p2.messageInputMsg");
			
			boolean b = false;
			// Asks until a count from 1 to 255 is entered or the dialog returns null. An
			// out-of-range number reopens the dialog without a message, while text that is not an
			// integer first shows the priority error message. For example, entering 300 reopens
			// the dialog, and entering 2 adds each selected template with count 2.
			while (!b) {
				AddDegreeDialog addDialog = new AddDegreeDialog(parent, msg1, title,
						true);
				addDialog.showMe();

				String value = addDialog.getDegree();
				if (value == null)
					return;

	            try {
	            	int rc = Integer.parseInt(value);
	            	if (rc > 255 || rc < 1) {//限制1~255之间
	            		b = false;
	            	}
	            	else {
	            		addTemplate(rc, addindex);
	            		return;
	                }
	            }
	            catch (NumberFormatException nfe) {
	            	JOptionPane.showMessageDialog(null,
                            param.getResourceString("process.ProcessMonitor.PriorityErrorMsg"),//invaild prioritiy
                    		title,
                            JOptionPane.ERROR_MESSAGE);
	                b = false;
	            }
			}
			
		}
	}
    
    //-1:已经存在JDF，不能添加任何模板，提示“首先请删除现有JDF（在右侧的拼大版列表中）。然后您才可以按照需要添加单/双面模板。”
    //-2:已经存在JDF，不能添加JDF，提示“首先请删除现有JDF（在右侧的拼大版列表中）。然后您才可以添加另一份JDF文件”。
    //1:可以添加一份JDF，无需提示
    private int checkJDFInsertable() {
    	// First counts the impose and JDF templates in the left selection, returning -1 as soon as
    	// both kinds are seen and -2 as soon as a second JDF is found. It then scans the job list.
    	// The result is -1 if the list holds an impose entry while a JDF is selected, or a JDF
    	// entry while any impose template is selected. It is -2 if the list holds a JDF entry
    	// while a JDF is selected. With no conflict, one selected JDF gives 1; anything else, such
    	// as three impose templates against an empty job list, gives 2.
    	int tplCount = 0;
    	int jdfCount = 0;
    	//已选的模板
    	Object[] objs = signatureTPLList.getSelectedValues();
    	for (int i = 0, n = objs.length; i < n; i++) {
    		TemplateInfo stlabel = (TemplateInfo)objs[i];
    		if (stlabel.getTemplateType() == TemplateType.IMPOSE) {
    			tplCount ++;
    		}
    		if (stlabel.getTemplateType() == TemplateType.PREPSJDF) {
    			jdfCount ++;
    		}
    		if (tplCount > 0 && jdfCount > 0) {
    			//不可添加
    			return -1;
    		}
    		if (jdfCount == 2) {
    			//不可添加jdf
    			return -2;
    		}
    	}
    	
    	//拼大版列表中已有的模板
    	int tplCount1 = 0;
    	int jdfCount1 = 0;
    	// Job entries carry no type, so their kind is taken from the file name's lower-cased
    	// extension.
    	Enumeration enumer = signatureJobList.getContents().elements();
    	while (enumer.hasMoreElements()) {
    		SignatureJobLabel sjlabel = (SignatureJobLabel)enumer.nextElement();
    		if (sjlabel.getName().toLowerCase().endsWith(TemplateType.IMPOSE.getExtension())) {
    			tplCount1 ++;
    		}
    		if (sjlabel.getName().toLowerCase().endsWith(TemplateType.PREPSJDF.getExtension())) {
    			jdfCount1 ++;
    		}
    		if (tplCount1 > 0 && jdfCount > 0) {
    			return -1;
    		}
    		
    		if (jdfCount1 > 0) {
    			if (tplCount > 0) {
    				return -1;
    			}
    			if (jdfCount > 0) {
    				return -2;
    			}
    		}
    	}
    	if (jdfCount == 1) {
    		return 1;
    	}
    	return 2;
    }

    void removeButton_actionPerformed(ActionEvent e) {
        deleteJobList();
    }

    /**
     * Appends one SignatureJobLabel per selected index, in index order, each with repeat count rc
     * and the job's template folder as location. A new id continues from the last entry, so a last
     * id of 3 with count 2 gives 5, and an empty list starts at 1. refreshSignatureJobList then
     * renumbers the whole list and updates the page totals.
     */
    private void addTemplate(int rc, int[] indexs) {
    	String location = getTPLPath();
    	int count = 0;
    	for (int i = 0; i < indexs.length; i++) {
    		TemplateInfo tplInfo = (TemplateInfo)signatureTPLList.getContents().elementAt(indexs[i]);
    		String name = tplInfo.getTemplateFileNode().getName();
    		count = signatureJobList.getContents().size();
    		if (count > 0) {
    			SignatureJobLabel lastLabel = (SignatureJobLabel)signatureJobList.getContents().elementAt(count-1);
    			SignatureJobLabel label2 = new SignatureJobLabel(lastLabel.getId() + lastLabel.getRepeatedDegree(), location, name);
    			label2.setRepeatedDegree(rc);
    			signatureJobList.addElement(label2);
    		} else {
    			SignatureJobLabel label1 = new SignatureJobLabel(1, location, name);
    			label1.setRepeatedDegree(rc);
    			signatureJobList.addElement(label1);
    		}
    	}
    	refreshSignatureJobList();
    }

    public void setPathInfo() {
    	pathField.setText(getTPLPath());
    }
    
    /**
     * Expands each entry by its repeat count into full paths made of location plus name. An entry
     * with count 3 yields three identical paths, in list order, and an empty job list yields an
     * empty list.
     */
    public List<String> getSignatureList() {
    	List<String> tplPathList = new ArrayList<String>();
    	int len = signatureJobList.getContents().size();
    	for (int i = 0; i < len; i++) {
    		SignatureJobLabel v = (SignatureJobLabel)signatureJobList.elementAt(i);
    		for (int j = 0; j < v.getRepeatedDegree(); j++) {
    			tplPathList.add(v.getLocation() + v.getName());
    		}
    	}
    	return tplPathList;
    }
    
    /**
     * Concatenates one &FZ_Template= parameter per entry: the location as is, the UTF-8-encoded
     * name, a slash and the repeat count. An empty job list gives an empty string.
     */
    public String getSaveSignaturelist() {
    	String str = "";
    	int len = signatureJobList.getContents().getSize();
    	for (int i = 0; i < len; i++) {
    		SignatureJobLabel v = (SignatureJobLabel)signatureJobList.elementAt(i);
    		str += "&FZ_Template=" + v.getLocation() + Coder.encodeUTF8(v.getName()) + "/" + v.getRepeatedDegree();
    	}
    	return str;
    }

    /**
     * Moves a single selected entry up one place. No selection, more than one row, or the first
     * row does nothing. Ids are swapped so numbering stays cumulative: previous id 1 with count 2
     * and selected id 3 with count 1 become selected id 1 and previous id 2.
     */
    public void upButton_actionPerformed(ActionEvent e) {
        int[] indices = signatureJobList.getSelectedIndices();
        if (indices != null && indices.length == 1) {
            int index = indices[0];
            if (index != 0) {
                SignatureJobLabel previousLabel = (SignatureJobLabel)signatureJobList.getContents().elementAt(index - 1);
                SignatureJobLabel SelectedLabel = (SignatureJobLabel)signatureJobList.getContents().elementAt(index);
                SelectedLabel.setId(previousLabel.getId());
                previousLabel.setId(SelectedLabel.getId() + SelectedLabel.getRepeatedDegree());
                // With a single selection this is the same object as SelectedLabel. It is removed
                // and reinserted one index earlier, and the selection follows it.
                Object obj = signatureJobList.getSelectedValue();
                signatureJobList.removeElementAt(index);
                signatureJobList.getContents().add(index - 1, obj);
                signatureJobList.setSelectedIndex(index - 1);
                signatureJobList.ensureIndexIsVisible(index - 1);
            }
        }
    }

    /**
     * Mirrors the up move. Selected id 1 with count 2 and next id 3 with count 1 become next id 1
     * and selected id 2. Does nothing on the last row or unless exactly one row is selected.
     */
    public void downButton_actionPerformed(ActionEvent e) {
        int[] indices = signatureJobList.getSelectedIndices();
        if (indices != null && indices.length == 1) {
            int index = indices[0];
            if (index < signatureJobList.getContents().size() - 1) {
                SignatureJobLabel nextLabel = (SignatureJobLabel)signatureJobList.getContents().elementAt(index + 1);
                SignatureJobLabel SelectedLabel = (SignatureJobLabel)signatureJobList.getContents().elementAt(index);
                nextLabel.setId(SelectedLabel.getId());
                SelectedLabel.setId(nextLabel.getId() + nextLabel.getRepeatedDegree());
                Object obj = signatureJobList.getSelectedValue();
                signatureJobList.removeElementAt(index);
                signatureJobList.getContents().add(index + 1, obj);
                signatureJobList.setSelectedIndex(index + 1);
                signatureJobList.ensureIndexIsVisible(index + 1);
            }
        }
    }

    /**
     * Clears every entry, then sets both total fields to 0 and the per-part field to empty
     * directly, without running refreshSignatureJobList.
     */
    public void emptyJobList() {
    	signatureJobList.getContents().removeAllElements();
        totalPage.setText("0");
        imposParamPane.totalPages.setText("0");
        partTotalPage.setText("");
    }
    
    //add all pagenos of party
    private void refreshSignatureJobList() {
    	// Renumbers the entries and recomputes page totals from each entry's TemplateInfo. Ids are
    	// a cumulative sum of repeat counts, so counts 2, 1 and 3 give ids 1, 3 and 4.
    	List<SignatureJobLabel> tplList = new ArrayList<SignatureJobLabel>();
    	int len = signatureJobList.getContents().getSize();
    	int id = 1;

    	// Maps each part to a sorted set of cumulative end page numbers. A TreeMap built without a
    	// comparator needs Part keys that are comparable.
    	SortedMap<Part, SortedSet<Integer>> pageNosMap = new TreeMap<Part, SortedSet<Integer>>();
    	for (int i = 0; i < len; i++) {
    		SignatureJobLabel label = (SignatureJobLabel)signatureJobList.getContents().elementAt(i);

    		label.setId(id);
    		tplList.add(label);
    		TemplateInfo info = getTemplateInfo(label.getName());

    		if (info != null) {
    			//combine all pageNos of every party
    			for (Map.Entry<Part, SortedSet<Integer>> entry : info.getPageNosMap().entrySet()) {
    				Part part = entry.getKey();
    				SortedSet<Integer> pageNos = entry.getValue();

    				SortedSet<Integer> pageNoSet = pageNosMap.get(part);
    				if (pageNoSet == null) {
    					pageNoSet = new TreeSet<Integer>();
    					pageNosMap.put(part, pageNoSet);
    				}

    				// For each part it uses, each entry adds the previous highest end page plus
    				// its own highest page times its repeat count. For example, template A with
    				// part P max page 4 and count 2 gives {8}; template B with part P max 3 and
    				// count 1 then adds 11, giving {8, 11}. An empty page set counts as 0 pages,
    				// and an entry whose info is null adds no pages but still takes ids.
    				int lastMaxPageNo = 0;
    				if (!pageNoSet.isEmpty()) {
    					lastMaxPageNo = pageNoSet.last();
    				}

    				int maxPageNo = 0;
    				if (!pageNos.isEmpty()) {
    					maxPageNo = pageNos.last();
    				}
    				pageNoSet.add(lastMaxPageNo + maxPageNo * label.getRepeatedDegree());
    			}
    		}

    		id += label.getRepeatedDegree();
    	}

    	// Totals are derived from the merged map by TemplateInfo.countTemplateInfo and written to
    	// this panel and to the parent's total field.
    	TemplateInfo info = TemplateInfo.countTemplateInfo(pageNosMap);
    	int totalMaxPageNo = info.getTotalMaxPageNo();
    	String partMaxPageNos = info.getPartMaxPageNos();
    	partTotalPage.setText(partMaxPageNos);
    	totalPage.setText(String.valueOf(totalMaxPageNo));
    	imposParamPane.totalPages.setText(String.valueOf(totalMaxPageNo));
    	// The same label objects are removed and re-added so the list repaints with their new ids.
    	signatureJobList.getContents().removeAllElements();
    	signatureJobList.addElements(tplList);
    }

    /**
     * Removes from the highest selected index downward, so each removal leaves the lower indices
     * still to be removed in place. It then renumbers the list and recounts the pages.
     */
    public void deleteJobList() {
        int[] indices = signatureJobList.getSelectedIndices();
        for (int i = indices.length - 1; i >= 0; i--) {
            signatureJobList.removeElementAt(indices[i]);
        }
        refreshSignatureJobList();
    }


    /**
     * Selects rows 0 through size-1; with an empty list, the end index passed is -1.
     */
    public void selectAllTPL() {
        int len = signatureTPLList.getContents().getSize();
        signatureTPLList.setSelectionInterval(0, len-1);
    }
    
    /**
     * After OK in the confirmation, the selected infos are split by type and deleted through their
     * own factory's service. A null factory skips its group, and the list is reloaded afterwards
     * in every case.
     */
    public void deleteTplSelected() {
    	Object[] objs = signatureTPLList.getSelectedValues();
    	if (objs.length > 0) {
	        int result = JOptionPane.showConfirmDialog(null,
	                param.getResourceString("impos.p2.AlertDelTemplate"),
	                param.getResourceString("word.templates"), JOptionPane.OK_CANCEL_OPTION);
	        if (result == JOptionPane.OK_OPTION) {
	        	List<Template> tpls = new ArrayList<Template>();
	        	List<Template> prepsJDFs = new ArrayList<Template>();
	        	for (int i = 0, c = objs.length; i < c; i++) {
	        		TemplateInfo info = ((TemplateInfo)objs[i]);
	        		if (info.getTemplateType() == TemplateType.IMPOSE) {
	        			tpls.add(info.getTemplate());
	        		} else if (info.getTemplateType() == TemplateType.PREPSJDF) {
	        			prepsJDFs.add(info.getTemplate());
	        		}
	        	}
	        	if (serviceFactory != null) {
	        		serviceFactory.getImposeTPLService().delete(tpls);
	        	}
	        	if (prepsJDFServiceFactory != null) {
	        		prepsJDFServiceFactory.getImposeTPLService().delete(prepsJDFs);
	        	}
	        	refreshSignatureTPLList();
	        }
    	}
    }

    /**
     * Loads templates off the event thread and sorts them by name when that mode is on. The
     * results are then applied on the event thread: the path field is set, the left list is
     * replaced, and the first row is selected, which previews it through the selection listener.
     * Finally the job list's ids and totals are recomputed.
     */
    public void refreshSignatureTPLList() {
        new Thread(new Runnable() {
			public void run() {
				List<TemplateInfo> fileList = getImposeTPLList();
	            if (sortType == SORT_BY_NAME) {
	                Collections.sort(fileList, createComparator());
	            } 
	            SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
	                	setPathInfo();
	                	signatureTPLList.getContents().removeAllElements();
	                	signatureTPLList.addElements(fileList);
	                    if (fileList.size() > 0) {
	                    	signatureTPLList.setSelectedIndex(0);
	                    }
	                    refreshSignatureJobList();
	                }
	            });
	        }
        }).start();
    }
    
    /**
     * Reads the node info before approving the parent's impose action and disposing the enclosing
     * dialog, then opens the imposer on the template. A null template does nothing.
     */
    private void editTPL(TemplateInfo templateInfo) {
    	Template tpl = templateInfo.getTemplate();
    	editTPL(tpl);
    }
    
    private void editTPL(Template template) {
    	if (template != null) {
    		JtpNodeInfo nodeInfo = imposParamPane.impose.getNodeInfo();
    		imposParamPane.impose.approveAction();
    		UIUtil.getTopDialog(this).dispose();
    		Composer.startImposer(nodeInfo, template);
    	}
    }

    private void previewTPL(Template tpl) {
    	previewPane.setTemplate(tpl);
    }

    /**
     * Same hand-off as editTPL, but opens the imposer with no template and the flag set to true.
     */
    private void newTPL() {
    	JtpNodeInfo nodeInfo = imposParamPane.impose.getNodeInfo();
    	imposParamPane.impose.approveAction();
		UIUtil.getTopDialog(this).dispose();
		Composer.startImposer(nodeInfo, true);
    }

    /**
     * Passes the job's imposetpl folder path to the JDF service.
     */
    private void newJDF() {
    	PrepsJDFTemplateService.newJDF(getTPLPath());
    }

    /**
     * Compares template names only in name mode. In any other mode every pair compares equal, so
     * the stable Collections.sort keeps the input order; null infos also compare as equal.
     */
    private Comparator<TemplateInfo> createComparator() {
        return new Comparator<TemplateInfo>() {
            public int compare(TemplateInfo obj1, TemplateInfo obj2) {
                int ret = 0;
                if (obj1 != null && obj2 != null) {
                    Template s1 = obj1.getTemplate();
                    Template s2 = obj2.getTemplate();
                    switch (sortType) {
                    case SORT_BY_NAME:
                        ret = s1.getName().compareTo(s2.getName());
                        break;
                    default:
                        break;
                    }
                }
                return ret;
            }
        };
    }
    
    /**
     * Builds a backslash-separated path ending in a backslash. It starts with the server install
     * folder when running locally, or otherwise two backslashes and the host name. Then come Jobs,
     * the folder from CalculateUtil.formatHexJobID and imposetpl.
     */
    private String getTPLPath() {
    	int jobID = imposParamPane.impose.getJobID();
		String folder = CalculateUtil.formatHexJobID(jobID);
        
		StringBuffer buf = new StringBuffer();
		if (SystemUtil.isLocal()) {
			buf.append(SystemUtil.serverInstallDir());
		} else {
			buf.append("\\\\").append(param.getHostName());
		}
		buf.append("\\").append("Jobs");
        buf.append("\\").append(folder);
        buf.append("\\").append("imposetpl").append("\\");
		return buf.toString();
    }
    
    /**
     * Numbers rows from 1 by list position, shows the template file name, and puts the per-part
     * maximum page numbers in the tooltip. Cells are opaque only when selected, so unselected rows
     * show the list's own background.
     */
    class SignatureListCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = -9120921345384084810L;
        
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof TemplateInfo) {
            	TemplateInfo info = (TemplateInfo) value;
                int id = index + 1;
                String name = info.getTemplateFileNode().getName();
                
                setText(id + ".  " + name);
                setToolTipText(PARTMAXPAGENOS + "：" + (info != null ? info.getPartMaxPageNos() : ""));
            } else {
                setText("");
            }
            setOpaque(isSelected);
            return this;

        }
    }
    
    /**
     * Shows the entry's stored id rather than its position, so numbering follows the cumulative
     * repeat counts, for example "3.  name(2)".
     */
    class SignatureListJobCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 8225007009116467679L;

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof SignatureJobLabel) {
            	SignatureJobLabel label = (SignatureJobLabel) value;
                int id = label.getId();
                String name = label.getName();
                int rd = label.getRepeatedDegree();
                setText(id + ".  " + name + "(" + rd + ")");
            } else {
                setText("");
            }
            return this;

        }
    }
    
}
