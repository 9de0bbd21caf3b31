/*
 * A dialog, modal when asked, that edits permissions for roles and users. The left tree lists
 * roles and users loaded from PolicyDataManager, and the right list shows one checkbox per policy
 * definition. Selecting a tree node loads that name's permission map into the checkboxes, and each
 * click on a checkbox rewrites that name's map in policyTable, the in-memory copy of the system
 * policy. OK writes every policyTable entry back through PolicyDataManager.updatePolicy and
 * closes, while Cancel closes without writing. Permission levels are strings in which a number
 * above 1 counts as granted, and this dialog writes 2 for granted and 0 for not granted.
 */
package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PolicyDialog extends JDialog implements StateChangeListener{
	private static final long serialVersionUID = -4828431103039784773L;
	private EventListenerList listenerList = new EventListenerList();
	public static int TYPE_ROLE = 0;
	public static int TYPE_USER = 1;
    public static ImageIcon ICON_ROLE = ResourceLoader.getImageIcon("/images/policy/rolenode.png");
    public static ImageIcon ICON_USER = ResourceLoader.getImageIcon("/images/policy/usernode.png");

    
    private SystemParam param = SystemParam.getInstance();
	private JLabel leftLabel = new JLabel();
	private JLabel rightLabel = new JLabel();
    private JScrollPane leftScroll = new JScrollPane();
    private JScrollPane rightScroll = new JScrollPane();
    private JButton cancelButton = new JButton();
    private JButton okButton = new JButton();
    private JTree leftTree;
    private MutableList rightList = new MutableList();
    /**
     * Name to preselect in the tree; when it is null, the first row is selected instead.
     */
    private String selUser = null;
    private Vector users = null;
    /**
     * Policy ids in the order they appear in the right list; initList uses this array unless the
     * English locale is active.
     */
    private int[] keys_cn = {10,100,19,6,101,102,1,8,4,13,14,2,23,24,17,103,104};
    /**
     * Used for the English locale; same order as keys_cn with two more ids placed before the last
     * one.
     */
    private int[] keys_en = {10,100,19,6,101,102,1,8,4,13,14,2,23,24,17,103,15,16,104};
    /**
     * Linked entries: checking peJTPDelete also checks the other two, and they cannot be unchecked
     * while it stays checked.
     */
    private PolicyElement peJTPDelete = null;
    private PolicyElement peJTPParamModify = null;
    private PolicyElement peJobResource = null;
    private DefaultMutableTreeNode roleParentNode = null;
    private DefaultMutableTreeNode userParentNode = null;
    /**
     * Maps a role or user name to its permissions, keyed by policy id as a string with the level
     * as a string; it starts as the system policy and collects edits until OK.
     */
    private HashMap<String, HashMap<String, String>> policyTable = new HashMap<String, HashMap<String, String>>();
    /**
     * True while a folder node is selected or nothing is selected; mouse clicks on the list are
     * ignored then.
     */
    private boolean isFolder = true;
    
	public PolicyDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // Any failure while building is printed and swallowed, so the dialog is still created but
        // may be only partly built.
        try {
            jbInit();
            initUI();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	public PolicyDialog(Frame frame, String title, String user, boolean modal) {
        super(frame, title, modal);
        // selUser must be set before jbInit, because initTree reads it to choose the first
        // selection.
        this.selUser = user;
        try {
            jbInit();
            initUI();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Lays out the labels above the tree and the list in two equally weighted columns, with the
	 * button row spanning both, and then loads data. The order matters: policyTable and the list
	 * contents must exist before initTree, because setting the initial tree selection fires the
	 * listener that fills the checkboxes from them.
	 */
	private void jbInit() throws Exception {
        leftLabel.setText(param.getResourceString("policy.ManageRole"));
        rightLabel.setText(param.getResourceString("policy.ManageObject"));
        okButton.setText(param.getResourceString("dialog.OK"));
        cancelButton.setText(param.getResourceString("dialog.Cancel"));
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        contentPane.add(leftLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 10, 5, 0), 0, 0));
        contentPane.add(leftScroll, new GridBagConstraints(0, 1, 1, 1, 0.5, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));
        contentPane.add(rightLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0));
        contentPane.add(rightScroll, new GridBagConstraints(1, 1, 1, 1, 0.5, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 5, 5, 10), 0, 0));
        contentPane.add(ControlUtil.createButtonPane(new JButton[] {okButton,cancelButton}), new GridBagConstraints(0, 2, 2,
            1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10,0,10,10), 0, 0));
        
        rightScroll.getViewport().add(rightList, null);
        policyTable = PolicyDataManager.getSystemPolicy();
        initList();
        initTree();
        
        rightList.setCellRenderer(new CheckListCellRenderer());
        
        okButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                okButton_actionPerformed();
            }
        });

        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	cancelButton_actionPerformed(e);
            }
        });
              
        rightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rightList.setBorder(new EmptyBorder(0,4,0,0));
        rightList.addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e){
        		if (isFolder)
        			return;
        		// locationToIndex returns -1 only for an empty list; a click below the last row
        		// maps to the last row.
        		int index = rightList.locationToIndex(e.getPoint());
        		Object obj = leftTree.getLastSelectedPathComponent();
        		// Nodes named administrator or Administrators are locked: a click only re-checks
        		// the box and leaves policyTable unchanged.
        		boolean fixed = false;
        		if(obj instanceof FunNode){
        			String name = ((FunNode)obj).getText();
        			if (name.equals("administrator")) {
        				fixed = true;
        			}
        			else if (name.equals("Administrators")) {
        				fixed = true;
        			}
        			else fixed = false;
        		}
        		if (index >= 0 && index <= rightList.getContents().size()) {
        			PolicyElement pe = (PolicyElement) rightList.elementAt(index);
        			// administrator entries always keep every permission
        			if (fixed) {
        				pe.setSelected(true);
        				return;
        			}
	                Rectangle rect = rightList.getCellBounds(index,index);
        			// Toggle first; the loop below turns the box back on when any role of this
        			// name already stores a level above 1 for the id, so a role holding "2" keeps
        			// it checked.
        			pe.setSelected(!pe.isSelected());
	        		Vector<String>v = PolicyDataManager.getUserRoles(((FunNode)obj).getText()); 
	        		for (String role : v) {
	        			HashMap<String, String> ptable = policyTable.get(role);
	        			String userRole = ptable == null ? null : ptable.get(String.valueOf(pe.getID()));
	        			if(userRole!=null&&Integer.parseInt(userRole)>1) 
	        					pe.setSelected(true);
	        		}
	        		// When the delete entry becomes checked, the repaint area is widened to this
	        		// row and the two rows after it.
	        		if (pe.isSelected() && pe == peJTPDelete) {
	        			peJTPParamModify.setSelected(true);
	        			peJobResource.setSelected(true);
		                rect = rightList.getCellBounds(index,index+2);	        			
	        		}else if((pe == peJTPParamModify || pe == peJobResource) && peJTPDelete.isSelected()) {
	        			pe.setSelected(true);
	        		}
	                rightList.repaint(rect);
	                // The new state of every checkbox is then stored for the selected name.
	                updatePolicyTable();
		        }
        	}
        });
    }
	
	/**
	 * Installs the shared ECButtonUI delegate on both buttons.
	 */
	private void initUI() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
	    ui.installButtonUI(cancelButton);
	    ui.installButtonUI(okButton);
	}
	
    /**
     * Unchecks every entry without touching policyTable.
     */
    private void clearRightListState() {
		int sz = rightList.getContents().size();
		for (int i = 0; i < sz; i++) {
			PolicyElement pe = (PolicyElement) rightList.elementAt(i);
			pe.setSelected(false);
		}
	}
	
	/**
	 * Builds a hidden root with a role folder and a user folder, each holding FunNode leaves in
	 * the order PolicyDataManager returns them. It expands everything and adds the selection
	 * listener before choosing the first selection, so that choice already fills the list.
	 */
	private void initTree() {
		Vector roles = PolicyDataManager.getSystemRoleList();
		users = PolicyDataManager.getSystemUserList();
        
		FunNode node;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        roleParentNode = new DefaultMutableTreeNode(param.getResourceString("policy.Role"));
        int n = roles.size();
        for (int i = 0; i < n; i++) {
        	node = new FunNode((String) roles.elementAt(i), TYPE_ROLE);
            roleParentNode.add(node);
        }
        root.add(roleParentNode);
        
        userParentNode = new DefaultMutableTreeNode(param.getResourceString("policy.User"));
        int z = users.size();
        for (int i = 0; i < z; i++) {
        	node = new FunNode((String) users.elementAt(i), TYPE_USER);
        	userParentNode.add(node);
        }
        root.add(userParentNode);
        
        leftTree = new PolicyTree(root);
        leftTree.setRootVisible(false);
        // expandAllNode calls leftTree, so it must run after the tree is created.
        expandAllNode(new TreePath(root));
        leftTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                // Roles are read from policyTable, which includes edits made in this dialog. Users
                // are read from policyTable when it has an entry, else loaded from PolicyDataManager.
                Object obj = leftTree.getLastSelectedPathComponent();
                TreePath currentSelection = leftTree.getSelectionPath();
                if(obj instanceof FunNode){
                	isFolder = false;
                	rightList.setEnabled(true);
                	String key =((FunNode)obj).getText();
                	HashMap<String, String> ptable = null;
                	if (((FunNode) obj).isRole()) {
                		ptable = policyTable.get(key);
                	}else {
                		ptable = policyTable.get(key);
                		if (ptable == null)
                			ptable = PolicyDataManager.getUserPermission(key);
                	}
                	if (ptable == null) {
                		int n = rightList.getContents().size();
                		for (int i = 0; i < n; i++) {
                			PolicyElement pe = (PolicyElement) rightList.getContents().elementAt(i);
                			pe.setSelected(false);
                		}
                	}
                	else {
                		int n = rightList.getContents().size();
                		for (int i = 0; i < n; i++) {
                			PolicyElement pe = (PolicyElement) rightList.getContents().elementAt(i);
                			// A stored level above 1 checks the box: "2" checks it, while "1", "0"
                			// or a missing id leaves it unchecked.
                			Object permissionValue = ptable.get(String.valueOf(pe.getID()));
                			if (permissionValue != null) {
		                		if (Integer.parseInt((String)permissionValue) > 1) {
		                			pe.setSelected(true);
		                		}
		                		else {
		                			pe.setSelected(false);
		                		}
                			}
                			else pe.setSelected(false);
                		}                	
                	}
                	// updateUI reinstalls the list's UI delegate, which also repaints the changed
                	// checkboxes.
                	rightList.updateUI();
                }else{
                	isFolder = true;
                	rightList.setEnabled(false);
                	clearRightListState();
                }
            }          
        });
        // When the name is not found, findInPath returns null and the selection is cleared
        // instead.
        if (selUser != null) {
        	TreePath path = findInPath(new TreePath(root), selUser);
        	leftTree.setSelectionPath(path);
        	leftTree.scrollPathToVisible(path);
        }
        else leftTree.setSelectionInterval(0,0);
        leftScroll.getViewport().add(leftTree, null);
    }			
	
	/**
	 * Depth-first search in pre-order that returns the path to the first node whose toString
	 * equals target, or null. Roles are visited before users, so a role sharing the user's name is
	 * found first.
	 */
	private TreePath findInPath(TreePath treePath, String target) {
		Object object = treePath.getLastPathComponent();
		if (object == null)
			return null;
		String value = object.toString();
		if (target.equals(value))
			return treePath;
		if (((DefaultMutableTreeNode)object).getChildCount() >= 0) {
			Enumeration<?> e = ((DefaultMutableTreeNode)object).children();
			while (e.hasMoreElements()) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = treePath.pathByAddingChild(n);
				path = findInPath(path, target);
				if (path != null)
					return path;
			}
		}
		return null;
	}
	
	/**
	 * Adds one unchecked PolicyElement per key, in key order, for each PolicyUnit from
	 * Policy.getPolicyDef whose id matches. A key with no matching unit adds nothing, and an id
	 * matched by several units adds one row per match. For example, keys_cn starts with 10, so the
	 * unit with id 10 becomes the first row.
	 */
	private void initList() {
		int[] keys = keys_cn;
		if (param.isEnglishLocale())
			keys = keys_en;
		Vector v = Policy.getPolicyDef();
		int n = v.size();
		for (int i = 0; i < keys.length; i ++) {			
			for (int j = 0; j < n; j++) {
				PolicyUnit pu = (PolicyUnit) v.elementAt(j);
				if (pu.getId() == keys[i]) {
					PolicyElement pe = new PolicyElement(pu.getName(), pu.getId());
					rightList.getContents().addElement(pe);
				}
			}
		}
    }
    
    
    /**
     * Walks the whole subtree under parent and expands children before their parent.
     */
    private void expandAllNode(TreePath parent) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			Enumeration<?> e = node.children();
			while (e.hasMoreElements()) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAllNode(path);
			}
		}
		leftTree.expandPath(parent);
	}
    
    /**
     * Replaces the selected name's map with a new one covering every list entry, "2" for checked
     * and "0" for unchecked, so ids absent before are written as well. Nothing happens when a
     * folder node is selected.
     */
    private void updatePolicyTable() {
        Object obj = leftTree.getLastSelectedPathComponent();
		if(obj instanceof FunNode){
			HashMap<String, String> ptable = new HashMap<String, String>();
			int n = rightList.getContents().size();
			for (int i = 0; i < n; i++) {
				PolicyElement pe = (PolicyElement)rightList.elementAt(i);
				int hit = pe.isSelected()?2:0;
				ptable.put(String.valueOf(pe.getID()), String.valueOf(hit));
			}
			String name = ((FunNode)obj).getText();
			if (policyTable.get(name) != null) {
				policyTable.remove(name);
			}
			policyTable.put(name, ptable);
		}
    }
    
    
    /**
     * One checkbox row holding the label, the policy id it stands for and the checked state, which
     * the renderer draws and updatePolicyTable reads.
     */
    class PolicyElement {
		String text;

		int id;

		boolean selected;

		public PolicyElement(String text, int id) {
			this.text = text;
			this.id = id;
			selected = false;
		}

		public void setSelected(boolean b) {
			selected = b;
		}

		public boolean isSelected() {
			return selected;
		}

		public String getText() {
			return text;
		}

		public int getID() {
			return id;
		}
	}
    
    /**
     * One JCheckBox is reused to paint every row; its tick comes from the PolicyElement rather
     * than from list selection, and it is greyed out whenever the list is disabled.
     */
    class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {
		public CheckListCellRenderer() {
			setBackground(UIManager.getColor("List.textBackground"));
			setForeground(UIManager.getColor("List.textForeground"));
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
			setEnabled(list.isEnabled());
			if (value instanceof PolicyElement) {
				PolicyElement pe = (PolicyElement) value;
				setSelected(pe.isSelected());
				setFont(list.getFont());
				setText(pe.getText());
			}
			return this;
		}
	}
	
	/**
	 * Writes every entry in policyTable, including entries loaded at start and never edited. Each
	 * map becomes "id,level" pairs joined by ";", so {10=2, 1=0} gives "10,2;1,0" in HashMap
	 * order. The type passed is 0 when the name is in the system user list and 1 otherwise, and an
	 * empty map is written as an empty string.
	 */
	void okButton_actionPerformed() {
		Vector systemUserList = PolicyDataManager.getSystemUserList();
		Iterator<Map.Entry<String, HashMap<String, String>>> iter = policyTable.entrySet().iterator(); 
		while (iter.hasNext()) { 
		    Map.Entry<String, HashMap<String, String>> entry = iter.next(); 
            StringBuilder sb = new StringBuilder();
		    String name = entry.getKey();
		    int type = PolicyDataManager.isUser(systemUserList, name) ? 0 : 1;
		    HashMap<String, String> map2 = entry.getValue();
		    Iterator<Map.Entry<String, String>> iter2 = map2.entrySet().iterator();
		    while (iter2.hasNext()) {
		        Map.Entry<String, String> entry2 = iter2.next();
		        sb.append(entry2.getKey()).append(",");
		        sb.append(entry2.getValue()).append(";");
		    }
		    String permission = sb.toString();
		    if (permission.endsWith(";"))
		    	permission = permission.substring(0,permission.length()-1);
		    PolicyDataManager.updatePolicy(permission, type, name); 
		} 
		dispose();
	}
	
	void cancelButton_actionPerformed(ActionEvent e) {
		dispose();
	}
	
	public void addStateChangeListener(StateChangeListener cl) {
    	listenerList.add(StateChangeListener.class, cl);
    }

	/**
	 * For event type 3 only, reloads the checkboxes for the current tree selection the way the
	 * tree listener does. Users are read from PolicyDataManager directly, so edits held in
	 * policyTable for a user are not shown.
	 */
	public void stateHasChanged(StateChangeEvent e) {
		if (e.getType() == 3) {
            Object obj = leftTree.getLastSelectedPathComponent();
            TreePath currentSelection = leftTree.getSelectionPath();
            if(obj instanceof FunNode){
            	isFolder = false;
            	rightList.setEnabled(true);
            	String key =((FunNode)obj).getText();
            	HashMap<String, String> ptable = null;
            	if (((FunNode) obj).isRole()) {
            		ptable = policyTable.get(key);
            	}else {
            		ptable = PolicyDataManager.getUserPermission(key);
            	}
            	if (ptable == null) {
            		int n = rightList.getContents().size();
            		for (int i = 0; i < n; i++) {
            			PolicyElement pe = (PolicyElement) rightList.getContents().elementAt(i);
            			pe.setSelected(false);
            		}
            	}
            	else {
            		int n = rightList.getContents().size();
            		for (int i = 0; i < n; i++) {
            			PolicyElement pe = (PolicyElement) rightList.getContents().elementAt(i);
            			Object permissionValue = ptable.get(String.valueOf(pe.getID()));
            			if (permissionValue != null) {
	                		if (Integer.parseInt((String)permissionValue) > 1) {
	                			pe.setSelected(true);
	                		}
	                		else {
	                			pe.setSelected(false);
	                		}
            			}
            			else pe.setSelected(false);
            		}                	
            	}
            	rightList.updateUI();
            }else{
            	isFolder = true;
            	rightList.setEnabled(false);
            	clearRightListState();
            }
		}
	}
}
