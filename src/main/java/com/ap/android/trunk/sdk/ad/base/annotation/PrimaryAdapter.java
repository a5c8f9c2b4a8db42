package com.ap.android.trunk.sdk.ad.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a network's wrapper that {@link com.ap.android.trunk.sdk.ad.base.AdManager} keeps as its primary one
 * for the wrapper's format.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PrimaryAdapter {
}
