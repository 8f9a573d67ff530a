/*
 * Maps metamodel classifier IDs to object construction and to text conversion for the model
 * package, as the Eclipse Modeling Framework factory that the registry and loaders call. create()
 * turns an EClass ID into a fresh implementation object, casting the map-entry kinds to EObject,
 * while createFromString() and convertToString() turn a data-type ID into a value and back through
 * a typed helper per ID. Enumerations go through their get() lookup and toString(); several arrays
 * and bit sets go through ModelCustomDataTypeConverter, some with the base factory's Java
 * serialization as a fallback; native meshes and geometries go through Base64 via ModelIOUtil. The
 * class declares no fields of its own, and init() prefers a factory already registered for the
 * package namespace over a new instance.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.automodeling.AutoSolverProvider;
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
import com.zentaria.model.internal.ELEM_TYPES;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemFeatureList;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.ElementSet;
import com.zentaria.model.internal.ElementSetList;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.ExprList;
import com.zentaria.model.internal.Expression;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.FieldList;
import com.zentaria.model.internal.FileResource;
import com.zentaria.model.internal.FileResourceList;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameFeature;
import com.zentaria.model.internal.FrameFeatureList;
import com.zentaria.model.internal.FrameFeatureType;
import com.zentaria.model.internal.FrameList;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.GEOMSEQUENCE_TYPES;
import com.zentaria.model.internal.GeomDefeature;
import com.zentaria.model.internal.GeomEntitySet;
import com.zentaria.model.internal.GeomExport;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.GeomManagerNative;
import com.zentaria.model.internal.GeomMeasure;
import com.zentaria.model.internal.GeomMeasureFinal;
import com.zentaria.model.internal.GeomNative;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectGroupSelection;
import com.zentaria.model.internal.GeomObjectList;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomProblemFeature;
import com.zentaria.model.internal.GeomProblemFeatureList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.HL_TYPES;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.HideDrawList;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.HideGeomList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Information;
import com.zentaria.model.internal.InformationList;
import com.zentaria.model.internal.Init;
import com.zentaria.model.internal.InitList;
import com.zentaria.model.internal.IntRule;
import com.zentaria.model.internal.IntRuleFeature;
import com.zentaria.model.internal.IntRuleFeatureList;
import com.zentaria.model.internal.IntRuleList;
import com.zentaria.model.internal.IntRuleType;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.MATERIAL_TYPES;
import com.zentaria.model.internal.MESH_TYPES;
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
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelNodeList;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelParam;
import com.zentaria.model.internal.MultigridLevel;
import com.zentaria.model.internal.MultigridLevelList;
import com.zentaria.model.internal.NativeUtil;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.NumericalFeatureList;
import com.zentaria.model.internal.OPTLIST_TYPE;
import com.zentaria.model.internal.Ode;
import com.zentaria.model.internal.OdeList;
import com.zentaria.model.internal.OptFeature;
import com.zentaria.model.internal.OptFeatureList;
import com.zentaria.model.internal.OptSequence;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.PairList;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.PhysicsList;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.ProbeFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.RenderDrawArrayNative;
import com.zentaria.model.internal.RenderDrawNative;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.Results;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOLVER_MODE;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SOL_TYPES;
import com.zentaria.model.internal.SORDERS_TYPES;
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
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.StudyFeatureList;
import com.zentaria.model.internal.StudyList;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.model.internal.UNIT_TYPES;
import com.zentaria.model.internal.Unit;
import com.zentaria.model.internal.UnitList;
import com.zentaria.model.internal.UnitSystem;
import com.zentaria.model.internal.UnitSystemList;
import com.zentaria.model.internal.View;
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
import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.operations.HAutoTable;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.model.util.ModelIOUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.NastranEntry;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.data.RenderWorkPlane;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.JSparseInt;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * The three switch methods route purely on numeric classifier IDs, so each case number has to
 * match the ID that the EClass or EDataType reports through getClassifierID(); a mismatch either
 * builds an object of the wrong class or makes loading fail with IllegalArgumentException. Every
 * create method below returns a new object per call, so callers own what they get and nothing is
 * cached or shared between calls.
 */
