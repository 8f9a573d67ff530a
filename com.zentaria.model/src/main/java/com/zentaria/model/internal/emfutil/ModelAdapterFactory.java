/*
 * Maps each object of the model package to an EMF adapter through a type switch, where every
 * branch hands off to a create method of matching name on this factory. Requests come in through
 * createAdapter. It casts the notifier to EObject and calls doSwitch on modelSwitch, and the case
 * method that matches ignores the instance and returns whatever its create method gives. Every
 * create method shown returns null, so a subclass supplies adapters by overriding the create
 * methods for the types it cares about. isFactoryForType decides which objects the factory
 * accepts, comparing against a package reference that the constructor caches in a static field.
 */
package com.zentaria.model.internal.emfutil;

import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.BatchFeatureList;
import com.zentaria.model.internal.BatchList;
import com.zentaria.model.internal.CapeOpen;
import com.zentaria.model.internal.CapeOpenFeature;
import com.zentaria.model.internal.CapeOpenFeatureList;
import com.zentaria.model.internal.Coeff;
import com.zentaria.model.internal.CoeffFeature;
import com.zentaria.model.internal.CoeffFeatureList;
import com.zentaria.model.internal.CoeffList;
import com.zentaria.model.internal.ColorTable;
import com.zentaria.model.internal.ColorTableList;
import com.zentaria.model.internal.Constr;
import com.zentaria.model.internal.ConstrFeature;
import com.zentaria.model.internal.ConstrFeatureList;
import com.zentaria.model.internal.ConstrList;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.CplList;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemFeatureList;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.ElementSet;
import com.zentaria.model.internal.ElementSetList;
import com.zentaria.model.internal.EncryptAttributes;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.ExprList;
import com.zentaria.model.internal.Expression;
import com.zentaria.model.internal.ExpressionBase;
import com.zentaria.model.internal.ExpressionEntity;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.FieldList;
import com.zentaria.model.internal.FileResource;
import com.zentaria.model.internal.FileResourceList;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameFeature;
import com.zentaria.model.internal.FrameFeatureList;
import com.zentaria.model.internal.FrameList;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.GenericModelEntityList;
import com.zentaria.model.internal.GeomContainer;
import com.zentaria.model.internal.GeomDefeature;
import com.zentaria.model.internal.GeomEntitySet;
import com.zentaria.model.internal.GeomExport;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomInfo;
import com.zentaria.model.internal.GeomInfoBase;
import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.GeomManagerNative;
import com.zentaria.model.internal.GeomMeasure;
import com.zentaria.model.internal.GeomMeasureFinal;
import com.zentaria.model.internal.GeomMeshFeature;
import com.zentaria.model.internal.GeomNative;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectGroupSelection;
import com.zentaria.model.internal.GeomObjectList;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomProblemFeature;
import com.zentaria.model.internal.GeomProblemFeatureList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.HideDrawList;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.HideGeomList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.IListMove;
import com.zentaria.model.internal.ISelectionFilterCache;
import com.zentaria.model.internal.Information;
import com.zentaria.model.internal.InformationList;
import com.zentaria.model.internal.Init;
import com.zentaria.model.internal.InitList;
import com.zentaria.model.internal.IntRule;
import com.zentaria.model.internal.IntRuleFeature;
import com.zentaria.model.internal.IntRuleFeatureList;
import com.zentaria.model.internal.IntRuleList;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialList;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.MeshData;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshFeatureList;
import com.zentaria.model.internal.MeshList;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.MeshProblemFeature;
import com.zentaria.model.internal.MeshProblemFeatureList;
import com.zentaria.model.internal.MeshSelection;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.MeshStatistics;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelNodeList;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelParam;
import com.zentaria.model.internal.MultigridLevel;
import com.zentaria.model.internal.MultigridLevelList;
import com.zentaria.model.internal.MultiphysicsContributor;
import com.zentaria.model.internal.NativeUtil;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.NumericalFeatureList;
import com.zentaria.model.internal.Ode;
import com.zentaria.model.internal.OdeList;
import com.zentaria.model.internal.OptFeature;
import com.zentaria.model.internal.OptFeatureList;
import com.zentaria.model.internal.OptSequence;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.PairList;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.ParameterEntity;
import com.zentaria.model.internal.PhysicsList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.ProbeFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.PropFeatureWithImpl;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.RenderDrawArrayNative;
import com.zentaria.model.internal.RenderDrawNative;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.Results;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointDataList;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SavePointGeomList;
import com.zentaria.model.internal.SavePointHideGeom;
import com.zentaria.model.internal.SavePointHideGeomList;
import com.zentaria.model.internal.SavePointSelection;
import com.zentaria.model.internal.SavePointSelectionList;
import com.zentaria.model.internal.SavePointView;
import com.zentaria.model.internal.SavePointViewList;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionContainer;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.SelectionGroup;
import com.zentaria.model.internal.SelectionList;
import com.zentaria.model.internal.SelectionPropFeature;
import com.zentaria.model.internal.SelectionPropFeatureList;
import com.zentaria.model.internal.Shape;
import com.zentaria.model.internal.ShapeFeature;
import com.zentaria.model.internal.ShapeFeatureList;
import com.zentaria.model.internal.ShapeList;
import com.zentaria.model.internal.SolutionInfo;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverFeatureList;
import com.zentaria.model.internal.SolverProblemFeature;
import com.zentaria.model.internal.SolverProblemFeatureList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.SolverSequenceList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyContainer;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.StudyFeatureList;
import com.zentaria.model.internal.StudyList;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.model.internal.Unit;
import com.zentaria.model.internal.UnitList;
import com.zentaria.model.internal.UnitSystem;
import com.zentaria.model.internal.UnitSystemList;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.ViewBase;
import com.zentaria.model.internal.ViewFeature;
import com.zentaria.model.internal.ViewFeatureList;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.internal.Weak;
import com.zentaria.model.internal.WeakList;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.internal.XmeshInfo;
import com.zentaria.model.internal.XmeshInfoDofs;
import com.zentaria.model.internal.XmeshInfoElements;
import com.zentaria.model.internal.XmeshInfoNodes;

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * Extends EMF's AdapterFactoryImpl. When a notifier has no adapter yet for the requested type,
 * AdapterFactoryImpl's adapt and adaptNew reach createAdapter here. AdapterFactoryImpl attaches a
 * returned adapter to the notifier's eAdapters and attaches nothing when the result is null. Each
 * create method is public and non-final, which lets a subclass override them one type at a time
 * and leave the rest at null.
 */
public class ModelAdapterFactory extends AdapterFactoryImpl
{
  /**
   * Static, so every instance of this factory and of any subclass shares one package reference. It
   * stays null until the first constructor call assigns ModelPackage.eINSTANCE. isFactoryForType
   * compares against it by identity, so it must hold that same singleton and not an equal copy.
   */
  protected static ModelPackage modelPackage;

