package com.zentaria.widgets;

import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.interfaces.IRecorder;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.recorder.WidgetRecorder;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

public class CsFileChooser {

    public static final int OPEN = 0;

    public static final int SAVE = 1;

    public static final int SAVE_AND_OVERWRITE = 2;
    
    /**
     * These static fields hold global state shared by every chooser invocation; there is no
     * synchronization.
     */
    private static boolean recording = true;

	/**
	 * Set to true whenever a piece of code wants to know whether the
	 * user chose a value in a file chooser. consumeResult will
	 * set this to false again.
	 */
	private static boolean resultPending = false;
    
	/**
	 * Holds the last result of the file/directory chooser.
	 */
	private static String lastResult = null;
	
    /**
     * Consume the result, and remove the pending status.
     *  
     * @return the last result
     */
    public static String consumeResult() {
    	resultPending = false;
    	
    	return lastResult;
    }

    /**
     * Set a result directly
     * @param result
     */
    public static void setResult(String result) {
    	lastResult = result; 
    }
    

    /**
     * Set whether a result is pending
     * @param result
     */
    public static void setResultPending(boolean result) {
    	resultPending = result; 
    }

    /**
     * Return true if a result is currently pending.
     */
    public static boolean isResultPending() {
    	return resultPending; 
    }
    
    /**
     * Shows a standard file chooser for the given title and start location.
     * 
     * @param owner the owner window
     * @param fc the widget factory
     * @param title the chooser title
     * @param startLoc the start location
     * @param type the type of chooser (OPEN, SAVE or SAVE_AND_OVERWRITE)
     */
    public static void showFileChooser(IWindow owner, ITkWidgetFactory fc, String title,
            String startLoc, int type) {
        // Uses a single default filter, selected at index 0.
        FlFileTypes.Type[] ff = new FlFileTypes.Type[1]; 
        ff[0] = FlFileTypes.Type.DEFAULT;

        showFileChooserWithTypes(owner, fc, title, startLoc, type, ff, 0);
    }

    /**
     * Shows a standard file chooser for the given title and start location.
     * 
     * @param owner the owner window
     * @param fc the widget factory
     * @param title the chooser title
     * @param startLoc the start location
     * @param type the type of chooser (OPEN, SAVE or SAVE_AND_OVERWRITE)
     * @param fileFilter the file filters
     * @param selectedFilter index of the selected file filter
     */
    public static void showFileChooserWithTypes(IWindow owner, ITkWidgetFactory fc, String title,
            String startLoc, int type, FlFileTypes.Type[] fileFilter, int selectedFilter) {
        // Validation runs before the chooser is shown, so bad arguments never open a dialog.
        if (type != OPEN && type != SAVE && type != SAVE_AND_OVERWRITE)
            throw new IllegalArgumentException("File chooser operation must be one of: OPEN, "
                    + "SAVE or SAVE_AND_OVERWRITE.");

        // A missing start location is allowed on RWT
        if (startLoc == null && !SystemUtil.isRWT()) {
        	throw new NullPointerException("File chooser start location must not be null.");
        }
        
        if (fileFilter == null) {
        	throw new NullPointerException("The array of filefilters must not be null.");
        }

        lastResult = fc.getChooserFactory().showFileChooser(owner.getNativeWindow(),
                FlLocale.getString(title, true), startLoc, type, fileFilter, selectedFilter);
        // check if we have additional result values (key=@@=value pairs)
        String[] result = splitResult();
        
        // result[0] is the chooser's raw return value and result[1] holds the key-value pairs;
        // lastResult keeps only the part before the separator.
        recordIfEnabled(type, fc, result[0], result[1]);        
    }

    /**
     * takes lastResult and separates the key=@@=value pairs 
     * from the actual result
     * The result has two elements: result[0] contains the actual result while
     * result[1] contains the key=@@=value pairs
     * @return result
     */
    private static String[] splitResult() {
        String[] result = {lastResult, null};
        
        int index = -1;
        if (lastResult != null) {
        	index = lastResult.indexOf(RESULT_SEPARATOR);
        }
        // For example "path#@@#k=@@=v" gives ["path", "k=@@=v"] and lastResult "path". If the
        // separator is at index 0, lastResult becomes "".
        if (index > -1) {
            // split takes a regular expression, and splitting on the separator may produce more
            // than two parts; only the first two are used by callers.
            result = lastResult.split(RESULT_SEPARATOR, -1);
            lastResult = index>0? lastResult.substring(0, index) : "";
        }     
        return result; 
    }
    
