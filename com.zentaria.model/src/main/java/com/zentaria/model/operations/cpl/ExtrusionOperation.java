/*
 * Holds the parts shared by all extrusion coupling operators. It provides the common advanced
 * properties (mesh search method with its tolerance, NaN on failure) and their group layout for
 * the property sheet. It also builds the base element record from a coupling's current property
 * values and selection; subclasses then add their own map records to it. A description provider
 * supplies per-component labels for map array properties, based on the source frame's coordinates.
 */
package com.zentaria.model.operations.cpl;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.DoubleValue;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Vector;

public abstract class ExtrusionOperation extends CplOperation 
{
	public ExtrusionOperation(CplOperationID.ID id) 
	{
		super(id);
	}

	// Common extrusion properties
	public static void addCommonExtrProps(PropertySet propSet) 
	{
		propSet.setCurrentGroupDescription("Advanced");

		// Both arrays are parallel: each stored value at one index is paired with its label at the
		// same index.
		ChoiceOptions methodChoices = new ChoiceOptions(new String[] 	{"usetol",	"closest"},
				new String[] 	{"Use_tolerance","Closest_point"});
		ConditionalChoiceProp meshsub = new ConditionalChoiceProp("method","Mesh_search_method","usetol", methodChoices);

		// This is the lower bound for the tolerance value, not a default; the default is 0.3.
		DoubleValue lowerLimitMax = new DoubleValue(0.0);
		// The tolerance is registered under the "usetol" choice, so it belongs only to that
		// method.
		meshsub.registerProp("usetol", new DoubleProp("exttol","Extrapolation_tolerance",0.3, lowerLimitMax));
		propSet.registerProp(meshsub);

		propSet.registerProp(new BooleanProp("usenan","Use_NaN_when_mapping_fails",false));
	}

	public static Element getPartElemSyntax(Cpl cpl) 
	{
		Element e = cpl.getModel().createElemList("elem").create("extr", "elmapextr");

		ElemFeature f1 = e.field().create("opname", "array");
		String op = cpl.getString("opname");

		// A name beginning with "root." is resolved globally. Any other name gets the coupling's
		// scope prefix. The same variable is written for both opname and flagname.
		String var = op.startsWith("root.")?FlStringUtil.getXmeshVarName(op):cpl.xmeshScopeDot()+op;
		f1.pos().create("string", var);
		e.field().create("flagname", "array").pos().create("string",var);

		e.set("exttol", cpl.getString("exttol"));
		e.set("usenan", String.valueOf(cpl.getBoolean("usenan")));
		e.set("method", cpl.getString("method"));

		// The source and destination map indices are fixed strings, independent of any property.
		e.field().create("srcmap", "array").pos().create("string","2");
		e.field().create("dstmap", "array").pos().create("string","1");

		// Add the geometry
		Model m = cpl.getModel();
		String geom = cpl.selection().geom();
		if (geom==null)
			throw new FlException("No_geometry_specified");

		GeomSequence g = m.geom(geom);

		// The source selection must be dimensionally homogeneous
		int[] dim = cpl.selection().dimension();
		// A selection mixing, for example, domains and boundaries reports two dimensions and is
		// rejected here. The single dimension then picks the entities.
		if (dim.length!=1)
			throw new FlException("The_source_selection_for_the_extrusion_operator_X_must_be_dimensionally_homogeneous#" +cpl.tag());
		
		int[] sel = cpl.selection().entities(dim[0]);

		ElemFeature f = e.geomdim().create("f"+(1));
		f.selection().geom(g.tag(), dim[0]).set(sel);
		ElemFeature f2 = f.field().create("src","array");
		f2.pos().create("array").pos().create("string","1");

		return e;
	}

	public static Vector<String> getAdvancedExtrProperties() 
	{
		Vector<String> v = new Vector<String>(4);
		// Only method and usenan are listed. exttol is a child of method and shows with it.
		v.add("Advanced");			// Group label
		v.add("false");				// Collapsed
		v.add("method");			// Mesh search method
		v.add("usenan");			// Use NaN in map fail

		return v;
	}

	protected static class CouplingDescriptionInfo implements PropAnnotationInfo.PropDescriptionInfo 
	{
		private Cpl cpl;
		private int dim;

		public CouplingDescriptionInfo(Cpl cpl,int dim) 
		{
			this.cpl=cpl;
			this.dim=dim;
		}

		public int[] translateIndex(int dim, int ix) 
		{
			return null;
		}

		public String[][] getStringMatrix(PropArgs args) 
		{
			return null;
		}

		public String[] getStringArray(PropArgs args) 
		{
			// Without a usable coupling in the model, or for zero dimensions, the labels come from
			// the fixed x, y, z names, truncated to dim, with a suffix added.
			if (cpl == null || !cpl.isInModel()  || cpl.isInitializing() || dim==0) 
			{
				return FlStringUtil.append("\u2071", FlStringUtil.truncate(new String[]{"x","y","z"}, dim));
			} else 
			{
				// The suffix is added to the frame coordinates only when the source map is
				// switched on.
				boolean usesrc = cpl.getString("usesrcmap").equals("on");

				GeomSequence geom = cpl.getModel().geom(cpl.selection().geom());
				String[] cnames = geom.getFrame(cpl.getString("srcframe")).inPlaneCoord();
				// An empty coordinate list from the frame is returned as it is.
				if (cnames.length>0) 
				{
					if (usesrc)
						cnames = FlStringUtil.append("\u2071", cnames);
					cnames = FlStringUtil.prepend("X_expression#", cnames);
				}

				return  cnames;
			}
		}
	}
}
