/*
 * Lets the user pick one of four rotations through a diamond of toggle buttons and reports picks
 * to ChangeListeners. Each SetRotationButton carries one Rotation; a click copies it into the
 * pane's shared rotation field and, only when the value changes, calls fireRotationChanged, which
 * notifies listeners added through addRotationChangeListener. The constructor and setRotation
 * write the same field and select the matching button, but a programmatic setSelected does not
 * fire the button's ActionListener, so they notify no one. paintComponent draws grey connecting
 * lines before Swing paints the buttons over them.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.BlankIcon;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.Rotation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RotationPane extends JPanel {
	private static final long serialVersionUID = -9078160863646906118L;
	/**
	 * Assigned once by the static block below, which runs before any button constructor reads
	 * them.
	 */
	private static Icon UP_ICON, DOWN_ICON, LEFT_ICON, RIGHT_ICON, UP_SEL_ICON, DOWN_SEL_ICON, LEFT_SEL_ICON, RIGHT_SEL_ICON;
	static {
		// Inside a GUI builder at design time every icon is one shared light-grey BlankIcon, so
		// the pane can render without loading the image resources.
		if ( Beans.isDesignTime() )
		{
			Icon blankIcon = new BlankIcon( Color.LIGHT_GRAY, 24 );
			UP_ICON = DOWN_ICON = LEFT_ICON = RIGHT_ICON = UP_SEL_ICON = DOWN_SEL_ICON = LEFT_SEL_ICON = RIGHT_SEL_ICON = blankIcon;
		}
		else
		{		
			UP_ICON = ResourceLoader.getImageIcon("/images/template/up_arrow.png");
			DOWN_ICON = ResourceLoader.getImageIcon("/images/template/down_arrow.png");
			LEFT_ICON = ResourceLoader.getImageIcon("/images/template/left_arrow.png");
			RIGHT_ICON = ResourceLoader.getImageIcon("/images/template/right_arrow.png");
			UP_SEL_ICON = ResourceLoader.getImageIcon("/images/template/up_sel_arrow.png");
			DOWN_SEL_ICON = ResourceLoader.getImageIcon("/images/template/down_sel_arrow.png");
			LEFT_SEL_ICON = ResourceLoader.getImageIcon("/images/template/left_sel_arrow.png");
			RIGHT_SEL_ICON = ResourceLoader.getImageIcon("/images/template/right_sel_arrow.png");
		}
	}

	/**
	 * Starts as R0 but the constructor overwrites it; both the outer methods and each button's
	 * actionPerformed read and write it.
	 */
	private Rotation rotation = Rotation.R0;
	/**
	 * Up maps to R0, left to R90, down to R180 and right to R270; the paint loop depends on them
	 * being added in up, left, down, right order.
	 */
	private SetRotationButton upButton = new SetRotationButton( Rotation.R0 ), 
							   leftButton = new SetRotationButton( Rotation.R90 ), 
							   downButton = new SetRotationButton( Rotation.R180 ),
							   rightButton = new SetRotationButton( Rotation.R270 );
	
	public RotationPane() {
		this( Rotation.R0 );
	}
	
	public RotationPane( Rotation rotation ) {
		super( new GridBagLayout() );
		this.setBorder( BorderFactory.createEmptyBorder() );
		this.rotation = rotation;
		// The group makes the buttons mutually exclusive: selecting one deselects the others.
		ButtonGroup bg = new ButtonGroup();
		bg.add( upButton );
		bg.add( leftButton );
		bg.add( rightButton );
		bg.add( downButton );
		
		// The cells overlap: up and down span all 4 columns over half the rows, while left and
		// right span all 4 rows over half the columns, so with CENTER anchoring the buttons sit at
		// the side midpoints as a diamond. Each 5-pixel inset is on the side facing the centre,
		// pushing its button outward.
		add( upButton, new GridBagConstraints( 0, 0, 4, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
		add( leftButton, new GridBagConstraints( 0, 0, 2, 4, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ), 0, 0 ) );
		add( downButton, new GridBagConstraints( 0, 2, 4, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 0, 0, 0 ), 0, 0 ) );
		add( rightButton, new GridBagConstraints( 2, 0, 2, 4, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
		// A null or unrecognised rotation selects no button but is still stored and returned by
		// getRotation.
		if ( rotation == Rotation.R0 )
			upButton.setSelected( true );
		else if ( rotation == Rotation.R90 )
			leftButton.setSelected( true );
		else if ( rotation == Rotation.R180 )
			downButton.setSelected( true );
		else if ( rotation == Rotation.R270 )
			rightButton.setSelected( true );
	}
	
	/**
	 * Only syncs the field and the selected button; no ChangeEvent is fired, because setSelected
	 * does not trigger the button's ActionListener.
	 */
	public void setRotation( Rotation rotation ) {
		this.rotation = rotation;
		if ( rotation == Rotation.R0 )
			upButton.setSelected( true );
		else if ( rotation == Rotation.R90 )
			leftButton.setSelected( true );
		else if ( rotation == Rotation.R180 )
			downButton.setSelected( true );
		else if ( rotation == Rotation.R270 )
			rightButton.setSelected( true );
	}
	
	public Rotation getRotation() {
		return rotation;
	}
	
	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// Antialiasing is set on the passed Graphics after super has painted the background.
		Graphics2D g2d = ( Graphics2D ) g;
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		g2d.setColor( Color.GRAY );
		// Each component's centre is joined to the next one's, wrapping from the last back to the
		// first, so with buttons added as up, left, down, right the lines close into a diamond
		// outline. With no components the loop body never runs, so the modulo by zero is never
		// reached.
		int n = getComponentCount();
		for ( int i = 0; i < n; i++ ) {
			Component c1 = getComponent( i );
			Component c2 = getComponent( ( i + 1 ) % n );
			double x1 = c1.getBounds().getCenterX();
			double y1 = c1.getBounds().getCenterY();
			double x2 = c2.getBounds().getCenterX();
			double y2 = c2.getBounds().getCenterY();
			g2d.draw( new Line2D.Double( x1, y1, x2, y2 ) );
		}
	}

	/**
	 * Each toggle button holds a fixed Rotation and listens to its own clicks.
	 */
	private class SetRotationButton extends JToggleButton implements ActionListener {
		private Rotation rotation;
		public SetRotationButton( Rotation rotation ) {
			super();
			this.rotation = rotation;
			this.setMargin( new Insets(0, 0, 0, 0) );
			this.setContentAreaFilled(false);
			this.setBorderPainted(false);

			// Chooses the tooltip and the normal and selected icons for this button's rotation; a
			// Rotation outside these four cases leaves the button without icon or tooltip.
			switch ( rotation ) {
			case R0:
				setToolTipText( R.WORD_UP );
				setIcon( UP_ICON );
				setSelectedIcon( UP_SEL_ICON );
				break;
			case R90:
				setToolTipText( R.WORD_LEFT );
				setIcon( LEFT_ICON );
				setSelectedIcon( LEFT_SEL_ICON );
				break;
			case R180:
				setToolTipText( R.WORD_DOWN );
				setIcon( DOWN_ICON );
				setSelectedIcon( DOWN_SEL_ICON );
				break;
			case R270:
				setToolTipText( R.WORD_RIGHT );
				setIcon( RIGHT_ICON );
				setSelectedIcon( RIGHT_SEL_ICON );
				break;
			}
			addActionListener( this );
		}
		
		public void actionPerformed( ActionEvent e ) {
			// Clicking the already selected button keeps it selected in the group and leaves the
			// value unchanged, so listeners hear only real changes.
			if ( RotationPane.this.rotation != rotation ) {
				RotationPane.this.rotation = rotation;
				fireRotationChanged();
			}
		}

	}
	
	public void addRotationChangeListener( ChangeListener l )
	{
		listenerList.add( ChangeListener.class, l );
	}

	public void removeRotationChangeListener( ChangeListener l )
	{
		listenerList.remove( ChangeListener.class, l );
	}
	
	protected void fireRotationChanged()
	{
		// Listeners are called in the order the EventListenerList returns them, each with a fresh
		// ChangeEvent whose source is the pane.
		for ( ChangeListener l : listenerList.getListeners( ChangeListener.class ) )
			l.stateChanged( new ChangeEvent( this ) );
	}
}
