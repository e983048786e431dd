/*
 * Supplies getLifecycleCompat by returning whatever getLifecycle returns.
 */
package game;

@Deprecated
public interface LifecycleOwnerCompat extends LifecycleOwnerBase {

    @Override
    default androidx.lifecycle.b getLifecycleCompat() {
        return getLifecycle();
    }

    androidx.lifecycle.b getLifecycle();
}
