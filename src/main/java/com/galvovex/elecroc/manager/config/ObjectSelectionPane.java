/*
 * Shows the job columns as a checkbox list so the user can choose which ones go into the
 * quick-search setting held in ConfigData. Checked state is kept in selectionMap, apart from the
 * JList's own row highlight. The renderer draws each checkbox from that map. Mouse clicks, the
 * Space key, the two buttons and Ctrl+A change it, and each change repaints and notifies
 * ChangeListeners. setConfigData loads the column names and the saved indexes, saveConfig writes
 * the checked indexes back, and checkParam rejects an empty choice. setConfigData must run before
 * saveConfig, because only it sets configData.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.components.AreaSelectionList;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.importjob.common.JobInfoManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 维护、配置中的多选组件类
 */
public class ObjectSelectionPane<T> extends JPanel implements ActionListener, MouseListener, IConfigable
{
    private static final long    serialVersionUID = 5304665996175516456L;
    /**
     * Shared with mousePressed, which uses its checkbox width to tell a checkbox click from a row
     * click.
     */
    private ObjectSelectionStateRenderer renderer;

    /**
     * The model must stay a DefaultListModel, because setObjects casts to it.
     */
    private JList                objectList       = new AreaSelectionList(new DefaultListModel());

    private JScrollPane          scrollPane       = new JScrollPane(objectList);

    private JButton              selectAllButton  = new JButton(SystemParam.getInstance().getString("word.selectAll", "全选"));

    private JButton              selectNoneButton = new JButton(SystemParam.getInstance().getString("command.clear", "清除"));

    private Vector<Option>         objects          = new Vector<Option>();

    /**
     * Checked state for each list entry; setObjects gives every entry a key starting at false.
     */
    private Map<Object, Boolean> selectionMap     = new HashMap<Object, Boolean>();

    private JPanel               buttonCtrlPane   = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
    private ConfigData configData;
    
    /**
     * Next free grid row for addExtraComponent; rows 0 to 2 are taken by the scroll pane.
     */
    private int  extraCompY = 3;
    
