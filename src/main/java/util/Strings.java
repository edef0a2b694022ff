/*
 * Returns a new StringBuilder that starts with the given text.
 */
package util;

public final class Strings {
	public static StringBuilder newBuilder(String text) {
		return new StringBuilder(text);
	}
}
