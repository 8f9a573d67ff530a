/*
 * Instantiates user code attached to a design entity as an equation contribution.
 * instantiateContribution builds a class loader over a fixed set of plugin jars, resolves the
 * package name once, and loads the class named by that package plus the feature's tag.
 * CodeClassLoader supplies that one class from the entity's stored bytecode. The package name is
 * static, so the first feature instantiated fixes it for every later call on any instance.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.EditorController;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.util.IEditorController;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class EquationContributionOperation extends AbstractDesignOperation {

	private static String packageName = null;
		
	protected EquationContributionOperation(String id) {
		super(id);
	}

	@Override
	public String[] getAllowedSubOperations() {
		return new String[]{};
	}

	@Override
	protected List<? extends com.zentaria.core.block.BlockBase> createBuildingBlocks(PropFeature feature) {
		List<com.zentaria.core.block.BlockBase> blocks = new ArrayList<com.zentaria.core.block.BlockBase>();
		blocks.add(new OperationProperties.PreferencesDefinition());
		return blocks;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T instantiateContribution(PropFeature feature) {
		// Jars are looked up in the plugins folder under the root from SystemUtil.getCsRoot(); a
		// missing jar file does not fail here, only when a class is needed from it.
		String pluginDir = new File(SystemUtil.getCsRoot(),"plugins").getAbsolutePath();

		try {

	        URL[] urls = new URL[] {
	        		new File(pluginDir, "com.zentaria.applapi_1.0.0.jar").toURI().toURL(), 
	        		new File(pluginDir, "com.zentaria.model_1.0.0.jar").toURI().toURL(),
	        		new File(pluginDir, "com.zentaria.util_1.0.0.jar").toURI().toURL(),
	                new File(pluginDir, "org.eclipse.emf.cdo_2.0.2.v20100615-0645.jar").toURI().toURL(),
	                new File(pluginDir, "org.eclipse.emf.ecore_2.5.0.v200906151043.jar").toURI().toURL(),
	                new File(pluginDir, "org.eclipse.emf.common_2.5.0.v200906151043.jar").toURI().toURL(),
	        };
	        
			if (packageName == null) {
				IEditorController editorController = getEditorController(feature);
				packageName = editorController.getPackage();
			}

			// The cast requires the feature to be a DesignEntity, and a ClassCastException is
			// caught below like any other failure. The current class's loader is the parent, so
			// under standard delegation a class it can already load is taken from there before
			// findClass is consulted.
			CodeClassLoader cl = new CodeClassLoader((DesignEntity)feature, urls, getClass().getClassLoader());
			// Passing true runs the class's static initialisers; the cast to Class<T> is
			// unchecked, so a wrong T only shows up at the caller.
			Class<T> cls = (Class<T>) Class.forName(packageName+"."+feature.getTag(), true, cl);
			return cls.newInstance();
			
		} catch (Exception e) {
			throw new FlException("Unable to generate equation contributions from code for "+feature.name());
		}
	}

	@Override
	public IEditorController getEditorController(PropFeature feature) {
		String code = PropertyID.CODE_AREA.getName();
		return new EditorController(feature, code);
	}
	
	private class CodeClassLoader extends URLClassLoader {
		
		private final DesignEntity entity;

		public CodeClassLoader(DesignEntity entity, URL[] urls, ClassLoader parent) {
			super(urls, parent);
			this.entity = entity;
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			// Only the single class named by package and entity tag comes from the bytecode; e.g.
			// package p and tag Eq match the name p.Eq.
			String classID = packageName+"."+entity.tag();
			if (classID.equals(name)) {
				byte[] bytecode = entity.getByteCode();
				// Without stored bytecode the request falls through to the normal search of the
				// jars.
				if (bytecode != null) {
					return defineClass(name, bytecode, 0, bytecode.length);
				}
			}
			return super.findClass(name);
		}
		
	}
}
