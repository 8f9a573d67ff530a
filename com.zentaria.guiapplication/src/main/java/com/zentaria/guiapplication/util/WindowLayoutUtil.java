/*
 * Builds the application's windows menu, startup windows and perspective layouts from the model's
 * app-builder feature tree, and keeps the shared set of standard action tags. Most methods walk
 * the active children of that tree recursively, matching each feature against AppOperationID types
 * and following its "window" or "form" references. hasVisibleContent is the common test for
 * whether a window has anything to show. createPerspective turns the first desktop or
 * single-window feature into a CsPerspective, and addLayoutPanels maps nested panels, placements
 * and frames to groups and views.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.DialogTitles;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.OptionalViewFactory;
import com.zentaria.gui.PerspectiveManager;
import com.zentaria.guiapplication.view.ApplicationResetViewAction;
import com.zentaria.guiapplication.view.ApplicationWindowView;
import com.zentaria.guimph.actions.MphWindowViewAction;
import com.zentaria.guimph.actions.WindowZoomAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.StandardViewHelper;
import com.zentaria.guimph.actions.EditAction;
import com.zentaria.guimph.actions.FileAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsPerspective;
import com.zentaria.widgets.IPerspectiveObjectGroupContainer;
import com.zentaria.widgets.PerspectiveObjectGroupContainer;
import com.zentaria.widgets.PerspectiveObjectView;
import com.zentaria.widgets.PerspectiveObjectViewContainer;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;

import java.util.ArrayList;
import java.util.List;

public class WindowLayoutUtil {

    /**
     * Add menu to show the windows defined in the windows collection.
     *
     * @param mgr to add the menu to.
     */
    public static void installWindowsMenu(CsRibbonAndMainMenuManager mgr, Model m, boolean escaped) {
        PropFeature wpf = null;
        // Only the top level of the app-builder tree is searched, and the first WINDOWS feature
        // found is used; if there is none, no menu is built.
        final List<? extends PropFeature> r = m.appBuilderFeature().getActiveList();
        for (PropFeature cp: r) {
            if (AppOperationID.isOfType(cp, AppOperationID.WINDOWS)) {
                wpf = cp;
                break;
            }
        }
        if (wpf != null) {
            new RibbonMenuBuilder(mgr, wpf, escaped).build();
        }
    }

    public static boolean applyDesktopIcon(MphDesktopWindow window, Model m) {
        final String icon = ApplicationUtil.getDesktopIcon(m);
        // An empty icon name means no desktop icon is set, so the window keeps its current icon
        // and false is returned.
        if (icon.length() > 0) {
            window.setIcon(new CsIcon(icon));
            return true;
        }
        return false;
    }

    /**
     * Show the windows set to show at startup. Windows without visible
     * content are skipped.
     */
    public static void showStartupWindows(MphDesktopWindow window, Model m) {
        final List<PropFeature> l = new ArrayList<>();
        final List<? extends PropFeature> r = m.appBuilderFeature().getActiveList();
        collectStartupWindows(l, r);
        for (PropFeature wpf: l) {
            // The view manager gets the window's current blocked and in-progress flags after each
            // view is opened, not once at the end.
            OptionalViewFactory.openView(ApplicationWindowView.getViewTag(wpf, "window_"), window);
            window.getViewManager().doShowOnBusy(window.isBlocked(), window.isInProgress());
        }
    }

    /**
     * A placeholder or placement adds the window it references, not itself, and only when
     * showAtStartup is set and that window has visible content. A single-window feature adds
     * itself whenever it has a window reference, with no startup flag or content check. Any other
     * feature is descended into, but placeholders and placements are never descended into.
     */
    private static void collectStartupWindows(List<PropFeature> l, List<? extends PropFeature> r) {
        for (PropFeature wpf: r) {
            if (AppOperationID.isOfType(wpf, AppOperationID.WINDOW_PLACEHOLDER, AppOperationID.WINDOW_PLACEMENT)) {
                if (wpf.getBoolean("showAtStartup")) {
                    final PropFeature wf = (PropFeature) wpf.getPropertyReference("window");
                    if (hasVisibleContent(wf)) {
                        l.add(wf);
                    }
                }
            } else if (AppOperationID.isOfType(wpf, AppOperationID.SINGLE_WINDOW)) {
                if (wpf.getPropertyReference("window") != null) {
                    l.add(wpf);
                }
            } else {
                collectStartupWindows(l, wpf.getFeature().getActiveList());
            }
        }
    }

    /**
     * Ids without the "application_" prefix return false at once, with no walk. The first single
     * window whose view tag matches ends the search, returning whether it has a window reference,
     * even when that is false. A form counts only if its tag matches and it has visible content.
     * Single windows and forms that do not match are passed over without descending. Any other
     * feature is searched through its children.
     */
    public static boolean hasWindowWithTag(PropFeatureList<? extends PropFeature> fl, String id) {
        if (!id.startsWith("application_")) {
            return false;
        }
        for (PropFeature wpf: fl.getActiveList()) {
            if (AppOperationID.SINGLE_WINDOW.isOfType(wpf)) {
                if (id.equals(ApplicationWindowView.getViewTag(wpf, "window_"))) {
                    return wpf.getPropertyReference("window") != null;
                }
            } else if (AppOperationID.FORM.isOfType(wpf)) {
                if (id.equals(ApplicationWindowView.getViewTag(wpf, "window_")) && hasVisibleContent(wpf)) {
                    return true;
                }
            } else if (hasWindowWithTag(wpf.getFeature(), id)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The answer depends on the feature type. Graphics always count. Section frames and
     * application features check their named sections, and form collections their named panes.
     * Form and card references count only if "form" resolves to a PropFeature that has content.
     * Any other type counts if at least one active child does, so a childless feature counts as
     * empty. Null gives false, which covers unset references.
     */
    public static boolean hasVisibleContent(PropFeature wf) {
        if (wf == null) {
            return false;
        } else if (AppOperationID.GRAPHICS.isOfType(wf)) {
            return true;
        } else if (AppOperationID.isOfType(wf, AppOperationID.SECTION_FRAME, AppOperationID.APPLICATION_FEATURE)) {
            return hasVisibleNamedContent(wf, wf.getStringArray("sections"));
        } else if (AppOperationID.isOfType(wf, AppOperationID.FORM_COLLECTION)) {
            return hasVisibleNamedContent(wf, wf.getStringArray("panes"));
        } else if (AppOperationID.isOfType(wf, AppOperationID.FORM_REFERENCE, AppOperationID.CARD_REFERENCE)) {
            final ModelEntity form = wf.getPropertyReference("form");
            if (form instanceof PropFeature) {
                return hasVisibleContent((PropFeature) form);
            } else {
                return false;
            }
        } else {
            for (PropFeature pf: wf.getFeature().getActiveList()) {
                if (hasVisibleContent(pf)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean hasVisibleNamedContent(PropFeature wf, final String[] names) {
        for (String pn: names) {
            // Each name is a slash path: "a/b/c" is split into [a, b, c] and passed to findEntity
            // with 1 as its last argument. A name that resolves to nothing or to a non-PropFeature
            // is skipped, and the next name is tried.
            final ModelEntity me = ModelEntityUtil.findEntity(null, wf.getModel(), pn.split("/"), 1);
            if (me instanceof PropFeature && hasVisibleContent((PropFeature) me)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDesktop(Model m) {
        return PropFeatureUtil.findChild(
                m.appBuilderFeature(), AppOperationID.DESKTOP) != null;
    }

    /**
     * Go through the window builder feature and collect the names of the
     * standard windows in placeholders that have no window reference assigned.
     *
     * @param m to check for placeholders in.
     * @return the names of the standard windows used in placeholders.
     */
    public static List<String> getWindowPlaceholderNames(Model m) {
        final List<String> l = new ArrayList<>();
        final List<? extends PropFeature> r = m.appBuilderFeature().getActiveList();
        collectPlaceholderWindows(l, r);
        return l;
    }

    /**
     * Only desktop frames, layout panels, desktops and single windows are descended into; any
     * other feature, and everything below it, is ignored. A placeholder adds its "window" string
     * only when its reference is unset and the string is non-empty. The same name may be added
     * more than once.
     */
    private static void collectPlaceholderWindows(List<String> l, List<? extends PropFeature> r) {
        for (PropFeature wpf: r) {
            if (AppOperationID.isOfType(wpf,
                    AppOperationID.DESKTOP_FRAME,
                    AppOperationID.LAYOUT_PANEL,
                    AppOperationID.DESKTOP,
                    AppOperationID.SINGLE_WINDOW)) {
                collectPlaceholderWindows(l, wpf.getFeature().getActiveList());
            } else if (AppOperationID.WINDOW_PLACEHOLDER.isOfType(wpf)) {
                if (((PropFeature) wpf.getPropertyReference("window")) == null) {
                    if (wpf.getString("window").length() > 0) {
                        l.add(wpf.getString("window"));
                    }
                }
            }
        }
    }

    /**
     * Only the top-level app-builder features are scanned, and the first DESKTOP or SINGLE_WINDOW
     * found decides the result. A desktop is accepted only for PerspectiveID.h. A single window
     * with a window reference is accepted only for PerspectiveID.g, and one without a reference
     * only for PerspectiveID.h; any other pairing throws IllegalStateException. If neither feature
     * is present, PerspectiveID.h gets a layout holding just the empty view, and any other id
     * throws.
     */
    public static CsPerspective createPerspective(PerspectiveManager.PerspectiveID id, Model m) {
        final List<? extends PropFeature> r = m.appBuilderFeature().getActiveList();
        for (PropFeature cp : r) {
            if (AppOperationID.DESKTOP.isOfType(cp)) {
                if (id == PerspectiveManager.PerspectiveID.h) {
                    final CsPerspective p = new CsPerspective(id.name(),
                            "horizontal".equals(cp.getString("orientation")) ? CsPerspective.Orientation.HORIZONTAL : CsPerspective.Orientation.VERTICAL);
                    addLayoutPanels(cp.getFeature().getActiveList(), p, "Window_layout");
                    return p;
                } else {
                    throw new IllegalStateException("Wrong perspective: " + id.name());
                }
            } else if (AppOperationID.SINGLE_WINDOW.isOfType(cp)) {
                final CsPerspective p = new CsPerspective(id.name(), CsPerspective.Orientation.HORIZONTAL);
                final PropFeature wf = (PropFeature) cp.getPropertyReference("window");
                final PerspectiveObjectViewContainer osc = p.createObjectView("mainwindow", new double[] { 0.99, 0.99 });
                osc.setExpanded(true);
                if (wf != null) {
                    if (id == PerspectiveManager.PerspectiveID.g) {
                        final PerspectiveObjectView ov
                            = osc.addView(ApplicationWindowView.getViewTag(cp, "window_"));
                        ov.setDetachable(false);
                        ov.setShowAtStartup(true);
                        ov.setShowTitle(false);
                        ov.setPersistent(true);
                    } else {
                        throw new IllegalStateException("Wrong perspective: " + id.name());
                    }
                } else
                if (id == PerspectiveManager.PerspectiveID.h) {
                    addEmptyView(osc);
                } else {
                    throw new IllegalStateException("Wrong perspective: " + id.name());
                }
                return p;
            }
        }
        if (id == PerspectiveManager.PerspectiveID.h) {
            final CsPerspective p = new CsPerspective(id.name(), CsPerspective.Orientation.HORIZONTAL);
            final PerspectiveObjectViewContainer osc = p.createObjectView(
                    AppOperationID.SINGLE_WINDOW.shortName(), new double[] { 0.99, 0.99 });
            osc.setExpanded(true);
            addEmptyView(osc);
            return p;
        } else {
            throw new IllegalStateException("Wrong perspective: " + id.name());
        }
    }

    private static void addEmptyView(PerspectiveObjectViewContainer osc) {
        final PerspectiveObjectView ov = osc.addView("empty_application_view");
        ov.setDetachable(false);
        ov.setShowAtStartup(true);
        ov.setShowTitle(false);
        ov.setPersistent(true);
    }

    /**
     * Layout panels become nested object groups whose tag extends the parent's. For example, tag
     * "Window_layout" and panel tag "left" give "Window_layout_left", and a child panel "top"
     * gives "Window_layout_left_top". Window placements use only their own tag and are skipped
     * when their window reference is unset. Desktop frames get a prefixed view container with one
     * view for each placeholder found in them.
     */
    private static void addLayoutPanels(final List<? extends PropFeature> r, IPerspectiveObjectGroupContainer osc, String tag) {
        for (PropFeature cp: r) {
            if (AppOperationID.LAYOUT_PANEL.isOfType(cp)) {
                final PerspectiveObjectGroupContainer sc
                    = osc.createObjectGroup(
                            tag + "_" + cp.tag(),
                            "horizontal".equals(cp.getString("orientation")) ? CsPerspective.Orientation.HORIZONTAL : CsPerspective.Orientation.VERTICAL,
                            ArrayUtil.filled(2, cp.getDouble("relativeSize")));
                addLayoutPanels(cp.getFeature().getActiveList(), sc, tag + "_" + cp.tag());
            } else if (AppOperationID.WINDOW_PLACEMENT.isOfType(cp)) {
                final PropFeature wf = (PropFeature) cp.getPropertyReference("window");
                if (wf == null) {
                    continue;
                } else {
                    final PerspectiveObjectViewContainer sc = osc
                        .createObjectView(cp.tag(),
                            ArrayUtil.filled(2, cp.getDouble("relativeSize")));
                    sc.setExpanded(true);
                    final PerspectiveObjectView ov = sc.addView(
                            "application_window_" + ApplicationUtil.getPropName(wf));
                    final boolean f = cp.getBoolean("detachable");
                    // A non-detachable placement is always persistent and shows its title unless
                    // hideTitle is set. A detachable one takes persistence from its own flag and
                    // leaves the title setting alone.
                    ov.setDetachable(f);
                    ov.setShowAtStartup(cp.getBoolean("showAtStartup"));
                    if (!f) {
                        ov.setShowTitle(!cp.getBoolean("hideTitle"));
                        ov.setPersistent(true);
                    } else {
                        ov.setPersistent(cp.getBoolean("persistent"));
                    }
                }
            } else if (AppOperationID.DESKTOP_FRAME.isOfType(cp)) {
                final PerspectiveObjectViewContainer sc
                    = osc.createObjectView(
                            tag + "_" + cp.tag(),
                            ArrayUtil.filled(2, cp.getDouble("relativeSize")));
                for (PropFeature ph: PropFeatureUtil.findAllOfType(cp, AppOperationID.WINDOW_PLACEHOLDER)) {
                    final PropFeature wf = (PropFeature) ph.getPropertyReference("window");
                    String tid;
                    boolean p = ph.getBoolean("persistent");
                    boolean hc = true;
                    boolean s = ph.getBoolean("showAtStartup");
                    String ht = null;
                    // With no window reference, the placeholder names a standard window. Its
                    // persistence and startup flags are OR-ed with that window's defaults, so
                    // either side can turn them on. The optional flag and help text come from the
                    // standard window alone. A placeholder with a referenced window keeps its own
                    // flags, stays optional and has no help text.
                    if (wf == null) {
                        tid = ph.getString("window");
                        p = p | ApplicationUtil.isStandardWindowPersistent(tid);
                        hc = ApplicationUtil.isStandardWindowOptional(tid);
                        s = s | ApplicationUtil.showStandardWindowAtStartup(tid);
                        ht = StandardViewHelper.getHelpText(tid);
                    } else {
                        tid = "application_window_" + ApplicationUtil.getPropName(wf);
                    }
                    final PerspectiveObjectView ov = sc.addView(tid);
                    ov.setShowAtStartup(s);
                    ov.setPersistent(p);
                    ov.setOptional(hc);
                    ov.setShowTitle(true);
                    ov.setDetachable(true);
                    ov.setHelpText(ht);
                    if ("canvasview".equals(tid)) {
                        ov.setContentType(PerspectiveObjectView.ContentType.CANVAS_VIEW);
                        StandardViewHelper.setUpCanvasContainer(sc);
                    } else if ("progress".equals(tid)) {
                        ov.setContentType(PerspectiveObjectView.ContentType.PROGRESS_VIEW);
                    }
                }
            }
        }
    }

    /**
     * Never returns normally. An FlException is rethrown unchanged; any other runtime exception is
     * wrapped in a new FlException with the layout error key as its message and the original as
     * its cause.
     */
    public static void rethrowAsFlException(RuntimeException re) {
        if (re instanceof FlException) {
            throw re;
        } else {
            throw new FlException("The_window_layout_encountered_an_error", re);
        }
    }

    /**
     * The view-action list prefix is stripped before the lookup, so
     * "StandardActionList/ViewActionList/abc" is checked as "abc"; a tag without the prefix is
     * checked as it is.
     */
    public static boolean isStandardAction(String action) {
        String key = action;
        if (key.startsWith("StandardActionList/ViewActionList/")) {
            key = key.substring("StandardActionList/ViewActionList/".length());
        }
        fillStandardActionTags();
        return DialogTitles.actionTags.contains(key);
    }

    /**
     * Adds a tag to the standard actions (after the built-in ones, so that they are still filled
     * in on first use).
     */
    public static void registerActionTag(String tag) {
        fillStandardActionTags();
        DialogTitles.actionTags.add(tag);
    }

    private static void fillStandardActionTags() {
        // Fill the shared set of standard action tags on first use.
        if (DialogTitles.actionTags.size() == 0) {
            // An empty set is the only sign that the tags have not been filled. A tag added before
            // the first fill would make the set non-empty and block the built-in tags for good, so
            // both public methods fill first.
            for (WindowZoomAction.Type au: WindowZoomAction.Type.values()) {
                DialogTitles.actionTags.add(au.getTag());
            }
            for (MphWindowViewAction.Type au: MphWindowViewAction.Type.values()) {
                DialogTitles.actionTags.add(au.getTag());
            }
            DialogTitles.actionTags.add(FileAction.Type.IMAGE_SNAPSHOT.getTag());
            DialogTitles.actionTags.add(ApplicationResetViewAction.Type.RESET_APP_VIEW.getTag());
            DialogTitles.actionTags.add(EditAction.Type.STANDARD_EDIT.getTag());
            DialogTitles.actionTags.add(EditAction.Type.EXTENDED_EDIT.getTag());
        }
    }
}
