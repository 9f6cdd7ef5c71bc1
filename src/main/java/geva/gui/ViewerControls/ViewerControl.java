/*
 * Stacks JToolBox panels in a column between a back button at the top and a forward button at the
 * bottom. Expanding any box makes every other box collapse, and locked boxes ignore that. Forward
 * hides the first box that is still visible and back shows the last hidden one, so together they
 * page through the stack. Component events from the boxes switch the two buttons on and off. The
 * controls found in each box's content list are gathered into one list.
 */
package geva.gui.ViewerControls;

import geva.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ViewerControl extends JPanel 
{
	

/**
 * Kept in the order added, which is both the on-screen order and the order that back and forward
 * walk.
 */
Vector toolBox = new Vector();
	JPanel topPanel = new JPanel();
	JPanel centerPanel = new JPanel();
	JPanel bottomPanel = new JPanel();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	GridLayout gridLayout1 = new GridLayout();
	GridLayout gridLayout2 = new GridLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	JButton backButton;
	JButton forwardButton;
	private static Color TextColor = Color.white;
	private static Color BgColor =Color.black ;
	private Vector allControlls = null;
	/**
	 * Used as the layout's horizontal gap and as the x position that visibleCheckComponentMoved
	 * treats as the left edge.
	 */
	final int horizontalGap = 5;

	public static ViewerControl singelten = null;
	public ViewerControl()
	{
	allControlls = new Vector();
	try {
		  jbInit();
		}catch(Exception e) {e.printStackTrace();}
	}
	/**
	 * The first call creates the shared instance and later calls return it; the constructor stays
	 * public, so other instances can still exist.
	 */
	public static ViewerControl createInstance()
	{
	if (singelten == null) {singelten=new ViewerControl();return singelten;}
	else return singelten;
	}
	void jbInit() throws Exception
	{
	// Draws an upward triangle only while enabled, with its base on the bottom edge and its apex
	// at x (width-2)/2, for example 16 for a 35-pixel-wide button; forwardButton draws the same
	// shape pointing down.
	backButton =new JButton(){public void paintComponent(Graphics g){super.paintComponent(g);
		if(isEnabled())g.fillPolygon(new int[]{1,this.getWidth()-1,(this.getWidth()-2)/2},new int[]{this.getHeight()-1,this.getHeight()-1,1},3);}
	};
	forwardButton =new JButton(){public void paintComponent(Graphics g){super.paintComponent(g); if(isEnabled())
		g.fillPolygon(new int[]{1,this.getWidth()-1,(this.getWidth()-2)/2},new int[]{1,1,this.getHeight()-1},3);}
	};
	this.setBackground(BgColor);
	this.setLayout(borderLayout1);
	centerPanel.setLayout(verticalFlowLayout2);
	topPanel.setLayout(gridLayout1);
	gridLayout1.setColumns(1);
	bottomPanel.setLayout(gridLayout2);
	gridLayout2.setColumns(1);
	forwardButton.setMinimumSize(new Dimension(35, 12));
	forwardButton.addActionListener(new ViewerControl_forwardButton_actionAdapter(this));
	backButton.setMinimumSize(new Dimension(35, 12));
	backButton.addActionListener(new ViewerControl_backButton_actionAdapter(this));
	verticalFlowLayout2.setHgap(horizontalGap);
	forwardButton.setBackground(BgColor);
	// Both buttons start disabled and are switched on only by the component events below.
	forwardButton.setEnabled(false);
	forwardButton.setForeground(TextColor);
	backButton.setBackground(BgColor);
	backButton.setEnabled(false);
	backButton.setForeground(TextColor);
	centerPanel.setBackground(BgColor);
	topPanel.add(backButton, null);
	bottomPanel.add(forwardButton, null);
	this.add(topPanel, BorderLayout.NORTH);
	this.add(centerPanel, BorderLayout.CENTER);
	this.add(bottomPanel, BorderLayout.SOUTH);
	}
	public void addToolbox(JToolBox t)
	{
	toolBox.addElement(t);
	centerPanel.add(t);
	// Copies the box's control list as it is at this moment.
	allControlls.addAll(t.getContent());
	t.addPropertyChangeListener(new ToolBoxpPopertyChangeAdapter(this));
	t.addComponentListener(new VisibleCheckAdapter(this));
	}
	public Vector getControlls()
	{
	return allControlls;
	}
	/**
	 * A box is hidden only by forward, so after any hide there is something for back to reveal.
	 */
	void visibleCheckComponentHidden(ComponentEvent e)
	{
	System.out.println("---"+e.toString());
	backButton.setEnabled(true);
	}

	/**
	 * The cast and lastElement rely on this listener being attached only in addToolbox, after the
	 * box is added. The second check runs last, so it wins: with a gap of 5, once the last box
	 * sits at x 5, forward is disabled even if the moved box was further right.
	 */
	void visibleCheckComponentMoved(ComponentEvent e)
	{
	System.out.println("--"+((JToolBox)e.getSource()).getTittle()+":"+e.toString());
	if (e.getComponent().getLocation().x > horizontalGap){forwardButton.setEnabled(true);}
	if (((JToolBox)toolBox.lastElement()).getLocation().x == horizontalGap){forwardButton.setEnabled(false);}
	}
	void visibleCheckComponentShown(ComponentEvent e)
	{
	System.out.println("-"+e.toString());
	}

	/**
	 * Only a change to EXPAND acts. Every other box is told to collapse.
	 */
	void toolBoxPropertyChange(PropertyChangeEvent s)
	{
	JToolBox changedBox = null;
	changedBox = (JToolBox)s.getSource();
		if(s.getNewValue().equals(JToolBox.EXPAND))
		{
		JToolBox	box = null;
			for (Iterator e = toolBox.iterator();e.hasNext();)
			{
			box = (JToolBox)e.next();
			if(box.equals(changedBox))
				{
				}
			else
				{
				box.collapse();}
			}
		}
	}
	/**
	 * Forward hides boxes from the front, so the hidden ones form a prefix. Scanning from the end
	 * shows the hidden box next to the visible ones: with boxes 0 and 1 hidden, back shows 1, and
	 * the next back shows 0 and disables itself.
	 */
	void backButton_actionPerformed(ActionEvent e)
	{
	for (int i = toolBox.size()-1; i>=0;i --)
		{
		JToolBox box = (JToolBox)toolBox.elementAt(i);
		if(!box.isVisible())
			{
			box.setVisible(true);
			if(i!=0)
				{
				}else{backButton.setEnabled(false);}
			
			return;
			}
		}
	if(((JToolBox)toolBox.firstElement()).isVisible())
		{backButton.setEnabled(false);}
	}
	/**
	 * Hides the lowest-index visible box; when none is visible, nothing changes.
	 */
	void forwardButton_actionPerformed(ActionEvent e)
	{
	int j = toolBox.size();
	for (int i =0;i<j;i++)
		{
		JToolBox box = (JToolBox)toolBox.elementAt(i);
		if(box.isVisible())
			{
			box.setVisible(false);
			return;
			}
		}
	}
}
