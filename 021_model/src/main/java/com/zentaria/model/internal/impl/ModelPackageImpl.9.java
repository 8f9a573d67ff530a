package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;

import java.io.IOException;
import java.net.URL;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage
{
	/**
	 * The name of the Ecore file serialized with respect to this package
	 */
	protected String modelFileName = "model.ecore";

	// Meta objects, looked up lazily from the registered package
	private EClass geomManagerNativeClass2 = null;

	private EClass xmeshNativeClass = null;

	private EClass xmeshInfoClass = null;

	private EClass xmeshInfoDofsClass = null;

	private EClass xmeshInfoNodesClass = null;

	private EClass xmeshInfoElementsClass = null;

	private EClass solutionInfoClass = null;

	private EClass colorTableClass = null;

	private EClass colorTableListClass = null;

	private EClass geomInfoClass = null;

	private EClass geomMeasureClass = null;

	private EClass geomMeasureFinalClass = null;

	private EClass geomMeshFeatureClass = null;

	private EClass geomObjectClass = null;

	private EClass geomObjectEntryClass = null;

	private EClass geomObjectListClass = null;

	private EClass geomObjectSelectionClass = null;

	private EClass geomObjectGroupSelectionClass = null;

	private EClass geomProblemFeatureClass = null;

	private EClass geomProblemFeatureListClass = null;

	private EClass meshNativeClass = null;

	private EClass meshProblemFeatureClass = null;

	private EClass meshProblemFeatureListClass = null;

	private EClass meshSelectionClass = null;

	private EDataType hAutoTableType = null;

	private EDataType iOperationType = null;

	private EDataType iAutoMeshProviderType = null;

	private EDataType renderGeomType = null;

	private EDataType renderMeshCollectionType = null;

	private EDataType renderPostDataType = null;

	private EDataType renderPostDataArrayType = null;

	private EDataType renderPostDataMatrixType = null;

	private EDataType renderUpdateInfoType = null;

	private EDataType iVariableDataType = null;

	private EDataType jSparseIntDblArrayType = null;

	private EDataType licenseTypeDblArrayType = null;

	private EDataType evalArrayType = null;

	private EDataType floatArrayType = null;

	private EDataType floatDblArrayType = null;

	private EDataType geomAdjType = null;

	private EDataType iUnitConverterType = null;

	private EDataType doubleQuadArrayType = null;

	private EDataType geomNativeType = null;

	private EDataType geomManagerNativeType = null;

	private EDataType stringArrayType = null;

	// Guards for loadPackage() and fixPackageContents()
	private boolean isLoaded = false;

	private boolean isFixed = false;

	/**
	 * Returns the meta object for the attribute '<em>Geom Manager</em>' of
	 * '<em>Geom Manager Native</em>'.
	 */
	public EAttribute getGeomManagerNative_GeomManager()
	{
		// Structural feature getters index into the class's own feature list in serialized order.
		// Inherited features are not part of this list. Positions 0 to 4 of this class are read by
		// the five methods that follow.
		return (EAttribute)getGeomManagerNative().getEStructuralFeatures().get(
				0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Last ID</em>' of
	 * '<em>Geom Manager Native</em>'.
	 */
	public EAttribute getGeomManagerNative_LastID()
	{
		return (EAttribute)getGeomManagerNative().getEStructuralFeatures().get(
				1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Last Temp Label</em>' of
	 * '<em>Geom Manager Native</em>'.
	 */
	public EAttribute getGeomManagerNative_LastTempLabel()
	{
		return (EAttribute)getGeomManagerNative().getEStructuralFeatures().get(
				2);
	}

	/**
	 * Returns the meta object for the attribute '<em>Queue IDs</em>' of
	 * '<em>Geom Manager Native</em>'.
	 */
	public EAttribute getGeomManagerNative_QueueIDs()
	{
		return (EAttribute)getGeomManagerNative().getEStructuralFeatures().get(
				3);
	}

	/**
	 * Returns the meta object for the attribute '<em>Queue Operations</em>' of
	 * '<em>Geom Manager Native</em>'.
	 */
	public EAttribute getGeomManagerNative_QueueOperations()
	{
		return (EAttribute)getGeomManagerNative().getEStructuralFeatures().get(
				4);
	}

	/**
	 * Returns the meta object for class '<em>Geom Measure</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Measure</em>'.
	 */
	public EClass getGeomMeasure()
	{
		// Each classifier getter fetches its meta object by position in the registered package's
		// classifier list and caches it in a field. The positions must match the order of
		// classifiers in the serialized model. If a classifier is inserted or removed ahead of
		// position 101, this getter returns the wrong object or throws a ClassCastException. There
		// is no synchronization, so two threads may both perform the lookup. Both store the same
		// registry object, so the result is the same either way.
		if (geomMeasureClass == null)
			geomMeasureClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							101)));
		return geomMeasureClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Selection</em>' of
	 * '<em>Geom Measure</em>'.
	 */
	public EReference getGeomMeasure_Selection()
	{
		// Geom Measure and Geom Measure Final each expose a Selection reference at position 0 of
		// their own feature lists.
		return (EReference)getGeomMeasure().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Geom Measure Final</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Measure Final</em>'.
	 */
	public EClass getGeomMeasureFinal()
	{
		if (geomMeasureFinalClass == null)
			geomMeasureFinalClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							102)));
		return geomMeasureFinalClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Selection</em>' of
	 * '<em>Geom Measure Final</em>'.
	 */
	public EReference getGeomMeasureFinal_Selection()
	{
		return (EReference)getGeomMeasureFinal().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Geom Mesh Feature</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Mesh Feature</em>'.
	 */
	public EClass getGeomMeshFeature()
	{
		if (geomMeshFeatureClass == null)
			geomMeshFeatureClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							103)));
		return geomMeshFeatureClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Status</em>' of
	 * '<em>Geom Mesh Feature</em>'.
	 */
	public EAttribute getGeomMeshFeature_Status()
	{
		// Status, Build Status and Cache Tag Imported are read at positions 0, 1 and 2.
		return (EAttribute)getGeomMeshFeature().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Build Status</em>' of
	 * '<em>Geom Mesh Feature</em>'.
	 */
	public EAttribute getGeomMeshFeature_BuildStatus()
	{
		return (EAttribute)getGeomMeshFeature().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Cache Tag Imported</em>'
	 * of '<em>Geom Mesh Feature</em>'.
	 */
	public EAttribute getGeomMeshFeature_CacheTagImported()
	{
		return (EAttribute)getGeomMeshFeature().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '<em>Geom Object</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Object</em>'.
	 */
	public EClass getGeomObject()
	{
		if (geomObjectClass == null)
			geomObjectClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							104)));
		return geomObjectClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Temp Label</em>' of
	 * '<em>Geom Object</em>'.
	 */
	public EAttribute getGeomObject_TempLabel()
	{
		// This is the only feature read from Geom Object.
		return (EAttribute)getGeomObject().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Geom Object Entry</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Object Entry</em>'.
	 */
	public EClass getGeomObjectEntry()
	{
		if (geomObjectEntryClass == null)
			geomObjectEntryClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							105)));
		return geomObjectEntryClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Key</em>' of
	 * '<em>Geom Object Entry</em>'.
	 */
	public EAttribute getGeomObjectEntry_Key()
	{
		// An entry class holds its key at position 0 and its value reference at position 1.
		return (EAttribute)getGeomObjectEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '<em>Value</em>' of
	 * '<em>Geom Object Entry</em>'.
	 */
	public EReference getGeomObjectEntry_Value()
	{
		return (EReference)getGeomObjectEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '<em>Geom Object List</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Object List</em>'.
	 */
	public EClass getGeomObjectList()
	{
		if (geomObjectListClass == null)
			geomObjectListClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							106)));
		return geomObjectListClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Objects</em>' of
	 * '<em>Geom Object List</em>'.
	 */
	public EReference getGeomObjectList_Objects()
	{
		// This is the only feature read from Geom Object List.
		return (EReference)getGeomObjectList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Geom Object Selection</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Object Selection</em>'.
	 */
	public EClass getGeomObjectSelection()
	{
		if (geomObjectSelectionClass == null)
			geomObjectSelectionClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							107)));
		return geomObjectSelectionClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Geom</em>' of
	 * '<em>Geom Object Selection</em>'.
	 */
	public EReference getGeomObjectSelection_Geom()
	{
		// Positions 0 to 5 mix references and attributes. A reordering in the model would make
		// these casts throw rather than return a mismatched feature.
		return (EReference)getGeomObjectSelection().getEStructuralFeatures().get(
				0);
	}

	/**
	 * Returns the meta object for the reference '<em>Owner</em>' of
	 * '<em>Geom Object Selection</em>'.
	 */
	public EReference getGeomObjectSelection_Owner()
	{
		return (EReference)getGeomObjectSelection().getEStructuralFeatures().get(
				1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Dim</em>' of
	 * '<em>Geom Object Selection</em>'.
	 */
	public EAttribute getGeomObjectSelection_Dim()
	{
		return (EAttribute)getGeomObjectSelection().getEStructuralFeatures().get(
				2);
	}

	/**
	 * Returns the meta object for the reference '<em>Objects</em>' of
	 * '<em>Geom Object Selection</em>'.
	 */
	public EReference getGeomObjectSelection_Objects()
	{
		return (EReference)getGeomObjectSelection().getEStructuralFeatures().get(
				3);
	}

	/**
	 * Returns the meta object for the reference '<em>Dependent Selection</em>'
	 * of '<em>Geom Object Selection</em>'.
	 */
	public EReference getGeomObjectSelection_DependentSelection()
	{
		return (EReference)getGeomObjectSelection().getEStructuralFeatures().get(
				4);
	}

	/**
	 * Returns the meta object for the attribute '<em>Permissive</em>' of
	 * '<em>Geom Object Selection</em>'.
	 */
	public EAttribute getGeomObjectSelection_Permissive()
	{
		return (EAttribute)getGeomObjectSelection().getEStructuralFeatures().get(
				5);
	}

	/**
	 * Returns the meta object for class '<em>Geom Object Group Selection</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Object Group Selection</em>'.
	 */
	public EClass getGeomObjectGroupSelection()
	{
		if (geomObjectGroupSelectionClass == null)
			geomObjectGroupSelectionClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							108)));
		return geomObjectGroupSelectionClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Group Selection</em>' of
	 * '<em>Geom Object Group Selection</em>'.
	 */
	public EAttribute getGeomObjectGroupSelection_GroupSelection()
	{
		// The five features of Geom Object Group Selection are read at positions 0 to 4.
		// Attributes and references share one list, so the cast type must match the kind of
		// feature at each position.
		return (EAttribute)getGeomObjectGroupSelection()
				.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Found</em>' of
	 * '<em>Geom Object Group Selection</em>'.
	 */
	public EAttribute getGeomObjectGroupSelection_Found()
	{
		return (EAttribute)getGeomObjectGroupSelection()
				.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Additional Data</em>' of
	 * '<em>Geom Object Group Selection</em>'.
	 */
	public EAttribute getGeomObjectGroupSelection_AdditionalData()
	{
		return (EAttribute)getGeomObjectGroupSelection()
				.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '<em>Groups</em>' of
	 * '<em>Geom Object Group Selection</em>'.
	 */
	public EReference getGeomObjectGroupSelection_Groups()
	{
		return (EReference)getGeomObjectGroupSelection()
				.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '<em>Warning</em>' of
	 * '<em>Geom Object Group Selection</em>'.
	 */
	public EAttribute getGeomObjectGroupSelection_Warning()
	{
		return (EAttribute)getGeomObjectGroupSelection()
				.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for class '<em>Geom Problem Feature</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Problem Feature</em>'.
	 */
	public EClass getGeomProblemFeature()
	{
		if (geomProblemFeatureClass == null)
			geomProblemFeatureClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							109)));
		return geomProblemFeatureClass;
	}

	/**
	 * Returns the meta object for class '<em>Geom Problem Feature List</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Problem Feature List</em>'.
	 */
	public EClass getGeomProblemFeatureList()
	{
		if (geomProblemFeatureListClass == null)
			geomProblemFeatureListClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							110)));
		return geomProblemFeatureListClass;
	}

	/**
	 * Returns the meta object for data type '<em>HAuto Table</em>'.
	 * 
	 * @return the meta object for data type '<em>HAuto Table</em>'.
	 */
	public EDataType getHAutoTable()
	{
		// Data type getters use the same positional lookup but cast to EDataType. If position 115
		// held an EClass, the cast would still succeed because EClass extends EClassifier but not
		// EDataType... in fact EClass is not an EDataType, so the cast would throw a
		// ClassCastException.
		if (hAutoTableType == null)
			hAutoTableType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							115)));
		return hAutoTableType;
	}

	/**
	 * Returns the meta object for data type '<em>IOperation</em>'.
	 * 
	 * @return the meta object for data type '<em>IOperation</em>'.
	 */
	public EDataType getIOperation()
	{
		if (iOperationType == null)
			iOperationType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							124)));
		return iOperationType;
	}

	/**
	 * Returns the meta object for data type '<em>IAuto Mesh Provider</em>'.
	 * 
	 * @return the meta object for data type '<em>IAuto Mesh Provider</em>'.
	 */
	public EDataType getIAutoMeshProvider()
	{
		if (iAutoMeshProviderType == null)
			iAutoMeshProviderType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							125)));
		return iAutoMeshProviderType;
	}

	/**
	 * Returns the meta object for class '<em>Mesh Native</em>'.
	 * 
	 * @return the meta object for class '<em>Mesh Native</em>'.
	 */
	public EClass getMeshNative()
	{
		// The position indices are not contiguous between related getters; here 163 is followed by
		// 165 and 166. Each one must be checked against the model on its own.
		if (meshNativeClass == null)
			meshNativeClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							163)));
		return meshNativeClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Mesh</em>' of
	 * '<em>Mesh Native</em>'.
	 */
	public EAttribute getMeshNative_Mesh()
	{
		// This is the only feature read from Mesh Native.
		return (EAttribute)getMeshNative().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Mesh Problem Feature</em>'.
	 * 
	 * @return the meta object for class '<em>Mesh Problem Feature</em>'.
	 */
	public EClass getMeshProblemFeature()
	{
		if (meshProblemFeatureClass == null)
			meshProblemFeatureClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							165)));
		return meshProblemFeatureClass;
	}

	/**
	 * Returns the meta object for class '<em>Mesh Problem Feature List</em>'.
	 * 
	 * @return the meta object for class '<em>Mesh Problem Feature List</em>'.
	 */
	public EClass getMeshProblemFeatureList()
	{
		if (meshProblemFeatureListClass == null)
			meshProblemFeatureListClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							166)));
		return meshProblemFeatureListClass;
	}

	/**
	 * Returns the meta object for class '<em>Mesh Selection</em>'.
	 * 
	 * @return the meta object for class '<em>Mesh Selection</em>'.
	 */
	public EClass getMeshSelection()
	{
		if (meshSelectionClass == null)
			meshSelectionClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							167)));
		return meshSelectionClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Remaining Entities</em>'
	 * of '<em>Mesh Selection</em>'.
	 */
	public EAttribute getMeshSelection_RemainingEntities()
	{
		// This is the only feature read from Mesh Selection.
		return (EAttribute)getMeshSelection().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>XMesh Native</em>'.
	 * 
	 * @return the meta object for class '<em>XMesh Native</em>'.
	 */
	public EClass getXMeshNative()
	{
		// XMesh Native lives at 315, while the Xmesh Info classes follow at 318 to 321.
		// Renumbering one group does not shift the other unless positions between them change.
		if (xmeshNativeClass == null)
			xmeshNativeClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							315)));
		return xmeshNativeClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Xmesh</em>' of
	 * '<em>XMesh Native</em>'.
	 */
	public EAttribute getXMeshNative_Xmesh()
	{
		// The three attributes of XMesh Native are read at positions 0 to 2.
		return (EAttribute)getXMeshNative().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Dof Version</em>' of
	 * '<em>XMesh Native</em>'.
	 */
	public EAttribute getXMeshNative_DofVersion()
	{
		return (EAttribute)getXMeshNative().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Geoms Solved For</em>' of
	 * '<em>XMesh Native</em>'.
	 */
	public EAttribute getXMeshNative_GeomsSolvedFor()
	{
		return (EAttribute)getXMeshNative().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '<em>Xmesh Info</em>'.
	 * 
	 * @return the meta object for class '<em>Xmesh Info</em>'.
	 */
	public EClass getXmeshInfo()
	{
		if (xmeshInfoClass == null)
			xmeshInfoClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							318)));
		return xmeshInfoClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Mesh Case</em>' of
	 * '<em>Xmesh Info</em>'.
	 */
	public EAttribute getXmeshInfo_MeshCase()
	{
		return (EAttribute)getXmeshInfo().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '<em>Xmesh Native</em>' of
	 * '<em>Xmesh Info</em>'.
	 */
	public EReference getXmeshInfo_XmeshNative()
	{
		// Here the reference sits at position 3, after FieldsSolvedFor (1) and FieldCompSolvedFor
		// (2), even though its method comes before theirs. The index follows the feature order in
		// the model, not the order of the methods in this file.
		return (EReference)getXmeshInfo().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '<em>Fields Solved For</em>' of
	 * '<em>Xmesh Info</em>'.
	 */
	public EAttribute getXmeshInfo_FieldsSolvedFor()
	{
		// Position 1 is correct here even though this method comes after the reference at position
		// 3.
		return (EAttribute)getXmeshInfo().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Field Comp Solved For</em>'
	 * of '<em>Xmesh Info</em>'.
	 */
	public EAttribute getXmeshInfo_FieldCompSolvedFor()
	{
		return (EAttribute)getXmeshInfo().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '<em>Xmesh Info Dofs</em>'.
	 * 
	 * @return the meta object for class '<em>Xmesh Info Dofs</em>'.
	 */
	public EClass getXmeshInfoDofs()
	{
		if (xmeshInfoDofsClass == null)
			xmeshInfoDofsClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							319)));
		return xmeshInfoDofsClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Xmesh Info</em>' of
	 * '<em>Xmesh Info Dofs</em>'.
	 */
	public EReference getXmeshInfoDofs_XmeshInfo()
	{
		// The only feature read from Xmesh Info Dofs is this reference at position 0.
		return (EReference)getXmeshInfoDofs().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Xmesh Info Nodes</em>'.
	 * 
	 * @return the meta object for class '<em>Xmesh Info Nodes</em>'.
	 */
	public EClass getXmeshInfoNodes()
	{
		if (xmeshInfoNodesClass == null)
			xmeshInfoNodesClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							320)));
		return xmeshInfoNodesClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Xmesh Info</em>' of
	 * '<em>Xmesh Info Nodes</em>'.
	 */
	public EReference getXmeshInfoNodes_XmeshInfo()
	{
		// Here the reference comes first (position 0) and Geom Tag second, the reverse of the
		// layout in Xmesh Info Elements.
		return (EReference)getXmeshInfoNodes().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Geom Tag</em>' of
	 * '<em>Xmesh Info Nodes</em>'.
	 */
	public EAttribute getXmeshInfoNodes_GeomTag()
	{
		return (EAttribute)getXmeshInfoNodes().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '<em>Xmesh Info Elements</em>'.
	 * 
	 * @return the meta object for class '<em>Xmesh Info Elements</em>'.
	 */
	public EClass getXmeshInfoElements()
	{
		if (xmeshInfoElementsClass == null)
			xmeshInfoElementsClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							321)));
		return xmeshInfoElementsClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Mesh Type</em>' of
	 * '<em>Xmesh Info Elements</em>'.
	 */
	public EAttribute getXmeshInfoElements_MeshType()
	{
		// Mesh Type is at 0, Geom Tag at 1 and the Xmesh Info reference at 2. This differs from
		// Xmesh Info Nodes, where the reference is at 0 and Geom Tag at 1.
		return (EAttribute)getXmeshInfoElements().getEStructuralFeatures().get(
				0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Geom Tag</em>' of
	 * '<em>Xmesh Info Elements</em>'.
	 */
	public EAttribute getXmeshInfoElements_GeomTag()
	{
		return (EAttribute)getXmeshInfoElements().getEStructuralFeatures().get(
				1);
	}

	/**
	 * Returns the meta object for the reference '<em>Xmesh Info</em>' of
	 * '<em>Xmesh Info Elements</em>'.
	 */
	public EReference getXmeshInfoElements_XmeshInfo()
	{
		return (EReference)getXmeshInfoElements().getEStructuralFeatures().get(
				2);
	}

	/**
	 * Returns the meta object for class '<em>Solution Info</em>'.
	 * 
	 * @return the meta object for class '<em>Solution Info</em>'.
	 */
	public EClass getSolutionInfo()
	{
		if (solutionInfoClass == null)
			solutionInfoClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							281)));
		return solutionInfoClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>PNames</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_PNames()
	{
		// Solution Info features are read at positions 0 to 5, in the order of the methods below.
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Looplevel</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_Looplevel()
	{
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>PLists</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_PLists()
	{
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '<em>Max Levels</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_MaxLevels()
	{
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '<em>Native Full</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_NativeFull()
	{
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '<em>PNames Outer</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_PNamesOuter()
	{
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for class '<em>Color Table</em>'.
	 * 
	 * @return the meta object for class '<em>Color Table</em>'.
	 */
	public EClass getColorTable()
	{
		// Color Table and Color Table List are at 16 and 17. Any classifier added near the start
		// of the model shifts these, along with every higher index used in this file.
		if (colorTableClass == null)
			colorTableClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							16)));
		return colorTableClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Name</em>' of
	 * '<em>Color Table</em>'.
	 */
	public EAttribute getColorTable_Name()
	{
		// Name, Continuous and Values are read at positions 0, 1 and 2.
		return (EAttribute)getColorTable().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Continuous</em>' of
	 * '<em>Color Table</em>'.
	 */
	public EAttribute getColorTable_Continuous()
	{
		return (EAttribute)getColorTable().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Values</em>' of
	 * '<em>Color Table</em>'.
	 */
	public EAttribute getColorTable_Values()
	{
		return (EAttribute)getColorTable().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '<em>Color Table List</em>'.
	 * 
	 * @return the meta object for class '<em>Color Table List</em>'.
	 */
	public EClass getColorTableList()
	{
		if (colorTableListClass == null)
			colorTableListClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							17)));
		return colorTableListClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Tables</em>' of
	 * '<em>Color Table List</em>'.
	 */
	public EReference getColorTableList_Tables()
	{
		// The Tables reference is the only feature read from Color Table List.
		return (EReference)getColorTableList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for data type '<em>Render Geom</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Geom</em>'.
	 */
	public EDataType getRenderGeom()
	{
		// The Render data types occupy the consecutive positions 229 to 234.
		if (renderGeomType == null)
			renderGeomType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							229)));
		return renderGeomType;
	}

	/**
	 * Returns the meta object for data type '<em>Render Mesh Collection</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Mesh Collection</em>'.
	 */
	public EDataType getRenderMeshCollection()
	{
		if (renderMeshCollectionType == null)
			renderMeshCollectionType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							230)));
		return renderMeshCollectionType;
	}

	/**
	 * Returns the meta object for data type '<em>Render Post Data</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Post Data</em>'.
	 */
	public EDataType getRenderPostData()
	{
		if (renderPostDataType == null)
			renderPostDataType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							231)));
		return renderPostDataType;
	}

	/**
	 * Returns the meta object for data type '<em>Render Post Data Array</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Post Data Array</em>'.
	 */
	public EDataType getRenderPostDataArray()
	{
		if (renderPostDataArrayType == null)
			renderPostDataArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							232)));
		return renderPostDataArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>Render Post Data Matrix</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Post Data Matrix</em>'.
	 */
	public EDataType getRenderPostDataMatrix()
	{
		if (renderPostDataMatrixType == null)
			renderPostDataMatrixType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							233)));
		return renderPostDataMatrixType;
	}

	/**
	 * Returns the meta object for data type '<em>Render Update Info</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Update Info</em>'.
	 */
	public EDataType getRenderUpdateInfo()
	{
		if (renderUpdateInfoType == null)
			renderUpdateInfoType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							234)));
		return renderUpdateInfoType;
	}

	/**
	 * Returns the meta object for data type '<em>IVariable Data</em>'.
	 * 
	 * @return the meta object for data type '<em>IVariable Data</em>'.
	 */
	public EDataType getIVariableData()
	{
		// Positions 147, 149 and 150 are used by neighbouring getters, but 148 is not read
		// anywhere in this file.
		if (iVariableDataType == null)
			iVariableDataType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							147)));
		return iVariableDataType;
	}

	/**
	 * Returns the meta object for data type '<em>JSparse Int Dbl Array</em>'.
	 * 
	 * @return the meta object for data type '<em>JSparse Int Dbl Array</em>'.
	 */
	public EDataType getJSparseIntDblArray()
	{
		if (jSparseIntDblArrayType == null)
			jSparseIntDblArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							149)));
		return jSparseIntDblArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>License Type Dbl Array</em>'.
	 * 
	 * @return the meta object for data type '<em>License Type Dbl Array</em>'.
	 */
	public EDataType getLicenseTypeDblArray()
	{
		if (licenseTypeDblArrayType == null)
			licenseTypeDblArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							150)));
		return licenseTypeDblArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>EVAL Array</em>'.
	 * 
	 * @return the meta object for data type '<em>EVAL Array</em>'.
	 */
	public EDataType getEVALArray()
	{
		// This is one of the lowest indices used (58). A change early in the classifier list
		// affects it and all larger indices used here.
		if (evalArrayType == null)
			evalArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							58)));
		return evalArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>Float Array</em>'.
	 * 
	 * @return the meta object for data type '<em>Float Array</em>'.
	 */
	public EDataType getFloatArray()
	{
		if (floatArrayType == null)
			floatArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							75)));
		return floatArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>Float Dbl Array</em>'.
	 * 
	 * @return the meta object for data type '<em>Float Dbl Array</em>'.
	 */
	public EDataType getFloatDblArray()
	{
		if (floatDblArrayType == null)
			floatDblArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							76)));
		return floatDblArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>Geom Adj</em>'.
	 * 
	 * @return the meta object for data type '<em>Geom Adj</em>'.
	 */
	public EDataType getGeomAdj()
	{
		if (geomAdjType == null)
			geomAdjType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							87)));
		return geomAdjType;
	}

	/**
	 * Returns the meta object for data type '<em>IUnit Converter</em>'.
	 * 
	 * @return the meta object for data type '<em>IUnit Converter</em>'.
	 */
	public EDataType getIUnitConverter()
	{
		if (iUnitConverterType == null)
			iUnitConverterType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							303)));
		return iUnitConverterType;
	}

	/**
	 * Returns the meta object for data type '<em>Double Quad Array</em>'.
	 * 
	 * @return the meta object for data type '<em>Double Quad Array</em>'.
	 */
	public EDataType getDoubleQuadArray()
	{
		// Position 40 is the lowest index read by a data type getter in this file.
		if (doubleQuadArrayType == null)
			doubleQuadArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							40)));
		return doubleQuadArrayType;
	}

	/**
	 * Returns the meta object for class '<em>Geom Info</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Info</em>'.
	 */
	public EClass getGeomInfo()
	{
		// Geom Info is at 95, just below the Geom Measure group, which starts at 101.
		if (geomInfoClass == null)
			geomInfoClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							95)));
		return geomInfoClass;
	}

	/**
	 * Returns the meta object for data type '<em>Geom Native</em>'.
	 * 
	 * @return the meta object for data type '<em>Geom Native</em>'.
	 */
	public EDataType getGeomNativeType()
	{
		// This getter has a "Type" suffix, which keeps it apart from the class getter for Geom
		// Manager Native. It reads position 98, while the Geom Manager Native data type is read
		// from 100.
		if (geomNativeType == null)
			geomNativeType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							98)));
		return geomNativeType;
	}

	/**
	 * Returns the meta object for data type '<em>Geom Manager Native</em>'.
	 * 
	 * @return the meta object for data type '<em>Geom Manager Native</em>'.
	 */
	public EDataType getGeomManagerNativeType()
	{
		// This data type is separate from the Geom Manager Native EClass, whose features are read
		// by the getGeomManagerNative_ methods.
		if (geomManagerNativeType == null)
			geomManagerNativeType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							100)));
		return geomManagerNativeType;
	}

	/**
	 * Returns the meta object for data type '<em>String Array</em>'.
	 * 
	 * @return the meta object for data type '<em>String Array</em>'.
	 */
	public EDataType getStringArray()
	{
		// Position 284 lies above Solution Info at 281. Both move together if classifiers are
		// added before them.
		if (stringArrayType == null)
			stringArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							284)));
		return stringArrayType;
	}

	/**
	 * Returns the factory that creates the instances of the model.
	 */
	public ModelFactory getModelFactory()
	{
		// The cast assumes the package's factory instance is a ModelFactory. Any other factory
		// type makes this throw a ClassCastException.
		return (ModelFactory)getEFactoryInstance();
	}

	/**
	 * Loads the package from its serialized form. This method is guarded to
	 * have no effect on any invocation but its first.
	 */
	public void loadPackage()
	{
		// The flag is set before any loading work, so a call made while loading is still in
		// progress returns at once instead of loading twice. It also means that if loading throws,
		// the flag stays true and later calls return silently without retrying, leaving the
		// package uninitialized.
		if (isLoaded)
			return;
		// Raised immediately after the check, before any step that can throw.
		isLoaded = true;

		// Load the serialized package
		URL url = getClass().getResource(modelFileName);
		// A missing resource is reported by name here. If this check were dropped, url.toString()
		// below would throw a bare NullPointerException instead.
		if (url == null)
		{
			throw new RuntimeException("Missing serialized package: "
					+ modelFileName);
		}
		// The class path URL is converted to an EMF URI so the Ecore resource can load from it.
		URI uri = URI.createURI(url.toString());
		// The resource is created from the Ecore factory directly, not through a resource set, so
		// it is independent of any registry lookups.
		Resource resource = new EcoreResourceFactoryImpl().createResource(uri);
		try
		{
			// Passing null loads with the resource's default options.
			resource.load(null);
		}
		catch (IOException exception)
		{
			// The checked IOException is rethrown unchecked, so callers are not forced to declare
			// it. By this point isLoaded is already true.
			throw new WrappedException(exception);
		}

		// Initialize the model
		initializeFromLoadedEPackage(this, (EPackage)resource.getContents().get(
				0));
		// This registers this package under the same namespace URI that every lazy getter looks up
		// in EPackage.Registry. A getter called before that registry entry exists gets null back
		// and fails with a NullPointerException.
		createResource("http://www.zentaria.com/mph/v11");
	}

	/**
	 * Fix up the loaded package, to make it appear as if it had been
	 * programmatically built. Only the first invocation has any effect.
	 */
	public void fixPackageContents()
	{
		// As in loadPackage, the flag is raised before fixEClassifiers runs. A call made during
		// the fix-up, or after it failed partway, returns without doing anything.
		if (isFixed)
			return;
		// Raised before fixing starts, with the same effect as in loadPackage.
		isFixed = true;
		// This applies fixInstanceClass to the loaded classifiers, through the base class.
		fixEClassifiers();
	}

	/**
	 * Gives a classifier without an instance class name the class of the same
	 * name in com.zentaria.model.internal.
	 */
	protected void fixInstanceClass(EClassifier eClassifier)
	{
		// Only classifiers with no instance class name are changed, so any explicit name already
		// in the serialized model is kept. For example, a classifier named GeomObject with no
		// instance class becomes "com.zentaria.model.internal.GeomObject".
		if (eClassifier.getInstanceClassName() == null)
		{
			eClassifier.setInstanceClassName("com.zentaria.model.internal."
					+ eClassifier.getName());
			// This runs only after the instance class name has been set, so the generated class
			// name is derived from the name assigned above.
			setGeneratedClassName(eClassifier);
		}
	}

}
