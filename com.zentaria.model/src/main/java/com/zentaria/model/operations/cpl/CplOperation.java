package com.zentaria.model.operations.cpl;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.properties.FrameCheck;
import com.zentaria.model.properties.GeomSequenceRefCheck;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.NoSelectionSelectionFilter;
import com.zentaria.nativeutil.properties.DefaultUnitConverter;
import com.zentaria.nativeutil.properties.EmptyPropCheck;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Base for coupling operations; subclasses are created reflectively through a public constructor
 * taking a CplOperationID.ID, so that constructor must be kept.
 */
public abstract class CplOperation implements ICplOperation 
{
	// Operation ID
	protected CplOperationID.ID operationId;

	// Properties
	protected PropertySet propSet;

	// Coupling feature this operation belongs to
	protected Cpl cpl;
	
	// --
	// Construction
	// --
	public CplOperation(CplOperationID.ID operationId) 
	{
		this.operationId=operationId;
	}

	// Init operation
	public void initialize(Cpl cpl) 
	{
		this.cpl=cpl;
		// A new property set is built on every call, so properties registered by an earlier
		// initialize are discarded.
		propSet = new PropertySet("Cpl_Prop", "Coupling_operation_properties");

		if (this.cpl != null)
			propSet.setUnitConverter(this.cpl.getConverter());

		propSet.setCurrentGroupDescription("Operator_name");
		
		// With no coupling feature the operator name falls back to a fixed placeholder tag.
		String tag = cpl==null?"aa":this.cpl.tag();
		// Operator name property
		StringProp opprop = new StringProp("opname", "Operator_name", tag, DefaultUnitConverter.getInstance());
		// The operator name is hidden, optional and read-only; it mirrors the feature tag and is
		// not user-edited.
		opprop.annotate().setHidden();
		opprop.annotate().setOptional().setReadOnly();
		propSet.registerProp(opprop);
	}
	
	// Post create init of GUI components
	public void postCreateInitGUI(Cpl cpl)
	{}

	// Get ID
	public final String getID() 
	{
		return operationId.getName();
	}

	// Get property set
	public final PropertySet getPropSet() 
	{
		return propSet;
	}

	// Attribute operation
	public final boolean isAttributeOperation() 
	{
		return true;
	}

	// Has Selection
	public final boolean hasSelection() 
	{
		return true;
	}

	// Get description
	public final String getDescription() 
	{
		return operationId.getDescription();
	}

	// Get Short Name
	public final String getShortName() 
	{
		return operationId.getShortName();
	}

	// Convert to element syntax
	public static List<String> toElementSyntax(ICplOperation op) 
	{
		// An operation without element syntax yields an empty list rather than an error.
		Element e = op.toElementSyntax();
		if (e==null)
			return new Vector<String>(0);

		List<String> str = e.toElementSyntax();
		// Exactly one element syntax string is expected; zero or several is treated as an internal
		// error.
		if (str==null || str.size()!=1)
			throw new RuntimeException("Internal error during element syntax creation.");

		return str;
	}

	// Standard prop groups: the selection properties (src, dst, others; each sorted)
	// in one group and the remaining properties in an advanced group
	public static Vector<Vector<String>> getStdPropGroups(Cpl cpl, String selGroup) 
	{
		// Each returned group is a label, an expanded flag and then property names; an empty
		// property set gives no groups.
		Vector<String> props = ArrayUtil.toVector(cpl.getOperation().getPropSet().getNames());
		Vector<String> selprops = ArrayUtil.toVector(cpl.getSelPropNames());

		if (props.size()==0)
			return new Vector<Vector<String>>(0);

		Vector<Vector<String>> v = new Vector<Vector<String>>();

		if (selprops.size()>0) 
		{
			Vector<String> srcprops = new Vector<String>();
			Vector<String> dstprops = new Vector<String>();
			Vector<String> otherprops = new Vector<String>();
			for (String prop : selprops) 
			{
				if (prop.startsWith("src"))
					srcprops.add(prop);
				else if (prop.startsWith("dst"))
					dstprops.add(prop);
				else
					otherprops.add(prop);
			}

			String[] srcnames = srcprops.toArray(new String[srcprops.size()]);
			String[] dstnames = dstprops.toArray(new String[dstprops.size()]);
			String[] othernames = otherprops.toArray(new String[otherprops.size()]);
			Arrays.sort(srcnames);
			Arrays.sort(dstnames);
			Arrays.sort(othernames);

			// The selection group carries two flags after its label, unlike the advanced group,
			// which carries one.
			Vector<String> v0 = new Vector<String>(3);
			v0.add(selGroup);
			v0.add("true");
			v0.add("false");
			for (String prop : srcnames)
				v0.add(prop);
			for (String prop : dstnames)
				v0.add(prop);
			for (String prop : othernames)
				v0.add(prop);
			v.add(v0);
		}

		// The advanced group is added only when some property is not a selection property.
		if (props.size()>selprops.size()) 
		{
			Vector<String> v1 = new Vector<String>();
			v1.add("Advanced");
			v1.add("true");
			for (String prop : props)
				if (!selprops.contains(prop))
					v1.add(prop);
			v.add(v1);
		}

		return v;
	}

