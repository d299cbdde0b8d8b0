// Stand-in for Reservoir's ReservoirGetCallback: the answer of an asynchronous cache read.
package com.anupcowkur.reservoir;

public interface ReservoirGetCallback<T> {
    /** The stored value, never null. */
    void onSuccess(T object);

    /** The key is missing or its value can not be read as the asked type. */
    void onFailure(Exception e);
}
