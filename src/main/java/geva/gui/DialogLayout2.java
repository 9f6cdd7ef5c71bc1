package geva.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Dialog layout: the components before the first DialogSeparator are label/field pairs in two
 * columns, the separator spans the full width, and the components after it are buttons of equal
 * width in one centred row at the bottom.
 */
class DialogLayout2 implements LayoutManager
{
	static final int HGAP = 10, VGAP = 5;

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layout(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layout(parent, false);
	}

	public void layoutContainer(Container parent)
	{
		layout(parent, true);
	}

	/** Measures the layout and, with place, sets the bounds of the components. */
	private Dimension layout(Container parent, boolean place)
	{
		synchronized (parent.getTreeLock()) {
			Component[] c = parent.getComponents();
			int sep = 0;
			while (sep < c.length && !(c[sep] instanceof DialogSeparator))
				sep++;
			// the widths of the two columns and of the buttons
			int w1 = 0, w2 = 0, wb = 0, hb = 0;
			for (int i = 0; i < sep; i++) {
				Dimension d = c[i].getPreferredSize();
				if (i % 2 == 0)
					w1 = Math.max(w1, d.width);
				else
					w2 = Math.max(w2, d.width);
			}
			int nButtons = Math.max(0, c.length - sep - 1);
			for (int i = sep + 1; i < c.length; i++) {
				Dimension d = c[i].getPreferredSize();
				wb = Math.max(wb, d.width);
				hb = Math.max(hb, d.height);
			}
			int rowWidth = nButtons*wb + Math.max(0, nButtons - 1)*HGAP;
			int width = Math.max(w1 + HGAP + w2, rowWidth);
			Insets in = parent.getInsets();
			if (place)
				width = Math.max(width, parent.getWidth() - in.left - in.right);
			int y = in.top;
			for (int i = 0; i < sep; i += 2) {
				int h = c[i].getPreferredSize().height;
				if (i + 1 < sep)
					h = Math.max(h, c[i+1].getPreferredSize().height);
				if (place) {
					c[i].setBounds(in.left, y, w1, h);
					if (i + 1 < sep)
						c[i+1].setBounds(in.left + w1 + HGAP, y, width - w1 - HGAP, h);
				}
				y += h + VGAP;
			}
			if (sep < c.length) {
				// DialogSeparator's preferred width follows its parent, so only its height is used
				int h = c[sep].getPreferredSize().height;
				if (place)
					c[sep].setBounds(in.left, y, width, h);
				y += h + VGAP;
			}
			if (place) {
				int x = in.left + (width - rowWidth)/2;
				for (int i = sep + 1; i < c.length; i++) {
					c[i].setBounds(x, y, wb, hb);
					x += wb + HGAP;
				}
			}
			y += hb;
			return new Dimension(width + in.left + in.right, y + in.bottom);
		}
	}
}
