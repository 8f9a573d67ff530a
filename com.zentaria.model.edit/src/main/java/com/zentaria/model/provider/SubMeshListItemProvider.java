/*
 * Lists under a model node the meshes that belong to its geometries. Ordinary meshes are taken
 * from the model's mesh map when their geometry is one of the node's geometries and is not
 * deformed. For each deformed geometry of the node that has exactly one feature, that feature is
 * added instead. The node is shown as the "Meshes" section, with mesh GUI info that points at the
 * provider's geometry sequence.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.MeshGuiInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshList;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SubMeshListItemProvider  extends SubModelListItemProvider {
	
    public static final String XTAG = "mesh";
    public SubMeshListItemProvider(AdapterFactory adapterFactory, ModelNode modelNode, ModelEntityList<MeshSequence> owner, MeshListItemProvider funcListItemProvider) {
        super(adapterFactory, modelNode, owner, funcListItemProvider);
    }

    @Override
    public Collection<?> getChildren(Object object) {
        Collection<Object> childList = new ArrayList<Object>();

        ModelNode modelNode = getModelNode();
        // All geometry tags of the node are read up front. Both loops below test against this
        // array.
        String[] geoms = modelNode.getAllGeom();
        
        if (getModelNode().isInModel()) {
        	// Walks the values of the model's mesh map, so the order of children follows that map.
        	Iterator<?> it = modelNode.getModel().mesh().getMeshes().values().iterator();
        	while (it.hasNext()) {
        		MeshSequence meshSeq = (MeshSequence) it.next();
        		// Each mesh sequence is locked while its geometry's tag and deformed flag are
        		// read.
        		synchronized (meshSeq) {
            		// Check that this mesh belongs to one of the node's geometries
            		if (ArrayUtil.contains(geoms, meshSeq.getGeom().getTag())) {
	        			// Meshes of deformed geometries are left out here and handled by the
	        			// second loop.
	        			if (!meshSeq.getGeom().isDeformed()) {
		        			childList.add(meshSeq);
	        			}
            		}
	        	}
        	}
        	
        	
        	// Look for meshes for the geometries that are deformed
        	for (String geomSequenceTag : geoms) {
        		// Example: geoms {"g1", "g2"} with g2 deformed and holding one feature gives g1's
        		// meshes followed by g2's single feature. If g2 held two features, nothing would
        		// be added for it.
        		if (modelNode.getModel().geom(geomSequenceTag).isDeformed()) {
        			if (modelNode.getModel().geom(geomSequenceTag).feature().size() == 1) {
                		// The feature itself is added as the child, not a mesh sequence.
                		Object deformSourceMesh = modelNode.getModel().geom(geomSequenceTag).
                				feature().getFeatures().get(0);
                		childList.add(deformSourceMesh);
            		}
        		}
        	}
        	
        	return childList;
        } else {
        	// A node that is not in a model gets an empty list.
        	return childList;
        }
        
    }

    @Override
    public void notifyChanged(Notification notification) {

        // Handle events related to the list of features for the chosen node
        switch (notification.getFeatureID(MeshList.class)) {
            // Content refresh without a label update. Other feature IDs are ignored.
            case 18: {
                fireNotifyChanged(new ViewerNotification(notification, this, true, false));
                return;
            }
        }
    }

    public String getXTag() {
        return XTAG;
    }
    
    
    
    @Override
    public GuiInfo getGuiInfo(Object object, GeomSequence geomSeq) {
		// Uses the mesh-specific GuiInfo subtype with the geometry view type.
		MeshGuiInfo guiInfo = new MeshGuiInfo();
		// Uses this provider's geometry sequence; the geomSeq argument is not read.
		guiInfo.setGeometry(getGeomSequence());
		guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
		return guiInfo;
	}
    
    
    @Override
    protected String getDefaultName2(Object object, boolean plural) {
        getText(object);
        // The name is always "Meshes"; the result of getText is discarded.
        return "Meshes";
    }


	@Override
	public ReportOperationID getReportContentsID(Object object) {
		return ReportOperationID.SECTION;
	}
}
