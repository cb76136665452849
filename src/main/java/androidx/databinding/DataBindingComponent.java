package androidx.databinding;

/**
 * The component type a data-binding build generates from the app's instance binding adapters. The
 * app has none, so it has no members.
 */
public interface DataBindingComponent {
}
