/*
 * Connects the player layout's views to a PlayerModel and a PlayerActivity. The constructor pulls
 * the views out of an eight-slot array and records pending work in the bit mask mDirtyFlags. The
 * setters and invalidateAll raise bits and ask for a rebind. executeBindings then reads and clears
 * the mask, writes the player's name into the station text, and attaches the two click listeners.
 * Clicks come back through _internalCallbackOnClick, keyed by source id, and call stop() or
 * record() on the current view.
 */
package com.raltenix.fmradio.databinding;

import android.databinding.ViewDataBinding;

import com.raltenix.fmradio.BR;
import com.raltenix.fmradio.R;

public class ActivityPlayerBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Only these four ids are listed, filling slots 4 to 7. Slots 0 to 3 (root, station,
        // record, action) are the views whose tags the constructor clears after mapping.
        sViewsWithIds.put(R.id.timer, 4);
        sViewsWithIds.put(R.id.playtime, 5);
        sViewsWithIds.put(R.id.soundProgressBar, 6);
        sViewsWithIds.put(R.id.cb_fav, 7);
    }

    // views
    public final android.widget.ImageView action;
    public final android.widget.CheckBox cbFav;
    public final com.raltenix.fmradio.common.views.CustomTextView playtime;
    public final android.widget.ImageView record;
    public final android.widget.SeekBar soundProgressBar;
    public final com.raltenix.fmradio.common.views.CustomTextView station;
    public final android.widget.ImageView timer;
    private final android.widget.FrameLayout mboundView0;
    // variables
    private com.raltenix.fmradio.player.PlayerModel mPlayer;
    private com.raltenix.fmradio.player.PlayerActivity mView;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback2;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Starts with every bit set so the binding reads as pending before the constructor runs.
     * invalidateAll then replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityPlayerBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Eight is the slot count, indexes 0 to 7, matching the highest index used below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.action = (android.widget.ImageView) bindings[3];
        this.action.setTag(null);
        this.cbFav = (android.widget.CheckBox) bindings[7];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playtime = (com.raltenix.fmradio.common.views.CustomTextView) bindings[5];
        this.record = (android.widget.ImageView) bindings[2];
        this.record.setTag(null);
        this.soundProgressBar = (android.widget.SeekBar) bindings[6];
        this.station = (com.raltenix.fmradio.common.views.CustomTextView) bindings[1];
        this.station.setTag(null);
        this.timer = (android.widget.ImageView) bindings[4];
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Source ids 1 and 2 are the keys that _internalCallbackOnClick switches on. Id 2 is given
        // to the action image and id 1 to the record image in executeBindings.
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so any earlier bits are dropped. That is harmless
                // because 0x4 matches both checks in executeBindings and redoes everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one raised after the last executeBindings cleared the mask,
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and leaves this binding unchanged.
        switch (variableId) {
            case BR.player :
                setPlayer((com.raltenix.fmradio.player.PlayerModel) variable);
                break;
            case BR.view :
                setView((com.raltenix.fmradio.player.PlayerActivity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPlayer(com.raltenix.fmradio.player.PlayerModel Player) {
        this.mPlayer = Player;
        synchronized(this) {
            // Bit 0x1 marks only the station text for refresh. For example, a mask of 0x1 passes
            // the 0x5 test but fails the 0x4 test, so the listeners are not reattached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.player);
        super.requestRebind();
    }
    public com.raltenix.fmradio.player.PlayerModel getPlayer() {
        return mPlayer;
    }
    public void setView(com.raltenix.fmradio.player.PlayerActivity View) {
        this.mView = View;
        synchronized(this) {
            // The click callbacks read mView when a click happens, so no step in executeBindings
            // depends on this bit by itself.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.view);
        super.requestRebind();
    }
    public com.raltenix.fmradio.player.PlayerActivity getView() {
        return mView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed under the lock, so a setter running meanwhile adds its bit
        // for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.raltenix.fmradio.player.PlayerModel player = mPlayer;
        java.lang.String playerName = null;
        com.raltenix.fmradio.player.PlayerActivity view = mView;

        // 0x5 covers the player bit and the full-bind bit. With a null player, playerName stays
        // null and the station text is set from that null.
        if ((dirtyFlags & 0x5L) != 0) {
                        if (player != null) {
                            // read player.name
                            playerName = player.getName();
                        }
        }
        // Listeners are set only on a full bind (bit 0x4), because the same two callback objects
        // are kept for the life of the binding.
        if ((dirtyFlags & 0x4L) != 0) {
            this.action.setOnClickListener(mCallback2);
            this.record.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.station, playerName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids not listed fall through and do nothing.
        switch(sourceId) {
            case 2: {
                // view != null
                boolean viewJavaLangObjectNull = false;
                // view
                com.raltenix.fmradio.player.PlayerActivity view = mView;
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                // If no view has been set, the click is ignored rather than throwing.
                if (viewJavaLangObjectNull) {



                    view.stop();
                }
                break;
            }
            case 1: {
                // view != null
                boolean viewJavaLangObjectNull = false;
                // view
                com.raltenix.fmradio.player.PlayerActivity view = mView;
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.record();
                }
                break;
            }
        }
    }
    public static ActivityPlayerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPlayerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which creates the binding for the activity_player
        // layout and can attach it to the given parent.
        return android.databinding.DataBindingUtil.<ActivityPlayerBinding>inflate(inflater, com.raltenix.fmradio.R.layout.activity_player, root, attachToRoot, bindingComponent);
    }
    public static ActivityPlayerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPlayerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then binds the returned root view.
        return bind(inflater.inflate(com.raltenix.fmradio.R.layout.activity_player, null, false), bindingComponent);
    }
    public static ActivityPlayerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPlayerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root view carrying the tag "layout/activity_player_0" is accepted. Any other tag,
        // including null, throws a RuntimeException naming the tag found.
        if (!"layout/activity_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPlayerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): player
        flag 1 (0x2L): view
        flag 2 (0x4L): null
    flag mapping end*/
}
