/*
 * Builds a dialog whose property context resolves each property name through the shared
 * preferences' property set. fillPanel walks every preference category and each of its groups, and
 * adds a titled property panel for each group that has visible parameters. apply saves the
 * preferences.
 */
package com.zentaria.guimph.views;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.DialogViewInfo;
import com.zentaria.guimph.prop.PropPanelBuilder;
import com.zentaria.nativeutil.preferences.PreferenceCategory;
import com.zentaria.nativeutil.preferences.PreferenceGroup;
import com.zentaria.nativeutil.preferences.PreferenceParameter;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.PropPanel;
import com.zentaria.propwidgets.PropertyContext;
import com.zentaria.widgets.CsButtonPanel;
import com.zentaria.widgets.CsLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * The preferences dialog of an application's runtime: the shown preferences of each section, by
 * category; OK keeps them in the preferences' file.
 */
public class PreferenceRuntimeView extends DialogViewInfo
{
  public PreferenceRuntimeView(DesktopWindow desktop)
  {
    super("runtime_preferences", "Preferences", CsButtonPanel.OkCancelType.OK_CANCEL);
    setDesktop(desktop);
    final Preferences preferences = Preferences.getInstance();
    // The anonymous group keeps no properties of its own: it looks up each name in the
    // preferences' property set, so the dialog's widgets are bound to those preference properties.
    setProperties(new PropertyContext(new PropertyGroup("preferences", "Preferences")
    {
      public Property getFromAllProperty(String name)
      {
        return preferences.getPropSet().getFromAllProperty(name);
      }
    }));
  }

  protected void fillPanel(PropGridPanel panel)
  {
    // Each shown section takes two grid rows, a label and then its panel. For example, the first
    // section gets its label at row 0 and panel "preferences_1" at row 1, and the next label goes
    // at row 2.
    int row = 0;
    for (PreferenceCategory category : Preferences.getInstance().getCategories())
      for (PreferenceGroup section : category.getGroups())
      {
        List<String> names = new ArrayList<String>();
        for (PreferenceParameter parameter : section.getParameters())
          if (!parameter.isHidden())
            names.add(parameter.getName());
        // A section whose parameters are all hidden is skipped, so it gets neither a label nor an
        // empty panel.
        if (names.isEmpty())
          continue;
        panel.add(new CsLabel("preferences_section_" + row, category.getTitle() + " > " + section.getTitle()), row++, 0);
        PropPanel sectionPanel = new PropPanel("preferences_" + row);
        PropPanelBuilder.addProperties(sectionPanel, Preferences.getInstance().getPropSet(), names.toArray(new String[names.size()]), false);
        panel.add(sectionPanel, row++, 0);
      }
  }

  /** The preferences set are kept. */
  public void apply()
  {
    Preferences.getInstance().savePreferences();
  }
}
