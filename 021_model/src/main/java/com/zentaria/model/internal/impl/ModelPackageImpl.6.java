package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

// Lazily cached accessors for the EMF classes, data types and their structural features,
// covering results, probes, properties, render draw, file resources, coordinate systems,
// datasets, coefficients and materials.
public class ModelPackageImpl extends EPackageImpl implements ModelPackage
{
  /**
   * Each cache field holds null until its getter first runs. The getter then fills it from the
   * registered package and never clears it. Nothing else in this class writes these fields.
   */
  private EClass savePointSelectionList = null;

  private EClass savePointView = null;

  private EClass savePointViewList = null;

  private EClass results = null;

  private EClass primitiveModelEntity = null;

  private EClass probeFeature = null;

  private EClass probeFeatureList = null;

  private EClass propFeature = null;

  private EClass propFeatureEntry = null;

  private EClass propFeatureWithImpl = null;

  private EClass propFeatureList = null;

  private EClass propValue = null;

  private EClass propValueEntry = null;

  private EClass renderDrawArrayNative = null;

  private EClass renderDrawNative = null;

  private EClass renderDrawNativeEntry = null;

  private EClass reportFeature = null;

  private EClass reportFeatureList = null;

  private EClass fieldList = null;

  private EClass fileResource = null;

  private EClass fileResourceEntry = null;

  private EClass fileResourceList = null;

  private EClass constrList = null;

  private EClass coordsysList = null;

  private EClass coordsys = null;

  private EClass cpl = null;

  private EClass cplList = null;

  private EClass datasetFeature = null;

  private EClass datasetFeatureList = null;

  private EClass coeffList = null;

  private EClass material = null;

  private EClass materialEntry = null;

  private EClass materialList = null;

  private EDataType renderDataEventManager = null;

  private EDataType renderDraw = null;

  private EDataType renderDrawArray = null;

  private EDataType selectionFilter = null;

  private EDataType solutionNativeType = null;

  public EClass getSavePointSelectionList()
  {
    // The check-then-assign is not synchronized. Two threads may both see null and both run the
    // lookup, and each stores whatever the list holds at that index. If no package is registered
    // under the URI, getEPackage gives null and the chained call throws NullPointerException. In
    // that case nothing is cached, so the next call tries the lookup again.
    if (savePointSelectionList == null) {
      // The classifier is picked by its position in the eClassifiers list of the package
      // registered under this namespace URI, not by its name. If that package's classifier order
      // changes, this index must change too, or the getter returns some other classifier. If the
      // element there is not an EClass, the cast throws ClassCastException.
      savePointSelectionList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(251);
    }
    return savePointSelectionList;
  }

  public EClass getSavePointView()
  {
    if (savePointView == null) {
      savePointView = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(252);
    }
    return savePointView;
  }

  public EClass getSavePointViewList()
  {
    if (savePointViewList == null) {
      savePointViewList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(253);
    }
    return savePointViewList;
  }

  public EClass getResults()
  {
    if (results == null) {
      // Results sits at position 240. Its twelve declared features are read below at indexes 0
      // through 11.
      results = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(240);
    }
    return results;
  }

  public EReference getResults_Dataset()
  {
    // Feature accessors are not cached and look the feature up again on every call. The index
    // counts only the features declared on this class, because getEStructuralFeatures leaves out
    // inherited ones. So index 0 is the first feature Results itself declares. Any index beyond
    // the list size throws IndexOutOfBoundsException.
    return (EReference) getResults().getEStructuralFeatures().get(0);
  }

  public EReference getResults_Feature()
  {
    return (EReference) getResults().getEStructuralFeatures().get(1);
  }

  public EReference getResults_Model()
  {
    return (EReference) getResults().getEStructuralFeatures().get(2);
  }

  public EReference getResults_Export()
  {
    return (EReference) getResults().getEStructuralFeatures().get(3);
  }

  public EReference getResults_Numerical()
  {
    return (EReference) getResults().getEStructuralFeatures().get(4);
  }

  public EReference getResults_Report()
  {
    return (EReference) getResults().getEStructuralFeatures().get(5);
  }

