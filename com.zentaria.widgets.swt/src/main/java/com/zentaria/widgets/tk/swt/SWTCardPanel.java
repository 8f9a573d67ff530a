/*
 * Shows one named card at a time in a composite driven by a StackLayout, by changing which child
 * control is on top. Each added child is keyed by its layout info string in pageControls. For
 * names listed through setWrappedNames the child gets an extra wrapper composite, and the map then
 * holds the wrapper rather than the child's own control. setCompact and setWrappedNames must run
 * before the control is set up, because initResourceManager picks the layout class and onAddChild
 * reads the name set. In compact mode, showCard also walks up the ancestors and re-lays out the
 * first enclosing shell, form or ActiveX shell, so the surrounding window fits the new card.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.swt.customwidgets.CompactStackLayout;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.tk.interfaces.ITkCardPanel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * SWT {@link ITkCardPanel} implementation. 
 */
public class SWTCardPanel extends SWTContainer implements ITkCardPanel {
	/**
	 * Set by initResourceManager; its topControl is the card on view, or null when no card is
	 * shown.
	 */
	private StackLayout stackLayout = null;
	/**
	 * Maps each card name to the control the stack layout shows: the child's own control, or its
	 * wrapper for a wrapped name. A repeated name replaces the earlier entry.
	 */
	private Map<String, Control> pageControls = new HashMap<String, Control>();
	/**
	 * Read by initResourceManager to pick the layout class, and afterwards by onRemoveChild and
	 * showCard.
	 */
	private boolean compact = false;
	/**
	 * Held as a private copy, so later changes to the caller's set have no effect here.
	 */
	private Set<String> wrappedNames  = new HashSet<String>();

	@Override
	protected Control createControl(Composite parent) {
		return new Composite(parent, SWT.NO_RADIO_GROUP);
	}

	@Override
	protected void initResourceManager() {
		super.initResourceManager();
		
		// In compact mode a CompactStackLayout is used, built with true when running under RWT.
		if (compact) {
			boolean topOnly = SystemUtil.isRWT();
			stackLayout = new CompactStackLayout(topOnly);
		} else {
			stackLayout = new StackLayout();
		}
		getComposite().setLayout(stackLayout);
	}

