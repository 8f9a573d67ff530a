/*
 * Lays out and paints a set of tagged elements inside one panel: free-standing renderable painters
 * and child widgets. Callers register elements with addPainter or addWidget. They then describe
 * each element's placement on each axis, either as a ratio of the panel size, as a fixed offset or
 * as alignment against another element, and may give it a size share. On a layout callback,
 * paintPainters measures sizes, applies shares, resolves positions axis by axis through
 * describeTree and copies the result into the child widgets' margins. On a paint callback,
 * paintChildren fills the background and paints the painters in ascending order. While
 * createGraphicsObject renders into an image, the painting flag makes the peer callbacks and the
 * widget listener skip their work.
 */
package com.zentaria.widgets;

import com.zentaria.graphics.CsGraphics;
import com.zentaria.graphics.GraphicsImage;
import com.zentaria.graphics.HasGraphics;
import com.zentaria.graphics.ImageProperties;
import com.zentaria.graphics.GraphicsPainter;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.RenderableElement;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.events.CsWidgetAdapter;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.tk.actionhandlers.IPaintHandler;
import com.zentaria.widgets.tk.interfaces.ITkPaintPanel;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The PaintPanel serves to arrange and paint Painters ({@link RenderableElement}) and Widgets.
 * <p>
 * The <code>PaintPanel</code> uses its own layout mechanism. Each object can be placed relative to another object in both
 * orientations in two different modes:
 * 
 * <ul>
 * <li>Ratio Mode: The object is aligned by relative position - the ratio - of the size of the PaintPanel.</li>
 * <li>Offset Mode: The object is aligned by specifying an absolute position.</li>
 * </ul>
 */
public class PaintPanel extends CsContainer implements HasGraphics {

    /**
     * Any anchor other than ANCHOR_CENTER or ANCHOR_END, such as this one, leaves the computed
     * position at the reference point without subtracting the element's own size.
     */
    public static final int NO_ANCHOR = -1;

    public static final int NO_INDEX = -1;

    public static final int ANCHOR_CENTER = 0;

    public static final int ANCHOR_END = 1;

    /**
     * Has the same value as OFFSET_MODE, so passing it as a reference type makes describeTree
     * start from the reference's far edge.
     */
    public static final int OFFSET_END = 1;

    /**
     * As a reference type for another tag, this starts from the reference's midpoint. For a tag
     * that references itself, it places the element at a fraction of the panel size. It is also
     * the default, because new LayoutInfo arrays start at zero.
     */
    public static final int RATIO_MODE = 0;

    public static final int OFFSET_MODE = 1;

    /**
     * Holds only RenderableElement painters, keyed by tag. These are measured in paintPainters and
     * painted in paintChildren; widgets never enter this map.
     */
    protected Map<String, RenderableElement> painters = new HashMap<String, RenderableElement>();

    /**
     * Size and visibility of every laid-out tag, painters and widgets alike, with widgets wrapped
     * in a WidgetPainter. Share dependencies and alignment references are looked up here.
     */
    private Map<String, ImageProperties> painterMap = new HashMap<String, ImageProperties>();

    /**
     * Per-tag positions and alignment references, created lazily by getLayoutInfo.
     */
    private Map<String, LayoutInfo> layoutInfos = new HashMap<String, LayoutInfo>();

    /**
     * Per-tag size shares. A tag's size is overwritten only when its ratio for that axis is
     * positive.
     */
    private Map<String, LayoutSpec> layoutSpecs = new HashMap<String, LayoutSpec>();
     
    /**
     * Paint-order buckets: the key is the order value given to addPainter, and the value holds the
     * tags added with that order, in list order.
     */
    private Map<Integer, FlStringList> orderedTags = new HashMap<Integer, FlStringList>();

    private CsCursor cursor = null;

    /**
     * True while createGraphicsObject renders into an image. The peer callbacks and the widget
     * listener return early, so the panel is not painted or laid out again mid-render.
     */
    private boolean painting = false;

    /**
     * When true, requestRepaint queues nothing; refreshLater is not affected.
     */
    private boolean suppressRepaint = false;

