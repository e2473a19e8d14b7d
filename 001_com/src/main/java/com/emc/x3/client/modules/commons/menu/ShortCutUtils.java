/*
 * Turns keyboard shortcuts into ShortCutBean values from two sources, GXT DomEvent key presses and
 * text such as "ctrl+shift+a", so a pressed key can be matched against a configured one with
 * equals. Both paths share one numeric key-code space: getIntKeyCode names codes for text, and
 * supportedKeyCode rewrites browser-specific event codes onto those same numbers. Small predicates
 * classify a code and drive the flags of text-built beans. The class is abstract and every member
 * is static, so it is used without instances.
 */
package com.emc.x3.client.modules.commons.menu;

import com.extjs.gxt.ui.client.event.DomEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public abstract class ShortCutUtils {

	private static final Logger	logger	= Logger.getLogger(ShortCutUtils.class.getName());

	/**
	 * The codes tested here and in isControlKey and isShiftKey are the ones getIntKeyCode returns
	 * for "alt", "ctrl" and "shift".
	 */
	public static boolean isAltKey(int k) {
		return k == 18 ? true : false;
	}

	public static boolean isControlKey(int k) {
		return k == 17 ? true : false;
	}

	// cursor, enter, tab, ESC
	public static boolean isNavKeyPress(int k) {
		// Ranges follow getIntKeyCode: 33 to 40 cover pgup, pgdn, end, home and the four arrows,
		// 27 is esc, 13 is enter and 9 is tab.
		return k >= 33 && k <= 40 || k == 27 || k == 13 || k == 9;
	}

	public static boolean isShiftKey(int k) {
		return k == 16 ? true : false;
	}

	public static boolean isSpecialKey(int k) {
		// Adds to the nav keys back (8), ctrl (17), shift (16), alt (18), break/pause and capslock
		// (19 to 20), and ins and del (45 to 46), numbered as in getIntKeyCode.
		return isNavKeyPress(k) || k == 8 || k == 17 || k == 16 || k == 18 || k >= 19 && k <= 20 || k >= 45 && k <= 46;
	}

	/**
	 * Maps a key code read from an event onto the code getIntKeyCode gives for the same key. For
	 * example, numpad 1 arrives as 97 and leaves as 49, the code for "1", so numpad and top-row
	 * digits yield the same key code.
	 */
	public static int supportedKeyCode(int keyCode) {
		logger.finer("KeyCode conversion needed by ShortCut System: " + keyCode);
		// 59 and 61 become 186 and 187, the codes getIntKeyCode gives for "semicol" and "equals".
		// An event reporting code 0 is treated as the "win" key, 91.
		if (keyCode == 59) {
			// hit event on firefox
			return 186;
		} else if (keyCode == 61) {
			// hit event on firefox
			return 187;
		} else if (keyCode == 12) {
			// pressed numlock
			return 144;
		} else if (keyCode == 3) {
			// Pressed ControlBreak
			return 13;
		} else if (keyCode == 92 || keyCode == 0 || keyCode == 224) {
			// pressed : logo on Safari or Command/Window or Left Window on Firefox
			return 91;
		} else if (keyCode == 96) {
			// pressed : NumLock 0
			return 48;
		} else if (keyCode == 97) {
			// pressed : NumLock 1
			return 49;
		} else if (keyCode == 98) {
			// pressed : NumLock 2
			return 50;
		} else if (keyCode == 99) {
			// pressed : NumLock 3
			return 51;
		} else if (keyCode == 100) {
			// pressed : NumLock 4
			return 52;
		} else if (keyCode == 101) {
			// pressed : NumLock 5
			return 53;
		} else if (keyCode == 102) {
			// pressed : NumLock 6
			return 54;
		} else if (keyCode == 103) {
			// pressed : NumLock 7
			return 55;
		} else if (keyCode == 104) {
			// pressed : NumLock 8
			return 56;
		} else if (keyCode == 105) {
			// pressed : NumLock 9
			return 57;
		} else {
			// Any code outside the cases above passes through unchanged, including letter codes 65
			// to 90 and function keys 112 to 123.
			logger.finer("KeyCode conversion not needed");
			return keyCode;
		}
	}

	/**
	 * Resolves one shortcut token to its key code by exact, case-sensitive comparison, so callers
	 * must pass a trimmed lowercase token; a null token throws NullPointerException at the first
	 * equals call. "plus" names the plus key because "+" itself separates tokens in
	 * createShortCutBean(String). "break"/"pause" share 19, and "tilde"/"apost" share 192.
	 */
	public static int getIntKeyCode(String keyCode) {
		if (keyCode.equals("ctrl")) {
			return 17;
		} else if (keyCode.equals("alt")) {
			return 18;
		} else if (keyCode.equals("shift")) {
			return 16;
		} else if (keyCode.equals("ins")) {
			return 45;
		} else if (keyCode.equals("home")) {
			return 36;
		} else if (keyCode.equals("del")) {
			return 46;
		} else if (keyCode.equals("pgdn")) {
			return 34;
		} else if (keyCode.equals("pgup")) {
			return 33;
		} else if (keyCode.equals("end")) {
			return 35;
		} else if (keyCode.equals("down")) {
			return 40;
		} else if (keyCode.equals("left")) {
			return 37;
		} else if (keyCode.equals("right")) {
			return 39;
		} else if (keyCode.equals("up")) {
			return 38;
		} else if (keyCode.equals("print")) {
			return 44;
		} else if (keyCode.equals("break") || keyCode.equals("pause")) {
			return 19;
		} else if (keyCode.equals("numlock")) {
			return 144;
		} else if (keyCode.equals("scrolllock")) {
			return 145;
		} else if (keyCode.equals("capslock")) {
			return 20;
		} else if (keyCode.equals("enter")) {
			return 13;
		} else if (keyCode.equals("esc")) {
			return 27;
		} else if (keyCode.equals("back")) {
			return 8;
		} else if (keyCode.equals("space")) {
			return 32;
		} else if (keyCode.equals("tab")) {
			return 9;
		} else if (keyCode.equals("ctxmenu")) {
			return 93;
		} else if (keyCode.equals("win")) {
			return 91;
		} else if (keyCode.equals("f1")) {
			return 112;
		} else if (keyCode.equals("f2")) {
			return 113;
		} else if (keyCode.equals("f3")) {
			return 114;
		} else if (keyCode.equals("f4")) {
			return 115;
		} else if (keyCode.equals("f5")) {
			return 116;
		} else if (keyCode.equals("f6")) {
			return 117;
		} else if (keyCode.equals("f7")) {
			return 118;
		} else if (keyCode.equals("f8")) {
			return 119;
		} else if (keyCode.equals("f9")) {
			return 120;
		} else if (keyCode.equals("f10")) {
			return 121;
		} else if (keyCode.equals("f11")) {
			return 122;
		} else if (keyCode.equals("f12")) {
			return 123;
		} else if (keyCode.equals("0")) {
			return 48;
		} else if (keyCode.equals("1")) {
			return 49;
		} else if (keyCode.equals("2")) {
			return 50;
		} else if (keyCode.equals("3")) {
			return 51;
		} else if (keyCode.equals("4")) {
			return 52;
		} else if (keyCode.equals("5")) {
			return 53;
		} else if (keyCode.equals("6")) {
			return 54;
		} else if (keyCode.equals("7")) {
			return 55;
		} else if (keyCode.equals("8")) {
			return 56;
		} else if (keyCode.equals("9")) {
			return 57;
		} else if (keyCode.equals("?")) {
			return 63;
		} else if (keyCode.equals("a")) {
			return 65;
		} else if (keyCode.equals("b")) {
			return 66;
		} else if (keyCode.equals("c")) {
			return 67;
		} else if (keyCode.equals("d")) {
			return 68;
		} else if (keyCode.equals("e")) {
			return 69;
		} else if (keyCode.equals("f")) {
			return 70;
		} else if (keyCode.equals("g")) {
			return 71;
		} else if (keyCode.equals("h")) {
			return 72;
		} else if (keyCode.equals("i")) {
			return 73;
		} else if (keyCode.equals("j")) {
			return 74;
		} else if (keyCode.equals("k")) {
			return 75;
		} else if (keyCode.equals("l")) {
			return 76;
		} else if (keyCode.equals("m")) {
			return 77;
		} else if (keyCode.equals("n")) {
			return 78;
		} else if (keyCode.equals("o")) {
			return 79;
		} else if (keyCode.equals("p")) {
			return 80;
		} else if (keyCode.equals("q")) {
			return 81;
		} else if (keyCode.equals("r")) {
			return 82;
		} else if (keyCode.equals("s")) {
			return 83;
		} else if (keyCode.equals("t")) {
			return 84;
		} else if (keyCode.equals("u")) {
			return 85;
		} else if (keyCode.equals("v")) {
			return 86;
		} else if (keyCode.equals("w")) {
			return 87;
		} else if (keyCode.equals("x")) {
			return 88;
		} else if (keyCode.equals("y")) {
			return 89;
		} else if (keyCode.equals("z")) {
			return 90;
		} else if (keyCode.equals("multi")) {
			return 106;
		} else if (keyCode.equals("plus")) {
			return 107;
		} else if (keyCode.equals("minus")) {
			return 109;
		} else if (keyCode.equals("division")) {
			return 111;
		} else if (keyCode.equals("period")) {
			return 110;
		} else if (keyCode.equals("semicol")) {
			return 186;
		} else if (keyCode.equals("equals")) {
			return 187;
		} else if (keyCode.equals("comma")) {
			return 188;
		} else if (keyCode.equals("dash")) {
			return 189;
		} else if (keyCode.equals("period")) {
			return 190;
		} else if (keyCode.equals("slash")) {
			return 191;
		} else if (keyCode.equals("tilde") || keyCode.equals("apost")) {
			return 192;
		} else if (keyCode.equals("bracket")) {
			return 219;
		} else if (keyCode.equals("bslash")) {
			return 220;
		} else if (keyCode.equals("cbracket")) {
			return 221;
		} else if (keyCode.equals("quote")) {
			return 222;
		}
		// Unknown tokens, including uppercase ones when this is called directly, get the -1
		// sentinel, which makes createShortCutBean(String) reject the whole shortcut.
		logger.fine("KeyCode event not handled by ShortCut System: " + keyCode);
		return -1;
	}

	/**
	 * Creates a ShortCutBean from a domEvent
	 */
	public static ShortCutBean createShortCutBean(DomEvent ce) {
		// An event key code of -1 yields null instead of a bean. Any other code gives a bean whose
		// flags are copied from the event's own classification, not from the predicates of this
		// class.
		if (ce.getKeyCode() == -1) {
			return null;
		} else {
			ShortCutBean scBean = new ShortCutBean();
			scBean.setSpecial(ce.isSpecialKey());
			scBean.setCtrl(ce.isControlKey());
			scBean.setAlt(ce.isAltKey());
			scBean.setShift(ce.isShiftKey());
			scBean.setNav(ce.isNavKeyPress());
			// Normalizing here lets event beans carry the same codes as text-built ones; for
			// example, Firefox's 59 for semicolon becomes 186.
			scBean.setKeyCode(ShortCutUtils.supportedKeyCode(ce.getKeyCode()));
			return scBean;
		}
	}

	public static ShortCutBean createShortCutBean(String shortcut) {
		// Null or empty text gives null, as does any unknown token below, so callers must handle
		// null for both cases.
		if (shortcut == null || shortcut.length() == 0) {
			return null;
		} else {
			ShortCutBean scBean = new ShortCutBean();
			List<String> shortCutRaws = null;
			// Splitting on a regex-escaped plus yields the tokens of "ctrl+shift+a"; text without
			// "+" becomes a single token. Empty pieces, as from "ctrl++a", are skipped further
			// down. Text made only of blanks returns a bean with every flag false and key code 0.
			if (shortcut.indexOf("+") != -1) {
				shortCutRaws = Arrays.asList(shortcut.split("\\+"));
			} else {
				shortCutRaws = new ArrayList<String>();
				shortCutRaws.add(shortcut);
			}
			for (String item : shortCutRaws) {
				// Trimming and lowercasing make " Ctrl + A " resolve like "ctrl+a".
				item = item.trim().toLowerCase();
				if (item.length() != 0) {
					int keyCode = getIntKeyCode(item);
					if (keyCode == -1) {
						return null;
					}
					// Modifier flags are only ever set, never cleared, so they accumulate across
					// tokens in any order.
					if (ShortCutUtils.isControlKey(keyCode)) {
						scBean.setCtrl(true);
					}
					if (ShortCutUtils.isAltKey(keyCode)) {
						scBean.setAlt(true);
					}
					if (ShortCutUtils.isShiftKey(keyCode)) {
						scBean.setShift(true);
					}
					// Special, nav and key code are overwritten by each token, so the last
					// non-empty token decides them. "ctrl+shift+a" passes through 17 and 16 and
					// ends with key code 65, special and nav false. "a+ctrl" ends with key code 17
					// and special true.
					scBean.setSpecial(ShortCutUtils.isSpecialKey(keyCode));
					scBean.setNav(ShortCutUtils.isNavKeyPress(keyCode));
					scBean.setKeyCode(keyCode);
				}
			}

			return scBean;
		}
	}

}
