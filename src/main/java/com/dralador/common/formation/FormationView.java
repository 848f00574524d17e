/*
 * Binds annotated fields to formatted TextViews: inject scans only the object's own declared
 * fields for @Formationed, wraps each field's view with the template from its string resource and
 * assigns it to the field. build then fills the template and writes the result into that same
 * TextView.
 */
package com.dralador.common.formation;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 自动格式化注入的TextView View对象。
 * 
 */
public class FormationView extends FormattedSpannableFlow {

	private final TextView view;
	private final CharSequence originText;

	/**
	 * Private, so instances come only from inject; the view's current text is kept, and missing or
	 * empty text is rejected with IllegalArgumentException.
	 */
	private FormationView(TextView view, int formatResId) {
		super(view.getContext(), view.getContext().getString(formatResId));
		this.view = view;
		this.originText = view.getText();
		if (this.originText == null || this.originText.length() == 0) {
			throw new IllegalArgumentException("View " + view + " has no text attribute!");
		}
	}

	public TextView getView() {
		return view;
	}

	public CharSequence getOriginText() {
		return originText;
	}

	@Override
	public SpannableString build() {
		SpannableString s = super.build();
		view.setText(s);
		return s;
	}

	public static void inject(Activity activity) {
		// Starts from the window's root view so that any view in it can be found.
		View root = activity.findViewById(android.R.id.content).getRootView();
		inject(activity, root);
	}

	public static void inject(Object object, View root) {
		root.getContext();
		Class<?> clazz = object.getClass();
		for (Field field : clazz.getDeclaredFields()) {
			Formationed anno = field.getAnnotation(Formationed.class);
			if (anno != null) {
				try {
					// Fields not typed as FormationView or a subclass of it are skipped.
					field.getType().asSubclass(FormationView.class);
				} catch (ClassCastException e) {
					// 不是FormationView即非目标对象。
					continue;
				}
				try {
					field.setAccessible(true);
				} catch (SecurityException e) {
					// 不是public的；
				}
				if (field.isAccessible()) {
					View v = root.findViewById(anno.view());
					if (v != null) {
						if (v instanceof TextView) {
							FormationView formationView = new FormationView((TextView) v, anno.resId());
							try {
								field.set(object, formationView);
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
}
