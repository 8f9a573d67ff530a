/*
 * Wraps either a node event or a multiphysics event behind one set of queries for listeners. Most
 * methods branch on which one is wrapped: for a multiphysics wrapper, most kind tests answer
 * false, plain getters return null and value getters throw UnsupportedOperationException. Property
 * and parameter getters unwrap list changes, where the node event's new value is a ListEvent
 * holding both the old and the new object. Property values are then converted according to the
 * type of their property.
 */
package com.zentaria.model.util;

import com.zentaria.model.data.events.ListEvent;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.nativeutil.properties.Property;

import java.util.EnumSet;

public class EventWrapper
{
    /**
     * Each constructor sets one of these two fields and sets the other to null, so the null checks
     * below tell which kind of event is wrapped.
     */
    private final NodeEvent         nodeEvent;
    private final MultiphysicsEvent multiphysicsEvent;

    /**
     * NOTE: You have to verify what kind of event this is before calling the methods in this class! For instance calling getNewPropertyValue() when this is not a property change
     * event will result in a class cast exception.
     * 
     * @param nodeEvent
     *            The event on this node
     */
    public EventWrapper(NodeEvent nodeEvent)
    {
        this.nodeEvent = nodeEvent;
        this.multiphysicsEvent = null;
    }

    /**
     * For this wrapper, the node-event queries that check for null fall back to false, null or an
     * UnsupportedOperationException.
     */
    public EventWrapper(MultiphysicsEvent multiphysicsEvent)
    {
        this.nodeEvent = null;
        this.multiphysicsEvent = multiphysicsEvent;
    }

    public boolean isNamedEvent()
    {
        // Like the other kind tests, this answers false when a multiphysics event is wrapped.
        if(nodeEvent != null)
            return this.nodeEvent.isNamedEvent();
        else
            return false;
    }
    
    public NAMED_EVENT getNamedEvent()
    {
        if(nodeEvent != null)
            return nodeEvent.getNamedEvent();
        else
            return null;
    }
    
    public boolean isPropertyEvent()
    {
        if(nodeEvent != null)
            return nodeEvent.isPropertyEvent();
        else
            return false;
    }
    
    public boolean isParameterEvent()
    {
        if(nodeEvent != null)
            return nodeEvent.isParameterEvent();
        else
            return false;
    }
    
    public boolean isListEvent()
    {
        if(nodeEvent != null)
            return nodeEvent.isListEvent();
        else
            return false;
    }
    
    public String getTag()
    {
        if(nodeEvent != null)
            return nodeEvent.getTag();
        else
            return null;
    }
    
    @Override
    public String toString()
    {
        // Delegates to whichever event is wrapped.
        if(nodeEvent != null)
            return nodeEvent.toString();
        else
            return multiphysicsEvent.toString();
    }
    
    public PrimitiveModelEntity getObject()
    {
        if(nodeEvent != null)
            return this.nodeEvent.getEntity();
        else
            return null;
    }
    
    public NODE_EVENT_TYPES getEventType()
    {
        // Returns the node event's raw type field, or null for a multiphysics wrapper.
        if(nodeEvent != null)
            return this.nodeEvent.type;
        else
            return null;
    }
    
    /**
     * Returns true if this is an activation event.
     */
    
    public boolean isActivationEvent()
    {
        // isNamedEvent is tested first, so getNamedEvent is consulted only for named events.
        if(nodeEvent != null)
            return (nodeEvent.isNamedEvent() && nodeEvent.getNamedEvent() == NAMED_EVENT.ACTIVE);
        else
            return false;
    }
    
    
    public boolean isRetagEvent()
    {
        if(nodeEvent != null)
            return (nodeEvent.isNamedEvent() && nodeEvent.getNamedEvent() == NAMED_EVENT.RETAG);
        else
            return false;
    }
    
    public boolean isSelectionEvent()
    {
        // Only ATTRIBUTE events whose new value is an AbstractSelection count; other attribute
        // changes give false.
        if(nodeEvent != null)
            return (this.nodeEvent.type == NODE_EVENT_TYPES.ATTRIBUTE) && (nodeEvent.getNewValue() instanceof AbstractSelection);
        else
            return false;

    }
    
    public Object getNewValue()
    {
        // Unlike the kind tests, the value getters throw for a multiphysics wrapper, so a null
        // result here comes from the node event itself.
        if(nodeEvent != null)
            return this.nodeEvent.getNewValue();
        else
            throw new UnsupportedOperationException();

    }
    
    public Object getOldValue()
    {
        if(nodeEvent != null)
            return this.nodeEvent.getOldValue();
        else
            throw new UnsupportedOperationException();

    }
    
    public Object getNewPropertyValue()
    {
        if(nodeEvent != null)
        {
            PropValue val = null;

            // For list changes the PropValue is the new object inside the ListEvent; the cast
            // throws ClassCastException when the value is not a PropValue.
            if (nodeEvent.getNewValue() instanceof ListEvent)
            {
                val = (PropValue)((ListEvent)nodeEvent.getNewValue()).getNewObject();
            }
            else
            {
                val = (PropValue)nodeEvent.getNewValue();
            }

            // Passing false lets the scalar-or-array types return their single value when one is
            // present.
            return convertPropValue(val, false);
        }
        else
            throw new UnsupportedOperationException();

    }
    