  /**
   * Built once per factory instance by a field initializer, so it already exists before the
   * constructor body runs. Its case methods make unqualified calls to create methods, and these
   * resolve to the enclosing factory instance, so a subclass's overrides take effect without
   * replacing the switch. The field is protected and non-final, so a subclass may also assign a
   * different switch; createAdapter reads the current value on every call.
   */
  protected ModelSwitch<Adapter> modelSwitch =
    new ModelSwitch<Adapter>()
    {
      // The object argument is not read here or in any other case method. The adapter chosen
      // depends only on which case the switch calls, so any two AbstractSelection instances get
      // the same kind of result from createAbstractSelectionAdapter.
      @Override
      public Adapter caseAbstractSelection(AbstractSelection object)
      {
        return createAbstractSelectionAdapter();
      }
      // Each case returns its create method's result unchanged. Whatever a subclass returns from
      // createBatchFeatureAdapter, null included, is what doSwitch yields for a BatchFeature.
      @Override
      public Adapter caseBatchFeature(BatchFeature object)
      {
        return createBatchFeatureAdapter();
      }
      @Override
      public Adapter caseBatchFeatureList(BatchFeatureList object)
      {
        return createBatchFeatureListAdapter();
      }
      @Override
      public Adapter caseBatchList(BatchList object)
      {
        return createBatchListAdapter();
      }
      @Override
      public Adapter caseCapeOpen(CapeOpen object)
      {
        return createCapeOpenAdapter();
      }
      @Override
      public Adapter caseCapeOpenFeature(CapeOpenFeature object)
      {
        return createCapeOpenFeatureAdapter();
      }
      @Override
      public Adapter caseCapeOpenFeatureList(CapeOpenFeatureList object)
      {
        return createCapeOpenFeatureListAdapter();
      }
      // Handles the Coeff value itself. The String-keyed entry that holds a Coeff in a map is
      // switched to caseCoeffEntry below instead.
      @Override
      public Adapter caseCoeff(Coeff object)
      {
        return createCoeffAdapter();
      }
      // A String-keyed map entry is switched as an object in its own right, so an entry whose
      // value is a Coeff comes here and not to caseCoeff. The entry and the Coeff it holds are
      // distinct targets for createAdapter, and each reaches its own create method.
      @Override
      public Adapter caseCoeffEntry(Map.Entry<String, Coeff> object)
      {
        return createCoeffEntryAdapter();
      }
      @Override
      public Adapter caseCoeffFeature(CoeffFeature object)
      {
        return createCoeffFeatureAdapter();
      }
      @Override
      public Adapter caseCoeffFeatureList(CoeffFeatureList object)
      {
        return createCoeffFeatureListAdapter();
      }
      @Override
      public Adapter caseCoeffList(CoeffList object)
      {
        return createCoeffListAdapter();
      }
      @Override
      public Adapter caseColorTable(ColorTable object)
      {
        return createColorTableAdapter();
      }
      @Override
      public Adapter caseColorTableList(ColorTableList object)
      {
        return createColorTableListAdapter();
      }
      @Override
      public Adapter caseConstr(Constr object)
      {
        return createConstrAdapter();
      }
      @Override
      public Adapter caseConstrEntry(Map.Entry<String, Constr> object)
      {
        return createConstrEntryAdapter();
      }
      // Constraint features come in three shapes, each with its own case: the feature itself here,
      // its map entry next, and the ConstrFeatureList container further down. A subclass must
      // override the create method for each shape it wants adapted.
      @Override
      public Adapter caseConstrFeature(ConstrFeature object)
      {
        return createConstrFeatureAdapter();
      }
      @Override
      public Adapter caseConstrFeatureEntry(Map.Entry<String, ConstrFeature> object)
      {
        return createConstrFeatureEntryAdapter();
      }
      // Sits among the constraint cases rather than beside caseCoeffFeature. Java selects
      // overridden methods by signature, not by where they are declared, so moving it would change
      // nothing.
      @Override
    public Adapter caseCoeffFeatureEntry(Map.Entry<String, CoeffFeature> object)
    {
      return createCoeffFeatureEntryAdapter();
    }
      @Override
      public Adapter caseConstrFeatureList(ConstrFeatureList object)
      {
        return createConstrFeatureListAdapter();
      }
      @Override
      public Adapter caseConstrList(ConstrList object)
      {
        return createConstrListAdapter();
      }
      // A CoordsysList object and each Coordsys in it are separate switch targets. Adapting the
      // list goes through createCoordsysListAdapter and does not by itself give its elements an
      // adapter.
      @Override
      public Adapter caseCoordsysList(CoordsysList object)
      {
        return createCoordsysListAdapter();
      }
      @Override
      public Adapter caseCoordsys(Coordsys object)
      {
        return createCoordsysAdapter();
      }
      @Override
      public Adapter caseCpl(Cpl object)
      {
        return createCplAdapter();
      }
      @Override
      public Adapter caseCplList(CplList object)
      {
        return createCplListAdapter();
      }
      @Override
      public Adapter caseDatasetFeature(DatasetFeature object)
      {
        return createDatasetFeatureAdapter();
      }
      @Override
      public Adapter caseDatasetFeatureList(DatasetFeatureList object)
      {
        return createDatasetFeatureListAdapter();
      }
      @Override
      public Adapter caseElement(Element object)
      {
        return createElementAdapter();
      }
      @Override
      public Adapter caseElementEntry(Map.Entry<String, Element> object)
      {
        return createElementEntryAdapter();
      }
      @Override
      public Adapter caseElementSet(ElementSet object)
      {
        return createElementSetAdapter();
      }
      @Override
      public Adapter caseElementSetEntry(Map.Entry<String, ElementSet> object)
      {
        return createElementSetEntryAdapter();
      }
      @Override
      public Adapter caseElementSetList(ElementSetList object)
      {
        return createElementSetListAdapter();
      }
      @Override
      public Adapter caseElemFeature(ElemFeature object)
      {
        return createElemFeatureAdapter();
      }
      @Override
    public Adapter caseElemFeatureEntry(Map.Entry<String, ElemFeature> object)
    {
      return createElemFeatureEntryAdapter();
    }
      @Override
      public Adapter caseElemFeatureList(ElemFeatureList object)
      {
        return createElemFeatureListAdapter();
      }
      @Override
      public Adapter caseElemList(ElemList object)
      {
        return createElemListAdapter();
      }
      @Override
      public Adapter caseEncryptAttributes(EncryptAttributes object)
      {
        return createEncryptAttributesAdapter();
      }
      @Override
      public Adapter caseExportFeature(ExportFeature object)
      {
        return createExportFeatureAdapter();
      }
      @Override
      public Adapter caseExportFeatureList(ExportFeatureList object)
      {
        return createExportFeatureListAdapter();
      }
      @Override
      public Adapter caseExpr(Expr object)
      {
        return createExprAdapter();
      }
      @Override
      public Adapter caseExprEntry(Map.Entry<String, Expr> object)
      {
        return createExprEntryAdapter();
      }
      @Override
      public Adapter caseExprList(ExprList object)
      {
        return createExprListAdapter();
      }
      // Overriding createExpressionAdapter changes only what this case returns.
      // caseExpressionBase, caseExpressionEntity and the three Expr cases each call a create
      // method of their own.
      @Override
      public Adapter caseExpression(Expression object)
      {
        return createExpressionAdapter();
      }
      @Override
      public Adapter caseExpressionEntry(Map.Entry<String, Expression> object)
      {
        return createExpressionEntryAdapter();
      }
      @Override
      public Adapter caseExpressionBase(ExpressionBase object)
      {
        return createExpressionBaseAdapter();
      }
      @Override
      public Adapter caseExpressionEntity(ExpressionEntity object)
      {
        return createExpressionEntityAdapter();
      }
      @Override
      public Adapter caseField(Field object)
      {
        return createFieldAdapter();
      }
      @Override
      public Adapter caseFieldEntry(Map.Entry<String, Field> object)
      {
        return createFieldEntryAdapter();
      }
      @Override
      public Adapter caseFieldList(FieldList object)
      {
        return createFieldListAdapter();
      }
      @Override
      public Adapter caseFileResource(FileResource object)
      {
        return createFileResourceAdapter();
      }
      @Override
      public Adapter caseFileResourceEntry(Map.Entry<String, FileResource> object)
      {
        return createFileResourceEntryAdapter();
      }
      @Override
      public Adapter caseFileResourceList(FileResourceList object)
      {
        return createFileResourceListAdapter();
      }
      @Override
      public Adapter caseFrame(Frame object)
      {
        return createFrameAdapter();
      }
      @Override
      public Adapter caseFrameEntry(Map.Entry<String, Frame> object)
      {
        return createFrameEntryAdapter();
      }
      @Override
      public Adapter caseFrameFeature(FrameFeature object)
      {
        return createFrameFeatureAdapter();
      }
      @Override
      public Adapter caseFrameFeatureEntry(Map.Entry<String, FrameFeature> object)
      {
        return createFrameFeatureEntryAdapter();
      }
      @Override
      public Adapter caseFrameFeatureList(FrameFeatureList object)
      {
        return createFrameFeatureListAdapter();
      }
      @Override
      public Adapter caseFrameList(FrameList object)
      {
        return createFrameListAdapter();
      }
      @Override
      public Adapter caseFunctionFeature(FunctionFeature object)
      {
        return createFunctionFeatureAdapter();
      }
      @Override
      public Adapter caseFunctionFeatureList(FunctionFeatureList object)
      {
        return createFunctionFeatureListAdapter();
      }
      // The type parameter T is bound by the argument but never used. Lists of any ModelEntity
      // subtype therefore share the single createGenericModelEntityListAdapter result, and the
      // element type cannot steer which adapter is chosen.
      @Override
      public <T extends ModelEntity> Adapter caseGenericModelEntityList(GenericModelEntityList<T> object)
      {
        return createGenericModelEntityListAdapter();
      }
      @Override
      public Adapter caseGeomContainer(GeomContainer object)
      {
        return createGeomContainerAdapter();
      }
      @Override
      public Adapter caseGeomDefeature(GeomDefeature object)
      {
        return createGeomDefeatureAdapter();
      }
      @Override
      public Adapter caseGeomEntitySet(GeomEntitySet object)
      {
        return createGeomEntitySetAdapter();
      }
      @Override
      public Adapter caseGeomExport(GeomExport object)
      {
        return createGeomExportAdapter();
      }
      @Override
      public Adapter caseGeomFeature(GeomFeature object)
      {
        return createGeomFeatureAdapter();
      }
      @Override
      public Adapter caseGeomFeatureList(GeomFeatureList object)
      {
        return createGeomFeatureListAdapter();
      }
      @Override
      public Adapter caseGeomInfoBase(GeomInfoBase object)
      {
        return createGeomInfoBaseAdapter();
      }
      @Override
      public Adapter caseGeomInfo(GeomInfo object)
      {
        return createGeomInfoAdapter();
      }
      @Override
      public Adapter caseGeomList(GeomList object)
      {
        return createGeomListAdapter();
      }
      @Override
      public Adapter caseGeomNative(GeomNative object)
      {
        return createGeomNativeAdapter();
      }
      @Override
      public Adapter caseGeomManagerNative(GeomManagerNative object)
      {
        return createGeomManagerNativeAdapter();
      }
      @Override
      public Adapter caseGeomMeasure(GeomMeasure object)
      {
        return createGeomMeasureAdapter();
      }
      @Override
      public Adapter caseGeomMeasureFinal(GeomMeasureFinal object)
      {
        return createGeomMeasureFinalAdapter();
      }
      @Override
      public Adapter caseGeomMeshFeature(GeomMeshFeature object)
      {
        return createGeomMeshFeatureAdapter();
      }
      @Override
      public Adapter caseGeomObject(GeomObject object)
      {
        return createGeomObjectAdapter();
      }
      @Override
      public Adapter caseGeomObjectEntry(Map.Entry<String, GeomObject> object)
      {
        return createGeomObjectEntryAdapter();
      }
      @Override
      public Adapter caseGeomObjectList(GeomObjectList object)
      {
        return createGeomObjectListAdapter();
      }
      @Override
      public Adapter caseGeomObjectSelection(GeomObjectSelection object)
      {
        return createGeomObjectSelectionAdapter();
      }
      // GeomObjectSelection and GeomObjectGroupSelection are separate cases with separate create
      // methods, so what one of them returns has no bearing on the other.
      @Override
    public Adapter caseGeomObjectGroupSelection(GeomObjectGroupSelection object)
    {
      return createGeomObjectGroupSelectionAdapter();
    }
      @Override
      public Adapter caseGeomProblemFeature(GeomProblemFeature object)
      {
        return createGeomProblemFeatureAdapter();
      }
      @Override
      public Adapter caseGeomProblemFeatureList(GeomProblemFeatureList object)
      {
        return createGeomProblemFeatureListAdapter();
      }
      @Override
      public Adapter caseGeomSequence(GeomSequence object)
      {
        return createGeomSequenceAdapter();
      }
      @Override
      public Adapter caseGeomSequenceEntry(Map.Entry<String, GeomSequence> object)
      {
        return createGeomSequenceEntryAdapter();
      }
      @Override
      public Adapter caseGeomSequenceWrapper(GeomSequenceWrapper object)
      {
        return createGeomSequenceWrapperAdapter();
      }
      @Override
      public Adapter caseHideGeom(HideGeom object)
      {
        return createHideGeomAdapter();
      }
      @Override
      public Adapter caseHideGeomEntry(Map.Entry<String, HideGeom> object)
      {
        return createHideGeomEntryAdapter();
      }
      @Override
      public Adapter caseHideDraw(HideDraw object)
      {
        return createHideDrawAdapter();
      }
      @Override
      public Adapter caseHideDrawEntry(Map.Entry<String, HideDraw> object)
      {
        return createHideDrawEntryAdapter();
      }
      @Override
      public Adapter caseHideDrawList(HideDrawList object)
      {
        return createHideDrawListAdapter();
      }
      @Override
      public Adapter caseHideGeomList(HideGeomList object)
      {
        return createHideGeomListAdapter();
      }
      @Override
      public Adapter caseHistory(History object)
      {
        return createHistoryAdapter();
      }
      @Override
      public Adapter caseIListMove(IListMove object)
      {
        return createIListMoveAdapter();
      }
      @Override
      public Adapter caseInformation(Information object)
      {
        return createInformationAdapter();
      }
      @Override
      public Adapter caseInformationEntry(Map.Entry<String, Information> object)
      {
        return createInformationEntryAdapter();
      }
      @Override
      public Adapter caseInformationList(InformationList object)
      {
        return createInformationListAdapter();
      }
      @Override
      public Adapter caseInit(Init object)
      {
        return createInitAdapter();
      }
      @Override
      public Adapter caseInitEntry(Map.Entry<String, Init> object)
      {
        return createInitEntryAdapter();
      }
      @Override
      public Adapter caseInitList(InitList object)
      {
        return createInitListAdapter();
      }
      // Unlike the model-object entries, this entry's value is a boxed Integer. The entry itself
      // is still the object being switched, and the Integer, not being a Notifier, cannot carry an
      // adapter.
      @Override
      public Adapter caseIntEntry(Map.Entry<String, Integer> object)
      {
        return createIntEntryAdapter();
      }
      @Override
      public Adapter caseIntRule(IntRule object)
      {
        return createIntRuleAdapter();
      }
      @Override
      public Adapter caseIntRuleEntry(Map.Entry<String, IntRule> object)
      {
        return createIntRuleEntryAdapter();
      }
      @Override
      public Adapter caseIntRuleFeature(IntRuleFeature object)
      {
        return createIntRuleFeatureAdapter();
      }
      @Override
      public Adapter caseIntRuleFeatureEntry(Map.Entry<String, IntRuleFeature> object)
      {
        return createIntRuleFeatureEntryAdapter();
      }
      @Override
      public Adapter caseIntRuleFeatureList(IntRuleFeatureList object)
      {
        return createIntRuleFeatureListAdapter();
      }
      @Override
      public Adapter caseIntRuleList(IntRuleList object)
      {
        return createIntRuleListAdapter();
      }
      @Override
      public Adapter caseISelectionFilterCache(ISelectionFilterCache object)
      {
        return createISelectionFilterCacheAdapter();
      }
      @Override
      public Adapter caseLocalSelection(LocalSelection object)
      {
        return createLocalSelectionAdapter();
      }
      @Override
      public Adapter caseMaterial(Material object)
      {
        return createMaterialAdapter();
      }
      @Override
      public Adapter caseMaterialEntry(Map.Entry<String, Material> object)
      {
        return createMaterialEntryAdapter();
      }
      @Override
      public Adapter caseMaterialList(MaterialList object)
      {
        return createMaterialListAdapter();
      }
      @Override
      public Adapter caseMaterialModel(MaterialModel object)
      {
        return createMaterialModelAdapter();
      }
      @Override
      public Adapter caseMaterialModelEntry(Map.Entry<String, MaterialModel> object)
      {
        return createMaterialModelEntryAdapter();
      }
      @Override
      public Adapter caseMaterialModelList(MaterialModelList object)
      {
        return createMaterialModelListAdapter();
      }
      @Override
      public Adapter caseMeshData(MeshData object)
      {
        return createMeshDataAdapter();
      }
      @Override
      public Adapter caseMeshFeature(MeshFeature object)
      {
        return createMeshFeatureAdapter();
      }
      @Override
      public Adapter caseMeshFeatureList(MeshFeatureList object)
      {
        return createMeshFeatureListAdapter();
      }
      @Override
      public Adapter caseMeshList(MeshList object)
      {
        return createMeshListAdapter();
      }
      @Override
      public Adapter caseMeshNative(MeshNative object)
      {
        return createMeshNativeAdapter();
      }
      @Override
      public Adapter caseMeshProblemFeature(MeshProblemFeature object)
      {
        return createMeshProblemFeatureAdapter();
      }
      @Override
      public Adapter caseMeshProblemFeatureList(MeshProblemFeatureList object)
      {
        return createMeshProblemFeatureListAdapter();
      }
      @Override
      public Adapter caseMeshSelection(MeshSelection object)
      {
        return createMeshSelectionAdapter();
      }
      @Override
      public Adapter caseMeshSequence(MeshSequence object)
      {
        return createMeshSequenceAdapter();
      }
      @Override
      public Adapter caseMeshSequenceEntry(Map.Entry<String, MeshSequence> object)
      {
        return createMeshSequenceEntryAdapter();
      }
      @Override
      public Adapter caseMeshStatistics(MeshStatistics object)
      {
        return createMeshStatisticsAdapter();
      }
      @Override
      public Adapter caseModel(Model object)
      {
        return createModelAdapter();
      }
      @Override
      public Adapter caseModelEntity(ModelEntity object)
      {
        return createModelEntityAdapter();
      }
      // Follows the same pattern as caseGenericModelEntityList. T is unused, and every
      // ModelEntityList, whatever its element type, ends in createModelEntityListAdapter.
      @Override
      public <T extends ModelEntity> Adapter caseModelEntityList(ModelEntityList<T> object)
      {
        return createModelEntityListAdapter();
      }
      @Override
      public Adapter caseModelEntityTag(ModelEntityTag object)
      {
        return createModelEntityTagAdapter();
      }
      @Override
      public Adapter caseModelNode(ModelNode object)
      {
        return createModelNodeAdapter();
      }
      @Override
      public Adapter caseModelNodeEntry(Map.Entry<String, ModelNode> object)
      {
        return createModelNodeEntryAdapter();
      }
      @Override
      public Adapter caseModelNodeList(ModelNodeList object)
      {
        return createModelNodeListAdapter();
      }
      @Override
      public Adapter caseModelParam(ModelParam object)
      {
        return createModelParamAdapter();
      }
      @Override
      public Adapter caseMultigridLevelList(MultigridLevelList object)
      {
        return createMultigridLevelListAdapter();
      }
      @Override
      public Adapter caseMultigridLevel(MultigridLevel object)
      {
        return createMultigridLevelAdapter();
      }
      @Override
      public Adapter caseMultiphysicsContributor(MultiphysicsContributor object)
      {
        return createMultiphysicsContributorAdapter();
      }
      @Override
      public Adapter caseNativeUtil(NativeUtil object)
      {
        return createNativeUtilAdapter();
      }
      @Override
      public Adapter caseNumericalFeature(NumericalFeature object)
      {
        return createNumericalFeatureAdapter();
      }
      @Override
      public Adapter caseNumericalFeatureList(NumericalFeatureList object)
      {
        return createNumericalFeatureListAdapter();
      }
      @Override
      public Adapter caseOde(Ode object)
      {
        return createOdeAdapter();
      }
      @Override
      public Adapter caseOdeEntry(Map.Entry<String, Ode> object)
      {
        return createOdeEntryAdapter();
      }
      @Override
      public Adapter caseOdeList(OdeList object)
      {
        return createOdeListAdapter();
      }
      @Override
      public Adapter caseOptFeature(OptFeature object)
      {
        return createOptFeatureAdapter();
      }
      @Override
      public Adapter caseOptFeatureList(OptFeatureList object)
      {
        return createOptFeatureListAdapter();
      }
      @Override
      public Adapter caseOptSequence(OptSequence object)
      {
        return createOptSequenceAdapter();
      }
      @Override
      public Adapter casePair(Pair object)
      {
        return createPairAdapter();
      }
      @Override
      public Adapter casePairEntry(Map.Entry<String, Pair> object)
      {
        return createPairEntryAdapter();
      }
      @Override
      public Adapter casePairList(PairList object)
      {
        return createPairListAdapter();
      }
      @Override
      public Adapter caseParameterContainer(ParameterContainer object)
      {
        return createParameterContainerAdapter();
      }
      @Override
      public Adapter caseParameterEntity(ParameterEntity object)
      {
        return createParameterEntityAdapter();
      }
      @Override
      public Adapter caseParamValue(ParamValue object)
      {
        return createParamValueAdapter();
      }
      @Override
      public Adapter caseParamValueEntry(Map.Entry<String, ParamValue> object)
      {
        return createParamValueEntryAdapter();
      }
      @Override
      public Adapter casePhysicsList(PhysicsList object)
      {
        return createPhysicsListAdapter();
      }
      @Override
      public Adapter casePrimitiveModelEntity(PrimitiveModelEntity object)
      {
        return createPrimitiveModelEntityAdapter();
      }
      @Override
      public Adapter caseProbeFeature(ProbeFeature object)
      {
        return createProbeFeatureAdapter();
      }
      @Override
      public Adapter caseProbeFeatureList(ProbeFeatureList object)
      {
        return createProbeFeatureListAdapter();
      }
      @Override
      public Adapter casePropFeature(PropFeature object)
      {
        return createPropFeatureAdapter();
      }
      @Override
      public Adapter casePropFeatureEntry(Map.Entry<String, PropFeature> object)
      {
        return createPropFeatureEntryAdapter();
      }
      @Override
      public Adapter casePropFeatureWithImpl(PropFeatureWithImpl object)
      {
        return createPropFeatureWithImplAdapter();
      }
      @Override
      public Adapter casePropFeatureList(PropFeatureList object)
      {
        return createPropFeatureListAdapter();
      }
      @Override
      public Adapter casePropValue(PropValue object)
      {
        return createPropValueAdapter();
      }
      @Override
      public Adapter casePropValueEntry(Map.Entry<String, PropValue> object)
      {
        return createPropValueEntryAdapter();
      }
      @Override
      public Adapter caseRenderDrawArrayNative(RenderDrawArrayNative object)
      {
        return createRenderDrawArrayNativeAdapter();
      }
      @Override
      public Adapter caseRenderDrawNative(RenderDrawNative object)
      {
        return createRenderDrawNativeAdapter();
      }
      @Override
      public Adapter caseRenderDrawNativeEntry(Map.Entry<String, RenderDrawNative> object)
      {
        return createRenderDrawNativeEntryAdapter();
      }
      @Override
      public Adapter caseReportFeature(ReportFeature object)
      {
        return createReportFeatureAdapter();
      }
      @Override
      public Adapter caseReportFeatureList(ReportFeatureList object)
      {
        return createReportFeatureListAdapter();
      }
      @Override
      public Adapter caseResultBaseFeature(ResultBaseFeature object)
      {
        return createResultBaseFeatureAdapter();
      }
      @Override
      public Adapter caseResultFeature(ResultFeature object)
      {
        return createResultFeatureAdapter();
      }
      @Override
      public Adapter caseResultFeatureList(ResultFeatureList object)
      {
        return createResultFeatureListAdapter();
      }
      @Override
      public Adapter caseResults(Results object)
      {
        return createResultsAdapter();
      }
      @Override
      public Adapter caseSavePoint(SavePoint object)
      {
        return createSavePointAdapter();
      }
      @Override
      public Adapter caseSavePointData(SavePointData object)
      {
        return createSavePointDataAdapter();
      }
      @Override
      public Adapter caseSavePointDataEntry(Map.Entry<String, SavePointData> object)
      {
        return createSavePointDataEntryAdapter();
      }
      @Override
      public Adapter caseSavePointDataList(SavePointDataList object)
      {
        return createSavePointDataListAdapter();
      }
      @Override
      public Adapter caseSavePointGeom(SavePointGeom object)
      {
        return createSavePointGeomAdapter();
      }
      @Override
      public Adapter caseSavePointGeomEntry(Map.Entry<String, SavePointGeom> object)
      {
        return createSavePointGeomEntryAdapter();
      }
      @Override
      public Adapter caseSavePointGeomList(SavePointGeomList object)
      {
        return createSavePointGeomListAdapter();
      }
      @Override
      public Adapter caseSavePointHideGeomList(SavePointHideGeomList object)
      {
        return createSavePointHideGeomListAdapter();
      }
      @Override
      public Adapter caseSavePointHideGeom(SavePointHideGeom object)
      {
        return createSavePointHideGeomAdapter();
      }
      @Override
      public Adapter caseSavePointSelection(SavePointSelection object)
      {
        return createSavePointSelectionAdapter();
      }
      @Override
      public Adapter caseSavePointSelectionList(SavePointSelectionList object)
      {
        return createSavePointSelectionListAdapter();
      }
      @Override
      public Adapter caseSavePointView(SavePointView object)
      {
        return createSavePointViewAdapter();
      }
      @Override
      public Adapter caseSavePointViewList(SavePointViewList object)
      {
        return createSavePointViewListAdapter();
      }
      @Override
      public Adapter caseSelection(Selection object)
      {
        return createSelectionAdapter();
      }
      @Override
      public Adapter caseSelectionContainer(SelectionContainer object)
      {
        return createSelectionContainerAdapter();
      }
      @Override
      public Adapter caseSelectionEntity(SelectionEntity object)
      {
        return createSelectionEntityAdapter();
      }
      @Override
      public Adapter caseSelectionFeature(SelectionFeature object)
      {
        return createSelectionFeatureAdapter();
      }
      @Override
      public Adapter caseSelectionFeatureEntry(Map.Entry<String, SelectionFeature> object)
      {
        return createSelectionFeatureEntryAdapter();
      }
      @Override
      public Adapter caseSelectionGroup(SelectionGroup object)
      {
        return createSelectionGroupAdapter();
      }
      @Override
      public Adapter caseSelectionList(SelectionList object)
      {
        return createSelectionListAdapter();
      }
      @Override
      public Adapter caseSelectionPropFeature(SelectionPropFeature object)
      {
        return createSelectionPropFeatureAdapter();
      }
      @Override
      public Adapter caseSelectionPropFeatureList(SelectionPropFeatureList object)
      {
        return createSelectionPropFeatureListAdapter();
      }
      @Override
      public Adapter caseShape(Shape object)
      {
        return createShapeAdapter();
      }
      @Override
      public Adapter caseShapeEntry(Map.Entry<String, Shape> object)
      {
        return createShapeEntryAdapter();
      }
      @Override
      public Adapter caseShapeFeature(ShapeFeature object)
      {
        return createShapeFeatureAdapter();
      }
      @Override
      public Adapter caseShapeFeatureEntry(Map.Entry<String, ShapeFeature> object)
      {
        return createShapeFeatureEntryAdapter();
      }
      @Override
      public Adapter caseShapeFeatureList(ShapeFeatureList object)
      {
        return createShapeFeatureListAdapter();
      }
      @Override
      public Adapter caseShapeList(ShapeList object)
      {
        return createShapeListAdapter();
      }
      @Override
      public Adapter caseSolverFeature(SolverFeature object)
      {
        return createSolverFeatureAdapter();
      }
      @Override
      public Adapter caseSolverFeatureList(SolverFeatureList object)
      {
        return createSolverFeatureListAdapter();
      }
      @Override
      public Adapter caseSolverProblemFeature(SolverProblemFeature object)
      {
        return createSolverProblemFeatureAdapter();
      }
      @Override
      public Adapter caseSolverProblemFeatureList(SolverProblemFeatureList object)
      {
        return createSolverProblemFeatureListAdapter();
      }
      @Override
      public Adapter caseSolverSequence(SolverSequence object)
      {
        return createSolverSequenceAdapter();
      }
      @Override
      public Adapter caseSolverSequenceEntry(Map.Entry<String, SolverSequence> object)
      {
        return createSolverSequenceEntryAdapter();
      }
      @Override
      public Adapter caseSolverSequenceList(SolverSequenceList object)
      {
        return createSolverSequenceListAdapter();
      }
      @Override
      public Adapter caseSolutionInfo(SolutionInfo object)
      {
        return createSolutionInfoAdapter();
      }
      @Override
      public Adapter caseSolutionNative(SolutionNative object)
      {
        return createSolutionNativeAdapter();
      }
      // Entries that map a String to a String land here. Both key and value are plain strings, so
      // only the entry object itself can carry an adapter.
      @Override
      public Adapter caseStringEntry(Map.Entry<String, String> object)
      {
        return createStringEntryAdapter();
      }
      @Override
      public Adapter caseStudy(Study object)
      {
        return createStudyAdapter();
      }
      @Override
      public Adapter caseStudyEntry(Map.Entry<String, Study> object)
      {
        return createStudyEntryAdapter();
      }
      @Override
      public Adapter caseStudyContainer(StudyContainer object)
      {
        return createStudyContainerAdapter();
      }
      @Override
      public Adapter caseStudyList(StudyList object)
      {
        return createStudyListAdapter();
      }
      @Override
      public Adapter caseStudyFeature(StudyFeature object)
      {
        return createStudyFeatureAdapter();
      }
      @Override
      public Adapter caseStudyFeatureList(StudyFeatureList object)
      {
        return createStudyFeatureListAdapter();
      }
      @Override
      public Adapter caseTableFeature(TableFeature object)
      {
        return createTableFeatureAdapter();
      }
      @Override
      public Adapter caseTableFeatureList(TableFeatureList object)
      {
        return createTableFeatureListAdapter();
      }
      // The unit cases follow the list, value and entry pattern used elsewhere. UnitSystemList,
      // UnitSystem and UnitSystemEntry, and likewise UnitList, Unit and UnitEntry, each reach the
      // create method of matching name.
      @Override
    public Adapter caseUnitSystemList(UnitSystemList object)
    {
      return createUnitSystemListAdapter();
    }
      @Override
      public Adapter caseUnitSystem(UnitSystem object)
      {
        return createUnitSystemAdapter();
      }
      @Override
    public Adapter caseUnitSystemEntry(Map.Entry<String, UnitSystem> object)
    {
      return createUnitSystemEntryAdapter();
    }
      @Override
    public Adapter caseUnitList(UnitList object)
    {
      return createUnitListAdapter();
    }
      @Override
    public Adapter caseUnit(Unit object)
    {
      return createUnitAdapter();
    }
      @Override
    public Adapter caseUnitEntry(Map.Entry<String, Unit> object)
    {
      return createUnitEntryAdapter();
    }
      @Override
      public Adapter caseView(View object)
      {
        return createViewAdapter();
      }
      @Override
      public Adapter caseViewEntry(Map.Entry<String, View> object)
      {
        return createViewEntryAdapter();
      }
      @Override
      public Adapter caseViewBase(ViewBase object)
      {
        return createViewBaseAdapter();
      }
      @Override
      public Adapter caseViewFeature(ViewFeature object)
      {
        return createViewFeatureAdapter();
      }
      @Override
      public Adapter caseViewFeatureList(ViewFeatureList object)
      {
        return createViewFeatureListAdapter();
      }
      @Override
      public Adapter caseViewList(ViewList object)
      {
        return createViewListAdapter();
      }
      @Override
      public Adapter caseWeak(Weak object)
      {
        return createWeakAdapter();
      }
      @Override
      public Adapter caseWeakEntry(Map.Entry<String, Weak> object)
      {
        return createWeakEntryAdapter();
      }
      @Override
      public Adapter caseWeakList(WeakList object)
      {
        return createWeakListAdapter();
      }
      @Override
      public Adapter caseWorkPlaneFeature(WorkPlaneFeature object)
      {
        return createWorkPlaneFeatureAdapter();
      }
      // The capital M here differs from the lowercase m of the XmeshInfo cases. A subclass method
      // must match the exact create method name, or it becomes a new method that the switch never
      // calls.
      @Override
      public Adapter caseXMeshNative(XMeshNative object)
      {
        return createXMeshNativeAdapter();
      }
      @Override
      public Adapter caseXmeshInfo(XmeshInfo object)
      {
        return createXmeshInfoAdapter();
      }
      @Override
      public Adapter caseXmeshInfoDofs(XmeshInfoDofs object)
      {
        return createXmeshInfoDofsAdapter();
      }
      @Override
      public Adapter caseXmeshInfoNodes(XmeshInfoNodes object)
      {
        return createXmeshInfoNodesAdapter();
      }
      @Override
      public Adapter caseXmeshInfoElements(XmeshInfoElements object)
      {
        return createXmeshInfoElementsAdapter();
      }
      // Fallback for an EObject that no specific case method answers. It leads to
      // createEObjectAdapter, so overriding that one method gives a catch-all result for such
      // objects.
      @Override
      public Adapter defaultCase(EObject object)
      {
        return createEObjectAdapter();
      }
    };

