package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.StudyFeatureList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.ApiMigratorRegistry;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;

import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class StudyFeatureListImpl extends PropFeatureListImpl implements StudyFeatureList {
	/**
	 * @generated
	 */
	protected StudyFeatureListImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.STUDY_FEATURE_LIST;
	}

	@Override
	public StudyFeature create(final String tag, final String opID) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String tagCopy = tag;
		final String opIDCopy = opID;

		if (cm == null || cm.isWritable(StudyFeatureListImpl.this))
			return createFeature(tag, opID);

		return (StudyFeature) cm.<StudyFeatureListImpl>modify(this,
				new ClientManager.TransactionalOperation<StudyFeatureListImpl>() {
					public Object execute(StudyFeatureListImpl some) {
						History hist = some.getModel().hist();
						MethodCall call = null;
						if (hist.shouldLog()) {
							call = new MethodCall(StudyFeatureListImpl.this, "create", tagCopy, opIDCopy);
						}
						StudyFeature of = some.createFeature(tagCopy, opIDCopy);
						if (hist.shouldLog()) { call.setReturn(of); ((HistoryImpl)hist).log(call); }
						return of;
					}
				});
	}

	public void move(final String tag, final int index) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String tagCopy = tag;
		final int indexCopy = index;

		if (cm == null || cm.isWritable(StudyFeatureListImpl.this)) {
			moveWithinSequence(tag, index);
		}
		else {
			cm.<StudyFeatureListImpl>modify(this,
					new ClientManager.TransactionalOperation<StudyFeatureListImpl>() {
						public Object execute(StudyFeatureListImpl some) {
							History hist = some.getModel().hist();
							MethodCall call = null;
							if (hist.shouldLog()) {
								call = new MethodCall(StudyFeatureListImpl.this, "move", tagCopy, indexCopy);
							}
							some.moveWithinSequence(tagCopy, indexCopy);
							if (hist.shouldLog()) { ((HistoryImpl)hist).log(call); }
							return null;
						}
					});
		}
	}

	void moveWithinSequence(final String tag, int index) {
		final EMap lst = getList();

		int limitLower = 0;
		int limitUpper = lst.size() - 1;
		String opId = ((PropFeature) getEntityByTag(this, tag, "study")).getOperation().getID();

		if (opId.equals(StudyFeatureID.Batch.id()) || opId.equals(StudyFeatureID.ClusterComputing.id())) {
			limitUpper = 0;
		} else if (opId.equals(StudyFeatureID.Parametric.id())) {
			// bypass all Batch and ClusterComputing until the first parametric one
			// and limit Upper to the last parametric
			if (limitUpper > 0) {
				int i = limitLower;
				while ( (i < lst.size() &&
						((PropFeature) ((Map.Entry) (lst.get(i))).getValue()).
						getOperation().getID().equals(StudyFeatureID.Batch.id())) ||
						((PropFeature) ((Map.Entry) (lst.get(i))).getValue()).
						getOperation().getID().equals(StudyFeatureID.ClusterComputing.id()) )
					{ i++; }
				limitLower = i;
				i = limitLower;
				while ( (i+1 < lst.size() &&
						((PropFeature) ((Map.Entry) (lst.get(i+1))).getValue()).
						getOperation().getID().equals(StudyFeatureID.Parametric.id())) )
					{ i++; }
				limitUpper = i;
			}
		} else {
			if (limitUpper > 0) {
				int i = limitLower;
				while ( (i < lst.size() &&
						((PropFeature) ((Map.Entry) (lst.get(i))).getValue()).
						getOperation().getID().equals(StudyFeatureID.Batch.id())) ||
						((PropFeature) ((Map.Entry) (lst.get(i))).getValue()).
						getOperation().getID().equals(StudyFeatureID.ClusterComputing.id()) ||
						((PropFeature) ((Map.Entry) (lst.get(i))).getValue()).
						getOperation().getID().equals(StudyFeatureID.Parametric.id())
					) { i++; }
				limitLower = i;
			}
		}

		if (index < limitLower) index = limitLower;
		if (index >= limitUpper) index = limitUpper;
		lst.move(index, index(tag));
	}

	@Override
	protected PropFeature findAttribute(String xTag) {
		return ModelFactory.eINSTANCE.createStudyFeature();
	}

	/**
	 * @return the array of allowed operation types
	 */
	@Override
	public String[] getAllowedOperations() {
		return OperationManager.getAllowedSequenceOperations(OperationType.ANALYSIS, null);
	}

	@Override
	protected OperationType getOperationType() {
		return OperationType.ANALYSIS;
	}

	@Override
	protected StudyFeature createFeature(String tag, String ops) {
		final String newOPs = ApiMigratorRegistry.getInstance().migrate(getFeatureType(), ops);
		StudyFeature nf = (StudyFeature) super.createFeature(tag, newOPs);
		final ModelEntityTag mt = ModelFactory.eINSTANCE.createModelEntityTag();
		mt.setTag(ModelTags.Analysis.name());
		nf.getTags().add(mt);
		mt.setReadOnly(true);

		// called for its side effect only
		nf.getmatchtag(ModelTags.Analysis.name());

		// parametric, batch and cluster computing features are moved to the front of the sequence
		if (newOPs.equals(StudyFeatureID.Parametric.id()) ||
				newOPs.equals(StudyFeatureID.Batch.id()) ||
				newOPs.equals(StudyFeatureID.ClusterComputing.id())
		    ) {
			EMap lst = getList();
			int i = 0;
			if (lst.size() > 0 && newOPs.equals(StudyFeatureID.Parametric.id())) {
				String opIdF = ((PropFeature) ((Map.Entry) (lst.get(0))).getValue()).
						getOperation().getID();
				if (opIdF.equals(StudyFeatureID.Batch.id()) || opIdF.equals(StudyFeatureID.ClusterComputing.id())) i = 1;
			}
			lst.move(i, index(tag));
		}
		return nf;
	}

	@Override
	protected IApiMigrator.ModelFeature getFeatureType() {
		return IApiMigrator.ModelFeature.STUDY;
	}

	@Override
	protected String getOwnModel() {
		return "StudyFeatureList";
	}

	@Override
	protected PropFeature resolveFeaturePath(String[] paths, Model model) {
		if (paths.length != 2) throw new FlException("Found_no_feature_to_copy");

		return model.study(paths[0]).feature(paths[1]);
	}

} // StudyFeatureListImpl
