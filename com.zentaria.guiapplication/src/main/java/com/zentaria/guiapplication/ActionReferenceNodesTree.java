/*
 * Builds a tree of model entities, their properties and the standard GUI commands, from which the
 * user picks one command node and one operation on it (run, plot, set, show, show dialog, upload,
 * enable or disable). The node factory inspects each child value and decides which node type to
 * create and which operations that node offers. Picking an operation, from the context menu or by
 * double-click, goes through setState, which writes the node path and the operation tag into the
 * shared "command" and "entityOperation" properties and then refreshes the argument field. A
 * static initializer registers the standard-action adaptions that map GUI action tags to
 * Application Builder method names. Model events rebuild the tree from its root and synchronize
 * sibling views.
 */
package com.zentaria.guiapplication;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.IStandardActionAdaption;
import com.zentaria.application.util.StandardActionRegistry;
import com.zentaria.core.selection.SelectionOperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guiapplication.util.ApplicationFileTransferAction;
import com.zentaria.guiapplication.util.ApplicationModelCommandAction;
import com.zentaria.guiapplication.util.WindowLayoutUtil;
import com.zentaria.guiapplication.view.ApplicationResetViewAction;
import com.zentaria.guimph.actions.WindowZoomAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.EditAction;
import com.zentaria.guimph.actions.FileAction;
import com.zentaria.guimph.actions.MphWindowViewAction;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.guimph.views.SourceReferenceTree;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.dbimodel.ExportFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NumericalFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.ReportFeatureList;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.dbimodel.TableFeatureList;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.featuredata.AbstractApplicationSubFeatureData;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyInfo;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.IPropertyWrapper;
import com.zentaria.util.application.ApplicationApiClassType;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsFocusListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

public class ActionReferenceNodesTree extends DataReferenceNodesTree {
	/**
	 * Same as the four-argument constructor with disconnectComponents set to false.
	 */
	public ActionReferenceNodesTree(String layout, CsWidget parentWidget) {
		this(layout, parentWidget, false);
	}

	/**
	 * Always accepts a reference root and lists scalar, array and matrix data plus the sound
	 * library data as the accepted operation IDs.
	 */
	public ActionReferenceNodesTree(String layout, CsWidget parentWidget, boolean disconnectComponents) {
		super("action_operations", layout, parentWidget, true, disconnectComponents, 
			ArrayUtil.concat(new AppOperationID[][] { AppOperationID.SCALAR_DATA, AppOperationID.ARRAY_DATA, AppOperationID.MATRIX_DATA, { AppOperationID.SOUND_LIBRARY_DATA } }));
	}

	/**
	 * Unlike the three-argument form, the caller chooses acceptReferenceRoot, and the accepted IDs
	 * also include SHORTCUT_DATA_FIELD.
	 */
	public ActionReferenceNodesTree(String layout, CsWidget parentWidget, boolean acceptReferenceRoot, boolean disconnectComponents) {
		super("action_operations", layout, parentWidget, acceptReferenceRoot, disconnectComponents, 
			ArrayUtil.concat(new AppOperationID[][] { AppOperationID.SCALAR_DATA, AppOperationID.ARRAY_DATA, AppOperationID.MATRIX_DATA, { AppOperationID.SOUND_LIBRARY_DATA, AppOperationID.SHORTCUT_DATA_FIELD } }));
	}

	/**
	 * The commands that can be selected for a node, such as run, set and plot
	 */
	protected enum ActionTypes implements AbstractModelTreeFeatureGroup.TreeAction {
		/**
		 * Each constant's tag, taken from its CommandType, is what setOperation stores as the
		 * node's operation, and updateContent compares it with the SET and PLOT tags. Declaration
		 * order is also the order of the context-menu items.
		 */
		RUN(CommandType.RUN),
		PLOT(CommandType.PLOT),
		SET(CommandType.SET),
		SHOW(CommandType.SHOW),
		SHOW_DIALOG(CommandType.SHOW_DIALOG),
		UPLOAD(CommandType.UPLOAD),
		ENABLE(CommandType.ENABLE),
		DISABLE(CommandType.DISABLE);

		/**
		 * Tag, text and icon are all read from this command type, so two constants sharing a type
		 * would be indistinguishable once stored.
		 */
		protected final CommandType type;

		ActionTypes(CommandType t) {
			this.type = t;
		}

		/**
		 * @see com.zentaria.guimph.views.AbstractModelTreeFeatureGroup.TreeAction#getTag()
		 */
		@Override
		public String getTag() {
			return this.type.getTag();
		}

		/**
		 * @see com.zentaria.guimph.views.AbstractModelTreeFeatureGroup.TreeAction#getText()
		 */
		@Override
		public String getText() {
			return this.type.getText();
		}

		/**
		 * @see com.zentaria.guimph.views.AbstractModelTreeFeatureGroup.TreeAction#getIcon()
		 */
		@Override
		public CsIcon getIcon() {
			// Builds a new icon object on every call from the command type's icon name.
			return new CsIcon(this.type.getIcon());
		}

		public boolean isDefaultAction() {
			return false;
		}

		/**
		 * @see com.zentaria.guimph.views.AbstractModelTreeFeatureGroup.TreeAction#isForceUseOfText()
		 */
		@Override
		public boolean isForceUseOfText() {
			// ActionItem copies this into setForceUseOfText, so every node command shows its text.
			return true;
		}

		/**
		 * @see com.zentaria.guimph.views.AbstractModelTreeFeatureGroup.TreeAction#getUndoType()
		 */
		@Override
		public UndoType getUndoType() {
			// The double-click handler takes its undo type from a node's first action, so for
			// nodes that only carry these actions the undo type stays NONE.
			return UndoType.NONE;
		}
	}

