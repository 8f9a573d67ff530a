package com.zentaria.guimph.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zentaria.guiapplication.InputFieldReferenceNodesTree;
import com.zentaria.guiapplication.TableWidgetDataTree;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.propwidgets.PropertyContext;

import java.util.Arrays;
import java.util.List;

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

	/**
	 * An input field's source tree in a model with a study and a component offers each node once: the study's information
	 * list (which its study's node puts first) and the rectangle, whose width Developer > Data access made accessible,
	 * under the model's geometries (which its component's list too) as a source taken by its id; an array input's tree does
	 * not offer that value.
	 */
	@Test
	void aStudysAndAComponentsNodesStandOnceAndAnAccessibleWidthIsTaken() {
		ModelUtil.initStandalone(false);
		com.zentaria.model.Model api = ModelUtil.create("Model2");
		api.param().set("Tin", "300[K]");
		api.component().create("comp1", true);
		api.component("comp1").geom().create("geom1", 2).create("r1", "Rectangle");
		api.study().create("std1").create("stat", "Stationary");
		Model model = ExternalUtil.getInternal(api);
		String width = ModelEntityUtil.getEntityPath(model.geom("geom1").feature("r1")) + ":size:1";
		model.setAccessibleAttributes(new String[] { width });
		PropertyGroup settings = new PropertyGroup("settings", "Settings");
		settings.getPropSet("source").registerProp(new StringProp("source", "Source", ""));
		settings.getPropSet("source").registerProp(new BooleanProp("hideModelNodes", "Hide", false));

		InputFieldReferenceNodesTree tree = new InputFieldReferenceNodesTree("Source", null, AppOperationID.SCALAR_DATA) {
			protected Model getApplicationModel() {
				return model;
			}
		};
		tree.setProperties(new PropertyContext(settings));
		tree.readValues();
		assertEquals(List.of("/StudyList/std1/InformationList"),
				Arrays.stream(tree.getTree().getNode("/StudyList/std1").getChildren()).map(n -> n.getTag()).toList());
		tree.setState((AbstractModelTreeFeatureGroup.FeatureNode) tree.getTree().getNode(width), SourceReferenceTree.ActionTypes.USE.getTag(), true);
		assertEquals(width, settings.getFromAllProperty("source").getString());

		// an array input's source tree does not offer it: a size's value is a scalar
		DataReferenceNodesTree arrays = new DataReferenceNodesTree("Source", null, AppOperationID.ARRAY_DATA) {
			protected Model getApplicationModel() {
				return model;
			}
		};
		arrays.setProperties(new PropertyContext(settings));
		arrays.readValues();
		assertFalse(arrays.getTree().hasNode(width));
	}

	/**
	 * A table's Sources tree: its tool bar's Create new declaration and use it as source, twice, makes two declarations
	 * in the application's, and the table's sources name a variable of each, which its Selected source tree shows, also
	 * as the tree is read again (the node selected again).
	 */
	@Test
	void createNewDeclarationTwiceMakesTwoSourcesOfATable() {
		ModelUtil.initStandalone(false);
		Model model = ExternalUtil.getInternal(ModelUtil.create("Model3"));
		PropertyGroup settings = new PropertyGroup("settings", "Settings");
		settings.getPropSet("source").registerProp(new StringArrayProp("entityReferences", "Sources", new String[0]));
		settings.getPropSet("source").registerProp(new StringProp("source", "Source", ""));
		TableWidgetDataTree tree = new TableWidgetDataTree(null) {
			protected Model getApplicationModel() {
				return model;
			}
		};
		tree.setProperties(new PropertyContext(settings));
		tree.readValues();
		for (int i = 0; i < 2; i++)
			tree.getActionManager().getAction("create_source").triggerAction();
		List<String> sources = Arrays.stream(model.appBuilderFeature().tags())
			.map(tag -> ModelEntityUtil.getEntityPath(model.appBuilderFeature().get(tag)) + ":" + model.appBuilderFeature().get(tag).getStringArray("name")[0]).toList();
		assertEquals(2, sources.size(), String.valueOf(sources));
		assertEquals(sources, List.of(settings.getFromAllProperty("entityReferences").getStringArray()));
		for (int i = 0; i < 2; i++) {
			assertEquals(sources, Arrays.stream(tree.getReferenceTree().getRootNode().getChildren()).map(n -> n.getTag()).toList());
			tree.getReferenceTree().takeRootChildren();
			tree.readValues();
		}
	}
}
