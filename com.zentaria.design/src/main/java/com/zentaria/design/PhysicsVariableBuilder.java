/*
 * Turns the active child features of one builder item into model contributions across three
 * passes: applyVariables defines parameter and local variables, applyDefinitions adds weak terms,
 * equations, constraints, initial values, elements, functions and integration operators, and
 * applyCoefficients declares dependent, derived and coupled field variables and constraint fields.
 * Each pass walks the builder's active children and, for most kinds, repeats the work once per
 * model base vector with its own prefixed evaluator. Use-condition children forward the same pass
 * to their linked nodes. Selections are resolved recursively by resolveSelection and
 * computeSelection, with a tag set that rejects circular references. Definitions that look up an
 * existing variable throw PhysicsAPIException when model.variableData() does not yet hold it.
 */
package com.zentaria.design;

import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationApplier;
import com.zentaria.applapi.LinkedFeatureNode;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.FrameUtil;
import com.zentaria.applapi.PhysicsUtil;
import com.zentaria.applapi.ShapeFunction;
import com.zentaria.applapi.VariableApplier;
import com.zentaria.applapi.stdfeatures.StdShapeFunctions;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.util.EntityNames;
import com.zentaria.applapi.util.SelectionUtil;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.VariableUtil;
import com.zentaria.applapi.variables.VariableContainer;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.applapi.variables.GlobalVariable;
import com.zentaria.applapi.variables.ParamVariable;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.applapi.variables.ExpressionEvaluator;
import com.zentaria.design.operations.FunctionOperation;
import com.zentaria.design.operations.UseConditionOperation;
import com.zentaria.design.util.DesignVariableFactory;
import com.zentaria.design.util.FeatureLinkCollector;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PrefixedVariableProvider;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues.AdjacentBoundaries;
import com.zentaria.design.util.PropValues.AutoCustomValue;
import com.zentaria.design.util.PropValues.BaseVectorSystems;
import com.zentaria.design.util.PropValues.ConstraintShape;
import com.zentaria.design.util.PropValues.ExprShape;
import com.zentaria.design.util.PropValues.SelectionDeclarations;
import com.zentaria.design.util.PropValues.SelectionOperations;
import com.zentaria.design.util.PropValues.SelectionOutput;
import com.zentaria.design.util.PropValues.ZeroOutValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.MaterialLinks;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.CoeffFeature;
import com.zentaria.model.internal.ELEM_TYPES;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.Init;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.nativeutil.NativeUtil;
import com.zentaria.util.classes.IndexCombinations;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Applies the variables, definitions and coefficients described by the features of a design builder item to the
 * physics in the computational model.
 */
public class PhysicsVariableBuilder implements EquationApplier, VariableApplier {

	/**
	 * The active feature whose active children drive all three passes; set once by the constructor
	 * and never replaced.
	 */
	private PropFeature builderItem;

	/**
	 * Creates a new instance of PhysicsVariableBuilder.
	 * 
	 * @param builderItem active builder item
	 */
	public PhysicsVariableBuilder(PropFeature builderItem) {
		// Only an active builder item is accepted, so the passes can assume its child list is
		// meaningful.
		if (null == builderItem || !builderItem.isActive()) {
			throw new IllegalArgumentException("Builder item is null or deactivated");
		}

		this.builderItem = builderItem;
	}

	/**
	 * Apply variable declarations.
	 * 
	 * @param model model
	 * @param context context
	 * @param feature physics feature, or null for the interface
	 */
	public void applyVariables(Appl2Model model, ApplMode context, PhysicsFeature feature) {

		// Saves the model's current decryptAttributes flag so the finally block can restore it;
		// nested calls made through use-condition links save and restore the flag in the same way.
		boolean cm = builderItem.getModel().decryptAttributes();

		try {

			// The flag stays true for the whole pass and is reset in the finally block, even when
			// a definition throws.
			builderItem.getModel().decryptAttributes(true);

			// Interface-level calls pass a null feature, so the model's appl mode supplies the
			// default selection; otherwise the feature itself does.
			SelectionEntity sl = feature == null ? (SelectionEntity) context.getModelApplMode()
					: (SelectionEntity) feature;

			// The active list is untyped, so it is cast through a raw List; inactive children are
			// never visited.
			for (PropFeature parl : (List<PropFeature>) (List) builderItem.getFeature().getActiveList()) {

				// The operation id is computed once per child and reused for every base vector.
				OperationID okF = OperationID.idOf(parl);

				// Every case in this switch runs once per model base vector, so a child can
				// contribute several definitions, one per vector.
				for (SpaceDim baseVector : model.baseVectors()) {

					SpaceDim outp = baseVector;

					if (feature != null) {
						// For a feature-level call, the feature's appl feature maps the base
						// vector to the input base vector used for parameter expressions.
						outp = ((ApplFeature) feature.getApplfeature()).applyInputBaseVector(feature, baseVector);
					}

					DesignVariableData varData = new DesignVariableData(parl);

					// baseVectorFor leaves the vector unchanged when feature is null, when the
					// property is absent, or when it selects Global.
					SpaceDim featureVector = baseVectorFor(feature, parl, PropertyID.BASE_VECTOR, baseVector);
					outp = baseVectorFor(feature, parl, PropertyID.INPUT_BASE_VECTOR, outp);

					// The provider evaluates names in featureVector's coordinate system, and the
					// evaluator built on it resolves the child's expressions.
					PrefixedVariableProvider pvp = new PrefixedVariableProvider(model, builderItem, featureVector);
					ExpressionEvaluator v = new ExpressionEvaluator(pvp);

					switch (okF) {

						// Parameter behaviors
						case USER_INPUT: {

							// Only loop over existing parameters
							ParamValue parV = getParamValue(model.parameterEntity(), parl);
							// No parameter value means zero indices, so the loop below is skipped
							// entirely.
							int numIS = parV == null ? 0 : parV.length();

							// Stops at the first active index, because of the break below, so the
							// subdefinitions are defined once per base vector. For example, with
							// indices 0 and 1 inactive and index 2 active, definitions happen at
							// index 2 and the loop ends.
							for (int ij = 0; ij < numIS; ++ij) {

								if (isParameterActive(model.parameterEntity(), parl, ij)) {

									for (PropFeature intPTC : (List<PropFeature>) (List) parl.getFeature()
											.getActiveList()) {

										if (OperationID.INPUT_SUBDEFINITION.matches(intPTC)) {
											defineParameterVariable(model, feature, sl, parl, intPTC, outp,
													baseVectorFor(feature, intPTC, PropertyID.BASE_VECTOR, baseVector),
													v);
										}
									}

									break;
								}
							}

							break;
						}

						// Material parameters are tested at index 0 only, against the name with
						// the d suffix, as isParameterActive does.
						case MATERIAL_PARAMETER:
							if (isParameterActive(model.parameterEntity(), parl, 0)) {
								for (PropFeature intPTC : (List<PropFeature>) (List) parl.getFeature()
										.getActiveList()) {

									if (OperationID.INPUT_SUBDEFINITION.matches(intPTC)) {
										setParameterValue(model, feature, sl, parl, intPTC, outp,
												baseVectorFor(feature, intPTC, PropertyID.BASE_VECTOR, baseVector));
									}
								}
							}

							break;

						// For FEATURE_INPUT, isParameterActive is true whenever the entity is a
						// parameter container and the child has a NAME property, whatever the
						// index.
						case FEATURE_INPUT:
							if (isParameterActive(model.parameterEntity(), parl, 0)) {
								for (PropFeature intPTC : (List<PropFeature>) (List) parl.getFeature()
										.getActiveList()) {

									if (OperationID.INPUT_SUBDEFINITION.matches(intPTC)) {
										declareParameter(model, feature, sl, parl, intPTC,
												baseVectorFor(feature, intPTC, PropertyID.BASE_VECTOR, baseVector));
									}
								}
							}

							break;

						// Local variable behaviors
						case VARIABLE_DECLARATION:
							for (PropFeature intPTC : (List<PropFeature>) (List) parl.getFeature().getActiveList()) {
								if (OperationID.VARIABLE_SUBDEFINITION.matches(intPTC)) {
									String dfT = intPTC.getString(PropertyID.DEFINITION_TYPE.getName());
									// Shape-type definitions are skipped here; applyCoefficients
									// turns them into fields through defineCoupledVariable.
									if (!dfT.equals(ExprShape.Shape.getValue())) {
										defineVariable(model, v, sl, intPTC, varData);
									}
								}
							}

							break;

						case VARIABLE_DEFINITION:
							String dfT = parl.getString(PropertyID.DEFINITION_TYPE.getName());
							if (!dfT.equals(ExprShape.Shape.getValue())) {
								defineVariable(model, v, sl, parl, varData);
							}

							break;

						default: {
							break;
						}
					}
				}

				// Items that have their own conditional linkages
				switch (OperationID.idOf(parl)) {

					// "Use condition" feature, which just connects other features.
					case USE_CONDITION:

						// Runs once per child, outside the base vector loop. When the condition
						// holds, each linked node that is a VariableApplier receives the same
						// model, context and feature.
						UseConditionOperation op = (UseConditionOperation) parl.getOperation();
						if (op.checkUseCondition(parl, model, context, feature)) {

							FeatureLinkCollector flc = new FeatureLinkCollector(parl);

							for (LinkedFeatureNode node : flc.buildLinks(parl, context)) {

								if (node instanceof VariableApplier) {
									((VariableApplier) node).applyVariables(model, context, feature);
								}
							}
						}

						break;

					// All other common builders already handled in the case tree above.
					default:

						break;

				}
			}

		} finally {
			// Restores the saved flag whether the pass completed or threw.
			builderItem.getModel().decryptAttributes(cm);
		}

	}

	/**
	 * Apply definitions.
	 * 
	 * @param model model
	 * @param context context
	 * @param feature physics feature, or null for the interface
	 */
	public void applyDefinitions(Appl2Model model, ApplMode context, PhysicsFeature feature) {

		// Same save, set and restore of the flag as in applyVariables.
		boolean cm = builderItem.getModel().decryptAttributes();

		try {

			builderItem.getModel().decryptAttributes(true);

			// Same selection-entity rule as in applyVariables: the appl mode for the interface,
			// otherwise the feature.
			SelectionEntity sl = feature == null ? (SelectionEntity) context.getModelApplMode()
					: (SelectionEntity) feature;

			for (PropFeature parl : (List<PropFeature>) (List) builderItem.getFeature().getActiveList()) {

				OperationID okF = OperationID.idOf(parl);

				for (SpaceDim baseVector : model.baseVectors()) {

					// Reassigning the loop variable affects only this iteration; the next
					// iteration starts from the model's next base vector.
					baseVector = baseVectorFor(feature, parl, PropertyID.BASE_VECTOR, baseVector);

					PrefixedVariableProvider pvp = new PrefixedVariableProvider(model, builderItem, baseVector);
					ExpressionEvaluator v = new ExpressionEvaluator(pvp);

					switch (okF) {

						// Expression definition behaviors
						case WEAK_EQUATION:
							// Each case below gets an evaluator bound to this iteration's base
							// vector, so its expressions are evaluated in that coordinate system.
							defineExpression(model, v, sl, parl);
							break;

						case GENERAL_FORM:
							defineGeneralForm(context, model, v, sl, parl);
							break;

						case COEFFICIENT_FORM:
							defineCoefficientForm(context, model, v, sl, parl);
							break;

						case CONSTRAINT:
							applyConstraint(model, context, feature, v, sl, parl);
							break;

						case INIT_MAKER:
							// Initial values are evaluated per base vector like the equations; see
							// setInitialValues for the per-component mapping.
							setInitialValues(model, context, feature, v, sl, parl);

							break;

						// Element definitions
						case ELEMENT:
							addElement(model, context, feature, v, sl, parl);

							break;

						case ELEMENT_PRIC:
							addPricElement(model, context, feature, v, sl, parl);

							break;

						case ELEMENT_INV:
							addInverseElement(model, context, feature, v, sl, parl);

							break;

						default:
							break;
					}
				}

				// Items that have their own conditional linkages
				switch (OperationID.idOf(parl)) {

					// Integration feature behaviors
					case OPERATOR_MAXIMUM:
					// Operators and functions are added outside the base vector loop, so each
					// child adds exactly one coupling or function however many base vectors the
					// model has.
					case OPERATOR_MINIMUM:
					case OPERATOR_AVERAGE:
					case OPERATOR_INTEGRATION:

						addIntegrationOperator(model, context, feature, sl, parl);

						break;

					// Function definition behaviors
					case FUNCTION_ANALYTIC:
					case FUNCTION_INTERPOLATION:
					case FUNCTION_ELEVATION:
					case FUNCTION_RECTANGLE:
					case FUNCTION_TRIANGLE:
					case FUNCTION_IMAGE:
					case FUNCTION_PIECEWISE:
					case FUNCTION_STEP:
					case FUNCTION_RAMP:
					case FUNCTION_GAUSSIANPULSE:
					case FUNCTION_WAVE:
					case FUNCTION_RANDOM:

						addFunctions2(model, context, feature, sl, parl);

						break;

					// "Use condition" feature, which just connects other features.
					case USE_CONDITION:

						// Linked nodes receive applyDefinitions only when they implement
						// EquationApplier; other node types are ignored in this pass.
						UseConditionOperation op = (UseConditionOperation) parl.getOperation();
						if (op.checkUseCondition(parl, model, context, feature)) {

							FeatureLinkCollector flc = new FeatureLinkCollector(parl);

							for (LinkedFeatureNode node : flc.buildLinks(parl, context)) {
								if (node instanceof EquationApplier) {
									((EquationApplier) node).applyDefinitions(model, context, feature);
								}
							}
						}

						break;

					// All other common builders already handled in the case tree above.
					default:

						break;

				}
			}

		} finally {
			// Restores the saved flag whether the pass completed or threw.
			builderItem.getModel().decryptAttributes(cm);
		}
	}

