/*
 * Runs the look-and-feel boot task with the vendor set to "default". It then checks the installed
 * look and feel, its Metal theme, the menu font and the disabled check box colour. The previous
 * look and feel is put back whether the checks pass or not.
 */
package com.velsano.nms.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.theme.KunststoffTheme;

import java.awt.Color;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

class InitSystemLnFTaskTest {

	@Test
	void bootTaskInstallsKunststoffWithTheClientFonts() throws Exception {
		// UIManager state is global to the JVM, so it is saved here and restored in finally;
		// otherwise later tests would run under the installed look and feel.
		LookAndFeel before = UIManager.getLookAndFeel();
		ResourceManager.setVendor("default");
		try {
			assertTrue(new InitSystemLnFTask().execute());
			assertTrue(UIManager.getLookAndFeel() instanceof KunststoffLookAndFeel);
			assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof KunststoffTheme);
			// The font bundle (config/i18n/font.xml) names the fonts and their size.
			assertEquals("Dialog", UIManager.getFont("Menu.font").getName());
			assertEquals(12, UIManager.getFont("Menu.font").getSize());
			assertEquals(Color.black, UIManager.get("CheckBox.disabledText"));
		} finally {
			UIManager.setLookAndFeel(before);
		}
	}
}
