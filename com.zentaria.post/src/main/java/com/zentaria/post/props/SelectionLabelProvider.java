package com.zentaria.post.props;

import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.post.events.DatasetSolutionAccessor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.OperationUtil;

/**
 * This class provides the label for the Selection tab, depending on the
 * analysis type of the solution.
 *
 */

public class SelectionLabelProvider implements PropAnnotationInfo.TabLabelProvider {
	private DatasetSolutionAccessor selection;

	/**
	 * Constructor
	 * @param selection the source used for obtaining the solution type
	 */
	public SelectionLabelProvider(DatasetSolutionAccessor selection) {
		this.selection = selection;
	}

	/**
	 * Returns the name of the tab used for selections
	 * @return name of tab
	 */
	public String getSelectionLabel() {
		// No analysis type gives the generic label, the same as the default case.
		SOL_ANALYSIS_TYPES t = selection.getAnalysisType();
		if (t == null)
			return "Solution_selection";
		switch (t) {
			case TIME :
				return selection.getTimeDescr() + "_selection";
			case EIGENFREQUENCY :
				// The label is built from a "#" marker and the localized eigen name.
				return "X_selection" + "#"
						+ FlLocale.getString(selection.getEigenfreqDescr());
			case PARAMETRIC :
				String pari = "";
				String[] parnms = selection.getParamNames();
				if (parnms!=null && parnms.length > 0){
					// For example, parameters a and b give " (a, b)"; with no names no suffix is
					// added.
					pari = " (" + OperationUtil.join(parnms,", ") + ")";
				}
				return "#" + FlLocale.getString("Parameter_selection") + pari;
			case EIGENVALUE :
				return "Eigenvalue_selection";
			default :
				return "Solution_selection";
		}
	}
}
