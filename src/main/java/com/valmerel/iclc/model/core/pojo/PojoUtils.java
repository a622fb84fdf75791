/*
 * Collects and caches, per class, the instance fields that the reflective pojo methods iterate
 * over, made accessible so that private fields can be read.
 */
package com.valmerel.iclc.model.core.pojo;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PojoUtils {

	private final static Map<Class<?>, List<Field>> fieldsCache =
		new ConcurrentHashMap<Class<?>, List<Field>>();

	/**
	 * @param clazz
	 * @return NonNull
	 */
	public static List<Field> getFields(Class<?> clazz) {
		ArgUtils.assertNotNull(clazz);
		// Walks from the class up to but excluding Object; each level's declared fields, then its
		// interfaces' fields, come before its superclass's, so subclass fields lead the list.
		if (!fieldsCache.containsKey(clazz)) {
			final List<Field> fields = new ArrayList<Field>();
			Class<?> current = clazz;
			while ((current != null) && (current != Object.class)) {
				final Field[] declaredFields = current.getDeclaredFields();
				if ((declaredFields != null) && (declaredFields.length != 0)) {
					for (final Field field : declaredFields) {
						if (!Modifier.isStatic(field.getModifiers())) {
							field.setAccessible(true);
							fields.add(field);
						}
					}
				}
				// The interfaces of each non-interface class are scanned through a recursive call,
				// which also fills the cache for each interface.
				if (!current.isInterface()) {
					final Class<?>[] ifaces = current.getInterfaces();
					for (final Class<?> iface : ifaces) {
						fields.addAll(getFields(iface));
					}
				}
				current = current.getSuperclass();
			}
			// may be overwritten (put may be called twice for an new clazz)
			// but this is ok
			fieldsCache.put(clazz, Collections.unmodifiableList(fields));
		}
		// Returns the cached unmodifiable list, which callers cannot alter.
		return fieldsCache.get(clazz);
	}
}
