package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyList;
import com.zentaria.model.internal.events.IModelEntityListEventHandler;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.util.IModelManagerListener;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManagerEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Singleton that keeps one sub-study provider per Study and kind, and drops providers when their
 * Study or model goes away.
 */
public class SubStudyFactory implements IModelEntityListEventHandler,
		IModelManagerListener {
	// Study list.
	private List<SubStudyStudySequenceItemProvider> studySequenceProviders = new ArrayList<SubStudyStudySequenceItemProvider>();
	// Solver configurations list.
	private List<SubStudySolverSequenceItemProvider> solverSequenceProviders = new ArrayList<SubStudySolverSequenceItemProvider>();
	// Batch feature list.
	private List<SubStudyBatchFeatureItemProvider> batchFeatureProviders = new ArrayList<SubStudyBatchFeatureItemProvider>();
	// List containing study specific lists.
	private List<List<? extends AbstractSubStudyItemProvider>> providerLists = new ArrayList<List<? extends AbstractSubStudyItemProvider>>();

	// Singleton instance.
	private static SubStudyFactory instance = null;

	/**
	 * Private constructor. Only used by <code>instance</code>.
	 */
	private SubStudyFactory() {
		providerLists.add(studySequenceProviders);
		providerLists.add(solverSequenceProviders);
		providerLists.add(batchFeatureProviders);
		// Registers for model manager events so providers of a removed model are dropped; the
		// singleton stays registered for its lifetime.
		ModelInternalUtil.getModelManager().addModelManagerListener(this);
	}

	public static SubStudyFactory instance() {
		// Lazy creation with no synchronization, so the first call must not race with another
		// thread or two factories could register listeners.
		if (instance == null) {
			instance = new SubStudyFactory();
		}
		return instance;
	}

	/**
	 * Create a provider for an xtag, or return the existing one.
	 * 
	 * @param tag
	 *            the xtag for the ModelEntityList or ModelEntity
	 * @param adapterFactory
	 * @param study
	 *            the Study to which the provider will be registered
	 * @return the provider, or null for an unknown xtag
	 */
	AbstractSubStudyItemProvider createProvider(String tag,
			AdapterFactory adapterFactory, Study study) {
		// study sequence
		if (tag.equals(SubStudyStudySequenceItemProvider.XTAG)) {
			// Each create method returns an existing provider for the same Study, so repeated
			// calls with one tag give the same object.
			return this.createSubStudySequenceItemProvider(adapterFactory,
					study);
		}

		// solver configuration
		if (tag.equals(SubStudySolverSequenceItemProvider.XTAG)) {
			return this.createSubStudySolverSequenceItemProvider(
					adapterFactory, study);
		}

		// batch features
		if (tag.equals("studybatchfeat"))
			return this.createSubStudyBatchFeatureItemProvider(adapterFactory,
					study);

		// Unknown tags give null, and callers must handle that.
		return null;
	}

	/**
	 * Create a new provider or return the exisiting one for a given Study.
	 * 
	 * @param adapterFactory
	 * @param study
	 * @return the new or existing provider
	 */
	public SubStudyStudySequenceItemProvider createSubStudySequenceItemProvider(
			AdapterFactory adapterFactory, Study study) {
		// Lookup is by Study identity, not equals, so a provider belongs to one exact Study
		// object.
		for (SubStudyStudySequenceItemProvider provider : studySequenceProviders) {
			if (provider.getStudy() == study) {
				return provider;
			}
		}
		StudyList studyList = study.getModel().study();
		// Listens for removals from the study list so the provider for a deleted Study is dropped
		// in handleEvent.
		studyList.getModel().getModelEventManager().addListClientEventHandler(
				(ModelEntityList) studyList, LIST_EVENT_TYPES.REMOVE, this);
		SubStudyStudySequenceItemProvider provider = new SubStudyStudySequenceItemProvider(
				adapterFactory, study, study.feature());
		studySequenceProviders.add(provider);
		// The provider is attached as an adapter on the study's feature list so notifyChanged sees
		// changes to that list; handleEvent detaches it again.
		study.feature().eAdapters().add(provider);
		return provider;
	}

	/**
	 * Create a new provider or return the exisiting one for a given Study.
	 * 
	 * @param adapterFactory
	 * @param study
	 * @return the new or existing provider
	 */
	public SubStudySolverSequenceItemProvider createSubStudySolverSequenceItemProvider(
			AdapterFactory adapterFactory, Study study) {
		for (SubStudySolverSequenceItemProvider provider : solverSequenceProviders) {
			if (provider.getStudy() == study) {
				return provider;
			}
		}

		// Register as a list event handler to remove dead providers.
		StudyList studyList = study.getModel().study();
		studyList.getModel().getModelEventManager().addListClientEventHandler(
				(ModelEntityList) studyList, LIST_EVENT_TYPES.REMOVE, this);
		SubStudySolverSequenceItemProvider provider = new SubStudySolverSequenceItemProvider(
				adapterFactory, study, study.getModel().sol());
		solverSequenceProviders.add(provider);
		// Attached to the model's solver sequence list, which is shared by all studies of the
		// model, so each study's provider gets every change to it.
		study.getModel().sol().eAdapters().add(provider);
		return provider;
	}

	/**
	 * Create a new provider or return the exisiting one for a given Study.
	 * 
	 * @param adapterFactory
	 * @param study
	 * @return the new or existing provider
	 */
	public SubStudyBatchFeatureItemProvider createSubStudyBatchFeatureItemProvider(
			AdapterFactory adapterFactory, Study study) {
		for (SubStudyBatchFeatureItemProvider provider : batchFeatureProviders) {
			if (provider.getStudy() == study) {
				return provider;
			}
		}

		// Register as a list event handler to remove dead providers.
		StudyList studyList = study.getModel().study();
		studyList.getModel().getModelEventManager().addListClientEventHandler(
				(ModelEntityList) studyList, LIST_EVENT_TYPES.REMOVE, this);
		SubStudyBatchFeatureItemProvider provider = new SubStudyBatchFeatureItemProvider(
				adapterFactory, study, study.getModel().batch().getFeature());
		batchFeatureProviders.add(provider);
		// Attached to the model's batch feature list, likewise shared by all studies of the model.
		study.getModel().batch().getFeature().eAdapters()
				.add(provider);
		return provider;
	}

	@Override
	public void handleEvent(ModelEntityListEvent event) {
		// The event object is cast to Study; this handler is only registered for REMOVE events on
		// a study list.
		Study study = (Study) event.getObject();
		for (List<? extends AbstractSubStudyItemProvider> list : providerLists) {
			for (AbstractSubStudyItemProvider provider : list) {
				if (provider.getStudy() == study) {
					// Removing while iterating is only allowed because the break follows at once;
					// without it the loop would throw a concurrent modification error.
					list.remove(provider);
					if (provider.getEntityList() != null) {
						provider.getEntityList().eAdapters().remove(provider);
					}
					// At most one provider per Study per list is removed, matching the
					// one-per-Study rule kept by the create methods.
					break;
				}
			}
		}
	}

	@Override
	public boolean triggerDuringUndoRedo() {
		// Runs during undo and redo too, so a study removed by undo also loses its providers.
		return true;
	}

	@Override
	public boolean disposeOnUndoRedo() {
		return false;
	}

	@Override
	public void handleEvent(ModelManagerEvent event) {
		if (event.getEventType() == ModelManagerEvent.Type.MODELREMOVED) {
			// Models are matched by tag, so every provider whose model name equals the removed
			// model's tag is dropped.
			String modelName = event.getModel().tag();
			for (List<? extends AbstractSubStudyItemProvider> list : providerLists) {
				// Matches are collected first and removed afterwards, which avoids modifying the
				// list while iterating it.
				List<AbstractSubStudyItemProvider> removeList = new ArrayList<AbstractSubStudyItemProvider>();
				for (AbstractSubStudyItemProvider it : list) {
					if (it.getModelName().equals(modelName)) {
						removeList.add(it);
					}
				}
				// Unlike handleEvent, these providers are not detached from their entity lists'
				// adapters.
				list.removeAll(removeList);
			}
		}
	}
}