    public String[][] getNewPropertyValueArray()
    {
        if(nodeEvent != null)
        {
            PropValue val = null;

            if (nodeEvent.getNewValue() instanceof ListEvent)
            {
                val = (PropValue)((ListEvent)nodeEvent.getNewValue()).getNewObject();
            }
            else
            {
                val = (PropValue)nodeEvent.getNewValue();
            }

            // Passing true makes the d, h, f and j types return their value array, which is then
            // cast to String[][].
            return (String[][])convertPropValue(val, true);
        }
        else
            throw new UnsupportedOperationException();

    }

    
    public Object getOldPropertyValue()
    {
        if(nodeEvent != null)
        {
            PropValue val = null;

            // The new value is checked even when reading the old property, because a list change
            // stores a single ListEvent in the new value slot and the old object is read from it.
            if (nodeEvent.getNewValue() instanceof ListEvent)
            {
                val = (PropValue)((ListEvent)nodeEvent.getNewValue()).getOldObject();
            }
            else
            {
                val = (PropValue)nodeEvent.getOldValue();
            }

            return convertPropValue(val, false);
        }
        else
            throw new UnsupportedOperationException();
    }
    
    public String[][] getOldPropertyValueArray()
    {
        if(nodeEvent != null)
        {
            PropValue val = null;

            if (nodeEvent.getNewValue() instanceof ListEvent)
            {
                val = (PropValue)((ListEvent)nodeEvent.getNewValue()).getOldObject();
            }
            else
            {
                val = (PropValue)nodeEvent.getOldValue();
            }

            return (String[][])convertPropValue(val, true);
        }
        else
            throw new UnsupportedOperationException();
    }
    
    public PrimitiveModelEntity getNewReference()
    {
        if(nodeEvent != null)
        {
            // The new value is cast to DReference; a null reference, or one that resolves to null,
            // gives null.
            final DReference ref = ((DReference)nodeEvent.getNewValue());
            return ref == null ? null :
                (ref.resolve() == null ? null :
                    ref.resolve().getObjectEntity());
        }
        else
            throw new UnsupportedOperationException();

    }
    
    public PrimitiveModelEntity getOldReference()
    {
        if(nodeEvent != null)
        {
            final DReference ref = ((DReference)nodeEvent.getOldValue());
            return ref == null ? null :
                (ref.resolve() == null ? null :
                    ref.resolve().getObjectEntity());
        }
        else
            throw new UnsupportedOperationException();
    }
    
    public ParamValue getNewParamValue()
    {
        if(nodeEvent != null)
        {
            ParamValue val = null;

            // Uses the same ListEvent unwrapping as the property getters.
            if (nodeEvent.getNewValue() instanceof ListEvent)
            {
                val = (ParamValue)((ListEvent)nodeEvent.getNewValue()).getNewObject();
            }
            else
            {
                val = (ParamValue)nodeEvent.getNewValue();
            }
            // Returned as stored, with no conversion by property type.
            return val;
        }
        else
            throw new UnsupportedOperationException();
    }

    
    public ParamValue getOldParamValue()
    {
        if(nodeEvent != null)
        {
            ParamValue val = null;

            // The old object also comes from the ListEvent held in the new value slot.
            if (nodeEvent.getNewValue() instanceof ListEvent)
            {
                val = (ParamValue)((ListEvent)nodeEvent.getNewValue()).getOldObject();
            }
            else
            {
                val = (ParamValue)nodeEvent.getOldValue();
            }
            return val;
        }
        else
            throw new UnsupportedOperationException();

    }
    
    /**
     * Convert a property value according to the type of its property. If the isArray
     * flag is set, the value array is returned for the scalar-or-array property types.
     * 
     * @param val
     *            The value
     * @param isArray
     *            If an array is always expected
     * @return The converted value.
     */
    private Object convertPropValue(PropValue val, boolean isArray)
    {
        // The getter used depends only on the property's type; isArray matters only for d, h, f
        // and j, where it forces the array form. Example: a d value with a non-null getValue()
        // returns that value when isArray is false, and getValueArray() when it is true.
        Property.PropertyType type = val.getProperty().getType();

        // Types o, p and n return the reference, the reference array and the selection, whatever
        // isArray says.
        if (type == Property.PropertyType.o)
        {
            return val.getReference();
        }
        else if (type == Property.PropertyType.p)
        {
            return val.getReferenceArray();
        }
        else if (type == Property.PropertyType.n)
        {
            return val.getSelection();
        }
        else if (type == Property.PropertyType.d || type == Property.PropertyType.h
            || type == Property.PropertyType.f)
        {
            // With no scalar value present, the array form is returned even when isArray is false.
            if ((val.getValue() != null) && !isArray)
            {
                return val.getValue();
            }
            else
            {
                return val.getValueArray();
            }
        }
        else if (type == Property.PropertyType.e || type == Property.PropertyType.i)
        {
            // Types e and i return the value array in every case.
            return val.getValueArray();
        }
        else if (type == Property.PropertyType.j)
        {
            // Prefer the value rows when present and not forced to an array

            String[] valuerows = val.getValueRows();
            // The j type returns its rows as String[], not String[][], so the array getters get
            // the value array instead.
            if (valuerows != null && !isArray)
            {
                // The rows, a String[], are returned only when present and no array is forced.
                return valuerows;
            }
            else
            {
                return val.getValueArray();
            }
        }
        else
        {
            // Any other type falls back to the scalar value.
            return val.getValue();
        }
    }
    
