/*
 * Offers a model parameter's expression tags as a property's allowed values, with one description
 * for each. getAllowedValues and getDescriptions both rebuild two parallel lists through
 * fillEntries. fillEntries reads the EMF-layer parameters when the second constructor set
 * emfParam, and otherwise reads the db parameter. It then puts the feature's current value and
 * "none" in front unless they are already listed. Both isValid overloads accept every value, and
 * describeValid quotes the allowed list.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ParamBase;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParamCheck extends PropCheck {
	/**
	 * Db-layer source of the expressions; the EMF constructor leaves this and feature null, so
	 * they are only read when emfParam is null.
	 */
	private final ParamBase param;
	private final PropFeature feature;
	private final String paramName;

	public ParamCheck(ParamBase param, PropFeature feature, String paramName) {
		this.param = param;
		this.feature = feature;
		this.paramName = paramName;
	}

	/** The parameters of a model of the EMF layer, for a property of one of its features. */
	private com.zentaria.model.internal.ModelParam emfParam;
	private com.zentaria.model.internal.PropFeature emfFeature;

	/**
	 * Chains with null db objects; the non-null emfParam that follows is what makes fillEntries
	 * take the EMF branch.
	 */
	public ParamCheck(com.zentaria.model.internal.Model model, com.zentaria.model.internal.PropFeature feature, String paramName) {
		this((ParamBase)null, (PropFeature)null, paramName);
		this.emfParam = model.param();
		this.emfFeature = feature;
	}

	/** fillEntries for the EMF layer: the same entries, from the EMF parameters and feature. */
	private void fillEmfEntries(List<String> out_tags, List<String> out_descs) {
		for (java.util.Map.Entry<String, com.zentaria.model.internal.Expression> entry : emfParam.getExpressions()) {
			com.zentaria.model.internal.Expression expression = entry.getValue();
			String desc = expression.getDescription();
			out_tags.add(expression.getTag());
			out_descs.add('#' + expression.getTag() + (desc.length() > 0 ? " (" + desc + ")" : ""));
		}
		// Example: with tags ["x"] and current value "a", "a" goes to index 0 and then "none" goes
		// in front, giving ["none","a","x"] and descriptions ["None","#a","#x"].
		for (String expr : new String[]{this.emfFeature.getString(this.paramName), "none"}) {
			if (!out_tags.contains(expr)) {
				out_tags.add(0, expr);
				out_descs.add(0, "none".equals(expr) ? "None" : '#' + expr);
			}
		}
	}

	@Override
	public boolean isValid(String value) {
		// Any value passes, including ones not returned by getAllowedValues.
		return true;
	}

	@Override
	public boolean isValid(String[] values) {
		return true;
	}

	@Override
	public String[] getAllowedValues() {
		List<String> tags = new ArrayList();
		// Only the tags are needed here, so the description list is thrown away.
		fillEntries(tags, new ArrayList());
		return tags.toArray(new String[0]);
	}

	@Override
	public String[] getDescriptions() {
		List<String> tags = new ArrayList();
		List<String> descs = new ArrayList();
		fillEntries(tags, descs);
		return descs.toArray(new String[0]);
	}

	private void fillEntries(List<String> out_tags, List<String> out_descs) {
		// Clearing first keeps index i of the tags matched with index i of the descriptions.
		out_tags.clear();
		out_descs.clear();
		if (this.emfParam != null) {
			fillEmfEntries(out_tags, out_descs);
			return;
		}
        // A ModelParam is asked through its two-flag overload; any other ParamBase uses the plain
        // call.
        List<? extends Expression> solverExpr = this.param instanceof ModelParam ? ((ModelParam)this.param).getExpressionValues(true, true) : this.param.getExpressionValues();
        Iterator iterator = solverExpr.iterator();

        // The outer loop runs only once: the inner loop drains the iterator, then the extras are
        // added and the method returns.
        while(true) {
            while(iterator.hasNext()) {
                Expression expression = (Expression)iterator.next();
                String tag = expression.getTag();
                out_tags.add(tag);
                String desc = expression.getDescription();
                String entry = '#' + tag;
                // Example: tag "p1" with description "gain" gives "#p1 (gain)"; an empty
                // description gives just "#p1".
                if (desc.length() > 0) {
                    entry = entry + " (" + desc + ")";
                }

                out_descs.add(entry);
            }

            // The current value and "none" are always offered, placed first
            String[] extraValues = new String[]{this.feature.getString(this.paramName), "none"};
            int n = extraValues.length;

            for(int i = 0; i < n; ++i) {
                String expr = extraValues[i];
                // Skips a value that is already a tag; if the current value is "none", it is added
                // once here and the second pass skips it.
                if (!out_tags.contains(expr)) {
                    String label = expr;
                    if ("none".equals(expr)) {
                        label = "None";
                    } else {
                        label = '#' + expr;
                    }

                    out_tags.add(0, expr);
                    out_descs.add(0, label);
                }
            }

            return;
        }
    }

    @Override
    public String[] describeValid() {
        // Builds a single entry: '#', an opening quote, the allowed values joined by
        // FlStringUtil.delimitedString with "\", \"" between them, and a closing quote.
        return new String[]{'#' + "\"" + FlStringUtil.delimitedString(this.getAllowedValues(), "\", \"") + "\""};
   }

}
