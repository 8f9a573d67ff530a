/*
 * Builds a reference tree for dialogs that also shows features from a second model given at
 * construction. Its node factory makes application builder features of the reference types
 * expandable when they lie inside the owner's application; their children are merged with those of
 * the matching feature in the dialog's model. Data provider nodes whose operation type allows a
 * reference type get any missing features of that type from the dialog's model. The create-source
 * actions choose tags and gather declarations through a TagResolver that also consults the
 * matching non-local feature list.
 */
package com.zentaria.guiapplication;

import com.zentaria.application.util.ApplicationOperationProvider;
import com.zentaria.application.util.ApplicationTreeNode;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.featuredata.AbstractApplicationSubFeatureData;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogDataReferenceNodesTree extends DataReferenceNodesTree {
	private final Model model;

	public DialogDataReferenceNodesTree(String txt, Model model, CsWidget csWidget, AppOperationID... operations) {
		super(txt, csWidget, true, operations);
		this.model = model;
	}

	protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
		return new DataReferenceNodesTree.ReferenceNodeFactory(this) {
			@Override
			public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parentNode, Object node) {
				if ((node instanceof AppBuilderFeature)) {
					AppBuilderFeature feature = (AppBuilderFeature) node;
					// appBuilderNode is the application feature enclosing the tree's owner;
					// parentApplicationNode is the one enclosing the candidate feature.
					PropFeature appBuilderNode = PropFeatureUtil.findMatchingFeature(PropFeatureUtil.getParentFeature(owner),
							new IOperationID[] { AppOperationID.APPLICATION_FEATURE });

					PropFeature parentApplicationNode = PropFeatureUtil.findMatchingFeature(PropFeatureUtil.getParentFeature(feature),
							new IOperationID[] { AppOperationID.APPLICATION_FEATURE });
					// A feature qualifies when it has one of the reference types and is not a unit
					// set. It must also either have no enclosing application or have one contained
					// by the owner's application. Otherwise the inherited factory decides.
					if ((AppOperationID.isOfType(feature, referenceTypes))
							&& ((parentApplicationNode == null)
									|| (ModelInternalUtil.containedBy(parentApplicationNode, appBuilderNode)))
							&& (!AppOperationID.isOfType(feature, new AppOperationID[] { AppOperationID.UNIT_SET }))) {
						return new AbstractModelTreeFeatureGroup.FeatureNode(this, feature) {
							protected Collection<?> getChildren(IModelDesktopDataModel dataModel) {
								AppBuilderFeature srcNode = getAppFeature();
								// addAll below appends to this returned list itself rather than to
								// a copy.
								List srcCollection = getChildFeatures(srcNode);
								// Also show the children of the matching feature in the dialog's model
								if (!srcNode.getModel().isLocalModel()) {
									// Only for a feature from a non-local model: its match in the
									// dialog's model is looked up, and when found, that match's
									// children are appended after the feature's own.
									ModelEntity targetNode = ModelEntityUtil.getMatchingModelEntityInOtherModel(
											srcNode, model);
									if (targetNode != null) {
										srcCollection.addAll(getChildFeatures((AppBuilderFeature) targetNode));
									}
								}
								return srcCollection;
							}
						};
					}
				}
				return super.createNode(parentNode, node);
			}

			@Override
			public DataNode createDataNode(ModelEntity item, INonEntityItemProvider dataProvider, boolean byRefTag,
					boolean isList) {
				// Only providers of application sub-feature data are considered here; all others
				// go straight to the inherited factory.
				if ((dataProvider instanceof AbstractApplicationSubFeatureData)) {
					AbstractApplicationSubFeatureData appDataProvider = (AbstractApplicationSubFeatureData) dataProvider;
					boolean mustHandle = false;
					// The provider is handled here when the allowed sequence operations for its
					// operation type contain the ID of at least one reference type.
					String[] sequenceOperations = new ApplicationOperationProvider().getAllowedSequenceOperations(
							appDataProvider.getOperationType(), (PropFeature) null);
					for (AppOperationID operationID : referenceTypes) {
						if (FlStringUtil.contains(sequenceOperations, operationID.id())) {
							mustHandle = true;
							break;
						}
					}
					if (mustHandle) {
						String providerTag = dataProvider.getXTag();
						String itemPath = ModelEntityUtil.getShortEntityPath(item, false);
						// The node tag joins the provider tag and the short entity path with an
						// underscore, e.g. provider tag p with path a gives p_a; an empty path
						// leaves just p.
						providerTag = providerTag + (itemPath.length() > 0 ? "_" + itemPath : "");

						return new AbstractModelTreeFeatureGroup.DataProviderNode(this, providerTag,
								(IFeatureDataProvider) dataProvider, byRefTag, isList) {
							@Override
							protected Collection<?> getChildren(IModelDesktopDataModel dataModel) {
								Collection feats = super.getChildren(dataModel);
								// Add features from the dialog's model for operation types not yet present
								for (AppOperationID id : referenceTypes) {
									boolean foundApplication = false;
									for (Object o : feats) {
										if (((o instanceof AppBuilderFeature)) && (id.isOfType((AppBuilderFeature) o))) {
											foundApplication = true;
											break;
										}
									}
									if ((!foundApplication) && (model != null)) {
										List<PropFeature> features;
										// When the provider is tied to a feature, the search runs
										// under that feature's match in the dialog's model, and
										// nothing is added if there is no match; otherwise the
										// dialog model's whole application builder feature is
										// searched.
										if ((dataProvider.getAssociatedItem() instanceof PropFeature)) {
											ModelEntity sequence = ModelEntityUtil.getMatchingModelEntityInOtherModel(
													(PropFeature) dataProvider.getAssociatedItem(), model);
											if ((sequence instanceof PropFeature)) {
												features = PropFeatureUtil.findAllOfType(((PropFeature) sequence).getFeature(),
														new IOperationID[] { id });
											} else {
												features = Collections.emptyList();
											}
										} else {
											features = PropFeatureUtil.findAllOfType((PropFeatureList) model.appBuilderFeature(),
													new IOperationID[] { id });
										}
										for (PropFeature feature : features) {
											List tmp;
											// A collection that is not an ArrayList is copied into
											// one before the first addition, and later additions
											// reuse that copy; an ArrayList is appended to
											// directly.
											if (!(feats instanceof ArrayList)) {
												tmp = new ArrayList();
												for (Object o : feats) {
													tmp.add(o);
												}
												feats = tmp;
											} else {
												tmp = (List) feats;
											}
											tmp.add(feature);
										}
									}
								}
								return feats;
							}
						};
					}
				}
				return super.createDataNode(item, dataProvider, byRefTag, isList);
			}
		};
	}

	protected DataReferenceNodesTree.CreateSourceAction createFeatureNodes(String rootNodeName, String rootNodeTag) {
		return new DialogFeatureReferenceNodes(rootNodeName, rootNodeTag);
	}

	private class DialogFeatureReferenceNodes extends DataReferenceNodesTree.CreateSourceAction {
		private DialogDataReferenceNodesTree.TagResolver tagResolver;

		public DialogFeatureReferenceNodes(String key, String tooltip) {
			super(DialogDataReferenceNodesTree.this, key, tooltip);
			tagResolver = new TagResolver();
		}

		protected Model getModel() {
			return model;
		}

		protected void addNodes(ApplicationTreeNode parentNode, PropFeatureList<? extends PropFeature> featureList,
				AppOperationID operationID, boolean addApplication, String typeName) {
			addSourceNodes(parentNode, featureList, operationID,
					addApplication, typeName);
		}

		@Override
		protected String resolveTag(PropFeatureList<? extends PropFeature> featureList, AppOperationID operationID) {
			// The inherited tag is only a candidate; TagResolver may replace it with a tag taken
			// from or made unique within the matching non-local feature list.
			return tagResolver.resolveUniqueTag(featureList, operationID, super.resolveTag(featureList, operationID));
		}

		protected Map<String, String> collectDeclarations() {
			return tagResolver.collectDeclarations(getFeatureList());
		}
	}

	protected DataReferenceNodesTree.CreateSourceAction createEntityNodes(String rootNodeName, String rootNodeTag) {
		return new DialogEntityReferenceNodes(rootNodeName, rootNodeTag);
	}

	private class DialogEntityReferenceNodes extends DataReferenceNodesTree.CreateEntitySourceAction {
		private DialogDataReferenceNodesTree.TagResolver tagResolver;

		public DialogEntityReferenceNodes(String key, String tooltip) {
			super(DialogDataReferenceNodesTree.this, key, tooltip);
			tagResolver = new TagResolver();
		}

		protected Model getModel() {
			return model;
		}

		protected void addNodes(ApplicationTreeNode parentNode, PropFeatureList<? extends PropFeature> featureList,
				AppOperationID operationID, boolean addApplication, String typeName) {
			addSourceNodes(parentNode, featureList, operationID,
					addApplication, typeName);
		}

		@Override
		protected String resolveTag(PropFeatureList<? extends PropFeature> featureList, AppOperationID operationID) {
			return tagResolver.resolveUniqueTag(featureList, operationID, super.resolveTag(featureList, operationID));
		}

		protected Map<String, String> collectDeclarations() {
			return tagResolver.collectDeclarations(getFeatureList());
		}
	}

	private class TagResolver {
		public String resolveUniqueTag(PropFeatureList<? extends PropFeature> referencedNode,
				AppOperationID operationID, String defaultTag) {
			// All lookups below run on this non-local counterpart of the referenced list, not on
			// the list itself.
			PropFeatureList<? extends PropFeature> localNode = (PropFeatureList) ModelEntityUtil
					.getMatchingNonLocalModelEntity(referencedNode);

			PropFeature localFeature = PropFeatureUtil.findChild(localNode,
					new IOperationID[] { operationID });
			// When the counterpart already has a child of this operation type, that child's
			// existing tag is returned and the default is ignored.
			if (localFeature != null) {
				return localFeature.getTag();
			}
			// Otherwise a tag unique within the counterpart is derived from the operation's short
			// name and then weighed against the default.
			String newLocalTag = localNode.uniquetag(operationID.shortName());
			// Keep the longer tag, or the lexically larger one when both have the same length
			if ((defaultTag.length() > newLocalTag.length())
					|| ((defaultTag.length() == newLocalTag.length()) && (defaultTag.compareTo(newLocalTag) > 0))) {
				// E.g. default field2 against new field1: equal lengths, and field2 sorts later,
				// so field2 is kept; against a new tag fieldA12 the longer new tag wins.
				return defaultTag;
			}
			return newLocalTag;
		}

		public Map<String, String> collectDeclarations(PropFeatureList<? extends PropFeature> referencedNode) {
			// Declarations from the referenced list and then from its non-local counterpart are
			// collected into this one map.
			Map<String, String> allDeclarations = new HashMap();
			ApplicationUtil.collectAllDeclarations(referencedNode, allDeclarations);
			PropFeatureList<? extends PropFeature> localNode = (PropFeatureList) ModelEntityUtil
					.getMatchingNonLocalModelEntity(referencedNode);
			ApplicationUtil.collectAllDeclarations(localNode, allDeclarations);
			return allDeclarations;
		}
	}
}