	/**
	 * This defines the adaption that allows the standard actions to be used
	 * as methods in the Application Builder Language.<br>
	 * It maps the standard action tag to a description, an icon, default
	 * arguments and the method name in the Application Builder Language.
	 */
	public enum StandardActionApplicationAdaption implements IStandardActionAdaption {
		/**
		 * Arguments are, in order: standard action tag, description, icon file, default arguments
		 * (null when the method takes none) and Application Builder method name.
		 */
		SAVEAPPLICATION(FileAction.Type.SAVE_APPLICATION.getTag(),
				"Save_application", "save.png", null, "saveApplication"), //$NON-NLS-1$
		SAVEAPPLICATIONAS(FileAction.Type.SAVE_APPLICATION_AS.getTag(),
				"Save_application_as", "save_as.png", null, "saveApplicationAs"), //$NON-NLS-1$
		SAVEAPPLICATIONONSERVER(FileAction.Type.SAVE_APPLICATION_ON_SERVER.getTag(),
				"Save_application_on_server", "save_on_server.png", null, "saveApplicationOnServer"), //$NON-NLS-1$
		SAVEAPPLICATIONONSERVERAS(FileAction.Type.SAVE_APPLICATION_ON_SERVER_AS.getTag(),
				"Save_application_on_server_as", "save_on_server_as.png", null, "saveApplicationOnServerAs"), //$NON-NLS-1$
		EXIT(FileAction.Type.EXIT.getTag(),
				"Exit_application", "exit.png", null, "exit"), //$NON-NLS-1$
		SAVEFILEAS(ApplicationFileTransferAction.Type.DOWNLOAD.getTag(),
				"Save_file_as", "app_download_to_client.png", new String[] { "file" }, "fileSaveAs"), //$NON-NLS-1$
		/**
		 * Here, and for CLEARSOLUTIONS, CLEARMESHES, SELECTALL and DESELECTALL, the description
		 * and icon come from the action type itself rather than from a literal.
		 */
		OPENFILE(ApplicationFileTransferAction.Type.OPEN_FILE.getTag(),
				ApplicationFileTransferAction.Type.OPEN_FILE.getText(), ApplicationFileTransferAction.Type.OPEN_FILE.getIcon(), new String[] { "file" }, "fileOpen"), //$NON-NLS-1$
		SAVEREPORTAS(ApplicationFileTransferAction.Type.SAVE_REPORT.getTag(),
				"Save_report_as", "app_save_report.png", new String[] { "reportTag" }, "fileSaveReportAs"), //$NON-NLS-1$
		ZOOMEXTENTS(com.zentaria.guimph.actions.WindowZoomAction.Type.ZOOM_EXTENTS.getTag(),
				"Zoom_extents", "zoomextents.png", new String[] { "graphics" }, "zoomExtents"), //$NON-NLS-1$
		RESETVIEW(ApplicationResetViewAction.Type.RESET_APP_VIEW.getTag(),
				"Reset_current_view", "reset_view.png", new String[] { "graphics" }, "resetView"), //$NON-NLS-1$
		TRANSPARENCY(MphWindowViewAction.Type.TRANSPARENCY.getTag(),
				"Transparency", "transparency.png", new String[] { "graphics" }, "transparency"), //$NON-NLS-1$
		SCENELIGHT(MphWindowViewAction.Type.SCENE_LIGHT.getTag(),
				"Scene_light", "torch-light.png", new String[] { "graphics" }, "sceneLight"), //$NON-NLS-1$
		ORTHOGRAPHIC_PROJECTION(MphWindowViewAction.Type.ORTHOGRAPHIC_PROJECTION.getTag(),
				"Orthographic_projection", "orthographic_projection.png", new String[] { "graphics" }, "orthographicProjection"), //$NON-NLS-1$
		SHOWSELECTIONCOLORS(MphWindowViewAction.Type.SHOW_SELECTION_COLORS.getTag(),
				"Show_selection_colors", "app_show_selection_colors.png", new String[] { "graphics" }, "showSelectionColors"), //$NON-NLS-1$
		SHOWMATERIALCOLORS(MphWindowViewAction.Type.SHOW_MATERIAL_COLORS.getTag(),
				"Show_material_color_and_texture", "app_show_material_colors.png", new String[] { "graphics" }, "showMaterialColors"), //$NON-NLS-1$
		PRINT(FileAction.Type.PRINT.getTag(),
				"Print", "print.png", new String[] { "graphics" }, "printGraphics"), //$NON-NLS-1$
		CLEARSOLUTIONS(ApplicationModelCommandAction.Type.CLEARSOLUTIONS.getTag(),
				ApplicationModelCommandAction.Type.CLEARSOLUTIONS.getText(), ApplicationModelCommandAction.Type.CLEARSOLUTIONS.getIcon(), null, "clearAllSolutions"), //$NON-NLS-1$
		CLEARMESHES(ApplicationModelCommandAction.Type.CLEARMESHES.getTag(),
				ApplicationModelCommandAction.Type.CLEARMESHES.getText(), ApplicationModelCommandAction.Type.CLEARMESHES.getIcon(), null, "clearAllMeshes"), //$NON-NLS-1$
		SELECTALL(EditAction.Type.SELECT_ALL.getTag(),
				EditAction.Type.SELECT_ALL.getText(), EditAction.Type.SELECT_ALL.getIcon(), new String[] { "graphics" }, "selectAll"), //$NON-NLS-1$
		DESELECTALL(EditAction.Type.DESELECT_ALL.getTag(),
				EditAction.Type.DESELECT_ALL.getText(), EditAction.Type.DESELECT_ALL.getIcon(), new String[] { "graphics" }, "clearSelection"); //$NON-NLS-1$

		/**
		 * The fields are declared in a different order from the constructor parameters; the
		 * constructor puts the tag first and the description second.
		 */
		private final String description;
		private final String standardActionTag;
		private final String icon;
		private final String[] defaultArguments;
		private final String applLangMethodName;

		/**
		 * Assigns by name, so the field declaration order has no effect. The parameter order must
		 * match the constant arguments above, which put the tag first.
		 */
		StandardActionApplicationAdaption(String _standardActionTag, String _description, String _icon, String[] _defaultArguments, String _applLangMethodName) {
			this.description = _description;
			this.standardActionTag = _standardActionTag;
			this.icon = _icon;
			this.defaultArguments = _defaultArguments;
			this.applLangMethodName = _applLangMethodName;
		}

		/**
		 * @return the description
		 */
		@Override
		public String getDescription() {
			return this.description;
		}

		/**
		 * @return the standardActionTag
		 */
		@Override
		public String getStandardActionTag() {
			return this.standardActionTag;
		}

		/**
		 * @return the icon
		 */
		@Override
		public String getIcon() {
			return this.icon;
		}

		/**
		 * @return the defaultArguments
		 */
		@Override
		public String[] getDefaultArguments() {
			// Returns the stored array itself, shared by every caller, or null for entries such as
			// EXIT that take no arguments.
			return this.defaultArguments;
		}