	/**
	 * Apply coefficients.
	 * 
	 * @param model model
	 * @param context context
	 * @param feature physics feature, or null for the interface
	 */
	public void applyCoefficients(Appl2Model model, ApplMode context, PhysicsFeature feature) {

		// Same save, set and restore of the flag as in the other two passes.
		boolean cm = builderItem.getModel().decryptAttributes();

		try {

			builderItem.getModel().decryptAttributes(true);

			SelectionEntity sl = feature == null ? (SelectionEntity) context.getModelApplMode()
					: (SelectionEntity) feature;

			for (PropFeature parl : (List<PropFeature>) (List) builderItem.getFeature().getActiveList()) {

				OperationID okF = OperationID.idOf(parl);

				for (SpaceDim baseVector : model.baseVectors()) {
					baseVector = baseVectorFor(feature, parl, PropertyID.BASE_VECTOR, baseVector);

					// A fresh variable description is built per base vector; the
					// MATERIAL_PARAMETER case may replace it with a material spec.
					DesignVariableData outData = new DesignVariableData(parl);
					PrefixedVariableProvider pvp = new PrefixedVariableProvider(model, builderItem, baseVector);

					switch (okF) { // Local variable behaviors

						// Dependent variable declaration behaviors
						case DEPENDENT_VARIABLE_DECLARATION:
							// The declaration itself is declared first, then each active nested
							// declaration, each with its own base vector derived from the
							// parent's.
							declareDependentVariable(model, context, feature, sl, baseVector, parl);

							for (PropFeature depDecl : PropFeatureUtil.getActiveFeaturesOfType(parl,
									OperationID.DEPENDENT_VARIABLE_DECLARATION)) {
								// This uses depDecl's own property, falling back to the parent's
								// base vector when depDecl selects none.
								SpaceDim depVector = baseVectorFor(feature, depDecl, PropertyID.BASE_VECTOR, baseVector);
								declareDependentVariable(model, context, feature, sl, depVector, depDecl);
							}

							break;

						case DEPENDENT_VARIABLE_DEFINITION:
							// Definitions go through the same routine, which treats them as
							// non-interior: basis info, shape functions and no covariance setup.
							declareDependentVariable(model, context, feature, sl, baseVector, parl);

							break;

						// Local variable behaviors
						case VARIABLE_DECLARATION:
						// ELEMENT_INV shares the derived-variable declaration;
						// declareDerivedVariable then keeps its selection as resolved instead of
						// taking the closure.
						case ELEMENT_INV:
							declareDerivedVariable(model, context, sl, baseVector, parl, outData);

							// This walks the active sub-features, like the other loops.
							for (PropFeature intPTC : PropFeatureUtil.getActiveFeaturesOfType(parl,
									OperationID.VARIABLE_SUBDEFINITION)) {
								String dfT = intPTC.getString(PropertyID.DEFINITION_TYPE.getName());
								// Only Shape-type subdefinitions become coupled fields here, the
								// complement of the filter used in applyVariables.
								if (dfT.equals(ExprShape.Shape.getValue())) {
									defineCoupledVariable(model, context, new ExpressionEvaluator(pvp), sl, intPTC,
											outData, baseVector);
								}
							}

							break;

						case VARIABLE_DEFINITION:
							String dfT = parl.getString(PropertyID.DEFINITION_TYPE.getName());
							if (dfT.equals(ExprShape.Shape.getValue())) {
								defineCoupledVariable(model, context, new ExpressionEvaluator(pvp), sl, parl, outData,
										baseVector);
							}

							break;

						// Parameter behaviors
						case MATERIAL_PARAMETER:

							// With a material link name, outData becomes a material spec and
							// execution falls through into the USER_INPUT and FEATURE_INPUT code
							// below; without one, nothing is declared.
							if (MaterialLinks.getMaterialParamName(parl) != null) {
								outData = new MaterialLinks.MaterialParamSpec(parl);
							} else {
								break;
							}

						case USER_INPUT:
						case FEATURE_INPUT:

							// Only loop over existing parameters
							ParamValue parV = getParamValue(model.parameterEntity(), parl);
							int numIS = parV == null ? 0 : parV.length();

							// Same first-active-index rule as in applyVariables: the break ends
							// the scan after one active index.
							for (int ij = 0; ij < numIS; ++ij) {
								if (isParameterActive(model.parameterEntity(), parl, ij)) {
									for (PropFeature intPTC : (List<PropFeature>) (List) parl.getFeature()
											.getActiveList()) {

										if (OperationID.INPUT_SUBDEFINITION.matches(intPTC)) {
											// This reassigns the loop's baseVector, so a later
											// subdefinition of the same child starts from this
											// one's result.
											baseVector = baseVectorFor(feature, intPTC, PropertyID.BASE_VECTOR,
													baseVector);
											declareDerivedVariable(model, context, sl, baseVector, intPTC, outData);
										}
									}

									break;
								}
							}

							break;

						case ELEMENT_PRIC:

							// Declares the unshaped component variables that addPricElement later
							// looks up by base name plus component number.
							declareVariable(model, sl, baseVector, parl, outData);

							break;

						default: {
							break;
						}
					}
				}

				// Items that have their own conditional linkages
				switch (OperationID.idOf(parl)) {

					// Add constraint force as a field.
					case CONSTRAINT:

						// Runs once per child after the base vector loop; only the useShape
						// constraint shape adds a field.
						String shape = parl.getString(PropertyID.CONSTRAINT_SHAPE.getName());

						if (shape.equals(ConstraintShape.useShape.getValue())) {

							// The field is placed in the model's constraint frame, and its name,
							// scope plus tag, matches the constraint name that getConstraintInfo
							// builds for non-field shapes.
							addConstraintField(model, context, feature, sl, model.constraintFrame(), parl);
						}

						break;

					// "Use condition" feature, which just connects other features.
					case USE_CONDITION:

						UseConditionOperation op = (UseConditionOperation) parl.getOperation();
						if (op.checkUseCondition(parl, model, context, feature)) {

							FeatureLinkCollector flc = new FeatureLinkCollector(parl);

							for (LinkedFeatureNode node : flc.buildLinks(parl, context)) {
								if (node instanceof EquationApplier) {
									((EquationApplier) node).applyCoefficients(model, context, feature);
								}
							}
						}

						break;

					// All other common builders already handled in the case tree above.
					default:

						break;

				}
			}

		} finally {

			builderItem.getModel().decryptAttributes(cm);

		}

	}

	/** Declares an unshaped variable, for which defs come later. */
	private void declareVariable(Appl2Model model, SelectionEntity sl, SpaceDim baseV, PropFeature feature,
			DesignVariableData varData) {

		// The tag list starts empty; resolveSelection fills and empties it while following
		// selection references.
		Selection sel = resolveSelection(feature, sl, baseV, new ArrayList<String>());

		VariableInfo info = VariableInfo.xmesh(sl);

		String pqID = feature.getString(PropertyID.PHYSICAL_QUANTITY.getName());
		// A known physical-quantity id sets the info's quantity; otherwise the feature's unit
		// string is used.
		if (PhysicalQuantityManager.isID(pqID)) {

			info.id(com.zentaria.model.applapi.PhysicalQuantityManager.getID(pqID));
		} else {

			info.unit(feature.getString(PropertyID.UNIT.getName()));
		}

		VariableInfo info2 = applyPreferences(feature, info);

		// The name is evaluated with a fixed three-dimensional provider, independent of baseV.
		String vname = new PrefixedVariableProvider(model, feature, new SpaceDim(3)).evaluate(varData.name());

		VariableScope scp = getVariableScope(model, sl, feature, vname);
		String nname = StringUtil.baseName(vname);

		// With a suffix enabled, the scope is copied and given "_" plus the trimmed suffix, so
		// names are qualified with it.
		if (feature.getBoolean(PropertyID.VAR_USE_SUFFIX.getName())) {
			scp = scp.copy();
			scp.setSuffix("_" + feature.getString(PropertyID.VAR_SUFFIX.getName()).trim());
		}

		// Vector variable with every index in the base vector system.
		Expression vector = new Expression(new SpaceDim(baseV.getNSDims()), scp, nname, Expression.KIND_DEFAULT);
		SpaceDim[] cs = vector.getFrames();
		// Every index of the vector uses baseV's frame.
		Arrays.fill(cs, baseV);
		vector.setFrames(cs);

		// One variable per component of the vector.
		Expression[] vout = ExpressionUtil.components(vector);

		// Dimensionless variables named by component number.
		Expression[] vcomp = new Expression[3];

		VariableInfo infoVar = info2.copy();
		VariableInfo infoInt = info2.copy();
		// The numbered variables are declared dimensionless, while the vector components keep the
		// feature's quantity or unit.
		infoInt.id(com.zentaria.model.applapi.PhysicalQuantityID.DIMENSIONLESS);
		String[] bvT = feature.getStringArray(PropertyID.BASE_VECTOR_TYPE.getName());

		// A single base-vector type applies to every index; otherwise entry dim sets index dim.
		boolean simpleVar = bvT.length == 1;

		for (int ix = 0; ix < 3; ++ix) {
			String base = nname + (ix + 1);
			vcomp[ix] = new Expression(baseV, scp, base, Expression.KIND_DEFAULT);

			// Covariance from the base vector type.
			for (int dim = 0; dim < vcomp[ix].getFrames().length; ++dim) {
				// An empty type array leaves the covariance as the Expression created it.
				if (bvT.length <= 0)
					break;
				int iv = simpleVar ? 0 : dim;
				boolean value = bvT[iv].equals("covariant");
				vcomp[ix].setCovariant(dim, value);
			}

			String interName = scp.qualify(base);

			// Row ix of the description matrix gives column 0 to the vector component and column 1
			// to the numbered variable, so it needs at least three rows.
			infoVar.description(feature.getStringMatrix(PropertyID.DESCRIPTION.getName())[ix][0]);
			infoInt.description(feature.getStringMatrix(PropertyID.DESCRIPTION.getName())[ix][1]);
			// Both definitions are added under the same qualified name: first the numbered
			// variable, then the vector component.
			model.variableData().addDefinition(interName, vcomp[ix], vcomp[ix], sel, infoInt);
			model.variableData().addDefinition(interName, vout[ix], vout[ix], sel, infoVar);
		}
	}

	/**
	 * Define parameter variable.
	 * 
	 * @param model model
	 * @param context physics feature
	 * @param sl selection entity
	 * @param ptc parameter feature
	 * @param definition input subdefinition
	 * @param outp input base vector
	 * @param baseVector base vector
	 * @param v variable resolver
	 */
	private void defineParameterVariable(Appl2Model model, PhysicsFeature context, SelectionEntity sl, PropFeature ptc,
			PropFeature definition, SpaceDim outp, SpaceDim baseVector, ExpressionEvaluator v) {

		// Preferences are applied to a copy of the model's variable info; its provider must be a
		// ParameterContainer, or the cast below throws.
		VariableInfo mid = applyPreferences(definition, model.variableInfo());

		String pName = ptc.getString(PropertyID.NAME.getName());

		ParameterContainer PC = (ParameterContainer) mid.getProvider();

		// Builds the parameter expression from the input base vector outp and the base vector,
		// both given by applyVariables.
		Expression parS = model.parameterExpression(pName, PC, outp, baseVector);
		int npar = PC.getParamValue(pName).length();
		ParamSpec pa = PC.getSpec(pName);
		VariableInfo info2 = model.parameterInfo(pa, mid);

		// Use default values for inactive indices.
		String[][] pL = pa.getDefault();
		// Inactive indices fall back to the spec's default in column 0 of their row, or "0" when
		// the default has fewer rows. With three indices, two default rows and index 2 inactive,
		// index 2 becomes "0".
		for (int ix = 0; ix < npar; ++ix) {

			if (!isParameterActive(model.parameterEntity(), ptc, ix)) {

				String defaultV = "0";
				if (ix < pL.length)
					defaultV = pL[ix][0];

				parS.component(new int[] { ix }).entry().set(defaultV);
			}
		}

		// Zero-out runs after the defaults, so it can clear components that were just filled in.
		applyZeroOut(definition, parS);

		Selection psel = resolveSelection(definition, sl, baseVector, new ArrayList<String>());
		ParamVariable pVar = new ParamVariable(pName, pa);

		StringBuilder vbldName = new StringBuilder();

		// PREF_FULLSCOPE prefixes the name with the g prefix and a dot before evaluation.
		if (definition.getBoolean(PropertyID.PREF_FULLSCOPE.getName())) {
			vbldName.append(VariableProvider.Prefix.g.getName()).append('.');
		}

		vbldName.append(pVar.name());

		String pK = vbldName.toString();

		Expression vname = v.evaluate(pK);
		IVariableContainer svbld = model.variableData().getVariable(vname.getName());

		// A missing declaration is an error only when the parameter has a nonzero size; a
		// zero-size parameter is defined under its evaluated name.
		if (svbld == null && ArrayUtil.product(pVar.size()) > 0) {
			PhysicsAPIException ex = new PhysicsAPIException("Variable_must_be_declared_in_order_to_be_defined");
			ex.addParameterPair("Variable", pVar.name());
			throw ex;
		}

		// An existing declaration supplies its base name, so the definition attaches to the
		// declared variable.
		String name = svbld == null ? vname.getName() : svbld.getBaseName();

		model.variableData().addDefinition(name, vname, parS, psel, info2);
	}

