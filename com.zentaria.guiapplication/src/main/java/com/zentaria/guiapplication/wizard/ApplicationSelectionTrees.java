/*
 * Builds the pair of available and selected trees the application wizard uses to choose model
 * nodes that carry run, show or plot actions. Both trees are ApplicationTreeNodes, whose root
 * comes from a hidden ReferenceActionTree over the pane's application. Its node factory drops
 * nodes whose actions are only unsupported, prefixes labels with a verb and records each accepted
 * node's path in actionKeys, which getActionKeys returns. The selected tree shows only its
 * included paths, while the available tree keeps the base inclusion rule.
 */
package com.zentaria.guiapplication.wizard;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.guiapplication.ActionReferenceNodesTree;
import com.zentaria.guimph.modnav.ApplicationBuilderWizardContextInfo;
import com.zentaria.guimph.modnav.ModelNavigatorType;
import com.zentaria.guimph.prop.SelectionTreesFactory;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.ExportOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsTree;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

class ApplicationSelectionTrees extends SelectionTreesFactory {

	/**
	 * A set, so a node path seen more than once is stored once; nothing here clears it, so it
	 * keeps every path accepted while nodes are created.
	 */
	private Collection<String> actionKeys = new HashSet<String>();

	private final class ApplicationTreeNodes extends SelectionTreeNodes {

		private final class ReferenceActionTree extends ActionReferenceNodesTree {
			public ReferenceActionTree() {
				super("#Hidden title", null);
			}

			@Override
			protected Model getApplicationModel() {
				return ApplicationSelectionTrees.this.provider.getApplication();
			}

			@Override
			public final DesktopWindow getDesktop() {
				return ApplicationSelectionTrees.this.provider.getDesktop();
			}

			@Override
			protected CsTree getTree() {
				return super.getTree();
			}

			/**
			 * Works only on the NEWAPPLICATIONFORM path and when the application has at least one
			 * FORM feature; the last form found becomes currentForm. In every other case it throws
			 * RuntimeException.
			 */
			@Override
			protected AbstractModelTreeFeatureGroup.FeatureNode createRoot(Model model) {
				Model model1 = ApplicationSelectionTrees.this.provider.getApplication();
				if (getPane().getWizard().getCurrentPath() == ModelNavigatorType.NEWAPPLICATIONFORM) {
					List dpf = PropFeatureUtil.findAllOfType((PropFeatureList) model1.appBuilderFeature(),
							new IOperationID[] {AppOperationID.FORM});
					if (dpf.size() > 0) {
						currentForm = (PropFeature) dpf.get(dpf.size() - 1);
						return super.createRoot(model);
					}
				}
				throw new RuntimeException("Cannot find any current window");
			}
			
			@Override
			protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
				final AbstractModelTreeFeatureGroup.NodeFactory base = super.createNodeFactory();
				return new AbstractModelTreeFeatureGroup.NodeFactory(this) {

					// Removes the DEFAULT action from the node's actions. When others remain, the
					// node must be a supported type and carry run, show or plot; the first such
					// action records the path, prefixes the label and passes the node on, and
					// anything else returns null. Nodes with no other actions pass on unchanged.
					@Override
					public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode root, Object child) {
						AbstractModelTreeFeatureGroup.FeatureNode node = base.createNode(root, child);
						if (node != null) {
							AbstractModelTreeFeatureGroup.TreeAction[] actions = ArrayUtil.removeAll(
									node.getActions(),
									new AbstractModelTreeFeatureGroup.TreeAction[] {AbstractModelTreeFeatureGroup.ActionTypes.DEFAULT});
							if (actions.length > 0) {
								if (supportsActions(node)) {
									for (AbstractModelTreeFeatureGroup.TreeAction current : actions) {
										if (ArrayUtil.contains(new String[] {"run", "show", "plot"}, current.getName())) {
											actionKeys.add(node.getPath());
											applyActionLabel(current, node);
											// The accepted node goes through the outer tree's own
											// factory and is then bound to this factory, so its
											// children are filtered the same way.
											AbstractModelTreeFeatureGroup.FeatureNode parent = ApplicationTreeNodes.this.getNodeFactory().createNode(root, node);
											if (parent != null) {
												return parent.withFactory(this);
											}
											return null;
										}
									}
									// Supported node whose remaining actions include none of run,
									// show or plot: dropped from the tree.
									return null;
								}
								else {
									return null;
								}
							}
						}
						AbstractModelTreeFeatureGroup.FeatureNode parent = ApplicationTreeNodes.this.getNodeFactory().createNode(root, node);
						if (parent != null) {
							return parent.withFactory(this);
						}
						return null;
					}

