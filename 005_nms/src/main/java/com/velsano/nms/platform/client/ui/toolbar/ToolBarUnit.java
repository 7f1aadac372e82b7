package com.velsano.nms.platform.client.ui.toolbar;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalBorders;

/**
 * Toolbar subclass that make toolbar drag able.
 */
@SuppressWarnings("serial")
public class ToolBarUnit extends JToolBar implements ContainerListener {

    /**
     * Drags are limited so the toolbar's left edge stays at least this many pixels inside the
     * parent's right edge. These fields are public and non-final, so a change affects every
     * instance.
     */
    public static int RESIDUAL_WIDTH = 16;
    public static int TOP = 0;
    public static int LEFT = 3;
    public static int BOTTOM = 0;
    public static int RIGHT = 5;
    /* the flag whether the toolbar is float-able */
    private boolean m_Floatable = false;
    /**
     * Created lazily in addGrip and then reused, so a grip re-added by removeAll shares the same
     * listener.
     */
    private ToolbarMouseListener m_MouseListener;
    private DnDListener m_DnDListener; // notified when the toolbar is dragged or dropped

    private String m_DisplayName; // the caption of toolbar, shown as the grip's tooltip
    protected boolean m_IsVisible = true; // whether the toolbar is visible.
    protected ToolBarConstraints m_Constraints = null;

    /**
     * The default constructor constructs a toolbar which own to
     * <code>anonymous name</code> and <code>displayed name</code>, and make
     * the toolbar be float-able.
     */
    public ToolBarUnit() {
        this("ToolBar", "Press and Drag");
    }

    /**
     * Sub constructor construct a toolbar whose name is <code>name</code> and
     * displayed name is same to the <code>name</code>. Otherwise the toolbar
     * will be float-able.
     *
     * @param name indicate the name of the toolbar.
     * @see ToolBarUnit#ToolBarUnit(String, String, boolean)
     */
    public ToolBarUnit(String name) {
        this(name, name, true);
    }

    /**
     * Another sub constructor to construct a toolbar whose name is
     * <code>name</code> and displayed name is <code>displayName</code>.
     * Otherwise the toolbar will be float-able.
     *
     * @param name        indicate the name of the toolbar.
     * @param displayName string indicate name of the toobar displaying on the
     *                    dragframe.
     * @see ToolBarUnit#ToolBarUnit(String, String, boolean)
     */
    public ToolBarUnit(String name, String displayName) {
        this(name, displayName, true);
    }

    /**
     * Another sub constructor, indicate the toolbar whose name is
     * <code>name</code> and displayed name is same to the
     * <code>name</code>. Otherwise the toolbar will be float-able according to
     * the parameter.
     *
     * @param name indicate the name of the toolbar.
     * @param f    boolean indicate the toolbar be float-able.
     * @see ToolBarUnit#ToolBarUnit(String, String, boolean)
     */
    public ToolBarUnit(String name, boolean f) {
        this(name, name, f);
    }

    /**
     * The sub constructor indicate the toobar's name is <code>name</code>,
     * displayed name is <code>displayName</code> , and the other parameter
     * <code>f</code> indicate whether the toolbar is float-able.
     *
     * @param name        indicate same to real name.
     * @param displayName string indicate name of the toobar displaying on the
     *                    dragframe.
     * @param f           boolean indicate the toolbar be float-able.
     */
    public ToolBarUnit(String name, String displayName, boolean f) {
        super();
        // This must run before initAll, because addGrip builds the grip and the grip reads the
        // display name for its tooltip.
        setDisplayName(displayName);
        this.initAll(name, f);
        // Registered after initAll, so the grip added during construction never reaches
        // componentAdded.
        addContainerListener(this);
    }

    /**
     * Each added child widens the preferred size by the child's preferred width and keeps the
     * height. For example, 100x28 plus a 24-wide button gives 124x28. This only happens once
     * constraints are set.
     */
    public void componentAdded(ContainerEvent e) {
        if (m_Constraints != null) {
            Component c = e.getChild();
            Dimension size = c.getPreferredSize();
            Dimension newsize = new Dimension(super.getPreferredSize().width + size.width,
                    super.getPreferredSize().height);
            setPreferredSize(newsize);
            m_Constraints.updatePreferredSize();
        }
    }

    /**
     * A removal does not shrink the preferred size; only the constraints are told to recompute.
     */
    public void componentRemoved(ContainerEvent e) {
        if (m_Constraints != null) {
            m_Constraints.updatePreferredSize();
        }
    }

    /**
     * Setup the state of the toolbar , and it indicate visible or not.
     */
    public void setVisible(boolean visible) {
        // This only records the flag that isVisible returns; it does not call the inherited
        // setVisible.
        m_IsVisible = visible;
    }

    /**
     * Check whether the toolbar is visible.
     *
     * @return if visible return true, otherwise return false.
     */
    public boolean isVisible() {
        return m_IsVisible;
    }

    /**
     * Set the rank of the toolbar.
     *
     * @param tc constraints of the toolbar.
     */
    public void setConstraints(ToolBarConstraints tc) {
        m_Constraints = tc;
    }

