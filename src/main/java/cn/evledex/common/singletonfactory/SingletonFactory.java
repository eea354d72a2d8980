/*
 * Lazily creates and caches one instance per class through its no-argument constructor. The lookup
 * is synchronized, so concurrent first calls share one instance.
 */
package cn.evledex.common.singletonfactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例工厂：每个类只创建一个共享实例（线程安全，类需有无参构造函数）
 */
public final class SingletonFactory {

	private static final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	/**
	 * 获取指定类的唯一实例，首次调用时创建
	 * @param clazz
	 * @return
	 */
	public static synchronized <T> T getInstance(Class<T> clazz) {
		Object instance = instances.get(clazz);
		if (instance == null) {
			try {
				instance = clazz.newInstance();
			} catch (Exception e) {
				// Nothing is cached on failure, so the next call tries again.
				throw new IllegalStateException("无法创建单例: " + clazz.getName(), e);
			}
			instances.put(clazz, instance);
		}
		return clazz.cast(instance);
	}
}
