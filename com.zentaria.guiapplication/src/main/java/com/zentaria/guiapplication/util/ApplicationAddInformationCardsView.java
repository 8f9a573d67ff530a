/*
 * Runs a dialog where the user picks information cards for a card stack by moving label-type nodes
 * between an available tree and an added tree, or by creating custom cards. preShow rebuilds both
 * trees from the feature's parallel string arrays (tags, values, icons, texts, colors). The Add
 * and Remove listeners, also reached by double-click, only move nodes between the trees. The
 * custom card listener opens a separate editor and keeps that editor's local model in a field.
 * apply turns the added tree into an ordered tag-to-row map, commits any held local model and
 * writes the arrays back, all inside one command on the desktop command stack.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.InformationCardStackOperation;
import com.zentaria.gui.views.ApplyAction;
import com.zentaria.gui.views.DiscardAction;
import com.zentaria.gui.views.DialogViewInfo;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.properties.InvalidPropertyValueException;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsButtonPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.events.CsMouseAdapter;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsMouseListener;
import com.zentaria.widgets.events.ICsTriggerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as both the apply and the discard handler in preShow, so apply and discard are
 * called by the dialog framework.
 */
public class ApplicationAddInformationCardsView extends DialogViewInfo implements ApplyAction, DiscardAction
{
	public static final String ID = "application_add_information_card_view";
	public static final String DESCR = "Information_cards";
	public static final String AVAILABLE_TREE_ID = "application_add_information_card_view_available_tree";
	public static final String ADDED_TREE_ID = "application_add_information_card_view_added_tree";

	// Ids of the group nodes in the available tree
	private static final String[] groupNodeIds = new String[] {"solutionstatus"};

	private static final int MAX_LABEL_LENGTH = 20;
	/**
	 * Lowest numeric suffix tried when choosing a custom card's activating value. preShow resets
	 * it to 1, and it is advanced only when a custom card is really applied.
	 */
	private int customCardCounter = 1;

	/**
	 * Local model taken from the custom card editor on its apply. It is disposed in preShow, in
	 * discard, before being replaced, and after being committed in apply's command.
	 */
	private LocalModel localModel;

	public ApplicationAddInformationCardsView()
	{
		super("application_add_information_card_view", "Information_cards", CsButtonPanel.OkCancelType.OK_CANCEL);
	}

	protected void fillPanel(PropGridPanel defaultpanel) {
		defaultpanel.stretchColumns(new int[] {1});
		defaultpanel.setBackgroundColor(CsColor.WHITE);

		CsTree availableTree = new CsTree(AVAILABLE_TREE_ID, CsTree.Size.LARGE, CsTree.Size.LARGE, CsTree.SelectionMode.MULTIPLE);
		availableTree.getAccessibility().setName(FlLocale.getString("Left[direction]").toLowerCase(Locale.ENGLISH));
		availableTree.addMouseListener(new AvailableTreeMouseListener());
		defaultpanel.addSpanningWidget(availableTree, 0, 0, 5, 1);

		// The ids move_right and move_left are what the double-click listeners look up, so
		// renaming a button breaks double-click for its tree.
		CsPushButton addButton = new CsPushButton("move_right", "#" + FlLocale.getString("Add") + ">>");
		addButton.addTriggerListener(new AddListener());
		// the buttons' anchors in their cells: Add at the bottom, Remove at the top (vertical alignments, as the panel
		// takes an alignment of setAlignment as its grow and fill policies)
		defaultpanel.setVerticalAlignment(8);
		defaultpanel.add(addButton, 1, 1);

		CsPushButton removeButton = new CsPushButton("move_left", "#<<" + FlLocale.getString("Remove"));
		removeButton.addTriggerListener(new RemoveListener());
		defaultpanel.setVerticalAlignment(7);
		defaultpanel.add(removeButton, 2, 1);

		CsTree addedTree = new CsTree(ADDED_TREE_ID, CsTree.Size.LARGE, CsTree.Size.SMALL, CsTree.SelectionMode.MULTIPLE);
		addedTree.getAccessibility().setName(FlLocale.getString("Right[direction]").toLowerCase(Locale.ENGLISH));
		addedTree.addMouseListener(new AddedTreeMouseListener());
		// Fill policy 2 is set only while the added tree is placed, then reset to 0 so the Custom
		// card button does not take it.
		defaultpanel.setFillPolicy(2);
		defaultpanel.addSpanningWidget(addedTree, 0, 2, 4, 1);
		defaultpanel.setFillPolicy(0);

		CsPushButton addCustomCardButton = new CsPushButton("custom_card", "Custom_card...");
		addCustomCardButton.addTriggerListener(new CustomCardListener());
		defaultpanel.add(addCustomCardButton, 4, 2);
	}

