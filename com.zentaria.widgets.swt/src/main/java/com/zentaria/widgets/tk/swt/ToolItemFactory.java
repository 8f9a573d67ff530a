/*
 * Static helpers that create SWT cool bars, tool bars and their JFace managers with this package's
 * shared style bits, so the toolbars built here use flat, wrapping, right-aligned items.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ToolItemFactory {

	public static CoolBar createCoolBar(Composite parent) {
		return new CoolBar(parent, SWT.FLAT | SWT.WRAP);
	}

	public static ToolBar createToolBar(Composite parent) {
		// Returns the package's BlockableToolBar, not a plain ToolBar.
		return new BlockableToolBar(parent, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
	}

	public static void fillContributionItem(Composite p2, CContributionItem contribItem) {
		contribItem.fill(p2);
	}

	public static void addSpacer(ToolBar toolBar, int w) {
		// A separator item given an explicit width acts as a fixed gap of w pixels.
		ToolItem ti = new ToolItem(toolBar, SWT.SEPARATOR);
		ti.setWidth(w);
	}
        
        public static CoolBarManager createCoolBarManager(CoolBar coolBar) {
            return new CoolBarManager(coolBar);
        }

        public static ToolBarManager createToolBarManager() {
            // No control exists yet; JFace builds the tool bar when createControl is called on
            // this manager with a parent.
            return new ToolBarManager(SWT.FLAT | SWT.RIGHT | SWT.WRAP | SWT.CENTER);
        }
        
        public static ToolBarManager wrapToolBarManager(ToolBar toolBar) {
            return new ToolBarManager(toolBar);
        }

        public static ToolBarManager createToolBarManagerFor(Composite parent) {
            ToolBar toolBar = createToolBar(parent);
            return ToolItemFactory.wrapToolBarManager(toolBar);
        }
       
}
