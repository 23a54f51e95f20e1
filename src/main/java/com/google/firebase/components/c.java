/*
 * Wraps a selector and two objects into a Runnable so one of three static calls can run later;
 * run() reads the selector, casts the stored objects to that call's parameter types and makes the
 * call.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class c implements Runnable {
    // Selects which deferred action run() performs.
    public final int a;
    public final Object c;
    /**
     * Field c holds the first constructor argument and b the second, so their letters run opposite
     * to the argument order.
     */
    public final Object b;

    public c(Object first, Object second, int kind) {
        this.a = kind;
        this.c = first;
        this.b = second;
    }

    @Override
    public final void run() {
        int kind = this.a;
        Object second = this.b;
        Object first = this.c;
        switch (kind) {
            case 0:
                ComponentRuntime.d((OptionalProvider) first, (Provider) second);
                return;
            case 1:
                ComponentRuntime.c((LazySet) first, (Provider) second);
                return;
            default:
                EventBus.a((Map.Entry) first, (Event) second);
                return;
        }
    }
}
