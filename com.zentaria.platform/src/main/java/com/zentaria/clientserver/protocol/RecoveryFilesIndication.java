/*
 * Answers signal 23 from RecoveryFilesRequest. The request carries no data, and the response is
 * the result of RecoveryUtil.getRecoveries(), written as one serialized object.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.util.methods.RecoveryUtil;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Answers the recovery files of this side.
 */
public class RecoveryFilesIndication extends IndicationWithResponse
{
	public RecoveryFilesIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 23);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		// This is written with writeObject, so the value must be serializable; the request reads
		// it back with readObject.
		out.writeObject(RecoveryUtil.getRecoveries());
	}
}
