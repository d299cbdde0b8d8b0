/*
 * An empty class whose only member is an injectable no-argument constructor.
 */
package com.norvevik.lawyer.util;

import javax.inject.Inject;

public class AnimUtils {

    @Inject
    public AnimUtils() {
    }
}
