/*
 * Stand-in for the result-set library's RecordWriter, which cannot be had here: it hands the
 * records to its proxy, which keeps them for the readers, and gives the result set's locator.
 */
package gr.zaltelin.di.madgik.grs.writer;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import gr.zaltelin.di.madgik.grs.proxy.local.LocalWriterProxy;
import gr.zaltelin.di.madgik.grs.record.GenericRecord;
import gr.zaltelin.di.madgik.grs.record.RecordDefinition;

public class RecordWriter<T extends GenericRecord> {

	public static final int DefaultBufferCapacity = 50;
	public static final int DefaultConcurrentPartialCapacity = 1;
	public static final float DefaultMirrorBufferFactor = 0.5f;

	private final LocalWriterProxy proxy;

	/**
	 * The records stay readable until the inactivity timeout has passed after the writer is
	 * closed; the buffer figures are accepted as given.
	 */
	public RecordWriter(LocalWriterProxy proxy, RecordDefinition[] definitions, int bufferCapacity,
			int concurrentPartialCapacity, float mirrorBufferFactor, long inactivityTimeout, TimeUnit unit) {
		this.proxy = proxy;
		proxy.open(definitions, unit.toMillis(inactivityTimeout));
	}

	/** Adds the record; false once the writer is closed. */
	public boolean put(T record, long timeout, TimeUnit unit) {
		return proxy.put(record);
	}

	public void close() {
		proxy.close();
	}

	/** The local locator of the result set. */
	public URI getLocator() {
		return proxy.getLocator();
	}
}