	/**
	 * Define a parameter.
	 * 
	 * @param model model
	 * @param context physics feature
	 * @param sl selection entity
	 * @param ptc parameter feature
	 * @param definition input subdefinition
	 * @param outp input base vector
	 * @param baseVector base vector
	 */
	private void setParameterValue(Appl2Model model, PhysicsFeature context, SelectionEntity sl, PropFeature ptc,
			PropFeature definition, SpaceDim outp, SpaceDim baseVector) {

		// Only feature-level calls add the parameter variable; an interface call (null context)
		// does nothing.
		if (null != context) {

			VariableInfo mid = applyPreferences(definition, model.variableInfo());

			String pName = ptc.getString(PropertyID.NAME.getName());
			ParamSpec pa = context.getSpec(pName);

			ParamVariable pVar = new ParamVariable(pName, pa);
			// The parameter name is resolved against the feature before registration, in the base
			// vector chosen by the caller.
			String pK = EntityNames.resolveName(context, pVar);

			model.addParameterVariable(pK, context, baseVector, mid);
		}
	}

	/**
	 * Declare parameter.
	 * 
	 * @param model model
	 * @param context physics feature
	 * @param sl selection entity
	 * @param ptc parameter feature
	 * @param definition input subdefinition
	 * @param outp base vector
	 */
	private void declareParameter(Appl2Model model, PhysicsFeature context, SelectionEntity sl, PropFeature ptc,
			PropFeature definition, SpaceDim outp) {

		// Feature parameters exist only on features, so an interface call returns without
		// declaring anything.
		if (null == context) {
			return;
		}

		VariableInfo mid = applyPreferences(definition, model.variableInfo());

		String pName = ptc.getString(PropertyID.NAME.getName());

		ParameterContainer PC = (ParameterContainer) mid.getProvider();

		ParamSpec pa = PC.getSpec(pName);
		ParamVariable pVar = new ParamVariable(pName, pa);
		String pK = EntityNames.resolveName(context, pVar);
		// The last argument to featureParameterExpression is false.
		Expression name = model.featureParameterExpression(pK, context, outp, false);
		VariableInfo info3 = model.parameterInfo(pa, mid);

		applyZeroOut(definition, name);

		Selection psel = resolveSelection(definition, sl, outp, new ArrayList<String>());
		VariableScope scp = getVariableScope(model, sl, definition, pVar.name());
		// The logical variable has the parameter's size in the outp frame; the definition maps it
		// to the feature parameter expression on the resolved selection.
		Expression logical = new Expression(outp, scp, pVar.name(), pVar.size());
		String interName = scp.qualify(pVar.name());
		model.variableData().addDefinition(interName, logical, name, psel, info3);
	}

	/**
	 * Define variable.
	 * 
	 * @param model model
	 * @param v variable resolver
	 * @param sl selection entity
	 * @param parl defining feature
	 * @param vbldp declared variable
	 */
	private void defineVariable(Appl2Model model, ExpressionEvaluator v, SelectionEntity sl, PropFeature parl,
			VariableDataBase vbldp) {

		// The selection is resolved in the evaluator's coordinate system, the base vector chosen
		// by the pass.
		SpaceDim cs = v.getContext().getCoordSystem();
		Selection sel = resolveSelection(parl, sl, cs, new ArrayList<String>());
		Expression vname = v.evaluate(vbldp.name());

		IVariableContainer svbld = model.variableData().getVariable(vname.getName());

		// Definitions require a prior declaration in model.variableData(); otherwise a
		// PhysicsAPIException names the unevaluated variable.
		if (svbld == null) {
			PhysicsAPIException ex = new PhysicsAPIException("Variable_must_be_declared_in_order_to_be_defined");
			ex.addParameterPair("Variable", vbldp.name());
			throw ex;
		}

		String name = svbld.getBaseName();

		Expression expr;
		VariableInfo info;

		// For Available, the variable is defined as itself with xmesh info; any other type
		// evaluates VARIABLE_EXPRESSION, applies zero-out and uses the model's variable info.
		if (parl.getString(PropertyID.DEFINITION_TYPE.getName()).equals(ExprShape.Available.getValue())) {
			expr = vname;
			info = VariableInfo.xmesh(sl);
		} else {

			expr = v.evaluate(parl.getString(PropertyID.VARIABLE_EXPRESSION.getName()));
			applyZeroOut(parl, expr);
			info = model.variableInfo();
		}

		VariableInfo info2 = applyPreferences(parl, info);

		model.variableData().addDefinition(name, vname, expr, sel, info2);
	}

	/**
	 * Apply zero out.
	 * 
	 * @param parl feature
	 * @param parS expression
	 */
	private void applyZeroOut(PropFeature parl, Expression parS) {

		// All three conditions must hold: the property exists, it is on, and the expression is a
		// vector or a matrix with three rows. Anything else is left untouched.
		if (parl.hasProperty(PropertyID.DO_ZERO_OUT.getName()) && parl.getBoolean(PropertyID.DO_ZERO_OUT.getName())
				&& (parS.isVector() || (parS.isMatrix() && parS.getSize()[0] == 3))) {

			// Values other than ZeroInPlane and ZeroOutOfPlane leave the expression unchanged.
			switch (ZeroOutValues.fromValue(parl.getString(PropertyID.ZERO_OUT.getName()))) {

				default:
					break;

				case ZeroInPlane:
					VariableUtil.zeroInPlane(parS);
					break;

				case ZeroOutOfPlane:
					VariableUtil.zeroOutOutOfPlane(parS);
					break;
			}

		}
	}

	/**
	 * Apply preferences.
	 * 
	 * @param parl feature
	 * @param info info
	 * @return copy of info with the preferences applied
	 */
	static public VariableInfo applyPreferences(PropFeature parl, VariableInfo info) {

		// Works on a copy, so the caller's info is never changed and can be reused across
		// features.
		VariableInfo info2 = info.copy();

		if (parl.hasProperty(PropertyID.PREF_ANNOUNCE.getName())) {
			boolean ann = parl.getBoolean(PropertyID.PREF_ANNOUNCE.getName());
			info2.announce(ann);

			String tag = parl.getString(PropertyID.PREF_ANNOUNCE_TAG.getName());
			// The tag is applied only when announcing is on and the tag is non-empty.
			if (ann && tag.length() > 0) {
				info2.announce(tag);
			}
		}

		if (parl.hasProperty(PropertyID.PREF_PLOT.getName())) {
			info2.doPlot(parl.getBoolean(PropertyID.PREF_PLOT.getName()));
		} else {
			// Plotting is off unless the feature has the plot property.
			info2.doPlot(false);
		}

		if (parl.hasProperty(PropertyID.PREF_ADD.getName())) {
			info2.add(parl.getBoolean(PropertyID.PREF_ADD.getName()));
		}

		if (parl.hasProperty(PropertyID.PREF_RHS.getName())) {
			info2.rightHandSide(parl.getBoolean(PropertyID.PREF_RHS.getName()));
		}

		if (parl.hasProperty(PropertyID.USE_SLIT.getName())) {
			info2.useSlit(parl.getBoolean(PropertyID.USE_SLIT.getName()));
		}

		// handle encryption attributes
		if (parl.hasProperty(PropertyID.PREF_HIDE.getName())) {
			// The encrypt setting is read only when the hide property exists.
			info2.setHide(parl.getBoolean(PropertyID.PREF_HIDE.getName()));
			if (parl.hasProperty(PropertyID.PREF_ENCRYPT.getName())) {
				info2.setEncrypt(parl.getBoolean(PropertyID.PREF_ENCRYPT.getName()));
			}
		}

		return info2;
	}

	/**
	 * Define expression.
	 * 
	 * @param model model
	 * @param v variable resolver
	 * @param sl selection entity
	 * @param feature weak equation feature
	 */
	private void defineExpression(Appl2Model model, ExpressionEvaluator v, SelectionEntity sl, PropFeature feature) {

		SpaceDim cs = v.getContext().getCoordSystem();

		Selection sel = resolveSelection(feature, sl, cs, new ArrayList<String>());

		VariableInfo info = getModelInfo(model, feature);
		VariableInfo batchP = applyPreferences(feature, info);

		String exp = feature.getString(PropertyID.VARIABLE_EXPRESSION.getName());

		// An empty or null expression adds no weak term.
		if (exp != null && exp.length() > 0) {

			Expression expr = v.evaluate(exp);
			// The volume factor is applied only on non-global selections, using the selection's
			// dimension.
			if (!sel.isGlobal() && feature.getBoolean(PropertyID.USE_VOLUME_FACTOR.getName())) {

				expr = expr.withVolumeFactor(cs, SelectionUtil.dimensionOf(sel));
			}

			model.addWeak(expr, sel, batchP);
		}
	}

