/*
 * Stand-in for the text entity mining library's shared settings (Resources), which cannot be had
 * here: the mining home folder and the most entities a mining run keeps.
 */
package gr.calmeria.ics.textentitymining.resources;

public class Resources {

	/** Home folder of the miner's GATE installation; GATE 9 needs none, so it may stay null. */
	public static String MINING_HOME = null;

	/** The most entities, over all categories, that one mining run keeps (the highest ranked). */
	public static int MAX_TOTAL_NUM_OF_ENTITIES = 100;
}
