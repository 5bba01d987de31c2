/*
 * Lets a tester type a push tag into either of two fields and save it through PushTag or through
 * the Umeng push helper. It overrides getLayoutId and getShowTitle from TestBaseActivity, and
 * clicks arrive in onClick. onClick first passes the view to the base handler and then routes the
 * two save buttons by view id.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lu.figerflyads.R;
import com.lu.push.PushTag;
import com.lu.push.umeng.UMPushHelpr;
import com.lu.utils.Toast;

public class TestPushSetActivity extends TestBaseActivity {

    private EditText pushTagEdit;
    private EditText umPushTagEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both buttons use the activity itself as their click listener, so their clicks end up in
        // onClick below.
        findViewById(R.id.bt_push_tag).setOnClickListener(this);
        findViewById(R.id.bt_um_push_tag).setOnClickListener(this);
        pushTagEdit = findViewById(R.id.et_push_tag);
        umPushTagEdit = findViewById(R.id.et_um_push_tag);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_push;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.bt_push_tag == v.getId()) {
            savePushTag();
        } else if (R.id.bt_um_push_tag == v.getId()) {
            saveUmPushTag();
        }
    }

    private void savePushTag() {
        String tag = pushTagEdit.getText().toString();
        // TextUtils.isEmpty only rejects null or zero-length text, so a tag made only of spaces is
        // still saved.
        if (!TextUtils.isEmpty(tag)) {
            PushTag.getInstance().setTag(tag);
            Toast.makeText(this, "保存标签", android.widget.Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, "标签不可以为空", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike savePushTag, this path also calls PushTag's removeTag after handing the tag to the
     * Umeng helper.
     */
    private void saveUmPushTag() {
        String tag = umPushTagEdit.getText().toString();
        if (!TextUtils.isEmpty(tag)) {
            UMPushHelpr.updateUmPushTag(tag);
            PushTag.getInstance().removeTag();
            Toast.makeText(this, "保存标签", android.widget.Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, "标签不可以为空", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getShowTitle() {
        return "推送标签设置界面";
    }

}
