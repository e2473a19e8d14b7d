/*
 * Parses a fixed message text and checks that the id list, global flag and named parameter can be
 * read back, and that the written text parses to the same text.
 */
package com.emc.x3.client.openajaxhub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OpenAjaxMessageTest {

	@Test
	public void messageTextIsReadAndWrittenBack() throws Exception {
		OpenAjaxMessage message = new OpenAjaxMessage("oam_id==0900a\u00ac0900b&oam_global==true&CHANNEL_EVENT==D2_ACTION_CUT");
		assertTrue(message.isMultipleIds());
		// With several ids, getId gives the first one.
		assertEquals("0900a", message.getId());
		assertArrayEquals(new String[] { "0900a", "0900b" }, message.getIds());
		assertTrue(message.isGlobal());
		assertEquals("D2_ACTION_CUT", message.getParameter("CHANNEL_EVENT"));
		// Parsing toString and writing the result again must give the same text.
		assertEquals(message.toString(), new OpenAjaxMessage(message.toString()).toString());
	}
}
