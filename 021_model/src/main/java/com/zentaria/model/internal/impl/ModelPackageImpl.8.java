package com.zentaria.model.internal.impl;
import com.zentaria.model.internal.ModelPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Accessors for the classifiers of the registered model package. Each
 * classifier is looked up once by its index in the package and then cached.
 */
public class ModelPackageImpl extends EPackageImpl
	implements ModelPackage {

	private EClass geomNativeClass = null;

	private EClass geomManagerNativeClass = null;

	private EClass meshFeatureClass = null;

	private EClass meshFeatureListClass = null;

	private EClass intRuleListClass = null;

	private EClass iSelectionFilterCacheClass = null;

	private EClass localSelectionClass = null;

	private EEnum intRuleTypeEnum = null;

	private EEnum meshTypesEnum = null;

	private EEnum modelEntityFlagsEnum = null;

	private EEnum optlistTypeEnum = null;

	private EEnum frameFeatureTypeEnum = null;

	private EEnum geomSequenceTypesEnum = null;

	private EEnum selTypesEnum = null;

	private EEnum solAnalysisTypesEnum = null;

	private EEnum unitTypesEnum = null;

	private EEnum solverModeEnum = null;

	private EEnum materialTypesEnum = null;

	private EEnum solTypesEnum = null;

	private EEnum solseqTypesEnum = null;

	private EEnum sordersTypesEnum = null;

	private EEnum evalEnum = null;

	private EEnum elemTypesEnum = null;

	private EEnum featureStatusEnum = null;

	private EEnum hlTypesEnum = null;

	private EDataType listDataType = null;

	private EDataType meshNativeTypeDataType = null;

	private EDataType modelEntityPropSetDataType = null;

	private EDataType modelEventManagerDataType = null;

	private EDataType nastranEntryDataType = null;

	private EDataType nastranEntryArrayDataType = null;

	private EDataType eClassDataType = null;

	private EDataType stringDataType = null;

	private EDataType vectorDataType = null;

	private EDataType xMeshNativeTypeDataType = null;

	private EDataType iEntityPropertiesDataType = null;

	private EDataType matrixExchTypeDataType = null;

	private EDataType renderLevelDataType = null;

	private EDataType renderWorkPlaneDataType = null;

	private EDataType byteArrayDataType = null;

	private EDataType uriDataType = null;

	private EDataType autoSolverProviderDataType = null;

	private EDataType meshSequenceArrayDataType = null;

	private EDataType modelTypeDataType = null;

	private EDataType intDataType = null;

	private EDataType eAttributeDataType = null;

	private EDataType eObjectDataType = null;

	private EDataType objectDataType = null;

	private EDataType doubleDataType = null;

	private EDataType intArrayDataType = null;

	private EDataType intDblArrayDataType = null;

	private EDataType intTripleArrayDataType = null;

	private EDataType intQuadArrayDataType = null;

	private EDataType doubleArrayDataType = null;

	private EDataType doubleArrayBinaryDataType = null;

	private EDataType doubleDblArrayDataType = null;

	private EDataType doubleDblArrayBinaryDataType = null;

	private EDataType stringDblArrayDataType = null;

	private EDataType doubleTripleArrayDataType = null;

	private EDataType booleanDataType = null;

	private EDataType booleanArrayDataType = null;

	private EDataType booleanObjectDataType = null;

	private EDataType csBitSetDataType = null;

	private EDataType csStyledTextDataType = null;

	private EDataType integerObjectDataType = null;

	private EDataType paramSpecDataType = null;

	private EDataType postDataNativeDataType = null;

	private EDataType postDataNativeArrayDataType = null;

	private EDataType postInitEventHookDataType = null;

	private EDataType propertyDataType = null;

	private EDataType eListDataType = null;

	private EDataType eMapDataType = null;

	/**
	 * Looks up the package registered under this namespace URI and caches its classifier at index
	 * 160. If no package is registered under that URI, getEPackage yields null and the chained
	 * call throws NullPointerException; the field stays null, so the next call tries again.
	 */
	public EClass getMeshFeature()
	{
		// The null check is the only guard. Without locking, two threads may both do the lookup;
		// each stores the same list element, so the field ends up set either way.
		if (meshFeatureClass == null) {
			// The index must match the classifier's position in the registered package's
			// getEClassifiers() list. If the list gains or loses an entry before this position,
			// the cast throws ClassCastException or, worse, returns a different EClass without any
			// error.
			meshFeatureClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(160);
		}
		return meshFeatureClass;
	}

	/**
	 * Feature getters are not cached; each call goes through getMeshFeature() and then indexes
	 * getEStructuralFeatures(). Position 0 must stay the sequence reference.
	 */
	public EReference getMeshFeature_Sequence()
	{
		return (EReference)getMeshFeature().getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 in the MeshFeature feature list; the cast to EReference fails if an attribute is
	 * moved there.
	 */
	public EReference getMeshFeature_ImportedMeshnative()
	{
		return (EReference)getMeshFeature().getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2 is read as an EAttribute, unlike its neighbours at 1 and 3, which are references.
	 * Reordering the features breaks these casts.
	 */
	public EAttribute getMeshFeature_NastranEntries()
	{
		return (EAttribute)getMeshFeature().getEStructuralFeatures().get(2);
	}

	/**
	 * Position 3, the last feature indexed here. A feature list shorter than four entries throws
	 * IndexOutOfBoundsException.
	 */
	public EReference getMeshFeature_DerivedImport()
	{
		return (EReference)getMeshFeature().getEStructuralFeatures().get(3);
	}

	/**
	 * Classifier 161 directly follows MeshFeature at 160; both indices shift together if an entry
	 * is inserted before them.
	 */
	public EClass getMeshFeatureList()
	{
		if (meshFeatureListClass == null) {
			meshFeatureListClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(161);
		}
		return meshFeatureListClass;
	}

	/**
	 * Reads feature 0 of the class cached by getMeshFeatureList().
	 */
	public EReference getMeshFeatureList_Sequence()
	{
		return (EReference)getMeshFeatureList().getEStructuralFeatures().get(0);
	}

	/**
	 * Classifier 145. IntRuleType at 146 sits right after it, so both depend on the same ordering.
	 */
	public EClass getIntRuleList()
	{
		if (intRuleListClass == null) {
			intRuleListClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(145);
		}
		return intRuleListClass;
	}

	public EReference getIntRuleList_Intrules()
	{
		return (EReference)getIntRuleList().getEStructuralFeatures().get(0);
	}

	/**
	 * Classifier 148. No feature getter is defined for this class here, so only its classifier
	 * index matters.
	 */
	public EClass getISelectionFilterCache()
	{
		if (iSelectionFilterCacheClass == null) {
			iSelectionFilterCacheClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(148);
		}
		return iSelectionFilterCacheClass;
	}

	/**
	 * Classifier 152. List at 151 sits just before it.
	 */
	public EClass getLocalSelection()
	{
		if (localSelectionClass == null) {
			localSelectionClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(152);
		}
		return localSelectionClass;
	}

	/**
	 * Feature 0 of LocalSelection, cast to EReference.
	 */
	public EReference getLocalSelection_NamedSelection()
	{
		return (EReference)getLocalSelection().getEStructuralFeatures().get(0);
	}

	/**
	 * Enum getters follow the same lazy pattern but cast to EEnum; an index that lands on a class
	 * or plain data type throws ClassCastException.
	 */
	public EEnum getIntRuleType()
	{
		if (intRuleTypeEnum == null) {
			intRuleTypeEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(146);
		}
		return intRuleTypeEnum;
	}

	/**
	 * Classifier 172, between MeshSequenceArray at 170 and ModelType at 173.
	 */
	public EEnum getMESH_TYPES()
	{
		if (meshTypesEnum == null) {
			meshTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(172);
		}
		return meshTypesEnum;
	}

	/**
	 * Classifier 178, next to ModelEntityPropSet at 177 and ModelEventManager at 180.
	 */
	public EEnum getModelEntityFlags()
	{
		if (modelEntityFlagsEnum == null) {
			modelEntityFlagsEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(178);
		}
		return modelEntityFlagsEnum;
	}

	public EEnum getOPTLIST_TYPE()
	{
		if (optlistTypeEnum == null) {
			optlistTypeEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(197);
		}
		return optlistTypeEnum;
	}

	public EEnum getFrameFeatureType()
	{
		if (frameFeatureTypeEnum == null) {
			frameFeatureTypeEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(82);
		}
		return frameFeatureTypeEnum;
	}

	public EEnum getGEOMSEQUENCE_TYPES()
	{
		if (geomSequenceTypesEnum == null) {
			geomSequenceTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(114);
		}
		return geomSequenceTypesEnum;
	}

	public EEnum getSEL_TYPES()
	{
		if (selTypesEnum == null) {
			selTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(254);
		}
		return selTypesEnum;
	}

	/**
	 * SOL_ANALYSIS_TYPES at 271 and SOL_TYPES at 272 are adjacent; SOLSEQ_TYPES follows at 277.
	 */
	public EEnum getSOL_ANALYSIS_TYPES()
	{
		if (solAnalysisTypesEnum == null) {
			solAnalysisTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(271);
		}
		return solAnalysisTypesEnum;
	}

	public EEnum getUNIT_TYPES()
	{
		if (unitTypesEnum == null) {
			unitTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(302);
		}
		return unitTypesEnum;
	}

	/**
	 * Classifier 324 falls between RenderLevel at 323 and RenderWorkPlane at 325, so data types
	 * and enums are interleaved in the list.
	 */
	public EEnum getSOLVER_MODE()
	{
		if (solverModeEnum == null) {
			solverModeEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(324);
		}
		return solverModeEnum;
	}

	/**
	 * Classifier 327 sits between ByteArray at 326 and URI at 328.
	 */
	public EEnum getMATERIAL_TYPES()
	{
		if (materialTypesEnum == null) {
			materialTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(327);
		}
		return materialTypesEnum;
	}

	public EEnum getSOL_TYPES()
	{
		if (solTypesEnum == null) {
			solTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(272);
		}
		return solTypesEnum;
	}

	public EEnum getSOLSEQ_TYPES()
	{
		if (solseqTypesEnum == null) {
			solseqTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(277);
		}
		return solseqTypesEnum;
	}

	public EEnum getSORDERS_TYPES()
	{
		if (sordersTypesEnum == null) {
			sordersTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(293);
		}
		return sordersTypesEnum;
	}

	public EEnum getEVAL()
	{
		if (evalEnum == null) {
			evalEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(57);
		}
		return evalEnum;
	}

	public EEnum getELEM_TYPES()
	{
		if (elemTypesEnum == null) {
			elemTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(52);
		}
		return elemTypesEnum;
	}

	public EEnum getFEATURE_STATUS()
	{
		if (featureStatusEnum == null) {
			featureStatusEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(68);
		}
		return featureStatusEnum;
	}

	public EEnum getHL_TYPES()
	{
		if (hlTypesEnum == null) {
			hlTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(123);
		}
		return hlTypesEnum;
	}

	/**
	 * Data type getters cast to EDataType. EEnum extends EDataType in Ecore, so an index shift
	 * onto an enum would not fail the cast here; it would silently return the wrong classifier.
	 */
	public EDataType getList()
	{
		if (listDataType == null) {
			listDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(151);
		}
		return listDataType;
	}

	public EDataType getMeshNativeType()
	{
		if (meshNativeTypeDataType == null) {
			meshNativeTypeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(164);
		}
		return meshNativeTypeDataType;
	}

	public EDataType getModelEntityPropSet()
	{
		if (modelEntityPropSetDataType == null) {
			modelEntityPropSetDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(177);
		}
		return modelEntityPropSetDataType;
	}

	public EDataType getModelEventManager()
	{
		if (modelEventManagerDataType == null) {
			modelEventManagerDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(180);
		}
		return modelEventManagerDataType;
	}

	public EDataType getNastranEntry()
	{
		if (nastranEntryDataType == null) {
			nastranEntryDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(188);
		}
		return nastranEntryDataType;
	}

	public EDataType getNastranEntryArray()
	{
		if (nastranEntryArrayDataType == null) {
			nastranEntryArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(189);
		}
		return nastranEntryArrayDataType;
	}

	/**
	 * Classifier 42 is a data type in this package, separate from Ecore's own EClass metaclass.
	 */
	public EDataType getEClass()
	{
		if (eClassDataType == null) {
			eClassDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(42);
		}
		return eClassDataType;
	}

	/**
	 * Classifier 285, looked up in this package rather than taken from Ecore's built-in string
	 * type.
	 */
	public EDataType getString()
	{
		if (stringDataType == null) {
			stringDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(285);
		}
		return stringDataType;
	}

	public EDataType getVector()
	{
		if (vectorDataType == null) {
			vectorDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(304);
		}
		return vectorDataType;
	}

	public EDataType getXMeshNativeType()
	{
		if (xMeshNativeTypeDataType == null) {
			xMeshNativeTypeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(316);
		}
		return xMeshNativeTypeDataType;
	}

	public EDataType getIEntityProperties()
	{
		if (iEntityPropertiesDataType == null) {
			iEntityPropertiesDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(317);
		}
		return iEntityPropertiesDataType;
	}

	public EDataType getMatrixExchType()
	{
		if (matrixExchTypeDataType == null) {
			matrixExchTypeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(322);
		}
		return matrixExchTypeDataType;
	}

	public EDataType getRenderLevel()
	{
		if (renderLevelDataType == null) {
			renderLevelDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(323);
		}
		return renderLevelDataType;
	}

	public EDataType getRenderWorkPlane()
	{
		if (renderWorkPlaneDataType == null) {
			renderWorkPlaneDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(325);
		}
		return renderWorkPlaneDataType;
	}

	public EDataType getByteArray()
	{
		if (byteArrayDataType == null) {
			byteArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(326);
		}
		return byteArrayDataType;
	}

	public EDataType getURI()
	{
		if (uriDataType == null) {
			uriDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(328);
		}
		return uriDataType;
	}

	/**
	 * Classifier 1, the lowest index used in this class.
	 */
	public EDataType getAutoSolverProvider()
	{
		if (autoSolverProviderDataType == null) {
			autoSolverProviderDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(1);
		}
		return autoSolverProviderDataType;
	}

	public EDataType getMeshSequenceArray()
	{
		if (meshSequenceArrayDataType == null) {
			meshSequenceArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(170);
		}
		return meshSequenceArrayDataType;
	}

	public EDataType getModelType()
	{
		if (modelTypeDataType == null) {
			modelTypeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(173);
		}
		return modelTypeDataType;
	}

	/**
	 * IntArray through IntQuadArray at 135 to 138 follow Int at 134 in order, with IntegerObject
	 * at 139.
	 */
	public EDataType getInt()
	{
		if (intDataType == null) {
			intDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(134);
		}
		return intDataType;
	}

	/**
	 * EAttribute at 41 and EClass at 42 are adjacent entries.
	 */
	public EDataType getEAttribute()
	{
		if (eAttributeDataType == null) {
			eAttributeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(41);
		}
		return eAttributeDataType;
	}

	public EDataType getEObject()
	{
		if (eObjectDataType == null) {
			eObjectDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(56);
		}
		return eObjectDataType;
	}

	public EDataType getObject()
	{
		if (objectDataType == null) {
			objectDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(193);
		}
		return objectDataType;
	}

	/**
	 * Double at 33 starts a run that continues through DoubleTripleArray at 39.
	 */
	public EDataType getDouble()
	{
		if (doubleDataType == null) {
			doubleDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(33);
		}
		return doubleDataType;
	}

	public EDataType getIntArray()
	{
		if (intArrayDataType == null) {
			intArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(135);
		}
		return intArrayDataType;
	}

	public EDataType getIntDblArray()
	{
		if (intDblArrayDataType == null) {
			intDblArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(136);
		}
		return intDblArrayDataType;
	}

	public EDataType getIntTripleArray()
	{
		if (intTripleArrayDataType == null) {
			intTripleArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(137);
		}
		return intTripleArrayDataType;
	}

	public EDataType getIntQuadArray()
	{
		if (intQuadArrayDataType == null) {
			intQuadArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(138);
		}
		return intQuadArrayDataType;
	}

	public EDataType getDoubleArray()
	{
		if (doubleArrayDataType == null) {
			doubleArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(34);
		}
		return doubleArrayDataType;
	}

	public EDataType getDoubleArrayBinary()
	{
		if (doubleArrayBinaryDataType == null) {
			doubleArrayBinaryDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(35);
		}
		return doubleArrayBinaryDataType;
	}

	public EDataType getDoubleDblArray()
	{
		if (doubleDblArrayDataType == null) {
			doubleDblArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(36);
		}
		return doubleDblArrayDataType;
	}

	public EDataType getDoubleDblArrayBinary()
	{
		if (doubleDblArrayBinaryDataType == null) {
			doubleDblArrayBinaryDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(37);
		}
		return doubleDblArrayBinaryDataType;
	}

	public EDataType getStringDblArray()
	{
		if (stringDblArrayDataType == null) {
			stringDblArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(38);
		}
		return stringDblArrayDataType;
	}

	public EDataType getDoubleTripleArray()
	{
		if (doubleTripleArrayDataType == null) {
			doubleTripleArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(39);
		}
		return doubleTripleArrayDataType;
	}

	/**
	 * Boolean, BooleanArray and BooleanObject occupy 5, 6 and 7.
	 */
	public EDataType getBoolean()
	{
		if (booleanDataType == null) {
			booleanDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(5);
		}
		return booleanDataType;
	}

	public EDataType getBooleanArray()
	{
		if (booleanArrayDataType == null) {
			booleanArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(6);
		}
		return booleanArrayDataType;
	}

	public EDataType getBooleanObject()
	{
		if (booleanObjectDataType == null) {
			booleanObjectDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(7);
		}
		return booleanObjectDataType;
	}

	/**
	 * CsBitSet at 29 and CsStyledText at 30 are adjacent.
	 */
	public EDataType getCsBitSet()
	{
		if (csBitSetDataType == null) {
			csBitSetDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(29);
		}
		return csBitSetDataType;
	}

	public EDataType getCsStyledText()
	{
		if (csStyledTextDataType == null) {
			csStyledTextDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(30);
		}
		return csStyledTextDataType;
	}

	public EDataType getIntegerObject()
	{
		if (integerObjectDataType == null) {
			integerObjectDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(139);
		}
		return integerObjectDataType;
	}

	public EDataType getParamSpec()
	{
		if (paramSpecDataType == null) {
			paramSpecDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(206);
		}
		return paramSpecDataType;
	}

	/**
	 * PostDataNative, PostDataNativeArray and PostInitEventHook occupy 210 to 212.
	 */
	public EDataType getPostDataNative()
	{
		if (postDataNativeDataType == null) {
			postDataNativeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(210);
		}
		return postDataNativeDataType;
	}

	public EDataType getPostDataNativeArray()
	{
		if (postDataNativeArrayDataType == null) {
			postDataNativeArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(211);
		}
		return postDataNativeArrayDataType;
	}

	public EDataType getPostInitEventHook()
	{
		if (postInitEventHookDataType == null) {
			postInitEventHookDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(212);
		}
		return postInitEventHookDataType;
	}

	public EDataType getProperty()
	{
		if (propertyDataType == null) {
			propertyDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(216);
		}
		return propertyDataType;
	}

	/**
	 * EList at 53 and EMap at 54 are adjacent, with EObject at 56.
	 */
	public EDataType getEList()
	{
		if (eListDataType == null) {
			eListDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(53);
		}
		return eListDataType;
	}

	public EDataType getEMap()
	{
		if (eMapDataType == null) {
			eMapDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(54);
		}
		return eMapDataType;
	}

	/**
	 * Classifier 97. Its one feature getter below reads position 0 as an EAttribute.
	 */
	public EClass getGeomNative()
	{
		if (geomNativeClass == null) {
			geomNativeClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(97);
		}
		return geomNativeClass;
	}

	/**
	 * Not cached; each call re-reads feature 0 of GeomNative.
	 */
	public EAttribute getGeomNative_Geom()
	{
		return (EAttribute)getGeomNative().getEStructuralFeatures().get(0);
	}

	/**
	 * Classifier 99. No feature getter is defined for it here.
	 */
	public EClass getGeomManagerNative()
	{
		if (geomManagerNativeClass == null) {
			geomManagerNativeClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(99);
		}
		return geomManagerNativeClass;
	}

}
