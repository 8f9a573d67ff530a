package com.zentaria.guimph.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.propwidgets.PropertyContext;

import org.junit.jupiter.api.Test;

/**
 * The source of an app's form object is chosen in its settings' model tree: the tree shows the
 * variables of the application's declarations as sources, under the ids form objects store
 * (declaration path:name), and taking one stores its id in the object's source property.
 */
class SourceTreeJobTest {

	@Test
	void aDeclaredVariableIsTakenAsTheSource() {
		ModelUtil.initStandalone(false);
		Model model = ExternalUtil.getInternal(ModelUtil.create("Model1"));
		PropFeature declaration = model.appBuilderFeature().create("double1", "DoubleDataField");
		declaration.set("name", new String[] { "x", "y" });
		PropertyGroup settings = new PropertyGroup("settings", "Settings");
		settings.getPropSet("source").registerProp(new StringProp("source", "Source", ""));

		DataReferenceNodesTree tree = new DataReferenceNodesTree("Source", null, AppOperationID.SCALAR_DATA) {
			protected Model getApplicationModel() {
				return model;
			}
		};
		tree.setProperties(new PropertyContext(settings));
		tree.readValues();
		String id = ModelEntityUtil.getEntityPath(declaration) + ":y";
		AbstractModelTreeFeatureGroup.FeatureNode y = (AbstractModelTreeFeatureGroup.FeatureNode) tree.getTree().getNode(id);
		assertNull(tree.getState(y));

		tree.setState(y, SourceReferenceTree.ActionTypes.USE.getTag(), true);
		assertEquals(id, settings.getFromAllProperty("source").getString());
		assertEquals(SourceReferenceTree.ActionTypes.USE.getName(), tree.getState(y));
	}
}
