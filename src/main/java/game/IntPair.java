/*
 * Holds a fixed start and end pair plus one int value that callers may change.
 */
package game;

/**
 * Two fixed ints plus a mutable value.
 */
public final class IntPair {
	public final int start;
	public final int end;
	
	public int value;
	
	public IntPair(int start, int end) {
		this.start = start;
		this.end = end;
	}
}
