/*
 * A one-argument function whose invoke may throw any exception.
 */
package jp.co.dradania.exilimalbum.util;

public interface Func<T, TResult> {
    TResult invoke(T arg) throws Exception;
}
