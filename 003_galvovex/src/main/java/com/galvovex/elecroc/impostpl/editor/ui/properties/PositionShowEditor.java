/*
 * Shows the position and size of the current workspace selection in a titled panel with four unit
 * fields, a clickable anchor indicator and two radio buttons. Clicking one of the indicator's five
 * handles sets nSelectedAngle, which picks the reference point (the center or a corner) whose
 * coordinates fill the X and Y fields. That choice, and the sheet-or-paper choice, are also stored
 * on the Paper found above the first selected element. updateProperties first syncs the controls
 * from that Paper and then calls updateAnchorPoint to compute the values. The workspace field must
 * be assigned before either method runs or any control is used.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public abstract class PositionShowEditor extends JPanel implements R{
	private static final long serialVersionUID = -3246572645120847954L;
	protected IndicationLabel indicationLabel;
	protected UnitValueField xOffsetField;
	protected UnitValueField yOffsetField;
	protected UnitValueField widthField;
	protected UnitValueField heightField;
	protected JRadioButton onSheet; 
	protected JRadioButton onPaper;
	protected ServiceFactory factory;
	protected WorkSpacePane workspace;
	/**
	 * Index of the chosen reference point: 0 center, 1 top-left, 2 bottom-left, 3 bottom-right, 4
	 * top-right. Painting, hit-testing and coordinate lookup all share it, and it starts at
	 * top-left.
	 */
	protected int nSelectedAngle = 1;
	protected boolean first = true;
	
	public PositionShowEditor() {
		this.initComponents();
		this.regListeners();
	}
	
	public PositionShowEditor(ServiceFactory serviceFactory) {
		this.factory = serviceFactory;
		this.initComponents();
		this.regListeners();
	}
	
	protected void initComponents() {
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(this.getBorderTitle()));
		JLabel xOffsetLabel = new JLabel("X:");
		this.xOffsetField = new UnitValueField(8);
		xOffsetField.setMinValue(null);
		JLabel yOffsetLabel = new JLabel("Y:");
		this.yOffsetField = new UnitValueField(8);
		yOffsetField.setMinValue(null);
		JLabel widthLabel = new JLabel("W:");
		this.widthField = new UnitValueField(8);
		widthField.setMinValue(null);
		JLabel heightLabel = new JLabel("H:");
		this.heightField = new UnitValueField(8);
		heightField.setMinValue(null);
		
		indicationLabel = new IndicationLabel();
		indicationLabel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				// The previous anchor is kept so that the fields and the panel are refreshed only
				// on a real change. The Paper is updated on every click, even one outside all
				// handles, which keeps the current value.
				int old = nSelectedAngle;
				nSelectedAngle = getClickedAngle(e.getPoint());
				Paper paper = findSelectedElementOnPaper();
				if (paper != null)
					paper.setnSelectedAngle(nSelectedAngle);
				if (nSelectedAngle != old){
					updateAnchorPoint();
					repaint();
				}
			}
		});
		indicationLabel.setPreferredSize(new Dimension(80, 80));
		onSheet = new JRadioButton(GANGING_ON_SHEET);
		onPaper = new JRadioButton(GANGING_ON_PAPER);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(onSheet);
		buttonGroup.add(onPaper);
		// The indicator fills a 2x2 block at the left. Row 0 holds X, W and the on-sheet button,
		// and row 1 holds Y, H and the on-paper button, with each field spanning two columns.
		add(indicationLabel, new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						6, 6, 6, 12), 0, 0));
		add(xOffsetLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						0, 0, 0), 0, 0));
		add(xOffsetField, new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						0, 0, 0), 0, 0));
		add(widthLabel, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						0, 0, 0), 0, 0));
		add(widthField, new GridBagConstraints(6, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						0, 0, 0), 0, 0));
		add(onSheet, new GridBagConstraints(8, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						0, 0, 0), 0, 0));
		add(yOffsetLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						0, 0, 0), 0, 0));
		add(yOffsetField, new GridBagConstraints(3, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						0, 0, 0), 0, 0));
		add(heightLabel, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						0, 0, 0), 0, 0));
		add(heightField, new GridBagConstraints(6, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						0, 0, 0), 0, 0));
		add(onPaper, new GridBagConstraints(8, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						0, 0, 0), 0, 0));
	}

	public ServiceFactory getFactory() {
		return factory;
	}

	public void setFactory(ServiceFactory factory) {
		this.factory = factory;
	}
	
	protected abstract String getBorderTitle();
	
	protected void regListeners() {
		// Both handlers recompute the fields from the button state, which the ButtonGroup has
		// already switched. They then store the choice on the selection's Paper, if there is one.
		onSheet.addActionListener(new ActionListener(){
			 
			public void actionPerformed(ActionEvent e) {
				updateAnchorPoint();
				Paper paper = findSelectedElementOnPaper();
				if (paper != null)
					paper.setOnPaper(false);
			}
			
		});
		onPaper.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				updateAnchorPoint();
				Paper paper = findSelectedElementOnPaper();
				if (paper != null)
					paper.setOnPaper(true);
			}
			
		});
	}
	
	/**
	 * Draws a grey frame with five grey handle squares, then repaints the handle for
	 * nSelectedAngle in blue. The handle positions mirror the hit boxes in getClickedAngle, and
	 * any index outside 0 to 4 leaves all handles grey.
	 */
	public class IndicationLabel extends JLabel{
		private static final long serialVersionUID = -3777188526089820137L;
		private  Color selColor = new Color(0x00, 0x99, 0xff);
		private  Color blColor = new Color(153, 153, 153);
		
		public void paint(Graphics g){
			super.paint(g);
			Graphics grph = g;
			Dimension dim = getSize();
			grph.setColor(blColor);
			grph.drawRect(5, 5, dim.width -10 , dim.height -10);
			grph.fillRect(dim.width / 2 -2, dim.height / 2 -2, 5, 5);
			grph.fillRect(3, 3, 5, 5);
			grph.fillRect(3, dim.height -7, 5, 5);
			grph.fillRect(dim.width -7, dim.height -7, 5,  5);
			grph.fillRect(dim.width -7, 3, 5, 5);
			grph.setColor(selColor);
			switch (nSelectedAngle){
				case 0:
					grph.fillRect(dim.width / 2 -2, dim.height / 2 -2, 5, 5);
					break;
				case 1:
					grph.fillRect(3, 3, 5, 5);
					break;
				case 2:
					grph.fillRect(3, dim.height -7, 5, 5);
					break;
				case 3:
					grph.fillRect(dim.width -7, dim.height -7, 5,  5);
					break;
				case 4:
					grph.fillRect(dim.width -7, 3, 5, 5);
					break;
				default :
					break;
			}
		}
	}
	
	/**
	 * Maps a click point to an anchor index by testing 8x8 hit boxes that surround the 5x5 painted
	 * handles. For an 80x80 label the center box spans 36 to 44 on each axis and the bottom-right
	 * box starts at (72,72). A click outside every box keeps the current index. The method writes
	 * nSelectedAngle directly as well as returning it.
	 */
	private int getClickedAngle(Point pt){
		Graphics g = this.indicationLabel.getGraphics();
		if (g != null) g.dispose();
		Dimension dim = this.indicationLabel.getSize();
		Rectangle ltRect = new Rectangle(2, 2, 8, 8);
		Rectangle lbRect = new Rectangle(2, dim.height -8, 8, 8);
		Rectangle rbRect = new Rectangle(dim.width -8, dim.height -8,  8, 8);
		Rectangle rtRect = new Rectangle(dim.width -8, 2, 8, 8);
		Rectangle cnRect = new Rectangle(dim.width / 2 - 4, dim.height /2 -4, 8, 8);
		// Corners are tested before the center, so on a label small enough for the boxes to
		// overlap, a corner wins.
		if (ltRect.contains(pt))
			this.nSelectedAngle = 1;
		else if(lbRect.contains(pt))
			this.nSelectedAngle = 2;
		else if(rbRect.contains(pt))
			this.nSelectedAngle = 3;
		else if(rtRect.contains(pt))
			this.nSelectedAngle = 4;
		else if(cnRect.contains(pt))
			this.nSelectedAngle = 0;
		return nSelectedAngle;
	}
	
	/**
	 * Fills W, H, X and Y for the current selection; with no selection the fields keep their old
	 * values. Sizes and bounds are read as points and shown in the system unit.
	 */
	protected void updateAnchorPoint(){
		List<SheetElement> selectedElements = workspace.getSelectionModel().getSelectedSheetElementList();
		Side side = workspace.getSide();
		float px = 0F , py = 0F;
		// In paper mode the offsets are made relative to the Paper's own X/Y offset, in points. In
		// sheet mode, or when the Paper has no parent, nothing is subtracted.
		if (onPaper.isSelected()){
			Paper paper = findSelectedElementOnPaper();
			if(paper != null && paper.getParent() != null){  
				px = paper.getXOffset();
				py = paper.getYOffset();
			}
		}
		// For several elements, size and anchor come from the union of their bounds, including
		// descendants and Page bleed areas.
		if (selectedElements.size() > 1){
			Rectangle2D r2d = this.getElementBounds(selectedElements, side);// 外接矩形
			this.widthField.setValue(UnitValue.ptValue((float)r2d.getWidth()).toSysUnitValue());  
			this.heightField.setValue(UnitValue.ptValue((float)r2d.getHeight()).toSysUnitValue());   
			
			Point2D p2d = calculateSelectedElementReferPointCoordin(selectedElements);
			float x = (float)p2d.getX();
			float y = (float)p2d.getY();
			// The user-coordinate point is taken to be in the system unit and converted to points
			// so the paper offset can be subtracted, then converted back. For example, an anchor
			// at 100 pt with a paper offset of 30 pt is shown as 70 pt in the system unit.
			x = new UnitValue(x ,UnitEnum.getSystemUnit()).toPtValue();//转化成目标单位
			y = new UnitValue(y ,UnitEnum.getSystemUnit()).toPtValue();
			this.xOffsetField.setValue(new UnitValue(x - px , UnitEnum.PT).toSysUnitValue());  
			this.yOffsetField.setValue(new UnitValue(y - py , UnitEnum.PT).toSysUnitValue());
		}else if (selectedElements.size() ==  1){
			SheetElement element = selectedElements.get(0);
			this.widthField.setValue(UnitValue.ptValue(element.getLocalWidth()).toSysUnitValue());  
			this.heightField.setValue(UnitValue.ptValue(element.getLocalHeight()).toSysUnitValue());
			Point2D p2d = calculateSelectedElementReferPointCoordin(element);
			float x = (float)p2d.getX();
			float y = (float)p2d.getY();
			x =new UnitValue(x ,UnitEnum.getSystemUnit()).toPtValue();//转化成目标单位
			y =new UnitValue(y ,UnitEnum.getSystemUnit()).toPtValue();
			this.xOffsetField.setValue(new UnitValue(x - px , UnitEnum.PT).toSysUnitValue());
			this.yOffsetField.setValue(new UnitValue(y - py , UnitEnum.PT).toSysUnitValue());
		}
	}
	
	/**
	 * The radio buttons and nSelectedAngle are set before updateAnchorPoint because it reads both.
	 * Throws when a non-empty selection has no Paper ancestor.
	 */
	public void updateProperties()	{ 
		java.util.List<SheetElement> selectes = workspace.getSelectionModel().getSelectedSheetElementList();
		
		if (selectes.size() == 0) {
			return;
		}   
		
		Paper paper = findSelectedElementOnPaper();
		if (paper != null)
		{  
			Boolean isPaper = paper.isOnPaper();
			// Under a Plate both modes are allowed, and a stored mode that is not set defaults to
			// on-sheet. Otherwise the editor is locked to on-paper. setSelected does not fire the
			// buttons' action listeners, so this does not write the mode back to the Paper.
			if(paper.getParent() != null && paper.getParent() instanceof Plate){     
				if (isPaper == null)
					onSheet.setSelected(true);
				else {
					this.onSheet.setSelected(!isPaper);
					this.onPaper.setSelected(isPaper);
				}
				onSheet.setEnabled(true);
				onPaper.setEnabled(true);
			}else{  
				this.onPaper.setSelected(true);
				onPaper.setEnabled(true);
				onSheet.setEnabled(false);
			}
			nSelectedAngle = paper.getnSelectedAngle(); 
			updateAnchorPoint();
			updatePanelUI();
		} else {
		    throw new RuntimeException("paper == null");  
		}		
	}
	
	/**
	 * Every field is made read-only, so after an update the panel only displays values.
	 */
	private void updatePanelUI() { 
		this.widthField.setEditable(false);
		this.heightField.setEditable(false);
		this.xOffsetField.setEditable(false);
		this.yOffsetField.setEditable(false);
	}
	
	/**
	 * Walks up from the first selected element's parent and returns the nearest Paper ancestor.
	 * The element itself is never tested, and an empty selection or a chain with no Paper gives
	 * null.
	 */
	private Paper findSelectedElementOnPaper(){
		// 查找元素树是否包含Paper
		java.util.List<SheetElement> selectes = workspace.getSelectionModel().getSelectedSheetElementList();
		if (selectes.isEmpty()) return null;
		SheetElement se = (SheetElement)selectes.get(0);
		while(se != null){  
			SheetElement parent = se.getParent();
			if (parent != null && parent instanceof Paper){
				return (Paper)parent;
			}
			se = parent;
		}
		return null;
	}
 	
	/**
	 * Looks up the chosen reference point on one element's view and converts it to user
	 * coordinates. A double-sided workspace reads the front view, and anchor 4 or any unlisted
	 * value falls to TOP_RIGHT.
	 */
	private Point2D calculateSelectedElementReferPointCoordin(SheetElement selectedElement){
		Side side = this.workspace.getSide();
		//当为双面时，默认取front上数据
		if(side == Side.FRONT_AND_BACK)
		{
			side = Side.FRONT;
		} 
		
		Point2D p = null;
		switch(nSelectedAngle){
			case 0:
				p = selectedElement.getElementView(side).getLocation(ReferencePoint.CENTER);
				break;
			case 1:
				p = selectedElement.getElementView(side).getLocation(ReferencePoint.TOP_LEFT);
				break;
			case 2:
				p = selectedElement.getElementView(side).getLocation(ReferencePoint.BOTTOM_LEFT);
				break;
			case 3:
				p = selectedElement.getElementView(side).getLocation(ReferencePoint.BOTTOM_RIGHT);
				break;
			default :
				p = selectedElement.getElementView(side).getLocation(ReferencePoint.TOP_RIGHT);
				break;	
		}
		p = this.workspace.toUserCoorPoint(p);
		return p;
	}
	
	/**
	 * Applies the same mapping to the combined bounds of several elements. The side is passed on
	 * unchanged, and an empty list returns null.
	 */
	private Point2D calculateSelectedElementReferPointCoordin(List<SheetElement> selectedElements){
	    if(selectedElements.size() < 1) return null;
	    Side side = this.workspace.getSide();
	    
	    Rectangle2D dest = getElementBounds(selectedElements, side);
		
		Point2D p = null;
		switch(nSelectedAngle){
			case 0:
				p = ReferencePoint.CENTER.getLocation(dest);
				break;
			case 1:
				p = ReferencePoint.TOP_LEFT.getLocation(dest);
				break;
			case 2:
				p = ReferencePoint.BOTTOM_LEFT.getLocation(dest);
				break;
			case 3:
				p = ReferencePoint.BOTTOM_RIGHT.getLocation(dest);
				break;
			default :
				p = ReferencePoint.TOP_RIGHT.getLocation(dest);
				break;	
		}
		p = this.workspace.toUserCoorPoint(p);
		return p;
	}
	
	/**
	 * The start rectangle is a clone because the unions below write into it in place and must not
	 * change the element view's own bounds. The first element is merged twice, which leaves the
	 * union unchanged.
	 */
	private Rectangle2D getElementBounds(List<SheetElement> selectedElements, Side side){
		Rectangle2D dest = null;
	    SheetElement e1 = selectedElements.get(0);
	    if(e1 instanceof Page){ 
	    	Page page = (Page) e1;   
	    	dest = (Rectangle2D)page.getBleedElementView(side).getBounds().clone();
	    }else{
	    	dest = (Rectangle2D) e1.getElementView(side).getBounds().clone();
	    }
	    dest = this.involveMarkBounds(e1, side, dest);
	    
	    Iterator<SheetElement> it = selectedElements.iterator();
		while(it.hasNext()){
			SheetElement e = it.next();
			dest = this.involveMarkBounds(e, side, dest);
		}  
		
		return dest;
	}
	/**
	 * Merges the element's bounds (its bleed view for a Page) into dest, then recursively merges
	 * those of all its children. The recursive result can be ignored because dest is changed in
	 * place and returned as the same object.
	 */
	private Rectangle2D involveMarkBounds(SheetElement element, Side side, Rectangle2D dest){
		if(element == null) return dest;
		if(element instanceof Page){ 
	    	Page page = (Page) element;
	    	Rectangle2D.union(page.getBleedElementView(side).getBounds(), dest, dest);
	    }else{
	    	Rectangle2D.union(element.getElementView(side).getBounds(), dest, dest);
	    }
		
		if(element.getChildrenList() == null) return dest;
		for(SheetElement e : element.getChildrenList())
			this.involveMarkBounds(e, side, dest);
		return dest;
	}

}