	@Override
	public void preShow()
	{
		// Drops a local model left over from an earlier showing, so a custom card edited in a
		// cancelled session is not committed later.
		this.disposeLocalModel();

		this.addApplyOperation(this);
		this.addDiscardOperation(this);

		customCardCounter = 1;

		PropFeature feature = this.getPropFeature();

		// tags[i] lines up with values[i], icons[i], texts[i] and colors[i]; the loop that fills
		// the added tree indexes all of them by the same i.
		String[] tags = feature.getStringArray("tags");
		Set<String> usedTags = new HashSet();
		for (String tag : tags)
			usedTags.add(tag);

		CsTree availableTree = (CsTree)this.getWidget("application_add_information_card_view_available_tree");
		availableTree.takeRootChildren();
		// Offers every label type except CUSTOM and those already used. Any such type must be one
		// of the three solution-status types, because findOrCreateSolutionStatusNode throws for
		// all others.
		for (InformationCardStackOperation.LabelType type : InformationCardStackOperation.LabelType.values()) {
			if ((!usedTags.contains(type.name())) && (InformationCardStackOperation.LabelType.CUSTOM != type))
			{
				CsTreeNode containingNode = this.findOrCreateSolutionStatusNode(type, availableTree);

				String name = FlLocale.getString(type.text);
				// Example: a 25-character name becomes its first 20 characters plus "...", 23
				// characters in all.
				if (name.length() > 20)
					name = name.substring(0, 20) + "...";
				CsTreeNode node = new CsTreeNode(type.name(), name, type.icon.length() > 0 ? new CsIcon(type.icon) : null);

				// The untruncated text goes into the data, in the column order values, icons,
				// texts, colors that apply later passes to saveCardsToFeature.
				node.setData(new String[] { type.value, type.icon, FlLocale.getString(type.text),
						type.color });

				containingNode.addChild(node);
			}
		}
		availableTree.refreshView();

		CsTree addedTree = (CsTree)this.getWidget("application_add_information_card_view_added_tree");
		addedTree.takeRootChildren();
		CsTreeNode root = addedTree.getRootNode();
		String[] values = feature.getStringArray("values");
		String[] icons = feature.getStringArray("icons");
		String[] texts = feature.getStringArray("texts");
		String[] colors = feature.getStringArray("colors");
		int i = 0;
		for (String tag : tags) {
			// The stored icon name is resolved against the model's file; an empty result means the
			// node gets no icon.
			String iconFile = ApplicationUtil.ResourcePairs.ICON.getResourceClientFile(icons[i], feature.getModel().file());

			String label = texts[i];
			if (label.length() > 20)
				label = label.substring(0, 20) + "...";

			CsTreeNode node;
			if (iconFile.length() > 0)
				node = new CsTreeNode(tag, "#" + label, new CsIcon(iconFile));
			else {
				node = new CsTreeNode(tag, "#" + label);
			}

			node.setData(new String[] { values[i], icons[i], texts[i], colors[i] });
			root.addChild(node);
			++i;
		}
		addedTree.refreshView();

		// Called last, after both trees are filled.
		super.preShow();
	}

	/**
	 * Casts the desktop's model context, so the view works only while that context is a
	 * PropFeature.
	 */
	private PropFeature getPropFeature() {
		return (PropFeature)((MphDesktopWindow)this.getDesktop()).getModelContext().getContext();
	}

