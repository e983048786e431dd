package game;

import java.util.Vector;

/**
 * Vector whose add and insert calls log the current size once it is over 1000, then add normally.
 * Every overridden method is synchronized, like Vector's own.
 */
public class SafeVector extends Vector {

	public SafeVector(int capacity) {}

	@Override
	public final synchronized void addElement(Object obj) {
		if (this.size() > 1000) {
			Log.log("|||||||||||||||||||||||||||||||||||||||||||| num= " + this.size());
		}
		super.addElement(obj);
	}

	@Override
	public final synchronized void insertElementAt(Object obj, int index) {
		if (this.size() > 1000) {
			Log.log("|||||||||||||||||||||||||||||||||||||||||||| num= " + this.size());
		}
		super.insertElementAt(obj, index);
	}

	@Override
	public final synchronized void removeAllElements() {
		super.removeAllElements();
	}

	@Override
	public final synchronized boolean removeElement(Object obj) {
		return super.removeElement(obj);
	}

	@Override
	public final synchronized void removeElementAt(int index) {
		super.removeElementAt(index);
	}

	public SafeVector() {}

}