	private void defineGeneralForm(ApplMode context, Appl2Model model, ExpressionEvaluator v, SelectionEntity sl,
			PropFeature feature) {

		SpaceDim cs = v.getContext().getCoordSystem();
		Selection sel = resolveSelection(feature, sl, cs, new ArrayList<String>());

		VariableInfo info = getModelInfo(model, feature);
		VariableInfo batchP = applyPreferences(feature, info);

		String gaC = feature.getString(PropertyID.GA_COEFFICIENT.getName());
		String fC = feature.getString(PropertyID.F_COEFFICIENT.getName());
		String daC = feature.getString(PropertyID.DA_COEFFICIENT.getName());
		String eaC = feature.getString(PropertyID.EA_COEFFICIENT.getName());
		String tauC = feature.getString(PropertyID.TAU_COEFFICIENT.getName());
		String fL = feature.getString(PropertyID.NAME.getName());

		Expression formVar = v.evaluate(fL);
		// Only scalar or vector dependent variables are accepted, since the coefficients below are
		// sized by the first dimension.
		if (formVar.getRank() > 1) {
			throw new PhysicsAPIException("General_or_coefficient_form_equations_are_only_supported_"
					+ "for_dependent_variables_of_rank_less_than_2");
		}

		// ncomps is the number of components of the dependent variable, for example 1 for a
		// scalar.
		int ncomps = formVar.getSize()[0];

		// The -3 size gives a coordinate-system dimension: for ncomps 1, buildCoefficient turns
		// sizes {1, -3} into a 3-by-1 coefficient; for ncomps 2 it becomes 2-by-3.
		Expression gammaA = buildCoefficient(v, "ga", gaC, "0", ncomps, -3);

		Expression fA = buildCoefficient(v, "f", fC, "0", ncomps);

		Expression dA = buildCoefficient(v, "da", daC, "0", ncomps, ncomps);

		Expression eaA = buildCoefficient(v, "ea", eaC, "0", ncomps, ncomps);

		Expression expr;
		// With the coefficient element option, the coefficients go to a coefficient feature
		// instead of a weak expression, and the method returns without calling addWeak.
		if (feature.getBoolean(PropertyID.USE_COEFF_ELEMENT.getName())) {
			Expression tau = buildCoefficient(v, "tau", tauC, "NaN", ncomps);
			String vbldName = v.getContext().evaluate(fL);
			// The dependent variable must be known to the context; otherwise a PhysicsAPIException
			// names it.
			String rootName = PhysicsUtil.dependentName(context, vbldName);
			if (rootName == null) {
				throw new PhysicsAPIException("No_dependent_variable_found_with_name_x#" + vbldName);
			}

			CoeffFeature eleMaker = model.addCoefficientFeature(model.fieldSpec(
					new String[] { rootName }, new int[] { model.elementOrder() },
					context.getFrame(cs.getFrameType())));
			// Collects the indices of non-zero components of the dependent variable. For three
			// components where component 1 is zero, the list is {0, 2}.
			IntList nIs = new IntList();
			for (int ij = 0; ij < ncomps; ++ij) {
				if (!formVar.component(new int[] { ij }).isZero()) {
					nIs.add(ij);
				}
			}

			// With some components zero, every coefficient is cut down to the kept rows, and the
			// matrices to the kept rows and columns, so the element sees only active components.
			if (ncomps > 1 && nIs.size() < ncomps) {
				int[] nIa = nIs.toArray();
				fA = fA.select(nIa, new int[] { 0 });
				gammaA = gammaA.select(nIa, new int[] { 0 });
				dA = dA.select(nIa, new int[] { 0, 1 });
				eaA = eaA.select(nIa, new int[] { 0, 1 });
				tau = tau.select(nIa, new int[] { 0 });
			}

			eleMaker.set("f", VariableUtil.toValueArray(fA, new int[0]));
			// For ga, the last dimension's index is passed to toValueArray, unlike the other
			// coefficients.
			eleMaker.set("ga", VariableUtil.toValueArray(gammaA, new int[] { gammaA.getRank() - 1 }));
			eleMaker.set("da", VariableUtil.toValueArray(dA, new int[0]));
			eleMaker.set("ea", VariableUtil.toValueArray(eaA, new int[0]));
			eleMaker.set("tau", VariableUtil.toValueArray(tau, new int[0]));
			PhysicsUtil.linkCoefficients(sl, eleMaker);
			return;
		} else if (sel.isGlobal()) {
			// The conservative flux must vanish on global selections
			String val = NativeStrings.normalize(gaC);
			// On global selections, ga must normalize to "0"; otherwise the equation is rejected.
			if (!val.equals("0")) {
				throw new PhysicsAPIException("Conservative_flux_must_be_zero_for_global_selections");
			}
			// With no spatial terms, the weak form is (f - da times the first time derivative - ea
			// times the second time derivative) times the test function.
			expr = fA.minus(dA.times(formVar.timeDerivative(cs))).minus(eaA.times(formVar.timeDerivative(cs).timeDerivative(cs))).times(formVar
					.test());
		} else {
			// Gradient on lower dimensional selections, divergence otherwise
			Expression op2;
			// The selection dimension is compared with the coordinate system's space dimension to
			// pick the operator below.
			int sdim = SelectionUtil.dimensionOf(sel);
			if (sdim < cs.getNSDims()) {
				op2 = formVar.test().gradient(cs);
			} else {
				op2 = formVar.test().spatialGradient(cs);
			}

			// Vector unknowns contract ga with the test gradient; scalars use a plain product.
			Expression op1 = ncomps > 1 ? gammaA.contract(op2) : gammaA.times(op2);
			Expression c2 = fA.minus(dA.times(formVar.timeDerivative(cs)));
			c2 = c2.minus(eaA.times(formVar.timeDerivative(cs).timeDerivative(cs)));
			expr = op1.plus(c2.times(formVar.test()));
			if (!sel.isGlobal() && feature.getBoolean(PropertyID.USE_VOLUME_FACTOR.getName())) {

				expr = expr.withVolumeFactor(cs, sdim);
			}
		}

		// The whole expression is added as one weak term, unlike the coefficient form, which adds
		// each component separately.
		model.addWeak(expr, sel, batchP);
	}

	private void defineCoefficientForm(ApplMode context, Appl2Model model, ExpressionEvaluator v, SelectionEntity sl,
			PropFeature feature) {

		SpaceDim cs = v.getContext().getCoordSystem();
		Selection sel = resolveSelection(feature, sl, cs, new ArrayList<String>());

		VariableInfo info1 = getModelInfo(model, feature);
		VariableInfo batchP = applyPreferences(feature, info1);
		String gaC = feature.getString(PropertyID.GA_COEFFICIENT.getName());
		String fC = feature.getString(PropertyID.F_COEFFICIENT.getName());
		String aC = feature.getString(PropertyID.A_COEFFICIENT.getName());
		String alC = feature.getString(PropertyID.AL_COEFFICIENT.getName());
		String beC = feature.getString(PropertyID.BE_COEFFICIENT.getName());
		String cC = feature.getString(PropertyID.C_COEFFICIENT.getName());
		String daC = feature.getString(PropertyID.DA_COEFFICIENT.getName());
		String eaC = feature.getString(PropertyID.EA_COEFFICIENT.getName());
		String tauC = feature.getString(PropertyID.TAU_COEFFICIENT.getName());

		// Unlike the general form, which evaluates the NAME property, the unknown comes from the
		// first physics field matching the feature's quantity-prefixed name.
		String fL = dependentFieldName(model, feature, v);
		Expression formVar = v.evaluate(fL);
		if (formVar.getRank() > 1) {
			throw new PhysicsAPIException("General_or_coefficient_form_equations_"
					+ "are_only_supported_for_dependent_variables_of_rank_less_than_2");
		}

		int ncomps = formVar.getSize()[0];

		Expression gammaA = buildCoefficient(v, "ga", gaC, "0", ncomps, -3);

		Expression fA = buildCoefficient(v, "f", fC, "0", ncomps);

		// c has sizes {ncomps, ncomps, -3, -3}: an ncomps square of coordinate-sized blocks.
		Expression cIn = buildCoefficient(v, "c", cC, "0", ncomps, ncomps, -3, -3);

		Expression aA = buildCoefficient(v, "a", aC, "0", ncomps, ncomps);
		// nc x nc

		Expression alpha = buildCoefficient(v, "al", alC, "0", ncomps, ncomps, -3);
		// nc x nc x vt

		Expression beta = buildCoefficient(v, "be", beC, "0", ncomps, ncomps, -3);
		// nc x nc x vt

		Expression dA = buildCoefficient(v, "da", daC, "0", ncomps, ncomps);
		Expression eaA = buildCoefficient(v, "ea", eaC, "0", ncomps, ncomps);

		Expression expr;
		if (feature.getBoolean(PropertyID.USE_COEFF_ELEMENT.getName())) {
			Expression tau = buildCoefficient(v, "tau", tauC, "NaN", ncomps);

			// The coefficient element path mirrors defineGeneralForm but also restricts and stores
			// a, al, be and c.
			String vbldName = v.getContext().evaluate(fL);
			String rootName = PhysicsUtil.dependentName(context, vbldName);
			CoeffFeature eleMaker = model.addCoefficientFeature(model.fieldSpec(
					new String[] { rootName }, new int[] { model.elementOrder() },
					context.getFrame(cs.getFrameType())));
			IntList nIs = new IntList();
			for (int ij = 0; ij < ncomps; ++ij) {
				if (!formVar.component(new int[] { ij }).isZero()) {
					nIs.add(ij);
				}
			}

			if (ncomps > 1 && nIs.size() < ncomps) {
				int[] nIa = nIs.toArray();
				fA = fA.select(nIa, new int[] { 0 });
				gammaA = gammaA.select(nIa, new int[] { 0 });
				aA = aA.select(nIa, new int[] { 0, 1 });
				alpha = alpha.select(nIa, new int[] { 0, 1 });
				beta = beta.select(nIa, new int[] { 0, 1 });
				cIn = cIn.select(nIa, new int[] { 0, 1 });
				dA = dA.select(nIa, new int[] { 0, 1 });
				eaA = eaA.select(nIa, new int[] { 0, 1 });
				tau = tau.select(nIa, new int[] { 0 });
			}

			eleMaker.set("f", VariableUtil.toValueArray(fA, new int[0]));
			eleMaker.set("ga", VariableUtil.toValueArray(gammaA, new int[] { gammaA.getRank() - 1 }));
			eleMaker.set("a", VariableUtil.toValueArray(aA, new int[0]));
			eleMaker.set("al", VariableUtil.toValueArray(alpha, new int[] { alpha.getRank() - 1 }));
			eleMaker.set("be", VariableUtil.toValueArray(beta, new int[] { beta.getRank() - 1 }));
			// For c, the indices of the last two dimensions are passed, since both follow the
			// coordinate system.
			eleMaker.set("c", VariableUtil.toValueArray(cIn, new int[] {
					cIn.getRank() - 2, cIn.getRank() - 1 }));
			eleMaker.set("da", VariableUtil.toValueArray(dA, new int[0]));
			eleMaker.set("ea", VariableUtil.toValueArray(eaA, new int[0]));
			eleMaker.set("tau", VariableUtil.toValueArray(tau, new int[0]));
			PhysicsUtil.linkCoefficients(sl, eleMaker);
			return;
		}

		// On global selections every flux-related coefficient (ga, c, al and be) must normalize to
		// "0"; each failure throws the same message.
		if (sel.isGlobal()) {
			// The conservative flux must vanish on global selections
			String val = NativeStrings.normalize(gaC);
			if (!val.equals("0")) {
				throw new PhysicsAPIException("Conservative_flux_must_be_zero_for_global_selections");
			}

			val = NativeStrings.normalize(cC);
			if (!val.equals("0")) {
				throw new PhysicsAPIException("Conservative_flux_must_be_zero_for_global_selections");
			}

			val = NativeStrings.normalize(alC);
			if (!val.equals("0")) {
				throw new PhysicsAPIException("Conservative_flux_must_be_zero_for_global_selections");
			}

			val = NativeStrings.normalize(beC);
			if (!val.equals("0")) {
				throw new PhysicsAPIException("Conservative_flux_must_be_zero_for_global_selections");
			}

			if (ncomps > 1) {

				expr = fA.minus(aA.times(formVar)).minus(dA.times(formVar.timeDerivative(cs))).minus(eaA.times(formVar.timeDerivative(cs)
						.timeDerivative(cs))).times(formVar.test());
			} else {

				expr = fA.minus(aA.times(formVar)).minus(dA.times(formVar.timeDerivative(cs))).minus(eaA.times(formVar.timeDerivative(cs)
						.timeDerivative(cs))).times(formVar.test());
			}
		} else {

			Expression op1;
			Expression op2;

			// Lower-dimensional selections use the tangential gradient for both the unknown and
			// the test function; full-dimensional ones use the spatial gradient.
			int sdim = SelectionUtil.dimensionOf(sel);
			if (sdim < cs.getNSDims()) {
				op1 = formVar.gradient(cs);
				op2 = formVar.test().gradient(cs);
			} else {
				op1 = formVar.spatialGradient(cs);
				op2 = formVar.test().spatialGradient(cs);
			}

			Expression flux;
			Expression c1;
			// Vector unknowns combine the coefficient arrays with contractOver and explicit index
			// lists; scalars use plain products.
			if (ncomps > 1) {

				Expression c2 = gammaA.minus(cIn.contractOver(op1, new int[] { 1, 3, 0, 1 }));

				c2 = c2.minus(alpha.contractOver(formVar, new int[] { 1, 0 }));
				flux = c2.contractOver(op2, new int[] { 0, 1, 0, 1 });
				c1 = fA.minus(beta.contractOver(op1, new int[] { 1, 2, 0, 1 }));
			} else {

				Expression c2 = gammaA.minus(cIn.times(op1));

				c2 = c2.minus(alpha.times(formVar));
				flux = c2.times(op2);
				c1 = fA.minus(beta.times(op1));
			}

			// The reaction, damping and mass terms are subtracted for both the vector and the
			// scalar cases.
			c1 = c1.minus(aA.times(formVar));
			c1 = c1.minus(dA.times(formVar.timeDerivative(cs)));
			c1 = c1.minus(eaA.times(formVar.timeDerivative(cs).timeDerivative(cs)));

			expr = flux.plus(c1.times(formVar.test()));

			// The volume factor here depends only on the feature setting, since this branch is
			// already non-global.
			if (feature.getBoolean(PropertyID.USE_VOLUME_FACTOR.getName())) {
				expr = expr.withVolumeFactor(cs, SelectionUtil.dimensionOf(sel));
			}
		}

		// Each row of the result becomes its own weak term on the same selection and preferences.
		for (int ix = 0; ix < expr.getSize()[0]; ++ix) {
			Expression component = expr.component(ix);
			model.addWeak(component, sel, batchP);
		}
	}

