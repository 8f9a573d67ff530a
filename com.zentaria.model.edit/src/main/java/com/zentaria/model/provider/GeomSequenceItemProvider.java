/*
 * Adapts a GeomSequence to the EMF edit framework and to the application's feature views. Property
 * descriptors and children features are built once per provider and cached. Children,
 * create-child, add, remove and move commands, and reflective reads of PropFeatureList features
 * are redirected from the sequence to the GeomFeatureList returned by getFeature(), so the tree
 * shows that list's entries directly under the sequence. Model notifications are mapped to
 * label-only or content refreshes. The view methods build menus, toolbars, view tags and view
 * info, choosing by the ContextInfo type (DEFAULT, GEOM_MEASURE, GEOM_EXPORT), the sdim value and
 * whether the sequence is deformed or a work plane.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiGeomOperation;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.GeomSequence} object.
 */
public class GeomSequenceItemProvider extends GeomContainerItemProvider
		implements IEditingDomainItemProvider, IItemLabelProvider,
				   IItemPropertySource, IStructuredItemContentProvider,
				   ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public GeomSequenceItemProvider(AdapterFactory adapterFactory) {
		// The factory is kept by the superclass. Every descriptor method below casts it to
		// ComposeableAdapterFactory to reach the root factory, so a factory of another type fails
		// with a ClassCastException the first time descriptors are requested.
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The descriptor list is a per-provider cache, not a per-object one. Only the first call
		// does any work, so the object passed on that call is the one the add methods receive, and
		// later calls return the same list unchanged.
		if (itemPropertyDescriptors == null) {
			// The superclass call must run first. It leaves itemPropertyDescriptors non-null and
			// holding the inherited descriptors, and each add below appends to that list; skipping
			// it would give a NullPointerException on the first add.
			super.getPropertyDescriptors(object);

			// The order of these 28 calls fixes the order of the descriptors in the returned list,
			// after the inherited ones. It does not follow the order in which the add methods are
			// declared below.
			addAngularUnitPropertyDescriptor(object);
			addAssocMapsPropertyDescriptor(object);
			addInverseAssocMapsPropertyDescriptor(object);
			addAutoGeomRepCadPropertyDescriptor(object);
			addAxisymmetricPropertyDescriptor(object);
			addBaseUnitSystemPropertyDescriptor(object);
			addBuildNumberPropertyDescriptor(object);
			addCurrentPropertyDescriptor(object);
			addDynamicOperationsPropertyDescriptor(object);
			addExternallySetPropertyDescriptor(object);
			addGeomInfoPropertyDescriptor(object);
			addGeomrepPropertyDescriptor(object);
			addUnitScalePropertyDescriptor(object);
			addHasFinalizePropertyDescriptor(object);
			addInDrawModePropertyDescriptor(object);
			addLastBuiltFeaturePropertyDescriptor(object);
			addLengthUnitPropertyDescriptor(object);
			addMaterialFramePropertyDescriptor(object);
			addMeshFramePropertyDescriptor(object);
			addRepairtolPropertyDescriptor(object);
			addScaleUnitsPropertyDescriptor(object);
			addSdimPropertyDescriptor(object);
			addSpatialFramePropertyDescriptor(object);
			addXmeshIndexPropertyDescriptor(object);
			addLastDefeaturePropertyDescriptor(object);
			addLastDetailSelectionPropertyDescriptor(object);
			addSequenceTypePropertyDescriptor(object);
			addUndefGeomPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Axisymmetric feature.
	 */
	protected void addAxisymmetricPropertyDescriptor(Object object) {
		// Each descriptor is built from the root adapter factory, a localized display name and a
		// description assembled from the feature key and the type key. The trailing arguments are
		// settable (true), multi-line (false), sort choices, a static image, then a null category
		// and null filter flags. Here the boolean image marks a check-box style value with
		// unsorted choices.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_axisymmetric_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_axisymmetric_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__AXISYMMETRIC,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Base Unit System feature.
	 */
	protected void addBaseUnitSystemPropertyDescriptor(Object object) {
		// Unlike the boolean and numeric descriptors, this one passes true for sort choices and no
		// static image. The mesh frame, material frame, spatial frame, last defeature, last detail
		// selection, undef geom, current, geom info and last built feature descriptors follow the
		// same pattern.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_baseUnitSystem_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_baseUnitSystem_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__BASE_UNIT_SYSTEM,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Build Number feature.
	 */
	protected void addBuildNumberPropertyDescriptor(Object object) {
		// Uses the integral image with unsorted choices, the same pattern as the sdim and xmesh
		// index descriptors.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_buildNumber_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_buildNumber_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__BUILD_NUMBER,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Mesh Frame feature.
	 */
	protected void addMeshFramePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_meshFrame_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_meshFrame_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__MESH_FRAME,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Material Frame feature.
	 */
	protected void addMaterialFramePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_materialFrame_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_materialFrame_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__MATERIAL_FRAME,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Spatial Frame feature.
	 */
	protected void addSpatialFramePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_spatialFrame_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_spatialFrame_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__SPATIAL_FRAME,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the sdim feature.
	 */
	protected void addSdimPropertyDescriptor(Object object) {
		// The value shown here is the same one getViewTag reads through getSdim to build tags such
		// as "geom_settings3".
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_sdim_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_sdim_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__SDIM,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Xmesh Index feature.
	 */
	protected void addXmeshIndexPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_xmeshIndex_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_xmeshIndex_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__XMESH_INDEX,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Last Defeature feature.
	 */
	protected void addLastDefeaturePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_lastDefeature_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_lastDefeature_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__LAST_DEFEATURE,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Last Detail Selection feature.
	 */
	protected void addLastDetailSelectionPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_lastDetailSelection_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_lastDetailSelection_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__LAST_DETAIL_SELECTION,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Sequence Type feature.
	 */
	protected void addSequenceTypePropertyDescriptor(Object object) {
		// Uses the generic image with unsorted choices, like the dynamic operations, length unit,
		// angular unit, geomrep, assoc maps and inverse assoc maps descriptors.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_sequenceType_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_sequenceType_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__SEQUENCE_TYPE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Undef Geom feature.
	 */
	protected void addUndefGeomPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_undefGeom_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_undefGeom_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__UNDEF_GEOM,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Current feature.
	 */
	protected void addCurrentPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_current_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_current_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__CURRENT,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Dynamic Operations feature.
	 */
	protected void addDynamicOperationsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_dynamicOperations_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_dynamicOperations_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__DYNAMIC_OPERATIONS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Externally Set feature.
	 */
	protected void addExternallySetPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_externallySet_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_externallySet_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__EXTERNALLY_SET,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Geom Info feature.
	 */
	protected void addGeomInfoPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_geomInfo_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_geomInfo_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__GEOM_INFO,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Last Built Feature feature.
	 */
	protected void addLastBuiltFeaturePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_lastBuiltFeature_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_lastBuiltFeature_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__LAST_BUILT_FEATURE,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Has Finalize feature.
	 */
	protected void addHasFinalizePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_hasFinalize_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_hasFinalize_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__HAS_FINALIZE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}
	/**
	 * This adds a property descriptor for the Length Unit feature.
	 */
	protected void addLengthUnitPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_lengthUnit_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_lengthUnit_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__LENGTH_UNIT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Angular Unit feature.
	 */
	protected void addAngularUnitPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_angularUnit_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_angularUnit_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__ANGULAR_UNIT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the In Draw Mode feature.
	 */
	protected void addInDrawModePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_inDrawMode_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_inDrawMode_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__IN_DRAW_MODE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Repairtol feature.
	 */
	protected void addRepairtolPropertyDescriptor(Object object) {
		// One of the two descriptors using the real-number image; the other is unit scale.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_repairtol_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_repairtol_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__REPAIRTOL,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.REAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Scale Units feature.
	 */
	protected void addScaleUnitsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_scaleUnits_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_scaleUnits_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__SCALE_UNITS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Geomrep feature.
	 */
	protected void addGeomrepPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_geomrep_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_geomrep_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__GEOMREP,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Unit Scale feature.
	 */
	protected void addUnitScalePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_unitScale_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_unitScale_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__UNIT_SCALE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.REAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Auto Geom Rep Cad feature.
	 */
	protected void addAutoGeomRepCadPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_autoGeomRepCad_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_autoGeomRepCad_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__AUTO_GEOM_REP_CAD,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Assoc Maps feature.
	 */
	protected void addAssocMapsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_assocMaps_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_assocMaps_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__ASSOC_MAPS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Inverse Assoc Maps feature.
	 */
	protected void addInverseAssocMapsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomSequence_inverseAssocMaps_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomSequence_inverseAssocMaps_feature", "_UI_GeomSequence_type"),
				 ModelPackage.Literals.GEOM_SEQUENCE__INVERSE_ASSOC_MAPS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The superclass list is created first, then the feature list's features reference is
		// appended. That reference belongs to PropFeatureList, not to GeomSequence, which is why
		// the command factories and getFeatureValue below redirect to getFeature() whenever a
		// feature's container class is PropFeatureList.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES);
		}
		return childrenFeatures;
	}

	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		// Pure delegation; child features are resolved exactly as in the superclass.
		return super.getChildFeature(object, child);
	}

	@Override
	public Object getImage(Object object) {
		// Delegates to the superclass, which may in turn reach the two-argument overload below.
		return super.getImage(object);
	}
	
	/**
	 * This returns the shape image for the label object.
	 */
	@Override
	public Object getImage(Object object, boolean selected) {
		// Every sequence gets the same base image, "geometry.png" from this plugin's resources.
		// Only the decoration differs, depending on the object and the selected flag.
		return decorateImage(object, getResourceLocator().getImage("geometry.png"), selected);
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// Label text is taken unchanged from the superclass.
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before any viewer notification is fired, so a viewer
		// refreshing in response already sees the current children.
		updateChildren(notification);

		// The notification's feature is mapped to its GeomSequence feature ID. The listed IDs are
		// split into two groups by the kind of refresh they need.
		switch (notification.getFeatureID(GeomSequence.class)) {
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 25:
		case 28:
		case 30:
		case 33:
		case 34:
		case 35:
		case 36:
		case 38:
		case 41:
		case 42:
		case 43:
		case 47:
		case 50:
			// For these IDs the ViewerNotification asks for a label update only (content refresh
			// false, label update true), so the viewer redraws the sequence's text and image
			// without rebuilding its children.
			fireNotifyChanged(new ViewerNotification(notification,
					notification.getNotifier(), false, true));
			// The early return keeps the superclass from handling the same notification a second
			// time.
			return;
		case 27:
		case 29:
		case 31:
		case 45:
		case 46:
			// For these IDs the flags are reversed: content refresh true, label update false. The
			// viewer re-reads the sequence's children but leaves its label as it is.
			fireNotifyChanged(new ViewerNotification(notification,
					notification.getNotifier(), true, false));
			return;
		}
		// Any ID not listed, including those of inherited features, is left to the superclass.
		super.notifyChanged(notification);
	}


	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// No new-child descriptors are added beyond those the superclass collects.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return a {@link Command} for creating a new child of the desired
	 * type for the given object.
	 */
	@Override
	protected Command createCreateChildCommand(EditingDomain domain, EObject owner, EStructuralFeature feature, Object child, int index,
			Collection<?> selection) {
		// The owner is replaced by the sequence's feature list, so the created child is inserted
		// into that list rather than into the sequence. The owner is cast without a check, so it
		// must be a GeomSequence.
		return super.createCreateChildCommand(domain, ((GeomSequence) owner).getFeature(), feature, child, index, selection);
	}

	/**
	 * Return the result of the delegate item provider's getChildren() method.
	 */
	@Override
	public Collection<?> getChildren(Object object) {
		// The sequence shows no children of its own. The feature list returned by getFeature()
		// supplies them.
		GeomFeatureList feature = ((GeomSequence) object).getFeature();
		// The list is adapted to ITreeItemContentProvider through this provider's factory, and
		// that provider's children are returned as is. The sequence's tree children are therefore
		// exactly the feature list's children.
		return ((ITreeItemContentProvider)adapterFactory.adapt(feature, ITreeItemContentProvider.class)).getChildren(feature);
	}

	/**
	 * Return the containing work plane or model of a sequence that is in the model.
	 */
	@Override
	public Object getParent(Object object) {
		GeomSequence sequence = ((GeomSequence) object);
		// A sequence that is not in the model gets whatever parent the superclass reports.
		if (!sequence.isInModel()) {
			return super.getParent(sequence);
		}

		// A sequence inside the model whose direct container is a WorkPlaneFeature is shown under
		// that work plane. Otherwise it is shown under the model returned by getParentModel().
		if (sequence.eContainer() instanceof WorkPlaneFeature) {
			return sequence.eContainer();
		}
		else {
			return sequence.getParentModel();	
		}
	}

	/**
	 * Return a {@link CommandParameter#getText() descriptor}
	 * for a child suitable for display by this item provider.
	 */
	@Override
	public String getCreateChildText(Object owner, Object feature, Object child, Collection<?> selection) {
		// The text offered for a new-child action is the child's operation ID, so every child
		// passed here must be a PropFeature or the cast fails.
		return ((PropFeature) child).getOperationID();
	}

	/**
	 * Return a {@link Command} for creating a {@link RemoveCommand} command 
	 * for the given object.
	 */
	@Override
	protected Command createRemoveCommand(EditingDomain domain, EObject owner, EStructuralFeature feature, Collection<?> collection) {
		// Check whether removing from feature list
		Class containerClass = feature.getContainerClass();
		// The redirect happens only when the feature's container class is exactly PropFeatureList
		// and the owner is a GeomSequence. Any other owner or feature goes to the superclass
		// unchanged.
		if (PropFeatureList.class.equals(containerClass)) {
			if (owner instanceof GeomSequence) {
				owner = ((GeomSequence) owner).getFeature();
			}
		}
		
        // When redirected, the superclass builds the remove command against the feature list, so
        // undo and redo act on that list.
        return super.createRemoveCommand(domain , owner , feature , collection);
	}

	/**
	 * Return a {@link Command} for creating a new {@link AddCommand} command 
	 * for the given object.
	 */
	@Override
	protected Command createAddCommand(EditingDomain domain, EObject owner, EStructuralFeature feature, Collection<?> collection, int index) {
		Class containerClass = feature.getContainerClass();
		// Same redirect as for remove: feature-list additions made on a sequence are built against
		// its GeomFeatureList, at the requested index within that list.
		if (PropFeatureList.class.equals(containerClass)) {
			if (owner instanceof GeomSequence) {
				owner = ((GeomSequence) owner).getFeature();
			}
		}
		
        return super.createAddCommand(domain, owner, feature, collection, index);
	}

	/**
	 * Return a {@link Command} for creating a new {@link MoveCommand} command 
	 * for the given object.
	 */
	@Override
	protected Command createMoveCommand(EditingDomain domain, EObject owner, EStructuralFeature feature, Object value, int index) {
		Class containerClass = feature.getContainerClass();
		// Same redirect for moves. The index refers to a position in the sequence's feature list.
		if (PropFeatureList.class.equals(containerClass)) {
			if (owner instanceof GeomSequence) {
				owner = ((GeomSequence) owner).getFeature();
			}
		}
		
        return super.createMoveCommand(domain, owner, feature, value, index);
	}

	/**
	 * Implement reflective get for the given feature.
	 */
	@Override
	protected Object getFeatureValue(EObject owner, EStructuralFeature feature) {
		Class containerClass = feature.getContainerClass();
		// Reflective reads of PropFeatureList features go to the sequence's feature list. Unlike
		// the command methods there is no instanceof check, so the owner must be a GeomSequence
		// here.
		if (PropFeatureList.class.equals(containerClass)) {
			return super.getFeatureValue(((GeomSequence) owner).getFeature(), feature);
		}
		else {
			return super.getFeatureValue(owner, feature);
		}
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String tag) {
		// The menu is built entirely by the GEOMETRY sequence operation for the context's
		// sequence, with null as the second argument. The menuManager and tag arguments passed in
		// take no part in it.
		IGuiGeomOperation<GeomSequence> seq = (IGuiGeomOperation) GuiOperationManager.createSequenceData(OperationType.GEOMETRY);
		return seq.createContextMenu((GeomSequence) contextInfo.getContext(), null);
	}
	
	@Override
	public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo contributor) {
		GeomSequence geom = (GeomSequence)contextInfo.getContext();
        // A deformed sequence gets no toolbar: null is returned before any operation object is
        // created.
        if (geom.isDeformed()) {
        	return null;
        }
        IGuiGeomOperation<GeomSequence> seq = (IGuiGeomOperation<GeomSequence>) GuiOperationManager.createSequenceData(OperationType.GEOMETRY);
        // Otherwise the GEOMETRY sequence operation builds the toolbar for the context's sequence,
        // with null as the second argument and the same context info.
        return seq.createContextToolBar((GeomSequence)contextInfo.getContext(), null , contextInfo);
	}
	
	@Override
	public boolean addDeleteMenuItem(Object owner) {
		// Returning false keeps the delete item out of this owner's menu.
		return false;
	}
	
	@Override
	public GuiInfo getGuiInfo(Object entityProvider, GeomSequence geom) {
		// The superclass info is completed with the geometry and main toolbar names.
		// entityProvider is cast to GeomSequence, so it must be one.
		GuiInfo guiInfo = super.getGuiInfo(entityProvider, geom);
		guiInfo.setGeometry((GeomSequence) entityProvider);
 		// The toolbar set follows the sequence's getSDim() value. For example, 2 gives
 		// {"geomtools2D"}, and a value outside 1 to 3 gives no main toolbar names at all.
 		guiInfo.setMainToolBarNames(getToolBarNames(((GeomSequence)entityProvider).getSDim()));
		return guiInfo;
	}

	/**
	 * Maps the sdim value to toolbar names. Values 1, 2 and 3 each give a one-element array; every
	 * other value, including 0 and negatives, gives an empty array, never null.
	 */
	public static String[] getToolBarNames(int sdim) {
		switch (sdim) {
		case 1: return new String[] {"geomtools1D"};			
		case 2: return new String[] {"geomtools2D"};
		case 3: return new String[] {"geomtools3D"};
		}
		return new String[0];
	}

	@Override
	public String getViewTag(ContextInfo contextInfo) {
		GeomSequence sequence = (GeomSequence) contextInfo.getContext();
		
		boolean deformed = sequence.isDeformed();
		// The tag suffix is the sdim value as a decimal string; for example, sdim 3 gives "3".
		String tag = String.valueOf(sequence.getSdim());
		
		switch (contextInfo.getType()) {
        // DEFAULT ignores the deformed flag. A work-plane sequence gets "geom_settings_wp"; any
        // other sequence with sdim 3 gets "geom_settings3".
        case DEFAULT: return "geom_settings" + (sequence.isWorkPlane() ? "_wp" : tag);
        case GEOM_MEASURE:
        	// The measure tag includes the deformed flag. For example, a deformed sequence with
        	// sdim 2 gives "geom_measurements2_def", and an undeformed one gives
        	// "geom_measurements2".
        	return "geom_measurements" + tag + (deformed ? "_def" : "");
        case GEOM_EXPORT:
        	return "geom_export" + tag + (deformed ? "_def" : "");
        }
		// Any context type other than the three handled ends here with a RuntimeException.
		throw new RuntimeException("Unknown type");
	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
		GeomSequence sequence = (GeomSequence) contextInfo.getContext();
		
		FeatureViewInfo info = null;
		FeatureGroup[] featureGroups;
		IGuiGeomOperation<GeomSequence> seq;
		switch (contextInfo.getType()) {
		// The default settings view comes entirely from the superclass.
		case DEFAULT: return super.getFeatureViewInfo(contextInfo);
        case GEOM_MEASURE:
        	// The GEOMETRY "Measure" feature operation supplies the groups shown in the
        	// measurement view. They are requested for this sequence with null as the second
        	// argument.
        	seq = (IGuiGeomOperation) GuiOperationManager.createFeatureData(OperationType.GEOMETRY, "Measure");
        	featureGroups = seq.getFeatureGroups(sequence, null);
        	// The view info is keyed by the GEOMMEASURE view ID and by the tag from getViewTag.
        	// That tag carries sdim and the deformed flag, so views are kept apart per dimension
        	// and per deformed state.
        	info = ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.GEOMMEASURE,
        			getViewTag(contextInfo), "Property_Settings", featureGroups);
        	info.setWindowDescription("Measurements");
        	info.setHelpMode(FeatureViewInfo.HelpMode.WINDOW);
        	return info;
        case GEOM_EXPORT:
        	// Export mirrors the measure case, using the "Export" operation, the GEOMEXPORT view
        	// ID and the "Export" window description.
        	seq = (IGuiGeomOperation) GuiOperationManager.createFeatureData(OperationType.GEOMETRY, "Export");
        	featureGroups = seq.getFeatureGroups(sequence, null);
        	info = ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.GEOMEXPORT,
        			getViewTag(contextInfo), "Property_Settings", featureGroups);
        	info.setWindowDescription("Export");
        	info.setHelpMode(FeatureViewInfo.HelpMode.WINDOW);
        	return info;
        }
		// Other context types are rejected, in the same way as in getViewTag.
		throw new RuntimeException("Unknown type");
	}

	@Override
	public void initializeView(ContextInfo contextInfo, FeatureViewInfo contributor) {
		switch (contextInfo.getType()) {
        case DEFAULT:
        	// DEFAULT views are initialized entirely by the superclass.
        	super.initializeView(contextInfo, contributor);
        	break;
        case GEOM_MEASURE:
        	// The measure view is filled from measure().getPropSet() of the context's sequence,
        	// wrapped in a ModelEntityWidgetPropSet. It uses the same GEOMMEASURE ID as
        	// getFeatureViewInfo, so the two must stay matched.
        	ViewInfoProviderManager.initializeView(contextInfo, contributor, 
        			FeatureViewID.GEOMMEASURE, new ModelEntityWidgetPropSet(((GeomSequence) contextInfo.getContext()).measure().getPropSet()));
        	break;
        case GEOM_EXPORT:
        	// The export view uses export().createPropSet() rather than a getter, wrapped the same
        	// way and keyed by GEOMEXPORT.
        	ViewInfoProviderManager.initializeView(contextInfo, contributor, 
        			FeatureViewID.GEOMEXPORT, new ModelEntityWidgetPropSet(((GeomSequence) contextInfo.getContext()).export().createPropSet()));
        	break;
        // Unlike the other two switches, this one throws from a default branch; the effect for
        // unknown types is the same.
        default: throw new RuntimeException("Unknown type");
        }
	}
		
	@Override
	public boolean addLicenseInfoToPropertiesView() {
		// Every sequence asks for license information in its properties view.
		return true;
	}
	
	@Override
	public int getDocHeadingLevel(Object feature) {
		// Work-plane sequences are placed one heading level deeper (4) than other sequences (3).
		return ((GeomSequence) feature).isWorkPlane() ? 4 : 3;
	}

	@Override
	public ReportOperationID getReportContentsID(Object feature) {
		// The report contents ID is GEOM whatever feature is passed.
		return ReportOperationID.GEOM;
	}
}
