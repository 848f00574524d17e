/*
 * A runtime-retained field annotation holding an id, and a nested Resolver whose inject method
 * fills each annotated field of an activity with the Fragment that the activity's FragmentManager
 * finds under that id. inject only sees fields declared on the activity's own runtime class, not
 * inherited ones. It must run after the fragments are attached, e.g. after the layout is set in
 * onCreate, or the lookups come back empty.
 */
package com.dralador.common.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * 当前fragment注入
 * <pre>
 *     {@code @InjectFragment(R.id.fragment_container)
 *     protected BottomMenuFragment fragment;
 *
 *     @Override
 *     protected void onCreate(Bundle savedInstanceState) {
 *         super.onCreate(savedInstanceState);
 *         Resolver.inject(this);
 *         ...
 *     }
 *     }
 * </pre>
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectFragment {
    /**
     * The id passed to findFragmentById.
     */
    int value();

    /**
     * 反射
     */
    class Resolver {
        public static void inject(Activity activity) {
            for (Field field : activity.getClass().getDeclaredFields()) {
                InjectFragment injectFragment = field.getAnnotation(InjectFragment.class);
                if (injectFragment == null) continue;

                // 字段类型校验
                try {
                    // asSubclass throws when the field type is not assignable to Fragment, so such
                    // fields are silently skipped.
                    field.getType().asSubclass(Fragment.class);
                } catch (ClassCastException e) {
                    continue;
                }

                try {
                    field.setAccessible(true);
                } catch (SecurityException e) {
                    continue;
                }

                if (!field.isAccessible()) continue;


                FragmentManager manager = activity.getFragmentManager();
                // When nothing matches the id, null is assigned and overwrites the field's earlier
                // value.
                Fragment fragment = manager.findFragmentById(injectFragment.value());

                try {
                    field.set(activity, fragment);
                } catch (IllegalAccessException e) {
                    // A failed assignment is only printed, and the loop goes on to the next field.
                    e.printStackTrace();
                }


            }
        }
    }
}
