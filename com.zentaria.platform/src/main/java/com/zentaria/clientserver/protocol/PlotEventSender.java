package com.zentaria.clientserver.protocol;

import com.zentaria.nativeutil.data.RenderPostData;

/**
 * Sends plot data of the running job to the client: the data, the event counter, the plot tag and
 * the event type.
 */
public class PlotEventSender extends ObjectSender
{
	public PlotEventSender(RenderPostData[][] renderData, long counter, String tag, String eventType)
	{
		super(new Object[] { renderData, counter, tag, eventType });
	}
}