    /**
     * Runs before every peer paint and layout callback to reset the font on the graphics context.
     */
    private GraphicsPainter defaultPainter =  new GraphicsPainter() {
        @Override
        public void paint(CsGraphics gc) {
            gc.setFont(new FontSpec("default", FontSpec.defaultValue()));
        }
    };

    public PaintPanel(String tag) {
        super(tag);
        // Any widget event triggers the onLayoutChanged hook, unless an image render is in
        // progress.
        addWidgetListener(new CsWidgetAdapter() {
            @Override
            public void widgetEventOccurred(CsWidgetEvent e) {
                if (painting) {
                    return;
                }
                onLayoutChanged();
            }
        });
    }

    public void setSuppressRepaint(boolean suppress) {
        this.suppressRepaint = suppress;
    }

    @Override
    protected ITkWidget createTkWidget() {
        return this.widgetFactory.createPaintPanel();
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        // setCursor only stores a cursor that is set before initialization, so it is pushed to the
        // peer here.
        if (cursor != null) {
            getPeer().setCursor(cursor);
        }
    }

    @Override
    protected void dispose() {
        // Locking on this panel makes disposal wait for a running paint or layout callback. Those
        // callbacks lock the same object and then check isDisposed.
        synchronized (this) {
            super.dispose();
        }
    }

    @Override
    protected void registerHandlers() {
        super.registerHandlers();
        // The peer calls layout to compute positions and paint to draw. Both are skipped after
        // disposal or during an image render.
        getPeer().addPaintHandler(new IPaintHandler() {

            @Override
            public void paint(CsGraphics g) {
                synchronized (PaintPanel.this) {
                    if (isDisposed() || painting) {
                        return;
                    }
                    defaultPainter.paint(g);
                    paintContent(g);
                }
            }

            @Override
            public void layout(CsGraphics g) {
                synchronized (PaintPanel.this) {
                    if (isDisposed() || painting) {
                        return;
                    }
                    defaultPainter.paint(g);
                    paintPanel(g);
                }
            }

        });
    }


    protected ITkPaintPanel getPeer() {
        return (ITkPaintPanel)getTkWidget();
    }

    @Override
    public CsGraphics getGraphics() {
        return getPeer().getGraphics();
    }
    
    /**
     * The tag is the key in painters, painterMap and the order buckets, so a null tag is rejected
     * before any map is touched. Adding again under an existing tag replaces the map entries.
     */
    public void addPainter(RenderableElement e, int order) {
        if (e.getTag() == null) {
            throw new NullPointerException();
        }
        painters.put(e.getTag(), e);
        painterMap.put(e.getTag(), e);
        addToOrder(e.getTag(), order);
    }
    
    public RenderableElement localizeIfNeeded(String tag) {
        return painters.get(tag);
    }        
       
    /**
     * Sorts the order keys ascending and joins the buckets in that order. With orders 5, -1 and 2,
     * the painters come out as the -1 bucket, then 2, then 5. Widgets are not included.
     */
    public Collection<RenderableElement> getSortedChildren() {
        List<RenderableElement> result = new ArrayList<RenderableElement>();
        Integer[] ii = orderedTags.keySet().toArray(new Integer[0]);
        int[] order = new int[ii.length];
        for (int k = 0; k < ii.length; k++) {
            order[k] = ii[k];
        }
        Arrays.sort(order);
        for(int k = 0; k < order.length; k++) {
            FlStringList list = orderedTags.get(order[k]);
            for (int m = 0; m < list.size(); m++) {
                result.add(painters.get(list.get(m)));
            }
        }
        return result;
    }

    /**
     * A widget added after initialization is initialized at once. Wrapping it in a WidgetPainter
     * lets the layout size and position it like a painter, but it gets no paint order and
     * paintChildren does not paint it.
     */
    public void addWidget(CsWidget w) {
        if (w.getTag() == null) {
            throw new NullPointerException();
        }
        addChild(w);
        registerTag(w);
        if (isInitialized()) {
            w.initialize();
        }
        painterMap.put(w.getTag(), new WidgetPainter(w));
    }

    /**
     * Drops the painter from painting, sizing, layout and ordering. Other elements still aligned
     * against this tag can then no longer be resolved, and describeTree throws.
     */
    public void removePainter(RenderableElement e) {
        painters.remove(e.getTag());
        removeTag(e.getTag());
        removeFromOrder(e.getTag());
    }

