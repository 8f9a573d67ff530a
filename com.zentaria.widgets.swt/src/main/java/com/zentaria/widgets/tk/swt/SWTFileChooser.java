package com.zentaria.widgets.tk.swt;

import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.widgets.tk.interfaces.ITkFileChooser;
import com.zentaria.widgets.tk.interfaces.ITkNativeWindow;

/**
 * Concrete implementation of the toolkit dependent file chooser dialog based on SWT.
 */
public class SWTFileChooser implements ITkFileChooser {

    /** Singleton instance. */
    private static SWTFileChooser instance = null;

    /** Singleton implementation. */
    public static ITkFileChooser getInstance() {
        // The instance is created lazily on first request, and the same instance is returned
        // afterwards.
        if (instance == null) {
            instance = new SWTFileChooser();
        }
        return instance;
    }

    /** Private constructor to prevent instantiation. */
    private SWTFileChooser() {}

    // Wrapper methods that forward to the current WidgetProxy
    // Check ITkFileChooser.java for javadoc

    public String showFileChooser2(ITkNativeWindow shell, String dialogTitle, String initialPath,
            int dialogType, FlFileTypes.Type[] fileTypes, int initialFileIndex) {
        String filePath = null;
        // Returns whatever the widget proxy returns, with no post-processing.
        filePath = WidgetProxy.getWidgetProxy().showFileChooser(shell, dialogTitle, initialPath,
                dialogType, fileTypes, initialFileIndex);
        return filePath;

    }

    public String showDirectoryChooser2(ITkNativeWindow shell, String dialogTitle, String initialPath, String customSelectText) {
        String dirPath = WidgetProxy.getWidgetProxy().showDirectoryChooser(shell,
                dialogTitle, initialPath, customSelectText);
        return dirPath;
    }

    /**
     * Puts extensions in one string on the format "*.ext1;*.ext2"
     *
     * @param extensions - the extensions
     * @return the filter pattern
     */
    public static String toFilterPattern(String[] extensions) {
        StringBuilder builder = new StringBuilder();
        // An empty array yields an empty string. A null array throws NullPointerException.
        if (extensions.length > 0) {
            // Example: {"txt", "csv"} gives "*.txt;*.csv". The separator is written only before
            // the second and later entries.
            builder.append("*." + extensions[0]);
            for (int i = 1; i < extensions.length; i++) {
                builder.append(";*." + extensions[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Puts extensions in one string on the format "*.ext1.*;*.ext2.*".
     * @param extensions the extensions
     * @return the filter pattern
     */
    public static String toFilterPatternWithSuffix(String[] extensions) {
        StringBuilder builder = new StringBuilder();
        if (extensions.length > 0) {
            // Example: {"txt", "gz"} gives "*.txt.*;*.gz.*". An empty array gives an empty string.
            builder.append("*." + extensions[0] + ".*");
            for (int i = 1; i < extensions.length; i++) {
                builder.append(";*." + extensions[i] + ".*");
            }
        }
        return builder.toString();
    }

    @Override
    public String showFileChooser(ITkNativeWindow owner, String title, String startPath, int dialogType,
            FlFileTypes.Type[] fileTypes, int selectedType) {
        return showFileChooser2(owner, title, startPath, dialogType, fileTypes, selectedType);
    }

    @Override
    public String showDirectoryChooser(ITkNativeWindow owner, String title, String message, String startPath) {
        return showDirectoryChooser2(owner, title, startPath, message);
    }
}
