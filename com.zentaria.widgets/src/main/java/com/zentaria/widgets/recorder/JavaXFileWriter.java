/*
 * Saves the recorded history as a Java X-file, a Java source class that replays the recording. The
 * class is named after the target file and implements XRunnable. Its runX body holds each history
 * entry's lines, and a main method runs it through XPlayer. The output goes to a temp file that is
 * committed only after a clean close.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.interfaces.FileAccessMode;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.widgets.internal.CsPlugin;

import java.io.File;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JavaXFileWriter
 * 
 * This class saves the record as a Java X-file.
 *
 */
public class JavaXFileWriter extends XFileWriter {
    private String filePath;

    public JavaXFileWriter(String filePathIn) {
	filePath = filePathIn;
    }

    /**
     * Writes to a temp file and commits it once writing has completed, so the target path is
     * replaced only after the writer is closed.
     */
    @Override
    protected void write() {
	PrintWriter pw = null;
	String fileName = FileManagerUtil.getFileName(filePath, FileAccessMode.WRITE);
	// The file name needs a '.', because lastIndexOf returns -1 otherwise and substring throws;
	// this runs before the try, so that failure is not logged here. Example: "MyTest.java" gives
	// the class name "MyTest".
	String className = fileName.substring(0, fileName.lastIndexOf('.'));
	File tempFile = FileManagerUtil.getTempFile(filePath, FileAccessMode.WRITE);

	try {
	    pw = FlFileUtil.openPrintWriter(tempFile.getAbsolutePath());
	    Date date = new Date();
	    DateFormat df = new SimpleDateFormat("d-MMM-yyyy HH:mm:ss");
	    date.setTime(System.currentTimeMillis());

	    pw.print("// X-file:  " + fileName + "\n");
	    pw.print("// Version: " + FlVersion.currentVersion().getFullName() + "\n");
	    pw.print("// Date:    " + df.format(date) + "\n");
	    pw.print("\n");

	    pw.print("import com.zentaria.xfiles.*;\n");
	    pw.print("\n");

	    pw.print("public class " + className + " implements XRunnable {\n");
	    pw.print("\n");
	    pw.print("  private X x;\n");
	    pw.print("\n");
	    pw.print("  public void setX(X x) {\n");
	    pw.print("    this.x = x;\n");
	    pw.print("  }\n");
	    pw.print("\n");
	    pw.print("  public void runX() {\n");
	    pw.print("    XDialog xdlg;\n");

	    // Entries are written in history order, and each line is indented four spaces to sit
	    // inside runX.
	    int numberChanges = history.size();
	    for (int iChange = 0; iChange < numberChanges; iChange++) {
		String[] sChanges = history.get(iChange).getLines();
		for (String s : sChanges) {
		    pw.print("    " + s + "\n");
		}
	    }

	    pw.print("  }\n");
	    pw.print("\n");

	    pw.print("  public static void main(String[] args) {\n");
	    // The generated main method creates the class by its own name, so className must be a
	    // valid Java identifier for the output to compile.
	    pw.print("    " + className + " xFile = new " + className + "();\n");
	    pw.print("    XInfo xInfo = new XInfo();\n");
	    pw.print("    xInfo.name(\"" + className + "\");\n");
	    pw.print("    XPlayer.runXFile(xFile, xInfo);\n");
	    pw.print("  }\n");
	    pw.print("\n");

	    pw.print("}\n");
	    // PrintWriter does not throw on write failures, so checkError reports them after close.
	    // Throwing here skips the commit, and the target path is not replaced.
	    pw.close();
	    if (pw.checkError()) {
		throw new java.io.IOException("Writing the X-file failed.");
	    }
	    FileManagerUtil.commitTempFile(tempFile, filePath, FileAccessMode.WRITE);
	} catch (Exception ex) {
	    // Every failure is logged and not rethrown, so callers cannot tell whether the save
	    // succeeded.
	    CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Saving the Model X-file failed.", ex);
	} finally {
	    // This covers the paths where an exception is thrown before the explicit close.
	    FlFileUtil.closeQuietly(pw);
	}
    }
}
