package it.evverel.modules.argosdk.commons.lockservice.callbacks;

/**
 * The outcome of one LockService operation: exactly one of the two methods is called, once, on
 * the service's own thread.
 */
public interface ArgoCallback<T> {

    void onSuccess(T data);

    /**
     * Gets whatever Exception the job threw, including IllegalStateException when no lock is
     * connected.
     */
    void onFailure(Exception e);

}
