package android.databinding;

/**
 * What the data-binding annotation processor generates into each app: the component carrying
 * instance binding adapters. This app's adapters are all static, so it declares nothing.
 */
public interface DataBindingComponent {
}
