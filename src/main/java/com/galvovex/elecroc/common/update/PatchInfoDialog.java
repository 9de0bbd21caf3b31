/*
 * A modal dialog that lists the locally stored patches from UpdateManager.getLocalePatchs and
 * shows the selected one in a read-only PatchFileEditor. The constructors build the widgets, fill
 * the list and then register the selection listener. This order means the first entry is selected
 * and displayed directly, before the listener exists. Later selection changes reach the viewer
 * through ViewPatchInfoListener. The header pane and title are static, built once and shared by
 * every instance.
 */
package com.galvovex.elecroc.common.update;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PatchInfoDialog extends JDialog {
    private static final long serialVersionUID = -8321705503214366263L;

    private JButton closeButton;
    private JPanel btnPane;
    private JScrollPane listScrollPane;
    private JList infoList;
    private PatchFileEditor patchFileView;

    /**
     * The same list that fills the JList model, so list indexes and this list's indexes line up.
     */
    private List<PatchInfo> patchInfoList;

    private static SystemParam param = SystemParam.getInstance();

    private static final String TITLE = param.getString("common.update.updatelist", "Update List");
    /**
     * A single header component is created for the class and added to each dialog's content pane.
     */
    private static final CommonHeaderPane HEADERPANE = new CommonHeaderPane(TITLE, null);

    /**
     * The order matters: updatePatchInfoList needs infoList and patchFileView, which
     * initComponents creates, and listeners are added only after the first selection is made.
     */
    public PatchInfoDialog(Frame owner) {
        super(owner, TITLE, true);

        initComponents();
        updatePatchInfoList();
        regListeners();
    }

    public PatchInfoDialog(Dialog owner) {
        super(owner, TITLE, true);

        initComponents();
        updatePatchInfoList();
        regListeners();
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Create patch infomation list panel
        infoList = new JList();
        // Single selection keeps getSelectedValue tied to exactly one patch shown in the viewer.
        infoList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listScrollPane = new JScrollPane(infoList);

        // Create buttons
        closeButton = new JButton(param.getString("command.close", "Close"));

        btnPane = new JPanel();
        btnPane.add(closeButton);

        // Create patch info document viewer
        patchFileView = new PatchFileEditor();
        // The viewer is read-only; the dialog only displays patch details.
        patchFileView.setEditable(false);

        // Layout components
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
        panel.add(listScrollPane, BorderLayout.WEST);
        panel.add(patchFileView, BorderLayout.EAST);

        getContentPane().add(HEADERPANE, BorderLayout.NORTH);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(btnPane, BorderLayout.SOUTH);

        // Set look & feel
        UIUtil.installButtonUI(closeButton);

        // Config buttons
        UIUtil.configOkCancelButton(closeButton, closeButton);

        // Set transparent
        UIUtil.setAllTransparent(getContentPane(), false);

        // Sizes the dialog after every component has been added. Later list changes do not resize
        // it.
        pack();
    }

    /**
     * Register UI listeners
     */
    private void regListeners() {
        // Register patch list view
        infoList.addListSelectionListener(new ViewPatchInfoListener());
    }

    /**
     * Update the list of patch file
     */
    private void updatePatchInfoList() {
        // Update infoList
        DefaultListModel model = new DefaultListModel();
        patchInfoList = UpdateManager.getLocalePatchs();
        for (PatchInfo info : patchInfoList) {
            model.addElement(info);
        }
        infoList.setModel(model);

        // Update patch document
        if (patchInfoList != null) {
            if (!patchInfoList.isEmpty()) {
                infoList.setSelectedIndex(0);
                patchFileView.setPatchInfo(patchInfoList.get(0));
            }
        }
    }

    /**
     * View patch infomation action
     */
    class ViewPatchInfoAction extends AbstractAction implements MouseListener {
        /**
         * The action's label comes from the "command.browse" resource key, with "Browse" as the
         * fallback.
         */
        public ViewPatchInfoAction() {
            super(param.getString("command.browse", "Browse"));
        }

        /**
         * Ignores its event argument, so mousePressed can call it with null. With no selection it
         * does nothing; otherwise it opens the patch in a separate read-only editor inside a modal
         * message dialog.
         */
        public void actionPerformed(ActionEvent e) {
            Window win = PatchInfoDialog.this;
            PatchInfo info = (PatchInfo) infoList.getSelectedValue();
            if (info != null) {
                PatchFileEditor editor = new PatchFileEditor(info);
                editor.setEditable(false);
                JOptionPane.showMessageDialog(win, editor,
                        param.getString("common.update.updateinfo", "Update Infomation"), JOptionPane.PLAIN_MESSAGE);
            }
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            // Only a left-button double press opens the details. Single clicks and other buttons
            // are ignored.
            if (e.getClickCount() == 2) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    actionPerformed(null);
                }
            }
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseClicked(MouseEvent e) {
        }
    }

    /**
     * Show the selected patch in the patch document viewer
     */
    class ViewPatchInfoListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Skips intermediate events while a selection is still changing, so the viewer updates
            // once per final selection.
            if (!e.getValueIsAdjusting()) {
                Object object = infoList.getSelectedValue();
                // The value is null when the selection is cleared. The viewer then keeps showing
                // the last patch.
                if (object != null) {
                    patchFileView.setPatchInfo((PatchInfo) object);
                }
            }
        }
    }
}
