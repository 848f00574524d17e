/*
 * Wraps the local stores for collections and watch records as cold Observables. Each public method
 * builds a Callable, and onIo runs it on Schedulers.io() only when someone subscribes, delivering
 * its single result or error on the Android main thread. Nothing happens until subscribe, and
 * every subscription runs the store call again.
 */
package com.dralador.xueersi.util;

import com.dralador.xueersi.data.model.CollectContent;
import com.dralador.xueersi.data.model.WatchRecord;
import com.dralador.xueersi.data.model.WatchRecordProgram;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Sugar ORM stores (CollectUtil, WatchRecordSqliteUtil, WatchRecordProgramSqliteUtils) as
 * Observables: each runs the store call on Schedulers.io() when subscribed and delivers its one
 * result on the main thread.
 */
public class AsynchronousUtils {

    /**
     * fromCallable emits the one return value and completes, while a thrown exception goes to
     * onError instead. RxJava 2 turns a null return into an error, so the wrapped calls must not
     * return null.
     */
    private static <T> Observable<T> onIo(Callable<T> callable) {
        return Observable.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves the record in both stores: the per-episode history (WatchRecordSqliteUtil, read by the
     * players and the detail screen) and the per-series list (WatchRecordProgramSqliteUtils, read
     * by the watch-record screen). Emits the saved record.
     */
    public static Observable<WatchRecord> saveOrUpdateRecord(final WatchRecord watchRecord) {
        return onIo(new Callable<WatchRecord>() {
            @Override
            public WatchRecord call() {
                // The episode store is written first, then the series store. If the first throws,
                // the second is skipped and the Observable errors.
                new WatchRecordSqliteUtil().saveOrUpdate(watchRecord);
                new WatchRecordProgramSqliteUtils().saveOrUpdate(watchRecord);
                return watchRecord;
            }
        });
    }

    public static Observable<Boolean> isCollected(final int elementId) {
        return onIo(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The lookup runs off the main thread, and its boolean reaches onNext on the main
                // thread.
                return CollectUtil.isCollected(elementId);
            }
        });
    }

    /**
     * Collects the content, or removes it when already collected; emits CollectUtil's result.
     */
    public static Observable<CollectContent> collectOrUnCollect(final CollectContent content) {
        return onIo(new Callable<CollectContent>() {
            @Override
            public CollectContent call() {
                // Whether the item was added or removed is decided inside CollectUtil; this
                // wrapper only moves the call off the main thread.
                return CollectUtil.collectOrUnCollect(content);
            }
        });
    }

    public static Observable<Integer> getCollectListTotalCount() {
        return onIo(new Callable<Integer>() {
            @Override
            public Integer call() {
                // The count arrives on the main thread; an exception from CollectUtil reaches
                // onError instead.
                return CollectUtil.getTotalCount();
            }
        });
    }

    public static Observable<Integer> getRecordListTotalCount() {
        return onIo(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Counts the per-series list, the same store that findRecordListByPage pages
                // through.
                return new WatchRecordProgramSqliteUtils().getTotalCount();
            }
        });
    }

    /**
     * page is 1-based, newest first.
     */
    public static Observable<List<WatchRecordProgram>> findRecordListByPage(final int page, final int pageSize) {
        // For example, page 2 with pageSize 10 gives the 11th to 20th newest series.
        return onIo(new Callable<List<WatchRecordProgram>>() {
            @Override
            public List<WatchRecordProgram> call() {
                return new WatchRecordProgramSqliteUtils().findAllPage(page, pageSize);
            }
        });
    }

    /**
     * page is 1-based, newest first.
     */
    public static Observable<List<CollectContent>> findCollectListByPage(final int page, final int pageSize, final int count) {
        return onIo(new Callable<List<CollectContent>>() {
            @Override
            public List<CollectContent> call() {
                // page, pageSize and count are passed unchanged to CollectUtil.findByPage.
                return CollectUtil.findByPage(page, pageSize, count);
            }
        });
    }
}
