/*
 * Turns widget listener callbacks into application events. Each callback whose event type is in
 * the set given at construction reads the widget's value and starts an ApplicationEventAction with
 * the model, the window's app feature and the bound feature. readValue maps each widget type to a
 * payload, and array-input features collect a table column or sibling text fields instead. On
 * focus loss with OnDataChange, an event fires only when the value differs from the one recorded
 * by setLastValue, and failures are passed to the optional ErrorSink before being rethrown. The
 * nested listeners fire OnClose for hidden tab forms and register OnLoad and OnClose handlers for
 * shown ones.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.application.operations.CardStackOperation;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guiapplication.runtime.ApplicationEventAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsCheckBox;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsListBox;
import com.zentaria.widgets.CsRadioButton;
import com.zentaria.widgets.CsRadioButtonPanel;
import com.zentaria.widgets.CsSlider;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsAdjustmentEvent;
import com.zentaria.widgets.events.CsCardEvent;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.CsTabEvent;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableRowMovedEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsAdjustmentListener;
import com.zentaria.widgets.events.ICsCardListener;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.events.ICsSelectionListener;
import com.zentaria.widgets.events.ICsTabListener;
import com.zentaria.widgets.events.ICsTableListener;
import com.zentaria.widgets.events.ICsTriggerListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

public class WidgetEventDispatcher implements ICsAdjustmentListener, ICsFocusListener, ICsSelectionListener, ICsTableListener, ICsTriggerListener
{
  /**
   * Receives the error messages of an event handler that failed.
   */
  public interface ErrorSink
  {
    public void onErrors(String[] messages);
  }

  private AppWindowView context;
  private final Model model;
  private final PropFeature feature;
  /**
   * Built from the constructor's varargs; EnumSet.copyOf throws IllegalArgumentException on an
   * empty list, so at least one event must be given.
   */
  private final EnumSet<ApplicationEvent> eventSet;

  // Read value of an unselected radio button; it triggers no data change event.
  private static final Object noValue = new Object();

  private ErrorSink errorSink = null;
  /**
   * Null means no value is recorded, which hasChanged treats as a change.
   */
  private Object lastValue = null;

  public WidgetEventDispatcher(AppWindowView context, Model model, PropFeature feature, ApplicationEvent... events)
  {
    this.context = context;
    this.model = model;
    this.feature = feature;
    this.eventSet = EnumSet.copyOf(Arrays.asList(events));
  }

  public WidgetEventDispatcher setErrorListener(ErrorSink sink)
  {
    this.errorSink = sink;
    return this;
  }

  // ICsFocusListener

  @Override
  public void focusGained(CsFocusEvent e)
  {
    // Fires on every focus gain, with no comparison against an earlier value.
    if (eventSet.contains(ApplicationEvent.FocusGained))
    {
      Object value = readValue(e.getWidget());

      ApplicationEventAction action = new ApplicationEventAction(e.getWidget());
      action.setDesktop(context.getDesktop());
      action.startEvent(model, context.getAppFeature(), feature, ApplicationEvent.FocusGained, value);
    }
  }

  @Override
  public void focusLost(CsFocusEvent e)
  {
    try
    {
      final CsWidget widget = e.getWidget();

      // OnDataChange takes precedence: when both OnDataChange and FocusLost are in the set,
      // FocusLost is never fired.
      if (this.eventSet.contains(ApplicationEvent.OnDataChange))
      {
        Object value = readValue(widget);
        if (hasChanged(value))
        {
          ApplicationEventAction action = new ApplicationEventAction(widget);
          action.setDesktop(context.getDesktop());
          action.startEvent(model, context.getAppFeature(), feature, ApplicationEvent.OnDataChange, value);
        }
      }
      else if (this.eventSet.contains(ApplicationEvent.FocusLost))
      {
        Object value = readValue(widget);

        ApplicationEventAction action = new ApplicationEventAction(widget);
        action.setDesktop(context.getDesktop());
        action.startEvent(model, context.getAppFeature(), feature, ApplicationEvent.FocusLost, value);
      }
    }
    catch (FlException fle)
    {
      if (this.errorSink != null)
        this.errorSink.onErrors(fle.getMessages().toArray());
      // Rethrown after reporting, so the caller still sees the failure.
      throw fle;
    }
  }

  /**
   * Returns true when nothing was recorded and false for a null new value. Otherwise arrays are
   * deep-compared and other values use equals. The finally block clears lastValue, so each
   * recorded value serves one comparison: with "a" recorded, reading "a" gives false and the next
   * call gives true.
   */
  private boolean hasChanged(Object newValue)
  {
    try
    {
      if (lastValue == null)
        return true;
      else if (newValue == null)
        return false;
      else if (lastValue.getClass().isArray() && newValue.getClass().isArray())
      {
        return ! Arrays.deepEquals((Object[])lastValue, (Object[])newValue);
      }
      else
      {
        return ! lastValue.equals(newValue);
      }
    }
    finally
    {
      lastValue = null;
    }
  }

  /**
   * Forgets the previous value and remembers newValue to which the next one is compared.
   */
  public void setLastValue(Object newValue)
  {
    lastValue = newValue;
  }

  @SuppressWarnings("unchecked")
  protected Object readValue(CsWidget widget)
  {
    // Array-input features get a String array or column; widgets other than a table or text field
    // fall through to null.
    if (AppOperationID.ARRAY_INPUT.isOfType(feature))
    {
      if (widget instanceof CsTable)
      {
        CsTable table = (CsTable)widget;
        return FlStringUtil.getColumn(table.getAllValues(), 0); // zeroth column
      }
      else if (widget instanceof CsTextField)
      {
        // The TreeMap orders texts by tag string, not by widget position, so tags "f10" and "f2"
        // put f10's text first. A duplicate tag keeps the last text.
        Map<String, String> contents = new TreeMap<String, String>();
        List<CsWidget> children = (List<CsWidget>)(List)widget.getParent().getChildWidgets();
        for (final CsWidget child : children)
        {
          if (child instanceof CsTextField)
          {
            contents.put(child.getTag(), ((CsTextField)child).getText());
          }
        }
        return contents.values().toArray(new String[0]);
      }
    }
    else
    {
      if (widget instanceof CsTextField)
      {
        return ((CsTextField)widget).getText();
      }
      else if (widget instanceof CsTextArea)
      {
        return ((CsTextArea)widget).readText();
      }
      else if (widget instanceof CsComboBox)
      {
        return ((CsComboBox)widget).getSelectedValue();
      }
      else if (widget instanceof CsListBox)
      {
        return ((CsListBox)widget).getSelectedValues();
      }
      else if (widget instanceof CsCheckBox)
      {
        return ((CsCheckBox)widget).isOn();
      }
      else if (widget instanceof CsSlider)
      {
        return ((CsSlider)widget).getValue2();
      }
      else if (widget instanceof CsTable)
      {
        CsTable table = (CsTable)widget;
        return table.getAllValues();
      }
      else if (widget instanceof CsRadioButton)
      {
        CsRadioButton button = (CsRadioButton)widget;
        // An unselected button yields the noValue sentinel; the selected one reports its panel's
        // selection.
        if (button.isOn())
        {
          return ((CsRadioButtonPanel)button.getParent()).getSelectedValue();
        }
        else
        {
          return noValue;
        }
      }
    }

    return null;
  }

  /**
   * True exactly when FocusGained or FocusLost is among the handled events.
   */
  public boolean synchronizeWithClient()
  {
    if (eventSet.contains(ApplicationEvent.FocusGained) ||
        eventSet.contains(ApplicationEvent.FocusLost))
    {
      return true;
    }
    else
    {
      return false;
    }

  }

  // ICsTriggerListener

  @Override
  public void triggerActivated(CsTriggerEvent e)
  {

    if (eventSet.contains(ApplicationEvent.OnDataChange))
    {
      Object value = readValue(e.getWidget());
      // Compared by identity with the sentinel, so a trigger on an unselected radio button fires
      // nothing.
      if (value != noValue)
        fireDataChange(value, e.getWidget());
    }

  }

  /**
   * Repeats the OnDataChange check, so outside callers can invoke it without checking wantsEvent
   * first.
   */
  public void fireDataChange(Object value, CsWidget w)
  {
    if (eventSet.contains(ApplicationEvent.OnDataChange))
    {
      ApplicationEventAction action = new ApplicationEventAction(w);
      action.setDesktop(context.getDesktop());
      action.startEvent(model, context.getAppFeature(), feature, ApplicationEvent.OnDataChange, value);
    }
  }

  public void editorSaved()
  {
  }

  public void editorCanceled()
  {
  }

  /**
   * Table selection changes are ignored; the overload taking CsSelectionEvent handles widget
   * selection.
   */
  public void selectionChanged(CsTableSelectionEvent evt)
  {
  }

  public void cellValueChanged(CsTableChangeEvent evt)
  {
    onWidgetEvent(evt);
  }

  /**
   * Does not check the event set itself; dispatchDataChange does.
   */
  private void onWidgetEvent(CsWidgetEvent evt)
  {
    Object value = readValue(evt.getWidget());
    dispatchDataChange(value, evt.getWidget());
  }

  public void rowRemoved(CsWidgetEvent evt)
  {
    onWidgetEvent(evt);
  }

  public void tableDataSet(CsWidgetEvent evt)
  {
    onWidgetEvent(evt);
  }

  public void cleared(CsWidgetEvent evt)
  {
    onWidgetEvent(evt);
  }

  public void rowMoved(CsTableRowMovedEvent evt)
  {
    onWidgetEvent(evt);
  }

  public void columnHeaderClicked(int col)
  {
  }

  @Override
  public void valueAdjusted(CsAdjustmentEvent event)
  {

    if (eventSet.contains(ApplicationEvent.OnDataChange))
    {
      Object value = readValue(event.getSource());
      // The event source is used as the widget both for reading the value and for the action.
      dispatchDataChange(value, event.getSource());
    }

  }

  public void dispatchDataChange(Object value, CsWidget w)
  {
    if (eventSet.contains(ApplicationEvent.OnDataChange))
    {
      ApplicationEventAction action = new ApplicationEventAction(w);
      action.setDesktop(context.getDesktop());
      action.startEvent(model, context.getAppFeature(), feature, ApplicationEvent.OnDataChange, value);
    }
  }


  @Override
  public void selectionChanged(CsSelectionEvent event)
  {
    if (eventSet.contains(ApplicationEvent.OnDataChange))
    {
      ApplicationEventAction action = new ApplicationEventAction(event.getWidget());
      action.setDesktop(context.getDesktop());
      // Fires on every selection change, without the hasChanged comparison used on focus loss.
      action.startEvent(model, context.getAppFeature(), feature, ApplicationEvent.OnDataChange, readValue(event.getWidget()));
    }
  }

  // Hooks

  public boolean wantsEvent(ApplicationEvent event)
  {
    return eventSet.contains(event);
  }

  /**
   * Maps tab and card switches to form events. The form list is found once, at construction, from
   * the container of the feature matching FORMS.
   */
  public static class TabCardListener extends EventDispatchBase implements ICsCardListener, ICsTabListener
  {

    private PropFeatureList<? extends PropFeature> forms;
    protected PropFeature feature;

    public TabCardListener(AppWindowView host, PropFeature feature)
    {
      super(host);
      this.feature = feature;
      forms = (PropFeatureList<? extends PropFeature>) PropFeatureUtil.findMatchingFeature(feature, AppOperationID.FORMS).getContainer();
    }

    @Override
    public void tabSelectionChanged(CsTabEvent event)
    {
      // The old tab is closed before the new one opens, so its OnClose fires before the new form's
      // OnLoad.
      closeTab(event.getOldTab());
      openTab(event.getNewTab());
    }

    @Override
    public void cardSelected(CsCardEvent event)
    {
      String hideCardTag = event.getHiddenCardTag();
      if (hideCardTag != null)
      {
        // The feature's operation must be a CardStackOperation, which maps card tags to tab tags.
        String oldTabTag = ((CardStackOperation) feature.getOperation()).getTabTag(feature, hideCardTag);
        closeTab(oldTabTag);
      }
      String showCardTag = event.getShownCardTag();
      if (showCardTag != null)
      {
        String newTabTag = ((CardStackOperation) feature.getOperation()).getTabTag(feature, showCardTag);
        openTab(newTabTag);
      }
    }

    public void closeTab(String oldTabTag)
    {
      // Tags that name no form in the list are ignored.
      if (forms.hasTag(oldTabTag))
      {
        @SuppressWarnings("unchecked")
        PropFeature oldTab = ((PropFeatureList<PropFeature>)forms).get(oldTabTag);
        // Drops the close handler that register installed for this form, then fires OnClose
        // directly.
        host.removeOnCloseEventHandler(oldTab);
        fireEvent(oldTab, ApplicationEvent.OnClose);
      }
    }

    public void openTab(String newTabTag)
    {
      if (forms.hasTag(newTabTag))
      {
        @SuppressWarnings("unchecked")
        PropFeature newTab = ((PropFeatureList<PropFeature>)forms).get(newTabTag);

        LoadCloseRegistrar reg = new LoadCloseRegistrar(host, newTab);
        reg.register();
      }
    }

  }

  private static abstract class EventDispatchBase
  {
    protected AppWindowView host;

    public EventDispatchBase(AppWindowView host)
    {
      this.host = host;
    }

    /**
     * Fires at once on the calling thread if the host is shown; otherwise hands the runnable to
     * asyncExec to run later.
     */
    protected void runWhenShown(final PropFeature feature, final ApplicationEvent event, Consumer<Runnable> asyncExec)
    {
      Runnable r = new Runnable() {
        @Override
        public void run()
        {
          fireEvent(feature, event);
        }
      };

      if (host.isShown())
      {
        r.run();
      }
      else
      {
        asyncExec.accept(r);
      }
    }

    protected void fireEvent(PropFeature feature, ApplicationEvent event)
    {
      MphDesktopWindow desktop = (MphDesktopWindow)host.getDesktop();
      // Started with no widget and no value payload, using the desktop's own model.
      ApplicationEventAction action = new ApplicationEventAction(null);
      action.setDesktop(desktop);
      action.startEvent(desktop.getModel(), host.getAppFeature(), feature, event, null);
    }
  }

  public static class LoadCloseRegistrar extends EventDispatchBase
  {
    private PropFeature feature;

    public LoadCloseRegistrar(AppWindowView host, PropFeature feature)
    {
      super(host);
      this.feature = feature;
    }

    public void register()
    {
      // The OnLoad event is deferred through the host's load handler when the window is not yet
      // shown.
      runWhenShown(feature, ApplicationEvent.OnLoad, r -> host.registerOnLoadEventHandler(feature, r));
      Runnable onClose = new Runnable() {
        @Override
        public void run()
        {
          // Fires OnClose only while the feature is still in the model, so a feature removed in
          // the meantime gets no close event.
          if (feature.isInModel())
            fireEvent(feature, ApplicationEvent.OnClose);
        }
      };
      host.registerOnCloseEventHandler(feature, onClose);
    }

  }

}
