/*
 * Keeps the ordered migration versions of a design and ties each version's lifetime to its save
 * point model. Every feature this list creates gets the node-activate flag. Lookups by tag return
 * a new version from the factory. Removing a version by tag also disposes the model stored under
 * that version's save point tag.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.design.DesignMigrationVersionList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignMigrationVersionListImpl extends DesignEntityListImpl
		implements DesignMigrationVersionList {
	
	protected DesignMigrationVersionListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DesignPackage.Literals.DESIGN_MIGRATION_VERSION_LIST;
	}

	@Override
	protected OperationType getOperationType() {
		return OperationType.DESIGNMIGRATION;
	}

	@Override
	protected String doGetDefaultName() {
		return "Migration";
	}

	@Override
	protected PropFeature createFeature(String tag, String type) {
		PropFeature feature = super.createFeature(tag, type);
		// The NODEACTIVATE literal is added to the entity flags of every feature this list
		// creates.
		feature.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
		return feature;
	}

	/**
	 * Removes the version and then disposes the model of its save point.
	 */
	@Override
	protected void removeByTag(String tag) {

		// The save point tag is read before super.removeByTag, because afterwards get(tag) no
		// longer finds the version; an unknown tag leaves it null and nothing is disposed.
		String spotag = null;
		if (index(tag)>=0) {
			spotag = ((DesignMigrationVersion)get(tag)).getSavePoint().getTag();
		}
		super.removeByTag(tag);
		if (spotag!=null) {
			getModel().disposeSavePointModel(spotag, false);
		}
	}
	
	@Override
	protected PropFeature findAttribute(String tag) {
		// The tag is ignored: every call returns a new, empty migration version.
		return DesignFactory.eINSTANCE.createDesignMigrationVersion();
	}
	
	@Override
	protected String getOwnModel() {
		return "builder_migrationversions";
	}
} // DesignMigrationVersionListImpl
