// Stand-in for the native Excel file reader and writer.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativebasicutil.excel;

import java.io.File;

public class NativeExcel {

	public static boolean isAvailable() {
		return false;
	}

	public static File readSheet(String s, String s2, String s3) {
		return null;
	}

	public static void writeSheet(String s, String s2, String s3, String s4, boolean b) {
	}
}
