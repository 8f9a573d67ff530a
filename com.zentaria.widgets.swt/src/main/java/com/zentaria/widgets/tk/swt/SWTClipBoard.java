package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkClipBoard;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * SWTClipBoard implements the ToolKit ClipBoard using the SWT.
 */
public class SWTClipBoard implements ITkClipBoard
{
	/**
	 * The one and only instance of the ClipBoard
	 */
	private static SWTClipBoard instance = null;

	/**
	 * The SWT clipboard object
	 */
	private Clipboard clipboard;

	/*
	 * Constructor (Singleton)
	 */
	private SWTClipBoard()
	{
		// Must be created on a UI thread; Display.getCurrent() is null elsewhere.
		clipboard = new Clipboard(Display.getCurrent());
	}

	/**
	 * Get the one and only instance of the clipboard. 
	 * @return The SWTClipboard
	 */
	public static synchronized ITkClipBoard getInstance()
	{
		if(instance == null)
		{
			instance = new SWTClipBoard();
		}
		return instance;
	}

	/*
	 * Get the text contents of the clipboard
	 */
	public String getText()
	{
		Object menuData = clipboard.getContents(TextTransfer.getInstance());

		// Returns null when the clipboard holds no text.
		if(menuData instanceof String)
		{
			return (String) menuData;
		}
		else
		{
			return null;
		}
	}

	/*
	 * Set the text contents of the clipboard
	 */
	public void setText(String text)
	{
		Object[] menuData = {text};
		Transfer[] transfers = {TextTransfer.getInstance()};

		// Replaces all current clipboard contents with this single text entry.
		clipboard.setContents(menuData, transfers);
	}

	/*
	 * Empty the clipboard
	 */
	public void clear()
	{
		clipboard.clearContents();
	}
}
