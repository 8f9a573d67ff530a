/*
 * Shows a study's job configurations as one tree node. Its label comes from the localized
 * "Job_configurations" key and its icon is "job_configurations.png", decorated according to
 * selection. Its children are all of the study's jobs. The context menu comes from the
 * ANALYSISJOBS operation sequence built for the study. The help ID is the fixed value
 * "jobsequences", and one list notification ID triggers a child refresh.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiAnalysisOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.BatchFeatureList;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Study;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SubStudyBatchFeatureItemProvider extends AbstractSubStudyItemProvider {

	public static final String XTAG = "studybatchfeat";

	public SubStudyBatchFeatureItemProvider(AdapterFactory adapterFactory, Study study, BatchFeatureList batchFeatureList) {
		super(adapterFactory, study, (ModelEntityList) batchFeatureList);
	}

	@Override
	public CsStyledText getStyledText(Object object) {
		// The label is looked up through FlLocale, while getDefaultName2 below returns the raw
		// key.
		return new CsStyledText(FlLocale.getString("Job_configurations", true));
	}

	@Override
	protected String getDefaultName2(Object object, boolean selected) {
		return "Job_configurations";
	}

	@Override
	public Object getImage(Object object) {
		// The one-argument form defers to the superclass; the two-argument form below supplies the
		// icon.
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean selected) {
		return decorateImage(object, getResourceLocator().getImage("job_configurations.png"), selected);
	}

    @Override
    public Collection<?> getChildren(Object object) {
        Collection<Object> children = new ArrayList<Object>();
		// Jobs are listed only while the study is in a model. Every job is added with no
		// derivation filter, and each one is cast to PropFeature.
		if (getStudy().isInModel()) {
	        for (Iterator<?> iter = getStudy().getJobs().iterator(); iter.hasNext(); ) {
	            PropFeature feat = (PropFeature)iter.next();
	            children.add(feat);
	        }
		}
		return children;
    }

	@Override
	public void notifyChanged(Notification notification) {
		
		// Forwards only feature ID 18, as a child refresh without a label update.
		switch (notification.getFeatureID(com.zentaria.model.internal.BatchFeatureList.class)) {
			case 18:
				fireNotifyChanged(new ViewerNotification(notification, this, true, false));
			return;
		}
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menu, String fullQualifiedBaseGroupID) {
		// Builds the menu from the ANALYSISJOBS operation sequence for this study. The incoming
		// context, menu and group ID are not used.
		IGuiAnalysisOperation opList = (IGuiAnalysisOperation) GuiOperationManager.createSequenceData(OperationType.ANALYSISJOBS);
		return opList.createContextMenu(getStudy(), null);
	}

	@Override
	public String getHelpContextID(Object object) {
        return "jobsequences";
	}

	public String getXTag() {
		return XTAG;
	}
}
