package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsCheckBox;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

import java.util.ArrayList;

/**
 * Property wrapper for toggle button components where
 * the property value is either {@link BooleanProp.OnOff#ON} or {@link BooleanProp.OnOff#OFF}.
 */
public class PropCheckBox extends PropWidgetBase implements ICsTriggerListener
{
   /**
    * The widget component.
    */
   protected CsCheckBox checkBox;
   
   /**
    * A flag that indicates if the widget label should by synchronized with the property description
    */
   private boolean autoLabel = true;
   
   /**
    * A menu entry holds either a property wrapper or a plain widget, depending on the constructor
    * used.
    */
   private static class CheckEntry
   {
      public PropWidget child = null;
      public CsWidget widgetRef = null;
      public boolean checked = false;
      
      public CheckEntry(PropWidget c, boolean b)
      {
         child = c;
         checked = b;
      }
      
      public CheckEntry(CsWidget wrap, boolean b)
      {
         widgetRef = wrap;
         checked = b;
      }
   }
   
   private ArrayList<CheckEntry> entries = new ArrayList<CheckEntry>();
   private IPropertyContext owner;
   protected boolean lastState;

   /**
    * Constructor
    * @param selection The selection used for model look-up.
    */
   public PropCheckBox(String selection)
   {
      super(selection);
   }
   
   public PropCheckBox(String selection, boolean autoLabel)
   {
      this(selection);
      this.autoLabel = autoLabel;
   }
   
   @Override
   public CsWidget getWidget()
   {  
      // Menu entries are added only when the check box is created, so entries added later never
      // show.
      if (checkBox == null)
      {
         String description = "";
         if (autoLabel && getProperty2() != null)
         {
            description = getProperty2().getDescription();
         }
         checkBox = new CsCheckBox(getTag(), description);
         
         if (!entries.isEmpty())
         {
            for (CheckEntry entry : entries)
            {
               if (entry.child != null)
               {
                  checkBox.addOnWidget(entry.child.getWidget(), entry.checked);
               }
               else if (entry.widgetRef  != null)
               {
                  checkBox.addOnWidget(entry.widgetRef, entry.checked);
               }
            }
         }
         
         checkBox.addTriggerListener(this);
         applyStyleTo(checkBox);
      }
      
      return checkBox;
      
   }
   
   /**
    * Adds a new entry to the (optional) drop-down menu shown when clicking on the arrow.
    * <p>
    * The visible state is according to the 'checked' argument.
    * </p>
    * @param property The wrapped property.
    * @param checked The current checked state.
    */
   public void addEntry(PropWidget property, boolean checked)
   {
      entries.add(new CheckEntry(property, checked));
   }
   
   /**
    * Adds a new entry to the (optional) drop-down menu shown when clicking on the arrow.
    * <p>
    * The visible state is according to the 'checked' argument.
    * </p>
    * @param widget The widget
    * @param checked The current checked state.
    */
   public void addWidgetEntry(CsWidget widget, boolean checked)
   {
      entries.add(new CheckEntry(widget, checked));
   }

   @Override
   protected void setSpan(IPropertyContext owner)
   {
      // The owner is stored here and used to flush or run actions; it is null after unbinding.
      this.owner = owner;
   }
   
   @Override
   public void onPropertyUnbound(IPropertyWrapper property)
   {
      owner = null;
   }

   @Override
   protected void applyToWidget()
   {
      PropertyBinding property = getProperty2();

      if (property != null)
      {
         setLabelText(property.getAnnotations().getCheckLabel());

         checkBox.suspendEvents();
         try 
         {
            // lastState follows the property value, so applyUpdate only writes real user changes.
            if (property.getString().equals(BooleanProp.OnOff.ON.toString()))
            {
               checkBox.setOn(true);
               lastState = true;
            }
            else if (property.getString().equals(BooleanProp.OnOff.OFF.toString()))
            {
               checkBox.setOn(false);
               lastState = false;
            }
            else
            {
               // A value other than ON or OFF throws; events are still resumed in the finally
               // block.
               FlException e = new FlException("Property_not_convertible_to_on_or_off");
               e.addParameterPair("Property", getSelection());
               throw e;            
            }
            if (autoLabel)
            {
               PropAnnotationInfo.DescriptionInfo info = getProperty2().getAnnotations().getDescriptionInfo();
               if (info != null)
               {
                  checkBox.localizeIfNeeded(info.getDescription(getProperty2().getContainer()));
               }
               else
               {
                  checkBox.localizeIfNeeded(property.getDescription());
               }
            }
            
            updateWidget();
         }
         finally
         {
            checkBox.resumeEvents();
         }
      }
   }
   
   @Override
   public void updateWidget()
   {
      applyAnnotations(checkBox);
   }
   
   @Override
   protected void applyUpdate()
   {
      PropertyBinding property = getProperty2();
      
      if(property != null) 
      {
         boolean s = checkBox.isOn();

         // Do not register change if the selection was not modified
         if (s == lastState)
         {
            return;
         }
         
         PropAnnotationInfo.Command command = property.getAnnotations().getCommand();
         // Commands that need an action run inside the owner; if setting fails, the opposite value
         // is set before the error is rethrown.
         if (command != null && command.requiresAction())
         {
            // On failure the previous value is restored before rethrowing
            owner.runWithAction(new IPropertyContext.Action() {               
               @Override
               public void execute()
               {
                  try 
                  {
                     property.set(s ? BooleanProp.OnOff.ON.toString() : BooleanProp.OnOff.OFF.toString());
                  }
                  catch (FlException e)
                  {
                     property.set(!s ? BooleanProp.OnOff.ON.toString() : BooleanProp.OnOff.OFF.toString());
                     throw e;
                  }
               }
            });
         }
         else
         {
            property.set(s ? BooleanProp.OnOff.ON.toString() : BooleanProp.OnOff.OFF.toString());
         }
         
         // Updated only after a successful set, so a failed set is retried on the next update.
         lastState = s;
         
         if (!property.getAnnotations().isFlushDeferred())
         {
            // Requires a bound owner; owner is cleared on unbinding.
            owner.flush();
         }
      }
   }
   
   @Override
   public void triggerActivated(CsTriggerEvent e)
   {
      // Clearing the state on trigger commits the new check state.
      clearState();
   }
   
   /**
    * Sets the label text on the check box; a property with no check label keeps the box's text.
    * @param label The new label, or null.
    */
   private void setLabelText(String label)
   {
      if(checkBox != null && label != null)
      {
         checkBox.localizeIfNeeded(label);
      }
   }
}
