/*
 * Builds a physics feature group from a design property feature. Constructor inputs come from the
 * feature's type, description and short-name properties. Licenses, physics modes, makers, fields
 * and frames are derived from the feature's active children. Link factories turn matching children
 * into ApplFeature objects, and supported space dimensions and customized GUI use are combined
 * over those objects. Override relations are looked up by the feature's override type in the
 * application mode's override info, when it has one.
 */
package com.zentaria.design;

import com.zentaria.physics.features.FeatureGroup;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FrameUtil;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MeshField;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.util.DesignLinkFactory;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.AbstractLinkFactory;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.OverrideInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.MaterialDB;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class PhysicsFeatureDescriptor extends FeatureGroup {
	private PropFeature propFeature;
	/**
	 * Cached result of includeCoordinateSystemSetting, null until the first call.
	 */
	private Boolean coordSysSetting;

	/**
	 * Creates a physics descriptor from a given property feature.
	 */
	public PhysicsFeatureDescriptor(PropFeature feature, MultiphysicsMode link) {
		super(feature.getString(PropertyID.TYPE.getName()),
				PropFeatureUtil.getLocalizedString(feature, PropertyID.DESCRIPTION.getName()),
				feature.getString(PropertyID.SHORT_NAME.getName()),
				link, buildApplModes(feature,link));
		propFeature = feature;
	}
	
	/**
	 * Static because it runs as an argument to the super constructor, before propFeature is
	 * assigned; links from every active sub-feature-link child are appended in child order.
	 */
	private static ApplFeature[] buildApplModes(PropFeature feature, MultiphysicsMode link){
		DesignLinkFactory factory = new DesignLinkFactory();

		// retrieve feature links
		List<ApplFeature> featLinks = new ArrayList<ApplFeature>();
		for (Object object : feature.getFeature().getActiveList()) {
			PropFeature prop = (PropFeature) object;
			if (OperationID.matchesAny(prop, OperationID.SUBFEATURE_LINK))
				for (ApplFeature f : factory.buildLinks(prop, link))
					featLinks.add(f);
		}
		return featLinks.toArray(new ApplFeature[featLinks.size()]);
	}
	
	@Override
	public LicenseType[] licenseRequirements(){
		// Only the first active LICENSE child counts; its null or empty entries are skipped, and
		// when there is no such child the result is an empty array.
		List<LicenseType> list = new ArrayList<LicenseType>();
		for (Object object : propFeature.getFeature().getActiveList()) {
			PropFeature prop = (PropFeature) object;
			
			if (OperationID.LICENSE.matches(prop)){
				for (String item : prop.getStringArray(PropertyID.LICENSES.getName())) {
					if (item !=null && item.length()>0) list.add(LicenseType.valueOf(item));
				}
				break;
			}
		
		}
		return list.toArray(new LicenseType[0]);
	}

	@Override
	protected void addPhysicsModes(List<ApplFeature> list, MultiphysicsMode link) {
		DesignLinkFactory factory = new DesignLinkFactory();
		// A child matching any of the three operation IDs contributes all links its factory
		// builds, appended in child order.
		for (Object object : propFeature.getFeature().getActiveList()) {
			PropFeature prop = (PropFeature) object;
			if (OperationID.matchesAny(prop, OperationID.PHYSICS_FEATURE,OperationID.DEVICE_MODEL_FEATURE,OperationID.PHYSICS_FEATURE_LINK))
				for (ApplFeature f : factory.buildLinks(prop, link))
					list.add(f);
		}
	}
	
	@Override
	protected void addFeatureMakers(PhysicsFeature feature, ApplMode link,
			List<FeatureMaker> list) {
		for (FeatureMaker m:AbstractLinkFactory.getFeatureLinks(propFeature, link))
			list.add(m);
	}

	@Override
	protected void addVariableMakers(PhysicsFeature feature, ApplMode link,
			List<VariableMaker> list) {
		for (VariableMaker m: AbstractLinkFactory.getComponentLinks(propFeature, link))
			list.add(m);
	}	

	@Override
	protected void addFields(List<MeshField> list) {
		for (MeshField field : AbstractLinkFactory.getAllLinks(propFeature))
			list.add(field);
	}	
	
	@Override
	protected void addMeshFields(List<MeshField> fields, MeshField field, int[] fdim,
			int[] cdim) {
		// A guard is added only when cdim minus fdim at index 0 exceeds that at index 2; for
		// example cdim {5,4,3} and fdim {2,2,1} give 3 > 2, so a guard is added. Both arrays need
		// at least three entries.
		if (cdim[0] - fdim[0]>cdim[2]- fdim[2]){
			((List) fields).add(new DesignUpdateGuard(field));
		}
	}
	
	@Override
	public SDimType[] getSDimTypes() {
		// Starts from all SDimType values and intersects with each ApplFeature's supported set, so
		// the result is what every sub-feature supports; with no ApplFeatures all values are
		// returned.
		SDimType[] sdBase = SDimType.values();
		for (ApplFeature op:applFeatures){			
			sdBase = ArrayUtil.intersect(sdBase, op.getSupportedSDims());
		}
		return sdBase;
	}


	@Override
	public boolean isSingletonFeature() {
		return propFeature.getBoolean(PropertyID.IS_SINGLETON.getName());
	}
	@Override
	public SpaceDim[] getFrameArray(PhysicsFeature feature) {
		SpaceDim[] frame = null;		
		// get base vector
		if (feature.hasParam(MaterialDB.MatRes.materialType.name())) {
				if (feature.getString(MaterialDB.MatRes.materialType.name()).equals(MaterialDB.MatRes.solid.name())){
					frame = new SpaceDim[] { FrameUtil.frameFor(feature,FrameType.material)};
				} else if (feature.getString(MaterialDB.MatRes.materialType.name()).equals(MaterialDB.MatRes.nonSolid.name())){
					frame = new SpaceDim[] { FrameUtil.frameFor(feature,FrameType.spatial) };
				} else if (feature.getString(MaterialDB.MatRes.materialType.name()).equals(VariableDB.ApiRes.m.name())){
					ApplMode link = (ApplMode) feature.getApplmode().getApp();
					int dim = link.getSDim(getGeometryIndex(link));
					frame = FrameUtil.framesFor(feature,dim);
				}
		}
		

		// Any other or missing material type falls back to the application mode's selected frame
		// type.
		if (frame == null) 
			frame = new SpaceDim[] {FrameUtil.frameFor(feature,((ApplMode) feature.getApplmode().getApp()).getSelectedFrameType()) };


		// Each frame is replaced in place by the result of applying the design feature's
		// BASE_VECTOR setting to it.
		for (int i = 0; i < frame.length; i++) {
			frame[i] = PhysicsVariableBuilder.baseVectorFor(feature, propFeature, PropertyID.BASE_VECTOR, frame[i]);
		}		
		
		return frame;
	}
	
	@Override
	public boolean hasSelectableMaterial() {
		return PropValues.MaterialTypes.Selectable.getValue().equals(propFeature.getString(PropertyID.MATERIAL_TYPE.getName()));
	}
	
	@Override
	public boolean includeCoordinateSystemSetting() {
		// Computed once, on the first call, and cached in coordSysSetting.
		if (coordSysSetting == null)
			coordSysSetting = PropFeatureUtil.hasPropertyValue(propFeature, PropertyID.INPUT_BASE_VECTOR.getName(),PropValues.BaseVectorSystems.Local.getValue()) ||
				                   PropFeatureUtil.hasPropertyValue(propFeature, PropertyID.BASE_VECTOR.getName(),PropValues.BaseVectorSystems.Local.getValue());
		return coordSysSetting;
	}

	@Override
	public boolean useCustomizedGui(IApplMode mode) {
		// True only when every ApplFeature uses the customized GUI, and true when there are none.
		for (ApplFeature op : applFeatures)
			if (!op.useCustomizedGui(mode)) return false;
		return true;
	}
	
	@Override
	public String[] getOverwrittenBy(IApplMode applMode, int sdim) {
		OverrideInfo info = applMode.getOverrideInfo();
		// Without override info the superclass answer is used; otherwise the relation is keyed by
		// this feature's override type.
		if (info ==null) return super.getOverwrittenBy(applMode, sdim);
		return info.overriddenBy(getOverrideKey());
	}
	
	@Override
	public String[] getOverwrites(IApplMode applMode, int sdim) {
		OverrideInfo info = applMode.getOverrideInfo();
		if (info ==null) return super.getOverwrites(applMode, sdim);
		return info.overrides(getOverrideKey());
	}
	
	public String getOverrideKey(){
		return PropFeatureUtil.getOverrideType(propFeature);
	}
	
	@Override
	public ISelectionFilter getSelectionFilter(Physics physics,
			PhysicsFeature feature) {
		// Features whose entity dimension lies outside 0 to the app's maximum space dimension get
		// the superclass filter. Otherwise the choice depends first on whether the physics has
		// application-mode IDs, then on whether the app has a selection.
		if (!(feature.getEdim() >= 0 && feature.getEdim() <= physics.getApp().getSDimMax())) return super.getSelectionFilter(physics, feature);
		if (physics.getApplmodeIDs().length >0) return new PhysicsSelectionFilter(physics,feature);
		if (physics.getApp().hasSelection())return new PhysicsSelectionFilter2(physics,feature);
		// without a selection, all entities of the feature's dimension are used
		return new PhysicsSelectionFilter2(physics,feature){
			@Override
			public int[] getSelectedEntities(Selection sel) {
				// The selection argument is ignored; the upper bound is the geometry's entity
				// count at this filter's entity dimension.
				return ArrayUtil.range(1,1,physics.getGeom().getNEntities()[getEntityDim()]);
			}
		};
	}

}
