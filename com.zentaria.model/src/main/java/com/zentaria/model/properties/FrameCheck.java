/*
 * Offers frame type names as choice options; getDescriptions adds each frame's coordinates, taken
 * from a geometry sequence found at call time. Each public constructor records one source for that
 * sequence. The source can be a sequence set directly (interface or EMF layer), a feature property
 * that refers to a sequence, a dataset feature whose base dataset supplies one, a probe's parent
 * model, or a coordinate system. getDescriptions resolves the sequence from the first source set,
 * in a fixed order, and overwrites the stored geomSequence or emfSequence on each call. Only the
 * probe constructor chooses the frame types; every other constructor uses all FrameType values.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.savepoint.interfaces.IFrame;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.nativeutil.properties.ChoiceOptions;

public class FrameCheck extends ChoiceOptions {

	/**
	 * A null array means all frame types, whose names come from FrameType.getNames(); otherwise
	 * the given types are named in the given order.
	 */
	private static String[] frameTypeNames(FrameType[] frameTypes) {
		if (frameTypes == null) {
			return FrameType.getNames();
		}
		String arr[] = new String[frameTypes.length];
		for (int i=0; i < frameTypes.length; i++) {
			arr[i] = frameTypes[i].name();
		}
		return arr;
	}
	
	private FrameCheck(FrameType[] frameTypes) {
		super(frameTypeNames(frameTypes), frameTypeNames(frameTypes));
		// getDescriptions indexes this array, so it holds the same types, in the same order, that
		// the option names were built from.
		this.frameTypes = (frameTypes == null) ? FrameType.values() : frameTypes;
	}

	private IGeomSequence geomSequence;
	/** The EMF layer's sequence, set instead of geomSequence by the EMF constructor. */
	private com.zentaria.model.internal.GeomSequence emfSequence;
	private ProbeFeature probe;
	private FrameType[] frameTypes;
	protected PropFeature referenceFeature;
	private String propertyName;
	private Coordsys coordsys;
	protected PropFeature datasetFeature;

	public FrameCheck(IGeomSequence geomSequence) {
		// The cast selects the private array constructor; a bare null would be ambiguous among the
		// several one-argument constructors.
		this((FrameType[])null);
		this.geomSequence = geomSequence;
	}
	
	public FrameCheck(com.zentaria.model.internal.GeomSequence geomSequence) {
		this((FrameType[])null);
		this.emfSequence = geomSequence;
	}
	
	public FrameCheck(PropFeature referenceFeature, String propertyName) {
		this((FrameType[])null);
		this.referenceFeature = referenceFeature;
		this.propertyName = propertyName;
	}
	
	public FrameCheck(PropFeature datasetFeature) {
		this((FrameType[])null);
		this.datasetFeature = datasetFeature;
	}
	
	/** The EMF layer's feature: the frames are those of the geometry of its base dataset. */
	protected com.zentaria.model.internal.PropFeature feature;
	/** The EMF layer's dataset feature, when the frames are those of a dataset set directly. */
	protected com.zentaria.model.internal.DatasetFeature dataset;

	/** The same for a feature of the EMF layer and its property that refers to the geometry. */
	public FrameCheck(com.zentaria.model.internal.PropFeature referenceFeature, String propertyName) {
		this((FrameType[])null);
		this.feature = referenceFeature;
		this.propertyName = propertyName;
	}

	/** The same for a feature of the EMF layer: the frames of the geometry of its base dataset. */
	public FrameCheck(com.zentaria.model.internal.PropFeature feature) {
		this((FrameType[])null);
		this.feature = feature;
	}

	/**
	 * Calling this with no frame types passes an empty array, not null, which yields no options at
	 * all.
	 */
	public FrameCheck(ProbeFeature probe, FrameType... frametypes) {
		this(frametypes);
		this.probe = probe;
	}
	
	public FrameCheck(com.zentaria.model.dbimodel.Coordsys coordsys) {
		this((FrameType[])null);
		this.coordsys = coordsys;
	}
	
	@Override
	public String[] getDescriptions() {
		if (referenceFeature != null) {
			// The referenced property must hold a GeomSequence, or the cast throws.
			geomSequence = (GeomSequence)referenceFeature.getPropertyReference(propertyName);
		} else if(datasetFeature!=null) {
		        DatasetFeature dataset= ModelPostUtil.getBaseDataset(datasetFeature);
			if(dataset!=null) {
	                    geomSequence = dataset.getOperation().getGeomSequence();
			} else {
		            geomSequence = null;
			}
		} else 	if (probe != null) {
			ModelNode parent = probe.getParentModel();
			geomSequence = parent != null ? parent.getGeom() : null;
		} else if (coordsys != null) {
			geomSequence = coordsys.getGeom();
		} else if (feature != null && propertyName != null) {
			// A reference that is not an EMF geometry sequence leaves emfSequence null, so no
			// coordinates are added.
			Object ref = feature.getReference(propertyName);
			emfSequence = ref instanceof com.zentaria.model.internal.GeomSequence ? (com.zentaria.model.internal.GeomSequence) ref : null;
		} else if (dataset != null || feature != null) {
			com.zentaria.model.internal.DatasetFeature base = dataset != null ? dataset : ModelPostUtil.getBaseDataset(feature);
			// The base dataset's operation is cast to IDatasetOperation to reach its sequence;
			// without a base dataset the sequence is null.
			geomSequence = base != null ? ((com.zentaria.model.operations.IDatasetOperation) base.getOperation()).getGeomSequence() : null;
		}
		String[] res = new String[frameTypes.length];
		for (int i=0; i < frameTypes.length; i++) {
			res[i] = frameTypes[i].descr();
			String[] coord = null;
			// A resolved geomSequence takes precedence over emfSequence.
			if (geomSequence != null) {
				IFrame frame = frameTypes[i].getFrame(geomSequence);
				coord = frame != null ? frame.coord() : null;
			} else if (emfSequence != null) {
				// The frame type is mapped by name onto the EMF layer's FrameType; valueOf throws
				// IllegalArgumentException if there is no constant of that name.
				com.zentaria.model.internal.Frame frame = com.zentaria.model.internal.FrameType.valueOf(frameTypes[i].name()).getFrame(emfSequence);
				coord = frame != null ? frame.coord() : null;
			}
			if (coord != null) {
				// For a description D and coordinates {"x", "y"}, the entry becomes "D_coord# (x,
				// y)".
				res[i] += "_coord# (" + coord[0];
				for (int j=1; j < coord.length; j++) {
					res[i] += ", " + coord[j];
				}
				res[i] += ")";
			}
		}
		return res;
	}
}
