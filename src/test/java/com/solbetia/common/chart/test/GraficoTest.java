package com.solbetia.common.chart.test;

import unnamed.Test;

public class GraficoTest {

	@Test
	public void testCopyToClipboard() {
		throw new Error("Unresolved compilation problem: \n" + 
				"	Test cannot be resolved to a type\n" + 
				"");
	}
}
