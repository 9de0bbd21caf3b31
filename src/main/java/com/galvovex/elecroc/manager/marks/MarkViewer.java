/*
 * Lets the user browse and delete server-side marks in one window, with a list on the left and a
 * details panel above a scalable preview on the right. refresh reloads the list from
 * MarkDataManager; selecting an entry shows its preview image and details, which the MarkUnit
 * fetches on first use. Delete confirms with the user, asks the server to remove the selected mark
 * and drops it from the list only when the server reports success, while the scale box rezooms the
 * preview. updateFrameTitle keeps the title in step with the selection after each preview,
 * deletion and refresh.
 */
package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.ViewerScrollPane;
import com.galvovex.elecroc.common.widget.plaf.ECBitButton;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MarkViewer extends JFrame {

	private JPanel titlePane;

	private JPanel contentPane;

	/**
	 * Both resource strings are read once, when the class loads, so a later language change does
	 * not alter them.
	 */
	public final static String wholePageScale = SystemParam
	        .getInstance().getResourceString("job.FileViewer.WholePage");
	
	public final static String frameTitle = SystemParam.getInstance()
			.getResourceString("framework.MainFrame.markmanager");

    private SystemParam param = SystemParam.getInstance();

    JToolBar toolbar = new JToolBar();

    JComboBox scaleBox = new JComboBox();

    ECBitButton refreshButton = new ECBitButton(ResourceLoader
            .getImageIcon("/images/mark/icon_refresh.png"));

    ECBitButton deleteButton = new ECBitButton(ResourceLoader
            .getImageIcon("/images/mark/icon_delete.png"));

    MutableList markList = new MutableList();

    JScrollPane markListScrollPane = new JScrollPane(markList);

    JSplitPane mainSplitPane = new JSplitPane();

    JSplitPane centerSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    MarkInfoPanel markInfoPane = new MarkInfoPanel();

    JScrollPane markInfoScrollPane = new JScrollPane(markInfoPane);

    ViewerScrollPane previewScrollpane = new ViewerScrollPane();

    public MarkViewer() {
        try {
            jbInit();
            this.setIconImage(ResourceLoader
                    .getImage("/images/framework/mainframe.gif"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JPanel createHeaderpane() {
        return new CommonHeaderPane(param.getString("framework.MainFrame.markmanager", "标记管理器"), null);
    }

    private void jbInit() throws Exception {
    	this.titlePane = createHeaderpane();
    	this.titlePane.setPreferredSize(new Dimension(700, 200));
        // createCtrlPane fills and returns this same toolbar field, so the assignment keeps the
        // existing instance.
        this.toolbar = createCtrlPane();
        this.toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        this.toolbar.setFloatable(false);
        ControlUtil.setStyle(this.toolbar, "ToolBarWithBackgroundStyle1");

        this.markInfoPane.setBorder(null);
        // The preview recomputes its zoom every time its scroll pane is resized.
        this.previewScrollpane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                previewScrollpane.zoom();
            }
        });

        this.markList.setCellRenderer(new MarkListCellRenderer());
        this.markList.setFixedCellHeight(25);
        // Single selection keeps getSelectedValue unambiguous for preview, delete and the title.
        this.markList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        this.centerSplitPane.add(markInfoScrollPane, JSplitPane.TOP);
        this.centerSplitPane.add(previewScrollpane, JSplitPane.BOTTOM);
        this.centerSplitPane.setDividerLocation(225);
        this.centerSplitPane.setDividerSize(10);

        this.mainSplitPane.add(markListScrollPane, JSplitPane.LEFT);
        this.mainSplitPane.add(centerSplitPane, JSplitPane.RIGHT);
        this.mainSplitPane.setDividerLocation(165);
        this.mainSplitPane.setOneTouchExpandable(true);
        this.mainSplitPane.setBorder(BorderFactory
        		.createEmptyBorder(5, 5, 5, 5));

        // The first entry is the localized whole-page label, which parseScale maps to 0; the
        // percentages map to factors, so "75%" gives 0.75.
        this.scaleBox.addItem(wholePageScale);
        this.scaleBox.addItem("25%");
        this.scaleBox.addItem("50%");
        this.scaleBox.addItem("75%");
        this.scaleBox.addItem("100%");
        this.scaleBox.addItem("200%");
        this.scaleBox.setSelectedIndex(0);

        // Listeners are attached after the combo box is filled, so the initial selection above
        // triggers no zoom.
        eventHandler();
        
        updateFrameTitle();

    	contentPane = new ECGridPanel();
    	this.contentPane.setLayout(new GridBagLayout());
    	
    	// A one-column grid holds the header, toolbar, split pane and separator in rows 0 to 3;
    	// only the split pane has vertical weight, so it takes all the extra height.
    	this.contentPane.add(titlePane, new GridBagConstraints(0, 0, 1, 1,
    			1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
    			new Insets(0, 0, 0, 0), 0, 0));
    	this.contentPane.add(toolbar, new GridBagConstraints(0, 1, 1, 1,
    			1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
    			new Insets(0, 0, 0, 0), 0, 0));
    	this.contentPane.add(mainSplitPane, new GridBagConstraints(0, 2, 1, 1,
    			1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
    			new Insets(0, 0, 0, 0), 0, 0));
    	
    	this.contentPane.add(ECGridPanel.createSeparatorPane(-1, 2), new GridBagConstraints(0, 3, 1, 1,
    			1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
    			new Insets(0, 0, 0, 0), 0, 0));
    	
    	ControlUtil.setStyle(this.contentPane, "GridPanelStyle");
    	
    	this.getContentPane().add(contentPane, BorderLayout.CENTER);
    }

    private JToolBar createCtrlPane() {
        refreshButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        toolbar.add(refreshButton, null);
        toolbar.add(deleteButton, null);
        toolbar.add(new JLabel(ResourceLoader
                .getImageIcon("/images/mark/icon_lens.png")));
        toolbar.add(scaleBox, null);

        refreshButton.setToolTipText(param.getResourceString("command.refresh"));
        deleteButton.setToolTipText(param.getResourceString("command.delete"));

        return toolbar;
    }

    private void eventHandler() {
        markList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while a selection is still changing, and a null value,
                // which arrives when the selection is cleared.
                if (!e.getValueIsAdjusting()) {
                    MarkUnit mark = (MarkUnit) markList.getSelectedValue();
                    if (mark != null) {
                        preview(mark);
                        setMarkInfo(mark);
                    }
                }
            }
        });
        scaleBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A scale change applies at once only while a mark is selected; otherwise the next
                // preview call reads the box and applies it.
                if (markList.getSelectedValue() != null) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    String s = (String) scaleBox.getSelectedItem();
                    previewScrollpane.setScale(parseScale(s));
                    previewScrollpane.zoom();
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // On success the preview and details are cleared and the title reset, because the
                // deleted mark was the selection.
                if (deleteMark()) {
                    previewScrollpane.clearImage();
                    markInfoPane.setMark(null);
                    updateFrameTitle();
                }
            }
        });
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
    }

    /**
     * Returns true only when the user confirms and the server reports success; cancelling or a
     * server failure leaves the list as it was.
     */
    public boolean deleteMark() {
        MarkUnit mark = (MarkUnit) markList.getSelectedValue();
        if (mark != null) {
            int result = JOptionPane.showConfirmDialog(this, SystemParam
                    .getInstance().getResourceString("mark.AlertDeleteMark"),
					MarkViewer.frameTitle, JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                boolean b = MarkDataManager.deleteMark(mark);
                if (b) {
                    markList.removeElement(mark);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any label other than the five percentages, including the whole-page entry, gives 0.
     */
    public static float parseScale(String s) {
        if (s.equals("25%"))
            return 0.25f;
        else if (s.equals("50%"))
            return 0.5f;
        else if (s.equals("75%"))
            return 0.75f;
        else if (s.equals("100%"))
            return 1.0f;
        else if (s.equals("200%"))
            return 2.0f;
        else
            return 0;
    }

    public void initData() {
        refresh();
    }

    /**
     * Loads the image first, then reapplies the box's current scale, so a newly selected mark
     * opens at the zoom already chosen; a null URL leaves the previous image showing.
     */
    public void preview(MarkUnit obj) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        URL url = obj.getImageURL();
		if (url != null)
			previewScrollpane.setImage(url);

        updateFrameTitle();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        String s = (String) scaleBox.getSelectedItem();
        previewScrollpane.setScale(parseScale(s));
        previewScrollpane.zoom();
    }

    public void setMarkInfo(MarkUnit obj) {
        // getMarkInfo may contact the server on first use, and a null result blanks the panel.
        markInfoPane.setMark(obj.getMarkInfo());
    }

    public void refresh() {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The whole list is rebuilt from one server request, the details panel is blanked, and the
        // title is updated last to match the reloaded list.
        markList.removeAllElements();
        markList.addElements(MarkDataManager.getMarkList());
        markInfoPane.setMark(null);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        updateFrameTitle();
    }

    public void updateFrameTitle() {
    	// Appends the selected mark's name after "--", giving "<title>--logo.pdf"; with nothing
    	// selected only the base title shows.
    	MarkUnit mark = (MarkUnit)markList.getSelectedValue();
    	if(mark == null)
    		setTitle(frameTitle);
    	else 
    		setTitle(frameTitle + "--" + mark.getName());
    }
}
