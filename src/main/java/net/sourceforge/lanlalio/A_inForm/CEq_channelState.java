/*
 * Builds states tied to one shared placeholder instance of a schema with no name.
 */
package net.sourceforge.lanlalio.A_inForm;

import net.sourceforge.lanlalio.CEq_enums;

public class CEq_channelState extends CEq_state {
	
	public static final CEq_schema nullSchema = new CEq_schema("", -1);
	public static final CEq_instance nullInst = new CEq_instance(nullSchema, 0, CEq_enums.FASCIA.intrnl);
	
	public CEq_channelState(String name) {
		super(name, 0, nullInst);
		// Replaces the cached "instance.name" form with the bare name in parentheses.
		stateString = "(" + name + ")";
	}
}
