/*
 * Checks an expression's syntax by running an optional subclass check first and then parsing it
 * with the entity's unit converter, returning an error message or null.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.IUnitConverter;

public class SyntaxCheck extends UnitCheck {

	public SyntaxCheck(ModelEntity entity) {
		// The entity provides both the unit converter and the context passed to UnitCheck.
		super(entity.getConverter(), entity);
	}

	/**
	 * Returns the 'root' scope prefix.
	 */
	@Override
	protected String getRootScope()
	{
		return "root.";
	}

	@Override
	public String[] describeValid()
	{
		return new String[] {"A_valid_expression"};
	}

	@Override
	protected String checkSyntax(String expression, int index)
	{
		// Null or empty expressions are valid.
		if (expression==null || expression.equals(""))
			return null;

		String syntaxcheck = this.checkExtraSyntax(expression, index);
		// An error from the subclass check is returned before any unit parsing.
		if (syntaxcheck!=null)
			return syntaxcheck;
		

		IUnitConverter e = this.getUnitConverter();

		if (e != null)
		{
			try
			{
				// Only the parse outcome matters; the result is discarded, and a UnitException's
				// message becomes the error. Without a converter only the extra check applies.
				e.getUnitExpr(expression, 0);
			}
			catch (UnitException exc)
			{
				return exc.getMessage();
			}
		}

		return null;
	}

	// Additional check for subclasses; returns an error message or null.
	protected String checkExtraSyntax(String expression, int index) {
		return null;
	}

}