					// Nodes under "StandardActionList/" always qualify; app builder features only
					// when they are code editors or forms; otherwise geometry and mesh sequences,
					// studies, results, reports, exports and explicit selections.
					private boolean supportsActions(AbstractModelTreeFeatureGroup.FeatureNode group) {
						ModelEntity entity = (ModelEntity) group.getObject();
						
						if (group.getPath().startsWith("StandardActionList/")) {
							return true;
						}
						
						if (entity instanceof AppBuilderFeature) {
							if (AppOperationID.isOfType((AppBuilderFeature) entity, new AppOperationID[] {AppOperationID.CODE_EDITOR}) ||
									AppOperationID.isOfType((AppBuilderFeature) entity, new AppOperationID[] {AppOperationID.FORM})) {
								return true;
							}
							else {
								return false;
							}
						}
						else if (entity instanceof GeomSequence ||
								entity instanceof MeshSequence ||
								entity instanceof Study || entity instanceof ResultFeature || 
								entity instanceof ReportFeature || entity instanceof ExportFeature ||
								(entity instanceof SelectionFeature && ((SelectionFeature) entity).isExplicit())) {	
							return true;
						}
						return false;
					}
					
					// In the selected tree a node shows when reversed is true or its path is in
					// includedPaths; the available tree keeps the base rule.
					@Override
					protected boolean isIncluded(AbstractModelTreeFeatureGroup.FeatureNode group, boolean reversed) {
						if (ApplicationTreeNodes.this == ApplicationSelectionTrees.this.selectedNodes) {
							if (reversed || ApplicationTreeNodes.this.includedPaths.contains(group.getPath())) {
								return true;
							}
							else {
								return false;
							}
						}
						else {
							return super.isIncluded(group, reversed);
						}
					}
				};
			}
			
			/**
			 * Chooses a verb prefix by action and entity: run on a Study gives "Compute_X#" before
			 * the existing label, run on an animation export "Play_X[animation]#". A run node
			 * under "StandardActionList/" that is none of those kinds keeps its label unchanged.
			 */
			private void applyActionLabel(AbstractModelTreeFeatureGroup.TreeAction action, AbstractModelTreeFeatureGroup.FeatureNode group) {
				
				String label = null;
				
				if ("plot".equals(action.getName())) {
					label = "Plot_x[verb]#";
				}
				if ("run".equals(action.getName())) {
					ModelEntity entity = (ModelEntity) group.getObject();
					if (entity instanceof Study) {
						label = "Compute_X#";
					} else if (ExportOperationID.isPlayerAnimation(entity)) {
						label = "Play_X[animation]#";
					} else if (entity instanceof ExportFeature) {
						label = "Export_x[verb]#";
					} else if (!group.getPath().startsWith("StandardActionList/")) {
						label = "#" + FlLocale.getString(FlLocale.capitalize(action.getName()), true) + " ";
					}
				}
				else if ("show".equals(action.getName())) {
					label = "#" + FlLocale.getString(FlLocale.capitalize(action.getName()), true) + " ";
				}
								
				if (label != null) {
					group.setLabel(label + group.getLabel());
				}
			}
		}

		private ReferenceActionTree referenceTree = new ReferenceActionTree();

		ApplicationTreeNodes(String id, String title, int width, int height) {
			super(ApplicationSelectionTrees.this, id, title, width, height);
		}
						
		protected AbstractModelTreeFeatureGroup.FeatureNode createRootNode(Model model) {
			return referenceTree.createRoot(model);
		}
		
		/**
		 * The tree state is saved from the root before the base reread and restored afterwards, so
		 * refilling the nodes does not lose it.
		 */
		@Override
		public void readValues() {
			storeState(getTree(), getTree().getRootNode());
			super.readValues();
			restoreState(getTree(), getTree().getRootNode());
		}
	}
	
	/**
	 * Both trees are MEDIUM wide; the CURRENT template makes them LARGE high.
	 */
	public ApplicationSelectionTrees(AbstractApplicationWizardPane pane, String id) {
		super(pane,
				id,
				CsTree.Size.MEDIUM.getSize(),
				pane.template == ApplicationBuilderWizardContextInfo.Template.CURRENT ? CsTree.Size.LARGE.getSize() : CsTree.Size.MEDIUM.getSize());
	}
	
	private AbstractApplicationWizardPane getPane() {
		return (AbstractApplicationWizardPane) provider;
	}
	
	/**
	 * isIncluded compares against selectedNodes by identity, so the second instance created here
	 * is the one that filters by includedPaths.
	 */
	protected void initTrees(int treeWidth, int treeHeight) {
		availableNodes = new ApplicationTreeNodes(getTreeTag() + "_available", "Available", treeWidth, treeHeight);
		selectedNodes = new ApplicationTreeNodes(getTreeTag() + "_selected", "Selected", treeWidth, treeHeight);
	}
	
	protected void initActions() {
	}
	
	/**
	 * Returns a snapshot of the recorded paths; its order is not defined because the keys are held
	 * in a HashSet.
	 */
	String[] getActionKeys() {
		return actionKeys.toArray(new String[0]);
	}
}
