package standin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

/**
 * Host stand-in: Robolectric's Activity.showDialog hands a managed dialog to onPrepareDialog before the dialog
 * is created, so its views (the message view an activity prepares) are not there yet. This shadow shows it as the
 * phone does: onCreateDialog, the dialog created, onPrepareDialog, then shown. Registered in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
    @RealObject
    private Activity real;

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        try {
            Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
            Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class, Bundle.class);
            create.setAccessible(true);
            prepare.setAccessible(true);
            Dialog dialog = (Dialog) create.invoke(real, id, args);
            if (dialog == null) {
                return false;
            }
            dialog.create();
            prepare.invoke(real, id, dialog, args);
            dialog.show();
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
