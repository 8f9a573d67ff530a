/*
 * Carries out "set_widget" commands that update progress bars in a view. The command's form object
 * path is resolved to an application builder feature, and the widgets showing that feature are
 * looked up through the factory's property tag map or, failing that, by name. For each such
 * widget, the user progress bar and message label derived from its tag are updated. The result
 * reports success once any target's bar is found.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsProgressBar;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProgressBarCommandHandler {
  private ViewDescriptor viewHandle;
  /**
   * Maps a property name to the tags of the widgets that show it. It is taken from the factory
   * once, at construction.
   */
  private Map<String, List<String>> propTags;

  private static class WidgetTarget {
    final CsWidget widget;
    final AppBuilderFeature feature;

    public WidgetTarget(CsWidget widget, AppBuilderFeature feature) {
      this.widget = widget;
      this.feature = feature;
    }

  }

  public ProgressBarCommandHandler(AppFeatureWidgetFactory factory) {
    viewHandle = factory.getView();
    propTags = factory.getPropTags();
  }

  /**
   * Any action other than "set_widget" returns the result untouched. The value argument must be an
   * Integer, because a cast or unboxing of anything else throws.
   */
  public ApplicationCommandManager.CommandResult runCommand(Model model, ApplicationCommandManager.CommandData cmdData) {
    final var result = new ApplicationCommandManager.CommandResult();

    if ("set_widget".equals((String) cmdData.arguments.get("action"))) {
      final int value = (Integer) cmdData.arguments.get("value");
      final String formObjectPath = (String) cmdData.arguments.get("form_object_path");
      var message = (String) cmdData.arguments.get("message");

// a form object can be shown by several widgets
      for (final var target : this.findTargets(model, formObjectPath)) {
        // The bar and its message label have their own tags derived from the target widget's tag,
        // and both are looked up in the view's content panel.
        final String progbarTag = target.widget.getTag();
        final var userProgressBarTag = ApplicationUtil.getUserProgbarTag(progbarTag);
        final var userProgressBarMessageTag = ApplicationUtil.getUserProgbarMsgLabelTag(progbarTag);

        final var progBar = this.viewHandle.getContentPanel().findWidget(userProgressBarTag);
        // A target whose bar is missing is skipped and does not count towards success.
        if (progBar != null) {
          // On the desktop the client is the program itself (as for ClientFileService), so the bar
          // and its message label are set here, not through a client service.
          if (progBar instanceof CsProgressBar) {
            ((CsProgressBar) progBar).setValue(String.valueOf(value));
          }
          final var msgWidget = this.viewHandle.getContentPanel().findWidget(userProgressBarMessageTag);
          // Without a message or a label widget, only the value is set.
          if ((message != null) && (msgWidget instanceof CsLabel)) {
            // The localized message goes to a local copy, so later targets in the loop get the
            // original text.
            var shownMessage = message;
            if (target.feature.isLocalized()) {
              shownMessage = FlLocale.getString(message);

            }
            ((CsLabel) msgWidget).localizeIfNeeded(shownMessage);
          }

          result.success = true;
        }
      }
    }

    return result;

  }

  private List<WidgetTarget> findTargets(Model model, String formObjectPath) {
    // Lookup starts at index 1, so for a path with a leading slash such as "/a/b", which splits to
    // ["", "a", "b"], the empty first piece is passed over.
    final var arrPath = formObjectPath.split("/");
    final ModelEntity targetFeature = ModelEntityUtil.findEntity(null, model, arrPath, 1);
    final List<WidgetTarget> targets = new ArrayList<>();

    if (targetFeature instanceof AppBuilderFeature) {
      final var appFeature = (AppBuilderFeature) targetFeature;
      final var progbarDescr = ApplicationUtil.getPropName(appFeature);
      // Tags listed in the map yield only the widgets that are found. Without a map entry, the
      // view's widget named after the property is used if it exists. A path that does not resolve
      // to an application builder feature yields an empty list.
      if (this.propTags.containsKey(progbarDescr)) {
        for (final String progbarTag : this.propTags.get(progbarDescr)) {
          final var w = this.viewHandle.getContentPanel().findWidget(progbarTag);
          if (w != null) {
            targets.add(new WidgetTarget(w, appFeature));
          }
        }
      } else {
        if (this.viewHandle.hasWidget(progbarDescr)) {
          targets.add(new WidgetTarget(this.viewHandle.getWidget(progbarDescr), appFeature));
        }
      }
    }
    return targets;
  }
}
