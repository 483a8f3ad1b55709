// Stand-in for the data binding runtime's component interface (binding adapters with state).
package android.databinding;

public interface DataBindingComponent {
}
