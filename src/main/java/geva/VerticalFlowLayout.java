package geva;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components out top-down in a column. When the container is too low for the
 * next component, a new column starts to the right. The preferred size is one single column of
 * all components, hidden ones too, so that showing or hiding one keeps the container's size.
 */
public class VerticalFlowLayout implements LayoutManager
{
    /** Horizontal alignment of a component within its column. */
    public static final int LEFT = 0, CENTER = 1, RIGHT = 2;

    private int align;
    private int hgap;
    private int vgap;
    /** Components take the container's inner width. */
    private boolean hfill;
    /** The last component of a column takes the rest of its height. */
    private boolean vfill;
    /** Least width of a column. */
    private int minWidth;

    public VerticalFlowLayout()
    {
        this(CENTER, 5, 5, true, false, 0);
    }

    public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill, int minWidth)
    {
        this.align = align;
        this.hgap = hgap;
        this.vgap = vgap;
        this.hfill = hfill;
        this.vfill = vfill;
        this.minWidth = minWidth;
    }

    public void setHgap(int hgap)
    {
        this.hgap = hgap;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    private Dimension layoutSize(Container parent, boolean preferred)
    {
        synchronized (parent.getTreeLock()) {
            int w = minWidth, h = vgap;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                w = Math.max(w, d.width);
                h += d.height + vgap;
            }
            Insets in = parent.getInsets();
            return new Dimension(w + 2*hgap + in.left + in.right, h + in.top + in.bottom);
        }
    }

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int top = in.top + vgap;
            int bottom = parent.getHeight() - in.bottom;
            int n = parent.getComponentCount();
            int fill = hfill ? Math.max(minWidth, parent.getWidth() - in.left - in.right - 2*hgap) : minWidth;
            int x = in.left + hgap, y = top, first = 0, colWidth = fill;
            for (int i = 0; i < n; i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible())
                    continue;
                Dimension d = c.getPreferredSize();
                if (y > top && y + d.height > bottom) {
                    placeColumn(parent, first, i, x, top, colWidth, bottom);
                    x += colWidth + hgap;
                    y = top;
                    first = i;
                    colWidth = fill;
                }
                y += d.height + vgap;
                colWidth = Math.max(colWidth, d.width);
            }
            placeColumn(parent, first, n, x, top, colWidth, bottom);
        }
    }

    private void placeColumn(Container parent, int from, int to, int x, int y, int colWidth, int bottom)
    {
        Component last = null;
        for (int i = from; i < to; i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            int w = hfill ? colWidth : Math.min(d.width, colWidth);
            int cx = x + (align == CENTER ? (colWidth - w)/2 : align == RIGHT ? colWidth - w : 0);
            c.setBounds(cx, y, w, d.height);
            y += d.height + vgap;
            last = c;
        }
        if (vfill && last != null && bottom - vgap > last.getY() + last.getHeight())
            last.setSize(last.getWidth(), bottom - vgap - last.getY());
    }
}
