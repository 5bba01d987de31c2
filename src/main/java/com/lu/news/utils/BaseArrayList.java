/*
 * Wraps an ArrayList so that writes and indexed reads go through one lock object, and failures are
 * printed instead of thrown. Most methods print the stack trace of an exception and return a
 * fallback: null from get, -1 from indexOf and false from contains. add, insert and modify ignore
 * a null element, while addAll and sort skip only a null argument. The list is created in the
 * constructor, and initList checks for it again before adding or sorting.
 */
package com.lu.news.utils;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * 使用线程锁，防止并发操作（影响效率）
 *
 * @param <E>
 */
public class BaseArrayList<E> implements Serializable {
    private final String TAG = this.getClass().getSimpleName();
    private static final long serialVersionUID = 1995529499094881523L;
    private ArrayList<E> baseArrayList;
    /**
     * Serves as the shared monitor for every synchronized block; an empty array works because any
     * non-null object can be locked.
     */
    private final Object mLock = new Object[0];//会影响效率

    public BaseArrayList() {
        initList();
    }

    private void initList() {
        if (baseArrayList == null) {
            baseArrayList = new ArrayList<>();
        }
    }

    public E get(int index) {
        synchronized (mLock) {
            // An index at or past the end gives null. A negative index makes ArrayList throw,
            // which is caught, so that also gives null.
            if (size() > index) {
                try {
                    return baseArrayList.get(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public void add(E e) {
        if (e != null) {
            synchronized (mLock) {
                initList();
                try {
                    baseArrayList.add(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public void insert(int location, E e) {
        if (e != null) {
            synchronized (mLock) {
                try {
                    baseArrayList.add(location, e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the element at location by removing it and re-inserting the new one, so the list
     * size stays the same. An out-of-range location logs an error, and a null element leaves the
     * list untouched.
     */
    public void modify(int location, E e) {
        if (size() > location) {
            if (e != null) {
                synchronized (mLock) {
                    try {
                        baseArrayList.remove(location);
                        baseArrayList.add(location, e);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TAG, "modify IndexOutOfBoundsException");
        }
    }

    public int size() {
        if (baseArrayList != null) {
            return baseArrayList.size();
        } else {
            return 0;
        }
    }

    public boolean contains(E e) {
        if (baseArrayList != null) {
            try {
                return baseArrayList.contains(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Removes by position. With Integer elements, remove(3) picks this overload and removes index
     * 3 rather than the value 3, so pass an Object to remove by value.
     */
    public void remove(int location) {
        synchronized (mLock) {
            if (size() > location) {
                try {
                    baseArrayList.remove(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void remove(Object e) {
        synchronized (mLock) {
            if (baseArrayList != null) {
                try {
                    baseArrayList.remove(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public void clear() {
        synchronized (mLock) {
            if (baseArrayList != null) {
                try {
                    baseArrayList.clear();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public int indexOf(E e) {
        if (baseArrayList != null) {
            try {
                return baseArrayList.indexOf(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Unlike add, neither addAll overload catches exceptions or filters out null elements inside
     * the collection or array.
     */
    public void addAll(Collection<? extends E> collection) {
        if (collection != null) {
            synchronized (mLock) {
                initList();
                baseArrayList.addAll(collection);
            }
        }
    }

    public void addAll(E... elements) {
        if (elements != null) {
            synchronized (mLock) {
                initList();
                Collections.addAll(baseArrayList, elements);
            }
        }
    }

    public void sort(Comparator<? super E> comparator) {
        if (comparator != null) {
            synchronized (mLock) {
                initList();
                Collections.sort(baseArrayList, comparator);
            }
        }
    }

    /**
     * Returns the backing list itself rather than a copy, so changes made through it do not take
     * mLock.
     */
    public ArrayList<E> getBaseArrayList() {
        return baseArrayList;
    }
}
