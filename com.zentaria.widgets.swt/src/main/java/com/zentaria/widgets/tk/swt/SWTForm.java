package com.zentaria.widgets.tk.swt;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsForm;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarBuilder;
import com.zentaria.widgets.tk.actionhandlers.IFormEventHandler;
import com.zentaria.widgets.tk.interfaces.ITkForm;
import com.zentaria.widgets.tk.interfaces.ItkContributionManager;
import com.zentaria.widgets.tk.swt.internal.SWTPopupMenuManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Form container on Eclipse Forms: each child becomes a titled Section in a one-column grid,
 * unless form layout is off, the section is suppressed, or titles are required and the description
 * is empty.
 */
public class SWTForm extends SWTContainer implements ITkForm
{
	/*----------------------------------------
	 * Types
	 *----------------------------------------*/
	
	private class TitleFormColors extends FormColors
	{
		/**
		 * The toolkit's colors are built from the display, so the TITLE override applies only to
		 * forms made after setTitleColor.
		 */
		public TitleFormColors(Display display)
		{
			super(display);
		}
		
		@Override
		public void initialize() {
			// TITLE is replaced after the defaults are set, so the custom color wins over the
			// standard title color.
			super.initialize();
			if (titleColor != null) {
				createColor(TITLE, titleColor);
			}
		}
	}

	/**
	 * Forwards the expansion state changes of the [section]s to the
	 * event handler of the form.
	 */
	private class SectionExpansionListener implements IExpansionListener
	{
		/**
		 * The section's "tag" data holds its id, set in addChild, so the handler gets the section
		 * id, not the widget.
		 */
		@Override
		public void expansionStateChanged(ExpansionEvent e) {
			// 0 = expanded, 1 = collapsed
			fireEvent(
				(e.getState()) ? 0 : 1,
				(String)((Control)e.getSource()).getData("tag")
			);
		}

		@Override
		public void expansionStateChanging(ExpansionEvent e) {
			//do nothing
		}
	}

	/*----------------------------------------
	 * Static fields
	 *----------------------------------------*/
	private static FormToolkit defaultToolkit = new FormToolkit(SWTDisplay.getInstance().getDisplay());
	
	/*----------------------------------------
	 * Fields
	 *----------------------------------------*/
	
	/**
	 * FormToolkit that adapts widgets added to the form to use
	 * the standard "Forms" appearance.  Will be null if a custom
	 * title color is not needed, in which case the default
	 * FormToolkit will be used (which has the standard "Forms"
	 * appearance).
	 */
	private FormToolkit toolkit = null;

	/**
	 * The per-form toolkit exists only when a title color was set before createControl; otherwise
	 * all forms share the static default toolkit.
	 */
	private FormToolkit getToolkit() {
		if (toolkit != null) {
			return toolkit;
		} else {
			return defaultToolkit;
		}
	}
	
	/**
	 * Map of header identifier/instances
	 */
	private Map<String, Section> sections = new HashMap<String, Section>();

	/**
	 * Map of identifier/control instances
	 */
	private Map<String, Control> controls = new HashMap<String, Control>();
	
	/**
	 * Handles the initialization of added child instances. The child
	 * widget is adapted to the {@link FormToolkit} to use the standard
	 * "Eclipse Forms" appearance.
	 */
	private SWTContainer.ChildInitialization childInitializer =
		new SWTContainer.ChildInitialization(true) {

			// Adapting gives the child the Forms background and look; containers adapt their body,
			// not their outer control.
			@Override
			public void apply(SWTWidget child, SWTContainer parent) {

				// adapt to the form widgets to Eclipse
				if (child instanceof SWTContainer) {
					getToolkit().adapt(((SWTContainer)child).getBody2());
				} else {
					Control control = child.getControl();
					if (SystemUtil.isRWT() && control instanceof Combo) {
						// combos are not adapted on RWT
					} else {
						getToolkit().adapt(control, false, false);
					}
				}
			}
		};

	/**
	 * Flag for form based layout. If set to false, children are not
	 * put into sections and the superclass ordering is used.
	 */
	private boolean useFormLayout = true;
	
	/**
	 * <p>
	 * The event handler for section expansion and collpasing.
	 * </p>
	 */
	private IFormEventHandler eventHandler = null;

	/**
	 * Listener for the expansion listening
	 */
	private SectionExpansionListener expansionListener = new SectionExpansionListener();

