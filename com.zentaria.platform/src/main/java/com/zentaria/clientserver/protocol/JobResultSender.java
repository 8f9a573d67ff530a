package com.zentaria.clientserver.protocol;

import com.zentaria.nativeutil.FlSerializable;

/**
 * Sends the native results of a job to the client.
 */
public class JobResultSender extends ObjectSender
{
	public JobResultSender(FlSerializable[][] result)
	{
		super(result);
	}
}
