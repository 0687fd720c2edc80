package org.cytato.portlets.user.userprofileeditingportlet.shared;

/**
 * This class is used to hold all the available languages of the user interface. It holds both,
 * language names and language values.
 *
 */
public class UserProfileLanguages {
	/**
	 * Parallel arrays: the name at index i pairs with the value at index i, so both must keep the
	 * same length and order.
	 */
	public static String[] langNames = {"English", "Italian", "Greek"};
	public static String[] langValues = {"ENGLISH", "ITALIAN", "GREEK"};
}
