/*
 * Builds a collapsible panel with a title bar, a scrollable content area and an info line at the
 * bottom, and switches it between a collapsed and an expanded look. Clicks on the two icon labels
 * in the title bar arrive through the mouse adapters and end in setState or the lock toggle.
 * setState keeps the state field and the visibility of the content, info line and lock icon in
 * step, and reports each change to listeners as a "zustand" property event. While the box is
 * locked, every state change is ignored. Components passed to addToContent go into the content
 * panel, and those implementing ViewerControlXXL_C are also kept in a list.
 */
package geva.gui.ViewerControls;

import geva.gui.Icons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class JToolBox extends JPanel 
{
/**
 * While true, setState returns without doing anything; it starts false, so the constructor's
 * setState always takes effect.
 */
protected boolean locked = false;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel panelTop = new JPanel();
	JLabel labelTitle = new JLabel();
	JPanel panelTitleForButtons = new JPanel();
	JLabel stateChangeButton = new JLabel();
	JPanel infoPanel = new JPanel();
	JLabel infoLabel = new JLabel();
	Border border1;
	GridLayout gridLayout1 = new GridLayout();
	Border border2;
	Border border3;
	Border border4;
	FlowLayout flowLayout1 = new FlowLayout();
	private String tittle="";
	static Color TextColor = Color.white;
	static Color BgColor =Color.black ;
	/**
	 * Holds only the ViewerControlXXL_C components passed to addToContent, in the order they were
	 * added.
	 */
	private Vector content;
/**
 * The box's own listener registry; its only event is the one fired in setState.
 */
private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	/**
	 * Public so that listeners can compare a change event's new value against these two objects.
	 */
	public final static Integer COLLAPSE = new Integer(1);
	public final static Integer EXPAND = new Integer(2);
	/**
	 * Holds 0 only until the constructor's setState replaces it with COLLAPSE or EXPAND.
	 */
	private Integer state = new Integer(0);
	JLabel lockButton = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel panelX = new JPanel();
	GridLayout gridLayout2 = new GridLayout();
	JPanel panelCenter = new JPanel();
	JScrollPane contentRootScrollPane = new JScrollPane();

	public JToolBox(String tittle)
	{
	this(COLLAPSE,tittle);
	state = COLLAPSE;
	}
	public JToolBox(Integer initialState, String tittle)
	{
	content = new Vector();
	// An exception while building is printed and swallowed, which can leave the box partly built
	// and without a state.
	try {
			this.tittle = tittle;
		  // jbInit runs first because it puts EXPAND_FRAME on the state button; running setState
		  // before it would let that icon overwrite the collapse icon of an expanded box.
		  jbInit();
			// Any other value, null included, opens the box expanded.
			if (COLLAPSE.equals(initialState)){ setState(COLLAPSE);}
			else setState(EXPAND);
		}catch(Exception e) {e.printStackTrace();}
	}
	public String getTittle()
	{return tittle;}
	public JLabel getInfoLabel()
	{
	return infoLabel;
	}
	/**
	 * A box with no title starts collapsed.
	 */
	public JToolBox()
	{
	this( COLLAPSE,"");
	}
	/**
	 * Assembles the box: the title bar goes NORTH with the title on the left and the lock and
	 * state icons right-aligned, panelX goes CENTER holding a scroll pane around panelCenter, and
	 * the info line goes SOUTH.
	 */
	void jbInit() throws Exception
	{
	border1 = BorderFactory.createMatteBorder(1,1,1,1,TextColor);
	border2 = BorderFactory.createMatteBorder(0,0,1,0,TextColor);
	border3 = BorderFactory.createMatteBorder(0,1,1,1,TextColor);
	border4 = BorderFactory.createMatteBorder(1,1,1,1,TextColor);
	this.setLayout(borderLayout1);
	panelTop.setBackground(BgColor.brighter());
	panelTop.setAlignmentX((float) 0.0);
	panelTop.setAlignmentY((float) 0.0);
	panelTop.setBorder(border2);
	panelTop.setMaximumSize(new Dimension(100, 30));
	panelTop.setMinimumSize(new Dimension(26, 10));
	panelTop.setOpaque(true);
	panelTop.setPreferredSize(new Dimension(24, 30));
	panelTop.setRequestFocusEnabled(true);
	panelTop.setLayout(borderLayout2);
	labelTitle.setBackground(BgColor.brighter());
	labelTitle.setFont(new java.awt.Font("Dialog", Font.ITALIC, 12));
	labelTitle.setForeground(TextColor);
	labelTitle.setPreferredSize(new Dimension(50, 30));
	labelTitle.setHorizontalAlignment(SwingConstants.CENTER);
	labelTitle.setHorizontalTextPosition(SwingConstants.CENTER);
	labelTitle.setText(tittle);

	panelTitleForButtons.setBackground(BgColor.brighter());
	panelTitleForButtons.setAlignmentX((float) 0.0);
	panelTitleForButtons.setAlignmentY((float) 0.0);
	panelTitleForButtons.setMaximumSize(new Dimension(60, 30));
	panelTitleForButtons.setMinimumSize(new Dimension(50, 26));
	panelTitleForButtons.setPreferredSize(new Dimension(50, 26));
	panelTitleForButtons.setLayout(flowLayout1);
	stateChangeButton.setBackground(BgColor.brighter());
	stateChangeButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
	stateChangeButton.setForeground(TextColor);
	stateChangeButton.setAlignmentY((float) 0.0);
	stateChangeButton.setMaximumSize(new Dimension(24, 24));
	stateChangeButton.setMinimumSize(new Dimension(24, 24));
	stateChangeButton.setOpaque(true);
	stateChangeButton.setPreferredSize(new Dimension(24, 24));
	stateChangeButton.setHorizontalAlignment(SwingConstants.CENTER);
	stateChangeButton.setIcon(Icons.EXPAND_FRAME);

	stateChangeButton.addMouseListener(new JToolBox_stateChangeButton_mouseAdapter(this));
	infoLabel.setBackground(BgColor);
	infoLabel.setFont(new java.awt.Font("Dialog", Font.ITALIC, 11));
	infoLabel.setForeground(TextColor);
	infoLabel.setBorder(null);
	infoLabel.setMaximumSize(new Dimension(24, 24));
	infoLabel.setMinimumSize(new Dimension(0,0));
	infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
	infoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
	infoLabel.setText("------");
	infoPanel.setLayout(gridLayout1);
	gridLayout1.setColumns(1);
	this.setBorder(border4);
	infoPanel.setBackground(BgColor);
	infoPanel.setPreferredSize(new Dimension(24, 18));
	flowLayout1.setAlignment(FlowLayout.RIGHT);
	flowLayout1.setHgap(0);
	flowLayout1.setVgap(0);
	lockButton.addMouseListener(new JToolBox_lockButton_mouseAdapter(this));
	lockButton.setIcon(geva.gui.Icons.LOCK_FRAME);
	lockButton.setHorizontalAlignment(SwingConstants.CENTER);
	lockButton.setPreferredSize(new Dimension(24, 24));
	lockButton.setMinimumSize(new Dimension(24, 24));
	lockButton.setOpaque(true);
	lockButton.setMaximumSize(new Dimension(24, 24));
	lockButton.setForeground(TextColor);
	lockButton.setAlignmentY((float) 0.0);
	lockButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
	lockButton.setBackground(BgColor.brighter());
	borderLayout2.setHgap(1);
	borderLayout2.setVgap(1);
	panelX.setLayout(gridLayout2);
	panelCenter.setBackground(BgColor);
	panelCenter.setMinimumSize(new Dimension(0, 0));
	// Content scrolls only vertically; wider content gets no horizontal bar.
	contentRootScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	panelX.setPreferredSize(new Dimension(3, 70));
	panelTop.add(labelTitle, BorderLayout.WEST);
	panelTop.add(panelTitleForButtons, BorderLayout.CENTER);
	panelTitleForButtons.add(lockButton, null);
	panelTitleForButtons.add(stateChangeButton, null);
	contentRootScrollPane.getViewport().add(panelCenter, null);
	infoPanel.add(infoLabel, null);
	this.add(infoPanel, BorderLayout.SOUTH);
	this.add(panelTop, BorderLayout.NORTH);
	this.add(panelX, BorderLayout.CENTER);
	panelX.add(contentRootScrollPane, null);
	}
	void stateChangeButton_mouseClicked(MouseEvent e)
	{
	changeState();
	}
	/**
	 * The lock icon is visible only while expanded, so the user can lock a box only from the
	 * expanded state.
	 */
	void lockButton_mouseClicked(MouseEvent e)
	{
	if (locked){unlock();}
	else {lock();}
	}
	/**
	 * Overrides the inherited registration, so listeners added here hear only the events fired
	 * through changes, not the component's own bound-property events.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
	changes.addPropertyChangeListener(l);
	}
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
	changes.removePropertyChangeListener(l);
	}
	/**
	 * ViewerControl calls this to close other boxes; a locked box ignores it.
	 */
	public void collapse()
	{
	setState(COLLAPSE);
	}
	public void changeState()
	{
	// Reference comparison; it holds because state only ever holds the COLLAPSE or EXPAND
	// constants once constructed.
	if (state==COLLAPSE){setState(EXPAND);}
	else
	{setState(COLLAPSE);}
	}
	private void setState(Integer state)
	{
	if(!locked)
		{
		Integer oldState = this.state;
		this.state = state;
		// Hiding panelX, infoPanel and the lock icon leaves only the title bar visible.
		if (this.state.equals(COLLAPSE)==true)
				{
				stateChangeButton.setIcon(Icons.EXPAND_FRAME);
				infoPanel.setVisible(false);
				panelX.setVisible(false);
				lockButton.setVisible(false);
				this.updateUI();
				}
		else if (this.state.equals(EXPAND)==true)
				{
				stateChangeButton.setIcon(Icons.COLLAPCE_FRAME);
				infoPanel.setVisible(true);
				panelX.setVisible(true);
				lockButton.setVisible(true);
				this.updateUI();
				}
			// PropertyChangeSupport drops events whose old and new values are equal, so collapse()
			// on a box that is already collapsed notifies nobody. The constructor's first event,
			// from 0 to the initial state, is fired before any listener can be registered.
			changes.firePropertyChange("zustand",oldState,this.state);
		}
	}
	private void unlock()
	{
	lockButton.setIcon(Icons.LOCK_FRAME);
	locked = false;
	}
	private void lock()
	{
	// From here until unlock, setState ignores every call, including collapse() from
	// ViewerControl.
	locked = true;
	lockButton.setIcon(Icons.UNLOCK_FRAME);
	}
	public JPanel getControlPanel()
	{
	return panelCenter;
	}
	public void addToContent(Component c, Object r)
	{
	this.getControlPanel().add(c,r);
	// ViewerControl.addToolbox copies this list only once, so controls added after the box is
	// registered never reach ViewerControl's list.
	if(c instanceof ViewerControlXXL_C)
		{
		content.addElement(c);
		}
	}
	/**
	 * Returns the live list itself, not a copy.
	 */
	public Vector getContent()
	{
	return content;
	}
}
