package com.zentaria.graphics.drawing;

import org.eclipse.swt.printing.Printer;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.graphics.GraphicsPath;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.AffineTransform;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.image.GraphicsContext;
import com.zentaria.graphics.image.TextMetrics;
import com.zentaria.graphics.Box;
import com.zentaria.graphics.CsGraphics;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorSpec;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.TextUtils;
import com.zentaria.widgets.PaintPanel;
import com.zentaria.widgets.tk.swt.SWTDisplay;
import com.zentaria.widgets.tk.swt.internal.CsPlugin;

import java.util.Stack;

import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Display;

/**
 * Graphics implementation based on a <code>GC</code> resource.
 */
public class SwtGraphics implements GraphicsContext
{
    /** Used for implementing saveState/restoreState. */
    private static class GraphicsState
    {
        public boolean advanced     = false;
        public int alpha            = -1;
        public int antialias        = SWT.OFF;
        public Color background     = null;
        public Pattern backgroundPattern = null;
        public Region clipping      = null;
        public int fillRule         = SWT.FILL_WINDING; 
        public Font font            = null;
        public Color foreground     = null;
        public Pattern foregroundPattern = null;
        public int interpolation    = SWT.NONE;
        public int lineCap          = SWT.CAP_ROUND;
        public int[] lineDash       = null;
        public int lineJoin         = SWT.JOIN_ROUND;
        public int lineStyle        = SWT.LINE_SOLID;
        public int lineWidth        = 1;
        public int textAntialias    = SWT.OFF;
        public Transform transform  = null;
        public boolean xorMode      = false;
    }
    
    /** Saved states. */
    private Stack<GraphicsState> states;
    
    /** The GC resource. */
    private GC gc;
    
    /** The display. */
    private Display display;
    
    /** The resource manager used for disposing resources at the end. */
    private LocalResourceManager resources;

    /** The current line style */
    private CsGraphics.LineStyle lineStyle;

    /** Constructor. */
    public SwtGraphics(GC gc)
    {
        states = new Stack<GraphicsState>();
        lineStyle = CsGraphics.LineStyle.SOLID;

        this.gc = gc;
        display = (gc.getDevice() instanceof Display) ? (Display) gc.getDevice() : SWTDisplay.getInstance().getDisplay();
        // Colors and fonts are created through this manager on the default display's registry, and
        // dispose releases them. Objects it returned are not valid after that.
        resources = new LocalResourceManager(JFaceResources.getResources(SWTDisplay.getInstance().getDisplay()));

        // set some defaults
        gc.setFillRule(SWT.FILL_WINDING);
        // Background is made equal to foreground so that fills and lines share one color until
        // setColor is called.
        gc.setBackground(gc.getForeground());

        gc.setLineCap(SWT.CAP_ROUND);
        gc.setLineJoin(SWT.JOIN_MITER);
        gc.setAntialias(SWT.OFF);
    }

    /** Pushes the current state of the GC onto the state stack. */
    public void saveState()
    {
        GraphicsState state = new GraphicsState();
        state.advanced          = gc.getAdvanced();
        state.alpha             = gc.getAlpha();
        state.antialias         = gc.getAntialias();
        state.background        = gc.getBackground();
        state.backgroundPattern = gc.getBackgroundPattern();
        // getClipping fills a caller-owned Region, so one is allocated per saved state.
        // restoreState disposes it.
        state.clipping          = new Region(display);
            gc.getClipping(state.clipping);
        state.fillRule          = gc.getFillRule();
        state.font              = gc.getFont();
        state.foreground        = gc.getForeground();
        state.foregroundPattern = gc.getForegroundPattern();
        state.interpolation     = gc.getInterpolation();
        state.lineCap           = gc.getLineCap();
        state.lineDash          = gc.getLineDash();
        state.lineJoin          = gc.getLineJoin();
        state.lineStyle         = gc.getLineStyle();
        state.lineWidth         = gc.getLineWidth();
        state.textAntialias     = gc.getTextAntialias();
        // getTransform likewise fills a caller-owned Transform, which restoreState disposes.
        state.transform         = new Transform(display);
        gc.getTransform(state.transform);
        state.xorMode           = gc.getXORMode();

        states.push(state);
    }

