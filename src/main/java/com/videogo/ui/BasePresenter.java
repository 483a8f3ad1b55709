package com.videogo.ui;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: runs their work off the main thread, hands results to the view on the
 * main thread, and stops what still runs when the screen releases the presenter.
 */
public class BasePresenter implements BaseContract.Presenter {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    protected <T> void subscribeAsync(Observable<T> observable, Observer<? super T> observer) {
        subscribeAsync(observable, observer, Schedulers.io());
    }

    protected <T> void subscribeAsync(Observable<T> observable, final Observer<? super T> observer, Scheduler scheduler) {
        subscribe(observable.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()), observer);
    }

    /** Subscribes on the schedulers the observable already names; release() stops it. */
    protected <T> void subscribe(Observable<T> observable, final Observer<? super T> observer) {
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }

    @Override
    public void release() {
        mDisposables.clear();
    }
}
