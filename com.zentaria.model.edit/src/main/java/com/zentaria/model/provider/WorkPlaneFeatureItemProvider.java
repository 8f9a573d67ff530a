/*
 * Supplies the editing-framework view of a work plane feature. It builds cached property and
 * child-feature lists on the inherited ones, and its tree children are its 2D geometry sequence
 * plus the non-derived views of that sequence. Model changes trigger viewer refreshes, and the
 * render work plane is added to the inherited GUI info.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.systemutils.SystemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class WorkPlaneFeatureItemProvider extends GeomFeatureItemProvider
	implements
		IEditingDomainItemProvider,
		IItemLabelProvider,
		IItemPropertySource,
		IStructuredItemContentProvider,
		ITreeItemContentProvider {
	
	public WorkPlaneFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once on the first call and cached; no descriptors beyond the inherited ones are
		// added.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
		}
		return itemPropertyDescriptors;
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The super call creates and fills the cached list, so the two work plane features are
		// appended only once, after the inherited ones.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.WORK_PLANE_FEATURE__SEQUENCE2_D);
			childrenFeatures.add(ModelPackage.Literals.WORK_PLANE_FEATURE__RENDER_PROJ);
		}
		return childrenFeatures;
	}

	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Changes to feature IDs 41 and 42 fire a content refresh with no label update and return
		// early, so the inherited handler never sees them; all other IDs fall through to super.
		switch (notification.getFeatureID(WorkPlaneFeature.class)) {
			case 41:
			case 42:

				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Each slot is offered one new-child option: a fresh GeomSequence for the 2D sequence and
		// a fresh RenderDrawArrayNative for the render projection.
		newChildDescriptors.add(createChildParameter(ModelPackage.Literals.WORK_PLANE_FEATURE__SEQUENCE2_D,
				ModelFactory.eINSTANCE.createGeomSequence()));

		newChildDescriptors.add(createChildParameter(ModelPackage.Literals.WORK_PLANE_FEATURE__RENDER_PROJ,
				ModelFactory.eINSTANCE.createRenderDrawArrayNative()));
	}

	@Override
	public Collection<?> getChildren(Object object) {
		/* The 2D geometry part is shown in tree */
		WorkPlaneFeature wplaneFeature = (WorkPlaneFeature)object;
		// The 2D sequence is always the first child and is added even when null.
		Collection<Object> children = new ArrayList<Object>();
		GeomSequence wpSequence2D = wplaneFeature.getSequence2D();
		children.add(wpSequence2D);

		// Views are listed only for features in a model and outside the CAD desktop; e.g. with
		// sequence S, a view with no derivedFrom showing S is added, while a view derived from
		// another, or showing a different sequence, is skipped.
		if ( wplaneFeature.isInModel() && !SystemUtil.isCadDesktop() ) {
			/* get the views */
			for (Iterator iterator = wplaneFeature.getModel().view().getViews().values().iterator(); iterator.hasNext();) {
				View subView = (View)iterator.next();
				/* if this is a non-derived view of the 2D geometry */
				synchronized (subView)
				{
				// Each view is locked while its fields are read; a null 2D sequence matches no
				// view, leaving the sequence as the only child.
				if ( subView.getDerivedFrom() == null && wpSequence2D != null && wpSequence2D.equals(subView.getGeomSequence()) ) {
					children.add(subView);
				}
				}
			}
		}
		return children;
	}

	/**
	 * Returns the GUI info with the work plane render feature set.
	 * @param object
	 * @param sequence
	 */
	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence sequence) {
		GuiInfo guiInfo = super.getGuiInfo(object, sequence);

		// add the work plane render feature to the object
		guiInfo.setWorkPlaneFeature(((WorkPlaneFeature)object).getRenderWorkPlane());

		return guiInfo;
	}
}
