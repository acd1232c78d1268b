/*
 * Replacement for xUtils 2's ViewUtils: written for this project from its callers, not the library's
 * code. Sets each @ViewInject field declared in the holder's class or its superclasses from
 * findViewById; a view that is not found, or does not fit the field, leaves the field as it was.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
    public static void inject(Activity activity) {
        inject(activity, activity, null);
    }

    public static void inject(Object holder, View root) {
        inject(holder, null, root);
    }

    private static void inject(Object holder, Activity activity, View root) {
        for (Class<?> type = holder.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Only @ViewInject is handled; xUtils 2 also wires @OnClick-style event methods
                // and @ResInject resources, which stay unset here.
                ViewInject vi = field.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                try {
                    View view = activity != null ? activity.findViewById(vi.value()) : root.findViewById(vi.value());
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(holder, view);
                    }
                } catch (Throwable e) {
                    Log.e("ViewUtils", "inject " + field.getName(), e);
                }
            }
        }
    }
}
