/*
 * Extends ButtonScrollerContainer with an inner PanelButton that only passes its parent and text
 * on to ScrollableButton.
 */
package com.emc.x3.client.dialog.custom;

/**
 * Button scroller container whose buttons switch panels.
 */
public class PanelSwitcherContainer extends ButtonScrollerContainer {
	
	public PanelSwitcherContainer(String ownerId) {
		super(ownerId);
	}

	class PanelButton extends ScrollableButton {		
		
		public PanelButton(IButtonScrollerContainer parent, String text) {
			super(parent, text);			
		}
		
	}

}
