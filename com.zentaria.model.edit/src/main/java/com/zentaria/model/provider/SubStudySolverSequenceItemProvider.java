/*
 * Presents a study's solver configurations as a single tree node under that study. SubStudyFactory
 * builds one instance per study and adds it as an adapter on the model's solver sequence list, so
 * notifyChanged hears changes to that list and turns them into a refresh of this node's children.
 * The children are computed fresh on each getChildren call from the study's solvers. The label and
 * icon are fixed, and the context menu comes from the solver-sequence analysis operation.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiAnalysisOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.SolverSequenceList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SubStudySolverSequenceItemProvider extends
		AbstractSubStudyItemProvider {

	/**
	 * SubStudyFactory.createProvider compares an incoming tag against this value to pick this
	 * provider type, and getXTag hands the same value back.
	 */
	public static final String XTAG = "studysolverseq";

	/**
	 * @param adapterFactory
	 * @param study
	 * @param entityList
	 */
	public SubStudySolverSequenceItemProvider(AdapterFactory adapterFactory,
			Study study, SolverSequenceList entityList) {
		super(adapterFactory, study, (ModelEntityList) entityList);
	}

	@Override
	public String getXTag() {
		return XTAG;
	}

	@Override
	public CsStyledText getStyledText(Object object) {
		return new CsStyledText(FlLocale.getString("Solver_configurations",
				true));
	}

	@Override
	protected String getDefaultName2(Object object, boolean covalid) {
		return "Solver_configurations";
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean covalid) {
		// The icon is a fixed resource, decorated according to covalid.
		Object image = this.getResourceLocator().getImage("solver_sequence.png");
		return decorateImage(object, image, covalid);
	}

	/**
	 * Returns the solver sequences of the study, leaving out store and
	 * parametric store sequences.
	 */
	@Override
	public Collection<?> getChildren(Object object) {
		// The list is built anew on each call, and a study that is no longer in the model yields
		// an empty list.
		Collection<Object> list = new ArrayList<Object>();
		if (this.getStudy().isInModel()) {
			Iterator it = this.getStudy().getSolvers().iterator();
			while (it.hasNext()) {
				SolverSequence item = (SolverSequence) it.next();
				// Each sequence is locked while its type is read. Store and parametric store
				// sequences are left out. Because the constants are the receivers of equals, a
				// sequence with a null type is kept.
				synchronized (item) { // NOPMD
					SOLSEQ_TYPES type = item.getSolType();
					if (!(SOLSEQ_TYPES.STORE).equals(type)
							&& !(SOLSEQ_TYPES.PARAMSTORE).equals(type)) {
						list.add(item);
					}
				}
			}
		} else {
			return list;
		}
		return list;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Only the one feature ID below refreshes this node's children, as a content refresh with
		// no label update; any other notification is ignored and not passed to the superclass.
		switch (notification.getFeatureID(SolverSequenceList.class)) {
		case 18:
			fireNotifyChanged(new ViewerNotification(notification, this, true,
					false));
			return;
		}
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo ci, CsMenuManager cm, String tag) {
		
		// The passed context, menu and tag are not used; a new menu is built by the
		// solver-sequence analysis operation for this provider's study.
		IGuiAnalysisOperation guiSeq = (IGuiAnalysisOperation) GuiOperationManager
			.createSequenceData(OperationType.ANALYSISSOLSEQ);

		return guiSeq.createContextMenu(this.getStudy(), null);
		
	}

	/**
	 * Get help context id
	 * 
	 * @param object
	 *            The object to get help context ID for.
	 */
	@Override
	public String getHelpContextID(Object object) {
		return "substudysolversequence";
	}

	@Override
	public ReportOperationID getReportContentsID(Object object) { // NOPMD
		return ReportOperationID.SECTION;
	}

}
