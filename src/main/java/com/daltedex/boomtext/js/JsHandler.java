package com.daltedex.boomtext.js;

/**
 * What an effect page may call on the keyboard, as window.BTJsHandler. The effect pages of the
 * local boom-text folder call nothing on it.
 */
public class JsHandler {
}
