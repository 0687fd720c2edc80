/*
 * Looks up the personalisation services for a scope through the information-system cache and
 * returns remote ports with security applied. getUserProfileAccess picks a UserProfileAccess
 * factory endpoint, asks it to create a resource for the stored username, then turns the returned
 * endpoint reference into an access port. getProfileAdministration binds straight to a
 * ProfileAdministration endpoint. Both endpoint choices draw from one static counter shared by
 * every instance, which spreads calls round-robin. Most failures are printed and returned as null
 * rather than thrown, so callers must check for null.
 */
package org.cytato.application.framework.userprofiles.commons;

import java.rmi.RemoteException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.axis.message.addressing.Address;
import org.apache.axis.message.addressing.EndpointReference;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.application.framework.core.cache.RIsManager;
import org.cytato.application.framework.core.security.ServiceContextManager;
import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.informationsystem.cache.SrvType;
import org.cytato.personalization.profileadministration.stubs.ProfileAdministrationPortType;
import org.cytato.personalization.profileadministration.stubs.service.ProfileAdministrationServiceAddressingLocator;
import org.cytato.personalization.userprofileaccess.stubs.UserProfileAccessFactoryPortType;
import org.cytato.personalization.userprofileaccess.stubs.UserProfileAccessPortType;
import org.cytato.personalization.userprofileaccess.stubs.service.UserProfileAccessFactoryServiceAddressingLocator;
import org.cytato.personalization.userprofileaccess.stubs.service.UserProfileAccessServiceAddressingLocator;
import org.gridforum.jgss.ExtendedGSSCredential;
import org.ietf.jgss.GSSCredential;

public class ProfileService {
	/**
	 * Shared by all instances and by both endpoint pickers, so lookups of either service advance
	 * the same position. AtomicInteger keeps concurrent callers from drawing the same value.
	 */
	protected static AtomicInteger profileId = new AtomicInteger(0);
	/**
	 * Passed to createResource as the owner of the profile access resource.
	 */
	protected String username;
	/**
	 * Selects which information-system cache is queried, and is passed to every security call.
	 */
	protected CYTATOScope scope;
	
	public ProfileService (String username, CYTATOScope scope){
		this.username = username;
		this.scope = scope;
	}

	
	
	/**
	 * 
	 * @return a port type of the remote UserProfileAccessFactory service
	 */
	public UserProfileAccessFactoryPortType getUserProfileAccessFactory() {
		EndpointReference[] profileURIs = null;

		try {				
			// Asks the scope's cached view for the FACTORY endpoints of
			// Personalisation/UserProfileAccess; any lookup failure ends in null.
			profileURIs = RIsManager.getInstance().getISCache(scope).getEPRsFor("Personalisation", "UserProfileAccess", SrvType.FACTORY.name());
		} catch (Exception e1) {			
			e1.printStackTrace();
			return null;
		}
		System.out.println("getUserProfileAccessFactory: " + profileURIs.length);
		EndpointReferenceType serviceEPR = new EndpointReferenceType();
		UserProfileAccessFactoryPortType upa = null;
		// floorMod keeps the index in range even after the counter wraps into negative values:
		// counter 7 with 3 endpoints gives index 1. An empty endpoint array makes floorMod throw
		// ArithmeticException, which is caught below and turned into null.
		try {
			// round-robin over the available factory endpoints
			serviceEPR.setAddress(new Address(profileURIs[Math.floorMod(profileId.getAndIncrement(), profileURIs.length)].getAddress().toString()));
			
			UserProfileAccessFactoryServiceAddressingLocator upalocator = new UserProfileAccessFactoryServiceAddressingLocator();
			// The factory stub is bound only to the chosen address here; security is added by the
			// caller that needs it.
			upa = upalocator.getUserProfileAccessFactoryPortTypePort(serviceEPR);
		} catch (Exception e) {	
			e.printStackTrace();
			return null;
		}
		return upa;
	}
	
