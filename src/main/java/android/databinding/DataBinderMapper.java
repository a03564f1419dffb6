package android.databinding;

import com.raltenix.fmradio.BR;

/**
 * What the data-binding annotation processor generates into each app: DataBindingUtil builds one
 * and asks it for the binding of each bound layout, found by the root view's tag. Bound layouts:
 * activity_player, and activity_splash in layout/ and layout-sw600dp/.
 */
class DataBinderMapper {
    // Read by ViewDataBinding: from 14 up, bound views are tagged by view tags, not by ids.
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch (layoutId) {
            case com.raltenix.fmradio.R.layout.activity_player: {
                final Object tag = view.getTag();
                if (tag == null) throw new RuntimeException("view must have a tag");
                if ("layout/activity_player_0".equals(tag)) {
                    return new com.raltenix.fmradio.databinding.ActivityPlayerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
            }
            case com.raltenix.fmradio.R.layout.activity_splash: {
                final Object tag = view.getTag();
                if (tag == null) throw new RuntimeException("view must have a tag");
                if ("layout/activity_splash_0".equals(tag)) {
                    return new com.raltenix.fmradio.databinding.ActivitySplashBindingImpl(bindingComponent, view);
                }
                if ("layout-sw600dp/activity_splash_0".equals(tag)) {
                    return new com.raltenix.fmradio.databinding.ActivitySplashBindingSw600dpImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
            }
        }
        return null;
    }

    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // No bound layout has a merge root, so none is bound from several views.
        switch (layoutId) {
        }
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        switch (code) {
            case 1092254173: {
                if (tag.equals("layout/activity_player_0")) {
                    return com.raltenix.fmradio.R.layout.activity_player;
                }
                break;
            }
            case 1573928931: {
                if (tag.equals("layout/activity_splash_0")) {
                    return com.raltenix.fmradio.R.layout.activity_splash;
                }
                break;
            }
            case 106393268: {
                if (tag.equals("layout-sw600dp/activity_splash_0")) {
                    return com.raltenix.fmradio.R.layout.activity_splash;
                }
                break;
            }
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return InnerBrLookup.sKeys.get(id);
    }

    private static class InnerBrLookup {
        // The names of the ids in com.raltenix.fmradio.BR.
        static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(3);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.player, "player");
            sKeys.put(BR.view, "view");
        }
    }
}