	/**
	 * Builds a coefficient of the given size; negative sizes stand for the coordinate system. The default value is
	 * used when the expression equals it.
	 */
	private Expression buildCoefficient(
			ExpressionEvaluator v, String id, String expr, String defaultVal,
			int... size) {

		// Leading sizes of 1 are skipped. For {1, -3} skip is 1, leaving one size, so sz becomes
		// {3, 1}; for {1} skip is 1 and sz stays {1, 1}.
		int skip = 0;
		for (; skip < size.length && size[skip] == 1; ++skip);
		int[] sz = { 1, 1 };

		int nn = size.length - skip;
		// A single remaining size gives a column of that length; two or more give sz with one
		// entry per remaining size, negatives made positive.
		if (nn == 1)
			sz[0] = Math.abs(size[skip]);
		else if (nn > 0) {
			sz = new int[nn];
			for (int ix = 0; ix < sz.length; ++ix) {
				sz[ix] = Math.abs(size[skip + ix]);
			}
		}

		// Negative sizes map to the evaluator's coordinate system, positive ones to a plain
		// SpaceDim of that size; dims can be empty while sz stays {1, 1}.
		SpaceDim[] dims = new SpaceDim[nn];
		for (int ix = 0; ix < nn; ++ix) {
			if (size[skip + ix] < 0) {
				dims[ix] = v.getContext().getCoordSystem();
			} else {
				dims[ix] = new SpaceDim(size[skip + ix]);
			}
		}

		Expression parse = VariableUtil.createExpression(defaultVal, dims, sz);
		// When the user text equals the default, the default expression is kept and each dimension
		// of size 3 takes the coordinate system as its frame.
		if (defaultVal.equals(expr)) {
			SpaceDim[] from = parse.getFrames();
			for (int ix = 0; ix < from.length; ++ix) {
				if (sz[ix] == 3) {
					from[ix] = v.getContext().getCoordSystem();
				}
			}
		} else {
			parse = v.evaluate(expr);

			// User expressions must match sz exactly; the error names the coefficient and the
			// size, for example "2-by-3".
			if (!Arrays.equals(parse.getSize(), sz)) {
				StringBuilder str = new StringBuilder();
				for (int num : sz) {
					if (str.length() > 0)
						str.append("-by-");
					str.append(num);
				}
				throw new PhysicsAPIException("X_coefficient_must_have_size_y#" + id + "#" + str.toString());
			}
		}

		return parse;
	}

	private String dependentFieldName(Appl2Model model, PropFeature parl,
			ExpressionEvaluator v) {

		// Only the first physics field found is used; its default name is built with an empty set
		// of taken names.
		String pqID = PropFeatureUtil.getQuantityPrefixedName(parl, (String) null);
		List<PhysicsField> physicsFields = (List<PhysicsField>) (List) PhysicsUtil.physicsFieldsNamed(
				model.applMode(), pqID);
		for (PhysicsField f : physicsFields) {
			return f.getField().makeDefaultFieldName(new HashSet<String>());
		}

		// No matching field means no dependent variable, which is reported with the identifier.
		throw new FlException("No_dependent_variable_can_be_found_for_identifier_x#" + pqID);
	}

	/**
	 * A hook that subclasses may override; here it ignores the definition and returns the model's
	 * equation info.
	 */
	protected VariableInfo getModelInfo(Appl2Model invoker, PropFeature definition) {
		return invoker.equationInfo();
	}

	/**
	 * Apply constraint.
	 * 
	 * @param model model
	 * @param context context
	 * @param modelEntity physics feature
	 * @param v variable resolver
	 * @param sl selection entity
	 * @param parl constraint feature
	 * 
	 * @return varInfo
	 */
	private VariableInfo applyConstraint(Appl2Model model, ApplMode context,
			PhysicsFeature modelEntity, ExpressionEvaluator v, SelectionEntity sl,
			PropFeature parl) {

		// A field-shaped constraint whose field has no Lagrange multiplier yields null info and is
		// rejected here.
		VariableInfo info = getConstraintInfo(model, context, modelEntity, parl);
		if (null == info) {
			throw new FlException("No_field_variable_can_be_found_for_identifier_x");
		}

		VariableInfo batchP = applyPreferences(parl, info);

		SpaceDim cs = v.getContext().getCoordSystem();
		Selection sel = resolveSelection(parl, sl, cs, new ArrayList<String>());

		String exp = parl.getString(PropertyID.VARIABLE_EXPRESSION.getName());

		if (exp != null && exp.length() > 0) {
			Expression expr = v.evaluate(exp);
			// A Custom force evaluates CONSTRAINT_FORCE_EXPR and passes it with the constraint;
			// any other setting adds a plain constraint.
			if (parl.getString(PropertyID.CONSTRAINT_FORCE.getName()).equals(AutoCustomValue.Custom.getValue())) {
				// Provide a contribution to the constraint force
				Expression exprCorr =
						v.evaluate(parl.getString(PropertyID.CONSTRAINT_FORCE_EXPR.getName()));
				model.addConstraintWithForce(expr, exprCorr, sel, batchP);
			} else {
				model.addConstraint(expr, sel, batchP);
			}
		}

		// The returned info is not used by applyDefinitions.
		return batchP;
	}

	/**
	 * Gets the constraint info.
	 * 
	 * @param model model
	 * @param context context
	 * @param modelEntity physics feature
	 * @param parl constraint feature
	 * 
	 * @return constraint info
	 */
	protected VariableInfo getConstraintInfo(Appl2Model model, ApplMode context, PhysicsFeature modelEntity,
			PropFeature parl) {

		String shape = parl.getString(PropertyID.CONSTRAINT_SHAPE.getName());
		VariableInfo info = null;

		// For the field shape, the first field whose appl field id equals the quantity-prefixed
		// name and that has a Lagrange multiplier supplies the constraint name.
		if (shape.equals(ConstraintShape.field.getValue())) {

			FieldVariable lambdaV = null;

			String pqID = PropFeatureUtil.getQuantityPrefixedName(parl, (String) null);
			Iterator iter = context.getModelApplMode().field().iterator();
			while (iter.hasNext()) {

				PhysicsField field = (PhysicsField) iter.next();
				if (!field.getApplfieldID().equals(pqID)) {
					continue;
				}

				lambdaV = model.lagrangeMultiplier(field.field());
				if (null != lambdaV) {
					break;
				}

			}

			if (null != lambdaV) {
				info = VariableInfo.constraint(lambdaV.getName(), modelEntity);
			}

		} else {

			// Other shapes name the constraint as scope plus tag, the same name addConstraintField
			// gives its field.
			info = VariableInfo.constraint(model.scope() + parl.tag(), modelEntity);
		}

		return info;
	}

	private void declareDerivedVariable(Appl2Model model, ApplMode context, SelectionEntity sl, SpaceDim baseVector,
			PropFeature parl, DesignVariableData outData) {

		Selection sel = resolveSelection(parl, sl, baseVector, new ArrayList<String>());
		// Non-global selections are widened to their closure, except for ELEMENT_INV, which keeps
		// the resolved selection.
		if (!sel.isGlobal() && !OperationID.ELEMENT_INV.matches(parl)) {
			// Declare on the closure of the selection.
			sel = SelectionUtil.toClosure(sel);
		}

		VariableInfo info = VariableInfo.xmesh(sl);
		// Parameter info for the variable's spec is derived from xmesh info, then preferences are
		// applied.
		VariableInfo processed = applyPreferences(parl, model.parameterInfo(outData.spec(), info));
		// The variable name is evaluated with a fixed three-dimensional provider, as in
		// declareVariable.
		String vname = new PrefixedVariableProvider(model, parl, new SpaceDim(3)).evaluate(outData.name());

		VariableScope scp = getVariableScope(model, sl, parl, vname);
		String nname = StringUtil.baseName(vname);
		Expression value = DesignVariableFactory.createVariable(model, baseVector, outData, processed, scp, nname);

		String[] bvT = parl.getStringArray(PropertyID.BASE_VECTOR_TYPE.getName());
		boolean simpleVar = bvT.length == 1;
		// Same covariance rule as declareVariable: one type for all indices, one per index, or
		// none.
		for (int dim = 0; dim < value.getFrames().length; ++dim) {
			if (bvT.length <= 0)
				break;
			value.setCovariant(dim, bvT[simpleVar ? 0 : dim].equals("covariant"));
		}

		String interName = scp.qualify(nname);
		// The variable is defined as itself under its qualified name.
		model.variableData().addDefinition(interName, value, value, sel, processed);
	}

	/**
	 * Define coupled variable.
	 * 
	 * @param model model
	 * @param context context
	 * @param v variable resolver
	 * @param sl selection entity
	 * @param parl defining feature
	 * @param vbldp declared variable
	 * @param baseVector base vector
	 */
	private void defineCoupledVariable(
			Appl2Model model, ApplMode context,
			ExpressionEvaluator v, SelectionEntity sl, PropFeature parl,
			VariableDataBase vbldp, SpaceDim baseVector) {

		// Coupled fields start from the info of the model's default basis.
		VariableInfo info = model.basisInfo(model.defaultBasis());
		VariableInfo processed = applyPreferences(parl, info);
		Selection sel = resolveSelection(parl, sl, baseVector, new ArrayList<String>());

		// The evaluator gives the variable's shape in the pass's base vector, while the name and
		// scope come from the three-dimensional provider below.
		Expression vname = v.evaluate(vbldp.name());

		String vnameS = vbldp.name();
		String vvS = new PrefixedVariableProvider(model, parl, new SpaceDim(3)).evaluate(vnameS);
		VariableScope scp = getVariableScope(model, sl, parl, vvS);
		String nname = StringUtil.baseName(vvS);

		Frame frame = context.getFrame(baseVector.getFrameType());
		FieldVariable var;
		// On a global selection, the variable becomes a GlobalVariable with derivatives, and
		// spatial derivatives are switched off in its info.
		if (sel.isGlobal()) {

			var = (FieldVariable) new GlobalVariable(vname).withDerivatives(true);
			processed.addSpatialDerivatives(false);
		} else {

			// Otherwise, a field is created in the context frame for the base vector's frame type.
			var = new FieldVariable(vname, frame.tag());
		}

		// The name and scope are set after construction, overriding whatever the evaluated
		// expression carried.
		var.setName(nname);
		var.setScope(scp.getName());

		int dim = SelectionUtil.dimensionOf(sel);

		// Shape functions depend on the selection's dimension.
		var = applyShapeFunction(context, dim, parl, var);

		model.addField(var, sel, processed);
	}

	/**
	 * Get variable name scope.
	 * 
	 * @param model model
	 * @param context model entity
	 * @param parl feature
	 * @param nS variable name
	 * 
	 * @return variable scope.
	 */
	static public VariableScope getVariableScope(Appl2Model model,
			ModelEntity context, PropFeature parl, String nS) {

		// The scope starts as the model scope; dependent-variable declarations use the root scope,
		// names starting with "root." use the scope extracted from the name, and PREF_FULLSCOPE
		// overrides all of these with the entity's scope.
		String sc = model.scope();

		if (OperationID.DEPENDENT_VARIABLE_DECLARATION.matches(parl)) {

			sc = model.rootScope();
		} else if (nS.startsWith("root.")) {

			sc = StringUtil.scopeOf(nS);
		}

		boolean global = PropertyID.PREF_FULLSCOPE.isOn(parl);
		if (global)
			sc = EntityNames.scopeOf(context);

		return new VariableScope(sc);
	}

	// Resolves the selection of a feature. parS holds the tags being resolved, to detect circular references.

	private Selection resolveSelection(PropFeature parl, SelectionEntity sl,
			SpaceDim baseVector, Collection<String> parS) {

		// The tag is present only while this feature's selection is being computed, so a component
		// reached twice along separate branches is allowed; only a true cycle is reported by
		// findSelectionComponent.
		parS.add(parl.tag());
		Selection sel = computeSelection(parl, sl, baseVector, parS);
		parS.remove(parl.tag());
		return sel;
	}

