/*
 * Thread-safe ring-buffer queue of objects that doubles its array when full instead of rejecting
 * the add.
 */
package com.velsano.nms.platform.cnet;

public class Fifo {
	public static final int DEFAULT_SIZE = 50;

	private Object[] ring = null;
	private int nextRead = 0;
	private int nextWrite = 0;

	public Fifo(int capacity) {
		ring = new Object[capacity];
	}

	public Fifo() {
		ring = new Object[DEFAULT_SIZE];
	}

	public void add(Object obj) {
		synchronized (this) {
			ring[nextWrite++] = obj;
			if (nextWrite >= ring.length) {
				nextWrite = 0;
			}

			// if we are at nextRead i.e. Fifo is full then expand capacity.
			if (nextWrite == nextRead) {
				int newSize = ring.length * 2;
				Object[] newring = new Object[newSize];
				System.arraycopy(ring, nextRead, newring, nextRead, ring.length
						- nextRead);
				System.arraycopy(ring, 0, newring, ring.length, nextWrite);
				nextWrite += ring.length;
				ring = newring;
			}
		}
	}

	public Object next() {
		Object result;

		synchronized (this) {
			if (nextRead == nextWrite) {
				result = null;
			} else {
				result = ring[nextRead];
				// Clearing the slot drops the queue's reference to the object. Because an empty
				// queue also returns null, a stored null cannot be told apart from empty.
				ring[nextRead] = null;
				nextRead++;
				if (nextRead >= ring.length) {
					nextRead = 0;
				}
			}
		}

		return result;
	}

	/**
	 * Returns the capacity, not the occupancy; count gives the number of queued items.
	 */
	public int size() {
		return ring.length;
	}

	public synchronized int count() {
		int len = ring.length;

		int occupancy = nextWrite - nextRead;
		if (occupancy < 0) {
			occupancy += len;
		}
		return occupancy;
	}

	public synchronized boolean isEmpty() {
		boolean retn;
		retn = (nextRead == nextWrite);
		return retn;
	}

	public synchronized boolean notEmpty() {
		boolean retn;
		retn = (nextRead != nextWrite);
		return retn;
	}
}
