/*
 * Handles signal 25, which turns progress display for model operations on or off.
 */
package com.zentaria.server.protocol;

import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import org.eclipse.net4j.signal.IndicationWithMonitoring;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;
import org.eclipse.net4j.util.om.monitor.OMMonitor;

public class ShowProgressIndication extends IndicationWithMonitoring
{
	private boolean showProgress;

	public ShowProgressIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 25);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in, OMMonitor monitor) throws Exception
	{
		showProgress = in.readBoolean();
	}

	/**
	 * On macOS a request to enable progress is refused with a console message, but disabling is
	 * still applied. For example, true on macOS prints the message and replies true, true. If an
	 * FlException is thrown before the reply, the reply is false followed by the encoded
	 * exception.
	 */
	@Override
	protected void responding(ExtendedDataOutputStream out, OMMonitor monitor) throws Exception
	{
		try
		{
			boolean isMacOSX = (SystemUtil.isMacOSX);
			if (showProgress && isMacOSX)
			{
				System.out.println(FlLocale.getString("Progress_not_supported_on_Mac_OS_X"));
			}
			else
			{
				ModelInternalUtil.setShowProgress(showProgress);
			}

			out.writeBoolean(true);
			out.writeBoolean(isMacOSX);
		} catch (FlException ex)
		{
			out.writeBoolean(false);
			out.writeObject(ex.encodeException());
		}
	}

}