public class ModelFactoryImpl
        extends EFactoryImpl
        implements
        ModelFactory {
    /**
     * Returns the factory found in the global EPackage registry under the package namespace when
     * one is there, otherwise a new ModelFactoryImpl. The new instance is not registered by this
     * method, so repeated calls that reach the fallback each yield a distinct factory object.
     */
    public static ModelFactory init() {
        try {
            // The registry lookup may itself throw, and the cast throws ClassCastException when
            // the registered factory is not a ModelFactory; both cases land in the catch below
            // instead of escaping to the caller.
            ModelFactory eModelFactory = (ModelFactory) EPackage.Registry.INSTANCE
                    .getEFactory("http://www.zentaria.com/mph/v11");
            // A null result means no factory is registered under that namespace yet, which lets
            // control fall through to the fallback construction.
            if (eModelFactory != null) {
                return eModelFactory;
            }
        } catch (Exception e) {
            // The failure is logged through the Ecore plugin and not rethrown, so a caller always
            // receives a usable factory rather than an exception.
            EcorePlugin.INSTANCE.log(e);
        }
        // Reached both when nothing was registered and after a logged failure; this path never
        // consults the registry again.
        return new ModelFactoryImpl();
    }

    /**
     * Nothing to initialise: the class adds no fields, so every instance behaves the same and can
     * be created freely.
     */
    public ModelFactoryImpl() {
    }

    /**
     * Builds an instance of the class named by eClass by switching on its classifier ID. IDs that
     * have no case here, such as 36, 44, 45, 60, 61, 67, 68 and 74, are not built by this method
     * and end in the IllegalArgumentException after the switch.
     */
    public EObject create(EClass eClass) {
        // Only the numeric ID steers the dispatch; the class name is read solely for the error
        // message at the end.
        switch (eClass.getClassifierID()) {
            case 1: {
                // ID 1 is the lowest handled here; the numbering runs up to 237, and data-type IDs
                // continue from 238 in createFromString.
                return this.createBatchFeature();
            }
            case 2: {
                return this.createBatchFeatureList();
            }
            case 3: {
                return this.createBatchList();
            }
            case 4: {
                return this.createCapeOpen();
            }
            case 5: {
                return this.createCapeOpenFeature();
            }
            case 6: {
                return this.createCapeOpenFeatureList();
            }
            case 7: {
                return this.createCoeff();
            }
            case 8: {
                // The entry creators are typed as Map.Entry, so the cast to EObject is needed to
                // satisfy the return type; it relies on the entry implementation also being an
                // EObject, otherwise a ClassCastException is thrown here instead of the
                // IllegalArgumentException below.
                return (EObject) this.createCoeffEntry();
            }
            case 9: {
                return this.createCoeffFeature();
            }
            case 10: {
                return this.createCoeffFeatureList();
            }
            case 11: {
                return this.createCoeffList();
            }
            case 12: {
                return this.createColorTable();
            }
            case 13: {
                return this.createColorTableList();
            }
            case 14: {
                return this.createConstr();
            }
            case 15: {
                return (EObject) this.createConstrEntry();
            }
            case 16: {
                return this.createConstrFeature();
            }
            case 17: {
                // IDs 17 and 18 both produce feature entries, for Constr features and for Coeff
                // features respectively, even though the Coeff feature entry sits apart from the
                // other Coeff cases.
                return (EObject) this.createConstrFeatureEntry();
            }
            case 18: {
                return (EObject) this.createCoeffFeatureEntry();
            }
            case 19: {
                return this.createConstrFeatureList();
            }
            case 20: {
                return this.createConstrList();
            }
            case 21: {
                return this.createCoordsysList();
            }
            case 22: {
                return this.createCoordsys();
            }
            case 23: {
                return this.createCpl();
            }
            case 24: {
                return this.createCplList();
            }
            case 25: {
                return this.createDatasetFeature();
            }
            case 26: {
                return this.createDatasetFeatureList();
            }
            case 27: {
                return this.createElement();
            }
            case 28: {
                return (EObject) this.createElementEntry();
            }
            case 29: {
                return this.createElementSet();
            }
            case 30: {
                return (EObject) this.createElementSetEntry();
            }
            case 31: {
                return this.createElementSetList();
            }
            case 32: {
                return this.createElemFeature();
            }
            case 33: {
                return (EObject) this.createElemFeatureEntry();
            }
            case 34: {
                return this.createElemFeatureList();
            }
            case 35: {
                return this.createElemList();
            }
            // The jump from 35 to 37 means ID 36 matches no case and reaches the exception after
            // the switch; every other gap in the numbering behaves the same way.
            case 37: {
                return this.createExportFeature();
            }
            case 38: {
                return this.createExportFeatureList();
            }
            case 39: {
                return this.createExpr();
            }
            case 40: {
                return (EObject) this.createExprEntry();
            }
            case 41: {
                return this.createExprList();
            }
            case 42: {
                return this.createExpression();
            }
            case 43: {
                return (EObject) this.createExpressionEntry();
            }
            // IDs 44 and 45 have no case, so the Field cases start at 46.
            case 46: {
                return this.createField();
            }
            case 47: {
                return (EObject) this.createFieldEntry();
            }
            case 48: {
                return this.createFieldList();
            }
            case 49: {
                return this.createFileResource();
            }
            case 50: {
                return (EObject) this.createFileResourceEntry();
            }
            case 51: {
                return this.createFileResourceList();
            }
            case 52: {
                return this.createFrame();
            }
            case 53: {
                return (EObject) this.createFrameEntry();
            }
            case 54: {
                return this.createFrameFeature();
            }
            case 55: {
                return (EObject) this.createFrameFeatureEntry();
            }
            case 56: {
                return this.createFrameFeatureList();
            }
            case 57: {
                return this.createFrameList();
            }
            case 58: {
                return this.createFunctionFeature();
            }
            case 59: {
                return this.createFunctionFeatureList();
            }
            // IDs 60 and 61 have no case, so the geometry cases start at 62.
            case 62: {
                return this.createGeomDefeature();
            }
            case 63: {
                return this.createGeomEntitySet();
            }
            case 64: {
                return this.createGeomExport();
            }
            case 65: {
                return this.createGeomFeature();
            }
            case 66: {
                return this.createGeomFeatureList();
            }
            // IDs 67 and 68 have no case and reach the exception.
            case 69: {
                return this.createGeomList();
            }
            case 70: {
                return this.createGeomNative();
            }
            case 71: {
                return this.createGeomManagerNative();
            }
            case 72: {
                return this.createGeomMeasure();
            }
            case 73: {
                return this.createGeomMeasureFinal();
            }
            // ID 74 has no case and reaches the exception.
            case 75: {
                return this.createGeomObject();
            }
            case 76: {
                return (EObject) this.createGeomObjectEntry();
            }
            case 77: {
                return this.createGeomObjectList();
            }
            case 78: {
                return this.createGeomObjectSelection();
            }
            case 79: {
                return this.createGeomObjectGroupSelection();
            }
            case 80: {
                return this.createGeomProblemFeature();
            }
            case 81: {
                return this.createGeomProblemFeatureList();
            }
            case 82: {
                return this.createGeomSequence();
            }
            case 83: {
                return (EObject) this.createGeomSequenceEntry();
            }
            case 84: {
                return this.createGeomSequenceWrapper();
            }
            case 85: {
                return this.createHideGeom();
            }
            case 86: {
                return (EObject) this.createHideGeomEntry();
            }
            case 87: {
                return this.createHideDraw();
            }
            case 88: {
                return (EObject) this.createHideDrawEntry();
            }
            case 89: {
                return this.createHideDrawList();
            }
            case 90: {
                return this.createHideGeomList();
            }
            case 91: {
                return this.createHistory();
            }
            // ID 92 has no case and reaches the exception.
            case 93: {
                return this.createInformation();
            }
            case 94: {
                return (EObject) this.createInformationEntry();
            }
            case 95: {
                return this.createInformationList();
            }
            case 96: {
                return this.createInit();
            }
            case 97: {
                return (EObject) this.createInitEntry();
            }
            case 98: {
                return this.createInitList();
            }
            case 99: {
                return (EObject) this.createIntEntry();
            }
            case 100: {
                return this.createIntRule();
            }
            case 101: {
                return (EObject) this.createIntRuleEntry();
            }
            case 102: {
                return this.createIntRuleFeature();
            }
            case 103: {
                return (EObject) this.createIntRuleFeatureEntry();
            }
            case 104: {
                return this.createIntRuleFeatureList();
            }
            case 105: {
                return this.createIntRuleList();
            }
            // ID 106 has no case and reaches the exception.
            case 107: {
                return this.createLocalSelection();
            }
            case 108: {
                return this.createMaterial();
            }
            case 109: {
                return (EObject) this.createMaterialEntry();
            }
            case 110: {
                return this.createMaterialList();
            }
            case 111: {
                return this.createMaterialModel();
            }
            case 112: {
                return (EObject) this.createMaterialModelEntry();
            }
            case 113: {
                return this.createMaterialModelList();
            }
            case 114: {
                return this.createMeshData();
            }
            case 115: {
                return this.createMeshFeature();
            }
            case 116: {
                return this.createMeshFeatureList();
            }
            case 117: {
                return this.createMeshList();
            }
            case 118: {
                return this.createMeshNative();
            }
            case 119: {
                return this.createMeshProblemFeature();
            }
            case 120: {
                return this.createMeshProblemFeatureList();
            }
            case 121: {
                return this.createMeshSelection();
            }
            case 122: {
                return this.createMeshSequence();
            }
            case 123: {
                return (EObject) this.createMeshSequenceEntry();
            }
            case 124: {
                return this.createMeshStatistics();
            }
            case 125: {
                return this.createModel();
            }
            // IDs 126 and 127 have no case and reach the exception.
            case 128: {
                return this.createModelEntityTag();
            }
            case 129: {
                return this.createModelNode();
            }
            case 130: {
                return (EObject) this.createModelNodeEntry();
            }
            case 131: {
                return this.createModelNodeList();
            }
            case 132: {
                return this.createModelParam();
            }
            case 133: {
                return this.createMultigridLevelList();
            }
            case 134: {
                return this.createMultigridLevel();
            }
            // ID 135 has no case and reaches the exception.
            case 136: {
                return this.createNativeUtil();
            }
            case 137: {
                return this.createNumericalFeature();
            }
            case 138: {
                return this.createNumericalFeatureList();
            }
            case 139: {
                return this.createOde();
            }
            case 140: {
                return (EObject) this.createOdeEntry();
            }
            case 141: {
                return this.createOdeList();
            }
            case 142: {
                return this.createOptFeature();
            }
            case 143: {
                return this.createOptFeatureList();
            }
            case 144: {
                return this.createOptSequence();
            }
            case 145: {
                return this.createPair();
            }
            case 146: {
                return (EObject) this.createPairEntry();
            }
            case 147: {
                return this.createPairList();
            }
            // IDs 148 and 149 have no case and reach the exception.
            case 150: {
                return this.createParamValue();
            }
            case 151: {
                return (EObject) this.createParamValueEntry();
            }
            case 152: {
                return this.createPhysicsList();
            }
            case 154: {
                return this.createProbeFeature();
            }
            case 155: {
                return this.createProbeFeatureList();
            }
            // Only the map entry for PropFeature is built here; IDs 156, 158 and 159 have no case
            // and reach the exception.
            case 157: {
                return (EObject) this.createPropFeatureEntry();
            }
            case 160: {
                return this.createPropValue();
            }
            case 161: {
                return (EObject) this.createPropValueEntry();
            }
            case 162: {
                return this.createRenderDrawArrayNative();
            }
            case 163: {
                return this.createRenderDrawNative();
            }
            case 164: {
                return (EObject) this.createRenderDrawNativeEntry();
            }
            case 165: {
                return this.createReportFeature();
            }
            case 166: {
                return this.createReportFeatureList();
            }
            // ID 167 has no case and reaches the exception.
            case 168: {
                return this.createResultFeature();
            }
            case 169: {
                return this.createResultFeatureList();
            }
            case 170: {
                return this.createResults();
            }
            case 171: {
                return this.createSavePoint();
            }
            case 172: {
                return this.createSavePointData();
            }
            case 173: {
                return (EObject) this.createSavePointDataEntry();
            }
            case 174: {
                return this.createSavePointDataList();
            }
            case 175: {
                return this.createSavePointGeom();
            }
            case 176: {
                return (EObject) this.createSavePointGeomEntry();
            }
            case 177: {
                return this.createSavePointGeomList();
            }
            case 178: {
                return this.createSavePointHideGeomList();
            }
            case 179: {
                return this.createSavePointHideGeom();
            }
            case 180: {
                return this.createSavePointSelection();
            }
            case 181: {
                return this.createSavePointSelectionList();
            }
            case 182: {
                return this.createSavePointView();
            }
            case 183: {
                return this.createSavePointViewList();
            }
            case 184: {
                return this.createSelection();
            }
            // IDs 185 and 186 have no case and reach the exception.
            case 187: {
                return this.createSelectionFeature();
            }
            case 188: {
                return (EObject) this.createSelectionFeatureEntry();
            }
            case 189: {
                return this.createSelectionGroup();
            }
            case 190: {
                return this.createSelectionList();
            }
            case 191: {
                return this.createSelectionPropFeature();
            }
            case 192: {
                return this.createSelectionPropFeatureList();
            }
            case 193: {
                return this.createShape();
            }
            case 194: {
                return (EObject) this.createShapeEntry();
            }
            // Only the entry for ShapeFeature is built; ID 195 has no case and reaches the
            // exception.
            case 196: {
                return (EObject) this.createShapeFeatureEntry();
            }
            case 197: {
                return this.createShapeFeatureList();
            }
            case 198: {
                return this.createShapeList();
            }
            case 199: {
                return this.createSolverFeature();
            }
            case 200: {
                return this.createSolverFeatureList();
            }
            case 201: {
                return this.createSolverProblemFeature();
            }
            case 202: {
                return this.createSolverProblemFeatureList();
            }
            case 203: {
                return this.createSolverSequence();
            }
            case 204: {
                return (EObject) this.createSolverSequenceEntry();
            }
            case 205: {
                return this.createSolverSequenceList();
            }
            case 206: {
                return this.createSolutionInfo();
            }
            case 207: {
                return this.createSolutionNative();
            }
            case 208: {
                return (EObject) this.createStringEntry();
            }
            case 209: {
                return this.createStudy();
            }
            case 210: {
                return (EObject) this.createStudyEntry();
            }
            // ID 211 has no case and reaches the exception.
            case 212: {
                return this.createStudyList();
            }
            case 213: {
                return this.createStudyFeature();
            }
            case 214: {
                return this.createStudyFeatureList();
            }
            case 215: {
                return this.createTableFeature();
            }
            case 216: {
                return this.createTableFeatureList();
            }
            case 217: {
                return this.createUnitSystemList();
            }
            case 218: {
                return this.createUnitSystem();
            }
            case 219: {
                return (EObject) this.createUnitSystemEntry();
            }
            case 220: {
                return this.createUnitList();
            }
            case 221: {
                return this.createUnit();
            }
            case 222: {
                return (EObject) this.createUnitEntry();
            }
            case 223: {
                return this.createView();
            }
            case 224: {
                return (EObject) this.createViewEntry();
            }
            // ID 225 has no case and reaches the exception.
            case 226: {
                return this.createViewFeature();
            }
            case 227: {
                return this.createViewFeatureList();
            }
            case 228: {
                return this.createViewList();
            }
            case 229: {
                return this.createWeak();
            }
            case 230: {
                return (EObject) this.createWeakEntry();
            }
            case 231: {
                return this.createWeakList();
            }
            case 232: {
                return this.createWorkPlaneFeature();
            }
            case 233: {
                return this.createXMeshNative();
            }
            case 234: {
                return this.createXmeshInfo();
            }
            case 235: {
                return this.createXmeshInfoDofs();
            }
            case 236: {
                return this.createXmeshInfoNodes();
            }
            // ID 237 is the highest class ID handled; anything above it that is an EClass reaches
            // the exception below.
            case 237: {
                return this.createXmeshInfoElements();
            }
        }
        // Reached for any EClass ID without a case; the exception names the class so a mismatch
        // between package IDs and this switch is easy to trace.
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }

    /**
     * Parses literalValue into an instance of the data type named by eDataType, switching on its
     * classifier ID, which for data types starts at 238 where the class IDs end. Each case
     * delegates to a typed helper that fixes the exact conversion rule, and an ID without a case
     * ends in IllegalArgumentException.
     */
    @Override
    public Object createFromString(EDataType eDataType, String literalValue) {
        switch (eDataType.getClassifierID()) {
            // Cases 238 to 255 go to enumeration lookups that throw IllegalArgumentException for a
            // literal that matches no enumerator.
            case 238: {
                return this.createELEM_TYPESFromString(eDataType, literalValue);
            }
            case 239: {
                return this.createEVALFromString(eDataType, literalValue);
            }
            case 240: {
                return this.createFEATURE_STATUSFromString(eDataType, literalValue);
            }
            case 241: {
                return this.createFrameFeatureTypeFromString(eDataType, literalValue);
            }
            case 242: {
                return this.createGEOMSEQUENCE_TYPESFromString(eDataType, literalValue);
            }
            case 243: {
                return this.createHL_TYPESFromString(eDataType, literalValue);
            }
            case 244: {
                return this.createIntRuleTypeFromString(eDataType, literalValue);
            }
            case 245: {
                return this.createMESH_TYPESFromString(eDataType, literalValue);
            }
            case 246: {
                return this.createModelEntityFlagsFromString(eDataType, literalValue);
            }
            case 247: {
                return this.createOPTLIST_TYPEFromString(eDataType, literalValue);
            }
            case 248: {
                return this.createSEL_TYPESFromString(eDataType, literalValue);
            }
            case 249: {
                return this.createSOL_ANALYSIS_TYPESFromString(eDataType, literalValue);
            }
            case 250: {
                return this.createSOL_TYPESFromString(eDataType, literalValue);
            }
            case 251: {
                return this.createSOLSEQ_TYPESFromString(eDataType, literalValue);
            }
            case 252: {
                return this.createSORDERS_TYPESFromString(eDataType, literalValue);
            }
            case 253: {
                return this.createUNIT_TYPESFromString(eDataType, literalValue);
            }
            case 254: {
                return this.createSOLVER_MODEFromString(eDataType, literalValue);
            }
            case 255: {
                return this.createMATERIAL_TYPESFromString(eDataType, literalValue);
            }
            // From 256 onward the helpers delegate to the base factory, to
            // ModelCustomDataTypeConverter, or to ModelIOUtil's Base64 codec, depending on the
            // data type.
            case 256: {
                return this.createAutoSolverProviderFromString(eDataType, literalValue);
            }
            case 257: {
                return this.createBooleanFromString(eDataType, literalValue);
            }
            case 258: {
                return this.createBooleanArrayFromString(eDataType, literalValue);
            }
            case 259: {
                return this.createBooleanObjectFromString(eDataType, literalValue);
            }
            case 260: {
                return this.createCsBitSetFromString(eDataType, literalValue);
            }
            case 261: {
                return this.createCsStyledTextFromString(eDataType, literalValue);
            }
            case 262: {
                return this.createDoubleFromString(eDataType, literalValue);
            }
            case 263: {
                return this.createDoubleArrayFromString(eDataType, literalValue);
            }
            // IDs 264 and 266 accept two encodings each, a textual one and a serialized one; the
            // helpers pick the parser by inspecting the start of the literal.
            case 264: {
                return this.createDoubleArrayBinaryFromString(eDataType, literalValue);
            }
            case 265: {
                return this.createDoubleDblArrayFromString(eDataType, literalValue);
            }
            case 266: {
                return this.createDoubleDblArrayBinaryFromString(eDataType, literalValue);
            }
            case 267: {
                return this.createStringDblArrayFromString(eDataType, literalValue);
            }
            case 268: {
                return this.createDoubleTripleArrayFromString(eDataType, literalValue);
            }
            case 269: {
                return this.createDoubleQuadArrayFromString(eDataType, literalValue);
            }
            case 270: {
                return this.createEAttributeFromString(eDataType, literalValue);
            }
            // ID 271 has no case, so this literal would end in the exception below.
            case 272: {
                return this.createEListFromString(eDataType, literalValue);
            }
            case 273: {
                return this.createEMapFromString(eDataType, literalValue);
            }
            case 274: {
                return this.createEObjectFromString(eDataType, literalValue);
            }
            case 275: {
                return this.createEVALArrayFromString(eDataType, literalValue);
            }
            case 276: {
                return this.createFloatArrayFromString(eDataType, literalValue);
            }
            case 277: {
                return this.createFloatDblArrayFromString(eDataType, literalValue);
            }
            case 278: {
                return this.createGeomAdjFromString(eDataType, literalValue);
            }
            case 279: {
                return this.createGeomNativeTypeFromString(eDataType, literalValue);
            }
            case 280: {
                return this.createGeomManagerNativeTypeFromString(eDataType, literalValue);
            }
            case 281: {
                return this.createHAutoTableFromString(eDataType, literalValue);
            }
            // IDs 282 and 283 have no case, nor does 290 further on; such IDs end in the exception
            // below.
            case 284: {
                return this.createIntFromString(eDataType, literalValue);
            }
            case 285: {
                return this.createIntArrayFromString(eDataType, literalValue);
            }
            case 286: {
                return this.createIntDblArrayFromString(eDataType, literalValue);
            }
            case 287: {
                return this.createIntTripleArrayFromString(eDataType, literalValue);
            }
            case 288: {
                return this.createIntQuadArrayFromString(eDataType, literalValue);
            }
            case 289: {
                return this.createIntegerObjectFromString(eDataType, literalValue);
            }
            case 291: {
                return this.createJSparseIntDblArrayFromString(eDataType, literalValue);
            }
            case 292: {
                return this.createLicenseTypeDblArrayFromString(eDataType, literalValue);
            }
            case 293: {
                return this.createListFromString(eDataType, literalValue);
            }
            case 294: {
                return this.createMeshNativeTypeFromString(eDataType, literalValue);
            }
            case 295: {
                return this.createMeshSequenceArrayFromString(eDataType, literalValue);
            }
            case 296: {
                return this.createModelTypeFromString(eDataType, literalValue);
            }
            case 297: {
                return this.createModelEntityPropSetFromString(eDataType, literalValue);
            }
            // ID 298 has no case and ends in the exception.
            case 299: {
                return this.createNastranEntryFromString(eDataType, literalValue);
            }
            case 300: {
                return this.createNastranEntryArrayFromString(eDataType, literalValue);
            }
            case 301: {
                return this.createObjectFromString(eDataType, literalValue);
            }
            // ID 302 has no case and ends in the exception.
            case 303: {
                return this.createPostDataNativeFromString(eDataType, literalValue);
            }
            case 304: {
                return this.createPostDataNativeArrayFromString(eDataType, literalValue);
            }
            case 305: {
                // The hook helper discards the literal and yields null, so a hook value never
                // survives a round trip through text.
                return this.createPostInitEventHookFromString(eDataType, literalValue);
            }
            // IDs 306 to 315 have no case and end in the exception.
            case 316: {
                return this.createSelectionFilterFromString(eDataType, literalValue);
            }
            case 317: {
                return this.createSolutionNativeTypeFromString(eDataType, literalValue);
            }
            case 318: {
                return this.createStringArrayFromString(eDataType, literalValue);
            }
            case 319: {
                return this.createStringFromString(eDataType, literalValue);
            }
            // ID 320 has no case, and neither do 322 to 325 before the render work plane case.
            case 321: {
                return this.createVectorFromString(eDataType, literalValue);
            }
            case 326: {
                return this.createRenderWorkPlaneFromString(eDataType, literalValue);
            }
            case 327: {
                return this.createByteArrayFromString(eDataType, literalValue);
            }
            case 328: {
                return this.createURIFromString(eDataType, literalValue);
            }
        }
        // Only unmatched IDs reach this throw; a failure inside a helper, such as an unknown enum
        // literal or a Base64 decoding error, propagates from its own case instead.
        throw new IllegalArgumentException(
                "The datatype '" + eDataType.getName() + "' is not a valid classifier");
    }

    /**
     * Inverse of createFromString for the same IDs. Each case must call the writer that pairs with
     * the parser of the same ID, or values written here cannot be read back when the model loads.
     */
    @Override
    public String convertToString(EDataType eDataType, Object instanceValue) {
        switch (eDataType.getClassifierID()) {
            // Enumeration writers for 238 to 255 all emit toString() of the value, or null for
            // null.
            case 238: {
                return this.convertELEM_TYPESToString(eDataType, instanceValue);
            }
            case 239: {
                return this.convertEVALToString(eDataType, instanceValue);
            }
            case 240: {
                return this.convertFEATURE_STATUSToString(eDataType, instanceValue);
            }
            case 241: {
                return this.convertFrameFeatureTypeToString(eDataType, instanceValue);
            }
            case 242: {
                return this.convertGEOMSEQUENCE_TYPESToString(eDataType, instanceValue);
            }
            case 243: {
                return this.convertHL_TYPESToString(eDataType, instanceValue);
            }
            case 244: {
                return this.convertIntRuleTypeToString(eDataType, instanceValue);
            }
            case 245: {
                return this.convertMESH_TYPESToString(eDataType, instanceValue);
            }
            case 246: {
                return this.convertModelEntityFlagsToString(eDataType, instanceValue);
            }
            case 247: {
                return this.convertOPTLIST_TYPEToString(eDataType, instanceValue);
            }
            case 248: {
                return this.convertSEL_TYPESToString(eDataType, instanceValue);
            }
            case 249: {
                return this.convertSOL_ANALYSIS_TYPESToString(eDataType, instanceValue);
            }
            case 250: {
                return this.convertSOL_TYPESToString(eDataType, instanceValue);
            }
            case 251: {
                return this.convertSOLSEQ_TYPESToString(eDataType, instanceValue);
            }
            case 252: {
                return this.convertSORDERS_TYPESToString(eDataType, instanceValue);
            }
            case 253: {
                return this.convertUNIT_TYPESToString(eDataType, instanceValue);
            }
            case 254: {
                return this.convertSOLVER_MODEToString(eDataType, instanceValue);
            }
            case 255: {
                return this.convertMATERIAL_TYPESToString(eDataType, instanceValue);
            }
            case 256: {
                return this.convertAutoSolverProviderToString(eDataType, instanceValue);
            }
            case 257: {
                return this.convertBooleanToString(eDataType, instanceValue);
            }
            case 258: {
                return this.convertBooleanArrayToString(eDataType, instanceValue);
            }
            case 259: {
                return this.convertBooleanObjectToString(eDataType, instanceValue);
            }
            case 260: {
                return this.convertCsBitSetToString(eDataType, instanceValue);
            }
            case 261: {
                return this.convertCsStyledTextToString(eDataType, instanceValue);
            }
            case 262: {
                return this.convertDoubleToString(eDataType, instanceValue);
            }
            case 263: {
                return this.convertDoubleArrayToString(eDataType, instanceValue);
            }
            // The binary double-array writer always uses the base serialized form, while its
            // reader also accepts decimal text, so either encoding found in stored data will load.
            case 264: {
                return this.convertDoubleArrayBinaryToString(eDataType, instanceValue);
            }
            case 265: {
                return this.convertDoubleDblArrayToString(eDataType, instanceValue);
            }
            // Same split as 264: written in serialized form, read from serialized form or from
            // text starting with '{'.
            case 266: {
                return this.convertDoubleDblArrayBinaryToString(eDataType, instanceValue);
            }
            case 267: {
                return this.convertStringDblArrayToString(eDataType, instanceValue);
            }
            case 268: {
                return this.convertDoubleTripleArrayToString(eDataType, instanceValue);
            }
            case 269: {
                return this.convertDoubleQuadArrayToString(eDataType, instanceValue);
            }
            case 270: {
                return this.convertEAttributeToString(eDataType, instanceValue);
            }
            case 272: {
                return this.convertEListToString(eDataType, instanceValue);
            }
            case 273: {
                return this.convertEMapToString(eDataType, instanceValue);
            }
            case 274: {
                return this.convertEObjectToString(eDataType, instanceValue);
            }
            case 275: {
                return this.convertEVALArrayToString(eDataType, instanceValue);
            }
            case 276: {
                return this.convertFloatArrayToString(eDataType, instanceValue);
            }
            case 277: {
                return this.convertFloatDblArrayToString(eDataType, instanceValue);
            }
            case 278: {
                return this.convertGeomAdjToString(eDataType, instanceValue);
            }
            case 279: {
                return this.convertGeomNativeTypeToString(eDataType, instanceValue);
            }
            case 280: {
                return this.convertGeomManagerNativeTypeToString(eDataType, instanceValue);
            }
            case 281: {
                return this.convertHAutoTableToString(eDataType, instanceValue);
            }
            case 284: {
                return this.convertIntToString(eDataType, instanceValue);
            }
            case 285: {
                return this.convertIntArrayToString(eDataType, instanceValue);
            }
            case 286: {
                return this.convertIntDblArrayToString(eDataType, instanceValue);
            }
            case 287: {
                return this.convertIntTripleArrayToString(eDataType, instanceValue);
            }
            case 288: {
                return this.convertIntQuadArrayToString(eDataType, instanceValue);
            }
            case 289: {
                return this.convertIntegerObjectToString(eDataType, instanceValue);
            }
            case 291: {
                return this.convertJSparseIntDblArrayToString(eDataType, instanceValue);
            }
            case 292: {
                return this.convertLicenseTypeDblArrayToString(eDataType, instanceValue);
            }
            case 293: {
                return this.convertListToString(eDataType, instanceValue);
            }
            case 294: {
                return this.convertMeshNativeTypeToString(eDataType, instanceValue);
            }
            case 295: {
                return this.convertMeshSequenceArrayToString(eDataType, instanceValue);
            }
            case 296: {
                return this.convertModelTypeToString(eDataType, instanceValue);
            }
            case 297: {
                return this.convertModelEntityPropSetToString(eDataType, instanceValue);
            }
            case 299: {
                return this.convertNastranEntryToString(eDataType, instanceValue);
            }
            case 300: {
                return this.convertNastranEntryArrayToString(eDataType, instanceValue);
            }
            case 301: {
                return this.convertObjectToString(eDataType, instanceValue);
            }
            case 303: {
                return this.convertPostDataNativeToString(eDataType, instanceValue);
            }
            case 304: {
                return this.convertPostDataNativeArrayToString(eDataType, instanceValue);
            }
            // Always writes null, matching a parser that always reads null.
            case 305: {
                return this.convertPostInitEventHookToString(eDataType, instanceValue);
            }
            case 316: {
                return this.convertSelectionFilterToString(eDataType, instanceValue);
            }
            case 317: {
                return this.convertSolutionNativeTypeToString(eDataType, instanceValue);
            }
            case 318: {
                return this.convertStringArrayToString(eDataType, instanceValue);
            }
            case 319: {
                return this.convertStringToString(eDataType, instanceValue);
            }
            case 321: {
                return this.convertVectorToString(eDataType, instanceValue);
            }
            case 326: {
                return this.convertRenderWorkPlaneToString(eDataType, instanceValue);
            }
            case 327: {
                return this.convertByteArrayToString(eDataType, instanceValue);
            }
            case 328: {
                return this.convertURIToString(eDataType, instanceValue);
            }
        }
        // Only unmatched IDs reach this throw; the message names the data type rather than the
        // value.
        throw new IllegalArgumentException(
                "The datatype '" + eDataType.getName() + "' is not a valid classifier");
    }

    /**
     * Returns a new StudyImpl on each call; create() reaches it for classifier ID 209.
     */
    public Study createStudy() {
        StudyImpl study = new StudyImpl();
        return study;
    }

    /**
     * Entry object keyed by String for a Study value; create() reaches it for ID 210 and casts it
     * to EObject.
     */
    public Map.Entry<String, Study> createStudyEntry() {
        StudyEntryImpl studyEntry = new StudyEntryImpl();
        return studyEntry;
    }

    /**
     * New StudyListImpl per call, built by create() for ID 212.
     */
    public StudyList createStudyList() {
        StudyListImpl studyList = new StudyListImpl();
        return studyList;
    }

    /**
     * New StudyFeatureImpl per call, built by create() for ID 213.
     */
    public StudyFeature createStudyFeature() {
        StudyFeatureImpl studyFeature = new StudyFeatureImpl();
        return studyFeature;
    }

    /**
     * New StudyFeatureListImpl per call, built by create() for ID 214.
     */
    public StudyFeatureList createStudyFeatureList() {
        StudyFeatureListImpl studyFeatureList = new StudyFeatureListImpl();
        return studyFeatureList;
    }

    /**
     * New TableFeatureImpl per call, built by create() for ID 215.
     */
    public TableFeature createTableFeature() {
        TableFeatureImpl tableFeature = new TableFeatureImpl();
        return tableFeature;
    }

    /**
     * New TableFeatureListImpl per call, built by create() for ID 216.
     */
    public TableFeatureList createTableFeatureList() {
        TableFeatureListImpl tableFeatureList = new TableFeatureListImpl();
        return tableFeatureList;
    }

    /**
     * New BatchFeatureImpl per call; create() maps ID 1, the lowest class ID it handles, to this
     * method.
     */
    public BatchFeature createBatchFeature() {
        BatchFeatureImpl batchFeature = new BatchFeatureImpl();
        return batchFeature;
    }

    /**
     * New BatchFeatureListImpl per call, built by create() for ID 2.
     */
    public BatchFeatureList createBatchFeatureList() {
        BatchFeatureListImpl batchFeatureList = new BatchFeatureListImpl();
        return batchFeatureList;
    }

    /**
     * New BatchListImpl per call, built by create() for ID 3.
     */
    public BatchList createBatchList() {
        BatchListImpl batchList = new BatchListImpl();
        return batchList;
    }

    /**
     * New CapeOpenImpl per call, built by create() for ID 4.
     */
    public CapeOpen createCapeOpen() {
        CapeOpenImpl capeOpen = new CapeOpenImpl();
        return capeOpen;
    }

    /**
     * New CapeOpenFeatureImpl per call, built by create() for ID 5.
     */
    public CapeOpenFeature createCapeOpenFeature() {
        CapeOpenFeatureImpl capeOpenFeature = new CapeOpenFeatureImpl();
        return capeOpenFeature;
    }

    /**
     * New CapeOpenFeatureListImpl per call, built by create() for ID 6.
     */
    public CapeOpenFeatureList createCapeOpenFeatureList() {
        CapeOpenFeatureListImpl capeOpenFeatureList = new CapeOpenFeatureListImpl();
        return capeOpenFeatureList;
    }

    /**
     * New ModelImpl per call, built by create() for ID 125; nothing links it to another model or
     * registers it anywhere in this method.
     */
    public Model createModel() {
        ModelImpl model = new ModelImpl();
        return model;
    }

    /**
     * New PhysicsListImpl per call, built by create() for ID 152.
     */
    public PhysicsList createPhysicsList() {
        PhysicsListImpl physicsList = new PhysicsListImpl();
        return physicsList;
    }

    /**
     * New ProbeFeatureImpl per call, built by create() for ID 154.
     */
    public ProbeFeature createProbeFeature() {
        ProbeFeatureImpl probeFeature = new ProbeFeatureImpl();
        return probeFeature;
    }

    /**
     * New ProbeFeatureListImpl per call, built by create() for ID 155.
     */
    public ProbeFeatureList createProbeFeatureList() {
        ProbeFeatureListImpl probeFeatureList = new ProbeFeatureListImpl();
        return probeFeatureList;
    }

    /**
     * Entry keyed by String for a PropFeature value, built by create() for ID 157 and cast there
     * to EObject; this is the only PropFeature-related object this factory constructs.
     */
    public Map.Entry<String, PropFeature> createPropFeatureEntry() {
        PropFeatureEntryImpl propFeatureEntry = new PropFeatureEntryImpl();
        return propFeatureEntry;
    }

    /**
     * New CoeffImpl per call, built by create() for ID 7.
     */
    public Coeff createCoeff() {
        CoeffImpl coeff = new CoeffImpl();
        return coeff;
    }

    /**
     * Entry keyed by String for a Coeff value; create() reaches it for ID 8 and casts it to
     * EObject.
     */
    public Map.Entry<String, Coeff> createCoeffEntry() {
        CoeffEntryImpl coeffEntry = new CoeffEntryImpl();
        return coeffEntry;
    }

    /**
     * New FieldImpl per call, built by create() for ID 46.
     */
    public Field createField() {
        FieldImpl field = new FieldImpl();
        return field;
    }

    /**
     * Entry keyed by String for a Field value; create() reaches it for ID 47 and casts it to
     * EObject.
     */
    public Map.Entry<String, Field> createFieldEntry() {
        FieldEntryImpl fieldEntry = new FieldEntryImpl();
        return fieldEntry;
    }

    /**
     * New ShapeImpl per call, built by create() for ID 193.
     */
    public Shape createShape() {
        ShapeImpl shape = new ShapeImpl();
        return shape;
    }

    /**
     * Entry keyed by String for a Shape value; create() reaches it for ID 194 and casts it to
     * EObject.
     */
    public Map.Entry<String, Shape> createShapeEntry() {
        ShapeEntryImpl shapeEntry = new ShapeEntryImpl();
        return shapeEntry;
    }

    /**
     * Entry keyed by String for a ShapeFeature value; create() reaches it for ID 196 and casts it
     * to EObject.
     */
    public Map.Entry<String, ShapeFeature> createShapeFeatureEntry() {
        ShapeFeatureEntryImpl shapeFeatureEntry = new ShapeFeatureEntryImpl();
        return shapeFeatureEntry;
    }

    /**
     * New GeomSequenceImpl per call, built by create() for ID 82.
     */
    public GeomSequence createGeomSequence() {
        GeomSequenceImpl geomSequence = new GeomSequenceImpl();
        return geomSequence;
    }

    /**
     * Entry keyed by String for a GeomSequence value; create() reaches it for ID 83 and casts it
     * to EObject.
     */
    public Map.Entry<String, GeomSequence> createGeomSequenceEntry() {
        GeomSequenceEntryImpl geomSequenceEntry = new GeomSequenceEntryImpl();
        return geomSequenceEntry;
    }

    /**
     * New GeomSequenceWrapperImpl per call, built by create() for ID 84.
     */
    public GeomSequenceWrapper createGeomSequenceWrapper() {
        GeomSequenceWrapperImpl geomSequenceWrapper = new GeomSequenceWrapperImpl();
        return geomSequenceWrapper;
    }

    /**
     * New HistoryImpl per call, built by create() for ID 91.
     */
    public History createHistory() {
        HistoryImpl history = new HistoryImpl();
        return history;
    }

    /**
     * New InformationImpl per call, built by create() for ID 93.
     */
    public Information createInformation() {
        InformationImpl information = new InformationImpl();
        return information;
    }

    /**
     * Entry keyed by String for an Information value; create() reaches it for ID 94 and casts it
     * to EObject.
     */
    public Map.Entry<String, Information> createInformationEntry() {
        InformationEntryImpl informationEntry = new InformationEntryImpl();
        return informationEntry;
    }

    /**
     * New InformationListImpl per call, built by create() for ID 95.
     */
    public InformationList createInformationList() {
        InformationListImpl informationList = new InformationListImpl();
        return informationList;
    }

    /**
     * New FrameImpl per call, built by create() for ID 52.
     */
    public Frame createFrame() {
        FrameImpl frame = new FrameImpl();
        return frame;
    }

    /**
     * Entry keyed by String for a Frame value; create() reaches it for ID 53 and casts it to
     * EObject.
     */
    public Map.Entry<String, Frame> createFrameEntry() {
        FrameEntryImpl frameEntry = new FrameEntryImpl();
        return frameEntry;
    }

    /**
     * New IntRuleImpl per call, built by create() for ID 100.
     */
    public IntRule createIntRule() {
        IntRuleImpl intRule = new IntRuleImpl();
        return intRule;
    }

    /**
     * Entry keyed by String for an IntRule value; create() reaches it for ID 101 and casts it to
     * EObject.
     */
    public Map.Entry<String, IntRule> createIntRuleEntry() {
        IntRuleEntryImpl intRuleEntry = new IntRuleEntryImpl();
        return intRuleEntry;
    }

    /**
     * New WeakImpl per call, built by create() for ID 229.
     */
    public Weak createWeak() {
        WeakImpl weak = new WeakImpl();
        return weak;
    }

    /**
     * Entry keyed by String for a Weak value; create() reaches it for ID 230 and casts it to
     * EObject.
     */
    public Map.Entry<String, Weak> createWeakEntry() {
        WeakEntryImpl weakEntry = new WeakEntryImpl();
        return weakEntry;
    }

    /**
     * New WeakListImpl per call, built by create() for ID 231.
     */
    public WeakList createWeakList() {
        WeakListImpl weakList = new WeakListImpl();
        return weakList;
    }

    /**
     * New XMeshNativeImpl per call, built by create() for ID 233.
     */
    public XMeshNative createXMeshNative() {
        XMeshNativeImpl xMeshNative = new XMeshNativeImpl();
        return xMeshNative;
    }

    /**
     * New XmeshInfoImpl per call, built by create() for ID 234; the Dofs, Nodes and Elements
     * variants follow with IDs 235 to 237.
     */
    public XmeshInfo createXmeshInfo() {
        XmeshInfoImpl xmeshInfo = new XmeshInfoImpl();
        return xmeshInfo;
    }

    /**
     * New XmeshInfoDofsImpl per call, built by create() for ID 235.
     */
    public XmeshInfoDofs createXmeshInfoDofs() {
        XmeshInfoDofsImpl xmeshInfoDofs = new XmeshInfoDofsImpl();
        return xmeshInfoDofs;
    }

    /**
     * New XmeshInfoNodesImpl per call, built by create() for ID 236.
     */
    public XmeshInfoNodes createXmeshInfoNodes() {
        XmeshInfoNodesImpl xmeshInfoNodes = new XmeshInfoNodesImpl();
        return xmeshInfoNodes;
    }

    /**
     * New XmeshInfoElementsImpl per call, built by create() for ID 237, the highest class ID in
     * the dispatch.
     */
    public XmeshInfoElements createXmeshInfoElements() {
        XmeshInfoElementsImpl xmeshInfoElements = new XmeshInfoElementsImpl();
        return xmeshInfoElements;
    }

    /**
     * New SolutionInfoImpl per call, built by create() for ID 206.
     */
    public SolutionInfo createSolutionInfo() {
        SolutionInfoImpl solutionInfo = new SolutionInfoImpl();
        return solutionInfo;
    }

    /**
     * New ColorTableImpl per call, built by create() for ID 12.
     */
    public ColorTable createColorTable() {
        ColorTableImpl colorTable = new ColorTableImpl();
        return colorTable;
    }

    /**
     * New ColorTableListImpl per call, built by create() for ID 13.
     */
    public ColorTableList createColorTableList() {
        ColorTableListImpl colorTableList = new ColorTableListImpl();
        return colorTableList;
    }

    /**
     * New FrameFeatureImpl per call, built by create() for ID 54.
     */
    public FrameFeature createFrameFeature() {
        FrameFeatureImpl frameFeature = new FrameFeatureImpl();
        return frameFeature;
    }

    /**
     * Entry keyed by String for a FrameFeature value; create() reaches it for ID 55 and casts it
     * to EObject.
     */
    public Map.Entry<String, FrameFeature> createFrameFeatureEntry() {
        FrameFeatureEntryImpl frameFeatureEntry = new FrameFeatureEntryImpl();
        return frameFeatureEntry;
    }

    /**
     * Returns either a db-layer selection viewed as a Selection or a plain SelectionImpl. create()
     * reaches this method for ID 184, so objects built generically during that window also take
     * the db-layer path.
     */
    public Selection createSelection() {
        // while a model of the db layer (the model API's) is compiled, a new selection is that model's
        Model compiled = AbstractSelectionImpl.COMPILED_MODEL.get();
        // Both conditions must hold: with no model held, or with a model whose entity is of
        // another type, the plain implementation below is built. The pattern binding gives typed
        // access to the db model without a separate cast.
        if (compiled != null && EmfView.entity(compiled) instanceof com.zentaria.model.dbimodel.Model db)
            return EmfView.view(db.createSelection(), Selection.class);
        // Fallback path: a standalone implementation not obtained from any db-layer model.
        SelectionImpl selection = new SelectionImpl();
        return selection;
    }

    /**
     * New SelectionFeatureImpl per call, built by create() for ID 187.
     */
    public SelectionFeature createSelectionFeature() {
        SelectionFeatureImpl selectionFeature = new SelectionFeatureImpl();
        return selectionFeature;
    }

    /**
     * Entry keyed by String for a SelectionFeature value; create() reaches it for ID 188 and casts
     * it to EObject.
     */
    public Map.Entry<String, SelectionFeature> createSelectionFeatureEntry() {
        SelectionFeatureEntryImpl selectionFeatureEntry = new SelectionFeatureEntryImpl();
        return selectionFeatureEntry;
    }

    /**
     * New SelectionGroupImpl per call, built by create() for ID 189; unlike createSelection it has
     * no db-layer branch.
     */
    public SelectionGroup createSelectionGroup() {
        SelectionGroupImpl selectionGroup = new SelectionGroupImpl();
        return selectionGroup;
    }

    /**
     * New SelectionListImpl per call, built by create() for ID 190.
     */
    public SelectionList createSelectionList() {
        SelectionListImpl selectionList = new SelectionListImpl();
        return selectionList;
    }

    /**
     * New SelectionPropFeatureImpl per call, built by create() for ID 191.
     */
    public SelectionPropFeature createSelectionPropFeature() {
        SelectionPropFeatureImpl selectionPropFeature = new SelectionPropFeatureImpl();
        return selectionPropFeature;
    }

    /**
     * New SelectionPropFeatureListImpl per call, built by create() for ID 192.
     */
    public SelectionPropFeatureList createSelectionPropFeatureList() {
        SelectionPropFeatureListImpl selectionPropFeatureList = new SelectionPropFeatureListImpl();
        return selectionPropFeatureList;
    }

    /**
     * New CoeffFeatureImpl per call, built by create() for ID 9.
     */
    public CoeffFeature createCoeffFeature() {
        CoeffFeatureImpl coeffFeature = new CoeffFeatureImpl();
        return coeffFeature;
    }

    /**
     * New CoeffFeatureListImpl per call, built by create() for ID 10.
     */
    public CoeffFeatureList createCoeffFeatureList() {
        CoeffFeatureListImpl coeffFeatureList = new CoeffFeatureListImpl();
        return coeffFeatureList;
    }

    /**
     * New ConstrImpl per call, built by create() for ID 14.
     */
    public Constr createConstr() {
        ConstrImpl constr = new ConstrImpl();
        return constr;
    }

    /**
     * Entry keyed by String for a Constr value; create() reaches it for ID 15 and casts it to
     * EObject.
     */
    public Map.Entry<String, Constr> createConstrEntry() {
        ConstrEntryImpl constrEntry = new ConstrEntryImpl();
        return constrEntry;
    }

    /**
     * New ConstrFeatureImpl per call, built by create() for ID 16.
     */
    public ConstrFeature createConstrFeature() {
        ConstrFeatureImpl constrFeature = new ConstrFeatureImpl();
        return constrFeature;
    }

    /**
     * Entry keyed by String for a ConstrFeature value; create() reaches it for ID 17 and casts it
     * to EObject.
     */
    public Map.Entry<String, ConstrFeature> createConstrFeatureEntry() {
        ConstrFeatureEntryImpl constrFeatureEntry = new ConstrFeatureEntryImpl();
        return constrFeatureEntry;
    }

    /**
     * Entry keyed by String for a CoeffFeature value; create() reaches it for ID 18, next to the
     * Constr cases rather than the other Coeff ones.
     */
    public Map.Entry<String, CoeffFeature> createCoeffFeatureEntry() {
        CoeffFeatureEntryImpl coeffFeatureEntry = new CoeffFeatureEntryImpl();
        return coeffFeatureEntry;
    }

    /**
     * New ConstrFeatureListImpl per call, built by create() for ID 19.
     */
    public ConstrFeatureList createConstrFeatureList() {
        ConstrFeatureListImpl constrFeatureList = new ConstrFeatureListImpl();
        return constrFeatureList;
    }

    /**
     * New ExprImpl per call, built by create() for ID 39.
     */
    public Expr createExpr() {
        ExprImpl expr = new ExprImpl();
        return expr;
    }

    /**
     * Entry keyed by String for an Expr value; create() reaches it for ID 40 and casts it to
     * EObject.
     */
    public Map.Entry<String, Expr> createExprEntry() {
        ExprEntryImpl exprEntry = new ExprEntryImpl();
        return exprEntry;
    }

    /**
     * New ExprListImpl per call, built by create() for ID 41.
     */
    public ExprList createExprList() {
        ExprListImpl exprList = new ExprListImpl();
        return exprList;
    }

    /**
     * New ExpressionImpl per call, built by create() for ID 42; Expression and Expr are separate
     * classifiers with their own IDs.
     */
    public Expression createExpression() {
        ExpressionImpl expression = new ExpressionImpl();
        return expression;
    }

    /**
     * Entry keyed by String for an Expression value; create() reaches it for ID 43 and casts it to
     * EObject.
     */
    public Map.Entry<String, Expression> createExpressionEntry() {
        ExpressionEntryImpl expressionEntry = new ExpressionEntryImpl();
        return expressionEntry;
    }

    /**
     * New IntRuleFeatureImpl per call, built by create() for ID 102.
     */
    public IntRuleFeature createIntRuleFeature() {
        IntRuleFeatureImpl intRuleFeature = new IntRuleFeatureImpl();
        return intRuleFeature;
    }

    /**
     * Entry keyed by String for an IntRuleFeature value; create() reaches it for ID 103 and casts
     * it to EObject.
     */
    public Map.Entry<String, IntRuleFeature> createIntRuleFeatureEntry() {
        IntRuleFeatureEntryImpl intRuleFeatureEntry = new IntRuleFeatureEntryImpl();
        return intRuleFeatureEntry;
    }

    /**
     * New IntRuleFeatureListImpl per call, built by create() for ID 104.
     */
    public IntRuleFeatureList createIntRuleFeatureList() {
        IntRuleFeatureListImpl intRuleFeatureList = new IntRuleFeatureListImpl();
        return intRuleFeatureList;
    }

    /**
     * New InitImpl per call, built by create() for ID 96.
     */
    public Init createInit() {
        InitImpl init = new InitImpl();
        return init;
    }

    /**
     * Entry keyed by String for an Init value; create() reaches it for ID 97 and casts it to
     * EObject.
     */
    public Map.Entry<String, Init> createInitEntry() {
        InitEntryImpl initEntry = new InitEntryImpl();
        return initEntry;
    }

    /**
     * New InitListImpl per call, built by create() for ID 98.
     */
    public InitList createInitList() {
        InitListImpl initList = new InitListImpl();
        return initList;
    }

    /**
     * Entry mapping a String to an Integer; create() reaches it for ID 99 and casts it to EObject.
     */
    public Map.Entry<String, Integer> createIntEntry() {
        IntEntryImpl intEntry = new IntEntryImpl();
        return intEntry;
    }

    /**
     * New MeshSequenceImpl per call, built by create() for ID 122.
     */
    public MeshSequence createMeshSequence() {
        MeshSequenceImpl meshSequence = new MeshSequenceImpl();
        return meshSequence;
    }

    /**
     * Entry keyed by String for a MeshSequence value; create() reaches it for ID 123 and casts it
     * to EObject.
     */
    public Map.Entry<String, MeshSequence> createMeshSequenceEntry() {
        MeshSequenceEntryImpl meshSequenceEntry = new MeshSequenceEntryImpl();
        return meshSequenceEntry;
    }

    /**
     * New MeshStatisticsImpl per call, built by create() for ID 124.
     */
    public MeshStatistics createMeshStatistics() {
        MeshStatisticsImpl meshStatistics = new MeshStatisticsImpl();
        return meshStatistics;
    }

    /**
     * New OdeImpl per call, built by create() for ID 139.
     */
    public Ode createOde() {
        OdeImpl ode = new OdeImpl();
        return ode;
    }

    /**
     * Entry keyed by String for an Ode value; create() reaches it for ID 140 and casts it to
     * EObject.
     */
    public Map.Entry<String, Ode> createOdeEntry() {
        OdeEntryImpl odeEntry = new OdeEntryImpl();
        return odeEntry;
    }

    /**
     * New OdeListImpl per call, built by create() for ID 141.
     */
    public OdeList createOdeList() {
        OdeListImpl odeList = new OdeListImpl();
        return odeList;
    }

    /**
     * New OptFeatureImpl per call, built by create() for ID 142.
     */
    public OptFeature createOptFeature() {
        OptFeatureImpl optFeature = new OptFeatureImpl();
        return optFeature;
    }

    /**
     * New OptFeatureListImpl per call, built by create() for ID 143.
     */
    public OptFeatureList createOptFeatureList() {
        OptFeatureListImpl optFeatureList = new OptFeatureListImpl();
        return optFeatureList;
    }

    /**
     * New OptSequenceImpl per call, built by create() for ID 144.
     */
    public OptSequence createOptSequence() {
        OptSequenceImpl optSequence = new OptSequenceImpl();
        return optSequence;
    }

    /**
     * New PairImpl per call, built by create() for ID 145.
     */
    public Pair createPair() {
        PairImpl pair = new PairImpl();
        return pair;
    }

    /**
     * Entry keyed by String for a Pair value; create() reaches it for ID 146 and casts it to
     * EObject.
     */
    public Map.Entry<String, Pair> createPairEntry() {
        PairEntryImpl pairEntry = new PairEntryImpl();
        return pairEntry;
    }

    /**
     * New PairListImpl per call, built by create() for ID 147.
     */
    public PairList createPairList() {
        PairListImpl pairList = new PairListImpl();
        return pairList;
    }

    /**
     * New FrameListImpl per call, built by create() for ID 57.
     */
    public FrameList createFrameList() {
        FrameListImpl frameList = new FrameListImpl();
        return frameList;
    }

    /**
     * New FunctionFeatureImpl per call, built by create() for ID 58.
     */
    public FunctionFeature createFunctionFeature() {
        FunctionFeatureImpl functionFeature = new FunctionFeatureImpl();
        return functionFeature;
    }

    /**
     * New FunctionFeatureListImpl per call, built by create() for ID 59.
     */
    public FunctionFeatureList createFunctionFeatureList() {
        FunctionFeatureListImpl functionFeatureList = new FunctionFeatureListImpl();
        return functionFeatureList;
    }

    /**
     * New GeomDefeatureImpl per call, built by create() for ID 62.
     */
    public GeomDefeature createGeomDefeature() {
        GeomDefeatureImpl geomDefeature = new GeomDefeatureImpl();
        return geomDefeature;
    }

    /**
     * New ShapeListImpl per call, built by create() for ID 198.
     */
    public ShapeList createShapeList() {
        ShapeListImpl shapeList = new ShapeListImpl();
        return shapeList;
    }

    /**
     * New SolutionNativeImpl per call, built by create() for ID 207; this is the model object,
     * separate from the Solution values handled by the ID 317 converters.
     */
    public SolutionNative createSolutionNative() {
        SolutionNativeImpl solutionNative = new SolutionNativeImpl();
        return solutionNative;
    }

    /**
     * Entry mapping a String to a String; create() reaches it for ID 208 and casts it to EObject.
     */
    public Map.Entry<String, String> createStringEntry() {
        StringEntryImpl stringEntry = new StringEntryImpl();
        return stringEntry;
    }

    /**
     * New SolverSequenceImpl per call, built by create() for ID 203.
     */
    public SolverSequence createSolverSequence() {
        SolverSequenceImpl solverSequence = new SolverSequenceImpl();
        return solverSequence;
    }

    /**
     * Entry keyed by String for a SolverSequence value; create() reaches it for ID 204 and casts
     * it to EObject.
     */
    public Map.Entry<String, SolverSequence> createSolverSequenceEntry() {
        SolverSequenceEntryImpl solverSequenceEntry = new SolverSequenceEntryImpl();
        return solverSequenceEntry;
    }

    /**
     * New GeomFeatureImpl per call, built by create() for ID 65.
     */
    public GeomFeature createGeomFeature() {
        GeomFeatureImpl geomFeature = new GeomFeatureImpl();
        return geomFeature;
    }

    /**
     * New GeomFeatureListImpl per call, built by create() for ID 66.
     */
    public GeomFeatureList createGeomFeatureList() {
        GeomFeatureListImpl geomFeatureList = new GeomFeatureListImpl();
        return geomFeatureList;
    }

    /**
     * New GeomListImpl per call, built by create() for ID 69.
     */
    public GeomList createGeomList() {
        GeomListImpl geomList = new GeomListImpl();
        return geomList;
    }

    /**
     * New GeomNativeImpl per call, built by create() for ID 70; the native Geom value it may carry
     * is converted to text by the ID 279 helpers.
     */
    public GeomNative createGeomNative() {
        GeomNativeImpl geomNative = new GeomNativeImpl();
        return geomNative;
    }

    /**
     * New GeomManagerNativeImpl per call, built by create() for ID 71.
     */
    public GeomManagerNative createGeomManagerNative() {
        GeomManagerNativeImpl geomManagerNative = new GeomManagerNativeImpl();
        return geomManagerNative;
    }

    /**
     * New GeomMeasureImpl per call, built by create() for ID 72.
     */
    public GeomMeasure createGeomMeasure() {
        GeomMeasureImpl geomMeasure = new GeomMeasureImpl();
        return geomMeasure;
    }

    /**
     * New GeomMeasureFinalImpl per call, built by create() for ID 73.
     */
    public GeomMeasureFinal createGeomMeasureFinal() {
        GeomMeasureFinalImpl geomMeasureFinal = new GeomMeasureFinalImpl();
        return geomMeasureFinal;
    }

    /**
     * New GeomObjectImpl per call, built by create() for ID 75.
     */
    public GeomObject createGeomObject() {
        GeomObjectImpl geomObject = new GeomObjectImpl();
        return geomObject;
    }

    /**
     * Entry keyed by String for a GeomObject value; create() reaches it for ID 76 and casts it to
     * EObject.
     */
    public Map.Entry<String, GeomObject> createGeomObjectEntry() {
        GeomObjectEntryImpl geomObjectEntry = new GeomObjectEntryImpl();
        return geomObjectEntry;
    }

    /**
     * New GeomObjectListImpl per call, built by create() for ID 77.
     */
    public GeomObjectList createGeomObjectList() {
        GeomObjectListImpl geomObjectList = new GeomObjectListImpl();
        return geomObjectList;
    }

    /**
     * New GeomObjectSelectionImpl per call, built by create() for ID 78.
     */
    public GeomObjectSelection createGeomObjectSelection() {
        GeomObjectSelectionImpl geomObjectSelection = new GeomObjectSelectionImpl();
        return geomObjectSelection;
    }

    /**
     * New GeomObjectGroupSelectionImpl per call, built by create() for ID 79.
     */
    public GeomObjectGroupSelection createGeomObjectGroupSelection() {
        GeomObjectGroupSelectionImpl geomObjectGroupSelection = new GeomObjectGroupSelectionImpl();
        return geomObjectGroupSelection;
    }

    /**
     * New GeomProblemFeatureImpl per call, built by create() for ID 80.
     */
    public GeomProblemFeature createGeomProblemFeature() {
        GeomProblemFeatureImpl geomProblemFeature = new GeomProblemFeatureImpl();
        return geomProblemFeature;
    }

    /**
     * New GeomProblemFeatureListImpl per call, built by create() for ID 81.
     */
    public GeomProblemFeatureList createGeomProblemFeatureList() {
        GeomProblemFeatureListImpl geomProblemFeatureList = new GeomProblemFeatureListImpl();
        return geomProblemFeatureList;
    }

    /**
     * New FrameFeatureListImpl per call, built by create() for ID 56.
     */
    public FrameFeatureList createFrameFeatureList() {
        FrameFeatureListImpl frameFeatureList = new FrameFeatureListImpl();
        return frameFeatureList;
    }

    /**
     * New ShapeFeatureListImpl per call, built by create() for ID 197.
     */
    public ShapeFeatureList createShapeFeatureList() {
        ShapeFeatureListImpl shapeFeatureList = new ShapeFeatureListImpl();
        return shapeFeatureList;
    }

    /**
     * New SolverFeatureImpl per call, built by create() for ID 199.
     */
    public SolverFeature createSolverFeature() {
        SolverFeatureImpl solverFeature = new SolverFeatureImpl();
        return solverFeature;
    }

    /**
     * New SolverFeatureListImpl per call, built by create() for ID 200.
     */
    public SolverFeatureList createSolverFeatureList() {
        SolverFeatureListImpl solverFeatureList = new SolverFeatureListImpl();
        return solverFeatureList;
    }

    /**
     * New SolverProblemFeatureImpl per call, built by create() for ID 201.
     */
    public SolverProblemFeature createSolverProblemFeature() {
        SolverProblemFeatureImpl solverProblemFeature = new SolverProblemFeatureImpl();
        return solverProblemFeature;
    }

    /**
     * New SolverProblemFeatureListImpl per call, built by create() for ID 202.
     */
    public SolverProblemFeatureList createSolverProblemFeatureList() {
        SolverProblemFeatureListImpl solverProblemFeatureList = new SolverProblemFeatureListImpl();
        return solverProblemFeatureList;
    }

    /**
     * New SolverSequenceListImpl per call, built by create() for ID 205.
     */
    public SolverSequenceList createSolverSequenceList() {
        SolverSequenceListImpl solverSequenceList = new SolverSequenceListImpl();
        return solverSequenceList;
    }

    /**
     * New ParamValueImpl per call, built by create() for ID 150.
     */
    public ParamValue createParamValue() {
        ParamValueImpl paramValue = new ParamValueImpl();
        return paramValue;
    }

    /**
     * Entry keyed by String for a ParamValue value; create() reaches it for ID 151 and casts it to
     * EObject.
     */
    public Map.Entry<String, ParamValue> createParamValueEntry() {
        ParamValueEntryImpl paramValueEntry = new ParamValueEntryImpl();
        return paramValueEntry;
    }

    /**
     * New ResultFeatureImpl per call, built by create() for ID 168.
     */
    public ResultFeature createResultFeature() {
        ResultFeatureImpl resultFeature = new ResultFeatureImpl();
        return resultFeature;
    }

    /**
     * New ResultFeatureListImpl per call, built by create() for ID 169.
     */
    public ResultFeatureList createResultFeatureList() {
        ResultFeatureListImpl resultFeatureList = new ResultFeatureListImpl();
        return resultFeatureList;
    }

    /**
     * New SavePointImpl per call, built by create() for ID 171; the save-point data, geometry,
     * hidden geometry, selection and view kinds follow with IDs 172 to 183.
     */
    public SavePoint createSavePoint() {
        SavePointImpl savePoint = new SavePointImpl();
        return savePoint;
    }

    /**
     * New SavePointDataImpl per call, built by create() for ID 172.
     */
    public SavePointData createSavePointData() {
        SavePointDataImpl savePointData = new SavePointDataImpl();
        return savePointData;
    }

    /**
     * Entry keyed by String for a SavePointData value; create() reaches it for ID 173 and casts it
     * to EObject.
     */
    public Map.Entry<String, SavePointData> createSavePointDataEntry() {
        SavePointDataEntryImpl savePointDataEntry = new SavePointDataEntryImpl();
        return savePointDataEntry;
    }

    /**
     * New SavePointDataListImpl per call, built by create() for ID 174.
     */
    public SavePointDataList createSavePointDataList() {
        SavePointDataListImpl savePointDataList = new SavePointDataListImpl();
        return savePointDataList;
    }

    /**
     * New SavePointGeomImpl per call, built by create() for ID 175.
     */
    public SavePointGeom createSavePointGeom() {
        SavePointGeomImpl savePointGeom = new SavePointGeomImpl();
        return savePointGeom;
    }

    /**
     * Entry keyed by String for a SavePointGeom value; create() reaches it for ID 176 and casts it
     * to EObject.
     */
    public Map.Entry<String, SavePointGeom> createSavePointGeomEntry() {
        SavePointGeomEntryImpl savePointGeomEntry = new SavePointGeomEntryImpl();
        return savePointGeomEntry;
    }

    /**
     * New SavePointGeomListImpl per call, built by create() for ID 177.
     */
    public SavePointGeomList createSavePointGeomList() {
        SavePointGeomListImpl savePointGeomList = new SavePointGeomListImpl();
        return savePointGeomList;
    }

    /**
     * New SavePointHideGeomListImpl per call, built by create() for ID 178, one below the element
     * type it holds.
     */
    public SavePointHideGeomList createSavePointHideGeomList() {
        SavePointHideGeomListImpl savePointHideGeomList = new SavePointHideGeomListImpl();
        return savePointHideGeomList;
    }

    /**
     * New SavePointHideGeomImpl per call, built by create() for ID 179.
     */
    public SavePointHideGeom createSavePointHideGeom() {
        SavePointHideGeomImpl savePointHideGeom = new SavePointHideGeomImpl();
        return savePointHideGeom;
    }

    /**
     * New SavePointSelectionImpl per call, built by create() for ID 180.
     */
    public SavePointSelection createSavePointSelection() {
        SavePointSelectionImpl savePointSelection = new SavePointSelectionImpl();
        return savePointSelection;
    }

    /**
     * New SavePointSelectionListImpl per call, built by create() for ID 181.
     */
    public SavePointSelectionList createSavePointSelectionList() {
        SavePointSelectionListImpl savePointSelectionList = new SavePointSelectionListImpl();
        return savePointSelectionList;
    }

    /**
     * New SavePointViewImpl per call, built by create() for ID 182.
     */
    public SavePointView createSavePointView() {
        SavePointViewImpl savePointView = new SavePointViewImpl();
        return savePointView;
    }

    /**
     * New SavePointViewListImpl per call, built by create() for ID 183.
     */
    public SavePointViewList createSavePointViewList() {
        SavePointViewListImpl savePointViewList = new SavePointViewListImpl();
        return savePointViewList;
    }

    /**
     * New ResultsImpl per call, built by create() for ID 170.
     */
    public Results createResults() {
        ResultsImpl results = new ResultsImpl();
        return results;
    }

    /**
     * New PropValueImpl per call, built by create() for ID 160.
     */
    public PropValue createPropValue() {
        PropValueImpl propValue = new PropValueImpl();
        return propValue;
    }

    /**
     * Entry keyed by String for a PropValue value; create() reaches it for ID 161 and casts it to
     * EObject.
     */
    public Map.Entry<String, PropValue> createPropValueEntry() {
        PropValueEntryImpl propValueEntry = new PropValueEntryImpl();
        return propValueEntry;
    }

    /**
     * New RenderDrawArrayNativeImpl per call, built by create() for ID 162.
     */
    public RenderDrawArrayNative createRenderDrawArrayNative() {
        RenderDrawArrayNativeImpl renderDrawArrayNative = new RenderDrawArrayNativeImpl();
        return renderDrawArrayNative;
    }

    /**
     * New RenderDrawNativeImpl per call, built by create() for ID 163.
     */
    public RenderDrawNative createRenderDrawNative() {
        RenderDrawNativeImpl renderDrawNative = new RenderDrawNativeImpl();
        return renderDrawNative;
    }

    /**
     * Entry keyed by String for a RenderDrawNative value; create() reaches it for ID 164 and casts
     * it to EObject.
     */
    public Map.Entry<String, RenderDrawNative> createRenderDrawNativeEntry() {
        RenderDrawNativeEntryImpl renderDrawNativeEntry = new RenderDrawNativeEntryImpl();
        return renderDrawNativeEntry;
    }

    /**
     * New ReportFeatureImpl per call, built by create() for ID 165.
     */
    public ReportFeature createReportFeature() {
        ReportFeatureImpl reportFeature = new ReportFeatureImpl();
        return reportFeature;
    }

    /**
     * New ReportFeatureListImpl per call, built by create() for ID 166.
     */
    public ReportFeatureList createReportFeatureList() {
        ReportFeatureListImpl reportFeatureList = new ReportFeatureListImpl();
        return reportFeatureList;
    }

    /**
     * New ModelEntityTagImpl per call, built by create() for ID 128.
     */
    public ModelEntityTag createModelEntityTag() {
        ModelEntityTagImpl modelEntityTag = new ModelEntityTagImpl();
        return modelEntityTag;
    }

    /**
     * New ModelNodeImpl per call, built by create() for ID 129.
     */
    public ModelNode createModelNode() {
        ModelNodeImpl modelNode = new ModelNodeImpl();
        return modelNode;
    }

    /**
     * Entry keyed by String for a ModelNode value; create() reaches it for ID 130 and casts it to
     * EObject.
     */
    public Map.Entry<String, ModelNode> createModelNodeEntry() {
        ModelNodeEntryImpl modelNodeEntry = new ModelNodeEntryImpl();
        return modelNodeEntry;
    }

    /**
     * New ModelNodeListImpl per call, built by create() for ID 131.
     */
    public ModelNodeList createModelNodeList() {
        ModelNodeListImpl modelNodeList = new ModelNodeListImpl();
        return modelNodeList;
    }

    /**
     * New ModelParamImpl per call, built by create() for ID 132.
     */
    public ModelParam createModelParam() {
        ModelParamImpl modelParam = new ModelParamImpl();
        return modelParam;
    }

    /**
     * New MultigridLevelListImpl per call, built by create() for ID 133, one below the level type
     * it holds.
     */
    public MultigridLevelList createMultigridLevelList() {
        MultigridLevelListImpl multigridLevelList = new MultigridLevelListImpl();
        return multigridLevelList;
    }

    /**
     * New MultigridLevelImpl per call, built by create() for ID 134.
     */
    public MultigridLevel createMultigridLevel() {
        MultigridLevelImpl multigridLevel = new MultigridLevelImpl();
        return multigridLevel;
    }

    /**
     * New NativeUtilImpl per call, built by create() for ID 136; nothing here shares one instance
     * between callers.
     */
    public NativeUtil createNativeUtil() {
        NativeUtilImpl nativeUtil = new NativeUtilImpl();
        return nativeUtil;
    }

    /**
     * New NumericalFeatureImpl per call, built by create() for ID 137.
     */
    public NumericalFeature createNumericalFeature() {
        NumericalFeatureImpl numericalFeature = new NumericalFeatureImpl();
        return numericalFeature;
    }

    /**
     * New NumericalFeatureListImpl per call, built by create() for ID 138.
     */
    public NumericalFeatureList createNumericalFeatureList() {
        NumericalFeatureListImpl numericalFeatureList = new NumericalFeatureListImpl();
        return numericalFeatureList;
    }

    /**
     * New GeomEntitySetImpl per call, built by create() for ID 63.
     */
    public GeomEntitySet createGeomEntitySet() {
        GeomEntitySetImpl geomEntitySet = new GeomEntitySetImpl();
        return geomEntitySet;
    }

    /**
     * New GeomExportImpl per call, built by create() for ID 64.
     */
    public GeomExport createGeomExport() {
        GeomExportImpl geomExport = new GeomExportImpl();
        return geomExport;
    }

    /**
     * New FieldListImpl per call, built by create() for ID 48.
     */
    public FieldList createFieldList() {
        FieldListImpl fieldList = new FieldListImpl();
        return fieldList;
    }

    /**
     * New FileResourceImpl per call, built by create() for ID 49.
     */
    public FileResource createFileResource() {
        FileResourceImpl fileResource = new FileResourceImpl();
        return fileResource;
    }

    /**
     * Entry keyed by String for a FileResource value; create() reaches it for ID 50 and casts it
     * to EObject.
     */
    public Map.Entry<String, FileResource> createFileResourceEntry() {
        FileResourceEntryImpl fileResourceEntry = new FileResourceEntryImpl();
        return fileResourceEntry;
    }

    /**
     * New FileResourceListImpl per call, built by create() for ID 51.
     */
    public FileResourceList createFileResourceList() {
        FileResourceListImpl fileResourceList = new FileResourceListImpl();
        return fileResourceList;
    }

    /**
     * New ConstrListImpl per call, built by create() for ID 20.
     */
    public ConstrList createConstrList() {
        ConstrListImpl constrList = new ConstrListImpl();
        return constrList;
    }

    /**
     * New CoordsysListImpl per call, built by create() for ID 21, one below the Coordsys type it
     * holds.
     */
    public CoordsysList createCoordsysList() {
        CoordsysListImpl coordsysList = new CoordsysListImpl();
        return coordsysList;
    }

    /**
     * New CoordsysImpl per call, built by create() for ID 22.
     */
    public Coordsys createCoordsys() {
        CoordsysImpl coordsys = new CoordsysImpl();
        return coordsys;
    }

    /**
     * New CplImpl per call, built by create() for ID 23.
     */
    public Cpl createCpl() {
        CplImpl cpl = new CplImpl();
        return cpl;
    }

    /**
     * New CplListImpl per call, built by create() for ID 24.
     */
    public CplList createCplList() {
        CplListImpl cplList = new CplListImpl();
        return cplList;
    }

    /**
     * New DatasetFeatureImpl per call, built by create() for ID 25.
     */
    public DatasetFeature createDatasetFeature() {
        DatasetFeatureImpl datasetFeature = new DatasetFeatureImpl();
        return datasetFeature;
    }

    /**
     * New DatasetFeatureListImpl per call, built by create() for ID 26.
     */
    public DatasetFeatureList createDatasetFeatureList() {
        DatasetFeatureListImpl datasetFeatureList = new DatasetFeatureListImpl();
        return datasetFeatureList;
    }

    /**
     * New CoeffListImpl per call, built by create() for ID 11.
     */
    public CoeffList createCoeffList() {
        CoeffListImpl coeffList = new CoeffListImpl();
        return coeffList;
    }

    /**
     * New MaterialImpl per call, built by create() for ID 108.
     */
    public Material createMaterial() {
        MaterialImpl material = new MaterialImpl();
        return material;
    }

    /**
     * Entry keyed by String for a Material value; create() reaches it for ID 109 and casts it to
     * EObject.
     */
    public Map.Entry<String, Material> createMaterialEntry() {
        MaterialEntryImpl materialEntry = new MaterialEntryImpl();
        return materialEntry;
    }

    /**
     * New MaterialListImpl per call, built by create() for ID 110.
     */
    public MaterialList createMaterialList() {
        MaterialListImpl materialList = new MaterialListImpl();
        return materialList;
    }

    /**
     * New MaterialModelImpl per call, built by create() for ID 111.
     */
    public MaterialModel createMaterialModel() {
        MaterialModelImpl materialModel = new MaterialModelImpl();
        return materialModel;
    }

    /**
     * Entry keyed by String for a MaterialModel value; create() reaches it for ID 112 and casts it
     * to EObject.
     */
    public Map.Entry<String, MaterialModel> createMaterialModelEntry() {
        MaterialModelEntryImpl materialModelEntry = new MaterialModelEntryImpl();
        return materialModelEntry;
    }

    /**
     * New MaterialModelListImpl per call, built by create() for ID 113.
     */
    public MaterialModelList createMaterialModelList() {
        MaterialModelListImpl materialModelList = new MaterialModelListImpl();
        return materialModelList;
    }

    /**
     * New MeshDataImpl per call, built by create() for ID 114.
     */
    public MeshData createMeshData() {
        MeshDataImpl meshData = new MeshDataImpl();
        return meshData;
    }

    /**
     * New WorkPlaneFeatureImpl per call, built by create() for ID 232.
     */
    public WorkPlaneFeature createWorkPlaneFeature() {
        WorkPlaneFeatureImpl workPlaneFeature = new WorkPlaneFeatureImpl();
        return workPlaneFeature;
    }

    /**
     * New HideGeomImpl per call, built by create() for ID 85.
     */
    public HideGeom createHideGeom() {
        HideGeomImpl hideGeom = new HideGeomImpl();
        return hideGeom;
    }

    /**
     * Entry keyed by String for a HideGeom value; create() reaches it for ID 86 and casts it to
     * EObject.
     */
    public Map.Entry<String, HideGeom> createHideGeomEntry() {
        HideGeomEntryImpl hideGeomEntry = new HideGeomEntryImpl();
        return hideGeomEntry;
    }

    /**
     * New HideDrawImpl per call, built by create() for ID 87.
     */
    public HideDraw createHideDraw() {
        HideDrawImpl hideDraw = new HideDrawImpl();
        return hideDraw;
    }

    /**
     * Entry keyed by String for a HideDraw value; create() reaches it for ID 88 and casts it to
     * EObject.
     */
    public Map.Entry<String, HideDraw> createHideDrawEntry() {
        HideDrawEntryImpl hideDrawEntry = new HideDrawEntryImpl();
        return hideDrawEntry;
    }

    /**
     * New HideDrawListImpl per call, built by create() for ID 89.
     */
    public HideDrawList createHideDrawList() {
        HideDrawListImpl hideDrawList = new HideDrawListImpl();
        return hideDrawList;
    }

    /**
     * New HideGeomListImpl per call, built by create() for ID 90.
     */
    public HideGeomList createHideGeomList() {
        HideGeomListImpl hideGeomList = new HideGeomListImpl();
        return hideGeomList;
    }

    /**
     * New UnitSystemListImpl per call, built by create() for ID 217.
     */
    public UnitSystemList createUnitSystemList() {
        UnitSystemListImpl unitSystemList = new UnitSystemListImpl();
        return unitSystemList;
    }

    /**
     * New UnitSystemImpl per call, built by create() for ID 218.
     */
    public UnitSystem createUnitSystem() {
        UnitSystemImpl unitSystem = new UnitSystemImpl();
        return unitSystem;
    }

    /**
     * Entry keyed by String for a UnitSystem value; create() reaches it for ID 219 and casts it to
     * EObject.
     */
    public Map.Entry<String, UnitSystem> createUnitSystemEntry() {
        UnitSystemEntryImpl unitSystemEntry = new UnitSystemEntryImpl();
        return unitSystemEntry;
    }

    /**
     * New UnitListImpl per call, built by create() for ID 220.
     */
    public UnitList createUnitList() {
        UnitListImpl unitList = new UnitListImpl();
        return unitList;
    }

    /**
     * New UnitImpl per call, built by create() for ID 221.
     */
    public Unit createUnit() {
        UnitImpl unit = new UnitImpl();
        return unit;
    }

    /**
     * Entry keyed by String for a Unit value; create() reaches it for ID 222 and casts it to
     * EObject.
     */
    public Map.Entry<String, Unit> createUnitEntry() {
        UnitEntryImpl unitEntry = new UnitEntryImpl();
        return unitEntry;
    }

    /**
     * New ViewImpl per call, built by create() for ID 223.
     */
    public View createView() {
        ViewImpl view = new ViewImpl();
        return view;
    }

    /**
     * Entry keyed by String for a View value; create() reaches it for ID 224 and casts it to
     * EObject.
     */
    public Map.Entry<String, View> createViewEntry() {
        ViewEntryImpl viewEntry = new ViewEntryImpl();
        return viewEntry;
    }

    /**
     * New ViewFeatureImpl per call, built by create() for ID 226.
     */
    public ViewFeature createViewFeature() {
        ViewFeatureImpl viewFeature = new ViewFeatureImpl();
        return viewFeature;
    }

    /**
     * New ViewFeatureListImpl per call, built by create() for ID 227.
     */
    public ViewFeatureList createViewFeatureList() {
        ViewFeatureListImpl viewFeatureList = new ViewFeatureListImpl();
        return viewFeatureList;
    }

    /**
     * New ViewListImpl per call, built by create() for ID 228.
     */
    public ViewList createViewList() {
        ViewListImpl viewList = new ViewListImpl();
        return viewList;
    }

    /**
     * New ElementImpl per call, built by create() for ID 27.
     */
    public Element createElement() {
        ElementImpl element = new ElementImpl();
        return element;
    }

    /**
     * Entry keyed by String for an Element value; create() reaches it for ID 28 and casts it to
     * EObject.
     */
    public Map.Entry<String, Element> createElementEntry() {
        ElementEntryImpl elementEntry = new ElementEntryImpl();
        return elementEntry;
    }

    /**
     * New ElementSetImpl per call, built by create() for ID 29.
     */
    public ElementSet createElementSet() {
        ElementSetImpl elementSet = new ElementSetImpl();
        return elementSet;
    }

    /**
     * Entry keyed by String for an ElementSet value; create() reaches it for ID 30 and casts it to
     * EObject.
     */
    public Map.Entry<String, ElementSet> createElementSetEntry() {
        ElementSetEntryImpl elementSetEntry = new ElementSetEntryImpl();
        return elementSetEntry;
    }

    /**
     * New ElementSetListImpl per call, built by create() for ID 31.
     */
    public ElementSetList createElementSetList() {
        ElementSetListImpl elementSetList = new ElementSetListImpl();
        return elementSetList;
    }

    /**
     * New ElemListImpl per call, built by create() for ID 35; Elem and Element are distinct
     * classifiers here.
     */
    public ElemList createElemList() {
        ElemListImpl elemList = new ElemListImpl();
        return elemList;
    }

    /**
     * New ExportFeatureImpl per call, built by create() for ID 37, the first ID after the
     * unhandled 36.
     */
    public ExportFeature createExportFeature() {
        ExportFeatureImpl exportFeature = new ExportFeatureImpl();
        return exportFeature;
    }

    /**
     * New ExportFeatureListImpl per call, built by create() for ID 38.
     */
    public ExportFeatureList createExportFeatureList() {
        ExportFeatureListImpl exportFeatureList = new ExportFeatureListImpl();
        return exportFeatureList;
    }

    /**
     * New ElemFeatureImpl per call, built by create() for ID 32.
     */
    public ElemFeature createElemFeature() {
        ElemFeatureImpl elemFeature = new ElemFeatureImpl();
        return elemFeature;
    }

    /**
     * Entry keyed by String for an ElemFeature value; create() reaches it for ID 33 and casts it
     * to EObject.
     */
    public Map.Entry<String, ElemFeature> createElemFeatureEntry() {
        ElemFeatureEntryImpl elemFeatureEntry = new ElemFeatureEntryImpl();
        return elemFeatureEntry;
    }

    /**
     * New ElemFeatureListImpl per call, built by create() for ID 34.
     */
    public ElemFeatureList createElemFeatureList() {
        ElemFeatureListImpl elemFeatureList = new ElemFeatureListImpl();
        return elemFeatureList;
    }

    /**
     * New MeshListImpl per call, built by create() for ID 117.
     */
    public MeshList createMeshList() {
        MeshListImpl meshList = new MeshListImpl();
        return meshList;
    }

    /**
     * New MeshNativeImpl per call, built by create() for ID 118; the native Mesh value it may
     * carry is converted to text by the ID 294 helpers.
     */
    public MeshNative createMeshNative() {
        MeshNativeImpl meshNative = new MeshNativeImpl();
        return meshNative;
    }

    /**
     * New MeshProblemFeatureImpl per call, built by create() for ID 119.
     */
    public MeshProblemFeature createMeshProblemFeature() {
        MeshProblemFeatureImpl meshProblemFeature = new MeshProblemFeatureImpl();
        return meshProblemFeature;
    }

    /**
     * New MeshProblemFeatureListImpl per call, built by create() for ID 120.
     */
    public MeshProblemFeatureList createMeshProblemFeatureList() {
        MeshProblemFeatureListImpl meshProblemFeatureList = new MeshProblemFeatureListImpl();
        return meshProblemFeatureList;
    }

    /**
     * New MeshSelectionImpl per call, built by create() for ID 121; unlike createSelection it has
     * no db-layer branch.
     */
    public MeshSelection createMeshSelection() {
        MeshSelectionImpl meshSelection = new MeshSelectionImpl();
        return meshSelection;
    }

    /**
     * New MeshFeatureImpl per call, built by create() for ID 115.
     */
    public MeshFeature createMeshFeature() {
        MeshFeatureImpl meshFeature = new MeshFeatureImpl();
        return meshFeature;
    }

    /**
     * New MeshFeatureListImpl per call, built by create() for ID 116.
     */
    public MeshFeatureList createMeshFeatureList() {
        MeshFeatureListImpl meshFeatureList = new MeshFeatureListImpl();
        return meshFeatureList;
    }

    /**
     * New IntRuleListImpl per call, built by create() for ID 105.
     */
    public IntRuleList createIntRuleList() {
        IntRuleListImpl intRuleList = new IntRuleListImpl();
        return intRuleList;
    }

    /**
     * New LocalSelectionImpl per call, built by create() for ID 107.
     */
    public LocalSelection createLocalSelection() {
        LocalSelectionImpl localSelection = new LocalSelectionImpl();
        return localSelection;
    }

    /**
     * Parses an IntRuleType literal for data-type ID 244 through IntRuleType.get; null passes
     * through as null, and text that matches no enumerator throws IllegalArgumentException naming
     * both the value and the data type.
     */
    public IntRuleType createIntRuleTypeFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        IntRuleType result = IntRuleType.get(initialValue);
        // A null from get() means no enumerator matched; throwing here keeps a bad literal from
        // loading silently as an unset value.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes the enumerator's toString() for ID 244, or null for null; reading it back relies on
     * toString() yielding text that IntRuleType.get accepts.
     */
    public String convertIntRuleTypeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a MESH_TYPES literal for ID 245 via MESH_TYPES.get; null gives null and an unknown
     * literal throws IllegalArgumentException.
     */
    public MESH_TYPES createMESH_TYPESFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        MESH_TYPES result = MESH_TYPES.get(initialValue);
        // No match from get() becomes an exception rather than a null field value.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the MESH_TYPES value for ID 245, or null; the reverse lookup goes
     * through MESH_TYPES.get.
     */
    public String convertMESH_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a ModelEntityFlags literal for ID 246 via ModelEntityFlags.get; a single literal maps
     * to one enumerator, null gives null, and text without a match throws
     * IllegalArgumentException.
     */
    public ModelEntityFlags createModelEntityFlagsFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        ModelEntityFlags result = ModelEntityFlags.get(initialValue);
        // Rejects a literal that get() cannot resolve, naming it in the message.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the flag value for ID 246, or null for null.
     */
    public String convertModelEntityFlagsToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses an OPTLIST_TYPE literal for ID 247 via OPTLIST_TYPE.get; null gives null and an
     * unknown literal throws IllegalArgumentException.
     */
    public OPTLIST_TYPE createOPTLIST_TYPEFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        OPTLIST_TYPE result = OPTLIST_TYPE.get(initialValue);
        // An unresolved literal stops the conversion here instead of yielding null.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the OPTLIST_TYPE value for ID 247, or null for null.
     */
    public String convertOPTLIST_TYPEToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a FrameFeatureType literal for ID 241 via FrameFeatureType.get; null gives null and
     * an unknown literal throws IllegalArgumentException.
     */
    public FrameFeatureType createFrameFeatureTypeFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        FrameFeatureType result = FrameFeatureType.get(initialValue);
        // get() returns null for an unknown literal, which is turned into the exception here.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the FrameFeatureType value for ID 241, or null for null.
     */
    public String convertFrameFeatureTypeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a GEOMSEQUENCE_TYPES literal for ID 242 via GEOMSEQUENCE_TYPES.get; null gives null
     * and an unknown literal throws IllegalArgumentException.
     */
    public GEOMSEQUENCE_TYPES createGEOMSEQUENCE_TYPESFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        GEOMSEQUENCE_TYPES result = GEOMSEQUENCE_TYPES.get(initialValue);
        // An unknown literal is reported together with the data type's name.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the GEOMSEQUENCE_TYPES value for ID 242, or null for null.
     */
    public String convertGEOMSEQUENCE_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a SEL_TYPES literal for ID 248 via SEL_TYPES.get; null gives null and an unknown
     * literal throws IllegalArgumentException.
     */
    public SEL_TYPES createSEL_TYPESFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        SEL_TYPES result = SEL_TYPES.get(initialValue);
        // No match means the literal is rejected rather than stored as null.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the SEL_TYPES value for ID 248, or null for null.
     */
    public String convertSEL_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a SOL_ANALYSIS_TYPES literal for ID 249 via SOL_ANALYSIS_TYPES.get; null gives null
     * and an unknown literal throws IllegalArgumentException.
     */
    public SOL_ANALYSIS_TYPES createSOL_ANALYSIS_TYPESFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        SOL_ANALYSIS_TYPES result = SOL_ANALYSIS_TYPES.get(initialValue);
        // An unresolved literal is turned into an exception here.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the SOL_ANALYSIS_TYPES value for ID 249, or null for null.
     */
    public String convertSOL_ANALYSIS_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a UNIT_TYPES literal for ID 253 via UNIT_TYPES.get; null gives null and an unknown
     * literal throws IllegalArgumentException.
     */
    public UNIT_TYPES createUNIT_TYPESFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        UNIT_TYPES result = UNIT_TYPES.get(initialValue);
        // A literal that get() cannot resolve is rejected here.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the UNIT_TYPES value for ID 253, or null for null.
     */
    public String convertUNIT_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a SOLVER_MODE literal for ID 254 via SOLVER_MODE.get; null gives null and an unknown
     * literal throws IllegalArgumentException.
     */
    public SOLVER_MODE createSOLVER_MODEFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        SOLVER_MODE result = SOLVER_MODE.get(initialValue);
        // No match from get() ends the conversion with an exception.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the SOLVER_MODE value for ID 254, or null for null.
     */
    public String convertSOLVER_MODEToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a MATERIAL_TYPES literal for ID 255 by handing the text straight to
     * MATERIAL_TYPES.get; whenever that lookup returns null, an IllegalArgumentException naming
     * the value and data type follows.
     */
    public MATERIAL_TYPES createMATERIAL_TYPESFromString(EDataType eDataType, String initialValue) {
        MATERIAL_TYPES result = MATERIAL_TYPES.get(initialValue);
        // A null result from the lookup always leads to the exception in this method.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the MATERIAL_TYPES value for ID 255, or null for null.
     */
    public String convertMATERIAL_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a SOL_TYPES literal for ID 250 via SOL_TYPES.get; null gives null and an unknown
     * literal throws IllegalArgumentException.
     */
    public SOL_TYPES createSOL_TYPESFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        SOL_TYPES result = SOL_TYPES.get(initialValue);
        // An unresolved literal becomes an exception rather than a null value.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the SOL_TYPES value for ID 250, or null for null.
     */
    public String convertSOL_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a SOLSEQ_TYPES literal for ID 251 via SOLSEQ_TYPES.get; null gives null and an
     * unknown literal throws IllegalArgumentException.
     */
    public SOLSEQ_TYPES createSOLSEQ_TYPESFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        SOLSEQ_TYPES result = SOLSEQ_TYPES.get(initialValue);
        // No match from get() is reported with the offending text.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the SOLSEQ_TYPES value for ID 251, or null for null.
     */
    public String convertSOLSEQ_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a SORDERS_TYPES literal for ID 252 via SORDERS_TYPES.get; null gives null and an
     * unknown literal throws IllegalArgumentException.
     */
    public SORDERS_TYPES createSORDERS_TYPESFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        SORDERS_TYPES result = SORDERS_TYPES.get(initialValue);
        // A literal that cannot be resolved is rejected here.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the SORDERS_TYPES value for ID 252, or null for null.
     */
    public String convertSORDERS_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses an EVAL literal for ID 239 via EVAL.get; null gives null and an unknown literal
     * throws IllegalArgumentException. Arrays of EVAL use the separate ID 275 path instead.
     */
    public EVAL createEVALFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        EVAL result = EVAL.get(initialValue);
        // An unresolved EVAL literal becomes an exception here.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the EVAL value for ID 239, or null for null.
     */
    public String convertEVALToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses an ELEM_TYPES literal for ID 238, the first data-type ID, via ELEM_TYPES.get; null
     * gives null and an unknown literal throws IllegalArgumentException.
     */
    public ELEM_TYPES createELEM_TYPESFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        ELEM_TYPES result = ELEM_TYPES.get(initialValue);
        // A literal without a matching enumerator is rejected here.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the ELEM_TYPES value for ID 238, or null for null.
     */
    public String convertELEM_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses a FEATURE_STATUS literal for ID 240 via FEATURE_STATUS.get; null gives null and an
     * unknown literal throws IllegalArgumentException.
     */
    public FEATURE_STATUS createFEATURE_STATUSFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        FEATURE_STATUS result = FEATURE_STATUS.get(initialValue);
        // No match means the status text is rejected rather than left unset.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the FEATURE_STATUS value for ID 240, or null for null.
     */
    public String convertFEATURE_STATUSToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Parses an HL_TYPES literal for ID 243 via HL_TYPES.get; null gives null and an unknown
     * literal throws IllegalArgumentException.
     */
    public HL_TYPES createHL_TYPESFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        HL_TYPES result = HL_TYPES.get(initialValue);
        // An unresolved literal is turned into an exception naming it.
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Writes toString() of the HL_TYPES value for ID 243, or null for null.
     */
    public String convertHL_TYPESToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Reads a String array for ID 318, trying the textual format of ModelCustomDataTypeConverter
     * first. The converter signals text it does not handle with NotConvertedException, and such
     * text is then read through the base factory's Java-serialization form, so both encodings
     * load.
     */
    public String[] createStringArrayFromString(EDataType eDataType, String initialValue) {
        try {
            return ModelCustomDataTypeConverter.createStringArrayFromString(initialValue);
        } catch (ModelLoader.NotConvertedException e) {
            // The catch covers only NotConvertedException; any other failure of the converter
            // propagates to the caller unchanged.
            return (String[]) super.createFromString(initialValue);
        }
    }

    /**
     * Writes through the converter alone; the serialized fallback exists only on the read side.
     */
    public String convertStringArrayToString(EDataType eDataType, Object instanceValue) {
        return ModelCustomDataTypeConverter.convertStringArrayToString(instanceValue);
    }

    /**
     * Lists for ID 293 are read only through the base factory's Java-serialization form, with no
     * textual alternative; the cast fails if the decoded object is not a List.
     */
    public List<?> createListFromString(EDataType eDataType, String initialValue) {
        return (List<?>) super.createFromString(initialValue);
    }

    /**
     * Writes the list in the base factory's serialized form, the only one the paired reader
     * accepts.
     */
    public String convertListToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Decodes Base64 text into a native Mesh for ID 294 through ModelIOUtil. Null yields null; an
     * IOException is rethrown as FlException with the key Error_mesh_deserialization, so a corrupt
     * value aborts loading instead of leaving the mesh unset, and a decoded object that is not a
     * Mesh fails the cast.
     */
    public Mesh createMeshNativeTypeFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        try {
            return (Mesh) ModelIOUtil.fromBase64String(initialValue);
        } catch (IOException e) {
            throw new FlException("Error_mesh_deserialization", e);
        }
    }

    /**
     * Encodes a native Mesh for ID 294 as Base64 through ModelIOUtil; null yields null, a non-Mesh
     * value fails the cast, and an IOException becomes FlException with the key
     * Error_mesh_serialization.
     */
    public String convertMeshNativeTypeToString(EDataType eDataType, Object instanceValue) {
        if (instanceValue == null) {
            return null;
        }
        try {
            return ModelIOUtil.toBase64String((Mesh) instanceValue);
        } catch (IOException e) {
            throw new FlException("Error_mesh_serialization", e);
        }
    }

    /**
     * ModelEntityPropSet values for ID 297 go through the base factory's data-type-aware overload,
     * which receives eDataType as well; the result is cast to ModelEntityPropSet.
     */
    public ModelEntityPropSet createModelEntityPropSetFromString(EDataType eDataType, String initialValue) {
        return (ModelEntityPropSet) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes through the base factory's data-type-aware overload, pairing with the reader above.
     */
    public String convertModelEntityPropSetToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * A single NastranEntry for ID 299 uses the base factory's data-type-aware overload, while the
     * array form at ID 300 uses the single-argument one.
     */
    public NastranEntry createNastranEntryFromString(EDataType eDataType, String initialValue) {
        return (NastranEntry) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes a NastranEntry through the base factory's data-type-aware overload.
     */
    public String convertNastranEntryToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Reads a NastranEntry array for ID 300 from the base factory's Java-serialization form; null
     * is answered here without calling the base factory.
     */
    public NastranEntry[] createNastranEntryArrayFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        return (NastranEntry[]) super.createFromString(initialValue);
    }

    /**
     * Writes the array in serialized form through the base factory's single-argument overload.
     */
    public String convertNastranEntryArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Plain strings for ID 319 go through the base factory's data-type-aware overload and are cast
     * to String.
     */
    public String createStringFromString(EDataType eDataType, String initialValue) {
        return (String) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes a plain string through the base factory's data-type-aware overload.
     */
    public String convertStringToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Vectors for ID 321 are read only from the base factory's Java-serialization form; the cast
     * fails if the decoded object is not a Vector.
     */
    public Vector<?> createVectorFromString(EDataType eDataType, String initialValue) {
        return (Vector<?>) super.createFromString(initialValue);
    }

    /**
     * Writes the vector in the serialized form read by the method above.
     */
    public String convertVectorToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * RenderWorkPlane values for ID 326 go through the base factory's data-type-aware overload and
     * are cast on return.
     */
    public RenderWorkPlane createRenderWorkPlaneFromString(EDataType eDataType, String initialValue) {
        return (RenderWorkPlane) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes a RenderWorkPlane through the base factory's data-type-aware overload.
     */
    public String convertRenderWorkPlaneToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Byte arrays for ID 327 are read from the base factory's Java-serialization form and cast to
     * byte[].
     */
    public byte[] createByteArrayFromString(EDataType eDataType, String initialValue) {
        return (byte[]) super.createFromString(initialValue);
    }

    /**
     * Writes the byte array through the base factory's single-argument overload, matching the
     * reader.
     */
    public String convertByteArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Builds a URI for ID 328 with URI.createURI; null stays null rather than reaching createURI.
     */
    public URI createURIFromString(EDataType eDataType, String initialValue) {
        return initialValue == null ? null : URI.createURI(initialValue);
    }

    /**
     * Writes the URI's toString(), or null for null, which URI.createURI reads back in the method
     * above.
     */
    public String convertURIToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * AutoSolverProvider values for ID 256 go through the base factory's data-type-aware overload
     * and are cast on return.
     */
    public AutoSolverProvider createAutoSolverProviderFromString(EDataType eDataType, String initialValue) {
        return (AutoSolverProvider) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes an AutoSolverProvider through the base factory's data-type-aware overload.
     */
    public String convertAutoSolverProviderToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * MeshSequence arrays for ID 295 are read from the base factory's Java-serialization form;
     * unlike single MeshSequence objects they are not built by create().
     */
    public MeshSequence[] createMeshSequenceArrayFromString(EDataType eDataType, String initialValue) {
        return (MeshSequence[]) super.createFromString(initialValue);
    }

    /**
     * Writes the MeshSequence array in the serialized form read above.
     */
    public String convertMeshSequenceArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * ModelType values for ID 296 go through the base factory's data-type-aware overload and are
     * cast on return.
     */
    public ModelType createModelTypeFromString(EDataType eDataType, String initialValue) {
        return (ModelType) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes a ModelType through the base factory's data-type-aware overload.
     */
    public String convertModelTypeToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * EVAL arrays for ID 275 are read from the base factory's Java-serialization form, not through
     * EVAL.get element by element as single EVAL values are.
     */
    public EVAL[] createEVALArrayFromString(EDataType eDataType, String initialValue) {
        return (EVAL[]) super.createFromString(initialValue);
    }

    /**
     * Writes the EVAL array in serialized form.
     */
    public String convertEVALArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Float arrays for ID 276 have no textual parser and are read only from the base factory's
     * Java-serialization form.
     */
    public float[] createFloatArrayFromString(EDataType eDataType, String initialValue) {
        return (float[]) super.createFromString(initialValue);
    }

    /**
     * Writes the float array in the serialized form read above.
     */
    public String convertFloatArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Two-dimensional float arrays for ID 277 are read from the serialized form; null is answered
     * here without calling the base factory.
     */
    public float[][] createFloatDblArrayFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        return (float[][]) super.createFromString(initialValue);
    }

    /**
     * Writes the two-dimensional float array in serialized form.
     */
    public String convertFloatDblArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * GeomAdj values for ID 278 are parsed entirely by ModelCustomDataTypeConverter, with no
     * fallback to the base factory.
     */
    public GeomAdj createGeomAdjFromString(EDataType eDataType, String initialValue) {
        return ModelCustomDataTypeConverter.createGeomAdjFromString(initialValue);
    }

    /**
     * Writes a GeomAdj through the same converter that parses it.
     */
    public String convertGeomAdjToString(EDataType eDataType, Object instanceValue) {
        return ModelCustomDataTypeConverter.convertGeomAdjToString(instanceValue);
    }

    /**
     * Four-dimensional double arrays for ID 269 are read only from the base factory's
     * Java-serialization form.
     */
    public double[][][][] createDoubleQuadArrayFromString(EDataType eDataType, String initialValue) {
        return (double[][][][]) super.createFromString(initialValue);
    }

    /**
     * Writes the four-dimensional double array in serialized form.
     */
    public String convertDoubleQuadArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Integers for ID 284 go through the base factory's data-type-aware overload and are cast to
     * Integer; the ID 289 Integer type takes the same route.
     */
    public Integer createIntFromString(EDataType eDataType, String initialValue) {
        return (Integer) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes the Integer through the base factory's data-type-aware overload.
     */
    public String convertIntToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * EAttribute values for ID 270 go through the base factory's data-type-aware overload and are
     * cast on return.
     */
    public EAttribute createEAttributeFromString(EDataType eDataType, String initialValue) {
        return (EAttribute) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes an EAttribute through the base factory's data-type-aware overload.
     */
    public String convertEAttributeToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * EObject values held as data for ID 274 go through the base factory's data-type-aware
     * overload and are cast on return.
     */
    public EObject createEObjectFromString(EDataType eDataType, String initialValue) {
        return (EObject) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes such an EObject through the base factory's data-type-aware overload.
     */
    public String convertEObjectToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Untyped values for ID 301 go through the base factory's data-type-aware overload with no
     * cast, so any result type is accepted.
     */
    public Object createObjectFromString(EDataType eDataType, String initialValue) {
        return super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes an untyped value through the base factory's data-type-aware overload.
     */
    public String convertObjectToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * PostData values for ID 303 go through the base factory's data-type-aware overload, while
     * arrays of them at ID 304 use the single-argument overload.
     */
    public PostData createPostDataNativeFromString(EDataType eDataType, String initialValue) {
        return (PostData) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes a PostData value through the base factory's data-type-aware overload.
     */
    public String convertPostDataNativeToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * PostData arrays for ID 304 are read from the base factory's Java-serialization form.
     */
    public PostData[] createPostDataNativeArrayFromString(EDataType eDataType, String initialValue) {
        return (PostData[]) super.createFromString(initialValue);
    }

    /**
     * Writes the PostData array in serialized form.
     */
    public String convertPostDataNativeArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * For ID 305 the literal is ignored and null is returned, so a stored hook is never recreated
     * when a model is read.
     */
    public PostInitEventHook createPostInitEventHookFromString(EDataType eDataType, String initialValue) {
        return null;
    }

    /**
     * For ID 305 nothing is written: the result is null for any value, which pairs with the reader
     * above.
     */
    public String convertPostInitEventHookToString(EDataType eDataType, Object instanceValue) {
        return null;
    }

    /**
     * ISelectionFilter values for ID 316 go through the base factory's data-type-aware overload
     * and are cast on return.
     */
    public ISelectionFilter createSelectionFilterFromString(EDataType eDataType, String initialValue) {
        return (ISelectionFilter) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes a selection filter through the base factory's data-type-aware overload.
     */
    public String convertSelectionFilterToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Native Solution values for ID 317 go through the base factory's data-type-aware overload,
     * unlike Mesh and Geom, which use Base64 via ModelIOUtil.
     */
    public Solution createSolutionNativeTypeFromString(EDataType eDataType, String initialValue) {
        return (Solution) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes a Solution through the base factory's data-type-aware overload.
     */
    public String convertSolutionNativeTypeToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Doubles for ID 262 go through the base factory's data-type-aware overload and are cast to
     * Double.
     */
    public Double createDoubleFromString(EDataType eDataType, String initialValue) {
        return (Double) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes a Double through the base factory's data-type-aware overload.
     */
    public String convertDoubleToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Int arrays for ID 285 are parsed only by ModelCustomDataTypeConverter; unlike the
     * two-dimensional form there is no serialized fallback here.
     */
    public int[] createIntArrayFromString(EDataType eDataType, String initialValue) {
        return ModelCustomDataTypeConverter.createIntArrayFromString(initialValue);
    }

    /**
     * Writes the int array through the converter that parses it.
     */
    public String convertIntArrayToString(EDataType eDataType, Object instanceValue) {
        return ModelCustomDataTypeConverter.convertIntArrayToString(instanceValue);
    }

    /**
     * Two-dimensional int arrays for ID 286 try the converter's textual format first and fall back
     * to the base factory's Java-serialization form when it throws NotConvertedException.
     */
    public int[][] createIntDblArrayFromString(EDataType eDataType, String initialValue) {
        try {
            return ModelCustomDataTypeConverter.createIntDblArrayFromString(initialValue);
        } catch (ModelLoader.NotConvertedException e) {
            // Only the NotConvertedException signal leads here; the cast fails if the serialized
            // object is not an int[][].
            return (int[][]) super.createFromString(initialValue);
        }
    }

    /**
     * Writes through the converter only, so saved values use the textual branch of the reader.
     */
    public String convertIntDblArrayToString(EDataType eDataType, Object instanceValue) {
        return ModelCustomDataTypeConverter.convertIntDblArrayToString(instanceValue);
    }

    /**
     * Three-dimensional int arrays for ID 287 are read only from the base factory's
     * Java-serialization form.
     */
    public int[][][] createIntTripleArrayFromString(EDataType eDataType, String initialValue) {
        return (int[][][]) super.createFromString(initialValue);
    }

    /**
     * Writes the three-dimensional int array in serialized form.
     */
    public String convertIntTripleArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Four-dimensional int arrays for ID 288 are read only from the base factory's
     * Java-serialization form.
     */
    public int[][][][] createIntQuadArrayFromString(EDataType eDataType, String initialValue) {
        return (int[][][][]) super.createFromString(initialValue);
    }

    /**
     * Writes the four-dimensional int array in serialized form.
     */
    public String convertIntQuadArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Double arrays for ID 263 are parsed by ModelCustomDataTypeConverter; this method is also the
     * textual branch used by the ID 264 reader.
     */
    public double[] createDoubleArrayFromString(EDataType eDataType, String initialValue) {
        return ModelCustomDataTypeConverter.createDoubleArrayFromString(initialValue);
    }

    /**
     * Writes the double array through the converter that parses it.
     */
    public String convertDoubleArrayToString(EDataType eDataType, Object instanceValue) {
        return ModelCustomDataTypeConverter.convertDoubleArrayToString(instanceValue);
    }

    /**
     * Reads a double array for ID 264 in either of two encodings: decimal text handled by
     * createDoubleArrayFromString, or the base factory's Java-serialization form. The choice rests
     * only on markers in the start of the text.
     */
    public double[] createDoubleArrayBinaryFromString(EDataType eDataType, String initialValue) {
        String prefix = null;
        if (initialValue != null) {
            // Only the first 40 characters are inspected, so a value of 10,000 characters costs a
            // scan of at most 40, and a value shorter than 40 is inspected whole; null skips this
            // step and leaves prefix null.
            prefix = initialValue.substring(0, Math.min(40, initialValue.length()));
        }
        // Decimal text is assumed when the prefix holds '.', NaN or Inf, or the value has length
        // zero; the null check comes first, so prefix is never dereferenced when it is null.
        // Example: text starting 1.5 contains '.', so it takes the decimal path, whereas a value
        // whose first 40 characters hold none of those markers goes to the serialized form.
        boolean hasDecimalDoubles = initialValue != null && (prefix.contains(".") || prefix.contains("NaN")
                || prefix.contains("Inf") || initialValue.length() == 0);
        if (hasDecimalDoubles) {
            return this.createDoubleArrayFromString(eDataType, initialValue);
        }
        // Null and every value without the decimal markers reach the base factory's
        // single-argument overload; the cast fails if the decoded object is not a double[].
        return (double[]) super.createFromString(initialValue);
    }

    /**
     * Always writes the serialized form, even though the paired reader would also accept decimal
     * text.
     */
    public String convertDoubleArrayBinaryToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Two-dimensional double arrays for ID 265 try the converter's textual format first and fall
     * back to the base factory's Java-serialization form when it throws NotConvertedException;
     * this is also the textual branch of the ID 266 reader.
     */
    public double[][] createDoubleDblArrayFromString(EDataType eDataType, String initialValue) {
        try {
            return ModelCustomDataTypeConverter.createDoubleDblArrayFromString(initialValue);
        } catch (ModelLoader.NotConvertedException e) {
            // Reached only on NotConvertedException; the cast fails if the serialized object is
            // not a double[][].
            return (double[][]) super.createFromString(initialValue);
        }
    }

    /**
     * Writes through the converter only, so saved values use the textual branch of the reader.
     */
    public String convertDoubleDblArrayToString(EDataType eDataType, Object instanceValue) {
        return ModelCustomDataTypeConverter.convertDoubleDblArrayToString(instanceValue);
    }

    /**
     * Reads a two-dimensional double array for ID 266. A value whose first character is '{' is
     * treated as the textual format and parsed by createDoubleDblArrayFromString; null,
     * zero-length text and anything else goes to the base factory's Java-serialization form.
     */
    public double[][] createDoubleDblArrayBinaryFromString(EDataType eDataType, String initialValue) {
        // The length check guards charAt(0), so zero-length text never throws
        // StringIndexOutOfBoundsException here.
        boolean isASCIIVersion = initialValue != null && initialValue.length() > 0 && initialValue.charAt(0) == '{';
        if (isASCIIVersion) {
            return this.createDoubleDblArrayFromString(eDataType, initialValue);
        }
        // The non-textual branch; the cast fails if the decoded object is not a double[][].
        return (double[][]) super.createFromString(initialValue);
    }

    /**
     * Writes in serialized form; the reader's '{' test then sends the value back through the
     * serialized branch.
     */
    public String convertDoubleDblArrayBinaryToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Two-dimensional String arrays for ID 267 try the converter's textual format first and fall
     * back to the base factory's Java-serialization form on NotConvertedException.
     */
    public String[][] createStringDblArrayFromString(EDataType eDataType, String initialValue) {
        try {
            return ModelCustomDataTypeConverter.createStringDblArrayFromString(initialValue);
        } catch (ModelLoader.NotConvertedException e) {
            // Reached only when the converter declines the text; the cast fails if the decoded
            // object is not a String[][].
            return (String[][]) super.createFromString(initialValue);
        }
    }

    /**
     * Writes through the converter only.
     */
    public String convertStringDblArrayToString(EDataType eDataType, Object instanceValue) {
        return ModelCustomDataTypeConverter.convertStringDblArrayToString(instanceValue);
    }

    /**
     * Three-dimensional double arrays for ID 268 are read only from the base factory's
     * Java-serialization form.
     */
    public double[][][] createDoubleTripleArrayFromString(EDataType eDataType, String initialValue) {
        return (double[][][]) super.createFromString(initialValue);
    }

    /**
     * Writes the three-dimensional double array in serialized form.
     */
    public String convertDoubleTripleArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Booleans for ID 257 go through the base factory's data-type-aware overload and are cast to
     * Boolean; ID 259 takes the same route.
     */
    public Boolean createBooleanFromString(EDataType eDataType, String initialValue) {
        return (Boolean) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes the Boolean through the base factory's data-type-aware overload.
     */
    public String convertBooleanToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Boolean arrays for ID 258 are parsed only by ModelCustomDataTypeConverter, with no
     * serialized fallback.
     */
    public boolean[] createBooleanArrayFromString(EDataType eDataType, String initialValue) {
        return ModelCustomDataTypeConverter.createBooleanArrayFromString(initialValue);
    }

    /**
     * Writes the boolean array through the converter that parses it.
     */
    public String convertBooleanArrayToString(EDataType eDataType, Object instanceValue) {
        return ModelCustomDataTypeConverter.convertBooleanArrayToString(instanceValue);
    }

    /**
     * Boolean objects for ID 259 are handled exactly like ID 257, through the base factory's
     * data-type-aware overload.
     */
    public Boolean createBooleanObjectFromString(EDataType eDataType, String initialValue) {
        return (Boolean) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes the Boolean object through the base factory's data-type-aware overload.
     */
    public String convertBooleanObjectToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * CsBitSet values for ID 260 are parsed only by ModelCustomDataTypeConverter, with no
     * serialized fallback.
     */
    public CsBitSet createCsBitSetFromString(EDataType eDataType, String initialValue) {
        return ModelCustomDataTypeConverter.createCsBitSetFromString(initialValue);
    }

    /**
     * Writes the CsBitSet through the converter that parses it.
     */
    public String convertCsBitSetToString(EDataType eDataType, Object instanceValue) {
        return ModelCustomDataTypeConverter.convertCsBitSetToString(instanceValue);
    }

    /**
     * CsStyledText values for ID 261 go through the base factory's data-type-aware overload and
     * are cast on return.
     */
    public CsStyledText createCsStyledTextFromString(EDataType eDataType, String initialValue) {
        return (CsStyledText) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes styled text through the base factory's data-type-aware overload.
     */
    public String convertCsStyledTextToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Integer objects for ID 289 are handled exactly like ID 284, through the base factory's
     * data-type-aware overload.
     */
    public Integer createIntegerObjectFromString(EDataType eDataType, String initialValue) {
        return (Integer) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes the Integer object through the base factory's data-type-aware overload.
     */
    public String convertIntegerObjectToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Two-dimensional JSparseInt arrays for ID 291 are read only from the base factory's
     * Java-serialization form.
     */
    public JSparseInt[][] createJSparseIntDblArrayFromString(EDataType eDataType, String initialValue) {
        return (JSparseInt[][]) super.createFromString(initialValue);
    }

    /**
     * Writes the JSparseInt array in serialized form.
     */
    public String convertJSparseIntDblArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Two-dimensional LicenseType arrays for ID 292 are read only from the base factory's
     * Java-serialization form.
     */
    public LicenseType[][] createLicenseTypeDblArrayFromString(EDataType eDataType, String initialValue) {
        return (LicenseType[][]) super.createFromString(initialValue);
    }

    /**
     * Writes the LicenseType array in serialized form.
     */
    public String convertLicenseTypeDblArrayToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * EList values for ID 272 are read only from the base factory's Java-serialization form; the
     * cast fails if the decoded object is not an EList.
     */
    public EList<?> createEListFromString(EDataType eDataType, String initialValue) {
        return (EList<?>) super.createFromString(initialValue);
    }

    /**
     * Writes the EList in serialized form.
     */
    public String convertEListToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * EMap values for ID 273 are read only from the base factory's Java-serialization form; the
     * cast fails if the decoded object is not an EMap.
     */
    public EMap<?, ?> createEMapFromString(EDataType eDataType, String initialValue) {
        return (EMap<?, ?>) super.createFromString(initialValue);
    }

    /**
     * Writes the EMap in serialized form.
     */
    public String convertEMapToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Decodes Base64 text into a native Geom for ID 279 through ModelIOUtil. Null yields null, an
     * IOException becomes FlException with the key Error_geom_deserialization, and a decoded
     * object that is not a Geom fails the cast.
     */
    public Geom createGeomNativeTypeFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) {
            return null;
        }
        try {
            return (Geom) ModelIOUtil.fromBase64String(initialValue);
        } catch (IOException e) {
            throw new FlException("Error_geom_deserialization", e);
        }
    }

    /**
     * Encodes a native Geom for ID 279 as Base64 through ModelIOUtil; null yields null, and an
     * IOException becomes FlException with the key Error_geom_serialization so the save stops
     * instead of writing a partial value.
     */
    public String convertGeomNativeTypeToString(EDataType eDataType, Object instanceValue) {
        if (instanceValue == null) {
            return null;
        }
        try {
            return ModelIOUtil.toBase64String((Geom) instanceValue);
        } catch (IOException e) {
            throw new FlException("Error_geom_serialization", e);
        }
    }

    /**
     * GeomManager values for ID 280 go through the base factory's data-type-aware overload, unlike
     * single Geom values, which use Base64.
     */
    public GeomManager createGeomManagerNativeTypeFromString(EDataType eDataType, String initialValue) {
        return (GeomManager) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes a GeomManager through the base factory's data-type-aware overload.
     */
    public String convertGeomManagerNativeTypeToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * HAutoTable values for ID 281 go through the base factory's data-type-aware overload and are
     * cast on return.
     */
    public HAutoTable createHAutoTableFromString(EDataType eDataType, String initialValue) {
        return (HAutoTable) super.createFromString(eDataType, initialValue);
    }

    /**
     * Writes an HAutoTable through the base factory's data-type-aware overload.
     */
    public String convertHAutoTableToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Returns the package this factory is bound to, cast to ModelPackage; the cast fails if the
     * factory was bound to a package of another type.
     */
    public ModelPackage getModelPackage() {
        return (ModelPackage) this.getEPackage();
    }

    /**
     * Static access to the package singleton that needs no factory instance; since it is marked
     * deprecated, getModelPackage() on an instance is the alternative.
     */
    @Deprecated
    public static ModelPackage getPackage() {
        return ModelPackage.eINSTANCE;
    }
}