		/**
		 * @return the applLangMethodName
		 */
		@Override
		public String getApplLangMethodName() {
			return this.applLangMethodName;
		}

		/**
		 * Linear scan over all constants that returns the first one whose standard action tag
		 * equals the given name. It returns null when none matches; UrlNode then falls back to the
		 * action's own text and icon.
		 */
		public static StandardActionApplicationAdaption fromTag(String standardActionName) {
			for (StandardActionApplicationAdaption standardAction : values()) {
				if (standardAction.standardActionTag.equals(standardActionName)) {
					return standardAction;
				}
			}
			return null;
		}
	}

	/**
	 * Wraps another node and marks it selectable, which getState and setState require before they
	 * read or write the stored command.
	 */
	protected static class SelectableNode extends AbstractModelTreeFeatureGroup.DelegatingNode {
		public SelectableNode(AbstractModelTreeFeatureGroup.NodeFactory parentFeatureGroup, AbstractModelTreeFeatureGroup.FeatureNode delegate) {
			super(parentFeatureGroup, delegate);
		}

		@Override
		public boolean isSelectable() {
			return true;
		}
	}

	/**
	 * Leaf node for one entity or property. It has no children, is selectable, and may carry an
	 * icon name that takes precedence over the superclass icon.
	 */
	protected static class ActionNode extends AbstractModelTreeFeatureGroup.EntityNode {
		private final String iconName;

		public ActionNode(AbstractModelTreeFeatureGroup.NodeFactory parentFeatureGroup, ModelEntity refEntity, String suffix, String nodeText, String nodeIcon, ActionTypes... actions) {
			// Node path is the entity path, plus ":" and the suffix when one is given. For
			// example, suffix "val" gives "<entityPath>:val", and a null suffix leaves the bare
			// entity path.
			super(parentFeatureGroup, ModelEntityUtil.getEntityPath(refEntity) + ((suffix == null) ? "" : ":" + suffix), nodeText, refEntity, null, false);
			this.iconName = nodeIcon;
			if (nodeIcon != null) {
				this.setIcon(new CsIcon(nodeIcon));
			}
			// Each node gets the given operations in the given order. The first one is what a
			// double-click selects.
			this.setActions(actions);
		}

		@Override
		protected Collection<?> getChildren(IModelDesktopDataModel guiData) {
			return Collections.emptyList();
		}

		@Override
		public boolean isSelectable() {
			return true;
		}

		@Override
		protected CsIcon getIcon(IFeatureDataProvider fdProvider, boolean isExpanded) {
			// The stored name is rebuilt into an icon on each call. The superclass icon is used
			// only when no name was given.
			if (this.iconName != null) {
				return new CsIcon(this.iconName);
			}
			else {
				return super.getIcon(fdProvider, isExpanded);
			}
		}
	}

	/**
	 * Node for one standard GUI action. Its path is the group path plus "/" plus the action tag,
	 * and it offers only RUN.
	 */
	private static class UrlNode extends AbstractModelTreeFeatureGroup.FeatureNode {
		private URL url;

		public UrlNode(AbstractModelTreeFeatureGroup.NodeFactory parentFeatureGroup, String group, CsAction action, StandardActionApplicationAdaption adaption) {
			// With an adaption, the label is its description and its icon is used. Without one,
			// the label is "#" followed by the action text, and the action's own icon is used.
			super(parentFeatureGroup, group + "/" + action.getTag(), //$NON-NLS-1$
					adaption != null ? adaption.getDescription() : "#" + action.getText(), //$NON-NLS-1$
					adaption != null ? new CsIcon(adaption.getIcon()) : action.getIcon(), false);
			// The URL is taken from the same icon source as the constructor uses, so update can
			// restore that icon later.
			this.url = adaption != null ? new CsIcon(adaption.getIcon()).getURL() : action.getIcon().getURL();
			this.setActions(new TreeAction[] { ActionReferenceNodesTree.ActionTypes.RUN });
		}

		@Override
		public final void update(IModelDesktopDataModel guiData, String nodePath) {
			// An icon that no resource holds has no URL: the node keeps the icon it was made with.
			if (this.url != null) {
				this.setIcon(new CsIcon(this.url));
			}
		}

		@Override
		public boolean isSelectable() {
			return true;
		}
	}

	/**
	 * Base for the group nodes that list standard actions. It reports itself as a group and looks
	 * up the action manager once, when it is constructed.
	 */
	private abstract static class ActionGroupBase extends AbstractModelTreeFeatureGroup.FeatureNode {
		protected final CsActionManager actionManager;

		public ActionGroupBase(AbstractModelTreeFeatureGroup.NodeFactory parentFeatureGroup, String id, String nodeText, CsIcon nodeIcon) {
			super(parentFeatureGroup, id, nodeText, nodeIcon, false);
			// Requires the factory's desktop to be an MphDesktopWindow; the cast fails otherwise.
			// Actions are then resolved against its primary desktop's manager.
			this.actionManager = ((MphDesktopWindow) parentFeatureGroup.getFeatureGroup().getDesktop()).getPrimaryDesktop().getActionManager();
		}

		@Override
		protected abstract Collection<?> getChildren(IModelDesktopDataModel guiData);

		@Override
		public boolean isGroup() {
			return true;
		}
	}

	/**
	 * Tags listed in the order the file group shows its children.
	 */
	public static final String[] fileActionTags = new String[] {
			FileAction.Type.SAVE_APPLICATION.getTag(), FileAction.Type.SAVE_APPLICATION_AS.getTag(), FileAction.Type.SAVE_APPLICATION_ON_SERVER.getTag(),
			FileAction.Type.SAVE_APPLICATION_ON_SERVER_AS.getTag(), ApplicationFileTransferAction.Type.OPEN_FILE.getTag(), ApplicationFileTransferAction.Type.DOWNLOAD.getTag(),
			FileAction.Type.EXIT.getTag()
	};
	/**
	 * Index 0 is the id segment under "StandardActionList", index 1 is the node text and index 2
	 * is the icon. Here they give the id "StandardActionList/FileActionList".
	 */
	public static final String[] fileCatAttr = new String[] { "FileActionList", "File_commands", "app_file_actions.png" };

