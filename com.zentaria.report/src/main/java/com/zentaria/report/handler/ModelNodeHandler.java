package com.zentaria.report.handler;

import com.zentaria.model.internal.ExpressionBase;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.report.writer.ReportWriter;

import org.eclipse.emf.ecore.EObject;

/**
 * Writes a node that stands for a part of the model: the model itself (its name), its parameters
 * (one paragraph each: name, expression and description) or the entity the node refers to (its
 * name and tag) and, where the node has a children table, each child whose Settings column is on
 * (its name and tag), after the node's own text.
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
				ModelEntityList<?> children = children(entity);
				if (children != null && feature.hasProperty("children"))
					for (String[] row : feature.getStringMatrix("children"))
						if (BooleanProp.OnOff.ON.toString().equals(row[1]))
							writer.addParagraph(children.get(row[0]).name() + " (" + row[0] + ")");
			}
		}
	}

	/**
	 * The list whose entities the rows of the node's children table name (the Name column holds their
	 * tags, the next column is Settings): the list each block's ChildListBuilder gives (ReportBlocks).
	 */
	private static ModelEntityList<?> children(EObject entity) {
		return entity instanceof Physics ? ((Physics) entity).feature()
				: entity instanceof Material ? ((Material) entity).propertyGroup()
				: entity instanceof GeomSequence ? ((GeomSequence) entity).getFeature()
				: entity instanceof MeshSequence ? ((MeshSequence) entity).getFeature()
				: entity instanceof Study ? ((Study) entity).getFeature()
				: entity instanceof SolverSequence ? ((SolverSequence) entity).getFeature() : null;
	}
}