	@Override
	protected void onAddChild(SWTWidget widget) {
		Composite parent = getComposite();
		// Wrap the card if its name is in the wrapped names set.
		String key = (String) widget.getLayoutInfo();
		if (wrappedNames.contains(key)) {
			// The wrapper is the stack layout's child, and the widget's control is made inside it.
			Composite wrapper = new Composite(parent, SWT.NONE);
			widget.initControl(wrapper);
			pageControls.put(key, wrapper);
			wrapper.setLayout(new Layout() {
				
				@Override
				protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
					return new Point(0, 0);
				}
				
				@Override
				protected void layout(Composite composite, boolean flushCache) {
					// Stretches the wrapper's first child, the control made by initControl above,
					// over the wrapper's whole client area.
					composite.getChildren()[0].setBounds(composite.getClientArea());
				}
			});
		} else {
			widget.initControl(parent);
			pageControls.put((String) widget.getLayoutInfo(), widget.getControl());
		}
		
	
	}

	@Override
	protected void onRemoveChild(SWTWidget widget) {
		// Looked up by layout info; a null result for an unknown name still goes through the steps
		// below.
		Control pageControl = pageControls.get(widget.getLayoutInfo());
		// Clears the top card first, so the layout no longer points at a control that may be
		// disposed next.
		if (pageControl == stackLayout.topControl) {
			stackLayout.topControl = null;
		}
		pageControls.remove(widget.getLayoutInfo());
		// Only a wrapper is disposed here; the child's own control is left to the child.
		if (pageControl != null && pageControl != widget.getControl()) {
			pageControl.dispose();
		}
		// In compact mode, removing a card triggers no relayout.
		if (!compact) {
			getComposite().layout(true, true);
		}
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	public void setWrappedNames(Set<String> wrappedNames) {
		this.wrappedNames = new HashSet<String>(wrappedNames);
	}

	private boolean forceLayout;
	
	/**
	 * Makes {@link #showCard(String)} lay out the containing shell even when
	 * that shell is not a layout root.
	 */
	public void enableForcedLayout() {
		forceLayout = true;	
	}
	
	/**
	 * An unknown name maps to null, so no card is shown. This must not be called before
	 * initResourceManager has set the layout.
	 */
	public void showCard(String name) {
		stackLayout.topControl = pageControls.get(name);
		getComposite().layout();
		
		if (compact) {
			// Lay out the enclosing shell, form or ActiveX shell so that it adapts to the new card.
			Composite ancestor = getComposite().getParent();
			while (ancestor != null) {
				if (ancestor instanceof Shell) {
					Object layoutRootData = ancestor.getData("layoutRoot");
					
					// A shell holding Boolean.TRUE under "layoutRoot" is laid out for this control
					// and then packed to its new preferred size. With forced layout enabled, an
					// unmarked shell is laid out but not packed.
					if (layoutRootData instanceof Boolean && ((Boolean) layoutRootData).equals(Boolean.TRUE)) {
						((Shell) ancestor).layout(new Control[]{getControl()}, SWT.NONE);
						((Shell) ancestor).pack();
						break;
					}
					else if (forceLayout){
						((Shell) ancestor).layout(new Control[]{getControl()}, SWT.NONE);
						break;
					}
				}
				if (ancestor instanceof ScrolledForm) {
					ScrolledForm scrolledForm = (ScrolledForm)ancestor;
					Composite potentialEmbeddedDialog;
					boolean dlgFound = false;
					potentialEmbeddedDialog = ancestor.getParent();
					// Climbs from the form's parent to the first ancestor holding any "LayoutRoot"
					// data. A TRUE value marks an embedded dialog that is laid out around the form
					// body; any other value ends the search.
					while(potentialEmbeddedDialog != null){
						Object layoutRootData = potentialEmbeddedDialog.getData("LayoutRoot");

						if (layoutRootData == null	){
							potentialEmbeddedDialog =  potentialEmbeddedDialog.getParent();
						} else {
							if (layoutRootData instanceof Boolean && ((Boolean) layoutRootData).equals(Boolean.TRUE)) {
								// Lays out the dialog for the body and this control, reflows the
								// form to update its scroll extent, then lays out the body once
								// more after the reflow.
								potentialEmbeddedDialog.layout(new Control[] {scrolledForm.getBody(), getControl()}, SWT.NONE);
								scrolledForm.reflow(true);
								potentialEmbeddedDialog.layout(new Control[] {scrolledForm.getBody()});
								dlgFound = true;
								break;
							}
							break;
						}
					}
					// With no marked dialog above, only the form body is laid out and the form
					// reflowed.
					if (dlgFound == false){
						((ScrolledForm) ancestor).getBody().layout(new Control[]{getControl()}, SWT.NONE);
						scrolledForm.reflow(true);
					}
					break;
				}
				// The ActiveX shell is matched by class name and reached through reflection, since
				// its type is not referenced directly here.
				if (ancestor.getClass().getName().equals("org.eclipse.swt.widgets.ActiveXShell")) {
					packActiveXShell(ancestor);
					sizeChangedActiveXShell(ancestor);
				}
				ancestor = ancestor.getParent();
			}
		}
	}

	/**
	 * Calls pack(true) on the ActiveX shell; any reflection failure becomes a RuntimeException
	 * without the cause.
	 */
	private void packActiveXShell(Object ancestor) {
		try {
			Method m = ancestor.getClass().getMethod("pack", boolean.class);
			m.invoke(ancestor, true);
		} 
		catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			throw new RuntimeException("Failed calling ActiveXShell.pack() through reflection.");
		}		
	}
	
	private void sizeChangedActiveXShell(Object ancestor) {
		try {
			Method m = ancestor.getClass().getMethod("sizeChanged");
			m.invoke(ancestor);
		} 
		catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			throw new RuntimeException("Failed calling ActiveXShell.sizeChanged() through reflection.");
		}		
	}

	// The members below give the interface's other names to the members above.

	@Override
	public void setCustomTags(Set<String> customTags) {
		setWrappedNames(customTags);
	}

	@Override
	public void setDynamicSize(boolean dynamicSize) {
		setCompact(dynamicSize);
	}

	/**
	 * Hides the card shown; the cards themselves stay.
	 */
	@Override
	public void clear() {
		// The stack layout keeps all card controls; only the top reference is cleared.
		stackLayout.topControl = null;
		getComposite().layout();
	}
}
