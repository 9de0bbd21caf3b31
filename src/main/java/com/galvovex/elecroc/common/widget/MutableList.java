/*
 * A JList backed by a DefaultListModel, with helpers that add, remove, copy and search elements
 * through that model. On macOS it also installs a key listener so A, when KeyboardUtil reports the
 * control key, selects every row.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.KeyboardUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class MutableList extends JList {
    public MutableList() {
        super(new DefaultListModel());
        installDefaultLisnter();
    }

    /**
     * Casts the current model, so it fails if setModel has installed a model that is not a
     * DefaultListModel.
     */
    public DefaultListModel getContents() {
        return (DefaultListModel) getModel();
    }

    public Object elementAt(int i) {
        return getContents().elementAt(i);
    }

    @SuppressWarnings("unchecked")
    public void addElements(List data) {
        if (data != null) {
            int n = data.size();

            for (int i = 0; i < n; i++) {
                getContents().addElement(data.get(i));
            }
        }
    }

    public void addElement(Object obj) {
        getContents().addElement(obj);
    }

    public void addElements(Object[] objs) {
        DefaultListModel model = getContents();
        for (Object o : objs) {
            model.addElement(o);
        }
    }

    /**
     * Indexes outside 0..size-1 are ignored instead of throwing.
     */
    public void removeElementAt(int index) {
        if (index > -1 && index < getContents().size()) {
            getContents().removeElementAt(index);
        }
    }

    @SuppressWarnings("unchecked")
    public Vector getData() {
        Vector v = new Vector();

        for (int i = 0; i < getContents().size(); i++) {
            v.addElement(getContents().elementAt(i));
        }

        return v;
    }

    public void removeElement(Object obj) {
        getContents().removeElement(obj);
    }

    public void removeAllElements() {
        getContents().removeAllElements();
    }

    /**
     * dist selects case-sensitive matching and false compares ignoring case. Non-String elements
     * are skipped, a null element gives false, and the scan stops at the first match.
     */
    public boolean elementIsExist(String element, boolean dist) {
        if (element == null) {
            return false;
        }

        boolean b = false;
        int n = getContents().size();

        for (int i = 0; i < n; i++) {
            Object obj = getContents().elementAt(i);

            if (obj instanceof String) {
                if (dist) {
                    if (element.equals(obj)) {
                        b = true;

                        break;
                    }
                } else {
                    if (element.equalsIgnoreCase((String) obj)) {
                        b = true;

                        break;
                    }
                }
            }
        }

        return b;
    }

    /**
     * Adds the listener only when SystemParam reports macOS; on other systems the list keeps its
     * default key handling.
     */
    private void installDefaultLisnter() {
        if (SystemParam.getInstance().isMacOS()) {
            addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    int code = evt.getKeyCode();

                    switch (code) {
                    case KeyEvent.VK_A:
                        if (KeyboardUtil.isControlDown(evt)) {
                            int size = getModel().getSize();

                            // An empty list is left untouched; otherwise the whole range 0..size-1
                            // is selected.
                            if (size > 0) {
                                setSelectionInterval(0, size - 1);
                            }
                        }

                        break;
                    }
                }
            });
        }
    }
}
