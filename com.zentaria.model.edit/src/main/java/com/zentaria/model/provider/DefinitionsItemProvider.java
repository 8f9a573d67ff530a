/*
 * Provides a synthetic "global definitions" tree node for one model. The node is identified only
 * by the model's name and has no associated model entity. Every lookup resolves the model again
 * through ModelInternalUtil.emfModel(modelName), so the node reflects the model's current
 * parameters, variables and functions. Its children flatten the parameter node together with the
 * children of the variable and function folders. Its context menu merges the menus of those same
 * two folders under a shared "Tree" menu. The node offers no delete item, no activation action and
 * an empty property view.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.DefinitionsCopyPasteDnDInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelParam;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class DefinitionsItemProvider extends ModelEntityItemProvider implements INonEntityItemProvider {

	public static final String XTAG = "definitions"; //$NON-NLS-1$
	/**
	 * This name is the only link to the model. It is fixed at construction and used for every
	 * model lookup in this class.
	 */
	private String modelName;

	public DefinitionsItemProvider(AdapterFactory adapterFactory, String modelName) {
		super(adapterFactory);
		this.modelName = modelName;
	}

	@Override
	public Object getParent(Object object) {

		// The parent is the model itself, found by name, so the node sits directly under the
		// model.
		return ModelInternalUtil.emfModel(modelName);
	}

	@Override
	public CsStyledText getStyledText(Object object) {
		return new CsStyledText(FlLocale.getString("Global_definitions", true)); //$NON-NLS-1$
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean overlay) {
		return decorateImage(object, getResourceLocator().getImage("definitions_global.png"), overlay); //$NON-NLS-1$
	}

	@Override
	public Collection<?> getChildren(Object object) {
		Model model = ModelInternalUtil.emfModel(modelName);
		Collection<Object> children = new ArrayList<Object>();
		ModelParam param = model.param();
		// A parameter node that is hidden and has no expressions is left out of the tree. This is
		// exactly the case in which the context menu offers "add_parameters".
		if (param.isVisible() || (param.getExpressions().size() > 0)) {
			children.add(param);
		}
		// Variable children come before function children, and each folder's children keep the
		// order that its own tree content provider returns.
		List<Object> functionsFolders = new ArrayList<Object>();
		functionsFolders.add(model.variable());
		functionsFolders.add(model.func());
		Iterator<Object> folder = functionsFolders.iterator();
		while (folder.hasNext()) {
			Object thisfolder = folder.next();
			// The folders themselves are not added. Their children are pulled up so that they
			// appear directly under this node.
			ITreeItemContentProvider itemContentProvider = (ITreeItemContentProvider) adapterFactory.adapt(thisfolder,
					ITreeItemContentProvider.class);
			Collection<?> folderChildren = itemContentProvider.getChildren(thisfolder);
			Iterator<?> functionIterator = folderChildren.iterator();
			while (functionIterator.hasNext()) {
				children.add(functionIterator.next());
			}
		}
		return children;
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String id) {
		Model model = ModelInternalUtil.emfModel(modelName);
		Collection<Object> globalSections = new ArrayList<Object>();
		globalSections.add(model.variable());
		globalSections.add(model.func());
		String menuID = "tree"; //$NON-NLS-1$
		menuManager.addMenu(menuID, "Tree", null); //$NON-NLS-1$ 
		// This condition is the negation of the one in getChildren, so the "add_parameters" action
		// appears only when the parameter node is missing from the tree.
		if (!model.param().isVisible() && model.param().getExpressions().size() == 0) {
			menuManager.addAction("add_parameters", menuID); //$NON-NLS-1$
		}
		Iterator<Object> sections = globalSections.iterator();
		while (sections.hasNext()) {
			Object thisSection = sections.next();
			// Each folder's provider is reached through the IFeatureDataProvider adapter and cast
			// to ModelEntityItemProvider, so that its doCreateContextMenu can be called.
			ModelEntityItemProvider featureDataProvider = (ModelEntityItemProvider) adapterFactory.adapt(thisSection,
					IFeatureDataProvider.class);
			// A new context is built for each folder, using the folder as its object and the
			// caller's desktop. The folder provider then sees its own object as the context.
			ContextInfo sectionContextInfo = new ContextInfo(thisSection, contextInfo.getDesktop(), adapterFactory);
			// Passing "tree" as the id gives each folder provider the shared Tree menu as the
			// parent for its own entries, in the same order as the children.
			featureDataProvider.doCreateContextMenu(sectionContextInfo, menuManager, menuID);
		}
		return menuManager;
	}

	@Override
	public boolean addDeleteMenuItem(Object object) {
		return false;
	}

	@Override
	protected String getActivationAction(Object object) {
		return null;
	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
		// An empty feature group array gives a property view with no editable groups.
		return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PROPFEATURE, getViewTag(contextInfo),
				"Property_Settings", new FeatureGroup[0]); //$NON-NLS-1$
	}

	// FEATUREDATA
	@Override
	public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
		// do nothing
	}

	@Override
	public GuiInfo getGuiInfo(Object context, GeomSequence gseq) {
		// A plain GuiInfo is returned regardless of the context or the geometry sequence.
		return new GuiInfo();
	}

	@Override
	public String getHelpContextID(Object context) {
		return "globaldefinitions"; //$NON-NLS-1$
	}

	public String getXTag() {
		return XTAG;
	}

	// INTERFACE
	public ModelEntity getAssociatedItem() {
		return null;
	}

	@Override
	protected String getDefaultName2(Object context, boolean dofeaturetype) {
		return "Global_definitions"; //$NON-NLS-1$
	}

	@Override
	public int getDocHeadingLevel(Object context) {
		// Level 3 places this node one heading level above the list providers in this package that
		// return 4.
		return 3;
	}

	@Override
	public ReportOperationID getReportContentsID(Object content) {
		return ReportOperationID.SECTION;
	}

	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(final Object object) {
		return new DefinitionsCopyPasteDnDInfo(this.adapterFactory, "");
	}
}
