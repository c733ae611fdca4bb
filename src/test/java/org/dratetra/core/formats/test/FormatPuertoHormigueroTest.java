package org.dratetra.core.formats.test;

import unnamed.Test;

public class FormatPuertoHormigueroTest {
    @Test
    public void testParse(){
        throw new Error("Unresolved compilation problem: \n\tTest cannot be resolved to a type\n");
    }
}
