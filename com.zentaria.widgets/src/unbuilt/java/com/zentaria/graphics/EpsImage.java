/*
 * Renders drawing commands into an Encapsulated PostScript document held in memory and writes it
 * to a file on save. Drawing goes through the graphics context, which reaches drawShape. Each
 * shape first runs applyGraphicsState, which writes the header on first use and then only the
 * clip, color and line settings that changed. The path follows as integer relative moves, lines
 * and curves, with runs of one segment type batched into a single repeat command. saveImage
 * appends the trailer once and copies the text to the file; dispose drops the buffer, after which
 * saving fails.
 */
package com.zentaria.graphics;

import com.zentaria.graphics.clip.ClipRegion;
import com.zentaria.graphics.raster.ImageBuffer;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.Numbers;
import com.zentaria.util.methods.RgbColor;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;

public class EpsImage extends CsImage
{
    /**
     * Unit factors: 72 points per inch and 1/2.54 inches per centimetre.
     */
    public static final double INCH2POINT = 72.0;
    public static final double CM2INCH = 0.39370078740157477;
    /**
     * Letter page size in inches; the constructor selects it and writeHeader converts it to points
     * by multiplying by 72.
     */
    public static final double LETTER_WIDTH = 8.5;
    public static final double LETTER_HEIGHT = 11.0;
    public static final double A4_WIDTH = 82.6771653543307;
    public static final double A4_HEIGHT = 116.9291338582677;
    /**
     * Last clip, color, line style and line width written to the output. applyGraphicsState
     * compares against them so unchanged settings are not repeated, and null or -1 marks nothing
     * written yet.
     */
    private RgbColor fillColor = null;
    private ClipRegion clipRegion = null;
    private CsGraphics.LineStyle lineStyle = CsGraphics.LineStyle.SOLID;
    private float lineWidth = -1.0f;
    /**
     * The header is written lazily before the first shape, and the trailer before the first save.
     */
    private boolean headerWritten = false;
    private boolean trailerWritten = false;
    /**
     * All PostScript accumulates in this in-memory buffer until saveImage copies it to a file.
     */
    private PrintWriter writer;
    private StringWriter buffer;
    /**
     * Characters on the current output line, used by writeChunk to wrap at 120.
     */
    private int lineLength = 0;
    private Placeholder placeholder = new Placeholder();
    private PathConverter pathConverter = new PathConverter();
    private String title;
    /**
     * Page size is in inches, image size in points (72 per inch), as getWidth shows when
     * converting it to pixels.
     */
    private double pageWidth;
    private double pageHeight;
    private float imageWidth;
    private float imageHeight;
    /**
     * writeHeader and the line width computation both read the scale, so setScale must be called
     * before the first shape is drawn. The origin stays -1 until writeHeader computes it.
     */
    private double scale = -1.0;
    private float originY = -1.0f;
    private float originX = -1.0f;
    private int resolution;

    /**
     * Takes the image size in typographical points and the resolution from the properties, and
     * always starts on a Letter page.
     */
    public EpsImage(final ImageProperties imageProperties) {
        super(null);
        this.imageWidth = imageProperties.getTypographicalWidth();
        this.imageHeight = imageProperties.getTypographicalHeight();
        this.pageWidth = EpsImage.LETTER_WIDTH;
        this.pageHeight = EpsImage.LETTER_HEIGHT;
        this.resolution = imageProperties.getResolution();
        this.buffer = new StringWriter();
        this.writer = new PrintWriter(this.buffer);
    }

    /**
     * EPS output is vector text, so no raster buffer is created.
     */
    @Override
    protected ImageBuffer createImageBuffer(final ImageProperties imageProperties) {
        return null;
    }

    /**
     * Closing the writer and dropping the buffer makes a later saveImage throw
     * IllegalStateException; a second dispose does nothing.
     */
    @Override
    public void dispose() {
        if (this.writer != null) {
            this.writer.close();
            this.writer = null;
            this.buffer = null;
        }
    }

