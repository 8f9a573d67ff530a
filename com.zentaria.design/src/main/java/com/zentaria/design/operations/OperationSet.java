/*
 * Assembles the property building blocks for four equation-style operations (constraint, weak
 * equation, general form and coefficient form), choosing the set from the operation's ID. It also
 * keeps selection tags in step with the model: addCustomEventHandlers registers a REMOVE listener
 * on the list returned by the design's physicsMaker(), and onEntityListEvent reacts to that
 * listener's tag by clearing tags from two selection properties. The nested EquationOperation
 * registers the equation text property, whose displayed LaTeX depends on whether the feature is
 * coefficient form.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties.CoefficientDeclaration;
import com.zentaria.design.util.operations.OperationProperties.DependentVariable;
import com.zentaria.design.util.operations.OperationProperties.EquationDeclarationDefinition;
import com.zentaria.design.util.operations.OperationProperties.Integrand;
import com.zentaria.design.util.operations.OperationProperties.OperationBase;
import com.zentaria.design.util.operations.OperationProperties.Advanced;
import com.zentaria.design.util.operations.OperationProperties.SelectionDeclaration;
import com.zentaria.design.util.operations.OperationProperties.ShapeDeclarationDefinition;
import com.zentaria.design.util.operations.OperationProperties.WeakEquationPreferences;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.physics.pde.PdeText;

import java.util.ArrayList;
import java.util.List;

public class OperationSet extends AbstractDesignOperation {
	protected OperationSet(String name) {
		super(name);
	}

	/**
	 * The empty array means no sub-operation may be added under any of these operations.
	 */
	public String[] getAllowedSubOperations() {
		return new String[0];
	}

	@Override
	protected List<BlockBase> createBuildingBlocks(PropFeature feature) {
		ArrayList blocks = new ArrayList();
		// If findById yields null, the switch below throws NullPointerException, as Java does for
		// a null enum switch.
		OperationID id = OperationID.findById(this.getID());
		// Any ID not listed here adds no case-specific blocks and gets only the Advanced block.
		switch(id) {
		case CONSTRAINT:
			blocks.add(new EquationDeclarationDefinition());
			blocks.add(new SelectionDeclaration());
			blocks.add(new ShapeDeclarationDefinition());
			break;
		case WEAK_EQUATION:
			blocks.add(new Integrand());
			blocks.add(new SelectionDeclaration());
			blocks.add(new WeakEquationPreferences());
			break;
		// Both forms share one block list; EquationOperation later picks the LaTeX for the
		// matching form.
		case GENERAL_FORM:
		case COEFFICIENT_FORM:
			blocks.add(new EquationOperation());
			blocks.add(new CoefficientDeclaration());
			blocks.add(new DependentVariable());
			blocks.add(new SelectionDeclaration());
			blocks.add(new WeakEquationPreferences());
		}

		// Appended for every ID, always after the case-specific blocks.
		blocks.add(new Advanced(false));
		return blocks;
	}

	@Override
	public void addCustomEventHandlers(ModelEventManager manager, PropFeature feature) {
		// The tag string must match the one checked in onEntityListEvent, or removals are never
		// acted on; the casts throw ClassCastException if the model is not a Design.
		manager.addListEventHandler((ModelEntityList)((Design)feature.getModel()).physicsMaker(), LIST_EVENT_TYPES.REMOVE, feature, "SelectionComponentRemoved", true);
	}

	@Override
	public void onEntityListEvent(ModelEntityListEvent event, PropFeature feature) {
		// Both the tag and the REMOVE type must match; every other event is ignored.
		if("SelectionComponentRemoved".equals(event.getTag()) && event.getEventType().equals(LIST_EVENT_TYPES.REMOVE)) {
			// Both the plain and the diff selection properties are cleared, so neither keeps a tag
			// for the removed component.
			PropFeatureUtil.removeObjectTag(event, feature, PropertyID.INPUT_SELECTION.getName());
			PropFeatureUtil.removeObjectTag(event, feature, PropertyID.INPUT_SELECTION_DIFF.getName());
		}

	}

	private static class EquationOperation extends OperationBase {
		// LaTeX shown for the general form equation
		private static PropAnnotationInfo.EquationInfo.LatexSource conservativeFormAnnotation = new PropAnnotationInfo.EquationInfo.LatexSource() {
			public String[] getLatex() {
				return new String[]{"\\[" + PdeText.derivativeTermsLatex(null, null, "u", true, true) + "{\\nabla}\\cdot{\\Gamma}=f\\]"};
			}
		};
		// LaTeX shown for the coefficient form equation
		private static PropAnnotationInfo.EquationInfo.LatexSource coefficientFormAnnotation = new PropAnnotationInfo.EquationInfo.LatexSource() {
			public String[] getLatex() {
				return new String[]{"\\[" + PdeText.derivativeTermsLatex(null, null, "u", true, true) + "{\\nabla}\\cdot{(-c\\nabla u-{\\alpha}u+{\\gamma})}+{\\beta}\\cdot{\\nabla u}+au=f\\]"};
			}
		};

		public EquationOperation() {
			super("Equation", "Equation");
		}

		@Override
		protected void addProps(PropertySet registry, PropFeature feature) {
			// Starts as an empty equation string.
			Property property = new StringProp("equation", "Equation", "");
			property.annotate().setWidgetType(IAnnotation.WidgetType.EQUATION);
			// Every feature that is not coefficient form, general form included, gets the
			// conservative-form LaTeX.
			if(OperationID.COEFFICIENT_FORM.matches(feature)) {
				property.annotate().equationInfo().setLatexSource(coefficientFormAnnotation);
			} else {
				property.annotate().equationInfo().setLatexSource(conservativeFormAnnotation);
			}

			registry.registerProp(property);
		}
	}
}
