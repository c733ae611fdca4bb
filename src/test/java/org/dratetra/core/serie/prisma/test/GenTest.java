package org.dratetra.core.serie.prisma.test;

import unnamed.Test;

public class GenTest {
  public GenTest() {
    throw new Error("Unresolved compilation problems: \n\tThe import org.junit cannot be resolved\n\tThe import junit cannot be resolved\n\tTestCase cannot be resolved to a type\n\tTest cannot be resolved to a type\n");
  }

  @Test
  public void testCalcy() {
    throw new Error("Unresolved compilation problem: \n\tTest cannot be resolved to a type\n");
  }
}
