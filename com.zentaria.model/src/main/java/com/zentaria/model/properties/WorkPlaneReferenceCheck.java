/*
 * Resolves and lists work planes that come earlier than the owning feature in its geometry
 * sequence. The sequence comes from the feature itself, or from the geometry holding a coordinate
 * system. Allowed values and descriptions are built from the same ordered list. The update methods
 * re-point the stored tag after renames, and removing the target writes the fallback tag.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.UnknownEntityException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reference to a work plane that comes before the owning feature in the
 * geometry sequence.
 */
public class WorkPlaneReferenceCheck extends ReferencePropCheck {

    // Value set when the referenced work plane is removed.
    private final String fallbackTag;

	public WorkPlaneReferenceCheck(PropFeature feature, String fallbackTag) {
		// No additional argument is passed to the parent check beyond the owning feature.
		super(feature, null);
		this.fallbackTag = fallbackTag;
	}
	
	// Get geometry sequence of a feature (geometry feature) or the geometry that
	// contains the coordinate system.
	protected GeomSequence getGeomSequence() {
		// Any owner other than a geometry feature or a coordinate system has no sequence, so
		// nothing resolves or is listed.
		if (feature instanceof GeomFeature) {
			return ((GeomFeature) feature).getSequence();
		} else if (feature instanceof Coordsys) {
			return ((Coordsys) feature).getGeom();
		}
		return null;
	}
	

	@Override
	public ModelEntity resolveEntity(String value) {
		GeomSequence seq = getGeomSequence();
		if (seq != null) {
			for (PropFeature f : seq.feature()) {
				if (f == feature) {
					// Our property feature reached, no other features in the tree come
					// after "this".
					break;
				}
				if (f instanceof WorkPlaneFeature) {
					// A match needs the same tag, the work-plane type and acceptance by
					// acceptsFeature.
					if (f.tag().equals(value) && acceptsFeature(f)) {
						return f;
					}
				}
			}
		}
		// Also reached when there is no sequence, or when the tag names a work plane at or after
		// the owner.
		throw new UnknownEntityException("Invalid_geometry_feature_type");
	}

	/**
	 * Accepts every feature by default; subclasses can override this to narrow resolution, listing
	 * and updates.
	 */
	protected boolean acceptsFeature(PropFeature f) {
		return true;
	}

	private List<WorkPlaneFeature> listPrecedingWorkPlanes() {
		List<WorkPlaneFeature> wp = new ArrayList<WorkPlaneFeature>();
		GeomSequence seq = getGeomSequence();
		if (seq != null) {
			for (PropFeature f : seq.feature()) {
				if (f == feature) {
					// Our property feature reached, no other features in the tree come
					// after "this".
					break;
				}
				if (f instanceof WorkPlaneFeature) {
					if (acceptsFeature(f)) {
						wp.add((WorkPlaneFeature) f);
					}
				}
			}
		}
		return wp;
	}
	
	@Override
	public String[] getAllowedValues() {
		// Tags and descriptions come from the same ordered list, so index i in both arrays refers
		// to the same work plane.
		List<WorkPlaneFeature> wp = listPrecedingWorkPlanes();
		String[] val = new String[wp.size()];
		int ii = 0;
		for (WorkPlaneFeature w : wp) {
			val[ii++] = w.tag();
		}
		return val;
	}


	@Override
	public String[] getDescriptions() {
		List<WorkPlaneFeature> wp = listPrecedingWorkPlanes();
		String[] descr = new String[wp.size()];
		int ii = 0;
		for (WorkPlaneFeature w : wp) {
			// The "#" prefix is added to each work plane's display string.
			descr[ii++] = "#" + w.getDisplayString();
		}
		return descr;
	}

	@Override
	public String[] describeValid() {
		return new String[]{"A_reference_to_a_work_plane"};
	}

	@Override
	public void handleRemove(PropFeature feature1, String propertyName) {
		if (feature1 instanceof GeomFeature) {
			// The fallback is written only while the owner's geometry is still in the model.
			if (((GeomFeature) feature1).getSequence().isInModel()) {
				feature1.set(propertyName, fallbackTag);
			}
		} else if (feature1 instanceof Coordsys) {
			if (((Coordsys) feature1).getGeom().isInModel()) {
				feature1.set(propertyName, fallbackTag);
			}
		}
	}
	
	/**
	 * Updates the reference after a rename.
	 */
	public void updateReference(Model model,
			StringPair<String, String> modelAndTag) {
		// Applied only when the owner is in the given model and the property is not resolved
		// through a property reference.
		if (feature.isInModel()) {
			if (feature.getModel() == model) {
				// Suppress updates of references which are resolved via
				// property reference.
				if (feature.getPropertyReference(getPropName()) == null) {
					updateReferenceTo(modelAndTag.first, modelAndTag.second);
				}
			}
		}
	}

	/**
	 * Updates the reference from the current property reference.
	 */
	public void updateReference() {
		// Re-resolves using the entity name and tag of the current property reference; with no
		// reference nothing happens.
		ModelEntity oldentity = feature.getPropertyReference(getPropName());
		if (oldentity != null) {
			String tag = oldentity.tag();
			String model = oldentity.getEntityName();
			updateReferenceTo(model, tag);
		}
	}
	
	private void updateReferenceTo(String model, String tag) {
		GeomFeatureList<?> fl = getGeomSequence().feature();
		for (PropFeature f : fl) {
			// The first feature in the whole sequence whose entity name matches wins. This search
			// is neither limited to preceding features nor to work planes.
			if (f.getEntityName().equals(model) && acceptsFeature(f)) {
				feature.set(getPropName(), f.tag());
				return;
			}
		}
		// If no entity name matched, the tag is looked up by index. A negative index or a rejected
		// feature resets the property to its default.
		int index = fl.index(tag);
		if (index >= 0 && acceptsFeature((PropFeature) fl.get(index))) {
			feature.set(getPropName(), ((PropFeature) fl.get(index)).tag());
		} else {
			resetToDefault(feature, getPropName());
		}
	}
	
	public static WorkPlaneReferenceCheck getCheck(Property prop) {
		// The property must be a CompositeProperty whose first sub-property carries this check;
		// otherwise the cast throws.
		return (WorkPlaneReferenceCheck) ((CompositeProperty) prop).getProperties()[0].getCheck();
	}
}
