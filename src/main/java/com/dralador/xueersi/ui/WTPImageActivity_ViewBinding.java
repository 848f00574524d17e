/*
 * Binds WTPImageActivity's single image field to the view with id image and clears it on unbind.
 * The one-argument constructor searches the activity's decor view, and a second unbind throws
 * IllegalStateException.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;

public class WTPImageActivity_ViewBinding implements Unbinder {
    private WTPImageActivity target;

    @UiThread
    public WTPImageActivity_ViewBinding(WTPImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WTPImageActivity_ViewBinding(WTPImageActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException if the id is missing or the view found is not an ImageView.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WTPImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
    }
}