  public EReference getResults_Table()
  {
    return (EReference) getResults().getEStructuralFeatures().get(6);
  }

  /**
   * Indexes 7 to 9 and 11 are cast to EAttribute, while the indexes around them are cast to
   * EReference. The declared kind at each position must match the cast, or it fails at runtime.
   */
  public EAttribute getResults_Windowtags()
  {
    return (EAttribute) getResults().getEStructuralFeatures().get(7);
  }

  public EAttribute getResults_Windowtitles()
  {
    return (EAttribute) getResults().getEStructuralFeatures().get(8);
  }

  public EAttribute getResults_Colortablesloaded()
  {
    return (EAttribute) getResults().getEStructuralFeatures().get(9);
  }

  public EReference getResults_Colortables()
  {
    return (EReference) getResults().getEStructuralFeatures().get(10);
  }

  public EAttribute getResults_AutoStyleUpdates()
  {
    return (EAttribute) getResults().getEStructuralFeatures().get(11);
  }

  public EClass getPrimitiveModelEntity()
  {
    if (primitiveModelEntity == null) {
      // Its features are read at indexes 0 to 3. The first is an attribute and the rest are
      // references.
      primitiveModelEntity = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(213);
    }
    return primitiveModelEntity;
  }

  public EAttribute getPrimitiveModelEntity_Tag()
  {
    return (EAttribute) getPrimitiveModelEntity().getEStructuralFeatures().get(0);
  }

  public EReference getPrimitiveModelEntity_EventAdapters()
  {
    return (EReference) getPrimitiveModelEntity().getEStructuralFeatures().get(1);
  }

  public EReference getPrimitiveModelEntity_HandlesAdapters()
  {
    return (EReference) getPrimitiveModelEntity().getEStructuralFeatures().get(2);
  }

  public EReference getPrimitiveModelEntity_ClientEventAdapters()
  {
    return (EReference) getPrimitiveModelEntity().getEStructuralFeatures().get(3);
  }

  public EClass getProbeFeature()
  {
    if (probeFeature == null) {
      probeFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(214);
    }
    return probeFeature;
  }

  public EClass getProbeFeatureList()
  {
    if (probeFeatureList == null) {
      probeFeatureList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(215);
    }
    return probeFeatureList;
  }

  public EClass getPropFeature()
  {
    if (propFeature == null) {
      // Its seven declared features are read at indexes 0 to 6, with references and attributes
      // mixed. Each cast below must match the kind declared at that index.
      propFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(217);
    }
    return propFeature;
  }

  public EReference getPropFeature_Properties()
  {
    return (EReference) getPropFeature().getEStructuralFeatures().get(0);
  }

  public EAttribute getPropFeature_OperationID()
  {
    return (EAttribute) getPropFeature().getEStructuralFeatures().get(1);
  }

  public EAttribute getPropFeature_Operation()
  {
    return (EAttribute) getPropFeature().getEStructuralFeatures().get(2);
  }

  public EReference getPropFeature_Feature()
  {
    return (EReference) getPropFeature().getEStructuralFeatures().get(3);
  }

  public EAttribute getPropFeature_Key()
  {
    return (EAttribute) getPropFeature().getEStructuralFeatures().get(4);
  }

  public EAttribute getPropFeature_EventHooks()
  {
    return (EAttribute) getPropFeature().getEStructuralFeatures().get(5);
  }

  public EAttribute getPropFeature_Valid()
  {
    return (EAttribute) getPropFeature().getEStructuralFeatures().get(6);
  }

  public EClass getPropFeatureEntry()
  {
    if (propFeatureEntry == null) {
      // The entry classes here and for PropValue, RenderDrawNative, FileResource and Material each
      // have Key at index 0 and Value at index 1.
      propFeatureEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(218);
    }
    return propFeatureEntry;
  }

  public EAttribute getPropFeatureEntry_Key()
  {
    return (EAttribute) getPropFeatureEntry().getEStructuralFeatures().get(0);
  }

  public EReference getPropFeatureEntry_Value()
  {
    return (EReference) getPropFeatureEntry().getEStructuralFeatures().get(1);
  }

