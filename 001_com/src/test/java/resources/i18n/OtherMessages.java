package resources.i18n;

import com.emc.x3.server.resources.i18n.X3Messages;

/** A second message interface, extended with SampleMessages by CombinedMessages. */
public interface OtherMessages extends X3Messages {

	/**
	 * Only this interface has ok, so CombinedMessages finds it through this parent.
	 */
	@DefaultMessage("OK")
	String ok();
}
