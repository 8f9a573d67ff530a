package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

// Lazily loaded EClass accessors and their feature accessors for geometry, frame, selection,
// shape, solver, parameter, result and save point types.
public class ModelPackageImpl extends EPackageImpl implements ModelPackage {
   /**
    * Each field caches one EClass after its first lookup. Null means it has not been looked up
    * yet. The class is never cleared, so the first value found stays for the life of this object.
    */
   private EClass geomFeature = null;
   private EClass geomFeatureList = null;
   private EClass geomInfoBase = null;
   private EClass geomList = null;
   private EClass frameFeatureList = null;
   private EClass selectionEntity = null;
   private EClass selectionFeature = null;
   private EClass selectionFeatureEntry = null;
   private EClass selectionGroup = null;
   private EClass selectionList = null;
   private EClass selectionPropFeature = null;
   private EClass selectionPropFeatureList = null;
   private EClass shapeFeatureList = null;
   private EClass solverFeature = null;
   private EClass solverFeatureList = null;
   private EClass solverProblemFeature = null;
   private EClass solverProblemFeatureList = null;
   private EClass solverSequenceList = null;
   private EClass paramValue = null;
   private EClass paramValueEntry = null;
   private EClass resultBaseFeature = null;
   private EClass resultFeature = null;
   private EClass resultFeatureList = null;
   private EClass savePoint = null;
   private EClass savePointData = null;
   private EClass savePointDataEntry = null;
   private EClass savePointDataList = null;
   private EClass savePointGeom = null;
   private EClass savePointGeomEntry = null;
   private EClass savePointGeomList = null;
   private EClass savePointHideGeomList = null;
   private EClass savePointHideGeom = null;
   private EClass savePointSelection = null;

   /**
    * The first call reads the global package registry; later calls return the cached field. The
    * check and the assignment are not synchronized, so two threads calling at once may each do the
    * lookup and each write the field.
    */
   public EClass getGeomFeature() {
      if (this.geomFeature == null) {
         // The classifier is found by its position in the registered package's classifier list,
         // not by name. If a classifier is inserted, removed or reordered in the model, every
         // index in this class must move with it, or the cast fails or the wrong class is returned
         // silently. If no package is registered under this namespace URI, getEPackage returns
         // null and this line throws NullPointerException.
         this.geomFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(92);
      }
      return this.geomFeature;
   }

   /**
    * getEStructuralFeatures holds only the features declared on this class itself, not inherited
    * ones, so index 5 counts from this class's own first feature. The getters below do not run in
    * index order: Geom is 5, ExtraAssocIDs is 4, Id is 6. Check each index against the model, not
    * against its neighbour in this file.
    */
   public EReference getGeomFeature_Geom() {
      return (EReference)this.getGeomFeature().getEStructuralFeatures().get(5);
   }

   /**
    * The cast assumes the feature at this index is an attribute. If the model places a reference
    * here, the call throws ClassCastException rather than returning null.
    */
   public EAttribute getGeomFeature_ExtraAssocIDs() {
      return (EAttribute)this.getGeomFeature().getEStructuralFeatures().get(4);
   }

   public EAttribute getGeomFeature_Id() {
      return (EAttribute)this.getGeomFeature().getEStructuralFeatures().get(6);
   }

   public EReference getGeomFeature_Sequence() {
      return (EReference)this.getGeomFeature().getEStructuralFeatures().get(8);
   }

   public EReference getGeomFeature_ObjSelection() {
      return (EReference)this.getGeomFeature().getEStructuralFeatures().get(9);
   }

   public EAttribute getGeomFeature_AssocConfig() {
      // Indices 0 to 3 come after 4 to 9 in this file. Together the ten getters cover positions 0
      // to 9 exactly once. Any new feature on this class shifts the indices of those after it.
      return (EAttribute)this.getGeomFeature().getEStructuralFeatures().get(0);
   }

   public EAttribute getGeomFeature_Building() {
      return (EAttribute)this.getGeomFeature().getEStructuralFeatures().get(1);
   }

   public EAttribute getGeomFeature_CacheTag() {
      return (EAttribute)this.getGeomFeature().getEStructuralFeatures().get(2);
   }

   public EReference getGeomFeature_DefeatureSelection() {
      return (EReference)this.getGeomFeature().getEStructuralFeatures().get(3);
   }

   public EReference getGeomFeature_ImportedGeom() {
      return (EReference)this.getGeomFeature().getEStructuralFeatures().get(7);
   }

