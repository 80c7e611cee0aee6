/*
 * Retry handler for RxJava retryWhen: connection failures and timeouts are retried up to count
 * times with a growing delay, and any other error is passed on to end the stream.
 */
package com.norvarel.framework.http.download;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 网络异常(连接失败、超时)时延时重试, 其余错误直接抛出
 */
public class RetryWhenNetworkException implements Function<Observable<Throwable>, ObservableSource<?>> {
    /**
     * 重试次数
     */
    private int count = 3;
    /**
     * 首次重试延时(毫秒)
     */
    private long delay = 3000;
    /**
     * 每次重试增加的延时(毫秒)
     */
    private long increaseDelay = 3000;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            // One counter per subscription, since apply creates a new inner function each time.
            private int retried;

            @Override
            public ObservableSource<?> apply(Throwable e) {
                if ((e instanceof ConnectException || e instanceof SocketTimeoutException
                        || e instanceof TimeoutException) && retried < count) {
                    // Delay grows linearly: retries 0, 1 and 2 wait 3000, 6000 and 9000 ms, and
                    // the timer's emission triggers resubscription; a fourth failure is rethrown.
                    return Observable.timer(delay + increaseDelay * retried++, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            }
        });
    }
}
