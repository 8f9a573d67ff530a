package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

// Lazily cached EClass fields of the model package and their accessors for the
// feature lookups in the model package.
public class ModelPackageImpl extends EPackageImpl implements ModelPackage {

	/**
	 * Stays null until getMaterialModel runs for the first time. All the other class fields below
	 * follow the same rule with their own getters.
	 */
	private EClass materialModelClass = null;

	private EClass materialModelEntryClass = null;

	private EClass materialModelListClass = null;

	private EClass meshDataClass = null;

	private EClass expressionEntityClass = null;

	private EClass workPlaneFeatureClass = null;

	private EClass hideGeomClass = null;

	private EClass hideGeomEntryClass = null;

	private EClass hideDrawClass = null;

	private EClass hideDrawEntryClass = null;

	private EClass hideDrawListClass = null;

	private EClass hideGeomListClass = null;

	private EClass modelParamClass = null;

	private EClass unitSystemListClass = null;

	private EClass unitSystemClass = null;

	private EClass unitSystemEntryClass = null;

	private EClass unitListClass = null;

	private EClass unitClass = null;

	private EClass unitEntryClass = null;

	private EClass viewClass = null;

	private EClass viewEntryClass = null;

	private EClass viewBaseClass = null;

	private EClass viewFeatureClass = null;

	private EClass viewFeatureListClass = null;

	private EClass viewListClass = null;

	private EClass elementClass = null;

	private EClass elementEntryClass = null;

	private EClass elementSetClass = null;

	private EClass elementSetEntryClass = null;

	private EClass elementSetListClass = null;

	private EClass elemListClass = null;

	private EClass encryptAttributesClass = null;

	private EClass exportFeatureClass = null;

	private EClass exportFeatureListClass = null;

	private EClass elemFeatureClass = null;

	private EClass elemFeatureEntryClass = null;

	private EClass elemFeatureListClass = null;

	private EClass meshListClass = null;

	private EClass parameterEntityClass = null;
	@Override
	public EClass getMaterialModel() {
		// The field is filled on the first call and reused afterwards, so a later change to the
		// registry is not seen once a value is cached. There is no locking: two threads calling
		// for the first time may both do the lookup, and the last write wins.
		if (materialModelClass == null) {
			// The class is looked up by its position in the classifier list of the package
			// registered under this namespace URI, not by name. If that package lists its
			// classifiers in a different order, this returns a different class, or throws
			// ClassCastException when the entry is not an EClass. If the index is past the end, it
			// throws IndexOutOfBoundsException. If no package is registered under the URI,
			// getEPackage returns null and this throws NullPointerException.
			materialModelClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(156);
		}
		return materialModelClass;
	}

