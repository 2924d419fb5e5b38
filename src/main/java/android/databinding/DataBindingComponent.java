package android.databinding;

/**
 * The app's binding component. No layout of this app uses an instance binding adapter, so it
 * declares no getters; the bindings only pass it along.
 */
public interface DataBindingComponent {
}
