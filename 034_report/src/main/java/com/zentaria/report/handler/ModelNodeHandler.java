package com.zentaria.report.handler;

import com.zentaria.model.internal.ExpressionBase;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.report.writer.ReportWriter;

import org.eclipse.emf.ecore.EObject;

/**
 * Writes a node that stands for a part of the model: the model itself (its name), its parameters
 * (one paragraph each: name, expression and description) or the entity the node refers to (its
 * name and tag), after the node's own text.
 */
public class ModelNodeHandler extends ReportHandler {

	@Override
	public void write(ReportFeature feature, ReportWriter writer) {
		super.write(feature, writer);
		Model model = feature.getModel();
		switch (ReportOperationID.getID(feature.getOperationID())) {
		case MODEL:
			writer.addParagraph(model.name() + " (" + model.tag() + ")");
			break;
		case PARAM:
			ExpressionBase parameters = model.param();
			for (String name : parameters.varnames()) {
				String descr = parameters.descr(name);
				writer.addParagraph(name + " = " + parameters.get(name) + (descr == null || descr.isEmpty() ? "" : " (" + descr + ")"));
			}
			break;
		default:
			EObject entity = feature.hasProperty("noderef") && !"none".equals(feature.getString("noderef")) ? feature.getReference("noderef") : null;
			if (entity instanceof ModelEntity) {
				writer.addParagraph(((ModelEntity) entity).name() + " (" + ((ModelEntity) entity).tag() + ")");
			}
		}
	}
}
