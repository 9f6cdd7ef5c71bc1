/*
 * Stacks a container's children in one column. layoutContainer first resizes the ImageCanvas to
 * the inner area, then sizes each child: Scrollbars get the first child's preferred width, Panels
 * keep their current size and other children take their preferred size. moveComponents then places
 * the children top to bottom. preferredLayoutSize sums the child heights with vgap between them
 * and also serves as the minimum size.
 */
package geva.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Scrollbar;

public class ImageLayout implements LayoutManager{

  private int Old_W = 0;
  private int Old_H = 0;
  private boolean changed = false;

    int hgap; // gap at left and right of component
    int vgap; // gap between components, also used for top
  
    int balkenbreite = 30;
  
    /**
     * Canvas that is told the inner size on every layout; when it is null, that step is skipped.
     */
    ImageCanvas ic; 
  

  public ImageLayout(ImageCanvas canvas){
    ic = canvas;
    hgap = 5; 
    vgap = 2;   
  }

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) {}

  /**
   * A Panel counts with its current size, any other child with its preferred size. Example:
   * children 200x150 and 180x40 with zero insets give 200 by 150+2+40=192, then 210 by 196, then
   * 215 because 210 is at most 257.
   */
  public Dimension preferredLayoutSize(Container target){
    System.out.println("===preferredLayoutSize(Container target===)");
    Dimension tot = new Dimension(0,0);
    Dimension dim;
    int index;
    int ncomponents = target.getComponentCount();
    for (index=0; index< ncomponents; index++){
        Component c = target.getComponent( index);		    
        dim =null;
        if (c instanceof Panel){
            dim = c.getSize();
            System.out.println("=ENDLICH=");
        }
        else {
            dim = c.getPreferredSize();
            System.out.println("ImageLayout: preferredLayoutSize 1==="+dim.toString());
        }

        tot.width = Math.max(tot.width,dim.width);

        if (index > 0){
            tot.height += vgap;
        }

        tot.height += dim.height;
    }
    System.out.println("ImageLayout: preferredLayoutSize 2==="+tot.toString());

    Insets insets = target.getInsets();
    tot.width += insets.left + insets.right + hgap*2;
    tot.height += insets.top + insets.bottom + vgap*2;

    /* Kleine Breiten etwas vergrößern */
    if (tot.width <= 257) tot.width += 5;

    System.out.println("ImageLayout: preferredLayoutSize 3==="+tot.toString());
    
    return tot;
  }

  /**
   * Minimum equals preferred, so each call repeats the measuring and logging of
   * preferredLayoutSize.
   */
  public Dimension minimumLayoutSize(Container target){
	return preferredLayoutSize(target);
  }

    private void moveComponents(Container target, int x, int y, int width, int height, int rows) {
	System.out.println("moveComponents : w="+width+", h="+height);
	// The column starts half of the leftover height below the top; for example, a height of 208
	// moves y down by 104, and a negative value moves it up.
	y += height/2;
	for (int i = 0; i < rows; i++) {
	    Component c = target.getComponent( i);
	    Dimension d = c.getSize();
	    
	    // Only the first child's width sets x; for example, a width of 200 and a first child 180
	    // wide shift x by 10, and every later child keeps that same x.
	    if (i == 0) {
		x = x + (width - d.width)/2;
	    }
	    c.setLocation(x, y);
	    
	    y += vgap + d.height;
	}
    }
    
    /**
     * preferredLayoutSize is called before the loop resizes the children, so the horizontal offset
     * uses sizes from before this pass.
     */
    public void layoutContainer(Container target){
	changed = false;	
	Insets insets = target.getInsets();      
	Dimension T_size = target.getSize();
	
	int i_W = T_size.width - (insets.left + insets.right + hgap * 2);
	int i_H = T_size.height - (insets.top + insets.bottom + vgap * 2);
	
	// The canvas is resized before any child size is read below.
	if (ic != null){
	    ic.resizeCanvas(i_W, i_H);
	}
	
	int containerwidth = T_size.width - (insets.left + insets.right + hgap * 2);
	int containerheight = T_size.height - (insets.top + insets.bottom + vgap * 2);
	
	int components = target.getComponentCount();
	int x = insets.left + hgap;
	int width = 0;
	
	Dimension dim = preferredLayoutSize(target);
	// Centers the preferred width in the container; for example, a target 400 wide with preferred
	// width 215 adds 92 to x.
	x += (T_size.width - dim.width)/2;
	
	
	int row = 0;
	int m;
	for (m = 0; m < components ; m++) {
	    Component c = target.getComponent(m);
	    Dimension d = c.getPreferredSize();
	    
	    if (c instanceof Scrollbar) {
		// A Scrollbar takes the first child's preferred width, widened to its own minimum width if
		// that is smaller.
		int newWidth = target.getComponent( 0).getPreferredSize().width;
		Dimension min = c.getMinimumSize();
		if (newWidth < min.width) {
		    newWidth = min.width;
		}
		c.setSize( newWidth, d.height);
	    } else if (c instanceof Panel) {
		System.out.println("ImageLayout: PLAYER PANEL :"	+ c.getSize().toString()
				  );	
		d = c.getSize();
		c.setSize(d.width, d.height);
	    } else {
		c.setSize(d.width, d.height);
	    }
	    // row sums the heights with vgap only between children, in the same way as
	    // preferredLayoutSize.
	    if (row > 0) {
		row += vgap;
	    }
	    row += d.height;
	    width = Math.max(width, d.width);
	}
	
	// The leftover height containerheight - row goes to moveComponents; for example, 400 - 192 =
	// 208.
	moveComponents(target, x, insets.top + vgap, width, containerheight - row, components);
    }    
}