  /**
   * Fills the shared package field on the first construction, and later constructions find it
   * non-null and leave it alone. For example, when two factories are built one after the other,
   * the first assigns ModelPackage.eINSTANCE and the second skips the branch, so both compare
   * against the same object.
   */
  public ModelAdapterFactory()
  {
    if (modelPackage == null)
      {
        // Reading eINSTANCE is how the factory obtains its package. The guard limits this read to
        // constructions that find the field still null.
        modelPackage = ModelPackage.eINSTANCE;
      }
  }

  /**
   * Returns true for the model package object itself and for any EObject whose class is declared
   * directly in that package. It returns false for everything else, including null and values that
   * are not EObjects.
   */
  @Override
  public boolean isFactoryForType(Object object)
  {
    // The package is itself an EObject, but its class comes from Ecore's own metamodel and not
    // from this package. Without this identity test the package object would fail the check below.
    if (object == modelPackage)
      {
        return true;
      }
    // Example: an instance of a class from another EPackage passes this instanceof test, but its
    // eClass().getEPackage() is a different object, so the inner test sends it to the false
    // branch.
    if (object instanceof EObject)
      {
        // Compared by reference. A class declared in a nested subpackage has that subpackage as
        // its EPackage and is rejected, even though the subpackage sits inside the model package.
        if (((EObject)object).eClass().getEPackage() == modelPackage)
          {
            return true;
          }
        else
          {
            // A class with the same name from another package lands here too, because the test
            // compares EPackage objects, not names or namespace URIs.
            return false;
          }
      }
    // Reached for null and for any value that is neither the package nor an EObject, such as a
    // String used as a type key.
    return false;
  }

