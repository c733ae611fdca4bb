/*
 * Single operation every import format provides: read the source and load its records.
 */
package org.dratetra.core.formats;

public interface Processable {

	public void process() throws Exception;
	
}
