/*
 * Keeps named tabs in insertion order, each holding a fragment made on first use, and shows one at
 * a time in a single container by hiding the rest in the same transaction. addTab picks up a
 * fragment the FragmentManager already holds under the tab's name as its tag. After the activity
 * is recreated, the restored fragment is therefore reused and no duplicate is added. Tabs must be
 * added before getFragment or performClick is called with their names; unknown names are ignored.
 */
package com.lu.ashionweather.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Switches between named fragments in one container: each tab's fragment is made the first time
 * it is shown and hidden (not removed) when another is shown.
 */
public class FragmentHelper<T> {

    public interface OnCreateFragmentListener {
        /**
         * Called once per fragment, right after it is made and given its arguments and before it
         * is added.
         */
        void onCreate(String name, Fragment fragment);
    }

    /**
     * A tab: its fragment class and an extra value (a Bundle extra becomes the arguments).
     */
    public static class Tab<T> {
        final Class<?> fragmentClass;
        final T extra;
        /**
         * Null until it is made or found by tag; after that it is kept for the life of the helper.
         */
        Fragment fragment;

        public Tab(Class<?> fragmentClass, T extra) {
            this.fragmentClass = fragmentClass;
            this.extra = extra;
        }
    }

    private final Context context;
    private final FragmentManager manager;
    private final int containerId;
    /**
     * Keeps the order in which tabs were added; calling addTab again with the same name replaces
     * the earlier tab.
     */
    private final Map<String, Tab<T>> tabs = new LinkedHashMap<>();
    private OnCreateFragmentListener onCreateFragmentListener;
    /**
     * Null until the first performClick with a known name.
     */
    private String current;

    public FragmentHelper(Context context, FragmentManager manager, int containerId) {
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    public void addTab(String name, Tab<T> tab) {
        tabs.put(name, tab);
        Fragment existing = manager.findFragmentByTag(name);
        // The tag is the tab name, the same tag performClick gives when it adds the fragment.
        if (existing != null) tab.fragment = existing;
    }

    public void setOnCreateFragmentListener(OnCreateFragmentListener listener) {
        this.onCreateFragmentListener = listener;
    }

    /**
     * The named tab's fragment, made (not yet shown) if it was not made before.
     */
    public Fragment getFragment(String name) {
        Tab<T> tab = tabs.get(name);
        if (tab == null) return null;
        if (tab.fragment == null) {
            // Going through the manager's fragment factory means a custom factory set on the
            // manager also builds these fragments.
            tab.fragment = manager.getFragmentFactory().instantiate(context.getClassLoader(), tab.fragmentClass.getName());
            // Extras of any other type stay on the tab and are not passed to the fragment.
            if (tab.extra instanceof Bundle) tab.fragment.setArguments((Bundle) tab.extra);
            if (onCreateFragmentListener != null) onCreateFragmentListener.onCreate(name, tab.fragment);
        }
        return tab.fragment;
    }

    public String getCurrentTab() {
        return current;
    }

    /**
     * Shows the named tab's fragment (making it if needed) and hides the others.
     */
    public void performClick(String name) {
        Tab<T> tab = tabs.get(name);
        if (tab == null) return;
        FragmentTransaction transaction = manager.beginTransaction();
        for (Map.Entry<String, Tab<T>> entry : tabs.entrySet()) {
            Fragment fragment = entry.getValue().fragment;
            // Fragments not yet added have nothing to hide, and the target is skipped so that it
            // is not both hidden and shown in one transaction.
            if (fragment != null && fragment.isAdded() && !entry.getKey().equals(name)) transaction.hide(fragment);
        }
        // Never null here, because the tab was found above.
        Fragment fragment = getFragment(name);
        // A fragment that is already added is just shown; otherwise it is added with the tab name
        // as its tag, so addTab can find it again after recreation.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, name);
        }
        // commitAllowingStateLoss lets a switch that comes after the state is saved go through
        // instead of throwing, though that switch can be lost on restore; current changes at once,
        // even though the commit runs later.
        transaction.commitAllowingStateLoss();
        current = name;
    }
}