	/**
	 * Returns the shared solutionstatus group node for the three solution-status types, creating
	 * it on first use and throwing for any other type. A new group node goes before the first root
	 * child with a higher sort order. Example: root children [custom1] have order 1000 > 0, so the
	 * group is inserted at index 0. The new group node is also expanded.
	 */
	private CsTreeNode findOrCreateSolutionStatusNode(InformationCardStackOperation.LabelType labelType, CsTree parentTree)
	{
		CsTreeNode root = parentTree.getRootNode();

		switch (labelType) {
		case SOLUTION_COMPUTED:
		case SOLUTION_NOT_COMPUTED:
		case SOLUTION_OUTDATED:
			String nodeId = "solutionstatus";
			CsTreeNode node = null;
			if (parentTree.hasNode(nodeId)) {
				node = parentTree.getNode(nodeId);
			}
			if (node == null) {
				int sortOrder = this.getSortOrder(nodeId);
				if ("solutionstatus".equals(nodeId)) {
					node = new CsTreeNode(nodeId, "Solution_status", new CsIcon("app_solution_status_node.png"));

					CsTreeNode[] children = root.getChildren();
					int insertAt = children.length;
					for (int i = 0; i < children.length; ++i) {
						if (getSortOrder(children[i].getTag()) > sortOrder) {
							insertAt = i;
							break;
						}
					}
					root.insertChild(insertAt, node);

					parentTree.setExpanded(node.getTag(), true);
					return node;
				}

				throw new RuntimeException("Cannot find a containing tree node");
			}

			return node;
		}

		throw new RuntimeException("Cannot find a containing tree node");
	}

	/**
	 * Gives group nodes order 0 and every other tag 1000, so groups sort ahead of loose nodes.
	 */
	private int getSortOrder(String type)
	{
		if ("solutionstatus".equals(type)) {
			return 0;
		}
		return 1000;
	}

	/**
	 * Rebuilds each column named in args from the cards map (tag to row, row columns in args
	 * order). Cards whose tags are already stored keep the feature's stored values and their old
	 * order. New cards follow in map order. Example: tags [A,B,C] and cards {C,D,A} give the order
	 * A, C, D; A and C keep their stored values, and D takes its row. handledTags.size() is the
	 * next free row index.
	 */
	private void saveCardsToFeature(Map<String, String[]> cards, String... args)
	{
		PropFeature feature = this.getPropFeature();

		String[] tags = feature.getStringArray("tags");

		// newValues[j] is the column for args[j], with one slot per card.
		String[][] newValues = new String[args.length][cards.size()];

		// Keep the existing rows of cards that are still present
		Set<String> handledTags = new LinkedHashSet();
		for (int i = 0; i < tags.length; ++i) {
			if (!cards.containsKey(tags[i])) {
				continue;
			}
			for (int j = 0; j < args.length; ++j) {
				newValues[j][handledTags.size()] = feature.getString(args[j], i);
			}
			handledTags.add(tags[i]);
		}

		// This is -1 when args has no "icons" column, and then the icon step below is skipped.
		int iconsIndex = ArrayUtil.indexOf(args, "icons");

		for (Map.Entry<String, String[]> en : cards.entrySet()) {
			if (handledTags.contains(en.getKey())) {
				continue;
			}
			if (iconsIndex >= 0) {
				String someIcon = en.getValue()[iconsIndex];
				InformationCardStackOperation.LabelType type = InformationCardStackOperation.LabelType.fromName(en.getKey());
				if ((type != null) && (type != InformationCardStackOperation.LabelType.CUSTOM))
				{
					// For a built-in type whose icon is still its default, the default name in the
					// row is replaced by whatever useImageInLibrary returns. This changes the row
					// array itself, which is the tree node's data.
					if (type.icon.equals(someIcon)) {
						en.getValue()[iconsIndex] = ApplicationUtil.useImageInLibrary(feature.getModel(), type.icon);
					}
				}
			}
			for (int i = 0; i < args.length; ++i) {
				newValues[i][handledTags.size()] = en.getValue()[i];
			}
			handledTags.add(en.getKey());
		}

		// Every column is checked before anything is written, so a failing check throws and leaves
		// the feature unchanged.
		for (int i = 0; i < args.length; ++i) {
			PropertyCheck check = feature.getOperation().getPropSet().getProperty(args[i]).getCheck();
			if ((check != null) && (!check.isValid(newValues[i])))
			{
				throwInvalidPropertyValue(args[i], check);
			}
		}

		feature.set("tags", handledTags.<String>toArray(new String[handledTags.size()]));
		for (int i = 0; i < args.length; ++i)
			feature.set(args[i], newValues[i]);
	}