	// Resolves the selection of a feature whose tag is in parS; nested components are resolved
	// through resolveSelection, so their tags are tracked as well.
	private Selection computeSelection(PropFeature parl, SelectionEntity sl,
			SpaceDim baseVector, Collection<String> parS) {

		Selection sel = null;
		// Without a SELECTION property, the entity's selection is used directly and the output
		// step is skipped, but the base vector restriction below still applies.
		if (!parl.hasProperty(PropertyID.SELECTION.getName())) {
			sel = sl.getSelection();
		} else {

			String dord = parl.getString(PropertyID.SELECTION.getName());

			switch (SelectionDeclarations.fromValue(dord)) {

				case Inherit:
					sel = sl.selection();
					break;

				case Interface:
					// Uses the selection of the physics containing the entity; when there is none,
					// sel stays null and the check below throws.
					Physics ph = MultiphysicsUtil.getContainingPhysics(sl);
					if (ph != null) {
						sel = ph.selection();
					}

					break;

				case Destination:
				case Source:

					// Source and destination exist only for physics features under a pair or
					// periodic ancestor; any other case leaves sel null and fails the null check.
					if (sl instanceof PhysicsFeature) {

						PhysicsFeature pf = (PhysicsFeature) sl;
						if (null != OperationID.findAncestor(parl, OperationID.PHYSICS_PAIR)) {

							// For pairs, the feature's appl feature supplies the destination and
							// source selections.
							PhysicsWrapper mw = (PhysicsWrapper) pf.getApplfeature();

							if (SelectionDeclarations.Destination.equals(
									SelectionDeclarations.fromValue(dord))) {

								sel = mw.getDestinationSelection(pf);
							} else {

								sel = mw.getSourceSelection(pf);
							}

						} else if (null != OperationID.findAncestor(parl, OperationID.PHYSICS_PERIODIC)) {

							// For periodic features, Destination takes getSelection and Source
							// takes getOutputSelection.
							DesignSelectionPhysics dsm = (DesignSelectionPhysics) pf.getApplfeature();

							if (SelectionDeclarations.Destination.equals(
									SelectionDeclarations.fromValue(dord))) {

								sel = dsm.getSelection(pf);
							} else {

								sel = dsm.getOutputSelection(pf);
							}
						}
					}

					break;

				case Global:
					// The global selection is returned at once, skipping the output-selection step
					// and the base vector restriction.
					return SelectionUtil.globalSelection(sl.getModel());

				case Operation: {

					// Inputs are combined left to right: Intersection intersects them and every
					// other operation unions them. Difference then subtracts its own list, and
					// Complement inverts the union. With inputs A and B and difference C, the
					// result is (A ∪ B) minus C.
					Design model = (Design) parl.getModel();

					SelectionOperations operation = SelectionOperations.fromValue(
							parl.getString(PropertyID.SELECTION_OPERATION.getName()));

					String[] inputs = parl.getStringArray(PropertyID.INPUT_SELECTION.getName());

					for (String componentID : inputs) {
						// Each input is checked for cycles and existence before it is resolved
						// with the same tag set.
						PropFeature component = findSelectionComponent(model, parl, componentID, parS);

						Selection componentS = resolveSelection(component, sl, baseVector, parS);

						if (sel == null) {
							sel = componentS;
						} else {
							switch (operation) {
								case Intersection:
									sel = sel.intersection(componentS);
									break;
								case Union:
								case Difference:
								case Complement:
								default:
									sel = sel.union(componentS);

							}
						}
					}

					// With no inputs, sel stays null, skips these steps and fails the null check
					// below.
					if (sel != null) {
						switch (operation) {
							case Difference:
								String[] subtract = parl.getStringArray(PropertyID.INPUT_SELECTION_DIFF.getName());

								for (String componentID : subtract) {
									PropFeature component = findSelectionComponent(model, parl, componentID, parS);

									Selection componentS = resolveSelection(component, sl, baseVector, parS);

									sel = sel.difference(componentS);
								}

								break;
							case Complement:
								// All entities of the same geometry and dimension, less the selected ones.
								sel = newSelection(sl.getModel(), sel.geom(), SelectionUtil.dimensionOf(sel))
										.all().difference(sel);
								break;
							default:
								break;
						}
					}

				}
					break;

				case Component: {
					// The referenced feature is resolved recursively; a missing reference leaves
					// sel null and fails the check below.
					PropFeature srcSelection = (PropFeature) parl.getReference(
							PropertyID.SELECTION_COMPONENT.getName());

					if (srcSelection != null) {
						sel = resolveSelection(srcSelection, sl, baseVector, parS);
					}

					break;
				}

				default:
					throw new RuntimeException("Internal design error.");

			}

			// Every branch that did not return must have produced a selection.
			if (sel == null) {
				throw new RuntimeException("Internal design error.");
			}

			// Global selections skip the output step.
			if (sel.isGlobal()) {
				return sel;
			}

			String sl1 = parl.getString(PropertyID.OUTPUT_SELECTION.getName());
			// s1 is the geometry's space dimension, so s1 - 1 is the boundary level.
			int s1 = sel.getGeomSequence().getSdim();

			switch (SelectionOutput.fromValue(sl1)) {

				case Selected:
					break;

				case AdjacentBoundary: {
					// The adjacent-boundary choices apply only to full-dimension selections with
					// the property set; otherwise the selection is taken down to dimension s1 - 1
					// as a whole.
					if (SelectionUtil.dimensionOf(sel) == s1
							&& parl.hasProperty(PropertyID.ADJACENT_BOUNDARIES.getName())) {
						// Which boundaries around the domains?
						String adC = parl.getString(PropertyID.ADJACENT_BOUNDARIES.getName());

						switch (AdjacentBoundaries.fromValue(adC)) {

							case Interior:
							case Exterior:
								Selection ops = null;
								try {
									// History is disabled while a temporary copy is edited and
									// re-enabled in the finally block, even if an edit throws.
									sl.getModel().hist().disable();

									// The copy has its filter cleared and is unlocked so that its
									// geometry and entities can be reset.
									ops = (Selection) sel.copy();
									if (ops.getSelectionFilter() != null)
										ops.setSelectionFilter(null);

									if (ops.isLocked())
										ops.setLocked(false);

									// The copy is set to the selected domains with adC as the
									// adjacency option, its boundaries are read, and they go into
									// a fresh selection at s1 - 1.
									ops.geom(sel.geom(), s1, s1 - 1, new String[] { adC })
											.set(sel.entities(s1));
									int[] boundaries = ops.entities(s1 - 1);
									ops = newSelection(sel.getModel(), sel.geom(),
											s1 - 1);
									ops.set(boundaries);
									sel = ops;
								} finally {
									sl.getModel().hist().enable();
								}

								break;

							case All:

								int sdim = sel.getGeomSequence().getSdim();
								// All boundaries of the domains, through selectionAtDim one level
								// below the space dimension.
								sel = SelectionUtil.selectionAtDim(sel, sdim - 1);
								break;

							case Up:
							case Down:

								boolean isUp =
										AdjacentBoundaries.Up.equals(
												AdjacentBoundaries.fromValue(adC));

								// Up and Down keep only the boundaries with a selected domain on
								// that side and none on the other.
								sel = eliminateToFaces(sel, s1, isUp);

								break;

							default:
								throw new RuntimeException("Internal design error.");
						}
					} else {
						sel = SelectionUtil.selectionAtDim(sel, s1 - 1);
					}

					break;
				}

				case AdjacentDomain:
					// Adjacent domains come from selectionAtDim at the full space dimension.
					sel = SelectionUtil.selectionAtDim(sel, s1);
					break;

				default:
					throw new RuntimeException("Internal design error.");
			}

		}

		// A null base vector (as passed by addIntegrationOperator) or an unrestricted one leaves
		// the selection as is; otherwise it is intersected with the vector's restriction for
		// indices up to the selection's dimension.
		if (null != baseVector && baseVector.isRestricted()) {
			sel = sel.intersection(baseVector.restrictTo(ArrayUtil.indicesUpTo(SelectionUtil.dimensionOf(sel))));
		}

		return sel;
	}

	// Helper to walk selection graph
	private PropFeature findSelectionComponent(Design model,
			PropFeature parl, String componentID, Collection<String> parS) {

		// A component whose tag is still being resolved means a reference loop; the error names
		// the component and the referring feature.
		if (parS.contains(componentID)) {
			PhysicsAPIException ex = new PhysicsAPIException("Detected_a_circular_reference_in_a_selection_operation");
			ex.addParameterPair("Selection_component", componentID);
			ex.addParameterPair("Entity_using_reference", parl.tag());
			throw ex;
		}

		// Unknown component ids are rejected before lookup.
		if (model.physicsMaker().index(componentID) < 0) {
			PhysicsAPIException ex = new PhysicsAPIException("Encountered_an_invalid_election_component_reference");
			ex.addParameterPair("Selection_component", componentID);
			ex.addParameterPair("Entity_using_reference", parl.tag());
			throw ex;
		}

		return model.physicsMaker().get(componentID);
	}

	/**
	 * Selects the boundaries that have a selected domain on one side only: on the up side when isUp is set, on the
	 * down side otherwise.
	 */
	private Selection eliminateToFaces(Selection sel, int s1, boolean isUp) {
		Set<Integer> myElim = new HashSet<Integer>();

		Set<Integer> myFaces = new HashSet<Integer>();
		// The selected domains, boxed for set lookups.
		Collections.addAll(myFaces, ArrayUtil.boxInts(sel.entities(s1)));

		// Column ix of the up/down table holds the domains on each side of boundary ix + 1. For
		// example, if boundary 4 has domain 2 selected on the up side and unselected domain 5
		// below, it is kept when isUp is set.
		int[][] ups = sel.getGeomSequence().getUpDown();
		for (int ix = 0; ix < ups[0].length; ++ix) {

			if (isUp) {
				if (myFaces.contains(ups[0][ix]) && !myFaces.contains(ups[1][ix]))
					myElim.add(ix + 1);
			} else {
				if (myFaces.contains(ups[1][ix]) && !myFaces.contains(ups[0][ix]))
					myElim.add(ix + 1);
			}
		}

		int[] elim = ArrayUtil.unboxInts(myElim.toArray(new Integer[0]));
		// The result is a new selection at the boundary level holding only the kept boundaries.
		sel = newSelection(sel.getModel(), sel.geom(), s1 - 1);
		sel.set(elim);

		return sel;
	}

	public static SpaceDim baseVectorFor(PhysicsFeature feature,
			PropFeature parl, PropertyID baseVectorType,
			SpaceDim baseVector) {

		// Interface calls have no feature to take frames from, so the given vector is returned.
		if (null == feature) {
			return baseVector;
		}

		if (parl.hasProperty(baseVectorType.getName())) {

			String value = parl.getString(baseVectorType.getName());
			BaseVectorSystems outputT = BaseVectorSystems.fromValue(value);

			// Local takes the feature's local system, Spatial, Material and Mesh take the matching
			// frame (Mesh uses the geometry frame), and NDim builds a plain SpaceDim with as many
			// dimensions as the vector has coordinate names.
			switch (outputT) {

				case Local:
					return PhysicsUtil.localCoordSystem(feature, baseVector);

				case Spatial:
					return FrameUtil.frameFor(feature, FrameType.spatial);

				case Material:
					return FrameUtil.frameFor(feature, FrameType.material);

				case Mesh:
					return FrameUtil.frameFor(feature, FrameType.geometry);

				case NDim:
					return new SpaceDim(baseVector.getCoordNames().length);

				case Global:
				default:
					break;
			}
		}

		return baseVector;
	}

	private void declareDependentVariable(
			Appl2Model model, ApplMode context,
			PhysicsFeature modelEntity, SelectionEntity sl,
			SpaceDim basevec, PropFeature parl) {

		// Declarations are interior (xmesh info, covariance setup, no shape functions);
		// definitions use basis 2 info and get shape functions.
		boolean interior = OperationID.DEPENDENT_VARIABLE_DECLARATION.matches(parl);
		String pqID = PropFeatureUtil.getPhysicalQuantityTag(parl);
		com.zentaria.model.applapi.IPhysicalQuantity pq = null;
		if (PhysicalQuantityManager.isID(pqID)) {
			pq = com.zentaria.model.applapi.PhysicalQuantityManager.getID(pqID);
		}

		String nn = PropFeatureUtil.getQuantityPrefixedName(parl, pqID);
		VariableInfo info;
		if (interior) {
			info = VariableInfo.xmesh(sl);
		} else {
			info = model.basisInfo(2);
		}

		VariableInfo processed = applyPreferences(parl, info);
		// The quantity id is set even when null, so a non-quantity tag clears any id the info had.
		processed.id(pq);

		Selection sel = resolveSelection(parl, sl, basevec, new ArrayList<String>());

		int dimension = SelectionUtil.dimensionOf(sel);
		boolean global = sel.isGlobal();

		// Spatial derivatives are declared only on non-global selections.
		processed.addSpatialDerivatives(!global);

		// Iterate over all matching applfields.
		for (PhysicsField field : (List<PhysicsField>) (List) PhysicsUtil.physicsFieldsNamed(
				context.getModelApplMode(), nn)) {

			IApplField applfield = field.getField();
			processed.description(applfield.getFieldDescr());

			if (null == pq) {
				// Without a physical quantity, the unit comes from the appl field's first unit
				// string.
				processed.unit(applfield.getUnitString()[0]);
			}

			if (!global) {
				IDiscretizationInfo discre = context.getDiscretizationInfo(applfield);
				// The shape order comes from the context's discretization info for the field;
				// global variables have none.
				processed.order(discre.getShapeOrder(model.shapeOrderKey(discre)));
			}

			// Global variables get no frame type; others use the base vector's frame type, looked
			// up by name in FrameType.
			FrameType fT = global ? null : FrameType.valueOf(basevec.getFrameType().name());
			FieldVariable[] fields;
			// Variable-dimension fields yield several variables; others yield one built from the
			// base vector.
			if (applfield.isVarDim()) {
				fields = PhysicsUtil.fieldVariables(context, fT, field.tag());
			} else {
				FieldVariable var = PhysicsUtil.fieldVariable(context, basevec, fT, field.tag());
				fields = new FieldVariable[] { var };
			}

			for (Object field1 : fields) {
				// Global variables get derivatives only when this is a definition, not a
				// declaration.
				if (field1 instanceof GlobalVariable) {
					field1 = ((GlobalVariable) field1).withDerivatives(!interior);
				}

				if (interior) {

					String[] bvT = parl.getStringArray(PropertyID.BASE_VECTOR_TYPE.getName());
					boolean simpleVar = bvT.length == 1;
					for (int dim = 0; dim < ((FieldVariable) field1).getFrames().length; ++dim) {
						if (bvT.length <= 0)
							break;
						((FieldVariable) field1).setCovariant(dim, bvT[simpleVar ? 0 : dim].equals("covariant"));
					}
				} else {

					// Shape functions follow the selection's dimension.
					FieldVariable shped = applyShapeFunction(context, dimension, parl, (FieldVariable) field1);
					field1 = shped;
				}

				if (!applfield.isVarDim()) {
					if (interior) {
						// For fixed-dimension interior fields, the factory is also called with the
						// root scope and the field's default name.
						DesignVariableFactory.createVariable(model, basevec,
								new DesignVariableData(parl), processed, new VariableScope(model.rootScope()),
								applfield.getDefaultFieldName());
					}
				}

				// Every variable is added on the same resolved selection with the shared processed
				// info.
				model.addField((FieldVariable) field1, sel, processed);
			}
		}
	}