  /**
   * The target must be an EObject; any other Notifier, such as a resource, makes the cast throw
   * ClassCastException. Worked case: a Coeff target goes to doSwitch, then to caseCoeff, then to
   * createCoeffAdapter, and that method's null becomes the result here.
   */
  @Override
  public Adapter createAdapter(Notifier target)
  {
    // This method does not consult isFactoryForType, so any EObject handed to it reaches the
    // switch whatever package its class belongs to.
    return modelSwitch.doSwitch((EObject)target);
  }

  /**
   * Reached through caseModel. A null result means AdapterFactoryImpl attaches nothing to the
   * Model object; a subclass returns an Adapter here to receive that object's notifications.
   */
  public Adapter createModelAdapter()
  {
    return null;
  }

  /**
   * Reached through casePhysicsList. Like every create method here it takes no argument, so an
   * override cannot see which PhysicsList triggered it and must return an adapter fit for any of
   * them.
   */
  public Adapter createPhysicsListAdapter()
  {
    return null;
  }

  /**
   * A Coeff value and the map entry that holds it are switched separately. The value lands here
   * via caseCoeff and the entry lands in createCoeffEntryAdapter via caseCoeffEntry, so overriding
   * only one leaves the other at null.
   */
  public Adapter createCoeffAdapter()
  {
    return null;
  }

