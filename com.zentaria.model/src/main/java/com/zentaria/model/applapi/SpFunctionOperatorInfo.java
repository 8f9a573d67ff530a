/*
 * Builds function-operator metadata from a loaded attribute map. The constructor passes name, type
 * and scope to the superclass, then copies each optional attribute onto inherited state only when
 * it is present, so absent keys keep the superclass defaults. The plot group comes from the
 * attribute, or else is derived from the type through defaultPlotGroup. toFunction and
 * getSyntaxExample build on the inherited behaviour, falling back to the factory or to syntaxArgs.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.functions.Function;
import com.zentaria.model.functions.FunctionFactory;
import com.zentaria.util.classes.exprparser.BuiltInFunctions;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Locale;
import java.util.Optional;

/**
 * {@link SpFunctionOperatorInfo} provides the {@link IFunctionOperatorInfo} interface for model that
 * are loaded.
 */
public class SpFunctionOperatorInfo extends FunctionFactory.GenericFunctionOperatorInfo
{
	/**
     * Create an {@link SpFunctionOperatorInfo} object with data from attributes.
     * @param attributes - the attributes that provide information about the function.
     */
	public SpFunctionOperatorInfo(AttributeMap attributes)
    {
	    // The type name is upper-cased with a fixed locale before the enum lookup, so "func"
	    // matches FUNC whatever the default locale is. A missing type gives null, while an
	    // unrecognised name makes valueOf throw.
	    super(attributes.getAttribute("name"),
	          Optional.ofNullable(attributes.getAttribute("type"))
	                  .map(typeName -> Type.valueOf(Type.class, typeName.toUpperCase(Locale.ENGLISH)))
	                  .orElse(null),
	          attributes.getAttribute("scope"));

	    int[] allowedNArgs = SpReadWrite.readIntArray(attributes, "allowednargs");
	    if (allowedNArgs != null)
		    allowedNArgs(allowedNArgs);
	    String[] descriptions = SpReadWrite.readStringArray(attributes, "descriptions");
	    if (descriptions != null)
		    descriptions(descriptions);
	    String[] argnames = SpReadWrite.readStringArray(attributes, "argnames");
	    if (argnames != null)
		    argNames(argnames);
	    String unit = attributes.getAttribute("unit");
	    if (unit != null)
		    this.unit = unit;
	    String argunits = attributes.getAttribute("argunits");
	    if (argunits != null)
		    argUnits = argunits;
	    String plotgroup = attributes.getAttribute("plotgroup");
	    // The derived default is used only when there is no plotgroup attribute and the type is
	    // known, because defaultPlotGroup switches on type() and a switch on null throws.
	    if (plotgroup != null)
		    plotGroup(BuiltInFunctions.Group.valueOf(plotgroup));
	    else if (type() != null)
		    plotGroup(defaultPlotGroup());
	    String edim = attributes.getAttribute("edim");
	    if (edim != null) {
		    // A non-numeric edim is swallowed, and the field keeps the value it already had.
		    try { this.edim = Integer.parseInt(edim); } catch (NumberFormatException nfe) { /*ignore*/ }
	    }
	    if (attributes.getAttribute("unitargs") != null)
		    unitArgs = SpReadWrite.readIntArray(attributes, "unitargs");
    }

    @Override
    public Function toFunction(int nargs)
    {
		// The inherited conversion is tried first; only when it yields null is the generic factory
		// asked to build the function for nargs.
		Function func = super.toFunction(nargs);
		if (func == null)
			func = FunctionFactory.toFunction(this, nargs);
		return func;
    }

    @Override
    public String getSyntaxExample(int nargs)
    {
    	int[] allowednargs = this.allowedNArgs();
    	String name = this.getKey();
    	int i = ArrayUtil.indexOf(allowednargs, nargs);
    	// Example: allowed counts {1, 2}, three syntaxArgs and nargs 2 pass this test. The largest
    	// allowed count, 2, differs from 3, so the signature uses the slice of syntaxArgs taken
    	// from index 0 with nargs. A count that is not in the allowed list gives the "undefined"
    	// signature.
    	if(this.syntaxArgs != null && i >= 0 && nargs <= this.syntaxArgs.length) {
    		if(allowednargs.length == 1) {
    			return this.signatureOf(name, this.syntaxArgs, false);
    		} else if(ArrayUtil.max(allowednargs) == this.syntaxArgs.length) {
    			return super.getSyntaxExample(nargs);
    		} else {
    			String[] argdescrs = ArrayUtil.subArray(this.syntaxArgs, 0, nargs);
    			return this.signatureOf(name, argdescrs, false); 
    		}
    	} else {
    		String[] argdescrs = new String[]{"undefined"};
    		return this.signatureOf(name, argdescrs, false);
    	}
    }

	/**
	 * Returns the default plot group for types where there was no default group defined.
	 * @return the default plot group for the given type.
	 */
	protected BuiltInFunctions.GroupType defaultPlotGroup()
	{
		// A group returned by plotGroup(true, -1) takes precedence. The type mapping below applies
		// only when it is null, and any type outside the listed cases raises
		// IllegalStateException.
		BuiltInFunctions.GroupType group = plotGroup(true, -1);
		if (group != null)
			return group;
		switch (type()) {
			case FUNC:                return BuiltInFunctions.Group.v;
			case FUNC_LINK:           return BuiltInFunctions.Group.w;
			case CPL:                 return BuiltInFunctions.Group.x;
			case INT:                 return BuiltInFunctions.Group.x;
			case BUILT_IN_SCOPED:     return BuiltInFunctions.Group.l;
			case FRAME_DT:            return BuiltInFunctions.Group.z;
			case INTFUNC:             return BuiltInFunctions.Group.y;
			default: throw new IllegalStateException("Unknown type.");
		}
	}
	
}
