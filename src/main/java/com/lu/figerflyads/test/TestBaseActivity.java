/*
 * onCreate sets the subclass's layout, then fills the title and wires the back button if the
 * layout has them. Both lookups are null-checked because a layout may lack either view. A subclass
 * that overrides onClick must call super, or the back button stops closing the screen.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lu.figerflyads.R;

/**
 * Base of the ad test screens (debug builds): shows the screen's layout under a title bar whose
 * back button closes it. Subclasses name their layout and title, and get every click of the views
 * they register here first.
 */
public abstract class TestBaseActivity extends FragmentActivity implements View.OnClickListener {

    protected abstract int getLayoutId();

    protected String getShowTitle() {
        return "测试";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        TextView title = findViewById(R.id.tvNewsTitle);
        if (title != null) {
            title.setText(getShowTitle());
        }
        View back = findViewById(R.id.backBtn);
        if (back != null) {
            back.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }
}
