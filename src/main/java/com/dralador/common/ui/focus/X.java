/*
 * Maps one direction-pad direction to another so that a press can be redirected. slide looks up
 * the mapping and returns null for a direction that has none. Mappings are set only in
 * constructors, and each more variant returns a new X, leaving the receiver unchanged.
 */
package com.dralador.common.ui.focus;

import java.util.Hashtable;

/**
 * a slide map defined how to handle the direction pad
 */

public class X extends SimpleFocusable {

	public static final X N = new X(Dir.N);
	public static final X E = new X(Dir.E);
	public static final X S = new X(Dir.S);
	public static final X W = new X(Dir.W);

	Hashtable<Dir, Dir> mMap;

	public X() {
		mMap = new Hashtable<Dir, Dir>(2);
	}

	/**
	 * Sends every direction except toDir to toDir, so X.N turns E, S and W presses into N.
	 */
	public X(Dir toDir) {
		mMap = new Hashtable<Dir, Dir>(2);
		for (Dir dir : Dir.values()) {
			if (dir == toDir) {
				continue;
			}
			mMap.put(dir, toDir);
		}
	}

	public X(Dir fromDir, Dir toDir) {
		mMap = new Hashtable<Dir, Dir>(2);
		mMap.put(fromDir, toDir);
	}

	public X(Hashtable<Dir, Dir> map) {
		mMap = map;
	}

	/**
	 * Reads the arguments as from/to pairs, and a trailing unpaired direction is dropped: (N, S,
	 * E) maps only N to S.
	 */
	public X(Dir... maps) {
		mMap = new Hashtable<Dir, Dir>(2);
		for (int i = 0; i < maps.length; i += 2) {
			if (i + 1 < maps.length) {
				mMap.put(maps[i], maps[i + 1]);
			}
		}
	}

	public final Dir slide(Dir fromDir) {
		return mMap.get(fromDir);
	}

	public X more(Dir fromDir, Dir toDir) {

		X r = new X();
		// Entries given later override copied ones with the same from-direction.
		r.mMap.putAll(this.mMap);
		r.mMap.put(fromDir, toDir);
		return r;
	}

	public X more(Dir... maps) {

		X r = new X();
		r.mMap.putAll(this.mMap);
		X m = new X(maps);
		r.mMap.putAll(m.mMap);
		return r;
	}
	
	public X more(Hashtable<Dir, Dir> map) {

		X r = new X();
		r.mMap.putAll(this.mMap);
		r.mMap.putAll(map);
		return r;
	}
	
	/**
	 * Never takes focus itself, so it can only redirect.
	 */
	@Override
	public boolean canSetFocus() {
		return false;
	}

}
