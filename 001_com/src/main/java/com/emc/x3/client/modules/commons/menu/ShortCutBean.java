/*
 * Value object describing one keyboard shortcut as five flags (Alt, Ctrl, Shift, navigation and
 * special key) plus a numeric key code. ShortCutUtils fills it either from a DOM key event or from
 * a text shortcut. The two results are then compared through equals and hashCode, which cover all
 * six fields.
 */
package com.emc.x3.client.modules.commons.menu;

public class ShortCutBean {
	boolean	isAlt;
	boolean	isCtrl;
	boolean	isShift;
	boolean	isNav;
	boolean	isSpecial;
	/**
	 * Browser key code; beans built by ShortCutUtils hold the normalized value from
	 * supportedKeyCode or getIntKeyCode, not the raw event code.
	 */
	int		keyCode;

	public boolean isAlt() {
		return isAlt;
	}

	public void setAlt(boolean isAlt) {
		this.isAlt = isAlt;
	}

	public boolean isCtrl() {
		return isCtrl;
	}

	public void setCtrl(boolean isCtrl) {
		this.isCtrl = isCtrl;
	}

	public boolean isShift() {
		return isShift;
	}

	public void setShift(boolean isShift) {
		this.isShift = isShift;
	}

	public boolean isNav() {
		return isNav;
	}

	public void setNav(boolean isNav) {
		this.isNav = isNav;
	}

	public boolean isSpecial() {
		return isSpecial;
	}

	public void setSpecial(boolean isSpecial) {
		this.isSpecial = isSpecial;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	/**
	 * Combines every field that equals compares, using 1231 and 1237 for true and false as
	 * Boolean.hashCode does, so equal beans always hash alike and the bean can serve as a map key
	 * or set member.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (isAlt ? 1231 : 1237);
		result = prime * result + (isCtrl ? 1231 : 1237);
		result = prime * result + (isNav ? 1231 : 1237);
		result = prime * result + (isShift ? 1231 : 1237);
		result = prime * result + (isSpecial ? 1231 : 1237);
		result = prime * result + keyCode;
		return result;
	}

	/**
	 * Equality includes the nav and special flags, not only the modifiers and key code, so a bean
	 * parsed from text matches an event bean only when both sources set those two flags the same
	 * way.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ShortCutBean other = (ShortCutBean) obj;
		if (isAlt != other.isAlt)
			return false;
		if (isCtrl != other.isCtrl)
			return false;
		if (isNav != other.isNav)
			return false;
		if (isShift != other.isShift)
			return false;
		if (isSpecial != other.isSpecial)
			return false;
		if (keyCode != other.keyCode)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ShortCutBean [isAlt=" + isAlt + ", isCtrl=" + isCtrl + ", isShift=" + isShift + ", isNav=" + isNav + ", isSpecial=" + isSpecial + ", keyCode=" + keyCode
				+ "]";
	}

}
