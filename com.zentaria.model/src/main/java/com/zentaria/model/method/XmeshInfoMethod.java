package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.XmeshInfo;
import com.zentaria.model.dbimodel.XmeshInfoElements;
import com.zentaria.model.dbimodel.XmeshInfoNodes;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Method object for an extended mesh information entity; most queries go through the extended mesh
 * and throw if it is missing or no longer in the model.
 */
public class XmeshInfoMethod extends PrimitiveModelEntityMethod 
{
    public XmeshInfoMethod(PrimitiveModelEntity me) 
    {
        super(me);
    }

    @Override
    public XmeshInfo getMe() 
    {
        return (XmeshInfo)getEntity();
    }

    /**
     * Checks if a geometry tag is specified and if it's available in the mesh.
     * If not, it throws an exception.
     */
    private void validateGeomTag(String geomTag) 
    {
        // A null tag never matches, so it always ends in the "Unknown_geometry" exception below.
        if (geomTag != null) 
        {
            // Find geometry tags in mesh.
            String[] geomTags = getMe().getCheckXmeshNative().xmeshInfoGeomTags();
            for (String tag : geomTags) 
            {
                if (geomTag.equals(tag)) 
                    return;
            }
        }
        // Reached when the tag is null or not among the mesh's geometry tags; the offending tag is
        // passed on as a parameter.
        FlException fe = new FlException("Unknown_geometry");
        fe.setParameterPairs(new String[][] {
                {"Geometry_tag", geomTag} 
        });
        throw fe;
    }

    /**
     * Checks if a geometry tag and a mesh type is specified and if they're
     * available in the mesh. If not, it throws an exception.
     */
    private void validateMeshType(String meshType, String geomTag) 
    {
        // The geometry tag is validated first, so an unknown tag reports "Unknown_geometry" rather
        // than an invalid mesh type.
        validateGeomTag(geomTag);
        
        // Find element types in mesh.
        String[] meshTypes = getMe().meshTypes(geomTag);
        
        if (meshType != null)
        {
            // Search for mesh type in "array".
            for (String availableType : meshTypes) 
            {
                if (meshType.equals(availableType))
                    return;
            }
        }
        
        // Reached when the type is null or not among the types for this geometry; both values are
        // reported.
        FlException fe = new FlException("Invalid_mesh_type");
        fe.setParameterPairs(new String[][] {
                {"Mesh_element_type", meshType}, 
                {"Geometry_tag", geomTag}
        });
        throw fe;
    }
    
    /**
     * Auxiliary function used when single geometry tag is expected for XmeshInfo.
     */
    private String getSingleGeomTag() 
    {
        String[] geomTags = getCheckXmeshNative().xmeshInfoGeomTags();
        // Zero or several geometries both fail here, since without a tag the geometry would be
        // ambiguous.
        if (geomTags.length != 1)
            throw new FlException("No_geometry_specified");
        return geomTags[0];
    }

    /**
     * Returns the extended mesh, or throws if it is missing or no longer in the model.
     */
    public XMeshNative getCheckXmeshNative() 
    {
        XMeshNative xMeshNative = getMe().getXmeshNative();
        if (xMeshNative == null || !xMeshNative.isInModel()) 
            throw new FlException("Bad_Xmesh");
        return xMeshNative;
    }

    public String[] fieldNames() 
    {
        // Return the field names for the different dependent variables solved for in the component.
        String[] names = getMe().getFieldsSolvedFor();
        // Solved-for fields take precedence over those in the extended mesh; a copy is returned so
        // the caller can't alter the stored array.
        if (names != null) 
            return FlStringUtil.copy(names);
        
        // Otherwise read the field names from the extended mesh.
        return getCheckXmeshNative().xmeshInfoFieldNames();
    }

    public XmeshInfoNodes nodes() 
    {
        // Find the tag for the single geometry in the mesh.
        String singleGeomTag = getSingleGeomTag();
        // Throws unless the mesh holds exactly one geometry.
        return getMe().nodes(singleGeomTag);
    }

    public XmeshInfoNodes getStoredNodes(String geomTag, List<? extends XmeshInfoNodes> s) 
    {
        // Throws for a null or unknown tag, so the equals call below never sees null.
        validateGeomTag(geomTag);
        for (XmeshInfoNodes n : s) 
        {
            // Search the stored nodes for the requested geometry tag.
            if (geomTag.equals(n.getGeomTag())) 
                return n;
        }
        // The tag is valid but no nodes for it are stored yet.
        return null;
    }

    public XmeshInfoElements elements(String meshType) 
    {
        // Find the tag for the single geometry in the mesh.
        String singleGeomTag = getSingleGeomTag();
        // Throws unless the mesh holds exactly one geometry; the mesh type itself is not validated
        // here.
        return getMe().elements(meshType, singleGeomTag);
    }

    public XmeshInfoElements getStoredElements(String meshType, String geomTag, List<? extends XmeshInfoElements> s) 
    {
        // Throws unless both values are non-null and present in the mesh, so the equals calls
        // below are null-safe.
        validateMeshType(meshType, geomTag);
        for (XmeshInfoElements n : s) 
        {
            // Search the stored elements for the requested mesh type and geometry tag.
            if (meshType.equals(n.getMeshType())) 
            {
                if (geomTag.equals(n.getGeomTag())) 
                    return n;
            }
        }
        // Valid type and tag, but no matching elements are stored.
        return null;
    }

    public int[] fieldNDofs(boolean solvedByGroup) 
    {
        XMeshNative native_ = getCheckXmeshNative();
        // The internal names are used when the fields are solved by group; the same choice is made
        // in getFieldCompNames.
        String[][] fieldComps = solvedByGroup ? native_.xmeshInfoFieldCompNamesInternal() : native_.xmeshInfoFieldCompNames();
        return native_.xmeshInfoFieldNDofs(getMe().getMeshCase(), fieldComps);
    }

    /**
     * Method to return an initial description of the receiver.
     */
    
    @Override
    public String toString()
    {
        return "Type: Extended mesh information";
    }
    
    /**
     * Return the component names for the different dependent variables (fields) solved for in the component.
     */
    public String[][] getFieldCompNames(boolean solvedByGroup) 
    {
        XMeshNative native_ = getCheckXmeshNative();
        String[][] fieldComps = solvedByGroup ? native_.xmeshInfoFieldCompNamesInternal() : native_.xmeshInfoFieldCompNames();
        return fieldComps;
    }
}