    /** Restores the most recently saved state, if any. */
    public void restoreState()
    {
        // Restoring with no saved state does nothing.
        if (!states.empty())
        {
            GraphicsState state = states.pop();
            gc.setAdvanced(state.advanced);
            gc.setAlpha(state.alpha);
            gc.setAntialias(state.antialias);
            gc.setBackground(state.background);
            gc.setBackgroundPattern(state.backgroundPattern);
            // The saved transform and region are disposed only after the GC has been given them.
            gc.setTransform(state.transform);
                state.transform.dispose();
            gc.setClipping(state.clipping);
                state.clipping.dispose();
            gc.setFillRule(state.fillRule);
            gc.setFont(state.font);
            gc.setForeground(state.foreground);
            gc.setForegroundPattern(state.foregroundPattern);
            gc.setInterpolation(state.interpolation);
            gc.setLineCap(state.lineCap);
            gc.setLineDash(state.lineDash);
            gc.setLineJoin(state.lineJoin);
            gc.setLineStyle(state.lineStyle);
            gc.setLineWidth(state.lineWidth);
            gc.setTextAntialias(state.textAntialias);
            gc.setXORMode(state.xorMode);
        }
    }
    
    /** Returns the resolution of the display. */
    public int getDpi() 
    { return SWTDisplay.getInstance().getDpiY(); }

    /** Sets the foreground, background and alpha from the given color. */
    public void setColor(ColorSpec color)
    {
        // createColor returns null when the color cannot be created. In that case foreground,
        // background and alpha are all left unchanged.
        Color oldColor = createColor(color);
        if (oldColor != null) 
        {
            gc.setForeground(oldColor);
            gc.setBackground(oldColor);
            // Alpha comes only from the spec, because the RGB color handed to the GC carries none.
            gc.setAlpha(color.getAlpha());
        }
    }
    
    /** Returns the background color together with the current alpha. */
    public ColorSpec getBackgroundRgba()
    {
        Color c = gc.getBackground();
        return new CsColor(c.getRed(), c.getGreen(), c.getBlue(), gc.getAlpha());
    }

    /** Returns the foreground color. */
    public ColorSpec getForegroundColor()
    { 
        Color c = gc.getForeground();
        return new CsColor(c.getRed(), c.getGreen(), c.getBlue());
    }
    
    /** Returns the background color. */
    public ColorSpec getBackgroundColor()
    { 
        Color c = gc.getBackground();
        return new CsColor(c.getRed(), c.getGreen(), c.getBlue());
    } 
    
    /** Sets the line width. */
    public void setLineWidth(int width)
    { if (gc.getLineWidth() != width) gc.setLineWidth(width); }

    /** Returns the line width. */
    public int getLineWidth()
    { return gc.getLineWidth(); }

    /** Sets the line style. */
    public void setLineStyle(CsGraphics.LineStyle style)
    {
        // Setting the same style again does not recompute the dash. A dash built for an earlier
        // line width stays until the style changes or scaleLineWidth runs.
        if(style!=lineStyle) {
            lineStyle = style;
            applyLineDash(style, 1.0f);
        }
    }

    /**
     * Apply the line dash from a LineStyle and an
     * additional scale factor.
     *
     * @param style
     * @param scaleFactor
     */
    private void applyLineDash(CsGraphics.LineStyle style,float scaleFactor)
    {
        // The dash depends on the current line width, so the width should be set before the style.
        // Ceil keeps short dashes from becoming 0, e.g. 2.5 × 1.0 gives 3 and 0.4 gives 1.
        float[] dashPattern = style.getDashPattern(gc.getLineWidth());
        if (dashPattern != null) {
            int[] pattern = new int[dashPattern.length];
            for(int i=0;i<dashPattern.length;i++) {
                pattern[i] = (int)Math.ceil( dashPattern[i] * scaleFactor );
            }
            gc.setLineDash(pattern);
        }
        else {
            gc.setLineDash(null);
        }
    }

    /**
     * Scales the line width by <code>sx</code> and the line dash by <code>sy</code>.
     */
    public void scaleLineWidth(float sx,float sy)
    { gc.setLineWidth( (int)(getLineWidth()*sx) ); applyLineDash(lineStyle, sy); }

    /** Sets the alpha value. */
    public void setAlpha(int alpha)
    { gc.setAlpha(alpha); }
    
