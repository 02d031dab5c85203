/*
 * Assigns views to annotated fields by reflection.
 */
package com.fenvilin.lib.inject;

import android.view.View;

import com.fenvilin.lib.inject.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 按 @ViewInject 注解把视图注入对象的字段
 */
public class InjectUtils {

	/**
	 * 对 target 类（不含父类）里每个带 @ViewInject 的字段，赋值为 view.findViewById(id)
	 */
	public static void inject(View view, Object target) {
		for (Field field : target.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			try {
				// Lets private fields be assigned.
				field.setAccessible(true);
				// A missing id stores null; a field whose type does not match the view makes
				// Field.set throw IllegalArgumentException.
				field.set(target, view.findViewById(inject.id()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
