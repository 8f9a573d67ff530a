package com.zentaria.model.matlib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zentaria.guimph.views.MaterialBrowserView;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.Model;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.properties.PropertyGetSetHandler;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A material of the desktop's model is added to a new user library in the user's materials folder, which is saved;
 * the library read again from its file, and once more after a reload, lists it with its label and density; another
 * library takes it from the first.
 */
class MaterialLibraryJobTest {

	/** The user's folder of both tests: the library manager, made once, keeps the libraries it found there. */
	@TempDir
	static Path dir;

	/** A material Steel of a new desktop model's component, with the program's plug-ins and the test's user folder. */
	private static Material steel() {
		System.setProperty("cs.client", "true");
		System.setProperty("cs.prefsdir", dir.toString());
		PluginUtil.initPlugins(false);
		Model model = ModelInternalUtil.createLocalEMFModel();
		model.modelNode().create("comp1");
		Material mat = (Material) model.material().create("mat1").model("comp1");
		mat.name("Steel");
		return mat;
	}

	@Test
	void aMaterialIsAddedToAUserLibrary() throws Exception {
		Material mat = steel();
		mat.propertyGroup("def").set("density", "7850");
		MaterialLibraryManager manager = MaterialLibraryManager.getInstance();
		String path = dir.resolve("materials/Mine.mph").toString();
		manager.newLibrary(path);
		MphMaterialLibrary library = (MphMaterialLibrary) manager.getLibrary(path);
		library.addMaterial(mat);
		library.saveLibrary();
		manager.reloadLibrary(path);
		List<String> seen = new ArrayList<>();
		for (MphMaterialLibrary read : List.of(new MphMaterialLibrary(path, false, false), library)) {
			read.loadLibraryBackground().get();
			for (MaterialGroupNode node : read.getChildren())
				seen.add(node.getFullName() + " " + node.getDescription() + " " + read.getMaterial(node.getName()).propertyGroup("def").getString("density"));
		}
		assertEquals(List.of("mine.mat1 Steel 7850", "mine.mat1 Steel 7850"), seen);
		// another library takes the library's material (the db layer's), its node (a library's) and the model's, each named anew
		String copyPath = dir.resolve("materials/Copy.mph").toString();
		manager.newLibrary(copyPath);
		MphMaterialLibrary copy = (MphMaterialLibrary) manager.getLibrary(copyPath);
		copy.addMaterial(library.getMaterial("mat1"));
		copy.addMaterial((MaterialNode) library.getChildren()[0]);
		copy.addMaterial(mat);
		seen.clear();
		for (MaterialGroupNode node : copy.getChildren())
			seen.add(node.getFullName() + " " + node.getDescription() + " " + copy.getMaterial(node.getName()).propertyGroup("def").getString("density"));
		assertEquals(List.of("copy.mat1 Steel 7850", "copy.mat2 Steel 1 7850", "copy.mat3 Steel 2 7850"), seen);
	}

	/**
	 * A library's piecewise function with a specified value outside its intervals (as a 3.x library's material gives
	 * it) keeps that value when it is added to a material's property group.
	 */
	@Test
	void aPiecewiseFunctionKeepsItsExtrapolationValueInAMaterial() {
		// the program's plug-ins, as for the desktop's material
		steel();
		MaterialFunction pw = MaterialFunction.createNewFunction(MaterialFunction.FunctionType.PIECEWISE, "pwf(T)");
		pw.getProperties().set("expressions", new String[][] { { "0", "1", "T" } });
		pw.getProperties().set("extrap", "value");
		pw.getProperties().set("extrapvalue", "5");
		com.zentaria.model.dbimodel.Model model = ModelInternalUtil.createLocalModel().getModel();
		com.zentaria.model.dbimodel.MaterialModel def = model.material().create("mat1", "Common").propertyGroup("def");
		pw.addToModel(def.func());
		assertEquals(List.of("value", "5"), List.of(def.func().get("pwf").getString("extrap"), def.func().get("pwf").getString("extrapvalue")));
	}

	/**
	 * The Material Browser follows its libraries while it is open: a material removed from its group goes from the tree,
	 * with the group that the library drops with it, and one added shows where the library holds it; the disposed view's
	 * tree no longer follows them.
	 */
	@Test
	void theMaterialBrowserFollowsALibrarysGroupsUntilItIsDisposed() throws Exception {
		Material mat = steel();
		MaterialLibraryManager manager = MaterialLibraryManager.getInstance();
		String path = dir.resolve("materials/Grouped.mph").toString();
		manager.newLibrary(path);
		MphMaterialLibrary library = (MphMaterialLibrary) manager.getLibrary(path);
		library.addMaterial(mat);
		library.getMaterial("mat1").set("groups", new String[][] { { "metals", "Metals" } });
		library.saveLibrary();
		manager.reloadLibrary(path);
		library = (MphMaterialLibrary) manager.getLibrary(path);
		// the browser tells its window what the manager failed to load (libraries that earlier runs' preferences list):
		// this one has no window, so those are taken first
		manager.getInitErrors();
		MaterialBrowserView browser = new MaterialBrowserView("materialbrowser", "Material_Browser");
		CsTree tree = (CsTree) browser.getContentPanel().findWidget("materialbrowser_tree");
		List<Object> seen = new ArrayList<>();
		seen.add(tree.hasNode("grouped.metals.mat1"));
		library.removeMaterial((MaterialNode) library.getChild("metals").getChild("mat1"));
		seen.add(tree.hasNode("grouped.metals.mat1") || tree.hasNode("grouped.metals"));
		library.addMaterial(mat);
		seen.add(Arrays.stream(tree.getNode("grouped").getChildren()).map(CsTreeNode::getTag).toList());
		browser.dispose();
		library.addMaterial(mat);
		seen.add(tree.getNode("grouped").getChildCount());
		assertEquals(List.of(true, false, List.of("grouped.mat1"), 1), seen);
	}

	/**
	 * The settings of a material's Basic group with a local parameter (k0) list its outputs and its local parameters in
	 * their tables, and a value typed into a row (its expression column) sets the parameter that the row names; a name
	 * typed into a local parameter's Parameter column renames it, its expression kept.
	 */
	@Test
	void aPropertyGroupsTablesSetItsOutputsAndLocalParameters() {
		MaterialModel def = steel().propertyGroup("def");
		def.set("density", "7850");
		def.set("k0", "3");
		ModelEntityPropSet settings = def.getPropSet();
		PropertyGetSetHandler outputs = settings.getGetSetHandler(settings.getFromAllProperty("mquantitymatrix"));
		PropertyGetSetHandler parameters = settings.getGetSetHandler(settings.getFromAllProperty("mparammatrix"));
		outputs.setIndex("8000", 0, 3);
		parameters.setIndex("2*k1", 0, 1);
		assertEquals(List.of("density", "k0", "8000", "2*k1"),
				List.of(outputs.getStringMatrix()[0][0], parameters.getStringMatrix()[0][0], def.getString("density"), def.getString("k0")));
		parameters.setIndex("k2", 0, 0);
		assertEquals(List.of("k2", "2*k1", false, "2*k1"),
				List.of(parameters.getStringMatrix()[0][0], parameters.getStringMatrix()[0][1], def.hasParam("k0"), def.getString("k2")));
	}
}
