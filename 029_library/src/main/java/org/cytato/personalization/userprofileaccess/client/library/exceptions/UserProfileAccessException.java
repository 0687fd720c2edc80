/*
 * Checked exception that wraps a failed remote user profile call, keeping the failure as its
 * cause.
 */
package org.cytato.personalization.userprofileaccess.client.library.exceptions;

public class UserProfileAccessException extends Exception {

	private static final long serialVersionUID = 1L;

	public UserProfileAccessException(Throwable e){

		super(e);
	}

}
