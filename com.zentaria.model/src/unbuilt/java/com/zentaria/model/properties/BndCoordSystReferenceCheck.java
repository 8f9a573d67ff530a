/*
 * Validates a coordinate system's reference to another coordinate system in the same model.
 * Allowed targets are the non-derived systems on the same geometry whose effective dimension
 * matches. When the reference is removed, the referring system is reset, either to a manual
 * tangent-based setup for mesh-defined geometry frames or to a global Cartesian default.
 */
package com.zentaria.model.properties;

import com.zentaria.model.coord.CoordsysProperty;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.CoordsysID;

import java.util.ArrayList;

/**
 * A check that is used on boundary Coordsys operation reference
 * to geometry. 
 */
public class BndCoordSystReferenceCheck
extends ModelEntityReferenceCheck<Coordsys>
{
	/**
	 * The geometry and the owning coordinate system are cached by the constructor.
	 * getAllowedValues and handleRemove both rely on them instead of re-reading the model.
	 */
	private GeomSequence geom;
	private Coordsys coordSys;
	
    public BndCoordSystReferenceCheck(Coordsys coordSys)
    {
        // The owning system is checked against the model's full coordinate-system list, and
        // resolveEntityList returns that same list.
        super(
            coordSys,
            coordSys.getModel().coordSystem(),
            "A reference to a coordinate system",null,null);
        this.geom = coordSys.getGeom();
        this.coordSys = coordSys;
    }

    @Override
    public String getDefaultValue() { return null; }

    @Override
    public String[] getAllowedValues()
    {
    	// A candidate qualifies when it is not derived, shares this geometry's tag, and has an
    	// effective dimension equal to sdim or to -1. If none qualify, the result is an empty
    	// array.
    	ArrayList<String> allowedValues = new ArrayList<String>();
    	int sdim = geom.getSdim();
        Model model = coordSys.getModel();
    	String[] tags = coordSys.getModel().coordSystem().tags();
    	for (int i = 0; i < tags.length; i++)
    	{
    	    Coordsys cs = model.coordSystem(tags[i]);
    		if ( cs.getDerivedFrom() == null )
    		{
    		    int csSdim = cs.getGeom().getSdim();
                String opID = cs.getOperationID();
    		    // Boundary systems count one dimension lower. On a 3D geometry, a boundary system
    		    // counts as 2 and is excluded, while a non-boundary system counts as 3 and is
    		    // kept. A boundary system on a 0D geometry reaches -1, which is allowed.
    		    if ( opID.equals(CoordsysID.Boundary.id()) )
    		    {
    		        csSdim = csSdim - 1;
    		    }
    		    if ( cs.getGeom().tag().equals(geom.tag())
    		      && (csSdim == sdim || csSdim==-1))
    		    {
    	    		allowedValues.add(tags[i]);
    		    }
    		}
    	}
    	// Results keep the order of the model's tags.
    	return allowedValues.toArray(new String[0]);
    }

    @Override
    public void handleRemove(PropFeature propFeature, String value)
    {
    	// The frame type is read from the propFeature argument, but all changes go to the cached
    	// coordSys.
    	if (geom.isDefinedByMesh())
    	{
    	    String ft = ((Coordsys)propFeature).getString(CoordsysProperty.FRAME_TYPE.getName());
            if (ft.equals(FrameType.geometry.name()))
            {
                int sdim = geom.getSdim();
                String[] meshFrameNames = geom.getGeometryFrame().coord();
                // The geometry frame's coord() must supply at least sdim names. With X, Y, Z and
                // sdim 3, the result is t1X, t1Y, t1Z.
                String[] tangentDirCoords = new String[sdim];
    			// Each tangent direction component is named t1 followed by the frame's name for that coordinate.
    			for (int i = 0; i<sdim; i++)
                {
                    tangentDirCoords[i] = "t1"+meshFrameNames[i];
                }
                coordSys.masterSystem("manual");
            	coordSys.tangentDirection(tangentDirCoords);
            	// Returning here keeps the global Cartesian fallback below from overwriting the
            	// manual setup.
            	return;            
            }
    	}
        coordSys.masterSystem("globalCartesian");
        // The component count is 2 for axisymmetric geometry and 3 otherwise, whatever sdim is.
        String sdim = geom.isAxisymmetric() ? "2" : "3";
        coordSys.coordSystComp(sdim);
    }

	@Override
	public ModelEntityList<?> resolveEntityList() {
		return coordSys.getModel().coordSystem();
	}

		
}
