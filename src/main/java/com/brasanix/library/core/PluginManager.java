/*
 * Keeps the registered plugins in order and initializes each one as soon as it is added.
 * findPluginByClass returns a new list of the plugins that are instances of the class, subclasses
 * included, and the list is empty when none match.
 */
package com.brasanix.library.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the plugins that the activity registered, in registration order.
 */
public class PluginManager {
    private final List<IPlugin> mPlugins = new ArrayList<IPlugin>();

    public void registerPlugin(IPlugin plugin) {
        mPlugins.add(plugin);
        plugin.initialize();
    }

    public List<IPlugin> findPluginByClass(Class<?> pluginClass) {
        List<IPlugin> found = new ArrayList<IPlugin>();
        for (IPlugin plugin : mPlugins) {
            if (pluginClass.isInstance(plugin)) {
                found.add(plugin);
            }
        }
        return found;
    }
}