    public ModelEntityList<? extends ModelEntity> getList()
    {
        // Returns null for a multiphysics wrapper.
        if(nodeEvent != null)
            return this.nodeEvent.getList();
        else
            return null;

    }

    public String getAttributeName()
    {
        return this.nodeEvent.getAttribute();
    }

    /**
     * Get the name of the parameter that will be changed in the event.
     */
    public String getParameterName()
    {
        // The name is the tag of the new parameter value; a parameter event with no new value
        // throws instead of returning null.
        if(isParameterEvent())
        {
            ParamValue param = getNewParamValue();

            if (param != null)
            {
                return param.getTag();
            }
            else
            {
                throw new RuntimeException("Error in parameter event");
            }
        }
        else
        {
            throw new RuntimeException("Not a parameter event");
        }
    }

    public String getPropName()
    {
        // Throws for any event that is not a property event, including every multiphysics wrapper,
        // where isPropertyEvent is false.
        if (!isPropertyEvent())
        {
            throw new RuntimeException("Not a property event.");
        }

        return nodeEvent.getPropName();
    }
    
    public boolean isMultiphysicsEvent()
    {
        // A wrapped multiphysics event always counts; a node event counts only when it is named
        // MULTIPHYSICS.
        if(this.multiphysicsEvent == null)
            return (this.nodeEvent.isNamedEvent() && this.nodeEvent.getNamedEvent() == NAMED_EVENT.MULTIPHYSICS);
        else
            return true;
    }
    
    public boolean isTouchedEvent()
    {
        // The TOUCHED, REDRAW_REQUESTED, SOLUTION_TOUCHED and UNIT_TOUCHED tests follow the same
        // pattern, but answer false for a multiphysics wrapper.
        if(this.multiphysicsEvent == null)
            return (this.nodeEvent.isNamedEvent() && this.nodeEvent.getNamedEvent() == NAMED_EVENT.TOUCHED);
        else
            return false;
    }
    
    public boolean isRedrawRequested()
    {
        if(this.multiphysicsEvent == null)
            return (this.nodeEvent.isNamedEvent() && this.nodeEvent.getNamedEvent() == NAMED_EVENT.REDRAW_REQUESTED);
        else
            return false;
    }
    
    public boolean isSolutionTouchedEvent()
    {
        if(this.multiphysicsEvent == null)
            return (this.nodeEvent.isNamedEvent() && this.nodeEvent.getNamedEvent() == NAMED_EVENT.SOLUTION_TOUCHED);
        else
            return false;
    }
    
    public boolean isUnitTouchedEvent()
    {
        if(this.multiphysicsEvent == null)
            return (this.nodeEvent.isNamedEvent() && this.nodeEvent.getNamedEvent() == NAMED_EVENT.UNIT_TOUCHED);
        else
            return false;
    }
    
    public MultiphysicsEvent getMultiphysicsEvent()
    {
        // A node event carries its MultiphysicsEvent as the new value; the cast throws
        // ClassCastException when that value is not one.
        if(this.multiphysicsEvent == null)
            return (MultiphysicsEvent)getNewValue();
        else
            return multiphysicsEvent;
    }
    
    /**
     * Set of event types that come from a model entity
     */
    public static EnumSet<NODE_EVENT_TYPES> ModelEntityEventTypes = EnumSet.of(NODE_EVENT_TYPES.NAMED,
            NODE_EVENT_TYPES.ATTRIBUTE, NODE_EVENT_TYPES.MOVE, NODE_EVENT_TYPES.REMOVE);

    /**
     * Set of event types that concerns a list of model entity
     */
    public static EnumSet<NODE_EVENT_TYPES> ModelEntityListEventTypes = EnumSet.of(NODE_EVENT_TYPES.ADDCHILD,
            NODE_EVENT_TYPES.CLEAR, NODE_EVENT_TYPES.MOVECHILD, NODE_EVENT_TYPES.REMOVECHILD);

    public int getOldPosition()
    {
        // The old value is unboxed as an Integer position, so this suits only events whose values
        // are positions; a multiphysics wrapper gives 0.
        if(nodeEvent != null)
        return ((Integer) this.nodeEvent.getOldValue()).intValue();
        else
            return 0;

    }
    
    public int getNewPosition()
    {
        // The new position is unboxed from the new value in the same way, and a multiphysics
        // wrapper gives 0.
        if(nodeEvent != null)
        return ((Integer) this.nodeEvent.getNewValue()).intValue();
        else
            return 0;

    }
    
    public boolean isUndoRedo()
    {
        return this.nodeEvent.isUndoRedo();
    }

}
