package org.jalnobex.mobile.android.httptask;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

/**
 * 可读取多段 gzip 数据的输入流：gzip data made of several members one after another is read as
 * one stream, even where GZIPInputStream stops after the first member. Bytes after the last
 * member that do not start a new gzip header are ignored.
 */
public class MultiMemberGZIPInputStream extends GZIPInputStream {

	private static final int BUFFER_SIZE = 512;
	/** gzip 文件头的两个魔数字节 */
	private static final int MAGIC_1 = 0x1f;
	private static final int MAGIC_2 = 0x8b;
	/** crc32 and size that end each member */
	private static final int TRAILER_SIZE = 8;

	private final int size;
	/** The stream of the next member, once this one has ended. */
	private MultiMemberGZIPInputStream next;
	private boolean eos;

	public MultiMemberGZIPInputStream(InputStream in) throws IOException {
		this(new PushbackInputStream(in, BUFFER_SIZE), BUFFER_SIZE);
	}

	private MultiMemberGZIPInputStream(PushbackInputStream in, int size) throws IOException {
		super(in, size);
		this.size = size;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (eos) {
			return -1;
		}
		if (next != null) {
			return next.read(buffer, offset, length);
		}
		int count = super.read(buffer, offset, length);
		if (count != -1) {
			return count;
		}
		// This member has ended. Bytes the inflater read past its trailer belong to whatever
		// follows, so they go back to the underlying stream.
		PushbackInputStream source = (PushbackInputStream) this.in;
		int remaining = inf.getRemaining() - TRAILER_SIZE;
		if (remaining > 0) {
			source.unread(buf, len - remaining, remaining);
		}
		if (!startsNewMember(source)) {
			eos = true;
			return -1;
		}
		next = new MultiMemberGZIPInputStream(source, size);
		return next.read(buffer, offset, length);
	}

	/**
	 * Looks at the next two bytes without consuming them: true when they are a gzip header's
	 * magic number.
	 */
	private static boolean startsNewMember(PushbackInputStream source) throws IOException {
		int first = source.read();
		if (first == -1) {
			return false;
		}
		int second = source.read();
		if (second != -1) {
			source.unread(second);
		}
		source.unread(first);
		return first == MAGIC_1 && second == MAGIC_2;
	}

	@Override
	public void close() throws IOException {
		if (next != null) {
			next.close();
		}
		super.close();
	}
}