	private FieldVariable applyShapeFunction(ApplMode context, int dim,
			PropFeature parl, FieldVariable fVar) {

		String sid = parl.getString(PropertyID.SHAPE_FUNCTION.getName());
		// The shape function is created from the feature's shape id for the given selection
		// dimension.
		ShapeFunction sT = StdShapeFunctions.create(sid, dim);

		// The number of degrees of freedom depends on the context's space dimension.
		int nDof = sT.getDof(context.getNSDims());

		// Zero-out runs before any shape function is added.
		applyZeroOut(parl, fVar);

		// A vector with several degrees of freedom keeps only a copy of its first frame; in-plane
		// indices get the chosen shape and out-of-plane indices get shape type a.
		if (fVar.isVector() && nDof > 1) { // Multi-dof vector, so do special
											// things.

			fVar.setFrames(new SpaceDim[] { fVar.getFrames()[0].copy() });

			// Shape functions may be applied per dim
			for (int ix : context.getSDimType().getInPlaneInd()) {
				fVar.addShapeFunction(sT, new int[] { ix });
			}
			sT = StdShapeFunctions.create(StdShapeFunctions.ShapeFunctionType.a.name(), dim);
			for (int ix : context.getSDimType().getOutOfPlaneInd()) {
				fVar.addShapeFunction(sT, new int[] { ix });
			}

			return fVar;
		}

		// Otherwise every index tuple produced by IndexCombinations for the variable's size gets
		// the same shape function.
		for (Iterator ii = new IndexCombinations(fVar.getSize()).iterator(); ii.hasNext(); ) {
			fVar.addShapeFunction(sT, (int[]) ii.next());
		}

		return fVar;
	}

	private void addConstraintField(Appl2Model model, ApplMode context,
			PhysicsFeature modelEntity, SelectionEntity sl, FrameType frT, PropFeature parl) {

		String shapeT = parl.getString(PropertyID.SHAPE_FUNCTION.getName());

		// The shape function's dimension is the element dimension of the physics feature.
		ShapeFunction sT = StdShapeFunctions.create(shapeT, modelEntity
				.getEdim());
		// The field name is model scope plus feature tag, matching the constraint name used by
		// getConstraintInfo for non-field shapes.
		String nn = model.scope() + parl.tag();

		int basis = model.defaultBasis();

		FieldVariable var = new FieldVariable(context.getFrame(frT), nn);
		var.setName(nn);
		// An empty index array attaches the shape to the variable as a whole.
		var.addShapeFunction(sT, new int[0]);

		VariableInfo info = model.basisInfo(basis).isConstrVar(true);
		// The field uses the entity's own selection, not a resolved one, and is flagged as a
		// constraint variable in the default basis info.
		model.addField(var, sl.selection(), info);
	}

	private void addFunctions2(Appl2Model model, ApplMode context,
			PhysicsFeature modelEntity,
			SelectionEntity sl, PropFeature featTP) {

		FunctionOperation ops = (FunctionOperation) featTP.getOperation();

		Model mm = model.modelObject();
		// The function operation creates the model function from the feature.
		FunctionFeature fo = ops.addFunctionFeature(mm.func(), featTP);

		fo.setDerivedFrom(sl);

		String name = fo.getString("funcname");

		// Register the function under its full scope.
		mm.physics().getVarData().addFunctions(sl.scopeDot() + name, sl.shortScopeDot());
	}

	private void addIntegrationOperator(Appl2Model model, ApplMode context,
			PhysicsFeature modelEntity, SelectionEntity sl, PropFeature featP) {

		OperationID type = OperationID.idOf(featP);

		Model mm = model.modelObject();
		// The operator name is expanded with the feature's prefixes before being used as the
		// coupling's expression.
		String expr = featP.getString("opname");
		PrefixedVariableProvider prefixedVP = new PrefixedVariableProvider(
				model, featP, new SpaceDim(3));
		expr = prefixedVP.evaluate(expr);

		String pid = null;

		switch (type) {

			case OPERATOR_AVERAGE:
				// FrameType.valueOf throws IllegalArgumentException when the frame property is not
				// a constant name.
				String frame = featP.getString("frame");
				pid = model.addAverageCoupling(expr, FrameType.valueOf(frame), false);
				break;

			case OPERATOR_INTEGRATION:
				frame = featP.getString("frame");
				int order = featP.getInt("intorder");
				pid = model.addIntegrationCoupling(expr, FrameType.valueOf(frame), order, false);
				// Integration couplings also take the integration order and the method property.
				mm.cpl(pid).set("method", featP.getString("method"));
				break;

			case OPERATOR_MAXIMUM:
				// Maximum and minimum couplings are named by the feature tag and get intorder,
				// lagrange and points copied from the feature.
				pid = model.addMaximumCoupling(featP.tag(), new String[] { expr });
				mm.cpl(pid).set("intorder",
						featP.getString("intorder"));
				mm.cpl(pid).set("lagrange", featP.getString("lagrange"));
				mm.cpl(pid).set("points", featP.getString("points"));
				break;

			case OPERATOR_MINIMUM:
				pid = model.addMinimumCoupling(featP.tag(), new String[] { expr });
				mm.cpl(pid).set("intorder",
						featP.getString("intorder"));
				mm.cpl(pid).set("lagrange", featP.getString("lagrange"));
				mm.cpl(pid).set("points", featP.getString("points"));
				break;

			default:
				throw new RuntimeException("Internal design error.");
		}

		// A null base vector means no base vector restriction on the operator's selection.
		Selection resolvedSS = resolveSelection(featP, sl, null, new ArrayList<String>());
		PhysicsUtil.linkSelection(resolvedSS, mm.cpl(pid).selection());
	}

	/**
	 * Determine whether the parameter of the feature is active at the given index.
	 * 
	 * @param c model entity
	 * @param parl parameter feature
	 * @param ij parameter index
	 * @return is active
	 */
	private boolean isParameterActive(ModelEntity c, PropFeature parl, int ij) {

		// Without a parameter container or a NAME property, nothing is active.
		if (c instanceof ParameterContainer
				&& parl.hasProperty(PropertyID.NAME.getName())) {

			ParameterContainer pC = (ParameterContainer) c;

			if (OperationID.matchesAny(parl, OperationID.MATERIAL_PARAMETER)) {

				// Material parameters are active only with a material link name and when the NAME
				// with the d suffix is active at the index.
				if (null != MaterialLinks.getMaterialParamName(parl)) {

					String vbldName = parl.getString(PropertyID.NAME.getName());
					if (pC.isActive(vbldName + VariableDB.ApiRes.d.name(), ij)) {
						return true;
					}
				}

			} else if (OperationID.matchesAny(parl, OperationID.FEATURE_INPUT)) {

				// Feature inputs count as active at every index.
				return true;
			} else {

				String vbldName = parl.getString(PropertyID.NAME.getName());
				// Other parameters are active when their NAME is active at the index.
				if (pC.isActive(vbldName, ij)) {
					return true;
				}

			}
		}

		return false;
	}

	/**
	 * Get the ParamValue of a parameter-related feature, or null.
	 * 
	 * @param entity model entity
	 * @param parl parameter feature
	 * @return parameter value or null
	 */
	public static ParamValue getParamValue(ModelEntity entity, PropFeature parl) {

		// Returns null unless the entity is a parameter container, the feature has a NAME, and the
		// container has that parameter.
		if (entity instanceof ParameterContainer && parl.hasProperty(PropertyID.NAME.getName())) {

			ParameterContainer pC = (ParameterContainer) entity;
			String vbldName = parl.getString(PropertyID.NAME.getName());

			if (pC.hasParam(vbldName)) {
				return pC.getParamValue(vbldName);
			}
		}

		return null;
	}

	/**
	 * Get PropFeature that defined this.
	 * 
	 * @return prop
	 */
	protected PropFeature getBuilderItem() {
		return builderItem;
	}

	private void addElement(Appl2Model model, ApplMode context, PhysicsFeature modelEntity, ExpressionEvaluator v,
			SelectionEntity sl,
			PropFeature parl) {

		Model mm = context.getModel();

		boolean aux = parl.getBoolean(PropertyID.ELEM_AUX.getName());
		// Auxiliary elements use the elemaux tag base and others the elem base; uniquetag makes
		// the tag unique within the element list.
		String base = mm.elem().uniquetag(aux ? "elemaux" : "elem");
		String type = parl.getString(PropertyID.ELEM_TYPE.getName());

		Element head = mm.elem().create(base, type);
		head.setAuxiliary(aux);

		// The element is derived from the model's appl mode, not from the feature.
		head.setDerivedFrom(context.getModelApplMode());

		// The element's contents come from the feature's active subtree.
		addElementFeatures(model, v, parl, mm, head, sl, context, modelEntity);
	}

	private void addElementFeatures(Appl2Model model, ExpressionEvaluator v,
			PropFeature parl, Model mm, ElemFeature head, SelectionEntity sl,
			ApplMode context, PhysicsFeature modelEntity) {

		// An inactive feature contributes no element content and nothing below it.
		if (!parl.isActive()) {
			return;
		}

		for (PropFeature ntp : (List<PropFeature>) (List) parl.getFeature().getActiveList()) {

			ElemFeature myL;

			// build the feature.
			switch (OperationID.idOf(ntp)) {

				case ELEMENT_RECORD:
					// Under an array-type head, children are appended without a key; otherwise
					// they are created under the child's ELEM_MAP_KEY.
					if (ELEM_TYPES.ARRAY.equals(head.getType()))
						myL = head.getField().create(ELEM_TYPES.RECORD.getName());
					else {
						String name = ntp.getString(PropertyID.ELEM_MAP_KEY.getName());
						myL = head.getField().create(name, ELEM_TYPES.RECORD.getName());
					}

					break;

				case ELEMENT_ARRAY:
					if (ELEM_TYPES.ARRAY.equals(head.getType()))
						myL = head.getField().create(ELEM_TYPES.ARRAY.getName());
					else {
						String name = ntp.getString(PropertyID.ELEM_MAP_KEY.getName());
						myL = head.getField().create(name, ELEM_TYPES.ARRAY.getName());
					}

					break;

				case ELEMENT_GEOMDIM:
					// Geometry dimensions and sources cast head to Element, so they are valid only
					// directly under the element; each gets a unique tag and a link to its
					// resolved selection.
					String myname = ((Element) head).geomdim().uniquetag("gDim");
					myL = ((Element) head).geomdim().create(myname);

					PhysicsUtil.linkSelection(resolveSelection(ntp, sl, v.getContext().getCoordSystem(),
							new ArrayList<String>()), myL.selection());

					break;

				case ELEMENT_SRC:
					myname = ((Element) head).src().uniquetag("src");
					myL = ((Element) head).src().create(myname);

					PhysicsUtil.linkSelection(
							resolveSelection(ntp, sl, v.getContext().getCoordSystem(), new ArrayList<String>()),
							myL.selection());

					break;

				case ELEMENT_CONDITION: {

					UseConditionOperation op = (UseConditionOperation) ntp.getOperation();
					// A passing condition makes its children attach to the same head; a failing
					// one skips its whole subtree.
					if (op.checkUseCondition(ntp, model, context, modelEntity)) {
						myL = head;
					} else {
						continue;
					}
				}
					break;

				case ELEMENT_STRING:

					// Strings have no children, so the loop continues without recursing.
					setElementStrings(model, v, mm, head, ntp, sl);
					continue;


				default:

					throw new RuntimeException("Internal design error.");
			}

			// The child's own children are added under the entry just created.
			addElementFeatures(model, v, ntp, mm, myL, sl, context, modelEntity);
		}
	}