	@Override
	public void apply() {
		// Children are read in display order into a LinkedHashMap, and that order sets the order
		// of the new cards. Custom rows carry a fifth element, but only the first four columns are
		// saved.
		CsTree addedTree = this.getTree("application_add_information_card_view_added_tree");

		final Map<String, String[]> cards = new LinkedHashMap();
		for (CsTreeNode node : addedTree.getRootNode().getChildren())
		{
			cards.put(node.getTag(), (String[])node.getData());
		}

		// The work runs inside a ModelCommand on the desktop's command stack. The held local model
		// is committed to the feature first and disposed in the finally block even when committing
		// throws. An exception there skips saving the cards.
		MphDesktopWindow desktop = (MphDesktopWindow)this.getDesktop(); ModelCommand command = new ModelCommand(desktop.getModel()) {
			public void perform() {
				if (ApplicationAddInformationCardsView.this.localModel != null)
					try {
						LocalModelDialogViewInfo.effectuateChangesInLocalModel(ApplicationAddInformationCardsView.this.getPropFeature(), ApplicationAddInformationCardsView.this.localModel, null);
					}
					finally
					{
						ApplicationAddInformationCardsView.this.disposeLocalModel();
					}
				ApplicationAddInformationCardsView.this.saveCardsToFeature(cards, new String[] { "values", "icons", "texts", "colors" }); } };

		desktop.getCommandStack().execute(command);
	}

	/**
	 * Disposes any held local model and calls cancel on the desktop's command stack.
	 */
	@Override
	public void discard() {
		this.disposeLocalModel();
		((MphDesktopWindow)getDesktop()).getCommandStack().cancel();
	}

	/**
	 * Nulls the field after disposing, so repeated calls do nothing.
	 */
	private void disposeLocalModel() {
		if (this.localModel != null) {
			this.localModel.dispose();
			this.localModel = null;
		}
	}

	/**
	 * Always throws: the exception carries the property name plus one unnamed parameter for each
	 * localized message from check.describeValid().
	 */
	private static void throwInvalidPropertyValue(String propName, PropertyCheck check)
	{
		FlException flEx = new InvalidPropertyValueException("Invalid_property_value");
		flEx.addParameterPair("Property", propName);
		for (String msg : check.describeValid()) {
			flEx.addParameterPair("", FlLocale.getErrorString(msg));
		}
		throw flEx;
	}

	/**
	 * Opens the custom card editor with a prefilled row. Only the editor's apply callback adds a
	 * node to the added tree, updates the counter and takes over the editor's local model.
	 */
	private class CustomCardListener implements ICsTriggerListener
	{
		private CustomCardListener()
		{
		}