    /**
     * The widget is disposed first; then its layout data and its child registration are removed.
     */
    public void removeWidget(CsWidget w) {
        w.dispose();
        removeTag(w.getTag());
        removeChild(w);
        unregisterTag(w);
    }

    private void removeTag(String tag) {
        painterMap.remove(tag);
        layoutSpecs.remove(tag);
        layoutInfos.remove(tag);
    }

    /**
     * A bucket is created the first time its position is used.
     */
    private void addToOrder(String tag, int position) {
        FlStringList list = orderedTags.get(position);
        if (list == null) {
            list = new FlStringList();
        }
        list.add(tag);
        orderedTags.put(position, list);
    }

    /**
     * Scans every bucket, because the order a tag was added with is not stored.
     */
    private void removeFromOrder(String tag) {
        Integer[] ii = orderedTags.keySet().toArray(new Integer[orderedTags.keySet().size()]);
        for(int k = 0; k < ii.length; k++) {
            FlStringList list = orderedTags.get(ii[k]);
            if(list.contains(tag)) {
                list.remove(tag);
            }
        }
    }
    
    public void setCursor(CsCursor c) {
        // The check is by identity, so the same cursor object is not sent to the peer again.
        if (cursor == c) {
            return;
        }
        cursor = c;
        if (isInitialized()) {
            getPeer().setCursor(c);
        }
    }

    // *************************************************************************************
    // 1. Layout specification

    public void alignHorizontal(int anchor, String tag, int refType, String refTag) {
        // refType chooses the point on the reference (RATIO_MODE: its midpoint, OFFSET_MODE: its
        // end), and anchor chooses the point on this element (see describeTree). Index 0 is the
        // horizontal axis throughout LayoutInfo.
        LayoutInfo info = getLayoutInfo(tag);
        info.refTags[0] = refTag;
        info.refModes[0] = refType;
        info.refAnchors[0] = anchor;
    }

    public void setHorizontalRatio(String objectTag, float ratio) {
        // The self-reference marks the element as placed relative to the panel: describeTree sets
        // its x to the panel width times the ratio.
        LayoutInfo info = getLayoutInfo(objectTag);
        info.refTags[0] = objectTag;
        info.refModes[0] = RATIO_MODE;
        info.ratios[0] = ratio;
    }

    public void setHorizontalOffset(String objectTag, int position) {
        // A self-reference in OFFSET_MODE keeps this stored position unchanged during layout.
        LayoutInfo info = getLayoutInfo(objectTag);
        info.refTags[0] = objectTag;
        info.refModes[0] = OFFSET_MODE;
        info.positions[0] = position;
    }

    public void alignVertical(int anchor, String tag, int refType, String refTag) {
        // Vertical counterpart of alignHorizontal, using index 1.
        LayoutInfo info = getLayoutInfo(tag);
        info.refTags[1] = refTag;
        info.refModes[1] = refType;
        info.refAnchors[1] = anchor;
    }

    public void setVerticalRatio(String objectTag, float ratio) {
        LayoutInfo info = getLayoutInfo(objectTag);
        info.refTags[1] = objectTag;
        info.refModes[1] = RATIO_MODE;
        info.ratios[1] = ratio;
    }

    public void setVerticalOffset(String objectTag, int position) {
        LayoutInfo info = getLayoutInfo(objectTag);
        info.refTags[1] = objectTag;
        info.refModes[1] = OFFSET_MODE;
        info.positions[1] = position;
    }

    public void setHorizontalShare(String tag, float ratio, String[] deps) {
        // During layout, the tag's width becomes the ratio times whatever panel width is left
        // after subtracting the visible widths of deps. A ratio of 0 or less keeps the measured
        // width.
        LayoutSpec spec = getLayoutSpec(tag);
        spec.horizontalRatio = ratio;
        spec.horizontalShare = deps;
    }

    public void setVerticalShare(String tag, float ratio, String[] deps) {
        // Vertical counterpart of setHorizontalShare, using heights.
        LayoutSpec spec = getLayoutSpec(tag);
        spec.verticalRatio = ratio;
        spec.verticalShare = deps;
    }
    
