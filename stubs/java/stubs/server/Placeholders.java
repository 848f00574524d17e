package stubs.server;

/**
 * STAND-IN SERVER part: the small plain images the stand-in server answers with.
 */
final class Placeholders {
	/** A 1x1 transparent GIF, the answer of a tracking pixel. */
	static final byte[] GIF = {
			'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			'!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';' };

	private Placeholders() {
	}
}
