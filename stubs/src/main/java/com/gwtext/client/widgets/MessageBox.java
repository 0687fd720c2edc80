/*
 * Stand-in for GWT-Ext's MessageBox, which cannot be had here: an alert is the browser's alert.
 */
package com.gwtext.client.widgets;

import com.google.gwt.user.client.Window;

public class MessageBox {

	/**
	 * Blocks until closed, unlike GWT-Ext's asynchronous alert.
	 */
	public static void alert(String message) {
		Window.alert(message);
	}
}
