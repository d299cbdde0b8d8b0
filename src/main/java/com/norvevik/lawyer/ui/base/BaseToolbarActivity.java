/*
 * Installs a Toolbar bound by id as the support action bar before the subclass's view setup runs.
 * The up arrow is shown by default and mapped to back. A helper shows either the right-hand text
 * or the right-hand icon and wires its click to a callback.
 */
package com.norvevik.lawyer.ui.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvevik.lawyer.R;

/**
 * 带标题栏的页面：标题、返回键，以及右侧的文字或图标按钮。
 */
public abstract class BaseToolbarActivity extends BaseAppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_right_title)
    TextView toolbarRightTitle;
    @BindView(R.id.toolbar_right_icon)
    ImageView toolbarRightIcon;

    @Override
    protected void initToolbarOnCreate(Bundle savedInstanceState) {
        // Must come first: the title and up-arrow helpers act on the action bar that this call
        // installs.
        setSupportActionBar(toolbar);
        setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    protected void setDisplayHomeAsUpEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * 标题栏右侧的按钮：title 为 null 时显示 iconResId 的图标，否则显示文字（iconResId 为 -1）。
     */
    protected void setToolbarRightTitleOnClickListener(String title, int iconResId, ToolbarRightTitleOnClick listener) {
        View view;
        // Only the chosen view is made visible; the other keeps whatever visibility the layout
        // gives it. iconResId is ignored when a title is given.
        if (title == null) {
            toolbarRightIcon.setImageResource(iconResId);
            view = toolbarRightIcon;
        } else {
            toolbarRightTitle.setText(title);
            view = toolbarRightTitle;
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> listener.onClick());
    }

    public interface ToolbarRightTitleOnClick {
        void onClick();
    }
}