	private void setElementStrings(Appl2Model model, ExpressionEvaluator v,
			Model mm, ElemFeature head, PropFeature parl, SelectionEntity sl) {

		// Starts with the raw string as the only entry.
		String[] child = { parl.getString(PropertyID.ELEM_STRING.getName()) };

		if ("variableName".equals(parl.getString(PropertyID.ELEM_STRING_TYPE.getName()))) {

			// A variable name is prefixed, qualified with its variable scope and quoted.
			String pre = new PrefixedVariableProvider(model, parl, new SpaceDim(3))
			.evaluate(child[0]);
			String scopeV = getVariableScope(model, sl, parl, pre).qualify(StringUtil.baseName(pre));
			child[0] = StringUtil.quoteName(scopeV);
		} else if ("expression".equals(parl.getString(PropertyID.ELEM_STRING_TYPE.getName()))) {

			Expression expr = v.evaluate(child[0]);
			// Matrix expressions with more than one column are rejected; scalars and vectors give
			// one entry per component with the root removed.
			if (expr.getSize()[1] > 1) {
				PhysicsAPIException ex = new PhysicsAPIException("Element_syntax_only_supports_scalar_or_vector_expressions");
				ex.addParameterPair("Expression", child[0]);

				throw ex;
			}

			child = expr.getValues();

			for (int ix = 0; ix < child.length; ++ix) {
				child[ix] = mm.physics().getVarData().checkRemoveRoot(child[ix]);
			}
		}

		for (String entry : child) {

			// An array head receives one string child per entry; other heads have the map key set
			// to each entry in turn.
			if (ELEM_TYPES.ARRAY.equals(head.getType())) {

				head.getField().create(ELEM_TYPES.STRING.getName()).setValue(entry);
			} else {
				String name = parl.getString(PropertyID.ELEM_MAP_KEY.getName());

				head.set(name, entry);
			}

		}
	}

	private void addInverseElement(Appl2Model model, ApplMode context, PhysicsFeature modelEntity,
			ExpressionEvaluator v,
			SelectionEntity sl,
			PropFeature parl) {

		DesignVariableData outData = new DesignVariableData(parl);
		String exp = parl.getString(PropertyID.VARIABLE_EXPRESSION.getName());
		// The matrix expression is evaluated in the pass's base vector.
		Expression expr = v.evaluate(exp);

		applyZeroOut(parl, expr);

		String nam = outData.name();
		String pid = null;

		// A suffix is appended as "_" plus the trimmed suffix, and is also passed as postname
		// below.
		if (parl.getBoolean(PropertyID.VAR_USE_SUFFIX.getName())) {

			pid = parl.getString(PropertyID.VAR_SUFFIX.getName()).trim();
			nam += "_" + pid;
		}

		// The elems feature will need the base name of the variable.
		Expression var = v.evaluate(nam);

		// The declared variable must exist with exactly the evaluated variable's size.
		IVariableContainer svbld = model.variableData().getVariable(var.getName());
		if (svbld == null || !Arrays.equals(svbld.getSize(), var.getSize())) {

			PhysicsAPIException ex = new PhysicsAPIException("Variable_must_be_declared_in_order_to_be_defined");
			ex.addParameterPair("Variable", nam);

			throw ex;
		}

		// Inverse elements with a three-row matrix set the diagonal entries of in-plane or
		// out-of-plane indices to "1", after applyZeroOut has already run on the expression.
		if (parl.getBoolean(PropertyID.DO_ZERO_OUT.getName())) {
			if (expr.isMatrix() && expr.getSize()[0] == 3) {

				switch (ZeroOutValues.fromValue(parl.getString(PropertyID.ZERO_OUT.getName()))) {

					default:
						break;

					case ZeroInPlane:

						int[] inds = expr.getFrames()[0].getType().getInPlaneInd();
						for (int ix : inds) {
							expr.component(new int[] { ix, ix })
									.entry()
									.set("1");
						}

						break;

					case ZeroOutOfPlane:
						inds = expr.getFrames()[0].getType().getOutOfPlaneInd();
						for (int ix : inds) {
							expr.component(new int[] { ix, ix })
									.entry()
									.set("1");
						}

						break;
				}
			}
		}

		int ncomps = expr.getSize()[0];
		Vector<String> vals = new Vector<String>(ncomps * ncomps);
		IVariableData pd = model.variableData();
		String root = model.scope();

		// Entries are gathered column by column: for a 2-by-2 matrix the order is (0,0), (1,0),
		// (0,1), (1,1).
		for (int ij = 0; ij < ncomps; ++ij) {
			for (int nx = 0; nx < ncomps; ++nx) {

				String value = expr.component(new int[] { nx, ij }).toString();

				// Each entry has names completed against the model scope, then the root prefix
				// removed.
				vals.add(pd.checkRemoveRoot(pd.replaceWithCompleteNames(value, root)));

			}
		}

		String bname = svbld.getBaseName();

		// The base name is the declared variable's scope plus the unsuffixed name, quoted.
		String pname = StringUtil.scopeOf(bname) + outData.name();
		pname = StringUtil.quoteName(pname);

		ElemList list = model.modelObject().elem();
		// An elinv element in unsymmetric format with the base name, optional postname and matrix
		// size.
		Element head = list.create(list.uniquetag("elem"), "elinv");
		head.setDerivedFrom(modelEntity);
		head.set("format", "unsymmetric");
		head.set("basename", pname);

		if (pid != null) {
			head.set("postname", pid);
		}

		head.set("matrixdim", String.valueOf(ncomps));

		String myname = head.geomdim().uniquetag("ig");
		ElemFeature myL = head.geomdim().create(myname);
		// The element's geometry entry copies the entity's selection, not a resolved one.
		SelectionUtil.copyInto(sl.selection(), myL.selection());

		// The whole matrix is stored as a single row of strings.
		myL.set("matrix", new String[][] { vals.toArray(new String[0]) });
	}

	private void addPricElement(Appl2Model model, ApplMode context, PhysicsFeature modelEntity, ExpressionEvaluator v,
			SelectionEntity sl,
			PropFeature parl) {

		DesignVariableData outData = new DesignVariableData(parl);
		String exp = parl.getString(PropertyID.VARIABLE_EXPRESSION.getName());

		Expression expr = v.evaluate(exp);
		// The first numbered component is looked up, matching the name1, name2, name3 variables
		// from declareVariable; for a name s this is s1, or s1_a with suffix a.
		String nam = outData.name() + 1;

		String varPid = null;
		if (parl.getBoolean(PropertyID.VAR_USE_SUFFIX.getName())) {

			varPid = parl.getString(PropertyID.VAR_SUFFIX.getName()).trim();
			nam += "_" + varPid;
		}

		Expression var = v.evaluate(nam);

		IVariableContainer svbld = model.variableData().getVariable(var.getName());
		if (null == svbld) {
			PhysicsAPIException ex = new PhysicsAPIException("Variable_must_be_declared_in_order_to_be_defined");
			ex.addParameterPair("Variable", nam);

			throw ex;
		}

		int ncomps = expr.getSize()[0];
		// Only matrices with at most three rows are accepted.
		if (!expr.isMatrix() || ncomps > 3) {
			PhysicsAPIException ex = new PhysicsAPIException("Elpric_is_only_supported_for_real_symmetric_3x3_matrices");
			ex.addParameterPair("Variable", nam);

			throw ex;
		}

		List<String> vals = new ArrayList<String>(6);
		IVariableData pd = model.variableData();
		String root = model.scope();

		// The upper triangle is packed into six entries in the order (0,0), (0,1), (1,1), (0,2),
		// (1,2), (2,2); positions beyond ncomps are "0", so a 2-by-2 matrix ends with three zeros.
		for (int ij = 0; ij < 3; ++ij) {
			for (int nx = 0; nx <= ij; ++nx) {
				if (ij < ncomps && nx < ncomps) {
					String value = expr.component(new int[] { nx, ij }).toString();

					vals.add(pd.checkRemoveRoot(pd.replaceWithCompleteNames(value, root)));
				} else
					vals.add("0");
			}
		}

		String bname = svbld.getBaseName();
		// The base name is the declared variable's scope plus the unsuffixed name, quoted.
		String pname = StringUtil.scopeOf(bname) + outData.name();
		pname = StringUtil.quoteName(pname);

		Model mm = context.getModel();
		ElemList list = mm.elem();
		Element head = list.create(list.uniquetag("pric"), "elpric");
		head.setDerivedFrom(modelEntity);
		head.set("basename", pname);

		if (varPid != null)
			head.set("postname", varPid);

		// The space dimension names come from the feature's base vector, starting from the model's
		// default.
		SpaceDim baseVector = baseVectorFor(modelEntity, parl, PropertyID.BASE_VECTOR,
				model.defaultBaseVector());
		head.set("sdim", baseVector.getCoordNames());

		// The geometry entry is always named f and copies the entity's selection.
		ElemFeature myL = head.geomdim().create("f");
		SelectionUtil.copyInto(sl.selection(), myL.selection());

		myL.set("tensor", new String[][] { vals.toArray(new String[0]) });
	}

	private void setInitialValues(Appl2Model model, ApplMode context, PhysicsFeature modelEntity, ExpressionEvaluator v,
			SelectionEntity sl, PropFeature parl) {

		DesignVariableData outdata = new DesignVariableData(parl);

		SpaceDim cs = v.getContext().getCoordSystem();
		// The selection is resolved in the evaluator's coordinate system.
		Selection sel = resolveSelection(parl, sl, cs, new ArrayList<String>());

		String exp = parl.getString(PropertyID.VARIABLE_EXPRESSION.getName());
		Expression expr = v.evaluate(exp);

		applyZeroOut(parl, expr);

		String nam = outdata.name();
		// The init feature will need the base name of the variable.
		Expression var = v.evaluate(nam);
		// Initial values need a declared variable to map onto.
		IVariableContainer svbld = model.variableData().getVariable(var.getName());
		if (svbld == null) {

			PhysicsAPIException ex = new PhysicsAPIException("Variable_must_be_declared_in_order_to_be_defined");
			ex.addParameterPair("Variable", nam);

			throw ex;
		}

		// A copy of the declared definition is zeroed out, so the stored definition is not
		// changed.
		Expression actualExp = ((VariableContainer) svbld).getDefinition().copy();
		applyZeroOut(parl, actualExp);

		Map<String, String> actualName2ExprMap = new LinkedHashMap<String, String>();

		// Components are counted from the declared size, and each component name maps to the same
		// component of the initial expression; the linked map keeps the order, and repeated names
		// keep the last value.
		int ncomps = ArrayUtil.product(actualExp.getSize());
		for (int nx = 0; nx < ncomps; ++nx) {
			String name = actualExp.component(new int[] { nx }).getExpression();
			String value = expr.component(new int[] { nx }).getExpression();
			actualName2ExprMap.put(name, value);
		}

		Init ops = model.initFeature();
		PhysicsUtil.linkSelection(sel, ops.selection());

		Set<Map.Entry<String, String>> entrySet = actualName2ExprMap.entrySet();
		for (Map.Entry<String, String> e : entrySet) {
			// Null, empty and "0" names are skipped, so zeroed-out components receive no initial
			// value.
			if (e.getKey() == null)
				continue;
			if (e.getKey().length() == 0)
				continue;
			if (e.getKey().equals("0"))
				continue;
			ops.set(e.getKey(), e.getValue());
		}

		// Time-derivative initial values come from the property named VARIABLE_EXPRESSION plus
		// "_time", and their names take the mesh-time suffix for the selection's geometry.
		if (parl.getBoolean(PropertyID.INIT_USE_TIME.getName())) {
			Expression exp2 = v.evaluate(parl.getString(PropertyID.VARIABLE_EXPRESSION.getName() + "_time"));
			applyZeroOut(parl, exp2);
			actualName2ExprMap.clear();

			for (int ij = 0; ij < ncomps; ++ij) {
				String name = actualExp.component(new int[] { ij }).getExpression();
				String value = exp2.component(new int[] { ij }).getExpression();
				actualName2ExprMap.put(name, value);
			}

			entrySet = actualName2ExprMap.entrySet();
			for (Map.Entry<String, String> e : entrySet) {
				if (e.getKey() == null)
					continue;
				if (e.getKey().length() == 0)
					continue;
				if (e.getKey().equals("0"))
					continue;
				String nname = e.getKey() + SDimType.getMeshTime(sel.getGeomSequence());
				ops.set(nname, e.getValue());
			}
		}
	}


	/**
	 * A plain selection of the EMF layer on the model's geometry at the dimension, with no entity
	 * selected yet.
	 */
	private static Selection newSelection(Model model, String geomTag, int dim) {
		// The new selection is tied to the model before the geometry and dimension are set, and
		// the result of geom is returned.
		Selection selection = ModelFactory.eINSTANCE.createSelection();
		selection.setModelRef(model);
		return selection.geom(geomTag, dim);
	}
}
