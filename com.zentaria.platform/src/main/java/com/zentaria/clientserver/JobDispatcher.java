package com.zentaria.clientserver;

/**
 * The object in the repository through which clients hand jobs to the server: a job is incoming, then
 * processing, then outgoing with its result. The counter goes up with every finished job and event.
 */
public interface JobDispatcher extends ServerOperations
{
	public Job getIncoming();

	public void setIncoming(Job job);

	public Job getProcessing();

	public void setProcessing(Job job);

	public Job getOutgoing();

	public void setOutgoing(Job job);

	public long getCounter();

	public void setCounter(long counter);
}
