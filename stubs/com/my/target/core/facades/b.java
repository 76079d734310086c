package com.my.target.core.facades;

/** STAND-IN for the myTarget SDK's ad base, under the name the code gives it. */
public abstract class b {
}