    /** Draws a line, or a point if both end points coincide. */  
    public void drawLine(int x1, int y1, int x2, int y2)
    {
        // Coincident end points are drawn as a single point.
        if (x1 == x2 && y1 == y2)
            gc.drawPoint(x1, y1);
        else
            gc.drawLine(x1, y1, x2, y2);
    }

    /** Draws the text with a transparent background. */
    public void drawText(String text, int x, int y)
    { gc.drawText(text, x, y, true); }

    /**
     * Draws styled text anchored at the given position and rotated by the given angle.
     */
    public void drawFormattedText(String str, int x, int y, int pos, float angle, boolean parseHtml) 
    {
        if (parseHtml)
            str = TextUtils.convertHtml(str, true); 
        StyledText2[] text = StyledText2.parse(str, this);
        
        drawTextRuns(text, x, y, pos, angle, true);
    }

    /**
     * (Re)-draw the styled text runs.
     * 
     * @param text The styled text.
     * @param x The x-coordinate.
     * @param y The y-coordinate.
     * @param pos The anchor position.
     * @param angle The angle of rotation, in degrees.
     * @param shouldSaveMatrix Not used.
     */
    private void drawTextRuns(StyledText2[] text, int x, int y, int pos, float angle, boolean shouldSaveMatrix)
    {
        AffineTransform saveTransform = null;
        Font saveFont = gc.getFont();	// save this
        FontData[] fds = saveFont.getFontData();
        TextMetrics tm = getTextMetrics();
    	int lineBLeading = tm.getLeading();
    	int lineBAscent = tm.getAscent();

        Box.IntBox bbox = null;
        int xo = 0;
        
        // The rotation pivots on the unshifted anchor, so the text turns about the anchor point
        // rather than its top-left corner.
        if (angle != 0.0f)
        {
            saveTransform = getMatrix();
            rotateAround(angle, x, y);
        }
        
        Point3D.IntPoint3D size = measureTextRuns(text);
        // Shift the origin according to the anchor position.
        switch (pos) {
        case 0:
            x -= size.x / 2;
            y -= size.y / 2;
            break;
        case 1:
            x -= size.x / 2;
            break;
        case 2:
            x -= size.x;
            break;
        case 3:
            x -= size.x;
            y -= size.y / 2;
            break;
        case 4:
            x -= size.x;
            y -= size.y;
            break;
        case 5:
            x -= size.x / 2;
            y -= size.y;
            break;
        case 6:
            y -= size.y;
            break;
        case 7:
            y -= size.y / 2;
            break;
        }
        
        for (int i = 0; i < text.length; i++)
        {
            // The first run and every run marked lineBreak start a new line, whose bounds are
            // measured before any of its runs are drawn.
            if (i == 0 || text[i].lineBreak)
            {
                if (text[i].lineBreak && i > 0) 
                    y += (bbox.height + bbox.y);
                bbox = layoutRuns(text, i, fds, lineBLeading, lineBAscent);
                y -= bbox.y;    // Account for the fact that y is the top, not baseline.
            
                // A centered line is offset by half the spare width, e.g. (100 - 60) / 2 = 20 for
                // a 60 pixel line in a 100 pixel block.
                if (text[i].centered) 
                    xo = x + (size.x - bbox.width) / 2;
                else
                    xo = x;
            }
            
            // Draw the text as normal.
            FontData[] newFontData = text[i].deriveFonts(fds);
            // Only the first derived FontData is applied to the GC.
            setFont(new FontSpec(newFontData[0].getName(), newFontData[0].getHeight(), newFontData[0].getStyle()));
            Point len = gc.stringExtent(text[i].getText());
            int leading = gc.getFontMetrics().getLeading();
            int ascent = gc.getFontMetrics().getAscent();
            // adj is the run's vertical offset relative to the line's base leading and ascent,
            // added to the line's y.
            int adj = text[i].adjustOffset(lineBLeading, lineBAscent, leading, ascent);
            int y2 = y + adj;
            ColorSpec color = text[i].getForeground();
            if (color != null) setColor(color);
            ColorSpec bgColor = text[i].getBackground();
            // createColor can return null if creation fails.
            Color bg = (bgColor != null) ? createColor(bgColor) : null;
            if (bg != null) gc.setBackground(bg);
            // Text with a background color is drawn opaque, otherwise transparent.
            gc.drawText(text[i].getText(), xo, y2, bg == null);
            
            // Runs on one line are placed end to end by their measured width.
            xo += len.x;
        }

        // Only the font and transform are restored. Colors set by the runs stay on the GC.
        gc.setFont(saveFont);
        if (saveTransform != null)
            setMatrix(saveTransform);
    }

