/*
 * Holds both ends of a chunked transfer. On the sending side, upload and download drive the
 * signals through anonymous requests. On the receiving side, the indications call openReceiver,
 * receive, read and closeReceiver, which keep each open transfer as a Receiver under an id. Open
 * must come first, since its id names the transfer in every later signal. Close must come last,
 * since it removes the entry and produces the result.
 */
package com.zentaria.clientserver.util;

import com.zentaria.clientserver.protocol.ByteTransferSender;
import com.zentaria.clientserver.protocol.ByteTransferTypes;
import com.zentaria.clientserver.protocol.DownloadFileSender;
import com.zentaria.clientserver.protocol.OpenByteTransferFailedException;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.nativeutil.NativeService;
import com.zentaria.nativeutil.PlotEventHandler;
import com.zentaria.nativeutil.data.RenderPostData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Moves files and large results between client and server in chunks: a transfer is opened (signal
 * 26), gets its bytes (27 up, 28 down) and is closed (29), which gives its result.
 */
public final class ByteTransferUtil
{
	/**
	 * Chunk size in bytes, 1 << 20 = 1,048,576. A 2,621,440-byte file read in full buffers goes
	 * out as 1,048,576 + 1,048,576 + 524,288.
	 */
	private static final int CHUNK = 1 << 20;
	private static final AtomicInteger nextID = new AtomicInteger();
	/**
	 * Open transfers by id; the map is concurrent so signals handled at the same time can add and
	 * remove entries.
	 */
	private static final Map<Integer, Receiver> receivers = new ConcurrentHashMap<Integer, Receiver>();

	private ByteTransferUtil()
	{
	}

	/** Sends the bytes of the sender; returns what the other side made of them. */
	public static Object upload(SignalProtocol<?> protocol, ByteTransferSender sender, ByteTransferTypes type) throws OpenByteTransferFailedException
	{
		// Opening happens outside the try, so a failure to open throws at once and leaves no id to
		// abort.
		int id = open(protocol, type, sender.getPath(), sender.getName(), null, null);
		try (InputStream in = sender.openInput())
		{
			byte[] buffer = new byte[CHUNK];
			int n;
			while ((n = in.read(buffer)) > 0)
			{
				// The chunk is copied because the buffer is refilled on the next read and only its
				// first n bytes are data.
				final byte[] chunk = Arrays.copyOf(buffer, n);
				new RequestWithConfirmation<Object>(protocol, (short) 27)
				{
					@Override
					protected void requesting(ExtendedDataOutputStream out) throws Exception
					{
						out.writeInt(id);
						out.writeByteArray(chunk);
					}

					@Override
					protected Object confirming(ExtendedDataInputStream in) throws Exception
					{
						return in.readBoolean();
					}
				}.send();
			}
		}
		catch (Exception ex)
		{
			// Closes the half-done transfer so the receiving side drops its entry; a failure of
			// that close is swallowed, so the original cause is the one thrown.
			abort(protocol, id);
			throw new OpenByteTransferFailedException("Byte transfer failed", ex);
		}
		// Close runs only after every chunk was sent; its result, such as the stored file's path
		// for UPLOADFILE, is what upload returns.
		return close(protocol, id);
	}

	/** Fetches the remote file of the sender into its local file. */
	public static Object download(SignalProtocol<?> protocol, DownloadFileSender sender, ByteTransferTypes type) throws OpenByteTransferFailedException
	{
		OutputStream out = sender.getOutput();
		try
		{
			int id = open(protocol, type, sender.getRemotePath(), sender.getLocalFile().getName(), sender.getServer(), sender.getSecret());
			try
			{
				for (;;)
				{
					byte[] chunk = new RequestWithConfirmation<byte[]>(protocol, (short) 28)
					{
						@Override
						protected void requesting(ExtendedDataOutputStream o) throws Exception
						{
							o.writeInt(id);
						}

						@Override
						protected byte[] confirming(ExtendedDataInputStream in) throws Exception
						{
							return in.readByteArray();
						}
					}.send();
					// A null chunk marks the end of the remote file, because read returns null
					// once its stream is exhausted.
					if (chunk == null)
						break;
					out.write(chunk);
				}
			}
			catch (Exception ex)
			{
				abort(protocol, id);
				throw new OpenByteTransferFailedException("Byte transfer failed", ex);
			}
			return close(protocol, id);
		}
		finally
		{
			try
			{
				// The output is closed whether the transfer succeeded or not; an IOException from
				// close is ignored so it cannot replace the result or the exception being thrown.
				out.close();
			}
			catch (IOException ex)
			{
				// nothing more to write
			}
		}
	}

	private static int open(SignalProtocol<?> protocol, final ByteTransferTypes type, final String path, final String name, final String server, final String secret) throws OpenByteTransferFailedException
	{
		try
		{
			return new RequestWithConfirmation<Integer>(protocol, (short) 26)
			{
				@Override
				protected void requesting(ExtendedDataOutputStream out) throws Exception
				{
					out.writeString(type.name());
					out.writeString(path);
					out.writeString(name);
					out.writeString(server);
					out.writeString(secret);
				}

				@Override
				protected Integer confirming(ExtendedDataInputStream in) throws Exception
				{
					return in.readInt();
				}
			}.send();
		}
		catch (Exception ex)
		{
			throw new OpenByteTransferFailedException("Could not open byte transfer of " + name, ex);
		}
	}

