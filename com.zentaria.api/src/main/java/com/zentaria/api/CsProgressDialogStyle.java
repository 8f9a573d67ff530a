/*
 * The four styles a progress dialog can take; the order of declaration fixes each constant's
 * ordinal.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "Supported styles for application progress dialogs.")
public enum CsProgressDialogStyle {
	USER, CS_ONE_LEVEL, CS_TWO_LEVELS, INDETERMINATE
}
