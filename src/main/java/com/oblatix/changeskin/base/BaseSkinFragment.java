package com.oblatix.changeskin.base;

import android.app.Fragment;

/**
 * A fragment of a skin activity: it takes the skinned resources from its activity.
 */
public class BaseSkinFragment extends Fragment {
}
