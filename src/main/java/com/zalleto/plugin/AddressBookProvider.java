/*
 * Declares an empty interface in the plugin package, with no methods.
 */
package com.zalleto.plugin;

public interface AddressBookProvider {
}