    /**
     * Each call returns a new context, but all of them write to this image's shared buffer and
     * cached state.
     */
    @Override
    public CsGraphics getGraphicsContext() {
        return new EpsGraphics(2, this);
    }

    /**
     * Converts points to pixels at the image resolution: 144 points at 300 dpi gives 144 / 72 *
     * 300 = 600.
     */
    @Override
    public int getWidth() {
        return Math.round(this.imageWidth / 72.0f * this.resolution);
    }

    @Override
    public int getHeight() {
        return Math.round(this.imageHeight / 72.0f * this.resolution);
    }

    @Override
    public int getResolution() {
        return this.resolution;
    }

    /**
     * The scale is written in the header after the translation. Changing it once the header exists
     * affects only the line widths computed for later shapes.
     */
    public double getScale() {
        return this.scale;
    }

    public void setScale(final double scale) {
        this.scale = scale;
    }

    /**
     * Only EPS is accepted. The trailer is appended on the first save only, so saving again writes
     * the same document. The buffer is copied whole into the file, and a file that cannot be
     * opened is reported as FlException.
     */
    @Override
    public void saveImage(final String s, final FlFileTypes.Type type) {
        if (FlFileTypes.Type.EPS != type) {
            throw new IllegalArgumentException("File type must be '" + FlFileTypes.Type.EPS + "'");
        }
        if (this.buffer == null) {
            throw new IllegalStateException("Image has been disposed.");
        }
        if (!this.trailerWritten) {
            this.writeTrailer();
        }
        this.writer.flush();
        final File file = new File(s);
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(new FileOutputStream(file));
            printWriter.write(this.buffer.toString());
            printWriter.close();
        }
        catch (FileNotFoundException ex) {
            throw new FlException(ex);
        }
        finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    /**
     * Draws with a subsampling factor of 1, so coordinates are rounded to whole user units.
     */
    void drawShape(final CsGraphics csGraphics, final String s, final Shape shape, final float n, final float n2, final boolean b) {
        this.drawShape(csGraphics, s, shape, n, n2, b, 1);
    }

    /**
     * Writes one shape. s is an optional raw line emitted after the state, b selects fill over
     * stroke, and n3 multiplies the path before rounding while the PostScript iss operator scales
     * by 1/n3. For example, n3 = 10 turns 1.23 into 12, which is drawn at 1.2.
     */
    void drawShape(final CsGraphics csGraphics, final String s, final Shape shape, final float n, final float n2, final boolean b, final int n3) {
        final Offset offset = csGraphics.getOffset();
        // The position gets the context offset. y is negated because PostScript y grows upward,
        // while the header's translation puts the origin at the image's top-left corner.
        final float n4 = n + offset.getX();
        final float n5 = -(n2 + offset.getY());
        this.applyGraphicsState(csGraphics, n3);
        if (s != null && s.length() > 0) {
            this.writeLine(s);
        }
        final String format = formatNumber(1.0 / n3);
        // is saves the state and starts a new path at the position; iss also applies the 1/n3
        // scale inside that saved state, so es or esf undoes it after the shape.
        if (n3 != 1) {
            this.writeText(format + " " + format + " " + n4 + " " + n5 + " iss");
        }
        else {
            this.writeText(n4 + " " + n5 + " is");
        }
        // The iterator delivers coordinates already multiplied by n3.
        final PathIterator pathIterator = shape.getPathIterator(AffineTransform.getScaleInstance(n3, n3));
        final float[] array = new float[6];
        // These hold the x and y deltas of the current run of same-type segments, flushed as one
        // command when the type changes. intValue of -1 makes the first flush a no-op.
        final IntList list = new IntList();
        final IntList list2 = new IntList();
        // Current point relative to the shape origin set by is, in flipped y; every delta is
        // measured from it.
        Point2D.Float pointFloat = new Point2D.Float(0.0f, 0.0f);
        int intValue = -1;
        while (!pathIterator.isDone()) {
            final int currentSegment;
            if ((currentSegment = pathIterator.currentSegment(array)) != intValue) {
                this.pathConverter.flushSegment(list, list2, intValue);
                list.clear();
                list2.clear();
            }
            // Segment codes are the PathIterator constants: 0 move, 1 line, 2 quadratic, 3 cubic,
            // 4 close.
            switch (currentSegment) {
                case 0: {
                    pointFloat = this.pathConverter.moveToPoint(array, pointFloat);
                    break;
                }
                case 1: {
                    pointFloat = this.pathConverter.lineToPoint(array, list, list2, pointFloat);
                    break;
                }
                case 2: {
                    pointFloat = this.pathConverter.quadToPoint(array, list, list2, pointFloat);
                    break;
                }
                case 3: {
                    pointFloat = this.pathConverter.cubicToPoint(array, list, list2, pointFloat);
                    break;
                }
                case 4: {
                    this.writeText(" cp");
                    break;
                }
            }
            intValue = currentSegment;
            pathIterator.next();
        }
        // Flushes the last run, because the loop only flushes when the type changes.
        this.pathConverter.flushSegment(list, list2, intValue);
        // esf fills and es strokes, and both end with grestore, discarding the shape's scale and
        // path.
        if (b) {
            this.writeLine(" esf");
        }
        else {
            this.writeLine(" es");
        }
    }

