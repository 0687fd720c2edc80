/*
 * Stand-in for GWT-Ext's BorderLayoutData, which cannot be had here: the region a child of a
 * border layout goes to.
 */
package com.gwtext.client.widgets.layout;

import com.gwtext.client.core.RegionPosition;

public class BorderLayoutData {

	private final RegionPosition region;

	public BorderLayoutData(RegionPosition region) {
		this.region = region;
	}

	public RegionPosition getRegion() {
		return region;
	}
}
