/*
 * Dispatches an EMF object to a typed handler method and returns that handler's result, in the
 * shape of an EMF package switch. doSwitch reads the object's EClass. switchClass sends classes
 * owned by the shared ModelPackage to switchClassifier by classifier ID, and walks a class from
 * another package up its first supertype until it reaches one. switchClassifier casts the object
 * to the Java type for that ID, then calls case methods from the most specific type to the most
 * general, stopping at the first non-null result and ending with defaultCase. Every case method
 * and defaultCase here returns null, so a subclass overrides only the handlers it needs.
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

import java.util.List;
import java.util.Map.Entry;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Type parameter T1 is the result type of every handler. A null return from a handler means "not
 * handled" and lets dispatch move on to the next, more general handler. A handler that wants to
 * report a real answer must therefore return a non-null value, or dispatch will fall through to
 * the next method in the chain.
 */
public class ModelSwitch<T1> {
    /**
     * Package whose classifier IDs key the switch in switchClassifier. The field is static, so all
     * instances, including subclass instances, share one reference, and the first constructor call
     * sets it. switchClass compares an EClass's container to it by identity, so only classes owned
     * by this exact package object take the direct ID route.
     */
    protected static ModelPackage modelPackage;

    /**
     * Sets the shared package field on first construction; later constructions find it non-null
     * and leave it alone. Every subclass constructor runs this one, so the field is set before any
     * instance method can reach switchClass.
     */
    public ModelSwitch() {
        if (modelPackage == null) {
            modelPackage = ModelPackage.eINSTANCE;
        }

    }

    /**
     * Entry point for callers. It starts dispatch from the object's own EClass and returns
     * whatever the chosen case method or defaultCase returns, which is null when nothing is
     * overridden. A null argument fails with a NullPointerException at the eClass() call, before
     * any handler runs.
     */
    public T1 doSwitch(EObject theEObject) {
        return this.switchClass(theEObject.eClass(), theEObject);
    }

    /**
     * Picks the classifier ID to dispatch on. A class owned by the model package hands over its ID
     * at once. A class from another package recurses through its first supertype until it reaches
     * a model class, and the original object is passed unchanged at every level. A supertype chain
     * that ends at a class with no supertypes goes to defaultCase. Example: a foreign class whose
     * first supertype is a model class with ID 156 is handled as a PropFeature by the case for
     * 156.
     */
    protected T1 switchClass(EClass theEClass, EObject theEObject) {
        // Compares by identity, not equality. A class whose container is a different package
        // object is treated as foreign even if it describes the same model.
        if (theEClass.eContainer() == modelPackage) {
            return this.switchClassifier(theEClass.getClassifierID(), theEObject);
        } else {
            // Classes from other packages are dispatched through their first supertype.
            List<EClass> eSuperTypes = theEClass.getESuperTypes();
            // Only index 0 is followed, so a model-package class listed as a later supertype never
            // reaches the switch. An empty list ends the walk with defaultCase.
            return eSuperTypes.isEmpty() ? this.defaultCase(theEObject) : this.switchClass(eSuperTypes.get(0), theEObject);
        }
    }

