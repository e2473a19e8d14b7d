// Stand-in for the D2FS server: an error answered as a SOAP fault.
package com.emc.d2fs.server;

/**
 * An error of a request, answered as a SOAP fault whose detail is a FaultDocument; the target names the kind of
 * error (a Documentum exception class name, as the x3 code expects).
 */
class D2fsFault extends RuntimeException {

	private static final long serialVersionUID = 1L;

	final String target;

	D2fsFault(String target, String message) {
		super(message);
		this.target = target;
	}
}
