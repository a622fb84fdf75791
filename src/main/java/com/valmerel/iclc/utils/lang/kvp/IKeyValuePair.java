package com.valmerel.iclc.utils.lang.kvp;

/**
 * interface to access a key value pair.
 */
public interface IKeyValuePair<K, V> {


    /**
     * @return the key
     */
    public K getKey();

    /**
     * @return the value
     */
    public V getValue();

}
