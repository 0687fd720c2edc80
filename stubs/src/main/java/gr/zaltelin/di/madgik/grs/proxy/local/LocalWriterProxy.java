/*
 * Stand-in for the result-set library's LocalWriterProxy, which cannot be had here: it keeps a
 * writer's records in this JVM under a key and sends them to a reader over a stream: first the
 * field names, then each record as its field count and fields (each an int length and UTF-8 bytes),
 * then -1.
 */
package gr.zaltelin.di.madgik.grs.proxy.local;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import gr.zaltelin.di.madgik.grs.record.GenericRecord;
import gr.zaltelin.di.madgik.grs.record.RecordDefinition;
import gr.zaltelin.di.madgik.grs.record.field.Field;
import gr.zaltelin.di.madgik.grs.record.field.FieldDefinition;

public class LocalWriterProxy {

	private static final ConcurrentHashMap<String, LocalWriterProxy> proxies = new ConcurrentHashMap<String, LocalWriterProxy>();
	private static final ScheduledExecutorService expiry = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "LocalWriterProxy expiry");
		t.setDaemon(true);
		return t;
	});

	private final String key = UUID.randomUUID().toString();
	private final List<GenericRecord> records = new ArrayList<GenericRecord>();
	private RecordDefinition[] definitions;
	private long inactivityMillis;
	private boolean closed;

	/** The proxy of a key, or null when there is none (any more). */
	public static LocalWriterProxy get(String key) {
		return proxies.get(key);
	}

	public synchronized void open(RecordDefinition[] definitions, long inactivityMillis) {
		this.definitions = definitions;
		this.inactivityMillis = inactivityMillis;
		proxies.put(key, this);
	}

	public synchronized boolean put(GenericRecord record) {
		if (closed)
			return false;
		records.add(record);
		notifyAll();
		return true;
	}

	public synchronized void close() {
		closed = true;
		notifyAll();
		expiry.schedule(() -> proxies.remove(key), inactivityMillis, TimeUnit.MILLISECONDS);
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	public URI getLocator() {
		return URI.create("grs-local:" + key);
	}

	/** Sends the records; with follow, waits for the writer's later records until it closes. */
	public void send(DataOutputStream out, boolean follow) throws IOException, InterruptedException {
		FieldDefinition[] names = definitions.length > 0 ? definitions[0].getDefinitions() : new FieldDefinition[0];
		out.writeInt(names.length);
		for (FieldDefinition name : names)
			writeString(out, name.getName());
		for (int i = 0;; i++) {
			GenericRecord record;
			synchronized (this) {
				while (follow && !closed && i >= records.size())
					wait();
				if (i >= records.size())
					break;
				record = records.get(i);
			}
			out.writeInt(record.getFields().length);
			for (Field field : record.getFields())
				writeString(out, field.getPayloadAsString());
		}
		out.writeInt(-1);
		out.flush();
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}
}