    /**
     * Get the current Constraints of the toolbar.the Constraints indicate rank
     * and location of the Toolbar.
     *
     * @return the Constraints of the Toolbar.
     */
    public ToolBarConstraints getConstraints() {
        return m_Constraints;
    }

    /*
     * helper function: act on the initialization of the toolbar.
     */
    private void initAll(String name, boolean f) {
        // m_Floatable only decides whether a grip is added. Swing's own floating is switched off
        // below, so dragging happens only through the grip listener.
        m_Floatable = f;
        m_MouseListener = null;
        this.setName(name);

        this.setFloatable(false);
        this.putClientProperty("JToolBar.isRollover", Boolean.TRUE); // set
        // the
        // flat
        // toolbar

        Border b = UIManager.getBorder("ToolBar.border");
        // the Metal toolbar border is replaced by an etched border
        if (b == null || (b instanceof MetalBorders.ToolBarBorder)) {
            b = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        }
        // The inner empty border adds 3 px of padding on the left and 5 px on the right, inside
        // the outer border.
        setBorder(new CompoundBorder(b, new EmptyBorder(TOP, LEFT, BOTTOM,
                RIGHT)));
        addGrip();
    }

    /*
     * For the removeAll() meaning by Sun is all the buttons and seperators on
     * the toolbar, wee override the function to keep only the grip on it.
     *
     */
    public void removeAll() {
        super.removeAll();
        // The grip and its separator are put back, so a floatable toolbar never loses its drag
        // handle.
        addGrip();
    }

    /*
     * Adds the drag grip when the toolbar is float-able.
     */
    protected void addGrip() {
        if (m_Floatable) {
            String lAndF = UIManager.getLookAndFeel().getName();
            JPanel dragarea;
            // The grip style depends on the exact look-and-feel name "Windows"; every other look
            // and feel gets the bump style.
            if (lAndF.equals("Windows")) {
                dragarea = new ToolbarGrip();
            } else {
                dragarea = new ToolbarBump();
            }
            if (m_MouseListener == null) {
                m_MouseListener = new ToolbarMouseListener();
            }
            dragarea.addMouseListener(m_MouseListener);
            dragarea.addMouseMotionListener(m_MouseListener);
            // When called from the constructor or removeAll the toolbar is empty, so the grip is
            // first and a 4x1 separator follows it.
            this.add(dragarea);
            this.addSeparator(new Dimension(4, 1));
        }
    }

    public void setDnDListener(DnDListener l) {
        m_DnDListener = l;
    }

    public String getDisplayName() {
        return m_DisplayName;
    }

    public void setDisplayName(String displayName) {
        m_DisplayName = displayName;
    }

    /**
     * Nothing happens without a listener. The event carries the component name, not the display
     * name.
     */
    protected void fireDragToolbar(int dx, int dy, int type) {
        if (m_DnDListener != null) {
            m_DnDListener.dragToolbar(new DnDEvent(this, this.getName(), dx,
                    dy, type));
        }
    }

    protected void fireDropToolbar(int dx, int dy, int type) {
        if (m_DnDListener != null) {
            m_DnDListener.dropToolbar(new DnDEvent(this, this.getName(), dx,
                    dy, type));
        }
    }

    /*
     * Mouse listener for the toolbar ,which is responsible for handling the
     * drag and drop operation.
     */
    class ToolbarMouseListener extends MouseInputAdapter {
        private boolean dragging = false;
        private Point startPoint = null;

        public void mousePressed(MouseEvent e) {
            startPoint = e.getPoint();
        }

        public void mouseReleased(MouseEvent e) {
            // A drop fires only after at least one drag event, so a plain click on the grip sends
            // nothing.
            if (dragging) {
                int dx = 0;
                // Unlike dragging, an overshoot here is not clamped: dx becomes 0. For example,
                // with parent width 800, x 700, press at 3 and release at 150, 700+147 exceeds
                // 784, so dx is 0.
                dx = ((ToolBarUnit.this.getX() + e.getX() - startPoint.x) <= (ToolBarUnit.this
                        .getParent().getWidth() - RESIDUAL_WIDTH)) ? (e.getX() - startPoint.x)
                        : 0;
                ToolBarUnit.this.fireDropToolbar(
                        dx,
                        (e.getY() - startPoint.y), 1);
                dragging = false;
            }
        }

