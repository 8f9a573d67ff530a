package com.zentaria.model.operations.cpl;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.CouplingMapCheck;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.Vector;

public class GeneralExtrusion extends ExtrusionOperation 
{

	public GeneralExtrusion(CplOperationID.ID opid) 
	{
		super(opid);
	}

	@Override
	public void initialize(Cpl c) 
	{
		super.initialize(c);

		// Without a selection filter, properties are not registered and the feature is derived
		// from the model instead.
		if (this.cpl != null && this.cpl.selection().getSelectionFilter()==null) 
		{
			// This should not happen
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Internal error in general extrusion coupling operator");
			this.cpl.setDerivedFrom(this.cpl.getModel());
			return;
		}
		
		// Add properties to the property set

		// Get the dimension and the in plane coordinates
		int dim = getSpatialDim();
		String[] inplaneCoords = getInPlaneCoords();

		// Destination map
		propSet.setCurrentGroupDescription("Destination_map");
		
		CouplingDescriptionInfo dstDesc = new CouplingDescriptionInfo(cpl, dim);
		
		// Create check for the number of values
		PropCheck ch = new CouplingMapCheck(dim,dstDesc);
		// Both map checks depend on the source frame and the source map choice, so they are
		// re-evaluated when either changes.
		ch.setAllowedValuesDependProps(new String[] {"srcframe","usesrcmap"});
		ArrayProperty p = new ArrayProperty("dstmap","Destination_map",inplaneCoords,ch);
		propSet.registerProp(p);

		// Source map
		propSet.setCurrentGroupDescription("Source");

		StringProp srcprop = new StringProp("srcframe","Source_frame", FrameType.spatial.name(),getGeomFrameCheck());
		propSet.registerProp(srcprop);

		// Choice between an automatic identity match
		// or a specified source map
		ConditionalChoiceProp identityChoice = new ChoiceProp("usesrcmap","Use_source_map","off");

		ch = new CouplingMapCheck(dim,dstDesc);
		ch.setAllowedValuesDependProps(new String[] {"srcframe","usesrcmap"});
		identityChoice.registerProp("on", new ArrayProperty("srcmap","Source_map", inplaneCoords, ch));

		propSet.registerProp(identityChoice);

		addCommonExtrProps(propSet);
	}

	public String[] getAllowedSubOperations() 
	{
		return new String[]{};
	}

	public Element toElementSyntax() 
	{
		// Map expressions must form a non-empty prefix: after the first empty entry, any later
		// non-empty entry is an error.
		Element e = getPartElemSyntax(cpl);
		IVariableData vh = cpl.getModel().physics().getVarData();
		IUnitConverter converter = cpl.getConverter();

		//                Destination map
		// ----------------------------------------
		// Add the destination map group
		int k1 = -1;
		int k2 = -1;

		// Get the string array for expression
		GeomSequence geom = cpl.getModel().geom(cpl.selection().geom());
		String framedest = geom.getFrame(cpl.getString("srcframe")).identifier();
		int geodim = geom.getSDim();

		// Destination map expressions
		String[] dest = cpl.getStringArray("dstmap");

		// Add a destination map record
		ElemFeature dmap = e.field().create("map", "array");
		ElemFeature drec = dmap.pos().create("record");
		drec.set("type","local");
		ElemFeature dexpr = drec.field().create("expr","array");
		for (int i=0; i<dest.length; i++) 
		{
			String s = dest[i];						 
			if (s!=null && s.length()!=0) 
			{
				if (k1>-1)
					throw new FlException("Illegal_destination_map_expression");
				else 
				{
					// Convert to element syntax
					String astr = vh.checkRemoveRoot(vh.replaceWithCompleteNames(s,cpl.shortScopeDot()));

					// Apply the unit converter
					astr = ExpressionUtil.toExpression(astr,converter,new boolean[] { false });
					dexpr.pos().create("string",astr);
				}
			} 
			else if (k1==-1)
				k1 = i;
		}
		
		// All elements
		if (k1==-1)
			k1 = dest.length;
		
		// Use the source frame
		drec.set("frame",framedest);
		
		//                 Source map
		// ----------------------------------------
		// Add the source map group
		if (cpl.getString("usesrcmap").equals("on")) 
		{
			// Get the string array for expression
			String[] source = cpl.getStringArray("srcmap");

			// Add a source map record
			ElemFeature smap = dmap.pos().create("record");
			smap.set("type","local");
			ElemFeature sexpr = smap.field().create("expr","array");
			for (int i=0; i<source.length; i++) 
			{
				String s = source[i];
				if (s!=null && s.length()!=0) 
				{
					if (k2>-1)
						throw new FlException("Illegal_source_map_expression");
					else 
					{
						// Convert to element syntax
						String astr = vh.checkRemoveRoot(vh.replaceWithCompleteNames(s,cpl.shortScopeDot()));

						// Apply the unit converter
						astr = ExpressionUtil.toExpression(astr, converter, new boolean[] { false });

						sexpr.pos().create("string",astr);
					}
				} 
				else if (k2==-1)
					k2 = i;
			}
			
			// All elements
			if (k2==-1)
				k2 = source.length;

			smap.set("frame",framedest);
		} else 
		{
			// The map is identity
			ElemFeature smap = dmap.pos().create("record");
			smap.set("type","unit");
			smap.set("frame",framedest);

			// The identity map has as many components as the geometry's space dimension.
			k2 = geodim;
		}

		//             Check map expressions
		// -------------------------------------------
		// Check integrity of destination map, must match
		// the selection
		int[] sdim = cpl.selection().dimension();
		// Destination and source counts must match, be at least the selection dimension and at
		// most the geometry dimension; e.g. a boundary in 3D allows 2 or 3.
		if (k1==-1 || k1!=k2 || k1<sdim[0] || k1>geodim)
			throw new FlException("Illegal_extrusion_map_expressions");

		return e;
	}

	public Vector<Vector<String>> getPropGroups() 
	{
		Vector<String> props = ArrayUtil.toVector(cpl.getOperation().getPropSet().getNames());
		Vector<String> selprops = ArrayUtil.toVector(cpl.getSelPropNames());

		// No properties
		if (props.size()==0)
			return new Vector<Vector<String>>(0);

		Vector<Vector<String>> v = new Vector<Vector<String>>();

		// Selection
		for (String  prop : selprops) 
		{
			Vector<String> v0 = new Vector<String>(3);
			v0.add("");
			v0.add("");
			v0.add(prop);
			v.add(v0);
		}

		// Destination map
		Vector<String> v1 = new Vector<String>(3);
		v1.add("Destination_map");
		v1.add("true");
		v1.add("dstmap");
		v.add(v1);

		// Source and frame
		Vector<String> v2 = new Vector<String>(4);
		v2.add("Source");
		v2.add("true");
		v2.add("srcframe");
		v2.add("usesrcmap");
		v.add(v2);
		
		// Advanced properties
		v.add(getAdvancedExtrProperties());
		
		return v;
	}
}