    /**
     * Centers the image within a one-inch margin. On Letter, 612 points less 144 leaves 468, so an
     * image 288 wide gets originX = 72 + (468 - 288) / 2 = 162 and a bounding box from 162 to 450.
     */
    private void writeHeader() {
        final float n = 72.0f;
        final float n2 = (float)(this.pageWidth * 72.0);
        final float n3 = (float)(this.pageHeight * 72.0);
        final float n4 = n2 - 2.0f * n;
        final float n5 = n3 - 2.0f * n;
        this.originX = n + (n4 - this.imageWidth) / 2.0f;
        this.originY = n + (n5 - this.imageHeight) / 2.0f;
        this.writeLine("%!PS-Adobe-3.0 EPSF-3.0");
        this.writeLine("%%Creator: " + FlVersion.currentVersionString());
        this.writeLine("%%Title: " + this.title);
        this.writeLine("%%CreationDate: " + new Date());
        this.writeLine("%%DocumentData: Clean7Bit");
        this.writeLine("%%LanguageLevel: 2");
        this.writeLine("%%BoundingBox: " + Math.round(this.originX) + " " + Math.round(this.originY) + " " + Math.round(this.originX + this.imageWidth) + " " + Math.round(this.originY + this.imageHeight));
        this.writeLine("%%Resolution: " + this.resolution);
        this.writeLine("%%EndComments");
        this.newLine();
        this.writeLine("%%BeginProlog");
        // The prolog abbreviations keep the body short. L and C repeat rlineto and rcurveto over
        // operands already on the stack, and setline takes width, dash array, cap, join and miter
        // limit.
        this.writeLine("/bdef {bind def} bind def");
        this.writeLine("/ldef {load def} bind def");
        this.writeLine("/np /newpath ldef");
        this.writeLine("/cp /closepath ldef");
        this.writeLine("/gs /gsave ldef");
        this.writeLine("/gr /grestore ldef");
        this.writeLine("/mt /moveto ldef");
        this.writeLine("/T /rmoveto ldef");
        this.writeLine("/rgb /setrgbcolor ldef");
        this.writeLine("/is {gs np mt} bdef");
        this.writeLine("/iss {is scale} bdef");
        this.writeLine("/es {stroke gr} bdef");
        this.writeLine("/esf {fill gr} bdef");
        this.writeLine("/L {{rlineto} repeat} bdef");
        this.writeLine("/C {{rcurveto} repeat} bdef");
        this.writeLine("/rclip {rectclip} bdef");
        this.writeLine("/setline {setmiterlimit setlinejoin setlinecap 0 setdash setlinewidth} bdef");
        this.writeLine("%%EndProlog");
        this.newLine();
        // Opens two nested saved states. Level 0 holds the translation to the image's top-left
        // corner and the scale. Level 1 is what "gr gs" returns to when a clip is dropped, so clip
        // resets keep the transform.
        this.writeLine("% save 0");
        this.writeLine("gs");
        this.writeLine(this.originX + " " + (this.originY + this.imageHeight) + " translate");
        this.writeLine((float)this.scale + " " + (float)this.scale + " scale");
        this.writeLine("% save 1");
        this.writeLine("gs");
        this.newLine();
        this.headerWritten = true;
    }

