/*
 * Serializable wrapper around an ArrayList that turns failures into silent defaults. Each
 * operation except getArrayList recreates the backing list if the field is null. Each also catches
 * exceptions and prints them, so a bad index or argument becomes a no-op or a return of null, 0,
 * false or -1 instead of a throw.
 */
package com.lu.ashionweather.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseArrayList<E> implements Serializable {
	private static final long serialVersionUID = 1995529499094881523L;

	/**
	 * The field is package-visible and may be null, which is why each method rebuilds it before
	 * use.
	 */
	ArrayList<E> baseArrayList = new ArrayList<E>();

	/**
	 * An index at or past the size returns null without throwing, and a negative index throws
	 * inside the try and also yields null. Null is therefore ambiguous with a stored null element.
	 */
	public E get(int index) {
		try {
			if (baseArrayList != null && baseArrayList.size() > index) {
				return baseArrayList.get(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public void add(E e) {
		try {
			if (baseArrayList == null) {
				baseArrayList = new ArrayList<E>();
			}
			baseArrayList.add(e);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * A null argument throws inside the try and leaves the list unchanged.
	 */
	public void addAll(ArrayList<E> es) {
		try {
			if (baseArrayList == null) {
				baseArrayList = new ArrayList<E>();
			}
			baseArrayList.addAll(es);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * A location outside 0 to size is caught and the element is simply not inserted.
	 */
	public void add(int location, E e) {
		try {
			if (baseArrayList == null) {
				baseArrayList = new ArrayList<E>();
			}
			baseArrayList.add(location, e);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	public int size() {
		try {
			if (baseArrayList == null) {
				baseArrayList = new ArrayList<E>();
			}
			return baseArrayList.size();
		} catch (Exception e2) {
			e2.printStackTrace();
			return 0;
		}
	}

	public boolean contains(E e) {
		try {
			if (baseArrayList == null) {
				baseArrayList = new ArrayList<E>();
			}
			return baseArrayList.contains(e);
		} catch (Exception e2) {
			e2.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes by position, and an invalid index is ignored.
	 */
	public void remove(int index) {
		try {
			if (baseArrayList == null) {
				baseArrayList = new ArrayList<E>();
			}
			baseArrayList.remove(index);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	public void clear() {
		try {
			if (baseArrayList == null) {
				baseArrayList = new ArrayList<E>();
			}
			baseArrayList.clear();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	public int indexOf(E e) {
		try {
			if (baseArrayList == null) {
				baseArrayList = new ArrayList<E>();
			}
			return baseArrayList.indexOf(e);
		} catch (Exception e2) {
			e2.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Returns the replaced element, or null when the location is invalid.
	 */
	public E set(int location,E e) {
		try {
			if (baseArrayList == null) {
				baseArrayList = new ArrayList<E>();
			}
			return baseArrayList.set(location,e);
		} catch (Exception e2) {
			e2.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns the live backing list, so changes through it also change this wrapper.
	 */
	public ArrayList<E> getArrayList() {
		return baseArrayList;
	}
}
