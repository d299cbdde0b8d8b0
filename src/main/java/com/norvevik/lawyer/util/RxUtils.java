/*
 * An empty class with only an injectable no-argument constructor.
 */
package com.norvevik.lawyer.util;

import javax.inject.Inject;

public class RxUtils {

    @Inject
    public RxUtils() {
    }
}
