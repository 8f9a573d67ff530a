/*
 * Collects the native handles (geometry, mesh, solution and render projection) reachable from a
 * model so that a saver can persist them. Each call returns a new list filled in traversal order
 * and skips null handles. No duplicates are removed, so a geometry native reachable through
 * several features or selections appears once per path. Geometry collection recurses into the 2D
 * sequence of each work plane feature.
 */
package com.zentaria.model.util;

import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomEntitySet;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomNative;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.RenderDrawNative;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.internal.impl.GeomFeatureImpl;
import com.zentaria.model.internal.impl.GeomObjectSelectionImpl;
import com.zentaria.model.internal.impl.PropValueImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;

public abstract class AbstractMphFileSaveLoader {
	public static final String SAVEPOINT_FOLDER_NAME = "savepoint";

	public static final String RESOURCES_FOLDER_NAME = "resources";

	protected List<GeomNative> getGeomNatives(Model model) {
		List<GeomNative> result = new ArrayList<GeomNative>();
		for (GeomSequence geom : model.geom())
			collectGeomNatives(geom, result);
		return result;
	}

	protected List<RenderDrawNative> getRenderProjs(Model model) {	
		List<RenderDrawNative> result = new ArrayList<RenderDrawNative>();
		for (GeomSequence geom : model.geom()) {
			// Only 3D geometry sequences are scanned, so work planes in sequences of any other
			// dimension add no render projections.
			if (geom.getSDim() != 3) {
				continue;
			}
			for (PropFeature feature : geom.feature()) {
				  // Every feature of a geometry sequence must be a GeomFeature, or this cast
				  // throws ClassCastException.
				  GeomFeature geomFeature = (GeomFeature)feature;
				  if (geomFeature instanceof WorkPlaneFeature) {
				    for (RenderDrawNative renderProj : ((WorkPlaneFeature)geomFeature).getRenderProj()) {
				      if (renderProj != null)
					result.add(renderProj);
				    }
				  }
				}
			}
		return result;
	}
	
	/**
	 * Appends rather than replaces, so the recursive call for a work plane's 2D sequence adds to
	 * the caller's list. The order is the sequence's own native, then for each feature its
	 * objects, its imported geometry, the geometries its selections point at, and finally the
	 * nested 2D sequence. The saver numbers geometry files in this order.
	 */
	private void collectGeomNatives(GeomSequence geom,
			List<GeomNative> natives) {
		GeomNative geomNative = geom.getGeomnative();
		if (geomNative != null) {
			natives.add(geomNative);
		}
		for (PropFeature feature : geom.feature()) {
			// Unlike getRenderProjs, this cast requires the concrete implementation class, because
			// getImportedGeom and getSelPropNames are called on it.
			GeomFeatureImpl geomFeature = (GeomFeatureImpl)feature;
			for (GeomObject object : geomFeature.object()) {
				GeomNative geomnative = object.getGeomnative();
				if (geomnative != null) {
					natives.add(geomnative);
				}

			}

			EList<GeomObject> importedGeom = geomFeature.getImportedGeom();
			if (importedGeom != null) {
				for (Iterator<GeomObject> iterator = importedGeom
						.iterator(); iterator.hasNext();) {
					GeomObject geomobject = iterator.next();
					GeomNative geomnative = geomobject.getGeomnative();
					if (geomnative != null) {
						natives.add(geomnative);
					}
				}
			}
			
			String[] propNames = geomFeature.getSelPropNames();
			for (int i = 0; i < propNames.length; i++) {
				// Only selections over geometry objects contribute. Any other selection kind is
				// ignored.
				AbstractSelection selection = ((PropValueImpl)geomFeature.getPropValue(propNames[i])).getSelection();
				if ((selection instanceof GeomObjectSelectionImpl)) {
					GeomObjectSelectionImpl objectSelection = (GeomObjectSelectionImpl)selection;
					for (GeomEntitySet geomEntitySet : objectSelection.getObjects()) {
						GeomObject myGeom = geomEntitySet.getMyGeom();
						if (myGeom != null) {
							GeomNative geomnative = myGeom.getGeomnative();
							if (geomnative != null) {
								natives.add(geomnative);
							}
						}
					}
				}
			}
			if ((geomFeature instanceof WorkPlaneFeature)) {
				 GeomSequence sequence2D = ((WorkPlaneFeature)geomFeature).getSequence2D();
				 collectGeomNatives(sequence2D, natives);
			}
		}
	}

	protected List<MeshNative> getMeshNatives(Model model) {
		List<MeshNative> result = new ArrayList<MeshNative>();
		for (MeshSequence mesh : model.mesh()) {
			MeshNative meshNative = mesh.getMeshnative();
			if (meshNative != null) {
				result.add(meshNative);
			}
			for (PropFeature feature : mesh.feature()) {
				// Only imported meshes are taken from features. Every mesh feature must be a
				// MeshFeature, or the cast fails.
				MeshFeature meshFeature = (MeshFeature)feature;
				MeshNative importedMeshNative = meshFeature.getImportedMeshnative();
				if (importedMeshNative != null) {
					result.add(importedMeshNative);
				}
			}
		}
		return result;
	}

	protected List<SolutionNative> getSolutionNatives(Model model) {
		List<SolutionNative> result = new ArrayList<SolutionNative>();
		for (SolverSequence sol : model.sol()) {
			SolutionNative solutionNative = sol.getSolutionnative();

			if (solutionNative != null)
				result.add(solutionNative);
		}
		return result;
	}
}
