/*
 * Renders dot tree cells. The root is drawn as an empty shared label. Separation leaves show their
 * separation name with the resource icon, and the status icon when enabled. Page nodes show the
 * full or simplified TIFF name, following the current SystemParam setting. With showForeground,
 * text is green when finished (for a page, when all its children are finished) and amber
 * otherwise.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.icon.CompoundIcon;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class DotResourceTreeCellRenderer extends DefaultResTreeCellRender{
    
    /**
     * Shared by every instance, so the root row always renders blank.
     */
    private static final JLabel ROOT_CELLRENDERER = new JLabel();
    
    private SystemParam param;
    
    private boolean showStatusIcon = true;
    
    private boolean showForeground = false;
    
    /**
     * One instance is reused for every leaf, so its fields hold only the most recently rendered
     * separation.
     */
    private CompoundIcon compoundIcon;
    
    /**
     * The simplify-display setting seen at the previous render, compared on each call to detect a
     * change.
     */
    private boolean simplifyDisplay;
        
    private final Color finishColor = new Color(69,139,0);
    private final Color waitColor = new Color(238, 173, 14);
    
    public DotResourceTreeCellRenderer () {
        this(true,false);
    }
  
    public DotResourceTreeCellRenderer (boolean showForeground) {
        this (true,showForeground);
    }
    
    public DotResourceTreeCellRenderer (boolean showStatusIcon,boolean showForeground){
    	super();
        this.showStatusIcon = showStatusIcon;
        this.showForeground = showForeground;
        compoundIcon = new CompoundIcon();
        param = SystemParam.getInstance();
        this.simplifyDisplay = param.isSimplifyDisplay();
    }
        
    

    @SuppressWarnings("unchecked")
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel,
            boolean expanded,
            boolean leaf, int row,
            boolean hasFocus) {
        
        Icon icon = null;
        String text = null;
        if (tree.getModel().getRoot() == value){
            return ROOT_CELLRENDERER;
        }
        if (value instanceof DotJobResource){
            DotJobResource dotRes = ((DotJobResource)value);
            compoundIcon.jobResIcon = dotRes.getIcon();
            compoundIcon.statusIcon = showStatusIcon?dotRes.getStatusIcon():null;
            // No icon at all when the resource has none, even if a status icon exists.
            icon = compoundIcon.jobResIcon == null?null:compoundIcon;
            
            text = dotRes.getSeparation();
            if (showForeground)
                this.textNonSelectionColor = dotRes.getStatus()==JobResourceStatus.FINISH? this.finishColor:this.waitColor;
        }else{      
        	// A page counts as finished only if every child is FINISH; a page with no children
        	// counts as finished.
        	int n = tree.getModel().getChildCount(value);
              icon = null;
            if(param.isSimplifyDisplay()){
                text = ((DotPageJobResource)value).getSimplifiedTiffName();
            }else{
                text = ((DotPageJobResource)value).getTiffName();
            }
            
            if (showForeground){
                boolean isAllFinished = true;
                for (int i=0;i<n;i++){
                    DotJobResource dot = (DotJobResource)tree.getModel().getChild(value, i);
                    if (dot.getStatus()!=JobResourceStatus.FINISH){
                        isAllFinished = false;
                        break;
                    }
                }
                this.textNonSelectionColor = isAllFinished? this.finishColor:this.waitColor;
        }
            
        }
        final JTree t = tree;
        boolean newSimplifyDisplay = param.isSimplifyDisplay();
        
        
        // When the setting flips, updateUI is queued for after the current render rather than run
        // during it, so every row is rebuilt with its new text.
        if(newSimplifyDisplay != this.simplifyDisplay){
            this.simplifyDisplay = newSimplifyDisplay;
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    t.updateUI();
                }
            });
        }

        // The computed text is passed instead of the node so the label shows it. The icon is set
        // afterwards so that it replaces whatever super set.
        super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);

        // Transparent, with null background colours, so only selected rows get the selection
        // background, through the selected flag set by super.
        this.setOpaque(false);
        
        setToolTipText(text);
        setIcon(icon);
        return this;
    }

    public Color getBackgroundSelectionColor() {
        return selected?super.getBackgroundSelectionColor():null;
    }
    
    public Color getBackgroundNonSelectionColor() {
        return null ;
    }
    
    
    public Color getBackground() {
        return null;
    }



}
