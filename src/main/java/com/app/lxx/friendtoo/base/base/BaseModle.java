/*
 * Empty base class for model-layer objects; it holds no state.
 */
package com.app.lxx.friendtoo.base.base;

/**
 *
 * M层的基类
 */
public class BaseModle {
    public BaseModle() {
    }
}
