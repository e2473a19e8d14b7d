package com.emc.x3.server.services.labels;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class X3ResourceBundleFactoryTest {

	@Test
	public void defaultLabelsComeFromTheMessageInterfacesFound() {
		assertEquals("Cancel", X3ResourceBundleFactory.getInstance().getDefaultLanguageLabelBundle().get("SampleMessages").getString("cancel"));
	}
}
