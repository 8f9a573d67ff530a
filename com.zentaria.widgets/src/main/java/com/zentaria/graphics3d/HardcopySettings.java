/*
 * Wraps a native settings object holding visibility flags, DPI, multisampling, per-item font
 * sizes, background colors and file metadata. Each public method forwards to the private native
 * method of the same name and passes the inherited nativePointer handle. Enum arguments become int
 * codes and colors become packed ints before they cross to native code. The constructor builds the
 * native object and then writes the current version string as file creator. A new instance
 * therefore already has a creator value until setFileCreator replaces it.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.methods.CsColor;

/**
 * The native methods declare FlNativeException but the public wrappers declare no throws clause,
 * so that exception is unchecked and reaches callers without being wrapped.
 */
public class HardcopySettings extends FlNativeObject {
    
    /**
     * Text elements that have their own font size; value() gives the int code sent to native code.
     */
    public enum TextItem {
        Title(0), 
        Gridbox2d(1), 
        Gridbox3d(2), 
        Legend(3), 
        MinMax(4), 
        Labels(5), 
        Triad(6); 
        private TextItem(final int v) {
        this.value = v;
        }
        
        /**
         * Fixed code passed to getFontSize and setFontSize. Here it equals the ordinal, but native
         * code only ever receives this field.
         */
        private final int value;
        
        public int value() {
            return this.value;
        }
    }

    public HardcopySettings() {
        // This must run first, because every later call, including the creator stamp on the next
        // line, goes through the same native handle.
        this.createNative( this.nativePointer);
        // Stamps the running version as creator so exported metadata is never left unset. A later
        // setFileCreator call overwrites it.
        this.setFileCreator(this.nativePointer, FlVersion.currentVersionLongString());
    }
    
    /**
     * Overrides the base-class cleanup hook and hands the native handle to cleanupNative.
     */
    @Override
    protected void cleanup(CPointer p) throws FlNativeException {
        this.cleanupNative( this.nativePointer);
    }
    
    /**
     * Every private native here takes the handle first and is reached only through the public
     * wrapper, constructor or cleanup of matching purpose.
     */
    private native void createNative(CPointer p) throws FlNativeException;
    private native void cleanupNative(CPointer p) throws FlNativeException;
    private native boolean isAxisOrientationShown(CPointer p) throws FlNativeException;
    private native boolean isLegendsShown(CPointer p) throws FlNativeException;
    private native boolean isAxisShown(CPointer p) throws FlNativeException;
    private native boolean isTitleShown(CPointer p) throws FlNativeException;
    private native boolean isUseCurrentBackground(CPointer p) throws FlNativeException;
    private native int getMultisampleSetting(CPointer p) throws FlNativeException;
    private native int getDpi(CPointer p) throws FlNativeException;
    private native int getFontSize(CPointer p, int textItem) throws FlNativeException;
    private native String getFileTitle(CPointer p) throws FlNativeException;
    private native String getFileCreator(CPointer p) throws FlNativeException;
    private native void setAxisOrientationShown(CPointer p, boolean flag) throws FlNativeException;
    private native void setLegendsShown(CPointer p, boolean flag) throws FlNativeException;
    private native void setAxisShown(CPointer p, boolean flag) throws FlNativeException;
    private native void setTitleShown(CPointer p, boolean flag) throws FlNativeException;
    private native void setLogoShown(CPointer p, boolean flag) throws FlNativeException;
    private native void setUseCurrentBackground(CPointer p, boolean flag) throws FlNativeException;
    private native void setMultisampleSetting(CPointer p, int type) throws FlNativeException;
    private native void setDpi(CPointer p, int dpi) throws FlNativeException;
    private native void setFontSize(CPointer p, int item, int fontSize) throws FlNativeException;
    private native void setBackground(CPointer p, int backgroundColor, int topGradientColor) throws FlNativeException;
    private native void setShowPhysicsMarkers(CPointer p, boolean show) throws FlNativeException;
    private native void setFileTitle(CPointer p, String title) throws FlNativeException;
    private native void setFileCreator(CPointer p, String title) throws FlNativeException;
    
    public boolean isAxisOrientationShown() {
        return this.isAxisOrientationShown(this.nativePointer);
    }
    
    public boolean isLegendsShown() {
        return this.isLegendsShown(this.nativePointer);
    }
    
    public boolean isAxisShown() {
        return this.isAxisShown(this.nativePointer);
    }
    
    public boolean isTitleShown() {
        return this.isTitleShown(this.nativePointer);
    }
    
    public boolean isUseCurrentBackground() {
        return this.isUseCurrentBackground(this.nativePointer);
    }
    
    public int getMultisampleSetting() {
        return this.getMultisampleSetting(this.nativePointer);
    }
    
    public int getDpi() {
        return this.getDpi(this.nativePointer);
    }
    
    /**
     * The enum is turned into its code before the call; for example, Legend is sent as 3 and Triad
     * as 6.
     */
    public int getFontSize(final TextItem item) {
        return this.getFontSize(this.nativePointer, item.value());
    }
    
    public String getFileTitle() {
        return this.getFileTitle(this.nativePointer);
    }
    
    public String getFileCreator() {
        return this.getFileCreator(this.nativePointer);
    }
    
    public void setAxisOrientationShown(boolean show) {
        this.setAxisOrientationShown(this.nativePointer, show);
    }
    
    public void setLegendsShown(boolean show) {
        this.setLegendsShown(this.nativePointer, show);
    }
    
    public void setAxisShown(boolean show) {
        this.setAxisShown(this.nativePointer, show);
    }
    
    public void setTitleShown(boolean show) {
        this.setTitleShown(this.nativePointer, show);
    }
    
    /**
     * Write-only from Java, because no getter for the logo flag is declared. The same holds for
     * setShowPhysicsMarkers and setBackground.
     */
    public void setLogoShown(boolean show) {
        this.setLogoShown(this.nativePointer, show);
    }
    
    public void setUseCurrentBackground(boolean show) {
        this.setUseCurrentBackground(this.nativePointer, show);
    }
    
    public void setShowPhysicsMarkers(boolean show) {
        this.setShowPhysicsMarkers(this.nativePointer, show);
    }
    
    /**
     * The int is passed through with no range check in Java, so whether a value is valid is
     * decided entirely on the native side.
     */
    public void setMultisampleSetting(int type) {
        this.setMultisampleSetting(this.nativePointer, type);
    }
    
    /**
     * No validation happens here, so zero or negative values reach native code as they are.
     */
    public void setDpi(int dpi) {
        this.setDpi(this.nativePointer, dpi);
    }
    
    public void setFontSize(final TextItem item, int fontSize) {
        this.setFontSize(this.nativePointer, item.value(), fontSize);
    }
    
    /**
     * Both colors are packed with getRGB() before the call. Passing a null color raises
     * NullPointerException before native code is touched.
     */
    public void setBackground(CsColor backgroundColor, CsColor topGradientColor) {
        this.setBackground(this.nativePointer, backgroundColor.getRGB(), topGradientColor.getRGB());
    }
    
    public void setFileTitle(String title) {
        this.setFileTitle(this.nativePointer, title);
    }
    
    /**
     * Replaces the version string that the constructor wrote.
     */
    public void setFileCreator(String creator) {
        this.setFileCreator(this.nativePointer, creator);
    }
    
}
