/*
 * Marks one table cell as valid or faulty by coloring it according to which check failed, and
 * passes the joined, localized error messages to the cell through setLocalizedCellText.
 */
package com.zentaria.propwidgets;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsTable;

public class CellStatusUtil 
{
	public static void applyCellStatus(CsTable table, boolean statusIsOK, boolean unitIsOK, String[] errorMessage, int row, int column)
	{
		boolean validCell = statusIsOK && unitIsOK;
		// If both checks pass, the cell gets the normal text color and no marker. If the status
		// check fails, it gets ERRORRED; if the status passes but the unit fails, it gets
		// ORANGERED. The marker flag is set whenever either check fails.
		table.setCellStyle(validCell ? CsSystemColor.TEXT : statusIsOK ? CsColor.ORANGERED : CsColor.ERRORRED, row, column, !validCell);
		String errString = null;
		if (errorMessage!=null){
			for (String s: errorMessage){
				if (s != null){
					// Non-null messages go through FlLocale.getErrorString and are joined after a
					// leading '#' with newlines, and each trailing period is dropped, so {"A.",
					// null, "B."} gives "#A\nB". With no non-null message the cell receives null.
					errString = (errString == null ? "#" : (errString + "\n")) + FlLocale.getErrorString(s);
					if (errString.endsWith(".")) errString = errString.substring(0, errString.length()-1);
				}
			}
		}
		table.setLocalizedCellText(errString, row, column);
	}


}
