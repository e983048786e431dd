package game;

/**
 * Final, empty specialisation of {@link BaseHolder}.
 */
public final class ValueHolder<V> extends BaseHolder<V> {

}
