package com.zentaria.guidesign.actions;

import com.zentaria.gui.ActionController;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.ModelAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action that creates a feature of an operation in a list of the model: the list of the action's
 * target, which the action's context provider finds from the window (by default the object of the
 * window's model context). The new feature gets a unique tag made from the action's default tag and
 * is selected in the window unless the action says otherwise.
 */
public abstract class FeatureCreateAction extends ModelAction {

	/**
	 * Finds the object that an action creates its feature under. A provider either gives the context
	 * directly (getContext) or resolves it from the window (resolveContext, by default the object of the
	 * window's model context).
	 */
	public static abstract class ContextProvider {

		/**
		 * Whether the provider may resolve the context from the window's current editor (the form
		 * editor's object) rather than from the model tree; set by prepare.
		 */
		protected boolean editorContextEnabled;

		/** Readies the provider when its action is made: it then follows the window's editor too. */
		public void prepare() {
			editorContextEnabled = true;
		}

		public Object getContext(Model model, MphDesktopWindow window, String tag) {
			return resolveContext(model, window, tag);
		}

		public Object resolveContext(Model model, MphDesktopWindow window, String tag) {
			return window.getModelContext().getContext();
		}
	}

	private final IOperation operation;
	private final String defaultTag;
	private final ContextProvider contextProvider;
	private final CsAction.ActionSize size;
	private ActionController<? extends FeatureCreateAction> menuTypeView;

	public FeatureCreateAction(String tag, IOperation operation, String text, String icon, String defaultTag,
			ContextProvider contextProvider, CsAction.ActionSize size) {
		super(tag, text, icon == null ? null : new CsIcon(icon));
		this.operation = operation;
		this.defaultTag = defaultTag;
		this.contextProvider = contextProvider;
		this.size = size;
	}

	public IOperation getOperation() {
		return operation;
	}

	public String getOperationId() {
		return operation.getID();
	}

	/** The base of the tags of the features the action creates. */
	public String getDefaultTag() {
		return defaultTag;
	}

	@Override
	public CsAction.ActionSize getPreferredSize() {
		return size == null || size == CsAction.ActionSize.DEFAULT ? super.getPreferredSize() : size;
	}

	/** The object the action creates its feature under, as the context provider finds it. */
	protected Object getActionTarget() {
		return contextProvider.getContext(getModel(), getDesktopWindow(), getTag());
	}

	/** The list the new feature goes into: the target feature's own list, or the target list. */
	protected PropFeatureList<? extends PropFeature> getTargetList() {
		Object target = getActionTarget();
		if (target instanceof PropFeature) {
			return ((PropFeature) target).getFeature();
		}
		if (target instanceof PropFeatureList) {
			return (PropFeatureList<? extends PropFeature>) target;
		}
		return null;
	}

	protected String getNewFeatureTag(PropFeatureList<? extends PropFeature> displayFeature) {
		return displayFeature.uniquetag(defaultTag);
	}

	/** Whether the new feature becomes the window's context. */
	protected boolean selectsNewFeature() {
		return true;
	}

	/** Whether the feature is created; a subclass may do its own work instead. */
	protected boolean proceedWithCreate() {
		return true;
	}

	/**
	 * The controller that enables the action for the window's context; none by default, the action is
	 * then always enabled.
	 */
	protected ActionController<? extends FeatureCreateAction> createMenuTypeView(IOperation op) {
		return null;
	}

	@Override
	public void initialize(DesktopWindow window) {
		super.initialize(window);
		menuTypeView = createMenuTypeView(operation);
		if (menuTypeView != null) {
			menuTypeView.attach(window);
		}
	}

	@Override
	public UndoType getUndoType() {
		return UndoType.MODEL;
	}

	@Override
	protected void doAction() {
		if (!proceedWithCreate()) {
			return;
		}
		PropFeatureList<? extends PropFeature> list = getTargetList();
		if (list == null) {
			return;
		}
		PropFeature feature = list.create(getNewFeatureTag(list), getOperationId());
		if (selectsNewFeature()) {
			getDesktopWindow().getModelContext().setContext(feature);
		}
	}
}
