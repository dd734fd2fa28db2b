package com.cylaza.flight.framework.resource.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源管理: the game's loaded resources by name.
 */
public class ResourceManager {
	private static final Map<String, Object> resources = new HashMap<String, Object>();

	/**
	 * 释放全部资源
	 */
	public static void disposeAll() {
		resources.clear();
	}
}