  /**
   * Gets control from caseCoeffEntry, which was handed the Map.Entry and drops it. An override
   * here works without any input and returns the same kind of adapter for every Coeff entry.
   */
  public Adapter createCoeffEntryAdapter()
  {
    return null;
  }

  public Adapter createFieldAdapter()
  {
    return null;
  }

  /**
   * caseFieldEntry receives the whole Map.Entry but passes nothing on, so a single override here
   * answers for every String-keyed Field entry.
   */
  public Adapter createFieldEntryAdapter()
  {
    return null;
  }

  /**
   * Returning null leaves the Shape's eAdapters unchanged, so the next adapt request for that
   * Shape finds no existing adapter and reaches this method again. A non-null result is attached,
   * and later requests find it when its isAdapterForType accepts the requested type.
   */
  public Adapter createShapeAdapter()
  {
    return null;
  }

  public Adapter createShapeEntryAdapter()
  {
    return null;
  }

  /**
   * Tied to caseGeomSequence. GeomSequenceWrapper objects and String-keyed GeomSequence entries
   * have separate create methods below, each reached from its own case.
   */
  public Adapter createGeomSequenceAdapter()
  {
    return null;
  }

  public Adapter createGeomSequenceEntryAdapter()
  {
    return null;
  }

  public Adapter createGeomSequenceWrapperAdapter()
  {
    return null;
  }

