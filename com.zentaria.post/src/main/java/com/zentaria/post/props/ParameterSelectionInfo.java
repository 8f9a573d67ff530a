/*
 * Builds the label on every request, so it reflects the dataset the accessor currently returns and
 * its selected parameters.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.events.DatasetSolutionAccessor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.OperationUtil;

/**
 * Dynamically generates the label for the parameter selector of a 
 * DataSetFeature. 
 */
public class ParameterSelectionInfo implements PropAnnotationInfo.LabelProvider {

	/**
	 * Constructor.
	 * @param events the source of the dataset.
	 */
	public ParameterSelectionInfo(DatasetSolutionAccessor events) {
		this.events = events;
	}
	
	@Override
	public String getLabel() {
		String paramstr = "";
		DatasetFeature ds = this.events.getDataset();
		String[] params = null;
		if (ds != null) {
			params = DatasetUtil.getSelectedParams(ds);
		}
		// Parameters are appended in parentheses only when there is at least one; with a and b the
		// localized text is followed by (a, b).
		if (params != null && params.length > 0) {
			paramstr = " ("+OperationUtil.join(params, ", ")+")";
		}
		return "#" + FlLocale.getString("Parameter_selection") + 
				paramstr;
	}
	
	private DatasetSolutionAccessor events;
	
	
}
