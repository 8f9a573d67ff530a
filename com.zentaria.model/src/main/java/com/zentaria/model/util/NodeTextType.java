/*
 * Tree node text parts (label, name, tag, type), each tied to a boolean preference named
 * "modelbuilder.buildertree." plus its own preference name, with LABEL having none. setValue
 * writes the preference and then notifies registered listeners. Preference changes from outside
 * come back in through preferenceChanged and setValue, and the settingValue flag stops the
 * instance's own write from looping back. getValueToUse lets the system tree label mode override
 * the stored preferences.
 */
package com.zentaria.model.util;

import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.preferences.NamedPreferenceChangeListener;
import com.zentaria.nativeutil.preferences.PreferenceChangeManager;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public enum NodeTextType implements NamedPreferenceChangeListener
{
  LABEL("Label", "Label", (String) null, (String) null),

  NAME("Name", "Name", (String) null, "nodetextname"),

  TAG("Tag", "Tag", (String) null, "nodetexttag"),

  TYPE("Type", "Type", (String) null, "nodetexttype"),

  ;

  /**
   * Prefix for getTag, so NAME yields "node_text_name".
   */
  private String ID = "node_text_";
  
  private final String text;
  private final String toolTip;
  private final String icon;
  private final String preferenceName;
  private final PreferenceChangeManager preferenceChangeManager = Preferences.getInstance()
      .getPreferenceChangeManager();

  /**
   * True only while writePreferenceValue is writing, so preferenceChanged ignores the echo of that
   * write.
   */
  private boolean settingValue = false;
  private List<INodeTextListener> listeners;

  private NodeTextType(String text, String toolTip, String icon, String preferenceName)
  {
    this.listeners = new ArrayList<>();
    this.text = text;
    this.toolTip = toolTip;
    this.icon = icon;
    this.preferenceName = preferenceName;
  }

  public String getTag()
  {
    return ID + name().toLowerCase(Locale.ENGLISH);
  }

  public String getText()
  {
    return this.text;
  }

  public String getToolTip()
  {
    return this.toolTip;
  }

  public String getIcon()
  {
    return this.icon;
  }

  /**
   * Drops any earlier registration before adding, so repeated calls do not stack listeners.
   */
  public void addPreferenceListeners()
  {
    removePreferenceListeners();
    String preferenceName = getPreferenceName();
    this.preferenceChangeManager.addListener(preferenceName, this);
  }

  public void removePreferenceListeners()
  {
    this.preferenceChangeManager.removeListener(
        "modelbuilder.buildertree." +
        this.preferenceName, this);
  }

  @Override
  public void preferenceChanged(String name, String value)
  {
    if (!this.settingValue)
    {
      // Only a value equal to the string form of BooleanProp.OnOff.a counts as true; anything else
      // sets false.
      boolean b = BooleanProp.OnOff.a.toString().equals(value);
      setValue(b);
    }
  }

  public String getPreferenceName()
  {
    return "modelbuilder.buildertree." + this.preferenceName;
  }

  @Override
  public String[] getPreferenceNames()
  {
    // LABEL has no preference name and so reports no preference names.
    return this.preferenceName == null ? new String[0] :
      new String[] {getPreferenceName()};
  }

  private Boolean readPreferenceValue()
  {
    String preferenceName = getPreferenceName();
    Boolean value = Preferences.getInstance()
        .getBooleanPreference(preferenceName);
    return value;
  }

  private void writePreferenceValue(boolean value)
  {
    if (this.preferenceName != null)
    {
      this.settingValue = true;

      try
      {
        Preferences.getInstance().setBooleanPreference(getPreferenceName(), value);
      }
      finally
      {
        this.settingValue = false;
      }
    }
  }

  public boolean isOptional()
  {
    return this != LABEL;
  }

  /**
   * When a tree label mode is set, the result is whether that mode string contains this type's
   * text, ignoring case: "name,tag" enables NAME and TAG but not TYPE. Otherwise the stored
   * preference is used.
   */
  public boolean getValueToUse()
  {
    String s = SystemUtil.getTreeLabelMode();
    return (s != null) ? 
        s.toLowerCase(Locale.ENGLISH)
        .contains(this.text.toLowerCase(Locale.ENGLISH)) : getValue();
  }
  
  public boolean getValue()
  {
    return readPreferenceValue();
  }

  /**
   * Writes the preference first, then notifies a copy of the listener list, so a listener can add
   * or remove handlers during notification without breaking the loop.
   */
  public void setValue(boolean value)
  {
    writePreferenceValue(value);
    ArrayList<INodeTextListener> tmp = new ArrayList<>();
    tmp.addAll(this.listeners);

    for (INodeTextListener l : tmp)
    {
      l.onNodeTypeChanged(this, value);
    }
  }

  public static NodeTextType[] getOptionalTypes()
  {
    return new NodeTextType[] {NAME, TAG, TYPE};
  }

  public static NodeTextType[] getTypesDisplayOrder()
  {
    return new NodeTextType[] {TYPE, LABEL, NAME, TAG};
  }

  public static NodeTextType[] getApplicationTreeTypes()
  {
    return new NodeTextType[] {LABEL, TAG};
  }

  /**
   * Applies only when a stored value exists; setValue writes it back and notifies the listeners.
   */
  public void setFromPreferences()
  {
    Boolean value = readPreferenceValue();
    if (value != null)
    {
      setValue(value);
    }
  }

  /**
   * A listener already registered is not added again, so each one is notified once per change.
   */
  public void addEventHandler(INodeTextListener l)
  {
    if (!this.listeners.contains(l))
    {
      this.listeners.add(l);
    }
  }

  public void removeEventHandler(INodeTextListener l)
  {
    this.listeners.remove(l);
  }

  public static void addEventHandlers(INodeTextListener l, NodeTextType[] types)
  {
    for (NodeTextType t : types)
    {
      t.addEventHandler(l);
    }
  }

  public static void removeEventHandlers(INodeTextListener l, NodeTextType[] types)
  {
    for (NodeTextType t : types)
    {
      t.removeEventHandler(l);
    }
  }

  /**
   * Each optional type is turned on exactly when its text is found in settings; LABEL is never
   * changed here.
   */
  public static void set(String[] settings)
  {
    for (NodeTextType n : getOptionalTypes())
    {
      boolean value = FlStringUtil.contains(settings, n.getText());
      n.setValue(value);
    }
  }
}