    /**
     * Creates and stores an empty entry on first access, so merely reading a tag's info registers
     * that tag in layoutInfos.
     */
    public LayoutInfo getLayoutInfo(String tag) {
        LayoutInfo info = layoutInfos.get(tag);
        if (info == null) {
            info = new LayoutInfo();
            layoutInfos.put(tag, info);
        }
        return info;
    }

    private LayoutSpec getLayoutSpec(String tag) {
        LayoutSpec spec = layoutSpecs.get(tag);
        if (spec == null) {
            spec = new LayoutSpec();
            layoutSpecs.put(tag, spec);
        }
        return spec;
    }

    // *************************************************************************************
    // 2. Layout events

    public void requestRepaint() {
        // The repaint is queued on the display's event queue rather than run directly. It is
        // dropped before initialization and while suppressRepaint is set.
        if (isInitialized() && !suppressRepaint) {
            getDisplay().addEventQueueTask(new EventQueueTask() {

                @Override
                public void runTask() {
                    ((ITkPaintPanel)tkWidget).repaint();
                }
            });
        }
    }
    
    @Override
    public void refreshLater() {
        if (isInitialized()) {
            // Like requestRepaint, but calls the peer's refresh, and it ignores suppressRepaint.
            getDisplay().addEventQueueTask(new EventQueueTask() {

                @Override
                public void runTask() {
                    ((ITkPaintPanel)tkWidget).refresh();
                }
            });
        }
    }

    /**
     * Hook for subclasses, called from the widget listener outside image rendering.
     */
    protected void onLayoutChanged() {
    }

    protected void paintPanel(CsGraphics gc) {
        paintLayout(gc);
        paintOverlay();
    }

    private final void paintLayout(CsGraphics gc) {
        int w = getPosX(); // width of the pane
        int h = getPosY(); // height of the pane

        paintPainters(gc, w, h);
    }
    
    private final void paintPainters(CsGraphics gc, int w, int h) {
        // The order of steps matters. Widths are measured, then horizontal shares are applied, and
        // only then are heights measured, so each height is measured after its width is final.
        // Positions are resolved last, because alignment uses both sizes. Hidden painters get size
        // 0, so they take no space.
        String[] objectTags = painters.keySet().toArray(new String[0]);
        String[] specTags = layoutSpecs.keySet().toArray(new String[0]);

        for (int k = 0; k < objectTags.length; k++) {
            RenderableElement p = painters.get(objectTags[k]);
            if (p.isVisible()) {
                gc.save();
                try {
                    p.updateWidth(gc);
                } finally {
                    gc.restore();
                }
            } else {
                p.setWidth(0);
            }
        }

        for (int k = 0; k < specTags.length; k++) {
            LayoutSpec spec = getLayoutSpec(specTags[k]);
            ImageProperties info = painterMap.get(specTags[k]);
            // Every tag with a share spec, and each tag it names as a dependency, must be in
            // painterMap. Example: panel width 500 with visible deps 100 and 150 wide and ratio
            // 0.5 gives (500 - 250) * 0.5 = 125. If the deps exceed the panel, the base is clamped
            // to 0.
            if (info.isVisible() && spec.horizontalRatio > 0.0f) {
                int x = w;
                for (int m = 0; m < spec.horizontalShare.length; m++) {
                    ImageProperties dep = painterMap.get(spec.horizontalShare[m]);
                    if (dep.isVisible()) {
                        x -= dep.getWidth();
                    }
                }
                info.setWidth((int)(Math.max(x, 0) * spec.horizontalRatio));
            }
        }

        for (int k = 0; k < objectTags.length; k++) {
            RenderableElement p = painters.get(objectTags[k]);
            if (p.isVisible()) {
                gc.save();
                try {
                    p.updateHeight(gc);
                } finally {
                    gc.restore();
                }
            } else {
                p.setHeight(0);
            }
        }

        for (int k = 0; k < specTags.length; k++) {
            LayoutSpec spec = getLayoutSpec(specTags[k]);
            ImageProperties info = painterMap.get(specTags[k]);
            if (info.isVisible() && spec.verticalRatio > 0.0f) {
                int y = h;
                for (int m = 0; m < spec.verticalShare.length; m++) {
                    ImageProperties dep = painterMap.get(spec.verticalShare[m]);
                    if (dep.isVisible()) {
                        y -= dep.getHeight();
                    }
                }
                info.setHeight((int)(Math.max(y, 0) * spec.verticalRatio));
            }
        }
        
        // Horizontal first, then vertical; each call throws if some tag cannot be resolved.
        describeTree(0);
        describeTree(1);

        // Adapt the positions of the child widgets to the computed layout

        for (int k = 0; k < children.size(); k++) {
            // Widgets follow the computed layout through their margins: x, y, width and height.
            // Each child must be in painterMap, which addWidget ensures.
            CsWidget w0 = children.get(k);
            String tag = w0.getTag();
            LayoutInfo info = getLayoutInfo(tag);
            ImageProperties pnt = painterMap.get(tag);
            w0.setMargins(info.positions[0], info.positions[1], pnt
                    .getWidth(), pnt.getHeight());
        }
    }

