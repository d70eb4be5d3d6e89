/*
 * Generic contract that takes a value of type T and returns one.
 */
package app.auth;

public interface Loader<T> {

  T load(T tokenToLoad);

}
