package com.zentaria.util.excel;

import java.io.File;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseManager;
import com.zentaria.util.license.LicenseType;

/**
 * Excel sheets. Reading and writing them goes through Excel itself (its licence first), which
 * this build has no connection to: after the licence check the call fails.
 */
public final class ExcelSheetUtil {

	private ExcelSheetUtil() {
	}

	public static File readSheet(String file, String sheet, String format, String range) {
		LicenseManager.checkLicense(LicenseType.LLEXCEL);
		throw new FlException("Excel_is_not_available");
	}

	public static void writeSheet(String file, String sheet, String format, String data, boolean overwrite) {
		LicenseManager.checkLicense(LicenseType.LLEXCEL);
		throw new FlException("Excel_is_not_available");
	}
}
