/*
 * Base Rx observer with empty onSubscribe, onError and onComplete, leaving only onNext abstract.
 * Because onSubscribe ignores the Disposable, a subscriber cannot cancel through it.
 */
package com.dralador.xueersi.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Rx observer for callers that only need the values: onSubscribe, onError and onComplete do
 * nothing, so a subclass overrides onNext alone. Errors are dropped.
 */
public abstract class OtvObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