	/**
	 * Is the title of each section required in order to be added to
	 * the form as a [section] who can be collapsed?
	 */
	private boolean titlesRequired = false;
	
	/**
	 * Color to be used for all titles.
	 */
	private RGB titleColor = null;

	/*----------------------------------------
	 * Overrides for SWTContainer
	 *----------------------------------------*/
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Control createControl(Composite parent)
	{
		// A custom toolkit is owned by this form and disposed with it; the shared default toolkit
		// is never disposed here.
		ScrolledForm form;
		if (titleColor != null) {
			toolkit = new FormToolkit(new TitleFormColors(SWTDisplay.getInstance().getDisplay()));
			form = toolkit.createScrolledForm(parent);
			form.addDisposeListener(new DisposeListener() {
				
				@Override
				public void widgetDisposed(DisposeEvent arg0) {
					// The toolkit made for this form holds colors that must be freed when the form
					// goes away.
					toolkit.dispose();
				}
			});
		} else {
			form = defaultToolkit.createScrolledForm(parent);
		}
		
		// On RWT, resizes of the body or form do not reach the parent by themselves, so both
		// listeners trigger a parent layout.
		if (SystemUtil.isRWT())
		{
			/* Re-layout the parent when the form body is resized */
			form.getBody().addControlListener(new ControlListener()
			{
				@Override
				public void controlMoved(ControlEvent arg0) {
				}

				@Override
				public void controlResized(ControlEvent arg0) {
					parent.layout(new Control[] {form.getBody()});
				}
			});

			/* Re-layout the parent and reflow when the form is resized */
			form.getForm().addControlListener(new ControlListener()
			{
				@Override
				public void controlMoved(ControlEvent arg0) {
				}

				@Override
				public void controlResized(ControlEvent arg0) {
					parent.layout(new Control[] {form.getForm()});
					// Reflow with a flushed cache, so the scroll extent matches the new size.
					form.reflow(/* flushCache */ true);
				}
			});
		}
		
		return form;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void configureLayout()
	{
		super.configureLayout();
		
		// disable delayed reflow from now on
		ScrolledForm form = getScrolledForm();
		// Children are added after this point; with delayed reflow each layout change would wait
		// for a later, async reflow.
		form.setDelayedReflow(false);
		
		GridLayout layout = new GridLayout(1, false);
		// With a size override the body adds no margins, so the form takes exactly the given size.
		if (isSizeOverride())
		{
			layout.marginBottom = 0;
			layout.marginHeight = 0;
			layout.marginTop = 0;
			layout.marginLeft = 0;
			layout.marginRight = 0;
			layout.marginWidth = 0;
		}
		form.getBody().setLayout(layout);
		// Set last, so children added from now on get adapted to the toolkit.
		addInitialization(childInitializer);
	}
	
	/**
	 * Only takes effect if called before createControl, which decides on the custom toolkit.
	 */
	public void setTitleColor(ColorValue titleColor)
	{
		this.titleColor = new RGB(titleColor.getRed(), titleColor.getGreen(), titleColor.getBlue());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Composite getBody2()
	{
		return getScrolledForm().getBody();
	}
	
	/*----------------------------------------
	 * SWTForm specific methods
	 *----------------------------------------*/
	
	/**
	 * Return the internal form widget.
	 * 
	 * @return ScrolledForm
	 */
	protected ScrolledForm getScrolledForm() {
		// createControl always returns a ScrolledForm, so this cast holds once the control exists.
		return (ScrolledForm)getControl();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void moveChildAbove(final SWTWidget child, final SWTWidget childAbove)
	{
		// In form layout a child's control may be a Section client, in which case its parent
		// Section is what moves in the body order.
		if (useFormLayout) {
			// section-hosted child controls move with their sections;
			// plain children move themselves
			getHostControl(child).moveAbove(getHostControl(childAbove));
			getScrolledForm().reflow(/* flushCache */ true);
		}
		else super.moveChildAbove(child,childAbove);
	}

	/**
	 * Returns the Section hosting the child's control, or the control itself for plain children.
	 */
	private Control getHostControl(SWTWidget child)
	{
		Control control = child.getControl();
		Composite parent = control.getParent();
		return (parent instanceof Section) ? parent : control;
	}

	/**
	 * <p>
	 * Adds the child controller to the form. Should the created
	 * widget just be a child Composite or needs to be turned into a
	 * new [section] inside the Form.
	 * </p>
	 *
	 * <p>
	 * If a new [section] is needed, the following algorithm is
	 * performed:
	 * </p>
	 *
	 * <ol>
	 * <li> Create a new [section] and add it to the form.
	 * <li> Set <code>control</code> as the content of the [section]
	 * <li> Add the expansion listener to the [section]
	 * </ol>
	 *
	 * <p>
	 * Otherwise, just create the widget as a Composite without
	 * [section]-ing.
	 * </p>
	 */
	@Override
	protected void addChild(final SWTWidget child) {
		// Every child of this form is expected to carry a CsForm.CsSection as layout info; another
		// type throws ClassCastException.
		CsForm.CsSection sectionInfo = (CsForm.CsSection)child.getLayoutInfo();
		if (shouldCreateSection(sectionInfo)) {
			//Must add the child as a [section] in the form
			Section section = getToolkit().createSection(
				getScrolledForm().getForm().getBody(), 
				Section.TITLE_BAR | 
				((sectionInfo.isCollapsible()) ? 
					Section.TWISTIE : 
					0
				)
			);
			
			// Create the form and set it as the client
			child.initControl(section);
			// initControl made the control inside the section; it must also be set as the client
			// for the twistie to show and hide it.
			section.setClient(child.getControl());
			
			// Store the section for later reference
			sections.put(sectionInfo.getTag2(), section);
			// The tag lets the expansion listener report this id back.
			section.setData("tag", sectionInfo.getTag2());
			
			// Should the section be collapsible and what is the initial state?
			if (sectionInfo.isCollapsible())
				section.setExpanded(sectionInfo.isExpanded());
			
			//set up the tool bar manager				
			CsMenuManager menuMgr = sectionInfo.getMenuManager();
			CsActionManager actionMgr = sectionInfo.getActionManager();
			// A section tool bar needs both managers; only the first top-level menu is used, and
			// no menu yields an empty build.
			if (menuMgr != null && actionMgr != null)
			{
				final ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT | SWT.WRAP | SWT.RIGHT | SWT.HORIZONTAL);
				
				List<CsMenu> topMenus = menuMgr.getTopLevelMenus();
				CsMenu menu = (topMenus.size() > 0) ? topMenus.get(0) : null;
				
				CsToolBarBuilder builder = new CsToolBarBuilder(SWTToolBarBuilder.getInstance());
				builder.build(new SWTContributionManager(toolBarManager), menu, actionMgr);
				
				Control control = toolBarManager.createControl(section);
				// The manager is stored on its ToolBar so setSectionToolBarMenu can find it again.
				control.setData(toolBarManager);
				section.setTextClient(control);
			}
			
			// Placing the expansion listener for [section]-toggling events
			if (expansionListener != null)
			{
				section.addExpansionListener(expansionListener);
			}
			
			// Handling section visibilty state
			if (!sectionInfo.isVisible()) {
				// A hidden section is also excluded from the grid, so it leaves no gap;
				// isSectionVisible reads this exclude flag.
				section.setVisible(sectionInfo.isVisible());
				GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
				gridData.exclude = true;
				section.setLayoutData(gridData);				
			} else {
				section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			}
			
			// Setting the background to be the same as the parent one
			if (SystemUtil.isRWT()) {
				// on RWT the theme background is used for the title bars
				section.setBackground(null);
			} else {
				// Without this the section keeps the toolkit background and may differ from a
				// recolored form.
				section.setBackground(getScrolledForm().getBackground());
			}
		} else {
			// Vanilla control-only children
			child.initControl(getScrolledForm().getForm().getBody());
			child.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			// Plain children are tracked only for hasFocusIn; they are not Sections, so the
			// section queries ignore them.
			controls.put(sectionInfo.getTag2(), child.getControl());
		}
	}
	
	/**
	 * We won't use section if form based layout is disabled or if the
	 * section is suppressed for this child.
	 * 
	 * <p>
	 * Moreover, if titles are required and the section description is
	 * null or empty then the section is not added.
	 * </p>
	 */
	private boolean shouldCreateSection(CsForm.CsSection sectionInfo) {
		// Example: with titles required, a child whose description is null or "" becomes a plain
		// control, not a section.
		return
			useFormLayout && //Form layout enabled
			(!sectionInfo.isSectionSuppressed()) &&
			(!titlesRequired || !FlStringUtil.isNullOrEmpty(sectionInfo.getTitle()))
		;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onChildRemoved(SWTWidget child)
	{
        //nothing to do
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateLayout() {
		super.updateLayout();
		// Children may have changed size, so the scrolled extent is recomputed.
		getScrolledForm().reflow(/* flushCache */ true);
	}
	
	/**
	 * The listener is added or removed only when the handler changes between null and non-null, so
	 * no section ever holds it twice.
	 */
	public void setEventHandler(IFormEventHandler eventHandler) {
		//If adding a first event, create the listener if needed
		if (eventHandler != null && expansionListener == null) {
			expansionListener = new SectionExpansionListener();
		}
		
		if (this.eventHandler == null && eventHandler != null) {
			//Add the listener
			for (Section section : sections.values()) {
				section.addExpansionListener(expansionListener);
			}
		} else if (this.eventHandler != null && eventHandler == null) {
			//Remove the listener
			for (Section section : sections.values()) {
				section.removeExpansionListener(expansionListener);
			}
		}

		this.eventHandler = eventHandler;
	}
	
	protected void fireEvent(int event, String id) {
		dispatchEvent(event, id);
	}

	protected void dispatchEvent(int event, String id) {
		//Nothing to do without an event handler
		if (eventHandler == null) {
			return;
		}
		
		// Copied to a local so a later setEventHandler(null) cannot make it null between check and
		// call.
		IFormEventHandler eventHandler = this.eventHandler;
		switch (event) {
			case 0: // expanded
				eventHandler.sectionExpanded(id);
				break;
			case 1: // collapsed
				eventHandler.sectionCollapsed(id);
				break;
			default:
		}
	}

	@Override
	public String getTitle() {
		return getScrolledForm().getText();
	}

	@Override
	public void setTitle(String title) {
		getScrolledForm().getForm().setText(title);
		
	}

	@Override
	public void setIcon(CsIcon icon) {
		// The old image is disposed only after the new one is set, so the form never shows a
		// disposed image.
		Image oldIcon = getScrolledForm().getImage();
		if (icon != null) {
			getScrolledForm().setImage(SWTResourceManager.getInstance().createIconImage(icon));
		} else {
			getScrolledForm().setImage(null);
		}
		if (oldIcon != null) {
			SWTResourceManager.getInstance().destroyImage(oldIcon);
		}
	}
	
	@Override
	public String getSectionText(String section) {
		Section formSection = sections.get(section);
		if (formSection != null) {
			return formSection.getText();
		} else {
			// Unknown ids and non-section children give "" instead of null.
			return "";
		}
	}

	@Override
	public void setSectionText(String section, String text) {
		Section formSection = sections.get(section);
		if (formSection != null) {
			formSection.setText(text);
		}		
	}
	
	@Override
	public void setFont(FontSpec fontSpec)
	{
		super.setFont(fontSpec);
		
		for (Section section : sections.values())
			applyFont(fontSpec, section);
	}
	
	@Override
	public void setForeground(ColorValue foreground)
	{
		super.setForeground(foreground);
		
		for (Section section : sections.values())
			applyForeground(foreground, section);
	}
	
	@Override
	public void setBackground(ColorValue background)
	{
		super.setBackground(background);
		
		applyBackground(background, getBody2());
		
		for (Section section : sections.values())
		{
			// Outside RWT a Section does not repaint its title bar on a color change, so it is
			// toggled twice to force a redraw.
			applyBackground(background, section);
			
			// Toggle the expansion state back and forth to force a redraw
			if (!SystemUtil.isRWT())
			{
				boolean wasExpanded = section.isExpanded();
				section.setExpanded(!wasExpanded);
				section.setExpanded(wasExpanded);
			}
		}
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		// The body is set before the outer control, so the scrolled content follows the state too.
		getBody2().setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		getBody2().setVisible(visible);
		super.setVisible(visible);
	}
	
	@Override
	public boolean hasFocusIn(String section) {
		// A null focus control matches no child, so the result is false.
		Control focusControl = Display.getDefault().getFocusControl();
		
		Section formSection = sections.get(section);
		if (formSection != null) {
			return containsControl(formSection, focusControl);
		} else {
			Control control = controls.get(section);
			
			if (control != null) {
				// A Combo counts as one control here, unlike nested composites.
				if (control instanceof Composite) {
					return containsControl((Composite)control, focusControl);
				} else {
					return control == focusControl;
				}
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Find out if a control is within a composite. Recurses into
	 * child Composites (except combos). If <code>formSection</code> is a
	 * structure of Composites and <code>focusControl</code> some
	 * widget within Composites, then returns <code>true</code>.
	 */
	private boolean containsControl(Composite formSection,
			Control focusControl) {
		// Combo is a Composite on some platforms, but its inner widgets are not searched; only the
		// Combo itself can match.
		for (Control control : formSection.getChildren()) {
			if (control == focusControl) {
				return true;
			} else if (
				control instanceof Composite &&
				!(control instanceof Combo) && //Ignore combos
				containsControl((Composite)control, focusControl))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isSectionExpanded(String section) {
		Section formSection = sections.get(section);
		if (formSection != null) {
			return formSection.isExpanded();
		} else {
			// Ids without a Section count as expanded and visible, since nothing can collapse or
			// hide them.
			return true;
		}
	}

	@Override
	public void setSectionExpanded(String section, boolean on) {
		Section formSection = sections.get(section);
		if (formSection != null) {
			formSection.setExpanded(on);
		}		
	}

	@Override
	public boolean isSectionVisible(String section) {
		Section formSection = sections.get(section);
		if (formSection != null) {
			// Relies on addChild always giving each Section a GridData.
			return !((GridData)formSection.getLayoutData()).exclude;
		} else {
			return true;
		}
	}

	@Override
	public void setSectionVisible(String section, boolean show) {
		Section formSection = sections.get(section);
		if (formSection != null) {
			formSection.setVisible(show);
			((GridData)formSection.getLayoutData()).exclude = !show;
			getScrolledForm().reflow(/* flushCache */ true);
		}		
	}

	/**
	 * Only children added after this call are affected.
	 */
	public void setFormLayout(boolean value) {
		this.useFormLayout = value;
	}

	public void requireTitles() {
		this.titlesRequired = true;
	}
	
	@Override
	public void setPopupMenu(CsMenuManager menus, CsActionManager actions)
	{
		if(popupMenuManager!=null)
		{
			popupMenuManager.dispose();
			popupMenuManager=null;
		}
		// With null menus the old popup is dropped and no new one is made.
		if(menus!=null)
		popupMenuManager = new SWTPopupMenuManager(getBody2(), menus, actions);
	}
	
	@Override
	public ItkContributionManager getToolBarManager2() {
		IToolBarManager manager = getScrolledForm().getToolBarManager();
		return new SWTContributionManager(manager);
	}
		
	@Override
	public void setToolBarMenu(CsMenu menu, CsActionManager actionManager)
	{
		IToolBarManager manager = getScrolledForm().getToolBarManager();

		CsToolBarBuilder builder = new CsToolBarBuilder(SWTToolBarBuilder.getInstance());
		builder.build(new SWTContributionManager(manager), menu, actionManager);
		// The build adds items to the existing form tool bar; update without force redraws only
		// changed items.
		manager.update(/* forceUpdate */ false);
	}
	
	@Override
	public void setSectionToolBarMenu(String sectionId, CsMenu menuManager, CsActionManager actionManager)
	{
		Section section = sections.get(sectionId);
		if (section != null)
		{
			Control toolbarControl = section.getTextClient();
			if (toolbarControl instanceof ToolBar)
			{
				// See code that sets up Section tool bar, above
				final ToolBarManager toolBarManager = (ToolBarManager) ((ToolBar)toolbarControl).getData();

				CsToolBarBuilder builder = new CsToolBarBuilder(SWTToolBarBuilder.getInstance());
				builder.build(new SWTContributionManager(toolBarManager), menuManager, actionManager);
				// Forced, because the section tool bar was already drawn with its earlier items.
				toolBarManager.update(/* forceUpdate */ true);
			}
		}
	}

	// The members below give the interface's other names to the members above.

	@Override
	public ItkContributionManager getToolBar() {
		return getToolBarManager2();
	}

	@Override
	public void setSettingsToolBar(CsMenu settingsToolBar, CsActionManager actionManager) {
		setToolBarMenu(settingsToolBar, actionManager);
	}

	@Override
	public void setSectionToolBar(String sectionTag, CsMenu menu, CsActionManager actionManager) {
		setSectionToolBarMenu(sectionTag, menu, actionManager);
	}

	@Override
	public String getSectionTitle(String tag) {
		return getSectionText(tag);
	}

	@Override
	public void setSectionTitle(String tag2, String escapedTitle) {
		setSectionText(tag2, escapedTitle);
	}

	@Override
	public boolean isSectionFocused(String sectionTag) {
		return hasFocusIn(sectionTag);
	}

	@Override
	public void close() {
		getControl().dispose();
	}
}
