package com.emc.x3.server.services.labels;

import static org.junit.Assert.assertEquals;

import com.emc.x3.shared.labels.X3LabelsBundle;
import com.emc.x3.shared.labels.X3ResourceBundle;

import org.junit.Test;

public class X3ResourceBundleFactoryTest {

	@Test
	public void defaultLabelsComeFromTheMessageInterfacesFound() {
		// The text comes from the @DefaultMessage of SampleMessages.cancel.
		assertEquals("Cancel", X3ResourceBundleFactory.getInstance().getDefaultLanguageLabelBundle().get("SampleMessages").getString("cancel"));
	}

	/** Each parent is searched in turn: a key missing from the first is found in the second; *** only for a key no bundle has. */
	@Test
	public void aBundleFindsKeysInEachOfItsParents() {
		X3LabelsBundle defaults = X3ResourceBundleFactory.getInstance().getDefaultLanguageLabelBundle();
		// Its parents are SampleMessages and OtherMessages, so it answers keys from both.
		X3ResourceBundle combined = defaults.get("CombinedMessages");
		assertEquals("Cancel", combined.getString("cancel"));
		assertEquals("OK", combined.getString("ok"));
		X3ResourceBundle regional = new X3ResourceBundle();
		regional.addParent(defaults.get("OtherMessages"));
		regional.addParent(defaults.get("SampleMessages"));
		assertEquals("Cancel", regional.getString("cancel"));
		// A key found in no parent gives ***, not an exception.
		assertEquals("***", regional.getString("none"));
	}

	/** A parameter goes into the message as it is, its $ and \ too. */
	@Test
	public void aParameterGoesInAsItIs() {
		X3ResourceBundle bundle = new X3ResourceBundle();
		bundle.put("saved", "{0} saved for {1}");
		// $ and \ are special in regex replacements, yet here they stay literal.
		assertEquals("C:\\Exports saved for $5", bundle.getString("saved", "C:\\Exports", "$5"));
	}
}
