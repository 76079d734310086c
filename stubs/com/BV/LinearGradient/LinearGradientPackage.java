package com.BV.LinearGradient;

import com.facebook.react.shell.MainReactPackage;

/**
 * Stand-in for the react-native-linear-gradient package: its gradient view draws only in the
 * absent React Native runtime, so, like that runtime's core package here, it adds nothing.
 */
public class LinearGradientPackage extends MainReactPackage {
}