    /**
     * The switch is keyed by classifier IDs 0 to 237. Each case casts the object to its interface
     * and calls the type's own case method. While the result is null, it then tries the
     * supertypes' case methods in a fixed order, and finally defaultCase. The first non-null value
     * wins, and later methods in that chain are not called. The final (T1) cast is unchecked
     * because T1 is erased, so an override that returns the wrong type fails only where the caller
     * uses the value.
     */
    protected T1 switchClassifier(int classifierID, EObject theEObject) {
        // One result variable per case, numbered downward. Case 0 writes result237, case 1 writes
        // result236, and so on until case 237 writes result. Each case returns before the next
        // begins, so no value carries from one case into another.
        Object result;
        Object result1;
        Object result2;
        Object result3;
        Object result4;
        Object result5;
        Object result6;
        Object result7;
        Object result8;
        Object result9;
        Object result10;
        Object result11;
        Object result12;
        Object result13;
        Object result14;
        Object result15;
        Object result16;
        Object result17;
        Object result18;
        Object result19;
        Object result20;
        Object result21;
        Object result22;
        Object result23;
        Object result24;
        Object result25;
        Object result26;
        Object result27;
        Object result28;
        Object result29;
        Object result30;
        Object result31;
        Object result32;
        Object result33;
        Object result34;
        Object result35;
        Object result36;
        Object result37;
        Object result38;
        Object result39;
        Object result40;
        Object result41;
        Object result42;
        Object result43;
        Object result44;
        Object result45;
        Object result46;
        Object result47;
        Object result48;
        Object result49;
        Object result50;
        Object result51;
        Object result52;
        Object result53;
        Object result54;
        Object result55;
        Object result56;
        Object result57;
        Object result58;
        Object result59;
        Object result60;
        Object result61;
        Object result62;
        Object result63;
        Object result64;
        Object result65;
        Object result66;
        Object result67;
        Object result68;
        Object result69;
        Object result70;
        Object result71;
        Object result72;
        Object result73;
        Object result74;
        Object result75;
        Object result76;
        Object result77;
        Object result78;
        Object result79;
        Object result80;
        Object result81;
        Object result82;
        Object result83;
        Object result84;
        Object result85;
        Object result86;
        Object result87;
        Object result88;
        Object result89;
        Object result90;
        Object result91;
        Object result92;
        Object result93;
        Object result94;
        Object result95;
        Object result96;
        Object result97;
        Object result98;
        Object result99;
        Object result100;
        Object result101;
        Object result102;
        Object result103;
        Object result104;
        Object result105;
        Object result106;
        Object result107;
        Object result108;
        Object result109;
        Object result110;
        Object result111;
        Object result112;
        Object result113;
        Object result114;
        Object result115;
        Object result116;
        Object result117;
        Object result118;
        Object result119;
        Object result120;
        Object result121;
        Object result122;
        Object result123;
        Object result124;
        Object result125;
        Object result126;
        Object result127;
        Object result128;
        Object result129;
        Object result130;
        Object result131;
        Object result132;
        Object result133;
        Object result134;
        Object result135;
        Object result136;
        Object result137;
        Object result138;
        Object result139;
        Object result140;
        Object result141;
        Object result142;
        Object result143;
        Object result144;
        Object result145;
        Object result146;
        Object result147;
        Object result148;
        Object result149;
        Object result150;
        Object result151;
        Object result152;
        Object result153;
        Object result154;
        Object result155;
        Object result156;
        Object result157;
        Object result158;
        Object result159;
        Object result160;
        Object result161;
        Object result162;
        Object result163;
        Object result164;
        Object result165;
        Object result166;
        Object result167;
        Object result168;
        Object result169;
        Object result170;
        Object result171;
        Object result172;
        Object result173;
        Object result174;
        Object result175;
        Object result176;
        Object result177;
        Object result178;
        Object result179;
        Object result180;
        Object result181;
        Object result182;
        Object result183;
        Object result184;
        Object result185;
        Object result186;
        Object result187;
        Object result188;
        Object result189;
        Object result190;
        Object result191;
        Object result192;
        Object result193;
        Object result194;
        Object result195;
        Object result196;
        Object result197;
        Object result198;
        Object result199;
        Object result200;
        Object result201;
        Object result202;
        Object result203;
        Object result204;
        Object result205;
        Object result206;
        Object result207;
        Object result208;
        Object result209;
        Object result210;
        Object result211;
        Object result212;
        Object result213;
        Object result214;
        Object result215;
        Object result216;
        Object result217;
        Object result218;
        Object result219;
        Object result220;
        Object result221;
        Object result222;
        Object result223;
        Object result224;
        Object result225;
        Object result226;
        Object result227;
        Object result228;
        Object result229;
        Object result230;
        Object result231;
        Object result232;
        Object result233;
        Object result234;
        Object result235;
        Object result236;
        Object result237;
        // An ID outside 0–237 goes to the default branch, which calls defaultCase without any
        // cast. Inside that range, the cast in each case throws ClassCastException if the object
        // is not of that case's type. The ID and the object must therefore match, which
        // switchClass ensures by passing the ID of the object's own class or of one of its
        // supertypes.
        switch(classifierID) {
            // AbstractSelection chain: its own case, then caseModelEntity,
            // casePrimitiveModelEntity and defaultCase. Example: if only caseModelEntity is
            // overridden and returns "X", caseAbstractSelection yields null, "X" is returned, and
            // casePrimitiveModelEntity is never called.
            case 0:
                AbstractSelection abstractSelection = (AbstractSelection)theEObject;
                result237 = this.caseAbstractSelection(abstractSelection);
                // Each null test below gives the next, more general handler a turn; a non-null
                // value skips all the remaining tests in this case.
                if (result237 == null) {
                    result237 = this.caseModelEntity(abstractSelection);
                }

                if (result237 == null) {
                    result237 = this.casePrimitiveModelEntity(abstractSelection);
                }

                // defaultCase is the last resort of the chain, so it sees objects that no
                // overridden handler claimed.
                if (result237 == null) {
                    result237 = this.defaultCase(theEObject);
                }

                // Unchecked cast to the caller's result type; it performs no runtime check here
                // because T1 is erased.
                return (T1)result237;
            // BatchFeature tries casePropFeature before caseSelectionEntity, then caseModelEntity,
            // caseSelectionContainer and casePrimitiveModelEntity. Because caseModelEntity comes
            // before caseSelectionContainer, a caseModelEntity override hides a
            // caseSelectionContainer override for this type.
            case 1:
                BatchFeature batchFeature = (BatchFeature)theEObject;
                result236 = this.caseBatchFeature(batchFeature);
                if (result236 == null) {
                    result236 = this.casePropFeature(batchFeature);
                }

                if (result236 == null) {
                    result236 = this.caseSelectionEntity(batchFeature);
                }

                if (result236 == null) {
                    result236 = this.caseModelEntity(batchFeature);
                }

                if (result236 == null) {
                    result236 = this.caseSelectionContainer(batchFeature);
                }

                if (result236 == null) {
                    result236 = this.casePrimitiveModelEntity(batchFeature);
                }

                if (result236 == null) {
                    result236 = this.defaultCase(theEObject);
                }

                return (T1)result236;
            // List chain: its own case, casePropFeatureList, caseModelEntityList, caseModelEntity,
            // casePrimitiveModelEntity. There is no caseIListMove step, unlike CapeOpenFeatureList
            // (6) or CoordsysList (21), so a caseIListMove override does not see a
            // BatchFeatureList.
            case 2:
                BatchFeatureList batchFeatureList = (BatchFeatureList)theEObject;
                result235 = this.caseBatchFeatureList(batchFeatureList);
                if (result235 == null) {
                    result235 = this.casePropFeatureList(batchFeatureList);
                }

                if (result235 == null) {
                    result235 = this.caseModelEntityList(batchFeatureList);
                }

                if (result235 == null) {
                    result235 = this.caseModelEntity(batchFeatureList);
                }

                if (result235 == null) {
                    result235 = this.casePrimitiveModelEntity(batchFeatureList);
                }

                if (result235 == null) {
                    result235 = this.defaultCase(theEObject);
                }

                return (T1)result235;
            // BatchList skips every list-level handler. After caseBatchList it goes straight to
            // caseModelEntity and then casePrimitiveModelEntity, so caseModelEntityList never
            // receives a BatchList.
            case 3:
                BatchList batchList = (BatchList)theEObject;
                result234 = this.caseBatchList(batchList);
                if (result234 == null) {
                    result234 = this.caseModelEntity(batchList);
                }

                if (result234 == null) {
                    result234 = this.casePrimitiveModelEntity(batchList);
                }

                if (result234 == null) {
                    result234 = this.defaultCase(theEObject);
                }

                return (T1)result234;
            // CapeOpen uses the short chain of its own case, caseModelEntity,
            // casePrimitiveModelEntity and defaultCase. Coeff, Constr, Field, Frame, History and
            // several others below share this three-step shape.
            case 4:
                CapeOpen capeOpen = (CapeOpen)theEObject;
                result233 = this.caseCapeOpen(capeOpen);
                if (result233 == null) {
                    result233 = this.caseModelEntity(capeOpen);
                }

                if (result233 == null) {
                    result233 = this.casePrimitiveModelEntity(capeOpen);
                }

                if (result233 == null) {
                    result233 = this.defaultCase(theEObject);
                }

                return (T1)result233;
            // CapeOpenFeature chain: caseCapeOpenFeature, caseFunctionFeature, casePropFeature,
            // caseMultiphysicsContributor, caseSelectionEntity, caseModelEntity,
            // caseSelectionContainer, casePrimitiveModelEntity. A caseFunctionFeature override
            // therefore also answers for CapeOpenFeature objects whenever caseCapeOpenFeature
            // returns null.
            case 5:
                CapeOpenFeature capeOpenFeature = (CapeOpenFeature)theEObject;
                result232 = this.caseCapeOpenFeature(capeOpenFeature);
                if (result232 == null) {
                    result232 = this.caseFunctionFeature(capeOpenFeature);
                }

                if (result232 == null) {
                    result232 = this.casePropFeature(capeOpenFeature);
                }

                if (result232 == null) {
                    result232 = this.caseMultiphysicsContributor(capeOpenFeature);
                }

                if (result232 == null) {
                    result232 = this.caseSelectionEntity(capeOpenFeature);
                }

                if (result232 == null) {
                    result232 = this.caseModelEntity(capeOpenFeature);
                }

                if (result232 == null) {
                    result232 = this.caseSelectionContainer(capeOpenFeature);
                }

                if (result232 == null) {
                    result232 = this.casePrimitiveModelEntity(capeOpenFeature);
                }

                if (result232 == null) {
                    result232 = this.defaultCase(theEObject);
                }

                return (T1)result232;
            // Mirrors case 5 on the list side: caseFunctionFeatureList, then casePropFeatureList,
            // then caseIListMove before caseModelEntityList. Example: if both caseIListMove and
            // caseModelEntityList are overridden, caseIListMove's value is returned because it is
            // reached first.
            case 6:
                CapeOpenFeatureList capeOpenFeatureList = (CapeOpenFeatureList)theEObject;
                result231 = this.caseCapeOpenFeatureList(capeOpenFeatureList);
                if (result231 == null) {
                    result231 = this.caseFunctionFeatureList(capeOpenFeatureList);
                }

                if (result231 == null) {
                    result231 = this.casePropFeatureList(capeOpenFeatureList);
                }

                if (result231 == null) {
                    result231 = this.caseIListMove(capeOpenFeatureList);
                }

                if (result231 == null) {
                    result231 = this.caseModelEntityList(capeOpenFeatureList);
                }

                if (result231 == null) {
                    result231 = this.caseModelEntity(capeOpenFeatureList);
                }

                if (result231 == null) {
                    result231 = this.casePrimitiveModelEntity(capeOpenFeatureList);
                }

                if (result231 == null) {
                    result231 = this.defaultCase(theEObject);
                }

                return (T1)result231;
            // A Coeff goes through the three-step chain only. caseCoeffList and caseCoeffFeature
            // are not consulted for a single Coeff.
            case 7:
                Coeff coeff = (Coeff)theEObject;
                result230 = this.caseCoeff(coeff);
                if (result230 == null) {
                    result230 = this.caseModelEntity(coeff);
                }

                if (result230 == null) {
                    result230 = this.casePrimitiveModelEntity(coeff);
                }

                if (result230 == null) {
                    result230 = this.defaultCase(theEObject);
                }

                return (T1)result230;
            // Map-entry classifiers such as this one are cast to the raw java.util.Map.Entry and
            // passed to a typed case method, so the key and value types are unchecked. An entry of
            // other types fails only when an override reads it. Entry chains have no supertype
            // steps: the entry case, then defaultCase.
            case 8:
                Entry<String, Coeff> coeffEntry = (Entry)theEObject;
                result229 = this.caseCoeffEntry(coeffEntry);
                if (result229 == null) {
                    result229 = this.defaultCase(theEObject);
                }

                return (T1)result229;
            // CoeffFeature puts caseParameterEntity and caseStudyContainer ahead of
            // caseSelectionEntity, and caseParameterContainer between caseSelectionEntity and
            // caseModelEntity. ConstrFeature (16) uses exactly the same order.
            case 9:
                CoeffFeature coeffFeature = (CoeffFeature)theEObject;
                result228 = this.caseCoeffFeature(coeffFeature);
                if (result228 == null) {
                    result228 = this.caseParameterEntity(coeffFeature);
                }

                if (result228 == null) {
                    result228 = this.caseStudyContainer(coeffFeature);
                }

                if (result228 == null) {
                    result228 = this.caseSelectionEntity(coeffFeature);
                }

                if (result228 == null) {
                    result228 = this.caseParameterContainer(coeffFeature);
                }

                if (result228 == null) {
                    result228 = this.caseModelEntity(coeffFeature);
                }

                if (result228 == null) {
                    result228 = this.caseSelectionContainer(coeffFeature);
                }

                if (result228 == null) {
                    result228 = this.casePrimitiveModelEntity(coeffFeature);
                }

                if (result228 == null) {
                    result228 = this.defaultCase(theEObject);
                }

                return (T1)result228;
            // CoeffFeatureList passes through caseGenericModelEntityList before
            // caseModelEntityList. A caseGenericModelEntityList override therefore catches it
            // before any ModelEntityList handler does.
            case 10:
                CoeffFeatureList coeffFeatureList = (CoeffFeatureList)theEObject;
                result227 = this.caseCoeffFeatureList(coeffFeatureList);
                if (result227 == null) {
                    result227 = this.caseGenericModelEntityList(coeffFeatureList);
                }

                if (result227 == null) {
                    result227 = this.caseModelEntityList(coeffFeatureList);
                }

                if (result227 == null) {
                    result227 = this.caseModelEntity(coeffFeatureList);
                }

                if (result227 == null) {
                    result227 = this.casePrimitiveModelEntity(coeffFeatureList);
                }

                if (result227 == null) {
                    result227 = this.defaultCase(theEObject);
                }

                return (T1)result227;
            // CoeffList goes through caseModelEntityList but not caseGenericModelEntityList,
            // unlike CoeffFeatureList just above.
            case 11:
                CoeffList coeffList = (CoeffList)theEObject;
                result226 = this.caseCoeffList(coeffList);
                if (result226 == null) {
                    result226 = this.caseModelEntityList(coeffList);
                }

                if (result226 == null) {
                    result226 = this.caseModelEntity(coeffList);
                }

                if (result226 == null) {
                    result226 = this.casePrimitiveModelEntity(coeffList);
                }

                if (result226 == null) {
                    result226 = this.defaultCase(theEObject);
                }

                return (T1)result226;
            // ColorTable and ColorTableList (13) have no supertype steps: if their own case
            // returns null, defaultCase decides. A caseModelEntity or casePrimitiveModelEntity
            // override never sees them.
            case 12:
                ColorTable colorTable = (ColorTable)theEObject;
                result225 = this.caseColorTable(colorTable);
                if (result225 == null) {
                    result225 = this.defaultCase(theEObject);
                }

                return (T1)result225;
            case 13:
                ColorTableList colorTableList = (ColorTableList)theEObject;
                result224 = this.caseColorTableList(colorTableList);
                if (result224 == null) {
                    result224 = this.defaultCase(theEObject);
                }

                return (T1)result224;
            case 14:
                Constr constr = (Constr)theEObject;
                result223 = this.caseConstr(constr);
                if (result223 == null) {
                    result223 = this.caseModelEntity(constr);
                }

                if (result223 == null) {
                    result223 = this.casePrimitiveModelEntity(constr);
                }

                if (result223 == null) {
                    result223 = this.defaultCase(theEObject);
                }

                return (T1)result223;
            case 15:
                Entry<String, Constr> constrEntry = (Entry)theEObject;
                result222 = this.caseConstrEntry(constrEntry);
                if (result222 == null) {
                    result222 = this.defaultCase(theEObject);
                }

                return (T1)result222;
            // Same order as CoeffFeature (9): parameter, study, selection, parameter-container,
            // model-entity, selection-container, then primitive steps.
            case 16:
                ConstrFeature constrFeature = (ConstrFeature)theEObject;
                result221 = this.caseConstrFeature(constrFeature);
                if (result221 == null) {
                    result221 = this.caseParameterEntity(constrFeature);
                }

                if (result221 == null) {
                    result221 = this.caseStudyContainer(constrFeature);
                }

                if (result221 == null) {
                    result221 = this.caseSelectionEntity(constrFeature);
                }

                if (result221 == null) {
                    result221 = this.caseParameterContainer(constrFeature);
                }

                if (result221 == null) {
                    result221 = this.caseModelEntity(constrFeature);
                }

                if (result221 == null) {
                    result221 = this.caseSelectionContainer(constrFeature);
                }

                if (result221 == null) {
                    result221 = this.casePrimitiveModelEntity(constrFeature);
                }

                if (result221 == null) {
                    result221 = this.defaultCase(theEObject);
                }

                return (T1)result221;
            case 17:
                // Each Map.Entry classifier has its own handler; for example, a ConstrFeature
                // entry does not fall back to caseConstrFeature or to any other entry handler.
                Entry<String, ConstrFeature> constrFeatureEntry = (Entry)theEObject;
                result220 = this.caseConstrFeatureEntry(constrFeatureEntry);
                if (result220 == null) {
                    result220 = this.defaultCase(theEObject);
                }

                return (T1)result220;
            case 18:
                Entry<String, CoeffFeature> coeffFeatureEntry = (Entry)theEObject;
                result219 = this.caseCoeffFeatureEntry(coeffFeatureEntry);
                if (result219 == null) {
                    result219 = this.defaultCase(theEObject);
                }

                return (T1)result219;
            // Same shape as case 10, for ConstrFeatureList: the generic list handler comes before
            // caseModelEntityList.
            case 19:
                ConstrFeatureList constrFeatureList = (ConstrFeatureList)theEObject;
                result218 = this.caseConstrFeatureList(constrFeatureList);
                if (result218 == null) {
                    result218 = this.caseGenericModelEntityList(constrFeatureList);
                }

                if (result218 == null) {
                    result218 = this.caseModelEntityList(constrFeatureList);
                }

                if (result218 == null) {
                    result218 = this.caseModelEntity(constrFeatureList);
                }

                if (result218 == null) {
                    result218 = this.casePrimitiveModelEntity(constrFeatureList);
                }

                if (result218 == null) {
                    result218 = this.defaultCase(theEObject);
                }

                return (T1)result218;
            case 20:
                ConstrList constrList = (ConstrList)theEObject;
                result217 = this.caseConstrList(constrList);
                if (result217 == null) {
                    result217 = this.caseModelEntityList(constrList);
                }

                if (result217 == null) {
                    result217 = this.caseModelEntity(constrList);
                }

                if (result217 == null) {
                    result217 = this.casePrimitiveModelEntity(constrList);
                }

                if (result217 == null) {
                    result217 = this.defaultCase(theEObject);
                }

                return (T1)result217;
            // CoordsysList chain: casePropFeatureList, caseIListMove, caseModelEntityList,
            // caseModelEntity, casePrimitiveModelEntity. Example: a switch that overrides only
            // caseIListMove returns its value here, but returns defaultCase's value for a
            // BatchFeatureList (2).
            case 21:
                CoordsysList coordsysList = (CoordsysList)theEObject;
                result216 = this.caseCoordsysList(coordsysList);
                if (result216 == null) {
                    result216 = this.casePropFeatureList(coordsysList);
                }

                if (result216 == null) {
                    result216 = this.caseIListMove(coordsysList);
                }

                if (result216 == null) {
                    result216 = this.caseModelEntityList(coordsysList);
                }

                if (result216 == null) {
                    result216 = this.caseModelEntity(coordsysList);
                }

                if (result216 == null) {
                    result216 = this.casePrimitiveModelEntity(coordsysList);
                }

                if (result216 == null) {
                    result216 = this.defaultCase(theEObject);
                }

                return (T1)result216;
            // Coordsys adds caseMultiphysicsContributor between casePropFeature and
            // caseSelectionEntity, which the plain Cpl chain (23) does not have.
            case 22:
                Coordsys coordsys = (Coordsys)theEObject;
                result215 = this.caseCoordsys(coordsys);
                if (result215 == null) {
                    result215 = this.casePropFeature(coordsys);
                }

                if (result215 == null) {
                    result215 = this.caseMultiphysicsContributor(coordsys);
                }

                if (result215 == null) {
                    result215 = this.caseSelectionEntity(coordsys);
                }

                if (result215 == null) {
                    result215 = this.caseModelEntity(coordsys);
                }

                if (result215 == null) {
                    result215 = this.caseSelectionContainer(coordsys);
                }

                if (result215 == null) {
                    result215 = this.casePrimitiveModelEntity(coordsys);
                }

                if (result215 == null) {
                    result215 = this.defaultCase(theEObject);
                }

                return (T1)result215;
            // Cpl uses the base PropFeature order: casePropFeature, caseSelectionEntity,
            // caseModelEntity, caseSelectionContainer, casePrimitiveModelEntity. Many feature
            // types below extend this order at the front.
            case 23:
                Cpl cpl = (Cpl)theEObject;
                result214 = this.caseCpl(cpl);
                if (result214 == null) {
                    result214 = this.casePropFeature(cpl);
                }

                if (result214 == null) {
                    result214 = this.caseSelectionEntity(cpl);
                }

                if (result214 == null) {
                    result214 = this.caseModelEntity(cpl);
                }

                if (result214 == null) {
                    result214 = this.caseSelectionContainer(cpl);
                }

                if (result214 == null) {
                    result214 = this.casePrimitiveModelEntity(cpl);
                }

                if (result214 == null) {
                    result214 = this.defaultCase(theEObject);
                }

                return (T1)result214;
            case 24:
                CplList cplList = (CplList)theEObject;
                result213 = this.caseCplList(cplList);
                if (result213 == null) {
                    result213 = this.casePropFeatureList(cplList);
                }

                if (result213 == null) {
                    result213 = this.caseIListMove(cplList);
                }

                if (result213 == null) {
                    result213 = this.caseModelEntityList(cplList);
                }

                if (result213 == null) {
                    result213 = this.caseModelEntity(cplList);
                }

                if (result213 == null) {
                    result213 = this.casePrimitiveModelEntity(cplList);
                }

                if (result213 == null) {
                    result213 = this.defaultCase(theEObject);
                }

                return (T1)result213;
            // DatasetFeature inserts caseResultBaseFeature before the base PropFeature order.
            // ExportFeature (37), NumericalFeature (137), ReportFeature (165) and TableFeature
            // (215) use the same tail.
            case 25:
                DatasetFeature datasetFeature = (DatasetFeature)theEObject;
                result212 = this.caseDatasetFeature(datasetFeature);
                if (result212 == null) {
                    result212 = this.caseResultBaseFeature(datasetFeature);
                }

                if (result212 == null) {
                    result212 = this.casePropFeature(datasetFeature);
                }

                if (result212 == null) {
                    result212 = this.caseSelectionEntity(datasetFeature);
                }

                if (result212 == null) {
                    result212 = this.caseModelEntity(datasetFeature);
                }

                if (result212 == null) {
                    result212 = this.caseSelectionContainer(datasetFeature);
                }

                if (result212 == null) {
                    result212 = this.casePrimitiveModelEntity(datasetFeature);
                }

                if (result212 == null) {
                    result212 = this.defaultCase(theEObject);
                }

                return (T1)result212;
            // A feature list with the caseIListMove step, placed after casePropFeatureList and
            // before caseModelEntityList.
            case 26:
                DatasetFeatureList datasetFeatureList = (DatasetFeatureList)theEObject;
                result211 = this.caseDatasetFeatureList(datasetFeatureList);
                if (result211 == null) {
                    result211 = this.casePropFeatureList(datasetFeatureList);
                }

                if (result211 == null) {
                    result211 = this.caseIListMove(datasetFeatureList);
                }

                if (result211 == null) {
                    result211 = this.caseModelEntityList(datasetFeatureList);
                }

                if (result211 == null) {
                    result211 = this.caseModelEntity(datasetFeatureList);
                }

                if (result211 == null) {
                    result211 = this.casePrimitiveModelEntity(datasetFeatureList);
                }

                if (result211 == null) {
                    result211 = this.defaultCase(theEObject);
                }

                return (T1)result211;
            // Element falls back to caseElemFeature and then caseStudyContainer before the
            // selection steps. Example: if caseElemFeature returns a marker, an Element yields
            // that marker unless caseElement itself is overridden.
            case 27:
                Element element = (Element)theEObject;
                result210 = this.caseElement(element);
                if (result210 == null) {
                    result210 = this.caseElemFeature(element);
                }

                if (result210 == null) {
                    result210 = this.caseStudyContainer(element);
                }

                if (result210 == null) {
                    result210 = this.caseSelectionEntity(element);
                }

                if (result210 == null) {
                    result210 = this.caseModelEntity(element);
                }

                if (result210 == null) {
                    result210 = this.caseSelectionContainer(element);
                }

                if (result210 == null) {
                    result210 = this.casePrimitiveModelEntity(element);
                }

                if (result210 == null) {
                    result210 = this.defaultCase(theEObject);
                }

                return (T1)result210;
            case 28:
                Entry<String, Element> elementEntry = (Entry)theEObject;
                result209 = this.caseElementEntry(elementEntry);
                if (result209 == null) {
                    result209 = this.defaultCase(theEObject);
                }

                return (T1)result209;
            // ElementSet repeats the full Expr chain (39) after its own case: caseExpr,
            // caseExpressionEntity, caseMultiphysicsContributor, caseSelectionEntity,
            // caseStudyContainer, caseExpressionBase, caseModelEntity, caseSelectionContainer,
            // casePrimitiveModelEntity. A caseExpr override thus also answers for ElementSet
            // objects.
            case 29:
                ElementSet elementSet = (ElementSet)theEObject;
                result208 = this.caseElementSet(elementSet);
                if (result208 == null) {
                    result208 = this.caseExpr(elementSet);
                }

                if (result208 == null) {
                    result208 = this.caseExpressionEntity(elementSet);
                }

                if (result208 == null) {
                    result208 = this.caseMultiphysicsContributor(elementSet);
                }

                if (result208 == null) {
                    result208 = this.caseSelectionEntity(elementSet);
                }

                if (result208 == null) {
                    result208 = this.caseStudyContainer(elementSet);
                }

                if (result208 == null) {
                    result208 = this.caseExpressionBase(elementSet);
                }

                if (result208 == null) {
                    result208 = this.caseModelEntity(elementSet);
                }

                if (result208 == null) {
                    result208 = this.caseSelectionContainer(elementSet);
                }

                if (result208 == null) {
                    result208 = this.casePrimitiveModelEntity(elementSet);
                }

                if (result208 == null) {
                    result208 = this.defaultCase(theEObject);
                }

                return (T1)result208;
            case 30:
                Entry<String, ElementSet> elementSetEntry = (Entry)theEObject;
                result207 = this.caseElementSetEntry(elementSetEntry);
                if (result207 == null) {
                    result207 = this.defaultCase(theEObject);
                }

                return (T1)result207;
            // ElementSetList uses the generic-list route: caseGenericModelEntityList, then
            // caseModelEntityList, with no caseIListMove step.
            case 31:
                ElementSetList elementSetList = (ElementSetList)theEObject;
                result206 = this.caseElementSetList(elementSetList);
                if (result206 == null) {
                    result206 = this.caseGenericModelEntityList(elementSetList);
                }

                if (result206 == null) {
                    result206 = this.caseModelEntityList(elementSetList);
                }

                if (result206 == null) {
                    result206 = this.caseModelEntity(elementSetList);
                }

                if (result206 == null) {
                    result206 = this.casePrimitiveModelEntity(elementSetList);
                }

                if (result206 == null) {
                    result206 = this.defaultCase(theEObject);
                }

                return (T1)result206;
            // ElemFeature lacks the caseStudyContainer step that Element (27) adds, so
            // caseStudyContainer does not see a plain ElemFeature.
            case 32:
                ElemFeature elemFeature = (ElemFeature)theEObject;
                result205 = this.caseElemFeature(elemFeature);
                if (result205 == null) {
                    result205 = this.caseSelectionEntity(elemFeature);
                }

                if (result205 == null) {
                    result205 = this.caseModelEntity(elemFeature);
                }

                if (result205 == null) {
                    result205 = this.caseSelectionContainer(elemFeature);
                }

                if (result205 == null) {
                    result205 = this.casePrimitiveModelEntity(elemFeature);
                }

                if (result205 == null) {
                    result205 = this.defaultCase(theEObject);
                }

                return (T1)result205;
            case 33:
                Entry<String, ElemFeature> elemFeatureEntry = (Entry)theEObject;
                result204 = this.caseElemFeatureEntry(elemFeatureEntry);
                if (result204 == null) {
                    result204 = this.defaultCase(theEObject);
                }

                return (T1)result204;
            case 34:
                ElemFeatureList elemFeatureList = (ElemFeatureList)theEObject;
                result203 = this.caseElemFeatureList(elemFeatureList);
                if (result203 == null) {
                    result203 = this.caseModelEntityList(elemFeatureList);
                }

                if (result203 == null) {
                    result203 = this.caseModelEntity(elemFeatureList);
                }

                if (result203 == null) {
                    result203 = this.casePrimitiveModelEntity(elemFeatureList);
                }

                if (result203 == null) {
                    result203 = this.defaultCase(theEObject);
                }

                return (T1)result203;
            case 35:
                ElemList elemList = (ElemList)theEObject;
                result202 = this.caseElemList(elemList);
                if (result202 == null) {
                    result202 = this.caseModelEntityList(elemList);
                }

                if (result202 == null) {
                    result202 = this.caseModelEntity(elemList);
                }

                if (result202 == null) {
                    result202 = this.casePrimitiveModelEntity(elemList);
                }

                if (result202 == null) {
                    result202 = this.defaultCase(theEObject);
                }

                return (T1)result202;
            // EncryptAttributes has no supertype steps of its own. It also appears late in the
            // Expression (42) and PropValue (160) chains.
            case 36:
                EncryptAttributes encryptAttributes = (EncryptAttributes)theEObject;
                result201 = this.caseEncryptAttributes(encryptAttributes);
                if (result201 == null) {
                    result201 = this.defaultCase(theEObject);
                }

                return (T1)result201;
            case 37:
                ExportFeature exportFeature = (ExportFeature)theEObject;
                result200 = this.caseExportFeature(exportFeature);
                if (result200 == null) {
                    result200 = this.caseResultBaseFeature(exportFeature);
                }

                if (result200 == null) {
                    result200 = this.casePropFeature(exportFeature);
                }

                if (result200 == null) {
                    result200 = this.caseSelectionEntity(exportFeature);
                }

                if (result200 == null) {
                    result200 = this.caseModelEntity(exportFeature);
                }

                if (result200 == null) {
                    result200 = this.caseSelectionContainer(exportFeature);
                }

                if (result200 == null) {
                    result200 = this.casePrimitiveModelEntity(exportFeature);
                }

                if (result200 == null) {
                    result200 = this.defaultCase(theEObject);
                }

                return (T1)result200;
            case 38:
                ExportFeatureList exportFeatureList = (ExportFeatureList)theEObject;
                result199 = this.caseExportFeatureList(exportFeatureList);
                if (result199 == null) {
                    result199 = this.casePropFeatureList(exportFeatureList);
                }

                if (result199 == null) {
                    result199 = this.caseIListMove(exportFeatureList);
                }

                if (result199 == null) {
                    result199 = this.caseModelEntityList(exportFeatureList);
                }

                if (result199 == null) {
                    result199 = this.caseModelEntity(exportFeatureList);
                }

                if (result199 == null) {
                    result199 = this.casePrimitiveModelEntity(exportFeatureList);
                }

                if (result199 == null) {
                    result199 = this.defaultCase(theEObject);
                }

                return (T1)result199;
            // Expr chain: caseExpressionEntity, caseMultiphysicsContributor, caseSelectionEntity,
            // caseStudyContainer, then caseExpressionBase before caseModelEntity. Because
            // caseExpressionBase comes after caseStudyContainer, a caseStudyContainer override
            // wins over a caseExpressionBase override for an Expr.
            case 39:
                Expr expr = (Expr)theEObject;
                result198 = this.caseExpr(expr);
                if (result198 == null) {
                    result198 = this.caseExpressionEntity(expr);
                }

                if (result198 == null) {
                    result198 = this.caseMultiphysicsContributor(expr);
                }

                if (result198 == null) {
                    result198 = this.caseSelectionEntity(expr);
                }

                if (result198 == null) {
                    result198 = this.caseStudyContainer(expr);
                }

                if (result198 == null) {
                    result198 = this.caseExpressionBase(expr);
                }

                if (result198 == null) {
                    result198 = this.caseModelEntity(expr);
                }

                if (result198 == null) {
                    result198 = this.caseSelectionContainer(expr);
                }

                if (result198 == null) {
                    result198 = this.casePrimitiveModelEntity(expr);
                }

                if (result198 == null) {
                    result198 = this.defaultCase(theEObject);
                }

                return (T1)result198;
            case 40:
                Entry<String, Expr> exprEntry = (Entry)theEObject;
                result197 = this.caseExprEntry(exprEntry);
                if (result197 == null) {
                    result197 = this.defaultCase(theEObject);
                }

                return (T1)result197;
            // ExprList tries caseGenericModelEntityList, then caseIListMove, then
            // caseModelEntityList. The generic list handler therefore outranks caseIListMove here.
            case 41:
                ExprList exprList = (ExprList)theEObject;
                result196 = this.caseExprList(exprList);
                if (result196 == null) {
                    result196 = this.caseGenericModelEntityList(exprList);
                }

                if (result196 == null) {
                    result196 = this.caseIListMove(exprList);
                }

                if (result196 == null) {
                    result196 = this.caseModelEntityList(exprList);
                }

                if (result196 == null) {
                    result196 = this.caseModelEntity(exprList);
                }

                if (result196 == null) {
                    result196 = this.casePrimitiveModelEntity(exprList);
                }

                if (result196 == null) {
                    result196 = this.defaultCase(theEObject);
                }

                return (T1)result196;
            // Expression skips caseModelEntity entirely: after its own case it tries
            // casePrimitiveModelEntity, then caseEncryptAttributes. If both of those are
            // overridden, casePrimitiveModelEntity's value is returned.
            case 42:
                Expression expression = (Expression)theEObject;
                result195 = this.caseExpression(expression);
                if (result195 == null) {
                    result195 = this.casePrimitiveModelEntity(expression);
                }

                if (result195 == null) {
                    result195 = this.caseEncryptAttributes(expression);
                }

                if (result195 == null) {
                    result195 = this.defaultCase(theEObject);
                }

                return (T1)result195;
            case 43:
                Entry<String, Expression> expressionEntry = (Entry)theEObject;
                result194 = this.caseExpressionEntry(expressionEntry);
                if (result194 == null) {
                    result194 = this.defaultCase(theEObject);
                }

                return (T1)result194;
            // ExpressionBase alone: its own case, then caseModelEntity and
            // casePrimitiveModelEntity.
            case 44:
                ExpressionBase expressionBase = (ExpressionBase)theEObject;
                result193 = this.caseExpressionBase(expressionBase);
                if (result193 == null) {
                    result193 = this.caseModelEntity(expressionBase);
                }

                if (result193 == null) {
                    result193 = this.casePrimitiveModelEntity(expressionBase);
                }

                if (result193 == null) {
                    result193 = this.defaultCase(theEObject);
                }

                return (T1)result193;
            // ExpressionEntity is the Expr chain without caseExpr and without
            // caseMultiphysicsContributor. It starts at the selection steps, then
            // caseStudyContainer and caseExpressionBase.
            case 45:
                ExpressionEntity expressionEntity = (ExpressionEntity)theEObject;
                result192 = this.caseExpressionEntity(expressionEntity);
                if (result192 == null) {
                    result192 = this.caseSelectionEntity(expressionEntity);
                }

                if (result192 == null) {
                    result192 = this.caseStudyContainer(expressionEntity);
                }

                if (result192 == null) {
                    result192 = this.caseExpressionBase(expressionEntity);
                }

                if (result192 == null) {
                    result192 = this.caseModelEntity(expressionEntity);
                }

                if (result192 == null) {
                    result192 = this.caseSelectionContainer(expressionEntity);
                }

                if (result192 == null) {
                    result192 = this.casePrimitiveModelEntity(expressionEntity);
                }

                if (result192 == null) {
                    result192 = this.defaultCase(theEObject);
                }

                return (T1)result192;
            case 46:
                Field field = (Field)theEObject;
                result191 = this.caseField(field);
                if (result191 == null) {
                    result191 = this.caseModelEntity(field);
                }

                if (result191 == null) {
                    result191 = this.casePrimitiveModelEntity(field);
                }

                if (result191 == null) {
                    result191 = this.defaultCase(theEObject);
                }

                return (T1)result191;
            case 47:
                Entry<String, Field> fieldEntry = (Entry)theEObject;
                result190 = this.caseFieldEntry(fieldEntry);
                if (result190 == null) {
                    result190 = this.defaultCase(theEObject);
                }

                return (T1)result190;
            case 48:
                FieldList fieldList = (FieldList)theEObject;
                result189 = this.caseFieldList(fieldList);
                if (result189 == null) {
                    result189 = this.caseModelEntityList(fieldList);
                }

                if (result189 == null) {
                    result189 = this.caseModelEntity(fieldList);
                }

                if (result189 == null) {
                    result189 = this.casePrimitiveModelEntity(fieldList);
                }

                if (result189 == null) {
                    result189 = this.defaultCase(theEObject);
                }

                return (T1)result189;
            case 49:
                FileResource fileResource = (FileResource)theEObject;
                result188 = this.caseFileResource(fileResource);
                if (result188 == null) {
                    result188 = this.caseModelEntity(fileResource);
                }

                if (result188 == null) {
                    result188 = this.casePrimitiveModelEntity(fileResource);
                }

                if (result188 == null) {
                    result188 = this.defaultCase(theEObject);
                }

                return (T1)result188;
            case 50:
                Entry<String, FileResource> fileResourceEntry = (Entry)theEObject;
                result187 = this.caseFileResourceEntry(fileResourceEntry);
                if (result187 == null) {
                    result187 = this.defaultCase(theEObject);
                }

                return (T1)result187;
            // FileResourceList uses the generic-list route, like ElementSetList (31).
            case 51:
                FileResourceList fileResourceList = (FileResourceList)theEObject;
                result186 = this.caseFileResourceList(fileResourceList);
                if (result186 == null) {
                    result186 = this.caseGenericModelEntityList(fileResourceList);
                }

                if (result186 == null) {
                    result186 = this.caseModelEntityList(fileResourceList);
                }

                if (result186 == null) {
                    result186 = this.caseModelEntity(fileResourceList);
                }

                if (result186 == null) {
                    result186 = this.casePrimitiveModelEntity(fileResourceList);
                }

                if (result186 == null) {
                    result186 = this.defaultCase(theEObject);
                }

                return (T1)result186;
            case 52:
                Frame frame = (Frame)theEObject;
                result185 = this.caseFrame(frame);
                if (result185 == null) {
                    result185 = this.caseModelEntity(frame);
                }

                if (result185 == null) {
                    result185 = this.casePrimitiveModelEntity(frame);
                }

                if (result185 == null) {
                    result185 = this.defaultCase(theEObject);
                }

                return (T1)result185;
            case 53:
                Entry<String, Frame> frameEntry = (Entry)theEObject;
                result184 = this.caseFrameEntry(frameEntry);
                if (result184 == null) {
                    result184 = this.defaultCase(theEObject);
                }

                return (T1)result184;
            // FrameFeature bypasses casePropFeature. After its own case it goes to
            // caseSelectionEntity, caseModelEntity, caseSelectionContainer and
            // casePrimitiveModelEntity.
            case 54:
                FrameFeature frameFeature = (FrameFeature)theEObject;
                result183 = this.caseFrameFeature(frameFeature);
                if (result183 == null) {
                    result183 = this.caseSelectionEntity(frameFeature);
                }

                if (result183 == null) {
                    result183 = this.caseModelEntity(frameFeature);
                }

                if (result183 == null) {
                    result183 = this.caseSelectionContainer(frameFeature);
                }

                if (result183 == null) {
                    result183 = this.casePrimitiveModelEntity(frameFeature);
                }

                if (result183 == null) {
                    result183 = this.defaultCase(theEObject);
                }

                return (T1)result183;
            case 55:
                Entry<String, FrameFeature> frameFeatureEntry = (Entry)theEObject;
                result182 = this.caseFrameFeatureEntry(frameFeatureEntry);
                if (result182 == null) {
                    result182 = this.defaultCase(theEObject);
                }

                return (T1)result182;
            case 56:
                FrameFeatureList frameFeatureList = (FrameFeatureList)theEObject;
                result181 = this.caseFrameFeatureList(frameFeatureList);
                if (result181 == null) {
                    result181 = this.caseModelEntityList(frameFeatureList);
                }

                if (result181 == null) {
                    result181 = this.caseModelEntity(frameFeatureList);
                }

                if (result181 == null) {
                    result181 = this.casePrimitiveModelEntity(frameFeatureList);
                }

                if (result181 == null) {
                    result181 = this.defaultCase(theEObject);
                }

                return (T1)result181;
            case 57:
                FrameList frameList = (FrameList)theEObject;
                result180 = this.caseFrameList(frameList);
                if (result180 == null) {
                    result180 = this.caseModelEntityList(frameList);
                }

                if (result180 == null) {
                    result180 = this.caseModelEntity(frameList);
                }

                if (result180 == null) {
                    result180 = this.casePrimitiveModelEntity(frameList);
                }

                if (result180 == null) {
                    result180 = this.defaultCase(theEObject);
                }

                return (T1)result180;
            // FunctionFeature is the tail of the CapeOpenFeature chain (5): casePropFeature,
            // caseMultiphysicsContributor, then the selection steps.
            case 58:
                FunctionFeature functionFeature = (FunctionFeature)theEObject;
                result179 = this.caseFunctionFeature(functionFeature);
                if (result179 == null) {
                    result179 = this.casePropFeature(functionFeature);
                }

                if (result179 == null) {
                    result179 = this.caseMultiphysicsContributor(functionFeature);
                }

                if (result179 == null) {
                    result179 = this.caseSelectionEntity(functionFeature);
                }

                if (result179 == null) {
                    result179 = this.caseModelEntity(functionFeature);
                }

                if (result179 == null) {
                    result179 = this.caseSelectionContainer(functionFeature);
                }

                if (result179 == null) {
                    result179 = this.casePrimitiveModelEntity(functionFeature);
                }

                if (result179 == null) {
                    result179 = this.defaultCase(theEObject);
                }

                return (T1)result179;
            case 59:
                FunctionFeatureList functionFeatureList = (FunctionFeatureList)theEObject;
                result178 = this.caseFunctionFeatureList(functionFeatureList);
                if (result178 == null) {
                    result178 = this.casePropFeatureList(functionFeatureList);
                }

                if (result178 == null) {
                    result178 = this.caseIListMove(functionFeatureList);
                }

                if (result178 == null) {
                    result178 = this.caseModelEntityList(functionFeatureList);
                }

                if (result178 == null) {
                    result178 = this.caseModelEntity(functionFeatureList);
                }

                if (result178 == null) {
                    result178 = this.casePrimitiveModelEntity(functionFeatureList);
                }

                if (result178 == null) {
                    result178 = this.defaultCase(theEObject);
                }

                return (T1)result178;
            // The object is cast to the raw GenericModelEntityList and held as a wildcard type.
            // This case handles objects whose class is GenericModelEntityList itself, or a foreign
            // class whose first-supertype walk resolves here.
            case 60:
                GenericModelEntityList<?> genericModelEntityList = (GenericModelEntityList)theEObject;
                result177 = this.caseGenericModelEntityList(genericModelEntityList);
                if (result177 == null) {
                    result177 = this.caseModelEntityList(genericModelEntityList);
                }

                if (result177 == null) {
                    result177 = this.caseModelEntity(genericModelEntityList);
                }

                if (result177 == null) {
                    result177 = this.casePrimitiveModelEntity(genericModelEntityList);
                }

                if (result177 == null) {
                    result177 = this.defaultCase(theEObject);
                }

                return (T1)result177;
            // GeomContainer: caseGeomInfo, then caseModelEntity and casePrimitiveModelEntity.
            case 61:
                GeomContainer geomContainer = (GeomContainer)theEObject;
                result176 = this.caseGeomContainer(geomContainer);
                if (result176 == null) {
                    result176 = this.caseGeomInfo(geomContainer);
                }

                if (result176 == null) {
                    result176 = this.caseModelEntity(geomContainer);
                }

                if (result176 == null) {
                    result176 = this.casePrimitiveModelEntity(geomContainer);
                }

                if (result176 == null) {
                    result176 = this.defaultCase(theEObject);
                }

                return (T1)result176;
            // GeomDefeature runs the GeomFeature chain (65) after its own case: caseGeomFeature,
            // caseGeomMeshFeature, casePropFeature, then the selection steps. GeomProblemFeature
            // (80) and WorkPlaneFeature (232) follow the same pattern.
            case 62:
                GeomDefeature geomDefeature = (GeomDefeature)theEObject;
                result175 = this.caseGeomDefeature(geomDefeature);
                if (result175 == null) {
                    result175 = this.caseGeomFeature(geomDefeature);
                }

                if (result175 == null) {
                    result175 = this.caseGeomMeshFeature(geomDefeature);
                }

                if (result175 == null) {
                    result175 = this.casePropFeature(geomDefeature);
                }

                if (result175 == null) {
                    result175 = this.caseSelectionEntity(geomDefeature);
                }

                if (result175 == null) {
                    result175 = this.caseModelEntity(geomDefeature);
                }

                if (result175 == null) {
                    result175 = this.caseSelectionContainer(geomDefeature);
                }

                if (result175 == null) {
                    result175 = this.casePrimitiveModelEntity(geomDefeature);
                }

                if (result175 == null) {
                    result175 = this.defaultCase(theEObject);
                }

                return (T1)result175;
            // GeomEntitySet has no supertype steps: caseGeomEntitySet, then defaultCase.
            case 63:
                GeomEntitySet geomEntitySet = (GeomEntitySet)theEObject;
                result174 = this.caseGeomEntitySet(geomEntitySet);
                if (result174 == null) {
                    result174 = this.defaultCase(theEObject);
                }

                return (T1)result174;
            // GeomExport tries caseModelEntity before caseSelectionContainer and has no
            // caseSelectionEntity step. GeomMeasure (72) and GeomMeasureFinal (73) share this
            // order.
            case 64:
                GeomExport geomExport = (GeomExport)theEObject;
                result173 = this.caseGeomExport(geomExport);
                if (result173 == null) {
                    result173 = this.caseModelEntity(geomExport);
                }

                if (result173 == null) {
                    result173 = this.caseSelectionContainer(geomExport);
                }

                if (result173 == null) {
                    result173 = this.casePrimitiveModelEntity(geomExport);
                }

                if (result173 == null) {
                    result173 = this.defaultCase(theEObject);
                }

                return (T1)result173;
            case 65:
                GeomFeature geomFeature = (GeomFeature)theEObject;
                result172 = this.caseGeomFeature(geomFeature);
                if (result172 == null) {
                    result172 = this.caseGeomMeshFeature(geomFeature);
                }

                if (result172 == null) {
                    result172 = this.casePropFeature(geomFeature);
                }

                if (result172 == null) {
                    result172 = this.caseSelectionEntity(geomFeature);
                }

                if (result172 == null) {
                    result172 = this.caseModelEntity(geomFeature);
                }

                if (result172 == null) {
                    result172 = this.caseSelectionContainer(geomFeature);
                }

                if (result172 == null) {
                    result172 = this.casePrimitiveModelEntity(geomFeature);
                }

                if (result172 == null) {
                    result172 = this.defaultCase(theEObject);
                }

                return (T1)result172;
            // GeomFeatureList has no caseIListMove step, unlike MeshFeatureList (116), so
            // list-move handlers do not see it.
            case 66:
                GeomFeatureList geomFeatureList = (GeomFeatureList)theEObject;
                result171 = this.caseGeomFeatureList(geomFeatureList);
                if (result171 == null) {
                    result171 = this.casePropFeatureList(geomFeatureList);
                }

                if (result171 == null) {
                    result171 = this.caseModelEntityList(geomFeatureList);
                }

                if (result171 == null) {
                    result171 = this.caseModelEntity(geomFeatureList);
                }

                if (result171 == null) {
                    result171 = this.casePrimitiveModelEntity(geomFeatureList);
                }

                if (result171 == null) {
                    result171 = this.defaultCase(theEObject);
                }

                return (T1)result171;
            // GeomInfoBase falls back to caseGeomInfo. GeomNative (70) and MeshNative (118) pass
            // through this same pair after their own cases.
            case 67:
                GeomInfoBase geomInfoBase = (GeomInfoBase)theEObject;
                result170 = this.caseGeomInfoBase(geomInfoBase);
                if (result170 == null) {
                    result170 = this.caseGeomInfo(geomInfoBase);
                }

                if (result170 == null) {
                    result170 = this.caseModelEntity(geomInfoBase);
                }

                if (result170 == null) {
                    result170 = this.casePrimitiveModelEntity(geomInfoBase);
                }

                if (result170 == null) {
                    result170 = this.defaultCase(theEObject);
                }

                return (T1)result170;
            case 68:
                GeomInfo geomInfo = (GeomInfo)theEObject;
                result169 = this.caseGeomInfo(geomInfo);
                if (result169 == null) {
                    result169 = this.caseModelEntity(geomInfo);
                }

                if (result169 == null) {
                    result169 = this.casePrimitiveModelEntity(geomInfo);
                }

                if (result169 == null) {
                    result169 = this.defaultCase(theEObject);
                }

                return (T1)result169;
            case 69:
                GeomList geomList = (GeomList)theEObject;
                result168 = this.caseGeomList(geomList);
                if (result168 == null) {
                    result168 = this.caseModelEntityList(geomList);
                }

                if (result168 == null) {
                    result168 = this.caseModelEntity(geomList);
                }

                if (result168 == null) {
                    result168 = this.casePrimitiveModelEntity(geomList);
                }

                if (result168 == null) {
                    result168 = this.defaultCase(theEObject);
                }

                return (T1)result168;
            // Example: for a GeomNative with only caseGeomInfo overridden, caseGeomNative and
            // caseGeomInfoBase return null, so caseGeomInfo's value is returned.
            case 70:
                GeomNative geomNative = (GeomNative)theEObject;
                result167 = this.caseGeomNative(geomNative);
                if (result167 == null) {
                    result167 = this.caseGeomInfoBase(geomNative);
                }

                if (result167 == null) {
                    result167 = this.caseGeomInfo(geomNative);
                }

                if (result167 == null) {
                    result167 = this.caseModelEntity(geomNative);
                }

                if (result167 == null) {
                    result167 = this.casePrimitiveModelEntity(geomNative);
                }

                if (result167 == null) {
                    result167 = this.defaultCase(theEObject);
                }

                return (T1)result167;
            case 71:
                GeomManagerNative geomManagerNative = (GeomManagerNative)theEObject;
                result166 = this.caseGeomManagerNative(geomManagerNative);
                if (result166 == null) {
                    result166 = this.caseModelEntity(geomManagerNative);
                }

                if (result166 == null) {
                    result166 = this.casePrimitiveModelEntity(geomManagerNative);
                }

                if (result166 == null) {
                    result166 = this.defaultCase(theEObject);
                }

                return (T1)result166;
            case 72:
                GeomMeasure geomMeasure = (GeomMeasure)theEObject;
                result165 = this.caseGeomMeasure(geomMeasure);
                if (result165 == null) {
                    result165 = this.caseModelEntity(geomMeasure);
                }

                if (result165 == null) {
                    result165 = this.caseSelectionContainer(geomMeasure);
                }

                if (result165 == null) {
                    result165 = this.casePrimitiveModelEntity(geomMeasure);
                }

                if (result165 == null) {
                    result165 = this.defaultCase(theEObject);
                }

                return (T1)result165;
            case 73:
                GeomMeasureFinal geomMeasureFinal = (GeomMeasureFinal)theEObject;
                result164 = this.caseGeomMeasureFinal(geomMeasureFinal);
                if (result164 == null) {
                    result164 = this.caseModelEntity(geomMeasureFinal);
                }

                if (result164 == null) {
                    result164 = this.caseSelectionContainer(geomMeasureFinal);
                }

                if (result164 == null) {
                    result164 = this.casePrimitiveModelEntity(geomMeasureFinal);
                }

                if (result164 == null) {
                    result164 = this.defaultCase(theEObject);
                }

                return (T1)result164;
            // GeomMeshFeature is the shared step reached by both GeomFeature and MeshFeature
            // chains. A caseGeomMeshFeature override covers both kinds unless their own cases
            // answer first.
            case 74:
                GeomMeshFeature geomMeshFeature = (GeomMeshFeature)theEObject;
                result163 = this.caseGeomMeshFeature(geomMeshFeature);
                if (result163 == null) {
                    result163 = this.casePropFeature(geomMeshFeature);
                }

                if (result163 == null) {
                    result163 = this.caseSelectionEntity(geomMeshFeature);
                }

                if (result163 == null) {
                    result163 = this.caseModelEntity(geomMeshFeature);
                }

                if (result163 == null) {
                    result163 = this.caseSelectionContainer(geomMeshFeature);
                }

                if (result163 == null) {
                    result163 = this.casePrimitiveModelEntity(geomMeshFeature);
                }

                if (result163 == null) {
                    result163 = this.defaultCase(theEObject);
                }

                return (T1)result163;
            // GeomObject: caseGeomContainer, then caseGeomInfo, caseModelEntity,
            // casePrimitiveModelEntity.
            case 75:
                GeomObject geomObject = (GeomObject)theEObject;
                result162 = this.caseGeomObject(geomObject);
                if (result162 == null) {
                    result162 = this.caseGeomContainer(geomObject);
                }

                if (result162 == null) {
                    result162 = this.caseGeomInfo(geomObject);
                }

                if (result162 == null) {
                    result162 = this.caseModelEntity(geomObject);
                }

                if (result162 == null) {
                    result162 = this.casePrimitiveModelEntity(geomObject);
                }

                if (result162 == null) {
                    result162 = this.defaultCase(theEObject);
                }

                return (T1)result162;
            case 76:
                Entry<String, GeomObject> geomObjectEntry = (Entry)theEObject;
                result161 = this.caseGeomObjectEntry(geomObjectEntry);
                if (result161 == null) {
                    result161 = this.defaultCase(theEObject);
                }

                return (T1)result161;
            case 77:
                GeomObjectList geomObjectList = (GeomObjectList)theEObject;
                result160 = this.caseGeomObjectList(geomObjectList);
                if (result160 == null) {
                    result160 = this.caseGenericModelEntityList(geomObjectList);
                }

                if (result160 == null) {
                    result160 = this.caseModelEntityList(geomObjectList);
                }

                if (result160 == null) {
                    result160 = this.caseModelEntity(geomObjectList);
                }

                if (result160 == null) {
                    result160 = this.casePrimitiveModelEntity(geomObjectList);
                }

                if (result160 == null) {
                    result160 = this.defaultCase(theEObject);
                }

                return (T1)result160;
            // GeomObjectSelection: caseAbstractSelection, caseModelEntity,
            // casePrimitiveModelEntity. There is no caseSelection step, so a caseSelection
            // override does not see it.
            case 78:
                GeomObjectSelection geomObjectSelection = (GeomObjectSelection)theEObject;
                result159 = this.caseGeomObjectSelection(geomObjectSelection);
                if (result159 == null) {
                    result159 = this.caseAbstractSelection(geomObjectSelection);
                }

                if (result159 == null) {
                    result159 = this.caseModelEntity(geomObjectSelection);
                }

                if (result159 == null) {
                    result159 = this.casePrimitiveModelEntity(geomObjectSelection);
                }

                if (result159 == null) {
                    result159 = this.defaultCase(theEObject);
                }

                return (T1)result159;
            // GeomObjectGroupSelection tries caseGeomObjectSelection first, then the same chain as
            // case 78.
            case 79:
                GeomObjectGroupSelection geomObjectGroupSelection = (GeomObjectGroupSelection)theEObject;
                result158 = this.caseGeomObjectGroupSelection(geomObjectGroupSelection);
                if (result158 == null) {
                    result158 = this.caseGeomObjectSelection(geomObjectGroupSelection);
                }

                if (result158 == null) {
                    result158 = this.caseAbstractSelection(geomObjectGroupSelection);
                }

                if (result158 == null) {
                    result158 = this.caseModelEntity(geomObjectGroupSelection);
                }

                if (result158 == null) {
                    result158 = this.casePrimitiveModelEntity(geomObjectGroupSelection);
                }

                if (result158 == null) {
                    result158 = this.defaultCase(theEObject);
                }

                return (T1)result158;
            case 80:
                GeomProblemFeature geomProblemFeature = (GeomProblemFeature)theEObject;
                result157 = this.caseGeomProblemFeature(geomProblemFeature);
                if (result157 == null) {
                    result157 = this.caseGeomFeature(geomProblemFeature);
                }

                if (result157 == null) {
                    result157 = this.caseGeomMeshFeature(geomProblemFeature);
                }

                if (result157 == null) {
                    result157 = this.casePropFeature(geomProblemFeature);
                }

                if (result157 == null) {
                    result157 = this.caseSelectionEntity(geomProblemFeature);
                }

                if (result157 == null) {
                    result157 = this.caseModelEntity(geomProblemFeature);
                }

                if (result157 == null) {
                    result157 = this.caseSelectionContainer(geomProblemFeature);
                }

                if (result157 == null) {
                    result157 = this.casePrimitiveModelEntity(geomProblemFeature);
                }

                if (result157 == null) {
                    result157 = this.defaultCase(theEObject);
                }

                return (T1)result157;
            // GeomProblemFeatureList: caseGeomFeatureList, casePropFeatureList,
            // caseModelEntityList, with no caseIListMove step.
            case 81:
                GeomProblemFeatureList geomProblemFeatureList = (GeomProblemFeatureList)theEObject;
                result156 = this.caseGeomProblemFeatureList(geomProblemFeatureList);
                if (result156 == null) {
                    result156 = this.caseGeomFeatureList(geomProblemFeatureList);
                }

                if (result156 == null) {
                    result156 = this.casePropFeatureList(geomProblemFeatureList);
                }

                if (result156 == null) {
                    result156 = this.caseModelEntityList(geomProblemFeatureList);
                }

                if (result156 == null) {
                    result156 = this.caseModelEntity(geomProblemFeatureList);
                }

                if (result156 == null) {
                    result156 = this.casePrimitiveModelEntity(geomProblemFeatureList);
                }

                if (result156 == null) {
                    result156 = this.defaultCase(theEObject);
                }

                return (T1)result156;
            // GeomSequence tries caseGeomContainer before caseGeomSequenceWrapper, then
            // caseGeomInfo. Example: if both caseGeomContainer and caseGeomSequenceWrapper are
            // overridden, a GeomSequence gets the GeomContainer value.
            case 82:
                GeomSequence geomSequence = (GeomSequence)theEObject;
                result155 = this.caseGeomSequence(geomSequence);
                if (result155 == null) {
                    result155 = this.caseGeomContainer(geomSequence);
                }

                if (result155 == null) {
                    result155 = this.caseGeomSequenceWrapper(geomSequence);
                }

                if (result155 == null) {
                    result155 = this.caseGeomInfo(geomSequence);
                }

                if (result155 == null) {
                    result155 = this.caseModelEntity(geomSequence);
                }

                if (result155 == null) {
                    result155 = this.casePrimitiveModelEntity(geomSequence);
                }

                if (result155 == null) {
                    result155 = this.defaultCase(theEObject);
                }

                return (T1)result155;
            case 83:
                Entry<String, GeomSequence> geomSequenceEntry = (Entry)theEObject;
                result154 = this.caseGeomSequenceEntry(geomSequenceEntry);
                if (result154 == null) {
                    result154 = this.defaultCase(theEObject);
                }

                return (T1)result154;
            // GeomSequenceWrapper has no supertype steps. It also appears inside the GeomSequence
            // (82) and SavePointGeom (175) chains.
            case 84:
                GeomSequenceWrapper geomSequenceWrapper = (GeomSequenceWrapper)theEObject;
                result153 = this.caseGeomSequenceWrapper(geomSequenceWrapper);
                if (result153 == null) {
                    result153 = this.defaultCase(theEObject);
                }

                return (T1)result153;
            // HideGeom: caseLocalSelection, caseSelection, caseAbstractSelection, caseModelEntity,
            // casePrimitiveModelEntity. SavePointHideGeom (179) puts caseHideGeom in front of this
            // chain.
            case 85:
                HideGeom hideGeom = (HideGeom)theEObject;
                result152 = this.caseHideGeom(hideGeom);
                if (result152 == null) {
                    result152 = this.caseLocalSelection(hideGeom);
                }

                if (result152 == null) {
                    result152 = this.caseSelection(hideGeom);
                }

                if (result152 == null) {
                    result152 = this.caseAbstractSelection(hideGeom);
                }

                if (result152 == null) {
                    result152 = this.caseModelEntity(hideGeom);
                }

                if (result152 == null) {
                    result152 = this.casePrimitiveModelEntity(hideGeom);
                }

                if (result152 == null) {
                    result152 = this.defaultCase(theEObject);
                }

                return (T1)result152;
            case 86:
                Entry<String, HideGeom> hideGeomEntry = (Entry)theEObject;
                result151 = this.caseHideGeomEntry(hideGeomEntry);
                if (result151 == null) {
                    result151 = this.defaultCase(theEObject);
                }

                return (T1)result151;
            // HideDraw: caseGeomObjectSelection, then caseSelectionContainer before
            // caseAbstractSelection, then caseModelEntity. A caseSelectionContainer override
            // therefore wins over caseAbstractSelection for a HideDraw.
            case 87:
                HideDraw hideDraw = (HideDraw)theEObject;
                result150 = this.caseHideDraw(hideDraw);
                if (result150 == null) {
                    result150 = this.caseGeomObjectSelection(hideDraw);
                }

                if (result150 == null) {
                    result150 = this.caseSelectionContainer(hideDraw);
                }

                if (result150 == null) {
                    result150 = this.caseAbstractSelection(hideDraw);
                }

                if (result150 == null) {
                    result150 = this.caseModelEntity(hideDraw);
                }

                if (result150 == null) {
                    result150 = this.casePrimitiveModelEntity(hideDraw);
                }

                if (result150 == null) {
                    result150 = this.defaultCase(theEObject);
                }

                return (T1)result150;
            case 88:
                Entry<String, HideDraw> hideDrawEntry = (Entry)theEObject;
                result149 = this.caseHideDrawEntry(hideDrawEntry);
                if (result149 == null) {
                    result149 = this.defaultCase(theEObject);
                }

                return (T1)result149;
            // HideDrawList tries caseModelEntityList, then caseSelectionContainer, then
            // caseModelEntity. HideGeomList (90) uses the same order.
            case 89:
                HideDrawList hideDrawList = (HideDrawList)theEObject;
                result148 = this.caseHideDrawList(hideDrawList);
                if (result148 == null) {
                    result148 = this.caseModelEntityList(hideDrawList);
                }

                if (result148 == null) {
                    result148 = this.caseSelectionContainer(hideDrawList);
                }

                if (result148 == null) {
                    result148 = this.caseModelEntity(hideDrawList);
                }

                if (result148 == null) {
                    result148 = this.casePrimitiveModelEntity(hideDrawList);
                }

                if (result148 == null) {
                    result148 = this.defaultCase(theEObject);
                }

                return (T1)result148;
            case 90:
                HideGeomList hideGeomList = (HideGeomList)theEObject;
                result147 = this.caseHideGeomList(hideGeomList);
                if (result147 == null) {
                    result147 = this.caseModelEntityList(hideGeomList);
                }

                if (result147 == null) {
                    result147 = this.caseSelectionContainer(hideGeomList);
                }

                if (result147 == null) {
                    result147 = this.caseModelEntity(hideGeomList);
                }

                if (result147 == null) {
                    result147 = this.casePrimitiveModelEntity(hideGeomList);
                }

                if (result147 == null) {
                    result147 = this.defaultCase(theEObject);
                }

                return (T1)result147;
            case 91:
                History history = (History)theEObject;
                result146 = this.caseHistory(history);
                if (result146 == null) {
                    result146 = this.caseModelEntity(history);
                }

                if (result146 == null) {
                    result146 = this.casePrimitiveModelEntity(history);
                }

                if (result146 == null) {
                    result146 = this.defaultCase(theEObject);
                }

                return (T1)result146;
            // IListMove alone has no supertype steps. It appears as a middle step in many list
            // chains.
            case 92:
                IListMove iListMove = (IListMove)theEObject;
                result145 = this.caseIListMove(iListMove);
                if (result145 == null) {
                    result145 = this.defaultCase(theEObject);
                }

                return (T1)result145;
            case 93:
                Information information = (Information)theEObject;
                result144 = this.caseInformation(information);
                if (result144 == null) {
                    result144 = this.caseModelEntity(information);
                }

                if (result144 == null) {
                    result144 = this.casePrimitiveModelEntity(information);
                }

                if (result144 == null) {
                    result144 = this.defaultCase(theEObject);
                }

                return (T1)result144;
            case 94:
                Entry<String, Information> informationEntry = (Entry)theEObject;
                result143 = this.caseInformationEntry(informationEntry);
                if (result143 == null) {
                    result143 = this.defaultCase(theEObject);
                }

                return (T1)result143;
            case 95:
                InformationList informationList = (InformationList)theEObject;
                result142 = this.caseInformationList(informationList);
                if (result142 == null) {
                    result142 = this.caseGenericModelEntityList(informationList);
                }

                if (result142 == null) {
                    result142 = this.caseModelEntityList(informationList);
                }

                if (result142 == null) {
                    result142 = this.caseModelEntity(informationList);
                }

                if (result142 == null) {
                    result142 = this.casePrimitiveModelEntity(informationList);
                }

                if (result142 == null) {
                    result142 = this.defaultCase(theEObject);
                }

                return (T1)result142;
            // Init is the ExpressionEntity chain (45) with caseInit in front.
            case 96:
                Init init = (Init)theEObject;
                result141 = this.caseInit(init);
                if (result141 == null) {
                    result141 = this.caseExpressionEntity(init);
                }

                if (result141 == null) {
                    result141 = this.caseSelectionEntity(init);
                }

                if (result141 == null) {
                    result141 = this.caseStudyContainer(init);
                }

                if (result141 == null) {
                    result141 = this.caseExpressionBase(init);
                }

                if (result141 == null) {
                    result141 = this.caseModelEntity(init);
                }

                if (result141 == null) {
                    result141 = this.caseSelectionContainer(init);
                }

                if (result141 == null) {
                    result141 = this.casePrimitiveModelEntity(init);
                }

                if (result141 == null) {
                    result141 = this.defaultCase(theEObject);
                }

                return (T1)result141;
            case 97:
                Entry<String, Init> initEntry = (Entry)theEObject;
                result140 = this.caseInitEntry(initEntry);
                if (result140 == null) {
                    result140 = this.defaultCase(theEObject);
                }

                return (T1)result140;
            case 98:
                InitList initList = (InitList)theEObject;
                result139 = this.caseInitList(initList);
                if (result139 == null) {
                    result139 = this.caseGenericModelEntityList(initList);
                }

                if (result139 == null) {
                    result139 = this.caseModelEntityList(initList);
                }

                if (result139 == null) {
                    result139 = this.caseModelEntity(initList);
                }

                if (result139 == null) {
                    result139 = this.casePrimitiveModelEntity(initList);
                }

                if (result139 == null) {
                    result139 = this.defaultCase(theEObject);
                }

                return (T1)result139;
            // String-to-Integer entry; the raw cast leaves both the key type and the value type
            // unchecked.
            case 99:
                Entry<String, Integer> intEntry = (Entry)theEObject;
                result138 = this.caseIntEntry(intEntry);
                if (result138 == null) {
                    result138 = this.defaultCase(theEObject);
                }

                return (T1)result138;
            case 100:
                IntRule intRule = (IntRule)theEObject;
                result137 = this.caseIntRule(intRule);
                if (result137 == null) {
                    result137 = this.caseModelEntity(intRule);
                }

                if (result137 == null) {
                    result137 = this.casePrimitiveModelEntity(intRule);
                }

                if (result137 == null) {
                    result137 = this.defaultCase(theEObject);
                }

                return (T1)result137;
            case 101:
                Entry<String, IntRule> intRuleEntry = (Entry)theEObject;
                result136 = this.caseIntRuleEntry(intRuleEntry);
                if (result136 == null) {
                    result136 = this.defaultCase(theEObject);
                }

                return (T1)result136;
            // IntRuleFeature tries caseModelEntity before caseStudyContainer and has no selection
            // step. Example: if both are overridden, caseModelEntity's value is returned.
            // ShapeFeature (195) uses this order.
            case 102:
                IntRuleFeature intRuleFeature = (IntRuleFeature)theEObject;
                result135 = this.caseIntRuleFeature(intRuleFeature);
                if (result135 == null) {
                    result135 = this.caseModelEntity(intRuleFeature);
                }

                if (result135 == null) {
                    result135 = this.caseStudyContainer(intRuleFeature);
                }

                if (result135 == null) {
                    result135 = this.casePrimitiveModelEntity(intRuleFeature);
                }

                if (result135 == null) {
                    result135 = this.defaultCase(theEObject);
                }

                return (T1)result135;
            case 103:
                Entry<String, IntRuleFeature> intRuleFeatureEntry = (Entry)theEObject;
                result134 = this.caseIntRuleFeatureEntry(intRuleFeatureEntry);
                if (result134 == null) {
                    result134 = this.defaultCase(theEObject);
                }

                return (T1)result134;
            case 104:
                IntRuleFeatureList intRuleFeatureList = (IntRuleFeatureList)theEObject;
                result133 = this.caseIntRuleFeatureList(intRuleFeatureList);
                if (result133 == null) {
                    result133 = this.caseGenericModelEntityList(intRuleFeatureList);
                }

                if (result133 == null) {
                    result133 = this.caseModelEntityList(intRuleFeatureList);
                }

                if (result133 == null) {
                    result133 = this.caseModelEntity(intRuleFeatureList);
                }

                if (result133 == null) {
                    result133 = this.casePrimitiveModelEntity(intRuleFeatureList);
                }

                if (result133 == null) {
                    result133 = this.defaultCase(theEObject);
                }

                return (T1)result133;
            case 105:
                IntRuleList intRuleList = (IntRuleList)theEObject;
                result132 = this.caseIntRuleList(intRuleList);
                if (result132 == null) {
                    result132 = this.caseModelEntityList(intRuleList);
                }

                if (result132 == null) {
                    result132 = this.caseModelEntity(intRuleList);
                }

                if (result132 == null) {
                    result132 = this.casePrimitiveModelEntity(intRuleList);
                }

                if (result132 == null) {
                    result132 = this.defaultCase(theEObject);
                }

                return (T1)result132;
            // ISelectionFilterCache alone. MaterialList (110) is the one other chain here that
            // reaches caseISelectionFilterCache.
            case 106:
                ISelectionFilterCache iSelectionFilterCache = (ISelectionFilterCache)theEObject;
                result131 = this.caseISelectionFilterCache(iSelectionFilterCache);
                if (result131 == null) {
                    result131 = this.defaultCase(theEObject);
                }

                return (T1)result131;
            // LocalSelection: caseSelection, caseAbstractSelection, caseModelEntity,
            // casePrimitiveModelEntity.
            case 107:
                LocalSelection localSelection = (LocalSelection)theEObject;
                result130 = this.caseLocalSelection(localSelection);
                if (result130 == null) {
                    result130 = this.caseSelection(localSelection);
                }

                if (result130 == null) {
                    result130 = this.caseAbstractSelection(localSelection);
                }

                if (result130 == null) {
                    result130 = this.caseModelEntity(localSelection);
                }

                if (result130 == null) {
                    result130 = this.casePrimitiveModelEntity(localSelection);
                }

                if (result130 == null) {
                    result130 = this.defaultCase(theEObject);
                }

                return (T1)result130;
            // Material: casePropFeature, caseStudyContainer, caseMultiphysicsContributor, then the
            // selection steps. StudyFeature (213) uses the same order.
            case 108:
                Material material = (Material)theEObject;
                result129 = this.caseMaterial(material);
                if (result129 == null) {
                    result129 = this.casePropFeature(material);
                }

                if (result129 == null) {
                    result129 = this.caseStudyContainer(material);
                }

                if (result129 == null) {
                    result129 = this.caseMultiphysicsContributor(material);
                }

                if (result129 == null) {
                    result129 = this.caseSelectionEntity(material);
                }

                if (result129 == null) {
                    result129 = this.caseModelEntity(material);
                }

                if (result129 == null) {
                    result129 = this.caseSelectionContainer(material);
                }

                if (result129 == null) {
                    result129 = this.casePrimitiveModelEntity(material);
                }

                if (result129 == null) {
                    result129 = this.defaultCase(theEObject);
                }

                return (T1)result129;
            case 109:
                Entry<String, Material> materialEntry = (Entry)theEObject;
                result128 = this.caseMaterialEntry(materialEntry);
                if (result128 == null) {
                    result128 = this.defaultCase(theEObject);
                }

                return (T1)result128;
            // MaterialList: caseModelEntityList first, then caseIListMove and
            // caseISelectionFilterCache, then caseModelEntity and casePrimitiveModelEntity.
            case 110:
                MaterialList materialList = (MaterialList)theEObject;
                result127 = this.caseMaterialList(materialList);
                if (result127 == null) {
                    result127 = this.caseModelEntityList(materialList);
                }

                if (result127 == null) {
                    result127 = this.caseIListMove(materialList);
                }

                if (result127 == null) {
                    result127 = this.caseISelectionFilterCache(materialList);
                }

                if (result127 == null) {
                    result127 = this.caseModelEntity(materialList);
                }

                if (result127 == null) {
                    result127 = this.casePrimitiveModelEntity(materialList);
                }

                if (result127 == null) {
                    result127 = this.defaultCase(theEObject);
                }

                return (T1)result127;
            // MaterialModel tries caseModelEntity, caseParameterContainer,
            // caseMultiphysicsContributor, then casePrimitiveModelEntity. It has no PropFeature or
            // selection step.
            case 111:
                MaterialModel materialModel = (MaterialModel)theEObject;
                result126 = this.caseMaterialModel(materialModel);
                if (result126 == null) {
                    result126 = this.caseModelEntity(materialModel);
                }

                if (result126 == null) {
                    result126 = this.caseParameterContainer(materialModel);
                }

                if (result126 == null) {
                    result126 = this.caseMultiphysicsContributor(materialModel);
                }

                if (result126 == null) {
                    result126 = this.casePrimitiveModelEntity(materialModel);
                }

                if (result126 == null) {
                    result126 = this.defaultCase(theEObject);
                }

                return (T1)result126;
            case 112:
                Entry<String, MaterialModel> materialModelEntry = (Entry)theEObject;
                result125 = this.caseMaterialModelEntry(materialModelEntry);
                if (result125 == null) {
                    result125 = this.defaultCase(theEObject);
                }

                return (T1)result125;
            case 113:
                MaterialModelList materialModelList = (MaterialModelList)theEObject;
                result124 = this.caseMaterialModelList(materialModelList);
                if (result124 == null) {
                    result124 = this.caseModelEntityList(materialModelList);
                }

                if (result124 == null) {
                    result124 = this.caseModelEntity(materialModelList);
                }

                if (result124 == null) {
                    result124 = this.casePrimitiveModelEntity(materialModelList);
                }

                if (result124 == null) {
                    result124 = this.defaultCase(theEObject);
                }

                return (T1)result124;
            // MeshData uses the base PropFeature order, like Cpl (23).
            case 114:
                MeshData meshData = (MeshData)theEObject;
                result123 = this.caseMeshData(meshData);
                if (result123 == null) {
                    result123 = this.casePropFeature(meshData);
                }

                if (result123 == null) {
                    result123 = this.caseSelectionEntity(meshData);
                }

                if (result123 == null) {
                    result123 = this.caseModelEntity(meshData);
                }

                if (result123 == null) {
                    result123 = this.caseSelectionContainer(meshData);
                }

                if (result123 == null) {
                    result123 = this.casePrimitiveModelEntity(meshData);
                }

                if (result123 == null) {
                    result123 = this.defaultCase(theEObject);
                }

                return (T1)result123;
            // MeshFeature: caseGeomMeshFeature, casePropFeature, then the selection steps.
            // MeshProblemFeature (119) puts caseMeshFeature in front of this chain.
            case 115:
                MeshFeature meshFeature = (MeshFeature)theEObject;
                result122 = this.caseMeshFeature(meshFeature);
                if (result122 == null) {
                    result122 = this.caseGeomMeshFeature(meshFeature);
                }

                if (result122 == null) {
                    result122 = this.casePropFeature(meshFeature);
                }

                if (result122 == null) {
                    result122 = this.caseSelectionEntity(meshFeature);
                }

                if (result122 == null) {
                    result122 = this.caseModelEntity(meshFeature);
                }

                if (result122 == null) {
                    result122 = this.caseSelectionContainer(meshFeature);
                }

                if (result122 == null) {
                    result122 = this.casePrimitiveModelEntity(meshFeature);
                }

                if (result122 == null) {
                    result122 = this.defaultCase(theEObject);
                }

                return (T1)result122;
            // MeshFeatureList includes caseIListMove after casePropFeatureList, unlike
            // GeomFeatureList (66).
            case 116:
                MeshFeatureList meshFeatureList = (MeshFeatureList)theEObject;
                result121 = this.caseMeshFeatureList(meshFeatureList);
                if (result121 == null) {
                    result121 = this.casePropFeatureList(meshFeatureList);
                }

                if (result121 == null) {
                    result121 = this.caseIListMove(meshFeatureList);
                }

                if (result121 == null) {
                    result121 = this.caseModelEntityList(meshFeatureList);
                }

                if (result121 == null) {
                    result121 = this.caseModelEntity(meshFeatureList);
                }

                if (result121 == null) {
                    result121 = this.casePrimitiveModelEntity(meshFeatureList);
                }

                if (result121 == null) {
                    result121 = this.defaultCase(theEObject);
                }

                return (T1)result121;
            case 117:
                MeshList meshList = (MeshList)theEObject;
                result120 = this.caseMeshList(meshList);
                if (result120 == null) {
                    result120 = this.caseModelEntityList(meshList);
                }

                if (result120 == null) {
                    result120 = this.caseModelEntity(meshList);
                }

                if (result120 == null) {
                    result120 = this.casePrimitiveModelEntity(meshList);
                }

                if (result120 == null) {
                    result120 = this.defaultCase(theEObject);
                }

                return (T1)result120;
            // Example: for a MeshNative with caseGeomInfoBase and caseGeomInfo both overridden,
            // caseGeomInfoBase's value is returned because it comes first.
            case 118:
                MeshNative meshNative = (MeshNative)theEObject;
                result119 = this.caseMeshNative(meshNative);
                if (result119 == null) {
                    result119 = this.caseGeomInfoBase(meshNative);
                }

                if (result119 == null) {
                    result119 = this.caseGeomInfo(meshNative);
                }

                if (result119 == null) {
                    result119 = this.caseModelEntity(meshNative);
                }

                if (result119 == null) {
                    result119 = this.casePrimitiveModelEntity(meshNative);
                }

                if (result119 == null) {
                    result119 = this.defaultCase(theEObject);
                }

                return (T1)result119;
            case 119:
                MeshProblemFeature meshProblemFeature = (MeshProblemFeature)theEObject;
                result118 = this.caseMeshProblemFeature(meshProblemFeature);
                if (result118 == null) {
                    result118 = this.caseMeshFeature(meshProblemFeature);
                }

                if (result118 == null) {
                    result118 = this.caseGeomMeshFeature(meshProblemFeature);
                }

                if (result118 == null) {
                    result118 = this.casePropFeature(meshProblemFeature);
                }

                if (result118 == null) {
                    result118 = this.caseSelectionEntity(meshProblemFeature);
                }

                if (result118 == null) {
                    result118 = this.caseModelEntity(meshProblemFeature);
                }

                if (result118 == null) {
                    result118 = this.caseSelectionContainer(meshProblemFeature);
                }

                if (result118 == null) {
                    result118 = this.casePrimitiveModelEntity(meshProblemFeature);
                }

                if (result118 == null) {
                    result118 = this.defaultCase(theEObject);
                }

                return (T1)result118;
            // MeshProblemFeatureList: caseMeshFeatureList, then the MeshFeatureList order of case
            // 116.
            case 120:
                MeshProblemFeatureList meshProblemFeatureList = (MeshProblemFeatureList)theEObject;
                result117 = this.caseMeshProblemFeatureList(meshProblemFeatureList);
                if (result117 == null) {
                    result117 = this.caseMeshFeatureList(meshProblemFeatureList);
                }

                if (result117 == null) {
                    result117 = this.casePropFeatureList(meshProblemFeatureList);
                }

                if (result117 == null) {
                    result117 = this.caseIListMove(meshProblemFeatureList);
                }

                if (result117 == null) {
                    result117 = this.caseModelEntityList(meshProblemFeatureList);
                }

                if (result117 == null) {
                    result117 = this.caseModelEntity(meshProblemFeatureList);
                }

                if (result117 == null) {
                    result117 = this.casePrimitiveModelEntity(meshProblemFeatureList);
                }

                if (result117 == null) {
                    result117 = this.defaultCase(theEObject);
                }

                return (T1)result117;
            // MeshSelection is the LocalSelection chain (107) with its own case first.
            case 121:
                MeshSelection meshSelection = (MeshSelection)theEObject;
                result116 = this.caseMeshSelection(meshSelection);
                if (result116 == null) {
                    result116 = this.caseLocalSelection(meshSelection);
                }

                if (result116 == null) {
                    result116 = this.caseSelection(meshSelection);
                }

                if (result116 == null) {
                    result116 = this.caseAbstractSelection(meshSelection);
                }

                if (result116 == null) {
                    result116 = this.caseModelEntity(meshSelection);
                }

                if (result116 == null) {
                    result116 = this.casePrimitiveModelEntity(meshSelection);
                }

                if (result116 == null) {
                    result116 = this.defaultCase(theEObject);
                }

                return (T1)result116;
            case 122:
                MeshSequence meshSequence = (MeshSequence)theEObject;
                result115 = this.caseMeshSequence(meshSequence);
                if (result115 == null) {
                    result115 = this.caseModelEntity(meshSequence);
                }

                if (result115 == null) {
                    result115 = this.casePrimitiveModelEntity(meshSequence);
                }

                if (result115 == null) {
                    result115 = this.defaultCase(theEObject);
                }

                return (T1)result115;
            case 123:
                Entry<String, MeshSequence> meshSequenceEntry = (Entry)theEObject;
                result114 = this.caseMeshSequenceEntry(meshSequenceEntry);
                if (result114 == null) {
                    result114 = this.defaultCase(theEObject);
                }

                return (T1)result114;
            // MeshStatistics, like FrameFeature (54), skips casePropFeature and starts at
            // caseSelectionEntity.
            case 124:
                MeshStatistics meshStatistics = (MeshStatistics)theEObject;
                result113 = this.caseMeshStatistics(meshStatistics);
                if (result113 == null) {
                    result113 = this.caseSelectionEntity(meshStatistics);
                }

                if (result113 == null) {
                    result113 = this.caseModelEntity(meshStatistics);
                }

                if (result113 == null) {
                    result113 = this.caseSelectionContainer(meshStatistics);
                }

                if (result113 == null) {
                    result113 = this.casePrimitiveModelEntity(meshStatistics);
                }

                if (result113 == null) {
                    result113 = this.defaultCase(theEObject);
                }

                return (T1)result113;
            case 125:
                Model model = (Model)theEObject;
                result112 = this.caseModel(model);
                if (result112 == null) {
                    result112 = this.caseModelEntity(model);
                }

                if (result112 == null) {
                    result112 = this.casePrimitiveModelEntity(model);
                }

                if (result112 == null) {
                    result112 = this.defaultCase(theEObject);
                }

                return (T1)result112;
            // ModelEntity itself: its own case, then casePrimitiveModelEntity. Other types reach
            // caseModelEntity only if their chain lists it; Expression (42), ModelEntityTag (128),
            // ParamValue (150), SavePoint (171) and PropValue (160) chains do not.
            case 126:
                ModelEntity modelEntity = (ModelEntity)theEObject;
                result111 = this.caseModelEntity(modelEntity);
                if (result111 == null) {
                    result111 = this.casePrimitiveModelEntity(modelEntity);
                }

                if (result111 == null) {
                    result111 = this.defaultCase(theEObject);
                }

                return (T1)result111;
            // ModelEntityList is cast raw and held as a wildcard. caseModelEntity and
            // casePrimitiveModelEntity follow its own case.
            case 127:
                ModelEntityList<?> modelEntityList = (ModelEntityList)theEObject;
                result110 = this.caseModelEntityList(modelEntityList);
                if (result110 == null) {
                    result110 = this.caseModelEntity(modelEntityList);
                }

                if (result110 == null) {
                    result110 = this.casePrimitiveModelEntity(modelEntityList);
                }

                if (result110 == null) {
                    result110 = this.defaultCase(theEObject);
                }

                return (T1)result110;
            // ModelEntityTag skips caseModelEntity: after its own case it goes straight to
            // casePrimitiveModelEntity.
            case 128:
                ModelEntityTag modelEntityTag = (ModelEntityTag)theEObject;
                result109 = this.caseModelEntityTag(modelEntityTag);
                if (result109 == null) {
                    result109 = this.casePrimitiveModelEntity(modelEntityTag);
                }

                if (result109 == null) {
                    result109 = this.defaultCase(theEObject);
                }

                return (T1)result109;
            case 129:
                ModelNode modelNode = (ModelNode)theEObject;
                result108 = this.caseModelNode(modelNode);
                if (result108 == null) {
                    result108 = this.caseModelEntity(modelNode);
                }

                if (result108 == null) {
                    result108 = this.casePrimitiveModelEntity(modelNode);
                }

                if (result108 == null) {
                    result108 = this.defaultCase(theEObject);
                }

                return (T1)result108;
            case 130:
                Entry<String, ModelNode> modelNodeEntry = (Entry)theEObject;
                result107 = this.caseModelNodeEntry(modelNodeEntry);
                if (result107 == null) {
                    result107 = this.defaultCase(theEObject);
                }

                return (T1)result107;
            case 131:
                ModelNodeList modelNodeList = (ModelNodeList)theEObject;
                result106 = this.caseModelNodeList(modelNodeList);
                if (result106 == null) {
                    result106 = this.caseModelEntityList(modelNodeList);
                }

                if (result106 == null) {
                    result106 = this.caseModelEntity(modelNodeList);
                }

                if (result106 == null) {
                    result106 = this.casePrimitiveModelEntity(modelNodeList);
                }

                if (result106 == null) {
                    result106 = this.defaultCase(theEObject);
                }

                return (T1)result106;
            // ModelParam falls back to caseExpressionBase before caseModelEntity.
            case 132:
                ModelParam modelParam = (ModelParam)theEObject;
                result105 = this.caseModelParam(modelParam);
                if (result105 == null) {
                    result105 = this.caseExpressionBase(modelParam);
                }

                if (result105 == null) {
                    result105 = this.caseModelEntity(modelParam);
                }

                if (result105 == null) {
                    result105 = this.casePrimitiveModelEntity(modelParam);
                }

                if (result105 == null) {
                    result105 = this.defaultCase(theEObject);
                }

                return (T1)result105;
            case 133:
                MultigridLevelList multigridLevelList = (MultigridLevelList)theEObject;
                result104 = this.caseMultigridLevelList(multigridLevelList);
                if (result104 == null) {
                    result104 = this.casePropFeatureList(multigridLevelList);
                }

                if (result104 == null) {
                    result104 = this.caseIListMove(multigridLevelList);
                }

                if (result104 == null) {
                    result104 = this.caseModelEntityList(multigridLevelList);
                }

                if (result104 == null) {
                    result104 = this.caseModelEntity(multigridLevelList);
                }

                if (result104 == null) {
                    result104 = this.casePrimitiveModelEntity(multigridLevelList);
                }

                if (result104 == null) {
                    result104 = this.defaultCase(theEObject);
                }

                return (T1)result104;
            // MultigridLevel: casePropFeature, caseStudyContainer, then the selection steps, with
            // no caseMultiphysicsContributor step.
            case 134:
                MultigridLevel multigridLevel = (MultigridLevel)theEObject;
                result103 = this.caseMultigridLevel(multigridLevel);
                if (result103 == null) {
                    result103 = this.casePropFeature(multigridLevel);
                }

                if (result103 == null) {
                    result103 = this.caseStudyContainer(multigridLevel);
                }

                if (result103 == null) {
                    result103 = this.caseSelectionEntity(multigridLevel);
                }

                if (result103 == null) {
                    result103 = this.caseModelEntity(multigridLevel);
                }

                if (result103 == null) {
                    result103 = this.caseSelectionContainer(multigridLevel);
                }

                if (result103 == null) {
                    result103 = this.casePrimitiveModelEntity(multigridLevel);
                }

                if (result103 == null) {
                    result103 = this.defaultCase(theEObject);
                }

                return (T1)result103;
            // MultiphysicsContributor alone: its own case, then defaultCase. NativeUtil (136) has
            // the same two-step shape.
            case 135:
                MultiphysicsContributor multiphysicsContributor = (MultiphysicsContributor)theEObject;
                result102 = this.caseMultiphysicsContributor(multiphysicsContributor);
                if (result102 == null) {
                    result102 = this.defaultCase(theEObject);
                }

                return (T1)result102;
            case 136:
                NativeUtil nativeUtil = (NativeUtil)theEObject;
                result101 = this.caseNativeUtil(nativeUtil);
                if (result101 == null) {
                    result101 = this.defaultCase(theEObject);
                }

                return (T1)result101;
            case 137:
                NumericalFeature numericalFeature = (NumericalFeature)theEObject;
                result100 = this.caseNumericalFeature(numericalFeature);
                if (result100 == null) {
                    result100 = this.caseResultBaseFeature(numericalFeature);
                }

                if (result100 == null) {
                    result100 = this.casePropFeature(numericalFeature);
                }

                if (result100 == null) {
                    result100 = this.caseSelectionEntity(numericalFeature);
                }

                if (result100 == null) {
                    result100 = this.caseModelEntity(numericalFeature);
                }

                if (result100 == null) {
                    result100 = this.caseSelectionContainer(numericalFeature);
                }

                if (result100 == null) {
                    result100 = this.casePrimitiveModelEntity(numericalFeature);
                }

                if (result100 == null) {
                    result100 = this.defaultCase(theEObject);
                }

                return (T1)result100;
            case 138:
                NumericalFeatureList numericalFeatureList = (NumericalFeatureList)theEObject;
                result99 = this.caseNumericalFeatureList(numericalFeatureList);
                if (result99 == null) {
                    result99 = this.casePropFeatureList(numericalFeatureList);
                }

                if (result99 == null) {
                    result99 = this.caseIListMove(numericalFeatureList);
                }

                if (result99 == null) {
                    result99 = this.caseModelEntityList(numericalFeatureList);
                }

                if (result99 == null) {
                    result99 = this.caseModelEntity(numericalFeatureList);
                }

                if (result99 == null) {
                    result99 = this.casePrimitiveModelEntity(numericalFeatureList);
                }

                if (result99 == null) {
                    result99 = this.defaultCase(theEObject);
                }

                return (T1)result99;
            // Ode tries caseModelEntity before caseStudyContainer, like IntRuleFeature (102).
            case 139:
                Ode ode = (Ode)theEObject;
                result98 = this.caseOde(ode);
                if (result98 == null) {
                    result98 = this.caseModelEntity(ode);
                }

                if (result98 == null) {
                    result98 = this.caseStudyContainer(ode);
                }

                if (result98 == null) {
                    result98 = this.casePrimitiveModelEntity(ode);
                }

                if (result98 == null) {
                    result98 = this.defaultCase(theEObject);
                }

                return (T1)result98;
            case 140:
                Entry<String, Ode> odeEntry = (Entry)theEObject;
                result97 = this.caseOdeEntry(odeEntry);
                if (result97 == null) {
                    result97 = this.defaultCase(theEObject);
                }

                return (T1)result97;
            case 141:
                OdeList odeList = (OdeList)theEObject;
                result96 = this.caseOdeList(odeList);
                if (result96 == null) {
                    result96 = this.caseGenericModelEntityList(odeList);
                }

                if (result96 == null) {
                    result96 = this.caseModelEntityList(odeList);
                }

                if (result96 == null) {
                    result96 = this.caseModelEntity(odeList);
                }

                if (result96 == null) {
                    result96 = this.casePrimitiveModelEntity(odeList);
                }

                if (result96 == null) {
                    result96 = this.defaultCase(theEObject);
                }

                return (T1)result96;
            case 142:
                OptFeature optFeature = (OptFeature)theEObject;
                result95 = this.caseOptFeature(optFeature);
                if (result95 == null) {
                    result95 = this.casePropFeature(optFeature);
                }

                if (result95 == null) {
                    result95 = this.caseSelectionEntity(optFeature);
                }

                if (result95 == null) {
                    result95 = this.caseModelEntity(optFeature);
                }

                if (result95 == null) {
                    result95 = this.caseSelectionContainer(optFeature);
                }

                if (result95 == null) {
                    result95 = this.casePrimitiveModelEntity(optFeature);
                }

                if (result95 == null) {
                    result95 = this.defaultCase(theEObject);
                }

                return (T1)result95;
            // OptFeatureList has no caseIListMove step.
            case 143:
                OptFeatureList optFeatureList = (OptFeatureList)theEObject;
                result94 = this.caseOptFeatureList(optFeatureList);
                if (result94 == null) {
                    result94 = this.casePropFeatureList(optFeatureList);
                }

                if (result94 == null) {
                    result94 = this.caseModelEntityList(optFeatureList);
                }

                if (result94 == null) {
                    result94 = this.caseModelEntity(optFeatureList);
                }

                if (result94 == null) {
                    result94 = this.casePrimitiveModelEntity(optFeatureList);
                }

                if (result94 == null) {
                    result94 = this.defaultCase(theEObject);
                }

                return (T1)result94;
            case 144:
                OptSequence optSequence = (OptSequence)theEObject;
                result93 = this.caseOptSequence(optSequence);
                if (result93 == null) {
                    result93 = this.caseModelEntity(optSequence);
                }

                if (result93 == null) {
                    result93 = this.casePrimitiveModelEntity(optSequence);
                }

                if (result93 == null) {
                    result93 = this.defaultCase(theEObject);
                }

                return (T1)result93;
            // Pair: caseModelEntity, caseSelectionContainer, casePrimitiveModelEntity.
            case 145:
                Pair pair = (Pair)theEObject;
                result92 = this.casePair(pair);
                if (result92 == null) {
                    result92 = this.caseModelEntity(pair);
                }

                if (result92 == null) {
                    result92 = this.caseSelectionContainer(pair);
                }

                if (result92 == null) {
                    result92 = this.casePrimitiveModelEntity(pair);
                }

                if (result92 == null) {
                    result92 = this.defaultCase(theEObject);
                }

                return (T1)result92;
            case 146:
                Entry<String, Pair> pairEntry = (Entry)theEObject;
                result91 = this.casePairEntry(pairEntry);
                if (result91 == null) {
                    result91 = this.defaultCase(theEObject);
                }

                return (T1)result91;
            // PairList tries caseModelEntityList before caseIListMove. This is the reverse of
            // feature lists such as CoordsysList (21), where caseIListMove comes first.
            // PhysicsList (152) uses the PairList order.
            case 147:
                PairList pairList = (PairList)theEObject;
                result90 = this.casePairList(pairList);
                if (result90 == null) {
                    result90 = this.caseModelEntityList(pairList);
                }

                if (result90 == null) {
                    result90 = this.caseIListMove(pairList);
                }

                if (result90 == null) {
                    result90 = this.caseModelEntity(pairList);
                }

                if (result90 == null) {
                    result90 = this.casePrimitiveModelEntity(pairList);
                }

                if (result90 == null) {
                    result90 = this.defaultCase(theEObject);
                }

                return (T1)result90;
            // ParameterContainer alone: its own case, then defaultCase.
            case 148:
                ParameterContainer parameterContainer = (ParameterContainer)theEObject;
                result89 = this.caseParameterContainer(parameterContainer);
                if (result89 == null) {
                    result89 = this.defaultCase(theEObject);
                }

                return (T1)result89;
            // ParameterEntity: caseSelectionEntity, caseParameterContainer, caseModelEntity,
            // caseSelectionContainer, casePrimitiveModelEntity. This is the tail that CoeffFeature
            // and ConstrFeature reach after caseStudyContainer.
            case 149:
                ParameterEntity parameterEntity = (ParameterEntity)theEObject;
                result88 = this.caseParameterEntity(parameterEntity);
                if (result88 == null) {
                    result88 = this.caseSelectionEntity(parameterEntity);
                }

                if (result88 == null) {
                    result88 = this.caseParameterContainer(parameterEntity);
                }

                if (result88 == null) {
                    result88 = this.caseModelEntity(parameterEntity);
                }

                if (result88 == null) {
                    result88 = this.caseSelectionContainer(parameterEntity);
                }

                if (result88 == null) {
                    result88 = this.casePrimitiveModelEntity(parameterEntity);
                }

                if (result88 == null) {
                    result88 = this.defaultCase(theEObject);
                }

                return (T1)result88;
            // ParamValue skips caseModelEntity: its own case, then casePrimitiveModelEntity.
            case 150:
                ParamValue paramValue = (ParamValue)theEObject;
                result87 = this.caseParamValue(paramValue);
                if (result87 == null) {
                    result87 = this.casePrimitiveModelEntity(paramValue);
                }

                if (result87 == null) {
                    result87 = this.defaultCase(theEObject);
                }

                return (T1)result87;
            case 151:
                Entry<String, ParamValue> paramValueEntry = (Entry)theEObject;
                result86 = this.caseParamValueEntry(paramValueEntry);
                if (result86 == null) {
                    result86 = this.defaultCase(theEObject);
                }

                return (T1)result86;
            case 152:
                PhysicsList physicsList = (PhysicsList)theEObject;
                result85 = this.casePhysicsList(physicsList);
                if (result85 == null) {
                    result85 = this.caseModelEntityList(physicsList);
                }

                if (result85 == null) {
                    result85 = this.caseIListMove(physicsList);
                }

                if (result85 == null) {
                    result85 = this.caseModelEntity(physicsList);
                }

                if (result85 == null) {
                    result85 = this.casePrimitiveModelEntity(physicsList);
                }

                if (result85 == null) {
                    result85 = this.defaultCase(theEObject);
                }

                return (T1)result85;
            // PrimitiveModelEntity alone, the most general model handler before defaultCase.
            case 153:
                PrimitiveModelEntity primitiveModelEntity = (PrimitiveModelEntity)theEObject;
                result84 = this.casePrimitiveModelEntity(primitiveModelEntity);
                if (result84 == null) {
                    result84 = this.defaultCase(theEObject);
                }

                return (T1)result84;
            case 154:
                ProbeFeature probeFeature = (ProbeFeature)theEObject;
                result83 = this.caseProbeFeature(probeFeature);
                if (result83 == null) {
                    result83 = this.casePropFeature(probeFeature);
                }

                if (result83 == null) {
                    result83 = this.caseSelectionEntity(probeFeature);
                }

                if (result83 == null) {
                    result83 = this.caseModelEntity(probeFeature);
                }

                if (result83 == null) {
                    result83 = this.caseSelectionContainer(probeFeature);
                }

                if (result83 == null) {
                    result83 = this.casePrimitiveModelEntity(probeFeature);
                }

                if (result83 == null) {
                    result83 = this.defaultCase(theEObject);
                }

                return (T1)result83;
            case 155:
                ProbeFeatureList probeFeatureList = (ProbeFeatureList)theEObject;
                result82 = this.caseProbeFeatureList(probeFeatureList);
                if (result82 == null) {
                    result82 = this.casePropFeatureList(probeFeatureList);
                }

                if (result82 == null) {
                    result82 = this.caseIListMove(probeFeatureList);
                }

                if (result82 == null) {
                    result82 = this.caseModelEntityList(probeFeatureList);
                }

                if (result82 == null) {
                    result82 = this.caseModelEntity(probeFeatureList);
                }

                if (result82 == null) {
                    result82 = this.casePrimitiveModelEntity(probeFeatureList);
                }

                if (result82 == null) {
                    result82 = this.defaultCase(theEObject);
                }

                return (T1)result82;
            // PropFeature itself: caseSelectionEntity, caseModelEntity, caseSelectionContainer,
            // casePrimitiveModelEntity.
            case 156:
                PropFeature propFeature = (PropFeature)theEObject;
                result81 = this.casePropFeature(propFeature);
                if (result81 == null) {
                    result81 = this.caseSelectionEntity(propFeature);
                }

                if (result81 == null) {
                    result81 = this.caseModelEntity(propFeature);
                }

                if (result81 == null) {
                    result81 = this.caseSelectionContainer(propFeature);
                }

                if (result81 == null) {
                    result81 = this.casePrimitiveModelEntity(propFeature);
                }

                if (result81 == null) {
                    result81 = this.defaultCase(theEObject);
                }

                return (T1)result81;
            case 157:
                Entry<String, PropFeature> propFeatureEntry = (Entry)theEObject;
                result80 = this.casePropFeatureEntry(propFeatureEntry);
                if (result80 == null) {
                    result80 = this.defaultCase(theEObject);
                }

                return (T1)result80;
            // PropFeatureWithImpl uses the base PropFeature order after its own case.
            case 158:
                PropFeatureWithImpl propFeatureWithImpl = (PropFeatureWithImpl)theEObject;
                result79 = this.casePropFeatureWithImpl(propFeatureWithImpl);
                if (result79 == null) {
                    result79 = this.casePropFeature(propFeatureWithImpl);
                }

                if (result79 == null) {
                    result79 = this.caseSelectionEntity(propFeatureWithImpl);
                }

                if (result79 == null) {
                    result79 = this.caseModelEntity(propFeatureWithImpl);
                }

                if (result79 == null) {
                    result79 = this.caseSelectionContainer(propFeatureWithImpl);
                }

                if (result79 == null) {
                    result79 = this.casePrimitiveModelEntity(propFeatureWithImpl);
                }

                if (result79 == null) {
                    result79 = this.defaultCase(theEObject);
                }

                return (T1)result79;
            // PropFeatureList: caseModelEntityList, caseModelEntity, casePrimitiveModelEntity.
            case 159:
                PropFeatureList propFeatureList = (PropFeatureList)theEObject;
                result78 = this.casePropFeatureList(propFeatureList);
                if (result78 == null) {
                    result78 = this.caseModelEntityList(propFeatureList);
                }

                if (result78 == null) {
                    result78 = this.caseModelEntity(propFeatureList);
                }

                if (result78 == null) {
                    result78 = this.casePrimitiveModelEntity(propFeatureList);
                }

                if (result78 == null) {
                    result78 = this.defaultCase(theEObject);
                }

                return (T1)result78;
            // PropValue: casePrimitiveModelEntity, then caseSelectionContainer, then
            // caseEncryptAttributes, with no caseModelEntity step. A casePrimitiveModelEntity
            // override therefore hides the other two for PropValue objects.
            case 160:
                PropValue propValue = (PropValue)theEObject;
                result77 = this.casePropValue(propValue);
                if (result77 == null) {
                    result77 = this.casePrimitiveModelEntity(propValue);
                }

                if (result77 == null) {
                    result77 = this.caseSelectionContainer(propValue);
                }

                if (result77 == null) {
                    result77 = this.caseEncryptAttributes(propValue);
                }

                if (result77 == null) {
                    result77 = this.defaultCase(theEObject);
                }

                return (T1)result77;
            case 161:
                Entry<String, PropValue> propValueEntry = (Entry)theEObject;
                result76 = this.casePropValueEntry(propValueEntry);
                if (result76 == null) {
                    result76 = this.defaultCase(theEObject);
                }

                return (T1)result76;
            // RenderDrawArrayNative goes through caseGenericModelEntityList and then
            // caseModelEntityList.
            case 162:
                RenderDrawArrayNative renderDrawArrayNative = (RenderDrawArrayNative)theEObject;
                result75 = this.caseRenderDrawArrayNative(renderDrawArrayNative);
                if (result75 == null) {
                    result75 = this.caseGenericModelEntityList(renderDrawArrayNative);
                }

                if (result75 == null) {
                    result75 = this.caseModelEntityList(renderDrawArrayNative);
                }

                if (result75 == null) {
                    result75 = this.caseModelEntity(renderDrawArrayNative);
                }

                if (result75 == null) {
                    result75 = this.casePrimitiveModelEntity(renderDrawArrayNative);
                }

                if (result75 == null) {
                    result75 = this.defaultCase(theEObject);
                }

                return (T1)result75;
            case 163:
                RenderDrawNative renderDrawNative = (RenderDrawNative)theEObject;
                result74 = this.caseRenderDrawNative(renderDrawNative);
                if (result74 == null) {
                    result74 = this.caseModelEntity(renderDrawNative);
                }

                if (result74 == null) {
                    result74 = this.casePrimitiveModelEntity(renderDrawNative);
                }

                if (result74 == null) {
                    result74 = this.defaultCase(theEObject);
                }

                return (T1)result74;
            case 164:
                Entry<String, RenderDrawNative> renderDrawNativeEntry = (Entry)theEObject;
                result73 = this.caseRenderDrawNativeEntry(renderDrawNativeEntry);
                if (result73 == null) {
                    result73 = this.defaultCase(theEObject);
                }

                return (T1)result73;
            case 165:
                ReportFeature reportFeature = (ReportFeature)theEObject;
                result72 = this.caseReportFeature(reportFeature);
                if (result72 == null) {
                    result72 = this.caseResultBaseFeature(reportFeature);
                }

                if (result72 == null) {
                    result72 = this.casePropFeature(reportFeature);
                }

                if (result72 == null) {
                    result72 = this.caseSelectionEntity(reportFeature);
                }

                if (result72 == null) {
                    result72 = this.caseModelEntity(reportFeature);
                }

                if (result72 == null) {
                    result72 = this.caseSelectionContainer(reportFeature);
                }

                if (result72 == null) {
                    result72 = this.casePrimitiveModelEntity(reportFeature);
                }

                if (result72 == null) {
                    result72 = this.defaultCase(theEObject);
                }

                return (T1)result72;
            case 166:
                ReportFeatureList reportFeatureList = (ReportFeatureList)theEObject;
                result71 = this.caseReportFeatureList(reportFeatureList);
                if (result71 == null) {
                    result71 = this.casePropFeatureList(reportFeatureList);
                }

                if (result71 == null) {
                    result71 = this.caseIListMove(reportFeatureList);
                }

                if (result71 == null) {
                    result71 = this.caseModelEntityList(reportFeatureList);
                }

                if (result71 == null) {
                    result71 = this.caseModelEntity(reportFeatureList);
                }

                if (result71 == null) {
                    result71 = this.casePrimitiveModelEntity(reportFeatureList);
                }

                if (result71 == null) {
                    result71 = this.defaultCase(theEObject);
                }

                return (T1)result71;
            // ResultBaseFeature: the base PropFeature order after its own case.
            case 167:
                ResultBaseFeature resultBaseFeature = (ResultBaseFeature)theEObject;
                result70 = this.caseResultBaseFeature(resultBaseFeature);
                if (result70 == null) {
                    result70 = this.casePropFeature(resultBaseFeature);
                }

                if (result70 == null) {
                    result70 = this.caseSelectionEntity(resultBaseFeature);
                }

                if (result70 == null) {
                    result70 = this.caseModelEntity(resultBaseFeature);
                }

                if (result70 == null) {
                    result70 = this.caseSelectionContainer(resultBaseFeature);
                }

                if (result70 == null) {
                    result70 = this.casePrimitiveModelEntity(resultBaseFeature);
                }

                if (result70 == null) {
                    result70 = this.defaultCase(theEObject);
                }

                return (T1)result70;
            // ResultFeature: caseResultBaseFeature, then caseViewBase before caseViewFeature, then
            // casePropFeature. View (223) and SavePointView (182) try caseViewFeature before
            // caseViewBase, so the same two overrides rank differently across these types.
            case 168:
                ResultFeature resultFeature = (ResultFeature)theEObject;
                result69 = this.caseResultFeature(resultFeature);
                if (result69 == null) {
                    result69 = this.caseResultBaseFeature(resultFeature);
                }

                if (result69 == null) {
                    result69 = this.caseViewBase(resultFeature);
                }

                if (result69 == null) {
                    result69 = this.caseViewFeature(resultFeature);
                }

                if (result69 == null) {
                    result69 = this.casePropFeature(resultFeature);
                }

                if (result69 == null) {
                    result69 = this.caseSelectionEntity(resultFeature);
                }

                if (result69 == null) {
                    result69 = this.caseModelEntity(resultFeature);
                }

                if (result69 == null) {
                    result69 = this.caseSelectionContainer(resultFeature);
                }

                if (result69 == null) {
                    result69 = this.casePrimitiveModelEntity(resultFeature);
                }

                if (result69 == null) {
                    result69 = this.defaultCase(theEObject);
                }

                return (T1)result69;
            case 169:
                ResultFeatureList resultFeatureList = (ResultFeatureList)theEObject;
                result68 = this.caseResultFeatureList(resultFeatureList);
                if (result68 == null) {
                    result68 = this.casePropFeatureList(resultFeatureList);
                }

                if (result68 == null) {
                    result68 = this.caseIListMove(resultFeatureList);
                }

                if (result68 == null) {
                    result68 = this.caseModelEntityList(resultFeatureList);
                }

                if (result68 == null) {
                    result68 = this.caseModelEntity(resultFeatureList);
                }

                if (result68 == null) {
                    result68 = this.casePrimitiveModelEntity(resultFeatureList);
                }

                if (result68 == null) {
                    result68 = this.defaultCase(theEObject);
                }

                return (T1)result68;
            case 170:
                Results results = (Results)theEObject;
                result67 = this.caseResults(results);
                if (result67 == null) {
                    result67 = this.caseModelEntity(results);
                }

                if (result67 == null) {
                    result67 = this.casePrimitiveModelEntity(results);
                }

                if (result67 == null) {
                    result67 = this.defaultCase(theEObject);
                }

                return (T1)result67;
            // SavePoint skips caseModelEntity: its own case, then casePrimitiveModelEntity.
            case 171:
                SavePoint savePoint = (SavePoint)theEObject;
                result66 = this.caseSavePoint(savePoint);
                if (result66 == null) {
                    result66 = this.casePrimitiveModelEntity(savePoint);
                }

                if (result66 == null) {
                    result66 = this.defaultCase(theEObject);
                }

                return (T1)result66;
            case 172:
                SavePointData savePointData = (SavePointData)theEObject;
                result65 = this.caseSavePointData(savePointData);
                if (result65 == null) {
                    result65 = this.caseModelEntity(savePointData);
                }

                if (result65 == null) {
                    result65 = this.casePrimitiveModelEntity(savePointData);
                }

                if (result65 == null) {
                    result65 = this.defaultCase(theEObject);
                }

                return (T1)result65;
            case 173:
                Entry<String, SavePointData> savePointDataEntry = (Entry)theEObject;
                result64 = this.caseSavePointDataEntry(savePointDataEntry);
                if (result64 == null) {
                    result64 = this.defaultCase(theEObject);
                }

                return (T1)result64;
            case 174:
                SavePointDataList savePointDataList = (SavePointDataList)theEObject;
                result63 = this.caseSavePointDataList(savePointDataList);
                if (result63 == null) {
                    result63 = this.caseGenericModelEntityList(savePointDataList);
                }

                if (result63 == null) {
                    result63 = this.caseModelEntityList(savePointDataList);
                }

                if (result63 == null) {
                    result63 = this.caseModelEntity(savePointDataList);
                }

                if (result63 == null) {
                    result63 = this.casePrimitiveModelEntity(savePointDataList);
                }

                if (result63 == null) {
                    result63 = this.defaultCase(theEObject);
                }

                return (T1)result63;
            // SavePointGeom: caseModelEntity, then caseGeomSequenceWrapper, then
            // casePrimitiveModelEntity. Example: if caseModelEntity and caseGeomSequenceWrapper
            // are both overridden, caseModelEntity wins here, while a GeomSequence (82) gets
            // caseGeomSequenceWrapper first.
            case 175:
                SavePointGeom savePointGeom = (SavePointGeom)theEObject;
                result62 = this.caseSavePointGeom(savePointGeom);
                if (result62 == null) {
                    result62 = this.caseModelEntity(savePointGeom);
                }

                if (result62 == null) {
                    result62 = this.caseGeomSequenceWrapper(savePointGeom);
                }

                if (result62 == null) {
                    result62 = this.casePrimitiveModelEntity(savePointGeom);
                }

                if (result62 == null) {
                    result62 = this.defaultCase(theEObject);
                }

                return (T1)result62;
            case 176:
                Entry<String, SavePointGeom> savePointGeomEntry = (Entry)theEObject;
                result61 = this.caseSavePointGeomEntry(savePointGeomEntry);
                if (result61 == null) {
                    result61 = this.defaultCase(theEObject);
                }

                return (T1)result61;
            case 177:
                SavePointGeomList savePointGeomList = (SavePointGeomList)theEObject;
                result60 = this.caseSavePointGeomList(savePointGeomList);
                if (result60 == null) {
                    result60 = this.caseGenericModelEntityList(savePointGeomList);
                }

                if (result60 == null) {
                    result60 = this.caseModelEntityList(savePointGeomList);
                }

                if (result60 == null) {
                    result60 = this.caseModelEntity(savePointGeomList);
                }

                if (result60 == null) {
                    result60 = this.casePrimitiveModelEntity(savePointGeomList);
                }

                if (result60 == null) {
                    result60 = this.defaultCase(theEObject);
                }

                return (T1)result60;
            // SavePointHideGeomList: caseHideGeomList, then the HideGeomList order of case 90.
            case 178:
                SavePointHideGeomList savePointHideGeomList = (SavePointHideGeomList)theEObject;
                result59 = this.caseSavePointHideGeomList(savePointHideGeomList);
                if (result59 == null) {
                    result59 = this.caseHideGeomList(savePointHideGeomList);
                }

                if (result59 == null) {
                    result59 = this.caseModelEntityList(savePointHideGeomList);
                }

                if (result59 == null) {
                    result59 = this.caseSelectionContainer(savePointHideGeomList);
                }

                if (result59 == null) {
                    result59 = this.caseModelEntity(savePointHideGeomList);
                }

                if (result59 == null) {
                    result59 = this.casePrimitiveModelEntity(savePointHideGeomList);
                }

                if (result59 == null) {
                    result59 = this.defaultCase(theEObject);
                }

                return (T1)result59;
            // SavePointHideGeom: caseHideGeom, then the HideGeom chain of case 85.
            case 179:
                SavePointHideGeom savePointHideGeom = (SavePointHideGeom)theEObject;
                result58 = this.caseSavePointHideGeom(savePointHideGeom);
                if (result58 == null) {
                    result58 = this.caseHideGeom(savePointHideGeom);
                }

                if (result58 == null) {
                    result58 = this.caseLocalSelection(savePointHideGeom);
                }

                if (result58 == null) {
                    result58 = this.caseSelection(savePointHideGeom);
                }

                if (result58 == null) {
                    result58 = this.caseAbstractSelection(savePointHideGeom);
                }

                if (result58 == null) {
                    result58 = this.caseModelEntity(savePointHideGeom);
                }

                if (result58 == null) {
                    result58 = this.casePrimitiveModelEntity(savePointHideGeom);
                }

                if (result58 == null) {
                    result58 = this.defaultCase(theEObject);
                }

                return (T1)result58;
            // SavePointSelection: caseSelectionFeature, caseSelection, casePropFeatureWithImpl,
            // caseAbstractSelection, casePropFeature, caseSelectionEntity, caseModelEntity,
            // casePrimitiveModelEntity. caseSelectionContainer comes last here, after
            // casePrimitiveModelEntity, unlike the base PropFeature order where it comes before
            // it.
            case 180:
                SavePointSelection savePointSelection = (SavePointSelection)theEObject;
                result57 = this.caseSavePointSelection(savePointSelection);
                if (result57 == null) {
                    result57 = this.caseSelectionFeature(savePointSelection);
                }

                if (result57 == null) {
                    result57 = this.caseSelection(savePointSelection);
                }

                if (result57 == null) {
                    result57 = this.casePropFeatureWithImpl(savePointSelection);
                }

                if (result57 == null) {
                    result57 = this.caseAbstractSelection(savePointSelection);
                }

                if (result57 == null) {
                    result57 = this.casePropFeature(savePointSelection);
                }

                if (result57 == null) {
                    result57 = this.caseSelectionEntity(savePointSelection);
                }

                if (result57 == null) {
                    result57 = this.caseModelEntity(savePointSelection);
                }

                if (result57 == null) {
                    result57 = this.casePrimitiveModelEntity(savePointSelection);
                }

                if (result57 == null) {
                    result57 = this.caseSelectionContainer(savePointSelection);
                }

                if (result57 == null) {
                    result57 = this.defaultCase(theEObject);
                }

                return (T1)result57;
            // SavePointSelectionList: caseSelectionList, then the SelectionList order of case 190.
            case 181:
                SavePointSelectionList savePointSelectionList = (SavePointSelectionList)theEObject;
                result56 = this.caseSavePointSelectionList(savePointSelectionList);
                if (result56 == null) {
                    result56 = this.caseSelectionList(savePointSelectionList);
                }

                if (result56 == null) {
                    result56 = this.caseModelEntityList(savePointSelectionList);
                }

                if (result56 == null) {
                    result56 = this.caseSelectionContainer(savePointSelectionList);
                }

                if (result56 == null) {
                    result56 = this.caseIListMove(savePointSelectionList);
                }

                if (result56 == null) {
                    result56 = this.caseModelEntity(savePointSelectionList);
                }

                if (result56 == null) {
                    result56 = this.casePrimitiveModelEntity(savePointSelectionList);
                }

                if (result56 == null) {
                    result56 = this.defaultCase(theEObject);
                }

                return (T1)result56;
            // SavePointView: caseView, caseViewFeature, caseViewBase, then casePropFeature and the
            // selection steps.
            case 182:
                SavePointView savePointView = (SavePointView)theEObject;
                result55 = this.caseSavePointView(savePointView);
                if (result55 == null) {
                    result55 = this.caseView(savePointView);
                }

                if (result55 == null) {
                    result55 = this.caseViewFeature(savePointView);
                }

                if (result55 == null) {
                    result55 = this.caseViewBase(savePointView);
                }

                if (result55 == null) {
                    result55 = this.casePropFeature(savePointView);
                }

                if (result55 == null) {
                    result55 = this.caseSelectionEntity(savePointView);
                }

                if (result55 == null) {
                    result55 = this.caseModelEntity(savePointView);
                }

                if (result55 == null) {
                    result55 = this.caseSelectionContainer(savePointView);
                }

                if (result55 == null) {
                    result55 = this.casePrimitiveModelEntity(savePointView);
                }

                if (result55 == null) {
                    result55 = this.defaultCase(theEObject);
                }

                return (T1)result55;
            // SavePointViewList: caseViewList, then caseModelEntityList and the general steps.
            case 183:
                SavePointViewList savePointViewList = (SavePointViewList)theEObject;
                result54 = this.caseSavePointViewList(savePointViewList);
                if (result54 == null) {
                    result54 = this.caseViewList(savePointViewList);
                }

                if (result54 == null) {
                    result54 = this.caseModelEntityList(savePointViewList);
                }

                if (result54 == null) {
                    result54 = this.caseModelEntity(savePointViewList);
                }

                if (result54 == null) {
                    result54 = this.casePrimitiveModelEntity(savePointViewList);
                }

                if (result54 == null) {
                    result54 = this.defaultCase(theEObject);
                }

                return (T1)result54;
            // Selection: caseAbstractSelection, caseModelEntity, casePrimitiveModelEntity.
            case 184:
                Selection selection = (Selection)theEObject;
                result53 = this.caseSelection(selection);
                if (result53 == null) {
                    result53 = this.caseAbstractSelection(selection);
                }

                if (result53 == null) {
                    result53 = this.caseModelEntity(selection);
                }

                if (result53 == null) {
                    result53 = this.casePrimitiveModelEntity(selection);
                }

                if (result53 == null) {
                    result53 = this.defaultCase(theEObject);
                }

                return (T1)result53;
            // SelectionContainer alone: its own case, then defaultCase.
            case 185:
                SelectionContainer selectionContainer = (SelectionContainer)theEObject;
                result52 = this.caseSelectionContainer(selectionContainer);
                if (result52 == null) {
                    result52 = this.defaultCase(theEObject);
                }

                return (T1)result52;
            // SelectionEntity tries caseModelEntity before caseSelectionContainer.
            case 186:
                SelectionEntity selectionEntity = (SelectionEntity)theEObject;
                result51 = this.caseSelectionEntity(selectionEntity);
                if (result51 == null) {
                    result51 = this.caseModelEntity(selectionEntity);
                }

                if (result51 == null) {
                    result51 = this.caseSelectionContainer(selectionEntity);
                }

                if (result51 == null) {
                    result51 = this.casePrimitiveModelEntity(selectionEntity);
                }

                if (result51 == null) {
                    result51 = this.defaultCase(theEObject);
                }

                return (T1)result51;
            // SelectionFeature uses the same order as SavePointSelection (180) without
            // caseSavePointSelection, with caseSelectionContainer again last.
            case 187:
                SelectionFeature selectionFeature = (SelectionFeature)theEObject;
                result50 = this.caseSelectionFeature(selectionFeature);
                if (result50 == null) {
                    result50 = this.caseSelection(selectionFeature);
                }

                if (result50 == null) {
                    result50 = this.casePropFeatureWithImpl(selectionFeature);
                }

                if (result50 == null) {
                    result50 = this.caseAbstractSelection(selectionFeature);
                }

                if (result50 == null) {
                    result50 = this.casePropFeature(selectionFeature);
                }

                if (result50 == null) {
                    result50 = this.caseSelectionEntity(selectionFeature);
                }

                if (result50 == null) {
                    result50 = this.caseModelEntity(selectionFeature);
                }

                if (result50 == null) {
                    result50 = this.casePrimitiveModelEntity(selectionFeature);
                }

                if (result50 == null) {
                    result50 = this.caseSelectionContainer(selectionFeature);
                }

                if (result50 == null) {
                    result50 = this.defaultCase(theEObject);
                }

                return (T1)result50;
            case 188:
                Entry<String, SelectionFeature> selectionFeatureEntry = (Entry)theEObject;
                result49 = this.caseSelectionFeatureEntry(selectionFeatureEntry);
                if (result49 == null) {
                    result49 = this.defaultCase(theEObject);
                }

                return (T1)result49;
            // SelectionGroup alone: its own case, then defaultCase.
            case 189:
                SelectionGroup selectionGroup = (SelectionGroup)theEObject;
                result48 = this.caseSelectionGroup(selectionGroup);
                if (result48 == null) {
                    result48 = this.defaultCase(theEObject);
                }

                return (T1)result48;
            // SelectionList: caseModelEntityList, caseSelectionContainer, caseIListMove,
            // caseModelEntity, casePrimitiveModelEntity.
            case 190:
                SelectionList selectionList = (SelectionList)theEObject;
                result47 = this.caseSelectionList(selectionList);
                if (result47 == null) {
                    result47 = this.caseModelEntityList(selectionList);
                }

                if (result47 == null) {
                    result47 = this.caseSelectionContainer(selectionList);
                }

                if (result47 == null) {
                    result47 = this.caseIListMove(selectionList);
                }

                if (result47 == null) {
                    result47 = this.caseModelEntity(selectionList);
                }

                if (result47 == null) {
                    result47 = this.casePrimitiveModelEntity(selectionList);
                }

                if (result47 == null) {
                    result47 = this.defaultCase(theEObject);
                }

                return (T1)result47;
            case 191:
                SelectionPropFeature selectionPropFeature = (SelectionPropFeature)theEObject;
                result46 = this.caseSelectionPropFeature(selectionPropFeature);
                if (result46 == null) {
                    result46 = this.casePropFeature(selectionPropFeature);
                }

                if (result46 == null) {
                    result46 = this.caseSelectionEntity(selectionPropFeature);
                }

                if (result46 == null) {
                    result46 = this.caseModelEntity(selectionPropFeature);
                }

                if (result46 == null) {
                    result46 = this.caseSelectionContainer(selectionPropFeature);
                }

                if (result46 == null) {
                    result46 = this.casePrimitiveModelEntity(selectionPropFeature);
                }

                if (result46 == null) {
                    result46 = this.defaultCase(theEObject);
                }

                return (T1)result46;
            // SelectionPropFeatureList has no caseIListMove step.
            case 192:
                SelectionPropFeatureList selectionPropFeatureList = (SelectionPropFeatureList)theEObject;
                result45 = this.caseSelectionPropFeatureList(selectionPropFeatureList);
                if (result45 == null) {
                    result45 = this.casePropFeatureList(selectionPropFeatureList);
                }

                if (result45 == null) {
                    result45 = this.caseModelEntityList(selectionPropFeatureList);
                }

                if (result45 == null) {
                    result45 = this.caseModelEntity(selectionPropFeatureList);
                }

                if (result45 == null) {
                    result45 = this.casePrimitiveModelEntity(selectionPropFeatureList);
                }

                if (result45 == null) {
                    result45 = this.defaultCase(theEObject);
                }

                return (T1)result45;
            // Shape: caseSelectionEntity, caseStudyContainer, caseModelEntity,
            // caseSelectionContainer, with no PropFeature step. Weak (229) uses the same order.
            case 193:
                Shape shape = (Shape)theEObject;
                result44 = this.caseShape(shape);
                if (result44 == null) {
                    result44 = this.caseSelectionEntity(shape);
                }

                if (result44 == null) {
                    result44 = this.caseStudyContainer(shape);
                }

                if (result44 == null) {
                    result44 = this.caseModelEntity(shape);
                }

                if (result44 == null) {
                    result44 = this.caseSelectionContainer(shape);
                }

                if (result44 == null) {
                    result44 = this.casePrimitiveModelEntity(shape);
                }

                if (result44 == null) {
                    result44 = this.defaultCase(theEObject);
                }

                return (T1)result44;
            case 194:
                Entry<String, Shape> shapeEntry = (Entry)theEObject;
                result43 = this.caseShapeEntry(shapeEntry);
                if (result43 == null) {
                    result43 = this.defaultCase(theEObject);
                }

                return (T1)result43;
            // ShapeFeature tries caseModelEntity before caseStudyContainer, like IntRuleFeature
            // (102).
            case 195:
                ShapeFeature shapeFeature = (ShapeFeature)theEObject;
                result42 = this.caseShapeFeature(shapeFeature);
                if (result42 == null) {
                    result42 = this.caseModelEntity(shapeFeature);
                }

                if (result42 == null) {
                    result42 = this.caseStudyContainer(shapeFeature);
                }

                if (result42 == null) {
                    result42 = this.casePrimitiveModelEntity(shapeFeature);
                }

                if (result42 == null) {
                    result42 = this.defaultCase(theEObject);
                }

                return (T1)result42;
            case 196:
                Entry<String, ShapeFeature> shapeFeatureEntry = (Entry)theEObject;
                result41 = this.caseShapeFeatureEntry(shapeFeatureEntry);
                if (result41 == null) {
                    result41 = this.defaultCase(theEObject);
                }

                return (T1)result41;
            case 197:
                ShapeFeatureList shapeFeatureList = (ShapeFeatureList)theEObject;
                result40 = this.caseShapeFeatureList(shapeFeatureList);
                if (result40 == null) {
                    result40 = this.caseModelEntityList(shapeFeatureList);
                }

                if (result40 == null) {
                    result40 = this.caseModelEntity(shapeFeatureList);
                }

                if (result40 == null) {
                    result40 = this.casePrimitiveModelEntity(shapeFeatureList);
                }

                if (result40 == null) {
                    result40 = this.defaultCase(theEObject);
                }

                return (T1)result40;
            case 198:
                ShapeList shapeList = (ShapeList)theEObject;
                result39 = this.caseShapeList(shapeList);
                if (result39 == null) {
                    result39 = this.caseModelEntityList(shapeList);
                }

                if (result39 == null) {
                    result39 = this.caseModelEntity(shapeList);
                }

                if (result39 == null) {
                    result39 = this.casePrimitiveModelEntity(shapeList);
                }

                if (result39 == null) {
                    result39 = this.defaultCase(theEObject);
                }

                return (T1)result39;
            // SolverFeature uses the base PropFeature order after its own case.
            case 199:
                SolverFeature solverFeature = (SolverFeature)theEObject;
                result38 = this.caseSolverFeature(solverFeature);
                if (result38 == null) {
                    result38 = this.casePropFeature(solverFeature);
                }

                if (result38 == null) {
                    result38 = this.caseSelectionEntity(solverFeature);
                }

                if (result38 == null) {
                    result38 = this.caseModelEntity(solverFeature);
                }

                if (result38 == null) {
                    result38 = this.caseSelectionContainer(solverFeature);
                }

                if (result38 == null) {
                    result38 = this.casePrimitiveModelEntity(solverFeature);
                }

                if (result38 == null) {
                    result38 = this.defaultCase(theEObject);
                }

                return (T1)result38;
            case 200:
                SolverFeatureList solverFeatureList = (SolverFeatureList)theEObject;
                result37 = this.caseSolverFeatureList(solverFeatureList);
                if (result37 == null) {
                    result37 = this.casePropFeatureList(solverFeatureList);
                }

                if (result37 == null) {
                    result37 = this.caseIListMove(solverFeatureList);
                }

                if (result37 == null) {
                    result37 = this.caseModelEntityList(solverFeatureList);
                }

                if (result37 == null) {
                    result37 = this.caseModelEntity(solverFeatureList);
                }

                if (result37 == null) {
                    result37 = this.casePrimitiveModelEntity(solverFeatureList);
                }

                if (result37 == null) {
                    result37 = this.defaultCase(theEObject);
                }

                return (T1)result37;
            // SolverProblemFeature: caseSolverFeature, then the base PropFeature order.
            case 201:
                SolverProblemFeature solverProblemFeature = (SolverProblemFeature)theEObject;
                result36 = this.caseSolverProblemFeature(solverProblemFeature);
                if (result36 == null) {
                    result36 = this.caseSolverFeature(solverProblemFeature);
                }

                if (result36 == null) {
                    result36 = this.casePropFeature(solverProblemFeature);
                }

                if (result36 == null) {
                    result36 = this.caseSelectionEntity(solverProblemFeature);
                }

                if (result36 == null) {
                    result36 = this.caseModelEntity(solverProblemFeature);
                }

                if (result36 == null) {
                    result36 = this.caseSelectionContainer(solverProblemFeature);
                }

                if (result36 == null) {
                    result36 = this.casePrimitiveModelEntity(solverProblemFeature);
                }

                if (result36 == null) {
                    result36 = this.defaultCase(theEObject);
                }

                return (T1)result36;
            // SolverProblemFeatureList: caseSolverFeatureList, then the SolverFeatureList order of
            // case 200, including caseIListMove.
            case 202:
                SolverProblemFeatureList solverProblemFeatureList = (SolverProblemFeatureList)theEObject;
                result35 = this.caseSolverProblemFeatureList(solverProblemFeatureList);
                if (result35 == null) {
                    result35 = this.caseSolverFeatureList(solverProblemFeatureList);
                }

                if (result35 == null) {
                    result35 = this.casePropFeatureList(solverProblemFeatureList);
                }

                if (result35 == null) {
                    result35 = this.caseIListMove(solverProblemFeatureList);
                }

                if (result35 == null) {
                    result35 = this.caseModelEntityList(solverProblemFeatureList);
                }

                if (result35 == null) {
                    result35 = this.caseModelEntity(solverProblemFeatureList);
                }

                if (result35 == null) {
                    result35 = this.casePrimitiveModelEntity(solverProblemFeatureList);
                }

                if (result35 == null) {
                    result35 = this.defaultCase(theEObject);
                }

                return (T1)result35;
            case 203:
                SolverSequence solverSequence = (SolverSequence)theEObject;
                result34 = this.caseSolverSequence(solverSequence);
                if (result34 == null) {
                    result34 = this.caseModelEntity(solverSequence);
                }

                if (result34 == null) {
                    result34 = this.casePrimitiveModelEntity(solverSequence);
                }

                if (result34 == null) {
                    result34 = this.defaultCase(theEObject);
                }

                return (T1)result34;
            case 204:
                Entry<String, SolverSequence> solverSequenceEntry = (Entry)theEObject;
                result33 = this.caseSolverSequenceEntry(solverSequenceEntry);
                if (result33 == null) {
                    result33 = this.defaultCase(theEObject);
                }

                return (T1)result33;
            case 205:
                SolverSequenceList solverSequenceList = (SolverSequenceList)theEObject;
                result32 = this.caseSolverSequenceList(solverSequenceList);
                if (result32 == null) {
                    result32 = this.caseModelEntityList(solverSequenceList);
                }

                if (result32 == null) {
                    result32 = this.caseModelEntity(solverSequenceList);
                }

                if (result32 == null) {
                    result32 = this.casePrimitiveModelEntity(solverSequenceList);
                }

                if (result32 == null) {
                    result32 = this.defaultCase(theEObject);
                }

                return (T1)result32;
            case 206:
                SolutionInfo solutionInfo = (SolutionInfo)theEObject;
                result31 = this.caseSolutionInfo(solutionInfo);
                if (result31 == null) {
                    result31 = this.caseModelEntity(solutionInfo);
                }

                if (result31 == null) {
                    result31 = this.casePrimitiveModelEntity(solutionInfo);
                }

                if (result31 == null) {
                    result31 = this.defaultCase(theEObject);
                }

                return (T1)result31;
            case 207:
                SolutionNative solutionNative = (SolutionNative)theEObject;
                result30 = this.caseSolutionNative(solutionNative);
                if (result30 == null) {
                    result30 = this.caseModelEntity(solutionNative);
                }

                if (result30 == null) {
                    result30 = this.casePrimitiveModelEntity(solutionNative);
                }

                if (result30 == null) {
                    result30 = this.defaultCase(theEObject);
                }

                return (T1)result30;
            // String-to-String entry; the raw cast leaves both the key type and the value type
            // unchecked.
            case 208:
                Entry<String, String> stringEntry = (Entry)theEObject;
                result29 = this.caseStringEntry(stringEntry);
                if (result29 == null) {
                    result29 = this.defaultCase(theEObject);
                }

                return (T1)result29;
            // Study tries caseModelEntity before caseStudyContainer.
            case 209:
                Study study = (Study)theEObject;
                result28 = this.caseStudy(study);
                if (result28 == null) {
                    result28 = this.caseModelEntity(study);
                }

                if (result28 == null) {
                    result28 = this.caseStudyContainer(study);
                }

                if (result28 == null) {
                    result28 = this.casePrimitiveModelEntity(study);
                }

                if (result28 == null) {
                    result28 = this.defaultCase(theEObject);
                }

                return (T1)result28;
            case 210:
                Entry<String, Study> studyEntry = (Entry)theEObject;
                result27 = this.caseStudyEntry(studyEntry);
                if (result27 == null) {
                    result27 = this.defaultCase(theEObject);
                }

                return (T1)result27;
            // StudyContainer alone: its own case, then defaultCase.
            case 211:
                StudyContainer studyContainer = (StudyContainer)theEObject;
                result26 = this.caseStudyContainer(studyContainer);
                if (result26 == null) {
                    result26 = this.defaultCase(theEObject);
                }

                return (T1)result26;
            case 212:
                StudyList studyList = (StudyList)theEObject;
                result25 = this.caseStudyList(studyList);
                if (result25 == null) {
                    result25 = this.caseGenericModelEntityList(studyList);
                }

                if (result25 == null) {
                    result25 = this.caseModelEntityList(studyList);
                }

                if (result25 == null) {
                    result25 = this.caseModelEntity(studyList);
                }

                if (result25 == null) {
                    result25 = this.casePrimitiveModelEntity(studyList);
                }

                if (result25 == null) {
                    result25 = this.defaultCase(theEObject);
                }

                return (T1)result25;
            // StudyFeature: casePropFeature, caseStudyContainer, caseMultiphysicsContributor, then
            // the selection steps, as for Material (108).
            case 213:
                StudyFeature studyFeature = (StudyFeature)theEObject;
                result24 = this.caseStudyFeature(studyFeature);
                if (result24 == null) {
                    result24 = this.casePropFeature(studyFeature);
                }

                if (result24 == null) {
                    result24 = this.caseStudyContainer(studyFeature);
                }

                if (result24 == null) {
                    result24 = this.caseMultiphysicsContributor(studyFeature);
                }

                if (result24 == null) {
                    result24 = this.caseSelectionEntity(studyFeature);
                }

                if (result24 == null) {
                    result24 = this.caseModelEntity(studyFeature);
                }

                if (result24 == null) {
                    result24 = this.caseSelectionContainer(studyFeature);
                }

                if (result24 == null) {
                    result24 = this.casePrimitiveModelEntity(studyFeature);
                }

                if (result24 == null) {
                    result24 = this.defaultCase(theEObject);
                }

                return (T1)result24;
            case 214:
                StudyFeatureList studyFeatureList = (StudyFeatureList)theEObject;
                result23 = this.caseStudyFeatureList(studyFeatureList);
                if (result23 == null) {
                    result23 = this.casePropFeatureList(studyFeatureList);
                }

                if (result23 == null) {
                    result23 = this.caseIListMove(studyFeatureList);
                }

                if (result23 == null) {
                    result23 = this.caseModelEntityList(studyFeatureList);
                }

                if (result23 == null) {
                    result23 = this.caseModelEntity(studyFeatureList);
                }

                if (result23 == null) {
                    result23 = this.casePrimitiveModelEntity(studyFeatureList);
                }

                if (result23 == null) {
                    result23 = this.defaultCase(theEObject);
                }

                return (T1)result23;
            case 215:
                TableFeature tableFeature = (TableFeature)theEObject;
                result22 = this.caseTableFeature(tableFeature);
                if (result22 == null) {
                    result22 = this.caseResultBaseFeature(tableFeature);
                }

                if (result22 == null) {
                    result22 = this.casePropFeature(tableFeature);
                }

                if (result22 == null) {
                    result22 = this.caseSelectionEntity(tableFeature);
                }

                if (result22 == null) {
                    result22 = this.caseModelEntity(tableFeature);
                }

                if (result22 == null) {
                    result22 = this.caseSelectionContainer(tableFeature);
                }

                if (result22 == null) {
                    result22 = this.casePrimitiveModelEntity(tableFeature);
                }

                if (result22 == null) {
                    result22 = this.defaultCase(theEObject);
                }

                return (T1)result22;
            case 216:
                TableFeatureList tableFeatureList = (TableFeatureList)theEObject;
                result21 = this.caseTableFeatureList(tableFeatureList);
                if (result21 == null) {
                    result21 = this.casePropFeatureList(tableFeatureList);
                }

                if (result21 == null) {
                    result21 = this.caseIListMove(tableFeatureList);
                }

                if (result21 == null) {
                    result21 = this.caseModelEntityList(tableFeatureList);
                }

                if (result21 == null) {
                    result21 = this.caseModelEntity(tableFeatureList);
                }

                if (result21 == null) {
                    result21 = this.casePrimitiveModelEntity(tableFeatureList);
                }

                if (result21 == null) {
                    result21 = this.defaultCase(theEObject);
                }

                return (T1)result21;
            case 217:
                UnitSystemList unitSystemList = (UnitSystemList)theEObject;
                result20 = this.caseUnitSystemList(unitSystemList);
                if (result20 == null) {
                    result20 = this.caseModelEntityList(unitSystemList);
                }

                if (result20 == null) {
                    result20 = this.caseModelEntity(unitSystemList);
                }

                if (result20 == null) {
                    result20 = this.casePrimitiveModelEntity(unitSystemList);
                }

                if (result20 == null) {
                    result20 = this.defaultCase(theEObject);
                }

                return (T1)result20;
            case 218:
                UnitSystem unitSystem = (UnitSystem)theEObject;
                result19 = this.caseUnitSystem(unitSystem);
                if (result19 == null) {
                    result19 = this.caseModelEntity(unitSystem);
                }

                if (result19 == null) {
                    result19 = this.casePrimitiveModelEntity(unitSystem);
                }

                if (result19 == null) {
                    result19 = this.defaultCase(theEObject);
                }

                return (T1)result19;
            case 219:
                Entry<String, UnitSystem> unitSystemEntry = (Entry)theEObject;
                result18 = this.caseUnitSystemEntry(unitSystemEntry);
                if (result18 == null) {
                    result18 = this.defaultCase(theEObject);
                }

                return (T1)result18;
            case 220:
                UnitList unitList = (UnitList)theEObject;
                result17 = this.caseUnitList(unitList);
                if (result17 == null) {
                    result17 = this.caseModelEntityList(unitList);
                }

                if (result17 == null) {
                    result17 = this.caseModelEntity(unitList);
                }

                if (result17 == null) {
                    result17 = this.casePrimitiveModelEntity(unitList);
                }

                if (result17 == null) {
                    result17 = this.defaultCase(theEObject);
                }

                return (T1)result17;
            case 221:
                Unit unit = (Unit)theEObject;
                result16 = this.caseUnit(unit);
                if (result16 == null) {
                    result16 = this.caseModelEntity(unit);
                }

                if (result16 == null) {
                    result16 = this.casePrimitiveModelEntity(unit);
                }

                if (result16 == null) {
                    result16 = this.defaultCase(theEObject);
                }

                return (T1)result16;
            case 222:
                Entry<String, Unit> unitEntry = (Entry)theEObject;
                result15 = this.caseUnitEntry(unitEntry);
                if (result15 == null) {
                    result15 = this.defaultCase(theEObject);
                }

                return (T1)result15;
            // View: caseViewFeature before caseViewBase, then casePropFeature and the selection
            // steps.
            case 223:
                View view = (View)theEObject;
                result14 = this.caseView(view);
                if (result14 == null) {
                    result14 = this.caseViewFeature(view);
                }

                if (result14 == null) {
                    result14 = this.caseViewBase(view);
                }

                if (result14 == null) {
                    result14 = this.casePropFeature(view);
                }

                if (result14 == null) {
                    result14 = this.caseSelectionEntity(view);
                }

                if (result14 == null) {
                    result14 = this.caseModelEntity(view);
                }

                if (result14 == null) {
                    result14 = this.caseSelectionContainer(view);
                }

                if (result14 == null) {
                    result14 = this.casePrimitiveModelEntity(view);
                }

                if (result14 == null) {
                    result14 = this.defaultCase(theEObject);
                }

                return (T1)result14;
            case 224:
                Entry<String, View> viewEntry = (Entry)theEObject;
                result13 = this.caseViewEntry(viewEntry);
                if (result13 == null) {
                    result13 = this.defaultCase(theEObject);
                }

                return (T1)result13;
            // ViewBase uses the base PropFeature order after its own case.
            case 225:
                ViewBase viewBase = (ViewBase)theEObject;
                result12 = this.caseViewBase(viewBase);
                if (result12 == null) {
                    result12 = this.casePropFeature(viewBase);
                }

                if (result12 == null) {
                    result12 = this.caseSelectionEntity(viewBase);
                }

                if (result12 == null) {
                    result12 = this.caseModelEntity(viewBase);
                }

                if (result12 == null) {
                    result12 = this.caseSelectionContainer(viewBase);
                }

                if (result12 == null) {
                    result12 = this.casePrimitiveModelEntity(viewBase);
                }

                if (result12 == null) {
                    result12 = this.defaultCase(theEObject);
                }

                return (T1)result12;
            case 226:
                ViewFeature viewFeature = (ViewFeature)theEObject;
                result11 = this.caseViewFeature(viewFeature);
                if (result11 == null) {
                    result11 = this.casePropFeature(viewFeature);
                }

                if (result11 == null) {
                    result11 = this.caseSelectionEntity(viewFeature);
                }

                if (result11 == null) {
                    result11 = this.caseModelEntity(viewFeature);
                }

                if (result11 == null) {
                    result11 = this.caseSelectionContainer(viewFeature);
                }

                if (result11 == null) {
                    result11 = this.casePrimitiveModelEntity(viewFeature);
                }

                if (result11 == null) {
                    result11 = this.defaultCase(theEObject);
                }

                return (T1)result11;
            // ViewFeatureList has no caseIListMove step.
            case 227:
                ViewFeatureList viewFeatureList = (ViewFeatureList)theEObject;
                result10 = this.caseViewFeatureList(viewFeatureList);
                if (result10 == null) {
                    result10 = this.casePropFeatureList(viewFeatureList);
                }

                if (result10 == null) {
                    result10 = this.caseModelEntityList(viewFeatureList);
                }

                if (result10 == null) {
                    result10 = this.caseModelEntity(viewFeatureList);
                }

                if (result10 == null) {
                    result10 = this.casePrimitiveModelEntity(viewFeatureList);
                }

                if (result10 == null) {
                    result10 = this.defaultCase(theEObject);
                }

                return (T1)result10;
            case 228:
                ViewList viewList = (ViewList)theEObject;
                result9 = this.caseViewList(viewList);
                if (result9 == null) {
                    result9 = this.caseModelEntityList(viewList);
                }

                if (result9 == null) {
                    result9 = this.caseModelEntity(viewList);
                }

                if (result9 == null) {
                    result9 = this.casePrimitiveModelEntity(viewList);
                }

                if (result9 == null) {
                    result9 = this.defaultCase(theEObject);
                }

                return (T1)result9;
            // Weak uses the same order as Shape (193): selection, study-container, model-entity,
            // selection-container, then primitive steps.
            case 229:
                Weak weak = (Weak)theEObject;
                result8 = this.caseWeak(weak);
                if (result8 == null) {
                    result8 = this.caseSelectionEntity(weak);
                }

                if (result8 == null) {
                    result8 = this.caseStudyContainer(weak);
                }

                if (result8 == null) {
                    result8 = this.caseModelEntity(weak);
                }

                if (result8 == null) {
                    result8 = this.caseSelectionContainer(weak);
                }

                if (result8 == null) {
                    result8 = this.casePrimitiveModelEntity(weak);
                }

                if (result8 == null) {
                    result8 = this.defaultCase(theEObject);
                }

                return (T1)result8;
            case 230:
                Entry<String, Weak> weakEntry = (Entry)theEObject;
                result7 = this.caseWeakEntry(weakEntry);
                if (result7 == null) {
                    result7 = this.defaultCase(theEObject);
                }

                return (T1)result7;
            case 231:
                WeakList weakList = (WeakList)theEObject;
                result6 = this.caseWeakList(weakList);
                if (result6 == null) {
                    result6 = this.caseGenericModelEntityList(weakList);
                }

                if (result6 == null) {
                    result6 = this.caseModelEntityList(weakList);
                }

                if (result6 == null) {
                    result6 = this.caseModelEntity(weakList);
                }

                if (result6 == null) {
                    result6 = this.casePrimitiveModelEntity(weakList);
                }

                if (result6 == null) {
                    result6 = this.defaultCase(theEObject);
                }

                return (T1)result6;
            // WorkPlaneFeature runs the GeomFeature chain after its own case: caseGeomFeature,
            // caseGeomMeshFeature, casePropFeature, then the selection steps.
            case 232:
                WorkPlaneFeature workPlaneFeature = (WorkPlaneFeature)theEObject;
                result5 = this.caseWorkPlaneFeature(workPlaneFeature);
                if (result5 == null) {
                    result5 = this.caseGeomFeature(workPlaneFeature);
                }

                if (result5 == null) {
                    result5 = this.caseGeomMeshFeature(workPlaneFeature);
                }

                if (result5 == null) {
                    result5 = this.casePropFeature(workPlaneFeature);
                }

                if (result5 == null) {
                    result5 = this.caseSelectionEntity(workPlaneFeature);
                }

                if (result5 == null) {
                    result5 = this.caseModelEntity(workPlaneFeature);
                }

                if (result5 == null) {
                    result5 = this.caseSelectionContainer(workPlaneFeature);
                }

                if (result5 == null) {
                    result5 = this.casePrimitiveModelEntity(workPlaneFeature);
                }

                if (result5 == null) {
                    result5 = this.defaultCase(theEObject);
                }

                return (T1)result5;
            case 233:
                XMeshNative xMeshNative = (XMeshNative)theEObject;
                result4 = this.caseXMeshNative(xMeshNative);
                if (result4 == null) {
                    result4 = this.caseModelEntity(xMeshNative);
                }

                if (result4 == null) {
                    result4 = this.casePrimitiveModelEntity(xMeshNative);
                }

                if (result4 == null) {
                    result4 = this.defaultCase(theEObject);
                }

                return (T1)result4;
            // XmeshInfo and the three cases after it have no supertype steps. Each calls only its
            // own handler, so caseXmeshInfo does not receive Dofs, Nodes or Elements objects.
            case 234:
                XmeshInfo xmeshInfo = (XmeshInfo)theEObject;
                result3 = this.caseXmeshInfo(xmeshInfo);
                if (result3 == null) {
                    result3 = this.defaultCase(theEObject);
                }

                return (T1)result3;
            case 235:
                XmeshInfoDofs xmeshInfoDofs = (XmeshInfoDofs)theEObject;
                result2 = this.caseXmeshInfoDofs(xmeshInfoDofs);
                if (result2 == null) {
                    result2 = this.defaultCase(theEObject);
                }

                return (T1)result2;
            case 236:
                XmeshInfoNodes xmeshInfoNodes = (XmeshInfoNodes)theEObject;
                result1 = this.caseXmeshInfoNodes(xmeshInfoNodes);
                if (result1 == null) {
                    result1 = this.defaultCase(theEObject);
                }

                return (T1)result1;
            case 237:
                XmeshInfoElements xmeshInfoElements = (XmeshInfoElements)theEObject;
                result = this.caseXmeshInfoElements(xmeshInfoElements);
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }

                return (T1)result;
            // Any ID not listed above reaches defaultCase directly, with no cast.
            default:
                return this.defaultCase(theEObject);
        }
    }

    /**
     * Reached only from ID 125, first in its chain. A non-null return keeps caseModelEntity and
     * casePrimitiveModelEntity from running for Model objects.
     */
    public T1 caseModel(Model object) {
        return null;
    }

    /**
     * Reached only from ID 152. A null return passes the list on to caseModelEntityList, then
     * caseIListMove.
     */
    public T1 casePhysicsList(PhysicsList object) {
        return null;
    }

    /**
     * Reached only from ID 7. On null, caseModelEntity gets the Coeff next.
     */
    public T1 caseCoeff(Coeff object) {
        return null;
    }

    /**
     * Handler for the Coeff map entry (ID 8). On null, defaultCase gets the entry, because entry
     * chains have no other steps.
     */
    public T1 caseCoeffEntry(Entry<String, Coeff> object) {
        return null;
    }

    /**
     * Reached only from ID 46. On null, caseModelEntity and then casePrimitiveModelEntity follow.
     */
    public T1 caseField(Field object) {
        return null;
    }

    public T1 caseFieldEntry(Entry<String, Field> object) {
        return null;
    }

    public T1 caseShape(Shape object) {
        return null;
    }

    public T1 caseShapeEntry(Entry<String, Shape> object) {
        return null;
    }

    /**
     * Reached only from ID 82. On null, caseGeomContainer is tried before caseGeomSequenceWrapper.
     */
    public T1 caseGeomSequence(GeomSequence object) {
        return null;
    }

    public T1 caseGeomSequenceEntry(Entry<String, GeomSequence> object) {
        return null;
    }

    /**
     * Reached from IDs 82, 84 and 175. It runs after caseGeomContainer for a GeomSequence, and
     * after caseModelEntity for a SavePointGeom.
     */
    public T1 caseGeomSequenceWrapper(GeomSequenceWrapper object) {
        return null;
    }

    /**
     * Reached only from ID 91. On null, caseModelEntity follows.
     */
    public T1 caseHistory(History object) {
        return null;
    }

    /**
     * Reached from many list chains. Its position relative to caseModelEntityList varies by type:
     * before it in feature lists such as ID 21, after it in PairList (147), PhysicsList (152),
     * MaterialList (110) and SelectionList (190).
     */
    public T1 caseIListMove(IListMove object) {
        return null;
    }

    public T1 caseInformation(Information object) {
        return null;
    }

    public T1 caseInformationEntry(Entry<String, Information> object) {
        return null;
    }

    /**
     * Reached only from ID 95. On null, caseGenericModelEntityList is tried next.
     */
    public T1 caseInformationList(InformationList object) {
        return null;
    }

    public T1 caseFrame(Frame object) {
        return null;
    }

    public T1 caseFrameEntry(Entry<String, Frame> object) {
        return null;
    }

    /**
     * Reached only from ID 100. On null, caseModelEntity follows.
     */
    public T1 caseIntRule(IntRule object) {
        return null;
    }

    public T1 caseIntRuleEntry(Entry<String, IntRule> object) {
        return null;
    }

    /**
     * Reached only from ID 229. On null, caseSelectionEntity is tried before caseStudyContainer.
     */
    public T1 caseWeak(Weak object) {
        return null;
    }

    public T1 caseWeakEntry(Entry<String, Weak> object) {
        return null;
    }

    /**
     * Reached only from ID 231. On null, caseGenericModelEntityList follows.
     */
    public T1 caseWeakList(WeakList object) {
        return null;
    }

    /**
     * Reached only from ID 233. On null, caseModelEntity follows.
     */
    public T1 caseXMeshNative(XMeshNative object) {
        return null;
    }

    /**
     * Reached only from ID 234. On null, defaultCase follows directly.
     */
    public T1 caseXmeshInfo(XmeshInfo object) {
        return null;
    }

    /**
     * Reached only from ID 235, with defaultCase as its sole fallback.
     */
    public T1 caseXmeshInfoDofs(XmeshInfoDofs object) {
        return null;
    }

    /**
     * Reached only from ID 236, with defaultCase as its sole fallback.
     */
    public T1 caseXmeshInfoNodes(XmeshInfoNodes object) {
        return null;
    }

    /**
     * Reached only from ID 237, the highest classifier ID in the switch, with defaultCase as its
     * sole fallback.
     */
    public T1 caseXmeshInfoElements(XmeshInfoElements object) {
        return null;
    }

    /**
     * Reached only from ID 206. On null, caseModelEntity follows.
     */
    public T1 caseSolutionInfo(SolutionInfo object) {
        return null;
    }

    /**
     * Reached only from ID 12. On null, defaultCase follows directly, with no model-entity step.
     */
    public T1 caseColorTable(ColorTable object) {
        return null;
    }

    /**
     * Reached only from ID 13, with defaultCase as its sole fallback.
     */
    public T1 caseColorTableList(ColorTableList object) {
        return null;
    }

    /**
     * Reached only from ID 54. On null, caseSelectionEntity follows, since this chain has no
     * casePropFeature step.
     */
    public T1 caseFrameFeature(FrameFeature object) {
        return null;
    }

    public T1 caseFrameFeatureEntry(Entry<String, FrameFeature> object) {
        return null;
    }

    /**
     * Reached from IDs 85, 107, 121, 179, 180, 184 and 187. For the last two it comes after
     * caseSelectionFeature and before casePropFeatureWithImpl.
     */
    public T1 caseSelection(Selection object) {
        return null;
    }

    /**
     * Reached late in many chains, and alone for ID 185. It comes after caseModelEntity in the
     * base PropFeature order, but after casePrimitiveModelEntity for IDs 180 and 187.
     */
    public T1 caseSelectionContainer(SelectionContainer object) {
        return null;
    }

    /**
     * Reached only from ID 195. On null, caseModelEntity is tried before caseStudyContainer.
     */
    public T1 caseShapeFeature(ShapeFeature object) {
        return null;
    }

    public T1 caseShapeFeatureEntry(Entry<String, ShapeFeature> object) {
        return null;
    }

    /**
     * Reached only from ID 9. On null, caseParameterEntity follows.
     */
    public T1 caseCoeffFeature(CoeffFeature object) {
        return null;
    }

    /**
     * Reached only from ID 10. On null, caseGenericModelEntityList follows.
     */
    public T1 caseCoeffFeatureList(CoeffFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 14. On null, caseModelEntity follows.
     */
    public T1 caseConstr(Constr object) {
        return null;
    }

    public T1 caseConstrEntry(Entry<String, Constr> object) {
        return null;
    }

    /**
     * Reached only from ID 16. On null, caseParameterEntity follows.
     */
    public T1 caseConstrFeature(ConstrFeature object) {
        return null;
    }

    public T1 caseConstrFeatureEntry(Entry<String, ConstrFeature> object) {
        return null;
    }

    /**
     * Handler for the CoeffFeature entry (ID 18). On null, defaultCase gets the entry.
     */
    public T1 caseCoeffFeatureEntry(Entry<String, CoeffFeature> object) {
        return null;
    }

    /**
     * Reached only from ID 19. On null, caseGenericModelEntityList follows.
     */
    public T1 caseConstrFeatureList(ConstrFeatureList object) {
        return null;
    }

    /**
     * Reached from IDs 29 and 39. For an ElementSet it runs second, right after caseElementSet.
     */
    public T1 caseExpr(Expr object) {
        return null;
    }

    public T1 caseExprEntry(Entry<String, Expr> object) {
        return null;
    }

    /**
     * Reached only from ID 41. On null, caseGenericModelEntityList comes before caseIListMove.
     */
    public T1 caseExprList(ExprList object) {
        return null;
    }

    /**
     * Reached only from ID 42. On null, casePrimitiveModelEntity follows, skipping
     * caseModelEntity.
     */
    public T1 caseExpression(Expression object) {
        return null;
    }

    public T1 caseExpressionEntry(Entry<String, Expression> object) {
        return null;
    }

    /**
     * Reached from IDs 29, 39, 44, 45, 96 and 132. It comes after caseStudyContainer in the
     * expression chains and right after caseModelParam for ID 132.
     */
    public T1 caseExpressionBase(ExpressionBase object) {
        return null;
    }

    /**
     * Reached only from ID 102. On null, caseModelEntity follows.
     */
    public T1 caseIntRuleFeature(IntRuleFeature object) {
        return null;
    }

    public T1 caseIntRuleFeatureEntry(Entry<String, IntRuleFeature> object) {
        return null;
    }

    /**
     * Reached only from ID 104. On null, caseGenericModelEntityList follows.
     */
    public T1 caseIntRuleFeatureList(IntRuleFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 96. On null, caseExpressionEntity follows.
     */
    public T1 caseInit(Init object) {
        return null;
    }

    public T1 caseInitEntry(Entry<String, Init> object) {
        return null;
    }

    /**
     * Reached only from ID 98. On null, caseGenericModelEntityList follows.
     */
    public T1 caseInitList(InitList object) {
        return null;
    }

    /**
     * Handler for the String-to-Integer entry (ID 99). On null, defaultCase gets the entry.
     */
    public T1 caseIntEntry(Entry<String, Integer> object) {
        return null;
    }

    /**
     * Reached only from ID 122. On null, caseModelEntity follows.
     */
    public T1 caseMeshSequence(MeshSequence object) {
        return null;
    }

    public T1 caseMeshSequenceEntry(Entry<String, MeshSequence> object) {
        return null;
    }

    /**
     * Reached only from ID 124. On null, caseSelectionEntity follows.
     */
    public T1 caseMeshStatistics(MeshStatistics object) {
        return null;
    }

    /**
     * Reached only from ID 139. On null, caseModelEntity is tried before caseStudyContainer.
     */
    public T1 caseOde(Ode object) {
        return null;
    }

    public T1 caseOdeEntry(Entry<String, Ode> object) {
        return null;
    }

    /**
     * Reached only from ID 141. On null, caseGenericModelEntityList follows.
     */
    public T1 caseOdeList(OdeList object) {
        return null;
    }

    /**
     * Reached only from ID 142. On null, the base PropFeature order follows.
     */
    public T1 caseOptFeature(OptFeature object) {
        return null;
    }

    public T1 caseOptFeatureList(OptFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 144. On null, caseModelEntity follows.
     */
    public T1 caseOptSequence(OptSequence object) {
        return null;
    }

    /**
     * Reached only from ID 145. On null, caseModelEntity and then caseSelectionContainer follow.
     */
    public T1 casePair(Pair object) {
        return null;
    }

    public T1 casePairEntry(Entry<String, Pair> object) {
        return null;
    }

    /**
     * Reached only from ID 147. On null, caseModelEntityList is tried before caseIListMove.
     */
    public T1 casePairList(PairList object) {
        return null;
    }

    /**
     * Reached from IDs 9, 16, 111, 148 and 149. In the parameter chains it sits between
     * caseSelectionEntity and caseModelEntity; for MaterialModel it comes after caseModelEntity.
     */
    public T1 caseParameterContainer(ParameterContainer object) {
        return null;
    }

    public T1 caseFrameList(FrameList object) {
        return null;
    }

    /**
     * Reached from IDs 5 and 58. It answers for CapeOpenFeature objects whenever
     * caseCapeOpenFeature returns null.
     */
    public T1 caseFunctionFeature(FunctionFeature object) {
        return null;
    }

    /**
     * Reached from IDs 6 and 59. It runs before casePropFeatureList in both chains.
     */
    public T1 caseFunctionFeatureList(FunctionFeatureList object) {
        return null;
    }

    /**
     * A generic method whose type parameter is bound by the argument's element type. It is reached
     * from many list chains and from ID 127, usually after the type's own list handler and before
     * caseModelEntity.
     */
    public <T extends ModelEntity> T1 caseModelEntityList(ModelEntityList<T> object) {
        return null;
    }

    /**
     * Reached only from ID 128. On null, casePrimitiveModelEntity follows, skipping
     * caseModelEntity.
     */
    public T1 caseModelEntityTag(ModelEntityTag object) {
        return null;
    }

    /**
     * Reached only from ID 129. On null, caseModelEntity follows.
     */
    public T1 caseModelNode(ModelNode object) {
        return null;
    }

    public T1 caseModelNodeEntry(Entry<String, ModelNode> object) {
        return null;
    }

    /**
     * Reached only from ID 131. On null, caseModelEntityList follows.
     */
    public T1 caseModelNodeList(ModelNodeList object) {
        return null;
    }

    /**
     * Reached only from ID 133. On null, casePropFeatureList and then caseIListMove follow.
     */
    public T1 caseMultigridLevelList(MultigridLevelList object) {
        return null;
    }

    /**
     * Reached only from ID 134. On null, casePropFeature and then caseStudyContainer follow.
     */
    public T1 caseMultigridLevel(MultigridLevel object) {
        return null;
    }

    /**
     * Reached from IDs 5, 22, 29, 39, 58, 108, 111, 135 and 213. Its position varies: right after
     * casePropFeature for Coordsys and FunctionFeature, after caseStudyContainer for Material and
     * StudyFeature, after caseParameterContainer for MaterialModel.
     */
    public T1 caseMultiphysicsContributor(MultiphysicsContributor object) {
        return null;
    }

    /**
     * Reached only from ID 136, with defaultCase as its sole fallback.
     */
    public T1 caseNativeUtil(NativeUtil object) {
        return null;
    }

    /**
     * Reached only from ID 137. On null, caseResultBaseFeature follows.
     */
    public T1 caseNumericalFeature(NumericalFeature object) {
        return null;
    }

    public T1 caseNumericalFeatureList(NumericalFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 63, with defaultCase as its sole fallback.
     */
    public T1 caseGeomEntitySet(GeomEntitySet object) {
        return null;
    }

    /**
     * Reached only from ID 64. On null, caseModelEntity follows.
     */
    public T1 caseGeomExport(GeomExport object) {
        return null;
    }

    /**
     * The general model handler reached in many chains. An override here catches objects whose
     * more specific handlers all return null, but only in chains that list this step;
     * casePrimitiveModelEntity usually follows it.
     */
    public T1 caseModelEntity(ModelEntity object) {
        return null;
    }

    public T1 caseShapeList(ShapeList object) {
        return null;
    }

    public T1 caseSolutionNative(SolutionNative object) {
        return null;
    }

    /**
     * Handler for the String-to-String entry (ID 208). On null, defaultCase gets the entry.
     */
    public T1 caseStringEntry(Entry<String, String> object) {
        return null;
    }

    /**
     * Reached only from ID 203. On null, caseModelEntity follows.
     */
    public T1 caseSolverSequence(SolverSequence object) {
        return null;
    }

    public T1 caseSolverSequenceEntry(Entry<String, SolverSequence> object) {
        return null;
    }

    /**
     * Generic list handler reached from IDs 10, 19, 31, 41, 51, 60, 77, 95, 98, 104, 141, 162,
     * 174, 177, 212 and 231. In each of these it comes before caseModelEntityList.
     */
    public <T extends ModelEntity> T1 caseGenericModelEntityList(GenericModelEntityList<T> object) {
        return null;
    }

    /**
     * Reached from IDs 61, 75 and 82. For a GeomObject and a GeomSequence it is the first fallback
     * after the type's own case.
     */
    public T1 caseGeomContainer(GeomContainer object) {
        return null;
    }

    /**
     * Reached only from ID 62. On null, caseGeomFeature follows.
     */
    public T1 caseGeomDefeature(GeomDefeature object) {
        return null;
    }

    /**
     * Reached from IDs 62, 65, 80 and 232. It always comes before caseGeomMeshFeature in those
     * chains.
     */
    public T1 caseGeomFeature(GeomFeature object) {
        return null;
    }

    /**
     * Reached from IDs 66 and 81. It runs before casePropFeatureList in both.
     */
    public T1 caseGeomFeatureList(GeomFeatureList object) {
        return null;
    }

    /**
     * Reached from IDs 67, 70 and 118. It comes right before caseGeomInfo in each chain.
     */
    public T1 caseGeomInfoBase(GeomInfoBase object) {
        return null;
    }

    /**
     * Reached from IDs 61, 67, 68, 70, 75, 82 and 118. In each chain it is the last geometry step
     * before caseModelEntity.
     */
    public T1 caseGeomInfo(GeomInfo object) {
        return null;
    }

    /**
     * Reached only from ID 69. On null, caseModelEntityList follows.
     */
    public T1 caseGeomList(GeomList object) {
        return null;
    }

    /**
     * Reached only from ID 70. On null, caseGeomInfoBase follows.
     */
    public T1 caseGeomNative(GeomNative object) {
        return null;
    }

    /**
     * Reached only from ID 71. On null, caseModelEntity follows.
     */
    public T1 caseGeomManagerNative(GeomManagerNative object) {
        return null;
    }

    /**
     * Reached only from ID 72. On null, caseModelEntity and then caseSelectionContainer follow.
     */
    public T1 caseGeomMeasure(GeomMeasure object) {
        return null;
    }

    /**
     * Reached only from ID 73, in the same order as GeomMeasure.
     */
    public T1 caseGeomMeasureFinal(GeomMeasureFinal object) {
        return null;
    }

    /**
     * Reached from IDs 62, 65, 74, 80, 115, 119 and 232. This shared step covers both geometry and
     * mesh feature types.
     */
    public T1 caseGeomMeshFeature(GeomMeshFeature object) {
        return null;
    }

    /**
     * Reached only from ID 75. On null, caseGeomContainer follows.
     */
    public T1 caseGeomObject(GeomObject object) {
        return null;
    }

    public T1 caseGeomObjectEntry(Entry<String, GeomObject> object) {
        return null;
    }

    /**
     * Reached only from ID 77. On null, caseGenericModelEntityList follows.
     */
    public T1 caseGeomObjectList(GeomObjectList object) {
        return null;
    }

    /**
     * Reached from IDs 78, 79 and 87. For HideDraw it comes before caseSelectionContainer.
     */
    public T1 caseGeomObjectSelection(GeomObjectSelection object) {
        return null;
    }

    /**
     * Reached only from ID 79. On null, caseGeomObjectSelection follows.
     */
    public T1 caseGeomObjectGroupSelection(GeomObjectGroupSelection object) {
        return null;
    }

    /**
     * Reached only from ID 80. On null, caseGeomFeature follows.
     */
    public T1 caseGeomProblemFeature(GeomProblemFeature object) {
        return null;
    }

    /**
     * Reached only from ID 81. On null, caseGeomFeatureList follows.
     */
    public T1 caseGeomProblemFeatureList(GeomProblemFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 56. On null, caseModelEntityList follows.
     */
    public T1 caseFrameFeatureList(FrameFeatureList object) {
        return null;
    }

    /**
     * Reached in many chains. In the base PropFeature order it comes right after casePropFeature
     * and before caseModelEntity.
     */
    public T1 caseSelectionEntity(SelectionEntity object) {
        return null;
    }

    /**
     * Reached from IDs 180 and 187. For a SavePointSelection it is the first fallback.
     */
    public T1 caseSelectionFeature(SelectionFeature object) {
        return null;
    }

    public T1 caseSelectionFeatureEntry(Entry<String, SelectionFeature> object) {
        return null;
    }

    /**
     * Reached only from ID 189, with defaultCase as its sole fallback.
     */
    public T1 caseSelectionGroup(SelectionGroup object) {
        return null;
    }

    /**
     * Reached from IDs 181 and 190. On null, caseModelEntityList follows.
     */
    public T1 caseSelectionList(SelectionList object) {
        return null;
    }

    /**
     * Reached only from ID 191. On null, the base PropFeature order follows.
     */
    public T1 caseSelectionPropFeature(SelectionPropFeature object) {
        return null;
    }

    /**
     * Reached only from ID 192. On null, casePropFeatureList follows.
     */
    public T1 caseSelectionPropFeatureList(SelectionPropFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 197. On null, caseModelEntityList follows.
     */
    public T1 caseShapeFeatureList(ShapeFeatureList object) {
        return null;
    }

    /**
     * Reached from IDs 199 and 201. For SolverProblemFeature it is the first fallback.
     */
    public T1 caseSolverFeature(SolverFeature object) {
        return null;
    }

    /**
     * Reached from IDs 200 and 202. In both it runs before casePropFeatureList.
     */
    public T1 caseSolverFeatureList(SolverFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 201. On null, caseSolverFeature follows.
     */
    public T1 caseSolverProblemFeature(SolverProblemFeature object) {
        return null;
    }

    /**
     * Reached only from ID 202. On null, caseSolverFeatureList follows.
     */
    public T1 caseSolverProblemFeatureList(SolverProblemFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 205. On null, caseModelEntityList follows.
     */
    public T1 caseSolverSequenceList(SolverSequenceList object) {
        return null;
    }

    /**
     * Reached only from ID 150. On null, casePrimitiveModelEntity follows.
     */
    public T1 caseParamValue(ParamValue object) {
        return null;
    }

    public T1 caseParamValueEntry(Entry<String, ParamValue> object) {
        return null;
    }

    /**
     * Reached from IDs 25, 37, 137, 165, 167, 168 and 215. In each it precedes casePropFeature, or
     * caseViewBase for ResultFeature.
     */
    public T1 caseResultBaseFeature(ResultBaseFeature object) {
        return null;
    }

    /**
     * Reached only from ID 168. On null, caseResultBaseFeature follows.
     */
    public T1 caseResultFeature(ResultFeature object) {
        return null;
    }

    public T1 caseResultFeatureList(ResultFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 171. On null, casePrimitiveModelEntity follows.
     */
    public T1 caseSavePoint(SavePoint object) {
        return null;
    }

    /**
     * Reached only from ID 172. On null, caseModelEntity follows.
     */
    public T1 caseSavePointData(SavePointData object) {
        return null;
    }

    public T1 caseSavePointDataEntry(Entry<String, SavePointData> object) {
        return null;
    }

    /**
     * Reached only from ID 174. On null, caseGenericModelEntityList follows.
     */
    public T1 caseSavePointDataList(SavePointDataList object) {
        return null;
    }

    /**
     * Reached only from ID 175. On null, caseModelEntity follows.
     */
    public T1 caseSavePointGeom(SavePointGeom object) {
        return null;
    }

    public T1 caseSavePointGeomEntry(Entry<String, SavePointGeom> object) {
        return null;
    }

    /**
     * Reached only from ID 177. On null, caseGenericModelEntityList follows.
     */
    public T1 caseSavePointGeomList(SavePointGeomList object) {
        return null;
    }

    /**
     * Reached only from ID 178. On null, caseHideGeomList follows.
     */
    public T1 caseSavePointHideGeomList(SavePointHideGeomList object) {
        return null;
    }

    /**
     * Reached only from ID 179. On null, caseHideGeom follows.
     */
    public T1 caseSavePointHideGeom(SavePointHideGeom object) {
        return null;
    }

    /**
     * Reached only from ID 180. On null, caseSelectionFeature follows.
     */
    public T1 caseSavePointSelection(SavePointSelection object) {
        return null;
    }

    /**
     * Reached only from ID 181. On null, caseSelectionList follows.
     */
    public T1 caseSavePointSelectionList(SavePointSelectionList object) {
        return null;
    }

    /**
     * Reached only from ID 182. On null, caseView follows.
     */
    public T1 caseSavePointView(SavePointView object) {
        return null;
    }

    /**
     * Reached only from ID 183. On null, caseViewList follows.
     */
    public T1 caseSavePointViewList(SavePointViewList object) {
        return null;
    }

    /**
     * Reached only from ID 170. On null, caseModelEntity follows.
     */
    public T1 caseResults(Results object) {
        return null;
    }

    /**
     * The most general model handler. It is usually the last step before defaultCase, except for
     * IDs 180 and 187, where caseSelectionContainer comes after it, and IDs 42 and 160, where
     * other steps follow.
     */
    public T1 casePrimitiveModelEntity(PrimitiveModelEntity object) {
        return null;
    }

    /**
     * Reached only from ID 154. On null, the base PropFeature order follows.
     */
    public T1 caseProbeFeature(ProbeFeature object) {
        return null;
    }

    public T1 caseProbeFeatureList(ProbeFeatureList object) {
        return null;
    }

    /**
     * Reached in many feature chains. It comes after type-specific steps such as
     * caseResultBaseFeature or caseGeomMeshFeature and before caseSelectionEntity.
     */
    public T1 casePropFeature(PropFeature object) {
        return null;
    }

    public T1 casePropFeatureEntry(Entry<String, PropFeature> object) {
        return null;
    }

    /**
     * Reached from IDs 158, 180 and 187. In the selection-feature chains it sits between
     * caseSelection and caseAbstractSelection.
     */
    public T1 casePropFeatureWithImpl(PropFeatureWithImpl object) {
        return null;
    }

    /**
     * Reached from many list chains. It comes before caseIListMove and caseModelEntityList
     * wherever those appear with it.
     */
    public T1 casePropFeatureList(PropFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 160. On null, casePrimitiveModelEntity follows.
     */
    public T1 casePropValue(PropValue object) {
        return null;
    }

    public T1 casePropValueEntry(Entry<String, PropValue> object) {
        return null;
    }

    /**
     * Reached only from ID 162. On null, caseGenericModelEntityList follows.
     */
    public T1 caseRenderDrawArrayNative(RenderDrawArrayNative object) {
        return null;
    }

    /**
     * Reached only from ID 163. On null, caseModelEntity follows.
     */
    public T1 caseRenderDrawNative(RenderDrawNative object) {
        return null;
    }

    public T1 caseRenderDrawNativeEntry(Entry<String, RenderDrawNative> object) {
        return null;
    }

    /**
     * Reached only from ID 165. On null, caseResultBaseFeature follows.
     */
    public T1 caseReportFeature(ReportFeature object) {
        return null;
    }

    public T1 caseReportFeatureList(ReportFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 48. On null, caseModelEntityList follows.
     */
    public T1 caseFieldList(FieldList object) {
        return null;
    }

    /**
     * Reached only from ID 49. On null, caseModelEntity follows.
     */
    public T1 caseFileResource(FileResource object) {
        return null;
    }

    public T1 caseFileResourceEntry(Entry<String, FileResource> object) {
        return null;
    }

    public T1 caseFileResourceList(FileResourceList object) {
        return null;
    }

    public T1 caseConstrList(ConstrList object) {
        return null;
    }

    /**
     * Reached only from ID 21. On null, casePropFeatureList follows.
     */
    public T1 caseCoordsysList(CoordsysList object) {
        return null;
    }

    /**
     * Reached only from ID 22. On null, casePropFeature follows.
     */
    public T1 caseCoordsys(Coordsys object) {
        return null;
    }

    /**
     * Reached only from ID 23. On null, casePropFeature follows.
     */
    public T1 caseCpl(Cpl object) {
        return null;
    }

    public T1 caseCplList(CplList object) {
        return null;
    }

    /**
     * Reached only from ID 25. On null, caseResultBaseFeature follows.
     */
    public T1 caseDatasetFeature(DatasetFeature object) {
        return null;
    }

    public T1 caseDatasetFeatureList(DatasetFeatureList object) {
        return null;
    }

    public T1 caseCoeffList(CoeffList object) {
        return null;
    }

    /**
     * Reached only from ID 108. On null, casePropFeature follows.
     */
    public T1 caseMaterial(Material object) {
        return null;
    }

    public T1 caseMaterialEntry(Entry<String, Material> object) {
        return null;
    }

    /**
     * Reached only from ID 110. On null, caseModelEntityList follows.
     */
    public T1 caseMaterialList(MaterialList object) {
        return null;
    }

    /**
     * Reached only from ID 111. On null, caseModelEntity follows.
     */
    public T1 caseMaterialModel(MaterialModel object) {
        return null;
    }

    public T1 caseMaterialModelEntry(Entry<String, MaterialModel> object) {
        return null;
    }

    public T1 caseMaterialModelList(MaterialModelList object) {
        return null;
    }

    /**
     * Reached only from ID 114. On null, casePropFeature follows.
     */
    public T1 caseMeshData(MeshData object) {
        return null;
    }

    /**
     * Reached from IDs 29, 39, 45 and 96. In each it comes before caseSelectionEntity.
     */
    public T1 caseExpressionEntity(ExpressionEntity object) {
        return null;
    }

    /**
     * Reached only from ID 232. On null, caseGeomFeature follows.
     */
    public T1 caseWorkPlaneFeature(WorkPlaneFeature object) {
        return null;
    }

    /**
     * Reached only from ID 132. On null, caseExpressionBase follows.
     */
    public T1 caseModelParam(ModelParam object) {
        return null;
    }

    public T1 caseUnitSystemList(UnitSystemList object) {
        return null;
    }

    /**
     * Reached only from ID 218. On null, caseModelEntity follows.
     */
    public T1 caseUnitSystem(UnitSystem object) {
        return null;
    }

    public T1 caseUnitSystemEntry(Entry<String, UnitSystem> object) {
        return null;
    }

    public T1 caseUnitList(UnitList object) {
        return null;
    }

    /**
     * Reached only from ID 221. On null, caseModelEntity follows.
     */
    public T1 caseUnit(Unit object) {
        return null;
    }

    public T1 caseUnitEntry(Entry<String, Unit> object) {
        return null;
    }

    /**
     * Reached from IDs 182 and 223. In both it comes before caseViewFeature.
     */
    public T1 caseView(View object) {
        return null;
    }

    public T1 caseViewEntry(Entry<String, View> object) {
        return null;
    }

    /**
     * Reached from IDs 168, 182, 223 and 225. It runs before caseViewFeature only for
     * ResultFeature.
     */
    public T1 caseViewBase(ViewBase object) {
        return null;
    }

    /**
     * Reached from IDs 168, 182, 223 and 226. It runs before caseViewBase for View and
     * SavePointView.
     */
    public T1 caseViewFeature(ViewFeature object) {
        return null;
    }

    public T1 caseViewFeatureList(ViewFeatureList object) {
        return null;
    }

    /**
     * Reached from IDs 183 and 228. On null, caseModelEntityList follows.
     */
    public T1 caseViewList(ViewList object) {
        return null;
    }

    /**
     * Reached from IDs 0, 78, 79, 85, 87, 107, 121, 179, 180, 184 and 187. In the selection chains
     * it comes after caseSelection or caseGeomObjectSelection.
     */
    public T1 caseAbstractSelection(AbstractSelection object) {
        return null;
    }

    /**
     * Reached only from ID 209. On null, caseModelEntity follows.
     */
    public T1 caseStudy(Study object) {
        return null;
    }

    public T1 caseStudyEntry(Entry<String, Study> object) {
        return null;
    }

    /**
     * Reached from IDs 9, 16, 27, 29, 39, 45, 96, 102, 108, 134, 139, 193, 195, 209, 211, 213 and
     * 229. Its position relative to caseModelEntity differs by type.
     */
    public T1 caseStudyContainer(StudyContainer object) {
        return null;
    }

    public T1 caseStudyList(StudyList object) {
        return null;
    }

    /**
     * Reached only from ID 213. On null, casePropFeature follows.
     */
    public T1 caseStudyFeature(StudyFeature object) {
        return null;
    }

    public T1 caseStudyFeatureList(StudyFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 215. On null, caseResultBaseFeature follows.
     */
    public T1 caseTableFeature(TableFeature object) {
        return null;
    }

    public T1 caseTableFeatureList(TableFeatureList object) {
        return null;
    }

    /**
     * Reached from IDs 85 and 179. On null, caseLocalSelection follows.
     */
    public T1 caseHideGeom(HideGeom object) {
        return null;
    }

    public T1 caseHideGeomEntry(Entry<String, HideGeom> object) {
        return null;
    }

    /**
     * Reached only from ID 87. On null, caseGeomObjectSelection follows.
     */
    public T1 caseHideDraw(HideDraw object) {
        return null;
    }

    public T1 caseHideDrawEntry(Entry<String, HideDraw> object) {
        return null;
    }

    /**
     * Reached only from ID 89. On null, caseModelEntityList follows.
     */
    public T1 caseHideDrawList(HideDrawList object) {
        return null;
    }

    /**
     * Reached from IDs 90 and 178. On null, caseModelEntityList follows.
     */
    public T1 caseHideGeomList(HideGeomList object) {
        return null;
    }

    /**
     * Reached only from ID 1. On null, casePropFeature follows.
     */
    public T1 caseBatchFeature(BatchFeature object) {
        return null;
    }

    public T1 caseBatchFeatureList(BatchFeatureList object) {
        return null;
    }

    public T1 caseBatchList(BatchList object) {
        return null;
    }

    public T1 caseCapeOpen(CapeOpen object) {
        return null;
    }

    /**
     * Reached only from ID 5. On null, caseFunctionFeature follows.
     */
    public T1 caseCapeOpenFeature(CapeOpenFeature object) {
        return null;
    }

    public T1 caseCapeOpenFeatureList(CapeOpenFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 27. On null, caseElemFeature follows.
     */
    public T1 caseElement(Element object) {
        return null;
    }

    public T1 caseElementEntry(Entry<String, Element> object) {
        return null;
    }

    /**
     * Reached only from ID 29. On null, caseExpr follows.
     */
    public T1 caseElementSet(ElementSet object) {
        return null;
    }

    public T1 caseElementSetEntry(Entry<String, ElementSet> object) {
        return null;
    }

    public T1 caseElementSetList(ElementSetList object) {
        return null;
    }

    public T1 caseElemList(ElemList object) {
        return null;
    }

    /**
     * Reached from IDs 36, 42 and 160. For the last two it is the final step before defaultCase.
     */
    public T1 caseEncryptAttributes(EncryptAttributes object) {
        return null;
    }

    /**
     * Reached only from ID 37. On null, caseResultBaseFeature follows.
     */
    public T1 caseExportFeature(ExportFeature object) {
        return null;
    }

    public T1 caseExportFeatureList(ExportFeatureList object) {
        return null;
    }

    /**
     * Reached from IDs 27 and 32. For an Element it comes right after caseElement.
     */
    public T1 caseElemFeature(ElemFeature object) {
        return null;
    }

    public T1 caseElemFeatureEntry(Entry<String, ElemFeature> object) {
        return null;
    }

    public T1 caseElemFeatureList(ElemFeatureList object) {
        return null;
    }

    public T1 caseMeshList(MeshList object) {
        return null;
    }

    /**
     * Reached only from ID 118. On null, caseGeomInfoBase follows.
     */
    public T1 caseMeshNative(MeshNative object) {
        return null;
    }

    /**
     * Reached only from ID 119. On null, caseMeshFeature follows.
     */
    public T1 caseMeshProblemFeature(MeshProblemFeature object) {
        return null;
    }

    public T1 caseMeshProblemFeatureList(MeshProblemFeatureList object) {
        return null;
    }

    /**
     * Reached only from ID 121. On null, caseLocalSelection follows.
     */
    public T1 caseMeshSelection(MeshSelection object) {
        return null;
    }

    /**
     * Reached from IDs 9, 16 and 149. It comes before caseStudyContainer in the feature chains.
     */
    public T1 caseParameterEntity(ParameterEntity object) {
        return null;
    }

    /**
     * Reached from IDs 115 and 119. On null, caseGeomMeshFeature follows.
     */
    public T1 caseMeshFeature(MeshFeature object) {
        return null;
    }

    /**
     * Reached from IDs 116 and 120. On null, casePropFeatureList follows.
     */
    public T1 caseMeshFeatureList(MeshFeatureList object) {
        return null;
    }

    public T1 caseIntRuleList(IntRuleList object) {
        return null;
    }

    /**
     * Reached from IDs 106 and 110. For MaterialList it comes after caseIListMove.
     */
    public T1 caseISelectionFilterCache(ISelectionFilterCache object) {
        return null;
    }

    /**
     * Reached from IDs 85, 107, 121 and 179. On null, caseSelection follows.
     */
    public T1 caseLocalSelection(LocalSelection object) {
        return null;
    }

    /**
     * Final fallback for every chain in switchClassifier, for IDs outside 0–237, and for a
     * supertype walk that finds no model class. It receives the object as a plain EObject;
     * returning null here makes doSwitch return null.
     */
    public T1 defaultCase(EObject object) {
        return null;
    }
}