  /**
   * If an override returns one stored adapter, that same object is attached to every History
   * target. If it builds a new adapter on each call, each History gets its own.
   */
  public Adapter createHistoryAdapter()
  {
    return null;
  }

  /**
   * Reached from caseIListMove. The null it returns is passed back by AdapterFactoryImpl's
   * adaptNew to whoever asked to adapt the object.
   */
  public Adapter createIListMoveAdapter()
  {
    return null;
  }

  public Adapter createInformationAdapter()
  {
    return null;
  }

  public Adapter createInformationEntryAdapter()
  {
    return null;
  }

  /**
   * Called for InformationList containers. Information values and their String-keyed entries go to
   * the two create methods just above.
   */
  public Adapter createInformationListAdapter()
  {
    return null;
  }

  public Adapter createFrameAdapter()
  {
    return null;
  }

  public Adapter createFrameEntryAdapter()
  {
    return null;
  }

  /**
   * IntRule has six create methods: value, entry, list, feature, feature entry and feature list.
   * This one handles the IntRule value reached via caseIntRule.
   */
  public Adapter createIntRuleAdapter()
  {
    return null;
  }

  public Adapter createIntRuleEntryAdapter()
  {
    return null;
  }

  /**
   * Worked trace: createAdapter casts a Weak to EObject, and doSwitch routes it to caseWeak.
   * caseWeak returns this method's null, and createAdapter hands that null to AdapterFactoryImpl,
   * which attaches nothing.
   */
  public Adapter createWeakAdapter()
  {
    return null;
  }

  public Adapter createWeakEntryAdapter()
  {
    return null;
  }

  public Adapter createWeakListAdapter()
  {
    return null;
  }

  /**
   * Spelled with a capital M to match caseXMeshNative. The five Xmesh-related create methods here
   * must keep their exact spellings for subclass overrides to reach the switch.
   */
  public Adapter createXMeshNativeAdapter()
  {
    return null;
  }

  /**
   * XmeshInfo and its Dofs, Nodes and Elements variants are four separate cases. Overriding this
   * method does not change what the three variants return.
   */
  public Adapter createXmeshInfoAdapter()
  {
    return null;
  }

  public Adapter createXmeshInfoDofsAdapter()
  {
    return null;
  }

  public Adapter createXmeshInfoNodesAdapter()
  {
    return null;
  }

  public Adapter createXmeshInfoElementsAdapter()
  {
    return null;
  }

  public Adapter createSolutionInfoAdapter()
  {
    return null;
  }

  /**
   * ColorTable has no entry case in the switch, so only ColorTable objects and ColorTableList
   * objects reach this family's two create methods.
   */
  public Adapter createColorTableAdapter()
  {
    return null;
  }

  public Adapter createColorTableListAdapter()
  {
    return null;
  }

  public Adapter createFrameFeatureAdapter()
  {
    return null;
  }

  public Adapter createFrameFeatureEntryAdapter()
  {
    return null;
  }

  /**
   * One of many selection-related create methods, covering Selection, AbstractSelection,
   * LocalSelection, MeshSelection, GeomObjectSelection, SavePointSelection and others. In this
   * switch each is called only from its own case, so adapting every kind of selection means
   * overriding each one.
   */
  public Adapter createSelectionAdapter()
  {
    return null;
  }

  public Adapter createSelectionContainerAdapter()
  {
    return null;
  }

  public Adapter createShapeFeatureAdapter()
  {
    return null;
  }

  public Adapter createShapeFeatureEntryAdapter()
  {
    return null;
  }

  public Adapter createCoeffFeatureAdapter()
  {
    return null;
  }

  public Adapter createCoeffFeatureListAdapter()
  {
    return null;
  }

  /**
   * Constr has six create methods in this factory: value, entry, feature, feature entry, feature
   * list and list. This one handles Constr values from caseConstr.
   */
  public Adapter createConstrAdapter()
  {
    return null;
  }

  public Adapter createConstrEntryAdapter()
  {
    return null;
  }

  public Adapter createConstrFeatureAdapter()
  {
    return null;
  }

  public Adapter createConstrFeatureEntryAdapter()
  {
    return null;
  }

  /**
   * Serves Map entries whose value is a CoeffFeature. It is declared among the constraint methods,
   * matching where its case sits in the switch, but that position has no effect.
   */
  public Adapter createCoeffFeatureEntryAdapter()
  {
    return null;
  }

  public Adapter createConstrFeatureListAdapter()
  {
    return null;
  }

  public Adapter createExprAdapter()
  {
    return null;
  }

  public Adapter createExprEntryAdapter()
  {
    return null;
  }

  public Adapter createExprListAdapter()
  {
    return null;
  }

  public Adapter createExpressionAdapter()
  {
    return null;
  }

  public Adapter createExpressionEntryAdapter()
  {
    return null;
  }

  public Adapter createExpressionBaseAdapter()
  {
    return null;
  }

  public Adapter createIntRuleFeatureAdapter()
  {
    return null;
  }

  public Adapter createIntRuleFeatureEntryAdapter()
  {
    return null;
  }

  public Adapter createIntRuleFeatureListAdapter()
  {
    return null;
  }

  public Adapter createInitAdapter()
  {
    return null;
  }

  public Adapter createInitEntryAdapter()
  {
    return null;
  }

  public Adapter createInitListAdapter()
  {
    return null;
  }

  /**
   * Serves String-to-Integer entries from caseIntEntry. The Integer value cannot hold an adapter,
   * so an override here is the way to watch changes on such an entry.
   */
  public Adapter createIntEntryAdapter()
  {
    return null;
  }

  public Adapter createMeshSequenceAdapter()
  {
    return null;
  }

  public Adapter createMeshSequenceEntryAdapter()
  {
    return null;
  }

  public Adapter createMeshStatisticsAdapter()
  {
    return null;
  }

