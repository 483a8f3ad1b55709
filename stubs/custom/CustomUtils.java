// Stand-in for the customisation library that maps the model names a rebranded build shows to
// the device makers' own (system) model names and back. This build shows the makers' names, so
// a model maps to itself, trimmed.
package custom;

public class CustomUtils {
    public static String toSystemModel(String model) {
        return model == null ? null : model.trim();
    }

    public static String toDisplayModel(String model) {
        return model == null ? null : model.trim();
    }
}
