/*
 * Bordered panel whose check box is bound to an on/off property and which lays out child property
 * widgets in a grid. cellChanged and rangeChanged turn each child's position into a LayoutState
 * held by PropGridWidgetDelegate, which later adds the child back through attachWidget.
 * bindContext stores the context, registers the panel with the property under its tag and then
 * binds the children. unbindContext deregisters, lets the children read their properties, and
 * clears model and owner. Toggling the box runs applyToProperty, which writes ON or OFF, checks
 * the children and flushes unless the annotation defers it.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsCheckBorderPanel;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

import java.util.Collection;

/*-
 * A Property Panel which is bound to an on-off properties.
 */
public class PropOnOffPanel extends CsCheckBorderPanel implements PropTableListener<LayoutState>, IWidgetListener, ICsTriggerListener
{
   /**
    * The layout manager.
    */
   private PropGridWidgetDelegate layout;
   
   /**
    * The binding model
    */
   private PropertyBinding model = null;
   /**
    * Set only between bindContext and unbindContext; applyToProperty flushes only while it is set.
    */
   private IPropertyContext owner;

   /**
    * Constructor
    * @param tag The tag to register.
    */
   public PropOnOffPanel(String tag)
   {
      // The check text stays empty until reset2 copies the property description.
      super(tag, "", false);
      layout = new PropGridWidgetDelegate(this);
      // Listening to its own trigger makes each user toggle write back at once through
      // applyToProperty.
      addTriggerListener(this);
   }

   /**
    * Adds a wrapped widget to this panel.
    * @param widget The wrapper.
    * @param row The row.
    * @param column The column.
    */
   @Override
   public void cellChanged(PropWidget widget, int row, int column)
   {
      // A single cell is registered as a 1x1 range, so cell (2, 3) becomes row 2, column 3, spans
      // 1 and 1.
      LayoutState s = (LayoutState) saveSettings(row, column, 1, 1);
      layout.register(widget, s, this);
   }

   @Override
   public void rangeChanged(PropWidget widget, int row, int column, int rowSpan, int columnSpan)
   {
      LayoutState s = (LayoutState) saveSettings(row, column, rowSpan, columnSpan);
      layout.register(widget, s, this);
   }

   @Override
   public void refreshValue()
   {
      // Both steps run even if the first fails; the first error is thrown and a later one dropped,
      // so a lone disposeAll failure still surfaces.
      RuntimeException error = null;
      try 
      {
         reset2();
      } catch (RuntimeException e) 
      {
         error = e;
      }
      try 
      {
         layout.disposeAll();
      } catch (RuntimeException e)
      {
         if (error == null) 
         {
             error = e;
         }
      }
      if (error != null)
      {
         throw error;
      }
   }
   
   @Override
   public void reset2()
   {
      if (model != null)
      {
         // Events are off while the check state is set and are resumed in finally on every path.
         suspendEvents();
         
         try 
         {
            if (model.getString().equals(BooleanProp.OnOff.ON.toString()))
            {
               setChecked(true);            
            }
            else if(model.getString().equals(BooleanProp.OnOff.OFF.toString()))
            {
               setChecked(false);            
            }
            else
            {
               FlException e = new FlException("Property_not_convertible_to_on_or_off");
               e.addParameterPair("Property", model.getName());
               throw e;
            }         
         }
         catch(FlException e)
         {
            // Values other than on or off leave the check state unchanged
         }
         finally
         {         
            resumeEvents();
         }
                  
         // Runs outside the try, so the description and enabled state are updated even when the
         // value is neither on nor off.
         setCheckText(model.getDescription());
         
         // The enabled state is changed only when the annotation defines a disabled state;
         // otherwise it keeps its current value.
         if(model.getAnnotations().hasDisabledState())
         {
            setEnabled(!model.getAnnotations().isDisabled());
         }
      }
   }

   /**
    * Updates the property based on widget change.
    */
   @Override
   public void applyToProperty() throws FlException
   {
      if (model != null)
      {
         if (isChecked())
         {
            model.set(BooleanProp.OnOff.ON.toString());
         }
         else
         {
            model.set(BooleanProp.OnOff.OFF.toString());
         }
      }

      // Children are checked even when the panel has no model.
      layout.checkAll();
      
      // A flush needs both a bound owner and a model, and is skipped when the annotation defers
      // flushing.
      if (owner != null && model!= null && !model.getAnnotations().isFlushDeferred())
      {
         owner.flush();
      }
   }

   @Override
   public boolean hasValidProperty()
   {
      return model != null && model.isDataValid();
   }
   
   @Override
   public void bindContext(IPropertyContext owner)
   {
      this.owner = owner;
      IPropertyWrapper p = owner.getProperty(getTag());
      model = p;
      registerWith(p);
      // Children are bound after the panel has registered with its own property.
      layout.bindProperties(owner);
   }

   @Override
   public void unbindContext(IPropertyContext owner)
   {
      // Children read their properties while the owner is still held, before model and owner are
      // cleared.
      unregisterWith(owner.getProperty(getTag()));
      layout.readProperties(owner);
      model = null;
      this.owner = null;
   }

   public void registerWith(IPropertyWrapper property)
   {
      property.addWidget(this);
   }

   public void unregisterWith(IPropertyWrapper property){
      property.removeWidget(this);
   }

   @Override
   public void attachWidget(CsWidget child, LayoutState tag)
   {
      // The tag's grid state is restored before the child is added at its row, column and spans.
      restoreGridState(tag);
      addSpanningWidget(child, tag.row, tag.column, tag.rowSpan, tag.columnSpan);
   }

   @Override
   public void triggerActivated(CsTriggerEvent e)
   {
      applyToProperty();
   }

   @Override
   public void attachListener(TableLabelSynchronizer listener)
   {
      layout.addCallback(listener);
   }
   
   @Override
   public Collection<PropWidget> getChildWidgets2()
   {
      return layout.getWidgets();
   }
   
   @Override
   public void applyOperation(CsWidget.CsWidgetRecursiveOperation op)
   {
      super.applyOperation(op);
      
      // The panel itself always receives the operation; its children receive it only if
      // applyToPropPanel accepts the panel.
      if (op.applyToPropPanel((IWidgetNode) this))
      {
         for (PropWidget wrapper : getChildWidgets2())
         {
            wrapper.forEachWidget(op);
         }
      }
   }
   
   @Override
   protected void addPropertyWidgets(Collection<IWidgetNode> widgets)
   {
      for (PropWidget wrapper : getChildWidgets2())
      {
         // Each child adds its own nodes to the shared collection.
         wrapper.addWidgets(widgets);
      }
   }

@Override
public void complete() {
	// Refreshes every child in the layout once setup is complete.
	layout.refreshAll();
}
}