  /**
   * Ode objects reach this method from caseOde. When an Ode is held as a map value, its entry is a
   * separate target, handled by createOdeEntryAdapter.
   */
  public Adapter createOdeAdapter()
  {
    return null;
  }

  public Adapter createOdeEntryAdapter()
  {
    return null;
  }

  public Adapter createOdeListAdapter()
  {
    return null;
  }

  public Adapter createOptFeatureAdapter()
  {
    return null;
  }

  public Adapter createOptFeatureListAdapter()
  {
    return null;
  }

  /**
   * OptSequence has no entry case in the switch, unlike GeomSequence, MeshSequence and
   * SolverSequence, so this is the only create method tied to it.
   */
  public Adapter createOptSequenceAdapter()
  {
    return null;
  }

  public Adapter createPairAdapter()
  {
    return null;
  }

  public Adapter createPairEntryAdapter()
  {
    return null;
  }

  public Adapter createPairListAdapter()
  {
    return null;
  }

  public Adapter createParameterContainerAdapter()
  {
    return null;
  }

  public Adapter createFrameListAdapter()
  {
    return null;
  }

  public Adapter createFunctionFeatureAdapter()
  {
    return null;
  }

  public Adapter createFunctionFeatureListAdapter()
  {
    return null;
  }

  /**
   * Only caseModelEntityList calls this. The list's type argument is dropped before the call, so
   * one override serves lists of every element type.
   */
  public Adapter createModelEntityListAdapter()
  {
    return null;
  }

  public Adapter createModelEntityTagAdapter()
  {
    return null;
  }

  public Adapter createModelNodeAdapter()
  {
    return null;
  }

  public Adapter createModelNodeEntryAdapter()
  {
    return null;
  }

  public Adapter createModelNodeListAdapter()
  {
    return null;
  }

  public Adapter createMultigridLevelListAdapter()
  {
    return null;
  }

  public Adapter createMultigridLevelAdapter()
  {
    return null;
  }

  public Adapter createMultiphysicsContributorAdapter()
  {
    return null;
  }

  public Adapter createNativeUtilAdapter()
  {
    return null;
  }

  public Adapter createNumericalFeatureAdapter()
  {
    return null;
  }

  public Adapter createNumericalFeatureListAdapter()
  {
    return null;
  }

  public Adapter createGeomEntitySetAdapter()
  {
    return null;
  }

  public Adapter createGeomExportAdapter()
  {
    return null;
  }

  /**
   * Kept apart from PrimitiveModelEntity, ParameterEntity, SelectionEntity and ExpressionEntity,
   * each of which has its own case and create method.
   */
  public Adapter createModelEntityAdapter()
  {
    return null;
  }

  public Adapter createShapeListAdapter()
  {
    return null;
  }

  public Adapter createSolutionNativeAdapter()
  {
    return null;
  }

  public Adapter createStringEntryAdapter()
  {
    return null;
  }

  public Adapter createSolverSequenceAdapter()
  {
    return null;
  }

  public Adapter createSolverSequenceEntryAdapter()
  {
    return null;
  }

  /**
   * Reached from caseGenericModelEntityList, which ignores its type argument. A subclass that must
   * tell element types apart cannot do it here, because no list reaches this method.
   */
  public Adapter createGenericModelEntityListAdapter()
  {
    return null;
  }

  public Adapter createGeomContainerAdapter()
  {
    return null;
  }

  public Adapter createGeomDefeatureAdapter()
  {
    return null;
  }

  public Adapter createGeomFeatureAdapter()
  {
    return null;
  }

  public Adapter createGeomFeatureListAdapter()
  {
    return null;
  }

  public Adapter createGeomInfoBaseAdapter()
  {
    return null;
  }

  public Adapter createGeomInfoAdapter()
  {
    return null;
  }

  public Adapter createGeomListAdapter()
  {
    return null;
  }

  /**
   * GeomNative and GeomManagerNative are distinct cases. Returning an adapter here does not affect
   * what createGeomManagerNativeAdapter returns.
   */
  public Adapter createGeomNativeAdapter()
  {
    return null;
  }

  public Adapter createGeomManagerNativeAdapter()
  {
    return null;
  }

  public Adapter createGeomMeasureAdapter()
  {
    return null;
  }

  public Adapter createGeomMeasureFinalAdapter()
  {
    return null;
  }

  public Adapter createGeomMeshFeatureAdapter()
  {
    return null;
  }

  public Adapter createGeomObjectAdapter()
  {
    return null;
  }

  public Adapter createGeomObjectEntryAdapter()
  {
    return null;
  }

  public Adapter createGeomObjectListAdapter()
  {
    return null;
  }

  public Adapter createGeomObjectSelectionAdapter()
  {
    return null;
  }

  public Adapter createGeomObjectGroupSelectionAdapter()
  {
    return null;
  }

  public Adapter createGeomProblemFeatureAdapter()
  {
    return null;
  }

  public Adapter createGeomProblemFeatureListAdapter()
  {
    return null;
  }

  public Adapter createFrameFeatureListAdapter()
  {
    return null;
  }

  public Adapter createSelectionEntityAdapter()
  {
    return null;
  }

  public Adapter createSelectionFeatureAdapter()
  {
    return null;
  }

  public Adapter createSelectionFeatureEntryAdapter()
  {
    return null;
  }

  public Adapter createSelectionGroupAdapter()
  {
    return null;
  }

  public Adapter createSelectionListAdapter()
  {
    return null;
  }

  /**
   * SelectionPropFeature has a case separate from PropFeature and SelectionFeature. A result
   * returned here does not flow to either of their create methods.
   */
  public Adapter createSelectionPropFeatureAdapter()
  {
    return null;
  }

  public Adapter createSelectionPropFeatureListAdapter()
  {
    return null;
  }

  public Adapter createShapeFeatureListAdapter()
  {
    return null;
  }

  public Adapter createSolverFeatureAdapter()
  {
    return null;
  }

  public Adapter createSolverFeatureListAdapter()
  {
    return null;
  }

  public Adapter createSolverProblemFeatureAdapter()
  {
    return null;
  }

  public Adapter createSolverProblemFeatureListAdapter()
  {
    return null;
  }

  /**
   * Completes the SolverSequence trio with createSolverSequenceAdapter and
   * createSolverSequenceEntryAdapter, though it is declared apart from them. List, value and entry
   * objects each need their own override.
   */
  public Adapter createSolverSequenceListAdapter()
  {
    return null;
  }

  /**
   * ParamValue and PropValue are separate families, each with a value method and an entry method.
   * This one covers ParamValue objects reached from caseParamValue.
   */
  public Adapter createParamValueAdapter()
  {
    return null;
  }

  public Adapter createParamValueEntryAdapter()
  {
    return null;
  }

  public Adapter createResultBaseFeatureAdapter()
  {
    return null;
  }

  public Adapter createResultFeatureAdapter()
  {
    return null;
  }

  public Adapter createResultFeatureListAdapter()
  {
    return null;
  }

  /**
   * The SavePoint family covers SavePoint plus Data, Geom, HideGeom, Selection and View kinds.
   * Each kind has a list, but only Data and Geom have entries, and every shape of object has its
   * own create method in this block.
   */
  public Adapter createSavePointAdapter()
  {
    return null;
  }

  public Adapter createSavePointDataAdapter()
  {
    return null;
  }

  public Adapter createSavePointDataEntryAdapter()
  {
    return null;
  }

  public Adapter createSavePointDataListAdapter()
  {
    return null;
  }

  public Adapter createSavePointGeomAdapter()
  {
    return null;
  }

  public Adapter createSavePointGeomEntryAdapter()
  {
    return null;
  }

  public Adapter createSavePointGeomListAdapter()
  {
    return null;
  }

  public Adapter createSavePointHideGeomListAdapter()
  {
    return null;
  }

  public Adapter createSavePointHideGeomAdapter()
  {
    return null;
  }

  public Adapter createSavePointSelectionAdapter()
  {
    return null;
  }

  public Adapter createSavePointSelectionListAdapter()
  {
    return null;
  }

  public Adapter createSavePointViewAdapter()
  {
    return null;
  }

  public Adapter createSavePointViewListAdapter()
  {
    return null;
  }

  public Adapter createResultsAdapter()
  {
    return null;
  }

  public Adapter createPrimitiveModelEntityAdapter()
  {
    return null;
  }

  public Adapter createProbeFeatureAdapter()
  {
    return null;
  }

  public Adapter createProbeFeatureListAdapter()
  {
    return null;
  }

  public Adapter createPropFeatureAdapter()
  {
    return null;
  }