	@Override
	public EAttribute getMaterialModel_Input() {
		// Feature indices count from 0 in the declaration order of the class's own structural
		// features. Here Info, Param and EventHooks take 0 to 2, and Input to ExprSaved take 3 to
		// 8. The accessors in this file are not written in index order, so check the index rather
		// than the position of the method.
		return (EAttribute)getMaterialModel().getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getMaterialModel_Func() {
		return (EReference)getMaterialModel().getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getMaterialModel_Output() {
		return (EAttribute)getMaterialModel().getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getMaterialModel_Identifier() {
		return (EAttribute)getMaterialModel().getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getMaterialModel_TmpProps() {
		return (EReference)getMaterialModel().getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getMaterialModel_ExprSaved() {
		return (EAttribute)getMaterialModel().getEStructuralFeatures().get(8);
	}

	@Override
	public EClass getMaterialModelEntry() {
		if (materialModelEntryClass == null) {
			// Entry classes sit directly after their owning class in the classifier list: 156,
			// then 157, then 158 for the list class. Keep that adjacency in mind when a class is
			// inserted into the package.
			materialModelEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(157);
		}
		return materialModelEntryClass;
	}

	/**
	 * For every entry class in this file, index 0 is cast to an attribute and index 1 to a
	 * reference. An entry class whose features are declared in the other order fails here with
	 * ClassCastException.
	 */
	@Override
	public EAttribute getMaterialModelEntry_Key() {
		return (EAttribute)getMaterialModelEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMaterialModelEntry_Value() {
		return (EReference)getMaterialModelEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMaterialModel_Info() {
		// Index 0 belongs to this accessor even though it appears after the accessors for 3 to 8.
		// Every index from 0 to 8 is claimed once for MaterialModel, and a duplicate index would
		// return the same feature under two names.
		return (EReference)getMaterialModel().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMaterialModel_Param() {
		return (EReference)getMaterialModel().getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMaterialModel_EventHooks() {
		return (EAttribute)getMaterialModel().getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getMaterialModelList() {
		if (materialModelListClass == null) {
			materialModelListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(158);
		}
		return materialModelListClass;
	}

	@Override
	public EReference getMaterialModelList_Models() {
		return (EReference)getMaterialModelList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getMeshData() {
		if (meshDataClass == null) {
			meshDataClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(159);
		}
		return meshDataClass;
	}

	@Override
	public EReference getMeshData_Meshnative() {
		return (EReference)getMeshData().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getExpressionEntity() {
		if (expressionEntityClass == null) {
			// This index is far from its neighbours in the file, so classifier indices cannot be
			// inferred from where a method sits in this file.
			expressionEntityClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(67);
		}
		return expressionEntityClass;
	}

	@Override
	public EAttribute getExpressionEntity_Loadcases() {
		return (EAttribute)getExpressionEntity().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionEntity_Expressions() {
		return (EReference)getExpressionEntity().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getWorkPlaneFeature() {
		if (workPlaneFeatureClass == null) {
			// Same lookup pattern as getMaterialModel, at classifier index 314.
			workPlaneFeatureClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(314);
		}
		return workPlaneFeatureClass;
	}

	@Override
	public EReference getWorkPlaneFeature_Sequence2D() {
		return (EReference)getWorkPlaneFeature().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getWorkPlaneFeature_RenderProj() {
		return (EReference)getWorkPlaneFeature().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getHideGeom() {
		if (hideGeomClass == null) {
			// HideGeom, HideGeomEntry, HideDraw, HideDrawEntry, HideDrawList and HideGeomList use
			// consecutive indices 116 to 121. The two list classes come after both entry classes,
			// not next to their own element classes.
			hideGeomClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(116);
		}
		return hideGeomClass;
	}

	@Override
	public EClass getHideGeomEntry() {
		if (hideGeomEntryClass == null) {
			hideGeomEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(117);
		}
		return hideGeomEntryClass;
	}

	@Override
	public EAttribute getHideGeomEntry_Key() {
		return (EAttribute)getHideGeomEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getHideGeomEntry_Value() {
		return (EReference)getHideGeomEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getHideDraw() {
		if (hideDrawClass == null) {
			hideDrawClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(118);
		}
		return hideDrawClass;
	}

	@Override
	public EReference getHideDraw_Definition() {
		return (EReference)getHideDraw().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getHideDrawEntry() {
		if (hideDrawEntryClass == null) {
			hideDrawEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(119);
		}
		return hideDrawEntryClass;
	}

	@Override
	public EAttribute getHideDrawEntry_Key() {
		return (EAttribute)getHideDrawEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getHideDrawEntry_Value() {
		return (EReference)getHideDrawEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getHideDrawList() {
		if (hideDrawListClass == null) {
			hideDrawListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(120);
		}
		return hideDrawListClass;
	}

	@Override
	public EReference getHideDrawList_Hides() {
		return (EReference)getHideDrawList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getHideGeomList() {
		if (hideGeomListClass == null) {
			hideGeomListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(121);
		}
		return hideGeomListClass;
	}

	@Override
	public EReference getHideGeomList_Hides() {
		return (EReference)getHideGeomList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getModelParam() {
		if (modelParamClass == null) {
			modelParamClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(184);
		}
		return modelParamClass;
	}

	@Override
	public EReference getModelParam_Expressions() {
		return (EReference)getModelParam().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getModelParam_Visible() {
		return (EAttribute)getModelParam().getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getModelParam_Touched() {
		return (EAttribute)getModelParam().getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getUnitSystemList() {
		if (unitSystemListClass == null) {
			unitSystemListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(296);
		}
		return unitSystemListClass;
	}

	@Override
	public EReference getUnitSystemList_Systems() {
		return (EReference)getUnitSystemList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getUnitSystem() {
		if (unitSystemClass == null) {
			unitSystemClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(297);
		}
		return unitSystemClass;
	}

	@Override
	public EReference getUnitSystem_BaseUnit() {
		return (EReference)getUnitSystem().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getUnitSystem_DerivedUnit() {
		return (EReference)getUnitSystem().getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getUnitSystem_AdditionalUnit() {
		return (EReference)getUnitSystem().getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getUnitSystemEntry() {
		if (unitSystemEntryClass == null) {
			unitSystemEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(298);
		}
		return unitSystemEntryClass;
	}

	@Override
	public EAttribute getUnitSystemEntry_Key() {
		return (EAttribute)getUnitSystemEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getUnitSystemEntry_Value() {
		return (EReference)getUnitSystemEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getUnitList() {
		if (unitListClass == null) {
			unitListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(299);
		}
		return unitListClass;
	}

	@Override
	public EReference getUnitList_Units() {
		return (EReference)getUnitList().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getUnitList_ListType() {
		return (EAttribute)getUnitList().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getUnit() {
		if (unitClass == null) {
			// Unit has fourteen features, 0 to 13. Indices 0 to 12 are cast to attributes and 13
			// to a reference, so System must stay the last declared feature.
			unitClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(300);
		}
		return unitClass;
	}

	@Override
	public EAttribute getUnit_PrefixAllowed() {
		// The cast fixes the feature kind. Reordering attributes among themselves returns the
		// wrong attribute silently, while moving a reference into an attribute slot throws
		// ClassCastException.
		return (EAttribute)getUnit().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getUnit_Priority() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getUnit_SiScale() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getUnit_Type() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getUnit_Dimension() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getUnit_Symbol() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getUnit_Scale() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getUnit_Offset() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getUnit_Units() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getUnit_Powers() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getUnit_Quantity() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getUnit_Aliases() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getUnit_Show() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(12);
	}

	@Override
	public EReference getUnit_System() {
		return (EReference)getUnit().getEStructuralFeatures().get(13);
	}

	@Override
	public EClass getUnitEntry() {
		if (unitEntryClass == null) {
			unitEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(301);
		}
		return unitEntryClass;
	}

	@Override
	public EAttribute getUnitEntry_Key() {
		return (EAttribute)getUnitEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getUnitEntry_Value() {
		return (EReference)getUnitEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getView() {
		if (viewClass == null) {
			// View uses indices 0 to 4 as references and 5 to 7 as attributes.
			viewClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(305);
		}
		return viewClass;
	}

	@Override
	public EReference getView_HideObjects() {
		return (EReference)getView().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getView_HideEntities() {
		return (EReference)getView().getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getView_Axis() {
		return (EReference)getView().getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getView_Camera() {
		return (EReference)getView().getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getView_Geom() {
		return (EReference)getView().getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getView_Sdim() {
		return (EAttribute)getView().getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getView_Current() {
		return (EAttribute)getView().getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getView_Globalcurrent() {
		return (EAttribute)getView().getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getViewEntry() {
		if (viewEntryClass == null) {
			viewEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(306);
		}
		return viewEntryClass;
	}

	@Override
	public EAttribute getViewEntry_Key() {
		return (EAttribute)getViewEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getViewEntry_Value() {
		return (EReference)getViewEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getViewBase() {
		if (viewBaseClass == null) {
			// ViewBase, ViewFeature and ViewFeatureList expose only the class here, with no
			// feature accessors in this file.
			viewBaseClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(307);
		}
		return viewBaseClass;
	}

	@Override
	public EClass getViewFeature() {
		if (viewFeatureClass == null) {
			viewFeatureClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(308);
		}
		return viewFeatureClass;
	}

	@Override
	public EClass getViewFeatureList() {
		if (viewFeatureListClass == null) {
			viewFeatureListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(309);
		}
		return viewFeatureListClass;
	}

	@Override
	public EClass getViewList() {
		if (viewListClass == null) {
			viewListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(310);
		}
		return viewListClass;
	}

	@Override
	public EReference getViewList_Views() {
		return (EReference)getViewList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getElement() {
		if (elementClass == null) {
			// Element classes occupy 43 to 51. ElemFeature, ElemFeatureEntry and ElemFeatureList
			// at 48 to 50 sit between ElementSetList at 47 and ElemList at 51.
			elementClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(43);
		}
		return elementClass;
	}

	@Override
	public EReference getElement_Src() {
		return (EReference)getElement().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getElement_ElemType() {
		return (EAttribute)getElement().getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getElement_Geomdim() {
		return (EReference)getElement().getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getElement_Auxiliary() {
		return (EAttribute)getElement().getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getElementEntry() {
		if (elementEntryClass == null) {
			elementEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(44);
		}
		return elementEntryClass;
	}

	@Override
	public EAttribute getElementEntry_Key() {
		return (EAttribute)getElementEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getElementEntry_Value() {
		return (EReference)getElementEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getElementSet() {
		if (elementSetClass == null) {
			elementSetClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(45);
		}
		return elementSetClass;
	}

	@Override
	public EClass getElementSetEntry() {
		if (elementSetEntryClass == null) {
			elementSetEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(46);
		}
		return elementSetEntryClass;
	}

	@Override
	public EAttribute getElementSetEntry_Key() {
		return (EAttribute)getElementSetEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getElementSetEntry_Value() {
		return (EReference)getElementSetEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getElementSetList() {
		if (elementSetListClass == null) {
			elementSetListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(47);
		}
		return elementSetListClass;
	}

	@Override
	public EReference getElementSetList_Objects() {
		return (EReference)getElementSetList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getElemList() {
		if (elemListClass == null) {
			elemListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(51);
		}
		return elemListClass;
	}

	@Override
	public EReference getElemList_Elems() {
		return (EReference)getElemList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getEncryptAttributes() {
		if (encryptAttributesClass == null) {
			// Returns the class only. The single feature at index 0 is read by
			// getEncryptAttributes_EncryptionKey below.
			encryptAttributesClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(55);
		}
		return encryptAttributesClass;
	}

	@Override
	public EAttribute getEncryptAttributes_EncryptionKey() {
		return (EAttribute)getEncryptAttributes().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getExportFeature() {
		if (exportFeatureClass == null) {
			// ExportFeature and ExportFeatureList are adjacent at 59 and 60. Only the list class
			// has a feature accessor here.
			exportFeatureClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(59);
		}
		return exportFeatureClass;
	}

	@Override
	public EClass getExportFeatureList() {
		if (exportFeatureListClass == null) {
			exportFeatureListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(60);
		}
		return exportFeatureListClass;
	}

	@Override
	public EReference getExportFeatureList_PostList() {
		return (EReference)getExportFeatureList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getElemFeature() {
		if (elemFeatureClass == null) {
			elemFeatureClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(48);
		}
		return elemFeatureClass;
	}

	@Override
	public EAttribute getElemFeature_Value() {
		// In ElemFeature, index 0 is an attribute named Value, unlike the entry classes, where
		// Value is the reference at index 1.
		return (EAttribute)getElemFeature().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getElemFeature_Type() {
		return (EAttribute)getElemFeature().getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getElemFeature_Field() {
		return (EReference)getElemFeature().getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getElemFeatureEntry() {
		if (elemFeatureEntryClass == null) {
			elemFeatureEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(49);
		}
		return elemFeatureEntryClass;
	}

	@Override
	public EAttribute getElemFeatureEntry_Key() {
		return (EAttribute)getElemFeatureEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getElemFeatureEntry_Value() {
		return (EReference)getElemFeatureEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getElemFeatureList() {
		if (elemFeatureListClass == null) {
			elemFeatureListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(50);
		}
		return elemFeatureListClass;
	}

	@Override
	public EReference getElemFeatureList_Elems() {
		return (EReference)getElemFeatureList().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getElemFeatureList_Type() {
		return (EAttribute)getElemFeatureList().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getMeshList() {
		if (meshListClass == null) {
			// MeshList is at 162, three places after MeshData at 159. The indices in between are
			// not read in this file.
			meshListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(162);
		}
		return meshListClass;
	}

	@Override
	public EReference getMeshList_Meshes() {
		return (EReference)getMeshList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getParameterEntity() {
		if (parameterEntityClass == null) {
			// ParameterEntity mirrors part of MaterialModel: Param is a reference and EventHooks
			// an attribute. Here they sit at 0 and 1, whereas MaterialModel has them at 1 and 2.
			parameterEntityClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(205);
		}
		return parameterEntityClass;
	}

	@Override
	public EReference getParameterEntity_Param() {
		return (EReference)getParameterEntity().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getParameterEntity_EventHooks() {
		// This reads index 1 of ParameterEntity, not index 2 as in getMaterialModel_EventHooks.
		// Each class numbers its features independently.
		return (EAttribute)getParameterEntity().getEStructuralFeatures().get(1);
	}
}