    /**
     * Resolves positions on one axis (0 horizontal, 1 vertical) in repeated passes. A tag resolves
     * when it has no info or no reference, when it references itself, or when its reference is
     * already resolved, even earlier in the same pass. A pass that resolves nothing ends the loop.
     * Anything left pending, such as a cycle or a reference to an unknown tag, raises
     * RuntimeException.
     */
    private void describeTree(int axis) {
        boolean increase = true;
        Set<String> pending = new HashSet<String>(painterMap.keySet());
        Set<String> resolved = new HashSet<String>();
        while (increase && pending.size() > 0) {
            increase = false;
            for (Iterator<String> iterator = pending.iterator(); iterator.hasNext();) {
                String key = iterator.next();
                LayoutInfo info = layoutInfos.get(key);
                if (info == null) {
                    resolved.add(key);
                    increase = true;
                } else if (info.refTags[axis] == null) {
                    resolved.add(key);
                    increase = true;
                } else if (resolved.contains(info.refTags[axis])) {
                    // Calculate the final position
                    ImageProperties pnt = painterMap.get(key);
                    // Example: a reference at 50 that is 100 wide gives 150 in OFFSET_MODE. With
                    // ANCHOR_END and this element 30 wide, the result is 120, so both right edges
                    // meet. Hidden elements count as size 0.
                    ImageProperties ref = painterMap.get(info.refTags[axis]);
                    int position = getLayoutInfo(info.refTags[axis]).positions[axis];
                    if (info.refModes[axis] == PaintPanel.RATIO_MODE) {
                        position += getPainterSize(ref, axis) / 2;
                    } else if (info.refModes[axis] == PaintPanel.OFFSET_MODE) {
                        position += getPainterSize(ref, axis);
                    }
                    if (info.refAnchors[axis] == PaintPanel.ANCHOR_CENTER) {
                        position -= getPainterSize(pnt, axis) / 2;
                    } else if (info.refAnchors[axis] == PaintPanel.ANCHOR_END) {
                        position -= getPainterSize(pnt, axis);
                    }
                    info.positions[axis] = position;                     
                    resolved.add(key);
                    increase = true;
                } else if (key.equals(info.refTags[axis])) {
                    // Self-reference: ratio mode places the element at the panel size times the
                    // ratio, e.g. 400 * 0.25 = 100. Offset mode keeps the position stored by
                    // setHorizontalOffset or setVerticalOffset.
                    if (info.refModes[axis] == PaintPanel.RATIO_MODE) {
                        info.positions[axis] = (int)(getAvailableSize(axis) * info.ratios[axis]);
                    }                    
                    resolved.add(key);
                    increase = true;
                }
            }
            pending.removeAll(resolved);
        }
        if (pending.size() > 0) {
            throw new RuntimeException("Could not layout all Painters " + (axis == 0 ? "horizontally." : "vertically."));
        }
    }

    /**
     * Hook for subclasses, run after each layout pass in paintPanel.
     */
    protected void paintOverlay() {
    }

