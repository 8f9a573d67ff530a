/*
 * Writes an active element set as one element-syntax string: each expression's tag and expanded
 * value are turned into complete names with the root removed, values are unit-converted, and the
 * tag and value lists are added once per output domain. An inactive set, or one without
 * expressions, yields an empty list.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.element.ElElemSet;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.ElementSet;
import com.zentaria.model.internal.Expression;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.nativeutil.ExpressionUnits;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class ElementSetImpl extends ExprImpl implements ElementSet {

	protected ElementSetImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.ELEMENT_SET;
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection sel) {
		return null;
	}

	@Override
	public List<String> toElementSyntax() {
		if (!isActive())
			return new ArrayList<String>(0);

		DomainInfo[] dinfo = getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH);

		ElElemSet feature = new ElElemSet();

		IUnitConverter conv = getConverter();

		EMap<String, Expression> aExpressions = getExpressions();
		if (aExpressions.size() == 0) {
			return new ArrayList<String>(0);
		}

		String[] aTags = new String[aExpressions.size()];
		String[] aVals = new String[aExpressions.size()];

		IVariableData vData = getModel().physics().getVarData();
		int i = 0;
		// Tags and values are filled in the map's iteration order, so aTags[i] and aVals[i] always
		// describe the same expression.
		for (Expression aExpr : aExpressions.values()) {
			// Look for the complete name in the model tree
			aTags[i] = vData.replaceWithCompleteNames(aExpr.getTag(), shortScopeDot());
			aTags[i] = vData.checkRemoveRoot(aTags[i]);
			// Look for the expanded name
			aVals[i] = getExpanded(aExpr.getTag());
			aVals[i] = vData.checkRemoveRoot(aVals[i]);
			aVals[i] = ExpressionUnits.convert(aVals[i], conv);
			i++;
		}

		// Inheriting needs special logic
		boolean inherit = selection().isInheriting();
		// When inheriting, domains below the highest edim get mean(tag) instead of the value; with
		// domains of edim 3 and 2, only the edim-2 domain gets the mean form.
		int maxhdim = -1;
		// Find out the highest dim
		if (inherit) {
			for (DomainInfo domainInfo : dinfo)
				if (domainInfo.edim > maxhdim)
					maxhdim = domainInfo.edim;
		}
		for (DomainInfo domainInfo : dinfo) {
			// A fresh array per domain keeps the mean form written for one domain from replacing
			// the values another domain receives.
			String[] aValsp = new String[aVals.length];
			if (inherit && domainInfo.edim < maxhdim) {
				for (int j = 0; j < aVals.length; j++)
					aValsp[j] = "mean(" + aTags[j] + ")";
			} else
				System.arraycopy(aVals, 0, aValsp, 0, aVals.length);
			feature.addVar(aTags, aValsp, domainInfo);
		}

		ElementWriter writer = new ElementWriter();
		feature.toElemSyntax(writer);
		Vector<String> out = new Vector<String>(1);
		out.add(writer.toString());

		return out;
	}

}