    /**
     * Measure the styled text.
     * 
     * @param text The styled text.
     */
    public Point3D.IntPoint3D measureTextRuns(StyledText2[] text)
    {
        Font saveFont = gc.getFont();	// save this
        FontData[] fds = saveFont.getFontData();
        TextMetrics tm = getTextMetrics();
    	int lineAscent = tm.getLeading();
    	int lineLeading = tm.getAscent();
        Box.IntBox bbox = null;
        
        // multiLine is true, so every line is measured. The width is the widest line and the
        // height is the sum of the line heights.
        bbox = layoutRunsInLines(text, 0, fds, lineAscent, lineLeading, true);
        gc.setFont(saveFont);

        return new Point3D.IntPoint3D(bbox.width, bbox.height);
    }

    /** Measures the text, optionally parsing it as HTML first. */
    public Point3D.IntPoint3D measureText(String text, boolean parseHtml)
    {
        if (parseHtml) 
            text = TextUtils.convertHtml(text,true);

        StyledText2[] runs = StyledText2.parse(text, this);
        return measureTextRuns(runs);
    }
    
    /**
     * Determine the receiver's bounding box for layout and offset information.
     * 
     * @param text The styled text.
     * @param s The starting index.
     * @param fds The font data.
     * @param baseLeading The base leading of the line containing the text run.
     * @param baseAscent The base ascent of the line containing the text run.
     * 
     * @return The bounding information
     */
    private Box.IntBox layoutRuns(StyledText2[] text, int s, FontData[] fds, int baseLeading, int baseAscent)
    {
        return layoutRunsInLines(text, s, fds, baseLeading, baseAscent, false);
    }
    
    /** 
     * Determines the receiver's bounding box line-by-line for layout and offset information.
     * 
     * @param text The styled text runs.
     * @param s The starting index.
     * @param fds The font data.
     * @param baseLeading The base leading.
     * @param baseAscent The base ascent.
     * @param multiLine Whether to consider the entire set of styled text (including br tags).
     * 
     * @return The bounding box.
     */
    private Box.IntBox layoutRunsInLines(StyledText2[] text, int s, FontData[] fds, int baseLeading, int baseAscent, boolean multiLine)
    {
        // x and y of the result are taken from the last line measured.
        Box.IntBox result = new Box.IntBox(0, 0, 0, 0);
        
        int i = s;
        do
        {
            // Contains the current line's bounding box.
            Box.IntBox line = new Box.IntBox(0, 0, 0, 0);
            
            // maxTop holds the lowest bottom edge seen and minBottom the highest top edge. The
            // line height is their difference.
            int maxTop = 0;
            int minBottom = Integer.MAX_VALUE;
            
            int ss = i;
            int adj = i;
            while (adj < text.length)
            {
                // The starting run may carry a line break itself, so only later breaks end the
                // line.
                if (adj > ss && text[adj].lineBreak) break;

                int lineTop, lineBottom;
                // The run's font is derived from fds for every run and released at the end of that
                // iteration. The manager reference-counts, so the create and destroy calls must
                // stay paired.
                FontDescriptor descriptor = FontDescriptor.createFrom(text[adj].deriveFonts(fds));
                gc.setFont(resources.createFont(descriptor));
                Point len = gc.stringExtent(text[adj].getText());
                line.width += len.x;

                int leading = gc.getFontMetrics().getLeading();
                int ascent = gc.getFontMetrics().getAscent();
                int offset = text[adj].adjustOffset(baseLeading, baseAscent, leading, ascent);
                // An unshifted run is placed from the base leading. A shifted run is placed from
                // its offset plus its own leading. For example, with leading 2 and a height of 15,
                // an unshifted run spans 2 to 15.
                if (offset == 0)
                {
                    lineTop = baseLeading;
                    lineBottom = lineTop + len.y - baseLeading;
                }
                else
                {
                    lineTop = offset + leading;
                    lineBottom = lineTop + len.y - leading;
                }
                if (lineBottom > maxTop) {
                    maxTop = lineBottom;
                }
                if (lineTop < minBottom) {
                    minBottom = lineTop;
                }
                
                resources.destroyFont(descriptor);
                ++adj;
            }

            line.y = minBottom;
            line.height = maxTop - minBottom;
    
            // Update the bounding box to reflect changes due to the line.
            if (result.width < line.width) {
                result.width = line.width;
            }
            
            result.height += line.height;
            
            result.x = line.x;
            result.y = line.y;
            i = adj;
        }
        while(i < text.length && multiLine);
        
        return result;
    }
    
