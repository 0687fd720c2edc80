/*
 * Stand-in for GWT-Ext's LoadMask, which cannot be had here: while shown, a grey layer with the
 * message covers the element of the given id (a GWT PopupPanel laid over it).
 */
package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.PopupPanel;

public class LoadMask {

	private final String elementId;
	private final PopupPanel mask = new PopupPanel(false, true);

	public LoadMask(String elementId, String message) {
		this.elementId = elementId;
		HTML text = new HTML(message);
		text.getElement().getStyle().setProperty("padding", "20px");
		text.getElement().getStyle().setProperty("textAlign", "center");
		mask.setWidget(text);
		mask.getElement().getStyle().setProperty("background", "rgba(200,200,200,0.6)");
	}

	public void show() {
		Element element = Document.get().getElementById(elementId);
		if (element != null) {
			mask.setPopupPosition(element.getAbsoluteLeft(), element.getAbsoluteTop());
			mask.setPixelSize(element.getOffsetWidth(), element.getOffsetHeight());
		}
		mask.show();
	}

	public void hide() {
		mask.hide();
	}
}
