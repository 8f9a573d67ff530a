/*
 * Flags a variable name as reserved when it collides with a frame's in-plane coordinate names or
 * their combinations, with a local "xi" coordinate of a model node, with a name FlStringUtil
 * treats as reserved, or with an existing scalar variable. getCheckWarning runs these tests in
 * that order and returns the first warning. The target entity decides which model, model nodes and
 * scope are consulted. Blank names pass validation here; other names go to the
 * DefaultUnitConverter check.
 */
package com.zentaria.model.properties;

import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.ExpressionEntity;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.DefaultUnitConverter;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Vector;

public class ReservedVariableNameCheck extends DefaultUnitConverter{

	private final ExpressionBase target;

	public ReservedVariableNameCheck(ExpressionBase _target)
	{
		this.target = _target;
	}

	@Override
	public boolean isValid(String value)
	{
		// An empty or all-blank name is accepted without consulting the parent check.
		if (value == null || value.trim().length() == 0)
			return true;
		
		return super.isValid(value);
	}

    @Override
	public boolean isValid(String[][] value) 
	{
		// Only column 0 of each row is validated, because that column holds the variable name. An
		// empty matrix is valid.
		for (int ii = 0; ii < value.length; ii++)
		{
			if (!isValid(value[ii][0]))
				return false;
		}

		return true;
	}


	public String getCheckWarning(Property property,int row, int col)
	{
		// Warnings are produced only for the name column; other cells always return null.
		if (col != 0)
			return null;
		
		// Every warning string has the form "X_is_a_reserved_name#" followed by the offending
		// name.
		String valname = getStringMatrix(property)[row][0];
		
		if (clashesWithModelVariable(valname))
			return "X_is_a_reserved_name#"+valname;

		if (FlStringUtil.isReservedVariableName(valname))
			return "X_is_a_reserved_name#"+valname;

		ExpressionBase eb = target;
		// For a parameter group, the entity two container levels up supplies the model, the scope
		// and the provider identity used below.
		if (target instanceof ModelParamGroup)
			eb = (ExpressionBase) target.getContainer().getContainer();
		
		// The name is qualified with the entity's scope before lookup, so only a variable in that
		// scope counts as a clash.
		IVariableContainer varf = eb.getModel().physics().getVarData().getScalarVariable(ParseUtil.addScope(valname, eb.scopeDot()));
		
		if (varf != null)
		{
			// no warning if the variable is provided by an expression or common feature, or by this entity itself
			for (Object o : varf.getProviders())
			{
				if(o instanceof ExpressionEntity || o instanceof CommonFeature)
					return null;
			}

			// A variable that exists but is provided by some other entity is reported as reserved.
			if (!(varf.getProviders().contains(eb)))
				return "X_is_a_reserved_name#"+valname;
		}

			return null;		
	}

    protected String[][] getStringMatrix(Property p)
	{
		return p.getStringMatrix();
	}


	
	private boolean matchesLocalXiName(String valname, ModelNode modelnode)
	{
		if (modelnode.defineLocalCoord())
		{
			GeomSequence geomseq = modelnode.getGeom();
			// A node with no geometry has dimension 0, so the loop runs zero times and nothing
			// matches.
			int sdim = (geomseq!=null) ? geomseq.getSDim() : 0;
			
			for (int sdi = 1; sdi <= sdim; sdi++)
			{
				// With space dimension 2, for example, the candidates are "xi1" and "xi2",
				// compared against FlStringUtil.getXmeshVarName of the name.
				if (("xi"+sdi).equals(FlStringUtil.getXmeshVarName(valname)))
					return true;
			}
		}
		
		return false;
	}
	
	private boolean clashesWithModelVariable(String valname)
	{
		Vector<String[]> varnames = new Vector<String[]>();
		
		// Each frame's in-plane coordinate list is collected for the pairwise test below, and a
		// direct match on any one of them returns at once.
		for (Frame f : this.target.getModel().frame())
		{
			varnames.add(f.inPlaneCoord());
			
			if (FlStringUtil.contains(f.inPlaneCoord(),FlStringUtil.getXmeshVarName(valname)))
				return true;
		}


		// A model parameter is checked against the local coordinates of every model node, while
		// other entities are checked only against their parent model node, if they have one.
		if (this.target instanceof ModelParam)
		{
			for (ModelNode mdn : this.target.getModel().modelNode())
				if (matchesLocalXiName(valname,mdn))
					return true;
		}
		else
		{
			ModelNode node = this.target.getParentModel();
			if (node != null)
				if (matchesLocalXiName(valname,node))
					return true;
		}

		// Every coordinate name of each frame is combined through FlStringUtil.append with every
		// frame's list, the same frame included, and the name is tested against each result.
		for (String[] vl1 : varnames)
		{
			for (String[] vl2 : varnames)
			{
				for (String s : vl1)
				{
					if (FlStringUtil.contains(FlStringUtil.append(s, vl2),FlStringUtil.getXmeshVarName(valname)))
						return true;
				}
			}
		}
		
		return false;
	}
	
}
