/*
 * Shows a static statement screen whose only action is a back button that closes it. The activity
 * registers itself with ActivityStackManager in onCreate and removes itself in onDestroy, so the
 * two calls stay paired over its life.
 */
package com.dralador.xueersi.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralador.xueersi.R;
import com.dralador.xueersi.util.ActivityStackManager;

public class StatementActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);

        // Binding connects btnBack to onViewClicked.
        ButterKnife.bind(this);
        ActivityStackManager.getInstance().pushOneActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().popOneActivity(this);
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }
}