    private int getPainterSize(ImageProperties info, int axis) {
        if (info.isVisible()) {
            if (axis == 0) {
                return info.getWidth();
            } else {
                return info.getHeight();
            }
        }
        return 0;
    }
    
    private int getAvailableSize(int axis) {
        if (axis == 0) {
            return getPosX();
        } else {
            return getPosY();
        }
    }

    public boolean isRepaintable() {
        return true;
    }


    /**
     * Per-tag layout state, with every array indexed by axis (0 horizontal, 1 vertical). positions
     * holds the resolved coordinates that paintChildren and the widget margins read.
     */
    public static class LayoutInfo {

        private String[] refTags = new String[2];

        private int[] refModes = new int[2];

        private int[] refAnchors = new int[2];

        public int[] positions = new int[2];

        private float[] ratios = new float[2];

    }

    /**
     * Size-share rule for each axis. The dependency arrays start empty, so a ratio alone shares
     * the whole panel size.
     */
    private static class LayoutSpec {

        private float horizontalRatio = 0; // 0 = keep the old width

        private float verticalRatio = 0; // 0 = keep the old height

        private String[] horizontalShare = new String[0];

        private String[] verticalShare = new String[0];

    }


    /**
     * Renders the panel into an image using the backdrop's background color for the duration. The
     * layout is scaled uniformly to fit and centered along the axis with spare room. The finally
     * block resets the flag and the color, and queues a refresh and a repaint of the on-screen
     * panel even if rendering fails.
     */
    @Override
    public GraphicsImage createGraphicsObject(PlotImage backdrop) {
        GraphicsImage g = null;
        CsGraphics gc = null;
        ColorValue color = getBackgroundColor();
        try {
            painting = true;
            setBackgroundColor(backdrop.getBackgroundColor());
            g = super.createGraphicsObject(backdrop);
            backdrop.setBackdrop(g);
            gc = g.getGraphics();
            backdrop.paint(gc);
            
            // scale the panel content to fit into the image
            int w2 = g.getWidth();
            int h2 = g.getHeight();
            int w1 = getPosX();
            int h1 = getPosY();
            double s1 = w2 / (double)w1;
            double s2 = h2 / (double)h1;


            gc.setColor(getBackgroundColor());
            gc.fillRect(0, 0, w2, h2);
            // The smaller scale fits both dimensions. For example, a 400x200 panel in an 800x800
            // image gives s1 = 2 and s2 = 4, so s = 2 and the content shifts down by (800 - 400) /
            // 2 = 200.
            if (s1 < s2) {
                double s = s1;
                gc.translate(0.0F, (h2 - Math.round(h1 * s)) / 2.0F);
                gc.scale((float)s, (float)s);
                paintLayout(gc);
            } else {
                double s = s2;
                gc.translate((w2 - Math.round(w1 * s)) / 2.0F, 0.0F);
                gc.scale((float)s, (float)s);
                paintLayout(gc);
            }
            // Painting happens under the same translate and scale, because gc is not reset after
            // the layout.
            paintContent(gc);
            
        } finally {
            if (gc != null) {
                gc.dispose();
            }
            painting = false;
            refreshLater();
            requestRepaint();
            // restore the previous background color
            setBackgroundColor(color);
        }
        return g;
    }

    protected void paintContent(CsGraphics gc) {
        paintChildren(gc);
    }

    private final void paintChildren(CsGraphics gc) {
        // Each visible painter is drawn with the origin moved to its resolved position and, if it
        // is clipped, limited to its own size. save and restore keep one painter's translate and
        // clip from reaching the next.
        gc.setColor(getBackgroundColor());
        gc.fillRect(0, 0, getPosX(), getPosY());

        for (Iterator<RenderableElement> iterator = getSortedChildren().iterator(); iterator.hasNext();) {
            RenderableElement painter = iterator.next();
            if (painter.isVisible()) {
                gc.save();
                try {
                    LayoutInfo info = getLayoutInfo(painter.getTag());
                    gc.translate(info.positions[0], info.positions[1]);
                    if (painter.isClipped()) {
                        gc.setClip(0, 0, painter.getWidth(), painter.getHeight());
                    }
                    painter.paint(gc);
                } finally {
                    gc.restore();
                }
            }
        }
    }
    
}