    /**
     * Returns the spec of the current font.
     */
    public FontSpec getFontSpec() {
        // Only the first FontData of the current font is reported.
        FontData f = gc.getFont().getFontData()[0];
        return new FontSpec(f.getName(), f.getHeight(), f.getStyle());
    }

    /** Sets the font described by the spec. */
    public void setFont(FontSpec font)
    { 
        Font oldFont = createFont(font);
        if (oldFont != null) 
            gc.setFont(oldFont);
    }

    /** Returns the metrics of the current font. */
    public TextMetrics getTextMetrics()
    { return new GcTextMetrics(gc); }

    /** 
     * Releases the GC and disposes any local resources.
     */
    public void dispose()
    { gc.dispose(); resources.dispose(); }
        
    /** Scales the current transform. */
    public void scale(float sx, float sy) 
    {
        Transform t = new Transform(display);
        try
        {
            gc.getTransform(t);
            t.scale(sx, sy);
            gc.setTransform(t);
        }
        finally
        {
            t.dispose();
        }   
    }

    /** Translates the current transform. */
    public void translate (float tx, float ty)
    {
        Transform t = new Transform(display);
        try
        {
            gc.getTransform(t);
            t.translate(tx, ty);
            gc.setTransform(t);
        }
        finally
        {
            t.dispose();
        }
    }
    
    /**
     * Rotate the receiver the specified number of degrees about the point (x, y) 
     * in the receiver's coordinate system. 
     * 
     * @param degrees the degrees of arc to rotate
     * @param x the point to rotate around (x coordinate)
     * @param y the point to rotate around (y coordinate)
     * 
     */
    private void rotateAround(float degrees, float x, float y)
    {
        Transform t = new Transform(display);
        try
        {
            gc.getTransform(t);
            t.translate(x, y);
            t.rotate(degrees);
            t.translate(-x, -y);
            gc.setTransform(t);
        }
        finally
        {
            t.dispose();
        }       
    }
    
    /**
     * Rotate the receiver the specified number of degrees around the (0, 0) point
     * in the receiver's coordinate system. 
     * 
     * @param degrees the degrees of arc to rotate
     * 
     */
    public void rotate(float degrees)
    {
        Transform t = new Transform(display);
        try
        {
            gc.getTransform(t);
            t.rotate(degrees);
            gc.setTransform(t);
        }
        finally
        {
            t.dispose();
        }
    }
    
    /** Returns the current transform as a matrix. */
    public AffineTransform getMatrix() 
    {
        float[] elements = new float[6];
        Transform t = null;
        
        try
        {
            t = new Transform(display);
            gc.getTransform(t);
            t.getElements(elements);
        }
        finally
        {
            if (t != null)
                t.dispose();
        }
        
        return new AffineTransform(elements);
    }

    /** Replaces the current transform with the matrix. */
    public void setMatrix(AffineTransform m) 
    {
        float[] ary = m.getMatrix();
        
        Transform t = new Transform(display, ary);
        try
        {
            gc.setTransform(t);
        }
        finally
        {
            t.dispose();
        }
    }

    /** Returns whether antialiasing is on. */
    public boolean isAntialiased()
    { 
        if (gc.getAntialias() == SWT.ON)
            return true;
        else
            return false;
    }

    /** Turns antialiasing on or off. */
    public void setAntialias(boolean on) 
    { 
        // The GC must be in advanced mode for antialiasing and interpolation to take effect.
        gc.setAdvanced(true);
        gc.setAntialias(on ? SWT.ON : SWT.OFF); 
    }

