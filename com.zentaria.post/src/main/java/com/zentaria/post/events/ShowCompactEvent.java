package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.post.animation.AnimationBlocks.PlotBlock;

/**
 * Registered under the PLOT_DATA_EXPORT event type; that type's string is also the handler key
 * used when adding and removing property listeners.
 */
public class ShowCompactEvent extends PostEventHandler
{
	private static PostEventHandler instance = null;
	
	private ShowCompactEvent()
	{
		super(PostEvent.PLOT_DATA_EXPORT);
	}
	public static PostEventHandler getInstance()
	{
		// Lazy singleton without synchronization; every caller shares one stateless handler.
		if ( instance == null )
		{
			instance = new ShowCompactEvent();
		}
		return instance;
	}
	
	/**
	 * Register the ShowCompactEvent handler on the given feature.
	 * The handler listens to property change events 
	 * that originate from the source plot, and updates the
	 * feature's "show compact" property.
	 * 
	 * @param pf the feature
	 * @param mem the event manager for this model
	 */
	@Override
	public void onAttach(PropFeature pf, ModelEventManager mem)
	{
		addHandler(mem, pf);
	}
	
	private void addHandler(ModelEventManager mem, PropFeature pf)
	{
		// Listens to the plot that feeds this feature, so edits on the source plot recompute
		// "showcompact". With no source plot nothing is registered.
		ResultFeature src = PlotBlock.getPlotFeature(pf);
		if(src != null)
		{
			mem.addPropertyEventHandler(src,
					PROPERTY_EVENT_TYPES.ANYPROPERTY,
					pf,
					this.getEventType().toString(),
					false);
		}
	}

	/**
	 * Re-calculate the "show compact" setting based on the source plot.
	 * 
	 * @param pf the feature
	 * @param pce a property change event
	 */
	@Override
	public void onPropertyChanged(PropFeature pf, PropertyEvent pce)
	{
		// Recomputed on every event, whether it comes from the source plot or from this feature
		// itself.
		updateShowCompact(pf);
		// An event on the feature itself may mean the source plot changed, so the listener moves
		// from the old source to the new one.
		if ( pf == pce.getObject() )
		{
			//change listener
			ModelEventManager mem = pce.getEventManager();
			ResultFeature oldSrc = (ResultFeature) pce.getOldValue();
			if ( oldSrc != null )
			{
				// Removal must use the same event type, key and flag as addHandler, or the old
				// listener stays attached.
				mem.removePropertyEventHandler(oldSrc, PROPERTY_EVENT_TYPES.ANYPROPERTY, pf, this.getEventType().toString(), false);
			}
			addHandler(mem, pf);
		}
	}
	
	public static void updateShowCompact(final PropFeature pf)
	{
		// Compact display stays off when there is no source plot or its operation is not handled
		// below.
		boolean value = false;
		ResultFeature pctRes = PlotBlock.getPlotFeature(pf);
		if ( pctRes != null )
		{
			String pid = pctRes.getOperationID();
			if ( PostOperationID.STREAMLINE.toString().equals(pid) )
			{
				value = true;
			}
			else if(PostOperationID.PARTICLE.toString().equals(pid) ||
					PostOperationID.PARTICLEMASS.toString().equals(pid) ||
					PostOperationID.PARTICLETRAJECTORIES.toString().equals(pid))
			{
				// Particle plots are compact only when they draw lines, that is, when linetype is
				// anything but "none".
				value = !"none".equals(pctRes.getString("linetype"));
			}
		}
		pf.set("showcompact", value ? "on" : "off");
	}
}
