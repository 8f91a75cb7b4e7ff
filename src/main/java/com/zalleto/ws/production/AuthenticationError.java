/*
 * Checked exception that adds no fields or constructors to Exception.
 */
package com.zalleto.ws.production;

public class AuthenticationError extends Exception {

}
