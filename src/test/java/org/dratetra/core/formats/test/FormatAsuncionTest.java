package org.dratetra.core.formats.test;

import unnamed.Test;

public class FormatAsuncionTest {
	@Test
	public void testProcess() {
		throw new Error("Unresolved compilation problem: \n\tTest cannot be resolved to a type\n");
	}
}
