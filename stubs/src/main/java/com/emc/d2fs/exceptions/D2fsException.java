// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.exceptions;

public class D2fsException extends Exception {

	private static final long serialVersionUID = 1L;
}