	// Reinitialization
	public void reInitializeThis(PropFeature h) 
	{}

	// Can be overridden to add properties
	public void addCustomPlotProperties(PropertySet ps) 
	{}

	// Can be overridden to get selection
	// Base implementation uses selection directly
	public Selection[] getConfirmedSelectionsToPlot(PropertySet ps,PropFeature h) 
	{
		Selection[] sel = new Selection[1];
		// One selection is returned, taken straight from the feature.
		sel[0]=h.selection();
		return sel;
	}

	// Can be overridden to get 2D selection
	public Selection[][] getFeatureSelectionsToPlot(PropertySet ps,PropFeature h) 
	{
		return null;
	}

	// Post load initialization
	public void postLoadInitializeThis() 
	{}

	// Operators are not singletons by default
	public boolean isSingleton() 
	{
		return false;
	}
	
	// Get the geometry sequence for the coupling operator
	protected GeomSequence getGeomSequence3() 
	{
		// Returns null with no coupling feature, so callers fall back to three-dimensional
		// defaults.
		if (cpl==null)
			return null;

		// Get the geometry sequence tag from the selection filter
		String[] geoms = cpl.selection().getSelectionFilter().getAllowedGeometries();
		// The selection filter must allow exactly one geometry; otherwise the geometry sequence is
		// ambiguous.
		if (geoms.length!=1)
			throw new RuntimeException("Internal error in extrusion initialize.");

		// Get the reference to the geometry sequence object
		return cpl.getModel().geom(geoms[0]);
	}

	// Get space dimension
	protected int getSpatialDim() 
	{
		GeomSequence geom = getGeomSequence3();
		if (geom==null) // Default assume three dimensions
			return 3;
		else
			return geom.getSDim();
	}

	// Get in plane coordinates (only from geometry)
	protected String[] getInPlaneCoords()
	{
		GeomSequence geom = getGeomSequence3();
		if (geom==null)
			return new String[] { "x", "y", "z" };
		
		return geom.getSpatialFrame().inPlaneCoord();
	}
	
	// Get prop check using the frame names in the geometry sequence this
	// coupling operator belongs to
	protected PropCheck getGeomFrameCheck()
	{
		GeomSequence geom = getGeomSequence3();
		
		if (geom==null)
			return EmptyPropCheck.create();
		else
			return new FrameCheck(geom);
	}

	// Get frame check using the frame names in the geometry sequence property
	protected PropCheck getFrameCheck(String geomprop)
	{
		if (cpl==null)
			return EmptyPropCheck.create();
		else
			return new FrameCheck(cpl,geomprop);
	}

	// Is the associated geometry axisymmetric
	protected boolean isAxisymmetric()
	{
		GeomSequence geom = getGeomSequence3();
		
		if (geom==null)
			return false;
		else
			return geom.isAxisymmetric();
	}

	/**
	 * With no geometry a filter allowing no selection is returned; otherwise one selection of
	 * geometry entities, excluding the entire geometry, inheritance and mesh interior.
	 */
	protected ISelectionFilter getSelectionFilter3()
	{
		GeomSequence geom = getGeomSequence3();
		
		if (geom==null)
			return new NoSelectionSelectionFilter();
		else
		{
			GeometrySelectionFilter f = new GeometrySelectionFilter(geom,new int[1]);
			f.setSingleSelection(true);
			f.setAllowEntireGeometry(false);
			f.setAllowInheritance(false);
			f.setAllowMeshInterior(false);
			
			return f;
		}
	}

	protected ReferencePropCheck getGeomRefCheck()
	{
		// Without a coupling feature the check is built with no model, geometry list or current
		// sequence.
		if (cpl==null)
			return new GeomSequenceRefCheck(null,null,"A_reference_to_a_geometry_sequence",null,null);
		else
			return new GeomSequenceRefCheck(cpl,cpl.getModel().geom(),"A_reference_to_a_geometry_sequence",getGeomSequence3(),null);
	}
}
