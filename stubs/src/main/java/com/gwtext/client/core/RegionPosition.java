/*
 * Stand-in for GWT-Ext's RegionPosition, which cannot be had here: the regions of a border layout,
 * each one a region of GWT's DockPanel.
 */
package com.gwtext.client.core;

import com.google.gwt.user.client.ui.DockPanel;

public class RegionPosition {

	/**
	 * No EAST or WEST here, unlike GWT-Ext.
	 */
	public static final RegionPosition NORTH = new RegionPosition(DockPanel.NORTH);
	public static final RegionPosition CENTER = new RegionPosition(DockPanel.CENTER);
	public static final RegionPosition SOUTH = new RegionPosition(DockPanel.SOUTH);

	private final DockPanel.DockLayoutConstant dockConstant;

	private RegionPosition(DockPanel.DockLayoutConstant dockConstant) {
		this.dockConstant = dockConstant;
	}

	public DockPanel.DockLayoutConstant getDockConstant() {
		return dockConstant;
	}
}