	private static class FileActionGroup extends ActionGroupBase {
		public FileActionGroup(AbstractModelTreeFeatureGroup.NodeFactory parentFeatureGroup) {
			super(parentFeatureGroup, "StandardActionList".concat("/").concat(fileCatAttr[0]), fileCatAttr[1], new CsIcon(fileCatAttr[2])); //$NON-NLS-1$
		}

		@Override
		protected Collection<?> getChildren(IModelDesktopDataModel guiData) {
			// Builds a fresh list on each call. Every tag is resolved to its CsAction, and
			// createNode then turns each action into a UrlNode.
			List<CsAction> actionList = new ArrayList<CsAction>();
			for (String actionTag : fileActionTags) {
				actionList.add(this.actionManager.getAction(new CsActionInfo(actionTag)));
			}
			return actionList;
		}
	}

	/**
	 * Index 0 must stay the zoom extents tag, because the static block registers viewActionTags[0]
	 * with WindowLayoutUtil.
	 */
	public static final String[] viewActionTags = new String[] {
			WindowZoomAction.Type.ZOOM_EXTENTS.getTag(), ApplicationResetViewAction.Type.RESET_APP_VIEW.getTag(), MphWindowViewAction.Type.SCENE_LIGHT.getTag(),
			MphWindowViewAction.Type.TRANSPARENCY.getTag(), MphWindowViewAction.Type.ORTHOGRAPHIC_PROJECTION.getTag(), FileAction.Type.PRINT.getTag(), EditAction.Type.SELECT_ALL.getTag(), EditAction.Type.DESELECT_ALL.getTag(),
			MphWindowViewAction.Type.SHOW_SELECTION_COLORS.getTag(), MphWindowViewAction.Type.SHOW_MATERIAL_COLORS.getTag()
	};
	public static final String[] viewCatAttr = new String[] { "ViewActionList", "Graphics_commands", "app_view_actions.png" }; //$NON-NLS-1$

	// Registers the zoom extents tag and all standard action adaptions
	static {
		// Runs once, when the class is loaded. It registers the first view tag and then every
		// adaption constant, so StandardActionRegistry knows all of them before any tree is built.
		WindowLayoutUtil.registerActionTag(viewActionTags[0]);
		for (StandardActionApplicationAdaption adaption : StandardActionApplicationAdaption.values()) {
			StandardActionRegistry.register(adaption);
		}
	}

	private static class ViewActionGroup extends ActionGroupBase {
		public ViewActionGroup(AbstractModelTreeFeatureGroup.NodeFactory parentFeatureGroup) {
			// Gives the id "StandardActionList/ViewActionList", under the standard-action root
			// node built in createModelNode.
			super(parentFeatureGroup, "StandardActionList".concat("/").concat(viewCatAttr[0]), viewCatAttr[1], new CsIcon(viewCatAttr[2])); //$NON-NLS-1$
		}

		@Override
		protected Collection<?> getChildren(IModelDesktopDataModel guiData) {
			// Same lookup as the file group: one CsAction per tag, in array order.
			List<CsAction> actionList = new ArrayList<CsAction>();
			for (String viewActionTag : viewActionTags) {
				actionList.add(this.actionManager.getAction(new CsActionInfo(viewActionTag)));
			}
			return actionList;
		}
	}

	public static final String[] modelActionTags = new String[] { ApplicationModelCommandAction.Type.CLEARSOLUTIONS.getTag(), ApplicationModelCommandAction.Type.CLEARMESHES.getTag() };
	/**
	 * Same layout as fileCatAttr: id segment, node text, icon.
	 */
	public static final String[] modelCatAttr = new String[] { "ModelActionList", "Model_commands", "app_model_commands.png" };

	private static class ModelActionGroup extends ActionGroupBase {
		public ModelActionGroup(AbstractModelTreeFeatureGroup.NodeFactory parentFeatureGroup) {
			super(parentFeatureGroup, "StandardActionList".concat("/").concat(modelCatAttr[0]), modelCatAttr[1], new CsIcon(modelCatAttr[2]));
		}

		@Override
		protected Collection<?> getChildren(IModelDesktopDataModel guiData) {
			// One CsAction per model command tag, in array order.
			List<CsAction> actionList = new ArrayList<CsAction>();
			for (String actionTag : modelActionTags) {
				actionList.add(this.actionManager.getAction(new CsActionInfo(actionTag)));
			}
			return actionList;
		}
	}