    /**
     * Pops both saved states opened by writeHeader, then writes showpage and the end-of-file
     * marker.
     */
    private void writeTrailer() {
        this.newLine();
        this.writeLine("% restore to 1");
        this.writeLine("gr");
        this.writeLine("% restore to 0");
        this.writeLine("gr");
        this.writeLine("showpage");
        this.writeLine("%%EOF");
        this.trailerWritten = true;
    }

    /**
     * Runs before every shape. Color and line settings are written outside the shape's own gsave,
     * so they persist between shapes, and the cache matches the output until a clip reset.
     */
    private void applyGraphicsState(final CsGraphics csGraphics, final int n) {
        if (!this.headerWritten) {
            this.writeHeader();
        }
        final ClipRegion clip = csGraphics.getClip();
        // A clip is only written when it differs from the last one. rectclip can only narrow the
        // clip, so removing or replacing it needs grestore back to "save 1". That also drops color
        // and line settings, so the cached values are reset here to force them to be written again.
        if ((this.clipRegion != null) ? (!this.clipRegion.equals(clip)) : (clip != null)) {
            if (clip == null || this.clipRegion != null) {
                // Restoring the saved state drops the clip together with color and line settings
                this.writeLine("% reset clip");
                this.writeLine("gr gs");
                this.clipRegion = null;
                this.fillColor = null;
                this.lineStyle = CsGraphics.LineStyle.SOLID;
                this.lineWidth = -1.0f;
            }
            if (clip != null) {
                final Offset offset = csGraphics.getOffset();
                // The clip height is negated like all y values, so the rectangle extends down from
                // its top edge in the flipped coordinates.
                this.writeLine(clip.x + offset.getX() + " " + -(clip.y + offset.getY()) + " " + clip.width + " " + -clip.height + " rclip");
                this.clipRegion = clip;
            }
        }
        RgbColor white = csGraphics.getColor();
        // A context without a color paints white.
        if (white == null) {
            white = CsColor.WHITE;
        }
        if (this.fillColor == null || !this.fillColor.equals(white)) {
            final double n2 = 255.0;
            // Components are scaled from 0..255 to the 0..1 range of setrgbcolor, so red 255
            // becomes 1.
            this.writeLine(formatNumber(white.getRed() / n2) + " " + formatNumber(white.getGreen() / n2) + " " + formatNumber(white.getBlue() / n2) + " rgb");
            this.fillColor = white;
        }
        final CsGraphics.LineStyle lineStyle = csGraphics.getLineStyle();
        // The width is halved, divided by the header scale and multiplied by n to cancel the 1/n
        // of iss, so the page width is half the context width. Width 2, n 1 and scale 0.5 give 2 *
        // 1 / 0.5 / 2 = 2.0 user units, drawn at 1 point.
        final float n3 = (float)(csGraphics.getLineWidth() * n / this.scale / 2.0);
        if (this.lineStyle != lineStyle || this.lineWidth != n3) {
            final float[] dashPattern = lineStyle.dashPattern(n3);
            // Also fixes line cap 2, join 0, miter limit 10 and dash offset 0; a null dash pattern
            // is written as [] for a solid line.
            this.writeLine(n3 + " " + ((dashPattern == null) ? "[]" : ("[" + Numbers.join(Numbers.toList(dashPattern), " ") + "]")) + " " + 2 + " " + 0 + " " + formatNumber(10.0f) + " setline");
            this.lineStyle = lineStyle;
            this.lineWidth = n3;
        }
    }