		@Override
		public void triggerActivated(CsTriggerEvent e)
		{
			final PropFeature feature = ApplicationAddInformationCardsView.this.getPropFeature();

			// Only values already stored in the feature are checked here. Cards added in this
			// session are checked against the added tree in the callback.
			Set<String> activatingValues = new HashSet(Arrays.asList(feature.getStringArray("values")));

			// Find the first activating value not used by the feature
			int i = ApplicationAddInformationCardsView.this.customCardCounter;
			String value;
			while (activatingValues.contains(value = InformationCardStackOperation.LabelType.CUSTOM.value + i++)) {
			}
			final int nextCounter = i;

			// Row columns are value, icon, localized text, color and an empty fifth entry. The
			// same array is read in the callback and stored as the node's data.
			final String[] row = { value, InformationCardStackOperation.LabelType.CUSTOM.icon,
					FlLocale.getString(InformationCardStackOperation.LabelType.CUSTOM.text),
					InformationCardStackOperation.LabelType.CUSTOM.color, "" };

			ApplyAction apply = new ApplyAction() {
				@Override
				public void apply() {
					PropFeature cardFeature = EditCustomInformationCardView.getFeature(ApplicationAddInformationCardsView.this.getDesktop());
					CsTree addedTree = ApplicationAddInformationCardsView.this.getTree("application_add_information_card_view_added_tree");
					for (CsTreeNode node : addedTree.getRootNode().getChildren()) {
						// A duplicate activating value throws before any state changes, so the
						// counter and the local model stay as they were.
						if (((String[])node.getData())[0].equals(row[0])) {
							throw new FlException("Activating_values_must_be_unique_in_a_card_stack");
						}
					}

					ApplicationAddInformationCardsView.this.disposeLocalModel();
					ApplicationAddInformationCardsView.this.localModel = EditCustomInformationCardView.getAndClearLocalModel(ApplicationAddInformationCardsView.this.getDesktop());

					// The label is cut to its first 20 characters with no ellipsis.
					String text = row[2].length() > 20 ? row[2].substring(0, 20) : row[2];
					ApplicationAddInformationCardsView.this.customCardCounter = nextCounter;

					// Find the first node id not used in the added tree
					int counter = nextCounter;
					String nodeId;
					while (addedTree.hasNode(nodeId = InformationCardStackOperation.LabelType.CUSTOM.value + counter++)) {
					}
					// The icon is looked up against this feature's model file first, then against
					// the card feature's model file if nothing was found.
					String iconFile = ApplicationUtil.ResourcePairs.ICON.getResourceClientFile(row[1], feature.getModel().file());
					if (FlStringUtil.isNullOrEmpty(iconFile)) {
						iconFile = ApplicationUtil.ResourcePairs.ICON.getResourceClientFile(row[1], cardFeature.getModel().file());
					}

					CsIcon icon = row[1].length() > 0 ? new CsIcon(iconFile) : null;

					CsTreeNode node = new CsTreeNode(nodeId, "#" + text, icon);
					node.setData(row);
					addedTree.getRootNode().addChild(node);
					addedTree.refreshView();
				}
			};
			// The editor receives the result of ModelInternalUtil.copy with the same tag, not the
			// held model itself. It receives null when no local model is held.
			LocalModel copy = null;
			if (ApplicationAddInformationCardsView.this.localModel != null) {
				copy = ModelInternalUtil.copy(ApplicationAddInformationCardsView.this.localModel);
				copy.getModel().setTag(ApplicationAddInformationCardsView.this.localModel.getModel().tag());
				copy.getModel().noDeleteOfTemporaryFiles();
			}

			EditCustomInformationCardView.show(feature, copy, apply, null, ApplicationAddInformationCardsView.this.getDesktop(), row);
		}
	}

	private class RemoveListener
			implements ICsTriggerListener
	{
		private RemoveListener()
		{
		}

		@Override
		public void triggerActivated(CsTriggerEvent e)
		{
			CsTree availableTree = ApplicationAddInformationCardsView.this.getTree("application_add_information_card_view_available_tree");

			CsTree addedTree = ApplicationAddInformationCardsView.this.getTree("application_add_information_card_view_added_tree");

			// Nodes of known label types go back into their group in declaration order of
			// LabelType. Tags that fromName does not map are appended to the root.
			for (String id : addedTree.getSelectedTags()) {
				CsTreeNode node = addedTree.getNode(id);
				InformationCardStackOperation.LabelType labelType = InformationCardStackOperation.LabelType.fromName(id);
				if (labelType != null) {
					node.getParent().removeChild(node);
					CsTreeNode containingNode = ApplicationAddInformationCardsView.this.findOrCreateSolutionStatusNode(labelType, availableTree);
					// Keep the cards in the order of the label types
					int sortIndex = ArrayUtil.indexOf(InformationCardStackOperation.LabelType.values(), labelType);
					CsTreeNode[] children = containingNode.getChildren();
					int insertIndex = children.length;
					for (int i = 0; i < children.length; ++i) {
						InformationCardStackOperation.LabelType currentType = InformationCardStackOperation.LabelType.fromName(children[i].getTag());
						// Example: a group holding the types at declaration indices 0 and 2 takes
						// a returning index-1 type at position 1.
						if (ArrayUtil.indexOf(InformationCardStackOperation.LabelType.values(), currentType) > sortIndex) {
							insertIndex = i;
							break;
						}
					}
					containingNode.insertChild(insertIndex, node);
				} else {
					node.getParent().removeChild(node);
					availableTree.getRootNode().addChild(node);
				}
			}

			// Move all nodes except the group nodes to the end
			CsTreeNode[] rootChildren = availableTree.getRootNode().getChildren();
			for (CsTreeNode child : rootChildren) {
				if (!FlStringUtil.contains(ApplicationAddInformationCardsView.groupNodeIds, child.getTag())) {
					availableTree.getRootNode().removeChild(child);
					availableTree.getRootNode().insertChild(rootChildren.length - 1, child);
				}
			}
		}
	}

