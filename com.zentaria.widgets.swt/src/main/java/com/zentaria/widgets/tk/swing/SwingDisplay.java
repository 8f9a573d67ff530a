/*
 * Answers the toolkit display interface from AWT through a lazily created singleton. It tells
 * whether the caller is on the event dispatch thread, queues work onto that thread, and reads
 * screen resolution, size, depth and default-device index. The default font is read once from a
 * new JLabel and cached as a FontSpec. Most later methods are aliases of these.
 */
package com.zentaria.widgets.tk.swing;

import java.awt.GraphicsEnvironment;
import com.zentaria.widgets.EventQueueTask;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.tk.interfaces.ITkDisplay;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JLabel;

public class SwingDisplay implements ITkDisplay 
{     
    private static SwingDisplay instance;
    
    private FontSpec defaultFont;
    
    private SwingDisplay() 
    {
    }
    
    /**
     * Synchronized, so threads calling this for the first time all get the same instance.
     */
    public static synchronized SwingDisplay getInstance() 
    {
        if (instance == null) {
            instance = new SwingDisplay();
        }
        return instance;
    }    
    
	@Override
	public boolean isEventThread()
	{
		return EventQueue.isDispatchThread();
	}
	
	@Override
    public synchronized void runLater(Runnable runnable) 
	{
		// Returns at once; the runnable runs later on the dispatch thread, after work queued
		// before it.
		EventQueue.invokeLater(runnable);
    }
	
	@Override
    public int getScreenResolution2() 
	{
		return Toolkit.getDefaultToolkit().getScreenResolution();
    }

	@Override
    public int[] getScreenSize() 
	{
		// Returns {width, height} of the default screen in pixels.
		return new int[] { Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height };
    }

	@Override
    public FontSpec getDefaultFont() 
	{
        if (defaultFont == null) {
            // The JLabel's font comes from the look-and-feel in use at the first call. Because it
            // is cached, later look-and-feel changes are not reflected.
            Font font = new JLabel().getFont();
            
            defaultFont = new FontSpec(font.getName(), font.getSize(), font.getStyle());
        }
        return defaultFont;
	}

    // The members below give the interface's other names to the members above.

    @Override
    public boolean isDisposedOrOnUiThread() {
        // Only checks the thread; nothing here tracks disposal.
        return isEventThread();
    }

    @Override
    public boolean isDispatchThread() {
        return isEventThread();
    }

    @Override
    public void runAsync(Runnable runnable) {
        runLater(runnable);
    }

    @Override
    public void asyncExec(EventQueueTask task) {
        runLater(task);
    }

    @Override
    public void post(EventQueueTask task) {
        runLater(task);
    }

    @Override
    public int getDpiY() {
        return getScreenResolution2();
    }

    @Override
    public int[] getPrimaryMonitorSize() {
        return getScreenSize();
    }

    @Override
    public FontSpec getSystemFont() {
        return getDefaultFont();
    }

    @Override
    public FontSpec getDisplayInfo() {
        return getDefaultFont();
    }

    @Override
    public int getDisplayIndex() {
        // indexOf gives the default device's position among all screen devices, or -1 if it is not
        // in the list.
        return java.util.Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices())
                .indexOf(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
    }

    @Override
    public int getScreenDepth() {
        // Bits per pixel of the default colour model, e.g. 24 or 32.
        return Toolkit.getDefaultToolkit().getColorModel().getPixelSize();
    }

    /**
     * The base size for graphics drawn on this display: the size of the default font.
     */
    public int getGraphicsSettings() {
        return getDefaultFont().getHeight();
    }
}