    /**
     * n is the operand count per command: one point per rlineto, three per rcurveto.
     */
    private void lineTo(final int[] array, final int[] array2) {
        this.writeCommand("L", 1, array, array2);
    }

    private void curveTo(final int[] array, final int[] array2) {
        this.writeCommand("C", 3, array, array2);
    }

    // Operands are pushed in reverse order so that the repeat loop pops them front to back
    private void writeCommand(final String s, final int n, final int[] array, final int[] array2) {
        // Line deltas x [1, 2] and y [5, 6] produce " 2 6 1 5 2 L", so the first rlineto draws by
        // (1, 5). With no complete group nothing is written.
        final int n2 = array.length / n;
        if (n2 < 1) {
            return;
        }
        int n3 = array.length - n;
        while (n3 >= 0) {
            for (int i = 0; i < n; ++i) {
                this.writeText(" " + array[n3 + i] + " " + array2[n3 + i]);
            }
            n3 -= n;
        }
        this.writeText(" " + n2 + " " + s);
    }

    /**
     * Resetting the count starts wrapping afresh on each line.
     */
    private void newLine() {
        this.writer.println();
        this.lineLength = 0;
    }

    private void writeText(final String s) {
        this.writeChunk(s, 0, s.length());
    }

    private void writeLine(final String s) {
        this.writeText(s);
        this.newLine();
    }

    // Wraps output so that lines stay at about 120 characters
    private void writeChunk(final String s, final int n, final int n2) {
        // The wrap only breaks before a chunk, so a token is never split, and text longer than 120
        // is still written whole.
        if (n2 + this.lineLength > 120) {
            this.newLine();
        }
        this.writer.write(s, n, n2);
        this.lineLength += n2;
    }

    /**
     * Delegates number text to Numbers.format.
     */
    private static String formatNumber(final double n) {
        return Numbers.format(n);
    }

    /**
     * Math.round of a double yields a long, narrowed here to int.
     */
    private static int roundToInt(final double n) {
        return (int)Math.round(n);
    }

    /**
     * Turns iterator segments into integer deltas in flipped y and hands batched runs to lineTo
     * and curveTo.
     */
    private class PathConverter
    {
        private PathConverter() {
        }

        /**
         * Moves are written at once as a relative rmoveto (T) and skipped when the rounded delta
         * is zero. The unrounded point is returned, so later deltas are taken from exact
         * positions.
         */
        private Point2D.Float moveToPoint(final float[] array, final Point2D.Float float1) {
            final float n = array[0];
            final float n2 = -array[1];
            final int roundToInt = roundToInt(n - float1.x);
            final int roundToInt2 = roundToInt(n2 - float1.y);
            if (roundToInt != 0 || roundToInt2 != 0) {
                EpsImage.this.writeText(" " + roundToInt(n - float1.x) + " " + roundToInt(n2 - float1.y) + " T");
            }
            final Point2D.Float float2 = new Point2D.Float(n, n2);
            return float2;
        }

        /**
         * Queues one rounded delta and returns the exact endpoint; drawing waits for flushSegment.
         */
        private Point2D.Float lineToPoint(final float[] array, final IntList list, final IntList list2, final Point2D.Float float1) {
            final float n = array[0];
            final float n2 = -array[1];
            list.add(roundToInt(n - float1.x));
            list2.add(roundToInt(n2 - float1.y));
            final Point2D.Float float2 = new Point2D.Float(n, n2);
            return float2;
        }

