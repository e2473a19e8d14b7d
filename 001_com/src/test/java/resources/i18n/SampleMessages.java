package resources.i18n;

import com.emc.x3.server.resources.i18n.X3Messages;

/** A message interface in the package the labels factory scans, for its test. */
public interface SampleMessages extends X3Messages {

	/**
	 * The bundle key is the method name, cancel, and its text is Cancel.
	 */
	@DefaultMessage("Cancel")
	String cancel();
}