	/**
	 * 
	 * @param cred the DelegatedCredential of the user session
	 * @return the port type of the authorized user profile access resource
	 */
	public UserProfileAccessPortType getUserProfileAccess(ExtendedGSSCredential cred){
		UserProfileAccessFactoryPortType upa= getUserProfileAccessFactory();
		if (upa == null)
			return null;
		try {
			// Security for the caller's credential is applied to the factory port before
			// createResource, so the creation call carries that credential.
			upa = ServiceContextManager.applySecurity(upa, scope, cred);
		} catch (Exception e2) {
			e2.printStackTrace();
			return null;
		}
		EndpointReferenceType epr = null;
		try {
			System.out.println("\n\n\n\n" + username + " " + "scope= " +scope +"\n\n\n\n");
			// A fault from the factory is only printed and leaves epr null, which makes the method
			// return null.
			epr = upa.createResource(username);
		} catch (CYTATOFault e1) {
			e1.printStackTrace();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		
		if (epr != null){
			try {
				// The new resource gets its own port, and security is applied to it separately
				// from the factory port.
				return getUserProfileAccessServicePortType(epr, scope, cred);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @param upa UserProfileAccessFactory port type
	 * @param cred the DelegatedCredential of the user session
	 * @return the port type of the authorized user profile access resource
	 */
	public UserProfileAccessPortType getUserProfileAccess(UserProfileAccessFactoryPortType upa, ExtendedGSSCredential cred){
		// Same sequence as the credential-only overload, but it reuses a factory port the caller
		// already holds, skipping the endpoint lookup and the round-robin step.
		try {
			upa = ServiceContextManager.applySecurity(upa, scope, cred);
		} catch (Exception e2) {
			e2.printStackTrace();
			return null;
		}
		EndpointReferenceType epr = null;
		try {
			epr = upa.createResource(username);
		} catch (CYTATOFault e1) {
			e1.printStackTrace();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		
		if (epr != null){
			try {
				return getUserProfileAccessServicePortType(epr, scope, cred);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Wraps any locator or security failure in a RemoteException with a fixed message, so callers
	 * see a single exception type; the original cause is not attached.
	 */
	private  UserProfileAccessPortType getUserProfileAccessServicePortType(EndpointReferenceType epr, CYTATOScope scope, GSSCredential cred) throws RemoteException
	{
		
		UserProfileAccessServiceAddressingLocator instanceLocator = new UserProfileAccessServiceAddressingLocator();
		
		UserProfileAccessPortType port=null;
		try {
			port = instanceLocator.getUserProfileAccessPortTypePort(epr);
			port = ServiceContextManager.applySecurity(port, scope ,cred);
		} catch (Exception e) {
			throw new RemoteException("A service exception was thrown. Failed to get the port type of the service user profile access");
		} 
		return port;
	}
	
	
	/**
	 * 
	 * @param cred the DelegatedCredential of the user session
	 * @return the port type of the ProfileAdministration
	 */
	public  ProfileAdministrationPortType getProfileAdministration(GSSCredential cred){

		EndpointReference[] profileURIs = null;

		try {				
			// Uses the SIMPLE service type: administration ports are bound straight to the
			// endpoint, with no per-user resource created first.
			profileURIs = RIsManager.getInstance().getISCache(scope).getEPRsFor("Personalisation", "ProfileAdministration", SrvType.SIMPLE.name());
		} catch (Exception e1) {			
			e1.printStackTrace();
			return null;
		}
		EndpointReferenceType serviceEPR = new EndpointReferenceType();

		ProfileAdministrationPortType pa = null;
		System.out.println("profile administration services: " + profileURIs.length);
		// Draws from the same counter as the factory lookup, so when calls to both methods are
		// interleaved, each one shifts the other's rotation.
		try {
			// round-robin over the available administration endpoints
			serviceEPR.setAddress(new Address(profileURIs[Math.floorMod(profileId.getAndIncrement(), profileURIs.length)].getAddress().toString()));
			ProfileAdministrationServiceAddressingLocator palocator  = new ProfileAdministrationServiceAddressingLocator();
			pa = palocator.getProfileAdministrationPortTypePort(serviceEPR);
			// Security is applied inside the try block, so a failure here also gives null instead
			// of an unsecured port.
			pa = ServiceContextManager.applySecurity(pa, scope, cred);
			
		 } catch (Exception e) {
		 	e.printStackTrace();
		 	return null;
		}

		return pa;
		}

}