        // Converts the quadratic segment into an equivalent cubic one
        private Point2D.Float quadToPoint(final float[] array, final IntList list, final IntList list2, final Point2D.Float float1) {
            final float x = float1.x;
            final float y = float1.y;
            final float n = array[0];
            final float n2 = -array[1];
            final float n3 = array[2];
            final float n4 = -array[3];
            // The control points are (P0 + 2Q) / 3 and (2Q + P1) / 3, and y values are negated
            // back because cubicToPoint negates odd indices again. For P0 (0, 0), Q (3, 0) and end
            // (6, 0), the controls are (2, 0) and (4, 0).
            final Point2D.Float float2 = cubicToPoint(new float[] { (x + 2.0f * n) / 3.0f, -((y + 2.0f * n2) / 3.0f), (2.0f * n + n3) / 3.0f, -((2.0f * n2 + n4) / 3.0f), n3, -n4 }, list, list2, float1);
            return float2;
        }

        /**
         * All three points are deltas from the same start point, as rcurveto expects, and the end
         * point becomes the start of the next curve.
         */
        private Point2D.Float cubicToPoint(final float[] array, final IntList list, final IntList list2, final Point2D.Float float1) {
            final float n = array[0];
            final float n2 = -array[1];
            final float n3 = array[2];
            final float n4 = -array[3];
            final float n5 = array[4];
            final float n6 = -array[5];
            list.add(roundToInt(n - float1.x));
            list2.add(roundToInt(n2 - float1.y));
            list.add(roundToInt(n3 - float1.x));
            list2.add(roundToInt(n4 - float1.y));
            list.add(roundToInt(n5 - float1.x));
            list2.add(roundToInt(n6 - float1.y));
            final Point2D.Float float2 = new Point2D.Float(n5, n6);
            return float2;
        }

        /**
         * Codes 2 and 3 both map to curves. Moves and closes were already written, and -1 matches
         * nothing.
         */
        private void flushSegment(final IntList list, final IntList list2, final int n) {
            switch (n) {
                case 1: {
                    this.flushLines(list, list2);
                    break;
                }
                case 2:
                case 3: {
                    this.flushCurves(list, list2);
                    break;
                }
            }
        }

        /**
         * The x and y lists are split with the same size and group, so their chunks stay paired.
         */
        private void flushLines(final IntList list, final IntList list2) {
            final int[][] splitIntoChunks = this.splitIntoChunks(list, 1);
            final int[][] splitIntoChunks2 = this.splitIntoChunks(list2, 1);
            for (int i = 0; i < splitIntoChunks.length; ++i) {
                EpsImage.this.lineTo(splitIntoChunks[i], splitIntoChunks2[i]);
            }
        }

        private void flushCurves(final IntList list, final IntList list2) {
            final int[][] splitIntoChunks = this.splitIntoChunks(list, 3);
            final int[][] splitIntoChunks2 = this.splitIntoChunks(list2, 3);
            for (int i = 0; i < splitIntoChunks.length; ++i) {
                EpsImage.this.curveTo(splitIntoChunks[i], splitIntoChunks2[i]);
            }
        }

        // Splits long coordinate lists into chunks of about 100 values, keeping groups of n together
        private int[][] splitIntoChunks(final IntList list, final int n) {
            // Short lists pass through as one chunk. Otherwise a chunk closes once it passes 100
            // values, so lines split at 101 and curves at 102 (34 curves); 250 line deltas become
            // chunks of 101, 101 and 48.
            if (list.size() < 100) {
                return new int[][] { list.toArray() };
            }
            final ArrayList list2 = new ArrayList();
            final IntList list3 = new IntList(100);
            for (int i = 0; i < list.size(); i += n) {
                for (int j = 0; j < n; ++j) {
                    list3.add(list.get(i + j));
                }
                if (list3.size() > 100) {
                    list2.add(list3.toArray());
                    list3.clear();
                }
            }
            if (list3.size() > 0) {
                list2.add(list3.toArray());
            }
            final int[][] array = new int[list2.size()][];
            for (int k = 0; k < list2.size(); ++k) {
                array[k] = (int[]) list2.get(k);
            }
            return array;
        }
    }

    private class Placeholder
    {
    }
}