   /**
    * Classifier 93 comes directly after GeomFeature at 92. Nothing here checks that the two stay
    * adjacent; each index must be kept right on its own.
    */
   public EClass getGeomFeatureList() {
      if (this.geomFeatureList == null) {
         this.geomFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(93);
      }
      return this.geomFeatureList;
   }

   public EReference getGeomFeatureList_Sequence() {
      return (EReference)this.getGeomFeatureList().getEStructuralFeatures().get(0);
   }

   /**
    * GeomInfoBase uses classifier 94. Its 28 feature getters below use indices 0 to 27 in file
    * order, so an added feature appears as a new index at the end only if the model adds it last.
    */
   public EClass getGeomInfoBase() {
      if (this.geomInfoBase == null) {
         this.geomInfoBase = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(94);
      }
      return this.geomInfoBase;
   }

   /**
    * Every GeomInfoBase getter casts to EAttribute. A reference placed among these features would
    * make the getter at that index throw ClassCastException.
    */
   public EAttribute getGeomInfoBase_BBox() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(0);
   }

   public EAttribute getGeomInfoBase_BndUpDown() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(1);
   }

   public EAttribute getGeomInfoBase_EdgeInfo() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(2);
   }

   public EAttribute getGeomInfoBase_EdgStartEnd() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(3);
   }

   public EAttribute getGeomInfoBase_Es() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(4);
   }

   public EAttribute getGeomInfoBase_FaceInfo() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(5);
   }

   public EAttribute getGeomInfoBase_Fs() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(6);
   }

   public EAttribute getGeomInfoBase_GAdj() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(7);
   }

   public EAttribute getGeomInfoBase_NumEntities() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(8);
   }

   public EAttribute getGeomInfoBase_PEdg() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(9);
   }

   public EAttribute getGeomInfoBase_PVtx() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(10);
   }

   public EAttribute getGeomInfoBase_SDInfo() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(11);
   }

   public EAttribute getGeomInfoBase_SpaceDim() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(12);
   }

   public EAttribute getGeomInfoBase_VertexInfo() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(13);
   }

   public EAttribute getGeomInfoBase_VtxDom() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(14);
   }

   public EAttribute getGeomInfoBase_VtxInfo() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(15);
   }

   public EAttribute getGeomInfoBase_VtxCoord() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(16);
   }

   /**
    * Indices 17 to 27 follow the same rule as 0 to 16: one feature per position, with no gaps.
    */
   public EAttribute getGeomInfoBase_GeomType() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(17);
   }

   public EAttribute getGeomInfoBase_Existing() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(18);
   }

   public EAttribute getGeomInfoBase_Cad() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(19);
   }

   public EAttribute getGeomInfoBase_EdgLength() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(20);
   }

   public EAttribute getGeomInfoBase_GeomTol() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(21);
   }

   public EAttribute getGeomInfoBase_GeomScale() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(22);
   }

   public EAttribute getGeomInfoBase_EdgLinear() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(23);
   }

   public EAttribute getGeomInfoBase_ElemRenderData() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(24);
   }

   public EAttribute getGeomInfoBase_VtxRenderData() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(25);
   }

   public EAttribute getGeomInfoBase_FacLinear() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(26);
   }

   public EAttribute getGeomInfoBase_VoidsLabeled() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(27);
   }

   /**
    * Classifier 95 is not fetched here; GeomList skips over it to 96.
    */
   public EClass getGeomList() {
      if (this.geomList == null) {
         this.geomList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(96);
      }
      return this.geomList;
   }

   public EReference getGeomList_Geoms() {
      return (EReference)this.getGeomList().getEStructuralFeatures().get(0);
   }

   /**
    * FrameFeatureList is at 81, well before the geometry classifiers. The fields are grouped by
    * topic, not by classifier index.
    */
   public EClass getFrameFeatureList() {
      if (this.frameFeatureList == null) {
         this.frameFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(81);
      }
      return this.frameFeatureList;
   }

   public EReference getFrameFeatureList_Features() {
      return (EReference)this.getFrameFeatureList().getEStructuralFeatures().get(0);
   }

   /**
    * The selection classifiers run from 257 to 264, with 260 not fetched in this class.
    */
   public EClass getSelectionEntity() {
      if (this.selectionEntity == null) {
         this.selectionEntity = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(257);
      }
      return this.selectionEntity;
   }

   public EReference getSelectionEntity_Selection() {
      return (EReference)this.getSelectionEntity().getEStructuralFeatures().get(0);
   }

   /**
    * Overrides, Overridden and Contributes are attributes at 1 to 3, after the Selection reference
    * at 0.
    */
   public EAttribute getSelectionEntity_Overrides() {
      return (EAttribute)this.getSelectionEntity().getEStructuralFeatures().get(1);
   }

   public EAttribute getSelectionEntity_Overridden() {
      return (EAttribute)this.getSelectionEntity().getEStructuralFeatures().get(2);
   }

   public EAttribute getSelectionEntity_Contributes() {
      return (EAttribute)this.getSelectionEntity().getEStructuralFeatures().get(3);
   }

   /**
    * SelectionFeature has three features: two attributes at 0 and 1 and a reference at 2.
    */
   public EClass getSelectionFeature() {
      if (this.selectionFeature == null) {
         this.selectionFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(258);
      }
      return this.selectionFeature;
   }

   public EAttribute getSelectionFeature_EntityDim() {
      return (EAttribute)this.getSelectionFeature().getEStructuralFeatures().get(0);
   }

   public EAttribute getSelectionFeature_OutputDim() {
      return (EAttribute)this.getSelectionFeature().getEStructuralFeatures().get(1);
   }

   public EReference getSelectionFeature_OrigGeomSelection() {
      return (EReference)this.getSelectionFeature().getEStructuralFeatures().get(2);
   }

   /**
    * Entry classes here (SelectionFeatureEntry, ParamValueEntry, SavePointDataEntry,
    * SavePointGeomEntry) all share one layout: Key is an attribute at 0 and Value is a reference
    * at 1. Changing that order in one entry class breaks only its own getters.
    */
   public EClass getSelectionFeatureEntry() {
      if (this.selectionFeatureEntry == null) {
         this.selectionFeatureEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(259);
      }
      return this.selectionFeatureEntry;
   }

   public EAttribute getSelectionFeatureEntry_Key() {
      return (EAttribute)this.getSelectionFeatureEntry().getEStructuralFeatures().get(0);
   }

   public EReference getSelectionFeatureEntry_Value() {
      return (EReference)this.getSelectionFeatureEntry().getEStructuralFeatures().get(1);
   }

   public EClass getSelectionGroup() {
      if (this.selectionGroup == null) {
         this.selectionGroup = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(261);
      }
      return this.selectionGroup;
   }

   public EAttribute getSelectionGroup_Name() {
      return (EAttribute)this.getSelectionGroup().getEStructuralFeatures().get(0);
   }

   public EReference getSelectionGroup_Geom() {
      return (EReference)this.getSelectionGroup().getEStructuralFeatures().get(1);
   }

   public EAttribute getSelectionGroup_Entities() {
      return (EAttribute)this.getSelectionGroup().getEStructuralFeatures().get(2);
   }

   public EClass getSelectionList() {
      if (this.selectionList == null) {
         this.selectionList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(262);
      }
      return this.selectionList;
   }

   public EReference getSelectionList_Selections() {
      return (EReference)this.getSelectionList().getEStructuralFeatures().get(0);
   }

   /**
    * SelectionPropFeature and SelectionPropFeatureList expose only the class; no feature getters
    * are shown for them.
    */
   public EClass getSelectionPropFeature() {
      if (this.selectionPropFeature == null) {
         this.selectionPropFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(263);
      }
      return this.selectionPropFeature;
   }

   /**
    * Classifier 264 follows SelectionPropFeature at 263.
    */
   public EClass getSelectionPropFeatureList() {
      if (this.selectionPropFeatureList == null) {
         this.selectionPropFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(264);
      }
      return this.selectionPropFeatureList;
   }

   public EClass getShapeFeatureList() {
      if (this.shapeFeatureList == null) {
         this.shapeFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(269);
      }
      return this.shapeFeatureList;
   }

   public EReference getShapeFeatureList_Features() {
      return (EReference)this.getShapeFeatureList().getEStructuralFeatures().get(0);
   }

   /**
    * The solver classifiers use 273 to 276 and 280; 277 to 279 are not fetched here.
    */
   public EClass getSolverFeature() {
      if (this.solverFeature == null) {
         this.solverFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(273);
      }
      return this.solverFeature;
   }

   public EAttribute getSolverFeature_Status() {
      return (EAttribute)this.getSolverFeature().getEStructuralFeatures().get(0);
   }

   public EReference getSolverFeature_XmeshNative() {
      return (EReference)this.getSolverFeature().getEStructuralFeatures().get(1);
   }

   public EClass getSolverFeatureList() {
      if (this.solverFeatureList == null) {
         this.solverFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(274);
      }
      return this.solverFeatureList;
   }

   public EReference getSolverFeatureList_Sequence() {
      return (EReference)this.getSolverFeatureList().getEStructuralFeatures().get(0);
   }

   public EClass getSolverProblemFeature() {
      if (this.solverProblemFeature == null) {
         this.solverProblemFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(275);
      }
      return this.solverProblemFeature;
   }

   public EClass getSolverProblemFeatureList() {
      if (this.solverProblemFeatureList == null) {
         this.solverProblemFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(276);
      }
      return this.solverProblemFeatureList;
   }

   /**
    * SolverSequenceList is at 280, not next to the other solver lists at 273 to 276.
    */
   public EClass getSolverSequenceList() {
      if (this.solverSequenceList == null) {
         this.solverSequenceList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(280);
      }
      return this.solverSequenceList;
   }

   public EReference getSolverSequenceList_Solseqs() {
      return (EReference)this.getSolverSequenceList().getEStructuralFeatures().get(0);
   }

   /**
    * ParamValue is at 207 and its entry class is at 208. It has a Value attribute at 0 and a
    * DoubleArrayValue attribute at 1.
    */
   public EClass getParamValue() {
      if (this.paramValue == null) {
         this.paramValue = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(207);
      }
      return this.paramValue;
   }

   public EAttribute getParamValue_Value() {
      return (EAttribute)this.getParamValue().getEStructuralFeatures().get(0);
   }

   public EAttribute getParamValue_DoubleArrayValue() {
      return (EAttribute)this.getParamValue().getEStructuralFeatures().get(1);
   }

   /**
    * ParamValueEntry follows the shared entry layout: attribute Key at 0 and reference Value at 1.
    */
   public EClass getParamValueEntry() {
      if (this.paramValueEntry == null) {
         this.paramValueEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(208);
      }
      return this.paramValueEntry;
   }

   public EAttribute getParamValueEntry_Key() {
      return (EAttribute)this.getParamValueEntry().getEStructuralFeatures().get(0);
   }

   public EReference getParamValueEntry_Value() {
      return (EReference)this.getParamValueEntry().getEStructuralFeatures().get(1);
   }

   /**
    * The result classifiers use 237 to 239. ResultFeature at 238 has no feature getters in this
    * class.
    */
   public EClass getResultBaseFeature() {
      if (this.resultBaseFeature == null) {
         this.resultBaseFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(237);
      }
      return this.resultBaseFeature;
   }

   public EAttribute getResultBaseFeature_Touched() {
      return (EAttribute)this.getResultBaseFeature().getEStructuralFeatures().get(0);
   }

   public EAttribute getResultBaseFeature_Status() {
      return (EAttribute)this.getResultBaseFeature().getEStructuralFeatures().get(1);
   }

   public EClass getResultFeature() {
      if (this.resultFeature == null) {
         this.resultFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(238);
      }
      return this.resultFeature;
   }

   public EClass getResultFeatureList() {
      if (this.resultFeatureList == null) {
         this.resultFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(239);
      }
      return this.resultFeatureList;
   }

   public EReference getResultFeatureList_PostList() {
      return (EReference)this.getResultFeatureList().getEStructuralFeatures().get(0);
   }

   /**
    * The save point classifiers run in order from 241 to 250. SavePoint declares six features, at
    * indices 0 to 5.
    */
   public EClass getSavePoint() {
      if (this.savePoint == null) {
         this.savePoint = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(241);
      }
      return this.savePoint;
   }

   public EAttribute getSavePoint_Study() {
      return (EAttribute)this.getSavePoint().getEStructuralFeatures().get(0);
   }

   /**
    * Position 1 is a reference, while its neighbours 0 and 2 to 5 are attributes. The cast here
    * differs from the getters around it.
    */
   public EReference getSavePoint_Xmeshnative() {
      return (EReference)this.getSavePoint().getEStructuralFeatures().get(1);
   }

   public EAttribute getSavePoint_NeedsMultiphysics() {
      return (EAttribute)this.getSavePoint().getEStructuralFeatures().get(2);
   }

   public EAttribute getSavePoint_ClearedMultiphysicsData() {
      return (EAttribute)this.getSavePoint().getEStructuralFeatures().get(3);
   }

   public EAttribute getSavePoint_Meshes() {
      return (EAttribute)this.getSavePoint().getEStructuralFeatures().get(4);
   }

   public EAttribute getSavePoint_SplitComplex() {
      return (EAttribute)this.getSavePoint().getEStructuralFeatures().get(5);
   }

   /**
    * SavePointData declares only the Geom reference at 0.
    */
   public EClass getSavePointData() {
      if (this.savePointData == null) {
         this.savePointData = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(242);
      }
      return this.savePointData;
   }

   public EReference getSavePointData_Geom() {
      return (EReference)this.getSavePointData().getEStructuralFeatures().get(0);
   }

   /**
    * SavePointDataEntry follows the shared entry layout: Key at 0 and Value at 1.
    */
   public EClass getSavePointDataEntry() {
      if (this.savePointDataEntry == null) {
         this.savePointDataEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(243);
      }
      return this.savePointDataEntry;
   }

   public EAttribute getSavePointDataEntry_Key() {
      return (EAttribute)this.getSavePointDataEntry().getEStructuralFeatures().get(0);
   }

   public EReference getSavePointDataEntry_Value() {
      return (EReference)this.getSavePointDataEntry().getEStructuralFeatures().get(1);
   }

   public EClass getSavePointDataList() {
      if (this.savePointDataList == null) {
         this.savePointDataList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(244);
      }
      return this.savePointDataList;
   }

   public EReference getSavePointDataList_Objects() {
      return (EReference)this.getSavePointDataList().getEStructuralFeatures().get(0);
   }

   /**
    * SavePointGeom mixes references at 0 to 2 and 4 with an attribute at 3.
    */
   public EClass getSavePointGeom() {
      if (this.savePointGeom == null) {
         this.savePointGeom = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(245);
      }
      return this.savePointGeom;
   }

   public EReference getSavePointGeom_Selection() {
      return (EReference)this.getSavePointGeom().getEStructuralFeatures().get(0);
   }

   public EReference getSavePointGeom_View() {
      return (EReference)this.getSavePointGeom().getEStructuralFeatures().get(1);
   }

   public EReference getSavePointGeom_Geom() {
      return (EReference)this.getSavePointGeom().getEStructuralFeatures().get(2);
   }

   public EAttribute getSavePointGeom_GeomTagInSavePointModel() {
      return (EAttribute)this.getSavePointGeom().getEStructuralFeatures().get(3);
   }

   /**
    * This getter returns the reference at 4, not the SavePointGeom class itself. That class comes
    * from getSavePointGeom.
    */
   public EReference getSavePointGeom_SavePointGeom() {
      return (EReference)this.getSavePointGeom().getEStructuralFeatures().get(4);
   }

   public EClass getSavePointGeomEntry() {
      if (this.savePointGeomEntry == null) {
         this.savePointGeomEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(246);
      }
      return this.savePointGeomEntry;
   }

   public EAttribute getSavePointGeomEntry_Key() {
      return (EAttribute)this.getSavePointGeomEntry().getEStructuralFeatures().get(0);
   }

   public EReference getSavePointGeomEntry_Value() {
      return (EReference)this.getSavePointGeomEntry().getEStructuralFeatures().get(1);
   }

   public EClass getSavePointGeomList() {
      if (this.savePointGeomList == null) {
         this.savePointGeomList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(247);
      }
      return this.savePointGeomList;
   }

   public EReference getSavePointGeomList_Objects() {
      return (EReference)this.getSavePointGeomList().getEStructuralFeatures().get(0);
   }

   /**
    * SavePointHideGeomList at 248 comes before SavePointHideGeom at 249, the reverse of the order
    * the names might suggest.
    */
   public EClass getSavePointHideGeomList() {
      if (this.savePointHideGeomList == null) {
         this.savePointHideGeomList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(248);
      }
      return this.savePointHideGeomList;
   }

   /**
    * SavePointHideGeom, SavePointHideGeomList and SavePointSelection expose only the class; no
    * feature getters are shown for them.
    */
   public EClass getSavePointHideGeom() {
      if (this.savePointHideGeom == null) {
         this.savePointHideGeom = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(249);
      }
      return this.savePointHideGeom;
   }

   /**
    * Classifier 250 is the highest save point index fetched here.
    */
   public EClass getSavePointSelection() {
      if (this.savePointSelection == null) {
         this.savePointSelection = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(250);
      }
      return this.savePointSelection;
   }
}
