/*
 * Handles signal 24: reads one path string and, when it equals the literal "current", deletes
 * every recovery through RecoveryUtil.deleteAllRecoveries. Any other path is deleted on its own,
 * and the answer is true in both cases.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.util.methods.RecoveryUtil;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Deletes a recovery file; "current" stands for the recoveries of the running session.
 */
public class DeleteRecoveryFileIndication extends IndicationWithResponse
{
	public DeleteRecoveryFileIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 24);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		String path = in.readString();
		// The constant comes first in equals, so a null path falls through to deleteRecovery
		// instead of throwing here.
		if ("current".equals(path))
			RecoveryUtil.deleteAllRecoveries();
		else
			RecoveryUtil.deleteRecovery(path);
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(true);
	}
}
