package com.zentaria.model.internal.impl;
import com.zentaria.model.internal.ModelPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Feature accessors resolve by position: each index must match the order of structural features in
 * the registered EClass, so reordering, inserting or removing a feature in the model silently
 * shifts every later index and the casts then fail or return the wrong feature.
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage {

    /**
     * Each EClass field starts null and is filled on first use from the package registry, then
     * reused; the cached value is never cleared, so a package re-registered later is not seen
     * here.
     */
    private EClass physicsList = null;
    private EClass coeff = null;
    private EClass coeffEntry = null;
    private EClass field = null;
    private EClass fieldEntry = null;
    private EClass shape = null;
    private EClass shapeEntry = null;
    private EClass geomSequence = null;
    private EClass geomSequenceEntry = null;
    private EClass geomSequenceWrapper = null;
    private EClass history = null;
    private EClass iListMove = null;
    private EClass information = null;
    private EClass informationEntry = null;
    private EClass informationList = null;
    private EClass frame = null;
    private EClass frameEntry = null;
    private EClass intRule = null;
    private EClass intRuleEntry = null;
    private EClass weak = null;

    public EReference getModel_Constr() {
        // Model features are read by fixed position; getModel is not shown in this class, so these
        // indices rely on its feature list keeping 8 through 54 in this order.
        return (EReference)getModel().getEStructuralFeatures().get(8);
    }

    public EReference getModel_Expr() {
        return (EReference)getModel().getEStructuralFeatures().get(9);
    }

    public EReference getModel_Init() {
        return (EReference)getModel().getEStructuralFeatures().get(11);
    }

    public EReference getModel_Geom() {
        return (EReference)getModel().getEStructuralFeatures().get(12);
    }

    public EReference getModel_Mesh() {
        return (EReference)getModel().getEStructuralFeatures().get(13);
    }

    public EReference getModel_ModelNode() {
        return (EReference)getModel().getEStructuralFeatures().get(14);
    }

    public EReference getModel_Shape() {
        return (EReference)getModel().getEStructuralFeatures().get(15);
    }

    public EReference getModel_Coeff() {
        return (EReference)getModel().getEStructuralFeatures().get(16);
    }

    public EReference getModel_Material() {
        return (EReference)getModel().getEStructuralFeatures().get(17);
    }

    public EReference getModel_Physics() {
        return (EReference)getModel().getEStructuralFeatures().get(18);
    }

    public EReference getModel_Opt() {
        return (EReference)getModel().getEStructuralFeatures().get(19);
    }

    public EReference getModel_Sol() {
        return (EReference)getModel().getEStructuralFeatures().get(20);
    }

    public EReference getModel_Result() {
        return (EReference)getModel().getEStructuralFeatures().get(21);
    }

    public EReference getModel_Intrule() {
        return (EReference)getModel().getEStructuralFeatures().get(22);
    }

    public EReference getModel_Elem() {
        return (EReference)getModel().getEStructuralFeatures().get(23);
    }

    public EReference getModel_Elementset() {
        return (EReference)getModel().getEStructuralFeatures().get(24);
    }

    public EAttribute getModel_RenderEventManager() {
        // The cast follows the kind of the feature at that index; if the model changes it from
        // attribute to reference or back, this line throws ClassCastException at call time.
        return (EAttribute)getModel().getEStructuralFeatures().get(25);
    }

    public EAttribute getModel_ModelEventManager() {
        return (EAttribute)getModel().getEStructuralFeatures().get(26);
    }

    public EReference getModel_Hist() {
        return (EReference)getModel().getEStructuralFeatures().get(27);
    }

    public EReference getModel_GeomManagerNative() {
        return (EReference)getModel().getEStructuralFeatures().get(28);
    }

    public EReference getModel_Unitsystem() {
        return (EReference)getModel().getEStructuralFeatures().get(29);
    }

    public EReference getModel_Coordsys() {
        return (EReference)getModel().getEStructuralFeatures().get(30);
    }

    public EReference getModel_Func() {
        // Func sits at index 10 between Expr at 9 and Init at 11, though it is declared further
        // down; the position in this class has no bearing on the index.
        return (EReference)getModel().getEStructuralFeatures().get(10);
    }

    public EReference getModel_MultiphysicsEventHandlers() {
        return (EReference)getModel().getEStructuralFeatures().get(31);
    }

    public EReference getModel_Param() {
        return (EReference)getModel().getEStructuralFeatures().get(32);
    }

    public EReference getModel_NativeUtil() {
        return (EReference)getModel().getEStructuralFeatures().get(33);
    }

    public EAttribute getModel_SavePointTags() {
        return (EAttribute)getModel().getEStructuralFeatures().get(34);
    }

    public EAttribute getModel_SavePoint() {
        return (EAttribute)getModel().getEStructuralFeatures().get(35);
    }

    public EAttribute getModel_SavedInVersion() {
        return (EAttribute)getModel().getEStructuralFeatures().get(36);
    }

    public EAttribute getModel_ModelImageName() {
        return (EAttribute)getModel().getEStructuralFeatures().get(37);
    }

    public EAttribute getModel_GuiModelFile() {
        return (EAttribute)getModel().getEStructuralFeatures().get(38);
    }

    public EReference getModel_Pair() {
        return (EReference)getModel().getEStructuralFeatures().get(39);
    }

    public EReference getModel_Capeopen() {
        return (EReference)getModel().getEStructuralFeatures().get(40);
    }

    public EReference getModel_Probe() {
        return (EReference)getModel().getEStructuralFeatures().get(41);
    }

    public EReference getModel_Ode() {
        return (EReference)getModel().getEStructuralFeatures().get(42);
    }

    public EReference getModel_File() {
        return (EReference)getModel().getEStructuralFeatures().get(43);
    }

    public EAttribute getModel_ZentariaVersion() {
        return (EAttribute)getModel().getEStructuralFeatures().get(44);
    }

    public EAttribute getModel_BaseSystem() {
        return (EAttribute)getModel().getEStructuralFeatures().get(45);
    }

    public EAttribute getModel_Converter() {
        return (EAttribute)getModel().getEStructuralFeatures().get(46);
    }

    public EAttribute getModel_SavePointDisposed() {
        return (EAttribute)getModel().getEStructuralFeatures().get(47);
    }

    public EReference getModel_SavePointData() {
        return (EReference)getModel().getEStructuralFeatures().get(48);
    }

    public EAttribute getModel_ModelPath() {
        return (EAttribute)getModel().getEStructuralFeatures().get(49);
    }

    public EAttribute getModel_Fontfamily() {
        return (EAttribute)getModel().getEStructuralFeatures().get(50);
    }

    public EAttribute getModel_Fontsize() {
        return (EAttribute)getModel().getEStructuralFeatures().get(51);
    }

    public EAttribute getModel_Uri() {
        return (EAttribute)getModel().getEStructuralFeatures().get(52);
    }

    public EAttribute getModel_Srl() {
        return (EAttribute)getModel().getEStructuralFeatures().get(53);
    }

    public EAttribute getModel_ReImported() {
        return (EAttribute)getModel().getEStructuralFeatures().get(54);
    }

    public EClass getPhysicsList() {
        if (this.physicsList == null) {
            // The lookup needs the package for this namespace URI to be registered already; if it
            // is not, getEPackage returns null and this line throws NullPointerException, leaving
            // the field null so the next call tries again.
            this.physicsList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(209);
        }
        return this.physicsList;
    }

    public EReference getPhysicsList_Physints() {
        // Index 0 is the first structural feature the EClass itself declares in its list as
        // returned here.
        return (EReference)getPhysicsList().getEStructuralFeatures().get(0);
    }

    public EAttribute getPhysicsList_VarData() {
        return (EAttribute)getPhysicsList().getEStructuralFeatures().get(1);
    }

    public EClass getCoeff() {
        if (this.coeff == null) {
            // Coeff and its entry class sit at adjacent classifier positions 11 and 12; the same
            // pairing holds for Field at 69 and 70, Shape at 265 and 266, Frame at 77 and 78,
            // IntRule at 140 and 141, and Information at 127 and 128.
            this.coeff = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(11);
        }
        return this.coeff;
    }

    public EReference getCoeff_Fields() {
        return (EReference)getCoeff().getEStructuralFeatures().get(0);
    }

    public EReference getCoeff_Intrules() {
        return (EReference)getCoeff().getEStructuralFeatures().get(1);
    }

    public EReference getCoeff_Feature() {
        return (EReference)getCoeff().getEStructuralFeatures().get(2);
    }

    public EClass getCoeffEntry() {
        if (this.coeffEntry == null) {
            this.coeffEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(12);
        }
        return this.coeffEntry;
    }

    public EAttribute getCoeffEntry_Key() {
        // Entry classes keep the key at feature 0 and the value at feature 1; all the entry
        // accessors below rely on that same two-slot layout.
        return (EAttribute)getCoeffEntry().getEStructuralFeatures().get(0);
    }

    public EReference getCoeffEntry_Value() {
        return (EReference)getCoeffEntry().getEStructuralFeatures().get(1);
    }

    public EClass getField() {
        if (this.field == null) {
            this.field = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(69);
        }
        return this.field;
    }

    public EAttribute getField_Fieldname() {
        return (EAttribute)getField().getEStructuralFeatures().get(0);
    }

    public EReference getField_Shapes() {
        return (EReference)getField().getEStructuralFeatures().get(1);
    }

    public EAttribute getField_SolveFor() {
        return (EAttribute)getField().getEStructuralFeatures().get(2);
    }

    public EAttribute getField_ControlVariable() {
        return (EAttribute)getField().getEStructuralFeatures().get(3);
    }

    public EAttribute getField_XmeshVars() {
        return (EAttribute)getField().getEStructuralFeatures().get(4);
    }

    public EClass getFieldEntry() {
        if (this.fieldEntry == null) {
            this.fieldEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(70);
        }
        return this.fieldEntry;
    }

    public EAttribute getFieldEntry_Key() {
        return (EAttribute)getFieldEntry().getEStructuralFeatures().get(0);
    }

    public EReference getFieldEntry_Value() {
        return (EReference)getFieldEntry().getEStructuralFeatures().get(1);
    }

    public EClass getShape() {
        if (this.shape == null) {
            this.shape = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(265);
        }
        return this.shape;
    }

    public EReference getShape_Feature() {
        return (EReference)getShape().getEStructuralFeatures().get(0);
    }

    public EReference getShape_Frame() {
        return (EReference)getShape().getEStructuralFeatures().get(1);
    }

    public EAttribute getShape_Valuetype() {
        return (EAttribute)getShape().getEStructuralFeatures().get(2);
    }

    public EAttribute getShape_ElementSetExpr() {
        return (EAttribute)getShape().getEStructuralFeatures().get(3);
    }

    public EReference getShape_Slits() {
        return (EReference)getShape().getEStructuralFeatures().get(4);
    }

    public EAttribute getShape_TimeDerivativeMultiplier() {
        return (EAttribute)getShape().getEStructuralFeatures().get(5);
    }

    public EClass getShapeEntry() {
        if (this.shapeEntry == null) {
            this.shapeEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(266);
        }
        return this.shapeEntry;
    }

    public EAttribute getShapeEntry_Key() {
        return (EAttribute)getShapeEntry().getEStructuralFeatures().get(0);
    }

    public EReference getShapeEntry_Value() {
        return (EReference)getShapeEntry().getEStructuralFeatures().get(1);
    }

    public EClass getGeomSequence() {
        if (this.geomSequence == null) {
            // GeomSequence is resolved from classifier 111, with its entry at 112 and its wrapper
            // at 113, so inserting a classifier before them moves all three.
            this.geomSequence = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(111);
        }
        return this.geomSequence;
    }

    public EAttribute getGeomSequence_Axisymmetric() {
        // GeomSequence accessors are spread over the class out of index order; together they use
        // features 0 through 33, each index exactly once, so a new feature must take an unused
        // slot or the others must be renumbered.
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(3);
    }

    public EReference getGeomSequence_BaseUnitSystem() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(4);
    }

    public EAttribute getGeomSequence_BuildNumber() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(5);
    }

    public EAttribute getGeomSequence_BuildNumberFin() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(6);
    }

    public EReference getGeomSequence_MeshFrame() {
        // MeshFrame uses 22 while MaterialFrame uses 21 and SpatialFrame 26; the indices follow
        // the feature order in the model, not the order of these methods.
        return (EReference)getGeomSequence().getEStructuralFeatures().get(22);
    }

    public EReference getGeomSequence_MaterialFrame() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(21);
    }

    public EReference getGeomSequence_SpatialFrame() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(26);
    }

    public EReference getGeomSequence_Measure() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(27);
    }

    public EReference getGeomSequence_MeasureFinal() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(28);
    }

    public EReference getGeomSequence_Feature() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(12);
    }

    public EReference getGeomSequence_GeometryFrame() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(13);
    }

    public EAttribute getGeomSequence_Sdim() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(25);
    }

    public EReference getGeomSequence_Current() {
        // Current is 7, between BuildNumberFin at 6 and Defeature at 8.
        return (EReference)getGeomSequence().getEStructuralFeatures().get(7);
    }

    public EAttribute getGeomSequence_DynamicOperations() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(9);
    }

    public EClass getHistory() {
        if (this.history == null) {
            this.history = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(122);
        }
        return this.history;
    }

    public EAttribute getHistory_Actions() {
        return (EAttribute)getHistory().getEStructuralFeatures().get(0);
    }

    public EAttribute getHistory_Complete() {
        return (EAttribute)getHistory().getEStructuralFeatures().get(1);
    }

    public EClass getIListMove() {
        if (this.iListMove == null) {
            // IListMove has only its class lookup here and no feature accessors.
            this.iListMove = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(126);
        }
        return this.iListMove;
    }

    public EClass getInformation() {
        if (this.information == null) {
            this.information = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(127);
        }
        return this.information;
    }

    public EAttribute getInformation_Title() {
        return (EAttribute)getInformation().getEStructuralFeatures().get(0);
    }

    public EAttribute getInformation_Body() {
        return (EAttribute)getInformation().getEStructuralFeatures().get(1);
    }

    public EClass getInformationEntry() {
        if (this.informationEntry == null) {
            this.informationEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(128);
        }
        return this.informationEntry;
    }

    public EAttribute getInformationEntry_Key() {
        return (EAttribute)getInformationEntry().getEStructuralFeatures().get(0);
    }

    public EReference getInformationEntry_Value() {
        return (EReference)getInformationEntry().getEStructuralFeatures().get(1);
    }

    public EClass getInformationList() {
        if (this.informationList == null) {
            this.informationList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(129);
        }
        return this.informationList;
    }

    public EReference getInformationList_Objects() {
        return (EReference)getInformationList().getEStructuralFeatures().get(0);
    }

    public EReference getGeomSequence_GeomInfo() {
        // This and the GeomSequence accessors that follow fill in the indices skipped above, such
        // as 14, 17 to 20, 23, 24 and 29 to 33.
        return (EReference)getGeomSequence().getEStructuralFeatures().get(14);
    }

    public EReference getGeomSequence_LastBuiltFeature() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(19);
    }

    public EAttribute getGeomSequence_HasFinalize() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(17);
    }

    public EAttribute getGeomSequence_LengthUnit() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(20);
    }

    public EAttribute getGeomSequence_AngularUnit() {
        // AngularUnit takes index 0, ahead of AssocMaps at 1 and InverseAssocMaps at 2.
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(0);
    }

    public EReference getGeomSequence_Defeature() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(8);
    }

    public EAttribute getGeomSequence_InDrawMode() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(18);
    }

    public EAttribute getGeomSequence_Repairtol() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(23);
    }

    public EAttribute getGeomSequence_ScaleUnits() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(24);
    }

    public EAttribute getGeomSequence_Geomrep() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(15);
    }

    public EAttribute getGeomSequence_UnitScale() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(16);
    }

    public EAttribute getGeomSequence_XmeshIndex() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(29);
    }

    public EReference getGeomSequence_LastDefeature() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(30);
    }

    public EReference getGeomSequence_LastDetailSelection() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(31);
    }

    public EAttribute getGeomSequence_SequenceType() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(32);
    }

    public EReference getGeomSequence_UndefGeom() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(33);
    }

    public EClass getGeomSequenceEntry() {
        if (this.geomSequenceEntry == null) {
            this.geomSequenceEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(112);
        }
        return this.geomSequenceEntry;
    }

    public EAttribute getGeomSequenceEntry_Key() {
        return (EAttribute)getGeomSequenceEntry().getEStructuralFeatures().get(0);
    }

    public EReference getGeomSequenceEntry_Value() {
        return (EReference)getGeomSequenceEntry().getEStructuralFeatures().get(1);
    }

    public EClass getGeomSequenceWrapper() {
        if (this.geomSequenceWrapper == null) {
            this.geomSequenceWrapper = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(113);
        }
        return this.geomSequenceWrapper;
    }

    public EAttribute getGeomSequence_AssocMaps() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(1);
    }

    public EAttribute getGeomSequence_InverseAssocMaps() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(2);
    }

    public EReference getGeomSequence_Exporter() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(10);
    }

    public EAttribute getGeomSequence_ExternallySet() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(11);
    }

    public EClass getFrame() {
        if (this.frame == null) {
            this.frame = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(77);
        }
        return this.frame;
    }

    public EReference getFrame_Geom() {
        // Frame accessors use features 0 through 5: Coord 0, Geom 1, Physics 2, RenameCoordinates
        // 3, Sorder 4 and Sshape 5, which are defined out of order below.
        return (EReference)getFrame().getEStructuralFeatures().get(1);
    }

    public EReference getFrame_Sshape() {
        return (EReference)getFrame().getEStructuralFeatures().get(5);
    }

    public EClass getFrameEntry() {
        if (this.frameEntry == null) {
            this.frameEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(78);
        }
        return this.frameEntry;
    }

    public EAttribute getFrameEntry_Key() {
        return (EAttribute)getFrameEntry().getEStructuralFeatures().get(0);
    }

    public EReference getFrameEntry_Value() {
        return (EReference)getFrameEntry().getEStructuralFeatures().get(1);
    }

    public EAttribute getFrame_Coord() {
        return (EAttribute)getFrame().getEStructuralFeatures().get(0);
    }

    public EAttribute getFrame_RenameCoordinates() {
        return (EAttribute)getFrame().getEStructuralFeatures().get(3);
    }

    public EAttribute getFrame_Sorder() {
        return (EAttribute)getFrame().getEStructuralFeatures().get(4);
    }

    public EReference getFrame_Physics() {
        return (EReference)getFrame().getEStructuralFeatures().get(2);
    }

    public EClass getIntRule() {
        if (this.intRule == null) {
            this.intRule = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(140);
        }
        return this.intRule;
    }

    public EReference getIntRule_Feature() {
        return (EReference)getIntRule().getEStructuralFeatures().get(0);
    }

    public EAttribute getIntRule_Type() {
        return (EAttribute)getIntRule().getEStructuralFeatures().get(1);
    }

    public EReference getIntRule_Frame() {
        return (EReference)getIntRule().getEStructuralFeatures().get(2);
    }

    public EAttribute getIntRule_NoJac() {
        return (EAttribute)getIntRule().getEStructuralFeatures().get(3);
    }

    public EClass getIntRuleEntry() {
        if (this.intRuleEntry == null) {
            this.intRuleEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(141);
        }
        return this.intRuleEntry;
    }

    public EAttribute getIntRuleEntry_Key() {
        return (EAttribute)getIntRuleEntry().getEStructuralFeatures().get(0);
    }

    public EReference getIntRuleEntry_Value() {
        return (EReference)getIntRuleEntry().getEStructuralFeatures().get(1);
    }

    public EClass getWeak() {
        if (this.weak == null) {
            // Weak is the highest classifier index in this class at 311, so the registered package
            // must hold at least 312 classifiers or get throws IndexOutOfBoundsException.
            this.weak = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(311);
        }
        return this.weak;
    }

    public EReference getWeak_Intrules() {
        return (EReference)getWeak().getEStructuralFeatures().get(0);
    }

    public EAttribute getWeak_Equations() {
        return (EAttribute)getWeak().getEStructuralFeatures().get(1);
    }
}