	private static void abort(SignalProtocol<?> protocol, int id)
	{
		try
		{
			close(protocol, id);
		}
		catch (OpenByteTransferFailedException ex)
		{
			// the transfer has failed already
		}
	}

	private static Object close(SignalProtocol<?> protocol, final int id) throws OpenByteTransferFailedException
	{
		try
		{
			return new RequestWithConfirmation<Object>(protocol, (short) 29)
			{
				@Override
				protected void requesting(ExtendedDataOutputStream out) throws Exception
				{
					out.writeInt(id);
				}

				@Override
				protected Object confirming(ExtendedDataInputStream in) throws Exception
				{
					return in.readObject();
				}
			}.send();
		}
		catch (Exception ex)
		{
			throw new OpenByteTransferFailedException("Byte transfer failed", ex);
		}
	}

	/** Receiving side of signal 26: returns the id of the new transfer. */
	public static int openReceiver(SignalProtocol<?> protocol, String type, String path, String name) throws IOException
	{
		// valueOf throws IllegalArgumentException for a name that is not a ByteTransferTypes
		// constant, before any file is touched.
		Receiver receiver = new Receiver(protocol, ByteTransferTypes.valueOf(type));
		switch (receiver.type)
		{
		case UPLOADFILE:
			if (path != null)
			{
				receiver.file = new File(path);
			}
			else
			{
				// The temp file keeps the extension of the sent name: for "model.xml", dot is 5
				// and the suffix is ".xml". A null name, or one with no dot, gives a null suffix,
				// for which createTempFile uses ".tmp".
				int dot = name == null ? -1 : name.lastIndexOf('.');
				receiver.file = File.createTempFile("upload", dot < 0 ? null : name.substring(dot));
			}
			receiver.output = new FileOutputStream(receiver.file);
			break;
		case DOWNLOADFILE:
			receiver.file = new File(path);
			receiver.input = new FileInputStream(receiver.file);
			break;
		default:
			receiver.output = new ByteArrayOutputStream();
		}
		// The id is taken only after the streams have opened, so a failing open leaves no entry
		// behind.
		int id = nextID.incrementAndGet();
		receivers.put(id, receiver);
		return id;
	}

	private static Receiver receiver(int id)
	{
		Receiver receiver = receivers.get(id);
		if (receiver == null)
			throw new IllegalStateException("Unknown byte transfer " + id);
		return receiver;
	}

	/** Receiving side of signal 27. */
	public static void receive(int id, byte[] bytes) throws IOException
	{
		receiver(id).output.write(bytes);
	}

	/** Receiving side of signal 28: the next chunk, or null at the end. */
	public static byte[] read(int id) throws IOException
	{
		byte[] buffer = new byte[CHUNK];
		int n = receiver(id).input.read(buffer);
		// A result of -1 becomes null, the end mark the download loop stops on; otherwise only the
		// n bytes actually read are sent.
		return n < 0 ? null : Arrays.copyOf(buffer, n);
	}

	/** Receiving side of signal 29: finishes the transfer and returns its result. */
	public static Object closeReceiver(int id) throws Exception
	{
		// The entry is removed first, so a second close of the same id throws
		// IllegalStateException.
		Receiver receiver = receivers.remove(id);
		if (receiver == null)
			throw new IllegalStateException("Unknown byte transfer " + id);
		// Only a download has an input stream, so this separates it from every other type; it
		// yields no result.
		if (receiver.input != null)
		{
			receiver.input.close();
			return null;
		}
		receiver.output.close();
		if (receiver.type == ByteTransferTypes.UPLOADFILE)
			return receiver.file.getAbsolutePath();
		Object data;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(((ByteArrayOutputStream) receiver.output).toByteArray())))
		{
			data = in.readObject();
		}
		Object manager = receiver.protocol.getInfraStructure();
		switch (receiver.type)
		{
		case JOBRESULT:
			((ClientManager) manager).setTransferredJobResult((FlSerializable[][]) data);
			break;
		case JOBRESULTARRAY:
			((ClientManager) manager).setTransferredArrayJobResult(data);
			break;
		default:
			// Other types carry an Object array: element 0 is cast to RenderPostData[][], and
			// elements 2 and 3 to String, and all three are passed to the registered plot event
			// handler.
			Object[] plot = (Object[]) data;
			Object handler = ServiceManager.INSTANCE.getService(NativeService.class.getName());
			if (!(handler instanceof PlotEventHandler))
				throw new IllegalStateException("No plot event handler");
			((PlotEventHandler) handler).handlePlotData((RenderPostData[][]) plot[0], (String) plot[2], (String) plot[3]);
		}
		return null;
	}

	/**
	 * State of one open transfer on the receiving side; after openReceiver, exactly one of output
	 * and input is set.
	 */
	private static final class Receiver
	{
		final SignalProtocol<?> protocol;
		final ByteTransferTypes type;
		File file;
		OutputStream output;
		InputStream input;

		Receiver(SignalProtocol<?> protocol, ByteTransferTypes type)
		{
			this.protocol = protocol;
			this.type = type;
		}
	}
}