    void init()
    {
        setLayout(new GridBagLayout());
        // The list spans rows 0 to 2 of column 0 and takes all extra space; the buttons stack in
        // column 1.
        add(scrollPane, new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
        add(selectAllButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        add(selectNoneButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                     GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        add(buttonCtrlPane, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                                   GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        renderer = new ObjectSelectionStateRenderer();
        objectList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        objectList.setCellRenderer(renderer);

        objectList.setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.getVerticalScrollBar().setUnitIncrement(22);

        scrollPane.setPreferredSize(new Dimension(250, 250));

        objectList.addMouseListener(this);

        // Space toggles the checkboxes of the highlighted rows.
        objectList.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggle-selection");
        objectList.getActionMap().put("toggle-selection", new AbstractAction()
        {
            private static final long serialVersionUID = 864766456260176317L;
            public void actionPerformed(ActionEvent e)
            {
                // The first highlighted row's flipped value is applied to every highlighted row.
                // For example, with A checked and B unchecked, b becomes false and both end up
                // unchecked.
                boolean b = false;

                Object[] selectedObjects = objectList.getSelectedValues();
                for (int i = 0; i < selectedObjects.length; i++)
                {
                    Object obj = selectedObjects[i];
                    if (i == 0)
                    {
                        b = !selectionMap.get(obj);
                    }
                    selectionMap.put(obj, b);
                }
                // With nothing highlighted, there is no repaint and no event.
                if (selectedObjects.length > 0)
                {
                    objectList.repaint();
                    fireSelectionChanged();
                }
            }
        });

        selectAllButton.addActionListener(this);
        selectNoneButton.addActionListener(this);

        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+A work while any component in the window has focus.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK), "select-all");
        getActionMap().put("select-all", new AbstractAction()
        {
            private static final long serialVersionUID = -54313751313110131L;
            public void actionPerformed(ActionEvent e)
            {
                selectAll();
            }
        });
        
         // At construction objects is an empty vector, so this only resets the model and the map.
         if(objects!=null){
             setObjects(objects);
         }
         
        // Skips the custom button UI when shown in a GUI builder.
        if (!Beans.isDesignTime())
        {
            ECButtonUI ec = ECButtonUI.getDefaultButtonUI();
            ec.installButtonUI(selectAllButton);
            ec.installButtonUI(selectNoneButton);
        }
        UIUtil.setAllTransparent(this,false);
    }

    
    

    public ObjectSelectionPane()
    {
        init();
    }
    
    /**
     * Parses the space-separated index string saved by saveConfig. For example, "0 3 " gives [0,
     * 3], because split drops trailing empty tokens. An empty string gives null, an inner empty
     * token leaves 0 in its slot, and a non-number token throws NumberFormatException.
     */
    int[] getQuickSearchColumn(){
        String s = configData.getQuickSearchColumn();
        if(!s.equals("")){
            String[] col = s.split(" ");
            int[] res = new int[col.length];
            for(int i=0;i<col.length;i++){
                if(!col[i].equals("")){
                    res[i] = Integer.valueOf(col[i]);
                }
            }    
            return res;
        }
        return null;
    }
    
    
    
    /**
     * Both buttons share this handler: the Select All button sets every entry to true, and any
     * other source sets every entry to false.
     */
    public void actionPerformed(ActionEvent e)
    {
        Set<Entry<Object, Boolean>> set = selectionMap.entrySet();
        for (Entry<Object, Boolean> entry : set)
        {
            entry.setValue(e.getSource() == selectAllButton);
        }
        objectList.repaint();
        fireSelectionChanged();
    }

    /**
     * Goes through doClick so that selection follows the same path as a real button press,
     * including the change event.
     */
    public void selectAll()
    {
        selectAllButton.doClick(0);
    }

    public void selectNone()
    {
        selectNoneButton.doClick(0);
    }

    /**
     * Replaces the list contents and builds a fresh map, so all earlier checks are lost and every
     * entry starts unchecked.
     */
    public void setObjects(Vector<Option> v)
    {
        objects = v;
        DefaultListModel model = (DefaultListModel) objectList.getModel();
        model.removeAllElements();

        selectionMap = new HashMap<Object, Boolean>();
        for (Option obj : v)
        {
            selectionMap.put(obj, false);
            model.addElement(obj);
        }
    }

    /**
     * Supplies the text the renderer shows for each entry.
     */
    protected String getObjectName(T obj)
    {
        return obj.toString();
    }

    /**
     * Checks exactly the entries found in v2 by equals and unchecks all others.
     */
    public void setSelectedObjects(Vector<Option> v2)
    {
        Set<Entry<Object, Boolean>> set = selectionMap.entrySet();
        for (Entry<Object, Boolean> entry : set)
        {
            if (v2.contains(entry.getKey()))
            {
                entry.setValue(true);
            }
            else
            {
                entry.setValue(false);
            }
        }
        objectList.repaint();
        fireSelectionChanged();
    }

    /**
     * Returns model positions, not Option objects.
     */
    public List<Integer> getSelectedObjects()
    {
        ArrayList<Integer> selectedObjects = new ArrayList<Integer>();
        int n = objectList.getModel().getSize();
        for (int i = 0; i < n; i++)
        {
            Object obj = objectList.getModel().getElementAt(i);
            if (selectionMap.get(obj).equals(Boolean.TRUE))
            {
                selectedObjects.add(i);
            }
        }
        return selectedObjects;
    }
    
    /**
     * Returns the checked Option entries in list order.
     */
    public List<Option> getSelectObjects(){
        ArrayList<Option> selectedObjects = new ArrayList<Option>();
        int n = objectList.getModel().getSize();
        for (int i = 0; i < n; i++)
        {
            Object obj = objectList.getModel().getElementAt(i);
            if (selectionMap.get(obj).equals(Boolean.TRUE))
            {
                selectedObjects.add((Option)obj);
            }
        }
        return selectedObjects;
    }

    /**
     * Unknown entries count as unchecked.
     */
    public boolean isObjectSelected(T obj)
    {
        if (selectionMap.containsKey(obj) && selectionMap.get(obj))
        {
            return true;
        }
        return false;
    }

    public void addExtraCtrlButton(JButton button)
    {
        buttonCtrlPane.add(button);
        revalidate();
    }

    public void addExtraComponent(JComponent comp)
    {
        // Each call adds one full-width row below the earlier ones.
        add(comp, new GridBagConstraints(0, extraCompY++, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                         new Insets(6, 0, 0, 0), 0, 0));
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        objectList.setEnabled(enabled);
        selectAllButton.setEnabled(enabled);
        selectNoneButton.setEnabled(enabled);
        if (!enabled)
        {
            // Disabling clears only the row highlight; checkbox states are kept.
            objectList.clearSelection();
        }
    }

    public void addSelectionChangeListener(ChangeListener l)
    {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeSelectionChangeListener(ChangeListener l)
    {
        listenerList.remove(ChangeListener.class, l);
    }

    protected void fireSelectionChanged()
    {
        ChangeEvent e = new ChangeEvent(this);
        // Uses JComponent's listenerList; one event object is shared by all listeners in a round.
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class))
        {
            l.stateChanged(e);
        }
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
        int index = objectList.locationToIndex(e.getPoint());
        if (index == -1) return;
        // The x value is measured from the list's left edge, including its 5-pixel border. Clicks
        // past the checkbox width only highlight the row, as a normal JList does.
        if (e.getX() < renderer.getCheckBoxWidth())
        {
            T obj = (T) objectList.getModel().getElementAt(index);
            selectionMap.put(obj, !selectionMap.get(obj));
            objectList.repaint();
            fireSelectionChanged();
        }
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    /**
     * A single panel is reused for every cell: a checkbox on the left and a
     * DefaultListCellRenderer for the text.
     */
    class ObjectSelectionStateRenderer extends JPanel implements ListCellRenderer
    {
        private static final long    serialVersionUID = -3009597881232521636L;
        private JCheckBox            checkbox;
        private DefaultListCellRenderer renderer         = new DefaultListCellRenderer();

        public ObjectSelectionStateRenderer()
        {
            super(new BorderLayout());
            checkbox = new JCheckBox();
            add(checkbox, BorderLayout.WEST);
            add(renderer, BorderLayout.CENTER);
            setOpaque(false);
            checkbox.setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        }

        public int getCheckBoxWidth()
        {
            return checkbox.getPreferredSize().width;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus)
        {
            renderer
                    .getListCellRendererComponent(list, getObjectName((T) value), index, isSelected, cellHasFocus);

            // Opaque only when highlighted, so unselected rows show the transparent background.
            renderer.setOpaque(isSelected);
            // The checkbox follows selectionMap, not the JList highlight.
            checkbox.setSelected(selectionMap.get(value));
            checkbox.setEnabled(list.isEnabled());
            revalidate();
            return this;
        }
    }

    public Component getView()
    {
        return this;
    }

    /**
     * Option i takes position i, so an Option's index equals its list position. The saved indexes
     * can therefore be used directly with v.get; an index at or past the column count makes v.get
     * throw.
     */
    public void setConfigData(ConfigData cd)
    {
        configData = cd;
        Vector<Option> v = new Vector<Option>();
        String[] names = JobInfoManager.getJobColumns();
        for (int i=0;i<names.length;i++)
        {
            v.add(new Option(i,names[i]));
        }
        if(v!=null){
            setObjects(v);
        }
        
        int[] cols = getQuickSearchColumn();
        if(cols!=null){
            Vector<Option> v2 = new Vector<Option>();
            for(int i=0;i<cols.length;i++){
                v2.add(v.get(cols[i]));
            }
            setSelectedObjects(v2);
        }
    }

    /**
     * For example, checked options 0 and 3 are saved as "0 3 " with a trailing space, which
     * getQuickSearchColumn accepts.
     */
    public void saveConfig()
    {
        List<Option> sels = getSelectObjects();
        if(sels!=null){
            StringBuilder sb = new StringBuilder("");
            for(int m=0;m<sels.size();m++){
               sb.append(sels.get(m).getIndex()+" ");
            }
            configData.setQuickSearchColumn(sb.toString());
        }
    }
    
    public boolean checkParam(){
        List<Option> sels = getSelectObjects();
        // Shows a message and returns false when nothing is checked.
        if(sels!=null&&sels.size()==0){
            JOptionPane.showMessageDialog(this, SystemParam.getInstance().getString("word.chooseNotEmpty", "选择不能为空!")
                    , SystemParam.getInstance().getString("word.choose", "选择"),JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

}
