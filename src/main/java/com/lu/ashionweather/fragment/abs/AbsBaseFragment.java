package com.lu.ashionweather.fragment.abs;

import com.lu.recommendapp.base.BaseFragment;

/**
 * Base of the app's tab and page fragments: the visibility, lifecycle state and lazy loading of
 * BaseFragment.
 */
public abstract class AbsBaseFragment extends BaseFragment {
}
