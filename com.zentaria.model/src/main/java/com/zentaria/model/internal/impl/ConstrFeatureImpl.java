package com.zentaria.model.internal.impl;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.element.ElSConstr;
import com.zentaria.model.element.ShapeParams;
import com.zentaria.model.internal.Constr;
import com.zentaria.model.internal.ConstrFeature;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterEntity;
import com.zentaria.model.internal.Shape;
import com.zentaria.model.internal.ShapeList;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorVectorSpec;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.nativeutil.UnitExpressionConverter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Constr Feature</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.ConstrFeatureImpl#getLoadcases <em>Loadcases</em>}</li>
 * </ul>
 */
public class ConstrFeatureImpl extends ParameterEntityImpl implements ConstrFeature {
	
	/**
	 * Constraint feature whose four parameters, constr, constrf, lbound and ubound, are per-shape
	 * string arrays sized by each shape's constraint count.
	 */
	protected ConstrFeatureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CONSTR_FEATURE;
	}

	public EList<String> getLoadcases() {
		return (EList<String>)eGet(ModelPackage.Literals.CONSTR_FEATURE__LOADCASES, true);
	}

	@Override
	public void createReset(ConstrFeature newConstrFeature, boolean initialize) {
		super.createReset(newConstrFeature,initialize);
	}
	
	@Override
	public ModelEntityTag getStudy() {
		return getAnalysisTag();
	}
	
	/**
	 * Set matrix of strings and also check input.
	 */
	@Override
	ParameterEntity setStringMatrixValue(String pname, String[][] value) {
		// Degrees of -1 mark a full matrix of all shapes by all constraints.
		checkPropInput(value, -1, -1);
		return super.setStringMatrixValue(pname, value);
	}
	
	@Override
	ParameterEntity setIndexedStringArrayValue(String pname, int degree, String[] value) {
		checkPropInput(value, degree, -1);
		return super.setIndexedStringArrayValue(pname, degree, value);
	}
	
	@Override
	ParameterEntity setDoubleIndexedStringValue(String pname, int degree1, int degree2, String value) {
		checkPropInput(value, degree1, degree2);
		return super.setDoubleIndexedStringValue(pname, degree1, degree2, value);	
	}
	
	/**
	 * Creates the default parameters on first lookup, when none exist yet.
	 */
	@Override
	protected ParamValue findParamValue(String name) {
		// Parameters are created lazily, so their sizes follow the shapes of the parent Constr at
		// first lookup.
		if (this.getParam().size() == 0) {
			addParameter("constr", buildConstrSpec("constr"));
			addParameter("constrf",buildConstrSpec("constrf"));
			addParameter("lbound", buildConstrSpec("lbound"));
			addParameter("ubound", buildConstrSpec("ubound"));
		}
		return super.findParamValue(name);
	}
	
	private ParamSpec buildConstrSpec(String name) {
		// Only constr defaults to "0"; the others default to empty, which later means no filter or
		// no bound.
		String defaultExpr = name.equals("constr") ? "0" : "";
		String[] shapes = getXmeshScopeDot().shape();
		ParamSpec pspec = new VectorVectorSpec(shapes.length, 0, "");
		String[][] d = new String[shapes.length][];
		ShapeList shapeList = getModel().shape();
		for (int i = 0; i < shapes.length; i++) {
			int ncons = ((ShapeImpl)shapeList.get(shapes[i])).getNConstr(); 
			// A negative constraint count marks a shape with no constraint features.
			if (ncons < 0)
				throw new FlException("Shape_function_X_contains_no_features#"+shapes[i]);
			// Example: shapes with 2 and 3 constraints give rows of length 2 and 3 filled with the
			// default.
			d[i] = new String[ncons];
			Arrays.fill(d[i], defaultExpr);
		}
		pspec.setDefault(d);
		return pspec;
	}
	
	/**
	 * Returns the parameter specification for the given parameter name.
	 */
	@Override
	protected ParamSpec lookupSpec(String name) {
		return buildConstrSpec(name);
	}
	
	/**
	 * Returns the element syntax for the constraint feature. Without inequality bounds
	 * all constraints are written as a single ElSConstr object. With bounds, the
	 * constraints, the lower bounds and the upper bounds are written as three separate
	 * ElSConstr objects.
	 */
	@Override
	public List<String> toElementSyntax() throws FlException {
		// Inactive or unselected features write nothing.
		if (!isActive() || selection().isEmpty()) return new Vector<String>(0);
		
		String[][] constr = getParamValue("constr").getDblStringArray(buildConstrSpec("constr"));
		String[][] constrf = getParamValue("constrf").getDblStringArray(buildConstrSpec("constrf"));
		String[][] lbound = getParamValue("lbound").getDblStringArray(buildConstrSpec("lbound"));
		String[][] ubound = getParamValue("ubound").getDblStringArray(buildConstrSpec("ubound"));

		IUnitConverter converter = getConverter();
		IVariableData vdata = getModel().physics().getVarData();
		String defScope = getShortScope();
		// Resolve variable names and convert units
		for (String[][] exprs : new String[][][] { constr, constrf, lbound, ubound }) {
			for (int i = 0; i < exprs.length; i++) {
				for (int j = 0; j < exprs[i].length; j++) {
					exprs[i][j] = vdata.replaceWithCompleteNames(exprs[i][j], defScope);
					exprs[i][j] = vdata.checkRemoveRoot(exprs[i][j]);
					exprs[i][j] = UnitExpressionConverter.convert(exprs[i][j], converter, new boolean[]{false});
				}
			}
		}
		/*  Step 2: Check the value of input constraints and set default fill-in if empty. */
		final String[] shapes = getXmeshScopeDot().shape();
		final int nshape = shapes.length;
		// Every parameter must have one row per shape of the parent Constr.
		if (nshape != constr.length || nshape != constrf.length || nshape != lbound.length || nshape != ubound.length)
			throw new FlException("Wrong_number_of_constraints_detected");
		
		int nlb = 0, nub = 0, ncons = 0;
		for (int i = 0; i < nshape; i++) {
		
			ShapeImpl sh = (ShapeImpl) getModel().shape(shapes[i]);
			final int nc = sh.getNConstr();
			
			// Check that the size is correct:
			if (constr[i].length != nc || constrf[i].length != nc || lbound[i].length != nc || ubound[i].length != nc)
				throw new FlException("Wrong_number_of_constraint_expressions_detected");

			for (int j = 0; j < nc; j++) {
				// Add test() to expressions (if none) so ElementSyntax knows it's a cond. exp.
				if (constrf[i][j].equals("")) {
					constrf[i][j] = "test("+constr[i][j]+")";
				}
				// Count the number of defined inequality constraints:
				if (!lbound[i][j].equals("")) nlb++;
				if (!ubound[i][j].equals("")) nub++;
				ncons++;
			}
		}
		ElSConstr constrs; // pointer to the constraint structure
		ElementWriter writer; // pointer to the element syntax writer
		
		// Case 1:  Write constraints in the standard form.
		// This also applies when constraints are not defined at all.
		if (nlb == 0 && nub == 0) {
			constrs = new ElSConstr(false);
			DomainInfo[] doms = getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH);
			for (DomainInfo domain : doms) {
				constrs.addConstr(getShapeParams(domain), constr, null, constrf, new String[0], domain);
			}
			writer = new ElementWriter();
			constrs.toElemSyntax(writer);
			List<String> list = new ArrayList<String>(1);
			list.add(writer.toString());
			return list;
		}
		
		// Case 2: Write inequality constraints with the multi-purpose form
		// It is an error if they are not defined for all.
		final boolean haslb = (nlb == ncons);
		final boolean hasub = (nub == ncons);
		if (!haslb || !hasub) {
			throw new FlException("Incomplete_inequality_constraint_detected");
		}

		// If we are here, we write three constraint elements.
		
		constrs = new ElSConstr(false, ElSConstr.ConstrClass.OPTIMIZATION);
		ElSConstr lower = new ElSConstr(false, ElSConstr.ConstrClass.OPT_LOWER_BOUND);
		ElSConstr upper = new ElSConstr(false, ElSConstr.ConstrClass.OPT_UPPER_BOUND);
		
		DomainInfo[] doms = getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH);
		for (DomainInfo domain : doms) {
			constrs.addConstr(getShapeParams(domain), constr, null, constrf, new String[0], domain);
			// Each bound serves as both the expression and its filter.
			lower.addConstr(getShapeParams(domain), lbound, null, lbound, new String[0], domain);
			upper.addConstr(getShapeParams(domain), ubound, null, ubound, new String[0], domain);
		}
		// The order is constraints, lower bounds, then upper bounds.
		List<String> list = new ArrayList<String>(3);
		writer = new ElementWriter();
		constrs.toElemSyntax(writer);
		list.add(writer.toString());
		writer = new ElementWriter();
		lower.toElemSyntax(writer);
		list.add(writer.toString());
		writer = new ElementWriter();
		upper.toElemSyntax(writer);
		list.add(writer.toString());
		return list;
	}

	/**
	 * Get parameters for the shape function on the current element
	 */
	private ShapeParams[][] getShapeParams(DomainInfo domain) throws FlException {
		ConstrImpl metaModel = (ConstrImpl) getXmeshScopeDot();
		EList<Shape> shapes = metaModel.getShapes();

		// Shape information
		ShapeParams[][] params = null;
		int nShape = shapes.size();
		// A Constr with no shapes cannot produce element syntax.
		if (nShape == 0) throw new RuntimeException("No shape information detected.");

		params = new ShapeParams[nShape][];
		int ii = 0;

		for (Shape shape: shapes) {
			ShapeParams[] sList = ((ShapeImpl)shape).getShapeInfo(domain);

			// Each ShapeParams is copied field by field into new objects rather than sharing the
			// returned ones.
			params[ii] = new ShapeParams[sList.length];
			for (int j=0;j<sList.length;j++) {
				params[ii][j]           = new ShapeParams();
				params[ii][j].bmTypes   = sList[j].bmTypes;
				params[ii][j].shapeProps= sList[j].shapeProps;
				params[ii][j].shapeType = sList[j].shapeType;
				params[ii][j].mcaselist = sList[j].mcaselist;
				params[ii][j].elmcase   = sList[j].elmcase;
			}
			ii++;
		}
		return params;
	}

	/**
	 * Check input data. The Shape-level settings can be done either as a "Objects x
	 * Nconstr" array, or as a vector of Nconstr strings. At the lowest level, only
	 * one constraint at a time (with Objects) can be set.
	 * @param value the value to test
	 * @param degree1 the group index (1:  First index base), or -1
	 * @param degree2 the constraint index (1:  First index base), or -1
	 * @throws FlException in case of error.
	 */
	public void checkPropInput(Object value, int degree1, int degree2) throws FlException {
		if (value == null)  
			throw new FlException("Invalid_parameter_value._A_string_array_expected.");
		
		Model model = getModel();
		Constr metaModel = getXmeshScopeDot();
		  
		if (degree1 == -1 && degree2 == -1) {
			String[][] dblValue = (String[][]) value;
			// All constraints as a matrix
			String[] shapeTags = metaModel.shape(); // Discover tags of currently selected shapes
			if (dblValue.length != shapeTags.length)
				throw new FlException("Wrong_number_of_constraints_detected");
			for (int i = 0; i < shapeTags.length; i++) {
				ShapeImpl shape = (ShapeImpl)model.shape().get(shapeTags[i]);
				if (shape.getNConstr() != dblValue[i].length)
					throw new FlException("Wrong_number_of_constraints_detected");
			}
		}
		else if (degree2 == -1) {
			// All constraints for a given shape as a vector
			String[] vecValue = (String[]) value;
			String[] shapeTags = metaModel.shape(); // Discover tags of currently selected shapes
			// The shape index is 1 as base.
			if (degree1 > shapeTags.length)
				throw new FlException("No_shape_function_found_for_constraint");
			ShapeImpl shape = (ShapeImpl)model.shape().get(shapeTags[degree1-1]);
			if (vecValue.length != shape.getNConstr())
				throw new FlException("Wrong_number_of_constraints_detected");
		}
		else if (degree1 > 0 && degree2 > 0) {
			// Only a single constraint must be written.
			String strValue = (String) value;
			String[] shapeTags = metaModel.shape(); // All shape names in definition
			// A single constraint may not be an empty string.
			if (strValue.length() == 0)
				throw new FlException("A_constraint_must_contain_at_least_one_expression");
			if (degree1 > shapeTags.length)
				throw new FlException("No_shape_function_found_for_constraint");
			ShapeImpl shape = (ShapeImpl)model.shape().get(shapeTags[degree1-1]);
			if (degree2 > shape.getNConstr())
				throw new FlException("Wrong_number_of_constraints_detected");
		}
		else {
			// Any other mix, such as degree1 of -1 with degree2 set, is an argument error rather
			// than a FlException.
			throw new RuntimeException("Wrong input arguments");
		}
	}

	
	/**
	 * Get the parent Constr node of this feature
	 */
	private Constr getXmeshScopeDot() {
		// The feature sits in a list whose container is the Constr, two levels up.
		return (Constr) getContainer().getContainer();
	}

	@Override
	public String getContainerID() {
		return "";
	}

	protected String getOwnModel() {
		return "ConstrFeature";
	}
	
} //ConstrFeatureImpl
