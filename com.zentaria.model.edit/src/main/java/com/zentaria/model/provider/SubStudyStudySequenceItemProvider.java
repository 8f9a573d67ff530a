/*
 * Presents a study's sequence of features as a single tree node under that study. SubStudyFactory
 * creates one per study and adds it as an adapter on the study's feature list, so notifyChanged
 * sees that list change. Children are read from the same list on each call, and the icon and
 * context menu both come from the analysis operation's sequence data.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiAnalysisOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SubStudyStudySequenceItemProvider extends
		AbstractSubStudyItemProvider {

	/**
	 * SubStudyFactory.createProvider matches an incoming tag against this value to build this
	 * provider type.
	 */
	public static final String XTAG = "studyseq";

	/**
	 * @param adapterFactory
	 * @param study
	 * @param entityList
	 */
	public SubStudyStudySequenceItemProvider(AdapterFactory adapterFactory,
			Study study, StudyFeatureList entityList) {
		super(adapterFactory, study, (ModelEntityList) entityList);
	}

	@Override
	public String getText(Object object) {
		return FlLocale.getString("Study_sequence", true);
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean covalid) {
		// The icon name is taken from the analysis operation's sequence data, so this node shows
		// the same icon as that operation.
		String icon = GuiOperationManager
				.createSequenceData(OperationType.ANALYSIS).getIcon();
		Object image = this.getResourceLocator().getImage(icon);
		return decorateImage(object, image, covalid);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		// Every feature of the study is returned in list order, each cast to PropFeature; a study
		// no longer in the model yields an empty list.
		Collection<Object> list = new ArrayList<Object>();
		if (this.getStudy().isInModel()) {
			for (Iterator<?> it = this.getStudy().feature().iterator(); it.hasNext();) {
				PropFeature item = (PropFeature) it.next();
				list.add(item);
			}
		} else {
			return list;
		}
		return list;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Only the one feature ID below triggers a content refresh of this node, without a label
		// update; other notifications are ignored.
		switch (notification.getFeatureID(StudyFeatureList.class)) {
		case 18:
			fireNotifyChanged(new ViewerNotification(notification, this, true,
					false));
			return;
		}
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo ci, CsMenuManager cm, String tag) {
		
		// The context, menu and tag arguments are unused; the analysis operation builds a fresh
		// menu for this provider's study.
		IGuiAnalysisOperation guiSeq = (IGuiAnalysisOperation) 
			GuiOperationManager.createSequenceData(OperationType.ANALYSIS);

		return guiSeq.createContextMenu(this.getStudy(), null);
		
	}

	@Override
	public String getXTag() {
		return XTAG;
	}
	
	/**
	 * Get help context id
	 *
	 * @param o The object to get help context ID for.
	 */
	@Override
	public String getHelpContextID(Object o) {
		return "studysequence";
	}

}
