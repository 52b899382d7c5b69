/*
 * The host side of a worker: fetch supplies the input, and onMaybeAsyncCallback receives the
 * output, possibly on another thread.
 */
package com.xh.online_module.task;

public interface IWorkerBridge<I, R> {
    I fetch();

    void onMaybeAsyncCallback(R output);

}
