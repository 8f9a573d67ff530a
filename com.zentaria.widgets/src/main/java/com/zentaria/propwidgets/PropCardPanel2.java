/*
 * Shows one card of a card panel, chosen by the string value of a bound property. bindContext
 * looks up the property under the panel's tag, keeps it as binding and registers the panel with
 * it, and unbindContext undoes both. refreshValue, which reset2 also runs, selects the card named
 * by that value. Nothing is written back to the property, and complete passes the current binding
 * to an optional value listener.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Consumer;

/**
 * Property container that manages child node visibility
 * depending on a property value.
 */
public class PropCardPanel2 extends CsCardPanel implements IWidgetListener, IWidgetNode
{
   /**
    * The property reference used for reading the current value. 
    */
   protected PropertyBinding binding;
   /**
    * Key used to look the property up in a context; with the three-argument constructor it can
    * differ from the label shown by the superclass.
    */
   private final String tag;
   private Consumer<PropertyBinding> valueListener;

   /**
    * Constructor
    * @param tag The unique tag.
    */
   public PropCardPanel2(String tag)
   {
      // The tag serves as the label too, with alignment 0.
      super(tag, 0);
      this.tag = tag;
   }
   
   public PropCardPanel2(String tag, String label, int align)
   {
      super(label, align);
      this.tag = tag;        
   }
   
   @Override
   public void refreshValue()
   {
      if (binding != null)
      {
         // Strict selection: with cards "a" and "b", value "b" selects "b", while value "c"
         // selects null rather than passing an unknown card name.
         if (binding.getAnnotations().isStrictCardSelection())
         {
            String value = binding.getString();
            if (hasCard(value))
            {
               selectCardNotify(value, true);
            } 
            else
            {
               selectCardNotify(null, true);
            }
         }
         else
         {
            // Without strict selection the raw string is passed even when no card has that name.
            selectCardNotify(binding.getString(), true);
         }
      }
   }

   @Override
   public void reset2()
   {
      refreshValue();
   }
   
   @Override
   public void applyToProperty() throws FlException
   {
   }

   @Override
   public void unbindContext(IPropertyContext owner)
   {
      // Clearing binding first makes hasValidProperty false, and refreshValue does nothing until
      // bindContext runs again.
      binding = null;
      unregisterWith(owner.getProperty(getTagName()));
   }

   @Override
   public void bindContext(IPropertyContext owner)
   {
      IPropertyWrapper p = owner.getProperty(getTagName());
      binding = p;
      registerWith(p);
   }

   @Override
   public boolean hasValidProperty()
   {
      return binding != null && binding.isDataValid();
   }

   protected String getTagName()
   {
      return tag;
   }

   public void registerWith(IPropertyWrapper property)
   {
      property.addWidget(this);
   }

   public void unregisterWith(IPropertyWrapper property){
      property.removeWidget(this);
   }

   @Override
   public Collection<PropWidget> getChildWidgets2()
   {
      // A new empty list on each call, so applyOperation has no children to visit.
      return new ArrayList<PropWidget>();
   }

   @Override
   public void applyOperation(CsWidget.CsWidgetRecursiveOperation op)
   {
      super.applyOperation(op);
      // The operation always reaches the panel itself; children are visited only when
      // applyToPropPanel accepts the panel.
      if (op.applyToPropPanel((IWidgetNode) this))
      {
         for (PropWidget wrapper : getChildWidgets2())
         {
            wrapper.forEachWidget(op);
         }
      }
   }

   public void setValueListener(Consumer<PropertyBinding> valueListener) {
    this.valueListener = valueListener;
   }
   
   @Override
   public void complete() {
      // The listener receives null when the panel is not bound.
      if (valueListener != null) {
         valueListener.accept(binding);
      }
   }
}
