/*
 * Checks that a registered key accelerator runs its processor only for an event that matches its
 * event type, key and modifier flags. It also checks that the manager's return value tells whether
 * the event was taken.
 */
package com.velsano.nms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class KeyAcceleratorManagerTest {

	@Test
	void aMatchingKeyRunsItsProcessor() {
		KeyAcceleratorManager manager = new KeyAcceleratorManager();
		AtomicInteger runs = new AtomicInteger();
		// The three booleans are modifier flags; of the two events below, only the one carrying
		// CTRL_DOWN_MASK matches.
		manager.registKeyAccelerator(new DefaultKeyAccelerator(
				new AcceleratedKey(KeyEvent.KEY_PRESSED, KeyEvent.VK_L, false, true, false), () -> runs.incrementAndGet() > 0));
		JPanel source = new JPanel();
		try {
			assertTrue(manager.postProcessKeyEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_L, 'l')));
			// The same key with no modifier does not match, so the manager returns false and the
			// count stays at 1.
			assertFalse(manager.postProcessKeyEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_L, 'l')));
			assertEquals(1, runs.get());
		} finally {
			// Disposed in finally so the manager is released even when an assertion fails.
			manager.dispose();
		}
	}
}