  public EClass getPropFeatureWithImpl()
  {
    if (propFeatureWithImpl == null) {
      propFeatureWithImpl = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(219);
    }
    return propFeatureWithImpl;
  }

  public EReference getPropFeatureWithImpl_Impl()
  {
    // Only index 0 is read, so only the first declared feature of this class is reachable through
    // this interface.
    return (EReference) getPropFeatureWithImpl().getEStructuralFeatures().get(0);
  }

  public EClass getPropFeatureList()
  {
    if (propFeatureList == null) {
      propFeatureList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(220);
    }
    return propFeatureList;
  }

  public EReference getPropFeatureList_Features()
  {
    // Features and Feature are two separate references at indexes 0 and 1. They are not one
    // feature read twice.
    return (EReference) getPropFeatureList().getEStructuralFeatures().get(0);
  }

  public EReference getPropFeatureList_Feature()
  {
    return (EReference) getPropFeatureList().getEStructuralFeatures().get(1);
  }

  public EClass getPropValue()
  {
    if (propValue == null) {
      propValue = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(221);
    }
    return propValue;
  }

  /**
   * PropValue accessors start at index 1 here. Index 0 is read by getPropValue_Property further
   * down, so the order of the methods in this file does not follow the feature order.
   */
  public EAttribute getPropValue_Value()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(1);
  }

  public EAttribute getPropValue_ValueArray()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(2);
  }

  public EReference getPropValue_Selection()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(3);
  }

  public EReference getPropValue_AttributeReference()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(4);
  }

  public EReference getPropValue_Reference()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(5);
  }

  public EReference getPropValue_ReferenceArray()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(6);
  }

  public EReference getPropValue_ReferenceContainerList()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(7);
  }

  public EAttribute getPropValue_Valid()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(8);
  }

  public EReference getPropValue_AttributeRefContainer()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(9);
  }

  public EAttribute getPropValue_IntValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(10);
  }

  public EAttribute getPropValue_DoubleValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(11);
  }

  public EAttribute getPropValue_DoubleArrayValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(12);
  }

  public EAttribute getPropValue_IntArrayValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(13);
  }

  public EAttribute getPropValue_DoubleMatrixValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(14);
  }

  public EAttribute getPropValue_CompositeIndex()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(15);
  }

  public EAttribute getPropValue_ArrayErrorValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(16);
  }

  public EAttribute getPropValue_MatrixErrorValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(17);
  }

  public EAttribute getPropValue_UnitErrorValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(18);
  }

  public EClass getPropValueEntry()
  {
    if (propValueEntry == null) {
      propValueEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(222);
    }
    return propValueEntry;
  }

  public EAttribute getPropValueEntry_Key()
  {
    return (EAttribute) getPropValueEntry().getEStructuralFeatures().get(0);
  }

  public EReference getPropValueEntry_Value()
  {
    return (EReference) getPropValueEntry().getEStructuralFeatures().get(1);
  }

  /**
   * This entry has a third declared feature at index 2, beyond the usual Key and Value pair.
   */
  public EReference getPropValueEntry_Feature()
  {
    return (EReference) getPropValueEntry().getEStructuralFeatures().get(2);
  }

  public EClass getRenderDrawArrayNative()
  {
    if (renderDrawArrayNative == null) {
      renderDrawArrayNative = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(226);
    }
    return renderDrawArrayNative;
  }

  public EReference getRenderDrawArrayNative_Objects()
  {
    return (EReference) getRenderDrawArrayNative().getEStructuralFeatures().get(0);
  }

  public EClass getRenderDrawNative()
  {
    if (renderDrawNative == null) {
      renderDrawNative = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(227);
    }
    return renderDrawNative;
  }

  public EAttribute getRenderDrawNative_RenderDraw()
  {
    return (EAttribute) getRenderDrawNative().getEStructuralFeatures().get(0);
  }

  public EClass getRenderDrawNativeEntry()
  {
    if (renderDrawNativeEntry == null) {
      renderDrawNativeEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(228);
    }
    return renderDrawNativeEntry;
  }

  public EAttribute getRenderDrawNativeEntry_Key()
  {
    return (EAttribute) getRenderDrawNativeEntry().getEStructuralFeatures().get(0);
  }

  public EReference getRenderDrawNativeEntry_Value()
  {
    return (EReference) getRenderDrawNativeEntry().getEStructuralFeatures().get(1);
  }

  public EClass getReportFeature()
  {
    if (reportFeature == null) {
      reportFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(235);
    }
    return reportFeature;
  }

  public EClass getReportFeatureList()
  {
    if (reportFeatureList == null) {
      reportFeatureList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(236);
    }
    return reportFeatureList;
  }

  public EReference getReportFeatureList_PostList()
  {
    return (EReference) getReportFeatureList().getEStructuralFeatures().get(0);
  }

  /**
   * Data types live in the same eClassifiers list as the classes, so this index shares its
   * numbering with them. The cast is to EDataType, so the element at 223 must be a data type and
   * not a class.
   */
  public EDataType getRenderDataEventManager()
  {
    if (renderDataEventManager == null) {
      renderDataEventManager = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(223);
    }
    return renderDataEventManager;
  }

  public EDataType getRenderDraw()
  {
    if (renderDraw == null) {
      renderDraw = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(224);
    }
    return renderDraw;
  }

  public EDataType getRenderDrawArray()
  {
    if (renderDrawArray == null) {
      renderDrawArray = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(225);
    }
    return renderDrawArray;
  }

  public EDataType getSelectionFilter()
  {
    if (selectionFilter == null) {
      // Index 260 lies outside the 213 to 253 range used by the neighbouring results and property
      // classifiers. It is still a position in the same list.
      selectionFilter = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(260);
    }
    return selectionFilter;
  }

  public EDataType getSolutionNativeType()
  {
    if (solutionNativeType == null) {
      // Index 283 is the highest position this class reads, so the registered package must hold at
      // least 284 classifiers.
      solutionNativeType = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(283);
    }
    return solutionNativeType;
  }

  /**
   * This reads the first declared feature of PropValue. It sits apart from the other PropValue
   * accessors, which use indexes 1 through 18.
   */
  public EAttribute getPropValue_Property()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(0);
  }

  public EClass getFieldList()
  {
    if (fieldList == null) {
      // Lookups here use low indexes (71 to 74, 24 to 32, 15, 153 to 155), taken from the same
      // package list as the results classifiers.
      fieldList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(71);
    }
    return fieldList;
  }

  public EReference getFieldList_Fields()
  {
    return (EReference) getFieldList().getEStructuralFeatures().get(0);
  }

  public EClass getFileResource()
  {
    if (fileResource == null) {
      fileResource = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(72);
    }
    return fileResource;
  }

  public EAttribute getFileResource_Resource()
  {
    return (EAttribute) getFileResource().getEStructuralFeatures().get(0);
  }

  public EAttribute getFileResource_Archive()
  {
    return (EAttribute) getFileResource().getEStructuralFeatures().get(1);
  }

  public EClass getFileResourceEntry()
  {
    if (fileResourceEntry == null) {
      fileResourceEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(73);
    }
    return fileResourceEntry;
  }

  public EAttribute getFileResourceEntry_Key()
  {
    return (EAttribute) getFileResourceEntry().getEStructuralFeatures().get(0);
  }

  public EReference getFileResourceEntry_Value()
  {
    return (EReference) getFileResourceEntry().getEStructuralFeatures().get(1);
  }

  public EClass getFileResourceList()
  {
    if (fileResourceList == null) {
      fileResourceList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(74);
    }
    return fileResourceList;
  }

  public EReference getFileResourceList_Objects()
  {
    return (EReference) getFileResourceList().getEStructuralFeatures().get(0);
  }

  public EClass getConstrList()
  {
    if (constrList == null) {
      constrList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(24);
    }
    return constrList;
  }

  public EReference getConstrList_Constraints()
  {
    return (EReference) getConstrList().getEStructuralFeatures().get(0);
  }

  public EClass getCoordsysList()
  {
    if (coordsysList == null) {
      coordsysList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(25);
    }
    return coordsysList;
  }

  public EClass getCoordsys()
  {
    if (coordsys == null) {
      coordsys = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(26);
    }
    return coordsys;
  }

  public EReference getCoordsys_Geom()
  {
    return (EReference) getCoordsys().getEStructuralFeatures().get(0);
  }

  /**
   * Dimension comes second, after the Geom reference at index 0.
   */
  public EAttribute getCoordsys_Dimension()
  {
    return (EAttribute) getCoordsys().getEStructuralFeatures().get(1);
  }

  public EClass getCpl()
  {
    if (cpl == null) {
      cpl = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(27);
    }
    return cpl;
  }

  public EAttribute getCpl_Type()
  {
    return (EAttribute) getCpl().getEStructuralFeatures().get(0);
  }

  public EClass getCplList()
  {
    if (cplList == null) {
      cplList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(28);
    }
    return cplList;
  }

  public EClass getDatasetFeature()
  {
    if (datasetFeature == null) {
      datasetFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(31);
    }
    return datasetFeature;
  }

  public EAttribute getDatasetFeature_ShowSelection()
  {
    return (EAttribute) getDatasetFeature().getEStructuralFeatures().get(0);
  }

  public EClass getDatasetFeatureList()
  {
    if (datasetFeatureList == null) {
      datasetFeatureList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(32);
    }
    return datasetFeatureList;
  }

  public EReference getDatasetFeatureList_PostList()
  {
    return (EReference) getDatasetFeatureList().getEStructuralFeatures().get(0);
  }

  public EClass getCoeffList()
  {
    if (coeffList == null) {
      coeffList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(15);
    }
    return coeffList;
  }

  public EReference getCoeffList_Coeffs()
  {
    return (EReference) getCoeffList().getEStructuralFeatures().get(0);
  }

  public EClass getMaterial()
  {
    if (material == null) {
      material = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(153);
    }
    return material;
  }

  /**
   * Material accessors start at index 2. Indexes 0 and 1 are the Info and Materialmodel
   * references, whose getters appear after getMaterialEntry_Value.
   */
  public EAttribute getMaterial_Touched()
  {
    return (EAttribute) getMaterial().getEStructuralFeatures().get(2);
  }

  public EAttribute getMaterial_EventType()
  {
    return (EAttribute) getMaterial().getEStructuralFeatures().get(3);
  }

  public EAttribute getMaterial_Identifier()
  {
    return (EAttribute) getMaterial().getEStructuralFeatures().get(4);
  }

  public EAttribute getMaterial_TmpProp()
  {
    return (EAttribute) getMaterial().getEStructuralFeatures().get(5);
  }

  public EAttribute getMaterial_MaterialType()
  {
    return (EAttribute) getMaterial().getEStructuralFeatures().get(6);
  }

  public EClass getMaterialEntry()
  {
    if (materialEntry == null) {
      materialEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(154);
    }
    return materialEntry;
  }

  public EAttribute getMaterialEntry_Key()
  {
    return (EAttribute) getMaterialEntry().getEStructuralFeatures().get(0);
  }

  public EReference getMaterialEntry_Value()
  {
    return (EReference) getMaterialEntry().getEStructuralFeatures().get(1);
  }

  /**
   * This reads index 0 of Material, the feature that comes before Touched at index 2.
   */
  public EReference getMaterial_Info()
  {
    return (EReference) getMaterial().getEStructuralFeatures().get(0);
  }

  public EReference getMaterial_Materialmodel()
  {
    return (EReference) getMaterial().getEStructuralFeatures().get(1);
  }

  public EClass getMaterialList()
  {
    if (materialList == null) {
      materialList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(155);
    }
    return materialList;
  }

  public EReference getMaterialList_Materials()
  {
    return (EReference) getMaterialList().getEStructuralFeatures().get(0);
  }

  /**
   * MaterialList has four declared features read here, at indexes 0 to 3. Only the first is a
   * reference.
   */
  public EAttribute getMaterialList_CurrentModel()
  {
    return (EAttribute) getMaterialList().getEStructuralFeatures().get(1);
  }

  public EAttribute getMaterialList_Touched()
  {
    return (EAttribute) getMaterialList().getEStructuralFeatures().get(2);
  }

  public EAttribute getMaterialList_Valid()
  {
    return (EAttribute) getMaterialList().getEStructuralFeatures().get(3);
  }
}
