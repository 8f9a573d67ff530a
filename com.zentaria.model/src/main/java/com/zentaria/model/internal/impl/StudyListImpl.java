package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.BatchFeatureList;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.SolverSequenceList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyList;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class StudyListImpl extends GenericModelEntityListImpl<Study> implements StudyList {
	/**
	 * @generated
	 */
	protected StudyListImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.STUDY_LIST;
	}

	/**
	 * @generated
	 */
	@Override
	@SuppressWarnings("unchecked")
	public EMap<String, Study> getObjects() {
		return (EMap<String, Study>)eGet(ModelPackage.Literals.STUDY_LIST__OBJECTS, true);
	}

	public void createReset(final StudyList aStudyList, final boolean aWithControlSequences) {
		createResetCommon(aStudyList, aWithControlSequences);
		for (final Study s: this) {
			Study sToReset = (aStudyList.hasTag(s.tag()) ? aStudyList.get(s.tag()) : null);
			if (sToReset == null) sToReset = aStudyList.create(s.tag());
			s.createReset(sToReset, aWithControlSequences);
		}
	}

	@Override
	public EClass getListType() {
		return ModelPackage.eINSTANCE.getStudy();
	}

	@Override
	Study stripNumberSuffix(final String aTag) {
		Study newEntity = super.stripNumberSuffix(aTag);
		ModelEntityTag mt = ModelFactory.eINSTANCE.createModelEntityTag();
		mt.setTag(ModelTags.Analysis.name());
		newEntity.getTags().add(mt);
		mt.setReadOnly(true);

		// called for its side effect only
		newEntity.getmatchtag(ModelTags.Analysis.name());
		newEntity.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
		return newEntity;
	}

	@Override
	protected void removeByTag(final String entityTag) {
		final String internalTag = getModelTag2InternalTag().get(entityTag);
		EMap lst = getList();
		Study at = (Study) lst.get(internalTag);
		if (at != null) {
			SolverSequenceList sol = getModel().sol();
			List<SolverSequence> solc = new ArrayList<SolverSequence>();
			solc.addAll(at.getSolvers());
			for (SolverSequence ss : solc) { sol.remove(ss.tag()); }
			BatchFeatureList batc = getModel().batch().getFeature();
			List<BatchFeature> listc = new ArrayList<BatchFeature>();
			listc.addAll(at.getJobs());
			for (BatchFeature bf : listc) { batc.remove(bf.tag()); }
		}

		super.removeByTag(entityTag);
	}

	@Override
	protected String getOwnModel() {
		return "StudyList";
	}

} // StudyListImpl
