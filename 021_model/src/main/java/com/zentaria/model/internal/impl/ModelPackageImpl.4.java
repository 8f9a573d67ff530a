package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage {

	private EClass pairClass = null;

	private EClass pairEntryClass = null;

	private EClass pairListClass = null;

	private EClass parameterContainerClass = null;

	private EClass frameListClass = null;

	private EClass functionFeatureClass = null;

	private EClass functionFeatureListClass = null;

	private EClass modelEntityListClass = null;

	private EClass modelEntityTagClass = null;

	private EClass modelNodeClass = null;

	private EClass modelNodeEntryClass = null;

	private EClass modelNodeListClass = null;

	private EClass multigridLevelListClass = null;

	private EClass multigridLevelClass = null;

	private EClass multiphysicsContributorClass = null;

	private EClass nativeUtilClass = null;

	private EClass numericalFeatureClass = null;

	private EClass numericalFeatureListClass = null;

	private EClass modelEntityClass = null;

	private EClass shapeListClass = null;

	private EClass solutionNativeClass = null;

	private EClass stringEntryClass = null;

	private EClass solverSequenceClass = null;

	private EClass solverSequenceEntryClass = null;

	private EClass genericModelEntityListClass = null;

	private EClass geomContainerClass = null;

	private EClass geomDefeatureClass = null;

	private EClass geomEntitySetClass = null;

	private EClass geomExportClass = null;

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.OptSequence#getObjective <em>Objective</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Objective</em>'.
	 * @see com.zentaria.model.internal.OptSequence#getObjective()
	 * @see #getOptSequence()
	 * @generated
	 */
	@Override
	public EReference getOptSequence_Objective() {
		return (EReference) getOptSequence().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.OptSequence#getGconstr <em>Gconstr</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Gconstr</em>'.
	 * @see com.zentaria.model.internal.OptSequence#getGconstr()
	 * @see #getOptSequence()
	 * @generated
	 */
	@Override
	public EReference getOptSequence_Gconstr() {
		return (EReference) getOptSequence().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.OptSequence#getBound <em>Bound</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Bound</em>'.
	 * @see com.zentaria.model.internal.OptSequence#getBound()
	 * @see #getOptSequence()
	 * @generated
	 */
	@Override
	public EReference getOptSequence_Bound() {
		return (EReference) getOptSequence().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.OptSequence#getConstr <em>Constr</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Constr</em>'.
	 * @see com.zentaria.model.internal.OptSequence#getConstr()
	 * @see #getOptSequence()
	 * @generated
	 */
	@Override
	public EReference getOptSequence_Constr() {
		return (EReference) getOptSequence().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.Pair <em>Pair</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Pair</em>'.
	 * @see com.zentaria.model.internal.Pair

	 * @generated
	 */
	@Override
	public EClass getPair() {
		if (pairClass == null) {
			pairClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(201);
		}
		return pairClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getType <em>Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Type</em>'.
	 * @see com.zentaria.model.internal.Pair#getType()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_Type() {
		return (EAttribute) getPair().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getPairName <em>Pair Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Pair Name</em>'.
	 * @see com.zentaria.model.internal.Pair#getPairName()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_PairName() {
		return (EAttribute) getPair().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getSrcFrame <em>Src Frame</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Src Frame</em>'.
	 * @see com.zentaria.model.internal.Pair#getSrcFrame()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_SrcFrame() {
		return (EAttribute) getPair().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getDstFrame <em>Dst Frame</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Dst Frame</em>'.
	 * @see com.zentaria.model.internal.Pair#getDstFrame()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_DstFrame() {
		return (EAttribute) getPair().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getSearchMethod <em>Search Method</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Search Method</em>'.
	 * @see com.zentaria.model.internal.Pair#getSearchMethod()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_SearchMethod() {
		return (EAttribute) getPair().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getManualDist <em>Manual Dist</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Manual Dist</em>'.
	 * @see com.zentaria.model.internal.Pair#getManualDist()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_ManualDist() {
		return (EAttribute) getPair().getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getSearchDist <em>Search Dist</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Search Dist</em>'.
	 * @see com.zentaria.model.internal.Pair#getSearchDist()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_SearchDist() {
		return (EAttribute) getPair().getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getHasAutoSelection <em>Has Auto Selection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Has Auto Selection</em>'.
	 * @see com.zentaria.model.internal.Pair#getHasAutoSelection()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_HasAutoSelection() {
		return (EAttribute) getPair().getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getManualSelection <em>Manual Selection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Manual Selection</em>'.
	 * @see com.zentaria.model.internal.Pair#getManualSelection()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_ManualSelection() {
		return (EAttribute) getPair().getEStructuralFeatures().get(10);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.Pair#getSrcAutoSelection <em>Src Auto Selection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Src Auto Selection</em>'.
	 * @see com.zentaria.model.internal.Pair#getSrcAutoSelection()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EReference getPair_SrcAutoSelection() {
		return (EReference) getPair().getEStructuralFeatures().get(11);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.Pair#getDstAutoSelection <em>Dst Auto Selection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Dst Auto Selection</em>'.
	 * @see com.zentaria.model.internal.Pair#getDstAutoSelection()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EReference getPair_DstAutoSelection() {
		return (EReference) getPair().getEStructuralFeatures().get(12);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.PairEntry <em>Pair Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Pair Entry</em>'.
	 * @see com.zentaria.model.internal.PairEntry

	 * @generated
	 */
	@Override
	public EClass getPairEntry() {
		if (pairEntryClass == null) {
			pairEntryClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(202);
		}
		return pairEntryClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.PairEntry#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zentaria.model.internal.PairEntry#getKey()
	 * @see #getPairEntry()
	 * @generated
	 */
	@Override
	public EAttribute getPairEntry_Key() {
		return (EAttribute) getPairEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.PairEntry#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Value</em>'.
	 * @see com.zentaria.model.internal.PairEntry#getValue()
	 * @see #getPairEntry()
	 * @generated
	 */
	@Override
	public EReference getPairEntry_Value() {
		return (EReference) getPairEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.Pair#getSource <em>Source</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Source</em>'.
	 * @see com.zentaria.model.internal.Pair#getSource()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EReference getPair_Source() {
		return (EReference) getPair().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.Pair#getDestination <em>Destination</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Destination</em>'.
	 * @see com.zentaria.model.internal.Pair#getDestination()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EReference getPair_Destination() {
		return (EReference) getPair().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.PairList <em>Pair List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Pair List</em>'.
	 * @see com.zentaria.model.internal.PairList

	 * @generated
	 */
	@Override
	public EClass getPairList() {
		if (pairListClass == null) {
			pairListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(203);
		}
		return pairListClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.PairList#getPairs <em>Pairs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Pairs</em>'.
	 * @see com.zentaria.model.internal.PairList#getPairs()
	 * @see #getPairList()
	 * @generated
	 */
	@Override
	public EReference getPairList_Pairs() {
		return (EReference) getPairList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ParameterContainer <em>Parameter Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Parameter Container</em>'.
	 * @see com.zentaria.model.internal.ParameterContainer

	 * @generated
	 */
	@Override
	public EClass getParameterContainer() {
		if (parameterContainerClass == null) {
			parameterContainerClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(204);
		}
		return parameterContainerClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.FrameList <em>Frame List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Frame List</em>'.
	 * @see com.zentaria.model.internal.FrameList

	 * @generated
	 */
	@Override
	public EClass getFrameList() {
		if (frameListClass == null) {
			frameListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(83);
		}
		return frameListClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.FrameList#getFrames <em>Frames</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Frames</em>'.
	 * @see com.zentaria.model.internal.FrameList#getFrames()
	 * @see #getFrameList()
	 * @generated
	 */
	@Override
	public EReference getFrameList_Frames() {
		return (EReference) getFrameList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.FunctionFeature <em>Function Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Function Feature</em>'.
	 * @see com.zentaria.model.internal.FunctionFeature

	 * @generated
	 */
	@Override
	public EClass getFunctionFeature() {
		if (functionFeatureClass == null) {
			functionFeatureClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(84);
		}
		return functionFeatureClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.FunctionFeature#getPlotScope <em>Plot Scope</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Plot Scope</em>'.
	 * @see com.zentaria.model.internal.FunctionFeature#getPlotScope()
	 * @see #getFunctionFeature()
	 * @generated
	 */
	@Override
	public EAttribute getFunctionFeature_PlotScope() {
		return (EAttribute) getFunctionFeature().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.FunctionFeatureList <em>Function Feature List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Function Feature List</em>'.
	 * @see com.zentaria.model.internal.FunctionFeatureList

	 * @generated
	 */
	@Override
	public EClass getFunctionFeatureList() {
		if (functionFeatureListClass == null) {
			functionFeatureListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(85);
		}
		return functionFeatureListClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelEntityList <em>Model Entity List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Entity List</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList

	 * @generated
	 */
	@Override
	public EClass getModelEntityList() {
		if (modelEntityListClass == null) {
			modelEntityListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(176);
		}
		return modelEntityListClass;
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntityList#getModel <em>Model</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Model</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#getModel()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EReference getModelEntityList_Model() {
		return (EReference) getModelEntityList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntityList#getAllNames <em>All Names</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>All Names</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#getAllNames()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EReference getModelEntityList_AllNames() {
		return (EReference) getModelEntityList().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntityList#isNamesInitialized <em>Names Initialized</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Names Initialized</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#isNamesInitialized()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntityList_NamesInitialized() {
		return (EAttribute) getModelEntityList().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntityList#getAllTags <em>All Tags</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>All Tags</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#getAllTags()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EReference getModelEntityList_AllTags() {
		return (EReference) getModelEntityList().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntityList#isTagsInitialized <em>Tags Initialized</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Tags Initialized</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#isTagsInitialized()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntityList_TagsInitialized() {
		return (EAttribute) getModelEntityList().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntityList#getModelTag2InternalTag <em>Model Tag2Internal Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Model Tag2Internal Tag</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#getModelTag2InternalTag()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EReference getModelEntityList_ModelTag2InternalTag() {
		return (EReference) getModelEntityList().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntityList#isModelTag2InternalTagInitialized <em>Model Tag2Internal Tag Initialized</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Model Tag2Internal Tag Initialized</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#isModelTag2InternalTagInitialized()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntityList_ModelTag2InternalTagInitialized() {
		return (EAttribute) getModelEntityList().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelEntityTag <em>Model Entity Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Entity Tag</em>'.
	 * @see com.zentaria.model.internal.ModelEntityTag

	 * @generated
	 */
	@Override
	public EClass getModelEntityTag() {
		if (modelEntityTagClass == null) {
			modelEntityTagClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(179);
		}
		return modelEntityTagClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntityTag#getValues <em>Values</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Values</em>'.
	 * @see com.zentaria.model.internal.ModelEntityTag#getValues()
	 * @see #getModelEntityTag()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntityTag_Values() {
		return (EAttribute) getModelEntityTag().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntityTag#isReadOnly <em>Read Only</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Read Only</em>'.
	 * @see com.zentaria.model.internal.ModelEntityTag#isReadOnly()
	 * @see #getModelEntityTag()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntityTag_ReadOnly() {
		return (EAttribute) getModelEntityTag().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelNode <em>Model Node</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Node</em>'.
	 * @see com.zentaria.model.internal.ModelNode

	 * @generated
	 */
	@Override
	public EClass getModelNode() {
		if (modelNodeClass == null) {
			modelNodeClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(181);
		}
		return modelNodeClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelNode#getIdentifier <em>Identifier</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Identifier</em>'.
	 * @see com.zentaria.model.internal.ModelNode#getIdentifier()
	 * @see #getModelNode()
	 * @generated
	 */
	@Override
	public EAttribute getModelNode_Identifier() {
		return (EAttribute) getModelNode().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelNode#getBaseSystem <em>Base System</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Base System</em>'.
	 * @see com.zentaria.model.internal.ModelNode#getBaseSystem()
	 * @see #getModelNode()
	 * @generated
	 */
	@Override
	public EAttribute getModelNode_BaseSystem() {
		return (EAttribute) getModelNode().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelNode#getConverter <em>Converter</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Converter</em>'.
	 * @see com.zentaria.model.internal.ModelNode#getConverter()
	 * @see #getModelNode()
	 * @generated
	 */
	@Override
	public EAttribute getModelNode_Converter() {
		return (EAttribute) getModelNode().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelNode#getSorder <em>Sorder</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Sorder</em>'.
	 * @see com.zentaria.model.internal.ModelNode#getSorder()
	 * @see #getModelNode()
	 * @generated
	 */
	@Override
	public EAttribute getModelNode_Sorder() {
		return (EAttribute) getModelNode().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelNodeEntry <em>Model Node Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Node Entry</em>'.
	 * @see com.zentaria.model.internal.ModelNodeEntry

	 * @generated
	 */
	@Override
	public EClass getModelNodeEntry() {
		if (modelNodeEntryClass == null) {
			modelNodeEntryClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(182);
		}
		return modelNodeEntryClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelNodeEntry#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zentaria.model.internal.ModelNodeEntry#getKey()
	 * @see #getModelNodeEntry()
	 * @generated
	 */
	@Override
	public EAttribute getModelNodeEntry_Key() {
		return (EAttribute) getModelNodeEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelNodeEntry#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Value</em>'.
	 * @see com.zentaria.model.internal.ModelNodeEntry#getValue()
	 * @see #getModelNodeEntry()
	 * @generated
	 */
	@Override
	public EReference getModelNodeEntry_Value() {
		return (EReference) getModelNodeEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelNodeList <em>Model Node List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Node List</em>'.
	 * @see com.zentaria.model.internal.ModelNodeList

	 * @generated
	 */
	@Override
	public EClass getModelNodeList() {
		if (modelNodeListClass == null) {
			modelNodeListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(183);
		}
		return modelNodeListClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.ModelNodeList#getModelNodes <em>Model Nodes</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Model Nodes</em>'.
	 * @see com.zentaria.model.internal.ModelNodeList#getModelNodes()
	 * @see #getModelNodeList()
	 * @generated
	 */
	@Override
	public EReference getModelNodeList_ModelNodes() {
		return (EReference) getModelNodeList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.MultigridLevelList <em>Multigrid Level List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Multigrid Level List</em>'.
	 * @see com.zentaria.model.internal.MultigridLevelList

	 * @generated
	 */
	@Override
	public EClass getMultigridLevelList() {
		if (multigridLevelListClass == null) {
			multigridLevelListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(185);
		}
		return multigridLevelListClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.MultigridLevel <em>Multigrid Level</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Multigrid Level</em>'.
	 * @see com.zentaria.model.internal.MultigridLevel

	 * @generated
	 */
	@Override
	public EClass getMultigridLevel() {
		if (multigridLevelClass == null) {
			multigridLevelClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(186);
		}
		return multigridLevelClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.MultigridLevel#getXmeshIndex <em>Xmesh Index</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Xmesh Index</em>'.
	 * @see com.zentaria.model.internal.MultigridLevel#getXmeshIndex()
	 * @see #getMultigridLevel()
	 * @generated
	 */
	@Override
	public EAttribute getMultigridLevel_XmeshIndex() {
		return (EAttribute) getMultigridLevel().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.MultiphysicsContributor <em>Multiphysics Contributor</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Multiphysics Contributor</em>'.
	 * @see com.zentaria.model.internal.MultiphysicsContributor

	 * @generated
	 */
	@Override
	public EClass getMultiphysicsContributor() {
		if (multiphysicsContributorClass == null) {
			multiphysicsContributorClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(187);
		}
		return multiphysicsContributorClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.NativeUtil <em>Native Util</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Native Util</em>'.
	 * @see com.zentaria.model.internal.NativeUtil

	 * @generated
	 */
	@Override
	public EClass getNativeUtil() {
		if (nativeUtilClass == null) {
			nativeUtilClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(190);
		}
		return nativeUtilClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.NumericalFeature <em>Numerical Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Numerical Feature</em>'.
	 * @see com.zentaria.model.internal.NumericalFeature

	 * @generated
	 */
	@Override
	public EClass getNumericalFeature() {
		if (numericalFeatureClass == null) {
			numericalFeatureClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(191);
		}
		return numericalFeatureClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.NumericalFeature#getInterpolationCoordinates <em>Interpolation Coordinates</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Interpolation Coordinates</em>'.
	 * @see com.zentaria.model.internal.NumericalFeature#getInterpolationCoordinates()
	 * @see #getNumericalFeature()
	 * @generated
	 */
	@Override
	public EAttribute getNumericalFeature_InterpolationCoordinates() {
		return (EAttribute) getNumericalFeature().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.NumericalFeatureList <em>Numerical Feature List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Numerical Feature List</em>'.
	 * @see com.zentaria.model.internal.NumericalFeatureList

	 * @generated
	 */
	@Override
	public EClass getNumericalFeatureList() {
		if (numericalFeatureListClass == null) {
			numericalFeatureListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(192);
		}
		return numericalFeatureListClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.NumericalFeatureList#getPostList <em>Post List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Post List</em>'.
	 * @see com.zentaria.model.internal.NumericalFeatureList#getPostList()
	 * @see #getNumericalFeatureList()
	 * @generated
	 */
	@Override
	public EReference getNumericalFeatureList_PostList() {
		return (EReference) getNumericalFeatureList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelEntity <em>Model Entity</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Entity</em>'.
	 * @see com.zentaria.model.internal.ModelEntity

	 * @generated
	 */
	@Override
	public EClass getModelEntity() {
		if (modelEntityClass == null) {
			modelEntityClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(175);
		}
		return modelEntityClass;
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntity#getDerivedFrom <em>Derived From</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Derived From</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getDerivedFrom()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EReference getModelEntity_DerivedFrom() {
		return (EReference) getModelEntity().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntity#getStoredParent <em>Stored Parent</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Stored Parent</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getStoredParent()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EReference getModelEntity_StoredParent() {
		return (EReference) getModelEntity().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getActiveFlag <em>Active Flag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Active Flag</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getActiveFlag()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_ActiveFlag() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntity#getTags <em>Tags</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Tags</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getTags()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EReference getModelEntity_Tags() {
		return (EReference) getModelEntity().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityFlags <em>Entity Flags</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Flags</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityFlags()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityFlags() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getPropSet <em>Prop Set</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Prop Set</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getPropSet()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_PropSet() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityName <em>Entity Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Name</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityName()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityName() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityComments <em>Entity Comments</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Comments</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityComments()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityComments() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityAuthor <em>Entity Author</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Author</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityAuthor()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityAuthor() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityCreationTime <em>Entity Creation Time</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Creation Time</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityCreationTime()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityCreationTime() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityVersion <em>Entity Version</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Version</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityVersion()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityVersion() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(10);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityModifyTime <em>Entity Modify Time</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Modify Time</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityModifyTime()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityModifyTime() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(11);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityModifiedBy <em>Entity Modified By</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Modified By</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityModifiedBy()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityModifiedBy() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(12);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ShapeList <em>Shape List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Shape List</em>'.
	 * @see com.zentaria.model.internal.ShapeList

	 * @generated
	 */
	@Override
	public EClass getShapeList() {
		if (shapeListClass == null) {
			shapeListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(270);
		}
		return shapeListClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.ShapeList#getShapes <em>Shapes</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Shapes</em>'.
	 * @see com.zentaria.model.internal.ShapeList#getShapes()
	 * @see #getShapeList()
	 * @generated
	 */
	@Override
	public EReference getShapeList_Shapes() {
		return (EReference) getShapeList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.SolutionNative <em>Solution Native</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Solution Native</em>'.
	 * @see com.zentaria.model.internal.SolutionNative

	 * @generated
	 */
	@Override
	public EClass getSolutionNative() {
		if (solutionNativeClass == null) {
			solutionNativeClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(282);
		}
		return solutionNativeClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getSolution <em>Solution</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Solution</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getSolution()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_Solution() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getPName <em>PName</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>PName</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getPName()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_PName() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getSolnumDescriptions <em>Solnum Descriptions</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Solnum Descriptions</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getSolnumDescriptions()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_SolnumDescriptions() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getAnalysisType <em>Analysis Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Analysis Type</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getAnalysisType()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_AnalysisType() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getTListReal <em>TList Real</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>TList Real</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getTListReal()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_TListReal() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getTListImag <em>TList Imag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>TList Imag</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getTListImag()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_TListImag() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getTransform <em>Transform</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Transform</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getTransform()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_Transform() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getVarName <em>Var Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Var Name</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getVarName()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_VarName() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getEigenFreqDescr <em>Eigen Freq Descr</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Eigen Freq Descr</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getEigenFreqDescr()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_EigenFreqDescr() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getMatrices <em>Matrices</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Matrices</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getMatrices()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_Matrices() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getDotMatrices <em>Dot Matrices</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Dot Matrices</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getDotMatrices()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_DotMatrices() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(10);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getLinpoint <em>Linpoint</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Linpoint</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getLinpoint()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_Linpoint() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(11);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getTDescr <em>TDescr</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>TDescr</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getTDescr()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_TDescr() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(12);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getSolFileNames <em>Sol File Names</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Sol File Names</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getSolFileNames()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_SolFileNames() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(13);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.StringEntry <em>String Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String Entry</em>'.
	 * @see com.zentaria.model.internal.StringEntry

	 * @generated
	 */
	@Override
	public EClass getStringEntry() {
		if (stringEntryClass == null) {
			stringEntryClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(286);
		}
		return stringEntryClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.StringEntry#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zentaria.model.internal.StringEntry#getKey()
	 * @see #getStringEntry()
	 * @generated
	 */
	@Override
	public EAttribute getStringEntry_Key() {
		return (EAttribute) getStringEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.StringEntry#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.zentaria.model.internal.StringEntry#getValue()
	 * @see #getStringEntry()
	 * @generated
	 */
	@Override
	public EAttribute getStringEntry_Value() {
		return (EAttribute) getStringEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.SolverSequence <em>Solver Sequence</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Solver Sequence</em>'.
	 * @see com.zentaria.model.internal.SolverSequence

	 * @generated
	 */
	@Override
	public EClass getSolverSequence() {
		if (solverSequenceClass == null) {
			solverSequenceClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(278);
		}
		return solverSequenceClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.SolverSequence#getFeature <em>Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Feature</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getFeature()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_Feature() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.SolverSequence#getSolutionnative <em>Solutionnative</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Solutionnative</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getSolutionnative()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_Solutionnative() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.SolverSequence#getCurrentFeature <em>Current Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Current Feature</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getCurrentFeature()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_CurrentFeature() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.SolverSequence#getSavePoint <em>Save Point</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Save Point</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getSavePoint()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_SavePoint() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.SolverSequence#getStudy <em>Study</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Study</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getStudy()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_Study() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getParamToString <em>Param To String</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Param To String</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getParamToString()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_ParamToString() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getParamNames <em>Param Names</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Param Names</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getParamNames()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_ParamNames() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getParamVals <em>Param Vals</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Param Vals</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getParamVals()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_ParamVals() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getSolType <em>Sol Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Sol Type</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getSolType()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_SolType() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getAttachedFlag <em>Attached Flag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Attached Flag</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getAttachedFlag()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_AttachedFlag() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getSolverMode <em>Solver Mode</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Solver Mode</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getSolverMode()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_SolverMode() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(10);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getTouched <em>Touched</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Touched</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getTouched()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_Touched() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(11);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.SolverSequence#getSolutioninfo <em>Solutioninfo</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Solutioninfo</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getSolutioninfo()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_Solutioninfo() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(12);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.SolverSequenceEntry <em>Solver Sequence Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Solver Sequence Entry</em>'.
	 * @see com.zentaria.model.internal.SolverSequenceEntry

	 * @generated
	 */
	@Override
	public EClass getSolverSequenceEntry() {
		if (solverSequenceEntryClass == null) {
			solverSequenceEntryClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(279);
		}
		return solverSequenceEntryClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequenceEntry#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zentaria.model.internal.SolverSequenceEntry#getKey()
	 * @see #getSolverSequenceEntry()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequenceEntry_Key() {
		return (EAttribute) getSolverSequenceEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.SolverSequenceEntry#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Value</em>'.
	 * @see com.zentaria.model.internal.SolverSequenceEntry#getValue()
	 * @see #getSolverSequenceEntry()
	 * @generated
	 */
	@Override
	public EReference getSolverSequenceEntry_Value() {
		return (EReference) getSolverSequenceEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.GenericModelEntityList <em>Generic Model Entity List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Generic Model Entity List</em>'.
	 * @see com.zentaria.model.internal.GenericModelEntityList

	 * @generated
	 */
	@Override
	public EClass getGenericModelEntityList() {
		if (genericModelEntityListClass == null) {
			genericModelEntityListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(86);
		}
		return genericModelEntityListClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.GeomContainer <em>Geom Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Geom Container</em>'.
	 * @see com.zentaria.model.internal.GeomContainer

	 * @generated
	 */
	@Override
	public EClass getGeomContainer() {
		if (geomContainerClass == null) {
			geomContainerClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(88);
		}
		return geomContainerClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomContainer#getAssocID <em>Assoc ID</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Assoc ID</em>'.
	 * @see com.zentaria.model.internal.GeomContainer#getAssocID()
	 * @see #getGeomContainer()
	 * @generated
	 */
	@Override
	public EAttribute getGeomContainer_AssocID() {
		return (EAttribute) getGeomContainer().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.GeomContainer#getGeomnative <em>Geomnative</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Geomnative</em>'.
	 * @see com.zentaria.model.internal.GeomContainer#getGeomnative()
	 * @see #getGeomContainer()
	 * @generated
	 */
	@Override
	public EReference getGeomContainer_Geomnative() {
		return (EReference) getGeomContainer().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.GeomDefeature <em>Geom Defeature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Geom Defeature</em>'.
	 * @see com.zentaria.model.internal.GeomDefeature

	 * @generated
	 */
	@Override
	public EClass getGeomDefeature() {
		if (geomDefeatureClass == null) {
			geomDefeatureClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(89);
		}
		return geomDefeatureClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.GeomEntitySet <em>Geom Entity Set</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Geom Entity Set</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet

	 * @generated
	 */
	@Override
	public EClass getGeomEntitySet() {
		if (geomEntitySetClass == null) {
			geomEntitySetClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(90);
		}
		return geomEntitySetClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomEntitySet#isUseObject <em>Use Object</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Object</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#isUseObject()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EAttribute getGeomEntitySet_UseObject() {
		return (EAttribute) getGeomEntitySet().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.GeomEntitySet#getFeature <em>Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Feature</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getFeature()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EReference getGeomEntitySet_Feature() {
		return (EReference) getGeomEntitySet().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.GeomEntitySet#getGeom <em>Geom</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Geom</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getGeom()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EReference getGeomEntitySet_Geom() {
		return (EReference) getGeomEntitySet().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomEntitySet#getAllgeom <em>Allgeom</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Allgeom</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getAllgeom()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EAttribute getGeomEntitySet_Allgeom() {
		return (EAttribute) getGeomEntitySet().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomEntitySet#getDomains <em>Domains</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Domains</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getDomains()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EAttribute getGeomEntitySet_Domains() {
		return (EAttribute) getGeomEntitySet().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.GeomEntitySet#getMyGeom <em>My Geom</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>My Geom</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getMyGeom()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EReference getGeomEntitySet_MyGeom() {
		return (EReference) getGeomEntitySet().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomEntitySet#getGeomOK <em>Geom OK</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Geom OK</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getGeomOK()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EAttribute getGeomEntitySet_GeomOK() {
		return (EAttribute) getGeomEntitySet().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.GeomExport <em>Geom Export</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Geom Export</em>'.
	 * @see com.zentaria.model.internal.GeomExport

	 * @generated
	 */
	@Override
	public EClass getGeomExport() {
		if (geomExportClass == null) {
			geomExportClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(91);
		}
		return geomExportClass;
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.GeomExport#getSelection <em>Selection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Selection</em>'.
	 * @see com.zentaria.model.internal.GeomExport#getSelection()
	 * @see #getGeomExport()
	 * @generated
	 */
	@Override
	public EReference getGeomExport_Selection() {
		return (EReference) getGeomExport().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomExport#getCompat <em>Compat</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Compat</em>'.
	 * @see com.zentaria.model.internal.GeomExport#getCompat()
	 * @see #getGeomExport()
	 * @generated
	 */
	@Override
	public EAttribute getGeomExport_Compat() {
		return (EAttribute) getGeomExport().getEStructuralFeatures().get(1);
	}

}
