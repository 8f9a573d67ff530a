package com.zentaria.widgets.tk.interfaces;

import com.zentaria.util.classes.FlFileTypes;

/**
 * The toolkit dialogs for choosing files and directories. Each returns the chosen path, or null
 * when the dialog is cancelled.
 */
public interface ITkFileChooser {
	String showFileChooser(ITkNativeWindow owner, String title, String startPath, int dialogType,
			FlFileTypes.Type[] fileTypes, int selectedType);

	String showDirectoryChooser(ITkNativeWindow owner, String title, String message, String startPath);
}
