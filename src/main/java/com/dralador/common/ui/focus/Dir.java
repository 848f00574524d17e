/*
 * Four focus directions; opposite() pairs each one with its reverse.
 */
package com.dralador.common.ui.focus;

/**
 * A direction of focus movement on the screen: north (up), east (right), south (down) and west (left).
 */
public enum Dir {
	N, E, S, W;

	/**
	 * @return the direction pointing the other way: N and S, E and W.
	 */
	public Dir opposite() {
		switch (this) {
		case N:
			return S;
		case S:
			return N;
		case E:
			return W;
		// Only W reaches this branch.
		default:
			return E;
		}
	}
}
