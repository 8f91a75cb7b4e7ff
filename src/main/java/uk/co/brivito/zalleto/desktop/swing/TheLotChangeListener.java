/*
 * A package-private class with only an empty constructor and nothing else.
 */
package uk.co.brivito.zalleto.desktop.swing;

class TheLotChangeListener {

	public TheLotChangeListener() {

	}
	
}