        public void mouseDragged(MouseEvent e) {
            int modifiers = e.getModifiers();
            int dx = 0;
            int type = 1;
            // Type is 3 with Ctrl, 2 with the middle or right button, and 1 otherwise. Ctrl takes
            // precedence.
            if (e.isControlDown()) {
                type = 3;
            } else if (((modifiers & MouseEvent.BUTTON2_MASK) != 0)
                    || ((modifiers & MouseEvent.BUTTON3_MASK) != 0)) {
                type = 2;
            }

            // This covers a drag that arrives without a preceding press on this grip.
            if (startPoint == null) {
                startPoint = new Point(e.getX(), e.getY());
            }

            // An overshoot is clamped so the left edge lands at the parent width minus
            // RESIDUAL_WIDTH. For example, with parent width 800 and x 700 the limit is 784, so dx
            // is 84. If the toolbar is already at or past the limit, dx is 0.
            if ((ToolBarUnit.this.getX() + e.getX() - startPoint.x) > (ToolBarUnit.this
                    .getParent().getWidth() - RESIDUAL_WIDTH)) {
                if (ToolBarUnit.this.getX() >= ToolBarUnit.this.getParent()
                        .getWidth() - RESIDUAL_WIDTH) {
                    dx = 0;
                } else {
                    dx = (ToolBarUnit.this.getParent().getWidth() - RESIDUAL_WIDTH - ToolBarUnit.this
                            .getX());
                }
            } else {
                dx = e.getX() - startPoint.x;
            }
            ToolBarUnit.this.fireDragToolbar(dx, e.getY() - startPoint.y, type);
            dragging = true;
        }

    }

    /**
     * Remove all buttons except grip.
     */
    public void removeAllButtons() {
        java.awt.Component c;

        // Remove only components of AbstractButton Class.
        // Separator, Label and grip components are kept.
        int count = this.getComponentCount();
        // The loop runs backwards because removing a component shifts the indices of the later
        // ones.
        for (int i = count - 1; i >= 0; i--) {
            c = this.getComponent(i);
            if (c instanceof AbstractButton) {
                this.remove(c);
            }
        }
        this.updateUI();
    }

    private final class ToolbarGrip extends JPanel {

        static final int HGAP = 1;
        static final int VGAP = 1;
        static final int STEP = 1;
        static final int WIDTH = 2;

        int columns;
        Dimension dim;
        Dimension max;

        public ToolbarGrip() {
            // By default the grip has 2 columns.
            this(WIDTH);
            setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
        }

        public ToolbarGrip(int col) {
            this.columns = col;
            // For 2 columns the size is 1*1 + 2*2 + 2 = 7, giving a 7x7 minimum and preferred
            // size. The maximum height is unbounded, so the grip stretches vertically.
            int dimvalue = (col - 1) * HGAP + col * WIDTH + WIDTH;
            dim = new Dimension(dimvalue, dimvalue);
            max = new Dimension(dimvalue, Integer.MAX_VALUE);
            setBorder(new EmptyBorder(VGAP, STEP, VGAP, STEP));
            setToolTipText(ToolBarUnit.this.getDisplayName());
        }

        public void paint(Graphics g) {
            Dimension size = getSize();
            int top = 1; // must be positive value
            int bottom = size.height - 1 - VGAP;
            int height = bottom - top;

            g.setColor(getBackground());

            int x = 1;
            // Each column is a raised 3D rectangle, and columns are spaced WIDTH + HGAP = 3 px
            // apart.
            for (int i = 0; i < this.columns; i++) {
                g.draw3DRect(x, top, WIDTH, height, true);
                x += (WIDTH + HGAP);
            }
        }

        public Dimension getMinimumSize() {
            return dim;
        }

        public Dimension getPreferredSize() {
            return getMinimumSize();
        }

        public Dimension getMaximumSize() {
            return max;
        }
    }

    private final class ToolbarBump extends JPanel {

        static final int TOPGAP = 2;
        static final int BOTGAP = 0;
        static final int WIDTH = 6;

        Dimension dim;
        Dimension max;
        static final long serialVersionUID = -8819972936203315277L;

        public ToolbarBump() {
            super();
            int dimSide = WIDTH;
            dim = new Dimension(dimSide, dimSide);
            max = new Dimension(dimSide, Integer.MAX_VALUE);
            setToolTipText(ToolBarUnit.this.getDisplayName());
            setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
        }

        public void paint(Graphics g) {
            Dimension size = getSize();
            int height = size.height - BOTGAP;
            g.setColor(getBackground());
            // Dots are drawn in 4-px cells along the cell diagonal. The second bright and shadow
            // dots appear only when another whole cell still fits, and x+1 < width keeps the first
            // shadow dot inside.
            for (int x = 0; x + 1 < size.width; x = x + 4) {
                for (int y = TOPGAP; y + 1 < height; y = y + 4) {

                    // bright dot...
                    g.setColor(getBackground().brighter());
                    g.drawLine(x, y, x, y);
                    // ...and a second bright dot if there is space
                    if ((x + 4) + 1 < size.width && y + 4 + 1 < height) {
                        g.drawLine((x + 2), (y + 2), (x + 2), (y + 2));
                    }
                    // make a shadow
                    g.setColor(getBackground().darker().darker());
                    g.drawLine((x + 1), (y + 1), (x + 1), (y + 1));
                    // ...and a second shadow dot if there is space
                    if ((x + 4) + 1 < size.width && y + 4 + 1 < height) {
                        g.drawLine((x + 3), (y + 3), (x + 3), (y + 3));
                    }
                }
            }
        }

        public Dimension getMinimumSize() {
            return dim;
        }

        public Dimension getPreferredSize() {
            return getMinimumSize();
        }

        public Dimension getMaximumSize() {
            return max;
        }
    }

}
