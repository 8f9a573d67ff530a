/*
 * Sorts post-processing features into plot, derived-value, attribute, group and dataset kinds by
 * their operation ID, and customizes how certain properties are set up and copied.
 * configureDefaultProperty adjusts one property given with its group name; copyPropertyValue
 * copies one property from a source feature to a target. Both return true when they handled the
 * property and false to leave it to the default handling. They work by property name: the dataset
 * and inherit-plot references get filtered reference checks, selections may be extended, and
 * constant tables are merged. The two nested checks decide which datasets or plots a reference may
 * offer and what a reference becomes when its target is removed.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.SelectionUtil;
import com.zentaria.core.plot.InheritableStyles;
import com.zentaria.design.operations.PostOperation;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.AbstractDatasetReferenceCheck;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.properties.ModelEntityReferenceCheck;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

public abstract class FeaturePropertyUtil {

	/**
	 * If findById yields null for the feature's operation ID, isPlotOperation turns that into
	 * false, so an unresolved ID is never a plot.
	 */
	public static boolean isPlotFeature(PropFeature propFeature) {
		return isPlotOperation(OperationID.findById(propFeature.getOperationID()));
	}

	/**
	 * True only for the listed plot operation IDs; null and every other ID give false, including
	 * the derived-value, attribute, group and dataset IDs.
	 */
	public static boolean isPlotOperation(OperationID operationId) {
		if (operationId == null) {
			return false;
		}
		switch (operationId) {
			case POST_ARROW_SURFACE:
			case POST_ARROW_LINE:
			case POST_ARROW_VOLUME:
			case POST_CONTOUR:
			case POST_COORDSYS_LINE:
			case POST_COORDSYS_SURFACE:
			case POST_COORDSYS_VOLUME:
			case POST_GLOBAL:
			case POST_HISTOGRAM:
			case POST_ISOSURFACE:
			case POST_LINE:
			case POST_LINEGRAPH:
			case POST_MAXMIN_LINE:
			case POST_MAXMIN_SURFACE:
			case POST_MAXMIN_VOLUME:
			case POST_MESH:
			case POST_MULTISLICE:
			case POST_NYQUIST:
			case POST_PARTICLE:
			case POST_PARTICLE_TRAJECTORIES:
			case POST_PARTICLE_MASS:
			case POST_PHASE_PORTRAIT:
			case POST_POINCARE_MAP:
			case POST_POINT:
			case POST_POINTGRAPH:
			case POST_PRINCIPAL_SURFACE:
			case POST_PRINCIPAL_VOLUME:
			case POST_SCATTER_SURFACE:
			case POST_SCATTER_VOLUME:
			case POST_SLICE:
			case POST_SURFACE:
			case POST_STREAMLINE:
			case POST_VOLUME:
				return true;
			default:
				return false;
		}
	}

	public static boolean isDerivedValueFeature(PropFeature propFeature) {
		return isDerivedValueOperation(OperationID.findById(propFeature.getOperationID()));
	}
	
	/**
	 * Same pattern as isPlotOperation: null or any unlisted ID gives false.
	 */
	public static boolean isDerivedValueOperation(OperationID operationId) {
		if (operationId == null) {
			return false;
		}
		switch (operationId) {
			case POST_DV_AVLINE:
			case POST_DV_AVSURFACE:
			case POST_DV_AVVOLUME:
			case POST_DV_EVALGLOBAL:
			case POST_DV_EVALGLOBALMATRIX:
			case POST_DV_EVALPOINT:
			case POST_DV_INTLINE:
			case POST_DV_INTSURFACE:
			case POST_DV_INTVOLUME:
			case POST_DV_MAXLINE:
			case POST_DV_MAXSURFACE:
			case POST_DV_MAXVOLUME:
			case POST_DV_MINLINE:
			case POST_DV_MINSURFACE:
			case POST_DV_MINVOLUME:
				return true;
			default:
				return false;
		}
	}

	public static boolean isAttributeFeature(PropFeature propFeature) {
		return isAttributeOperation(OperationID.findById(propFeature.getOperationID()));
	}
	
	/**
	 * Only the four attribute IDs (color, deform, height, filter) give true.
	 */
	public static boolean isAttributeOperation(OperationID operationId) {
		if (operationId == null) {
			return false;
		}
		switch (operationId) {
			case POST_ATTR_COLOR:
			case POST_ATTR_DEFORM:
			case POST_ATTR_HEIGHT:
			case POST_ATTR_FILTER:
				return true;
			default:
				return false;
		}
	}
	
	public static boolean isGroupFeature(PropFeature propFeature) {
		return isGroupOperation(OperationID.findById(propFeature.getOperationID()));
	}

	/**
	 * Only the 1D, 2D, 3D and polar group IDs give true; null gives false.
	 */
	public static boolean isGroupOperation(OperationID operationId) {
		if (operationId == null) {
			return false;
		}
		switch (operationId) {
			case POST_GROUP_1D:
			case POST_GROUP_2D:
			case POST_GROUP_3D:
			case POST_GROUP_POLAR:
				return true;
			default:
				return false;
		}
	}
	
	public static boolean isDatasetFeature(PropFeature propFeature) {
		return isDatasetOperation(OperationID.findById(propFeature.getOperationID()));
	}

	/**
	 * Dataset IDs are disjoint from the plot IDs, so a feature is never both kinds; accepts below
	 * relies on this check.
	 */
	public static boolean isDatasetOperation(OperationID operationId) {
		if (operationId == null) {
			return false;
		}
		switch (operationId) {
			case POST_DS_AVERAGE:
			case POST_DS_CONTOUR:
			case POST_DS_CUTLINE2D:
			case POST_DS_CUTLINE3D:
			case POST_DS_CUTPLANE:
			case POST_DS_CUTPOINT1D:
			case POST_DS_CUTPOINT2D:
			case POST_DS_CUTPOINT3D:
			case POST_DS_EDGE2D:
			case POST_DS_EDGE3D:
			case POST_DS_FUNCTION1D:
			case POST_DS_FUNCTION2D:
			case POST_DS_FUNCTION3D:
			case POST_DS_INTEGRAL:
			case POST_DS_ISOSURFACE:
			case POST_DS_JOIN:
			case POST_DS_MAXIMUM:
			case POST_DS_MESH:
			case POST_DS_MINIMUM:
			case POST_DS_MIRROR2D:
			case POST_DS_MIRROR3D:
			case POST_DS_PARAMETRIC1D:
			case POST_DS_PARAMETRIC2D:
			case POST_DS_PARCURVE2D:
			case POST_DS_PARCURVE3D:
			case POST_DS_PARSURFACE:
			case POST_DS_PARTICLE:
			case POST_DS_REVOLVE1D:
			case POST_DS_REVOLVE2D:
			case POST_DS_SURFACE:
				return true;
			default:
				return false;
		}
	}

	/**
	 * The tests run in a fixed order and the first match returns true. For example, a composite
	 * "data" property in group "general" is rebound, while the same property in group "plot"
	 * matches none of the tests and returns false.
	 */
	public static boolean configureDefaultProperty(PropFeature propFeature, PropertySet reg, Property prop, String group) {
		// Bind data reference to filter available datasets
		if (prop.isComposite() && "data".equals(prop.getName()) && ("general".equals(group) || "data".equals(group))) {
			bindDataReference(propFeature, prop);
			return true;
		}
		
		// Bind inherit plot style reference to filter available plots
		if (prop.isComposite() && "inheritstyledata".equals(group) && "inheritplot".equals(prop.getName())) {
			bindInheritPlot(propFeature, prop);
			return true;
		}
		
		// Set constants active by default
		if ("constactive".equals(prop.getName())) {
			((ChoiceProperty) prop).setDefaultValue("on");
			return true;
		}
		
		// Set all three flags of the constants table
		if ("const".equals(prop.getName())) {
			PropAnnotationInfo.EditOptions editOptions = prop.annotate().editOptions(); 
			// With no edit options the flags stay as they are, but true is still returned, so the
			// default handling is skipped.
			if (editOptions != null) {
				editOptions.matrix().columns().flags().setAll(new boolean[] { true, true, true });
			}
			return true;
		}
		
		return false;
	}

	/**
	 * Copy and initialize a property value from a feature to another.
	 * 
	 * @param src the source feature.
	 * @param dst the target feature.
	 * @param prop the property.
	 * @param ctx the link context of the target feature, used for handling the update of entity selection.
	 * @param datasetIdMap The map from the old dataset ID to the new dataset ID. May be {@code null}.
	 * @return true if the value has been handled, false to use the default handling.
	 */
	public static boolean copyPropertyValue(PropFeature src, PropFeature dst, Property prop, ApplMode ctx, HashMap<String,String> datasetIdMap) {
		// Reset dataset reference
		if (prop.isComposite() && "data".equals(prop.getName())) {
			// Example: source "data" is "dset2" and the map holds dset2 to dset5, so the target
			// gets "dset5". A missing entry, or a null map, gives "none".
			if (datasetIdMap != null) {
				String newDataset = datasetIdMap.get(src.getString("data"));
				if (newDataset == null) {
					newDataset = "none";
				}
				dst.set("data", newDataset);
			} else {
				dst.set("data", "none");
			}
			return true;
		}
		
		// Reset the inherited plot reference
		if (prop.isComposite() && "inheritplot".equals(prop.getName())) {
			// The inherited plot is never carried over; the target always gets "none".
			dst.set("inheritplot", "none");
			return true;
		}
		
		// Update the selection when the source selects all entities
		if (PropertyID.SELECTION.getName().equals(prop.getName())) {
			// Returning true here means a selection other than "all" is not copied by the default
			// handling either, and the target keeps its own.
			copySelection(src, dst, ctx);
			return true;
		}
		
		// Keep the target's value
		if ("constactive".equals(prop.getName())) {
			// Returning true without writing leaves the target's own constactive value in place.
			return true;
		}
		
		// Merge constants
		if ("const".equals(prop.getName())) {
			mergeConstants(src, dst);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Runs only when both features have a constactive property; otherwise the target's constants
	 * are left untouched.
	 */
	private static void mergeConstants(PropFeature src, PropFeature dst) {
		if (!src.hasProperty("constactive") || !dst.hasProperty("constactive")) {
			return;
		}

		// Build constant map 
		TreeMap<String, String[]> constMap = new TreeMap<>();
	
		// Add the target's non-empty constants
		for (String[] constField : dst.getStringMatrix("const")) {
			// Names and values are trimmed before the emptiness test, so whitespace-only entries
			// are dropped and the trimmed row is the one stored.
			constField[0] = constField[0].trim();
			constField[1] = constField[1].trim();
			if (constField[0].length() != 0 && constField[1].length() != 0) {
				// If the target has two rows with the same name, the later row wins.
				constMap.put(constField[0], constField);
			}
		}

		// Add the source's non-empty constants, replacing those with the same name
		for (String[] constField : src.getStringMatrix("const")) {
			constField[0] = constField[0].trim();
			constField[1] = constField[1].trim();
			if (constField[0].length() != 0 && constField[1].length() != 0) {
				constMap.put(constField[0], constField);
			}
		}
		
		// Assign constants
		if (constMap.size() > 0) {
			// TreeMap yields its values in name order, so the merged table comes out sorted by
			// constant name.
			dst.set("const", constMap.values().toArray(new String[0][0]));
		}
	}
	
	private static void copySelection(PropFeature src, PropFeature dest, ApplMode ctx) {
		// Only handle the 'all' selection
		if (!"all".equals(src.getString(PropertyID.SELECTION.getName()))) {
			return;
		}

		// Retrieve the base expression's dimension
		PostOperation srcOp = (PostOperation) src.getOperation();
		// The operation's post operation supplies the base expression's entity dimension; a
		// negative value is treated as unknown and stops the copy.
		IPostBaseOperation srcDs = srcOp.getPostOperation(src);		
		int srcDim = srcDs.getBaseExpressionEDim();
		
		// Check that the target has the same base expression dimension
		if (srcDim < 0 || srcDim != ((IPostBaseOperation)dest.getOperation()).getBaseExpressionEDim()) {
			return;
		}

		Physics physics = ctx.getModelApplMode();
    	// dim is the context's maximum space dimension, which is the dimension of the physics
    	// selection's entities.
    	int dim = ctx.getSDimMax();
    	// When srcDim is greater than dim, neither branch runs and the target selection is
    	// unchanged.
    	if (srcDim == dim) {
	        // Copy the physics selection
    		SelectionUtil.copy(physics.selection(), dest.selection());
    	} else if (srcDim < dim) {
    		// Replace by all lower-dimensional entities adjacent to the selected entities
    		int[] sel = physics.selection().entities(dim);
    		Set<Integer> selset = new HashSet<Integer>();
    		for (int id : sel) {
    			Integer[] bnds = ArrayUtil.boxInts(physics.getGeom().getAdj(dim, srcDim, id));
    			Collections.addAll(selset, bnds);
    		}
    		
        	// The target selection is set to the physics geometry at srcDim before the collected
        	// IDs are assigned.
        	dest.selection().geom(physics.geom(), srcDim);
        	dest.selection().set(ArrayUtil.toIntArray(selset.toArray(new Integer[0])));
    	}
	}
		
	/**
	 * Assumes the composite's second sub-property is a ReferenceProperty. It is replaced by a
	 * string choice whose only option is "solution", and a filtered dataset reference is added
	 * only when an enclosing post-defaults or post-condition feature is found.
	 */
	private static void bindDataReference(PropFeature propFeature, Property prop) {
		// Change property dataset to be a reference specific to solution data
		CompositeProperty dataProp = (CompositeProperty) prop;
		ReferenceProperty oldSetRef = (ReferenceProperty) dataProp.getProperties()[1];
		dataProp.removeProperty(oldSetRef);
		StringProp euqSetRef = new StringProp(prop.getName(), prop.getDescription(), "solution",
				new ChoiceOptions(new String[] { "solution" }, new String[] { "Solution" }));
		((CompositeProperty) prop).addProperty(euqSetRef);

		// Look for the enclosing post defaults or post condition feature and filter on its datasets
		PropFeature operation = (PropFeature) propFeature.getContainer().getContainer();
		// Each step moves up two container levels. If the walk reaches null, no reference is added
		// and only the "solution" choice remains.
		while (operation != null) {
			OperationID operationId = OperationID.findById(operation.getOperationID());
			if (OperationID.POST_DEFAULTS.equals(operationId) || OperationID.POST_CONDITION.equals(operationId)) {
				break;
			}
			operation = (PropFeature) operation.getContainer().getContainer();
		}
		if (operation != null) {
			// The old reference's check supplies the dimension, skip and ID restrictions that the
			// new filter takes over.
			AbstractDatasetReferenceCheck parentCheck = (AbstractDatasetReferenceCheck) oldSetRef.getCheck();
			DatasetReferenceFilter custom = new DatasetReferenceFilter(propFeature, operation.getFeature(),
					parentCheck);
			ReferenceProperty newRef = new ReferenceProperty(prop.getName(), prop.getDescription(), custom);
			dataProp.addProperty(newRef);
		}
	}
	
	/**
	 * Offers dataset features from the enclosing feature's list. Each ID from the original check
	 * gets the suffix "_DS" before it is compared with a dataset's operation ID.
	 */
	private static class DatasetReferenceFilter extends AbstractDatasetReferenceCheck {
		private HashSet<String> skipIds = new HashSet<>();

		public DatasetReferenceFilter(PropFeature propFeature, PropFeatureList ofState,
				AbstractDatasetReferenceCheck parent) {
			super(propFeature, ofState);

			// Take over the restrictions of the original check
			sdimSet = parent.getSdimSet();
			edimSet = parent.getEdimSet();

			// The parent's skip set is cast through a raw HashSet so that its elements can be read
			// as IDatasetOperation.
			for (IDatasetOperation dset : (HashSet<IDatasetOperation>) (HashSet) parent.getSkipSet()) {
				skipIds.add(dset.getID() + "_DS");
			}

			// An idList that is null or empty later means any dataset ID is allowed.
			idList = StringUtil.addSuffix("_DS", parent.getIdList());
		}

		@Override
		public void handleRemove(PropFeature body, String id) {
			// When a referenced dataset is removed, plot features fall back to "parent" and all
			// other features fall back to "solution".
			String replace = "solution";
			if (isPlotFeature(body)) {
				replace = "parent";
			}
			body.set(id, replace);
		}

		@Override
		protected boolean accepts(PropFeature entity) {
			// Rejects null, the owning feature itself and non-dataset features, then applies the
			// dimension, skip and allowed-ID tests in order; the first one that fails returns
			// false.
			if (entity != null && !entity.equals(propFeature) && isDatasetFeature(entity)) {
				PostOperation op = (PostOperation) entity.getOperation();
				IDatasetOperation ds = (IDatasetOperation) op.getPostOperation(entity);
				OperationID opId = OperationID.findById(op.getID());

				// Check coordinate dimension
				if (!matchesSdimSet(ds.getCoordDims())) {
					return false;
				}

				// Check spatial dimension
				if (!matchesEdimSet(ds.getSDim())) {
					return false;
				}

				// Exclude skipped datasets
				if (skipIds.contains(opId.getId())) {
					return false;
				}

				// Check allowed IDs
				if (idList != null && idList.length > 0) {
					if (!ArrayUtil.contains(idList, opId.getId())) {
						return false;
					}
				}
				return true;
			}
			return false;
		}

		// The form for the features of the db layer: this check is one of the EMF layer (see accepts).
		@Override
		protected boolean isAllowedFeature(com.zentaria.model.dbimodel.PropFeature curr) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Lets a plot reference offer only plot features listed before the owner that share at least
	 * one inheritable style property with it; a removed target resets the reference to "none".
	 */
	private static class PlotReferenceCheck extends ModelEntityReferenceCheck {
		public PlotReferenceCheck(PropFeature propFeature, ModelEntityList<PropFeature> container) {
			super(propFeature, container, "A plot reference", null, new String[0]);
		}

		@Override
		public String[] getAllowedValues() {
			ArrayList<String> list = new ArrayList<String>();
			// Only features listed before the owner qualify
			boolean foundReferenceEntity = true;
			// With no resolvable entity list, the result is an empty array.
			if (resolveEMFEntityList() != null) {
				for (PropFeature entity : (PropFeatureList) resolveEMFEntityList()) {
					// The flag starts true, turns false at the owner and stays false. Example:
					// [p1, p2, owner, p3] leaves only p1 and p2 as candidates.
					foundReferenceEntity = foundReferenceEntity && !entity.equals(propFeature);
					if (isReferenceAllowed(entity, foundReferenceEntity)) {
						list.add(entity.tag());
					}
				}
			}
			return list.toArray(new String[list.size()]);
		}

		@Override
		public void handleRemove(PropFeature body, String id) {
			body.set(id, "none");
		}

		protected boolean isReferenceAllowed(PropFeature entity, boolean isBeforeBase) {
			// All three conditions must hold; the owner itself and later plots always fail
			// isBeforeBase.
			return (isBeforeBase && isPlotFeature(entity) && sharesInheritedProperty(entity, propFeature));
		}

		private static boolean sharesInheritedProperty(PropFeature entity1, PropFeature entity2) {
			// Each style name from column 0 of InheritableStyles.PROPERTIES is prefixed with
			// "inherit"; one property present on both features is enough.
			for (String[] row : InheritableStyles.PROPERTIES) {
				String pname = "inherit" + row[0];
				if (entity1.hasProperty(pname) && entity2.hasProperty(pname)) {
					return true;
				}
			}
			return false;
		}
	}
	
	private static void bindInheritPlot(PropFeature propFeature, Property prop) {
		// Change property plot to be a reference to a plot feature
		CompositeProperty plotProp = (CompositeProperty) prop;
		// Like bindDataReference, this assumes the second sub-property is the reference being
		// replaced.
		ReferenceProperty oldSetRef = (ReferenceProperty) plotProp.getProperties()[1];
		plotProp.removeProperty(oldSetRef);

		// Restrict the reference to earlier plots sharing an inherited style property
		PropFeature state = (PropFeature) propFeature.getContainer().getContainer();
		PlotReferenceCheck custom = new PlotReferenceCheck(propFeature, state.getFeature());
		ReferenceProperty newRef = new ReferenceProperty(prop.getName(), prop.getDescription(), custom);
		plotProp.addProperty(newRef);	
	}
}
