/*
 * Package-private callback interface declaring a single method, Cambiarfragment.
 */
package com.minotix.hayeventoteatronacional.ui;

 interface MyStringListener {
	public void Cambiarfragment();

}
