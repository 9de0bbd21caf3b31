/*
 * Shows a dialog with a list of job resources on the left and a marking preview image on the
 * right. Selecting a list entry builds an INI request body from markingData and, unless blank, the
 * ids of every listed resource. It posts that body to a server page and passes the response text
 * to the selected resource as its marking image URL. It then loads that image through a delayed
 * background worker. The shared counter imageID makes every older load give up, so only the most
 * recent request reaches imagePanel. Zoom is either a fixed percentage or an auto-fit that never
 * goes above 100%.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SwingWorker;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NumberPreviewer extends JDialog {

  private static final long serialVersionUID = -9130041500377833700L;

  /**
   * SystemParam instance used by the selection handler to build the request URL and read the
   * current job id; param below comes from the same getInstance call.
   */
  private SystemParam strLoader = SystemParam.getInstance();
  
  /**
   * Created on the first getInstance call as a modal dialog and returned unchanged on later calls.
   */
  private static NumberPreviewer numberPreviewer;
  protected ResourceContainer orc;
  
  // 载入大图前的延时
  private static final long LOAD_IMG_DELAY = 500;

  private SystemParam param = SystemParam.getInstance();

  private JToolBar toolbar = new JToolBar();
  private JButton scaleButton = new JButton();
  private JButton refreshButton = new JButton(param.getString(
      "command.refresh", "Refresh"), ResourceLoader
      .getImageIcon("/images/mark/icon_refresh.png"));

  private JLabel color ;
  private JComboBox colorBox;

  private JButton nextBtn;
  private JButton preBtn;

  // 透明滑块条
  private JSlider transparencySlider;

  private JSplitPane splitPane = new JSplitPane();
  private ResourceContainer resContainer = null;
  private JScrollPane leftScrollPane = null;

  // current display scale and the true value of current scale
  // for toolbar
  private float disScale = 0.0f;

  // for local control
  private float scale = 0.0f;

  // 透明度
  private float opacity = 0.5f;

  private ImagePreviewPane imagePanel = new ImagePreviewPane();
  private JScrollPane rightScrollPane = new JScrollPane(imagePanel);

  /**
   * Base dialog title; preview appends the name of the first image source to it.
   */
  private String wintitle = param.getResourceString("command.preview");
  private ResourceViewContext context = null;

  // auto fit visible area
  protected boolean autofit = true;

  private ChangeZoomScaleAction defaultZoomScaleAction;
  /**
   * Set only while adjustZoomScale runs, so the zoom events it causes do not switch autofit off.
   */
  protected boolean adjustingZoomScale = false;
  
  /**
   * INI text that starts every request body; the selection handler reads it on each selection, so
   * set it before initData.
   */
  private String markingData;
  
  /**
   * When true, requests send only markingData without the Submit_Data_Count and Submit_Data
   * sections.
   */
  private boolean isBlank = false;

  public String getMarkingData() {
    return markingData;
  }

  public void setMarkingData(String markingData) {
    this.markingData = markingData;
  }

  public boolean isBlank() {
    return isBlank;
  }

  public void setBlank(boolean isBlank) {
    this.isBlank = isBlank;
  }

  /**
   * Builds no components beyond the field initializers, because jbInit runs only from the boolean
   * constructor. Use getInstance or the boolean constructor before calling initData.
   */
  public NumberPreviewer() {
    
  }

  

  public ResourceContainer getOrc() {
    return orc;
  }



  public void setOrc(ResourceContainer orc) {
    this.orc = orc;
  }



  public static NumberPreviewer getInstance() {
    if (numberPreviewer == null) {
      numberPreviewer = new NumberPreviewer(true);
    }
    return numberPreviewer;
  }

  public NumberPreviewer(boolean modal) {
    setModal(modal);
    jbInit();
  }

  /**
   * The slider runs from 0 to 100 and starts at 50, which matches the initial opacity of 0.5. It
   * gets a fixed width of 200 and is added to the toolbar hidden.
   */
  private void initTitleBar() {
    // transparency view
    // 透明视图栏
    transparencySlider = new JSlider(0, 100);
    transparencySlider.setValue(50);

    Dimension d = transparencySlider.getPreferredSize();
    // 固定简要预览视图滑块条大小
    transparencySlider.setPreferredSize(new Dimension(200, d.height));
    transparencySlider.setMinimumSize(new Dimension(200, d.height));
    transparencySlider.setMaximumSize(new Dimension(200, d.height));

    toolbar.add(transparencySlider);
    transparencySlider.setVisible(false);

  }

  // Initialize

  private void jbInit() {

    // Closing disposes the dialog; the window listener added below then clears and disposes
    // imagePanel.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    // The selection and navigation code later casts this component to JList, so the container has
    // to stay list-based.
    this.resContainer = new ResourceList(true);
    leftScrollPane = new JScrollPane(resContainer.getComponent());
    refreshButton.setFocusPainted(false);
    scaleButton.setFocusPainted(false);
    
    color = new JLabel(param.getResourceString("pagecompare.perspectiveDifferences.differentColor"));
    colorBox = new JComboBox();
    
    // The colour label and box start hidden, but they keep their toolbar slots.
    color.setVisible(false);
    colorBox.setVisible(false);
    
    Dimension d = colorBox.getPreferredSize();
    colorBox.setPreferredSize(new Dimension(100, d.height));
    colorBox.setMaximumSize(new Dimension(100, d.height));
    colorBox.setMinimumSize(new Dimension(100, d.height));
    
    // The colorBox listener compares these exact strings, and any other value falls through to
    // blue, so renaming an item changes what it selects.
    String[] colorItem = new String[]{"red","green","blue"};
    for(String option:colorItem){
      colorBox.addItem(option);
    }
    colorBox.setSelectedIndex(0);

    // When scale is 0, the default action gets -1, which ChangeZoomScaleAction treats as
    // "Suitable".
    if (scale == 0.0f) {
      disScale = -1.0f;
    } else {
      disScale = scale;
    }
    // This action is run once below with a null event to set the starting button text and the
    // auto-fit mode; its actionPerformed never reads the event.
    defaultZoomScaleAction = new ChangeZoomScaleAction(disScale);

    // Zoom menu entries: -1 is auto-fit, and each other value is a fixed scale labelled as a
    // rounded percentage.
    PopupMenuAction thumbImgZoomScalePopupMenu = new PopupMenuAction(
        new Action[] { new ChangeZoomScaleAction(-1), // auto
            // suppot
            // screen
            new ChangeZoomScaleAction(0.25f), new ChangeZoomScaleAction(0.5f),
            new ChangeZoomScaleAction(0.75f), new ChangeZoomScaleAction(1f),
            new ChangeZoomScaleAction(2f), new ChangeZoomScaleAction(3f),
            new ChangeZoomScaleAction(5f), new ChangeZoomScaleAction(8f), });

    // 在工具条上显示放大镜比列
    scaleButton.setAction(thumbImgZoomScalePopupMenu);
    // 默认放大镜比例显示为适应屏幕
    defaultZoomScaleAction.actionPerformed(null);

    scaleButton
        .setIcon(ResourceLoader.getImageIcon("/images/mark/icon_lens.png"));
    nextBtn = new JButton(param.getString("numberPrevier.next","Next"));
    preBtn = new JButton(param.getString("numberPrevier.pre","Pre"));

    // Toolbar order is refresh, zoom, spacing, colour controls, then Pre and Next; the
    // transparency slider is added last by initTitleBar.
    toolbar.add(refreshButton, null);
    toolbar.add(Box.createHorizontalStrut(5));
    toolbar.add(scaleButton, null);
    toolbar.add(Box.createHorizontalStrut(5));
    toolbar.add(Box.createHorizontalStrut(5));
    toolbar.add(color);
    toolbar.add(colorBox);
    toolbar.add(preBtn);
    toolbar.add(nextBtn);

    ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle1");
    this.getContentPane().add(toolbar, BorderLayout.NORTH);
    this.getContentPane().add(splitPane, BorderLayout.CENTER);
    leftScrollPane.setBorder(BorderFactory.createLineBorder(SystemColor.control
        .darker()));

    splitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    splitPane.setDividerSize(5);
    splitPane.add(leftScrollPane, JSplitPane.LEFT);
    // The list pane starts 200 pixels wide; imagePanel's scroll pane is added to the right side
    // later.
    splitPane.setDividerLocation(200);

    refreshButton.setToolTipText(param.getResourceString("command.refresh"));

    // add state change listener
    imagePanel.addStateChangeListener(new StateChangeListener() {
      // State type 11 reports a new zoom scale. When adjustZoomScale did not cause the change, the
      // button shows the rounded percentage and autofit is turned off.
      public void stateHasChanged(StateChangeEvent e) {
        // 11: zoom scale changed
        if (e.getType() == 11
            && !adjustingZoomScale) {

          float scale = (Float) e.getNewStateObject();
          // display as percentage value
          if (scale > 0f) {
            // Rounds half up, for example 0.333 becomes 33.3 + 0.5 = 33.8, truncated to 33%.
            int n = (int) ((scale) * 100f + 0.5);
            String scaleString = n + "%";
            autofit = false;
            scaleButton.setText(scaleString);
          }
        }
      }
    });

    // add list action listener
    resContainer.addResourceEventListener(new ResourceEventAdapter() {

      // Each selection change sends a request to the server, updates the selected resource's
      // marking image URL, and starts a preview of it. Any failure shows an error dialog and
      // clears the image.
      public void selectionChanged(ResourceSelectionEvent e) {
        List<JobResource> jobResources = resContainer.getData();
        int pageIndex = ((JList)NumberPreviewer.this.resContainer.getComponent()).getSelectedIndex();
        // An empty list or no selection (-1) does nothing.
        if(jobResources.size()==0){
        	return;
        }
        if (pageIndex == -1) {
        		
        } else {
          // With 3 items and index 2 selected, Next is disabled; with index 0 selected, Pre is
          // disabled.
          nextBtn.setEnabled(pageIndex<jobResources.size()-1);
          preBtn.setEnabled(pageIndex!=0);
          System.out.println(pageIndex);
          try{
        	  URL url = strLoader.getURL("/elecroc/NumberPreview.aspx?act=numberpreview&jobID="+strLoader.getCurrentJobID()+"&pageIndex="+pageIndex);
        	  System.out.println(url);
			  INIFileAccessor data = new INIFileAccessor();
			  // The request body starts from markingData, and the submit sections are added to it.
			  data.reload(new StringReader(markingData));
			  // Count holds the full list size. The loop adds Id and Name from an ImposJobResource
			  // (using its PDF resource id) or only Id from a PDFJobResource. Other types are
			  // skipped but still use up an index, so for [Impos, other, PDF] the keys are Id0,
			  // Name0 and Id2.
			  if(!isBlank){
				  data.addSection("Submit_Data_Count");
				  data.add("Submit_Data_Count", "Count", NumberPreviewer.this.resContainer.getData().size());
				  data.addSection("Submit_Data");
				  for(int i = 0;i<jobResources.size();i++){
					  JobResource jobResource = jobResources.get(i);
					  if(jobResource instanceof ImposJobResource){
						  ImposJobResource imposJobResource = (ImposJobResource) jobResource;
						  data.add("Submit_Data", "Id"+i, imposJobResource.getPdfResID());
						  data.add("Submit_Data", "Name"+i, imposJobResource.getName());
					  }else if(jobResource instanceof PDFJobResource){
						  data.add("Submit_Data", "Id"+i, jobResources.get(i).getId());
					  }
				  }
			  }
			  System.out.println(data.dumpObject());
			  byte[] bytes = data.dumpObject().getBytes("UTF-8");
			  AccessURL au = new AccessURL();
			  // The response text becomes the selected resource's new marking image URL, and the
			  // worker reads that URL again when it loads.
			  String result = au.writeUrl(url.toString(), bytes, bytes.length);
			  System.out.println(result);
			  if(jobResources.get(pageIndex) instanceof PDFJobResource){
				  System.out.println(((PDFJobResource)jobResources.get(pageIndex)).getMarkingImageUrl());
				  ((PDFJobResource)jobResources.get(pageIndex)).setMarkingImageUrl(result);
			  }else if(jobResources.get(pageIndex) instanceof ImposJobResource){
				  System.out.println(((ImposJobResource)jobResources.get(pageIndex)).getMarkingImageUrl());
				  ((ImposJobResource)jobResources.get(pageIndex)).setMarkingImageUrl(result);
			  }
			  
			  // A single source is passed, so the worker takes its one-image marking branch.
			  NumberPreviewer.this.toFront();
			  NumberPreviewer.this.preview(true, jobResources.get(pageIndex));
          }catch (Exception e1) {
        	  e1.printStackTrace();
        	  // Incrementing imageID makes any worker still loading drop its result, so no stale
        	  // image replaces the cleared panel.
        	  imageID += 1;
        	  imagePanel.setImage(null);
        	  imagePanel.repaint();
        	  JOptionPane.showMessageDialog(NumberPreviewer.this, e1.toString(), wintitle, JOptionPane.ERROR_MESSAGE);
          }
        }
      }

    });

    // Only changes the list selection; the selection handler above does the loading and sets the
    // button states, which keep the index in range.
    nextBtn.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
        int index = ((JList)NumberPreviewer.this.resContainer.getComponent()).getSelectedIndex();
        ((JList)NumberPreviewer.this.resContainer.getComponent()).setSelectedIndex(index+1);
      }
      
    });
    
    preBtn.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
        int index = ((JList)NumberPreviewer.this.resContainer.getComponent()).getSelectedIndex();
        ((JList)NumberPreviewer.this.resContainer.getComponent()).setSelectedIndex(index-1);
      }
      
    });

    rightScrollPane.setBorder(BorderFactory.createLineBorder(SystemColor.control
        .darker()));

    // add auto fit for scale
    rightScrollPane.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        if (autofit) {
          adjustZoomScale();
        }
      }
    });
    splitPane.add(rightScrollPane, JSplitPane.RIGHT);

    initTitleBar();

    // Maps the slider value 0-100 to opacity 0.0-1.0, for example 30 becomes 0.3. It clears the
    // panel flag before repainting.
    transparencySlider.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {
        opacity = (float) transparencySlider.getValue() / 100;
        imagePanel.setFlag(false);
        imagePanel.setOpacity(opacity);
        imagePanel.repaint();
      }

    });

    refreshButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
        
      }
      
    });
    
    // The slider is reset to 50 first, which may run the slider listener and clear the flag. The
    // flag is then set true afterwards, so this order must stay.
    colorBox.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent arg0) {
        transparencySlider.setValue(50);
        if(colorBox.getSelectedItem().equals("red")){
          imagePanel.setRed(Color.red.getRGB());
        }else if(colorBox.getSelectedItem().equals("green")){
          imagePanel.setRed(Color.green.getRGB());
        }else{
          imagePanel.setRed(Color.blue.getRGB());
        }
        imagePanel.setFlag(true);
        imagePanel.repaint();
      }
      
    });
    
    // Releases the shown image when the dialog is disposed.
    addWindowListener(new WindowAdapter(){

      public void windowClosed(WindowEvent e) {
        imagePanel.setImage(null);
        imagePanel.dispose();
      }
      
    });
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Sets the starting dialog size, 1160 by 807.
    setSize(1160, 807);

  }

  /**
   * Loads the images with a background worker
   * 
   * @param imageLoading
   * @param imgSrc
   *          a set of images
   */
  public void preview(boolean imageLoading, ImageSource... imgSrc) {
    // Clears the current image and increments imageID before starting the worker, so the new
    // worker holds the latest id. The title comes from the first source: a JobResource uses its
    // display name, a DotJobResourceGroup uses its TIFF name, and anything else uses toString.
    this.imageLoading = imageLoading;
    imageLoadFailed = false;

    imagePanel.setImage(null);

    // 自增标识
    imageID += 1;

    // 异步加载图片
    ImageLoadWorker loadWorker = new ImageLoadWorker(imageID, imgSrc);
    loadWorker.setOpacity(opacity);
    loadWorker.start();

    // 将新加载图片的名称加到Preview 界面title 头上
    if (imgSrc != null && imgSrc[0] != null) {
      if (imgSrc[0] instanceof JobResource) {
        setTitle(wintitle + " - "
            + JobResourceUtil.getDisplayName((JobResource) imgSrc[0]));
      } else if (imgSrc[0] instanceof DotJobResourceGroup) {
        setTitle(wintitle + " - "
            + ((DotJobResourceGroup) imgSrc[0]).getTiffName());
      } else {
        setTitle(wintitle + " - " + imgSrc[0].toString());
      }
    } else {
      setTitle(wintitle);
    }
  }

  // ////////////////////////////////////////////////////
  // ***** Image zoom scale *****
  // 自动跟随图片大小的放大镜
  // ////////////////////////////////////////////////////
  private class ChangeZoomScaleAction extends AbstractAction {

    /**
     * Either -1 for auto-fit or a positive fixed zoom scale.
     */
    private float scale;

    /**
     * The label is "Suitable" for -1, or the rounded percentage otherwise, for example 0.75 gives
     * 75%.
     */
    public ChangeZoomScaleAction(float scale) {

      this.scale = scale;

      // display name string
      String name = null;

      if (scale == -1) { // auto support
        name = param.getString("word.Suitable", "Suitable");
      } else {
        int n = (int) ((scale) * 100f + 0.5);
        name = n + "%";
      }
      putValue(Action.NAME, name);
    }

    /**
     * Any value that is not positive, including -1, switches to auto-fit. A positive value sets a
     * fixed zoom and turns autofit off.
     */
    public void actionPerformed(ActionEvent e) {
      if (scale > 0f) {
        autofit = false;
        imagePanel.setZoomScale(scale);
        int n = (int) ((scale) * 100f + 0.5);
        scaleButton.setText(n + "%");
      } else { // auto support
        autofit = true;
        adjustZoomScale();
        scaleButton.setText(param.getString("word.Suitable", "Suitable"));
      }
    }
  }

  // ////////////////////////////////////////////////////
  // ***** Adjust Zoom Scale *****
  // 1, Fits the picture to the visible area of the view port
  // 2, Never zooms in beyond 100%.
  // ////////////////////////////////////////////////////
  protected void adjustZoomScale() {
    // Fits the image to the scroll pane's inner area. For example, an 800x600 pane with a 1-pixel
    // border gives 798x598. Fitting can enlarge a small image, so the scale is then clamped to
    // 1.0. The flag stops the resulting zoom events from turning autofit off.
    adjustingZoomScale = true;
    Dimension size = rightScrollPane.getSize();
    Insets insets = rightScrollPane.getInsets();
    size.width -= (insets.left + insets.right);
    size.height -= (insets.top + insets.bottom);

    // call imagePanel autoFit functionality
    imagePanel.autoFit(size);
    if (imagePanel.getScale() > 1.0) {
      imagePanel.setZoomScale(1.0f);
    }
    adjustingZoomScale = false;
  }

  /**
   * Sets the list data and selects the first entry, which can start a request through the
   * selection handler. Pre is then disabled, and Next is disabled when there are one or no
   * entries.
   */
  public void initData(List<? extends JobResource> data) {
    this.resContainer.setContext(context);
    this.resContainer.setData(data);

    if (data.size() > 0) {
      //  Default select first one
      ((JList)resContainer.getComponent()).setSelectedIndex(0);
    }
    preBtn.setEnabled(false);
    if(data.size()<=1){
      nextBtn.setEnabled(false);
    }
  }

  // ////////////////////////////////////////////////////
  // ***** Image load worker *****
  // 图片加载类，同一时间只能加最后一次触发的图片
  // ////////////////////////////////////////////////////

  private int imageID = 0;
  /**
   * Worker status flags: finished sets imageLoadFailed on Error or OutOfMemory and clears
   * imageLoading on every outcome. preview sets imageLoading when a load starts.
   */
  private boolean imageLoadFailed = false;
  private boolean imageLoading = false;

  /**
   * construct returns a BufferedImage, a two-image array, or a status string ("Canceled", "Error"
   * or "OutOfMemory"), and finished acts on whichever one came back.
   */
  private class ImageLoadWorker extends SwingWorker {

    private int imgID;
    private ImageSource[] imgSource;
    private float opacity = 0.5f;

    public void setOpacity(float opacity) {
      this.opacity = opacity;
    }

    public ImageLoadWorker(int imgID, ImageSource... imgSource) {
      this.imgSource = imgSource;
      this.imgID = imgID;
    }

    /**
     * Waits LOAD_IMG_DELAY ms and then compares its id with imageID. During fast list navigation,
     * every worker except the last sees a newer id and skips the download.
     */
    public Object construct() {
      if (imgSource == null) {
        return "Canceled";
      }
      
      // 延时开始加载
      try {
        Thread.sleep(LOAD_IMG_DELAY);
      } catch (InterruptedException ex) {
      }

      // 状态为自上一个预览加载开始未更改过，即并没有重复
      if (imgID == imageID) {
        try {
          // A single source loads its marking image URL. For types other than PDFJobResource and
          // ImposJobResource, u stays null.
          if (imgSource.length == 1) {
            
            URL u = null;
            if (imgSource[0] instanceof PDFJobResource) {
              PDFJobResource job = (PDFJobResource) imgSource[0];
            	u = job.getMarkingImageUrl();
            }
            
            if (imgSource[0] instanceof ImposJobResource) {
              ImposJobResource job = (ImposJobResource) imgSource[0];
             
            	u = job.getMarkingImageUrl();
            }

            // 单面，载入标记图片
            BufferedImage img = ImageUtil.getImage(u);

            // 不是fullcolor则进行fullcolor转换
            if (img != null && img.getType() != BufferedImage.TYPE_3BYTE_BGR) {
              BufferedImage tempImg = new BufferedImage(img.getWidth(), img
                  .getHeight(), BufferedImage.TYPE_3BYTE_BGR);
              Graphics2D g2d = tempImg.createGraphics();
              img.flush();
              g2d.drawImage(img, 0, 0, null);
              g2d.dispose();
              img = tempImg;
            }

            return img;
          } else {

            // With two or more sources, only the first two are used as front and back. An empty
            // array also reaches this branch, and its index failure is caught below as "Error".
            BufferedImage frontImage = ImageUtil.getImage(imgSource[0]
                .getImageURL());
            // 不是fullcolor则进行fullcolor转换
            if (frontImage != null
                && frontImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
              BufferedImage tempImg = new BufferedImage(frontImage.getWidth(),
                  frontImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
              frontImage.flush();
              Graphics2D g2d = tempImg.createGraphics();
              g2d.drawImage(frontImage, 0, 0, null);
              g2d.dispose();
              frontImage = tempImg;
            }

            BufferedImage backImage = ImageUtil.getImage(imgSource[1]
                .getImageURL());
            // 不是fullcolor则进行fullcolor转换
            if (backImage != null
                && backImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
              BufferedImage tempImg = new BufferedImage(backImage.getWidth(),
                  backImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
              Graphics2D g2d = tempImg.createGraphics();
              backImage.flush();
              g2d.drawImage(backImage, 0, 0, null);
              g2d.dispose();
              backImage = tempImg;
            }
            // 对Imposition图片水平镜像翻转
            if (imgSource[0] instanceof ImposJobResource) {
              // For an imposition source, the back image is flipped horizontally before both
              // images are returned.
              backImage = ImageUtil.mirror(backImage);
            }
            return new BufferedImage[] { frontImage, backImage };
          }

        } catch (OutOfMemoryError ex) {
          return "OutOfMemory";
        } catch (Exception ex) {
          return "Error";
        }
      }
      return "Canceled";
    }

    /**
     * Canceled and failure results reset the status flags and repaint without touching the image.
     * A real result is applied only if imageID has not moved on while loading, because a newer
     * preview may have started after the first check.
     */
    public void finished() {
      Object ret = get();

      if ("Canceled".equals(ret)) {
        // Image loading is canceled
        imageLoadFailed = false;
        imageLoading = false;
        repaint();
        return;
      }

      if ("Error".equals(ret) || "OutOfMemory".equals(ret)) {
        // error or out of memory occurs
        imageLoadFailed = true;
        imageLoading = false;
        repaint();
        return;
      }

      // 状态为自上一个预览加载开始未更改过，即并没有重复
      if (imgID == imageID) {
        imageLoading = false;

        if (ret instanceof BufferedImage) {
          imagePanel.setImage((BufferedImage) ret);
        } else if (ret instanceof BufferedImage[]) {
          BufferedImage[] bufferedImage = (BufferedImage[]) ret;
          // Set image
          imagePanel.setImage(bufferedImage[0], bufferedImage[1]);
        }

        // fit the picture to screen
        if (autofit) {
          // A newly shown image is refitted when auto-fit mode is active.
          adjustZoomScale();
        }
      }
    }
  }

}
