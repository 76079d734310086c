/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

class SmileyWidgetStub {
}
