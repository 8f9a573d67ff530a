/*
 * Builds EMF adapters for design-package objects according to their type. createAdapter passes the
 * target to designSwitch, whose case for each type calls the matching create method. Every create
 * method here returns null, and EMF's switch moves on to the next supertype case whenever a case
 * yields null, ending at defaultCase. So every target gets null unless a subclass overrides a
 * create method, and the override for the most specific type in the target's hierarchy wins.
 */
package com.zentaria.model.design.util;

import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.design.DesignEntityList;
import com.zentaria.model.design.DesignFeatureList;
import com.zentaria.model.design.DesignImportsList;
import com.zentaria.model.design.DesignMaterialGroupList;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationEntityList;
import com.zentaria.model.design.DesignMigrationFeatureList;
import com.zentaria.model.design.DesignMigrationList;
import com.zentaria.model.design.DesignMigrationMakerList;
import com.zentaria.model.design.DesignMigrationPropertyList;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.design.DesignMigrationVersionList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPhysicsAreaList;
import com.zentaria.model.design.DesignPhysicsList;
import com.zentaria.model.design.DesignPhysicsMakerList;
import com.zentaria.model.design.DesignPostPlotEntity;
import com.zentaria.model.design.DesignPropertyList;
import com.zentaria.model.internal.IListMove;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SelectionContainer;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.ViewBase;
import com.zentaria.model.internal.ViewFeature;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class DesignAdapterFactory extends AdapterFactoryImpl {
	/**
	 * Static and shared by all instances; isFactoryForType compares against it by identity.
	 */
	protected static DesignPackage designPackage;

	public DesignAdapterFactory() {
		// Only the first construction assigns it; later instances reuse the same reference.
		if (designPackage == null) {
			designPackage = DesignPackage.eINSTANCE;
		}
	}

	/**
	 * Returns true for the package object itself and for any EObject whose EClass belongs to this
	 * package. Null and non-EObject values give false.
	 */
	public boolean isFactoryForType(Object object) {
		if (object == designPackage) {
			return true;
		}
		if (object instanceof EObject) {
			// The comparison is by identity, so an EClass from another package gives false even if
			// it has the same name.
			return (((EObject) object).eClass().getEPackage() == designPackage);
		}
		return false;
	}

	/**
	 * Maps each model type to its create call, including supertypes from the internal model
	 * package, so a subclass can adapt design objects through the types they inherit from.
	 */
	protected DesignSwitch<Adapter> designSwitch = new DesignSwitch<Adapter>() {
		@Override
		public Adapter caseDesign(Design object) {
			return createDesignAdapter();
		}

		@Override
		public Adapter caseDesignEntity(DesignEntity object) {
			return createDesignEntityAdapter();
		}

		@Override
		public Adapter caseDesignMigrationEntity(DesignMigrationEntity object) {
			return createDesignMigrationEntityAdapter();
		}

		@Override
		public Adapter caseDesignMigrationVersion(DesignMigrationVersion object) {
			return createDesignMigrationVersionAdapter();
		}

		@Override
		public Adapter caseDesignEntityList(DesignEntityList object) {
			return createDesignEntityListAdapter();
		}

		@Override
		public Adapter caseDesignFeatureList(DesignFeatureList object) {
			return createDesignFeatureListAdapter();
		}

		@Override
		public Adapter caseDesignPhysicsList(DesignPhysicsList object) {
			return createDesignPhysicsListAdapter();
		}

		@Override
		public Adapter caseDesignImportsList(DesignImportsList object) {
			return createDesignImportsListAdapter();
		}

		@Override
		public Adapter caseDesignMaterialGroupList(DesignMaterialGroupList object) {
			return createDesignMaterialGroupListAdapter();
		}

		@Override
		public Adapter caseDesignMigrationList(DesignMigrationList object) {
			return createDesignMigrationListAdapter();
		}

		@Override
		public Adapter caseDesignMigrationVersionList(
				DesignMigrationVersionList object) {
			return createDesignMigrationVersionListAdapter();
		}

		@Override
		public Adapter caseDesignMigrationEntityList(
				DesignMigrationEntityList object) {
			return createDesignMigrationEntityListAdapter();
		}

		@Override
		public Adapter caseDesignMigrationFeatureList(
				DesignMigrationFeatureList object) {
			return createDesignMigrationFeatureListAdapter();
		}

		@Override
		public Adapter caseDesignMigrationMakerList(
				DesignMigrationMakerList object) {
			return createDesignMigrationMakerListAdapter();
		}

		@Override
		public Adapter caseDesignMigrationPropertyList(
				DesignMigrationPropertyList object) {
			return createDesignMigrationPropertyListAdapter();
		}

		@Override
		public Adapter caseDesignPropertyList(DesignPropertyList object) {
			return createDesignPropertyListAdapter();
		}

		@Override
		public Adapter caseDesignPhysicsMakerList(DesignPhysicsMakerList object) {
			return createDesignPhysicsMakerListAdapter();
		}

		@Override
		public Adapter caseDesignPhysicsAreaList(DesignPhysicsAreaList object) {
			return createDesignPhysicsAreaListAdapter();
		}

		@Override
		public Adapter caseDesignPostPlotEntity(DesignPostPlotEntity object) {
			return createDesignPostPlotEntityAdapter();
		}

		// The cases from here down are for internal model supertypes; the switch reaches them for
		// a design object only after its own, more specific cases have returned null.
		@Override
		public Adapter casePrimitiveModelEntity(PrimitiveModelEntity object) {
			return createPrimitiveModelEntityAdapter();
		}

		@Override
		public Adapter caseModelEntity(ModelEntity object) {
			return createModelEntityAdapter();
		}

		@Override
		public Adapter caseModel(Model object) {
			return createModelAdapter();
		}

		@Override
		public Adapter caseSelectionContainer(SelectionContainer object) {
			return createSelectionContainerAdapter();
		}

		@Override
		public Adapter caseSelectionEntity(SelectionEntity object) {
			return createSelectionEntityAdapter();
		}

		@Override
		public Adapter casePropFeature(PropFeature object) {
			return createPropFeatureAdapter();
		}

		// Generic over the list's entity type; the type argument does not change which adapter is
		// created.
		@Override
		public <ModelEntity_K extends ModelEntity> Adapter caseModelEntityList(
				ModelEntityList<ModelEntity_K> object) {
			return createModelEntityListAdapter();
		}

		@Override
		public Adapter casePropFeatureList(PropFeatureList object) {
			return createPropFeatureListAdapter();
		}

		@Override
		public Adapter caseIListMove(IListMove object) {
			return createIListMoveAdapter();
		}

		@Override
		public Adapter caseResultBaseFeature(ResultBaseFeature object) {
			return createResultBaseFeatureAdapter();
		}

		@Override
		public Adapter caseViewBase(ViewBase object) {
			return createViewBaseAdapter();
		}

		@Override
		public Adapter caseViewFeature(ViewFeature object) {
			return createViewFeatureAdapter();
		}

		@Override
		public Adapter caseResultFeature(ResultFeature object) {
			return createResultFeatureAdapter();
		}

		// Last fallback for any EObject, reached only after every more specific case has returned
		// null.
		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Casts the notifier to EObject, so a Notifier that is not an EObject raises
	 * ClassCastException. The result is the first non-null adapter found along the target's type
	 * hierarchy, or null if there is none.
	 */
	public Adapter createAdapter(Notifier target) {
		return designSwitch.doSwitch((EObject) target);
	}

	/**
	 * Returning null lets the switch fall through to the supertype cases of Design; a subclass
	 * overrides this to supply an adapter.
	 */
	public Adapter createDesignAdapter() {
		return null;
	}

	public Adapter createDesignEntityAdapter() {
		return null;
	}

	public Adapter createDesignMigrationEntityAdapter() {
		return null;
	}

	public Adapter createDesignMigrationVersionAdapter() {
		return null;
	}

	public Adapter createDesignEntityListAdapter() {
		return null;
	}

	public Adapter createDesignFeatureListAdapter() {
		return null;
	}

	public Adapter createDesignPhysicsListAdapter() {
		return null;
	}

	public Adapter createDesignImportsListAdapter() {
		return null;
	}

	public Adapter createDesignMaterialGroupListAdapter() {
		return null;
	}

	public Adapter createDesignMigrationListAdapter() {
		return null;
	}

	public Adapter createDesignMigrationVersionListAdapter() {
		return null;
	}

	public Adapter createDesignMigrationEntityListAdapter() {
		return null;
	}

	public Adapter createDesignMigrationFeatureListAdapter() {
		return null;
	}

	public Adapter createDesignMigrationMakerListAdapter() {
		return null;
	}

	public Adapter createDesignMigrationPropertyListAdapter() {
		return null;
	}

	public Adapter createDesignPropertyListAdapter() {
		return null;
	}

	public Adapter createDesignPhysicsMakerListAdapter() {
		return null;
	}

	public Adapter createDesignPhysicsAreaListAdapter() {
		return null;
	}

	/**
	 * With null, a DesignPostPlotEntity falls through to the cases of its supertypes; override
	 * this to give plot entities their own adapter.
	 */
	public Adapter createDesignPostPlotEntityAdapter() {
		return null;
	}

	/**
	 * Overriding this gives an adapter to any primitive entity whose more specific cases all
	 * returned null.
	 */
	public Adapter createPrimitiveModelEntityAdapter() {
		return null;
	}

	public Adapter createModelEntityAdapter() {
		return null;
	}

	public Adapter createModelAdapter() {
		return null;
	}

	public Adapter createSelectionContainerAdapter() {
		return null;
	}

	public Adapter createSelectionEntityAdapter() {
		return null;
	}

	public Adapter createPropFeatureAdapter() {
		return null;
	}

	public Adapter createModelEntityListAdapter() {
		return null;
	}

	public Adapter createPropFeatureListAdapter() {
		return null;
	}

	public Adapter createIListMoveAdapter() {
		return null;
	}

	public Adapter createResultBaseFeatureAdapter() {
		return null;
	}

	public Adapter createViewBaseAdapter() {
		return null;
	}

	public Adapter createViewFeatureAdapter() {
		return null;
	}

	public Adapter createResultFeatureAdapter() {
		return null;
	}

	/**
	 * Reached through defaultCase; overriding it gives an adapter to every target that the more
	 * specific cases leave without one.
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}
}