	private class AddListener implements ICsTriggerListener
	{
		private AddListener()
		{
		}

		@Override
		public void triggerActivated(CsTriggerEvent e)
		{
			CsTree availableTree = ApplicationAddInformationCardsView.this.getTree("application_add_information_card_view_available_tree");

			CsTree addedTree = ApplicationAddInformationCardsView.this.getTree("application_add_information_card_view_added_tree");

			// Records the types already moved, so a type is moved only once when both a group and
			// its children are selected.
			List<InformationCardStackOperation.LabelType> added = new ArrayList();
			for (String id : availableTree.getSelectedTags()) {
				InformationCardStackOperation.LabelType labelType = InformationCardStackOperation.LabelType.fromName(id);
				CsTreeNode selectedTreeNode = availableTree.getNode(id);
				// A group node hands over its children that have not been moved yet and is then
				// removed. Any other unmapped or already-moved node is moved as it is, to the end
				// of the added tree.
				if ((labelType == null) || (added.contains(labelType))) {
					if (FlStringUtil.contains(ApplicationAddInformationCardsView.groupNodeIds, selectedTreeNode.getTag()))
					{
						for (CsTreeNode child : selectedTreeNode.getChildren()) {
							InformationCardStackOperation.LabelType childType = InformationCardStackOperation.LabelType.fromName(child.getTag());

							if ((childType != null) && (!added.contains(childType))) {
								added.add(childType);
								selectedTreeNode.removeChild(child);
								addedTree.getRootNode().addChild(child);
							}
						}

						selectedTreeNode.getParent().removeChild(selectedTreeNode);
						continue;
					}

					selectedTreeNode.getParent().removeChild(selectedTreeNode);
					addedTree.getRootNode().addChild(selectedTreeNode);
					continue;
				}

				added.add(labelType);
				// A known type's parent is its group node, so the group is dropped from the
				// available tree after its last child leaves.
				CsTreeNode parent = selectedTreeNode.getParent();
				parent.removeChild(selectedTreeNode);
				addedTree.getRootNode().addChild(selectedTreeNode);
				// Remove the group node once it is empty
				if (!parent.hasChildren())
					availableTree.getRootNode().removeChild(parent);
			}
		}
	}

	private class AvailableTreeMouseListener extends CsMouseAdapter
	{
		private AvailableTreeMouseListener()
		{
		}

		/**
		 * A double-click acts as a click on the Add button, moving the current selection.
		 */
		public void mouseDoubleClicked(CsMouseEvent e)
		{
			ApplicationAddInformationCardsView.this.getPushButton("move_right").doClick();
		}

		public ICsMouseListener.EventTypes[] getMouseEventsToListenTo()
		{
			return new ICsMouseListener.EventTypes[] { ICsMouseListener.EventTypes.DOUBLECLICKED };
		}
	}

	private class AddedTreeMouseListener extends CsMouseAdapter
	{
		private AddedTreeMouseListener()
		{
		}

		/**
		 * A double-click acts as a click on the Remove button.
		 */
		public void mouseDoubleClicked(CsMouseEvent e)
		{
			ApplicationAddInformationCardsView.this.getPushButton("move_left").doClick();
		}

		public ICsMouseListener.EventTypes[] getMouseEventsToListenTo()
		{
			return new ICsMouseListener.EventTypes[] { ICsMouseListener.EventTypes.DOUBLECLICKED };
		}
	}
}