    /** Enables high quality image interpolation. */
    public void enableHighInterpolation() 
    { 
        gc.setAdvanced(true); 
        gc.setInterpolation(SWT.HIGH); 
    }
    
    /**
     * Create a SWT color object from the specified color spec.
     * @param color The color spec.
     * @return The SWT color object.
     */
    private Color createColor(ColorSpec color) 
    {
        Color newColor = null;
        
        try {
            newColor = resources.createColor(new RGB(color.getRed(), color.getGreen(),
                    color.getBlue()));
        } catch (DeviceResourceException e) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, 
                    "Unable to create color: " + color.toString(), e);
        }

        return newColor;
    }
    
    /** Create a new font object from a font spec. */
    private Font createFont(FontSpec spec) 
    {
        Font font = null;
        String fontName = spec.getName();
        int fontStyle = SWT.NORMAL;
        
        // Style 1 maps to bold, 2 to italic and 4 to Courier at normal weight. Any other value
        // gives a normal font, so the styles are not combined.
        switch (spec.getStyle()) {
            case 1:
                fontStyle = SWT.BOLD;
                break;
            case 2:
                fontStyle = SWT.ITALIC;
                break;
            case 4:
                // monospace
                fontName = "Courier";
        }

        try {
            FontData fontData = new FontData(fontName, spec.getSize(), fontStyle);
            // On failure the error is logged and null is returned. setFont then keeps the previous
            // font.
            font = resources.createFont(FontDescriptor.createFrom(fontData));
        } catch (DeviceResourceException e) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, 
                    "Unable to create font: " + spec.toString(), e);
        }
        
        return font;
    }

    /** Removes the background pattern. */
    public void clearBackgroundPattern() 
    { gc.setBackgroundPattern(null); }

    public void setXorMode(boolean on) 
    { gc.setXORMode(on); }

    /**
     * The shape's peer must be a PathShape, otherwise the cast throws.
     */
    public void drawShape(GraphicsPath shape) 
    { gc.drawPath(((PathShape) shape.getPath()).getPath()); }

    public void drawArc(int x, int y, int width, int height, int startAngle, 
            int arcAngle) 
    { gc.drawArc(x, y, width, height, startAngle, arcAngle); }

    public void drawOval(int x, int y, int width, int height) 
    { gc.drawOval(x, y, width, height); }

    public void drawPolygon(int[] xCoords, int[] yCoords) 
    {
        // Points are interleaved as x0, y0, x1, y1 and so on. yCoords must be at least as long as
        // xCoords.
        int[] pts = new int[xCoords.length * 2];
        
        for (int i = 0; i < xCoords.length; i++)
        {
            pts[2 * i] = xCoords[i];
            pts[2 * i + 1] = yCoords[i];
        }
        
        gc.drawPolygon(pts);
    }

    public void drawPolyline(int[] xCoords, int[] yCoords) 
    {
        int[] pts = new int[xCoords.length * 2];
        
        for (int i = 0; i < xCoords.length; i++)
        {
            pts[2 * i] = xCoords[i];
            pts[2 * i + 1] = yCoords[i];
        }
        
        gc.drawPolyline(pts);
    }
    
    /**
     * Draw multiple polylines by calling drawPolyline for each of them.
     * 
     * @param xCoords
     *            x-coordinates of each polyline to draw.
     * @param yCoords
     *            y-coordinates of each polyline to draw. See
     *            <code>xCoords</code>
     */
    protected void drawPolylines(int[][] xCoords, int[][] yCoords) 
    {
        // Each yCoords[i] must be at least as long as xCoords[i].
        for (int i = 0; i < xCoords.length; i++) {
            drawPolyline(xCoords[i], yCoords[i]);
        }
    }

    public void drawRectangle(int x, int y, int width, int height) 
    { gc.drawRectangle(x, y, width, height); }
    
    public void fillShape(GraphicsPath shape) 
    { gc.fillPath(((PathShape) shape.getPath()).getPath()); }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) 
    { gc.fillArc(x, y, width, height, startAngle, arcAngle); }

    public void fillOval(int x, int y, int width, int height) 
    { gc.fillOval(x, y, width, height); }

    public void fillRectangle(int x, int y, int width, int height) 
    { gc.fillRectangle(x, y, width, height); }

    public Box.IntBox getClip() 
    { 
        // This returns the bounding rectangle of the clip, not its exact region.
        Rectangle clipRect = gc.getClipping();
        Box.IntBox rect = new Box.IntBox(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        return rect;
    }

    public void setClip(int x, int y, int width, int height) 
    { gc.setClipping(x, y, width, height); }

    /**
     * A null rectangle removes clipping.
     */
    public void resetClip()
    { gc.setClipping((Rectangle)null); }

    
    /** Draws the picture. */
    public boolean drawPicture(ImageExporter pict, int x, int y, PaintPanel panel)
    {
        // The picture must be an ImageBuffer, otherwise the cast throws. The result is always
        // false.
        ImageBuffer img = (ImageBuffer) pict;
        gc.drawImage(img.getImage(), x, y);
        return false;
    }

    // The members below give the drawing interface's names to the GC calls above.

    public void begin()
    { saveState(); }

    public void end()
    { restoreState(); }

    public void save()
    { saveState(); }

    public void restore()
    { restoreState(); }

    /** Drops the transform and the clipping. */
    public void reset()
    {
        gc.setTransform(null);
        resetClip();
    }

    /** 1 when drawing on a printer, 0 otherwise. */
    public int getType()
    { return (gc.getDevice() instanceof Printer) ? 1 : 0; }

    public ColorValue getColor()
    { return getForegroundColor(); }

    public void setColor(ColorValue c)
    { setColor((c instanceof ColorSpec) ? (ColorSpec) c : new CsColor(c.getRed(), c.getGreen(), c.getBlue())); }

    public FontSpec getFont()
    { return getFontSpec(); }

    public TextMetrics getFontMetrics()
    { return getTextMetrics(); }

    public boolean isAntialiasing()
    { return isAntialiased(); }

    public void setAntialiasing(boolean antialias)
    { setAntialias(antialias); }

    public void setTextAntialiasing(boolean antialias)
    { gc.setTextAntialias(antialias ? SWT.ON : SWT.OFF); }

    public AffineTransform getTransform()
    { return getMatrix(); }

    public void setTransform(AffineTransform transform)
    { setMatrix(transform); }

    public void shear(float x, float y)
    {
        Transform t = new Transform(display);
        try
        {
            gc.getTransform(t);
            t.shear(x, y);
            gc.setTransform(t);
        }
        finally
        {
            t.dispose();
        }
    }

    public void drawString(String poly, int x, int y)
    { drawText(poly, x, y); }

    public void drawString(String poly, int x, int y, int anchor, float rotation, boolean flipX)
    { drawFormattedText(poly, x, y, anchor, rotation, flipX); }

    public Point3D.IntPoint3D measureString(String text, boolean bb)
    { return measureText(text, bb); }

    public void draw(GraphicsPath p)
    { drawShape(p); }

    public void fill(GraphicsPath p)
    { fillShape(p); }

    public void drawRect(int x, int y, int w, int l)
    { drawRectangle(x, y, w, l); }

    public void fillRect(int x, int y, int w, int l)
    { fillRectangle(x, y, w, l); }

    /** Fills the rectangle with white. */
    public void clearRect(int x, int y, int w, int l)
    {
        Color bg = gc.getBackground();
        gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        gc.fillRectangle(x, y, w, l);
        gc.setBackground(bg);
    }

    public void drawLineSegment(int x1, int y1, int x2, int y2)
    { drawLine(x1, y1, x2, y2); }

    public void fillPolygon(int[] x, int[] y)
    {
        int[] points = new int[2 * x.length];
        for (int i = 0; i < x.length; i++)
        {
            points[2 * i] = x[i];
            points[2 * i + 1] = y[i];
        }
        gc.fillPolygon(points);
    }

    public Box.IntBox getClipBounds()
    { return getClip(); }

    public boolean drawImage(ImageExporter exporter, int x, int y, PaintPanel panel)
    { return drawPicture(exporter, x, y, panel); }

    public void setAlpha(float alpha)
    { setAlpha(Math.round(alpha * 255)); }

    public void applyLineScale(float lineScale, float globalScale)
    { scaleLineWidth(lineScale, globalScale); }

    /** Draws what is pending on the display. */
    public void flush()
    { display.update(); }

    /** The device resolution relative to 96 dpi. */
    public float getDeviceScale()
    { return gc.getDevice().getDPI().x / 96f; }
}
