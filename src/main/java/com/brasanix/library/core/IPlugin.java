package com.brasanix.library.core;

/**
 * A plugin that Cocos2dxActivityWrapper registers and initializes when it is created.
 */
public interface IPlugin {
    void initialize();
}
