/*
 * Stand-in for the grid security library's ExtendedGSSCredential, which cannot be had here.
 */
package org.gridforum.jgss;

import org.ietf.jgss.GSSCredential;

/**
 * Declares nothing of its own in this stub, unlike the grid security library's interface, which
 * adds export methods.
 */
public interface ExtendedGSSCredential extends GSSCredential {
}
