package com.zentaria.textrenderer;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.nativejni.FlNativeUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsDisplay;

import java.io.File;

/**
 * 2D Text rendering library. 
 */
public class TextRenderer extends FlNativeObject
{    
    /** The native pointer under the name this class uses. */
    private final CPointer pointer = nativePointer;

    /**
     * Starts true so that releaseNative skips cleanup if a constructor throws before the native
     * object exists.
     */
    private boolean disposed = true;
    private static boolean nativeLoaded = false;
    private static boolean loadAttempted = false;
    private static boolean useSystemFonts = true;
    private static TextRenderer instance;

    /**
     * Whether text is drawn with the system's fonts rather than the fonts shipped with the
     * program; set before the first renderer is made.
     */
    public static void setUseSystemFonts(boolean use)
    {
        useSystemFonts = use;
    }

    /**
     * The shared renderer with the default font, made on first request after the native library
     * is initialized (font resolution 9, as initNative uses).
     */
    public static synchronized TextRenderer getInstance()
    {
        if (instance == null)
        {
            initNative(false);
            instance = new TextRenderer(9, false);
        }
        return instance;
    }
    
    /** 
     * Encoding 
     */
    public static enum Encoding
    {
        Unicode(1),
        Latex(2);
        
        private final int value;
        public int getValue() {return value;}
        private Encoding(int value) { this.value = value;}
    }
    
    /**
     * Image format 
     */
    public static enum ImageFormat
    {
        ALPHA_1BYTE(0),   // Single byte with alpha
        ABGR_4BYTE(1),    // Four bytes (in order ABGR)
        RGBA_4BYTE(2);    // Four bytes (in order RGBA)
        
        private final int value;
        public int getValue() {return value;}
        private ImageFormat(int value) { this.value = value;}
    }
    
    /**
     * Initialize the native text renderer library. Only the first call loads
     * the library; later calls return the stored result.
     * 
     * @param enableThreadbuffered enable thread buffering.
     * @return true if initialization succeeded, false otherwise.
     */
    public static boolean initNative(boolean enableThreadbuffered)
    {
        // A failed first attempt is also final: later calls return false without retrying the
        // load.
        if (loadAttempted) return nativeLoaded;
        
        String name = "fljnitextrenderer";

        String dllPath = SystemUtil.getLibPath(name);

        FlNativeUtil.loadNativeLibrary(name);
        
        //Then manually load the library files
        System.load(dllPath);

        // Render dir will be empty string if necessary, or contain snoptprint dir if debug print desired
        String renderDir = "";
        String debugDir = System.getProperty("cs.snoptprintdir");
        if (debugDir != null) 
        {
      	  renderDir = debugDir + File.separator + "textrenderer.log";
        }
        
        // The 9 is passed as the font resolution for initialization, independent of the resolution
        // given to each renderer instance.
        if (nInit(SystemUtil.getCsRoot(), CsDisplay.getInstance().getDisplayIndex(), 9, enableThreadbuffered, renderDir))
        {
            nativeLoaded = true;
        } else
        {
            nativeLoaded = false;
        }
        // Set only after nInit returns, so an exception from loading or nInit leaves loadAttempted
        // false and a later call tries again.
        loadAttempted = true;
        return nativeLoaded;
    }
    
    /** Query which font families are available
     * 
     *  @return array of all font family names
     * 
     */
    public static String[] getFontFamilyNames()
    {
        // Requires a successful initNative; otherwise this throws instead of calling into an
        // unloaded library.
        if (!nativeLoaded)
            throw new FlException("Internal_error_text_renderer");
        
        return nGetAllFontFamilyNames();
    }
    
    /**
     * Create a text renderer using a default font for text renderering.
     * 
     * @param fontResolution the font resolution.
     * @param enableThreadbuffer enable thread buffering.
     * @throws FlException if the native text renderer library has not been
     *             loaded.
     */
    public TextRenderer(int fontResolution, boolean enableThreadbuffer)
    {
        if (!nativeLoaded)
            throw new FlException("Internal_error_text_renderer");

        // The native object must exist before disposed is cleared and padding is set; setPadding
        // works on the object just created.
        createDefaultNative(pointer, fontResolution, enableThreadbuffer);
        disposed = false;
        // Adds 2 pixels of padding horizontally and vertically, which feeds into the width and
        // height reported afterwards.
        setPadding(pointer, 2, 2);
    }
    
