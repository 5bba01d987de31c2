package com.lu.ashionweather.dynamicbackground.spine;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

/**
 * Base of the libGDX background fragment. Loading the class loads the libGDX natives, so where
 * they are missing the creation of the fragment fails and the caller keeps the static background.
 */
public abstract class BaseGdxFragment extends AndroidFragmentApplication {
}
