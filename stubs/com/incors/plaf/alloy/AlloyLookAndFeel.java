/*
 * Stand-in for the Alloy look and feel (com.incors.plaf.alloy), which no registry serves.
 * It is not the real library: it keeps the properties it is given, checks no licence code
 * and always refuses, so UIManager.setLookAndFeel throws UnsupportedLookAndFeelException and
 * Swing's default look stays.
 */
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;
	private static final Properties PROPERTIES = new Properties();

	public static void setProperty(String key, String value) {
		PROPERTIES.setProperty(key, value);
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		return false;
	}
}