    /**
     * Create a text renderer using a specified font for text rendering.
     * 
     * @param fontResolution the font resolution.
     * @param font the font to use.
     * @param enableThreadbuffer enable thread buffering.
     * @throws FlException if the native text renderer library has not been
     *             loaded.
     */
    public TextRenderer(int fontResolution, FontSpec font, boolean enableThreadbuffer)
    {
        if (!nativeLoaded)
            throw new FlException("Internal_error_text_renderer");

        // Style bit flags: bold is 1, italic is 2, so bold italic gives 3 and plain gives 0.
        int fontStyle = 0;
        if (font.isBold())
            fontStyle = fontStyle | 1;
        if (font.isItalic())
            fontStyle = fontStyle | 2;

        createNative(pointer, fontResolution, font.getFullName(), fontStyle,
            font.getSize(), enableThreadbuffer);
        disposed = false;
        
        setPadding(pointer, 2, 2);
    }
    
    /**
     * Set encoded text to be rendered. After this method has been called,
     * text width and height are known and can be used to determine an
     * appropriate image size for {@link #renderImage}.
     * 
     * @param encoding the encoding
     * @param text the text string.
     * @return true if the new text string has the geometry and text information
     *         available for rendering, false otherwise.
     */
    public boolean setEncodedText(Encoding encoding, String text)
    {
        // Width, height and rendering all depend on text set here; call this before getTextWidth,
        // getTextHeight and renderImage.
        if (disposed)
            throw new FlException("Internal_error_text_renderer");
        
        return setText(pointer, encoding.getValue(), text);
    }
    
    /**
     * Renders the previously set text into target rendering buffer.
     * 
     * @param target the target rendering buffer.
     * 
     * @param width the width of the target rendering buffer in pixels.
     * 
     * @param height the height of the target rendering buffer in pixels.
     * 
     * @param imageFormat the format of the target rendering buffer. 
     * 
     */
    public void renderImage(byte[] target, int width, int height, ImageFormat imageFormat)
    {
        if (disposed)
            throw new FlException("Internal_error_text_renderer");

        // The caller sizes target from width, height and format, for example 4 bytes per pixel for
        // the four-byte formats.
        render(pointer, target, width, height, imageFormat.getValue());       
    }
    
    public int getTextWidth()
    {
        if (disposed)
            throw new FlException("Internal_error_text_renderer");

        return getWidth(pointer);
    }
    public int getTextHeight()
    {
        if (disposed)
            throw new FlException("Internal_error_text_renderer");

        return getHeight(pointer);
    }
    
    /**
     * Frees the native object at once; afterwards every other instance method throws.
     */
    public void dispose()
    {
        if (disposed)
            return;
        cleanupNative(pointer);
        disposed = true;
    }
    
    @Override
    protected void releaseNative(CPointer p) throws FlNativeException
    {
        // Skips cleanup once dispose has run, so native memory is never freed twice.
        if (!disposed)
            cleanupNative(p);
    }
    
    private static native boolean nInit(String csroot, int displayIndex, int fontResolution,
            boolean enableThreadBuffered, String snoptPrintDir)
            throws FlNativeException;
    private static native String[] nGetAllFontFamilyNames() throws FlNativeException;
    private native void createDefaultNative(CPointer pointer, int fontResolution,
            boolean enableThreadbuffered) throws FlNativeException;
    private native void createNative(CPointer pointer, int fontResolution, String fullFontName, int fontStyle,
            int fontSize, boolean enableThreadbuffered) throws FlNativeException;
    private native void cleanupNative(CPointer pointer) throws FlNativeException;
    private native boolean setText(CPointer pointer, int encoding, String text)
            throws FlNativeException;
    private native void setPadding(CPointer pointer, int xPadding, int yPadding) throws FlNativeException;
    private native int getWidth(CPointer pointer) throws FlNativeException;
    private native int getHeight(CPointer pointer) throws FlNativeException;
    private native void render(CPointer pointer, byte[] target, int width, int height,
                               int imageFormat) throws FlNativeException;
}
