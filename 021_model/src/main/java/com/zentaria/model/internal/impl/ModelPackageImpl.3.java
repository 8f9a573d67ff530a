package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Each classifier getter caches its EClass on first use. It finds the class by its position in the
 * classifier list of the package registered under the mph/v11 namespace URI, not by name. Every
 * feature getter then picks a structural feature by its position within that class. Adding,
 * removing or reordering classifiers or features in the registered package shifts these indices,
 * so every affected number here must change with it.
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage {
	private EClass weakEntryClass = null;
	private EClass weakListClass = null;
	private EClass frameFeatureClass = null;
	private EClass frameFeatureEntryClass = null;
	private EClass selectionClass = null;
	private EClass selectionContainerClass = null;
	private EClass shapeFeatureClass = null;
	private EClass shapeFeatureEntryClass = null;
	private EClass coeffFeatureClass = null;
	private EClass coeffFeatureListClass = null;
	private EClass constrClass = null;
	private EClass constrEntryClass = null;
	private EClass constrFeatureClass = null;
	private EClass constrFeatureEntryClass = null;
	private EClass coeffFeatureEntryClass = null;
	private EClass constrFeatureListClass = null;
	private EClass exprClass = null;
	private EClass exprEntryClass = null;
	private EClass exprListClass = null;
	private EClass expressionClass = null;
	private EClass expressionEntryClass = null;
	private EClass expressionBaseClass = null;
	private EClass intRuleFeatureClass = null;
	private EClass intRuleFeatureEntryClass = null;
	private EClass intRuleFeatureListClass = null;
	private EClass initClass = null;
	private EClass initEntryClass = null;
	private EClass initListClass = null;
	private EClass intEntryClass = null;
	private EClass meshSequenceClass = null;
	private EClass meshSequenceEntryClass = null;
	private EClass meshStatisticsClass = null;
	private EClass odeClass = null;
	private EClass odeEntryClass = null;
	private EClass odeListClass = null;
	private EClass optFeatureClass = null;
	private EClass optFeatureListClass = null;
	private EClass optSequenceClass = null;

	public EAttribute getWeak_Condition() {
		// Condition is the third feature (index 2) of the class that getWeak returns. The cast
		// assumes that slot holds an attribute.
		return (EAttribute) getWeak().getEStructuralFeatures().get(2);
	}

	public EClass getWeakEntry() {
		// The null check makes the registry lookup run only until the first result is stored. The
		// field is never cleared, so later changes to the registry are not seen by this instance.
		if (this.weakEntryClass == null) {
			// If no package is registered under this URI, the chained getEClassifiers call throws
			// NullPointerException. A list shorter than 313 entries throws
			// IndexOutOfBoundsException, and a non-class classifier at that slot fails the cast
			// with ClassCastException.
			this.weakEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(312));
		}
		return this.weakEntryClass;
	}

	/**
	 * Entry classes here share one layout: the key attribute at index 0 and the value reference at
	 * index 1.
	 */
	public EAttribute getWeakEntry_Key() {
		return (EAttribute) getWeakEntry().getEStructuralFeatures().get(0);
	}

	public EReference getWeakEntry_Value() {
		return (EReference) getWeakEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * WeakList sits right after WeakEntry, at 313 against 312. Several groups below follow the
	 * same adjacency, such as entries 79 and 80, or 142 to 144.
	 */
	public EClass getWeakList() {
		if (this.weakListClass == null) {
			this.weakListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(313));
		}
		return this.weakListClass;
	}

	/**
	 * List classes expose their contained objects as the first feature, index 0.
	 */
	public EReference getWeakList_Objects() {
		return (EReference) getWeakList().getEStructuralFeatures().get(0);
	}

	public EClass getFrameFeature() {
		if (this.frameFeatureClass == null) {
			this.frameFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(79));
		}
		return this.frameFeatureClass;
	}

	/**
	 * FrameFeature mixes kinds by position: 0 Type is an attribute, 1 RefFrame is a reference, and
	 * 2 to 4 are attributes. Swapping a getter's index to a slot of the other kind fails at the
	 * cast, not at lookup.
	 */
	public EAttribute getFrameFeature_Type() {
		return (EAttribute) getFrameFeature().getEStructuralFeatures().get(0);
	}

	public EReference getFrameFeature_RefFrame() {
		return (EReference) getFrameFeature().getEStructuralFeatures().get(1);
	}

	public EAttribute getFrameFeature_Sorder() {
		return (EAttribute) getFrameFeature().getEStructuralFeatures().get(2);
	}

	public EAttribute getFrameFeature_Coorddofs() {
		return (EAttribute) getFrameFeature().getEStructuralFeatures().get(3);
	}

	public EAttribute getFrameFeature_Coordexprs() {
		return (EAttribute) getFrameFeature().getEStructuralFeatures().get(4);
	}

	public EClass getFrameFeatureEntry() {
		if (this.frameFeatureEntryClass == null) {
			this.frameFeatureEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(80));
		}
		return this.frameFeatureEntryClass;
	}

	public EAttribute getFrameFeatureEntry_Key() {
		return (EAttribute) getFrameFeatureEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getFrameFeatureEntry_Value() {
		return (EReference) getFrameFeatureEntry().getEStructuralFeatures()
				.get(1);
	}

	/**
	 * Selection is at classifier 255 and SelectionContainer at 256.
	 */
	public EClass getSelection() {
		if (this.selectionClass == null) {
			this.selectionClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(255));
		}
		return this.selectionClass;
	}

	/**
	 * Geom is the only reference among the Selection features. Indices 1 to 7 are all attributes,
	 * so only index 0 may be cast to EReference.
	 */
	public EReference getSelection_Geom() {
		return (EReference) getSelection().getEStructuralFeatures().get(0);
	}

	public EAttribute getSelection_Allgeom() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(1);
	}

	public EAttribute getSelection_Domains() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(2);
	}

	public EAttribute getSelection_Inherit() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(3);
	}

	public EAttribute getSelection_Dim() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(4);
	}

	public EAttribute getSelection_HDim() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(5);
	}

	public EAttribute getSelection_TypeList() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(6);
	}

	public EAttribute getSelection_IncludeMeshInterior() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(7);
	}

	/**
	 * No feature getters are given for SelectionContainer, so only its class is looked up here.
	 */
	public EClass getSelectionContainer() {
		if (this.selectionContainerClass == null) {
			this.selectionContainerClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(256));
		}
		return this.selectionContainerClass;
	}

	/**
	 * ShapeFeature is at 267 and its entry class at 268.
	 */
	public EClass getShapeFeature() {
		if (this.shapeFeatureClass == null) {
			this.shapeFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(267));
		}
		return this.shapeFeatureClass;
	}

	public EClass getShapeFeatureEntry() {
		if (this.shapeFeatureEntryClass == null) {
			this.shapeFeatureEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(268));
		}
		return this.shapeFeatureEntryClass;
	}

	public EAttribute getShapeFeatureEntry_Key() {
		return (EAttribute) getShapeFeatureEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getShapeFeatureEntry_Value() {
		return (EReference) getShapeFeatureEntry().getEStructuralFeatures()
				.get(1);
	}

	/**
	 * The coefficient, constraint and expression groups take classifiers 13 to 23 and 61 to 66.
	 */
	public EClass getCoeffFeature() {
		if (this.coeffFeatureClass == null) {
			this.coeffFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(13));
		}
		return this.coeffFeatureClass;
	}

	/**
	 * CoeffFeature and ConstrFeature both hold Loadcases, at index 1 and index 0 respectively.
	 * Since the slot is not shared, each getter keeps its own number.
	 */
	public EAttribute getCoeffFeature_Stabilization() {
		return (EAttribute) getCoeffFeature().getEStructuralFeatures().get(0);
	}

	public EAttribute getCoeffFeature_Loadcases() {
		return (EAttribute) getCoeffFeature().getEStructuralFeatures().get(1);
	}

	public EClass getCoeffFeatureList() {
		if (this.coeffFeatureListClass == null) {
			this.coeffFeatureListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(14));
		}
		return this.coeffFeatureListClass;
	}

	public EReference getCoeffFeatureList_Objects() {
		return (EReference) getCoeffFeatureList().getEStructuralFeatures().get(
				0);
	}

	/**
	 * Constr holds two references: Shapes at index 0 and Feature at index 1.
	 */
	public EClass getConstr() {
		if (this.constrClass == null) {
			this.constrClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(18));
		}
		return this.constrClass;
	}

	public EReference getConstr_Shapes() {
		return (EReference) getConstr().getEStructuralFeatures().get(0);
	}

	public EReference getConstr_Feature() {
		return (EReference) getConstr().getEStructuralFeatures().get(1);
	}

	public EClass getConstrEntry() {
		if (this.constrEntryClass == null) {
			this.constrEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(19));
		}
		return this.constrEntryClass;
	}

	public EAttribute getConstrEntry_Key() {
		return (EAttribute) getConstrEntry().getEStructuralFeatures().get(0);
	}

	public EReference getConstrEntry_Value() {
		return (EReference) getConstrEntry().getEStructuralFeatures().get(1);
	}

	public EClass getConstrFeature() {
		if (this.constrFeatureClass == null) {
			this.constrFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(20));
		}
		return this.constrFeatureClass;
	}

	public EAttribute getConstrFeature_Loadcases() {
		return (EAttribute) getConstrFeature().getEStructuralFeatures().get(0);
	}

	public EClass getConstrFeatureEntry() {
		if (this.constrFeatureEntryClass == null) {
			this.constrFeatureEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(21));
		}
		return this.constrFeatureEntryClass;
	}

	public EAttribute getConstrFeatureEntry_Key() {
		return (EAttribute) getConstrFeatureEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getConstrFeatureEntry_Value() {
		return (EReference) getConstrFeatureEntry().getEStructuralFeatures()
				.get(1);
	}

	/**
	 * CoeffFeatureEntry is classifier 22, placed after the constraint classes 18 to 21 rather than
	 * next to CoeffFeatureList at 14. Its index does not follow the order of the fields above.
	 */
	public EClass getCoeffFeatureEntry() {
		if (this.coeffFeatureEntryClass == null) {
			this.coeffFeatureEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(22));
		}
		return this.coeffFeatureEntryClass;
	}

	public EAttribute getCoeffFeatureEntry_Key() {
		return (EAttribute) getCoeffFeatureEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getCoeffFeatureEntry_Value() {
		return (EReference) getCoeffFeatureEntry().getEStructuralFeatures().get(
				1);
	}

	public EClass getConstrFeatureList() {
		if (this.constrFeatureListClass == null) {
			this.constrFeatureListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(23));
		}
		return this.constrFeatureListClass;
	}

	public EReference getConstrFeatureList_Objects() {
		return (EReference) getConstrFeatureList().getEStructuralFeatures()
				.get(0);
	}

	/**
	 * Expr has no feature getters here, only its class lookup.
	 */
	public EClass getExpr() {
		if (this.exprClass == null) {
			this.exprClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(61));
		}
		return this.exprClass;
	}

	public EClass getExprEntry() {
		if (this.exprEntryClass == null) {
			this.exprEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(62));
		}
		return this.exprEntryClass;
	}

	public EAttribute getExprEntry_Key() {
		return (EAttribute) getExprEntry().getEStructuralFeatures().get(0);
	}

	public EReference getExprEntry_Value() {
		return (EReference) getExprEntry().getEStructuralFeatures().get(1);
	}

	public EClass getExprList() {
		if (this.exprListClass == null) {
			this.exprListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(63));
		}
		return this.exprListClass;
	}

	public EReference getExprList_Objects() {
		return (EReference) getExprList().getEStructuralFeatures().get(0);
	}

	public EClass getExpression() {
		if (this.expressionClass == null) {
			this.expressionClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(64));
		}
		return this.expressionClass;
	}

	/**
	 * Expression stores the expression text at index 0 and its description at index 1. Both are
	 * attributes.
	 */
	public EAttribute getExpression_Expression() {
		return (EAttribute) getExpression().getEStructuralFeatures().get(0);
	}

	public EAttribute getExpression_Description() {
		return (EAttribute) getExpression().getEStructuralFeatures().get(1);
	}

	public EClass getExpressionEntry() {
		if (this.expressionEntryClass == null) {
			this.expressionEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(65));
		}
		return this.expressionEntryClass;
	}

	public EAttribute getExpressionEntry_Key() {
		return (EAttribute) getExpressionEntry().getEStructuralFeatures().get(0);
	}

	public EReference getExpressionEntry_Value() {
		return (EReference) getExpressionEntry().getEStructuralFeatures().get(1);
	}

	public EClass getExpressionBase() {
		if (this.expressionBaseClass == null) {
			this.expressionBaseClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(66));
		}
		return this.expressionBaseClass;
	}

	/**
	 * ExpressionBase has two attributes, ExprProp at 0 and ExprSaved at 1.
	 */
	public EAttribute getExpressionBase_ExprProp() {
		return (EAttribute) getExpressionBase().getEStructuralFeatures().get(0);
	}

	public EAttribute getExpressionBase_ExprSaved() {
		return (EAttribute) getExpressionBase().getEStructuralFeatures().get(1);
	}

	public EClass getIntRuleFeature() {
		if (this.intRuleFeatureClass == null) {
			this.intRuleFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(142));
		}
		return this.intRuleFeatureClass;
	}

	public EAttribute getIntRuleFeature_Order() {
		return (EAttribute) getIntRuleFeature().getEStructuralFeatures().get(0);
	}

	/**
	 * Intrule is the only reference in IntRuleFeature, at index 1. Order at 0 and Mcaselist at 2
	 * are attributes.
	 */
	public EReference getIntRuleFeature_Intrule() {
		return (EReference) getIntRuleFeature().getEStructuralFeatures().get(1);
	}

	public EAttribute getIntRuleFeature_Mcaselist() {
		return (EAttribute) getIntRuleFeature().getEStructuralFeatures().get(2);
	}

	public EClass getIntRuleFeatureEntry() {
		if (this.intRuleFeatureEntryClass == null) {
			this.intRuleFeatureEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(143));
		}
		return this.intRuleFeatureEntryClass;
	}

	public EAttribute getIntRuleFeatureEntry_Key() {
		return (EAttribute) getIntRuleFeatureEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getIntRuleFeatureEntry_Value() {
		return (EReference) getIntRuleFeatureEntry().getEStructuralFeatures()
				.get(1);
	}

	public EClass getIntRuleFeatureList() {
		if (this.intRuleFeatureListClass == null) {
			this.intRuleFeatureListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(144));
		}
		return this.intRuleFeatureListClass;
	}

	public EReference getIntRuleFeatureList_Objects() {
		return (EReference) getIntRuleFeatureList().getEStructuralFeatures()
				.get(0);
	}

	public EClass getInit() {
		if (this.initClass == null) {
			this.initClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(130));
		}
		return this.initClass;
	}

	public EClass getInitEntry() {
		if (this.initEntryClass == null) {
			this.initEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(131));
		}
		return this.initEntryClass;
	}

	public EAttribute getInitEntry_Key() {
		return (EAttribute) getInitEntry().getEStructuralFeatures().get(0);
	}

	public EReference getInitEntry_Value() {
		return (EReference) getInitEntry().getEStructuralFeatures().get(1);
	}

	public EClass getInitList() {
		if (this.initListClass == null) {
			this.initListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(132));
		}
		return this.initListClass;
	}

	public EReference getInitList_Objects() {
		return (EReference) getInitList().getEStructuralFeatures().get(0);
	}

	/**
	 * IntEntry differs from the other entry classes: its value at index 1 is an attribute, not a
	 * reference. The getter casts to EAttribute to match.
	 */
	public EClass getIntEntry() {
		if (this.intEntryClass == null) {
			this.intEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(133));
		}
		return this.intEntryClass;
	}

	public EAttribute getIntEntry_Key() {
		return (EAttribute) getIntEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * A cast to EReference here would fail, because this entry's value is a plain attribute.
	 */
	public EAttribute getIntEntry_Value() {
		return (EAttribute) getIntEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * MeshSequence is classifier 168, with its entry class at 169 and MeshStatistics at 171.
	 * Classifier 170 is not used here.
	 */
	public EClass getMeshSequence() {
		if (this.meshSequenceClass == null) {
			this.meshSequenceClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(168));
		}
		return this.meshSequenceClass;
	}

	/**
	 * The mesh sequence features are not read in declaration order. Each getter names its own slot
	 * (Geom is 4, Feature is 2, CacheTagCurrent is 0, and so on up to BuildNumber at 14), so
	 * reordering these methods is harmless, but reordering the features in the registered class
	 * silently remaps every one of them.
	 */
	public EReference getMeshSequence_Geom() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(4);
	}

	public EReference getMeshSequence_Feature() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(2);
	}

	public EReference getMeshSequence_Data() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(3);
	}

	public EReference getMeshSequence_CurrentFeature() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(1);
	}

	public EReference getMeshSequence_Meshnative() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(8);
	}

	public EReference getMeshSequence_Statistics() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(9);
	}

	public EReference getMeshSequence_GlobalStatistics() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(5);
	}

	public EAttribute getMeshSequence_CacheTagCurrent() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(0);
	}

	public EAttribute getMeshSequence_Touched() {
		// Touched is index 10, between Statistics at 9 and ToolsSize at 11. The numbering of this
		// class is only contiguous when sorted by index, not by method order.
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(10);
	}

	public EAttribute getMeshSequence_LockedMesh() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(6);
	}

	public EReference getMeshSequence_LastBuiltFeature() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(7);
	}

	public EAttribute getMeshSequence_ToolsSize() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(11);
	}

	public EAttribute getMeshSequence_Type() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(12);
	}

	public EAttribute getMeshSequence_Autogenerated() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(13);
	}

	public EAttribute getMeshSequence_BuildNumber() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(14);
	}

	public EClass getMeshSequenceEntry() {
		if (this.meshSequenceEntryClass == null) {
			this.meshSequenceEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(169));
		}
		return this.meshSequenceEntryClass;
	}

	public EAttribute getMeshSequenceEntry_Key() {
		return (EAttribute) getMeshSequenceEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getMeshSequenceEntry_Value() {
		return (EReference) getMeshSequenceEntry().getEStructuralFeatures()
				.get(1);
	}

	public EClass getMeshStatistics() {
		if (this.meshStatisticsClass == null) {
			this.meshStatisticsClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(171));
		}
		return this.meshStatisticsClass;
	}

	public EClass getOde() {
		if (this.odeClass == null) {
			this.odeClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(194));
		}
		return this.odeClass;
	}

	/**
	 * Ode keeps its only reference, States, at index 1. Indices 0 and 2 to 5 are attributes.
	 */
	public EAttribute getOde_Weakequations() {
		return (EAttribute) getOde().getEStructuralFeatures().get(0);
	}

	public EReference getOde_States() {
		return (EReference) getOde().getEStructuralFeatures().get(1);
	}

	public EAttribute getOde_SolveFor() {
		return (EAttribute) getOde().getEStructuralFeatures().get(2);
	}

	public EAttribute getOde_ControlVariable() {
		return (EAttribute) getOde().getEStructuralFeatures().get(3);
	}

	public EAttribute getOde_XmeshVars() {
		return (EAttribute) getOde().getEStructuralFeatures().get(4);
	}

	public EAttribute getOde_ValueType() {
		return (EAttribute) getOde().getEStructuralFeatures().get(5);
	}

	public EClass getOdeEntry() {
		if (this.odeEntryClass == null) {
			this.odeEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(195));
		}
		return this.odeEntryClass;
	}

	public EAttribute getOdeEntry_Key() {
		return (EAttribute) getOdeEntry().getEStructuralFeatures().get(0);
	}

	public EReference getOdeEntry_Value() {
		return (EReference) getOdeEntry().getEStructuralFeatures().get(1);
	}

	public EClass getOdeList() {
		if (this.odeListClass == null) {
			this.odeListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(196));
		}
		return this.odeListClass;
	}

	public EReference getOdeList_Objects() {
		return (EReference) getOdeList().getEStructuralFeatures().get(0);
	}

	/**
	 * OptFeature, OptFeatureList and OptSequence are classifiers 198, 199 and 200. Only the list
	 * class has feature getters.
	 */
	public EClass getOptFeature() {
		if (this.optFeatureClass == null) {
			this.optFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(198));
		}
		return this.optFeatureClass;
	}

	public EClass getOptFeatureList() {
		if (this.optFeatureListClass == null) {
			this.optFeatureListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(199));
		}
		return this.optFeatureListClass;
	}

	/**
	 * OptFeatureList holds a Sequence reference at index 0 and an OptListType attribute at index
	 * 1. This differs from the other list classes, which have only Objects at index 0.
	 */
	public EReference getOptFeatureList_Sequence() {
		return (EReference) getOptFeatureList().getEStructuralFeatures().get(0);
	}

	public EAttribute getOptFeatureList_OptListType() {
		return (EAttribute) getOptFeatureList().getEStructuralFeatures().get(1);
	}

	public EClass getOptSequence() {
		if (this.optSequenceClass == null) {
			this.optSequenceClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(200));
		}
		return this.optSequenceClass;
	}
}
