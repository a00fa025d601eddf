package app.ui;

/**
 * Shared success listener for tasks whose result is Void.
 */
public final class VoidSuccessListener implements e.c.b.d.a.i.c_2 {
    public static final VoidSuccessListener instance = new VoidSuccessListener();

    @Override
    public final void onSuccess(Object result) {
        Void r1 = (Void) result;
        int flag = BaseActivity.DEFAULT_FLAG;
    }
}