	@Override
	protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
		// Makes this tree use the factory below, which decides which node type and which
		// operations each child value gets.
		return new ActionNodeFactory(this);
	}

	protected static class ActionNodeFactory extends DataNodeFactory {
		public ActionNodeFactory(ActionReferenceNodesTree actionReferenceNodesTree) {
			super(actionReferenceNodesTree);
		}

		public ActionReferenceNodesTree getActionReferenceNodesTree() {
			// The cast holds because the constructor only accepts an ActionReferenceNodesTree.
			return (ActionReferenceNodesTree) super.getFeatureGroup();
		}

		@Override
		public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parentNode, Object childValue) {
			// The superclass node is built first. It is returned unchanged for any value that none
			// of the branches below claims, and the plot, show and show-dialog helpers wrap it.
			AbstractModelTreeFeatureGroup.FeatureNode pair = super.createNode(parentNode, childValue);
			// Prefers the non-local counterpart of the reference feature. If there is none, it
			// tries the counterpart of that feature's source feature, and it falls back to the
			// reference feature itself.
			PropFeature parentEntity = this.referenceFeature;
			ModelEntity nonLocalParentEntity = ModelEntityUtil.getMatchingNonLocalModelEntity(this.referenceFeature);
			if (nonLocalParentEntity == null) nonLocalParentEntity = ModelEntityUtil.getMatchingNonLocalModelEntity(PropFeatureUtil.getSourceFeature(this.referenceFeature));
			if (nonLocalParentEntity != null) parentEntity = (PropFeature) nonLocalParentEntity;
			// The reference feature appears as its plain node, without any command.
			if (parentEntity == childValue) {
				return pair;
			}
			if (childValue instanceof AppBuilderFeature) {
				PropFeatureList nonLocalDataFieldList = (PropFeatureList) parentEntity.getContainer();
				AppBuilderFeature childFeature = (AppBuilderFeature) childValue;
				PropFeatureList childFieldList = (PropFeatureList) childFeature.getContainer();
				// Children inside the parent: forms become show nodes without the dialog action,
				// and everything else becomes an expandable entity node that shows its parents.
				if (ModelInternalUtil.containedBy(childFeature, parentEntity)) {
					if (AppOperationID.FORM.isOfType(childFeature)) {
						return this.createShowNode(null, childFeature, false); //generate a selectable node for the form
					}
					else {
						return new AbstractModelTreeFeatureGroup.EntityNode(this, "", childFeature, true).setShowParents(true);
					}
				}
				else if (ModelInternalUtil.containedBy(nonLocalDataFieldList, childFeature) || ModelInternalUtil.containedBy(childFieldList, parentEntity)) {
					// Reached when the parent's field list contains the child, or the child's
					// field list lies inside the parent. Action nodes and code editors get RUN,
					// application features get a plain node, forms get SHOW and SHOW_DIALOG,
					// valid-value and unit sets get SET, and file data fields get UPLOAD. Any
					// other type falls through to the superclass node.
					if (AppOperationID.isOfType(childFeature, new AppOperationID[] { AppOperationID.ACTION_NODE, AppOperationID.CODE_EDITOR })) {
						return this.createRunNode(null, childFeature);
					}
					else if (AppOperationID.APPLICATION_FEATURE.isOfType(childFeature)) {
						return new AbstractModelTreeFeatureGroup.EntityNode(this, "", childFeature, false);
					}
					else if (AppOperationID.isOfType(childFeature, new AppOperationID[] { AppOperationID.FORM })) {
						return this.createShowDialogNode(pair, childFeature);
					}
					else if (AppOperationID.isOfType(childFeature, new AppOperationID[] { AppOperationID.VALID_VALUES, AppOperationID.UNIT_SET })) {
						// The "#" prefix is also used for UrlNode labels that have no adaption
						// description.
						String labelToDisplay = "#" + childFeature.getDisplayString();
						return new ActionNode(this, childFeature, null, labelToDisplay, null, ActionTypes.SET);
					}
					else if (AppOperationID.FILE_DATA_FIELD.isOfType(childFeature)) {
						String labelToDisplay = "#" + childFeature.getDisplayString();
						return new ActionNode(this, childFeature, null, labelToDisplay, null, ActionTypes.UPLOAD);
					}
				}
			}
			else if ((childValue instanceof Results) || (childValue instanceof NumericalFeatureList) || (childValue instanceof ReportFeatureList)
					|| (childValue instanceof ExportFeatureList) || (childValue instanceof TableFeatureList)) {
				// Result and feature-list containers stay as expandable folders that show their
				// parents. They carry no command of their own.
				return new AbstractModelTreeFeatureGroup.EntityNode(this, "", (ModelEntity) childValue, true).setShowParents(true);
			}
			else if (childValue instanceof ModelEntity) {
				ModelEntity childEntity = (ModelEntity) childValue;
				// Taken for a runnable child under a parent that is not runnable, or under a mesh
				// list, numerical feature list or export feature list. It is also taken for any
				// child of a TableFeatureList. For example, a runnable child under a runnable
				// MeshList still enters this branch.
				if ((ModelEntityUtil.isRunnable(childEntity) && (!ModelEntityUtil.isRunnable((ModelEntity) parentNode.getValue())
						|| (parentNode.getValue() instanceof MeshList) || (parentNode.getValue() instanceof NumericalFeatureList) || (parentNode.getValue() instanceof ExportFeatureList)))
						|| (parentNode.getValue() instanceof TableFeatureList)) {
					// Results are only plotted; they return before the run node is made.
					if (childEntity instanceof ResultFeature) {
						return this.createPlotNode(pair, childEntity);
					} //plot node
					else if ((childEntity instanceof GeomSequence) || (childEntity instanceof MeshSequence)) {
						// The plot node replaces pair and is then passed to createRunNode. That
						// call sets RUN on it and wraps it in a second SelectableNode.
						pair = this.createPlotNode(pair, childEntity);
					} //plot node, also runnable
					else if (childEntity instanceof TableFeature) {
						return this.createShowNode(pair, childEntity, false);
					} //show node
					return this.createRunNode(pair, childEntity); //pair and run
				}
				else if ((childEntity instanceof SelectionFeature)
						&& SelectionOperationID.EXPLICIT.getId().equals(((SelectionFeature) childEntity).getOperationID())) {
					return this.createPlotNode(pair, childEntity); //plot node
				}
				else if (childEntity instanceof View) {
					return this.createPlotNode(pair, childEntity); //plot node
				}
				else if (childEntity.isDeactivatable()) {
					return this.createEnableNode(pair, childEntity); //enable/disable node
				}
			}
			else if (childValue instanceof AbstractModelTreeFeatureGroup.FeatureNode) {
				// Ready-made nodes pass through unchanged. The action group nodes returned by the
				// standard-action root come through this branch.
				return (AbstractModelTreeFeatureGroup.FeatureNode) childValue;
			}
			else if (childValue instanceof CsAction) {
				// The parent path becomes the UrlNode's group prefix. The adaption lookup may be
				// null, which switches the node to the action's own text and icon.
				return new UrlNode(this, parentNode.getPath(), (CsAction) childValue, StandardActionApplicationAdaption.fromTag(((CsAction) childValue).getTag()));
			}
			// No feature group -> pass thru
			return pair;
		}

		@Override
		protected AbstractModelTreeFeatureGroup.FeatureNode createPropertyNode(ModelEntity entity, String nodeIdSuffix, String nodePath, String nodeText, Property.PropertyType type, PropertyInfo property, ApplicationApiClassType parentFunctionType) {
			// Sound library data gets a leaf node whose only operation is RUN, before any property
			// check is made.
			if (entity instanceof AppBuilderFeature && AppOperationID.SOUND_LIBRARY_DATA.isOfType((PropFeature) entity)) {
				// generate an actionnode with a run action for the sound library data
				return new ActionNode(this, entity, nodeIdSuffix, nodePath, nodeText, ActionTypes.RUN);
			}
			// Properties browsed with OPEN_FILE always allow UPLOAD. The upload-only node is built
			// first so that its path can be handed to isValidProperty.
			if ((property != null) && (property.getAnnotationInfo() != null) && (property.getAnnotationInfo().getBrowseOperation() == PropAnnotationInfo.BrowseOperation.OPEN_FILE)) {
				//generate an upload node
				ActionNode actionNode = new ActionNode(this, entity, nodeIdSuffix, nodePath, nodeText, ActionTypes.UPLOAD);
				// A valid property also allows SET, so the node is rebuilt with SET first. SET
				// then becomes the double-click default.
				if (this.isValidProperty(type, property, actionNode.getPath(), entity, parentFunctionType)) {
					//generate an actionnode with both a set and an upload action
					return new ActionNode(this, entity, nodeIdSuffix, nodePath, nodeText, ActionTypes.SET, ActionTypes.UPLOAD);
				}
				else {
					return actionNode;
				}
			}
			else {
				// All other properties offer SET only. A null property skips validation and is
				// always shown.
				ActionNode actionNode = new ActionNode(this, entity, nodeIdSuffix, nodePath, nodeText, ActionTypes.SET);
				if ((property == null) || this.isValidProperty(type, property, actionNode.getPath(), entity, parentFunctionType)) {
					return actionNode; //generate an actionnode with a set action
				}
				else {
					return null; //not valid -> do not show
				}
			}
		}

		//no non-entity items are excluded
		@Override
		protected boolean isExcluded(INonEntityItemProvider nonEntityItemProvider) {
			// Every non-entity item is kept in the tree.
			return false;
		}

		private AbstractModelTreeFeatureGroup.FeatureNode createRunNode(AbstractModelTreeFeatureGroup.FeatureNode pair, ModelEntity entity) {
			// Without a superclass node, a new entity node for the entity is used.
			if (pair == null) {
				pair = new AbstractModelTreeFeatureGroup.EntityNode(this, "", entity, false);
			}
			else if (pair.isGroup() && pair instanceof AbstractModelTreeFeatureGroup.EntityNode) {
				((AbstractModelTreeFeatureGroup.EntityNode) pair).setShowParents(false);
			}
			// Replaces any earlier operations with RUN alone.
			pair.setActions(new TreeAction[] { ActionTypes.RUN });
			return new SelectableNode(this, pair);
		}

		/**
		 * Node with the enable and disable actions
		 */
		private AbstractModelTreeFeatureGroup.FeatureNode createEnableNode(AbstractModelTreeFeatureGroup.FeatureNode pair, ModelEntity entity) {
			if (pair == null) {
				pair = new AbstractModelTreeFeatureGroup.EntityNode(this, "", entity, false);
			}
			else if (pair.isGroup() && pair instanceof AbstractModelTreeFeatureGroup.EntityNode) {
				((AbstractModelTreeFeatureGroup.EntityNode) pair).setShowParents(false);
			}
			// DISABLE is first, so a double-click on such a node disables the entity.
			pair.setActions(new TreeAction[] { ActionTypes.DISABLE, ActionTypes.ENABLE });
			return new SelectableNode(this, pair);
		}

		private AbstractModelTreeFeatureGroup.FeatureNode createShowDialogNode(AbstractModelTreeFeatureGroup.FeatureNode pair, ModelEntity entity) {
			// Identical to createShowNode except that it also offers SHOW_DIALOG.
			return this.createShowNode(pair, entity, true);
		}

		private AbstractModelTreeFeatureGroup.FeatureNode createShowNode(AbstractModelTreeFeatureGroup.FeatureNode pair, ModelEntity entity, boolean addDialogAction) {
			if (pair == null) {
				// The new node filters out sub-feature data children. Removing through the
				// iterator needs the superclass to return a collection that supports removal.
				pair = new AbstractModelTreeFeatureGroup.EntityNode(this, "", entity, false) {
					@Override
					protected Collection<?> getChildren(IModelDesktopDataModel guiData) {
						Collection<?> childeren = super.getChildren(guiData);
						for (Iterator<?> iterator = childeren.iterator(); iterator.hasNext();) {
							Object childNode = iterator.next();
							if (childNode instanceof AbstractApplicationSubFeatureData) {
								iterator.remove(); //sub feature data is not shown
							}
						}
						return childeren;
					}
				};
			}
			else if (pair.isGroup() && pair instanceof AbstractModelTreeFeatureGroup.EntityNode) {
				((AbstractModelTreeFeatureGroup.EntityNode) pair).setShowParents(false);
			}
			// SHOW is always first, so a double-click always selects SHOW rather than the dialog.
			if (addDialogAction) {
				pair.setActions(new TreeAction[] { ActionTypes.SHOW, ActionTypes.SHOW_DIALOG });
			}
			else {
				pair.setActions(new TreeAction[] { ActionTypes.SHOW });
			}
			return new SelectableNode(this, pair);
		}

		private AbstractModelTreeFeatureGroup.FeatureNode createPlotNode(AbstractModelTreeFeatureGroup.FeatureNode pair, ModelEntity entity) {
			if (pair == null) {
				pair = new AbstractModelTreeFeatureGroup.EntityNode(this, "", entity, false);
			}
			else if (pair.isGroup() && pair instanceof AbstractModelTreeFeatureGroup.EntityNode) {
				((AbstractModelTreeFeatureGroup.EntityNode) pair).setShowParents(false);
			}
			// Replaces any earlier operations with PLOT alone.
			pair.setActions(new TreeAction[] { ActionTypes.PLOT });
			return new SelectableNode(this, pair);
		}

		@Override
		public AbstractModelTreeFeatureGroup getFeatureGroup() {
			// Returns the same tree as getActionReferenceNodesTree, typed as the base feature
			// group.
			return this.getActionReferenceNodesTree();
		}
	}

	/**
	 * @see com.zentaria.guimph.views.DataReferenceNodesTree#createModelNode(com.zentaria.model.dbimodel.Model)
	 */
	@Override
	protected AbstractModelTreeFeatureGroup.FeatureNode createModelNode(Model model) {
		// Uses the non-local counterpart of the model when one exists, matching how createNode
		// resolves the reference feature.
		Model nonLocalModel = ModelInternalUtil.getMatchingNonLocalModel(model);
		if (nonLocalModel != null) { model = nonLocalModel; }
		DataReferenceNodesTree.ModelNode pair = new DataReferenceNodesTree.ModelNode(this.getNodeFactory(), "model", model, true, nodeOptions) { //$NON-NLS-1$
			@Override
			protected Object createAdditionalNode() {
				// Extra root node "StandardActionList" whose children are the file, view and model
				// groups in that order. The ids of those groups extend this id with "/".
				return new ActionGroupBase(this.getFactory(), "StandardActionList", "GUI_commands", new CsIcon("app_standard_actions.png")) { //$NON-NLS-1$
					@Override
					protected Collection<?> getChildren(IModelDesktopDataModel guiData) {
						List<Object> actionGroups = new ArrayList<Object>();
						actionGroups.add(new FileActionGroup(this.getFactory()));
						actionGroups.add(new ViewActionGroup(this.getFactory()));
						actionGroups.add(new ModelActionGroup(this.getFactory()));
						return actionGroups;
					}
				};
			}
		};
		// Enables the three kinds of extra nodes that the ModelNode supports, including the
		// standard-action root above.
		pair.setExtraNodesVisible(true, true, true);
		return pair;
	}

	@Override
	protected SourceReferenceTree.StandardProperties getStandardProperties() {
		// This tree supplies no standard properties of its own.
		return null;
	}

	@Override
	protected List<CsAction> getContextMenuActions() {
		// This tree supplies no separate list of context-menu actions; addContextMenuActions
		// builds them.
		return null;
	}

	/**
	 * Inner class, so performAction can reach this tree's selection, state and refresh methods. A
	 * tree-action tag selects that operation, and the "double_click_action" tag selects each
	 * node's first operation.
	 */
	public class ActionItem extends CsAction {
		private final UndoType undoType;

		public ActionItem(TreeAction action) {
			super(action.getTag(), action.getText(), action.getIcon());

			this.setForceUseOfText(action.isForceUseOfText());
			// The undo type is fixed when the item is built and returned unchanged by getUndoType.
			this.undoType = action.getUndoType();
		}

		/**
		 * Creates a standard double-click action with the specified undo type
		 * @param undoType UndoType
		 */
		public ActionItem(UndoType undoType) {
			// The tag is what performAction checks to choose the first available operation of each
			// node.
			super("double_click_action", null, null); //$NON-NLS-1$
			this.undoType = undoType;
		}

		/**
		 * @see com.zentaria.widgets.actions.CsAction#performAction()
		 */
		@Override
		protected void performAction() {
			// Handles every selected node, then synchronizes sibling views once at the end.
			CsTree tree = getTree();
			for (String nodePath : tree.getSelectedTags()) {
				AbstractModelTreeFeatureGroup.FeatureNode selectedNode = (AbstractModelTreeFeatureGroup.FeatureNode) (Object) tree.getNode(nodePath);
				if ((getTag() == null) || getTag().equals("double_click_action")) { //$NON-NLS-1$
					//double-click action
					TreeAction[] actions = ArrayUtil.removeAll(selectedNode.getActions(),
							new TreeAction[] { AbstractModelTreeFeatureGroup.ActionTypes.NONE });
					// Only non-NONE operations count. Without any, the method returns at once,
					// which skips the refresh of the remaining selected nodes and the sibling
					// synchronization.
					if (actions.length > 0) {
						//set the first available action
						ActionReferenceNodesTree.this.setState(selectedNode, actions[0].getTag(), true);
					}
					else {
						return;
					}
				}
				else {
					//specified action
					ActionReferenceNodesTree.this.setState(selectedNode, getTag(), true);
				}
				// The whole tree is refreshed from its root after each node so that the state
				// shown matches the stored command.
				ActionReferenceNodesTree.this.refreshNodes(ActionReferenceNodesTree.this.getSourceWidget(),
						new CsTreeNode<?>[] { tree.getRootNode() });
			}
			ActionReferenceNodesTree.this.synchronizeSiblings();
		}

		/**
		 * @see com.zentaria.widgets.actions.CsAction#getUndoType()
		 */
		@Override
		public UndoType getUndoType() {
			return this.undoType;
		}

		/**
		 * @see com.zentaria.widgets.actions.CsAction#getTooltipMode()
		 */
		@Override
		public TooltipMode getTooltipMode() {
			// The tooltip shows the command text.
			return TooltipMode.TEXT;
		}
	}

	/** The tool bar holds the commands of the nodes (addContextMenuActions), no source's actions. */
	@Override
	protected void addActions(List<CsAction> actions) {
	}

	@Override
	protected void addContextMenuActions(List<CsAction> context) {
		// The superclass items come first, followed by one item per ActionTypes constant in
		// declaration order.
		super.addContextMenuActions(context);

		//add the actions
		for (ActionTypes action : ActionTypes.values()) {
			context.add(new ActionItem(action));
		}
	}

	@Override
	protected Consumer<CsWidgetEvent> createDoubleClickHandler() {
		// The undo type comes from the first non-NONE operation of the last selected node that has
		// one, because the loop overwrites it. If no node has one, it stays NONE. The double-click
		// item then runs performAction on the same selection.
		return e -> {
			CsTree tree = this.getTree();
			UndoType undoType = UndoType.NONE;
			for (String nodePath : tree.getSelectedTags()) {
				AbstractModelTreeFeatureGroup.FeatureNode selectedNode = (AbstractModelTreeFeatureGroup.FeatureNode) (Object) tree.getNode(nodePath);
				TreeAction[] actions = ArrayUtil.removeAll(selectedNode.getActions(), new TreeAction[] { AbstractModelTreeFeatureGroup.ActionTypes.NONE });
				if (actions.length > 0) { //use the undo type of the first available action
					undoType = actions[0].getUndoType();
				}
			}
			ActionItem action = new ActionItem(undoType);
			action.triggerAction();
		};
	}

	@Override
	protected void onModelEvent(EventWrapper event) {
		// Any model event rebuilds every node from the root and then synchronizes the sibling
		// views.
		this.refreshNodes(this.getSourceWidget(), new CsTreeNode<?>[] { this.getTree().getRootNode() });
		this.synchronizeSiblings();
	}

	@Override
	protected void createSelectionPanel(PropGridPanel source) {
		// Two-by-two grid: labels in column 0, and the selected-command tree and argument field in
		// column 1.
		CsGridPanel grid = new CsGridPanel();

		CsLabel label = new CsLabel("selected_node_lbl", "Selected_command:");
		grid.add(label, 0, 0);
		label = new CsLabel("selected_argument_lbl", "Argument:");
		grid.add(label, 0, 1);

		// Tree with the selected command
		CsTree tree = new CsTree(this.widgetId + "_selected_node_tree", CsTree.Size.LARGE, CsTree.Size.SMALL);
		tree.getHeader().setTitle("Selected_command");
		tree.setStyleClass("AddedStudy");
		tree.setRowSize(CsTree.Size.MEDIUM);
		tree.setRootVisible(false);
		// The fill policy is set before each add, so the tree uses policy 1 and the text field
		// policy 0. Changing the order of these calls changes the layout.
		grid.setFillPolicy(1);
		grid.add(tree, 1, 0);

		// This id must match the one updateContent looks up. The field starts disabled and only
		// updateContent enables it.
		CsTextField tf = new CsTextField("selected_node_argument", CsTextField.Width.MEDIUM, "Not_applicable");
		tf.setEnabled(false);

		tf.addFocusListener(new ICsFocusListener() {
			@Override
			public boolean synchronizeWithClient() {
				return true;
			}

			@Override
			public void focusLost(CsFocusEvent focusEvent) {
				// Only an enabled field writes back, so the "Not_applicable" text shown while it
				// is disabled never reaches the entityArgument property.
				if (focusEvent.getWidget().isEnabledFlag()) {
					CsTextField tfEvent = (CsTextField) focusEvent.getWidget();
					ActionReferenceNodesTree.this.properties.getProperty("entityArgument").set(tfEvent.getText());
				}
			}

			@Override
			public void focusGained(CsFocusEvent focusEvent) {
			}
		});
		grid.setFillPolicy(0);
		grid.add(tf, 1, 1);

		// The whole grid goes into cell (1, 0) of the given panel.
		source.add(grid, 1, 0);
	}

	/**
	 * @see com.zentaria.guimph.views.SourceReferenceTree#createEmptyNode(java.lang.String)
	 */
	@Override
	protected CsTreeNode<Object> createEmptyNode(String errorMessage) {
		// A null or empty message shows "No_command_selected"; any other message is shown as
		// given.
		String text = (errorMessage == null) || (errorMessage.length() <= 0) ? "No_command_selected" : errorMessage;
		return new CsTreeNode<Object>("no_source_selected", text, new CsIcon("warning_problem.png"));
	}

	/**
	 * @param selectedNode - selected node
	 * @return the selected operation of the node, or null if the node is not selectable
	 */
	@Override
	public String getState(AbstractModelTreeFeatureGroup.FeatureNode selectedNode) {
		// Also returns null for a selectable node that is not the stored command, because
		// getOperation compares paths.
		if (selectedNode.isSelectable()) {
			String nodePath = selectedNode.getPath();
			String operation = this.getOperation(nodePath);
			return operation;
		}
		else {
			return null; // null since this node is only a folder in the tree
		}
	}

	@Override
	public boolean setState(AbstractModelTreeFeatureGroup.FeatureNode selectedNode, String tag, boolean undoable) {
		// Returns false for a node that is not selectable, and when setOperation finds no
		// properties. In both cases nothing is written and the content is not updated.
		if (selectedNode.isSelectable()) {
			String nodePath = selectedNode.getPath();
			if (this.setOperation(nodePath, tag)) {
				this.updateContent(undoable);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void updateContent(boolean undoable) {
		// The superclass update runs first, and then the argument field is synced to the stored
		// command.
		super.updateContent(undoable);

		//update the argument
		CsContentPanel contentPanel = this.getContentPanel();
		// The field exists only after createSelectionPanel has run, so without it there is nothing
		// to sync.
		if ((contentPanel == null) || !contentPanel.hasWidget("selected_node_argument")) { return; }
		String nodePath = this.properties.getProperty(AppPropertyID.COMMAND.getPropertyName()).getString();
		AbstractModelTreeFeatureGroup.FeatureNode selectedNode = null;
		// The stored path may name a node that is not in the tree, for example a cleared command
		// stored as "". The node then stays null.
		if (this.getTree().hasNode(nodePath)) {
			selectedNode = (AbstractModelTreeFeatureGroup.FeatureNode) (Object) this.getTree().getNode(nodePath);
		}
		String argument = this.properties.getProperty("entityArgument").getString();
		CsTextField tf = contentPanel.getTextField("selected_node_argument");
		// The field is enabled only for SET and PLOT operations; when no node matches the stored
		// command path, the text becomes "Not_applicable".
		tf.setEnabled(false);
		// The field is enabled only when the stored operation is SET or PLOT. For a RUN node the
		// field keeps the stored argument but stays disabled.
		if (selectedNode != null) {
			String selectedTag = this.getState(selectedNode);
			if (ActionTypes.SET.getTag().equals(selectedTag) || ActionTypes.PLOT.getTag().equals(selectedTag)) {
				tf.setEnabled(true);
			}
		}
		else {
			argument = "Not_applicable";
		}
		// Events are suspended only while the value is written. The finally block resumes them
		// even if setValue throws.
		try {
			tf.suspendEvents();
			tf.setValue(argument);
		}
		finally {
			tf.resumeEvents();
		}
	}

	/**
	 * Returns the stored operation only when the stored command path equals nodePath. For example,
	 * with command "a/b" and operation "set", path "a/b" gives "set" and path "a/c" gives null.
	 */
	protected String getOperation(String nodePath) {
		if (this.properties != null) {
			IPropertyWrapper commandProperty = this.properties.getProperty(AppPropertyID.COMMAND.getPropertyName());
			IPropertyWrapper operationProperty = this.properties.getProperty("entityOperation");
			String commandPath = commandProperty.getString();

			if (commandPath.equals(nodePath)) {
				return operationProperty.getString();
			}
		}
		return null;
	}

	/**
	 * Sets a state in the tree based on the entity and action tags
	 * @param nodePath - Path to node
	 * @param actionTag - tag for the action
	 * @return true if the properties are available
	 */
	protected boolean setOperation(String nodePath, String actionTag) {
		// With a tag, both the command path and the operation are written. A null tag clears only
		// the command path to "" and leaves the stored operation unchanged.
		if (this.properties != null) {
			IPropertyWrapper commandProperty = this.properties.getProperty(AppPropertyID.COMMAND.getPropertyName());
			IPropertyWrapper operationProperty = this.properties.getProperty("entityOperation");
			if (actionTag != null) {
				commandProperty.set(nodePath);
				operationProperty.set(actionTag);
			}
			else {
				commandProperty.set(""); //$NON-NLS-1$
			}
			// Returns true whenever the properties exist, including when the command was only
			// cleared.
			return true;
		}
		return false;
	}
}