  public Adapter createPropFeatureEntryAdapter()
  {
    return null;
  }

  /**
   * PropFeatureWithImpl is reached from its own case, separate from casePropFeature. Overriding
   * createPropFeatureAdapter does not change the null returned here.
   */
  public Adapter createPropFeatureWithImplAdapter()
  {
    return null;
  }

  public Adapter createPropFeatureListAdapter()
  {
    return null;
  }

  public Adapter createPropValueAdapter()
  {
    return null;
  }

  public Adapter createPropValueEntryAdapter()
  {
    return null;
  }

  public Adapter createRenderDrawArrayNativeAdapter()
  {
    return null;
  }

  /**
   * RenderDrawNative has both a value case and an entry case, while RenderDrawArrayNative has only
   * a value case. This method handles RenderDrawNative values.
   */
  public Adapter createRenderDrawNativeAdapter()
  {
    return null;
  }

  public Adapter createRenderDrawNativeEntryAdapter()
  {
    return null;
  }

  public Adapter createReportFeatureAdapter()
  {
    return null;
  }

  public Adapter createReportFeatureListAdapter()
  {
    return null;
  }

  /**
   * FieldList containers come here. Field values and Field entries use the two Field methods near
   * the top of this block.
   */
  public Adapter createFieldListAdapter()
  {
    return null;
  }

  public Adapter createFileResourceAdapter()
  {
    return null;
  }

  public Adapter createFileResourceEntryAdapter()
  {
    return null;
  }

  public Adapter createFileResourceListAdapter()
  {
    return null;
  }

  public Adapter createConstrListAdapter()
  {
    return null;
  }

  public Adapter createCoordsysListAdapter()
  {
    return null;
  }

  public Adapter createCoordsysAdapter()
  {
    return null;
  }

  public Adapter createCplAdapter()
  {
    return null;
  }

  public Adapter createCplListAdapter()
  {
    return null;
  }

  public Adapter createDatasetFeatureAdapter()
  {
    return null;
  }

  public Adapter createDatasetFeatureListAdapter()
  {
    return null;
  }

  /**
   * Completes the Coeff group's six create methods: value, entry, feature, feature entry, feature
   * list and this list, each reached from its own case.
   */
  public Adapter createCoeffListAdapter()
  {
    return null;
  }

  /**
   * Material and MaterialModel each have value, entry and list methods in this block. This one
   * handles Material values reached via caseMaterial.
   */
  public Adapter createMaterialAdapter()
  {
    return null;
  }

  public Adapter createMaterialEntryAdapter()
  {
    return null;
  }

  public Adapter createMaterialListAdapter()
  {
    return null;
  }

  public Adapter createMaterialModelAdapter()
  {
    return null;
  }

  public Adapter createMaterialModelEntryAdapter()
  {
    return null;
  }

  public Adapter createMaterialModelListAdapter()
  {
    return null;
  }

  public Adapter createMeshDataAdapter()
  {
    return null;
  }

  public Adapter createExpressionEntityAdapter()
  {
    return null;
  }

  public Adapter createWorkPlaneFeatureAdapter()
  {
    return null;
  }

  public Adapter createModelParamAdapter()
  {
    return null;
  }

  public Adapter createUnitSystemListAdapter()
  {
    return null;
  }

  public Adapter createUnitSystemAdapter()
  {
    return null;
  }

  public Adapter createUnitSystemEntryAdapter()
  {
    return null;
  }

  public Adapter createUnitListAdapter()
  {
    return null;
  }

  public Adapter createUnitAdapter()
  {
    return null;
  }

  public Adapter createUnitEntryAdapter()
  {
    return null;
  }

  /**
   * View, ViewBase and ViewFeature are three separate cases. A View override does not change what
   * ViewBase or ViewFeature objects get, and View entries and lists use the methods below.
   */
  public Adapter createViewAdapter()
  {
    return null;
  }

  public Adapter createViewEntryAdapter()
  {
    return null;
  }

  public Adapter createViewBaseAdapter()
  {
    return null;
  }

  public Adapter createViewFeatureAdapter()
  {
    return null;
  }

  public Adapter createViewFeatureListAdapter()
  {
    return null;
  }

  public Adapter createViewListAdapter()
  {
    return null;
  }

  public Adapter createAbstractSelectionAdapter()
  {
    return null;
  }

  /**
   * Study has six create methods: value, entry, list, container, feature and feature list. This
   * one handles Study values.
   */
  public Adapter createStudyAdapter()
  {
    return null;
  }

  public Adapter createStudyEntryAdapter()
  {
    return null;
  }

  public Adapter createStudyContainerAdapter()
  {
    return null;
  }

  public Adapter createStudyListAdapter()
  {
    return null;
  }

  public Adapter createStudyFeatureAdapter()
  {
    return null;
  }

  public Adapter createStudyFeatureListAdapter()
  {
    return null;
  }

  public Adapter createTableFeatureAdapter()
  {
    return null;
  }

  public Adapter createTableFeatureListAdapter()
  {
    return null;
  }

  /**
   * HideGeom and SavePointHideGeom are separate types with separate cases. Overriding this method
   * leaves the SavePointHideGeom methods returning null.
   */
  public Adapter createHideGeomAdapter()
  {
    return null;
  }

  public Adapter createHideGeomEntryAdapter()
  {
    return null;
  }

  public Adapter createHideDrawAdapter()
  {
    return null;
  }

  public Adapter createHideDrawEntryAdapter()
  {
    return null;
  }

  public Adapter createHideDrawListAdapter()
  {
    return null;
  }

  public Adapter createHideGeomListAdapter()
  {
    return null;
  }

  public Adapter createBatchFeatureAdapter()
  {
    return null;
  }

  public Adapter createBatchFeatureListAdapter()
  {
    return null;
  }

  public Adapter createBatchListAdapter()
  {
    return null;
  }

  public Adapter createCapeOpenAdapter()
  {
    return null;
  }

  public Adapter createCapeOpenFeatureAdapter()
  {
    return null;
  }

  public Adapter createCapeOpenFeatureListAdapter()
  {
    return null;
  }

  /**
   * Element and Elem-prefixed types are separate. Element, ElementSet, their entries and
   * ElementSetList are handled here, while ElemFeature, its entry and list, and ElemList come
   * further down, each with its own case.
   */
  public Adapter createElementAdapter()
  {
    return null;
  }

  public Adapter createElementEntryAdapter()
  {
    return null;
  }

  public Adapter createElementSetAdapter()
  {
    return null;
  }

  public Adapter createElementSetEntryAdapter()
  {
    return null;
  }

  public Adapter createElementSetListAdapter()
  {
    return null;
  }

  public Adapter createElemListAdapter()
  {
    return null;
  }

  /**
   * Reached from caseEncryptAttributes. Like every method here it returns null, so an
   * EncryptAttributes object gets no adapter from this factory unless a subclass supplies one.
   */
  public Adapter createEncryptAttributesAdapter()
  {
    return null;
  }

  public Adapter createExportFeatureAdapter()
  {
    return null;
  }

  public Adapter createExportFeatureListAdapter()
  {
    return null;
  }

  public Adapter createElemFeatureAdapter()
  {
    return null;
  }

  public Adapter createElemFeatureEntryAdapter()
  {
    return null;
  }

  public Adapter createElemFeatureListAdapter()
  {
    return null;
  }

  public Adapter createMeshListAdapter()
  {
    return null;
  }

  public Adapter createMeshNativeAdapter()
  {
    return null;
  }

  public Adapter createMeshProblemFeatureAdapter()
  {
    return null;
  }

  public Adapter createMeshProblemFeatureListAdapter()
  {
    return null;
  }

  public Adapter createMeshSelectionAdapter()
  {
    return null;
  }

  public Adapter createParameterEntityAdapter()
  {
    return null;
  }

  public Adapter createMeshFeatureAdapter()
  {
    return null;
  }

  public Adapter createMeshFeatureListAdapter()
  {
    return null;
  }

  /**
   * Declared last of the IntRule group, far from the other five. It alone serves IntRuleList
   * objects reached via caseIntRuleList.
   */
  public Adapter createIntRuleListAdapter()
  {
    return null;
  }

  public Adapter createISelectionFilterCacheAdapter()
  {
    return null;
  }

  public Adapter createLocalSelectionAdapter()
  {
    return null;
  }

  /**
   * Called from defaultCase, so its result is what any switched EObject gets when no specific case
   * answers. Returning null gives such objects no adapter, while an override that returns an
   * adapter attaches it to every object that falls through.
   */
  public Adapter createEObjectAdapter()
  {
    return null;
  }

}