    /**
     * Shows a standard file chooser for the given title and the default location for all
     * operations as a start location.
     * 
     * @param owner the owner window
     * @param fc the widget factory
     * @param title the chooser title
     * @param type the type of chooser (OPEN, SAVE or SAVE_AND_OVERWRITE)
     * @param fileFilter the file filters
     * @param selectedFilter index of the selected file filter
     */
    public static void showFileChooserDefaultLocation(IWindow owner, ITkWidgetFactory fc, String title,
             int type, FlFileTypes.Type[] fileFilter, int selectedFilter) {
        // This preference may be null, which is rejected outside RWT.
        String defaultLocation = Preferences.getInstance().getPreference("file.defaultlocations.all");

    	showFileChooserWithTypes(owner, fc, title, defaultLocation, type, fileFilter, selectedFilter);
    }

    /**
     * Shows a standard directory chooser for the given title, message and start location.
     * 
     * @param owner the owner window
     * @param fc the widget factory
     * @param title the chooser title
     * @param message the chooser message
     * @param startLoc the start location
     */
    public static void showDirectoryChooser(IWindow owner, ITkWidgetFactory fc, String title,
            String message, String startLoc) {

        if (startLoc == null)
            throw new NullPointerException("Directory chooser start location must not be null.");

		lastResult = fc.getChooserFactory().showDirectoryChooser(owner.getNativeWindow(),
                FlLocale.getString(title, true), FlLocale.getString(message), startLoc);
        
        // check if we have additional result values (key=@@=value pairs)
        String[] result = splitResult();
        // Directory choices are recorded with the OPEN type.
        recordIfEnabled(OPEN, fc, result[0], result[1]);          
    }

    
	/**
	 * Set whether all invocations of file and directory choosers should be recorded.
	 * 
	 * Note: This is a global setting (static)!
	 * 
	 * @param rec false to disable recording, true otherwise
	 */
	public static void setRecordingEnabled(boolean rec) {
		recording = rec;
	}
	
	/**
	 * Return whether all invocations of file and directory choosers are recorded or not
	 * These settings are global!
     */
	public static boolean isRecording() {
		return recording;
	}
	
    /**
     * Records the operation to the factory's recorder if recording is enabled.
     * 
     * @param type the type of recording
     * @param factory the factory
     * @param result the return value
     * @param keyValues key-value pairs as a String separated by @@
     */
    public static void recordIfEnabled(int type, ITkWidgetFactory factory, String result, String keyValues) {
    	if (recording) {
            recordToRecorder(type, factory.getRecorder(), result, keyValues);
    	}
    }

    /**
     * Record a file chooser operation to a recorder.
     * 
     * @param type the type of recording
     * @param recorder the recorder
     * @param result the return value
     * @param keyValues key-value pairs as a String separated by @@
     */
    public static void recordToRecorder(int type, IRecorder recorder, String result, String keyValues) {
        WidgetRecorder widgetRecorder = (WidgetRecorder)recorder;
        recordCommand(type, widgetRecorder, result, keyValues);
    }

    /**
     * Records an operation of the file chooser before the last recorded command.
     * 
     * @param type 0 is open
     * @param recorder the recorder
     * @param result the final path chosen by the user
     */
    private static void recordCommand(int type, WidgetRecorder recorder, String result, String keyValues) {
        // Every type other than OPEN is recorded as "save", including SAVE_AND_OVERWRITE.
        String fileChooserID = (type == OPEN? "open" : "save");
        // Inserts before the last recorded command, clamped to 0 when the recorder is empty.
        int place = recorder.getCommandCount() - 1;
        if (place < 0) place = 0;
        
        // CsFileChooser is not part of a Cs tree so we keep modelTag and formTag null
        recorder.recordAt(new RecorderStringCommand(null, null, fileChooserID, keyValues,
               	  RecorderStringCommand.RecordingType.FILE_CHOOSER, result), place);
    }

    /**
     * Set the last result of the file chooser to null.
     */
    public static void clearResult() {
    	lastResult = null;
	}       
    
    /**
     * Separates the actual result from the additional key-value pairs
     */
    public static final String RESULT_SEPARATOR = "#@@#";

    /**
     * Separates a key from its value in the key=@@=value pairs
     */
	public static final String KEY_VALUE_SEPARATOR = "=@@=";
}
