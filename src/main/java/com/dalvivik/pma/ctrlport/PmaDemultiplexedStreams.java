/*
 * Keeps one PmaStream per id in a shared table and, inside each, one queue per caller object.
 * Queues are created on demand, and removing one for an unknown id or caller does nothing.
 */
package com.dalvivik.pma.ctrlport;

import java.io.IOException;
import java.util.Hashtable;

public class PmaDemultiplexedStreams
{
	protected Hashtable streams = new Hashtable();
	public PmaStream newPmaStream(final String id) {
		final PmaStream newStream = new PmaStream(id);
		// A stream another thread made meanwhile under this id is kept and returned.
		final PmaStream held = (PmaStream) streams.putIfAbsent(id, newStream);
		return held != null ? held : newStream;
	}
	public void newPmaStreamQueue(final Object obj, final String id)
		throws IOException
	{
		PmaStream ms = getPmaStream(id);
		if (ms == null)
			ms = newPmaStream(id);
		// A caller that already has a queue keeps it, so repeated registration adds none.
		if (ms.getPmaStreamQueue(obj) == null) ms.newPmaStreamQueue(obj);
	}
	public void deletePmaStreamQueue(final Object obj, final String id)
	{
		final PmaStream ms = getPmaStream(id);
		if (ms == null) return;
		if (ms.getPmaStreamQueue(obj) == null) return;
		ms.deletePmaStreamQueue(obj);
	}
	public synchronized PmaStream getPmaStream(final String id)
	{
		return (PmaStream)(streams.get(id));
	}
}
